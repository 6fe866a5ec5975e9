/*
 * Horizontal slider: tab is the pixel width of one progress step, (view width - thumb width) /
 * max, and offset is the thumb's left edge in pixels. setProgress turns a step count into offset,
 * while touches turn a finger position into offset and calculateProgress turns offset back into a
 * clamped step and notifies the listener. Because tab needs the laid-out width, initTab recomputes
 * it from setMaxProgress, on a touch that finds it not positive, and on a draw that finds offset 0
 * with non-zero progress. onDraw paints the track, the filled part up to offset and the thumb from
 * these fields.
 */
package com.jd.redapp.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.jd.redapp.R;

/**
 * Simple progress widget for red app
 */
public class ScrollBar extends View {

	final String tag = "ScrollBar";

	private Rect bgBound = null, drawableBound = null, thumbBound = null;

	private Drawable mBg, mDrawable, mThumb;

	private int mThumbWidth, mThumbHeight;

	/**
	 * Drag threshold in pixels; initTab lowers it to tab when one step is narrower than 10.
	 */
	private float minOffset = 10;

	private int mProgress = 1;// current progress

	private int maxProgress = 100;// max progress

	private float tab = 0;// tab for progress move

	/**
	 * Set once a move passes minOffset; later moves then follow the finger without the threshold
	 * until ACTION_UP.
	 */
	private boolean isMove;

	private float offset = 0;// thumb position

	private float lastXY = 0;// last touch position

	private int strokeWidth = 20;

	private Paint textPaint;

	private OnProgressChangedListener mListener;

	private PaintFlagsDrawFilter pfd;

	public interface OnProgressChangedListener {

		public void OnProgressChanged(int max, int current);

	}

	public void setProgress(int level) {
		mProgress = level;
		// Before layout tab is 0, so offset stays 0 until onDraw calls initTab, which repeats this
		// multiplication.
		offset = tab * mProgress;
		invalidate();
	}

	public int getProgress() {
		return mProgress;
	}

	public void setMaxProgress(int max) {
		maxProgress = max;
		initTab();
		invalidate();
	}

	public OnProgressChangedListener getOnProgressChangedListener() {
		return mListener;
	}

	public void setOnProgressChangedListener(OnProgressChangedListener l) {
		mListener = l;
	}

	private void initTab() {
		if (maxProgress >= 1) {
			// E.g. width 300, thumb 40 and max 100 give tab 2.6, so progress 50 puts the thumb's
			// left edge at 130; a max below 1 makes the whole width a single step.
			tab = (getWidth() - mThumb.getIntrinsicWidth()) / (float) maxProgress;
		} else {
			tab = getWidth();
		}
		minOffset = tab < 10 ? tab : 10;
		offset = tab * mProgress;
	}

	public int getMax() {
		return maxProgress;
	}

	private void init(Context context) {
		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
		textPaint.setColor(getResources().getColor(android.R.color.black));
		textPaint.setTextSize(18);
		textPaint.setStrokeWidth(1.5f);
		mBg = getResources().getDrawable(R.drawable.progress);
		mDrawable = getResources().getDrawable(R.drawable.progress_current);
		mThumb = getResources().getDrawable(R.drawable.thumb);
		pfd = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		mThumbWidth = mThumb.getIntrinsicWidth();
		mThumbHeight = mThumb.getIntrinsicHeight();
	}

	public ScrollBar(Context context) {
		super(context);
		init(context);
	}

