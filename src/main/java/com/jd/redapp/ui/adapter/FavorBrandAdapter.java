/*
 * Lists favourite brands, with the brand id choosing the row kind. Id 0 is a section header
 * showing the bean's name field in parentheses, a negative id leaves only an invisible header area
 * that still takes space, and a positive id shows a brand card with status badge, name, cover and
 * logo. getView inflates a layout only for a new row view and caches its children and the status
 * text's original colours in a ViewHolder tag. Every bind then sets the visibility of the header
 * and card parts, because a recycled view may have shown either kind.
 */
package com.jd.redapp.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.redapp.R;
import com.jd.redapp.bean.FavorBrandBean;
import com.jd.redapp.utils.ImageLoader;

import java.util.ArrayList;

public class FavorBrandAdapter extends BaseAdapter {
    private Activity context;
    private ArrayList<FavorBrandBean> brands;
    private LayoutInflater inflater;

    ImageLoader loader;
    SharedPreferences config;

    public FavorBrandAdapter(Activity con, ArrayList<FavorBrandBean> data) {
        context = con;
        brands = data;
        inflater = LayoutInflater.from(context);
        loader = ImageLoader.getInstance();
        config = context.getSharedPreferences("redapp_configure", Context.MODE_PRIVATE);
    }

    public void setData(ArrayList<FavorBrandBean> data) {
        brands = data;
        notifyDataSetChanged();
    }

    public int getCount() {
        return brands == null ? 0 : brands.size();
    }

    public FavorBrandBean getItem(int position) {
        return brands.get(position);
    }

    public long getItemId(int position) {
        // The brand id is also the item id, so header and spacer rows share id 0 or negative
        // values.
        return brands.get(position).getBrandId();
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.favor_brand_item, null);
            holder.cover = (ImageView) convertView.findViewById(R.id.iv_cover);
            holder.status = (TextView) convertView.findViewById(R.id.tv_status);
            holder.logo = (ImageView) convertView.findViewById(R.id.iv_logo);
            holder.brandName = (TextView) convertView.findViewById(R.id.tv_brandname);
            holder.favor_linear_id = (LinearLayout) convertView.findViewById(R.id.favor_linear_id);
            holder.ll_other_info = (LinearLayout) convertView.findViewById(R.id.ll_other_info);
            holder.rl_datu = (RelativeLayout) convertView.findViewById(R.id.rl_datu);
            holder.count = (TextView) convertView.findViewById(R.id.favor_title_tab);
            // The layout's own status colours are kept once per view, so that a status 1 or 2 row
            // can undo the colour that a status 0 row applied.
            holder.defaultStatusColor = holder.status.getTextColors();
            convertView.setTag(holder);
        }

        FavorBrandBean brand = getItem(position);
        if (brand.getBrandId() <= 0) {
            if(brand.getBrandId() == 0){
                holder.count.setText("品牌("+brand.getBrandName()+")");
                holder.favor_linear_id.setVisibility(View.VISIBLE);
            }else{
                // INVISIBLE rather than GONE keeps the header's space in the layout.
                holder.favor_linear_id.setVisibility(View.INVISIBLE);
            }
            holder.ll_other_info.setVisibility(View.GONE);
            holder.rl_datu.setVisibility(View.GONE);
        } else {
            holder.favor_linear_id.setVisibility(View.GONE);
            holder.ll_other_info.setVisibility(View.VISIBLE);
            holder.rl_datu.setVisibility(View.VISIBLE);
            // 特卖状态 0：暂无特卖 1:特卖中 2:即将开售
            holder.status.setTextColor(holder.defaultStatusColor);
            // The default colour has just been restored, so only status 0 needs to override it. A
            // status outside 0 to 2 keeps whatever text and background the view had from its
            // previous use.
            if (brand.getStatus() == 0) {
                holder.status.setText("暂无特卖");
                holder.status.setBackgroundResource(R.drawable.fav_brand_status_0);
                // The colour list is read through the activity's base context.
                ColorStateList csl = context.getBaseContext().getResources().getColorStateList(R.color.fav_brand_status_0);
                holder.status.setTextColor(csl);
            } else if (brand.getStatus() == 1) {
                holder.status.setText("特卖中");
                holder.status.setBackgroundResource(R.drawable.fav_brand_status_1);
            } else if (brand.getStatus() == 2) {
                holder.status.setText("即将开售");
                holder.status.setBackgroundResource(R.drawable.fav_brand_status_2);
            }


            holder.brandName.setText(brand.getBrandName());
            // TextUtils.isEmpty treats both null and an empty url as missing. The cover then falls
            // back to the brand logo and is loaded without the default placeholder.
            if(!TextUtils.isEmpty(brand.getUrl())){
                loader.displayImage(holder.cover, brand.getUrl(), R.drawable.default_icon);
            }else {
                loader.displayImage(holder.cover, brand.getBrandLogo());
            }
            loader.displayImage(holder.logo, brand.getBrandLogo());
        }

        return convertView;
    }

    static final class ViewHolder {
        ImageView cover,logo;
        TextView status,brandName,count;
        LinearLayout favor_linear_id,ll_other_info;
        RelativeLayout rl_datu;
        ColorStateList defaultStatusColor;
    }
}
