/*
 * Drives a RecyclerView sale list whose rows come in four kinds, picked per entry by
 * JdSaleData.type: a product row with a horizontal product strip, a footer, a banner carousel and
 * a horizontal line of channel tabs. onCreateViewHolder inflates the layout for the type and the
 * holder looks up only that layout's views, then onBindViewHolder dispatches by the entry's type
 * to showProductData, showViewPager or showScrollView. Product rows fetch prices for their goods
 * through getPrice, which writes them into the goods via updataPrice and refreshes the strip. The
 * carousel timer Handler, the current page, the selected channel id and the selected tab are held
 * once per adapter and shared by every row; clearHanlder stops the timer.
 */
package com.jd.redapp.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jd.redapp.R;
import com.jd.redapp.net.ErrorListener;
import com.jd.redapp.net.RequestManager;
import com.jd.redapp.net.ResponseListener;
import com.jd.redapp.entity.ActListEntity;
import com.jd.redapp.entity.HomeResponse;
import com.jd.redapp.entity.PriceListEntity;
import com.jd.redapp.net.request.PriceListRequest;
import com.jd.redapp.ui.activity.ActivityJDSale;
import com.jd.redapp.util.ImageLoaderUtils;
import com.jd.redapp.util.LogUtils;
import com.jd.redapp.util.PriceUtils;
import com.jd.redapp.util.TelephoneUtils;
import com.jd.redapp.util.UIHelper;

import java.util.ArrayList;

public class JDSaleAdapter extends RecyclerView.Adapter<JDSaleAdapter.JDSaleViewHolder> implements View.OnClickListener {
    /**
     * View type codes; getItemViewType returns JdSaleData.type unchanged, so every entry's type
     * must be one of these, and TYPE_BOTTOM rows are inflated but nothing is bound to them.
     */
    public static final int TYPE_ITEM = 0;
    public static final int TYPE_BOTTOM = 1;
    public static final int TYPE_VIEWPAGER = 2;
    public static final int TYPE_SCROLL = 3;
    /**
     * When true, product rows only re-notify their strip instead of resetting it and fetching
     * prices, and price responses skip the strip refresh; the value is also copied into each strip
     * adapter's mParentScroll.
     */
    public boolean mViewScroll;
    /**
     * Index in this list is the adapter position, which showProductData also stores as the cover
     * image's tag for onClick.
     */
    public ArrayList<JdSaleData> mItems = new ArrayList<>();
    /**
     * Page count from the last carousel setup; the timer wraps mCurrentPage back to 0 when it
     * reaches the last page.
     */
    int mTotalViewPageCount;
    Context mContext;
    /**
     * Channel id of the selected tab; when the tab line is rebuilt, the tab whose cid matches is
     * marked selected.
     */
    long mCurrentCid = 0;
    /**
     * Index of the page the timer shows on its next tick; both the timer and swipes write it.
     */
    int mCurrentPage = 0;
    /**
     * Tab view currently marked selected, kept so a tap on another tab can clear it.
     */
    View mCurrentSelTab;
    /**
     * Single carousel timer for the whole adapter; null until the first carousel setup and again
     * after clearHanlder.
     */
    Handler mViewPageHandler;
    public JDSaleAdapter(Context context) {
        mContext = context;
    }

    /**
     * Appends without notifying, so the list on screen changes only after a later notify call.
     */
    public void addNoNotifyUI(JdSaleData item) {
        mItems.add(item);
    }

    public void addItem(JdSaleData item) {
        mItems.add(item);
        notifyDataSetChanged();
    }

    /**
     * Clears without notifying; a notify call is needed before the RecyclerView sees the empty
     * list.
     */
    public void removeAllViews() {
        mItems.clear();
    }

    /**
     * Returns the backing list itself, so changes made through it bypass the notify calls.
     */
    public ArrayList<JdSaleData> items() {
        return mItems;
    }

