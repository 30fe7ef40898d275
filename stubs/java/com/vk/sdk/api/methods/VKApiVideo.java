/* Stand-in for the VK SDK's video methods (see com.vk.sdk.VKSdk). */
package com.vk.sdk.api.methods;

import com.vk.sdk.api.VKParameters;
import com.vk.sdk.api.VKRequest;

public class VKApiVideo extends VKApiBase {
    public VKRequest save(VKParameters parameters) {
        return prepareRequest("save", parameters);
    }

    @Override
    protected String getMethodsGroup() {
        return "video";
    }
}
