/*
 * Turns a mixed list of cart rows into list item views: empty-cart and logged-out placeholders,
 * suit headers, single-product rows and a block of up to six recommendations. Each CartData row
 * carries a type code that picks both the layout inflated in createItemView and the branch taken
 * by the holder. CartVH finds a row's child views once in setupViewItem, keeps them in fields and
 * then binds data to them in fillViewItem. Every click goes to the one listener passed in, with
 * view tags (a position, a recommendation index or a SuitData) telling it which row or control was
 * hit. delSuit edits the shared item list directly.
 */
package com.jd.redapp.ui.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.redapp.R;
import com.jd.redapp.entity.ActListEntity;
import com.jd.redapp.entity.CartEntity;
import com.jd.redapp.util.CartUtils;
import com.jd.redapp.util.ImageLoaderUtils;
import com.jd.redapp.util.PriceUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Its mItems, mContext, VH, createItemView and the setup/fill hooks are inherited from VHAdapter.
 */
public class CartListAdapter extends VHAdapter {

    /**
     * Shared by every clickable control in every row type; the tag on each view is what tells
     * calls apart.
     */
    private View.OnClickListener mListener;
    /**
     * Only attached to the single-product row container.
     */
    private View.OnLongClickListener mLongClickListener;

    public CartListAdapter(Activity activity, View.OnClickListener listener, View.OnLongClickListener longClickListener) {
        super(activity);
        this.mListener = listener;
        this.mLongClickListener = longClickListener;
    }

    @Override
    protected View createItemView(int position, ViewGroup parent) {
        // Stays null for a type code outside 0 to 4, so every CartData.type must be one of the
        // TYPE_ constants.
        View v = null;
        CartData data = (CartData) mItems.get(position);
        switch (data.type) {
            case CartData.TYPE_NULL_CART:
                v = LayoutInflater.from(mContext).inflate(R.layout.layout_cart_null, parent, false);
                break;
            case CartData.TYPE_SUIT:
                v = LayoutInflater.from(mContext).inflate(R.layout.item_cart_suit, parent, false);
                break;
            case CartData.TYPE_SKU:
                v = LayoutInflater.from(mContext).inflate(R.layout.item_cart_sku, parent, false);
                break;
            case CartData.TYPE_UNLOGIN:
                v = LayoutInflater.from(mContext).inflate(R.layout.layout_cart_unlogin, parent, false);
                break;
            case CartData.TYPE_RECOMMEND:
                v = LayoutInflater.from(mContext).inflate(R.layout.layout_cart_recommend, parent, false);
                break;
        }
        return v;
    }

    /**
     * Returning the raw type code works because the codes run 0 to 4, matching the five view types
     * reported below; the platform's list requires values in [0, getViewTypeCount()), so a
     * recycled view is only handed back to a row of its own type.
     */
    @Override
    public int getItemViewType(int position) {
        // NullCart = 0;
        // 套装单品 = 1;
        // 非限售单品 = 2;
        // Unlogin = 3;
        // 为您推荐 = 4;
        return ((CartData) mItems.get(position)).type;
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of TYPE_ constants in CartData; adding a row type means raising
        // this and adding a case to each switch.
        return 5;
    }

    @Override
    protected VH createViewHolder(int position) {
        return new CartVH();
    }

    /**
     * Holds views for every row type, but one holder only ever fills the group for its row's type;
     * the other fields stay null.
     */
    public class CartVH extends VH {
        //套装
        private CheckBox mSuitCB;
        private ImageView mSuitImg;
        private TextView mSuitTitle;
        private TextView mSuitDiscount;
        private TextView mSuitDisType;
        private View mTopSuitLine;
        private View mJDText;

