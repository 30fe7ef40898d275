/* Stand-in for the VK SDK's wall methods (see com.vk.sdk.VKSdk). */
package com.vk.sdk.api.methods;

import com.vk.sdk.api.VKParameters;
import com.vk.sdk.api.VKRequest;

public class VKApiWall extends VKApiBase {
    public VKRequest post(VKParameters parameters) {
        return prepareRequest("post", parameters);
    }

    @Override
    protected String getMethodsGroup() {
        return "wall";
    }
}
