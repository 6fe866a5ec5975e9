/*
 * Callback for coupon list rows, reporting edit clicks and checkbox changes with their state.
 */
package com.jd.redapp.interfaces;

public interface CouponListListener {
    public void onEditClickListener(int position);

    public void onCheckBoxListener(int position, boolean isSelected);
}
