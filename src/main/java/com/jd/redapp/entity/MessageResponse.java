/*
 * Gson model for the system message reply polled by SystemNotifyService, nested as body, then
 * msgList, then messageList; Gson leaves any level absent from the JSON as null.
 */
package com.jd.redapp.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * 系统消息推送
 */
public class MessageResponse extends EntityBase {

    public class MsgBody {

        @SerializedName("msgList")
        public MessageListBody msgList;
    }


    public class MessageListBody {

        @SerializedName("messageList")
        public ArrayList<PushMessage> messageList;
    }

    public class PushMessage {

        @SerializedName("content")
        public String content;

        @SerializedName("mid")
        public long mid;
    }

    @SerializedName("body")
    public MsgBody body;
}
