/*
 * Feeds every touch to a GestureDetector whose callbacks forward flings and single taps to the
 * listener given to the constructor.
 */
package com.jd.redapp.common;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * A banner image that hands its flings and single taps to a listener.
 */
public class MyImageView extends ImageView {

	public interface MyImageViewListener {
		public void onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);

		public void onSingleTapUp(MotionEvent e);
	}

	private GestureDetector mDetector;

	public MyImageView(Context context, final MyImageViewListener listener) {
		super(context);
		mDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// A null listener is allowed; the gesture is still consumed.
				if (listener != null) {
					listener.onFling(e1, e2, velocityX, velocityY);
				}
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				if (listener != null) {
					listener.onSingleTapUp(e);
				}
				return true;
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return mDetector.onTouchEvent(event) || super.onTouchEvent(event);
	}
}
