/*
 * Supplies day cells for a calendar grid from CalendarData items. Each cell shows the day text,
 * sets the text's enabled state from enable, and shows a check mark only when checked is true.
 */
package com.jd.redapp.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.redapp.R;

public class CalendarAdapter extends VHAdapter {

    public static class CalendarData {
        public String day;
        public boolean checked;
        public boolean enable;
    }

    public CalendarAdapter(Activity activity) {
        super(activity);
    }

    @Override
    protected View createItemView(int position, ViewGroup parent) {
        // mContext is inherited from VHAdapter.
        return LayoutInflater.from(mContext).inflate(R.layout.item_calendar, parent, false);
    }

    @Override
    protected VH createViewHolder(int position) {
        return new CalendarVH();
    }

    private class CalendarVH extends VH {
        private TextView mDayText;
        private ImageView mCheckView;

        @Override
        public void setupViewItem(View view, int position) {
            mDayText = (TextView) view.findViewById(R.id.item_calendar_day);
            mCheckView = (ImageView) view.findViewById(R.id.item_calendar_check);
        }

        @Override
        public void fillViewItem(Object obj, int position) {
            // obj must be a CalendarData. The two view fields are set in setupViewItem, so that
            // method must have run first.
            CalendarData data = (CalendarData)obj;
            mDayText.setText(data.day);
            mDayText.setEnabled(data.enable);

            if(data.checked) {
                mCheckView.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE keeps the check mark's space, so checked and unchecked cells lay out
                // the same way.
                mCheckView.setVisibility(View.INVISIBLE);
            }
        }
    }
}
