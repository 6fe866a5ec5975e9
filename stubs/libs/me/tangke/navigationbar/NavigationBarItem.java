// Stand-in for the navigation bar library's NavigationBarItem (me.tangke.navigationbar): an id
// and a clickable view showing the item's icon, or its title when it has none.
package me.tangke.navigationbar;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class NavigationBarItem {
    private final int mId;
    private final View mView;

    NavigationBarItem(Context context, int id, CharSequence title, int iconRes) {
        mId = id;
        if (iconRes != 0) {
            ImageView image = new ImageView(context);
            image.setImageResource(iconRes);
            image.setContentDescription(title);
            mView = image;
        } else {
            TextView text = new TextView(context);
            text.setText(title);
            text.setGravity(Gravity.CENTER);
            mView = text;
        }
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        mView.setPadding(padding, 0, padding, 0);
        mView.setClickable(true);
    }

    public int getId() {
        return mId;
    }

    public View getView() {
        return mView;
    }
}
