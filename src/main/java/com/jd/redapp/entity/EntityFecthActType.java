package com.jd.redapp.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class EntityFecthActType extends EntityBase {

	@SerializedName("body")
	public ActTypeBody body;

	/**
	 * Implements Serializable, so an item can be written with Java serialization. No
	 * serialVersionUID is declared, so the runtime derives one from the class, and changing its
	 * fields breaks reading copies written before the change.
	 */
	public static class ActTypeItem implements Serializable {
		@SerializedName("id")
		public int id;

		@SerializedName("name")
		public String name;

		@SerializedName("enName")
		public String enName;

		@SerializedName("createTime")
		public long createTime;

		@SerializedName("modifyTime")
		public long modifyTime;

		@SerializedName("status")
		public int status;

		@SerializedName("indexNo")
		public int indexNo;

		@SerializedName("type")
		public int type;

		@SerializedName("description")
		public String description;

		@SerializedName("mstatus")
		public int mstatus;

		@SerializedName("smallImgUrl")
		public String smallImgUrl;

		@SerializedName("bigImgUrl")
		public String bigImgUrl;

		@SerializedName("numb")
		public int numb;

		@SerializedName("mappingId")
		public int mappingId;

	}

	public static class ActTypeBody {

		@SerializedName("actTypeList")
		public ArrayList<ActTypeItem> actTypeList;

	}

}
