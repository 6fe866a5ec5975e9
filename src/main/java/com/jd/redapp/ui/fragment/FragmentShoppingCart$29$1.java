/*
 * Posted to the UI thread after a one-step quantity change is saved, it redraws the cart through
 * RefreshLocalCart.
 */
package com.jd.redapp.ui.fragment;

class FragmentShoppingCart$29$1 implements Runnable {
    final FragmentShoppingCart$29 this$1;
    
    FragmentShoppingCart$29$1(final FragmentShoppingCart$29 outer) {
        this.this$1 = outer;
    }
    
    @Override
    public void run() {
        this.this$1.this$0.RefreshLocalCart();
    }
}
