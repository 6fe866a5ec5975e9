/*
 * Serializable container for checkout data: delivery options as Yunfee value/label pairs, the last
 * order, an area-change message, a status code, payment text and a security-password block.
 * Accessors are named get or set followed by the field name exactly as declared, such as getcode
 * and setsecurityPasswordBlock. Serializing an instance also writes the list and each nested
 * object, so all of them, including the runtime List class, must be serializable.
 */
package com.jd.redapp.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 结算信息集合对象
 * 
 */
public class SettleAccount implements Serializable {

	/**
	 * Each Serializable class here pins serialVersionUID to 1, so edits that keep fields
	 * compatible can still read objects written earlier.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 收货方式
	 */
	private List<Yunfee> yunfeeList;
	/**
	 * 最后订单信息
	 */
	private LastOderInfo lastOderInfo;

	/******************
	 * 修改地址提示信息
	 ******************/
	private String changeAreaMessage;
	/******************
	 * 结算页状态
	 ******************/
	private int code;

	/******************
	 * 支付方式说明文字
	 ******************/
	private String onlineMessage;

	/******************
	 * 安全密码模块
	 ******************/
	private SecurityPasswordBlock securityPasswordBlock;

	/**
	 * 安全密码模块
	 */
	public static class SecurityPasswordBlock implements Serializable {
		private static final long serialVersionUID = 1L;
		/**
		 * 设置安全密模块提示
		 */
		private String message;
		/**
		 * 是否开启安全密码模块
		 */
		private String openPasswordTip;

		private String functionId;

		private String url;

		public void setmessage(String message) {
			this.message = message;
		}

		public String getmessage() {
			return this.message;
		}

		public void setopenPasswordTip(String openPasswordTip) {
			this.openPasswordTip = openPasswordTip;
		}

		public String getopenPasswordTip() {
			return this.openPasswordTip;
		}

		public void setfunctionId(String functionId) {
			this.functionId = functionId;
		}

		public String getfunctionId() {
			return this.functionId;
		}

		public void seturl(String url) {
			this.url = url;
		}

		public String geturl() {
			return this.url;
		}

	}

	/**
	 * One delivery option, kept as a raw value string with a label string; neither is checked or
	 * parsed here.
	 */
	public static class Yunfee implements Serializable {
		private static final long serialVersionUID = 1L;
		private String value;
		private String label;

		public void setvalue(String value) {
			this.value = value;
		}

		public String getvalue() {
			return this.value;
		}

		public void setlabel(String label) {
			this.label = label;
		}

		public String getlabel() {
			return this.label;
		}

	}

	public void setchangeAreaMessage(String changeAreaMessage) {
		this.changeAreaMessage = changeAreaMessage;
	}

	public String getchangeAreaMessage() {
		return this.changeAreaMessage;
	}

	/**
	 * code is a plain int with no range check and stays 0 until set.
	 */
	public void setcode(int code) {
		this.code = code;
	}

	public int getcode() {
		return this.code;
	}

	public void setonlineMessage(String onlineMessage) {
		this.onlineMessage = onlineMessage;
	}

	public String getonlineMessage() {
		return this.onlineMessage;
	}

	public void setsecurityPasswordBlock(
			SecurityPasswordBlock securityPasswordBlock) {
		this.securityPasswordBlock = securityPasswordBlock;
	}

	public SecurityPasswordBlock getsecurityPasswordBlock() {
		return this.securityPasswordBlock;
	}

	/**
	 * The list is stored as passed, not copied, so later changes by the caller show through
	 * getyunfeeList.
	 */
	public void setyunfeeList(List<Yunfee> yunfeeList) {
		this.yunfeeList = yunfeeList;
	}

	public List<Yunfee> getyunfeeList() {
		return this.yunfeeList;
	}

	public void setlastOderInfo(LastOderInfo lastOderInfo) {
		this.lastOderInfo = lastOderInfo;
	}

	public LastOderInfo getlastOderInfo() {
		return this.lastOderInfo;
	}

}
