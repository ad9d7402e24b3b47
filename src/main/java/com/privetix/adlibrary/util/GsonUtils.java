/*
 * Parses JSON into the type a Gson TypeToken captures, printing the stack trace and returning null
 * when parsing throws.
 */
package com.privetix.adlibrary.util;

public class GsonUtils {
    public static <T> T fromJson(String json, com.google.gson.reflect.TypeToken<T> typeToken) {
        T entity = null;
        try {
            com.google.gson.Gson gson = new com.google.gson.Gson();
            entity = gson.fromJson(json, typeToken.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return entity;
    }
}
