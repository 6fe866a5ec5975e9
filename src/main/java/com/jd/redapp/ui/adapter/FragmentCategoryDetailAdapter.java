/*
 * Shows a RecyclerView of activity cards, each holding a nested horizontal list of goods driven by
 * its own ItemProductAdapter, plus a bottom marker row. Rows enter through addItem or
 * addNoNotifyUI, and onBindViewHolder fills each card. When the public mScrolling flag is false
 * and the item is not yet expanded, binding calls getPrice, which sends one PriceListRequest for
 * all the card's sku ids. The response copies prices into the goods through updataPrice, marks the
 * item expanded and refreshes the nested adapter. Taps on a cover image read the row position from
 * the view tag, send a report chosen by mType and open the activity detail.
 */
package com.jd.redapp.ui.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.redapp.R;
import com.jd.redapp.net.ErrorListener;
import com.jd.redapp.net.RequestManager;
import com.jd.redapp.net.ResponseListener;
import com.jd.redapp.entity.ActListEntity;
import com.jd.redapp.entity.PriceListEntity;
import com.jd.redapp.net.request.PriceListRequest;
import com.jd.redapp.util.ImageLoaderUtils;
import com.jd.redapp.util.JDReportUtil;
import com.jd.redapp.util.PriceUtils;
import com.jd.redapp.util.UIHelper;

import java.util.ArrayList;

public class FragmentCategoryDetailAdapter extends RecyclerView.Adapter<FragmentCategoryDetailAdapter.CategoryDetailViewHolder> implements View.OnClickListener{
    /**
     * TYPE_ITEM and TYPE_BOTTOM are row view types stored in CategoryDetailData.type; they are the
     * only types onCreateViewHolder inflates a layout for.
     */
    public static final int TYPE_ITEM = 0;
    public static final int TYPE_BOTTOM = 1;
    /**
     * TYPE_CATEGORY and TYPE_FINAL are values for mType, the adapter mode, not row types.
     */
    public static final int TYPE_CATEGORY = 101;
    public static final int TYPE_FINAL = 102;

    private ArrayList<CategoryDetailData> mItems = new ArrayList<CategoryDetailData>();
    private Context mContext;
    private DisplayMetrics mDisplayMetrics;

    /**
     * In onClick, TYPE_FINAL selects sendFinalActClick and any other value selects
     * sendCategoryActClick. In the view holder, TYPE_CATEGORY maps to
     * ItemProductAdapter.TYPE_CATEGORY and any other value maps to ItemProductAdapter.TYPE_FINAL.
     */
    private int mType;

    public FragmentCategoryDetailAdapter(Context context,int type) {
        super();
        mContext = context;
        mType = type;
        // Cached so binding can turn the 350dp and 180dp card heights into pixels.
        mDisplayMetrics = mContext.getResources().getDisplayMetrics();
    }

    /**
     * Read on every bind. While true, rows skip reloading goods and skip price requests and only
     * refresh their nested adapter. The value is also copied into each nested adapter's
     * mParentScroll.
     */
    public boolean mScrolling = false;

    /**
     * Appends without notifying, so the list only shows the row once notifyDataSetChanged runs,
     * for example through a later addItem.
     */
    public void addNoNotifyUI(CategoryDetailData categoryDetailData){
        mItems.add(categoryDetailData);
    }

    /**
     * Clears the data only; the RecyclerView is not notified here.
     */
    public void removeAllViews(){
        mItems.clear();
    }

    public void addItem(CategoryDetailData categoryDetailData){
        mItems.add(categoryDetailData);
        notifyDataSetChanged();
    }

