/*
 * Address node with a fixed id and name that keeps child nodes in a map keyed by id, forming a
 * tree.
 */
package com.jd.redapp.bean;

import java.util.HashMap;

public class AddrBean implements Comparable<AddrBean> {
	private HashMap<String, AddrBean> data = new HashMap<String, AddrBean>();
	public final String id;
	public final String name;

	public AddrBean(String id, String name) {
		this.id = id;
		this.name = name;
	}

	/**
	 * A child whose id is already present replaces the earlier entry.
	 */
	public void addAddrean(AddrBean addr) {
		data.put(addr.id, addr);
	}

	public AddrBean getAddr(String id) {
		return data.get(id);
	}

	public HashMap<String, AddrBean> getData() {
		return data;
	}

	public void clear() {
		// Clears each child's subtree before emptying this map.
		for (AddrBean tmp : data.values()) {
			tmp.clear();
		}

		data.clear();
	}

	@Override
	public int compareTo(AddrBean another) {
		// Ids are compared as numbers, so "9" sorts before "10"; an id that is not a decimal
		// number throws NumberFormatException.
		long myID = Long.valueOf(id);
		long otherID = Long.valueOf(another.id);

		return myID < otherID ? -1 : (myID > otherID ? 1 : 0);
	}
}
