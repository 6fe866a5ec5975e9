/*
 * Shows a full-screen explanation page with the navigation bar hidden; its close button simply
 * finishes the activity.
 */
package com.jd.redapp.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.jd.redapp.R;
import com.jd.redapp.base.BaseActivity;

public class ActivitySignExplanation extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_explanation);
        getNavigationBar().hide();
        findViewById(R.id.activity_sign_explanation_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onNetworkChanged() {

    }
}
