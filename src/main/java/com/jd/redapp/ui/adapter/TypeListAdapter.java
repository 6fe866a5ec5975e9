/*
 * Binds a list of ActBean entries to topic_item rows, reusing rows through a ViewHolder tag and
 * loading images via the ImageLoader singleton. The backing list can also grow through addData,
 * which appends only entries the list does not already contain, and getData hands out the live
 * list. getView shows a section header on row 0 and wherever a showday 2 entry follows a showday 1
 * entry. The showday 1 header takes its colors from the topic_saleing resource rather than from
 * values captured at inflation.
 */
package com.jd.redapp.ui.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.ColorStateList;
import android.content.res.Resources;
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

public class TypeListAdapter extends BaseAdapter
{
    /**
     * May be null until addData or getData creates an empty list; getCount treats null as empty.
     */
    private ArrayList<ActBean> acts;
    private Activity context;
    private LayoutInflater inflater;
    ImageLoader loader;

    /** 构造 */
    public TypeListAdapter(Activity con, ArrayList<ActBean> data)
    {
        this.context = con;
        this.acts = data;
        this.inflater = LayoutInflater.from(context);
        
        loader = ImageLoader.getInstance();
    }

    /** 设置数据 */
    public void setData(ArrayList<ActBean> data)
    {
        // Replaces the reference, so later addData calls append into the very list the caller
        // passed here.
        this.acts = data;
        notifyDataSetChanged();
    }
    public void addData(ArrayList<ActBean> data)
    {
        // Lazily creates the list so appending works even when the adapter started with null.
        if (acts == null)
        {
            acts = new ArrayList<ActBean>();
        }
        if (data != null && data.size() > 0)
        {
            int length = data.size();
            for (int i = 0; i < length; ++ i)
            {
                ActBean bean = data.get(i);
                // The duplicate check uses the list's contains, i.e. ActBean equality, with a
                // linear scan per entry. An entry repeated within data itself is also added only
                // once.
                if (!acts.contains(bean))
                {
                    acts.add(bean);
                }
            }
            // The refresh happens only when a non-empty batch was offered; a null or empty batch
            // leaves the view untouched, even if the list was just created.
            notifyDataSetChanged();
        }
    }
    public ArrayList<ActBean> getData()
    {
        // Returns the live list, not a copy; changes made through it reach the view only after a
        // notify call.
        if (acts == null)
        {
            acts = new ArrayList<ActBean>();
        }
        return acts;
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
        // The row id is the activity id.
        return acts.get(position).getActId();
    }

    @SuppressLint("ResourceAsColor")
    public View getView(final int position, View convertView, ViewGroup parent) 
    {    
         ViewHolder holder;
         // A recycled row already holds its ViewHolder as tag, so lookups by id happen once per
         // inflated row.
         if (convertView != null) 
         {
              holder = (ViewHolder) convertView.getTag();
         } 
         else 
         {
              holder = new ViewHolder();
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
              convertView.setTag(holder);
         }
         
         final ActBean act = getItem(position);
         
         holder.time.setText(act.getRemainMS());
         
         holder.title.setText(act.getTitle());
         holder.discount.setText(act.getDiscount());
         
         // Visibility is set in both branches because recycled rows keep the previous entry's
         // state.
         if (act.isTopicFlag()) 
         {
             holder.icon.setVisibility(View.GONE);
             
         } 
         else 
         {
             loader.displayImage(holder.icon, act.getBrandImgUrl());
             holder.icon.setVisibility(View.VISIBLE);
         }
         
         // The tip shows only for non-empty coupon text and is hidden otherwise.
         if (act.getCoupText() != null && !"".equals(act.getCoupText())) 
         {// 品牌券
             holder.tips.setVisibility(View.VISIBLE);
             holder.tips.setText(act.getCoupText());
         } 
         else 
         {
             holder.tips.setVisibility(View.GONE);
         }
         
         // Header rule traced: showdays [2, 2] give "即将开始" on row 0 only; [1, 2, 2] give "正在特卖" on
         // row 0 and "即将开始" on row 1. A showday 1 entry after a showday 2 entry never gets a
         // header.
         if (position == 0) 
         {
             if (act.getShowday() == 1) 
             {
                     holder.topic_title_tab.setText("正在特卖");
                     // Both the text color and the tab background are set here, which also undoes
                     // the topic_fore colors a recycled row may carry.
                     holder.topic_title_tab.setTextColor(context.getResources().getColor(R.color.topic_saleing));
                     holder.topic_linear_id.setVisibility(View.VISIBLE);
                     holder.tab_color.setBackgroundResource(R.color.topic_saleing);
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
             // Hiding leaves the colors in place; they are set again whenever a header is shown.
             holder.topic_title_tab.setText("");
             holder.topic_linear_id.setVisibility(View.GONE);
         }

         // default_icon shows until the cover loads.
         loader.displayImage(holder.cover, act.getCoverImgUrl(), R.drawable.default_icon);
         
         return convertView;  
    }
    
    /**
     * Holds the child views of one inflated row.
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
    }
    
}
