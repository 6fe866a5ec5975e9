/*
 * Builds the rows of a scrolling detail screen for one sale event: a brand header with a
 * collapsible description, up to four coupons, a countdown, a filter bar, product cards, a footer
 * and an embedded web page. Each ActDetailData row carries one of the TYPE_ constants;
 * getItemViewType returns it, onCreateViewHolder inflates the matching layout, ActDetailHolder
 * looks up only that layout's views, and onBindViewHolder sends the row to its setter. The update
 * methods change row data in place by sku or coupon id; some refresh the list and others leave
 * that to the caller. Two Handlers run timers on the main thread: one rebinds the countdown every
 * second, the other cycles a single digit every 200 ms. The web row's KillWebClient turns
 * recognised product and event links into native screens.
 */
package com.jd.redapp.ui.adapter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.redapp.AppSession;
import com.jd.redapp.R;
import com.jd.redapp.net.ErrorListener;
import com.jd.redapp.net.RequestManager;
import com.jd.redapp.net.ResponseListener;
import com.jd.redapp.entity.ActDetailEntity;
import com.jd.redapp.entity.PriceListEntity;
import com.jd.redapp.entity.ProductJumpLink;
import com.jd.redapp.entity.ShareUrlEntity;
import com.jd.redapp.entity.StockSoldEntity;
import com.jd.redapp.json.JGson;
import com.jd.redapp.net.request.GenToken2Request;
import com.jd.redapp.ui.activity.ActivityActDetail;
import com.jd.redapp.util.DateUtils;
import com.jd.redapp.util.DensityUtil;
import com.jd.redapp.util.ImageLoaderUtils;
import com.jd.redapp.util.JDReportUtil;
import com.jd.redapp.util.PriceUtils;
import com.jd.redapp.util.UIHelper;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Clicks on the header favourite button, product favourite icons, coupon slots and filter bar all
 * go to the one listener passed in, which tells them apart by view id and by the tag set here: the
 * header's ActDetailData, a product's adapter position, or a coupon's index in its list.
 */
public class ActDetailAdapter extends RecyclerView.Adapter<ActDetailAdapter.ActDetailHolder> {

