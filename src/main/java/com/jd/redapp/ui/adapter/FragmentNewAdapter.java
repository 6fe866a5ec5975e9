/*
 * A RecyclerView adapter that builds a mixed home feed from one list of NewAdapterData rows, where
 * each row's type field picks both its layout and its binding. getItemViewType reads that field,
 * and onCreateViewHolder inflates the matching layout. The FragmentNewHolder constructor looks up
 * only that type's child views, and onBindViewHolder hands the row to one Show/show method per
 * type. Two Handlers, created lazily at bind time, rotate the carousel and the flash messages
 * every 3000 ms, and removeAllItem stops both. Activity cards fetch prices through getPrice, which
 * writes them back into the row's goods list and refreshes that card's inner product adapter.
 */
package com.jd.redapp.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jd.redapp.AppSession;
import com.jd.redapp.R;
import com.jd.redapp.net.ErrorListener;
import com.jd.redapp.net.RequestManager;
import com.jd.redapp.net.ResponseListener;
import com.jd.redapp.entity.ActListEntity.ActItem;
import com.jd.redapp.entity.HomePageEntity.HomePageBody.BigBrandItem;
import com.jd.redapp.entity.HomePageEntity.HomePageBody.CarouselItem;
import com.jd.redapp.entity.HomePageEntity.HomePageBody.FlashMessage;
import com.jd.redapp.entity.HomePageEntity.HomePageBody.TopicInfo;
import com.jd.redapp.entity.PriceListEntity;
import com.jd.redapp.net.request.PriceListRequest;
import com.jd.redapp.util.ImageLoaderUtils;
import com.jd.redapp.util.JDReportUtil;
import com.jd.redapp.util.PriceUtils;
import com.jd.redapp.util.TelephoneUtils;
import com.jd.redapp.util.UIHelper;
import com.jd.redapp.wxapi.ShareInfo;

import java.util.ArrayList;

/**
 * The adapter is its own click listener only for the activity cover line. ShowActItem stores the
 * adapter position as that view's tag, and onClick reads it back to find the row.
 */
public class FragmentNewAdapter extends RecyclerView.Adapter<FragmentNewAdapter.FragmentNewHolder> implements View.OnClickListener{
    Context mContext;
    /**
     * Rows in display order, and the adapter position indexes straight into this list. It is
     * public, so callers that change it directly must also notify the adapter themselves.
     */
    public ArrayList<NewAdapterData> mObjects = new ArrayList<>();
    /**
     * An external listener shared by the hot favourite button, the flash message texts and the
     * error retry view. Each of those views carries a tag (topic id, message index or 0) so the
     * listener can tell them apart.
     */
    View.OnClickListener mListener;
    /**
     * These values serve both as RecyclerView view types and as the NewAdapterData.type values, so
     * the two switches in this class must stay in step.
     */
    public static final int TYPE_VIEWPAGE = 0;
    public static final int TYPE_FLASHMESSAGE = 1;
    public static final int TYPE_AD = 2;
    public static final int TYPE_ACT_TITLE = 3;
    public static final int TYPE_ACT = 4;
    public static final int TYPE_ACT_ERR = 5;
    public static final int TYPE_ACT_NO_MORE = 6;
    public static final int TYPE_CATEGORY = 7;
    public static final int TYPE_HOT = 8;

    /**
     * The adapter position whose activity card gets the shorter 322dp height with its top line
     * hidden. Every other card gets 330dp. It stays 0 until setFloorCount is called.
     */
    private int mFloorCount = 0;

    /**
     * This handler is non-null only while flash-message rotation is running. Each tick reposts
     * message 0, so removing message 0 is what stops the loop.
     */
    Handler mFlasMsgHandler;
    /**
     * These fields are the message count and the index currently shown. Both are reset to 0 by
     * removeAllItem.
     */
    int mTotalFlashMsg;
    int mCurrentFlashIndex = 0;

    /**
     * The carousel timer follows the same pattern: it is created once on first bind, reschedules
     * itself, and is cleared and nulled by removeAllItem.
     */
    Handler mViewPagerHandler;
    int mTotalViewPageCount;
    int mCurrentPage=0;

    /**
     * This flag is set from outside. While it is true, activity cards leave their inner product
     * list as it is and only ask it to redraw, and price responses do not refresh the inner
     * adapter.
     */
    public boolean mViewScroll;

    /**
     * Cached screen metrics, used to convert the fixed dp card heights into pixels.
     */
    private DisplayMetrics mDisplayMetrics;

    public FragmentNewAdapter(Context context,View.OnClickListener listener){
        mContext = context;
        mListener=listener;
        mDisplayMetrics = mContext.getResources().getDisplayMetrics();
    }

    public void setFloorCount(int count) {
        mFloorCount = count;
    }

