/* Stand-in for the VK SDK's users methods (see com.vk.sdk.VKSdk). */
package com.vk.sdk.api.methods;

import com.vk.sdk.api.VKParameters;
import com.vk.sdk.api.VKRequest;

public class VKApiUsers extends VKApiBase {
    public VKRequest get(VKParameters parameters) {
        return prepareRequest("get", parameters);
    }

    @Override
    protected String getMethodsGroup() {
        return "users";
    }
}
