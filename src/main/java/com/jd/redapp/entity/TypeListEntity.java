package com.jd.redapp.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TypeListEntity extends EntityBase {

	@SerializedName("body")
	public TypeListBody body;

	public class TypeListBody {

		@SerializedName("typeList")
		public ArrayList<TypeItem> typeList;

	}

	/**
	 * Static, so a TypeItem can be created without a TypeListEntity instance.
	 */
	public static class TypeItem {

		@SerializedName("typeName")
		public String typeName;

		@SerializedName("typeId")
		public long typeId;

	}

}
