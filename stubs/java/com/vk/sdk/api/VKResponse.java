/* Stand-in for the VK SDK's response (see com.vk.sdk.VKSdk). */
package com.vk.sdk.api;

import org.json.JSONObject;

public class VKResponse {
    public VKRequest request;
    public JSONObject json;
    public String responseString;
}
