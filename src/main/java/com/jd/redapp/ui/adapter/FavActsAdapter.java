/*
 * Renders a list of favourited activities with four row kinds: two title images, a
 * currently-selling activity card with a horizontal product strip, and a row holding up to two
 * upcoming or expired activities. The type field of each FavActData is returned by getItemViewType
 * and switched on again in onBindViewHolder, while onCreateViewHolder inflates the matching layout
 * and FavActsViewHolder looks up only that layout's views, so a row's type must match the data it
 * carries. Binding a selling card whose prices are not yet fetched calls getPrice. That request's
 * callback writes prices into the goods through updataPrice, marks the activity and refreshes the
 * nested FavItemProductAdapter. Taps on the card image open the activity detail here, while
 * favourite-button taps go to the listener given to the constructor, tagged with the row position.
 */
package com.jd.redapp.ui.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.redapp.R;
import com.jd.redapp.net.ErrorListener;
import com.jd.redapp.net.RequestManager;
import com.jd.redapp.net.ResponseListener;
import com.jd.redapp.entity.BrandActivityResponse;
import com.jd.redapp.entity.PriceListEntity;
import com.jd.redapp.net.request.PriceListRequest;
import com.jd.redapp.util.ImageLoaderUtils;
import com.jd.redapp.util.LogUtils;
import com.jd.redapp.util.PriceUtils;
import com.jd.redapp.util.UIHelper;

import java.util.ArrayList;

