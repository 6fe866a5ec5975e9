/*
 * Lists favourited activities. Each row shows a title, discount, brand and cover images through
 * the shared ImageLoader, a remaining-time label and, where a section starts, a header tab.
 * getNumber splits the remaining-time text into digit runs, and getShowText wraps each run in red
 * font tags before the label is rendered as HTML; showTimer may then replace the label for rows
 * not yet started. A header appears at the first row and wherever a type 1 row is followed by a
 * type 2 row, so only a list with all type 1 entries before type 2 entries gets one header per
 * section. Tapping a row opens a detail screen chosen by the type.
 */
package com.jd.redapp.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.redapp.R;
import com.jd.redapp.bean.ActBean;
import com.jd.redapp.ui.ActDetailActivity;
import com.jd.redapp.ui.ForeDetailActivity;
import com.jd.redapp.utils.ImageLoader;
import com.jd.redapp.util.LogUtils;

import java.util.ArrayList;

public class FavorActionAdapter extends BaseAdapter {

    private Activity context;
    private ArrayList<ActBean> acts;
    private LayoutInflater inflater;

    ImageLoader loader;
    SharedPreferences config;
    static long milisInDay = 1000 * 60 * 60 * 24;
    static String HMMSS = null;
    static String DHMMSS = null;
    /**
     * These tags wrap each number so that Html.fromHtml renders it in red.
     */
    final String LINK_STR_START_RIGHT = "<font color=\"red\">";
    final String lINK_STR_END = "</font>";

    public FavorActionAdapter(Activity con, ArrayList<ActBean> data) {
        context = con;
        acts = data;
        inflater = LayoutInflater.from(context);
        loader = ImageLoader.getInstance();
        config = context.getSharedPreferences("redapp_configure", Context.MODE_PRIVATE);
    }

    /**
     * The adapter keeps the caller's list reference and redraws from it.
     */
    public void setData(ArrayList<ActBean> data) {
        acts = data;
        notifyDataSetChanged();
    }

    public int getCount() {
        return acts == null ? 0 : acts.size();
    }

    public ActBean getItem(int position) {
        return acts.get(position);
    }

    public long getItemId(int position) {
        // The activity id is used as the item id, not the position.
        return acts.get(position).getActId();
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            holder = new ViewHolder();
            // With a null parent, the layout params of the item's root are not applied.
            convertView = inflater.inflate(R.layout.favor_act_item, null);

            holder.icon = (ImageView) convertView.findViewById(R.id.iv_brand);
            holder.time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.cover = (ImageView) convertView.findViewById(R.id.iv_cover);
            holder.title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.discount = (TextView) convertView.findViewById(R.id.tv_discount);
            holder.favor_title_tab = (TextView) convertView.findViewById(R.id.favor_title_tab);
            holder.favor_item_root = (LinearLayout) convertView.findViewById(R.id.favor_item_root);
            holder.favor_linear_id = (LinearLayout) convertView.findViewById(R.id.favor_linear_id);
            // The holder is stored as the tag so that recycled rows skip the findViewById lookups.
            convertView.setTag(holder);
        }

