/*
 * A RelativeLayout that inflates a layout holding a LunBoViewPager and an indicator strip, then
 * shows a slideshow of bitmaps that callers supply through addImage. addImage appends the bean
 * under a lock and posts ADD_NEW. The handler then turns each bean not yet handled into an
 * ImageView page plus either a dot or a "current/total" text indicator, refreshes the adapter and
 * restarts auto play. Page changes from the pager update the indicator and the current index, and
 * a single tap reports the bean at that index to the registered listener.
 */
package com.jd.redapp.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.redapp.R;
import com.jd.redapp.bean.LunBoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动里面图片轮播,有两种提示器:①标准的一堆点,②文字提示,比如共几张,当前第几张
 * 
 * 图片的下载,交给调用者去完成
 * 
 * 图片点击事件
 *
 */
public class ImageLunBoView extends RelativeLayout implements ViewPager.OnPageChangeListener ,LunBoViewPager.OnSingleTouchListener
{
	private RelativeLayout rl;
	private LunBoViewPager vp;
	private LinearLayout llIndicator;//提示器
	
	
	private MyPagerAdapter mpa;
	/**
	 * images and mBeans are parallel lists: page i shows the bitmap of bean i, but images only
	 * grows inside the handler, so it can be shorter than mBeans for a while.
	 */
	private List<ImageView> images = new ArrayList<ImageView>();
	private List<LunBoBean> mBeans = new ArrayList<LunBoBean>();

	private LunBoClickListener listener = null;
	
	/**
	 * Index of the page last selected; it picks the dot to dim, the text shown as "current+1/",
	 * and the bean returned on a tap.
	 */
	private int current = 0;

	/**
	 * 0:普通点   1:文字提示
	 */
	private int indicatorType = 0;
	
