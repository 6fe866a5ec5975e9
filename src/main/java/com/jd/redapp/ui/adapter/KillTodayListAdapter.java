/*
 * Drives a seckill list screen: a RecyclerView adapter that renders three kinds of rows from one
 * list of KillTodayData entries, an auto-rotating banner, a session header with two countdowns and
 * a tab switch, and product cards. Each entry's type field picks both the inflated layout and the
 * bind routine. The shared mCurrentType (0 on sale, 1 upcoming) is flipped by the header tabs and
 * read by every bind, so a tab click followed by notifyDataSetChanged re-renders prices and
 * buttons for the other mode. Countdowns and banner rotation run on Handler message chains that
 * re-post themselves each tick until clearHanlder or refreshData removes them.
 */
package com.jd.redapp.ui.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jd.redapp.R;
import com.jd.redapp.entity.PriceListEntity;
import com.jd.redapp.entity.SessionResponse;
import com.jd.redapp.entity.StockSoldEntity;
import com.jd.redapp.ui.fragment.FragmentKillTodaySub;
import com.jd.redapp.util.DateUtils;
import com.jd.redapp.util.ImageLoaderUtils;
import com.jd.redapp.util.PriceUtils;
import com.jd.redapp.util.TelephoneUtils;
import com.jd.redapp.util.UIHelper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The three constants double as view types and as KillTodayData.type values, so an entry's type
 * must be one of them for a layout to be inflated.
 */
public class KillTodayListAdapter extends RecyclerView.Adapter<KillTodayListAdapter.KillTodayHolder> {
    public static final int KILLTODAY_TYPE_VIEWPAGER = 0;
    public static final int KILLTODAY_TYPE_CATEGORY = 1;
    public static final int KILLTODAY_TYPE_PRODUCT = 2;

    /**
     * Rows in display order; filled by addNoNotifyUI and trimmed by clearProducts, none of which
     * notifies the RecyclerView, so callers must notify themselves.
     */
    private ArrayList<KillTodayData> mItems = new ArrayList<>();
    Context mContext;
    int mCurrentType = 0;//0，正在售卖  1，正在预告
    FragmentKillTodaySub mFragment;
    /**
     * Guards the countdown start so that later rebinds of the header (for example after a tab
     * click) do not restart the timers; refreshData sets it back to true.
     */
    private boolean mFirstSetTime = true;

    /**
     * Index of the banner page to show on the next rotation tick, shared by the rotation handler
     * and the swipe listener.
     */
    int mCurrentPage = 0;
    int mTotalViewPageCount = 0;//viewpager
    /**
     * Created once, on the first banner bind, and dropped by clearHanlder; its tick closure keeps
     * the holder from that first bind.
     */
    Handler mViewPagerHandler;

    public KillTodayListAdapter(Context context, FragmentKillTodaySub fragment){
        mContext = context;
        mFragment = fragment;
    }

    public ArrayList<KillTodayData> items(){
        return mItems;
    }

    /**
     * Appends without notifying, so several rows can be added before one notifyDataSetChanged call
     * from the caller.
     */
    public void addNoNotifyUI(KillTodayData item){
        mItems.add(item);
    }

    @Override
    public KillTodayHolder onCreateViewHolder(ViewGroup viewGroup, int viewtype){
        View rootView = null;
        switch (viewtype){
            case KILLTODAY_TYPE_VIEWPAGER:
                rootView = LayoutInflater.from(mContext).inflate(R.layout.fragment_new_viewpager,viewGroup,false);
                break;
            case KILLTODAY_TYPE_CATEGORY:
                rootView = LayoutInflater.from(mContext).inflate(R.layout.item_killtoday_category,viewGroup,false);
                break;
            case KILLTODAY_TYPE_PRODUCT:
                rootView = LayoutInflater.from(mContext).inflate(R.layout.item_kill,viewGroup,false);
                break;
            default:
                break;
        }

        return new KillTodayHolder(rootView, viewtype);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is simply the entry's type field, so row kinds can be mixed in any order
        // in mItems.
        return mItems.get(position).type;
    }

    @Override
    public void onBindViewHolder(KillTodayHolder holder, int position) {
        KillTodayData data = mItems.get(position);
        switch (data.type){
            case KILLTODAY_TYPE_CATEGORY:
                setCagetoryData(holder, data.category);
                break;
            case KILLTODAY_TYPE_PRODUCT:
                setProductData(holder, data.content, position);
                break;
            case KILLTODAY_TYPE_VIEWPAGER:
                setViewPagerData(holder, data);
                break;
        }
    }

