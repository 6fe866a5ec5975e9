/*
 * Gson model whose body holds result, a map from string keys to lists of strings.
 */
package com.jd.redapp.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Map;

public class MapResultEntity extends EntityBase {

	@SerializedName("body")
	public MapResultBody body;

	public class MapResultBody {

		@SerializedName("result")
		public Map<String, ArrayList<String>> result;

	}

}
