/* Stand-in for the VK SDK's error (see com.vk.sdk.VKSdk). */
package com.vk.sdk.api;

public class VKError {
    public static final int VK_API_ERROR = -101;
    public static final int VK_CANCELED = -102;
    public static final int VK_REQUEST_HTTP_FAILED = -105;

    public Exception httpError;
    public VKError apiError;
    public VKRequest request;
    public int errorCode;
    public String errorMessage;

    public VKError(int errorCode) {
        this.errorCode = errorCode;
    }

    @Override
    public String toString() {
        return "VKError(" + errorCode + ", " + errorMessage + ")";
    }
}
