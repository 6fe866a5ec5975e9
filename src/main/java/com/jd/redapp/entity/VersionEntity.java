/*
 * Gson model of a version response with top-level versionNum, realDownloadUrl (read into
 * downloadUrl) and versionContent strings, and no body.
 */
package com.jd.redapp.entity;

import com.google.gson.annotations.SerializedName;

public class VersionEntity extends EntityBase{
	
	@SerializedName("versionNum")
	public String versionNum;
	
	@SerializedName("realDownloadUrl")
	public String downloadUrl;
	
	@SerializedName("versionContent")
	public String versionContent;

}
