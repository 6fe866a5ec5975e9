/*
 * Gson model for a type list reply: a top image URL plus a list of type entries, each with an ID
 * and a display name.
 */
package com.jd.redapp.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TypeResponse extends EntityBase {

    public class TypeBody {

        @SerializedName("appTopImg")
        public String appTopImg;

        @SerializedName("typeList")
        public ArrayList<TypeItem> typeList;
    }

    public class TypeItem {

        @SerializedName("typeId")
        public long typeId;
        @SerializedName("typeName")
        public String typeName;

    }

    @SerializedName("body")
    public TypeBody body;
}