        //非限售
        private View mItemSku;
        private CheckBox mSkuCB;
        private View mDiscountLine;
        private TextView mDiscountType;
        private TextView mDiscountContent;
        private ImageView mSkuImg;
        private TextView mSkuLeft;
        private TextView mSkuTitle;
        private TextView mSkuNowPrice;
        private TextView mSkuPrice;
        //增减按钮
        private View mSkuCountEdtLine;
        private View mSkuAdd;
        private View mSkuDev;
        private TextView mSkuCount;
        //颜色尺寸
        private View mSkuColorLine;
        private TextView mSkuColor;
        private View mSkuSizeLine;
        private TextView mSkuSize;

        //推荐
        private View mRecommendItem1;
        private ImageView mRecommendImg1;
        private ImageView mRecommendLogo1;
        private TextView mRecommendName1;
        private View mRecommendItem2;
        private ImageView mRecommendImg2;
        private ImageView mRecommendLogo2;
        private TextView mRecommendName2;
        private View mRecommendItem3;
        private ImageView mRecommendImg3;
        private ImageView mRecommendLogo3;
        private TextView mRecommendName3;
        private View mRecommendItem4;
        private ImageView mRecommendImg4;
        private ImageView mRecommendLogo4;
        private TextView mRecommendName4;

        private View mRecommendItem5;
        private ImageView mRecommendImg5;
        private ImageView mRecommendLogo5;
        private TextView mRecommendName5;
        private View mRecommendItem6;
        private ImageView mRecommendImg6;
        private ImageView mRecommendLogo6;
        private TextView mRecommendName6;

        /**
         * Runs the Init method for the row's type, which fills the fields that the matching set
         * method later reads, so it must run on a holder before fillViewItem does.
         */
        @Override
        public void setupViewItem(View item, int position) {
            CartData data = (CartData) mItems.get(position);
            switch (data.type) {
                case CartData.TYPE_NULL_CART:
                    InitNullCartView(item);
                    break;
                case CartData.TYPE_SUIT:
                    InitSuitView(item);
                    break;
                case CartData.TYPE_SKU:
                    InitSkuView(item);
                    break;
                case CartData.TYPE_UNLOGIN:
                    InitUnLoingView(item);
                    break;
                case CartData.TYPE_RECOMMEND:
                    InitRecommend(item);
                    break;
            }
        }

        /**
         * The entity argument is ignored; the row is read from mItems by position.
         */
        @Override
        public void fillViewItem(Object entity, int position) {
            CartData data = (CartData) mItems.get(position);
            switch (data.type) {
                case CartData.TYPE_NULL_CART:
                    setNullCartData(data);
                    break;
                case CartData.TYPE_SUIT:
                    setSuitData(data);
                    break;
                case CartData.TYPE_SKU:
                    setSkuData(data, position);
                    break;
                case CartData.TYPE_UNLOGIN:
                    setUnloginData(data);
                    break;
                case CartData.TYPE_RECOMMEND:
                    setRecommendData(data);
                    break;
            }
        }

        //未登陆
        private void InitUnLoingView(View item) {
            // The tap reaches mListener with no tag, so the listener must tell it apart by the
            // view itself.
            item.findViewById(R.id.cart_login).setOnClickListener(mListener);
        }

        private void setUnloginData(CartData data) {
        }

        //空购物车
        private void InitNullCartView(View item) {
            item.findViewById(R.id.layout_cart_null_go).setOnClickListener(mListener);
        }

        private void setNullCartData(CartData data) {
        }

        //套装
        private void InitSuitView(View item) {
            mSuitCB = (CheckBox) item.findViewById(R.id.item_suit_check);
            mSuitImg = (ImageView) item.findViewById(R.id.item_suit_img);
            mSuitTitle = (TextView) item.findViewById(R.id.item_suit_title);
            mSuitDiscount = (TextView) item.findViewById(R.id.item_suit_discount);
            mSuitDisType = (TextView) item.findViewById(R.id.item_suit_discount_type);
            mTopSuitLine = item.findViewById(R.id.item_suit_top_line);
            mJDText = item.findViewById(R.id.item_suit_jd);
        }

