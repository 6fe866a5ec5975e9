/*
 * Draws the 27 characters of LETTERS evenly down the view and turns a touch's height into one of
 * them. Each move that lands on a new row stores its index, shows the letter in the indicator view
 * if one was set, and tells the listener. Lifting or cancelling the touch clears the choice and
 * hides the indicator.
 */
package com.jd.redapp.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * Vertical bar of the letters A-Z and #. Touching or sliding over it reports the letter under the
 * finger and shows it in the indicator view until the finger lifts.
 */
public class LetterNavBarView extends View {

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String letter);
    }

    private static final String LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#";

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnTouchingLetterChangedListener mListener;
    private TextView mIndicator;
    /**
     * -1 means no letter is chosen, so the first touch of a gesture always reports.
     */
    private int mChoose = -1;

    public LetterNavBarView(Context context) {
        this(context, null);
    }

    public LetterNavBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.GRAY);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setNavIndicator(TextView indicator) {
        mIndicator = indicator;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = (float) getHeight() / LETTERS.length();
        // Text is 80% of the smaller of row height and width, so letters stay inside their row on
        // a narrow bar.
        mPaint.setTextSize(Math.min(h, getWidth()) * 0.8f);
        for (int i = 0; i < LETTERS.length(); i++) {
            // The baseline sits a fifth of a row above the row's bottom; in a 540 px view each row
            // is 20 px and letter i is drawn at y = 20(i+1) − 4.
            canvas.drawText(LETTERS.substring(i, i + 1), getWidth() / 2f, h * (i + 1) - h * 0.2f, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            mChoose = -1;
            if (mIndicator != null) {
                mIndicator.setVisibility(View.GONE);
            }
            return true;
        }
        // Height fraction times 27: in a 540 px view a touch at y = 100 gives 5, the letter F.
        // Touches above or below the view fall out of range and are ignored, yet still consumed.
        int index = (int) (event.getY() / getHeight() * LETTERS.length());
        // Only a change of row is reported, so sliding within one letter does not call the
        // listener again.
        if (index != mChoose && index >= 0 && index < LETTERS.length()) {
            mChoose = index;
            String letter = LETTERS.substring(index, index + 1);
            if (mIndicator != null) {
                mIndicator.setText(letter);
                mIndicator.setVisibility(View.VISIBLE);
            }
            if (mListener != null) {
                mListener.onTouchingLetterChanged(letter);
            }
        }
        return true;
    }
}
