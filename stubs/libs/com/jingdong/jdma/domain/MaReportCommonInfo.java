// Stand-in for the analytics SDK com.jingdong.jdma, written for this app: one record's values.
package com.jingdong.jdma.domain;

import com.jingdong.jdma.entrance.JDMaManager;

public class MaReportCommonInfo {
    public JDMaManager.LogType bussinessType;
    public String clickId, clickParam, curPage, ela, interfParam, lastPage, pin, shopId, skuId, targetPage;
}
