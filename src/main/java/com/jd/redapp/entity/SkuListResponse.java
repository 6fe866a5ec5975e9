/*
 * Gson model for a SKU list reply whose body is a list of SkuItem entries, each with an ID, image
 * and name parsed from JSON.
 */
package com.jd.redapp.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SkuListResponse extends EntityBase {

    public class SkuListBody {

        @SerializedName("skuList")
        public ArrayList<SkuItem> skuList;

        public class SkuItem {

            @SerializedName("skuId")
            public String skuId;

            @SerializedName("skuImage")
            public String skuImage;

            @SerializedName("skuName")
            public String skuName;

            /**
             * Transient fields: Gson skips them, so they stay null, zero or false until set after
             * parsing.
             */
            public transient String sku;

            public transient String skuDetail;

            public transient String skuTag;

            public transient int quantity;

            public transient boolean selected;
        }


    }

    @SerializedName("body")
    public SkuListBody body;
}
