/*
 * Extends ImageBean with two BrandBean lists, foreShowList and validActList, each starting empty.
 * Each setter stores the given reference, so passing null makes the matching getter return null.
 */
package com.jd.redapp.bean;

import java.util.ArrayList;
import java.util.List;

public class FavorBean extends ImageBean {
	List<BrandBean> foreShowList  = new ArrayList<BrandBean>();
	List<BrandBean> validActList  = new ArrayList<BrandBean>();
	public List<BrandBean> getForeShowList() {
		return foreShowList;
	}
	public void setForeShowList(List<BrandBean> foreShowList) {
		this.foreShowList = foreShowList;
	}
	public List<BrandBean> getValidActList() {
		return validActList;
	}
	public void setValidActList(List<BrandBean> validActList) {
		this.validActList = validActList;
	}
}