	/**
	 * 文字提示器中当前位置和总数两个TextView的id
	 */
	private final int TV_ID_IndicatorCurrent = 999;
	/**
	 * Fixed ids let reSetTextIndicator find the two text views again with findViewById.
	 */
	private final int TV_ID_IndicatorCount = 9999;	
	
	
	/**
	 * 当前已经加入的小图片
	 */
	private int hasAdd = 0;
	/**
	 * Several ADD_NEW messages may be queued; each run handles every bean from hasAdd up to the
	 * current size, so later runs may find nothing left to do.
	 */
	private final int ADD_NEW = 123;
	private Handler mAddHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch(msg.what)
			{
			case ADD_NEW:
				// The size is read under the same lock addImage uses when appending, and any bean
				// added afterwards posts its own message.
				int size = 0;
				synchronized (mBeans)
				{
					size = mBeans.size();
				}

				if(hasAdd < size)
				{
					while(hasAdd < size)
					{
						LunBoBean inBean = mBeans.get(hasAdd);
						hasAdd++;

						//第一次单独操作ViewPager
						if(hasAdd == 1)
						{
							// If the first bean has no bitmap, hasAdd is rolled back and the loop
							// stops, so nothing is shown; the next ADD_NEW retries that same bean
							// first.
							ViewGroup.LayoutParams lp = vp.getLayoutParams();
							if(inBean.getBitmap() == null)//没有第一张的时候,不向后执行
							{
								hasAdd--;
								break;
							}
							else
							{
								vp.setLayoutParams(lp);
							}
						}

						//添加一个新的小图片
						ImageView iv = new ImageView(getContext());
						iv.setImageBitmap(inBean.getBitmap());
						iv.setScaleType(ImageView.ScaleType.FIT_XY);
						images.add(iv);

						
						// Dot mode adds one 30 px wide dot per image; only the first dot starts
						// selected, which matches page 0.
						if(indicatorType == 0)
						{
							//添加一个新的提示点
							RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
							lp.width = 30;
							ImageView ivIndicator = new ImageView(getContext());
							
							//默认展示第一个点
							if(hasAdd == 1)
							{
								ivIndicator.setImageResource(R.drawable.ic_banner_selected);
							}
							else
							{
								ivIndicator.setImageResource(R.drawable.ic_banner_normal);
							}
							
							ivIndicator.setLayoutParams(lp);
							ivIndicator.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
							
							llIndicator.addView(ivIndicator);
							//indicator间隔设置
							llIndicator.setPadding(0, 0, 16, 10);
						}
						else if(indicatorType == 1)
						{
							// Text mode builds the two TextViews only once, when the strip is
							// empty, and later beans only refresh the text; after three beans it
							// reads "1/" and "3".
							if(llIndicator.getChildCount() <= 0)
							{
								RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
								TextView ivIndicator = new TextView(getContext());
								TextView ivIndicatorCount = new TextView(getContext());
								
								ivIndicator.setLayoutParams(lp);
								ivIndicator.setId(TV_ID_IndicatorCurrent);
								ivIndicator.setTextSize(40);
								ivIndicator.setTextColor(Color.argb(100, 0, 000, 000));
								ivIndicator.setText("1/");
								llIndicator.addView(ivIndicator);
								
								ivIndicatorCount.setLayoutParams(lp);
								ivIndicatorCount.setId(TV_ID_IndicatorCount);
								ivIndicatorCount.setTextSize(28);
								ivIndicatorCount.setTextColor(Color.argb(100, 0, 000, 000));
								// The total comes from mBeans, so it can count beans whose pages
								// have not been built yet.
								ivIndicatorCount.setText(String.valueOf(mBeans.size()));
								llIndicator.addView(ivIndicatorCount);
								
								llIndicator.setPadding(0, 0, 40, 60);
							}
							else
							{
								reSetTextIndicator();
							}
						}
						
						// startPlay cancels any pending advance and schedules a new one, so auto
						// play waits 2 s after the latest image is added.
						mpa.notifyDataSetChanged();
						startPlay();
					}
				}
				break;
			}
		}
	};

	/**
	 * 更改轮播图片右下角提示器的样式
	 * 
	 * @param indicatorType	 0:默认一堆点    1:文字
	 */
	public void setIndicatorType(int indicatorType)
	{
		this.indicatorType = indicatorType;
	}
	
	public int getIndicatorType()
	{
		return indicatorType;
	}


	public ImageLunBoView(Context context)
	{
		super(context);
		
		init();
	}

	public ImageLunBoView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init();
	}

	public ImageLunBoView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init();
	}

	public void init()
	{
		//此步必须做:将布局文件对象化
		rl = (RelativeLayout)LayoutInflater.from(getContext()).inflate(R.layout.image_lunbo_layout, this);
		// With this as the root, inflate returns this view, so the inner layout has to be looked
		// up by id.
		rl = (RelativeLayout)rl.findViewById(R.id.idRLLunBoLayout);
		vp = (LunBoViewPager)rl.findViewById(R.id.idViewPapgerLunBo);
		llIndicator = (LinearLayout)rl.findViewById(R.id.idLLImageLunBoIndicator);
		
		mpa = new MyPagerAdapter();
		vp.setAdapter(mpa);
		vp.setOnPageChangeListener(this);
		vp.setOnSingleTouchListener(this);
	}


	/**
	 * 添加新的图片,同时添加一个新提示点
	 * 
	 * @param inBean
	 */
	public void addImage(LunBoBean inBean)
	{
		synchronized (mBeans)
		{
			mBeans.add(inBean);
		}
		
		// The page and indicator are built later, in the handler on the thread that created this
		// view.
		mAddHandler.sendEmptyMessage(ADD_NEW);
	}


	/**
	 * 返回第一张轮播图片
	 * 
	 * @return	第一张轮播图片
	 */
	public Drawable getImageCover()
	{
		// Returns null until the handler has built at least one page.
		if(images.size() <= 0)
		{
			return null;
		}
		return images.get(0).getDrawable();
	}


	/**
	 * ViewPager的适配器
	 *
	 */
	private class MyPagerAdapter extends PagerAdapter
	{
		public MyPagerAdapter()
		{
			
		}

		@Override
		public int getCount()
		{
			// The count follows images, not mBeans, so queued beans stay invisible until the
			// handler processes them.
			return images==null?0:images.size();
		}


		@Override
		public boolean isViewFromObject(View view, Object object)
		{
			return view == object;
		}


		@Override
		public void destroyItem(ViewGroup container, int position, Object object)
		{
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position)
		{
			// The same ImageView is reused each time the page is rebuilt; destroyItem removes it
			// from the container first, so it can be added again.
			ImageView iv = images.get(position);
			iv.setImageBitmap(mBeans.get(position).getBitmap());
			container.addView(iv);
			return iv;
		}

	}
	
	
	/**
	 * 清空所有的图片
	 */
	public void clear()
	{
		// Resetting hasAdd makes the next added bean count as the first one again, so its dot
		// starts selected.
		hasAdd = 0;
		current = 0;
		mBeans.clear();
		images.clear();
		llIndicator.removeAllViews();
		mpa.notifyDataSetChanged();
	}
	

	@Override
	public void onPageScrollStateChanged(int arg0)
	{
		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2)
	{
		
	}

	@Override
	public void onPageSelected(int arg0)
	{
		if(indicatorType == 0)
		{
			// When either index has no dot yet, only current is updated and no dot changes.
			if(arg0<llIndicator.getChildCount() && current<llIndicator.getChildCount())
			{
				//把前一个提示点变成灰色,把现在的设置成亮色
				((ImageView)llIndicator.getChildAt(current)).setImageResource(R.drawable.ic_banner_normal);
				((ImageView)llIndicator.getChildAt(arg0)).setImageResource(R.drawable.ic_banner_selected);
			}
			else
			{
				current = arg0;
				return;
			}
		}
		else if(indicatorType == 1)
		{
			// current must be set before reSetTextIndicator, which reads it; selecting page 2
			// shows "3/".
			this.current = arg0;
			reSetTextIndicator();
		}
		
		current = arg0;
	}

	
	/**
	 * 更改文字轮播的提示器
	 */
	private void reSetTextIndicator()
	{
		// Both views exist only in text mode and only after the first bean has been processed.
		TextView ivIndicator = (TextView)llIndicator.findViewById(TV_ID_IndicatorCurrent);
		TextView ivIndicatorCount = (TextView)llIndicator.findViewById(TV_ID_IndicatorCount);
		
		ivIndicator.setText((current+1) + "/");
		ivIndicatorCount.setText(String.valueOf(mBeans.size()));
	}



	@Override
	public void onSingleTouch()
	{
		if(listener != null)
		{
			// Reports the bean at the selected page index, which comes from onPageSelected.
			listener.onClick(mBeans.get(current));
		}
	}



	public interface LunBoClickListener
	{
		public void onClick(LunBoBean inBean);
	}


	/**
	 * This overloads View.setOnClickListener with a different parameter type, so it does not
	 * replace the normal View click listener.
	 */
	public void setOnClickListener(LunBoClickListener listener)
	{
		this.listener = listener;
	}


	/**
	 * 开始播放轮播图片
	 */
	public void startPlay()
	{
		vp.startPlay();
	}


	public LunBoBean getCurrentItem()
	{
		// With no beans added, the list lookup throws IndexOutOfBoundsException.
		return mBeans.get(current);
	}


	/**
	 * 停止播放轮播图片
	 */
	public void stopPlay()
	{
		vp.stopPlay();
	}
}
