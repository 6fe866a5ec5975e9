/*
 * Draws, inside a FrameLayout, a translucent ring and a filled disc centered in the view, plus an
 * optional caption band across its lower part. The constructor turns fixed dp sizes into pixels:
 * radius 55, stroke 3 and padding 5. It also sets the band width to half the screen width.
 * onMeasure grows the view to fit the circle and the band, and onSizeChanged stores the size that
 * onDraw centers on. setText and setTextSize measure the text before they redraw.
 */
package com.jd.redapp.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Xfermode;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;

import com.jd.redapp.util.TelephoneUtils;

public class ActCenterLayout extends FrameLayout {

    private Paint mStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mTextBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Clears the pixels under the caption band before the band is painted. The software layer set
     * in the constructor gives the view its own bitmap, so the clear affects only this view's
     * pixels.
     */
    private Xfermode mClearMode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);

    private CharSequence mText;

    private float mTextWidth;
    /**
     * Line height from the font metrics (bottom minus top) plus top and bottom padding; onDraw
     * uses it as the band height.
     */
    private float mTextHeight;
    private Rect mTextBounds = new Rect();

    private int mHeight;
    private int mWidth;

    //外圆半径
    private int mRadius;

    //文字上下左右的margin值
    private int mTextPaddingBottom;
    private int mTextPaddingRight;
    private int mTextPaddingTop;
    private int mTextPaddingLeft;

    //文字背景宽度
    private int mTextBgWidth;

    //外圆描边宽度
    private float mStrokeWidth;

    public ActCenterLayout(Context context) {
        this(context, null);
    }

    public ActCenterLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ActCenterLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // FrameLayout skips onDraw by default, so without this the circle and band would never be
        // drawn.
        setWillNotDraw(false);

        DisplayMetrics dm = context.getResources().getDisplayMetrics();

        mRadius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 55, dm);
        mTextPaddingBottom = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, dm);
        // The paddings must be set before setTextSize runs below, because mTextHeight adds them.
        mTextPaddingLeft = mTextPaddingRight = mTextPaddingTop = mTextPaddingBottom;

        // The band starts at the left edge and spans half the screen width, e.g. 540 px on a 1080
        // px wide screen.
        mTextBgWidth = (int) (TelephoneUtils.getScreenWidth(context) * 0.5);

        mStrokePaint.setColor(Color.parseColor("#99000000"));
        mStrokePaint.setStyle(Paint.Style.STROKE);
        mStrokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, dm);
        mStrokePaint.setStrokeWidth(mStrokeWidth);

        mCirclePaint.setStyle(Paint.Style.FILL);
        mCirclePaint.setColor(Color.parseColor("#99000000"));

        mTextPaint.setTextAlign(Paint.Align.CENTER);
        setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, dm));
        setColor(Color.WHITE);

        mTextBackgroundPaint.setColor(Color.parseColor("#99000000"));

        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Width is the largest of the measured width, the band width and the circle diameter plus
        // stroke. Height is the larger of the measured height and the diameter plus stroke. At
        // density 3 that is 165 * 2 + 9 = 339 px.
        setMeasuredDimension(
                Math.max(getMeasuredWidth(), Math.max(mTextBgWidth, (int) (mRadius * 2 + mStrokeWidth))),
                Math.max((int) (mRadius * 2 + mStrokeWidth), getMeasuredHeight()));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int centerX = mWidth / 2;
        int centerY = mHeight / 2;

        canvas.save();
        // A stroke is centered on its path, so a radius of mRadius minus half the stroke keeps the
        // ring's outer edge at mRadius.
        canvas.drawCircle(centerX, centerY, mRadius - mStrokeWidth / 2, mStrokePaint);
        // The ring's inner edge is at mRadius minus one stroke and the disc ends one stroke
        // further in, leaving a gap one stroke wide.
        canvas.drawCircle(centerX, centerY, mRadius - 2 * mStrokeWidth, mCirclePaint);
        canvas.restore();

        CharSequence text = mText;
        if (text != null) {
            // The band's top sits at 60% of the height and its bottom is clipped to the view's
            // bottom, e.g. a height of 339 gives a top of 203.
            int top = Math.round(mHeight * 0.6F);
            mTextBounds.set(0, top, mTextBgWidth, (int) Math.min(top + mTextHeight, mHeight));
            // The circle is cleared under the band first so that the translucent band color is not
            // stacked on the circle's own translucent color.
            mTextBackgroundPaint.setXfermode(mClearMode);
            canvas.drawRect(mTextBounds, mTextBackgroundPaint);
            mTextBackgroundPaint.setXfermode(null);
            canvas.drawRect(mTextBounds, mTextBackgroundPaint);
            canvas.drawText(text, 0, text.length(),
                    mTextBounds.centerX(),
                    computeTextBaselineByCenterY(mTextPaint, mTextBounds.centerY()),
                    mTextPaint);
        }
    }

    public void setText(CharSequence text) {
        mText = text;
        mTextWidth = mText == null ? 0 : mTextPaint.measureText(mText, 0, mText.length()) + mTextPaddingLeft + mTextPaddingRight;
        invalidate();
        requestLayout();
    }

    public void setColor(int color) {
        mTextPaint.setColor(color);
        invalidate();
    }

    public void setTextSize(float sizePx) {
        mTextPaint.setTextSize(sizePx);
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        mTextHeight = fm.bottom - fm.top + mTextPaddingTop + mTextPaddingBottom;
        requestLayout();
        invalidate();
    }

    private float computeTextBaselineByCenterY(Paint paint, float cy) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Places the baseline so the font's top-to-bottom box is centered on cy. E.g. with top
        // -20, bottom 5 and cy 100, this gives 100 + 12.5 - 5 = 107.5.
        return cy + (fm.bottom - fm.top) / 2 - fm.bottom;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // onDraw reads these stored sizes for centering instead of calling getWidth and getHeight.
        mWidth = w;
        mHeight = h;
    }

}
