/*
 * Feeds a list of sale events, binding each row's brand icon, cover, title, discount, promotion
 * text, coupon tip and remaining-time label from an ActBean. Data arrives through the constructor,
 * setData or addData, and the last two refresh the list. For the time label, getNumber pulls the
 * non-CJK runs (the numbers) out of the text, and getShowText rebuilds the text as HTML with each
 * run wrapped in a red font tag for Html.fromHtml to render. Text containing 天 is shown unchanged.
 * The page string chooses which row layout is inflated.
 */
package com.jd.redapp.ui.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.redapp.R;
import com.jd.redapp.bean.ActBean;
import com.jd.redapp.utils.ImageLoader;

import java.util.ArrayList;

public class ActionAdapter extends BaseAdapter {

    /**
     * Opening and closing HTML tags that getShowText wraps around each number to colour it red.
     */
    final String LINK_STR_START_RIGHT = "<font color=\"red\">";

    final String lINK_STR_END = "</font>";

    private ArrayList<ActBean> acts;

    private LayoutInflater inflater;

    private Activity context;

    private String page;


    ImageLoader loader;

    public ActionAdapter(Activity con, ArrayList<ActBean> data) {
        this.context = con;
        this.acts = data;
        this.inflater = LayoutInflater.from(this.context);
        this.loader = ImageLoader.getInstance();
    }
    /**
     * The page value "mainpage" makes getView inflate the main-page row layout; any other value,
     * or null, uses the home layout.
     */
    public ActionAdapter(Activity con, ArrayList<ActBean> data, String page) {
        this.context = con;
        this.acts = data;
        this.inflater = LayoutInflater.from(this.context);
        this.loader = ImageLoader.getInstance();
        this.page = page;
    }

    

    public void setData(ArrayList<ActBean> data) {
        this.acts = data;
        notifyDataSetChanged();
    }

    /**
     * Creates an empty list when none is set, so the result is never null; it is the adapter's own
     * list, so changes to it appear after the next refresh.
     */
    public ArrayList<ActBean> getData() {
        if (acts == null) {
            acts = new ArrayList<ActBean>();
        }
        return acts;
    }

    /**
     * Appends only beans not already present according to equals, so overlapping batches add no
     * duplicates: current [A,B] plus [B,C] gives [A,B,C]. A null or empty batch returns without
     * notifying.
     */
    public void addData(ArrayList<ActBean> data) {
        if (acts == null) {
            acts = new ArrayList<ActBean>();
        }

        if (data == null || data.size() <= 0)
            return;

        for (int i = 0, length = data.size(); i < length; i++) {
            ActBean bean = data.get(i);
            if (!acts.contains(bean)) {
                acts.add(bean);
            }
        }

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return acts == null ? 0 : acts.size();
    }

    @Override
    public ActBean getItem(int position) {
        ActBean ab = null;
        try {
            ab = acts.get(position);
        } catch (Exception e) {
        }
        return ab;
    }

    @Override
    public long getItemId(int position) {
        ActBean ab = null;
        try {
            ab = acts.get(position);
        } catch (Exception e) {
        }
        // Falls back to 0 when no bean exists at the position, because getItem-style lookup
        // swallows the index error.
        return ab != null ? ab.getActId() : 0;
    }

