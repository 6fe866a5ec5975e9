/*
 * Shows colour choices as text labels and draws the one whose ware id matches the selected id with
 * the chosen background. setSelected only stores that id; it does not refresh the list, so rows
 * pick it up on their next bind.
 */
package com.jd.redapp.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jd.redapp.R;
import com.jd.redapp.bean.GoodsColor;

import java.util.List;

public class ColorAdapter extends BaseAdapter {

    private List<GoodsColor> datas;

    private LayoutInflater inflater;

    private Activity context;

    private int wareId;

    public ColorAdapter(Activity con, List<GoodsColor> data) {
        this.context = con;
        this.datas = data;
        this.inflater = LayoutInflater.from(this.context);
    }

    public void setSelected(String id) {
        // The id must be numeric, or Integer.parseInt throws NumberFormatException. Before any
        // call the field is 0, so a colour with ware id 0 would show as chosen.
        this.wareId = Integer.parseInt(id);
    }

    public void setData(List<GoodsColor> data) {
        this.datas = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public GoodsColor getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return getItem(position).wareId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        if (convertView != null) {
            view = convertView;
        } else {
            view = inflater.inflate(R.layout.item, null);
        }
        bindView(view, position);
        return view;

    }

    private void bindView(View v, int position) {
        ViewHolder holder = new ViewHolder();
        // The inflated row's root view is used directly as the label, so the item layout must be a
        // TextView.
        holder.label = (TextView) v;
        GoodsColor goodsColor = getItem(position);
        holder.label.setText(goodsColor.color);
        if (wareId == goodsColor.wareId) {
            holder.label.setBackgroundResource(R.drawable.ic_label_choosed);
        } else {
            holder.label.setBackgroundResource(R.drawable.ic_label_normal);
        }
    }

    static final class ViewHolder {
        TextView label;
    }
}
