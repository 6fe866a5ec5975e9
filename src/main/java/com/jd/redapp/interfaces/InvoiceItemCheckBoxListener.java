/*
 * Callback for invoice type checkboxes in a grouped list, by group and child.
 */
package com.jd.redapp.interfaces;

/*
 * 修改发票类型列表的事件监听
 */

public interface InvoiceItemCheckBoxListener {
    void onCheckBoxStateChange(int groupPosition, int childPosition, boolean isChecked);
}
