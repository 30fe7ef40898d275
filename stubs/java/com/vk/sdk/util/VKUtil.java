/* Stand-in for the VK SDK's helpers (see com.vk.sdk.VKSdk). */
package com.vk.sdk.util;

import com.vk.sdk.api.VKParameters;

public class VKUtil {
    public static VKParameters paramsFrom(Object... args) {
        return VKParameters.from(args);
    }
}