        ActBean act = getItem(position);
        holder.title.setText(act.getTitle());
        holder.discount.setText(act.getDiscount());
        loader.displayImage(holder.icon, act.getBrandImgUrl());
        loader.displayImage(holder.cover, act.getCoverImgUrl(), R.drawable.default_icon);
        ArrayList<String> times = getNumber(act.getRemainMS());
        // Red highlighting is used only when digit runs were found and the text has no day unit;
        // for example, 还有2天 takes the plain branch and is shown unchanged with the normal timer
        // icon.
        if (times.size() > 0 && !act.getRemainMS().contains("天")) {
            Drawable drawable = context.getResources().getDrawable(R.drawable.timer_red);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.time.setCompoundDrawables(drawable, null, null, null);
            // Worked example: for 3时20分5秒, getNumber gives [3, 20, 5] and this returns red 3 then
            // 小时, red 20 then 分, red 5 then 秒. The original 时 is replaced by 小时.
            String showTime = getShowText(act.getRemainMS(), times);
            holder.time.setText(Html.fromHtml(showTime));
        } else {
            Drawable drawable = context.getResources().getDrawable(R.drawable.timer);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.time.setCompoundDrawables(drawable, null, null, null);
            holder.time.setText(act.getRemainMS());
        }
        // Only labels containing 还有 are checked by showTimer, which may override the label set
        // above.
        if (act.getRemainMS().contains("还有")) {
            showTimer(holder, act);
        }
        if (position == 0) {
            // Row 0 always shows a header, labelled by its own type. Later rows show one only at a
            // type 1 to type 2 change. Otherwise the text is cleared and the header hidden,
            // because a recycled row may still show a header from earlier use.
            if (act.getType() == 1)// 进行中
            {
                holder.favor_title_tab.setText("正在特卖");
                holder.favor_linear_id.setVisibility(View.VISIBLE);
            } else // 即将开始
            {
                holder.favor_title_tab.setText("即将开始");
                holder.favor_linear_id.setVisibility(View.VISIBLE);
            }
        } else {
            if (act.getType() == 2 && getItem(position - 1).getType() == 1) {
                holder.favor_title_tab.setText("即将开始");
                holder.favor_linear_id.setVisibility(View.VISIBLE);
            } else {
                holder.favor_title_tab.setText("");
                holder.favor_linear_id.setVisibility(View.GONE);
            }
        }
        LogUtils.e("FavorActionAdapter", "======" + position + "====" + act.getType());
        // A new listener is made on each bind so that it captures this row's id, title and type; a
        // recycled row then opens the right activity.
        holder.favor_item_root.setOnClickListener(new MyOnClickListener(act.getActId(),act.getTitle(),act.getType()));
        return convertView;
    }

    /**
     * 已开始显示：还有x天x小时   小于1小时显示：即将开始
     */
    private void showTimer(ViewHolder holder, ActBean act) {
        // The hour count is (remainMSNew minus the span endTime minus startTime) divided by one
        // hour and truncated. For example, 10,800,000 minus 7,200,000 gives 1, so the label stays.
        // Any difference under one hour, or a negative one, gives 0 or less, and the label becomes
        // 即将开始 with the red icon.
        int hour = (int) ((act.getRemainMSNew() - (act.getEndTime() - act.getStartTime())) / (1000 * 60 * 60));
        if (hour <= 0) {
            Drawable drawable = context.getResources().getDrawable(R.drawable.timer_red);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.time.setCompoundDrawables(drawable, null, null, null);
            holder.time.setText("即将开始");
        }
    }

    /**
     * 原理是，正则匹配，输出匹配范围内的包含数字的字符，放在ArrayList<String>
     */
    private ArrayList<String> getNumber(String leftTime) {
        ArrayList<String> num = new ArrayList<String>();
        String tmpStr = "";
        for (int i = 0; i < leftTime.length(); i++) {
            // Each character is tested against the CJK range U+4E00 to U+9FA5. Anything outside
            // it, including spaces or punctuation, joins the current run. A run is stored only
            // when a CJK character follows it, so trailing digits with no unit after them are
            // dropped.
            if (!leftTime.substring(i, i + 1).matches("[\\u4E00-\\u9FA5]+")) {
                tmpStr += leftTime.subSequence(i, i + 1);
                continue;
            }
            if (!TextUtils.isEmpty(tmpStr)) {
                num.add(tmpStr);
                tmpStr = "";
            }
        }
        return num;
    }


    private String getShowText(String text, ArrayList<String> subs) {
        String resultStr = "";
        for (String sub : subs) {
            // indexOf finds the first occurrence in the text that remains. If a run is not found,
            // that remaining text is returned unformatted.
            int index = text.indexOf(sub);

            if (-1 == index) {
                return text;
            }
            String start = text.substring(0, index);
            String end = text.substring(index + sub.length(), text.length());
            // The unit is chosen by whether 时 or 分 appears anywhere in the rest of the text, not
            // just directly after the number. The hour branch assigns rather than appends, so
            // anything built before it is dropped.
            if (end.contains("时")) {
                resultStr = start + LINK_STR_START_RIGHT + sub + lINK_STR_END + "小时";
                text = end;
            } else if (end.contains("分")) {
                // When an hour part was already written, the leftover text between the numbers
                // (the unit character) is skipped, because the unit is appended here instead.
                if (resultStr.endsWith("时")) {
                    resultStr += LINK_STR_START_RIGHT + sub + lINK_STR_END + "分";
                } else {
                    resultStr += start + LINK_STR_START_RIGHT + sub + lINK_STR_END + "分";
                }
                text = end;
            } else {
                if (!resultStr.endsWith("分") && !resultStr.endsWith("时")) {
                    resultStr += start + LINK_STR_START_RIGHT + sub + lINK_STR_END + "秒";
                } else {
                    resultStr += LINK_STR_START_RIGHT + sub + lINK_STR_END + "秒";
                }
            }
        }
        return text = resultStr;
    }

    static final class ViewHolder {
        ImageView icon, favicon, cover;
        TextView time, title, discount, favor_title_tab;
        LinearLayout favor_item_root, favor_linear_id;
    }
    class MyOnClickListener implements View.OnClickListener {
        private long actId;
        private String title;
        private int type;

        public MyOnClickListener(long actId,String title,int type) {
            this.actId = actId;
            this.title = title;
            this.type = type;
        }

        @Override
        public void onClick(View v) {
            if(type == 1) {
                Intent intent = new Intent();
                intent.setClass(context, ActDetailActivity.class);
                intent.putExtra("_id", actId);
                intent.putExtra("_title", title);
                context.startActivity(intent);
            }else if (type == 2){
                Intent intent = new Intent();
                intent.setClass(context, ForeDetailActivity.class);
                intent.putExtra("_id", actId);
                intent.putExtra("_title", title);
                context.startActivity(intent);
            }
        }
    }
}
