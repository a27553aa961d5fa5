/*
 * Replacement for the com.ly.quickdev.library helper library (no registry serves it): JSON parsing
 * with Gson.
 */
package com.ly.quickdev.library.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

public class JsonUtils {
    private static final Gson sGson = new Gson();

    /**
     * Returns null for null or malformed input (callers test for null).
     */
    public static <T> T parse(String json, Class<T> clazz) {
        if (json == null) {
            return null;
        }
        try {
            return sGson.fromJson(json, clazz);
        } catch (JsonParseException e) {
            return null;
        }
    }
}
