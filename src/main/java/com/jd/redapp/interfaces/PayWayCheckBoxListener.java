/*
 * Callback reporting which payment option position became checked.
 */
package com.jd.redapp.interfaces;

/*
 * 修改支付方式列表的事件监听
 */

public interface PayWayCheckBoxListener {
    void onCheckBoxStateChange(int checkedPosition);
}
