/*
 * Auto-rotating image banner: beans added with addImage are kept by insertion position, start
 * shows the current one and schedules the lunbo runnable, and each run of next advances the index,
 * wrapping to 0, swaps in the new bitmap with the slide animations set in init and reschedules
 * itself after 3000 ms. Each change is reported to the listener through a posted runnable.
 * dispatchDraw paints either a row of dots or an "n/count" label over the images. clear, which
 * also runs on detach, cancels the rotation, recycles the bitmaps and resets the state so the
 * banner can be filled again.
 */
package com.jd.redapp.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

import com.jd.redapp.BaseApplication;
import com.jd.redapp.R;
import com.jd.redapp.bean.LunBoBean;

public class MyImageSwitcher extends ImageSwitcher implements ViewSwitcher.ViewFactory {

	public static interface OnItemChangeListener {

		public void onItemChanged(int current, int count);

	}

	private static final int DOT_WIDTH = 18;

	private static final int DOT_GAP = 8;

	private static final int DOT_TAB = DOT_WIDTH + DOT_GAP;

	private static final int DOT_MARGIN_RIGHT = 30;

	private static final int DOT_MARGIN_BOTTOM = 12;

	/**
	 * Keyed by insertion position 0..count-1, so index doubles as the key, and clear walks the
	 * same keys.
	 */
	private SparseArray<LunBoBean> bitmaps = new SparseArray<LunBoBean>();

	private OnItemChangeListener mListener;

	private int index = 0;

	private int count = 0;

	/**
	 * Set by start and reset by clear; next does nothing unless it is set, so a lunbo run still
	 * pending after clear has no effect.
	 */
	volatile boolean started;

	private Drawable banner_nor;

	private Drawable banner_sel;

	private Runnable lunbo = new Runnable() {
		@Override
		public void run() {
			next();
		}
	};

	private Paint paint = new Paint();

	private boolean drawIndicator = true;// false is number

	/**
	 * Pixel text sizes for the number indicator, larger for the current position and smaller for
	 * the total; e.g. density 2 gives 40 and 30.
	 */
	private float large = BaseApplication.dm.density * 20;

	private float small = BaseApplication.dm.density * 15;

	public MyImageSwitcher(Context context) {
		super(context);
		init();
	}

	public MyImageSwitcher(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setFactory(this);
		setInAnimation(getContext(), R.anim.slide_in_right);
		setOutAnimation(getContext(), R.anim.slide_out_left);
		paint.setAntiAlias(true);
		banner_nor = getResources().getDrawable(R.drawable.ic_banner_normal);
		banner_sel = getResources().getDrawable(R.drawable.ic_banner_selected);
	}

	public synchronized void addImage(LunBoBean bean) {
		// Keying by count appends after the last entry, and count is then re-read from the size,
		// so each call grows it by one.
		bitmaps.put(count, bean);
		count = bitmaps.size();
	}

	public LunBoBean getCurrentItem() {
		return ((index >= 0) && (index < bitmaps.size())) ? bitmaps.get(index) : null;
	}

	public synchronized void start() {
		if (!started) {
			started = true;
			// Expects a bean at the current index, so at least one image must have been added
			// first; the first switch comes 3000 ms later.
			BitmapDrawable d = new BitmapDrawable(getResources(), bitmaps.get(index).getBitmap());
			setImageDrawable(d);
			postDelayed(lunbo, 3000);
			notifyItemChange();
		}
	}

	private void notifyItemChange() {
		if (mListener != null) {
			// The posted callback runs on the view's thread and reads index and count when it
			// runs, not when it was posted.
			post(new Runnable() {
				@Override
				public void run() {
					mListener.onItemChanged(index, count);
				}
			});
		}
	}

	private synchronized void next() {
		// With a single image the rotation stops here, because nothing posts lunbo again.
		if (started && count > 1) {
			index++;
			if (index >= count) {
				index = 0;
			}
			BitmapDrawable d = new BitmapDrawable(getResources(), bitmaps.get(index).getBitmap());
			setImageDrawable(d);
			// Removing first leaves only one pending run, so the 3000 ms period restarts from this
			// switch.
			removeCallbacks(lunbo);
			postDelayed(lunbo, 3000);
			notifyItemChange();
		}
	}

	@Override
	public ImageView makeView() {
		ImageView tmp = new ImageView(getContext());
		tmp.setScaleType(ImageView.ScaleType.FIT_XY);
		tmp.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		return tmp;
	}

	public void showItemIndicator(boolean show) {
		drawIndicator = show;
	}

	public void setOnItemChangeListener(OnItemChangeListener l) {
		mListener = l;
	}

	/**
	 * Recycles every bitmap held, so any bean handed out earlier is left with an unusable bitmap.
	 * The switcher is left empty and stopped, so it can be filled and started again.
	 */
	public void clear() {
		// Cancelled first so that no pending switch runs once the bitmaps are gone.
		removeCallbacks(lunbo);
		count = bitmaps.size();
		for (int i = 0; i < count; i++) {
			LunBoBean bean = bitmaps.get(i);
			if (bean != null) {
				Bitmap tmp = bitmaps.get(i).getBitmap();
				if (tmp != null && !tmp.isRecycled()) {
					tmp.recycle();
				}
			}
		}
		bitmaps.clear();
		count = 0;
		index = 0;
		started = false;
	}

	@Override
	public void onDetachedFromWindow() {
		clear();
		super.onDetachedFromWindow();
	}

	@Override
	public void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		canvas.save();
		int h = getHeight();
		int w = getWidth();
		if (drawIndicator) {// dot
			// Right-aligns the dot row: w 720 and count 3 give left 720-30-54-16 = 620, so dots
			// start at 620, 646 and 672 and the last ends at 690, 30 px from the edge.
			int left = w - DOT_MARGIN_RIGHT - (count * DOT_WIDTH) - (count - 1) * DOT_GAP;
			Rect r = new Rect(left, h - DOT_MARGIN_BOTTOM - DOT_WIDTH, left + DOT_WIDTH, h - DOT_MARGIN_BOTTOM);
			for (int i = 0; i < count; i++) {
				left = r.left + (i > 0 ? DOT_TAB : 0);
				r.set(left, r.top, left + DOT_WIDTH, r.bottom);
				if (i == index) {
					banner_sel.setBounds(r);
					banner_sel.draw(canvas);
				} else {
					banner_nor.setBounds(r);
					banner_nor.draw(canvas);
				}
			}
		} else {// number
			// Draws e.g. "2/" in the large size and "5" in the small one, measured so the pair
			// ends 30 px from the right edge; the smaller text sits 3 px lower.
			String txt1 = new StringBuilder().append(index + 1).append("/").toString();
			String txt2 = new StringBuilder().append(count).toString();
			paint.setTextSize(large);
			float len1 = paint.measureText(txt1);
			paint.setTextSize(small);
			float len2 = paint.measureText(txt2);
			paint.setTextSize(large);
			canvas.drawText(txt1, w - DOT_MARGIN_RIGHT - len1 - len2, h - 20, paint);
			paint.setTextSize(small);
			canvas.drawText(txt2, w - DOT_MARGIN_RIGHT - len2, h - 17, paint);
		}
		canvas.restore();
	}

}
