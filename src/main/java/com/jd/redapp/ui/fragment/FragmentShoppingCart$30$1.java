/*
 * Posted to the UI thread once the quantity from the dialog is saved, it redraws the cart through
 * RefreshLocalCart.
 */
package com.jd.redapp.ui.fragment;

class FragmentShoppingCart$30$1 implements Runnable {
    final FragmentShoppingCart$30 this$1;
    
    FragmentShoppingCart$30$1(final FragmentShoppingCart$30 outer) {
        this.this$1 = outer;
    }
    
    @Override
    public void run() {
        this.this$1.this$0.RefreshLocalCart();
    }
}