    /**
     * This method replaces the whole list rather than appending to it, then refreshes every row.
     */
    public void addItems(ArrayList<NewAdapterData> data){
        mObjects.clear();
        mObjects.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * No notify happens here. The caller must call notifyDataSetChanged or addItem afterwards, or
     * the RecyclerView's item count falls out of step with mObjects.
     */
    public void addItemNoRefresh(NewAdapterData data){
        mObjects.add(data);
    }

    public void addItem(NewAdapterData data){
        mObjects.add(data);
        notifyDataSetChanged();
    }

    /**
     * A linear scan that returns true as soon as any row is the "no more" footer, and false for an
     * empty list.
     */
    public boolean hanNoMore(){
        for(NewAdapterData newdata:mObjects){
            if(TYPE_ACT_NO_MORE==newdata.type){
                return true;
            }
        }
        return false;
    }

    /**
     * The rows and both timers are cleared, but notifyDataSetChanged is not called, so the caller
     * has to refresh. Nulling the handlers matters because each one captured the holder and data
     * it was created with. The next bind then builds a new handler bound to the new rows, starting
     * again from index 0.
     */
    public void removeAllItem(){
        mObjects.clear();

        // 取消切换的定时任务和定时器
        if (mFlasMsgHandler != null) {
            // The loop keeps going only by reposting message 0, so removing pending message 0 ends
            // it.
            mFlasMsgHandler.removeMessages(0);
            mFlasMsgHandler = null;
            mTotalFlashMsg = 0;
            mCurrentFlashIndex = 0;
        }
        if (mViewPagerHandler != null) {
            mViewPagerHandler.removeMessages(0);
            mViewPagerHandler = null;
            mTotalViewPageCount = 0;
            mCurrentPage = 0;
        }
    }

    /**
     * Only the first error row is removed, and without notifying. A list with no error row is left
     * unchanged.
     */
    public void removeActErrView(){
        NewAdapterData errRow=null;
        for(NewAdapterData newdata:mObjects){
            if(TYPE_ACT_ERR==newdata.type){
                errRow=newdata;
                break;
            }
        }
        if(errRow!=null){
            mObjects.remove(errRow);
        }
    }

    /**
     * This works the same way for the first "no more" footer row: it is removed without notifying,
     * and nothing happens if none exists.
     */
    public void removeNoDataView() {
        NewAdapterData noMoreRow=null;
        for(NewAdapterData newdata:mObjects){
            if(TYPE_ACT_NO_MORE==newdata.type){
                noMoreRow=newdata;
                break;
            }
        }
        if(noMoreRow!=null){
            mObjects.remove(noMoreRow);
        }
    }

    /**
     * Each type maps to one layout. The error row reuses the generic empty-state layout, and the
     * "no more" row uses the list-bottom footer.
     */
    @Override
    public FragmentNewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v=null;
        switch (viewType){
            case TYPE_VIEWPAGE:
                v = LayoutInflater.from(mContext).inflate(R.layout.fragment_new_viewpager, parent, false);
                break;
            case TYPE_FLASHMESSAGE:
                v = LayoutInflater.from(mContext).inflate(R.layout.fragment_new_flashmsg, parent, false);
                break;
            case TYPE_AD:
                v = LayoutInflater.from(mContext).inflate(R.layout.fragment_new_ad, parent, false);
                break;
            case TYPE_ACT_TITLE:
                v = LayoutInflater.from(mContext).inflate(R.layout.fragment_new_act_title, parent, false);
                break;
            case TYPE_ACT:
                v = LayoutInflater.from(mContext).inflate(R.layout.item_category_detail, parent, false);
                break;
            case TYPE_ACT_ERR:
                v = LayoutInflater.from(mContext).inflate(R.layout.layout_null, parent, false);
                break;
            case TYPE_ACT_NO_MORE:
                v = LayoutInflater.from(mContext).inflate(R.layout.layout_list_bottom, parent, false);
                break;
            case TYPE_CATEGORY:
                v = LayoutInflater.from(mContext).inflate(R.layout.layout_new_category, parent, false);
                break;
            case TYPE_HOT:
                v = LayoutInflater.from(mContext).inflate(R.layout.layout_new_hot, parent, false);
                break;
        }
        // The view type is passed on so the holder looks up only the child views of that layout.
        return new FragmentNewHolder(viewType,v);
    }

    /**
     * The row's type equals the view type the holder was built for, because getItemViewType reads
     * the same field. Error and footer rows need no per-position binding, since their holder setup
     * is done once in the constructor.
     */
    @Override
    public void onBindViewHolder(FragmentNewHolder holder, int position) {
        final NewAdapterData data = mObjects.get(position);

        switch (data.type){
            case TYPE_VIEWPAGE:
                ShowViewPager(holder, data);
                break;
            case TYPE_FLASHMESSAGE:
                ShowFlashMsg(holder, data);
                break;
            case TYPE_AD:
                ShowAdItem(holder, data, position);
                break;
            case TYPE_ACT_TITLE:
                // Both counts are shown as plain integers. Any exception here is swallowed, and
                // the row keeps whatever text it had before.
                try {
                    holder.mActTitleNew.setText(String.valueOf(data.new10ActCount));
                    holder.mActTitleTotal.setText(String.valueOf(data.allOnlineActCount));
                } catch (Exception e) {
                }

                break;
            case TYPE_ACT:
                ShowActItem(holder, data, position);
                break;
            case TYPE_CATEGORY:
                showCategory(holder,data);
                break;
            case TYPE_HOT:
                showHot(holder,data,position);
                break;
        }
    }

