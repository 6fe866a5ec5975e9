/*
 * Binds a list of ActBean entries to rows of the topic_item layout, reusing each inflated row
 * through a ViewHolder stored as the row's tag. getView fills each row's texts and images from its
 * ActBean. By comparing each entry's showday with the previous entry's, it shows a section header
 * on the first row and where showday 1 entries give way to showday 2. Images load through the
 * shared ImageLoader singleton, and setData swaps the backing list and refreshes the view.
 */
package com.jd.redapp.ui.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.redapp.R;
import com.jd.redapp.bean.ActBean;
import com.jd.redapp.utils.ImageLoader;

import java.util.ArrayList;

public class TopicAdapter extends BaseAdapter
{
    /**
     * Held by reference, not copied. Null counts as empty in getCount, but getItem and getItemId
     * index into it directly.
     */
    private ArrayList<ActBean> acts;
    private Activity context;
    private LayoutInflater inflater;
    
    /**
     * Shared ImageLoader instance, fetched once at construction.
     */
    ImageLoader loader;

    /** 构造 */
    public TopicAdapter(Activity con, ArrayList<ActBean> data)
    {
        this.context = con;
        this.acts = data;
        this.inflater = LayoutInflater.from(context);
        
        loader = ImageLoader.getInstance();
    }
    
    public void setData(ArrayList<ActBean> data)
    {
        // Replaces the list wholesale; the notify call makes the attached list view requery
        // getCount and rebind the visible rows.
        this.acts = data;
        notifyDataSetChanged();
    }

    public int getCount()
    {
        return acts == null ? 0 : acts.size();
    }

    public ActBean getItem(int position)
    {
        return acts.get(position);
    }

    public long getItemId(int position)
    {
        // The row id is the activity id, so two entries with the same id report the same item id.
        return acts.get(position).getActId();
    }

    @SuppressLint("ResourceAsColor")
    public View getView(final int position, View convertView, ViewGroup parent) 
    {    
         // Rows are recycled: a non-null convertView already carries its ViewHolder as tag, so the
         // findViewById lookups run only once per inflated row.
         ViewHolder holder;
         if (convertView != null) 
         {
              holder = (ViewHolder) convertView.getTag();
         } 
         else 
         {
              holder = new ViewHolder();
              // Inflating with a null parent means the root layout parameters declared in
              // topic_item are not applied against the list.
              convertView = inflater.inflate(R.layout.topic_item, null);
              holder.icon = (ImageView) convertView.findViewById(R.id.iv_brand);
              holder.time = (TextView) convertView.findViewById(R.id.tv_time);
              holder.cover = (ImageView) convertView.findViewById(R.id.iv_cover);
              holder.title = (TextView) convertView.findViewById(R.id.tv_title);
              holder.tab_color =  (ImageView) convertView.findViewById(R.id.tab_color);
              holder.topic_linear_id = (LinearLayout) convertView.findViewById(R.id.topic_linear_id);
              holder.topic_title_tab = (TextView) convertView.findViewById(R.id.topic_title_tab);
              holder.discount = (TextView) convertView.findViewById(R.id.tv_discount);
              holder.tips = (TextView) convertView.findViewById(R.id.tv_sale_tips);
              holder.root = (LinearLayout) convertView.findViewById(R.id.root);
              // The header text colors and tab background as defined in the layout are captured
              // once, so the showday 1 header can restore them after a recycled row was recolored
              // with topic_fore.
              holder.tab_title_colors = holder.topic_title_tab.getTextColors();
              holder.tab_color_bg = holder.tab_color.getBackground();
              convertView.setTag(holder);
         }
         
         final ActBean act = getItem(position);
         
         holder.time.setText(act.getRemainMS());
         
         holder.title.setText(act.getTitle());
         holder.discount.setText(act.getDiscount());
         
         // Both branches set visibility explicitly because a recycled row still carries the state
         // of the entry it last showed.
         if (act.isTopicFlag()) 
         {
             holder.icon.setVisibility(View.GONE);
             
         } 
         else 
         {
             loader.displayImage(holder.icon, act.getBrandImgUrl());
             holder.icon.setVisibility(View.VISIBLE);
         }
         
         // The tip line shows only for non-null, non-empty coupon text; otherwise it is hidden so
         // a recycled row does not keep an old tip.
         if (act.getCoupText() != null && !"".equals(act.getCoupText())) 
         {// 品牌券
             holder.tips.setVisibility(View.VISIBLE);
             holder.tips.setText(act.getCoupText());
         } 
         else 
         {
             holder.tips.setVisibility(View.GONE);
         }
         
         // Header rule, traced with showdays [1, 1, 2, 2]: row 0 gets "正在特卖", row 2 gets "即将开始"
         // because it is showday 2 after a showday 1, and rows 1 and 3 hide the header. If row 0
         // is not showday 1, it is labelled "即将开始" instead.
         if (position == 0) 
         {
             if (act.getShowday() == 1) 
             {
                     holder.topic_title_tab.setText("正在特卖");
                     holder.topic_title_tab.setTextColor(holder.tab_title_colors);
                     holder.tab_color.setBackgroundDrawable(holder.tab_color_bg);
                     holder.topic_linear_id.setVisibility(View.VISIBLE);
             } 
             else 
             {
                 holder.topic_title_tab.setText("即将开始");
                 Resources resource = context.getBaseContext().getResources();
                 ColorStateList csl = resource.getColorStateList(R.color.topic_fore);
                 holder.topic_title_tab.setTextColor(csl);
                 holder.tab_color.setBackgroundResource(R.color.topic_fore);
                 holder.topic_linear_id.setVisibility(View.VISIBLE);
             }
         }
         else if (act.getShowday() == 2 && getItem(position-1).getShowday() == 1) 
         {
            holder.topic_title_tab.setText("即将开始");
            Resources resource = context.getBaseContext().getResources();
            ColorStateList csl = resource.getColorStateList(R.color.topic_fore);
            holder.topic_title_tab.setTextColor(csl);
            holder.tab_color.setBackgroundResource(R.color.topic_fore);
            holder.topic_linear_id.setVisibility(View.VISIBLE);
         }
         else {
             // Only the text and visibility are reset; colors stay as they are and are set again
             // whenever a header is shown.
             holder.topic_title_tab.setText("");
             holder.topic_linear_id.setVisibility(View.GONE);
         }

         // default_icon stands in while the cover image loads.
         loader.displayImage(holder.cover, act.getCoverImgUrl(), R.drawable.default_icon);
         
         return convertView;  
    }
    
    /**
     * Caches one row's child views, plus the layout's original header colors, so they are looked
     * up and captured once per inflated row.
     */
    static final class ViewHolder
    {
        LinearLayout   topic_linear_id;
        TextView topic_title_tab;
        
        TextView discount;
        TextView tips;
        
        ImageView icon;
        TextView title;
        TextView time;
        ImageView cover;
        
        LinearLayout root;
        
        ImageView tab_color;
        
        ColorStateList tab_title_colors;
        Drawable tab_color_bg;
    }
    
}
