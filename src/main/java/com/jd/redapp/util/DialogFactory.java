/*
 * Builds modal Android dialogs for the cart, update and web screens. Every builder starts from
 * creatRequestDialog, which applies the custom style, blocks cancel on outside touch and sets the
 * layout. The others then size the window from DensityUtil screen metrics and attach
 * caller-supplied click listeners to buttons found by id. The quantity dialog also keeps its
 * number field within bounds as the user types. All builders except creatRequestDialog and
 * creatUpdateDialog call show() before returning, so callers of those two must show the dialog
 * themselves.
 */
package com.jd.redapp.util;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jd.redapp.R;

public class DialogFactory {

    /**
     * 创建dialog
     * 
     * @param context
     * @param layout
     * @return
     */
    @SuppressLint("ServiceCast") public static Dialog creatRequestDialog(Context context, int layout) {
        // The layout is set only after the style is chosen, and the findViewById lookups in the
        // other builders depend on this content view being in place.
        Dialog dialog = new Dialog(context, R.style.CustomProgressDialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(layout);
        return dialog;
    }

    /**
     * 购物车数量修改Dialog
     * 
     * @param context   上下文环境
     * @param count     当前数量
     * @param maxCount  最大可变化数量 ， -1表示无限制    
     * @param listener		
     * @return
     */
    public static Dialog creatCartEdtDialog(final Context context, int count, final int maxCount, View.OnClickListener listener) {
        // The quantity layout's buttons and field are looked up below by id, so the layout must
        // define all of them.
        Dialog dialog = creatRequestDialog(context, R.layout.layout_cart_count_dialog);
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        // The width is 80% of the screen, e.g. 1080 px gives 864 px; the copy only takes effect
        // through setAttributes below.
        layoutParams.width = (int)(DensityUtil.getScreenWidth(context) * 0.8);
        dialog.getWindow().setAttributes(layoutParams);
        dialog.setCanceledOnTouchOutside(false);

        Button cancle = (Button)dialog.findViewById(R.id.cart_dialog_cancle);
        final Button ok = (Button)dialog.findViewById(R.id.cart_dialog_ok);
        TextView add = (TextView)dialog.findViewById(R.id.cart_dialog_add);
        final TextView dev = (TextView)dialog.findViewById(R.id.cart_dialog_dev);

        // One listener receives clicks from all four buttons, so it has to tell them apart by view
        // id.
        cancle.setOnClickListener(listener);
        ok.setOnClickListener(listener);
        add.setOnClickListener(listener);
        dev.setOnClickListener(listener);

        // Increment is disabled only when a limit exists and is reached, e.g. maxCount 5 with
        // count 5; maxCount -1 never disables it.
        if (-1 != maxCount && count >= maxCount) {
            add.setEnabled(false);
        } else {
            add.setEnabled(true);
        }
        // Decrement is disabled only at exactly 1, so a count of 0 leaves it enabled.
        if (1 == count) {
            dev.setEnabled(false);
        } else {
            dev.setEnabled(true);
        }

        final EditText edt = (EditText)dialog.findViewById(R.id.cart_dialog_count);

        edt.setText(String.valueOf(count));
        Editable editable = edt.getText();
        // Puts the cursor after the last digit so typing appends to the count.
        edt.setSelection(editable.length());

        // Rewrites out-of-range input in place; each setText here fires this watcher again on the
        // new text.
        edt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text disables OK, so a blank quantity cannot be confirmed.
                if (!TextUtils.isEmpty(s.toString())) {
                    ok.setEnabled(true);
                    try {
                        int parseInt = Integer.parseInt(s.toString());
                        // Zero becomes 1 unless maxCount is 0, where 0 is left as it is.
                        if (parseInt == 0 && 0 != maxCount) {
                            edt.setText("1");
                        } else if(-1 == maxCount && parseInt > 200){
                        	edt.setText(String.valueOf(200));
                        } else if (parseInt > maxCount && -1 != maxCount) {
                            edt.setText(String.valueOf(maxCount));
                        }
                    } catch (Exception e) {
                        edt.setText("1");
                    }
                } else {
                    ok.setEnabled(false);
                }

                // The text is read again because setText above may have replaced it; the cursor is
                // then moved back to the end.
                Editable editable = edt.getText();
                edt.setSelection(editable.length());

            }
        });

        dialog.show();

        return dialog;
    }

    /**
     * 确认删除提示Dialog
     * 
     * @param context
     * @param cancleListener
     * @param okListener
     * @return
     */
    public static Dialog creatCartDelDialog(Context context, View.OnClickListener cancleListener, View.OnClickListener okListener) {
        // Same 80% width as the quantity dialog, with separate listeners for cancel and confirm.
        Dialog dialog = creatRequestDialog(context, R.layout.layout_cart_delet_dialog);
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.width = (int)(DensityUtil.getScreenWidth(context) * 0.8);
        dialog.getWindow().setAttributes(layoutParams);
        dialog.setCanceledOnTouchOutside(false);
        Button cancle = (Button)dialog.findViewById(R.id.cart_dialog_cancle);
        Button ok = (Button)dialog.findViewById(R.id.cart_dialog_ok);
        cancle.setOnClickListener(cancleListener);
        ok.setOnClickListener(okListener);
        dialog.show();
        return dialog;
    }

    /**
     * 创建更新Dialog
     *
     * @param context
     * @param remindListener
     * @param updateListener
     * @return
     */
    public static Dialog creatUpdateDialog(Context context, View.OnClickListener remindListener, View.OnClickListener updateListener) {
        // Uses the same buttons-by-id approach, but for an update prompt.
        Dialog dialog = creatRequestDialog(context, R.layout.layout_update_dialog);
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.width = (int)(DensityUtil.getScreenWidth(context) * 0.8);
        // Height is also fixed, at 35% of the screen, e.g. 1920 px gives 672 px.
        layoutParams.height = (int) (DensityUtil.getScreenHeight(context) * 0.35);
        dialog.getWindow().setAttributes(layoutParams);
        dialog.setCanceledOnTouchOutside(false);
        Button remind = (Button)dialog.findViewById(R.id.dialog_update_cancle);
        Button update = (Button)dialog.findViewById(R.id.dialog_update_ok);
        remind.setOnClickListener(remindListener);
        update.setOnClickListener(updateListener);
        // Returned without show(), unlike the other builders.
        return dialog;
    }
    
    /**
     * 网页不能交互时的dialog
     * 
     * @param context
     * @param cancleListener
     * @param okListener
     * @return
     */
    public static Dialog creatWebUnClickDialog(Context context, View.OnClickListener cancleListener, View.OnClickListener okListener) {
        // Reuses the delete-confirmation layout and only swaps its message for the web_unclick
        // string.
        Dialog dialog = creatRequestDialog(context, R.layout.layout_cart_delet_dialog);
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.width = (int)(DensityUtil.getScreenWidth(context) * 0.8);
        dialog.getWindow().setAttributes(layoutParams);
        dialog.setCanceledOnTouchOutside(false);
        TextView text = (TextView) dialog.findViewById(R.id.dialog_del_text);
        text.setText(R.string.web_unclick);
        Button cancle = (Button)dialog.findViewById(R.id.cart_dialog_cancle);
        Button ok = (Button)dialog.findViewById(R.id.cart_dialog_ok);
        cancle.setOnClickListener(cancleListener);
        ok.setOnClickListener(okListener);
        dialog.show();
        return dialog;
    }
}
