/*
 * Shows the forgotten-password layout, with no navigation bar setup and an empty network-change
 * handler.
 */
package com.jd.redapp.ui.activity;

import android.os.Bundle;

import com.jd.redapp.R;
import com.jd.redapp.base.BaseActivity;

/**
 * 忘记密码
 */
public class ActivityFindPwd extends BaseActivity{

	@Override
    protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.activity_find_pwd);
    }


	@Override
	public void onNetworkChanged() {
	}
}
