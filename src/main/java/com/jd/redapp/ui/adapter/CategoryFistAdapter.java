/*
 * Shows a column of first-level category names and highlights one of them as the current choice.
 * The highlighted position is held in the adapter itself. Each time a row is filled, the code
 * compares its position with that index and styles the row to match. setSelIndex changes the index
 * and redraws every row, so the old highlight is cleared and the new one appears.
 */
package com.jd.redapp.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jd.redapp.R;
import com.jd.redapp.entity.TypeListEntity;

public class CategoryFistAdapter extends VHAdapter {

    /**
     * Position of the highlighted row. It starts at 0, so the first row shows as selected before
     * setSelIndex is ever called. There is no bounds check, so an index outside the list leaves
     * every row unselected.
     */
    private int mSelIndex = 0;

    public CategoryFistAdapter(Activity context) {
        super(context);
    }

    @Override
    protected View createItemView(int position, ViewGroup container) {
        return LayoutInflater.from(mContext).inflate(R.layout.item_category_first, container, false);
    }

    @Override
    protected VH createViewHolder(int type) {
        return new CategoryFirstVH();
    }

    private class CategoryFirstVH extends VH {

        private TextView   mCategoryFirst;
        private View       mLine;
        private View       mRedLine;
        private View       mRightLine;

        @Override
        public void setupViewItem( View view, int position) {
            mLine = view;
            mRedLine = view.findViewById(R.id.item_first_red_line);
            mCategoryFirst = (TextView) view.findViewById(R.id.item_first_txt);
            mRightLine=(View)view.findViewById(R.id.item_first_right_line);
        }

        @Override
        public void fillViewItem(Object data, int position) {
            TypeListEntity.TypeItem item = (TypeListEntity.TypeItem) data;
            mCategoryFirst.setText(item.typeName);
            // The selected row gets a white background, selected text, the red marker and no right
            // divider. Every other row gets the reverse. Both branches set all four properties, so
            // a reused row never keeps an earlier highlight.
            if (position == mSelIndex) {
                mLine.setBackgroundResource(R.color.white);
                mCategoryFirst.setSelected(true);
                mRedLine.setVisibility(View.VISIBLE);
                mRightLine.setVisibility(View.GONE);
            } else {
                mCategoryFirst.setSelected(false);
                mLine.setBackgroundResource(R.color.bg_list_common);
                mRedLine.setVisibility(View.GONE);
                mRightLine.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Every row is redrawn, not just the new one, because the row that was selected before also
     * has to lose its highlight.
     */
    public void setSelIndex(int index) {
        this.mSelIndex = index;
        notifyDataSetChanged();
    }
}