    /**
     * Indicator radios are inflated only once per holder (when its group is still empty) and only
     * for two or more pages, so a single banner shows no dots.
     */
    private void setViewPagerData(final KillTodayHolder holder, KillTodayData data){
        mTotalViewPageCount = data.bannerList.size();
        // With three banners and an empty group, three radios are added; a rebind finds three
        // children and adds none.
        if(holder.mRadioGroup.getChildCount() <= 0 && mTotalViewPageCount > 1){
            RadioButton tempRadio;
            for(int i=0;i<mTotalViewPageCount;i++){
                tempRadio = (RadioButton)LayoutInflater.from(mContext).inflate(R.layout.item_viewpager_circle, holder.mRadioGroup, false);
                holder.mRadioGroup.addView(tempRadio);
            }
        }

        // Clearing before setting replaces the page list on every bind instead of appending to the
        // old one.
        holder.mAdapter.clearItems();
        holder.mAdapter.setItems(data.bannerList);

        // Rotation: each tick shows mCurrentPage, checks its radio, then advances it. With 3 pages
        // the sequence is 0, 1, 2, then 2 >= 2 wraps it to 0. The first tick fires after 1000 ms
        // and every later one 3000 ms after the previous.
        if(null == mViewPagerHandler) {
            mViewPagerHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (null != holder.mViewPage)
                        holder.mViewPage.setCurrentItem(mCurrentPage);
                    if (null != holder.mRadioGroup.getChildAt(mCurrentPage))
                        ((RadioButton) holder.mRadioGroup.getChildAt(mCurrentPage)).setChecked(true);
                    if (mCurrentPage >= mTotalViewPageCount - 1) {
                        mCurrentPage = 0;
                    } else {
                        mCurrentPage++;
                    }

                    mViewPagerHandler.sendEmptyMessageDelayed(0, 3000);
                }
            };
            // Starts the chain; the handler re-posts itself, so this single message keeps the
            // banner rotating until clearHanlder removes it.
            mViewPagerHandler.sendEmptyMessageDelayed(0, 1000);
            RadioButton tempRadio = (RadioButton) holder.mRadioGroup.getChildAt(mCurrentPage);
            if(null != tempRadio)
                tempRadio.setChecked(true);
        }

        // Removing old listeners first keeps rebinds from stacking several listeners on one
        // ViewPager.
        holder.mViewPage.clearOnPageChangeListeners();
        holder.mViewPage.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // A user swipe moves mCurrentPage to the swiped page, so the next rotation tick
                // shows that page again and then advances from it.
                mCurrentPage = position;
                if (null != holder.mRadioGroup && null != holder.mRadioGroup.getChildAt(position))
                    ((RadioButton) holder.mRadioGroup.getChildAt(position)).setChecked(true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Counts down the current session. Each call shows hours, minutes and seconds as two digits (5
     * becomes "05") only while the on-sale tab is selected, then posts itself again with 1000 less
     * remaining time, one second later.
     */
    final void showSalingTime(KillTodayHolder holder, long time){
        HashMap<String, Long> timeMap = DateUtils.getLeftTime(time, true);

        long leftHour = timeMap.get("left_hour");
        long leftMin = timeMap.get("left_min");
        long leftSecond = timeMap.get("left_second");
        // Both countdowns write the same three TextViews; the type check lets only the one for the
        // selected tab show, while the other keeps ticking.
        if(0 == mCurrentType) {
            holder.mHourView.setText(String.format("%02d", leftHour));
            holder.mMinView.setText(String.format("%02d", leftMin));
            holder.mSecondView.setText(String.format("%02d", leftSecond));
        }

        // When every part reaches zero the session has ended: the fragment reloads data and no
        // further tick is posted, which ends this chain.
        if(0 == leftHour && 0 == leftMin && 0==leftSecond){
            mFragment.refreshData();
        }else {
            Message message = new Message();
            CategoryTime categTime = new CategoryTime();
            categTime.holder = holder;
            categTime.remainTime = time - 1000;
            message.obj = categTime;
            // Posted messages use what 0, so removing what 0 first leaves at most one pending tick
            // and keeps two chains from running at once.
            mTimleHandler.removeMessages(0);
            mTimleHandler.sendMessageDelayed(message, 1000);
        }
    }

    /**
     * Same one-second chain as showSalingTime but for the upcoming session; it shows digits only
     * on the upcoming tab and at zero simply stops without asking for a reload.
     */
    final void showWillSaleTime(KillTodayHolder holder, long time){
        HashMap<String, Long> timeMap = DateUtils.getLeftTime(time, true);

        long leftHour = timeMap.get("left_hour");
        long leftMin = timeMap.get("left_min");
        long leftSecond = timeMap.get("left_second");
        if(1 == mCurrentType) {
            holder.mHourView.setText(String.format("%02d", leftHour));
            holder.mMinView.setText(String.format("%02d", leftMin));
            holder.mSecondView.setText(String.format("%02d", leftSecond));
        }
        if(0 != leftHour || 0 != leftMin || 0 != leftSecond){
            Message message = new Message();
            CategoryTime categTime = new CategoryTime();
            categTime.holder = holder;
            categTime.remainTime = time - 1000;
            message.obj = categTime;
            mWillSaleTimeHandler.removeMessages(0);
            mWillSaleTimeHandler.sendMessageDelayed(message, 1000);
        }
    }

    /**
     * Binds the header row. The two-tab bar is shown only when an upcoming session exists, and the
     * selected tab decides the tip text and whether the time label reads as end or start.
     */
    private void setCagetoryData(KillTodayHolder holder, SubCategory category){
        if(category.hasTwo) {
            holder.mCategoryLine.setVisibility(View.VISIBLE);
            if(0 == mCurrentType){
                holder.mSalingLine.setSelected(true);
                holder.mSalingTipView.setText(mContext.getString(R.string.kill_tip));
                holder.mWillSaleLine.setSelected(false);
                holder.mTimeTip.setText(mContext.getString(R.string.kill_endtime));
            }else{
                holder.mSalingTipView.setText(mContext.getString(R.string.kill_tip_ahead));
                holder.mSalingLine.setSelected(false);
                holder.mWillSaleLine.setSelected(true);
                holder.mTimeTip.setText(mContext.getString(R.string.kill_starttime));
            }

        }
        else
            holder.mCategoryLine.setVisibility(View.GONE);

        holder.mSalingTime.setText(category.currStartTime);
        holder.mWillSaleTime.setText(category.nextStartTime);

        // Starts the countdowns on the first header bind only; the upcoming one runs only when
        // hasTwo is set, the current one always.
        if(mFirstSetTime){
            mFirstSetTime = false;
            if(category.hasTwo) {
                showWillSaleTime(holder, category.remainNextTime);
            }
            showSalingTime(holder, category.remainTime);
        }

        // A tab click stores the new mode, tells the fragment, and rebinds every row so product
        // prices and buttons switch with it.
        holder.mSalingLine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCurrentType = 0;
                if (null != mFragment)
                    mFragment.setCurrentCategory(0);
                notifyDataSetChanged();
            }

        });

        holder.mWillSaleLine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCurrentType = 1;
                if (null != mFragment)
                    mFragment.setCurrentCategory(1);
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Binds one product card; how it looks depends on mCurrentType and, on the sale tab, on stock
     * and original price.
     */
    private void setProductData(KillTodayHolder holder, final SessionResponse.SessionGoods item, int position){
        //顶部分割线
        if(2 == position){
            holder.mTopLine.setVisibility(View.GONE);
        }else{
            holder.mTopLine.setVisibility(View.VISIBLE);
        }
        //设置活动信息
        if(!TextUtils.isEmpty(item.actName) && !TextUtils.isEmpty(item.brandLogo)){
            holder.mActLine.setVisibility(View.VISIBLE);
            ImageLoaderUtils.displayImage(mContext, item.brandLogo, holder.mActIcon, R.drawable.default_image);
            holder.mActName.setText(item.actName);
            holder.mDiscount.setText(item.promotionInfo);
        }else{
            holder.mActLine.setVisibility(View.GONE);
        }

        //解析商品对于的url地址和sku,现在默认0号节点数据
        if(null != item.goods && item.goods.size()>0) {
            ImageLoaderUtils.displayImage(mContext, item.goods.get(0).imgurl, holder.mProductImg, R.drawable.default_image);
            holder.mProductTitle.setText(item.goods.get(0).name);
        }

        // The large price is salePrice on the sale tab and skuPrice on the upcoming tab; the
        // original price, shown struck through, is the same on both.
        if(0 == mCurrentType) {//正在售卖
            holder.mPriceSale.setText(PriceUtils.formatPrice(mContext, item.salePrice));
            holder.mPrice.setText(PriceUtils.formatPrice(mContext, item.originalPrice));
        } else {//即将售卖
            holder.mPriceSale.setText(PriceUtils.formatPrice(mContext, item.skuPrice));
            holder.mPrice.setText(PriceUtils.formatPrice(mContext, item.originalPrice));
        }
        if(0 == mCurrentType) {//正在售卖
            holder.mGoBy.setChecked(false);
            // An original price that is missing or not a number throws, the exception is swallowed
            // and itemPrice stays 0, so the card is treated as sold out. For example "abc" gives 0
            // and the sold-out look.
            float itemPrice = 0;
            try{
                itemPrice = Float.valueOf(item.originalPrice);
            }catch(Exception e){

            }
            // Sold out when stock is exactly 0 or the parsed price is not positive; stock -1 means
            // unknown and still counts as available.
            if(0 == item.stock || itemPrice <= 0){//售完
                holder.mPrice.setVisibility(View.GONE);
                holder.mProductSaleOut.setVisibility(View.VISIBLE);
                holder.mProductLeftLine.setVisibility(View.GONE);
                holder.mGoBy.setSelected(true);
                holder.mGoBy.setText(mContext.getString(R.string.kill_sale_go_false));
            }else{
                holder.mPrice.setVisibility(View.VISIBLE);
                holder.mProductImg.setEnabled(true);
                holder.mProductLine.setEnabled(true);
                holder.mGoBy.setSelected(false);
                holder.mGoBy.setText(mContext.getString(R.string.kill_sale_go));

                holder.mProductSaleOut.setVisibility(View.GONE);
                if (-1 == item.stock)//未知不显示
                    holder.mProductLeftLine.setVisibility(View.GONE);
                else {
                    holder.mProductLeftLine.setVisibility(View.GONE);//库存量隐藏不展示
                    holder.mProductLeft.setText(String.format(mContext.getString(R.string.item_act_product_left_count), item.stock));
                }
            }
        } else {//即将售卖
            // Upcoming items are never shown as sold out; the button is checked and shows the
            // upcoming label, while the sale tab leaves it unchecked.
            holder.mProductImg.setEnabled(true);
            holder.mProductLine.setEnabled(true);
            holder.mGoBy.setSelected(false);
            holder.mProductSaleOut.setVisibility(View.GONE);
            holder.mProductLeftLine.setVisibility(View.GONE);
            holder.mGoBy.setText(mContext.getString(R.string.kill_will_sale_btn));
            holder.mGoBy.setChecked(true);
        }

        // Image, body and button all open the same target through goProductDetail; the activity
        // strip goes straight to the activity page.
        holder.mProductImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goProductDetail(item);
            }
        });

        holder.mProductLine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goProductDetail(item);
            }
        });

        holder.mGoBy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goProductDetail(item);
            }
        });

        holder.mActLine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.showActDetail(mContext, item.actId, -1);
            }
        });
    }

    /**
     * Uses the same sold-out test as setProductData. A sold-out item that belongs to a current
     * activity (currentAct 1 and a positive actId) opens the activity page; every other case opens
     * the detail page of the first goods entry, so goods must be non-empty there.
     */
    final void goProductDetail(SessionResponse.SessionGoods item){
        float itemPrice = 0;
        try{
            itemPrice = Float.valueOf(item.originalPrice);
        }catch(Exception e){

        }
        if(0 == item.stock || itemPrice <= 0){
            if (1 == item.currentAct && item.actId > 0)
                UIHelper.showActDetail(mContext, item.actId, -1);
            else
                UIHelper.showProductDetail(mContext,
                        -1, item.goods.get(0).skuid, item.goods.get(0).name, item.goods.get(0).imgurl, false);
        }else {//直接抢购也跳转至sku页面
            UIHelper.showProductDetail(mContext,
                    -1, item.goods.get(0).skuid, item.goods.get(0).name, item.goods.get(0).imgurl, false);
        }
    }

    /**
     * Copies the price into each product row whose skuId equals a price item's itemId: price
     * becomes salePrice and memberPrice becomes originalPrice. If a sku appears twice in items,
     * the later one wins. Rows show the new values only after the caller notifies the adapter.
     */
    public void updatePrice(ArrayList<PriceListEntity.PriceListBody.PriceItem> items){
        for(KillTodayData data:mItems){
            if(KILLTODAY_TYPE_PRODUCT == data.type){
                for(PriceListEntity.PriceListBody.PriceItem it:items){
                    if(it.itemId.equals(data.content.skuId)){
                        data.content.salePrice = it.price;
                        data.content.originalPrice = it.memberPrice;
                    }
                }
            }
        }
    }

    /**
     * Same matching as updatePrice, but copies the sold-stock count into stock, which feeds the
     * sold-out test on the next bind.
     */
    public void updateStock(ArrayList<StockSoldEntity.StockSoldBody.StockSoldItem> items){
        for(KillTodayData data:mItems){
            if(KILLTODAY_TYPE_PRODUCT == data.type){
                for(StockSoldEntity.StockSoldBody.StockSoldItem it:items){
                    if(it.skuId.equals(data.content.skuId)){
                        data.content.stock = it.num;
                    }
                }
            }
        }
    }

    /**
     * One row: type picks which of the other fields is read, category for the header, content for
     * a product, bannerList for the banner.
     */
    public static class KillTodayData{
        public int type;
        public SubCategory category;
        public SessionResponse.SessionGoods content;
        public ArrayList<SessionResponse.LinkItem> bannerList;
    }

    /**
     * Message payload for a countdown tick: the header holder to draw into and the time still
     * left.
     */
    public static class CategoryTime{
        public KillTodayHolder holder;
        public long remainTime;
    }

    //倒计时控制界面
    private Handler mTimleHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            CategoryTime category = (CategoryTime)msg.obj;
            showSalingTime(category.holder, category.remainTime);
        }
    };

    /**
     * Drives the upcoming countdown the same way, through showWillSaleTime.
     */
    private Handler mWillSaleTimeHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            CategoryTime category = (CategoryTime)msg.obj;
            showWillSaleTime(category.holder, category.remainTime);
        }
    };

    /**
     * Stops both countdowns and the banner rotation. Call it when the screen goes away.
     */
    public void clearHanlder(){
        if(null != mWillSaleTimeHandler){
            mWillSaleTimeHandler.removeMessages(0);
        }
        if(mTimleHandler != null){
            mTimleHandler.removeMessages(0);
            mTimleHandler = null;
        }
        if(null != mViewPagerHandler){
            mViewPagerHandler.removeMessages(0);
            mViewPagerHandler = null;
        }
    }

    /**
     * Re-arms the first-bind flag and removes pending ticks from both countdowns, so the next
     * header bind starts fresh countdowns from the new remaining times.
     */
    public void refreshData(){
        mFirstSetTime = true;
        mWillSaleTimeHandler.removeMessages(0);
        mTimleHandler.removeMessages(0);
    }

    /**
     * Removes every product row in place, keeping banner and header rows. After a removal both i
     * and size step back so the shifted element is checked; for types [0,1,2,2] it removes index 2
     * twice and leaves [0,1]. The adapter is not notified.
     */
    public void clearProducts(){
        int size = mItems.size();
        for(int i=0;i<size;i++){
            if(KILLTODAY_TYPE_PRODUCT == mItems.get(i).type){
                mItems.remove(i);
                size--;
                i--;
            }
        }
    }

    /**
     * Header data: the two display times, whether an upcoming session exists, and the remaining
     * time of each countdown, counted down by 1000 per one-second tick.
     */
    public static class SubCategory{
        public String currStartTime;//显示出来的当前开售时间
        public String nextStartTime;//显示出来的即将开售时间
        public boolean hasTwo;//是否有即将开售
        public long remainTime;//当前时间表距离结束的剩余时间
        public long remainNextTime;//将要开售的剩余时间
    }

    /**
     * An inner class so it can use the adapter's mContext; only the view group for its own type is
     * looked up, and the other fields stay null.
     */
    public class KillTodayHolder extends RecyclerView.ViewHolder {
        //viewpager
        ViewPager mViewPage;
        RadioGroup mRadioGroup;
        private KillTodayPageAdapter mAdapter;

        //item_killtoday_category
        private CheckedTextView mGoBy;//显示已售罄
        private View mCategoryLine;//顶部标题栏
        private View mSalingLine;
        private View mWillSaleLine;
        private TextView mSalingTime;
        private TextView mWillSaleTime;
        private TextView mTimeTip;
        private TextView mHourView;
        private TextView mMinView;
        private TextView mSecondView;
        private TextView mSalingTipView;
        private View mTimeLine;

        //item_kill
        private View mTopLine;//顶部分割线
        private View mActLine;//顶部的活动详情条
        private ImageView mActIcon;
        private TextView mActName;
        private TextView mDiscount;//折扣
        private View mProductLine;
        private ImageView mProductImg;//图片
        private TextView mProductTitle;
        private TextView mProductLeft;
        private View mProductLeftLine;
        private ImageView mProductSaleOut;
        private TextView mPrice;//原价
        private TextView mPriceSale;

        /**
         * The type passed here is the view type from onCreateViewHolder, so it matches the
         * inflated layout.
         */
        public KillTodayHolder(View itemView, int type) {
            super(itemView);
            switch (type){
                case KILLTODAY_TYPE_VIEWPAGER:
                    initViewPager(itemView);
                    break;
                case KILLTODAY_TYPE_CATEGORY:
                    initCategory(itemView);
                    break;
                case KILLTODAY_TYPE_PRODUCT:
                    initProduct(itemView);
                    break;
                default:
                    break;
            }
        }

        /**
         * Sizes the banner at a 750:230 ratio of the screen width; a 1080-pixel screen gives 1080
         * * 230 / 750 = 331 pixels tall. The cast assumes the ViewPager sits in a FrameLayout.
         */
        private void initViewPager(View itemView) {
            mViewPage = (ViewPager) itemView.findViewById(R.id.new_viewpager);
            ViewGroup.LayoutParams ps = mViewPage.getLayoutParams();
            FrameLayout.LayoutParams finalPs = (FrameLayout.LayoutParams) ps;
            int screenWidth = TelephoneUtils.getScreenWidth(mContext);
            int realHeigth = screenWidth * 230 / 750;
            finalPs.height = realHeigth;
            mViewPage.setLayoutParams(finalPs);

            mRadioGroup = (RadioGroup) itemView.findViewById(R.id.view_pager_radiogroup);

            // Each banner holder owns its own page adapter, which setViewPagerData refills on
            // every bind.
            mAdapter = new KillTodayPageAdapter(mContext);
            mViewPage.setAdapter(mAdapter);
        }

        private void initCategory(View itemView) {
            mCategoryLine = itemView.findViewById(R.id.kill_category_line);
            mSalingLine = itemView.findViewById(R.id.kill_saling_line);
            mWillSaleLine = itemView.findViewById(R.id.kill_will_sale_line);
            mSalingTime = (TextView) itemView.findViewById(R.id.kill_saling_time);
            mWillSaleTime = (TextView) itemView.findViewById(R.id.kill_will_sale_time);
            mTimeTip = (TextView) itemView.findViewById(R.id.kill_time);
            mHourView = (TextView) itemView.findViewById(R.id.kill_time_hour);
            mMinView = (TextView) itemView.findViewById(R.id.kill_time_min);
            mSecondView = (TextView) itemView.findViewById(R.id.kill_time_seconde);
            mTimeLine = itemView.findViewById(R.id.kill_time_line);
            mSalingTipView = (TextView) itemView.findViewById(R.id.kill_saling_tip);
        }

        /**
         * The original price gets the strike-through paint flag once here, so every bind shows it
         * crossed out.
         */
        private void initProduct(View itemView) {
            mTopLine = itemView.findViewById(R.id.item_act_detail_top_line);
            mActLine = itemView.findViewById(R.id.item_act_line);
            mActIcon = (ImageView)itemView.findViewById(R.id.item_kill_icon);
            mActName = (TextView)itemView.findViewById(R.id.item_kill_actname);
            mDiscount = (TextView)itemView.findViewById(R.id.item_kill_discount);
            mProductImg = (ImageView) itemView.findViewById(R.id.item_product_img);
            mProductSaleOut = (ImageView)itemView.findViewById(R.id.item_product_sale_out);
            mProductLeftLine = itemView.findViewById(R.id.item_product_left_line);
            mProductLeft = (TextView)itemView.findViewById(R.id.item_product_left);
            mProductTitle = (TextView)itemView.findViewById(R.id.item_kill_product_title);
            mPriceSale = (TextView)itemView.findViewById(R.id.item_kill_product_price);
            mPrice = (TextView)itemView.findViewById(R.id.item_kill_product_o_price);
            mGoBy = (CheckedTextView)itemView.findViewById(R.id.item_kill_product_go);
            mPrice.setPaintFlags(mPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            mProductLine = itemView.findViewById(R.id.kill_product_item);
        }

    }
}
