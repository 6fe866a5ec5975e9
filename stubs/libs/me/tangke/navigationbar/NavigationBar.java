// Stand-in for the navigation bar library's NavigationBar (me.tangke.navigationbar), written for
// this app: a small bar view shown above the content with a home item, the primary items, the
// title (or a custom view) and the secondary items. Only the members the app calls.
package me.tangke.navigationbar;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class NavigationBar extends LinearLayout {

    /** Display option bits given to setDisplayOptions. */
    private static final int SHOW_HOME = 1, SHOW_CUSTOM = 2, SHOW_TITLE = 4;

    interface OnNavigationItemClickListener {
        void onNavigationItemClick(NavigationBarItem item);
    }

    private final OnNavigationItemClickListener mListener;
    private final NavigationBarItem mHomeItem;
    private final NavigationBarItemGroup mPrimary, mSecondary;
    private final TextView mTitle;
    private final FrameLayout mCustom;
    private int mOptions = SHOW_TITLE;

    NavigationBar(Context context, OnNavigationItemClickListener listener) {
        super(context);
        mListener = listener;
        setGravity(Gravity.CENTER_VERTICAL);
        setMinimumHeight((int) (48 * getResources().getDisplayMetrics().density));
        mHomeItem = newNavigationBarItem(android.R.id.home, "\u2190", 0, 0);
        mPrimary = new NavigationBarItemGroup(context);
        mSecondary = new NavigationBarItemGroup(context);
        mTitle = new TextView(context);
        mTitle.setSingleLine();
        mCustom = new FrameLayout(context);
        addView(mHomeItem.getView());
        addView(mPrimary);
        addView(mTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(mCustom, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(mSecondary);
        applyDisplayOptions();
    }

    public void setDisplayOptions(int options) {
        mOptions = options;
        applyDisplayOptions();
    }

    private void applyDisplayOptions() {
        // A custom view, where one is set and shown, takes the title's place.
        boolean custom = (mOptions & SHOW_CUSTOM) != 0 && mCustom.getChildCount() > 0;
        mHomeItem.getView().setVisibility((mOptions & SHOW_HOME) != 0 ? VISIBLE : GONE);
        mCustom.setVisibility(custom ? VISIBLE : GONE);
        mTitle.setVisibility(!custom && (mOptions & (SHOW_TITLE | SHOW_CUSTOM)) != 0 ? VISIBLE : GONE);
    }

    public void setTitle(CharSequence title) {
        mTitle.setText(title);
    }

    public void setTitle(int titleRes) {
        mTitle.setText(titleRes);
    }

    public void setCustomView(int layoutRes) {
        mCustom.removeAllViews();
        LayoutInflater.from(getContext()).inflate(layoutRes, mCustom, true);
        applyDisplayOptions();
    }

    public void hide() {
        setVisibility(GONE);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public NavigationBarItemGroup getPrimaryNavigationBarItemGroup() {
        return mPrimary;
    }

    public NavigationBarItemGroup getSecondaryNavigationBarItemGroup() {
        return mSecondary;
    }

    public NavigationBarItem newNavigationBarItem(int id, int titleRes, int iconRes, int options) {
        return newNavigationBarItem(id, titleRes == 0 ? null : getResources().getText(titleRes), iconRes, options);
    }

    public NavigationBarItem newNavigationBarItem(int id, CharSequence title, int iconRes, int options) {
        final NavigationBarItem item = new NavigationBarItem(getContext(), id, title, iconRes);
        item.getView().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onNavigationItemClick(item);
            }
        });
        return item;
    }
}
