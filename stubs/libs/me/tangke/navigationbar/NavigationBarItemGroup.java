// Stand-in for the item group of the navigation bar library (me.tangke.navigationbar): a row of
// NavigationBarItem views in the bar.
package me.tangke.navigationbar;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;

public class NavigationBarItemGroup extends LinearLayout {

    NavigationBarItemGroup(Context context) {
        super(context);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public void addNavigationBarItem(NavigationBarItem item) {
        addView(item.getView(), new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }
}
