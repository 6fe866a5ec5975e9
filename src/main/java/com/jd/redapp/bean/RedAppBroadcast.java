package com.jd.redapp.bean;

import java.io.Serializable;

/**
 * 系统消息. Serializable: the received messages are kept in the preferences as a serialized list.
 */
public class RedAppBroadcast implements Serializable {
	private static final long serialVersionUID = 1l;
	private int id;
	private String broadcastContent;
	private String sendTime;
	private int platformId;
	private String version;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getBroadcastContent() {
		return broadcastContent;
	}

	public void setBroadcastContent(String broadcastContent) {
		this.broadcastContent = broadcastContent;
	}

	/** The send time as the server wrote it. */
	public String getTimeStr() {
		return sendTime;
	}

	public void setSendTime(String sendTime) {
		this.sendTime = sendTime;
	}

	public void setPlatformId(int platformId) {
		this.platformId = platformId;
	}

	public void setVersion(String version) {
		this.version = version;
	}
}
