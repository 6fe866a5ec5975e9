/*
 * Shows goods sizes as text labels and highlights the one whose wareId equals the selected id.
 * setSelected stores that id and setData swaps the list; getView reuses a recycled view and
 * rebinds its text and background.
 */
package com.jd.redapp.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jd.redapp.R;
import com.jd.redapp.bean.GoodsSize;

import java.util.List;

/**
 * 尺寸数据适配器
 */
public class SizeApdater extends BaseAdapter {
	private Activity context;
	private LayoutInflater inflater;
	private List<GoodsSize> datas;
	/**
	 * Selected id, 0 until setSelected runs, so a size whose wareId is 0 starts out highlighted.
	 */
	private int wareId;

	public SizeApdater(Activity context, List<GoodsSize> datas) {
		this.context = context;
		this.datas = datas;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Does not call notifyDataSetChanged, so visible labels change only on the next redraw; a
	 * non-numeric sId throws NumberFormatException.
	 */
	public void setSelected(String sId) {
		wareId = Integer.parseInt(sId);
	}

	public void setData(List<GoodsSize> gSizes) {
		this.datas = gSizes;
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return datas == null ? 0 : datas.size();
	}

	@Override
	public GoodsSize getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return datas.get(position).wareId;
	}

	static final class ViewHolder {
		TextView label;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View selfView;

		if (convertView != null) {
			selfView = convertView;
		} else {
			selfView = this.inflater.inflate(R.layout.item, null);
		}

		bindView(selfView, position);

		return selfView;
	}

	private void bindView(View v, final int position) {
		final ViewHolder holder = new ViewHolder();
		// The item layout's root must be a TextView, since the whole row is cast to one; this
		// holder is rebuilt on each bind and never stored as a tag.
		holder.label = (TextView) v;

		GoodsSize goodsSize = (GoodsSize) getItem(position);
		holder.label.setText(goodsSize.size);

		if (wareId == goodsSize.wareId) {
			holder.label.setBackgroundResource(R.drawable.ic_label_choosed);
		} else {
			holder.label.setBackgroundResource(R.drawable.ic_label_normal);
		}
	}
}
