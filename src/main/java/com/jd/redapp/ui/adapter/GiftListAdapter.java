/*
 * Lists gifts, one row each, with the gift name, an image, and a get button. One adapter-wide
 * click handler serves every row's button. It finds the row from the button's tag and passes that
 * gift's id to the GiftListListener given to the constructor.
 */
package com.jd.redapp.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.redapp.R;
import com.jd.redapp.bean.CartListData;
import com.jd.redapp.interfaces.GiftListListener;
import com.jd.redapp.utils.ImageLoader;

import java.util.List;

public class GiftListAdapter extends BaseAdapter implements View.OnClickListener {

	private Context mContext;
	private List<CartListData.CartInfo.Skus.Gift> mDataGifts;
	private GiftListListener mListener;
	protected LayoutInflater mInflater;
	private String imageDomain;
	/**
	 * domain is prepended to each gift's image path; listener receives the gift id when a get
	 * button is tapped.
	 */
	public GiftListAdapter(Context context, List<CartListData.CartInfo.Skus.Gift> data,String domain,GiftListListener listener) {
		mContext=context;
		mDataGifts=data;
		mListener=listener;
		imageDomain=domain;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return mDataGifts.size();
	}

	public Object getItem(int position) {
		return mDataGifts.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView;
		if (convertView==null) {
			rowView=mInflater.inflate(R.layout.gift_list_item, parent, false);
		}else {
			rowView=convertView;
		}
		bindView(position,rowView);
		return rowView;
	}

	private void bindView(int position,View v){
		ViewHolder viewHolder=new ViewHolder();
		viewHolder.discriptionTextView=(TextView) v.findViewById(R.id.gift_list_item_discreaption);
		viewHolder.icon=(ImageView) v.findViewById(R.id.gift_list_item_img);
		viewHolder.getButton=(Button) v.findViewById(R.id.gift_list_item_get_btn);
		CartListData.CartInfo.Skus.Gift gift=mDataGifts.get(position);
		viewHolder.discriptionTextView.setText(gift.getName());
		// The domain and path are joined by plain concatenation with no separator added, so the
		// domain "d/" and the path "a.jpg" give "d/a.jpg".
		String imgUrl=imageDomain+gift.getImgUrl();
		ImageLoader.getInstance().displayImage(viewHolder.icon,imgUrl);
		viewHolder.getButton.setOnClickListener(this);
		// The tag holds the row position as a string. Rebinding a recycled row overwrites it, so
		// the button always reports the gift it currently shows.
		viewHolder.getButton.setTag(String.valueOf(position));
	}


	class ViewHolder{
		TextView discriptionTextView;
		ImageView icon;
		Button getButton;

	}

	@Override
	public void onClick(View v) {

		// Turns the tag back into a position and looks up that gift's id at click time.
		int index=Integer.parseInt((String)v.getTag());
		mListener.onButtonClick(mDataGifts.get(index).getId());
	}

}
