// Stand-in for the UnionPay payment plug-in (com.unionpay.upomp.bypay), written for this app's
// older screens. No payment can be made here: every payment ends unpaid.
package com.unionpay.upomp.bypay.util;

public class UPOMP {
    private static String sPayResult;

    /** Forgets the result of the last payment. */
    public static void init() {
        sPayResult = null;
    }

    /** The reply of the last payment (XML), or null when none has ended. */
    public static String getPayResult() {
        return sPayResult;
    }

    public static void setPayResult(String result) {
        sPayResult = result;
    }
}
