/*
 * Holds a code and an UpdateAddress result with a Flag and a Message. The result object is created
 * with the bean and has no setter, so callers fill it in place through getUpdateAddress().
 */
package com.jd.redapp.bean;

public class CoUpdateTargetReceiveAddressInfoBean {
	private Integer code;
	private UpdateAddress updateAddress = new UpdateAddress();

	public void setCode(Integer code) {
		this.code = code;
	}

	public Integer getCode() {
		return this.code;
	}

	public UpdateAddress getUpdateAddress() {
		return updateAddress;
	}

	public static class UpdateAddress {
		private boolean Flag;
		private String Message;

		public void setFlag(boolean Flag) {
			this.Flag = Flag;
		}

		public boolean getFlag() {
			return this.Flag;
		}

		public void setMessage(String Message) {
			this.Message = Message;
		}

		public String getMessage() {
			return this.Message;
		}
	}

}
