/*
 * Thin wrappers over InputMethodManager that report, hide or toggle the soft keyboard.
 */
package com.jd.redapp.util;

import android.content.Context;
import android.os.ResultReceiver;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘控制
 * 
 */
public class InputMethodUtils {

    public static boolean isActive(Context context) {
        // No null check here, unlike the other methods, so the context must not be null.
        final InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        return imm.isActive();
    }

    public static void hideImm(final Context context, final View view, final ResultReceiver receiver) {
        // Null context or view returns silently. The view's window token selects which window's
        // keyboard to hide, and the receiver gets the result.
        if (context == null || view == null) return;
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS, receiver);
    }

    public static void toggleImm(final Context context) {
        if (context == null) return;
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Shows the keyboard with no flags when hidden. HIDE_NOT_ALWAYS means a keyboard shown
        // with SHOW_FORCED is not hidden.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
