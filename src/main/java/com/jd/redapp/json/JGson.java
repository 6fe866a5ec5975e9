/*
 * Lazily creates one JGson and, in its constructor, the single Gson that gson() hands out to every
 * caller.
 */
package com.jd.redapp.json;

import com.google.gson.Gson;

public class JGson {
	
	private static JGson sJGson;
	private static Gson mGson;
	
	private JGson() {
		mGson = new Gson();
	}
	
	public static JGson instance() {
		if (sJGson == null) {
			synchronized(JGson.class) {
				if (sJGson == null) {
					sJGson = new JGson();
				}
			}
		}
		return sJGson;
	}
	
	public Gson gson() { 
		return mGson; 
	}
}
