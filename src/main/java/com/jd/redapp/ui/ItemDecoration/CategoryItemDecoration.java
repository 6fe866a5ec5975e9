/*
 * Draws letter section headers for a RecyclerView of brand entries grouped by first letter.
 * getItemOffsets reserves mHeight pixels above position 0 and above each item whose firstLetter
 * differs from the previous item's, and onDraw fills that space through drawTitle with a grey band
 * and the letter. onDrawOver then paints a translucent sticky header through drawGuide for the
 * first visible item's letter, sliding it upward when the next group's header arrives. The list is
 * indexed by layout position on every pass, so it must stay in the same order as the adapter's
 * items.
 */
package com.jd.redapp.ui.ItemDecoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

import com.jd.redapp.ui.adapter.CategoryBrandRecyclerAdapter;

import java.util.List;

/**
 * 根据字母首字来分隔不同的数据
 */
public class CategoryItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * One Paint is shared by drawTitle and drawGuide, so each drawing step sets the color and size
     * it needs before drawing.
     */
    private Paint mPaint = new Paint();
    /**
     * Reused on each draw to measure the letter's height for vertical centering.
     */
    private Rect mBounds = new Rect();//这个是为了得到这个文子的宽高

    /**
     * Read by index on every layout and draw pass, so index i must be the entity shown at adapter
     * position i.
     */
    private List<CategoryBrandRecyclerAdapter.LetterSortEntity> mItems;

    private int mHeight;//title的高度
    private int mTextSize;
    private int mGap;
    private int mGap_text;

    public CategoryItemDecoration(Context context, List<CategoryBrandRecyclerAdapter.LetterSortEntity> items) {
        super();

        // All four sizes are converted from dp or sp to pixels once; mHeight is both the reserved
        // gap and the height of every drawn band.
        mHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, context.getResources().getDisplayMetrics());
        mTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, context.getResources().getDisplayMetrics());

        mGap = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, context.getResources().getDisplayMetrics());
        mGap_text = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, context.getResources().getDisplayMetrics());

        mItems = items;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);

        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {

            View childView = parent.getChildAt(i);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) childView.getLayoutParams();

            // The layout position is what indexes mItems, so it lines up with getItemOffsets,
            // which uses the same position.
            int position = lp.getViewLayoutPosition();
            // Position 0 has no previous item to compare with, so it always starts a group.
            if (position == 0) {
                drawTitle(c, childView, lp, parent, position);
            } else if (mItems.get(position) != null) {
                // For letters "A", "A", "B" at positions 0 to 2, a title is drawn above 0 and 2
                // only, matching the gaps that getItemOffsets reserved.
                if (!mItems.get(position).firstLetter.equals(mItems.get(position - 1).firstLetter)) {
                    drawTitle(c, childView, lp, parent, position);
                }
            }
        }
    }

    private void drawTitle(Canvas c, View childView, RecyclerView.LayoutParams lp, RecyclerView parent, int position) {
        mPaint.setColor(Color.parseColor("#f1f1f1"));
        // The band runs from mHeight above the child's outer top edge down to that edge, which is
        // exactly the gap from getItemOffsets; its left side is inset by mGap beyond the parent's
        // padding.
        c.drawRect(parent.getPaddingLeft() + mGap, childView.getTop() - lp.topMargin - mHeight,
                parent.getWidth() - parent.getPaddingRight(), childView.getTop() - lp.topMargin, mPaint);

        if (mItems.size() > 0) {
            mPaint.setColor(Color.parseColor("#ff000000"));
            mPaint.setTextSize(mTextSize);
            mPaint.getTextBounds(mItems.get(position).firstLetter, 0, mItems.get(position).firstLetter.length(), mBounds);
            // The baseline sits (mHeight/2 - textHeight/2) above the band's bottom; with mHeight
            // 50 and a 20px letter it is 15px up, so the letter spans 15 to 35px up the band and
            // is centered.
            c.drawText(mItems.get(position).firstLetter, childView.getPaddingLeft() + mGap_text, childView.getTop() - lp.topMargin - (mHeight / 2 - mBounds.height() / 2), mPaint);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();

        if (position == 0) {//第一个View
            // Only the top is offset; items in the same group keep the zero offsets left by super.
            outRect.set(0, mHeight, 0, 0);
        } else {
            if (mItems.get(position) != null) {
                if (!mItems.get(position).firstLetter.equals(mItems.get(position - 1).firstLetter)) {
                    outRect.set(0, mHeight, 0, 0);
                }
            }
        }

    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);

        if (mItems.size() > 0) {
            // This cast requires the RecyclerView to use a LinearLayoutManager.
            int firstVisibleItemPosition = ((LinearLayoutManager) parent.getLayoutManager()).findFirstVisibleItemPosition();
            int firstVisibleItemPosition_next = firstVisibleItemPosition + 1;

            RecyclerView.ViewHolder holder = parent.findViewHolderForLayoutPosition(firstVisibleItemPosition);

            View itemView = holder.itemView;
            int top = holder.itemView.getTop();//当先其实位置

            // The first entry's type picks the mode: with an ad entry at position 0, the sticky
            // header stays hidden while position 0 is the first visible item.
            if (mItems.get(0).type == CategoryBrandRecyclerAdapter.TYPE_NOMAL) {
                if (mItems.size() > firstVisibleItemPosition_next) {
                    if (!mItems.get(firstVisibleItemPosition).firstLetter.equals(mItems.get(firstVisibleItemPosition_next).firstLetter)) {//将要切换Title，所以要移动
                        // If the first visible item ends a group and its bottom edge is above
                        // mHeight, the canvas is shifted up so the sticky header ends at that
                        // edge. With mHeight 50, top -30 and height 60, the bottom is at 30 and
                        // the shift is -20.
                        if ((itemView.getTop() + itemView.getHeight()) < mHeight) {//注意实边的二额外距离
                            c.translate(0, (top + itemView.getHeight() - mHeight));
                        }
                    }
                }
                drawGuide(c, parent);

            } else if (mItems.get(0).type == CategoryBrandRecyclerAdapter.TYPE_AD) {
                if (firstVisibleItemPosition == 0) {//不需要重绘
                    return;
                } else {
                    if (mItems.size() > firstVisibleItemPosition_next) {
                        if (!mItems.get(firstVisibleItemPosition).firstLetter.equals(mItems.get(firstVisibleItemPosition_next).firstLetter)) {//将要切换Title，所以要移动
                            if ((itemView.getTop() + itemView.getHeight()) < mHeight) {//注意实边的二额外距离
                                c.translate(0, (top + itemView.getHeight() - mHeight));
                            }
                        }
                    }
                    drawGuide(c, parent);
                }
            }
        }
    }

    private void drawGuide(Canvas c, RecyclerView parent) {
        mPaint.setColor(Color.parseColor("#f1f1f1"));
        mPaint.setAlpha(150);
        // The band sits at the top padding; the alpha of 150 applies only to this rectangle,
        // because setColor with an opaque color below resets alpha for the text.
        c.drawRect(parent.getPaddingLeft() + mGap, parent.getPaddingTop(), parent.getWidth() - parent.getPaddingRight(), parent.getPaddingTop() + mHeight, mPaint);

        int firstVisibleItemPosition = ((LinearLayoutManager) parent.getLayoutManager()).findFirstVisibleItemPosition();

        if (mItems.size() > 0) {
            String firstLetter = mItems.get(firstVisibleItemPosition).firstLetter;

            RecyclerView.ViewHolder holder = parent.findViewHolderForLayoutPosition(firstVisibleItemPosition);
            View itemView = holder.itemView;

            mPaint.setColor(Color.parseColor("#ff000000"));
            mPaint.setTextSize(mTextSize);
            mPaint.getTextBounds(firstLetter, 0, firstLetter.length(), mBounds);
            // The letter is centered in the sticky band the same way drawTitle centers it, with
            // the band's bottom at paddingTop + mHeight.
            c.drawText(firstLetter, itemView.getPaddingLeft() + mGap_text, parent.getPaddingTop() + mHeight - (mHeight / 2 - mBounds.height() / 2), mPaint);
        }
    }
}