    @SuppressLint("ResourceAsColor") @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        if (convertView != null) {
            view = convertView;
        } else {
        	// The layout is chosen only when a view is inflated; a recycled view keeps whichever
        	// layout it was created with.
        	if (!TextUtils.isEmpty(page) && page.equals("mainpage")) {
        		view = inflater.inflate(R.layout.mainpage_act_item, null);
			}else {
				view = inflater.inflate(R.layout.home_act_item, null);
			}
            
        }
        bindView(view, position);
        return view;
    }

    /**
     * Looks up every child view on each bind, because no holder is stored in the view's tag.
     */
    private void bindView(View v, int poisition) {
        ViewHolder holder = new ViewHolder();
        holder.icon = (ImageView) v.findViewById(R.id.iv_brand);
        holder.time = (TextView) v.findViewById(R.id.tv_time);
        holder.cover = (ImageView) v.findViewById(R.id.iv_cover);
        holder.title = (TextView) v.findViewById(R.id.tv_title);
        holder.discount = (TextView) v.findViewById(R.id.tv_discount);
        holder.tips = (TextView) v.findViewById(R.id.tv_sale_tips);
        holder.tv_sale_manjian = (TextView) v.findViewById(R.id.tv_sale_manjian);
        holder.time_left = (ImageView) v.findViewById(R.id.tv_time_left);
        holder.rl_datu = (RelativeLayout) v.findViewById(R.id.rl_datu);
        holder.rl_other_info = (RelativeLayout) v.findViewById(R.id.rl_other_info);
        ActBean act = getItem(poisition);

        holder.rl_datu.setVisibility(View.VISIBLE);
        holder.rl_other_info.setVisibility(View.VISIBLE);


        if (TextUtils.isEmpty(act.getPromotionInfo())) {
            holder.tv_sale_manjian.setVisibility(View.GONE);
        } else {
            holder.tv_sale_manjian.setVisibility(View.VISIBLE);
            holder.tv_sale_manjian.setText(act.getPromotionInfo());
        }

        // Text containing 天 gets the plain timer icon and is shown unchanged below; any other text
        // gets the red timer icon and the highlighted form.
        if (act.getRemainMS().contains("天")) {
            holder.time_left.setImageResource(R.drawable.timer);
        } else {
            holder.time_left.setImageResource(R.drawable.timer_red);
        }

        if (act.getRemainMS().contains("天")) {
            holder.time.setText(act.getRemainMS());
        } else {
            ArrayList<String> times = getNumber(act.getRemainMS());
            // With no number runs found, the text is shown plain.
            if (times.size() <= 0) {
                holder.time.setText(act.getRemainMS());
            } else {
                String showTime = getShowText(act.getRemainMS(), times);
                holder.time.setText(Html.fromHtml(showTime));
            }
        }

        holder.title.setText(act.getTitle());
        holder.discount.setText(act.getDiscount());

        if (act.isTopicFlag()) {
            holder.icon.setVisibility(View.GONE);
        } else {
            loader.displayImage(holder.icon, act.getBrandImgUrl());
            holder.icon.setVisibility(View.VISIBLE);
        }

        // Without coupon text the tip is hidden and its click listener removed; otherwise the
        // coupon link URL is carried as the view's tag.
        if ((act.getCoupText() == null) || ("".equals(act.getCoupText()))) {
            holder.tips.setOnClickListener(null);
            holder.tips.setVisibility(View.GONE);
        } else {
            holder.tips.setVisibility(View.VISIBLE);
            holder.tips.setText(act.getCoupText());
            String coupUrl = act.getCoupLinkUrl();
            if ((coupUrl == null) || "".equals(coupUrl)) {
            }
            holder.tips.setTag(coupUrl);
        }
        loader.displayImage(holder.cover, act.getCoverImgUrl(),  R.drawable.default_icon);
        holder.cover = null;
    }

    private ArrayList<String> getNumber(String leftTime) {
        ArrayList<String> num = new ArrayList<String>();
        String tmpStr = "";
        for (int i = 0; i < leftTime.length(); i++) {
            if (!leftTime.substring(i, i + 1).matches("[\u4e00-\u9fa5]+")) {
                tmpStr += leftTime.subSequence(i, i + 1);
            } else {
                if (!TextUtils.isEmpty(tmpStr)) {
                    num.add(tmpStr);
                    tmpStr = "";
                }
            }
        }

        return num;
    }

    /**
     * Walks the runs in order, keeping the text after each run as the input for the next. Tracing
     * "2小时30分15秒" with ["2","30","15"]: "2" has 时 after it, so the result becomes red 2 plus 小时;
     * "30" has 分 after it and the result ends in 时, so red 30 plus 分 is appended; "15" has
     * neither, and the result ends in 分, so red 15 plus 秒 is appended. If a run is not found in
     * the remaining text, the original text is returned unchanged.
     */
    private String getShowText(String text, ArrayList<String> subs) {
        String resultStr = "";
        for (String sub : subs) {
            int index = text.indexOf(sub);
            if (-1 == index) {
                return text;
            }
            String start = text.substring(0, index);
            String end = text.substring(index + sub.length(), text.length());
            if (end.contains("时")) {
                // This branch assigns rather than appends, so any earlier result is replaced by
                // the text before this run.
                resultStr = start + LINK_STR_START_RIGHT + sub + lINK_STR_END + "小时";
                text = end;
                continue;
            }
            if (end.contains("分")) {
                if (resultStr.endsWith("时")) {
                    resultStr += LINK_STR_START_RIGHT + sub + lINK_STR_END + "分";
                } else {
                    resultStr += start + LINK_STR_START_RIGHT + sub + lINK_STR_END + "分";
                }
                text = end;
                continue;
            }
            if (!resultStr.endsWith("分") && !resultStr.endsWith("时")) {
                resultStr += start + LINK_STR_START_RIGHT + sub + lINK_STR_END + "秒";
                continue;
            } else {
                resultStr += LINK_STR_START_RIGHT + sub + lINK_STR_END + "秒";
                continue;
            }
        }
        return resultStr;
    }

    static final class ViewHolder {
        ImageView icon;
        TextView time;
        ImageView cover;
        TextView title;
        TextView discount;
        TextView tips;
        TextView tv_sale_manjian;
        ImageView time_left;
        RelativeLayout rl_datu;
        RelativeLayout rl_other_info;
    }
}
