/* Stand-in for the VK SDK's image format choice (see com.vk.sdk.VKSdk). */
package com.vk.sdk.api.photo;

import android.graphics.Bitmap;

public class VKImageParameters {
    final Bitmap.CompressFormat format;

    private VKImageParameters(Bitmap.CompressFormat format) {
        this.format = format;
    }

    public static VKImageParameters pngImage() {
        return new VKImageParameters(Bitmap.CompressFormat.PNG);
    }
}
