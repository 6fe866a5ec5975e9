/*
 * Callback for shipment type checkboxes in a grouped list, by group and child.
 */
package com.jd.redapp.interfaces;

/*
 * 生成子项配送方式列表的勾选事件监听
 */

public interface ShipMentTypeItemCheckBoxListener {
    void onCheckBoxStateChange(int groupPosition, int childPosition, boolean isChecked);
}
