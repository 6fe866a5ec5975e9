/*
 * Carries an Integer response code and an AddAddress that holds one boolean flag.
 */
package com.jd.redapp.bean;

public class CoAddNewReceiveAddressBean {
    private Integer code;
    /**
     * Created with the bean and never replaced, so getAddAddress returns this instance.
     */
    private AddAddress addAddress = new AddAddress();

    public AddAddress getAddAddress() {
        return addAddress;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public Integer getCode() {
        return this.code;
    }

    public static class AddAddress {
        private boolean Flag;

        public void setFlag(boolean Flag) {
            this.Flag = Flag;
        }

        public boolean getFlag() {
            return this.Flag;
        }
    }

}
