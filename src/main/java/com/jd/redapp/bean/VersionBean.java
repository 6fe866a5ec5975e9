/*
 * Plain public-field version record; unlike RedAppVersion, createTime is kept as a String.
 */
package com.jd.redapp.bean;

public class VersionBean {
    public int            platFormId;

    public String         versionNum;
    public String         downloadAddress;
    public String         versionContent;
    public String         createTime;
}
