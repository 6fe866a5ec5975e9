// Stand-in for the UnionPay payment plug-in's screen (com.unionpay.upomp.bypay), written for this
// app's older screens. It takes the order ("xml" extra) and ends at once, unpaid.
package com.unionpay.upomp.bypay.activity;

import android.app.Activity;
import android.os.Bundle;

import com.unionpay.upomp.bypay.util.UPOMP;

public class SplashActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UPOMP.setPayResult("<upomp><respCode>9999</respCode><respDesc>unpaid</respDesc></upomp>");
        setResult(RESULT_CANCELED);
        finish();
    }
}
