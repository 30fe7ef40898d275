/* Stand-in for the VK SDK's JSON helpers (see com.vk.sdk.VKSdk). */
package com.vk.sdk.util;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class VKJsonHelper {
    /** The object's top-level keys and values. */
    public static Map<String, Object> toMap(JSONObject object) throws JSONException {
        Map<String, Object> map = new HashMap<>();
        if (object != null) {
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, object.get(key));
            }
        }
        return map;
    }
}
