/*
 * Stand-in for the VK SDK's wall photo upload (see com.vk.sdk.VKSdk): photos.getWallUploadServer, the
 * file posted to its upload_url, then photos.saveWallPhoto with the upload's answer.
 */
package com.vk.sdk.api.photo;

import com.vk.sdk.api.VKParameters;
import com.vk.sdk.api.VKRequest;
import com.vk.sdk.api.VKUploadBase;
import com.vk.sdk.api.httpClient.VKHttpClient;
import com.vk.sdk.api.httpClient.VKJsonOperation;

import org.json.JSONObject;

import java.io.IOException;
import java.util.Iterator;

public class VKUploadWallPhotoRequest extends VKUploadBase {
    private final VKUploadImage image;
    private final long userId;
    private final int groupId;

    public VKUploadWallPhotoRequest(VKUploadImage image, long userId, int groupId) {
        this.image = image;
        this.userId = userId;
        this.groupId = groupId;
    }

    private VKParameters owner() {
        VKParameters parameters = new VKParameters();
        if (groupId != 0) {
            parameters.put("group_id", groupId);
        }
        if (userId != 0) {
            parameters.put("user_id", userId);
        }
        return parameters;
    }

    @Override
    protected VKRequest getServerRequest() {
        return new VKRequest("photos.getWallUploadServer", owner());
    }

    @Override
    protected VKRequest getSaveRequest(JSONObject response) {
        VKParameters parameters = owner();
        for (Iterator<String> keys = response.keys(); keys.hasNext(); ) {
            String key = keys.next();
            parameters.put(key, response.opt(key));
        }
        return new VKRequest("photos.saveWallPhoto", parameters);
    }

    @Override
    protected VKJsonOperation getUploadOperation(String uploadUrl) {
        try {
            return new VKJsonOperation(VKHttpClient.fileUploadRequest(uploadUrl, image.getTmpFile()));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
