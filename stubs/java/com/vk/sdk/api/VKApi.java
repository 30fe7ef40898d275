/* Stand-in for the VK SDK's method groups (see com.vk.sdk.VKSdk). */
package com.vk.sdk.api;

import com.vk.sdk.api.methods.VKApiUsers;
import com.vk.sdk.api.methods.VKApiVideo;
import com.vk.sdk.api.methods.VKApiWall;
import com.vk.sdk.api.photo.VKUploadImage;
import com.vk.sdk.api.photo.VKUploadWallPhotoRequest;

public class VKApi {
    public static VKApiUsers users() {
        return new VKApiUsers();
    }

    public static VKApiWall wall() {
        return new VKApiWall();
    }

    public static VKApiVideo video() {
        return new VKApiVideo();
    }

    /** Uploads an image to the wall of the user (userId) or of the group (groupId, when not 0). */
    public static VKRequest uploadWallPhotoRequest(VKUploadImage image, long userId, int groupId) {
        return new VKUploadWallPhotoRequest(image, userId, groupId);
    }
}
