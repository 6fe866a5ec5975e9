/*
 * Gson model for the hot-sales ranking reply: the body gives a remaining time, totals for paging
 * and a list of ranked SKUs. Each RankItem maps its JSON keys through @SerializedName and adds
 * transient fields that Gson neither reads nor writes, left for code to fill after parsing.
 */
package com.jd.redapp.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * 热卖排行
 */
public class RankingResponse extends EntityBase {

    public class RankingBody {
        @SerializedName("remainTime")
        public long remainTime;

        @SerializedName("totalNum")
        public int totalNum;

        @SerializedName("totalPage")
        public int totalPage;

        @SerializedName("skuRankingList")
        public ArrayList<RankItem> skuRankingList;


    }

    public class RankItem {
        @SerializedName("skuId")
        public String skuId;

        @SerializedName("skuImage")
        public String skuImage;

        @SerializedName("skuName")
        public String skuName;

        @SerializedName("promotionInfo")
        public String promotionInfo;

        @SerializedName("rank")
        public int rank;

        @SerializedName("saleCount")
        public int saleCount;

        @SerializedName("actId")
        public long actId;

        @SerializedName("actName")
        public String actName;

        /**
         * Transient, so these four fields start at null or zero after parsing.
         */
        public transient String sku;

        public transient String skuDetail;

        public transient String skuTag;

        public transient int quantity;
    }

    @SerializedName("body")
    public RankingBody body;
}
