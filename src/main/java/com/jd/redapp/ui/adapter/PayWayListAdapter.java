/*
 * Shows payment methods as a single-choice list of radio buttons, with the selection stored in the
 * beans' selected flags. A tap marks that position selected and every other one unselected,
 * redraws the list, then tells the PayWayCheckBoxListener the position. setListener must be called
 * before the first tap.
 */
package com.jd.redapp.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.jd.redapp.R;
import com.jd.redapp.bean.CoFetchPayWaysListBean;
import com.jd.redapp.interfaces.PayWayCheckBoxListener;

import java.util.List;

public class PayWayListAdapter extends BaseAdapter implements View.OnClickListener {

	private Context mContext;
	private List<CoFetchPayWaysListBean.PaymentInfo> mdataList;
	protected LayoutInflater mInflater;
	private PayWayCheckBoxListener mListener;
	public PayWayListAdapter(Context context, List<CoFetchPayWaysListBean.PaymentInfo> data) {
		mContext=context;
		mdataList=data;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		// A null list gives zero rows, but getItem and bindView still assume a non-null list.
		return mdataList == null ? 0 : mdataList.size();
	}

	public Object getItem(int position) {
		return mdataList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView;
		if (convertView==null) {
			rowView=mInflater.inflate(R.layout.pay_way_list_item, parent,  false);
		}else {
			rowView=convertView;
		}
		bindView(position,rowView);
		return rowView;
	}

	private void bindView(int position,View v){
		ViewHolder viewHolder=new ViewHolder();
		viewHolder.paywayCheckBox=(RadioButton) v.findViewById(R.id.pay_way_checkbox);
		viewHolder.paywayTextView=(TextView) v.findViewById(R.id.pay_way_txt);
		CoFetchPayWaysListBean.PaymentInfo paymentInfo=mdataList.get(position);
		
		viewHolder.paywayTextView.setText(paymentInfo.getName());
		// The checked state comes from the bean on every bind, so recycled rows never keep a stale
		// check.
		viewHolder.paywayCheckBox.setChecked(paymentInfo.getSelected());
		viewHolder.paywayCheckBox.setOnClickListener(this);
		// The position is stored as a string tag and read back in onClick.
		viewHolder.paywayCheckBox.setTag(String.valueOf(position));
	}

	class ViewHolder{
		TextView paywayTextView;
		RadioButton paywayCheckBox;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pay_way_checkbox:
			RadioButton btnButton = (RadioButton) v;
			// The position comes from the tag written at bind time for this button.
			int position = Integer.parseInt(btnButton.getTag().toString());
			changeDataCheckedState(position);
			mListener.onCheckBoxStateChange(position);
			break;

		default:
			break;
		}
	}

	public void setListener(PayWayCheckBoxListener listener) {
		this.mListener = listener;
	}

	/**
	 * Exactly one bean ends up selected: with 3 methods and index 1, the flags become false, true,
	 * false. notifyDataSetChanged then rebinds every row so the other radios clear.
	 */
	private void changeDataCheckedState(int index){
		for(int i=0;i<mdataList.size();i++){
			if(i==index){
				mdataList.get(i).setSelected(true);
			}else{
				mdataList.get(i).setSelected(false);
			}
		}
		notifyDataSetChanged();
	}
}