    /**
     * This binds one hot-topic row. The favourite button goes to the external listener, with the
     * topic id as its tag. Share and cover taps are handled here. Each count label is hidden when
     * its string is empty or null.
     */
    private void showHot(final FragmentNewHolder holder,final NewAdapterData data,int position) {
        ImageLoaderUtils.displayImage(mContext,data.topicInfo.coverImg,holder.mHotActImg,0);
        holder.mHotTitle.setText(data.topicInfo.title);
        holder.mHotFav.setTag(data.topicInfo.id);
        holder.mHotFav.setOnClickListener(mListener);
        // A new listener is attached on every bind, so a recycled holder always shares the topic
        // it is currently showing.
        holder.mHotShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareInfo share = new ShareInfo();
                share.mShareUrl=data.topicInfo.linkUrl;
                share.mShareDes=String.format(mContext.getString(R.string.hot_share_content),data.topicInfo.title);
                share.mShareLogo=mContext.getString(R.string.app_logo_url);
                share.mShareTitle=mContext.getString(R.string.hot_title);
                share.mId = data.topicInfo.id;
                UIHelper.showShare(mContext, share);
            }
        });

        // Counts arrive as strings, and an empty or null value hides the label instead of showing
        // a blank.
        if(TextUtils.isEmpty(data.topicInfo.favNum)) {
            holder.mHotFavText.setVisibility(View.GONE);
        }else{
            holder.mHotFavText.setVisibility(View.VISIBLE);
            holder.mHotFavText.setText(data.topicInfo.favNum);
        }

        // The selected state drives the liked image. It comes from hotfav, which updateHotFav sets
        // to true.
        holder.mHotFavImg.setSelected(data.hotfav);

        if(TextUtils.isEmpty(data.topicInfo.viewNum)) {
            holder.mHotLook.setVisibility(View.GONE);
        }else {
            holder.mHotLook.setVisibility(View.VISIBLE);
            holder.mHotLook.setText(String.format(mContext.getString(R.string.hot_look), data.topicInfo.viewNum));
        }

        // An empty share count hides the share button as well, since the count and the button are
        // the same view.
        if(TextUtils.isEmpty(data.topicInfo.shareNum)) {
            holder.mHotShare.setVisibility(View.GONE);
        }else {
            holder.mHotShare.setVisibility(View.VISIBLE);
            holder.mHotShare.setText(String.format(mContext.getString(R.string.hot_share), data.topicInfo.shareNum));
        }

        // Cover taps are wired only when a link exists. Otherwise the listener is cleared, so a
        // recycled holder cannot keep the previous topic's listener.
        if(!TextUtils.isEmpty(data.topicInfo.linkUrl)) {
            holder.mHotActImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The view count is bumped locally before the page opens: "12" becomes
                        // "13", and the full refresh rebinds the row to show it. A null or
                        // non-numeric count throws NumberFormatException, which is caught, and the
                        // web view still opens.
                        int look = Integer.parseInt(data.topicInfo.viewNum);
                        look++;
                        data.topicInfo.viewNum=String.valueOf(look);
                        notifyDataSetChanged();
                    } catch (Exception e) {
                    }
                    UIHelper.showWebView(mContext, data.topicInfo.linkUrl,data.topicInfo.title,data.topicInfo.id,true);
                }
            });
        } else {
            holder.mHotActImg.setOnClickListener(null);
        }
        holder.mGoHot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.showHotActivity(mContext);
            }
        });
    }

    /**
     * This binds the category shortcut row. Each shortcut simply opens its own screen through
     * UIHelper.
     */
    private void showCategory(FragmentNewHolder holder, final NewAdapterData data) {
        data.showSign=1;
        if(1==data.showSign){
            holder.mFinal.setVisibility(View.GONE);
            holder.mSignIn.setVisibility(View.VISIBLE);
            holder.mSignIn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The sign-in screen needs a logged-in session; otherwise the login screen
                    // opens. That path casts mContext to Activity, so this adapter must be given
                    // an Activity context.
                    if(AppSession.getInstance().isLogin()){
                        UIHelper.showSignIn(mContext);
                    }else{
                        UIHelper.showLogin((Activity) mContext);
                    }

                }
            });
        }else{
            holder.mFinal.setVisibility(View.VISIBLE);
            holder.mSignIn.setVisibility(View.GONE);
            holder.mFinal.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UIHelper.showFinal(mContext);
                }
            });
        }

        holder.mLeaderbroad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.showLeaderBroad(mContext);
            }
        });

        holder.mCouponGet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.showCouponCenter(mContext);
            }
        });

        holder.mWillSale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.showComingDeals(mContext);
            }
        });
    }

    /**
     * This binds the three-tile ad row. Tile images fall back to their own placeholder drawables.
     * Click reports use codes 1 for the brand tile, 3 for the self-sale tile and 2 for the
     * daily-deal tile.
     */
    private void ShowAdItem(FragmentNewHolder holder, final NewAdapterData data,int position){
        // The divider shows only when this row sits at adapter position 2, that is, the third row
        // of the feed.
        if(2==position){
            holder.mDiver.setVisibility(View.VISIBLE);
        }else{
            holder.mDiver.setVisibility(View.GONE);
        }

        ImageLoaderUtils.displayImage(mContext, data.selfImgUrl, holder.mImageAd2,R.drawable.ic_ad_jdsale );

        ImageLoaderUtils.displayImage(mContext, data.killImgUrl, holder.mImageAd3,R.drawable.ic_ad_kill);

        // Without a brand entry, an empty URL is passed so the placeholder drawable shows.
        // Otherwise the tile's link is wired up.
        if (data.bigBrand != null) {
            ImageLoaderUtils.displayImage(mContext, data.bigBrand.imgUrl, holder.mImageAd1,R.drawable.ic_ad_brand );
            holder.mLayoutAd1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    JDReportUtil.getInstance().sendClickData(JDReportUtil.EVENT_CLICK_HOME_AD, 1);
                    // linkType 0 opens linkUrl as a web page. Any other value treats linkUrl as a
                    // numeric activity id, so it must hold digits or parseLong throws.
                    if (data.bigBrand.linkType == 0) {
                        UIHelper.showWebView(mContext, data.bigBrand.linkUrl, null,true);
                    } else {
                        UIHelper.showActDetail(mContext, Long.parseLong(data.bigBrand.linkUrl), -1);
                    }
                }
            });
        }else{
            ImageLoaderUtils.displayImage(mContext, "", holder.mImageAd1,R.drawable.ic_ad_brand );
        }

        holder.mLayoutAd2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JDReportUtil.getInstance().sendClickData(JDReportUtil.EVENT_CLICK_HOME_AD, 3);
                UIHelper.showJDSale(mContext);
            }
        });

        holder.mLayoutAd3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JDReportUtil.getInstance().sendClickData(JDReportUtil.EVENT_CLICK_HOME_AD, 2);
                UIHelper.showKillToday(mContext);
            }
        });
    }

    /**
     * This binds one activity card. The cover line's tag is set for the adapter's onClick. Height
     * depends on position and goods: 322dp at mFloorCount, 330dp elsewhere, and 180dp when there
     * are no goods. For example, 330dp at density 3.0 becomes 990 px.
     */
    private void ShowActItem(FragmentNewHolder holder,NewAdapterData data,int position) {
        //resize
        ViewGroup.LayoutParams params = holder.mActDetailView.getLayoutParams();
        int height = 0;
        // Heights are applied in this block only when the layout has a top line view.
        if (holder.mTopLine != null) {
            if (mFloorCount == position) {
                height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 322, mDisplayMetrics);
                params.height = height;
                holder.mActDetailView.setLayoutParams(params);
                holder.mTopLine.setVisibility(View.GONE);
            } else {
                height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 330, mDisplayMetrics);
                params.height = height;
                holder.mActDetailView.setLayoutParams(params);
                holder.mTopLine.setVisibility(View.VISIBLE);
            }
        }

        // The tag holds the position at bind time, and onClick uses it to index mObjects.
        holder.mImageLine.setOnClickListener(this);
        holder.mImageLine.setTag(Integer.valueOf(position));
        ImageLoaderUtils.displayImage(mContext,data.item.coverImg2,holder.mImageView,0);
        ImageLoaderUtils.displayImage(mContext, data.item.mlogoImg,holder.mImageIcon,0);

        // The mobile-only label takes precedence over any colour card text, and an empty colour
        // card hides the label line.
        if (data.item.onlyMobile) {
            holder.mCardLine.setVisibility(View.VISIBLE);
            holder.mColorCard.setText(mContext.getResources().getString(R.string.fragment_new_onlymobile));
            holder.mColorCard2.setText(mContext.getString(R.string.fragment_new_onlymobile2));
        } else if (TextUtils.isEmpty(data.item.colorCard)) {
            holder.mCardLine.setVisibility(View.GONE);
        } else {
            holder.mCardLine.setVisibility(View.VISIBLE);
            // The first two characters of a non-empty colorCard go to the first label and the rest
            // to the second, e.g. "AB123" shows "AB" and "123". A one-character value leaves the
            // second label empty.
            int split = Math.min(2, data.item.colorCard.length());
            String cardFirst=data.item.colorCard.substring(0,split);
            String cardRest=data.item.colorCard.substring(split,data.item.colorCard.length());
            holder.mColorCard.setText(cardFirst);
            holder.mColorCard2.setText(cardRest);
        }

        holder.mTitleText.setText(data.item.title);
        // formatDiscount may return null, in which case the discount text is blanked so a recycled
        // holder shows no stale value.
        SpannableStringBuilder str = PriceUtils.formatDiscount(mContext, data.item.discount);
        if (str == null) {
            holder.mDiscountText.setText("");
        } else {
            holder.mDiscountText.setText(str);
        }

        // When goods exist and the outer list has not been scrolled, the inner list is fully
        // rebound: height restored, scroll reset to the first product, items and ids set. Once
        // scrolling has happened, the inner adapter is only asked to redraw its current contents.
        if(data.item.goodsList != null && data.item.goodsList.size()>0){
            holder.mProductAdapter.mParentScroll=mViewScroll;
            if(!mViewScroll) {
                //listview没有滚动过，恢复展开的高度
                params.height = height;
                holder.mActDetailView.setLayoutParams(params);
                holder.mProductAdapter.setProductsCount(data.item.goodsTotalNum);
                holder.mHList.setVisibility(View.VISIBLE);
                holder.mHList.scrollToPosition(0);
                holder.mProductAdapter.setItem(data.item.goodsList);
                holder.mProductAdapter.setActId(data.item.actId);
                holder.mProductAdapter.setBrandId(data.item.brandId);

                // 如果商品没有价格，则重新请求一次
                if (!data.item.expanded) {
                    getPrice(holder.mProductAdapter, data.item);
                }
            }else{
                holder.mProductAdapter.notifyDataSetChanged();
            }
        }else{
            holder.mHList.setVisibility(View.GONE);
            // Cards without goods hide the product strip and shrink to 180dp.
            height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 180, mDisplayMetrics);
            params.height = height;
            holder.mActDetailView.setLayoutParams(params);
        }

        // 优惠券
        if (data.item.hasCoupon) {
            holder.mCouponImg.setVisibility(View.VISIBLE);
        } else {
            holder.mCouponImg.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(data.item.promotionInfo)) {
            holder.mDiscount.setVisibility(View.GONE);
        } else {
            holder.mDiscount.setVisibility(View.VISIBLE);
            holder.mDiscount.setText(data.item.promotionInfo);
        }
        if (TextUtils.isEmpty(data.item.appRemainMs) ) {
            holder.mLeftDay.setVisibility(View.GONE);
        } else {
            holder.mLeftDay.setVisibility(View.VISIBLE);
            holder.mLeftDay.setText(data.item.appRemainMs);
        }
        // Concatenating with an empty string turns the numeric view count into text.
        holder.mLooked.setText("" + data.item.viewNumber);
    }

    /**
     * Three text views serve message indexes 0, 1 and 2. For a higher index, only the info line
     * changes and no message view is shown or hidden. With two or more messages a rotation handler
     * is created once. It captures this holder and data, and later binds reuse it until
     * removeAllItem nulls it. Zero messages bind nothing.
     */
    private void ShowFlashMsg(final FragmentNewHolder holder,final NewAdapterData data){
        if (data.flashMessages != null && data.flashMessages.size() > 0) {
            mTotalFlashMsg = data.flashMessages.size();
        } else {
            mTotalFlashMsg = 0;
        }


        // 大于1条字播报
        if (mTotalFlashMsg > 1 && mFlasMsgHandler == null) {
            // The no-argument Handler uses the looper of the calling thread, which is the UI
            // thread during binding, so ticks can touch views directly.
            mFlasMsgHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    int preIndex = 0;
                    // The index wraps to 0 after the last message. preIndex is the one before it,
                    // wrapping the other way. With 3 messages, current 0 gives preIndex 2, and
                    // current 2 gives preIndex 1.
                    if (mCurrentFlashIndex >= mTotalFlashMsg - 1) {
                        mCurrentFlashIndex = 0;
                    } else {
                        mCurrentFlashIndex++;
                    }

                    if ((mCurrentFlashIndex - 1) >= 0) {
                        preIndex = mCurrentFlashIndex - 1;
                    } else {
                        preIndex = mTotalFlashMsg - 1;
                    }

                    // 显示切换动画
                    showTextViewAnmation(holder, preIndex);

                    // 重新设置数据
                    switch (mCurrentFlashIndex) {
                        case 0:
                            holder.mFlashMsg.setText(data.flashMessages.get(mCurrentFlashIndex).name);
                            holder.mFlashMsg.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.slide_down_in));
                            holder.mFlashMsg.setTag(mCurrentFlashIndex);
                            holder.mFlashMsg.setOnClickListener(mListener);
                            break;
                        case 1:
                            holder.mFlashMsg1.setText(data.flashMessages.get(mCurrentFlashIndex).name);
                            holder.mFlashMsg1.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.slide_down_in));
                            holder.mFlashMsg1.setTag(mCurrentFlashIndex);
                            holder.mFlashMsg1.setOnClickListener(mListener);
                            break;
                        case 2:
                            holder.mFlashMsg2.setText(data.flashMessages.get(mCurrentFlashIndex).name);
                            holder.mFlashMsg2.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.slide_down_in));
                            holder.mFlashMsg2.setTag(mCurrentFlashIndex);
                            holder.mFlashMsg2.setOnClickListener(mListener);
                            break;
                    }
                    holder.mFlashInfo.setText(data.flashMessages.get(mCurrentFlashIndex).info);
                    FlashMsgViewVisibility(holder, mCurrentFlashIndex);

                    // Each tick schedules the next one, which is how the rotation keeps going.
                    mFlasMsgHandler.sendEmptyMessageDelayed(0, 3000);

                }
            };

            // 初始化View
            holder.mFlashMsg.setText(data.flashMessages.get(mCurrentFlashIndex).name);
            holder.mFlashInfo.setText(data.flashMessages.get(mCurrentFlashIndex).info);
            holder.mFlashMsg.setTag(mCurrentFlashIndex);
            holder.mFlashMsg.setOnClickListener(mListener);
            FlashMsgViewVisibility(holder, mCurrentFlashIndex);

            // 延迟三秒运行
            mFlasMsgHandler.sendEmptyMessageDelayed(0, 3000);
        } else if (1 == mTotalFlashMsg) {
            // 只有一条, 不滚动
            holder.mFlashInfo.setText(data.flashMessages.get(mCurrentFlashIndex).info);
            holder.mFlashMsg.setText(data.flashMessages.get(mCurrentFlashIndex).name);
            holder.mFlashMsg.setTag(mCurrentFlashIndex);
            holder.mFlashMsg.setOnClickListener(mListener);
            FlashMsgViewVisibility(holder, mCurrentFlashIndex);
        }
    }

    /**
     * Exactly one of the three message views is visible for indexes 0 to 2. Any other index leaves
     * visibility unchanged.
     */
    final void FlashMsgViewVisibility(FragmentNewHolder holder, int index) {
        switch (index) {
            case 0:
                holder.mFlashMsg.setVisibility(View.VISIBLE);
                holder.mFlashMsg1.setVisibility(View.GONE);
                holder.mFlashMsg2.setVisibility(View.GONE);
                break;
            case 1:
                holder.mFlashMsg.setVisibility(View.GONE);
                holder.mFlashMsg1.setVisibility(View.VISIBLE);
                holder.mFlashMsg2.setVisibility(View.GONE);
                break;
            case 2:
                holder.mFlashMsg.setVisibility(View.GONE);
                holder.mFlashMsg1.setVisibility(View.GONE);
                holder.mFlashMsg2.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * This starts the slide-up-out animation on the view for the given index. It does nothing for
     * indexes above 2.
     */
    final void showTextViewAnmation(FragmentNewHolder holder, int index) {
        switch (index) {
            case 0:
                holder.mFlashMsg.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.slide_up_out));
                break;
            case 1:
                holder.mFlashMsg1.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.slide_up_out));
                break;
            case 2:
                holder.mFlashMsg2.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.slide_up_out));
                break;
        }
    }

    /**
     * carouselList must not be null, because its size is read first. Dots are added only when the
     * radio group is empty, so rebinding does not duplicate them, and a single page gets no dots.
     */
    private void ShowViewPager(final FragmentNewHolder holder,final NewAdapterData data){
        mTotalViewPageCount = data.carouselList.size();
        if (mTotalViewPageCount > 1) {
            if (holder.mRadioGroup.getChildCount() <= 0) {
                for (int i = 0; i < mTotalViewPageCount; i++) {
                    RadioButton radio = (RadioButton) LayoutInflater.from(mContext).inflate(R.layout.item_viewpager_circle, holder.mRadioGroup, false);
                    holder.mRadioGroup.addView(radio);
                }
            }

        }

        // The pager adapter is cleared before the new list is set, so it holds only this bind's
        // items.
        holder.mAdapter.clearItems();
        holder.mAdapter.setItems(data.carouselList);

        // The first tick comes after 1000 ms and each later one 3000 ms after that. Each tick
        // shows mCurrentPage and then advances it, wrapping at the end. With 3 pages: page 0 at 1
        // s, 1 at 4 s, 2 at 7 s, then 0 at 10 s.
        if (mViewPagerHandler == null) {
            mViewPagerHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (holder.mViewPage != null) {
                        holder.mViewPage.setCurrentItem(mCurrentPage);
                    }
                    if (holder.mRadioGroup.getChildAt(mCurrentPage) != null) {
                        ((RadioButton) holder.mRadioGroup.getChildAt(mCurrentPage)).setChecked(true);
                    }
                    if (mCurrentPage >= mTotalViewPageCount - 1) {
                        mCurrentPage = 0;
                    } else {
                        mCurrentPage++;
                    }
                    mViewPagerHandler.sendEmptyMessageDelayed(0, 3000);
                }
            };
            mViewPagerHandler.sendEmptyMessageDelayed(0, 1000);
            // The dot for the current page is checked straight away, so it does not wait for the
            // first tick.
            RadioButton currentDot = (RadioButton) holder.mRadioGroup.getChildAt(mCurrentPage);
            if (currentDot != null) {
                currentDot.setChecked(true);
            }
        }

        // Old listeners are removed first, so repeated binds do not stack them. onPageSelected
        // copies a manual swipe into mCurrentPage, so the next tick re-selects that page and then
        // carries on from it.
        holder.mViewPage.clearOnPageChangeListeners();
        holder.mViewPage.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mCurrentPage=position;
                if (holder.mRadioGroup != null && holder.mRadioGroup.getChildAt(position) != null) {
                    (((RadioButton) holder.mRadioGroup.getChildAt(position))).setChecked(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public int getItemCount() {
        // An empty or null list reports zero rows.
        return mObjects==null?0:mObjects.size();
    }

    @Override
    public int getItemViewType(int position) {
        return mObjects.get(position).type;
    }

    /**
     * One holder class serves every row type. Only the fields for its own type are looked up, and
     * all the others stay null.
     */
    public class FragmentNewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private View mRootView;

        //viewpager
        ViewPager mViewPage;
        RadioGroup mRadioGroup;
        NewViewPageAdapter mAdapter;

        //category
        private View mFinal;
        private View mSignIn;
        private View mLeaderbroad;
        private View mCouponGet;
        private View mWillSale;

        //hot
        private TextView mGoHot;
        private ImageView mHotActImg;
        private TextView mHotTitle;
        private View mHotFav;
        private ImageView mHotFavImg;
        private TextView mHotFavText;
        private TextView mHotLook;
        private TextView mHotShare;

        //flashmsg
        TextView mFlashInfo;
        TextView mFlashMsg;
        TextView mFlashMsg1;
        TextView mFlashMsg2;

        //ads
        View mDiver;
        View mLayoutAd1;
        View mLayoutAd2;
        View mLayoutAd3;
        ImageView mImageAd1;
        ImageView mImageAd2;
        ImageView mImageAd3;

        //acttitle
        private TextView mActTitleNew;
        private TextView mActTitleTotal;

        //act
        private LinearLayout mActDetailView;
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
        private ItemProductAdapter mProductAdapter;

        private TextView mCouponImg;
        private TextView mDiscount;
        private TextView mLeftDay;
        private TextView mLooked;

        //err view
        private View mErrView;
        private ImageView mErrImg;
        private TextView mErrMsg;

        /**
         * The type chooses which views to look up. The "no more" footer needs no setup, since its
         * layout is static.
         */
        public FragmentNewHolder(int type,View v) {
            super(v);
            switch (type){
                case TYPE_VIEWPAGE:
                    InitViewPager(v);
                    break;
                case TYPE_FLASHMESSAGE:
                    InitFlashMsg(v);
                    break;
                case TYPE_AD:
                    InitAD(v);
                    break;
                case TYPE_ACT_TITLE:
                    InitActTitle(v);
                    break;
                case TYPE_ACT:
                    InitActItem(v);
                    break;
                case TYPE_ACT_ERR:
                    InitActErr(v);
                    break;
                case TYPE_CATEGORY:
                    InitCategoryView(v);
                    break;
                case TYPE_HOT:
                    InitHotView(v);
                    break;
            }
        }

        /**
         * The pager height is kept at 230/750 of the screen width. For example, a 1080 px wide
         * screen gives 1080 × 230 / 750 = 331 px after integer division. The layout params cast
         * requires the pager's parent to be a FrameLayout.
         */
        private void InitViewPager(View v){
            mViewPage = (ViewPager) v.findViewById(R.id.new_viewpager);

            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mViewPage.getLayoutParams();
            params.height = (TelephoneUtils.getScreenWidth(mContext) * 230 / 750);

            mViewPage.setLayoutParams(params);
            mRadioGroup = (RadioGroup) v.findViewById(R.id.view_pager_radiogroup);
            mAdapter = new NewViewPageAdapter(mContext);
            mViewPage.setAdapter(mAdapter);
        }

        private void InitCategoryView(View v){
            mFinal = v.findViewById(R.id.new_final);
            mSignIn = v.findViewById(R.id.new_sign_in);
            mLeaderbroad=v.findViewById(R.id.new_leaderbroad);
            mCouponGet=v.findViewById(R.id.new_couponget);
            mWillSale=v.findViewById(R.id.new_will_sale);
        }

        private void InitFlashMsg(View v) {
            mFlashInfo = (TextView) v.findViewById(R.id.fragment_new_flash_info);
            mFlashMsg = (TextView) v.findViewById(R.id.fragment_new_flash_txt1);
            mFlashMsg1 = (TextView) v.findViewById(R.id.fragment_new_flash_txt2);
            mFlashMsg2 = (TextView) v.findViewById(R.id.fragment_new_flash_txt3);

            // Each message view is given the slide-down-in animation up front. Rotation later
            // restarts these animations on the views.
            mFlashMsg.setAnimation(AnimationUtils.loadAnimation(mContext, R.anim.slide_down_in));
            mFlashMsg1.setAnimation(AnimationUtils.loadAnimation(mContext, R.anim.slide_down_in));
            mFlashMsg2.setAnimation(AnimationUtils.loadAnimation(mContext, R.anim.slide_down_in));
        }

        private void InitAD(View v){
            mDiver=v.findViewById(R.id.fragment_new_ad_diver);
            mLayoutAd1 = v.findViewById(R.id.layout_home_ad1);
            mLayoutAd2 = v.findViewById(R.id.layout_home_ad2);
            mLayoutAd3 = v.findViewById(R.id.layout_home_ad3);

            mImageAd1 = (ImageView) v.findViewById(R.id.layout_home_ad1_img);
            mImageAd2 = (ImageView) v.findViewById(R.id.layout_home_ad2_img);
            mImageAd3 = (ImageView) v.findViewById(R.id.layout_home_ad3_img);
        }

        private void InitActTitle(View v){
            mActTitleNew = (TextView) v.findViewById(R.id.fragment_new_acttitle_newcount);
            mActTitleTotal = (TextView) v.findViewById(R.id.fragment_new_acttitle_totalcount);
        }

        /**
         * Each activity holder owns one horizontal product list and its adapter, and reuses them
         * across binds.
         */
        private void InitActItem(View v){
            mActDetailView = (LinearLayout) v.findViewById(R.id.item_category_detail_view);
            mTopLine = v.findViewById(R.id.item_act_detail_top_line);
            mImageLine = v.findViewById(R.id.item_category_detail_imageline);
            mImageView = (ImageView) v.findViewById(R.id.item_category_detail_image);
            mImageIcon = (ImageView) v.findViewById(R.id.item_category_detail_icon);

            mCardLine = v.findViewById(R.id.item_category_detail_card_line);
            mColorCard=(TextView)v.findViewById(R.id.item_category_detail_card);
            mColorCard2=(TextView)v.findViewById(R.id.item_category_detail_card2);

            mTitleText = (TextView) v.findViewById(R.id.item_category_detail_title);
            mDiscountText = (TextView) v.findViewById(R.id.item_category_detail_discount);

            // The inner list scrolls horizontally, and its adapter is created in home mode.
            mHList = (RecyclerView) v.findViewById(R.id.item_category_detail_h_list);
            mHList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            mProductAdapter = new ItemProductAdapter(mContext, ItemProductAdapter.TYPE_HOME);
            mHList.setAdapter(mProductAdapter);

            mCouponImg = (TextView) v.findViewById(R.id.item_act_detail_coupon_img);
            mDiscount = (TextView) v.findViewById(R.id.item_act_detail_discount);
            mLeftDay = (TextView) v.findViewById(R.id.item_act_detail_left);
            mLooked = (TextView) v.findViewById(R.id.item_act_detail_looked);


        }

        /**
         * The error row is fully set up once: the no-network image and text, clicks on the tap
         * area passed to the shared listener, a white background and a fixed 300dp height.
         */
        private void InitActErr(View v){
            mRootView = v.findViewById(R.id.layout_null_view);
            mErrView = v.findViewById(R.id.layout_null_click_view);
            mErrImg = (ImageView) v.findViewById(R.id.layout_null_img);
            mErrMsg = (TextView) v.findViewById(R.id.layout_null_txt);

            mErrImg.setImageResource(R.drawable.no_network);
            mErrMsg.setText(mContext.getString(R.string.no_network_tip));
            // Tag 0 on the message view accompanies the shared listener set on the tap area just
            // below.
            mErrMsg.setTag(0);
            mErrView.setOnClickListener(mListener);
            mRootView.setVisibility(View.VISIBLE);

            mRootView.setBackgroundResource(R.color.white);
            // resize
            ViewGroup.LayoutParams params = mRootView.getLayoutParams();
            params.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 300, mDisplayMetrics);
            mRootView.setLayoutParams(params);
        }

        private void InitHotView(View v){
            mGoHot = (TextView)v.findViewById(R.id.layout_new_hot_go);
            mHotActImg = (ImageView)v.findViewById(R.id.layout_new_hot_img);
            mHotTitle = (TextView)v.findViewById(R.id.layout_new_hot_title);
            mHotFav = v.findViewById(R.id.layout_new_hot_fav);
            mHotFavImg = (ImageView)v.findViewById(R.id.layout_new_hot_like_img);
            mHotFavText = (TextView)v.findViewById(R.id.layout_new_hot_like_text);
            mHotLook= (TextView)v.findViewById(R.id.layout_new_hot_look);
            mHotShare= (TextView)v.findViewById(R.id.layout_new_hot_share);
            // The underline is added to the existing paint flags, with anti-aliasing on.
            mGoHot.setPaintFlags(mGoHot.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            mGoHot.getPaint().setAntiAlias(true);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()){
            }
        }
    }

    /**
     * Only the activity cover line is handled here. The click is reported with the activity id and
     * position, then the detail screen opens with the activity and brand ids.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.item_category_detail_imageline:
                int position = (Integer) v.getTag();
                NewAdapterData data = mObjects.get(position);
                JDReportUtil.getInstance().sendHomeActClick(data.item.actId,position);
                UIHelper.showActDetail(mContext, data.item.actId, data.item.brandId);
                break;
        }
    }

    /**
     * 获取列表的价格
     */
    private void getPrice(final ItemProductAdapter adapter, final ActItem item) {
        // Sends one request for all of this card's products. A null response, a null body or an
        // empty price list is ignored, and errors are ignored too. In every ignored case expanded
        // stays false, so the request is retried on the next bind. On success the prices are
        // written into the shared goods list.
        PriceListRequest request = new PriceListRequest(
                new ResponseListener<PriceListEntity>() {
                    @Override
                    public void onResponse(PriceListEntity response) {
                        if (response == null || response.body == null
                                || response.body.priceList == null
                                || response.body.priceList.isEmpty()) {
                            return;
                        }
                        item.expanded = true;
                        updataPrice(item.goodsList, response.body.priceList);
                        // The inner adapter is refreshed only while the outer list has not been
                        // scrolled. Otherwise the new prices appear on its next redraw.
                        if(!mViewScroll) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                }, new ErrorListener<Exception>() {
            @Override
            public void onErrorResponse(Exception error) {
            }
        });
        // The sku ids are joined with commas and no trailing comma. For skus 101, 102 and 103 this
        // gives "101,102,103". getPrice is only called for a non-empty goods list, so the result
        // is never left null.
        String productIds = null;
        for (ActItem.GoodsSku goodsSku : item.goodsList) {
            productIds = productIds == null ? goodsSku.skuId : (productIds + "," + goodsSku.skuId);
        }
        request.setArgs(new Object[]{productIds});
        RequestManager.getInstance().add(request);
    }

    /**
     * Every sku is compared with every price item by id, and each match copies price into nowPrice
     * and memberPrice into price. If two items share an id, the later one wins. Skus without a
     * match keep their old values. skuId must not be null.
     */
    public void updataPrice(ArrayList<ActItem.GoodsSku> skuList, ArrayList<PriceListEntity.PriceListBody.PriceItem> priceList) {
        for (ActItem.GoodsSku sku : skuList) {
            for (PriceListEntity.PriceListBody.PriceItem price : priceList) {
                if (sku.skuId.equals(price.itemId)) {
                    sku.nowPrice = price.price;
                    sku.price = price.memberPrice;
                }
            }
        }
    }

    /**
     * One feed row. type decides which of the fields below are read, and the others can stay
     * unset.
     */
    public static class NewAdapterData{
        public int type;
        //viewpager
        public ArrayList<CarouselItem> carouselList;
        //flash msg
        public ArrayList<FlashMessage> flashMessages;

        public BigBrandItem bigBrand;
        public String selfImgUrl;
        public String killImgUrl;

        public int allOnlineActCount;
        public int new10ActCount;

        /**
         * The activity data for TYPE_ACT rows. Its expanded flag records whether prices have been
         * loaded.
         */
        public ActItem item;


        //category
        public int showSign;

        //hot
        public TopicInfo topicInfo;
        /**
         * Whether the hot topic shows as liked. It starts false and is only ever set to true, by
         * updateHotFav.
         */
        public boolean hotfav;
    }

    /**
     * Marks the first hot row whose topic id matches any id in the list, refreshes, and returns,
     * so at most one row changes per call. The ids are parsed as long, so a non-numeric id throws
     * NumberFormatException. If there is no match, nothing is refreshed.
     */
    public void updateHotFav(ArrayList<String> idList){
        for(NewAdapterData data:mObjects){
            if(TYPE_HOT==data.type){
                for(String id:idList){
                    if(Long.parseLong(id) == data.topicInfo.id){
                        data.hotfav = true;
                        notifyDataSetChanged();
                        return;
                    }
                }
            }
        }
    }
}
