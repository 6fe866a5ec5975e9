/*
 * Shows a sign-in screen as a recycler list with two kinds of row: a summary panel (bean count,
 * signed days, seven dates with gift markers) and activity cards. Each SignInData carries its own
 * type, and getItemViewType passes it on. onCreateViewHolder then inflates the matching layout,
 * the holder looks up only that layout's views, and onBindViewHolder dispatches to setTopData or
 * setItem. The update methods change the first summary row in place and refresh the list. Card
 * image taps come back to this adapter's own click handler, with the row position kept in the view
 * tag.
 */
package com.jd.redapp.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.redapp.R;
import com.jd.redapp.entity.ActListEntity;
import com.jd.redapp.ui.activity.ActivitySignIn;
import com.jd.redapp.util.ImageLoaderUtils;
import com.jd.redapp.util.PriceUtils;
import com.jd.redapp.util.UIHelper;

import java.util.ArrayList;

public class SignInAdapter extends RecyclerView.Adapter<SignInAdapter.SignInViewHolder> implements View.OnClickListener {
    public static final int TYPE_SIGN_IN = 0;
    public static final int TYPE_SIGN_IN_ACT = 1;
    Context mContext;
    /**
     * Rows in display order; each entry's type decides its layout.
     */
    public ArrayList<SignInData> mObjects = new ArrayList<>();

