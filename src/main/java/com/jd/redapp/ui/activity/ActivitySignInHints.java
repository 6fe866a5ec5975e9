/*
 * Shows a hint split across two text views from the "text" intent extra, with the navigation bar
 * hidden and a close button that finishes the activity.
 */
package com.jd.redapp.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jd.redapp.R;
import com.jd.redapp.base.BaseActivity;

public class ActivitySignInHints extends BaseActivity{

    private String mHintText;
    private TextView text_up;
    private TextView text_down;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_hints);
        getNavigationBar().hide();
        text_up = (TextView) findViewById(R.id.text_up);
        text_down = (TextView) findViewById(R.id.text_down);
        findViewById(R.id.hasBeans_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The extra must be present and contain an underscore. For "a_b_c", text_up gets "a", and
        // because of the limit of 2, text_down gets "b_c".
        mHintText = getIntent().getStringExtra("text");
        text_up.setText(mHintText.split("_")[0]);
        text_down.setText(mHintText.split("_", 2)[1]);
    }

    @Override
    public void onNetworkChanged() {

    }

}
