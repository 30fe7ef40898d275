/* Stand-in for the VK SDK's image to upload (see com.vk.sdk.VKSdk). */
package com.vk.sdk.api.photo;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class VKUploadImage {
    public final Bitmap mImageData;
    public final VKImageParameters mParameters;

    public VKUploadImage(Bitmap data, VKImageParameters parameters) {
        mImageData = data;
        mParameters = parameters;
    }

    /** The image written to a temporary file in its format. */
    public File getTmpFile() throws IOException {
        File file = File.createTempFile("vkupload", mParameters.format == Bitmap.CompressFormat.PNG ? ".png" : ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            mImageData.compress(mParameters.format, 100, out);
        }
        return file;
    }
}
