/*
 * Pairs a payment-way string with a checked flag. The string is null and the flag false until set,
 * and the flag is read through getIsChecked.
 */
package com.jd.redapp.bean;

public class PayType {
    private String paywayString;
    private boolean isChecked;

    public void setPayWayString(String paywayString) {
        this.paywayString = paywayString;
    }

    public String getPayWayString() {
        return paywayString;
    }

    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public boolean getIsChecked() {
        return isChecked;
    }
}
