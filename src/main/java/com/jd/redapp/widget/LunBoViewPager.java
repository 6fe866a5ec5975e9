/*
 * A ViewPager subclass that advances pages on a timer, pauses while a finger is down, and reports
 * a tap. It intercepts every touch event; onTouchEvent stops play on down and restarts it on up.
 * When the up position equals the down position it calls the single-touch listener. Each auto-play
 * run computes the next index modulo the page count, posts VP_CHANGE to the handler, and
 * reschedules itself every 3000 ms while playing. init swaps ViewPager's private mScroller field
 * for a FixedSpeedScroller through reflection, so scroll durations come from mDuration; if that
 * fails, the exceptions are swallowed and the default scroller stays.
 */
package com.jd.redapp.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * 
 * 自定义ViewPager,实现自动轮播,手指按下时停顿
 * 
 * 单击触发事件
 *
 */
public class LunBoViewPager extends ViewPager
{
	/**
	 * 记录按下时坐标
	 */
	PointF downP = new PointF();

	/**
	 * 记录抬起时坐标
	 */
	PointF curP = new PointF();

	/**
	 * 单击事件监听器
	 */
	public interface OnSingleTouchListener
	{
		public void onSingleTouch();
	}

	OnSingleTouchListener onSingleTouchListener;


	public LunBoViewPager(Context context)
	{
		super(context);
		
		init();
	}

	public LunBoViewPager(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		
		init();
	}
	
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent arg0)
	{
		// Returning true routes every touch to this pager's onTouchEvent instead of the page
		// views, which is how taps are detected here.
		return true;
	}
	
	
	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{
		if(ev.getAction() == MotionEvent.ACTION_DOWN)
		{
			//停止自动轮播
			stopPlay();
		    
	        //获得起始坐标
		    downP.x = ev.getX();
		    downP.y = ev.getY();

		    // 通知父控件，本控件要处理事件，不要拦截
		    getParent().requestDisallowInterceptTouchEvent(true);
		}
		if (ev.getAction() == MotionEvent.ACTION_MOVE)
		{
			// 通知父控件，本控件要处理事件，不要拦截
			getParent().requestDisallowInterceptTouchEvent(true);
		}

		if(ev.getAction() == MotionEvent.ACTION_UP)
		{
			//打开自动播放
			startPlay();

			//允许父控件拦截事件
			getParent().requestDisallowInterceptTouchEvent(false);
	        
		    //获得抬起位置,判断与起始位置是否相同
		    curP.x = ev.getX();
		    curP.y = ev.getY();

		    // The coordinates must match exactly; any movement counts as a drag and goes to
		    // ViewPager. A tap returns true without reaching super.
		    if((downP.x == curP.x) && (downP.y == curP.y))
		    {
		      onSingleTouch();
		      return true;
		    }
		}


		// Down and move events, and any up event that was not a tap, get ViewPager's normal drag
		// and fling handling.
		return super.onTouchEvent(ev);
	}

	/**
	 * 点击事件触发
	 */
	public void onSingleTouch()
	{
		if(onSingleTouchListener != null)
		{
			onSingleTouchListener.onSingleTouch();
		}
	}

	/**
	 * 设置监听器
	 * @param onSingleTouchListener
	 */
	public void setOnSingleTouchListener(OnSingleTouchListener onSingleTouchListener)
	{
		this.onSingleTouchListener = onSingleTouchListener;
	}
	
	
	
	
	//ViewPager内部的mScroller字段,通过反射替换
  	Field mScroller;
  	
  	/**
  	 * 改变模拟滑动速率
  	 */
  	FixedSpeedScroller scroller;
  	
  	private void init()
  	{
      	Class<ViewPager> cc = ViewPager.class;
      	try
  		{
  			// The field is looked up by its private name on ViewPager itself; if it is absent,
  			// scroller stays null and resetScroller does nothing.
  			mScroller = cc.getDeclaredField("mScroller");
  			mScroller.setAccessible(true);

  			//在自动轮播时,产生一种逐渐加快的效果
  			scroller = new FixedSpeedScroller(getContext(), new AccelerateInterpolator());
  			mScroller.set(this, scroller);
  		}
  		catch (NoSuchFieldException e)
  		{
  		}
  		catch (IllegalArgumentException e)
  		{
  		}
  		catch (IllegalAccessException e)
  		{
  		}
  	}



	//轮播图片自动播放
	private int current = 0;
	private boolean isPlay = false;
	private final int VP_CHANGE = 111;


	/**
	 * 轮播图片自动播放
	 * 
	 *  使用ViewPager来有效轮播,同步性
	 */
	private Runnable mTask = new Runnable()
	{
		@Override
		public void run()
		{
			//正式广告开始轮播
			PagerAdapter pa = getAdapter();
			// The index wraps: with 4 pages on page 3, ++ gives 4 and 4 % 4 gives 0, the first
			// page.
			if(pa.getCount() > 0)
			{
				current = getCurrentItem();
				current = (++current)%pa.getCount();

				// The target index is passed to the handler through the current field.
				hand.sendEmptyMessage(VP_CHANGE);

				if(isPlay)
				{
					// The task reschedules itself only while playing; stopPlay also removes any
					// run already pending.
					hand.postDelayed(mTask, 3000);
				}
			}
		}
	};


	/**
	 * 与vp交互
	 */
	private Handler hand = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch(msg.what)
			{
			case VP_CHANGE:
				//平滑轮播
				resetScroller(600);
				setCurrentItem(current);
				break;
			}
		}
	};


	/**
	 * 重设模拟的ScrollTo移动速率
	 */
	private void resetScroller(int duration)
	{
		if(mScroller == null || scroller == null)
		{
			return;
		}
		try
		{
			// startScroll reads mDuration when each scroll starts.
			scroller.mDuration = duration;
			mScroller.set(this, scroller);
		}
		catch (IllegalAccessException e)
		{
			e.printStackTrace();
		}
		catch (IllegalArgumentException e)
		{
			e.printStackTrace();
		}
	}


	/**
	 * 将模拟的ScrollTo时移动速率变慢
	 *
	 */
	@SuppressLint("NewApi")
	public class FixedSpeedScroller extends Scroller
	{

		/**
		 * 模拟移动的时长控制
		 */
		public int mDuration = 600;


		public FixedSpeedScroller(Context context, Interpolator interpolator)
		{
			super(context, interpolator);
		}

		public FixedSpeedScroller(Context context, Interpolator interpolator,
				boolean flywheel)
		{
			super(context, interpolator, flywheel);
		}

		public FixedSpeedScroller(Context context)
		{
			super(context);
		}


		@Override
		public void startScroll(int startX, int startY, int dx, int dy, int duration)
		{
			// The duration argument is ignored in favour of mDuration.
			super.startScroll(startX, startY, dx, dy, mDuration);
		}


		@Override
		public void startScroll(int startX, int startY, int dx, int dy)
		{
			super.startScroll(startX, startY, dx, dy, mDuration);
		}

	}


	/**
	 * 开始轮播图片
	 */
	public void startPlay()
	{
		// Removing the task first keeps only one pending, however often startPlay is called; the
		// first advance comes after 2000 ms and later ones every 3000 ms.
		hand.removeCallbacks(mTask);
		isPlay = true;
		hand.postDelayed(mTask, 2000);
	}


	/**
	 * 停止轮播图片
	 */
	public void stopPlay()
	{
		hand.removeCallbacks(mTask);
		isPlay = false;

		// Scrolls that the pager starts while play is off, such as settling after a drag, then
		// take 100 ms; 600 ms returns only with the next auto advance.
		resetScroller(100);
	}
}