        //子标题
        private void setSuitData(CartData data) {
            // A suit titled exactly like the cart_suit_jd string resource gets the mJDText label
            // instead of the top divider; both visibilities are set in each branch because the
            // view may be reused from another suit.
            if (mContext.getString(R.string.cart_suit_jd).equals(data.suit.suitTitle)) {
                mTopSuitLine.setVisibility(View.GONE);
                mJDText.setVisibility(View.VISIBLE);
            } else {
                mJDText.setVisibility(View.GONE);
                mTopSuitLine.setVisibility(View.VISIBLE);
            }
            // The checkbox tag is a SuitData carrying id and title, unlike the single-product
            // checkbox whose tag is an Integer position, so the listener can tell them apart by
            // the tag's class.
            mSuitCB.setChecked(data.suit.checked);
            SuitData suitData = new SuitData();
            suitData.suitId = data.suit.suitId;
            suitData.suitName = data.suit.suitTitle;
            mSuitCB.setTag(suitData);
            mSuitCB.setOnClickListener(mListener);
            ImageLoaderUtils.displayImage(mContext, data.suit.suitImgUrl, mSuitImg, R.drawable.default_image);
            mSuitTitle.setText(data.suit.suitTitle);
            //隐藏折扣
            mSuitDisType.setVisibility(View.GONE);
            mSuitDiscount.setVisibility(View.GONE);
        }

