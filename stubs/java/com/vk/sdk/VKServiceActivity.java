/*
 * Stand-in for the VK SDK's sign-in screen (see VKSdk): no VK sign-in page. It asks the VK API
 * replacement at the address setting for its user's token (oauth.authorize) and returns it as the
 * result that VKSdk.onActivityResult reads.
 */
package com.vk.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.vk.sdk.api.VKParameters;
import com.vk.sdk.api.VKRequest;

import org.json.JSONObject;

public class VKServiceActivity extends Activity {
    static final String EXTRA_SCOPE = "arg1";
    static final String EXTRA_ERROR = "error";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String[] scope = getIntent().getStringArrayExtra(EXTRA_SCOPE);
        new Thread(() -> {
            Intent result = new Intent();
            try {
                VKParameters parameters = VKParameters.from("scope", TextUtils.join(",", scope == null ? new String[0] : scope));
                JSONObject answer = new VKRequest("oauth.authorize", parameters).executeSync().getJSONObject("response");
                result.putExtra(VKAccessToken.ACCESS_TOKEN, answer.getString(VKAccessToken.ACCESS_TOKEN));
                result.putExtra(VKAccessToken.USER_ID, answer.optString(VKAccessToken.USER_ID));
            } catch (Exception e) {
                result.putExtra(EXTRA_ERROR, String.valueOf(e.getMessage()));
            }
            runOnUiThread(() -> {
                setResult(result.hasExtra(EXTRA_ERROR) ? RESULT_CANCELED : RESULT_OK, result);
                finish();
            });
        }).start();
    }
}
