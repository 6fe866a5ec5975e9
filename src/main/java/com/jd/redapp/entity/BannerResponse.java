/*
 * Gson model for a banner reply: the body key holds one image URL, plus a link type and a link URL
 * for it.
 */
package com.jd.redapp.entity;

import com.google.gson.annotations.SerializedName;

/**
 * banner信息
 */
public class BannerResponse extends EntityBase {

    public class BannerBody {

        @SerializedName("imgUrl")
        public String imgUrl;

        @SerializedName("linkType")
        public int linkType;

        @SerializedName("linkUrl")
        public String linkUrl;
    }


    @SerializedName("body")
    public BannerBody body;
}
