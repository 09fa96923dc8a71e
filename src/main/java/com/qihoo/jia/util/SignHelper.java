/*
 * Returns Md5Util.md5 of the text exactly as passed in.
 */
package com.qihoo.jia.util;

import com.qihoo.crypto.Md5Util;

/**
 * 请求签名：排序后的参数串加 appSdkKey 的 MD5
 */
public final class SignHelper {

    public static String sign(String text) {
        return Md5Util.md5(text);
    }
}