public class FavActsAdapter extends RecyclerView.Adapter<FavActsAdapter.FavActsViewHolder>
        implements View.OnClickListener {
    /**
     * View-type ids, also stored in FavActData.type. The two title types share one layout but are
     * bound to different holder fields.
     */
    public static final int TYPE_TITLE_SALING = 0;
    public static final int TYPE_ACT_PRODUCT  = 1;
    public static final int TYPE_TITLE_SALED = 2;
    public static final int TYPE_ACT_ONLY = 3;

    /**
     * Rows in display order. Adapter positions index this list directly, and the same positions
     * are stored as view tags for click handling.
     */
    public ArrayList<FavActData> mItems = new ArrayList<FavActsAdapter.FavActData>();
    private Context mContext;
    /**
     * Receives clicks on mFav, mFav1 and mFav2; each of those views carries its row position as
     * tag so the listener can find the entry in mItems.
     */
    private View.OnClickListener mLisntener;

    /**
     * 参数 2: 收藏点击回调函数
     * @param context 上下文
     * @param listener 收藏点击回调函数
     */
    public FavActsAdapter(Context context, View.OnClickListener listener) {
        mContext = context;
        mLisntener = listener;
    }

    /**
     * 添加数据到列表给来，但是不刷新界面
     * @param actData Fav 数据
     */
    public void addItemNoNotifyUI(FavActData actData) {
        mItems.add(actData);
    }

    /**
     * 添加数据到列表给来，并且刷新界面
     * @param actData Fav 数据
     */
    public void addItem(FavActData actData) {
        mItems.add(actData);
        notifyDataSetChanged();
    }

    /**
     * 添加多条数据到列表中，并且刷新界面
     * @param actDatas 多条数据列表
     */
    public void addAllItems(ArrayList<FavActData> actDatas) {
        // Replaces the contents rather than appending: the old rows are cleared before the new
        // ones are copied in.
        mItems.clear();
        mItems.addAll(actDatas);
        notifyDataSetChanged();
    }

    /**
     * 删除所有数据，刷新列表
     */
    public void removeAll() {
        mItems.clear();
        notifyDataSetChanged();
    }

    @Override
    public FavActsViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        // Only the four type constants produce a layout; any other value leaves itemView null when
        // it reaches the holder constructor.
        View itemView = null;
        switch (type) {
            case TYPE_TITLE_SALING:
                itemView = LayoutInflater.from(mContext).inflate(R.layout.layout_fav_act_title, viewGroup, false);
                break;
            case TYPE_ACT_PRODUCT:
                itemView = LayoutInflater.from(mContext).inflate(R.layout.item_category_detail, viewGroup, false);
                break;
            case TYPE_TITLE_SALED:
                itemView = LayoutInflater.from(mContext).inflate(R.layout.layout_fav_act_title, viewGroup, false);
                break;
            case TYPE_ACT_ONLY:
                itemView = LayoutInflater.from(mContext).inflate(R.layout.layout_fav_act_only, viewGroup, false);
                break;
            default:
                break;
        }
        return new FavActsViewHolder(itemView, type);
    }

    @Override
    public void onBindViewHolder(FavActsViewHolder holder, int position) {
        // Dispatch uses the data's type rather than the holder's view type; the two agree because
        // getItemViewType returns this same field.
        FavActData favActData = mItems.get(position);
        switch (favActData.type) {
            case TYPE_TITLE_SALING:
                holder.mTitleView.setImageResource(R.drawable.ic_saling);
                break;
            case TYPE_ACT_PRODUCT:
                setSalingData(holder, favActData, position);
                break;
            case TYPE_TITLE_SALED:
                holder.mSaledView.setImageResource(R.drawable.ic_will_sale);
                break;
            case TYPE_ACT_ONLY:
                setWillSaleData(holder, favActData, position);
                break;
            default:
                break;
        }
    }

    /**
     * 设置正在销售数据
     * @param vh
     * @param favActData
     * @param position
     */
    private void setSalingData(FavActsViewHolder vh, FavActData favActData, int position) {
        // The top divider is looked up with a null check and is hidden only for the row at adapter
        // position 4; every other position shows it.
        if (vh.mTopLine != null) {
            if (4 == position) {
                vh.mTopLine.setVisibility(View.GONE);
            } else {
                vh.mTopLine.setVisibility(View.VISIBLE);
            }
        }
        // This adapter handles the image tap itself; onClick reads the position tag set here to
        // find the activity.
        vh.mImageLine.setOnClickListener(this);
        vh.mImageLine.setTag(position);
        ImageLoaderUtils.displayImage(mContext, favActData.validAct.actImgUrl, vh.mImageView, 0);
        ImageLoaderUtils.displayImage(mContext, favActData.validAct.brandLogo, vh.mImageIcon, 0);
        if (TextUtils.isEmpty(favActData.validAct.colorCard)) {
            vh.mCardLine.setVisibility(View.GONE);
        } else {
            vh.mCardLine.setVisibility(View.VISIBLE);
            // Non-empty card text is split after its second character, e.g. "ABCDE" gives "AB" and
            // "CDE". Shorter text goes wholly into the first part.
            String card1 = favActData.validAct.colorCard.substring(0, Math.min(2, favActData.validAct.colorCard.length()));
            String card2 = favActData.validAct.colorCard.substring(card1.length(), favActData.validAct.colorCard.length());
            vh.mColorCard.setText(card1);
            vh.mColorCard2.setText(card2);
        }

        vh.mTitleText.setText(favActData.validAct.actName);
        // formatDiscount can return null; the text is then cleared so a recycled view does not
        // keep the previous card's discount.
        SpannableStringBuilder stringBuilder = PriceUtils.formatDiscount(mContext, favActData.validAct.promotionInfo);
        if (stringBuilder == null) {
            vh.mDiscountText.setText("");
        } else {
            vh.mDiscountText.setText(stringBuilder);
        }

        // Setup Data Horizontal
        if (favActData.validAct.goodsList != null && favActData.validAct.goodsList.size() > 0) {
            // The nested adapter is reused across rebinds. The count is set before setItem so that
            // the trailing "more" cell has it when it is bound. Act and brand ids are only read
            // when a cell is tapped, so setting them after setItem is enough.
            vh.mHList.setVisibility(View.VISIBLE);
            vh.mProductAdapter.setProductsCount(favActData.validAct.goodsTotalNum);
            vh.mProductAdapter.setItem(favActData.validAct.goodsList);
            vh.mProductAdapter.setActId(favActData.validAct.actId);
            vh.mProductAdapter.setBrandId(favActData.validAct.brandId);
            // expanded serves as the "prices fetched" mark. It becomes true only after a non-empty
            // price response, so a failed or empty response lets the next bind request prices
            // again.
            if (!favActData.validAct.expanded)
                getPrice(vh.mProductAdapter, favActData.validAct);
        } else {
            vh.mHList.setVisibility(View.GONE);
        }

        // The coupon label, like mLooked below, is always hidden for favourite cards.
        vh.mCouponImg.setVisibility(View.GONE);
        if (TextUtils.isEmpty(favActData.validAct.discountDesc)) {
            vh.mDiscount.setVisibility(View.GONE);
        } else {
            vh.mDiscount.setVisibility(View.VISIBLE);
            vh.mDiscount.setText(favActData.validAct.discountDesc);
        }

        if (TextUtils.isEmpty(favActData.validAct.remainTimeHint)) {
            vh.mLeftDay.setVisibility(View.GONE);
        } else {
            vh.mLeftDay.setVisibility(View.VISIBLE);
            vh.mLeftDay.setText(favActData.validAct.remainTimeHint);
        }

        vh.mLooked.setVisibility(View.GONE);
        // The favourite button's selected state mirrors validAct.selected, and its tag lets the
        // external listener locate the row.
        vh.mFav.setTag(position);
        vh.mFav.setVisibility(View.VISIBLE);
        vh.mFav.setOnClickListener(mLisntener);

        vh.mFav.setSelected(favActData.validAct.selected);
    }

    /**
     * 设置即将销售数据
     * @param vh
     * @param favActData
     * @param position
     */
    private void setWillSaleData(FavActsViewHolder vh, FavActData favActData, int position) {
        // item1 must be non-null because it is dereferenced without a check; item2 is optional.
        setProductData1(position, vh, favActData.item1);
        if (favActData.item2 != null) {
            vh.mLine2.setVisibility(View.VISIBLE);
            setProductData2(position, vh, favActData.item2);
        } else {
            // INVISIBLE rather than GONE keeps the second cell's space in the layout, so the first
            // cell stays where it would be with two items.
            vh.mLine2.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Fills the first cell. An expired activity takes precedence over a preview one. If neither is
     * set, nothing is updated and the recycled views keep their earlier content.
     */
    private void setProductData1(int position, FavActsViewHolder vh, FavActItem actItem) {
        if (actItem.expireAct != null) {
            // Expired activities show the grey logo, a fixed waiting text with the time view
            // selected, and a check state taken from expanded.
            ImageLoaderUtils.displayImage(mContext, actItem.expireAct.actImgUrl, vh.mProductImg1, 0);
            ImageLoaderUtils.displayImage(mContext, actItem.expireAct.logoGreyUrl, vh.mLogo1, R.drawable.default_image);
            if (TextUtils.isEmpty(actItem.expireAct.promotionInfo)) {
                vh.mDiscount1.setVisibility(View.GONE);
                // Resource 0 removes the background behind the discount area when there is no
                // promotion text.
                vh.mDiscountLine1.setBackgroundResource(0);
            } else {
                vh.mDiscountLine1.setBackgroundResource(R.color.transparent_press);
                vh.mDiscount1.setVisibility(View.VISIBLE);
                vh.mDiscount1.setText(actItem.expireAct.promotionInfo);
            }
            vh.mProductName1.setText(actItem.expireAct.actName);
            vh.mFav1.setTag(position);
            vh.mFav1.setOnClickListener(mLisntener);
            vh.mFav1.setChecked(actItem.expireAct.expanded);

            vh.mSaleTime1.setText(mContext.getString(R.string.item_fav_wait));
            vh.mSaleTime1.setSelected(true);
        } else if (actItem.previewAct != null) {
            ImageLoaderUtils.displayImage(mContext, actItem.previewAct.actImgUrl, vh.mProductImg1, 0);
            ImageLoaderUtils.displayImage(mContext, actItem.previewAct.brandLogo, vh.mLogo1, R.drawable.default_image);
            if (TextUtils.isEmpty(actItem.previewAct.promotionInfo)) {
                vh.mDiscount1.setVisibility(View.GONE);
                vh.mDiscountLine1.setBackgroundResource(0);
            } else {
                vh.mDiscountLine1.setBackgroundResource(R.color.transparent_press);
                vh.mDiscount1.setVisibility(View.VISIBLE);
                vh.mDiscount1.setText(actItem.previewAct.promotionInfo);
            }
            vh.mProductName1.setText(actItem.previewAct.actName);
            vh.mFav1.setTag(position);
            vh.mFav1.setOnClickListener(mLisntener);
            vh.mFav1.setChecked(actItem.previewAct.notified);

            // Preview activities show their start-time hint with the time view unselected, and a
            // check state taken from notified.
            vh.mSaleTime1.setText(actItem.previewAct.startTimeHint);
            vh.mSaleTime1.setSelected(false);

            //预热活动不能点击
            vh.mLine1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // nothing to do 无法点击
                }
            });
        }
    }

    /**
     * Same rules as setProductData1 for the second cell. Differences: the expired branch uses
     * brandLogo instead of the grey logo, and it first removes any no-op listener left on mLine2
     * by an earlier preview binding.
     */
    private void setProductData2(int position, FavActsViewHolder vh, FavActItem actItem) {
        if (actItem.expireAct != null) {
            vh.mLine2.setOnClickListener(null);
            ImageLoaderUtils.displayImage(mContext, actItem.expireAct.actImgUrl, vh.mProductImg2, 0);
            ImageLoaderUtils.displayImage(mContext, actItem.expireAct.brandLogo, vh.mLogo2, R.drawable.default_image);
            if (TextUtils.isEmpty(actItem.expireAct.promotionInfo)) {
                vh.mDiscount2.setVisibility(View.GONE);
                vh.mDiscountLine2.setBackgroundResource(0);
            } else {
                vh.mDiscountLine2.setBackgroundResource(R.color.transparent_press);
                vh.mDiscount2.setVisibility(View.VISIBLE);
                vh.mDiscount2.setText(actItem.expireAct.promotionInfo);
            }
            vh.mProductName2.setText(actItem.expireAct.actName);
            vh.mFav2.setTag(position);
            vh.mFav2.setOnClickListener(mLisntener);
            vh.mFav2.setChecked(actItem.expireAct.expanded);

            vh.mSaleTime2.setText(mContext.getString(R.string.item_fav_wait));
            vh.mSaleTime2.setSelected(true);
        } else if (actItem.previewAct != null) {
            ImageLoaderUtils.displayImage(mContext, actItem.previewAct.actImgUrl, vh.mProductImg2, 0);
            ImageLoaderUtils.displayImage(mContext, actItem.previewAct.brandLogo, vh.mLogo2, R.drawable.default_image);
            if (TextUtils.isEmpty(actItem.previewAct.promotionInfo)) {
                vh.mDiscount2.setVisibility(View.GONE);
                vh.mDiscountLine2.setBackgroundResource(0);
            } else {
                vh.mDiscountLine2.setBackgroundResource(R.color.transparent_press);
                vh.mDiscount2.setVisibility(View.VISIBLE);
                vh.mDiscount2.setText(actItem.previewAct.promotionInfo);
            }
            vh.mProductName2.setText(actItem.previewAct.actName);
            vh.mFav2.setTag(position);
            vh.mFav2.setOnClickListener(mLisntener);
            vh.mFav2.setChecked(actItem.previewAct.notified);

            vh.mSaleTime2.setText(actItem.previewAct.startTimeHint);
            vh.mSaleTime2.setSelected(false);

            //预热活动不能点击
            vh.mLine2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // nothing to do 无法点击
                }
            });
        }

    }

    /**
     * 获得活动商品的价格
     * @param productAdapter
     * @param validAct
     */
    private void getPrice(final FavItemProductAdapter productAdapter, final BrandActivityResponse.ValidAct validAct) {
        // The callback runs after the request completes. It only acts when priceList is non-empty,
        // and it updates the goods objects in place. Because FavItemProductAdapter.setItem copies
        // references to the same objects, notifying productAdapter is enough to show the new
        // prices.
        PriceListRequest request = new PriceListRequest(new ResponseListener<PriceListEntity>() {
            @Override
            public void onResponse(PriceListEntity response) {
                if (response != null && response.body != null &&
                        response.body.priceList != null && !response.body.priceList.isEmpty()) {
                    validAct.expanded = true;
                    updataPrice(validAct.goodsList, response.body.priceList);
                    productAdapter.notifyDataSetChanged();
                }
            }
        }, new ErrorListener<Exception>() {
            @Override
            public void onErrorResponse(Exception error) {
                //Does Nothing
            }
        });

        // Joins the sku ids with commas, e.g. ids "11", "22", "33" give "11,22,33". The list is
        // non-empty here because setSalingData checks it first.
        String skus = null;
        for (BrandActivityResponse.ActGoods goods : validAct.goodsList) {
            skus = skus == null ? goods.skuId : skus + "," + goods.skuId;
        }
        request.setArgs(new Object[]{skus});
        // Queued for asynchronous execution; failures are ignored by the error listener.
        RequestManager.getInstance().add(request);
    }

    /**
     * 刷新价格信息
     * @param goodsList
     * @param priceList
     */
    public void updataPrice(ArrayList<BrandActivityResponse.ActGoods> goodsList,
                             ArrayList<PriceListEntity.PriceListBody.PriceItem> priceList) {

        // Matches each good to every price item by sku id. A good with no match keeps its old
        // values, and when several items match, the last one wins. The price is stored in sku and
        // the member price in sourceUrl, and FavItemProductAdapter formats those two fields as the
        // current and struck-through prices.
        for (BrandActivityResponse.ActGoods goods : goodsList) {
            for (PriceListEntity.PriceListBody.PriceItem item : priceList) {
                if (goods.skuId.equals(item.itemId)) {
                    goods.sku = item.price;
                    goods.sourceUrl = item.memberPrice;
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The log lines only record a null list or entry; the type is then read from the entry
        // regardless.
        if (mItems == null){
            LogUtils.e("TK","------------mItem null");
        }else if (mItems.get(position) == null){
            LogUtils.e("TK","------------mItem content null + position = " + position);
        }
        return mItems.get(position).type;
    }

    /**
     * 点击回调：显示分组活动
     * @param v
     */
    @Override
    public void onClick(View v) {
        // Only the card image is handled here. Its tag holds the row position set in
        // setSalingData, which is unboxed to index mItems.
        switch (v.getId()) {
            case R.id.item_category_detail_imageline:
                int position = (int) v.getTag();
                FavActData favActData = mItems.get(position);
                UIHelper.showActDetail(mContext, favActData.validAct.actId, favActData.validAct.brandId);
                break;
        }
    }

    /**
     * 数据结构定义
     */
    public static class FavActData {
        /**
         * type selects which fields are read: validAct for TYPE_ACT_PRODUCT, item1 and item2 for
         * TYPE_ACT_ONLY, and none for the title rows.
         */
        public int type;
        public String title;
        public BrandActivityResponse.ValidAct validAct;
        public FavActItem item1;
        public FavActItem item2;
    }

    /**
     * When both fields are set, the expired activity is shown and the preview activity is ignored.
     */
    public static class FavActItem {
        public BrandActivityResponse.ExpireAct expireAct;
        public BrandActivityResponse.PreviewAct previewAct;
    }

    /**
     * ViewHolder 设计
     */
    public class FavActsViewHolder extends RecyclerView.ViewHolder{
        private ImageView mTitleView;
        private ImageView mSaledView;

        private View mTopLine;
        private View mImageLine;
        private ImageView mImageView;
        private ImageView mImageIcon;
        private View mCardLine;
        private TextView mColorCard;
        private TextView mColorCard2;
        private TextView mTitleText;
        private TextView mDiscountText;
        private RecyclerView mHList;
        private FavItemProductAdapter mProductAdapter;
        private TextView mCouponImg;
        private TextView mDiscount;
        private TextView mLeftDay;
        private ImageView mFav;
        private TextView mLooked;

        private View mLine1;
        private ImageView mProductImg1;
        private View mDiscountLine1;
        private TextView mDiscount1;
        private CheckBox mFav1;
        private ImageView mLogo1;
        private TextView mProductName1;
        private TextView mSaleTime1;
        private View mLine2;
        private ImageView mProductImg2;
        private View mDiscountLine2;
        private TextView mDiscount2;
        private CheckBox mFav2;
        private ImageView mLogo2;
        private TextView mProductName2;
        private TextView mSaleTime2;

        /**
         * Only the views of the given type's layout are looked up; the fields for other types stay
         * null, so a holder must only be bound to data of its own type.
         */
        public FavActsViewHolder(View itemView, int type) {
            super(itemView);
            switch (type) {
                case TYPE_TITLE_SALING:
                    mTitleView = (ImageView) itemView.findViewById(R.id.fav_item_title);
                    break;
                case TYPE_ACT_PRODUCT:
                    InitActItem(itemView);
                    break;
                case TYPE_TITLE_SALED:
                    mSaledView = (ImageView) itemView.findViewById(R.id.fav_item_title);
                    break;
                case TYPE_ACT_ONLY:
                    InitWillSaleView(itemView);
                    break;
                default:
                    break;
            }
        }

        /**
         * 初始化分组活动相关控件
         */
        private void InitActItem(View itemView) {
            mTopLine = itemView.findViewById(R.id.item_act_detail_top_line);
            mImageLine = itemView.findViewById(R.id.item_category_detail_imageline);
            mImageView = (ImageView) itemView.findViewById(R.id.item_category_detail_image);
            mImageIcon = (ImageView) itemView.findViewById(R.id.item_category_detail_icon);
            mCardLine = itemView.findViewById(R.id.item_category_detail_card_line);
            mColorCard = (TextView) itemView.findViewById(R.id.item_category_detail_card);
            mColorCard2 = (TextView) itemView.findViewById(R.id.item_category_detail_card2);
            mTitleText = (TextView) itemView.findViewById(R.id.item_category_detail_title);
            mDiscountText = (TextView) itemView.findViewById(R.id.item_category_detail_discount);
            mHList = (RecyclerView) itemView.findViewById(R.id.item_category_detail_h_list);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
            mHList.setLayoutManager(linearLayoutManager);
            mProductAdapter = new FavItemProductAdapter(mContext);
            mHList.setAdapter(mProductAdapter);
            mCouponImg = (TextView) itemView.findViewById(R.id.item_act_detail_coupon_img);
            mDiscount = (TextView) itemView.findViewById(R.id.item_act_detail_discount);
            mLeftDay = (TextView) itemView.findViewById(R.id.item_act_detail_left);
            mFav = (ImageView) itemView.findViewById(R.id.item_act_detail_fav);
            mLooked = (TextView) itemView.findViewById(R.id.item_act_detail_looked);
        }

        /**
         * 初始化即将销售相关控件
         */
        private void InitWillSaleView(View itemView) {
            mLine1 = itemView.findViewById(R.id.item_fav1);
            mProductImg1 = (ImageView) itemView.findViewById(R.id.item_fav_img1);
            mDiscountLine1 = itemView.findViewById(R.id.item_fav_product_discount_line1);
            mDiscount1 = (TextView) itemView.findViewById(R.id.item_fav_product_discount1);
            mFav1 = (CheckBox) itemView.findViewById(R.id.item_fav_fav1);
            mLogo1 = (ImageView) itemView.findViewById(R.id.item_fav_logo1);
            mProductName1 = (TextView) itemView.findViewById(R.id.item_fav_name1);
            mSaleTime1 = (TextView) itemView.findViewById(R.id.item_fav_saletime);
            mLine2 = itemView.findViewById(R.id.item_fav2);
            mProductImg2 = (ImageView) itemView.findViewById(R.id.item_fav_img2);
            mDiscountLine2 = itemView.findViewById(R.id.item_fav_product_discount_line2);
            mDiscount2 = (TextView) itemView.findViewById(R.id.item_fav_product_discount2);
            mFav2 = (CheckBox) itemView.findViewById(R.id.item_fav_fav2);
            mLogo2 = (ImageView) itemView.findViewById(R.id.item_fav_logo2);
            mProductName2 = (TextView) itemView.findViewById(R.id.item_fav_name2);
            mSaleTime2 = (TextView) itemView.findViewById(R.id.item_fav_saletime2);
        }

    }
}
