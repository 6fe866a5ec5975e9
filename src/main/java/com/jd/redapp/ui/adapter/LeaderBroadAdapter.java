/*
 * Drives a RecyclerView ranking list built from three row kinds chosen by each
 * LeaderBroadData.type: product rows, a countdown row and a bottom marker. Product rows show
 * image, names, prices, discount tag, sold count, rank and sold-out state, and their taps open
 * product or activity detail. updatePrice and updateStock patch the RankItem objects in place by
 * SKU without notifying, so the new values appear only on a later notify or rebind. The countdown
 * row starts a one-minute Handler chain on its first bind, and setTime redraws it on each tick
 * until no time remains. When no time remains, setTime calls ResetData on the hosting
 * ActivityLeaderBroad; setItems and removeAll cancel pending ticks and clear the started flag.
 */
package com.jd.redapp.ui.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.redapp.R;
import com.jd.redapp.entity.PriceListEntity;
import com.jd.redapp.entity.RankingResponse;
import com.jd.redapp.entity.StockSoldEntity;
import com.jd.redapp.ui.activity.ActivityLeaderBroad;
import com.jd.redapp.util.DateUtils;
import com.jd.redapp.util.ImageLoaderUtils;
import com.jd.redapp.util.PriceUtils;
import com.jd.redapp.util.UIHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class LeaderBroadAdapter extends RecyclerView.Adapter<LeaderBroadAdapter.LeaderBroadViewHolder> {

    Context mContext;
    private ArrayList<LeaderBroadData> mObject = new ArrayList<LeaderBroadData>();

    /**
     * True once the countdown has started. Later binds of the time row only redraw the running
     * countdown so no second timer chain begins. removeAll and setItems clear it.
     */
    private boolean mSetTime = false;

    /**
     * Uptime in milliseconds at which the running countdown reaches zero, refreshed on every draw.
     * A rebind between ticks derives the time left from it instead of the item's original
     * remainTime.
     */
    private long mEndAt;

    /**
     * Kind of ranking shown; only the value 1 lets product rows show the sold count. Defaults to
     * 1.
     */
    private int  mRankType = 1;
    public LeaderBroadAdapter(Context ctx) {
        this.mContext = ctx;
    }


    public void setRankType(int type){
        mRankType = type;
    }

    /**
     * Replaces the whole list. Pending ticks are removed and mSetTime is cleared before the new
     * rows arrive, so the next bind of a time row starts a fresh countdown from that row's
     * remainTime.
     */
    public void setItems(ArrayList<LeaderBroadData> items) {
        mObject.clear();
        mTimleHandler.removeMessages(0);
        mSetTime = false;
        mObject.addAll(items);
        notifyDataSetChanged();
    }

    public void addItem(LeaderBroadData item) {
        mObject.add(item);
        notifyDataSetChanged();
    }

    /**
     * Lets several rows be added before a single notify. Until a notify happens, the
     * RecyclerView's idea of the count lags behind mObject.
     */
    public void addItemNoNotifyUI(LeaderBroadData item) {
        mObject.add(item);
    }

    public void removeAll() {
        mObject.clear();
        mTimleHandler.removeMessages(0);
        mSetTime = false;
        notifyDataSetChanged();
    }


    /**
     * One list row. type picks the layout and must be one of TYPE_ITEM, TYPE_TIME or TYPE_BOTTOM.
     * data is read only for product rows, and remainTime, in milliseconds, only for the time row.
     */
    public static class LeaderBroadData {
        public int type; //time,itme
        public RankingResponse.RankItem data;
        public long remainTime;
    }

    /**
     * Looks up only the views of the layout its type selects; fields belonging to other layouts
     * stay null. A holder is therefore bound only to rows of its own type, which getItemViewType
     * keeps true.
     */
    public class LeaderBroadViewHolder extends RecyclerView.ViewHolder {

        //product
        private View mTopLine;
        private ImageView mImage; //图片
        private TextView mName;//名字
        private View mNameLine;//名字

        private TextView mManjian;//满减

        private TextView mDiscription;//描述
        private TextView mPrice;//会员价
        private TextView mJDPrice;//京东价
        private TextView mDiscount;//京东折扣

        private TextView mSaledCount;//已售数量

        private View  mSaledCountLine;//已售数量

        private TextView mRank;//排名
        private ImageView mSaleOut;//已售罄
        private TextView mGoBuy;//去抢购
        private View mGoProductLine;//商品

        //time
        private TextView mHour;
        private View mHourView;
        private TextView mMin;
        private View mMinView;
        public LeaderBroadViewHolder(View view,int type) {
            super(view);

            switch (type){
                case TYPE_ITEM:
                {
                    mTopLine = view.findViewById(R.id.item_leaderbroad_product_top_line);
                    mImage = (ImageView)view.findViewById(R.id.item_leaderbroad_img);
                    mName = (TextView)view.findViewById(R.id.item_leaderbroad_name);
                    mNameLine = view.findViewById(R.id.item_leaderbroad_name_line);
                    mManjian = (TextView)view.findViewById(R.id.item_leaderbroad_manjian);
                    mDiscription = (TextView)view.findViewById(R.id.item_leaderbroad_discription);

                    mPrice = (TextView)view.findViewById(R.id.item_leaderbroad_price);
                    // The strike-through flag is added to the existing paint flags, and the next
                    // line turns anti-aliasing on.
                    mPrice.setPaintFlags(mPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    mPrice.getPaint().setAntiAlias(true);

                    mSaledCount = (TextView)view.findViewById(R.id.item_leaderbroad_count);
                    mSaledCountLine = view.findViewById(R.id.item_leaderbroad_count_line);
                    mJDPrice = (TextView)view.findViewById(R.id.item_leaderbroad_jdprice);
                    mDiscount = (TextView)view.findViewById(R.id.item_leaderbroad_discount);
                    mRank = (TextView)view.findViewById(R.id.item_leaderbroad_rank);
                    mSaleOut = (ImageView)view.findViewById(R.id.item_leaderbroad_sale_out);
                    mGoBuy = (TextView)view.findViewById(R.id.item_leaderbroad_gobuy);
                    mGoProductLine = view.findViewById(R.id.item_leaderbroad_product_line);
                }
                break;
                case TYPE_TIME:
                {
                    mHour = (TextView)view.findViewById(R.id.activity_leaderbroad_time_hour);
                    mHourView = view.findViewById(R.id.activity_leaderbroad_time_hour_txt);
                    mMin = (TextView)view.findViewById(R.id.activity_leaderbroad_time_min);
                    mMinView = view.findViewById(R.id.activity_leaderbroad_time_min_txt);
                }
                break;
                case TYPE_BOTTOM:
                {

                }
                break;
            }
        }
    }

    /**
     * getItemViewType returns LeaderBroadData.type unchanged, so rows must carry one of these
     * three values for onCreateViewHolder to inflate a layout.
     */
    public static final int TYPE_ITEM = 0;
    public static final int TYPE_TIME = 1;
    public static final int TYPE_BOTTOM = 2;

    @Override
    public LeaderBroadViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        View view = null;
        switch (type){
            case TYPE_ITEM:
                view = LayoutInflater.from(mContext).inflate(R.layout.item_leaderbroad_product, viewGroup, false);
                break;
            case TYPE_TIME:
                view = LayoutInflater.from(mContext).inflate(R.layout.item_leaderbroad_time, viewGroup, false);
                break;
            case TYPE_BOTTOM:
                view = LayoutInflater.from(mContext).inflate(R.layout.layout_list_bottom, viewGroup, false);
                break;
        }


        return new LeaderBroadViewHolder(view,type);
    }



    @Override
    public void onBindViewHolder(LeaderBroadAdapter.LeaderBroadViewHolder holder, int position) {
        final LeaderBroadData data = mObject.get(position);
        switch (data.type){
            case TYPE_ITEM:
            {
                // Only position 1 hides the top divider. Every other product row sets it visible
                // again, which matters because holders are recycled.
                if(1 == position){
                    holder.mTopLine.setVisibility(View.GONE);
                }else {
                    holder.mTopLine.setVisibility(View.VISIBLE);
                }

                ImageLoaderUtils.displayImage(mContext, data.data.skuImage, holder.mImage, 0);
                // Listeners are set anew on every bind and capture this row's data, so a recycled
                // holder never opens the previous row's product.
                holder.mImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        UIHelper.showProductDetail(mContext, data.data.actId, data.data.skuId, data.data.skuName, data.data.skuImage, false);
                    }
                });
                holder.mName.setText(data.data.actName);

                // With an empty promotionInfo, the text is cleared and any listener removed, so a
                // recycled row shows no old promotion.
                if(!TextUtils.isEmpty(data.data.promotionInfo)){
                    holder.mManjian.setText(data.data.promotionInfo);
                }else {
                    holder.mManjian.setText("");
                    holder.mManjian.setOnClickListener(null);
                }

                holder.mNameLine.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        UIHelper.showActDetail(mContext, data.data.actId, -1);
                    }
                });
                holder.mDiscription.setText(data.data.skuName);
                holder.mDiscription.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        UIHelper.showProductDetail(mContext, data.data.actId, data.data.skuId, data.data.skuName, data.data.skuImage, false);
                    }
                });
                holder.mGoProductLine.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        UIHelper.showProductDetail(mContext, data.data.actId, data.data.skuId, data.data.skuName, data.data.skuImage, false);
                    }
                });

                holder.mPrice.setText(PriceUtils.formatPrice(mContext, String.valueOf(data.data.sku)));
                // The sold count shows only when saleCount is positive and mRankType is 1;
                // otherwise the line is hidden but still keeps its space.
                if (data.data.saleCount > 0 && 1 == mRankType) {
                    holder.mSaledCountLine.setVisibility(View.VISIBLE);
                    holder.mSaledCount.setText(String.valueOf(data.data.saleCount));
                } else {
                    holder.mSaledCountLine.setVisibility(View.INVISIBLE);//钱填充占位,无法仅只去掉view
                }
                holder.mJDPrice.setText(PriceUtils.formatPrice(mContext, String.valueOf(data.data.skuDetail)));

                // The formatted JD (skuDetail) and member (sku) prices are checked for the
                // price_unknow text. An unknown member price hides mPrice while still reserving
                // its space; a known one replaces the text set earlier.
                String jdStr = PriceUtils.formatPrice(mContext, data.data.skuDetail);
                holder.mJDPrice.setText(jdStr);
                String memberStr = PriceUtils.formatPrice(mContext, data.data.sku);
                if (memberStr.contains(mContext.getString(R.string.price_unknow))) {
                    holder.mPrice.setVisibility(View.INVISIBLE);
                } else {
                    holder.mPrice.setVisibility(View.VISIBLE);
                    holder.mPrice.setText(memberStr);
                }

                // The discount tag shows only when both prices are known and skuTag is non-empty.
                // For example, skuTag "8.5" with both prices known inserts "8.5" into
                // item_act_product_discount and makes the tag visible.
                if (jdStr.contains(mContext.getString(R.string.price_unknow)) || memberStr.contains(mContext.getString(R.string.price_unknow))) {
                    holder.mDiscount.setVisibility(View.GONE);
                } else {
                    if (TextUtils.isEmpty(data.data.skuTag)) { //特殊显示
                        holder.mDiscount.setVisibility(View.GONE);
                    } else {
                        holder.mDiscount.setVisibility(View.VISIBLE);
                        holder.mDiscount.setText(String.format(mContext.getResources().getString(R.string.item_act_product_discount), data.data.skuTag));
                    }
                }

                //排行显示
                if(data.data.rank > 0){
                    holder.mRank.setVisibility(View.VISIBLE);
                    holder.mRank.setText(String.valueOf(data.data.rank));

                }else {
                    holder.mRank.setVisibility(View.GONE);
                }

                //是否售罄
                if( 0 == data.data.quantity){
                    holder.mSaleOut.setVisibility(View.VISIBLE);
                    //去更多精选
                    holder.mGoBuy.setText(mContext.getString(R.string.leaderbroad_go_more));
                    holder.mGoBuy.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            //去更多精选页
                            UIHelper.showActDetail(mContext, data.data.actId, -1);
                        }
                    });
                }else {
                    holder.mGoBuy.setText(mContext.getString(R.string.leaderbroad_go_buy));
                    holder.mGoBuy.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            UIHelper.showProductDetail(mContext, data.data.actId, data.data.skuId, data.data.skuName, data.data.skuImage, false);
                        }
                    });

                    holder.mSaleOut.setVisibility(View.GONE);

                }
            }
            break;
            case TYPE_TIME:
            {
                // The first bind starts the countdown from the row's remainTime. A later bind
                // redraws only while a tick is pending, using mEndAt minus the current uptime: 90
                // minutes into a 10,800,000 ms countdown it passes about 5,400,000 ms. That redraw
                // also replaces the pending tick with one due a full minute later.
                if(!mSetTime){
                    mSetTime = true;
                    setTime(holder, data.remainTime);
                } else if (mTimleHandler.hasMessages(0)) {
                    setTime(holder, mEndAt - SystemClock.uptimeMillis());
                }
            }
        break;
        }

    }

    /**
     * Draws the time left and keeps the chain going. DateUtils.getLeftTime splits remainTime into
     * the left_hour and left_min entries read here. Hours show only when above zero; minutes show
     * when positive or when any hours remain. While time is left, any pending tick is removed and
     * a single new one is posted a minute ahead, so only one chain runs; for example, 7,500,000 ms
     * now posts a tick carrying 7,440,000 ms.
     */
    final void setTime(LeaderBroadAdapter.LeaderBroadViewHolder holder, long remainTime){
        HashMap<String, Long> time = DateUtils.getLeftTime(remainTime, false);
        if (null != time && !time.isEmpty()) {
            Long leftHour = time.get("left_hour");
            Long leftMin = time.get("left_min");
            if (null != leftHour && leftHour > 0) {
                holder.mHour.setVisibility(View.VISIBLE);
                holder.mHourView.setVisibility(View.VISIBLE);
                holder.mHour.setText(String.valueOf(leftHour));
            } else {
                holder.mHour.setVisibility(View.GONE);
                holder.mHourView.setVisibility(View.GONE);
            }

            if ((null != leftMin && leftMin > 0) || leftHour > 0) {
                holder.mMin.setVisibility(View.VISIBLE);
                holder.mMinView.setVisibility(View.VISIBLE);
                holder.mMin.setText(String.valueOf(leftMin));

                Message msg = new Message();
                msg.what = 0;
                TimeHolder timeHolder = new TimeHolder();
                timeHolder.holder = holder;
                timeHolder.remainTime = remainTime - 60 * 1000;
                msg.obj = timeHolder;
                mTimleHandler.removeMessages(0);
                // Refreshing mEndAt on every draw keeps a rebind between ticks in step with the
                // time the chain is tracking.
                mEndAt = SystemClock.uptimeMillis() + remainTime;
                mTimleHandler.sendMessageDelayed(msg, 60 * 1000);
            }else if(leftHour <= 0 && leftMin <= 0){
                final ActivityLeaderBroad act = (ActivityLeaderBroad)mContext;
                act.ResetData();
            }
        }
    }


    @Override
    public int getItemViewType(int position) {
        // The stored row type is returned unchanged, and both onCreateViewHolder and the holder
        // constructor switch on it.
        return mObject.get(position).type;
    }

    @Override
    public int getItemCount() {
        return mObject.size();
    }

    /**
     * Payload of a tick message: the holder to redraw and the time that will be left when the tick
     * fires.
     */
    public class TimeHolder {
        public LeaderBroadViewHolder holder;
        public long remainTime;
    }

    /**
     * Built without a Looper argument, so it binds to the looper of the thread that creates the
     * adapter, and ticks run there. Because setTime updates views, the adapter has to be created
     * on the main thread.
     */
    public Handler mTimleHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final TimeHolder timeHolder = (TimeHolder) msg.obj;
            setTime(timeHolder.holder, timeHolder.remainTime);
        }
    };


    /**
     * Matches each price item to product rows whose skuId equals itemId. It overwrites the JD
     * price, member price and discount tag of the first match only; a second row with the same SKU
     * keeps its old values. Nothing is redrawn here.
     */
    public void updatePrice(ArrayList<PriceListEntity.PriceListBody.PriceItem> items){
        for(PriceListEntity.PriceListBody.PriceItem item : items){
            for(LeaderBroadData data : mObject){
                if(TYPE_ITEM == data.type){
                    if(item.itemId.equals(data.data.skuId)){
                        data.data.skuDetail = item.price;
                        data.data.sku = item.memberPrice;
                        data.data.skuTag = item.discount;
                        break;
                    }
                }
            }
        }
    }

    /**
     * Sets quantity from num on the first product row whose skuId matches each stock item. The new
     * sold-out state shows only after a notify or rebind.
     */
    public void updateStock(ArrayList<StockSoldEntity.StockSoldBody.StockSoldItem> items){
        for(StockSoldEntity.StockSoldBody.StockSoldItem item : items){
            for(LeaderBroadData data : mObject){
                if(TYPE_ITEM == data.type){
                    if(item.skuId.equals(data.data.skuId)){
                        data.data.quantity = item.num;
                        break;
                    }
                }
            }
        }
    }

    /**
     * Returns true as soon as a TYPE_BOTTOM row is found. An empty list, or one with no such row,
     * returns false.
     */
    public boolean hasNoMore(){
        boolean ret = false;
        for(LeaderBroadData data : mObject){
            if(TYPE_BOTTOM == data.type){
                ret = true;
                break;
            }
        }

        return ret;
    }
}
