// Stand-in for the analytics SDK com.jingdong.jdma, written for this app: the set-up values.
package com.jingdong.jdma.domain;

public class MaInitCommonInfo {
    public String siteId, osPlant, appVersion, appVersionC, appBuild, channelInfo, uuid;
}