	public ScrollBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ScrollBar(Context context, AttributeSet ats, int defaultStyle) {
		super(context, ats, defaultStyle);
		init(context);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean rst = true;
		// The width is only known after layout, so a touch before any draw can still find tab at
		// 0.
		if (tab <= 0) {
			initTab();
		}
		// Events outside the view's width go to View; inside it, the event is always consumed.
		if (event.getX() < 0 || event.getX() > getWidth()) {
			rst = super.onTouchEvent(event);
		} else {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				lastXY = event.getX();
				break;
			case MotionEvent.ACTION_MOVE:
				if (isMove || (Math.abs((event.getX() - lastXY)) > minOffset)) {
					isMove = true;
					// Centres the thumb under the finger; calculateProgress then clamps the
					// result.
					offset = event.getX() - mThumb.getIntrinsicWidth() / 2;
					calculateProgress();
				}
				break;
			case MotionEvent.ACTION_UP:
				isMove = false;
				// Snaps to the nearest step with the thumb centred: with tab 2.6, thumb 40 and x 100,
				// (100-20+1.3)/2.6 truncates to 31, giving offset 80.6. A tap without a drag also
				// sets progress.
				offset = (int) ((event.getX() - mThumb.getIntrinsicWidth() / 2 + tab / 2) / tab) * tab;
				calculateProgress();
				break;
			}
		}
		return rst;
	}

	private void calculateProgress() {
		int max = getWidth() - mThumb.getIntrinsicWidth();
		if (offset < 0) {
			offset = 0;
		}
		if (offset > max) {
			offset = max;
		}
		float tmp = offset / tab;
		// Truncation normally gives the step; this branch lets progress reach max only when it
		// already stands at max-1 and the position passes that step. The listener hears every
		// call, even when progress is unchanged.
		if ((tmp > maxProgress - 1) && (mProgress == maxProgress - 1)) {
			mProgress = maxProgress;
		} else {
			mProgress = (int) tmp;
		}
		invalidate();
		if (mListener != null) {
			mListener.OnProgressChanged(maxProgress, mProgress);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int measuredWidth = measureWidth(widthMeasureSpec);
		int measuredHeight = measureHeight(heightMeasureSpec);
		setMeasuredDimension(measuredWidth, measuredHeight);
	}

	private int measureHeight(int measureSpec) {
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);
		// Without an exact size the view asks for the thumb height plus 20, and measureWidth asks
		// for 300; AT_MOST limits are not applied.
		int result = mThumbHeight + 20;
		if (specMode == MeasureSpec.EXACTLY) {
			result = specSize;
		}
		return result;
	}

	private int measureWidth(int measureSpec) {
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);
		int result = 300;
		if (specMode == MeasureSpec.EXACTLY) {
			result = specSize;
		}
		return result;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.save();
		canvas.setDrawFilter(pfd);
		// Catches a progress set before layout, while tab was still 0.
		if ((offset <= 0) && (mProgress != 0)) {
			initTab();
		}
		if (bgBound == null) {
			bgBound = new Rect(0, 0, 0, 0);
			drawableBound = new Rect(0, 0, 0, 0);
			thumbBound = new Rect(0, 0, 0, 0);
		}
		// Shrinks the thumb to fit a view smaller than its drawable; the clamped sizes are kept
		// for later draws.
		mThumbWidth = mThumbWidth > getWidth() ? getWidth() : mThumbWidth;
		mThumbHeight = mThumbHeight > getHeight() ? getHeight() : mThumbHeight;
		// The track is a 20-px band centred vertically from x 10 to width-20, and the filled part
		// ends 5 px past the thumb's left edge.
		drawableBound.left = bgBound.left = 10;
		drawableBound.top = bgBound.top = (getHeight() - strokeWidth) / 2;
		drawableBound.bottom = bgBound.bottom = (getHeight() + strokeWidth) / 2;
		bgBound.right = getWidth() - 20;
		drawableBound.right = (int) offset + 5;
		thumbBound.top = (getHeight() - mThumbHeight) / 2;
		thumbBound.bottom = (getHeight() + mThumbHeight) / 2;
		thumbBound.left = (int) offset;
		thumbBound.right = thumbBound.left + mThumbWidth;
		mBg.setBounds(bgBound);
		mDrawable.setBounds(drawableBound);
		mThumb.setBounds(thumbBound);
		mBg.draw(canvas);
		// At progress 0 only the empty track and the thumb are drawn.
		if (mProgress > 0) {
			mDrawable.draw(canvas);
		}
		mThumb.draw(canvas);
		canvas.restore();
	}

}
