/* Stand-in for the VK SDK's JSON operation (see com.vk.sdk.VKSdk). */
package com.vk.sdk.api.httpClient;

import org.json.JSONObject;

public class VKJsonOperation {
    private final VKHttpClient.VKHTTPRequest request;

    public VKJsonOperation(VKHttpClient.VKHTTPRequest request) {
        this.request = request;
    }

    public JSONObject getResponseJson() throws Exception {
        return VKHttpClient.readJson(request.request);
    }
}
