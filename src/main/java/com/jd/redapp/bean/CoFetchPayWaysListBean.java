/*
 * Holds a code and a list of PaymentInfo entries, each with an Id, a Name and a Selected flag.
 * Unlike some sibling beans, the list starts null and exists only after setPaymentInfo, which
 * stores the caller's reference as given.
 */
package com.jd.redapp.bean;

import java.util.List;

public class CoFetchPayWaysListBean {
	private Integer code;
	private List<PaymentInfo> paymentInfo;

	public void setCode(Integer code) {
		this.code = code;
	}

	public Integer getCode() {
		return this.code;
	}

	public void setPaymentInfo(List<PaymentInfo> paymentInfo) {
		this.paymentInfo = paymentInfo;
	}

	public List<PaymentInfo> getPaymentInfo() {
		return this.paymentInfo;
	}

	public static class PaymentInfo {
		private Integer Id;
		private String Name;
		private boolean Selected;

		public void setName(String Name) {
			this.Name = Name;
		}

		public String getName() {
			return this.Name;
		}

		public void setSelected(boolean Selected) {
			this.Selected = Selected;
		}

		public boolean getSelected() {
			return this.Selected;
		}

		public void setId(Integer Id) {
			this.Id = Id;
		}

		public Integer getId() {
			return this.Id;
		}
	}
	
}
