/*
 * Parses URLs with commons-httpclient while accepting '|' as a legal character.
 */
package com.jd.redapp.utils;

import org.apache.commons.httpclient.URI;
import org.apache.commons.httpclient.URIException;

/**
 * 解析URL的工具类，解析URL地址中有特殊字符的情况
 */
public class URIImpl extends URI {

	private static final long serialVersionUID = -1488570638841622938L;
	// 允许URL中出现'|'字符
	static {
		// uric is static and shared with the base class, so this applies to all URI parsing once
		// the class loads.
		uric.set('|');
	}

	public URIImpl(String original, boolean escaped, String charset)
			throws URIException, NullPointerException {
		super(original, escaped, charset);
	}
}
