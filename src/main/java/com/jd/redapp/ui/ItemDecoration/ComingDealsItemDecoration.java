/*
 * Draws a translucent sticky header at the top of a deals list that shows the desc of the group
 * holding the first visible item, where a group begins at a TYPE_DESC entry. Nothing is drawn
 * while the list is empty or position 0 is the first visible item. Header positions found during
 * scrolling are kept in mSparseArray and the last chosen text in mStr, and both carry over between
 * frames.
 */
package com.jd.redapp.ui.ItemDecoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.util.TypedValue;

import com.jd.redapp.ui.adapter.ComingDealsAdapter;

import java.util.List;

/**
 * 每日精选中的即将开始的商品,根据时间分组
 */
public class ComingDealsItemDecoration extends RecyclerView.ItemDecoration {

    private Paint mPaint = new Paint();
    private Rect mBounds = new Rect();//这个是为了得到这个文子的宽高

    /**
     * Holds the text chosen on an earlier frame, so it is drawn again when no header is found on
     * this one.
     */
    private String mStr = "";
    /**
     * Maps header positions to their desc; keys stay sorted ascending, which the loops below
     * depend on.
     */
    private SparseArray<String> mSparseArray = new SparseArray<>();

    private List<ComingDealsAdapter.DealsData> mItems;

    private int mHeight;//title的高度
    private int mTextSize;
    private int mGap;

    public ComingDealsItemDecoration(Context context, List<ComingDealsAdapter.DealsData> items) {
        super();

        mHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, context.getResources().getDisplayMetrics());
        mTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, context.getResources().getDisplayMetrics());
        mGap = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics());

        mItems = items;
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);

        // This cast requires the RecyclerView to use a LinearLayoutManager.
        int firstVisibleItemPosition = ((LinearLayoutManager) parent.getLayoutManager()).findFirstVisibleItemPosition();
        if (mItems == null || mItems.size() <= 0 || firstVisibleItemPosition == 0)
            return;

        mPaint.setColor(Color.parseColor("#e0ffffff"));
        // setAlpha overrides the alpha of the parsed color, so the band is drawn at 170 of 255.
        mPaint.setAlpha(170);
        c.drawRect(parent.getPaddingLeft(), parent.getPaddingTop(), parent.getWidth() - parent.getPaddingRight(), parent.getPaddingTop() + mHeight, mPaint);

        // The nearest TYPE_DESC entry at or above the top is recorded with its desc, keyed by position.
        for (int p = firstVisibleItemPosition; p >= 0; p--) {
            if (mItems.get(p).type == ComingDealsAdapter.TYPE_DESC) {
                mSparseArray.put(p, mItems.get(p).desc);
                break;
            }
        }

        // After scrolling back up, the first header key below the first visible item is dropped;
        // with keys {3, 10} and first visible 7, key 10 goes. The loop stops after one removal.
        for (int i = 0; i < mSparseArray.size(); i++) {
            if (firstVisibleItemPosition < mSparseArray.keyAt(i)) {
                mSparseArray.removeAt(i);
                break;
            }
        }

        int index = -1;
        // The largest remaining key is the header that governs the top; with keys {3} and first
        // visible 7, the text at position 3 is chosen.
        for (int i = 0; i < mSparseArray.size(); i++) {
            int indextemp = mSparseArray.keyAt(i);
            if (indextemp > index) {
                index = indextemp;
            }
        }

        if (index > -1) {
            mStr = mSparseArray.get(index);
        }

        mPaint.setTextSize(mTextSize);
        mPaint.setColor(Color.BLACK);
        if (mStr != null) {
            mPaint.getTextBounds(mStr, 0, mStr.length(), mBounds);
            // The baseline sits (mHeight/2 - textHeight/2) above the band's bottom, which centers
            // the text vertically.
            c.drawText(mStr, parent.getPaddingLeft() + mGap, parent.getPaddingTop() + mHeight - (mHeight / 2 - mBounds.height() / 2), mPaint);
        }
    }
}
