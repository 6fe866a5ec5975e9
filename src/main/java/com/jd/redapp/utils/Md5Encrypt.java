package com.jd.redapp.utils;

import org.apache.commons.codec.binary.Hex;
import org.apache.commons.codec.digest.DigestUtils;

/**
 * MD5 of a text (UTF-8), and bytes as lower-case hex.
 */
public class Md5Encrypt {

	public static byte[] MD5digestStr(String str) {
		return DigestUtils.md5(str);
	}

	public static String byte2hexString(byte[] bytes) {
		return Hex.encodeHexString(bytes);
	}
}