        //非限售
        private void InitSkuView(View item) {
            //单品行
            mItemSku = item.findViewById(R.id.item_cart_sku);
            //选中checkbox
            mSkuCB = (CheckBox) item.findViewById(R.id.item_sku_check);
            //优惠行
            mDiscountLine = item.findViewById(R.id.item_sku_discount_line);
            mDiscountType = (TextView) item.findViewById(R.id.sku_discount_type);
            mDiscountContent = (TextView) item.findViewById(R.id.sku_discount_content);
            //图片
            mSkuImg = (ImageView) item.findViewById(R.id.item_sku_img);
            //剩余
            mSkuLeft = (TextView) item.findViewById(R.id.item_sku_left);
            //标题
            mSkuTitle = (TextView) item.findViewById(R.id.item_sku_name);
            //现价
            mSkuNowPrice = (TextView) item.findViewById(R.id.item_sku_now_price);
            //原价
            mSkuPrice = (TextView) item.findViewById(R.id.item_sku_price);
            // The strike-through flag is set once at setup; it stays on the paint when the view is
            // reused, so fill does not repeat it.
            mSkuPrice.setPaintFlags(mSkuPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            //增减按钮
            mSkuCountEdtLine = item.findViewById(R.id.cart_edt_line);
            mSkuAdd = item.findViewById(R.id.cart_add);
            mSkuDev = item.findViewById(R.id.cart_dev);
            mSkuCount = (TextView) item.findViewById(R.id.cart_count);
            //颜色尺寸
            mSkuColorLine = item.findViewById(R.id.item_sku_color_line);
            mSkuColor = (TextView) item.findViewById(R.id.item_sku_color);
            mSkuSizeLine = item.findViewById(R.id.item_sku_size_line);
            mSkuSize = (TextView) item.findViewById(R.id.item_sku_size);
        }

        //非限售
        private void setSkuData(CartData data, int position) {
            // Row, checkbox and the three count controls all share mListener; only the checkbox
            // and count controls carry the row position as a tag.
            mItemSku.setOnClickListener(mListener);
            mItemSku.setOnLongClickListener(mLongClickListener);
            //选中checkbox
            if (data.sku.checkType == 0) {
                mSkuCB.setChecked(false);
            } else {
                mSkuCB.setChecked(true);
            }
            mSkuCB.setTag(position);
            mSkuCB.setOnClickListener(mListener);

            if (data.sku.promotions != null && !data.sku.promotions.isEmpty()) {
                mDiscountLine.setVisibility(View.VISIBLE);
                // Only the first promotion is shown, even when the list holds several.
                CartEntity.CartPromotion promotion = data.sku.promotions.get(0);
                //满减
                if (11 == promotion.type || 10 == promotion.type) {
                    mDiscountType.setVisibility(View.VISIBLE);
                    mDiscountType.setText(mContext.getResources().getString(R.string.discount_type_manjian));
                } else {
                    mDiscountType.setVisibility(View.GONE);
                }
                mDiscountContent.setText(promotion.title);
            } else {
                mDiscountLine.setVisibility(View.GONE);
            }
            ////加载单品图片
            ImageLoaderUtils.displayImage(mContext, data.sku.imgUrl, mSkuImg, R.drawable.default_image);
            ////单品标题
            mSkuTitle.setText(data.sku.name);
            ////单品颜色
            if (TextUtils.isEmpty(data.sku.color)) {
                mSkuColorLine.setVisibility(View.GONE);
            } else {
                mSkuColorLine.setVisibility(View.VISIBLE);
                mSkuColor.setText(data.sku.color);
            }
            ////单品尺码
            if (TextUtils.isEmpty(data.sku.size)) {
                mSkuSizeLine.setVisibility(View.GONE);
            } else {
                mSkuSizeLine.setVisibility(View.VISIBLE);
                mSkuSize.setText(data.sku.size);
            }
            ////单品价格
            mSkuNowPrice.setText(PriceUtils.formatPrice(mContext, data.sku.priceShow));
            // An empty original price clears the text instead of leaving the previous row's value
            // on a reused view.
            if (!TextUtils.isEmpty(data.sku.price)) {
                mSkuPrice.setText(PriceUtils.formatPrice(mContext, data.sku.price));
            } else {
                mSkuPrice.setText("");
            }

            ////单品增减
            mSkuCount.setText(String.valueOf(data.sku.num));
            // The count text, minus and plus buttons are all tagged with the row position so one
            // listener can find the CartData to change.
            mSkuCount.setTag(position);
            mSkuDev.setTag(position);
            mSkuAdd.setTag(position);
            mSkuAdd.setOnClickListener(mListener);
            mSkuDev.setOnClickListener(mListener);
            mSkuCount.setOnClickListener(mListener);
            //剩余库存文字控制
            if ("无货".equals(data.sku.stockState)) {
                mSkuDev.setEnabled(false);
                mSkuAdd.setEnabled(false);
                mSkuLeft.setVisibility(View.VISIBLE);
                mSkuLeft.setText(mContext.getString(R.string.cart_sku_null));
                mSkuCountEdtLine.setVisibility(View.GONE);
            } else {
                mSkuCountEdtLine.setVisibility(View.VISIBLE);
                // remainNumInt of -1 means no limit: both buttons are on and the remaining label
                // is hidden.
                if (-1 == data.sku.remainNumInt) {  //没有库存限制
                    mSkuDev.setEnabled(true);
                    mSkuAdd.setEnabled(true);
                    mSkuLeft.setVisibility(View.GONE);
                } else {
                    mSkuLeft.setVisibility(View.VISIBLE);
                    // The label shows the remainNum string, while the button logic below uses the
                    // numeric remainNumInt.
                    mSkuLeft.setText(data.sku.remainNum);
                    if (TextUtils.isEmpty(data.sku.remainNum)) {
                        mSkuLeft.setVisibility(View.GONE);
                    } else {
                        mSkuLeft.setVisibility(View.VISIBLE);
                    }

                    //剩余数量影响加减按钮
                    if (data.sku.num >= data.sku.remainNumInt) {
                        mSkuDev.setEnabled(true);
                        mSkuAdd.setEnabled(false);
                    } else if (data.sku.num <= 1 && data.sku.remainNumInt > 1) {
                        mSkuDev.setEnabled(false);
                        mSkuAdd.setEnabled(true);
                    } else {
                        mSkuDev.setEnabled(true);
                        mSkuAdd.setEnabled(true);
                    }
                }
            }

        }

        /**
         * The recommendation layout always has six fixed slots; each is looked up here whether or
         * not data will fill it.
         */
        private void InitRecommend(View item) {
            mRecommendItem1 = item.findViewById(R.id.recommend_item1);
            mRecommendImg1 = (ImageView) item.findViewById(R.id.recommend_img1);
            mRecommendLogo1 = (ImageView) item.findViewById(R.id.recommend_logo1);
            mRecommendName1 = (TextView) item.findViewById(R.id.recommend_name1);

            mRecommendItem2 = item.findViewById(R.id.recommend_item2);
            mRecommendImg2 = (ImageView) item.findViewById(R.id.recommend_img2);
            mRecommendLogo2 = (ImageView) item.findViewById(R.id.recommend_logo2);
            mRecommendName2 = (TextView) item.findViewById(R.id.recommend_name2);

            mRecommendItem3 = item.findViewById(R.id.recommend_item3);
            mRecommendImg3 = (ImageView) item.findViewById(R.id.recommend_img3);
            mRecommendLogo3 = (ImageView) item.findViewById(R.id.recommend_logo3);
            mRecommendName3 = (TextView) item.findViewById(R.id.recommend_name3);

            mRecommendItem4 = item.findViewById(R.id.recommend_item4);
            mRecommendImg4 = (ImageView) item.findViewById(R.id.recommend_img4);
            mRecommendLogo4 = (ImageView) item.findViewById(R.id.recommend_logo4);
            mRecommendName4 = (TextView) item.findViewById(R.id.recommend_name4);

            mRecommendItem5 = item.findViewById(R.id.recommend_item5);
            mRecommendImg5 = (ImageView) item.findViewById(R.id.recommend_img5);
            mRecommendLogo5 = (ImageView) item.findViewById(R.id.recommend_logo5);
            mRecommendName5 = (TextView) item.findViewById(R.id.recommend_name5);

            mRecommendItem6 = item.findViewById(R.id.recommend_item6);
            mRecommendImg6 = (ImageView) item.findViewById(R.id.recommend_img6);
            mRecommendLogo6 = (ImageView) item.findViewById(R.id.recommend_logo6);
            mRecommendName6 = (TextView) item.findViewById(R.id.recommend_name6);

        }

        //为你推荐
        private void setRecommendData(CartData data) {
            // Tags 0 to 5 are indexes into data.recommend, so the listener can fetch the chosen
            // ActItem; all six slots get a listener even when the list is shorter.
            mRecommendItem1.setTag(0);
            mRecommendItem2.setTag(1);
            mRecommendItem3.setTag(2);
            mRecommendItem4.setTag(3);
            mRecommendItem5.setTag(4);
            mRecommendItem6.setTag(5);
            mRecommendItem1.setOnClickListener(mListener);
            mRecommendItem2.setOnClickListener(mListener);
            mRecommendItem3.setOnClickListener(mListener);
            mRecommendItem4.setOnClickListener(mListener);
            mRecommendItem5.setOnClickListener(mListener);
            mRecommendItem6.setOnClickListener(mListener);
            // Each slot is filled only when the list reaches that index; slots past
            // recommend.size() are not touched by this method. The product image loads with 0 as
            // its default resource, the logo with default_image.
            if (data.recommend.size() >= 1) {
                ImageLoaderUtils.displayImage(mContext, data.recommend.get(0).preImgUrl, mRecommendImg1, 0);
                ImageLoaderUtils.displayImage(mContext, data.recommend.get(0).mlogoImg, mRecommendLogo1, R.drawable.default_image);
                mRecommendName1.setText(data.recommend.get(0).title);
            }
            if (data.recommend.size() >= 2) {
                ImageLoaderUtils.displayImage(mContext, data.recommend.get(1).preImgUrl, mRecommendImg2, 0);
                ImageLoaderUtils.displayImage(mContext, data.recommend.get(1).mlogoImg, mRecommendLogo2, R.drawable.default_image);
                mRecommendName2.setText(data.recommend.get(1).title);
            }
            if (data.recommend.size() >= 3) {
                ImageLoaderUtils.displayImage(mContext, data.recommend.get(2).preImgUrl, mRecommendImg3, 0);
                ImageLoaderUtils.displayImage(mContext, data.recommend.get(2).mlogoImg, mRecommendLogo3, R.drawable.default_image);
                mRecommendName3.setText(data.recommend.get(2).title);
            }
            if (data.recommend.size() >= 4) {
                ImageLoaderUtils.displayImage(mContext, data.recommend.get(3).preImgUrl, mRecommendImg4, 0);
                ImageLoaderUtils.displayImage(mContext, data.recommend.get(3).mlogoImg, mRecommendLogo4, R.drawable.default_image);
                mRecommendName4.setText(data.recommend.get(3).title);
            }
            if (data.recommend.size() >= 5) {
                ImageLoaderUtils.displayImage(mContext, data.recommend.get(4).preImgUrl, mRecommendImg5, 0);
                ImageLoaderUtils.displayImage(mContext, data.recommend.get(4).mlogoImg, mRecommendLogo5, R.drawable.default_image);
                mRecommendName5.setText(data.recommend.get(4).title);
            }
            if (data.recommend.size() >= 6) {
                ImageLoaderUtils.displayImage(mContext, data.recommend.get(5).preImgUrl, mRecommendImg6, 0);
                ImageLoaderUtils.displayImage(mContext, data.recommend.get(5).mlogoImg, mRecommendLogo6, R.drawable.default_image);
                mRecommendName6.setText(data.recommend.get(5).title);
            }
        }

    }

