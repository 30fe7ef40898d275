/* Stand-in for the VK SDK's access token (see VKSdk): kept in the default SharedPreferences. */
package com.vk.sdk;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.Map;

public class VKAccessToken {
    public static final String ACCESS_TOKEN = "access_token";
    public static final String USER_ID = "user_id";
    private static final String PREFS_KEY = "VK_SDK_ACCESS_TOKEN_PLEASE_DONT_TOUCH";

    private static VKAccessToken current;
    private static boolean loaded;

    public String accessToken;
    public String userId;

    VKAccessToken(String accessToken, String userId) {
        this.accessToken = accessToken;
        this.userId = userId;
    }

    /**
     * Only access_token and user_id are read, while the VK SDK's own method also takes expires_in,
     * secret and other fields from these parameters.
     */
    public static VKAccessToken tokenFromParameters(Map<String, String> parameters) {
        String token = parameters.get(ACCESS_TOKEN);
        return token == null ? null : new VKAccessToken(token, parameters.get(USER_ID));
    }

    /** Drops what was read, so the stored token is read again (VKSdk.initialize). */
    static synchronized void reload() {
        loaded = false;
        current = null;
    }

    public static synchronized VKAccessToken currentToken() {
        if (!loaded && VKSdk.getContext() != null) {
            loaded = true;
            String stored = prefs().getString(PREFS_KEY, null);
            if (stored != null) {
                String[] parts = stored.split("\n", -1);
                current = new VKAccessToken(parts[0], parts.length > 1 ? parts[1] : null);
            }
        }
        return current;
    }

    /** Makes this the current token and stores it. */
    public void save() {
        replaceToken(this);
    }

    static void replaceToken(VKAccessToken token) {
        VKAccessToken old;
        synchronized (VKAccessToken.class) {
            old = currentToken();
            current = token;
            loaded = true;
            SharedPreferences.Editor editor = prefs().edit();
            if (token == null) {
                editor.remove(PREFS_KEY);
            } else {
                editor.putString(PREFS_KEY, token.accessToken + "\n" + (token.userId == null ? "" : token.userId));
            }
            editor.apply();
        }
        for (VKAccessTokenTracker tracker : new ArrayList<>(VKSdk.trackers)) {
            tracker.onVKAccessTokenChanged(old, token);
        }
    }

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(VKSdk.getContext());
    }
}
