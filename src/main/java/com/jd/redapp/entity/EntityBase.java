/*
 * Base of the response models: Gson fills code and errorMsg from the top-level JSON, and toString
 * prints both values.
 */
package com.jd.redapp.entity;

import com.google.gson.annotations.SerializedName;

public class EntityBase {
	
	@SerializedName("code")
	public int code;
	
	@SerializedName("errorMsg")
	public String message;

	@Override
	public String toString() {
		return "EntityBase [code=" + code + ", msg=" + message
				+ "]";
	}

}
