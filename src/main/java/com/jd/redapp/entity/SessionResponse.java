/*
 * Gson model for a timed sale session reply. The body holds the start times and remaining times of
 * the current and the next session, a banner list of LinkItem entries, and two goods lists,
 * contentList and contentNextList, which share the SessionGoods type. Each SessionGoods carries a
 * nested GoodsRef list under the goods key.
 */
package com.jd.redapp.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SessionResponse extends EntityBase {


    public class SessionBody {


        @SerializedName("currStartTime")
        public String currStartTime;

        @SerializedName("nextStartTime")
        public String nextStartTime;
        @SerializedName("remainTime")
        public long remainTime;

        @SerializedName("remainNextTime")
        public long remainNextTime;

        @SerializedName("bannerList")
        public ArrayList<LinkItem> bannerList;

        @SerializedName("contentList")
        public ArrayList<SessionGoods> contentList;

        @SerializedName("contentNextList")
        public ArrayList<SessionGoods> contentNextList;


    }

    /**
     * Static, so banner links can be made without an outer SessionResponse; it reads the same
     * three keys as BannerResponse.BannerBody.
     */
    public static class LinkItem {

        @SerializedName("imgUrl")
        public String imgUrl;

        @SerializedName("linkType")
        public int linkType;

        @SerializedName("linkUrl")
        public String linkUrl;

    }

    public class SessionGoods {

        @SerializedName("skuId")
        public String skuId;

        @SerializedName("promotionInfo")
        public String promotionInfo;

        @SerializedName("actName")
        public String actName;

        @SerializedName("actId")
        public long actId;

        @SerializedName("brandLogo")
        public String brandLogo;

        @SerializedName("goods")
        public ArrayList<GoodsRef> goods;

        /**
         * salePrice, originalPrice and stock are transient and never parsed. skuPrice and
         * currentAct are parsed.
         */
        public transient String salePrice;

        public transient String originalPrice;

        public transient int stock;
        @SerializedName("skuPrice")
        public String skuPrice;
        @SerializedName("currentAct")
        public int currentAct;

        /**
         * Inner class of SessionGoods; its keys are lowercase skuid and imgurl, unlike the skuId
         * key on SessionGoods.
         */
        public class GoodsRef {

            @SerializedName("name")
            public String name;


            @SerializedName("skuid")
            public String skuid;

            @SerializedName("imgurl")
            public String imgurl;
        }
    }


    @SerializedName("body")
    public SessionBody body;
}
