package com.jd.redapp.bean;

/**
 * 商品价格: p the price, m the market (old) price.
 */
public class PriceBean {
	private String skuid;
	private String m;
	private String p;

	public void setSkuid(String skuid) {
		this.skuid = skuid;
	}

	public String getM() {
		return m;
	}

	public void setM(String m) {
		this.m = m;
	}

	public String getP() {
		return p;
	}

	public void setP(String p) {
		this.p = p;
	}
}