    @Override
    public JDSaleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        switch (viewType) {
            case TYPE_ITEM:
                view = LayoutInflater.from(mContext).inflate(R.layout.item_jd_sale, parent, false);
                break;
            case TYPE_BOTTOM:
                view = LayoutInflater.from(mContext).inflate(R.layout.layout_list_bottom, parent, false);
                break;
            case TYPE_VIEWPAGER:
                view = LayoutInflater.from(mContext).inflate(R.layout.fragment_jd_sale_viewpager, parent, false);
                break;
            case TYPE_SCROLL:
                view = LayoutInflater.from(mContext).inflate(R.layout.item_jd_sale_scroll, parent, false);
                break;
        }
        return new JDSaleViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(final JDSaleViewHolder holder, final int position) {
        // Dispatches on item.type, which matches holder's type because getItemViewType returns the
        // same field; TYPE_BOTTOM falls through with nothing to bind.
        final JdSaleData item = mItems.get(position);
        switch (item.type) {
            case TYPE_ITEM: {
                showProductData(holder, item, position);
                break;
            }
            case TYPE_VIEWPAGER: {
                showViewPager(item, holder);
                break;
            }
            case TYPE_SCROLL: {
                showScrollView(item, holder);
                break;
            }
        }

    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        return mItems.get(position).type;
    }

    /**
     * Only the fields for the holder's own type are filled; the rest stay null, so each show
     * method may only get a holder created for its row type.
     */
    public class JDSaleViewHolder extends RecyclerView.ViewHolder {
        private ItemProductAdapter mProductAdapter;
        private JDSaleViewPageAdapter mJDSaleViewPageAdapter;
        private TextView mTitleText;
        private TextView mDiscountText;
        private TextView mLeftDay;
        private TextView mColorCard;
        private View mCardLine;
        private TextView mColorCard2;
        private ImageView mImageView;
        private ImageView mImageIcon;
        private ImageView mImageUp;
        private RecyclerView mHList;
        private LinearLayout mTabLine;
        ViewPager mViewPager;
        RadioGroup mRadioGroup;

