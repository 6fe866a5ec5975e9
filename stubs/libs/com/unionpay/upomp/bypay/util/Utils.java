// Stand-in for the UnionPay payment plug-in (com.unionpay.upomp.bypay), written for this app's
// older screens: only the members it uses.
package com.unionpay.upomp.bypay.util;

public class Utils {
    private static String sPackageName;

    /** The package of the app that asks for payment. */
    public static void setPackageName(String packageName) {
        sPackageName = packageName;
    }
}
