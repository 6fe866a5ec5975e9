/*
 * Callback for address list rows, reporting edit clicks and checkbox taps by position.
 */
package com.jd.redapp.interfaces;

/*
 * 地址列表接口
 */

public interface AddressListListener {
    public void onEditClickListener(int position);

    public void onCheckBoxListener(int position);
}