    /**
     * Used to inflate, load images and read strings; cutString also casts it to ActivityActDetail,
     * and if that cast fails the exception is swallowed, so header descriptions then get no text
     * and no expand arrow.
     */
    Context mContext;
    private ArrayList<ActDetailData> mItems = new ArrayList<ActDetailData>();
    private View.OnClickListener mListener;
    /**
     * Created with the no-argument Handler constructor, so it runs on the thread that built the
     * adapter. Each message carries a TimeHolder; rebinding through setTimeData posts the next
     * message, so one bind starts a loop that repeats every second.
     */
    private Handler mTimeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // This early return is the only exit from the one-second loop: once the activity is
            // finishing, no further message is posted.
            if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
                return;
            }
            TimeHolder holder = (TimeHolder) msg.obj;
            setTimeData(holder.actDetailHolder, holder.data);
        }
    };
    /**
     * The htmlContent of the web row that most recently started loading; KillWebClient lets the
     * WebView follow a link itself only when the link contains this string.
     */
    private String mLoadUrl;

    /**
     * The constants serve both as ActDetailData.type and as RecyclerView view types;
     * onCreateViewHolder, onBindViewHolder and ActDetailHolder all switch on the same values.
     */
    public static final int TYPE_AD_DISCRIPTION = 0;
    public static final int TYPE_COUPON = 1;
    public static final int TYPE_TIME = 2;
    public static final int TYPE_SELECT = 3;
    public static final int TYPE_PRODUCT = 4;
    public static final int TYPE_BOTTOM = 5;
    public static final int TYPE_WEB = 6;

    private final String brand_html = "<b>%s</b>";

    public ActDetailAdapter(Context context, View.OnClickListener listen) {
        mContext = context;
        this.mListener = listen;
    }

    /**
     * Returns the adapter's own list, not a copy, so the caller's changes show only after it calls
     * a notify method.
     */
    public ArrayList<ActDetailData> Items() {
        return mItems;
    }

    public void addItem(ActDetailData data) {
        mItems.add(data);
        notifyDataSetChanged();
    }

    /**
     * Adds without notifying, so several rows can be added before one refresh; the caller must
     * call notifyDataSetChanged before the list is drawn again.
     */
    public void addItemNoRefresh(ActDetailData data) {
        mItems.add(data);
    }

    /**
     * Replaces the whole content rather than appending. Because clear runs first, passing the list
     * returned by Items() leaves the adapter empty.
     */
    public void addAll(ArrayList<ActDetailData> data) {
        mItems.clear();
        mItems.addAll(data);
        notifyDataSetChanged();
    }


    public void removeAllItems() {
        mItems.clear();
        notifyDataSetChanged();
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside the list; the shared listener uses
     * this to turn a product favourite icon's position tag back into its row.
     */
    public ActDetailData getItemData(int position) {
        return mItems.get(position);
    }

    /**
     * A view type outside the seven constants leaves v null, and the RecyclerView ViewHolder
     * constructor rejects a null item view, so every row type must be one of the constants.
     */
    @Override
    public ActDetailHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = null;

        switch (viewType) {
            case TYPE_WEB:
                v = LayoutInflater.from(mContext).inflate(R.layout.item_act_web, parent, false);
                break;
            case TYPE_AD_DISCRIPTION:
                v = LayoutInflater.from(mContext).inflate(R.layout.item_act_detail_title, parent, false);
                break;
            case TYPE_COUPON:
                v = LayoutInflater.from(mContext).inflate(R.layout.item_act_coupon, parent, false);
                break;
            case TYPE_TIME:
                v = LayoutInflater.from(mContext).inflate(R.layout.item_act_time, parent, false);
                break;
            case TYPE_SELECT:
                v = LayoutInflater.from(mContext).inflate(R.layout.item_act_filter, parent, false);
                break;
            case TYPE_PRODUCT:
                v = LayoutInflater.from(mContext).inflate(R.layout.item_act_detail_product, parent, false);
                break;
            case TYPE_BOTTOM:
                v = LayoutInflater.from(mContext).inflate(R.layout.layout_list_bottom, parent, false);
                break;
            default:
                break;
        }
        return new ActDetailHolder(viewType, v);
    }

    /**
     * Filter and footer rows bind nothing here: the filter bar's listeners are set once when its
     * holder is created, and the footer layout is static.
     */
    @Override
    public void onBindViewHolder(ActDetailHolder holder, final int position) {

        final ActDetailData item = mItems.get(position);

        switch (item.type) {
            case TYPE_AD_DISCRIPTION:
                setAdDiscription(holder, item);
                break;
            case TYPE_COUPON:
                setCouponData(holder, item);
                break;
            case TYPE_TIME:
                setTimeData(holder, item);
                break;
            case TYPE_SELECT:
                break;
            case TYPE_PRODUCT:
                setGoodData(holder, item, position);
                break;
            case TYPE_BOTTOM:
                break;
            case TYPE_WEB:
                setWebData(holder, item);
                break;
            default:
                break;
        }
    }

    /**
     * Binds the header row. The description is measured only once per data item: initShowStatus
     * goes from 0 to 1 when cutString had to shorten the text to three lines, or to 2 when it fit.
     * After that the status only selects full or shortened text, and tapping the arrow
     * (ActDetailHolder.onClick) flips isShowFull and refreshes the list. With status 2, later
     * binds leave the description as the measuring call wrote it.
     */
    private void setAdDiscription(ActDetailHolder holder, final ActDetailData item) {
        // With no title URL the image view is not touched, so it keeps whatever it showed before.
        if (!TextUtils.isEmpty(item.titleUrl)) {
            ImageLoaderUtils.displayImage(mContext, item.titleUrl, holder.mTitleImg, 0);
        }
        // The placeholder goes INVISIBLE rather than GONE, so it keeps its space while the brand
        // image loads into mIconImg.
        if (!TextUtils.isEmpty(item.brandImg)) {
            holder.mDefault.setVisibility(View.INVISIBLE);
            ImageLoaderUtils.displayImage(mContext, item.brandImg, holder.mIconImg, 0);
        } else {
            holder.mDefault.setVisibility(View.VISIBLE);
        }


        holder.mBrandName.setText(item.brandCnname);

        // 初始化限制最大行数=3
        if (!TextUtils.isEmpty(item.titleShare)) {
            // On the first bind, cutString both measures the text and writes it, shortened with
            // the ellipsis when it runs past three lines; its result decides whether the expand
            // arrow exists at all.
            if (item.initShowStatus == 0) {
                if (cutString(holder.mDiscription, item.titleShare)) {
                    item.initShowStatus = 1;
                    holder.mFavArrow.setVisibility(View.VISIBLE);
                } else {
                    item.initShowStatus = 2;
                    holder.mFavArrow.setVisibility(View.GONE);
                }
            }

            // 根据当前状态显示
            if (1 == item.initShowStatus) {
                // Reached only for collapsible text: full text with an up arrow when expanded,
                // otherwise the three-line cut (measured again at the current width) with a down
                // arrow.
                if (item.isShowFull) {
                    // 如果展开, 显示所有文本
                    holder.mDiscription.setText(item.titleShare);
                    holder.mFavArrow.setImageResource(R.drawable.ic_arrow_up);
                } else {
                    // 如果收缩, 显示限制行数文本
                    cutString(holder.mDiscription, item.titleShare);
                    holder.mFavArrow.setImageResource(R.drawable.ic_arrow_down);
                }
            }
        }

        // The arrow's tag is the data item itself, which ActDetailHolder.onClick reads to flip
        // isShowFull.
        holder.mFavArrow.setTag(item);

        // The label and the selected state both follow isFav, which updateActFav changes; the
        // change appears only after the list is rebound.
        if (item.isFav) {
            holder.mFavBrand.setText(mContext.getString(R.string.detail_fav_has));
        } else {
            holder.mFavBrand.setText(mContext.getString(R.string.detail_fav_brand));
        }
        holder.mFavBrand.setSelected(item.isFav);
        // The tag gives the shared listener the header data, so it can read and then toggle the
        // event's favourite state.
        holder.mFavBrand.setTag(item);
        holder.mFavBrand.setOnClickListener(mListener);
    }

    /**
     * Shows the remaining time and schedules the next update one second later.
     *
     * @param actDetailHolder
     * @param item
     */
    final void setTimeData(ActDetailHolder actDetailHolder, ActDetailData item) {
        // DateUtils.getTimeArray must return all four keys; unboxing a missing value into a long
        // throws NullPointerException.
        HashMap<String, Long> map = DateUtils.getTimeArray(item.endTime);
        long day = map.get("left_day");
        long hour = map.get("left_hour");
        long min = map.get("left_min");
        long second = map.get("left_second");

        // set day
        if (day >= 10) {
            // Each value is split into two digit views, with a leading 0 below ten: 27 days shows
            // 2 and 7, 5 days shows 0 and 5, and 123 days shows 12 and 3, because only the tens
            // view takes more than one digit.
            actDetailHolder.mDay1.setText(String.valueOf(day / 10));
            actDetailHolder.mDay2.setText(String.valueOf(day % 10));
        } else {
            actDetailHolder.mDay1.setText(String.valueOf(0));
            actDetailHolder.mDay2.setText(String.valueOf(day));
        }

        // set hour
        if (hour >= 10) {
            actDetailHolder.mHour1.setText(String.valueOf(hour / 10));
            actDetailHolder.mHour2.setText(String.valueOf(hour % 10));
        } else {
            actDetailHolder.mHour1.setText(String.valueOf(0));
            actDetailHolder.mHour2.setText(String.valueOf(hour));
        }

        // set min
        if (min >= 10) {
            actDetailHolder.mMin1.setText(String.valueOf(min / 10));
            actDetailHolder.mMin2.setText(String.valueOf(min % 10));
        } else {
            actDetailHolder.mMin1.setText(String.valueOf(0));
            actDetailHolder.mMin2.setText(String.valueOf(min));
        }

        // set second
        if (second >= 10) {
            actDetailHolder.mSecond1.setText(String.valueOf(second / 10));
            actDetailHolder.mSecond2.setText(String.valueOf(second % 10));
        } else {
            actDetailHolder.mSecond1.setText(String.valueOf(0));
            actDetailHolder.mSecond2.setText(String.valueOf(second));
        }

        // The tick message carries both the holder and the row, so the handler can redraw the same
        // views a second later without looking the row up again.
        Message msg = new Message();
        TimeHolder holder = new TimeHolder();
        holder.actDetailHolder = actDetailHolder;
        holder.data = item;
        msg.obj = holder;
        msg.what = 0;
        // Clearing pending what=0 messages before posting keeps one tick pending even when
        // notifyDataSetChanged rebinds the row many times; if two countdown rows were bound, only
        // the most recently bound one would keep ticking.
        mTimeHandler.removeMessages(0);
        mTimeHandler.sendMessageDelayed(msg, 1000);

        // The 200 ms digit cycle starts once per adapter and writes to the mEndTime view of the
        // first countdown holder bound; later binds to another holder do not move it.
        if (!mStart) {
            mStart = true;
            mEndTimeView = actDetailHolder.mEndTime;
            mEndTimeHandler.sendEmptyMessageDelayed(0, 200);
        }
    }

    /**
     * A plain pair passed through Message.obj; the constructor is private, but the outer adapter
     * can still create it.
     */
    class TimeHolder {
        public ActDetailHolder actDetailHolder;
        public ActDetailData data;

        private TimeHolder() {
        }
    }

    /**
     * Binds a product card from item.good. Prices are formatted by PriceUtils, and a result
     * containing the price_unknow string counts as unknown; the discount badge appears only when
     * both prices are known and the tag is non-empty.
     */
    private void setGoodData(ActDetailHolder holder, final ActDetailData item, final int postion) {
        ImageLoaderUtils.displayImage(mContext, item.good.imageUrl, holder.mItemImg, 0);
        holder.mProductDetail.setText(item.good.name);

        String nowPrice = PriceUtils.formatPrice(mContext, item.good.nowPrice);
        holder.mPrice.setText(nowPrice);

        // good.price is shown struck through as the reference price; updatePrice fills it from the
        // member price, and the whole line is hidden when that price is unknown.
        String orPrice = PriceUtils.formatPrice(mContext, item.good.price);
        if (orPrice.contains(mContext.getString(R.string.price_unknow))) {
            holder.mOrPriceLine.setVisibility(View.GONE);
        } else {
            holder.mOrPriceLine.setVisibility(View.VISIBLE);
            holder.mOrPrice.setText(orPrice);
        }

        if (nowPrice.contains(mContext.getString(R.string.price_unknow))
                || orPrice.contains(mContext.getString(R.string.price_unknow))) {
            holder.mCoupon.setVisibility(View.GONE);
        } else {
            if (TextUtils.isEmpty(item.good.tag)) {
                holder.mCoupon.setVisibility(View.GONE);
            } else {
                holder.mCoupon.setVisibility(View.VISIBLE);
                holder.mCoupon.setText(String.format(mContext.getResources().getString(R.string.item_act_product_discount), item.good.tag));
            }
        }


        // Stock count rules: 0 shows the sold-out badge and hides the remaining line; 5 hides the
        // badge and shows the left-count text with 5; a negative count hides both.
        if (item.good.count == 0) {
            holder.mItemSaleOut.setVisibility(View.VISIBLE);
            holder.mItemLeftLine.setVisibility(View.GONE);
        } else {
            holder.mItemSaleOut.setVisibility(View.GONE);
            if (item.good.count > 0) {
                holder.mItemLeftLine.setVisibility(View.VISIBLE);
                holder.mItemLeft.setText(String.format(mContext.getResources().getString(R.string.item_act_product_left_count), item.good.count));
            } else {
                holder.mItemLeftLine.setVisibility(View.GONE);
            }
            holder.mItemSaleOut.setVisibility(View.GONE);
        }

        // A new listener on every bind captures this row and its position at bind time; it sends a
        // click report and then opens the product screen.
        holder.mItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JDReportUtil.getInstance().sendActDetailSkuClick(item.actId, item.good.skuId, postion);

                UIHelper.showProductDetail(mContext, item.actId, item.good.skuId, item.good.name, item.good.imageUrl, false);
            }
        });

        // The tag is the Integer position, which the shared listener can pass to getItemData to
        // find the product whose favourite is being toggled.
        holder.mFavImg.setTag(postion);
        holder.mFavImg.setOnClickListener(mListener);
        holder.mFavImg.setSelected(item.good.checked);
    }

    /**
     * Shows up to four coupons in four fixed slots in the layout. How coupons map to slots depends
     * on the count: 4 uses slots 1 to 4, 3 uses slots 1, 3 and 4 with slot 2 hidden, 2 uses slots
     * 1 and 2 with 3 and 4 hidden, and 1 uses slot 1 alone. Each slot's tag is the coupon's index
     * in item.coupons, not the slot number.
     */
    private void setCouponData(ActDetailHolder holder, final ActDetailData item) {
        mContext.getResources().getDisplayMetrics();
        int size = 0;
        if (item.coupons != null) {
            size = item.coupons.size();
        }
        // With a null or empty coupon list nothing in the holder is changed.
        if (size > 0) {
            // Coupons past the fourth are never shown: a list of 6 binds only indices 0 to 3.
            if (size > 4) {
                size = 4;
            }
            switch (size) {
                case 4:
                    // Each slot has three states: no remaining amount means selected look,
                    // disabled click area and description, and the none icon; already taken
                    // (selected) means the same disabled look with the taken icon; otherwise the
                    // slot is enabled and its status icon hidden.
                    if (item.coupons.get(0).remainAmount > 0) {
                        if (item.coupons.get(0).selected) {
                            holder.mCouponLine1.setSelected(true);
                            holder.mCouponClick1.setEnabled(false);
                            holder.mCouponDiscription1.setEnabled(false);
                            holder.mCouponStatus1.setImageResource(R.drawable.ic_coupon_geted);
                            holder.mCouponStatus1.setVisibility(View.VISIBLE);
                        } else {
                            holder.mCouponLine1.setSelected(false);
                            holder.mCouponClick1.setEnabled(true);
                            holder.mCouponDiscription1.setEnabled(true);
                            holder.mCouponStatus1.setVisibility(View.GONE);
                        }
                    } else {
                        holder.mCouponLine1.setSelected(true);
                        holder.mCouponClick1.setEnabled(false);
                        holder.mCouponDiscription1.setEnabled(false);
                        holder.mCouponStatus1.setImageResource(R.drawable.ic_coupon_none2);
                        holder.mCouponStatus1.setVisibility(View.VISIBLE);
                    }

                    if (item.coupons.get(1).remainAmount > 0) {
                        if (item.coupons.get(1).selected) {
                            holder.mCouponLine2.setSelected(true);
                            holder.mCouponClick2.setEnabled(false);
                            holder.mCouponDiscription2.setEnabled(false);
                            holder.mCouponStatus2.setImageResource(R.drawable.ic_coupon_geted);
                            holder.mCouponStatus2.setVisibility(View.VISIBLE);
                        } else {
                            holder.mCouponLine2.setSelected(false);
                            holder.mCouponClick2.setEnabled(true);
                            holder.mCouponDiscription2.setEnabled(true);
                            holder.mCouponStatus2.setVisibility(View.GONE);
                        }
                    } else {
                        holder.mCouponLine2.setSelected(true);
                        holder.mCouponClick2.setEnabled(false);
                        holder.mCouponDiscription2.setEnabled(false);
                        holder.mCouponStatus2.setImageResource(R.drawable.ic_coupon_none2);
                        holder.mCouponStatus2.setVisibility(View.VISIBLE);
                    }

                    if (item.coupons.get(2).remainAmount > 0) {
                        if (item.coupons.get(2).selected) {
                            holder.mCouponLine3.setSelected(true);
                            holder.mCouponClick3.setEnabled(false);
                            holder.mCouponDiscription3.setEnabled(false);
                            holder.mCouponStatus3.setImageResource(R.drawable.ic_coupon_geted);
                            holder.mCouponStatus3.setVisibility(View.VISIBLE);
                        } else {
                            holder.mCouponLine3.setSelected(false);
                            holder.mCouponClick3.setEnabled(true);
                            holder.mCouponDiscription3.setEnabled(true);
                            holder.mCouponStatus3.setVisibility(View.GONE);
                        }
                    } else {
                        holder.mCouponLine3.setSelected(true);
                        holder.mCouponClick3.setEnabled(false);
                        holder.mCouponDiscription3.setEnabled(false);
                        holder.mCouponStatus3.setImageResource(R.drawable.ic_coupon_none2);
                        holder.mCouponStatus3.setVisibility(View.VISIBLE);
                    }

                    if (item.coupons.get(3).remainAmount > 0) {
                        if (item.coupons.get(3).selected) {
                            holder.mCouponLine4.setSelected(true);
                            holder.mCouponClick4.setEnabled(false);
                            holder.mCouponDiscription4.setEnabled(false);
                            holder.mCouponStatus4.setImageResource(R.drawable.ic_coupon_geted);
                            holder.mCouponStatus4.setVisibility(View.VISIBLE);
                        } else {
                            holder.mCouponLine4.setSelected(false);
                            holder.mCouponClick4.setEnabled(true);
                            holder.mCouponDiscription4.setEnabled(true);
                            holder.mCouponStatus4.setVisibility(View.GONE);
                        }
                    } else {
                        holder.mCouponLine4.setSelected(true);
                        holder.mCouponClick4.setEnabled(false);
                        holder.mCouponDiscription4.setEnabled(false);
                        holder.mCouponStatus4.setImageResource(R.drawable.ic_coupon_none2);
                        holder.mCouponStatus4.setVisibility(View.VISIBLE);
                    }

                    // Tags are list indices 0 to 3, which the shared listener uses to find which
                    // coupon was tapped.
                    holder.mCouponLine1.setTag(0);
                    holder.mCouponLine2.setTag(1);
                    holder.mCouponLine3.setTag(2);
                    holder.mCouponLine4.setTag(3);

                    holder.mCouponLine1.setOnClickListener(mListener);
                    holder.mCouponLine2.setOnClickListener(mListener);
                    holder.mCouponLine3.setOnClickListener(mListener);
                    holder.mCouponLine4.setOnClickListener(mListener);

                    // setTextSize takes scaled pixels; the four- and two-coupon layouts use the
                    // smaller sizes 12, 17 and 10 for slot 1, and the three- and one-coupon
                    // layouts use 15, 20 and 14.
                    holder.mCoupon1Mark.setTextSize(12);
                    holder.mCoupon1PriceMark.setTextSize(12);
                    holder.mCoupon1.setTextSize(17);
                    holder.mCouponDiscription1.setTextSize(10);

                    holder.mCoupon1.setText(String.valueOf(item.coupons.get(0).discount));
                    holder.mCouponDiscription1.setText(item.coupons.get(0).couponInfo);

                    holder.mCoupon2.setText(String.valueOf(item.coupons.get(1).discount));
                    holder.mCouponDiscription2.setText(item.coupons.get(1).couponInfo);

                    holder.mCoupon3.setText(String.valueOf(item.coupons.get(2).discount));
                    holder.mCouponDiscription3.setText(item.coupons.get(2).couponInfo);

                    holder.mCoupon4.setText(String.valueOf(item.coupons.get(3).discount));
                    holder.mCouponDiscription4.setText(item.coupons.get(3).couponInfo);
                    break;

                // With three coupons slot 2 is skipped: coupon 0 goes to slot 1, coupon 1 to slot
                // 3 and coupon 2 to slot 4.
                case 3:
                    if (item.coupons.get(0).remainAmount > 0) {
                        if (item.coupons.get(0).selected) {
                            holder.mCouponLine1.setSelected(true);
                            holder.mCouponClick1.setEnabled(false);
                            holder.mCouponDiscription1.setEnabled(false);
                            holder.mCouponStatus1.setImageResource(R.drawable.ic_coupon_geted);
                            holder.mCouponStatus1.setVisibility(View.VISIBLE);
                        } else {
                            holder.mCouponLine1.setSelected(false);
                            holder.mCouponClick1.setEnabled(true);
                            holder.mCouponDiscription1.setEnabled(true);
                            holder.mCouponStatus1.setVisibility(View.GONE);
                        }
                    } else {
                        holder.mCouponLine1.setSelected(true);
                        holder.mCouponClick1.setEnabled(false);
                        holder.mCouponDiscription1.setEnabled(false);
                        holder.mCouponStatus1.setImageResource(R.drawable.ic_coupon_none2);
                        holder.mCouponStatus1.setVisibility(View.VISIBLE);
                    }

                    if (item.coupons.get(1).remainAmount > 0) {
                        if (item.coupons.get(1).selected) {
                            holder.mCouponLine3.setSelected(true);
                            holder.mCouponClick3.setEnabled(false);
                            holder.mCouponDiscription3.setEnabled(false);
                            holder.mCouponStatus3.setImageResource(R.drawable.ic_coupon_geted);
                            holder.mCouponStatus3.setVisibility(View.VISIBLE);
                        } else {
                            holder.mCouponLine3.setSelected(false);
                            holder.mCouponClick3.setEnabled(true);
                            holder.mCouponDiscription3.setEnabled(true);
                            holder.mCouponStatus3.setVisibility(View.GONE);
                        }
                    } else {
                        holder.mCouponLine3.setSelected(true);
                        holder.mCouponClick3.setEnabled(false);
                        holder.mCouponDiscription3.setEnabled(false);
                        holder.mCouponStatus3.setImageResource(R.drawable.ic_coupon_none2);
                        holder.mCouponStatus3.setVisibility(View.VISIBLE);
                    }

                    if (item.coupons.get(2).remainAmount > 0) {
                        if (item.coupons.get(2).selected) {
                            holder.mCouponLine4.setSelected(true);
                            holder.mCouponClick4.setEnabled(false);
                            holder.mCouponDiscription4.setEnabled(false);
                            holder.mCouponStatus4.setImageResource(R.drawable.ic_coupon_geted);
                            holder.mCouponStatus4.setVisibility(View.VISIBLE);
                        } else {
                            holder.mCouponLine4.setSelected(false);
                            holder.mCouponClick4.setEnabled(true);
                            holder.mCouponDiscription4.setEnabled(true);
                            holder.mCouponStatus4.setVisibility(View.GONE);
                        }
                    } else {
                        holder.mCouponLine4.setSelected(true);
                        holder.mCouponClick4.setEnabled(false);
                        holder.mCouponDiscription4.setEnabled(false);
                        holder.mCouponStatus4.setImageResource(R.drawable.ic_coupon_none2);
                        holder.mCouponStatus4.setVisibility(View.VISIBLE);
                    }

                    holder.mCouponLine1.setTag(0);
                    // Slot 3 carries tag 1 and slot 4 carries tag 2, so a tap still resolves to
                    // the right entry in item.coupons even though the slot numbers differ.
                    holder.mCouponLine3.setTag(1);
                    holder.mCouponLine4.setTag(2);

                    holder.mCouponLine1.setOnClickListener(mListener);
                    holder.mCouponLine3.setOnClickListener(mListener);
                    holder.mCouponLine4.setOnClickListener(mListener);
                    holder.mCoupon1Mark.setTextSize(15);
                    holder.mCoupon1PriceMark.setTextSize(15);
                    holder.mCoupon1.setTextSize(20);
                    holder.mCouponDiscription1.setTextSize(14);
                    // Slot 1 is laid out horizontally in the three-coupon layout, matching the
                    // larger text sizes set just above.
                    holder.mCouponIndex1.setOrientation(LinearLayout.HORIZONTAL);

                    holder.mCoupon1.setText(String.valueOf(item.coupons.get(0).discount));
                    holder.mCouponDiscription1.setText(item.coupons.get(0).couponInfo);

                    holder.mCoupon3.setText(String.valueOf(item.coupons.get(1).discount));
                    holder.mCouponDiscription3.setText                                    (item.coupons.get(1).couponInfo);

                    holder.mCoupon4.setText(String.valueOf(item.coupons.get(2).discount));
                    holder.mCouponDiscription4.setText(item.coupons.get(2).couponInfo);
                    holder.mCouponLine2.setVisibility(View.GONE);
                    break;

                // Two coupons fill slots 1 and 2 side by side and hide slots 3 and 4.
                case 2:
                    if (item.coupons.get(0).remainAmount > 0) {
                        if (item.coupons.get(0).selected) {
                            holder.mCouponLine1.setSelected(true);
                            holder.mCouponClick1.setEnabled(false);
                            holder.mCouponDiscription1.setEnabled(false);
                            holder.mCouponStatus1.setImageResource(R.drawable.ic_coupon_geted);
                            holder.mCouponStatus1.setVisibility(View.VISIBLE);
                        } else {
                            holder.mCouponLine1.setSelected(false);
                            holder.mCouponClick1.setEnabled(true);
                            holder.mCouponDiscription1.setEnabled(true);
                            holder.mCouponStatus1.setVisibility(View.GONE);
                        }
                    } else {
                        holder.mCouponLine1.setSelected(true);
                        holder.mCouponClick1.setEnabled(false);
                        holder.mCouponDiscription1.setEnabled(false);
                        holder.mCouponStatus1.setImageResource(R.drawable.ic_coupon_none2);
                        holder.mCouponStatus1.setVisibility(View.VISIBLE);
                    }

                    if (item.coupons.get(1).remainAmount > 0) {
                        if (item.coupons.get(1).selected) {
                            holder.mCouponLine2.setSelected(true);
                            holder.mCouponClick2.setEnabled(false);
                            holder.mCouponDiscription2.setEnabled(false);
                            holder.mCouponStatus2.setImageResource(R.drawable.ic_coupon_geted);
                            holder.mCouponStatus2.setVisibility(View.VISIBLE);
                        } else {
                            holder.mCouponLine2.setSelected(false);
                            holder.mCouponClick2.setEnabled(true);
                            holder.mCouponDiscription2.setEnabled(true);
                            holder.mCouponStatus2.setVisibility(View.GONE);
                        }
                    } else {
                        holder.mCouponLine2.setSelected(true);
                        holder.mCouponClick2.setEnabled(false);
                        holder.mCouponDiscription2.setEnabled(false);
                        holder.mCouponStatus2.setImageResource(R.drawable.ic_coupon_none2);
                        holder.mCouponStatus2.setVisibility(View.VISIBLE);
                    }

                    holder.mCouponLine1.setTag(0);
                    holder.mCouponLine2.setTag(1);

                    holder.mCouponLine1.setOnClickListener(mListener);
                    holder.mCouponLine2.setOnClickListener(mListener);
                    holder.mCoupon1Mark.setTextSize(12);
                    holder.mCoupon1PriceMark.setTextSize(12);
                    holder.mCoupon1.setTextSize(17);
                    holder.mCouponDiscription1.setTextSize(10);

                    holder.mCoupon1.setText(String.valueOf(item.coupons.get                                   (0).discount));
                    holder.mCouponDiscription1.setText(item.coupons.get(0).couponInfo);

                    holder.mCoupon2.setText(String.valueOf(item.coupons.get(1).discount));
                    holder.mCouponDiscription2.setText(item.coupons.get(1).couponInfo);

                    holder.mCouponLine3.setVisibility(View.GONE);
                    holder.mCouponLine4.setVisibility(View.GONE);
                    break;

                // A single coupon takes slot 1 alone, laid out horizontally with the larger text,
                // and the other three slots are hidden.
                case 1:
                    if (item.coupons.get(0).remainAmount > 0) {
                        if (item.coupons.get(0).selected) {
                            holder.mCouponLine1.setSelected(true);
                            holder.mCouponClick1.setEnabled(false);
                            holder.mCouponDiscription1.setEnabled(false);
                            holder.mCouponStatus1.setImageResource(R.drawable.ic_coupon_geted);
                            holder.mCouponStatus1.setVisibility(View.VISIBLE);
                        } else {
                            holder.mCouponLine1.setSelected(false);
                            holder.mCouponClick1.setEnabled(true);
                            holder.mCouponDiscription1.setEnabled(true);
                            holder.mCouponStatus1.setVisibility(View.GONE);
                        }
                    } else {
                        holder.mCouponLine1.setSelected(true);
                        holder.mCouponClick1.setEnabled(false);
                        holder.mCouponDiscription1.setEnabled(false);
                        holder.mCouponStatus1.setImageResource(R.drawable.ic_coupon_none2);
                        holder.mCouponStatus1.setVisibility(View.VISIBLE);
                    }

                    holder.mCouponLine1.setTag(0);
                    holder.mCouponLine1.setOnClickListener(mListener);
                    holder.mCouponLine2.setVisibility(View.GONE);
                    holder.mCouponLine3.setVisibility(View.GONE);
                    holder.mCouponLine4.setVisibility(View.GONE);
                    holder.mCouponIndex1.setOrientation(LinearLayout.HORIZONTAL);
                    holder.mCoupon1Mark.setTextSize(15);
                    holder.mCoupon1PriceMark.setTextSize(15);
                    holder.mCoupon1.setTextSize(20);
                    holder.mCouponDiscription1.setTextSize(14);

                    holder.mCoupon1.setText(String.valueOf(item.coupons.get(0).discount));
                    holder.mCouponDiscription1.setText(item.coupons.get(0).couponInfo);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Sets up and loads the web row once per data item: htmlLoad is set before anything else, so
     * later rebinds of the same row never reload. JavaScript is enabled, the cache is bypassed,
     * zoom controls are shown, and a fixed suffix is added to the user agent.
     */
    private void setWebData(ActDetailHolder holder, ActDetailData item) {
        if (!item.htmlLoad) {
            item.htmlLoad = true;
            // Recorded before loading so KillWebClient can tell this page and its redirects apart
            // from links that leave it.
            mLoadUrl = item.htmlContent;
            // The client is installed before any loadUrl call, so navigation from the first page
            // is already routed through it.
            holder.mWebView.setWebViewClient(new KillWebClient());
            WebSettings webSettings = holder.mWebView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            // add cache setting
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            //set zoom control
            webSettings.setBuiltInZoomControls(true);
            //add agent
            String userAgent = webSettings.getUserAgentString() + " jdsg android";
            webSettings.setUserAgentString(userAgent);
            // token加密
            // only request web token when user is logged in
            if (AppSession.getInstance().isLogin()) {
                // Logged-in users get an asynchronous token request first; the page loads only
                // when that request answers, in either getToken callback.
                getToken(holder, item.htmlContent);
            } else {
                holder.mWebView.loadUrl(item.htmlContent);
            }
        }
    }

    /**
     * Asks the server for a prefix URL and loads the page after it answers. The prefix is joined
     * directly in front of the target: prefix P and target T load PT. An answer other than code 1
     * with a non-empty body.url, or a request error, loads the target unchanged, so the page is
     * loaded in every outcome.
     */
    private void getToken(final ActDetailHolder holder, final String urlLoad) {
        GenToken2Request request = new GenToken2Request(mContext, new ResponseListener<ShareUrlEntity>() {
            @Override
            public void onResponse(ShareUrlEntity response) {
                // 生成web中转token失败, 使用正常请求
                if (!(response != null && 1 == response.code && response.body != null && !TextUtils.isEmpty(response.body.url))) {
                    holder.mWebView.loadUrl(urlLoad);
                }
                // 生成token成功，需要使用加密后的url请求
                else {
                    // 使用token前缀
                    String urlWeb = response.body.url + urlLoad;
                    // 使用加密token URL加载webview内容
                    holder.mWebView.loadUrl(urlWeb);
                }
            }
        }, new ErrorListener<Exception>() {
            @Override
            public void onErrorResponse(Exception error) {
                // Any request failure falls back to loading the target without a token.
                holder.mWebView.loadUrl(urlLoad);
            }
        });
        // Only queues the request; the callbacks above run later and use the holder's WebView as
        // it is then.
        RequestManager.getInstance().add(request);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    /**
     * Returns the row's stored type unchanged, which is why onCreateViewHolder and ActDetailHolder
     * can switch on the same constants.
     */
    @Override
    public int getItemViewType(int position) {
        return mItems.get(position).type;
    }


    /**
     * For each price entry, finds the first product row with the same sku and copies price into
     * nowPrice, memberPrice into good.price and discount into tag. Later rows with the same sku
     * keep their old values, a null itemId throws, and nothing is refreshed here, so the caller
     * must notify afterwards.
     */
    public void updatePrice(ArrayList<PriceListEntity.PriceListBody.PriceItem> priceList) {
        for (PriceListEntity.PriceListBody.PriceItem price : priceList) {
            for (ActDetailData item : mItems) {
                if (TYPE_PRODUCT == item.type) {
                    if (price.itemId.equals(item.good.skuId)) {
                        item.good.nowPrice = price.price;
                        item.good.price = price.memberPrice;
                        item.good.tag = price.discount;
                        break;
                    }
                }
            }
        }
    }

    /**
     * Copies each stock entry's num into good.count of the first product row with the same sku; a
     * num of 0 makes the card show sold out on its next bind. Like updatePrice, it does not
     * refresh the list.
     */
    public void updateStock(ArrayList<StockSoldEntity.StockSoldBody.StockSoldItem> stockList) {
        for (StockSoldEntity.StockSoldBody.StockSoldItem stock : stockList) {
            for (ActDetailData item : mItems) {
                if (TYPE_PRODUCT == item.type) {
                    if (stock.skuId.equals(item.good.skuId)) {
                        item.good.count = stock.num;
                        break;
                    }
                }
            }
        }
    }

    /**
     * Only marks skus as favourites: a product missing from currentFav keeps its previous checked
     * value. The list is refreshed even when no sku matched.
     */
    public void updateProductFav(ArrayList<String> currentFav) {
        for (String skuId : currentFav) {
            for (ActDetailData item : mItems) {
                if (TYPE_PRODUCT == item.type) {
                    if (skuId.equals(item.good.skuId)) {
                        item.good.checked = true;
                        break;
                    }
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Sets the checked state of the first product row with this sku and refreshes the list whether
     * or not a row matched.
     */
    public void updateProductFav(String skuId, boolean isFav) {
        for (ActDetailData item : mItems) {
            if (TYPE_PRODUCT == item.type) {
                if (skuId.equals(item.good.skuId)) {
                    item.good.checked = isFav;
                    break;
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Marks the first coupon with both matching ids as taken, so setCouponData draws it disabled
     * with the taken icon. The refresh happens only on a match, and the search stops at the first
     * coupon row that contains one. Coupon rows must have a non-null coupons list here, because
     * iterating null throws.
     */
    public void updateCouponStatus(long venderId, long couponId) {
        for (ActDetailData item : mItems) {
            if (TYPE_COUPON != item.type) {
                continue;
            }
            boolean isGet = false;
            for (ActDetailEntity.ActDetailBody.CouponItem coupon : item.coupons) {
                if (coupon.venderId == venderId && coupon.couponId == couponId) {
                    coupon.selected = true;
                    isGet = true;
                    break;
                }
            }
            if (isGet) {
                notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Changes only the first header row and does not refresh; the caller must notify for the label
     * to change.
     */
    public void updateActFav(boolean isFav) {
        for (ActDetailData item : mItems) {
            if (item.type == TYPE_AD_DISCRIPTION) {
                item.isFav = isFav;
                break;
            }
        }
    }

    /**
     * Writes the text into textView, cut to three lines with the ellipsis string when it is
     * longer, and returns whether it had to cut. One trailing CRLF is removed first. Any
     * exception, such as mContext not being ActivityActDetail, skips setText and returns false.
     */
    private boolean cutString(TextView textView, String content) {
        boolean isMaodian = false;
        try {
            String source = content;
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - "\r\n".length());
                source = content;
            }
            // Layout width is the screen width minus 30 dp minus half the ellipsis width, rounded:
            // if the screen is 1080 px, dip2px gives 90 and the ellipsis measures 40.3 px, then
            // (int)(40.8) is 40, halved to 20, giving 970 px.
            StaticLayout layout = new StaticLayout(source, 0, source.length(),
                    textView.getPaint(), ((ActivityActDetail)mContext).getWindowManager().getDefaultDisplay().getWidth() - DensityUtil.dip2px(mContext, 30)
                    - (int) (textView.getPaint().measureText(mContext.getString(R.string.product_detail_ellipsis)) + 0.5) / 2,
                    Layout.Alignment.ALIGN_NORMAL, 1, 0, false);

            if (layout.getLineCount() > 3) {
                // getLineStart(3) is where the fourth line begins; one character less also drops
                // the last character of the third line to leave room for the ellipsis. With lines
                // starting at 0, 20, 41 and 60, index is 59 and characters 0 to 58 are kept.
                int index = layout.getLineStart(3) - 1;
                String txt = source.substring(0, index);
                txt = txt + mContext.getString(R.string.product_detail_ellipsis);
                content = txt;
                isMaodian = true;
            }
            textView.setText(content);
        } catch (Exception e) {
            // do nothing
        }
        return isMaodian;
    }

    /**
     * Holds the views for every row type, but the constructor looks up only the group for its own
     * view type, so the fields for the other types stay null.
     */
    public class ActDetailHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ImageView mDefault;
        private ImageView mTitleImg;
        private ImageView mIconImg;
        private TextView mDiscription;
        private TextView mBrandName;
        private TextView mFavBrand;
        private ImageView mFavArrow;

        WebView mWebView;

        private View mDayLine;
        private View mHourLine;
        private View mMinLine;
        private View mSecondLine;
        private TextView mDay1;
        private TextView mDay2;
        private TextView mHour1;
        private TextView mHour2;
        private TextView mMin1;
        private TextView mMin2;
        private TextView mSecond1;
        private TextView mSecond2;
        private TextView mEndTime;

        private View mProductLine;
        private View mSalesLine;
        private View mPriceLine;
        private View mFilterLine;
        private ImageView mProductImg;
        private ImageView mSalesImg;
        private ImageView mPriceImg;
        private ImageView mFilterImg;

        private View mItemView;
        private ImageView mItemImg;
        private ImageView mItemSaleOut;
        private TextView mItemLeft;
        private View mItemLeftLine;
        private TextView mProductDetail;
        private TextView mPrice;
        private TextView mCoupon;
        private TextView mOrPrice;
        private View mOrPriceLine;
        private ImageView mFavImg;
        private TextView mFavCount;

        private LinearLayout mCouponIndex1;

        private View mCouponClick1;
        private View mCouponClick2;
        private View mCouponClick3;
        private View mCouponClick4;

        private TextView mCoupon1Mark;
        private TextView mCoupon1PriceMark;
        private TextView mCoupon1;
        private TextView mCoupon2;
        private TextView mCoupon3;
        private TextView mCoupon4;

        private View mCouponLine1;
        private View mCouponLine2;
        private View mCouponLine3;
        private View mCouponLine4;

        private TextView mCouponDiscription1;
        private TextView mCouponDiscription2;
        private TextView mCouponDiscription3;
        private TextView mCouponDiscription4;

        private ImageView mCouponStatus1;
        private ImageView mCouponStatus2;
        private ImageView mCouponStatus3;
        private ImageView mCouponStatus4;

        public ActDetailHolder(int type, View v) {
            super(v);
            switch (type) {
                case TYPE_AD_DISCRIPTION:
                    mDefault = (ImageView) v.findViewById(R.id.item_act_default_img);
                    mTitleImg = (ImageView) v.findViewById(R.id.item_detail_title);
                    mIconImg = (ImageView) v.findViewById(R.id.item_detail_img);
                    mDiscription = (TextView) v.findViewById(R.id.item_detail_discription);
                    mBrandName = (TextView) v.findViewById(R.id.item_detail_brand);
                    mFavBrand = (TextView) v.findViewById(R.id.item_detail_fav);
                    mFavArrow = (ImageView) v.findViewById(R.id.item_detail_fav_arrow);
                    // The arrow uses this holder as its listener rather than the shared one, so
                    // expanding the text is handled inside the adapter.
                    mFavArrow.setOnClickListener(this);
                    break;
                case TYPE_COUPON:
                    InitCouponView(v);
                    break;
                case TYPE_TIME:
                    InitTime(v);
                    break;
                case TYPE_SELECT:
                    InitFilterView(v);
                    break;
                case TYPE_PRODUCT:
                    InitProductView(v);
                    break;
                case TYPE_WEB:
                    initWebView(v);
                    break;
            }
        }

        /**
         * Looks up the four coupon slots with their click areas, price texts, descriptions and
         * status icons, plus the slot 1 container whose orientation setCouponData switches and the
         * two slot 1 mark texts it resizes.
         */
        private void InitCouponView(View v) {
            mCouponIndex1 = (LinearLayout) v.findViewById(R.id.item_act_coupon_index1);
            mCouponLine1 = v.findViewById(R.id.item_act_coupon1);
            mCouponLine2 = v.findViewById(R.id.item_act_coupon2);
            mCouponLine3 = v.findViewById(R.id.item_act_coupon3);
            mCouponLine4 = v.findViewById(R.id.item_act_coupon4);

            mCoupon1Mark = (TextView) v.findViewById(R.id.item_act_coupon1_mark);
            mCoupon1PriceMark = (TextView) v.findViewById(R.id.item_act_coupon1_pricemark);
            mCoupon1 = (TextView) v.findViewById(R.id.item_act_coupon_price1);
            mCoupon2 = (TextView) v.findViewById(R.id.item_act_coupon_price2);
            mCoupon3 = (TextView) v.findViewById(R.id.item_act_coupon_price3);
            mCoupon4 = (TextView) v.findViewById(R.id.item_act_coupon_price4);

            mCouponClick1 = v.findViewById(R.id.item_act_coupon_click1);
            mCouponClick2 = v.findViewById(R.id.item_act_coupon_click2);
            mCouponClick3 = v.findViewById(R.id.item_act_coupon_click3);
            mCouponClick4 = v.findViewById(R.id.item_act_coupon_click4);

            mCouponDiscription1 = (TextView) v.findViewById(R.id.item_act_coupon_discription1);
            mCouponDiscription2 = (TextView) v.findViewById(R.id.item_act_coupon_discription2);
            mCouponDiscription3 = (TextView) v.findViewById(R.id.item_act_coupon_discription3);
            mCouponDiscription4 = (TextView) v.findViewById(R.id.item_act_coupon_discription4);

            mCouponStatus1 = (ImageView) v.findViewById(R.id.item_act_coupon_state1);
            mCouponStatus2 = (ImageView) v.findViewById(R.id.item_act_coupon_state2);
            mCouponStatus3 = (ImageView) v.findViewById(R.id.item_act_coupon_state3);
            mCouponStatus4 = (ImageView) v.findViewById(R.id.item_act_coupon_state4);
        }

        /**
         * The two-digit views for days, hours, minutes and seconds are written by setTimeData;
         * mEndTime is the view the 200 ms digit cycle writes to.
         */
        private void InitTime(View v) {
            mDayLine = v.findViewById(R.id.item_act_time_day_line);
            mHourLine = v.findViewById(R.id.item_act_time_hour_line);
            mMinLine = v.findViewById(R.id.item_act_time_min_line);
            mSecondLine = v.findViewById(R.id.item_act_time_second_line);

            mDay1 = (TextView) v.findViewById(R.id.item_act_time_day1);
            mDay2 = (TextView) v.findViewById(R.id.item_act_time_day2);
            mHour1 = (TextView) v.findViewById(R.id.item_act_time_hour1);
            mHour2 = (TextView) v.findViewById(R.id.item_act_time_hour2);
            mMin1 = (TextView) v.findViewById(R.id.item_act_time_min1);
            mMin2 = (TextView) v.findViewById(R.id.item_act_time_min2);
            mSecond1 = (TextView) v.findViewById(R.id.item_act_time_second1);
            mSecond2 = (TextView) v.findViewById(R.id.item_act_time_second2);
            mEndTime = (TextView) v.findViewById(R.id.item_act_time_end);
        }

        /**
         * The filter lines get the shared listener once, when the holder is created; they carry no
         * tag, so the listener can tell them apart only by view id.
         */
        private void InitFilterView(View v) {
            mProductLine = v.findViewById(R.id.item_act_filter_hasproduct);
            mSalesLine = v.findViewById(R.id.item_act_filter_sales);
            mPriceLine = v.findViewById(R.id.item_act_filter_price);
            mFilterLine = v.findViewById(R.id.item_act_filter_filter);
            mProductImg = (ImageView) v.findViewById(R.id.item_act_product_img);
            mSalesImg = (ImageView) v.findViewById(R.id.item_act_sales_img);
            mProductImg = (ImageView) v.findViewById(R.id.item_act_price_img);
            mFilterImg = (ImageView) v.findViewById(R.id.item_act_filter_img);

            mProductLine.setOnClickListener(mListener);
            mSalesLine.setOnClickListener(mListener);
            mPriceLine.setOnClickListener(mListener);
            mFilterLine.setOnClickListener(mListener);
        }

        private void InitProductView(View v) {
            mItemView = v;
            mItemImg = (ImageView) v.findViewById(R.id.item_product_img);
            mItemSaleOut = (ImageView) v.findViewById(R.id.item_product_sale_out);
            mItemLeftLine = v.findViewById(R.id.item_product_left_line);
            mItemLeft = (TextView) v.findViewById(R.id.item_product_left);
            mProductDetail = (TextView) v.findViewById(R.id.item_act_detail_product_title);
            mPrice = (TextView) v.findViewById(R.id.item_act_detail_product_price);
            mCoupon = (TextView) v.findViewById(R.id.item_act_detail_product_coupon);
            mOrPrice = (TextView) v.findViewById(R.id.item_act_detail_product_o_price);
            // The strike-through paint flag is added once per holder, so recycled product holders
            // keep it without setting it again on every bind.
            mOrPrice.setPaintFlags(mOrPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            mOrPriceLine = v.findViewById(R.id.item_act_detail_product_o_price_line);
            mFavImg = (ImageView) v.findViewById(R.id.item_act_detail_product_fav_img);
            mFavCount = (TextView) v.findViewById(R.id.item_act_detail_product_fav);

        }

        private void initWebView(View v) {
            // The web layout's root view is the WebView itself, so the cast fails if that layout
            // is given a different root.
            mWebView = (WebView) v;
        }

        /**
         * Flips the expanded state of the header row stored in the arrow's tag and rebinds every
         * row; initShowStatus stays 1, so the header only switches between full and cut text.
         */
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.item_detail_fav_arrow:
                    // 切换当前状态
                    ActDetailData item = (ActDetailData)view.getTag();
                    if (item.isShowFull){
                        item.isShowFull = false;
                    } else{
                        item.isShowFull = true;
                    }
                    notifyDataSetChanged();
                    break;
            }
        }
    }

    /**
     * Decides, for each link the page tries to open, whether the WebView follows it (false) or the
     * link is handled here (true). http(s) links are checked in order: product path markers, item
     * pages with a wareId query, event detail pages, sale and list pages opened in a separate web
     * screen, and the actId link; anything else is followed only when it contains mLoadUrl. The
     * two app schemes are parsed, and any other scheme is handed to the system with ACTION_VIEW.
     */
    private class KillWebClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean ifOverride = true;
            Uri uri = Uri.parse(url);
            String scheme = uri.getScheme();
            if (!TextUtils.isEmpty(scheme)) {
                // startsWith("http") already covers https, and the comparison is case-sensitive on
                // the scheme as written in the link.
                if (scheme.startsWith("http") || scheme.startsWith("https")) {
                    if (url.contains(M_PRODUCT) || url.contains(M_PRODUCT2) || url.contains(M_JD_PRODUCT)) {
                        try {
                            // The product id is the text between "product/" and ".html": a link
                            // ending in product/12345.html gives 12345. Without ".html", substring
                            // gets -1 and throws; the catch still returns true, so nothing opens
                            // and the page stays where it is.
                            String productId = url.substring(url.indexOf("product/") + "product/".length(), url.length());
                            productId = productId.substring(0, productId.indexOf(".html"));
                            UIHelper.showProductDetail(mContext, -1, productId, "", "", false);
                            return true;
                        } catch (Exception e) {
                            e.printStackTrace();
                            return true;
                        }

                    } else if (url.contains(M_SHANGOU_PRODUCT) || url.contains(M_OTHER)) {
                        try {
                            // Without a wareId query parameter the method returns false, so the
                            // WebView opens the item page itself.
                            String productId = uri.getQueryParameter("wareId");
                            if (TextUtils.isEmpty(productId)) {
                                return false;
                            }
                            UIHelper.showProductDetail(mContext, -1, productId, "", "", false);
                            return true;
                        } catch (Exception e) {
                            e.printStackTrace();
                            return true;
                        }
                    } else if (parseActId(url) != null) {
                        Long actId = parseActId(url);
                        if (actId != null) {
                            // The event is opened natively with -1 as the second argument, the
                            // same value the product branches pass for an unknown event id.
                            UIHelper.showActDetail(mContext, actId, -1);
                            return true;
                        }
                    } else if (url.contains(M_OTHER2) || url.contains(M_OTHER4)) {
                        // Sale and list pages open in a separate web screen instead of inside this
                        // row.
                        UIHelper.showWebView(mContext, url, "", true);
                        return true;
                    } else if (url.contains(M_OTHER3)) {
                        try {
                            // The id is everything after "actId=" to the end of the link, so a
                            // link ending in actId=42 opens event 42, while one ending in
                            // actId=42&x=1 fails parseLong and is swallowed with true.
                            String actId = url.substring(url.indexOf("actId=") + "actId=".length(), url.length());
                            long id = Long.parseLong(actId);
                            UIHelper.showActDetail(mContext, id, -1);
                            return true;
                        } catch (Exception e) {
                            e.printStackTrace();
                            return true;
                        }
                    } else {
                        // Only links containing mLoadUrl load inside the row. A redirect to the
                        // token prefix followed by the original address still contains it, so
                        // token-prefixed pages are allowed; every other link is blocked.
                        if (mLoadUrl != null && url.contains(mLoadUrl)) {
                            ifOverride = false;
                        }
                        return ifOverride;
                    }

                } else if (scheme.startsWith(UPAY_DATA_SCHEME)) {
                    // The parse result is not used; the link is consumed in either case by the
                    // assignment after the branches.
                    praseJDMobile(url);
                } else if (scheme.startsWith(UPAY_DATA_SCHEME2)) {
                    praseJDMobile2(view, url);
                } else {
                    //其他协议
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(uri);
                    try {
                        mContext.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                // Every non-http path that reaches here returns true, so the WebView never loads
                // those links itself.
                ifOverride = true;
            }

            return ifOverride;
        }

        /**
         * Opens the product detail described by the params JSON of an openapp.jdmobile link.
         *
         * @param url
         */
        public void praseJDMobile(String url) {
            // Takes everything after "params=", decodes it as UTF-8 and parses it as a JSON
            // ProductJumpLink. Without "params=", indexOf gives -1 and the cut starts at character
            // 6, which does not parse; every decode or parse failure is ignored, so nothing opens.
            String params = url.substring(url.indexOf("params=") + "params=".length(), url.length());
            try {
                String paramsJson = URLDecoder.decode(params, "utf-8");
                ProductJumpLink productLink = JGson.instance().gson().fromJson(paramsJson, ProductJumpLink.class);
                if (productLink != null) {
                    try {
                        // A landingPageId that is missing or not a number makes parseLong throw,
                        // and the product then opens with -1 as the event id.
                        UIHelper.showProductDetail(mContext, Long.parseLong(productLink.landingPageId), productLink.skuId, "", "", false);
                    } catch (Exception e) {
                        e.printStackTrace();
                        UIHelper.showProductDetail(mContext, -1, productLink.skuId, "", "", false);
                    }
                }
            } catch (Exception e) {

            }
        }

        /**
         * Loads the url given in the params JSON of an openApp.redMobile link.
         *
         * @param url
         */
        public boolean praseJDMobile2(WebView view, String url) {
            // Decodes the params the same way as praseJDMobile and loads jumpUrl in the same
            // WebView, returning true only when it started a load; shouldOverrideUrlLoading does
            // not read the result.
            boolean ret = false;
            String params = url.substring(url.indexOf("params=") + "params=".length(), url.length());
            try {
                String paramsJson = URLDecoder.decode(params, "utf-8");
                ProductJumpLink productLink = JGson.instance().gson().fromJson(paramsJson, ProductJumpLink.class);
                if (productLink != null && !TextUtils.isEmpty(productLink.jumpUrl)) {
                    view.loadUrl(productLink.jumpUrl);
                    ret = true;
                }
            } catch (Exception e) {

            }
            return ret;
        }

        private Long parseActId(String url) {
            Long id;
            // The digit group is [0-9]*, so an empty id is allowed; parseLong then throws, the
            // catch ignores it, and find looks for the next match.
            Pattern p = Pattern.compile("https?://(?:red\\.m|m\\.red)\\.jd\\.com/detail/([0-9]*)\\.html");
            Matcher m = p.matcher(url);
            while (m.find()) {
                try {
                    id = Long.parseLong(m.group(1));
                    return id;
                } catch (Exception e) {

                }
            }

            // Tried second for ids with a suffix: detail/123_4.html does not match the first
            // pattern because ".html" must follow the digits directly, but here it gives 123, the
            // part before the underscore.
            p = Pattern.compile("https?://(?:red\\.m|m\\.red)\\.jd\\.com/detail/([0-9]*)_([0-9]*)\\.html");
            m = p.matcher(url);
            while (m.find()) {
                try {
                    id = Long.parseLong(m.group(1));
                    return id;
                } catch (Exception e) {

                }
            }

            return null;
        }
    }

    /**
     * These markers are matched with contains anywhere in the link, including its query string,
     * not only against the host and path.
     */
    final String M_PRODUCT = "red.m.jd.com/product";
    final String M_PRODUCT2 = "m.red.jd.com/product";
    final String M_JD_PRODUCT = "m.jd.com/product";
    final String M_SHANGOU_PRODUCT = "item.m.jd.com";
    final String M_OTHER = "item.m.jd.com/ware";
    final String M_OTHER1 = "item.jd.com";
    final String M_OTHER2 = "sale.jd.com/m/act";
    final String M_OTHER3 = "red.m.jd.com/sg4jdapp";
    final String M_OTHER4 = "red.jd.com/redList";
    /**
     * Scheme prefixes checked in shouldOverrideUrlLoading; startsWith is case-sensitive, so the
     * capital letters in UPAY_DATA_SCHEME2 must appear as written in links.
     */
    public static final String UPAY_DATA_SCHEME = "openapp.jdmobile";
    public static final String UPAY_DATA_SCHEME2 = "openApp.redMobile";

    /**
     * One mutable class serves every row type, and each setter reads only its own fields: the
     * header uses the title, brand, share text, favourite and fold fields, the coupon row uses
     * coupons, the countdown uses endTime, products use good and actId, and the web row uses
     * htmlContent and htmlLoad. State such as the fold flags and htmlLoad lives here, so it
     * outlasts view recycling.
     */
    public static class ActDetailData {
        public int type;
        public String htmlContent;
        public String titleUrl;
        public String brandImg;
        public String brandCnname;
        public String titleShare;
        public String coverImage;
        public long actId;
        public long endTime;
        public boolean isFav;
        /**
         * Set by setWebData on the first bind so the page is set up and loaded only once for this
         * row.
         */
        public boolean htmlLoad = false;
        public ActDetailEntity.ActDetailBody.GoodsItem good;
        public ArrayList<ActDetailEntity.ActDetailBody.CouponItem> coupons;

        public int initShowStatus; // 用来表示是否需要折叠(折叠需要添加伸缩展示), 0:初始; 1:需要折叠; 2不需要; 初始化需要计算
        public boolean isShowFull;   //是否折叠, false: 折叠显示, true: 全部显示
    }

    /**
     * Cycles a single digit every 200 ms. Starting from 9, each tick decrements before writing,
     * and 0 is replaced by 9, so the view shows 8, 7, down to 1 and then 9, a full cycle of nine
     * ticks every 1.8 s. It stops only when the activity is finishing.
     */
    Handler mEndTimeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
                return;
            }
            mEndTime--;
            if (mEndTime == 0) {
                mEndTime = 9;
            }
            mEndTimeView.setText(String.valueOf(mEndTime));
            mEndTimeHandler.sendEmptyMessageDelayed(0, 200);
        }
    };

    /**
     * Set once, by the first setTimeData call, to that holder's mEndTime view.
     */
    TextView mEndTimeView;
    /**
     * Set by the first setTimeData call and never reset, so the digit cycle is started only once
     * per adapter.
     */
    private boolean mStart = false;
    /**
     * The digit shown in mEndTimeView, kept between 1 and 9 by mEndTimeHandler.
     */
    int mEndTime = 9;

}
