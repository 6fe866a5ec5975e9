/*
 * Serializable holder for one share: activity id, title, description, link and logo.
 */
package com.jd.redapp.wxapi;

import java.io.Serializable;

public class ShareInfo implements Serializable {

	// 闪购活动id
	public long mId;

	public String mShareTitle = "";
	public String mShareDes = "";
	public String mShareUrl = "";
	public String mShareLogo = "";

}
