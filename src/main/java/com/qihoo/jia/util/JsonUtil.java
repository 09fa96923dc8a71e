/*
 * Holds one shared Gson instance; fromJson parses into the given class and returns null when Gson
 * throws.
 */
package com.qihoo.jia.util;

import com.google.gson.Gson;

/**
 * Json工具类
 */
public final class JsonUtil {
    public static Gson gson = new Gson();

    public static <T> T fromJson(Class<T> cls, String json) {
        T t = null;
        try {
            t = gson.fromJson(json, cls);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return t;
    }
}
