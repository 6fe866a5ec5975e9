/*
 * Serves four fixed full-screen image pages to a ViewPager, inflating each on demand and removing
 * it on destroy. Only the last page shows a button. With type 1 the button just finishes the
 * activity. Otherwise it saves the app version name and a shown flag in shared preferences, then
 * opens the ad screen if the session holds an ad or else the main screen. It then clears the ad
 * and finishes.
 */
package com.jd.redapp.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.jd.redapp.AppSession;
import com.jd.redapp.R;
import com.jd.redapp.util.ManifestUtil;
import com.jd.redapp.util.SharePreferenceUtil;
import com.jd.redapp.util.UIHelper;

public class FlashViewPagerAdapter extends PagerAdapter
{
	Context mContext;
	int mType = 0;/*1: the last page's button only closes the pager*/
	public FlashViewPagerAdapter(Context context, int type)
	{
		mContext = context;
		mType = type;
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position)
	{
		// The page is inflated with no parent and then added to the container by hand below; the
		// returned view is the object that isViewFromObject compares against.
		View item_view = LayoutInflater.from(mContext).inflate(R.layout.item_flash_view_pager, null);
		ImageView img_view = (ImageView)item_view.findViewById(R.id.view_pager_image);
		switch(position)
		{
		case 0:
			img_view.setImageResource(R.drawable.viewpage_0);
			break;
		case 1:
			img_view.setImageResource(R.drawable.viewpage_1);
			break;
		case 2:
			img_view.setImageResource(R.drawable.viewpage_2);
			break;
		case 3:
			img_view.setImageResource(R.drawable.viewpage_3);
			break;
		default:
			break;
		}
		Button btn = (Button)item_view.findViewById(R.id.view_pager_btn);
		container.addView(item_view);
		
		// Position 3 is the last of the getCount pages, so this is the only page that gets the
		// button.
		if(3 == position)
		{
			btn.setVisibility(View.VISIBLE);
			btn.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if(1 == mType)
					{
						((Activity)mContext).finish();
					}else
					{
						/*保存版本号到SharePrederence文件*/
			    		SharePreferenceUtil.getInstance().putString("viewpager_version", 
			    				ManifestUtil.getVersionName(mContext.getApplicationContext()));
						SharePreferenceUtil.getInstance().putBoolean("showViewpager", true);
						if(null != AppSession.getInstance().ad)
						{
		                    UIHelper.showAdActivity(mContext);
	                    }else
	                    {
	                    	UIHelper.showMain(mContext, 0, -1, "");
	                    }
	                    AppSession.getInstance().clearAd();
						((Activity)mContext).finish();
					}
				}});
		}else
		{
			btn.setVisibility(View.GONE);
		}
		return item_view;
	}

	@Override
	public int getCount()
	{
		// Must match the four drawable cases and the button on position 3.
		return 4;
	}

	@Override
	public boolean isViewFromObject(View view, Object object)
	{
		return (view == object);
	}
	@Override
    public void destroyItem(ViewGroup container, int position, Object object)
	{
        container.removeView((View) object);
    }
}
