/*
 * Adds up the file lengths under a folder recursively and formats the total in KB, MB or GB with
 * two decimals.
 */
package com.jd.redapp.util;

import java.io.File;
import java.util.Locale;

public class DataClearManager {

	/**
	 * The size of everything under dir, e.g. "0.00KB", "1.25MB".
	 */
	public static String getCacheSize(File dir) {
		double size = getFolderSize(dir) / 1024.0;
		if (size < 1024) {
			return String.format(Locale.ENGLISH, "%.2fKB", size);
		}
		// For example, 1,310,720 bytes is 1280 KB, which becomes 1.25MB.
		size /= 1024;
		if (size < 1024) {
			return String.format(Locale.ENGLISH, "%.2fMB", size);
		}
		return String.format(Locale.ENGLISH, "%.2fGB", size / 1024);
	}

	private static long getFolderSize(File file) {
		if (file == null || !file.exists()) {
			return 0;
		}
		if (!file.isDirectory()) {
			return file.length();
		}
		long size = 0;
		File[] files = file.listFiles();
		// listFiles returns null for an unreadable folder, which then counts as 0.
		if (files != null) {
			for (File f : files) {
				size += getFolderSize(f);
			}
		}
		return size;
	}
}
