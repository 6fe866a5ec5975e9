/*
 * Confirms the deletion of one cart row: it closes mDelDlg if the dialog is showing, then deletes
 * val$data through CartItemDel when AppSession reports a login, or through DelLocalItem otherwise.
 */
package com.jd.redapp.ui.fragment;

import android.view.View;

import com.jd.redapp.AppSession;
import com.jd.redapp.ui.adapter.CartListAdapter;

class FragmentShoppingCart$41 implements View.OnClickListener {
    final FragmentShoppingCart this$0;
    final CartListAdapter.CartData val$data;

    FragmentShoppingCart$41(FragmentShoppingCart this$0, CartListAdapter.CartData cartData) {
        this.this$0 = this$0;
        this.val$data = cartData;
    }

    @Override
    public void onClick(View v) {
        // The dialog is closed before either delete call starts.
        if (this.this$0.mDelDlg.isShowing()) {
            this.this$0.mDelDlg.dismiss();
        }
        // logged-in users delete on the server, others from the local cart
        if (AppSession.getInstance().isLogin()) {
            this.this$0.CartItemDel(this.val$data);
        } else {
            this.this$0.DelLocalItem(this.val$data);
        }
    }
}
