/*
 * Supplies a fixed set of six share targets, each cell an icon and a title chosen by position.
 * getItem and getItemId both return the position, so callers identify the chosen target by its
 * index alone. Each cell is inflated once and then recycled, with a ViewHolder kept in the view's
 * tag so that the child lookups run only once per inflated view.
 */
package com.jd.redapp.wxapi;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.redapp.R;

/**
 * ShareAdapter
 * 分享adapter
 */
public class ShareAdapter extends BaseAdapter {

	private Context context;
	
	public ShareAdapter(Context context) {
		this.context = context;
	}
	
	@Override
	public int getCount() {
		// Must match the six switch cases 0 to 5 in getView; any higher position would keep
		// whatever content its recycled view already had.
		return 6;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;  
		if(convertView == null) { 
	           viewHolder = new ViewHolder();  
	           // Inflated with a null parent, so the root layout parameters of the item layout are
	           // not resolved against the parent.
	           convertView = LayoutInflater.from(context).inflate(R.layout.activity_wx_entry_share_item, null);  
	           if(convertView != null) {
	        	   viewHolder.iconImg = (ImageView)convertView.findViewById(R.id.activity_wx_entry_share_item_icon);
		           viewHolder.titleText = (TextView)convertView.findViewById(R.id.activity_wx_entry_share_item_title);
	           }
	           // The holder stored in the tag is what the else branch reads back when this view is
	           // recycled.
	           convertView.setTag(viewHolder);    
		    } else {  
		    	viewHolder = (ViewHolder) convertView.getTag();  
		    } 
	           // Runs for new and recycled cells alike, so each case must set both the icon and
	           // the title to overwrite the previous position's content; the icon is set as a
	           // background, not as the image source.
	           switch(position) {
		           case 0:  // 新浪
		        	   viewHolder.iconImg.setBackgroundResource(R.drawable.bg_share_sina_nor);
		        	   viewHolder.titleText.setText(R.string.share_mode_sina);
			           break;
		           case 1:   // 腾讯
		        	   viewHolder.iconImg.setBackgroundResource(R.drawable.bg_share_tencent_nor);
		        	   viewHolder.titleText.setText(R.string.share_mode_tencent);
			           break;
		           case 2: // 微信朋友
		        	   viewHolder.iconImg.setBackgroundResource(R.drawable.bg_share_weixin_friend_nor);
		        	   viewHolder.titleText.setText(R.string.share_mode_weixin_friend);
			           break;
		           case 3: // 微信朋友圈
		        	   viewHolder.iconImg.setBackgroundResource(R.drawable.bg_share_weixin_friends_nor);
		        	   viewHolder.titleText.setText(R.string.share_mode_weixin_friends);
			           break;
		           case 4:  // 腾讯空间
		        	   viewHolder.iconImg.setBackgroundResource(R.drawable.bg_share_qzone_nor);
		        	   viewHolder.titleText.setText(R.string.share_mode_qzone);
			           break;
		           case 5:  // 更多
		        	   viewHolder.iconImg.setBackgroundResource(R.drawable.bg_share_more_nor);
		        	   viewHolder.titleText.setText(R.string.share_mode_more);
				       break;
	           }
		return convertView;
	}

    final class ViewHolder {    
    	private ImageView iconImg;    
    	private TextView titleText;  
    }  

}