    /**
     * Linear scan: returns true as soon as any row of TYPE_BOTTOM is found, and false for an empty
     * list.
     */
    public boolean hasNoMore(){
        for(CategoryDetailData itemData:mItems){
            if(TYPE_BOTTOM == itemData.type){
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the live backing list, so edits made through it change the adapter's data without
     * any notification.
     */
    public ArrayList<CategoryDetailData> items(){
        return mItems;
    }

    @Override
    public CategoryDetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view =null;
        switch (viewType){
            case TYPE_ITEM:
                view = LayoutInflater.from(mContext).inflate(R.layout.item_category_detail,parent,false);
                break;
            case TYPE_BOTTOM:
                view = LayoutInflater.from(mContext).inflate(R.layout.layout_list_bottom,parent,false);
                break;
        }
        return new CategoryDetailViewHolder(view,viewType);
    }

    @Override
    public void onBindViewHolder(CategoryDetailViewHolder holder, int position) {

        // Only TYPE_ITEM rows get content; a TYPE_BOTTOM row falls through the switch with nothing
        // bound.
        CategoryDetailData categoryDetailData = mItems.get(position);
        switch (categoryDetailData.type){
            case TYPE_ITEM:
                ActListEntity.ActItem item = categoryDetailData.item;
                ViewGroup.LayoutParams params = holder.mActDetailView.getLayoutParams();
                int height;

                // 350dp in pixels, e.g. 700 px at density 2.0; used as the card height only when
                // the item has goods.
                height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,350,mDisplayMetrics);
                // The first row hides its top divider; every other row shows it again, because
                // holders are reused.
                if(position == 0){
                    holder.mTopLine.setVisibility(View.GONE);
                }else{
                    holder.mTopLine.setVisibility(View.VISIBLE);
                }

                holder.mImageLine.setOnClickListener(this);
                // The adapter position is stored on each bind so onClick can look the row's data
                // up again.
                holder.mImageLine.setTag(position);
                ImageLoaderUtils.displayImage(mContext,item.coverImg2,holder.mImageView,0);
                ImageLoaderUtils.displayImage(mContext,item.mlogoImg,holder.mImageIcon,0);


                // onlyMobile takes precedence over colorCard; an empty colorCard hides the card
                // text.
                if (item.onlyMobile){
                    holder.mColorCard.setVisibility(View.VISIBLE);
                    holder.mColorCard.setText(mContext.getResources().getString(R.string.fragment_new_onlymobile));
                }else if (TextUtils.isEmpty(item.colorCard)){
                    holder.mColorCard.setVisibility(View.GONE);
                }else{
                    holder.mColorCard.setVisibility(View.VISIBLE);
                    holder.mColorCard.setText(item.colorCard);
                }

                // This block runs after the one above and overwrites mColorCard's text. A
                // one-character colorCard leaves mColorCard2 empty.
                if (item.onlyMobile){
                    holder.mCardLine.setVisibility(View.VISIBLE);
                    holder.mColorCard.setText(mContext.getResources().getString(R.string.fragment_new_onlymobile));
                    holder.mColorCard2.setText(mContext.getString(R.string.fragment_new_onlymobile2));
                }else if (TextUtils.isEmpty(item.colorCard)){
                    holder.mCardLine.setVisibility(View.GONE);
                }else{
                    holder.mCardLine.setVisibility(View.VISIBLE);
                    // The first two characters go to mColorCard and the rest to mColorCard2, e.g.
                    // "ABCDE" becomes "AB" and "CDE".
                    int split = Math.min(2, item.colorCard.length());
                    String cardFirst=item.colorCard.substring(0, split);
                    String cardRest=item.colorCard.substring(split, item.colorCard.length());
                    holder.mColorCard.setText(cardFirst);
                    holder.mColorCard2.setText(cardRest);
                }

                holder.mTitleText.setText(item.title);
                // formatDiscount may give null; the text is then cleared so a reused holder does
                // not keep an earlier discount.
                SpannableStringBuilder discountBuilder = PriceUtils.formatDiscount(mContext, item.discount);
                if(discountBuilder==null){
                    holder.mDiscountText.setText("");
                }else{
                    holder.mDiscountText.setText(discountBuilder);
                }

                // With goods the card is 350dp tall and shows the horizontal list; without goods
                // the list is hidden and the card is 180dp.
                if(item.goodsList!=null&&item.goodsList.size()>0){
                    params.height = height;
                    holder.mActDetailView.setLayoutParams(params);

                    holder.mHList.setVisibility(View.VISIBLE);

                    holder.mProductAdapter.mParentScroll = mScrolling;
                    // When not scrolling, the nested adapter is fully reloaded and scrolled back
                    // to its start. Prices are requested only while expanded is false; the
                    // response sets it to true, so later binds reuse the stored prices.
                    if(!mScrolling){
                        holder.mProductAdapter.setProductsCount(item.goodsTotalNum);
                        holder.mProductAdapter.setItem(item.goodsList);
                        holder.mHList.scrollToPosition(0);
                        holder.mProductAdapter.setActId(item.actId);
                        holder.mProductAdapter.setBrandId(item.brandId);
                        if(!item.expanded){
                            getPrice(holder.mProductAdapter,item);
                        }
                    }else{
                        // While scrolling, the nested adapter just redraws the goods it was last
                        // given.
                        holder.mProductAdapter.notifyDataSetChanged();
                    }

                }else{
                    holder.mHList.setVisibility(View.GONE);
                    params.height= (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,180,mDisplayMetrics);
                    holder.mActDetailView.setLayoutParams(params);
                }

                if (item.hasCoupon) {
                holder.mCouponImg.setVisibility(View.VISIBLE);
            } else {
                holder.mCouponImg.setVisibility(View.GONE);
            }

            if (TextUtils.isEmpty(item.promotionInfo)) {
                holder.mDiscount.setVisibility(View.GONE);
            } else {
                holder.mDiscount.setVisibility(View.VISIBLE);
                holder.mDiscount.setText(item.promotionInfo);
            }

            // appRemainMs is shown as text exactly as received.
            if (TextUtils.isEmpty(item.appRemainMs)) {
                holder.mLeftDay.setVisibility(View.GONE);
            } else {
                holder.mLeftDay.setVisibility(View.VISIBLE);
                holder.mLeftDay.setText(item.appRemainMs);
            }

            // viewNumber is converted with String.valueOf because setText with an int would be
            // read as a resource id.
            holder.mLooked.setText(String.valueOf(item.viewNumber));

            break;
        }
    }

    /**
     * Called only from binding with a non-empty goodsList, so skuIds always receives at least one
     * id. Ids are comma-joined, e.g. "11", "12", "13" become "11,12,13", and passed as a single
     * request argument. Only a non-null, non-empty price list counts as success. An error is
     * ignored and leaves expanded false, so the next full bind asks again.
     */
    private void getPrice(final ItemProductAdapter adapter,final ActListEntity.ActItem item){
        PriceListRequest priceListRequest = new PriceListRequest(new ResponseListener<PriceListEntity>() {
            @Override
            public void onResponse(PriceListEntity response) {
                if(response!=null&&response.body!=null&&response.body.priceList!=null&&!response.body.priceList.isEmpty()){
                    item.expanded = true;
                    updataPrice(item.goodsList,response.body.priceList);
                    adapter.notifyDataSetChanged();
                }
            }
        }, new ErrorListener<Exception>() {
            @Override
            public void onErrorResponse(Exception e) {

            }
        });
        String skuIds = null;
        for(ActListEntity.ActItem.GoodsSku sku:item.goodsList){
            if(skuIds==null){
                skuIds = sku.skuId;
            }else{
                skuIds+=","+sku.skuId;
            }
        }
        priceListRequest.setArgs(new Object[]{skuIds});
        RequestManager.getInstance().addRequest(priceListRequest);
    }

    /**
     * For every sku, scans every price item (cost skus × prices) and matches skuId against itemId.
     * nowPrice takes price and price takes memberPrice. A sku with no match keeps its old values,
     * and when several items match, the last one wins.
     */
    public void updataPrice(ArrayList<ActListEntity.ActItem.GoodsSku> skus,ArrayList<PriceListEntity.PriceListBody.PriceItem> priceItems){
        for(ActListEntity.ActItem.GoodsSku goodsSku:skus){
            for(PriceListEntity.PriceListBody.PriceItem priceItem:priceItems){
                if(goodsSku.skuId.equals(priceItem.itemId)){
                    goodsSku.nowPrice = priceItem.price;
                    goodsSku.price = priceItem.memberPrice;
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the cover image area is handled; the position comes from the tag set during
        // binding.
        switch (v.getId()){
            case R.id.item_category_detail_imageline:
                int position = (Integer)v.getTag();
                CategoryDetailData categoryDetailData = mItems.get(position);
                if(TYPE_FINAL == mType){
                    JDReportUtil.getInstance().sendFinalActClick(categoryDetailData.item.actId,position);
                }else{
                    JDReportUtil.getInstance().sendCategoryActClick(categoryDetailData.item.actId,position);
                }
                UIHelper.showActDetail(mContext, categoryDetailData.item.actId,categoryDetailData.item.brandId);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is the row data's own type field.
        return mItems.get(position).type;
    }

    /**
     * An inner class, so the holder can reach the outer mContext and mType when it builds its
     * nested adapter.
     */
    public  class CategoryDetailViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout mActDetailView;
        private View mTopLine;
        private View mImageLine;
        private ImageView mImageView;
        private ImageView mImageIcon;
        private TextView mColorCard;
        private TextView mColorCard2;
        private View mCardLine;
        private TextView mTitleText;
        private TextView mDiscountText;
        private RecyclerView mHList;
        private ItemProductAdapter mProductAdapter;
        private TextView mLooked;
        private TextView mCouponImg;
        private TextView mDiscount;
        private TextView mLeftDay;

        public CategoryDetailViewHolder(View itemView,int viewType) {
            super(itemView);
            // Only TYPE_ITEM rows look up views. Each holder creates one horizontal
            // LinearLayoutManager and one ItemProductAdapter, and these are reused on every later
            // bind of that holder.
            switch (viewType){
                case TYPE_ITEM:
                    mActDetailView = (LinearLayout) itemView.findViewById(R.id.item_category_detail_view);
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
                    mHList.setLayoutManager(new LinearLayoutManager(mContext,LinearLayoutManager.HORIZONTAL,false));
                    int productType;
                    if(TYPE_CATEGORY == mType){
                        productType = ItemProductAdapter.TYPE_CATEGORY;
                    }else{
                        productType = ItemProductAdapter.TYPE_FINAL;
                    }

                    mProductAdapter = new ItemProductAdapter(mContext,productType);
                    mHList.setAdapter(mProductAdapter);
                    mCouponImg = (TextView) itemView.findViewById(R.id.item_act_detail_coupon_img);
                    mDiscount = (TextView) itemView.findViewById(R.id.item_act_detail_discount);
                    mLeftDay = (TextView) itemView.findViewById(R.id.item_act_detail_left);
                    mLooked = (TextView) itemView.findViewById(R.id.item_act_detail_looked);
                    break;
                case TYPE_BOTTOM:
                    break;
            }
        }
    }

    /**
     * type selects the row kind, and item is read only for TYPE_ITEM rows.
     */
    public static class CategoryDetailData{
        public int type;
        public ActListEntity.ActItem item;
    }
}
