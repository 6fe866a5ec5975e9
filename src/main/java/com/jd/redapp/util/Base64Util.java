/*
 * Encodes and decodes Base64 text with commons-codec, converting between strings and bytes with
 * the platform default charset; null or empty input gives null rather than an empty string.
 */
package com.jd.redapp.util;

import android.text.TextUtils;

import org.apache.commons.codec.binary.Base64;

/**
 * Based64加解密
 */
public class Base64Util {


    /**
     * Based64解码
     *
     * @param str
     * @return
     */
    public static String decode(String str){
        if(!TextUtils.isEmpty(str)) {
            return new String(Base64.decodeBase64(str.getBytes()));
        }
        return null;
    }

    /**
     * Base64编码
     *
     * @param str
     * @return
     */
    public static String encode(String str){
        if(!TextUtils.isEmpty(str)) {
            return new String(Base64.encodeBase64(str.getBytes()));
        }
        return null;
    }
}
