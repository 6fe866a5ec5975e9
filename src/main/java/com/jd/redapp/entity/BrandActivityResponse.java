/*
 * Gson model for a brand activity reply whose body splits activities into three lists: preview,
 * valid and expired. Each JSON key is bound by @SerializedName, so a Java field name can differ
 * from its key. Transient fields are skipped by Gson and hold UI state such as selection,
 * expansion or notification, set by code after parsing. Valid activities also nest a goods list of
 * ActGoods entries.
 */
package com.jd.redapp.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class BrandActivityResponse extends EntityBase {

    /**
     * 正文内容
     */
    public class ActBody {

        @SerializedName("previewActs")
        public ArrayList<PreviewAct> previewActs;

        @SerializedName("expireActs")
        public ArrayList<ExpireAct> expireActs;

        @SerializedName("validActs")
        public ArrayList<ValidAct> validActs;

    }

    /**
     * 有效专场活动
     */
    public class ValidAct {

        @SerializedName("brandId")
        public long brandId;

        @SerializedName("colorCard")
        public String colorCard;

        @SerializedName("actId")
        public long actId;

        /**
         * Parsed from the discountInfo key, not discountDesc: renaming the field keeps parsing
         * intact, but changing the annotation does not.
         */
        @SerializedName("discountInfo")
        public String discountDesc;

        public transient boolean selected;

        @SerializedName("promotionInfo")
        public String promotionInfo;

        @SerializedName("actName")
        public String actName;

        @SerializedName("actImgUrl")
        public String actImgUrl;

        /**
         * The brand logo of a valid activity comes from mlogoImg, while expired and preview
         * activities read theirs from brandLogoImg1Ur4.
         */
        @SerializedName("mlogoImg")
        public String brandLogo;

        @SerializedName("goodsTotalNum")
        public int goodsTotalNum;

        @SerializedName("goodsList")
        public ArrayList<ActGoods> goodsList;

        public transient boolean expanded;

        @SerializedName("remainTimeHint")
        public String remainTimeHint;
    }

    /**
     * Static, unlike its sibling classes, so it can be built with new without an enclosing
     * BrandActivityResponse instance.
     */
    public static class ActGoods {

        @SerializedName("skuid")
        public String skuId;

        @SerializedName("name")
        public String name;

        @SerializedName("imgurl")
        public String imgUrl;

        public transient String sku;

        public transient boolean selected;

        public transient String sourceUrl;
    }

    /**
     * 过期专场活动
     */
    public class ExpireAct {

        @SerializedName("brandId")
        public long brandId;

        @SerializedName("promotionInfo")
        public String promotionInfo;

        @SerializedName("actName")
        public String actName;

        @SerializedName("actImgUrl")
        public String actImgUrl;

        /**
         * Two logo keys are read here: brandLogoImg1Url into logoGreyUrl and brandLogoImg1Ur4 into
         * brandLogo. The keys differ only in their last character, so check which one a change
         * touches.
         */
        @SerializedName("brandLogoImg1Url")
        public String logoGreyUrl;

        @SerializedName("brandLogoImg1Ur4")
        public String brandLogo;

        public transient boolean expanded;
    }


    /**
     * 预告活动
     */
    public class PreviewAct {

        @SerializedName("brandId")
        public long brandId;

        @SerializedName("actId")
        public long actId;

        @SerializedName("promotionInfo")
        public String promotionInfo;

        @SerializedName("actName")
        public String actName;

        @SerializedName("actImgUrl")
        public String actImgUrl;

        @SerializedName("brandLogoImg1Ur4")
        public String brandLogo;

        @SerializedName("startTimeHint")
        public String startTimeHint;

        public transient boolean notified;
    }


    @SerializedName("body")
    public ActBody body;
}
