package com.jd.redapp.util;

import android.webkit.MimeTypeMap;

public class FileType {

	/**
	 * The MIME type for the file name's extension, or the wildcard type when it is unknown.
	 */
	public static String getMimeType(String path) {
		String ext = MimeTypeMap.getFileExtensionFromUrl(path);
		String type = ext == null ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase());
		return type == null ? "*/*" : type;
	}
}
