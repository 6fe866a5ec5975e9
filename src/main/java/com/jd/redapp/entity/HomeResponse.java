/*
 * Gson model for the home page reply: its body carries a paged activity list, carousel items and
 * channel entries. The activity entries reuse ActListEntity.ActItem, so that type's key mapping
 * decides how they parse.
 */
package com.jd.redapp.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * 首页专题列表
 */
public class HomeResponse extends EntityBase {

    public class HomeBody {

        @SerializedName("actList")
        public AppListBody actList;

        @SerializedName("carouselList")
        public ArrayList<CarouselItem> carouselList;

        @SerializedName("channelList")
        public ArrayList<HomeChannel> channelList;
    }

    public class AppListBody {

        @SerializedName("totalPage")
        public int totalPage;

        @SerializedName("total")
        public int total;

        @SerializedName("appList")
        public ArrayList<ActListEntity.ActItem> appList;
    }

    /**
     * Static, so carousel items can be created without an outer HomeResponse; it reads both an
     * imageUrl and an imageUrlNew key.
     */
    public static class CarouselItem {

        @SerializedName("goUrl")
        public String  goUrl;

        @SerializedName("imageUrl")
        public String imageUrl;

        @SerializedName("imageUrlNew")
        public String imageUrlNew;

        @SerializedName("linkType")
        public int linkType;
    }


    public class HomeChannel {

        @SerializedName("cid")
        public long cid;

        @SerializedName("frontName")
        public String frontName;
    }

    @SerializedName("body")
    public HomeBody body;
}
