/*
 * Declares only an unassigned static tag field and no methods.
 */
package com.jd.redapp.util;

/**
 * 串行化的工具类
 */
public class SerializeUtils  {
	private static String TAG;
}
