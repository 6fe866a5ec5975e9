/*
 * Shows a gift-card list with one row per card. Each row shows a name built from the discount, the
 * remaining balance with a ￥ sign, the card id, and a begin-to-end validity range.
 */
package com.jd.redapp.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jd.redapp.R;
import com.jd.redapp.bean.CoFetchJdCardListBean;

import java.util.List;

public class GiftCardListAdapter extends BaseAdapter {

	private Context mContext;
	private List<CoFetchJdCardListBean.GiftCards.GiftCard> dataCards;
	protected LayoutInflater mInflater;
	public GiftCardListAdapter(Context context, List<CoFetchJdCardListBean.GiftCards.GiftCard> data) {
		mContext=context;
		dataCards=data;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		// Assumes a non-null list; there is no null guard as PayWayListAdapter has.
		return dataCards.size();
	}

	public Object getItem(int position) {
		return dataCards.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView;
		if (convertView==null) {
			rowView=mInflater.inflate(R.layout.gift_card_list_item, parent,  false);
		}else {
			rowView=convertView;
		}
		bindView(position,rowView);
		return rowView;
	}

	private void bindView(int position,View v){
		// Views are looked up on every bind and the holder is not kept on the view, so a recycled
		// row is always refilled from the card at this position.
		ViewHolder viewHolder=new ViewHolder();
		viewHolder.banlanceTextView=(TextView) v.findViewById(R.id.gift_item_balance);
		viewHolder.cardnumTextView=(TextView) v.findViewById(R.id.gift_item_cardnum);
		viewHolder.daTextView=(TextView) v.findViewById(R.id.gift_item_date);
		viewHolder.nameTextView=(TextView) v.findViewById(R.id.gift_item_name);
		CoFetchJdCardListBean.GiftCards.GiftCard card=dataCards.get(position);
		// A discount of 50 gives the name "50元京东卡".
		viewHolder.nameTextView.setText(card.getDiscount()+"元京东卡");
		viewHolder.banlanceTextView.setText("￥"+card.getLeaveMoney());
		viewHolder.cardnumTextView.setText(String.valueOf(card.getId()));
		// Begin and end are joined with "至", e.g. begin A and end B show as "A至B".
		viewHolder.daTextView.setText(card.getTimeBegin()+"至"+card.getTimeEnd());
	}
	class ViewHolder{
		TextView nameTextView;
		TextView banlanceTextView;
		TextView cardnumTextView;
		TextView daTextView;
	}

}
