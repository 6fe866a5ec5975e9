// Stand-in for the navigation bar library's NavigationBarActivity (me.tangke.navigationbar): a
// support FragmentActivity whose content is shown below its NavigationBar; item clicks reach
// onNavigationItemClick, and the home item goes back.
package me.tangke.navigationbar;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class NavigationBarActivity extends FragmentActivity {
    private NavigationBar mNavigationBar;
    private LinearLayout mRoot;
    private FrameLayout mContent;

    public NavigationBar getNavigationBar() {
        if (mNavigationBar == null) {
            mNavigationBar = new NavigationBar(this, new NavigationBar.OnNavigationItemClickListener() {
                @Override
                public void onNavigationItemClick(NavigationBarItem item) {
                    NavigationBarActivity.this.onNavigationItemClick(item);
                }
            });
        }
        return mNavigationBar;
    }

    public void onNavigationItemClick(NavigationBarItem item) {
        if (item.getId() == android.R.id.home) {
            onBackPressed();
        }
    }

    private FrameLayout contentFrame() {
        if (mRoot == null) {
            mRoot = new LinearLayout(this);
            mRoot.setOrientation(LinearLayout.VERTICAL);
            mContent = new FrameLayout(this);
            mRoot.addView(getNavigationBar());
            mRoot.addView(mContent, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        }
        mContent.removeAllViews();
        return mContent;
    }

    @Override
    public void setContentView(int layoutResID) {
        getLayoutInflater().inflate(layoutResID, contentFrame(), true);
        super.setContentView(mRoot);
    }

    @Override
    public void setContentView(View view) {
        contentFrame().addView(view);
        super.setContentView(mRoot);
    }
}
