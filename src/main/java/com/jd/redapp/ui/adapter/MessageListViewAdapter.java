/*
 * Shows broadcast messages, one row each, with date and content. The row's views are cached in a
 * holder stored as the view tag. Each bind resets the content to one truncated line in its
 * original color. Tapping a row toggles between the full text and one line, and greys the text
 * until the row is bound again.
 */
package com.jd.redapp.ui.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.redapp.R;
import com.jd.redapp.bean.RedAppBroadcast;

import java.util.List;

public class MessageListViewAdapter extends BaseAdapter{

	private LayoutInflater mInflater;
	private List<RedAppBroadcast> listData;

	public MessageListViewAdapter(List<RedAppBroadcast> listData,Context context) {
		this.mInflater = LayoutInflater.from(context);
		this.listData = listData;
	}

	@Override
	public int getCount() {
		return listData.size();
	}

	@Override
	public Object getItem(int position) {
		return listData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MessageViewHolder holder=null;
		if(convertView==null){
			holder=new MessageViewHolder();
			// Inflated with no parent, so layout parameters from the list are not applied to the
			// root.
			convertView=mInflater.inflate(R.layout.user_message_item, null);
			holder.msgDate = (TextView) convertView.findViewById(R.id.user_msg_item_date);
			holder.msgDesc = (TextView) convertView.findViewById(R.id.user_msg_item_desc);
			holder.msgItemLayout = (LinearLayout) convertView.findViewById(R.id.user_msg_item_layout);
			// The default text colors are captured once per inflated view, so rebinding can undo
			// the grey set by a tap.
			holder.msgDescColors = holder.msgDesc.getTextColors();
			convertView.setTag(holder);
		}else{
			holder=(MessageViewHolder) convertView.getTag();
		}
		RedAppBroadcast message = listData.get(position);
		holder.msgDate.setText(message.getTimeStr());
		holder.msgDesc.setText(message.getBroadcastContent());
		// Restoring color, ellipsis and single-line mode on each bind stops a recycled, expanded
		// or greyed row from passing that look to another message.
		holder.msgDesc.setTextColor(holder.msgDescColors);
		holder.msgDesc.setEllipsize(TextUtils.TruncateAt.END);
		holder.msgDesc.setSingleLine(true);

		// A new listener is made on each bind with flag starting true, so the first tap after any
		// bind expands the text.
		holder.msgItemLayout.setOnClickListener(new View.OnClickListener() {
			boolean flag = true;
			@Override
			public void onClick(View view) {
				TextView msgDescView = (TextView) view.findViewById(R.id.user_msg_item_desc);
				// Any tap greys the text; binding sets the color back.
				msgDescView.setTextColor(Color.parseColor("#DEDEDE"));
				// flag true: drop the ellipsis, then setSingleLine(false) shows all lines. flag
				// false: restore the ellipsis, then setSingleLine(true) shows one line.
				if(flag) {
					msgDescView.setEllipsize(null);
					flag = false;
				}else {
					msgDescView.setEllipsize(TextUtils.TruncateAt.END);
					flag = true;
				}
				msgDescView.setSingleLine(flag);
			}
		});
		return convertView;
	}

	static class MessageViewHolder{
		private LinearLayout msgItemLayout;
		private TextView msgDate;
		private TextView msgDesc;
		private ColorStateList msgDescColors;
	}

}
