package com.jd.redapp.utils;

/**
 * The older code's name for com.jd.redapp.util.ManifestUtil.
 */
public class ManifestUtils extends com.jd.redapp.util.ManifestUtil {
}
