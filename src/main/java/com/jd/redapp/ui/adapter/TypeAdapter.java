/*
 * Feeds a list of activity categories into a list view: each row shows a category's name and, when
 * it has one, its small icon loaded through ImageLoader. setData swaps in a whole new list and
 * asks the view to redraw.
 */
package com.jd.redapp.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.redapp.R;
import com.jd.redapp.bean.ActTypeBean;
import com.jd.redapp.utils.ImageLoader;

import java.util.ArrayList;

/**
 * The activity categories, each shown with its icon and name (the side menu's row).
 */
public class TypeAdapter extends BaseAdapter {
	private ArrayList<ActTypeBean> types;
	private LayoutInflater inflater;

	public TypeAdapter(Activity con, ArrayList<ActTypeBean> data) {
		this.types = data;
		this.inflater = LayoutInflater.from(con);
	}

	public void setData(ArrayList<ActTypeBean> data) {
		this.types = data;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the view never asks getItem for a row.
		return types == null ? 0 : types.size();
	}

	@Override
	public ActTypeBean getItem(int position) {
		return types.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is the category's cid, not its position.
		return types.get(position).getCid();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView : inflater.inflate(R.layout.menu_type_item, null);
		ActTypeBean bean = getItem(position);
		((TextView) view.findViewById(R.id.text)).setText(bean.getCname());
		// A recycled row may still hold the previous category's icon, so a category without an
		// icon URL clears it.
		if (bean.getSmallImgUrl() != null) {
			ImageLoader.getInstance().displayImage((ImageView) view.findViewById(R.id.icon),
					bean.getSmallImgUrl(), null);
		} else {
			((ImageView) view.findViewById(R.id.icon)).setImageDrawable(null);
		}
		return view;
	}
}
