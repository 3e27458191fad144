/*
 * One shared Gson instance serves every call. Malformed JSON throws JsonSyntaxException, and null
 * or empty input returns null.
 */
package com.game.sdk.reconstract.utils;

import com.google.gson.Gson;

public class GsonUtil {
    private static final Gson GSON = new Gson();

    public static <T> T parseJsonWithGson(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }
}
