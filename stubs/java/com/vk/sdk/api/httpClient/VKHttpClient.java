/* Stand-in for the VK SDK's HTTP client (see com.vk.sdk.VKSdk), over OkHttp. */
package com.vk.sdk.api.httpClient;

import com.vk.sdk.api.VKError;
import com.vk.sdk.api.VKRequest;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class VKHttpClient {
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder().readTimeout(60, TimeUnit.SECONDS).build();

    /** A multipart POST of the files, as file1, file2, ... */
    public static VKHTTPRequest fileUploadRequest(String uploadUrl, File... files) {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (int i = 0; i < files.length; i++) {
            body.addFormDataPart("file" + (i + 1), files[i].getName(),
                    RequestBody.create(MediaType.parse("application/octet-stream"), files[i]));
        }
        return new VKHTTPRequest(new Request.Builder().url(uploadUrl).post(body.build()).build());
    }

    /** Sends the request; an {"error": {...}} answer throws VKRequest.VKApiException. */
    public static JSONObject readJson(Request request) throws Exception {
        try (Response response = CLIENT.newCall(request).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            JSONObject json = new JSONObject(response.body().string());
            JSONObject error = json.optJSONObject("error");
            if (error != null) {
                VKError apiError = new VKError(error.optInt("error_code"));
                apiError.errorMessage = error.optString("error_msg");
                throw new VKRequest.VKApiException(apiError);
            }
            return json;
        }
    }

    public static class VKHTTPRequest {
        final Request request;

        VKHTTPRequest(Request request) {
            this.request = request;
        }
    }
}
