package com.jd.redapp.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Result code plus the invoice choices: contents, header types and types. The lists are created
 * with the bean and filled in place.
 */
public class CoFetchInvoiceWaysListBean {
	private int code;
	private List<Content> contentList = new ArrayList<Content>();
	private List<HeaderType> headerTypeList = new ArrayList<HeaderType>();
	private List<Type> typeList = new ArrayList<Type>();

	public void setCode(int code) {
		this.code = code;
	}

	public List<Content> getContentList() {
		return contentList;
	}

	public List<HeaderType> getHeaderTypeList() {
		return headerTypeList;
	}

	public List<Type> getTypeList() {
		return typeList;
	}

	/** One choice: an id (null until set) and its name. */
	public static class Item {
		private Integer id;
		private String name;

		public Integer getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}
	}

	/** 发票明细 */
	public static class Content extends Item {
	}

	/** 发票抬头 */
	public static class HeaderType extends Item {
	}

	/** 发票类型 */
	public static class Type extends Item {
	}
}