        public JDSaleViewHolder(View itemView, int type) {
            super(itemView);
            switch (type) {
                case TYPE_ITEM: {
                    mImageView = (ImageView) itemView.findViewById(R.id.item_category_detail_image);
                    mImageIcon = (ImageView) itemView.findViewById(R.id.item_category_detail_icon);
                    mImageUp = (ImageView) itemView.findViewById(R.id.icon_up);
                    mCardLine = itemView.findViewById(R.id.item_category_detail_card_line);
                    mColorCard = (TextView) itemView.findViewById(R.id.item_category_detail_card);
                    mColorCard2 = (TextView) itemView.findViewById(R.id.item_category_detail_card2);
                    mTitleText = (TextView) itemView.findViewById(R.id.item_category_detail_title);
                    mDiscountText = (TextView) itemView.findViewById(R.id.item_category_detail_discount);
                    mLeftDay = (TextView) itemView.findViewById(R.id.jd_sale_left);
                    mHList = (RecyclerView) itemView.findViewById(R.id.item_category_detail_h_list);
                    // The strip's layout manager and ItemProductAdapter are created once per
                    // holder; binding later only swaps their data.
                    mHList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
                    mProductAdapter = new ItemProductAdapter(mContext, TYPE_ITEM);
                    mHList.setAdapter(mProductAdapter);
                    break;
                }
                case TYPE_VIEWPAGER: {
                    mViewPager = (ViewPager) itemView.findViewById(R.id.jd_sale_viewpager);

                    // banner height keeps a 750:230 ratio to the screen width
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mViewPager.getLayoutParams();
                    // Multiplying before dividing keeps integer precision: a 1080 px wide screen
                    // gives 1080 * 230 / 750 = 331 (331.2 truncated).
                    params.height = TelephoneUtils.getScreenWidth(mContext) * 230 / 750;
                    mViewPager.setLayoutParams(params);

                    mRadioGroup = (RadioGroup) itemView.findViewById(R.id.view_pager_radiogroup);
                    mJDSaleViewPageAdapter = new JDSaleViewPageAdapter(mContext);
                    mViewPager.setAdapter(mJDSaleViewPageAdapter);
                    break;
                }
                case TYPE_SCROLL: {
                    // The tab line's children are built later, in showScrollView.
                    mTabLine = (LinearLayout) itemView.findViewById(R.id.jd_sale_h_line);
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.item_category_detail_image: {
                // The tag is the position stored by showProductData at bind time and is used to
                // find the entry in mItems.
                int position = (int) view.getTag();
                ActListEntity.ActItem item = mItems.get(position).item;
                UIHelper.showActDetail(mContext, item.actId, item.brandId);
                break;
            }
        }
    }

    private void showProductData(JDSaleViewHolder holder, JdSaleData jdSaleItem, int position) {
        ActListEntity.ActItem item = jdSaleItem.item;
        holder.mImageUp.setVisibility(View.GONE);
        // The adapter itself handles the click; onClick reads the position back from the tag set
        // on the next line.
        holder.mImageView.setOnClickListener(this);
        holder.mImageView.setTag(position);
        ImageLoaderUtils.displayImage(mContext, item.coverImg2,holder.mImageView, 0);
        ImageLoaderUtils.displayImage(mContext, item.mlogoImg, holder.mImageIcon, 0);

        // The mobile-only flag takes priority over colorCard; an empty colorCard hides the first
        // card.
        if (item.onlyMobile) {
            holder.mColorCard.setVisibility(View.VISIBLE);
            holder.mColorCard.setText(mContext.getResources().getString(R.string.fragment_new_onlymobile));
        } else if (TextUtils.isEmpty(item.colorCard)) {
            holder.mColorCard.setVisibility(View.GONE);
        } else {
            holder.mColorCard.setVisibility(View.VISIBLE);
            holder.mColorCard.setText(item.colorCard);
        }

        // Sets the divider and the second card; in the mobile-only case both cards get fixed
        // resource strings instead of colorCard.
        if (item.onlyMobile) {
            holder.mCardLine.setVisibility(View.VISIBLE);
            holder.mColorCard.setText(mContext.getResources().getString(R.string.fragment_new_onlymobile));
            holder.mColorCard2.setText(mContext.getString(R.string.fragment_new_onlymobile2));
        } else if (TextUtils.isEmpty(item.colorCard)) {
            holder.mCardLine.setVisibility(View.GONE);
        } else {
            holder.mCardLine.setVisibility(View.VISIBLE);
            // the first two characters go on the first card, the rest on the second
            String textfirst = item.colorCard.substring(0, Math.min(2, item.colorCard.length()));
            String textlast = item.colorCard.substring(Math.min(2, item.colorCard.length()), item.colorCard.length());
            holder.mColorCard.setText(textfirst);
            holder.mColorCard2.setText(textlast);
        }

        holder.mTitleText.setText(item.title);
        SpannableStringBuilder discount = PriceUtils.formatDiscount(mContext, item.discount);
        // formatDiscount can return null; the text is then set to empty so a reused row drops the
        // previous discount.
        if (discount == null) {
            holder.mDiscountText.setText("");
        } else {
            holder.mDiscountText.setText(discount);
        }
        // appRemainMs is shown as given text; an empty value hides the field.
        if (TextUtils.isEmpty(item.appRemainMs)) {
            holder.mLeftDay.setVisibility(View.GONE);
        } else {
            holder.mLeftDay.setVisibility(View.VISIBLE);
            holder.mLeftDay.setText(item.appRemainMs);
        }

        // The strip is shown only when the goods list is non-null and non-empty; otherwise it is
        // hidden.
        if (jdSaleItem.item.goodsList != null && jdSaleItem.item.goodsList.size() > 0) {
            holder.mProductAdapter.mParentScroll = mViewScroll;

            // Outside scrolling the strip is fully reset: total count, scrolled back to the start,
            // new goods and ids, then a price fetch if not yet done; while scrolling only the
            // existing data is redrawn.
            if (!mViewScroll) {
                holder.mProductAdapter.setProductsCount(jdSaleItem.item.goodsTotalNum);
                holder.mHList.setVisibility(View.VISIBLE);
                holder.mHList.scrollToPosition(0);
                holder.mProductAdapter.setItem(jdSaleItem.item.goodsList);
                holder.mProductAdapter.setActId(jdSaleItem.item.actId);
                holder.mProductAdapter.setBrandId(jdSaleItem.item.brandId);
                // expanded lives on the item, so a successful request is never repeated; after
                // a failure the flag stays false and the next bind retries.
                if (!jdSaleItem.item.expanded)
                    getPrice(holder.mProductAdapter, jdSaleItem.item);
            } else
                holder.mProductAdapter.notifyDataSetChanged();
        } else {
            holder.mHList.setVisibility(View.GONE);
        }
    }

    private void showScrollView(JdSaleData item, JDSaleViewHolder holder) {
        // Tabs are built only while refresh is true and the flag is cleared here, so later binds
        // of the same entry keep the existing views and their selection.
        if (!item.refresh)
            return;
        item.refresh = false;
        holder.mTabLine.removeAllViews();
        // Each channel becomes one inflated TextView tab; channels must be non-null for this row
        // type.
        for (final HomeResponse.HomeChannel ch : item.channels) {
            final View v = LayoutInflater.from(mContext).inflate(R.layout.item_leaderbroad_category, holder.mTabLine, false);
            ((TextView) v).setText(ch.frontName);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap records the channel id, moves the selected state from the previous tab
                    // to this one and hands the id to the screen; the cast requires mContext to be
                    // an ActivityJDSale.
                    mCurrentCid = ch.cid;
                    LogUtils.e("WWY", ch.frontName);
                    if (mCurrentSelTab != null)
                        mCurrentSelTab.setSelected(false);
                    v.setSelected(true);
                    mCurrentSelTab = v;

                    ((ActivityJDSale) mContext).setCurrentCid(mCurrentCid);
                }
            });
            holder.mTabLine.addView(v);
            // Restores the selection after a rebuild; with the initial id 0, no tab is selected
            // unless a channel has cid 0.
            if (mCurrentCid == ch.cid) {
                mCurrentSelTab = v;
                v.setSelected(true);
            } else {
                v.setSelected(false);
            }
        }
    }

    private void showViewPager(JdSaleData item, final JDSaleViewHolder holder) {
        // Setup runs only while the pager adapter has no items, so rebinding the same holder keeps
        // its pages, dots and page listener.
        if (holder.mJDSaleViewPageAdapter.items().isEmpty()) {
            mTotalViewPageCount = item.carouseList.size();
            // One dot per page, only for two or more pages and only if the group has none yet; a
            // single page gets no dots.
            if (mTotalViewPageCount > 1 && holder.mRadioGroup.getChildCount() <= 0) {
                for (int i = 0; i < mTotalViewPageCount; i++) {
                    RadioButton circle = (RadioButton) LayoutInflater.from(mContext).inflate(R.layout.item_viewpager_circle, holder.mRadioGroup, false);
                    holder.mRadioGroup.addView(circle);
                }
            }
            // Cleared first because setItems appends rather than replaces.
            holder.mJDSaleViewPageAdapter.clearItems();
            holder.mJDSaleViewPageAdapter.setItems(item.carouseList);
            // The timer is created once per adapter, and its closure keeps the holder from the
            // carousel setup that created it.
            if (mViewPageHandler == null) {
                // auto-advances the carousel every 3 seconds, wrapping to the first page
                mViewPageHandler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        if (holder.mViewPager != null)
                            holder.mViewPager.setCurrentItem(mCurrentPage);
                        if (holder.mRadioGroup.getChildAt(mCurrentPage) != null)
                            ((RadioButton) holder.mRadioGroup.getChildAt(mCurrentPage)).setChecked(true);
                        // With three pages the ticks show pages 0, 1, 2, then mCurrentPage resets
                        // to 0 and the cycle repeats; each tick schedules the next one 3000 ms
                        // later.
                        if (mCurrentPage >= mTotalViewPageCount - 1) {
                            mCurrentPage = 0;
                        } else {
                            mCurrentPage++;
                        }
                        mViewPageHandler.sendEmptyMessageDelayed(0, 3000);
                    }
                };
                // First tick after 1000 ms, then every 3000 ms from within handleMessage.
                mViewPageHandler.sendEmptyMessageDelayed(0, 1000);
                RadioButton radioButton = (RadioButton) holder.mRadioGroup.getChildAt(mCurrentPage);
                if (radioButton != null)
                    radioButton.setChecked(true);
            }
            // Swipes set mCurrentPage to the page shown, so the timer carries on from where the
            // user left the carousel and the matching dot is checked.
            holder.mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    mCurrentPage = position;
                    if (holder.mRadioGroup != null && holder.mRadioGroup.getChildAt(position) != null)
                        ((RadioButton) holder.mRadioGroup.getChildAt(position)).setChecked(true);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
    }

    /**
     * One list entry: item feeds product rows, carouseList the carousel and channels the tab line;
     * refresh is read only by the tab line and starts true so the first bind builds the tabs.
     */
    public static class JdSaleData {
        public ActListEntity.ActItem item;
        public boolean refresh = true;
        public int type;
        public ArrayList<HomeResponse.CarouselItem> carouseList;
        public ArrayList<HomeResponse.HomeChannel> channels;
    }

    /**
     * Sends one price request for all goods of an activity. On a non-empty price list it marks the
     * item expanded, writes the prices into the goods and refreshes the strip unless scrolling;
     * errors and empty responses change nothing, so expanded stays false.
     */
    private void getPrice(final ItemProductAdapter adapter, final ActListEntity.ActItem item) {

        PriceListRequest pr = new PriceListRequest(new ResponseListener<PriceListEntity>() {
            @Override
            public void onResponse(PriceListEntity response) {
                if (response != null && response.body != null && response.body.priceList != null && !response.body.priceList.isEmpty()) {
                    item.expanded = true;
                    updataPrice(item.goodsList, response.body.priceList);
                    if (!mViewScroll)
                        adapter.notifyDataSetChanged();
                }
            }
        }, new ErrorListener<Exception>() {
            @Override
            public void onErrorResponse(Exception error) {

            }
        });
        // comma-separated sku ids
        String skus = null;
        for (ActListEntity.ActItem.GoodsSku s : item.goodsList) {
            // Joins sku ids with commas, e.g. ids 11, 22, 33 give "11,22,33"; an empty goods list
            // would leave null, but getPrice is only called for non-empty lists.
            skus = skus == null ? s.skuId : skus + "," + s.skuId;
        }
        pr.setArgs(new Object[] {skus});
        RequestManager.getInstance().addRequest(pr);
    }

    /**
     * Matches each sku to price items by skuId equal to itemId, comparing every pair; nowPrice
     * takes price and price takes memberPrice, unmatched skus keep their old values and with
     * duplicate itemIds the last match wins.
     */
    public void updataPrice(ArrayList<ActListEntity.ActItem.GoodsSku> skus, ArrayList<PriceListEntity.PriceListBody.PriceItem> priceItems) {
        for (ActListEntity.ActItem.GoodsSku sku : skus) {
            for (PriceListEntity.PriceListBody.PriceItem it : priceItems) {
                if (sku.skuId.equals(it.itemId)) {
                    sku.nowPrice = it.price;
                    sku.price = it.memberPrice;
                }
            }
        }
    }

    /**
     * Removes pending ticks and drops the Handler; since each tick schedules the next, no further
     * page changes follow.
     */
    public void clearHanlder() {
        if (mViewPageHandler != null) {
            mViewPageHandler.removeMessages(0);
            mViewPageHandler = null;
        }
    }
}
