/*
 * Builds a request signature from a map of parameters. Keys are sorted, the "signKey" entry is
 * skipped, each remaining key is joined to its value, and the whole string is MD5-hashed twice
 * into lowercase hex. One MessageDigest is created at class load and shared by every call.
 */
package com.jd.redapp.util;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RedAppSignKeyUtil {

    private static MessageDigest md5 = null;
    /**
     * 获得一个md5的加密方法
     */
    static {
        try {
            md5 = MessageDigest.getInstance("MD5");
        } catch (Exception ex) {
            System.out.println(ex.getMessage());
        }
    }

	/**
	 * Synchronized because the shared MessageDigest keeps internal state between updates. Each
	 * byte is masked to 0–255 and padded to two hex digits, so -1 becomes "ff" and 5 becomes "05".
	 */
	public static synchronized String getMd5(String plainText) {
	        byte[] secretBytes = md5.digest(plainText.getBytes());
	
	        StringBuilder value = new StringBuilder();
	        for (int i = 0; i < secretBytes.length; i++) {
	            int tmp = secretBytes[i] & 0xff;
	            if (tmp < 16) {
	                value.append("0");
	            }
	            value.append(Integer.toHexString(tmp));
	        }
	        return value.toString();
	}

    public static String getRedAppSignKey(Map<String, String> map) {
        if (map == null || map.size()<=0) {
        	return null;
        }
        StringBuilder sb = new StringBuilder();
        Set<String> keySet = map.keySet();
        List<String> list = new ArrayList<String>(keySet);
        Collections.sort(list);
        for (String key : list) {
        	if (key.equals("signKey")) {
				continue;
			}
        	// For {b=2, a=1} the text hashed is "a1b2"; a null or empty map returns null before
        	// this point.
        	sb.append(key).append(map.get(key));
        }
        return getMd5(getMd5(sb.toString()));
    }

}
