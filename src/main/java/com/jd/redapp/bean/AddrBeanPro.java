/*
 * AddrBean built from the same id and name, with an extra private map of AddrBean entries.
 */
package com.jd.redapp.bean;

import java.util.HashMap;

public class AddrBeanPro extends AddrBean {

	private HashMap<String, AddrBean> citys = new HashMap<String, AddrBean>();

	public AddrBeanPro(String id, String name) {
		super(id, name);
	}

	private void addAddrBean() {

	}
}
