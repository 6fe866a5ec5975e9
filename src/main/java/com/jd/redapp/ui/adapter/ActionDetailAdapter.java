/*
 * Lists the goods on an event detail page, binding each row's cover image, name, current and old
 * price and a discount badge from a GoodsBean. Data is set through the constructor, setData or
 * addData, and the last two refresh the list. Once a click listener has been supplied, each bound
 * row view gets it, with the row position stored as the view's tag.
 */
package com.jd.redapp.ui.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.redapp.R;
import com.jd.redapp.bean.GoodsBean;
import com.jd.redapp.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ActionDetailAdapter extends BaseAdapter {

    private List<GoodsBean> goods;

    private LayoutInflater inflater;

    private Activity context;

    ImageLoader loader;

    private View.OnClickListener onClickListener;

    public ActionDetailAdapter(Activity con, ArrayList<GoodsBean> data) {
        this.context = con;
        this.goods = data;
        this.inflater = LayoutInflater.from(this.context);
        loader = ImageLoader.getInstance();
    }

    public void setData(List<GoodsBean> data) {
        this.goods = data;
        notifyDataSetChanged();
    }

    /**
     * Appends every bean in the batch, duplicates included, creating the list first if none was
     * set.
     */
    public void addData(List<GoodsBean> data) {
        if (goods == null) {
            goods = new ArrayList<GoodsBean>();
        }
        goods.addAll(data);
        notifyDataSetChanged();
    }

    public List<GoodsBean> getData() {
        return goods;
    }

    /** Set on each item view, whose tag is then its position. */
    public void setOnClickListener(View.OnClickListener l) {
        onClickListener = l;
    }

    @Override
    public int getCount() {
        return goods == null ? 0 : goods.size();
    }

    @Override
    public GoodsBean getItem(int position) {
        return goods.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the SKU id parsed as a long; a non-numeric id makes Long.valueOf throw
        // NumberFormatException.
        return Long.valueOf(goods.get(position).getSkuId());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        if (convertView != null) {
            view = convertView;
        } else {
            view = inflater.inflate(R.layout.actdetail_goods_item, null);
        }
        bindView(view, position);
        return view;

    }

    /**
     * Finds the child views again on each bind, because no holder is cached in the view's tag.
     */
    private void bindView(View v, int position) {
        ViewHolder holder = new ViewHolder();
        holder.cover = (ImageView) v.findViewById(R.id.iv_cover);
        holder.tv_name = (TextView) v.findViewById(R.id.tv_goods);
        holder.tv_new = (TextView) v.findViewById(R.id.tv_price_new);
        holder.tv_old = (TextView) v.findViewById(R.id.tv_price_old);
        holder.tv_discount = (TextView) v.findViewById(R.id.tv_discount);
        holder.goodsitemdiscount = (RelativeLayout) v.findViewById(R.id.goodsitemdiscount);
        GoodsBean goodsBean = getItem(position);

        loader.displayImage(holder.cover, goodsBean.getImagUrl(), R.drawable.default_icon);
        // A missing price or old price shows a bare ￥ in both fields and hides the discount badge.
        if (TextUtils.isEmpty(goodsBean.getPrice()) || TextUtils.isEmpty(goodsBean.getOldPrice())) {
            holder.tv_new.setText("￥");
            holder.tv_old.setText("￥");
            holder.goodsitemdiscount.setVisibility(View.GONE);
        } else {

            // A value of "-1" on either side shows 暂无报价 in both fields and hides the badge
            // instead.
            if (!goodsBean.getPrice().equals("-1") && !goodsBean.getOldPrice().equals("-1")) {
                holder.tv_new.setText("￥" + goodsBean.getPrice());
                holder.tv_old.setText("￥" + goodsBean.getOldPrice());
                holder.goodsitemdiscount.setVisibility(View.VISIBLE);
                // The price ratio is scaled by 10 and truncated: price 59 and old price 99 give
                // 590 / 99 = 5.96, shown as 5折.
                int zhek = (int) ((Float.parseFloat(goodsBean.getPrice()) * 10) / (Float.parseFloat(goodsBean.getOldPrice())));
                holder.tv_discount.setText(zhek + "折");
            } else {
                holder.tv_new.setText("暂无报价");
                holder.tv_old.setText("暂无报价");
                holder.goodsitemdiscount.setVisibility(View.GONE);
                holder.tv_discount.setText("");
            }

        }
        // Applied on every bind so recycled views keep the strike-through. The flag is added to
        // the existing paint flags.
        holder.tv_old.setPaintFlags(holder.tv_old.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        holder.tv_name.setText(goodsBean.getName());
        // Without a listener the view is left untouched, so the tag and listener are set only
        // after one has been supplied.
        if (onClickListener != null) {
            v.setTag(position);
            v.setOnClickListener(onClickListener);
        }
    }

    static final class ViewHolder {
        ImageView cover;

        TextView tv_name;

        TextView tv_new;

        TextView tv_old;

        RelativeLayout goodsitemdiscount;

        TextView tv_discount;
    }
}
