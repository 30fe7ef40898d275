/*
 * Stand-in for the VK Android SDK 1.6 (com.vk:androidsdk), whose API host and sign-in cannot be reached
 * here. Only the members the app calls. Sign-in is a plain stand-in (VKServiceActivity asks the VK API
 * replacement for its user's token); requests go as real HTTP to the VK API address setting.
 */
package com.vk.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.vk.sdk.api.VKError;

import java.util.ArrayList;
import java.util.List;

public class VKSdk {
    /** The request code of the sign-in screen. */
    static final int VK_SDK_REQUEST_CODE = 10485;
    /** The VK API address setting: a system property read here and by the app's Retrofit client. */
    public static final String API_URL_PROPERTY = "vk.api.url";

    private static Context appContext;
    static final List<VKAccessTokenTracker> trackers = new ArrayList<>();

    public static VKSdk initialize(Context context) {
        appContext = context.getApplicationContext();
        VKAccessToken.reload();
        return new VKSdk();
    }

    static Context getContext() {
        return appContext;
    }

    public static String getApiUrl() {
        return System.getProperty(API_URL_PROPERTY, "https://api.vk.com/method/");
    }

    public static void login(Activity activity, String... scope) {
        Intent intent = new Intent(activity, VKServiceActivity.class);
        intent.putExtra(VKServiceActivity.EXTRA_SCOPE, scope);
        activity.startActivityForResult(intent, VK_SDK_REQUEST_CODE);
    }

    /** Hands the token of the sign-in screen to the callback; false for results that are not its own. */
    public static boolean onActivityResult(int requestCode, int resultCode, Intent data, VKCallback<VKAccessToken> callback) {
        if (requestCode != VK_SDK_REQUEST_CODE) {
            return false;
        }
        String token = data == null ? null : data.getStringExtra(VKAccessToken.ACCESS_TOKEN);
        if (resultCode == Activity.RESULT_OK && token != null) {
            VKAccessToken accessToken = new VKAccessToken(token, data.getStringExtra(VKAccessToken.USER_ID));
            accessToken.save();
            callback.onResult(accessToken);
        } else {
            VKError error = new VKError(VKError.VK_CANCELED);
            if (data != null && data.hasExtra(VKServiceActivity.EXTRA_ERROR)) {
                error = new VKError(VKError.VK_REQUEST_HTTP_FAILED);
                error.errorMessage = data.getStringExtra(VKServiceActivity.EXTRA_ERROR);
                error.httpError = new java.io.IOException(error.errorMessage);
            }
            callback.onError(error);
        }
        return true;
    }

    public static void logout() {
        VKAccessToken.replaceToken(null);
    }

    public static boolean isLoggedIn() {
        return VKAccessToken.currentToken() != null;
    }
}
