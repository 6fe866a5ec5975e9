package com.jd.redapp.entity;

import com.google.gson.annotations.SerializedName;

public class AddressEntity extends EntityBase {

	@SerializedName("body")
	public AddressBody body;

	public class AddressBody {

		@SerializedName("address")
		public AreaIds address;

	}

	/**
	 * Gson does not set fields whose keys are absent, so any missing level keeps the id 0.
	 */
	public class AreaIds {
		@SerializedName("province")
		public long provinceId;

		@SerializedName("city")
		public long cityId;

		@SerializedName("county")
		public long countyId;

		@SerializedName("town")
		public long townId;

	}

}
