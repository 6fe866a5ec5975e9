/*
 * Serializable record of one app release: a platform id, version string, download address, release
 * notes, creation time and install and update counters. Fields are set and read through plain
 * accessors. fetchCreateTimeStr turns the creation time into text for display.
 */
package com.jd.redapp.bean;

import android.annotation.SuppressLint;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

public class RedAppVersion implements Serializable {
    /**
     * Pinned so that serialized instances stay readable after compatible field changes; changing
     * it makes objects written earlier fail to deserialize.
     */
    private static final long serialVersionUID = 3821262295205856479L;
    private Integer id;
    private Integer platformId;
    private String versionNum;

    private String downloadAddress;

    private String versionContent;

    private Date createTime;

    private Integer installNum;

    private Integer updateNum;
    
    private Integer ifPublish;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getPlatformId() {
        return platformId;
    }

    public void setPlatformId(Integer platformId) {
        this.platformId = platformId;
    }

    public String getVersionNum() {
        return versionNum;
    }

    public void setVersionNum(String versionNum) {
        this.versionNum = versionNum;
    }

    public String getDownloadAddress() {
        return downloadAddress;
    }

    public void setDownloadAddress(String downloadAddress) {
        this.downloadAddress = downloadAddress;
    }

    public String getVersionContent() {
        return versionContent;
    }

    public void setVersionContent(String versionContent) {
        this.versionContent = versionContent;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public Integer getInstallNum() {
        return installNum;
    }

    public void setInstallNum(Integer installNum) {
        this.installNum = installNum;
    }

    public Integer getUpdateNum() {
        return updateNum;
    }

    public void setUpdateNum(Integer updateNum) {
        this.updateNum = updateNum;
    }

    public Integer getIfPublish() {
        return ifPublish;
    }

    public void setIfPublish(Integer ifPublish) {
        this.ifPublish = ifPublish;
    }
    
    /**
     * Returns an empty string when createTime is null. Otherwise it formats the time as
     * year-month-day hour:minute:second on a 24-hour clock, using the device's default time zone.
     * A new SimpleDateFormat is built on each call because instances of that class are not safe to
     * share between threads.
     */
    @SuppressLint("SimpleDateFormat")
	public String fetchCreateTimeStr(){
    	String back = "";
    	
    	if(createTime==null)
    		back="";
    	else{
    		SimpleDateFormat formatter=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    		back=formatter.format(createTime);
    	}
    	
    	return back;
    }
}