    /**
     * One list row: type says which of sku, suit or recommend is set; the others are not read for
     * that row.
     */
    public static class CartData {

        public int type;
        //非限售
        public CartEntity.CartSku sku;

        //套装
        public CartUtils.SuitShow suit;

        public static final int TYPE_NULL_CART = 0;
        public static final int TYPE_SUIT = 1;
        public static final int TYPE_SKU = 2;
        public static final int TYPE_UNLOGIN = 3;
        public static final int TYPE_RECOMMEND = 4;

        //为您推荐
        public ArrayList<ActListEntity.ActItem> recommend;
        //是否为京东套装
        public boolean isJd;
    }

    /**
     * Passed to the click listener as the suit checkbox tag.
     */
    public static class SuitData implements Serializable {
        public long suitId;
        public String suitName;
    }

    /**
     * Removes the suit header titled suitName once no single-product row still names it in
     * displayText; an empty or null name does nothing. Only the first matching header is removed,
     * and no change notification is sent here, so the caller must refresh the list.
     */
    public void delSuit(String suitName) {
        if (!TextUtils.isEmpty(suitName)) {
            boolean isContain = false;
            for (Object obj : mItems) {
                CartData data = (CartData) obj;
                if (CartData.TYPE_SKU == data.type) {
                    // Any single-product row still grouped under this name keeps its header.
                    if (suitName.equals(data.sku.displayText)) {
                        isContain = true;
                        break;
                    }
                }
            }
            if (!isContain) {
                Object obj;
                for (Iterator iterator = mItems.iterator(); iterator.hasNext();) {
                    obj = iterator.next();
                    CartData data = (CartData) obj;
                    if (CartData.TYPE_SUIT == data.type) {
                        if (suitName.equals(data.suit.suitTitle)) {
                            mItems.remove(obj);
                            // Returning right after the removal also means the iterator is never
                            // advanced past the list change.
                            return;
                        }
                    }
                }
            }
        }
    }

}
