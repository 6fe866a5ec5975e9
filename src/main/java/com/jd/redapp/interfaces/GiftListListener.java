/*
 * Callback reporting a button click in a gift list row by position.
 */
package com.jd.redapp.interfaces;

public interface GiftListListener {
    public void onButtonClick(int position);
}
