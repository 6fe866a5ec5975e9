/*
 * Empty-state screen that fills the shared null layout with the app-name title, the no-order image
 * and text, and shows a single go button. Tapping it broadcasts the cart go-home event through
 * BCLocaLightweight; the screen does not close itself here.
 */
package com.jd.redapp.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.redapp.R;
import com.jd.redapp.base.BCLocaLightweight;
import com.jd.redapp.base.BaseActivity;

public class ActivityNull extends BaseActivity implements View.OnClickListener {

    private ImageView mImageView;
    private TextView mNullText;
    private Button mGoHome;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_null);
        getNavigationBar().setDisplayOptions(5);
        getNavigationBar().setTitle(R.string.app_name);

        // The empty-state container and the go button are made visible explicitly before the
        // button is wired to onClick.
        findViewById(R.id.layout_null_view).setVisibility(View.VISIBLE);
        ((android.widget.ImageView)findViewById(R.id.layout_null_img)).setImageResource(R.drawable.ic_no_order);
        ((android.widget.TextView)findViewById(R.id.layout_null_txt)).setText(R.string.no_order);
        findViewById(R.id.layout_null_go).setVisibility(View.VISIBLE);
        findViewById(R.id.layout_null_go).setOnClickListener(this);
    }

    /**
     * 网络状态发生变化(重写BaseActivity方法)
     */
    @Override
    public void onNetworkChanged() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_null_go:
                // Only sends the local broadcast; the activity itself stays open.
                BCLocaLightweight.sendCartGoHome(this);
                break;
        }
    }
}
