/*
 * Draws one line of text centred in the drawable's bounds with a single TextPaint, and reports the
 * measured text box as its intrinsic size. The text, size, colour, typeface, alpha and
 * colour-filter setters change the stored text or the paint, then call invalidateSelf so the host
 * redraws. getIntrinsicWidth, getIntrinsicHeight and draw each measure the current text into the
 * shared mTextBounds rect, so that rect holds only the most recent measurement.
 */
package com.jd.redapp.ui.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;

/**
 * 继承自Drawable，文字Drawable
 */
public class TextDrawable extends Drawable {

    private TextPaint mPaint;
    private float mTextSize;
    private int mTextColor;
    /**
     * Reused rect that measuring and drawing write into, so no Rect is created per call; its
     * contents are overwritten on every measurement.
     */
    private Rect mTextBounds = new Rect();
    private CharSequence mCharSequence;

    public TextDrawable(float textSize, int textColor) {
        mPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        // With CENTER alignment, the x passed to drawText is the horizontal middle of the text, so
        // draw can pass bounds.centerX() as it is.
        mPaint.setTextAlign(Paint.Align.CENTER);
        setTextSize(textSize);
        setTextColor(textColor);
    }

    public void setTextSize(float textSize) {
        this.mTextSize = textSize;
        mPaint.setTextSize(mTextSize);
        invalidateSelf();
    }

    public void setTextColor(int textColor) {
        this.mTextColor = textColor;
        mPaint.setColor(mTextColor);
        invalidateSelf();
    }

    public void setText(CharSequence text) {
        this.mCharSequence = text;
        invalidateSelf();
    }

    @Override
    public int getIntrinsicWidth() {
        int width = 0;
        // Null or empty text reports 0 without measuring.
        if (!TextUtils.isEmpty(mCharSequence)) {
            mPaint.getTextBounds(mCharSequence.toString(), 0, mCharSequence.length(), mTextBounds);
            width = mTextBounds.width();
        }
        return width;
    }

    @Override
    public int getIntrinsicHeight() {
        int height = 0;
        if (!TextUtils.isEmpty(mCharSequence)) {
            mPaint.getTextBounds(mCharSequence.toString(), 0, mCharSequence.length(), mTextBounds);
            height = mTextBounds.height();
        }
        return height;
    }

    @Override
    public void draw(Canvas canvas) {
        // Null or empty text, or a hidden drawable, draws nothing.
        if (TextUtils.isEmpty(mCharSequence) || !isVisible()) {
            return;
        }
        final Rect bounds = getBounds();
        final Rect textBounds = mTextBounds;
        mPaint.getTextBounds(mCharSequence.toString(), 0, mCharSequence.length(), textBounds);
        final float x = bounds.centerX();
        // y is the baseline, set half the measured text height below the vertical centre. For
        // example, a centreY of 50 and a text height of 21 give round(10.5) = 11, so the baseline
        // is at 61.
        final float y = bounds.centerY()+Math.round(textBounds.height()*1f/2);
        canvas.drawText(mCharSequence.toString(), x, y, mPaint);
    }

    @Override
    public int getOpacity() {
        // UNKNOWN makes no claim about whether the drawn pixels are opaque or translucent.
        return PixelFormat.UNKNOWN;
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        mPaint.setColorFilter(cf);
        invalidateSelf();
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        invalidateSelf();
    }

    public void setBold(boolean isBold) {
        Typeface tf = isBold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT;
        mPaint.setTypeface(tf);
        invalidateSelf();
    }
}
