/*
 * Stand-in for the VK SDK's upload request (see com.vk.sdk.VKSdk): asks the server request for an
 * upload_url, posts the file there, then sends the save request built from the upload's answer; the
 * listener gets the save request's answer.
 */
package com.vk.sdk.api;

import com.vk.sdk.api.httpClient.VKJsonOperation;

import org.json.JSONObject;

public abstract class VKUploadBase extends VKRequest {
    public VKUploadBase() {
        super("upload");
    }

    protected abstract VKRequest getServerRequest();

    protected abstract VKRequest getSaveRequest(JSONObject response);

    protected abstract VKJsonOperation getUploadOperation(String uploadUrl);

    @Override
    public JSONObject executeSync() throws Exception {
        JSONObject server = getServerRequest().executeSync();
        String uploadUrl = server.getJSONObject("response").getString("upload_url");
        JSONObject uploaded = getUploadOperation(uploadUrl).getResponseJson();
        return getSaveRequest(uploaded).executeSync();
    }
}
