/*
 * Posted to the UI thread by its enclosing runnable, it only redraws the cart through
 * RefreshLocalCart.
 */
package com.jd.redapp.ui.fragment;

class FragmentShoppingCart$31$1 implements Runnable {
    final FragmentShoppingCart$31 this$1;
    
    FragmentShoppingCart$31$1(final FragmentShoppingCart$31 outer) {
        this.this$1 = outer;
    }
    
    @Override
    public void run() {
        this.this$1.this$0.RefreshLocalCart();
    }
}