    /**
     * Replaces the contents rather than appending: the old rows are cleared and the new ones are
     * copied into this adapter's own list.
     */
    public void addItems(ArrayList<SignInData> items) {
        mObjects.clear();
        mObjects.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Does not notify. The caller must call notifyDataSetChanged after a batch so the
     * RecyclerView's item count matches the list.
     */
    public void addItemNoRefresh(SignInData object) {
        mObjects.add(object);
    }

    public void addItem(SignInData object) {
        mObjects.add(object);
        notifyDataSetChanged();
    }

    /**
     * Also leaves notification to the caller.
     */
    public void removeAllItem() {
        mObjects.clear();
    }

    public SignInAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getItemViewType(int position) {
        // The row's type doubles as the view type; only TYPE_SIGN_IN and TYPE_SIGN_IN_ACT get a
        // layout.
        return mObjects.get(position).type;
    }

    @Override
    public SignInViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        switch (viewType) {
            case TYPE_SIGN_IN:
                view = LayoutInflater.from(mContext).inflate(R.layout.layout_sign_in_top, parent, false);
                break;
            case TYPE_SIGN_IN_ACT:
                view = LayoutInflater.from(mContext).inflate(R.layout.item_jd_sale, parent, false);
                break;
            // Any other type leaves view null, and RecyclerView.ViewHolder rejects a null item
            // view with an exception.
            default:
                break;
        }
        return new SignInViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(SignInViewHolder holder, int position) {
        // Dispatches on the row's type, which matches the holder because that same row's type
        // chose its layout.
        SignInData data = mObjects.get(position);
        switch (data.type) {
            case TYPE_SIGN_IN:
                setTopData(holder, data);
                break;
            case TYPE_SIGN_IN_ACT:
                setItem(holder, data, position);
                break;
            default:
                break;
        }
    }

    /**
     * Fills the summary panel. The listeners capture this row's data object, and the update
     * methods change that same object, so a tap reads the latest beanGet.
     */
    private void setTopData(SignInViewHolder holder, final SignInData data) {
        // A null or empty count shows 0.
        if (TextUtils.isEmpty(data.jd_bean_count)) {
            holder.mJdBeanCount.setText(String.valueOf(0));
        } else {
            holder.mJdBeanCount.setText(data.jd_bean_count);
        }
        holder.mSignDays.setText(String.format(mContext.getString(R.string.sign_in_sign_days), data.signdays));
        holder.mSignView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The context must be an ActivitySignIn, since it is cast to read the signed days
                // for the calendar.
                UIHelper.showCalendar(mContext, ((ActivitySignIn) mContext).getSignDays(), data.beanGet);
            }
        });
        holder.mExplanation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.showSignExplanation(mContext);
            }
        });

        // Needs at least seven day labels for the date views below. Gift markers are set only when
        // giftDate is non-empty. The loop walks days and mGiftViews together, so with seven days
        // and giftDate equal to the third day, only the third marker shows; more than seven days
        // would run past the seven markers. With no giftDate, the markers keep whatever a recycled
        // holder last showed.
        if (data.days != null && !data.days.isEmpty()) {
            if (!TextUtils.isEmpty(data.giftDate)) {
                int index = 0;
                for (String day : data.days) {
                    if (data.giftDate.equals(day)) {
                        holder.mGiftViews.get(index).setVisibility(View.VISIBLE);
                    } else {
                        holder.mGiftViews.get(index).setVisibility(View.INVISIBLE);
                    }
                    index++;
                }
            }
            holder.mCircleDate1.setText(data.days.get(0));
            holder.mCircleDate2.setText(data.days.get(1));
            holder.mCircleDate3.setText(data.days.get(2));
            holder.mCircleDate4.setText(data.days.get(3));
            holder.mCircleDate5.setText(data.days.get(4));
            holder.mCircleDate6.setText(data.days.get(5));
            holder.mCircleDate7.setText(data.days.get(6));
            // Only the first circle is marked selected here; the other six are left as they are.
            holder.mCirlce1.setSelected(true);
        }
    }

    /**
     * Fills an activity card: two passes over the color card label, then the title, discount and
     * remaining-time text.
     */
    private void setItem(SignInViewHolder holder, SignInData data, int position) {
        ActListEntity.ActItem item = data.item;
        holder.mImageUp.setVisibility(View.GONE);
        // The adapter is the click listener, and the tag carries this bind's position so onClick
        // can look the row up.
        holder.mImageView.setOnClickListener(this);
        holder.mImageView.setTag(position);
        ImageLoaderUtils.displayImage(mContext, item.coverImg2, holder.mImageView, 0);
        ImageLoaderUtils.displayImage(mContext, item.mlogoImg, holder.mImageIcon, 0);
        // onlyMobile takes priority over colorCard; an empty colorCard hides the label.
        if(item.onlyMobile) {
            holder.mColorCard.setVisibility(View.VISIBLE);
            holder.mColorCard.setText(mContext.getResources().getString(R.string.fragment_new_onlymobile));
        } else if(TextUtils.isEmpty(item.colorCard)) {
            holder.mColorCard.setVisibility(View.GONE);
        }else {
            holder.mColorCard.setVisibility(View.VISIBLE);
            holder.mColorCard.setText(item.colorCard);
        }

        // This second pass overwrites the text set above. A colorCard is split after its second
        // character across two labels, so "ABCDE" gives "AB" and "CDE". Shorter text goes wholly
        // into the first label.
        if(item.onlyMobile) {
            holder.mCardLine.setVisibility(View.VISIBLE);
            holder.mColorCard.setText(mContext.getResources().getString(R.string.fragment_new_onlymobile));
            holder.mColorCard2.setText(mContext.getString(R.string.fragment_new_onlymobile2));
        } else if(TextUtils.isEmpty(item.colorCard)) {
            // Hides the divider; the first pass already hid mColorCard.
            holder.mCardLine.setVisibility(View.GONE);
        } else {
            holder.mCardLine.setVisibility(View.VISIBLE);
            String left = item.colorCard.substring(0, Math.min(2, item.colorCard.length()));
            String right = item.colorCard.substring(left.length(), item.colorCard.length());
            holder.mColorCard.setText(left);
            holder.mColorCard2.setText(right);
        }

        holder.mTitleText.setText(item.title);
        SpannableStringBuilder discount = PriceUtils.formatDiscount(mContext, item.padDiscountStr);
        // formatDiscount can return null; setting empty text keeps a recycled card from showing an
        // earlier row's discount.
        if(discount == null) {
            holder.mDiscountText.setText("");
        } else {
            holder.mDiscountText.setText(discount);
        }
        // appRemainMs is shown verbatim as text and is hidden when null or empty.
        if (TextUtils.isEmpty(item.appRemainMs)) {
            holder.mLeftDay.setVisibility(View.GONE);
        } else {
            holder.mLeftDay.setVisibility(View.VISIBLE);
            holder.mLeftDay.setText(item.appRemainMs);
        }
    }

    @Override
    public int getItemCount() {
        return mObjects.size();
    }

    /**
     * Looks up only the views of the layout for its view type; the other group of fields stays
     * null, so a holder must only be bound to rows of its own type.
     */
    public class SignInViewHolder extends RecyclerView.ViewHolder {

        private ImageView mImageView;
        private ImageView mImageIcon;
        private ImageView mImageUp;
        private View mCardLine;
        private TextView mColorCard;
        private TextView mColorCard2;
        private TextView mTitleText;
        private TextView mDiscountText;
        private TextView mLeftDay;

        private TextView mJdBeanCount;
        private View mSignView;
        private TextView mSignDays;
        private TextView mExplanation;
        private TextView mCircleDate1;
        private TextView mCircleDate2;
        private TextView mCircleDate3;
        private TextView mCircleDate4;
        private TextView mCircleDate5;
        private TextView mCircleDate6;
        private TextView mCircleDate7;
        /**
         * Ordered gift1 to gift7, so index i pairs with days.get(i) in setTopData.
         */
        private ArrayList<View> mGiftViews;
        private ImageView mGift1;
        private ImageView mGift2;
        private ImageView mGift3;
        private ImageView mGift4;
        private ImageView mGift5;
        private ImageView mGift6;
        private ImageView mGift7;

        private ImageView mCirlce1;
        private ImageView mCirlce2;
        private ImageView mCirlce3;
        private ImageView mCirlce4;
        private ImageView mCirlce5;
        private ImageView mCirlce6;
        private ImageView mCirlce7;

        public SignInViewHolder(View view, int viewType) {
            super(view);
            switch (viewType) {
                case TYPE_SIGN_IN:

                    mJdBeanCount = (TextView) view.findViewById(R.id.sign_in_mybean);
                    mSignView = view.findViewById(R.id.sign_in_sign);
                    mSignDays = (TextView) view.findViewById(R.id.sign_in_days);
                    mExplanation = (TextView) view.findViewById(R.id.sign_in_explanation);
                    mCircleDate1 = (TextView) view.findViewById(R.id.sign_in_date1);
                    mCircleDate2 = (TextView) view.findViewById(R.id.sign_in_date2);
                    mCircleDate3 = (TextView) view.findViewById(R.id.sign_in_date3);
                    mCircleDate4 = (TextView) view.findViewById(R.id.sign_in_date4);
                    mCircleDate5 = (TextView) view.findViewById(R.id.sign_in_date5);
                    mCircleDate6 = (TextView) view.findViewById(R.id.sign_in_date6);
                    mCircleDate7 = (TextView) view.findViewById(R.id.sign_in_date7);

                    mGiftViews = new ArrayList<>();
                    mGift1 = (ImageView) view.findViewById(R.id.sign_in_gift1);
                    mGift2 = (ImageView) view.findViewById(R.id.sign_in_gift2);
                    mGift3 = (ImageView) view.findViewById(R.id.sign_in_gift3);
                    mGift4 = (ImageView) view.findViewById(R.id.sign_in_gift4);
                    mGift5 = (ImageView) view.findViewById(R.id.sign_in_gift5);
                    mGift6 = (ImageView) view.findViewById(R.id.sign_in_gift6);
                    mGift7 = (ImageView) view.findViewById(R.id.sign_in_gift7);
                    mGiftViews.add(mGift1);
                    mGiftViews.add(mGift2);
                    mGiftViews.add(mGift3);
                    mGiftViews.add(mGift4);
                    mGiftViews.add(mGift5);
                    mGiftViews.add(mGift6);
                    mGiftViews.add(mGift7);

                    mCirlce1 = (ImageView) view.findViewById(R.id.sign_in_circle1);
                    mCirlce2 = (ImageView) view.findViewById(R.id.sign_in_circle2);
                    mCirlce3 = (ImageView) view.findViewById(R.id.sign_in_circle3);
                    mCirlce4 = (ImageView) view.findViewById(R.id.sign_in_circle4);
                    mCirlce5 = (ImageView) view.findViewById(R.id.sign_in_circle5);
                    mCirlce6 = (ImageView) view.findViewById(R.id.sign_in_circle6);
                    mCirlce7 = (ImageView) view.findViewById(R.id.sign_in_circle7);

                    break;
                case TYPE_SIGN_IN_ACT:
                    mImageView = (ImageView) view.findViewById(R.id.item_category_detail_image);
                    mImageIcon = (ImageView) view.findViewById(R.id.item_category_detail_icon);
                    mImageUp = (ImageView) view.findViewById(R.id.icon_up);
                    mCardLine = view.findViewById(R.id.item_category_detail_card_line);
                    mColorCard = (TextView) view.findViewById(R.id.item_category_detail_card);
                    mColorCard2 = (TextView) view.findViewById(R.id.item_category_detail_card2);
                    mTitleText = (TextView) view.findViewById(R.id.item_category_detail_title);
                    mDiscountText = (TextView) view.findViewById(R.id.item_category_detail_discount);
                    mLeftDay = (TextView) view.findViewById(R.id.jd_sale_left);
                    break;
                default:
                    break;
            }

        }
    }

    @Override
    public void onClick(View v) {
        // Only card image taps are handled. The Integer tag is the position set in setItem at the
        // last bind, and it is used to find the row's activity and brand IDs.
        switch (v.getId()) {
            case R.id.item_category_detail_image:
                int position = (Integer) v.getTag();
                ActListEntity.ActItem item = mObjects.get(position).item;
                UIHelper.showActDetail(mContext, item.actId, item.brandId);
                break;
            default:
                break;
        }
    }

    /**
     * Like the other update methods, this changes only the first TYPE_SIGN_IN row and then
     * refreshes; with no such row, nothing changes and no refresh happens. This String overload
     * sets the displayed bean count, while the long overload below sets beanGet, so
     * updateBeanCount("12") and updateBeanCount(12L) change different fields.
     */
    public void updateBeanCount(String count) {
        for (SignInData data : mObjects) {
            if (data.type == TYPE_SIGN_IN) {
                data.jd_bean_count = count;
                notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Sets the number formatted into the signed-days text.
     */
    public void updateSignCount(int days) {
        for (SignInData data : mObjects) {
            if (data.type == TYPE_SIGN_IN) {
                data.signdays = days;
                notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Sets beanGet, which the calendar tap passes to UIHelper.showCalendar.
     */
    public void updateBeanCount(long beanGet) {
        for (SignInData data : mObjects) {
            if (data.type == TYPE_SIGN_IN) {
                data.beanGet = beanGet;
                notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * A date equal to one of the day labels makes that day's gift marker visible on the next bind.
     */
    public void updateGiftDate(String date) {
        for (SignInData data : mObjects) {
            if (data.type == TYPE_SIGN_IN) {
                data.giftDate = date;
                notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Holds the fields for either row kind: item is read only for activity cards, and the count,
     * days and gift fields only for the summary row.
     */
    public static class SignInData {
        public int type;
        public ActListEntity.ActItem item;
        public String jd_bean_count;
        public int signCount;
        public int signdays;
        public long beanGet;
        /**
         * Day labels in display order, compared with giftDate by equals.
         */
        public ArrayList<String> days;
        public String giftDate;
    }
}
