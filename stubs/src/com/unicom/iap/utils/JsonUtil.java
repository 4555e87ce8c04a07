// Stand-in for the Unicom payment SDK's JSON helper, over gson.
package com.unicom.iap.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

public class JsonUtil {

    /** null for null, empty or non-JSON text. */
    public static <T> T fromJson(String json, Class<T> clazz) {
        try {
            return new Gson().fromJson(json, clazz);
        } catch (JsonParseException e) {
            return null;
        }
    }
}
