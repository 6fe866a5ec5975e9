package com.jd.redapp.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TopicListEntity extends EntityBase {

	@SerializedName("body")
	public TopicListBody body;

	public class TopicListBody {

		/**
		 * Topics come as plain strings; a missing key leaves the list null.
		 */
		@SerializedName("topicList")
		public ArrayList<String> topicList;

	}

}
