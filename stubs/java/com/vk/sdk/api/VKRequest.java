/* Stand-in for the VK SDK's request (see com.vk.sdk.VKSdk): a form POST to the VK API address setting. */
package com.vk.sdk.api;

import android.os.Handler;
import android.os.Looper;

import com.vk.sdk.VKAccessToken;
import com.vk.sdk.VKSdk;
import com.vk.sdk.api.httpClient.VKHttpClient;

import org.json.JSONObject;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.FormBody;
import okhttp3.Request;

public class VKRequest {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public final String methodName;
    private final VKParameters parameters;

    public VKRequest(String methodName) {
        this(methodName, null);
    }

    public VKRequest(String methodName, VKParameters parameters) {
        this.methodName = methodName;
        this.parameters = parameters == null ? new VKParameters() : parameters;
    }

    public VKParameters getMethodParameters() {
        return parameters;
    }

    /** Runs the request on a background thread and calls the listener on the main thread. */
    public void executeWithListener(final VKRequestListener listener) {
        EXECUTOR.execute(() -> {
            VKResponse response = null;
            VKError error = null;
            try {
                response = new VKResponse();
                response.request = this;
                response.json = executeSync();
                response.responseString = response.json.toString();
            } catch (VKApiException e) {
                // Every API error goes straight to onError here, while the SDK first handles a
                // captcha request (error 14) with its own dialog.
                error = new VKError(VKError.VK_API_ERROR);
                error.apiError = e.error;
                error.errorMessage = e.getMessage();
            } catch (Exception e) {
                error = new VKError(VKError.VK_REQUEST_HTTP_FAILED);
                error.httpError = e;
                error.errorMessage = e.getMessage();
            }
            final VKResponse result = response;
            final VKError failure = error;
            new Handler(Looper.getMainLooper()).post(() -> {
                if (failure != null) {
                    failure.request = this;
                    listener.onError(failure);
                } else {
                    listener.onComplete(result);
                }
            });
        });
    }

    /** Sends the request on the calling thread; an {"error": ...} answer throws VKApiException. */
    public JSONObject executeSync() throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, Object> entry : parameters.entrySet()) {
            form.add(entry.getKey(), String.valueOf(entry.getValue()));
        }
        VKAccessToken token = VKAccessToken.currentToken();
        if (token != null) {
            form.add(VKAccessToken.ACCESS_TOKEN, token.accessToken);
        }
        // The API version sent is fixed in this stub, whereas the SDK sends the version the app
        // sets through VKSdk.
        form.add("v", "5.76");
        Request request = new Request.Builder().url(VKSdk.getApiUrl() + methodName).post(form.build()).build();
        return VKHttpClient.readJson(request);
    }

    public abstract static class VKRequestListener {
        public void onComplete(VKResponse response) {
        }

        /**
         * This stub sends each request once and never calls attemptFailed, unlike the SDK, which
         * calls it after a failed attempt when more attempts remain.
         */
        public void attemptFailed(VKRequest request, int attemptNumber, int totalAttempts) {
        }

        public void onError(VKError error) {
        }
    }

    /** An API error answer. */
    public static class VKApiException extends IOException {
        final VKError error;

        public VKApiException(VKError error) {
            super(error.errorMessage);
            this.error = error;
        }
    }
}
