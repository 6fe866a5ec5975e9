/*
 * Gson model for a paged topic list reply; its entries reuse
 * HomePageEntity.HomePageBody.TopicInfo, so that type decides how each topic parses.
 */
package com.jd.redapp.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * 专题列表
 */
public class TopicListResponse extends EntityBase {

    public class TopicListBody {

        @SerializedName("totalNum")
        public int totalNum;

        @SerializedName("totalPage")
        public int totalPage;

        @SerializedName("topicInfoList")
        public ArrayList<HomePageEntity.HomePageBody.TopicInfo> topicInfoList;
    }


    @SerializedName("body")
    public TopicListBody body;
}
