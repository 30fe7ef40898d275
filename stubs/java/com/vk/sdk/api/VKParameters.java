/* Stand-in for the VK SDK's request parameters (see com.vk.sdk.VKSdk). */
package com.vk.sdk.api;

import java.util.LinkedHashMap;
import java.util.Map;

public class VKParameters extends LinkedHashMap<String, Object> {
    public VKParameters() {
    }

    public VKParameters(Map<String, Object> from) {
        super(from);
    }

    /** Keys and values in turn: from("count", "1"). */
    public static VKParameters from(Object... args) {
        VKParameters parameters = new VKParameters();
        for (int i = 0; i + 1 < args.length; i += 2) {
            parameters.put(String.valueOf(args[i]), args[i + 1]);
        }
        return parameters;
    }
}
