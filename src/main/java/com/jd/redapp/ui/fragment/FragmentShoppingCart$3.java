/*
 * Rebuilds the adapter's rows from a server cart. It clears the list, then adds a header row for
 * plain skus followed by those skus, then the suit groups and the recommendations. Finally it
 * posts the step that ends loading and notifies the adapter.
 */
package com.jd.redapp.ui.fragment;

import android.os.Looper;

import com.jd.redapp.R;
import com.jd.redapp.entity.CartEntity;
import com.jd.redapp.ui.adapter.CartListAdapter;
import com.jd.redapp.util.CartUtils;

class FragmentShoppingCart$3 implements Runnable {
    final FragmentShoppingCart this$0;
    final CartEntity.CartInfo val$cartInfo;
    
    FragmentShoppingCart$3(final FragmentShoppingCart cart, final CartEntity.CartInfo cartInfo) {
        this.this$0 = cart;
        this.val$cartInfo = cartInfo;
    }
    
    @Override
    public void run() {
        // Off the main thread the same runnable re-posts itself and returns, so the body below
        // only runs on the main looper.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // The adapter data backs the displayed list, so it is rebuilt on the UI thread.
            this.this$0.getActivity().runOnUiThread(this);
            return;
        }
        this.this$0.mAdapter.items().clear();
        if (this.val$cartInfo.skus != null && this.val$cartInfo.skus.size() > 0) {
            final CartListAdapter.CartData data = new CartListAdapter.CartData();
            data.type = 1;
            data.suit = new CartUtils.SuitShow();
            data.suit.suitTitle = this.this$0.getResources().getString(R.string.cart_suit_jd);
            // The plain-sku group uses suitId -1 and a title taken from resources rather than a
            // server suit id.
            data.suit.suitId = -1L;
            this.this$0.mAdapter.addNoNotifyUI(data);
            // setSkusData runs after the header is added, and its return value becomes the
            // header's checked flag.
            data.suit.checked = this.this$0.setSkusData(this.val$cartInfo.skus);
        }
        if (this.val$cartInfo.suits != null && this.val$cartInfo.suits.size() > 0) {
            this.this$0.setSuitData(this.val$cartInfo.suits);
        }
        this.this$0.setRecommendData();
        // This code is already on the UI thread, so runOnUiThread executes the final step
        // immediately.
        this.this$0.getActivity().runOnUiThread(new FragmentShoppingCart$3$1(this));
    }
}
