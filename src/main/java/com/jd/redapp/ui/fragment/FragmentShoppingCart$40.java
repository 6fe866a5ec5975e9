/*
 * Click handler that closes mDelDlg when it is showing and otherwise does nothing.
 */
package com.jd.redapp.ui.fragment;

import android.view.View;

class FragmentShoppingCart$40 implements View.OnClickListener {
    final FragmentShoppingCart this$0;

    FragmentShoppingCart$40(FragmentShoppingCart cart) {
        this$0 = cart;
    }

    @Override
    public void onClick(View v) {
        if (this$0.mDelDlg.isShowing()) {
            this$0.mDelDlg.dismiss();
        }
    }
}
