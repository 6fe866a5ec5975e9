/*
 * Presents coupon entries as list rows, each showing a type badge, threshold and discount text,
 * scope, validity range and a checkbox. getView reuses the recycled row or inflates a new one, and
 * bindView fills it from the entry at that position. A checkbox click comes back through onClick,
 * which reads the row position stored on the checkbox and passes it, with the new checked state,
 * to the CouponListListener given at construction.
 */
package com.jd.redapp.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.jd.redapp.R;
import com.jd.redapp.bean.CoFetchCouponListBean;
import com.jd.redapp.interfaces.CouponListListener;

import java.util.List;

public class CouPonListAdapter extends BaseAdapter implements View.OnClickListener {

	protected LayoutInflater mInflater;

	private Context mContext;
	
	private CouponListListener mListener;

	private List<CoFetchCouponListBean.UsedElecCoupons.Coupons.Content> mdataList;

	public CouPonListAdapter(Context context,
			List<CoFetchCouponListBean.UsedElecCoupons.Coupons.Content> data,CouponListListener listener) {
		mContext = context;
		mdataList = data;
		mListener = listener;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so the list shows empty instead of failing.
		return mdataList == null ? 0 : mdataList.size();
	}

	@Override
	public Object getItem(int position) {
		return mdataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids change whenever entries are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = mInflater.inflate(R.layout.coupon_list_item, parent, false);
		}
		bindView(position, view);
		return view;
	}

	private void bindView(int position, View view) {
		// Child views are looked up again on every bind; the holder is never stored on the row, so
		// it only lives for this call.
		ViewHolder holder = new ViewHolder();
		holder.img = (TextView) view.findViewById(R.id.coupon_img);
		holder.tip = (TextView) view.findViewById(R.id.coupon_tip);
		holder.scope = (TextView) view.findViewById(R.id.coupon_use_scope);
		holder.date = (TextView) view.findViewById(R.id.coupon_date);
		holder.checkBox = (CheckBox) view.findViewById(R.id.coupon_checkbox);
		CoFetchCouponListBean.UsedElecCoupons.Coupons.Content bean = mdataList
				.get(position);
		// 0为京东代金券，大于零为抵扣门槛订单额度
		if (bean.getQuota() <= 0) {
			holder.img.setBackgroundResource(R.drawable.order_coupon3);
			holder.img.setText("京券");
		} else {
			holder.img.setBackgroundResource(R.drawable.order_coupon2);
			holder.img.setText("东券");
		}
		// For example, quota 100 and discount 10 give 满100减10; a zero quota still prints 满0减10.
		holder.tip.setText("满" + bean.getQuota() + "减" + bean.getDiscount());
		holder.scope.setText(bean.getScope());
		holder.date.setText(bean.getTimeBegin() + "至" + bean.getTimeEnd());
		// The checked state is set from the bean on each bind, so a recycled row does not keep the
		// previous entry's tick.
		holder.checkBox.setChecked(bean.getSelected());
		holder.checkBox.setOnClickListener(this);
		// onClick parses this tag back with Integer.parseInt, so it must stay a decimal position
		// string.
		holder.checkBox.setTag(String.valueOf(position));
	}

	class ViewHolder {
		TextView img;
		TextView tip;
		TextView scope;
		TextView date;
		CheckBox checkBox;
	}

	@Override
	public void onClick(View paramView) {
		CheckBox ckBox = (CheckBox)paramView;
		// A CheckBox toggles itself before its click listener runs, so isChecked is already the
		// new state. The adapter does not write it back to the bean; the next bind restores the
		// box from getSelected.
		mListener.onCheckBoxListener(Integer.parseInt(paramView.getTag().toString()), ckBox.isChecked());
	}

}
