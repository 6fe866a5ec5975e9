/*
 * Lists online brands under an optional ad header, with a letter side bar that jumps to the first
 * brand for a letter, and pull-to-refresh. On first activity creation it uses stored brand rows
 * for id mId when rows exist and the DateUtils check on their save time passes; otherwise it
 * requests them over the network. Both paths end in progressData, which rebuilds the header and
 * the sorted adapter. One onClick handles brand rows, the ad image and the retry view shown after
 * an empty or failed reply. mHasAdHeader must match whether the header is in the list, or letter
 * jumps land one row off.
 */
package com.jd.redapp.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jd.redapp.R;
import com.jd.redapp.net.ErrorListener;
import com.jd.redapp.net.RequestManager;
import com.jd.redapp.net.ResponseListener;
import com.jd.redapp.base.BaseFragment;
import com.jd.redapp.db.DbHelper;
import com.jd.redapp.db.dbtable.TbCategory;
import com.jd.redapp.entity.BrandAdEntity;
import com.jd.redapp.entity.BrandAdEntity.BrandAdBody.AdvertItem;
import com.jd.redapp.entity.BrandAdEntity.BrandAdBody.BrandItem;
import com.jd.redapp.entity.BrandAdEntity.BrandAdBody.BrandItem.BrandActItem;
import com.jd.redapp.net.request.BrandNameByTypeIdRequest;
import com.jd.redapp.ui.adapter.CategoryBrandAdapter;
import com.jd.redapp.ui.widget.LetterNavBarView;
import com.jd.redapp.ui.widget.ListDialog;
import com.jd.redapp.util.DateUtils;
import com.jd.redapp.util.ExceptionViewUtil;
import com.jd.redapp.util.ImageLoaderUtils;
import com.jd.redapp.util.JDReportUtil;
import com.jd.redapp.util.PullRefreshUtils;
import com.jd.redapp.util.SharePreferenceUtil;
import com.jd.redapp.util.TelephoneUtils;
import com.jd.redapp.util.UIHelper;

import java.util.ArrayList;
import java.util.List;

public class FragmentCategoryBrand extends BaseFragment implements View.OnClickListener {

    PullToRefreshListView mListView;
    CategoryBrandAdapter mAdapter;
    private View mListHeaderView;
    /**
     * Starts true to match the header that InitView adds; progressData updates it whenever it adds
     * or removes the header.
     */
    private boolean mHasAdHeader = true;

    /**
     * Target of the ad header, taken from the first advert. When mClickType is 0 it is opened as a
     * web page; otherwise it is parsed as an activity id.
     */
    private String mClickUrl;
    private int mClickType;
    ExceptionViewUtil mExceptionViewUtil;//异常提示

    private final String REQUEST_BRAND = "request_brand";
    /**根view**/
    View mRootView;
    /**
     * Category id sent with the request and used for stored rows; -2 is also the typeId that
     * FragmentCategory maps to this fragment.
     */
    private long mId = -2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated once and returned again on later view creation, so the list, header and adapter
        // are kept.
        if (mRootView == null) {
            mRootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_category_brand,
                    container, false);
        }
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mExceptionViewUtil == null) {
            mExceptionViewUtil = new ExceptionViewUtil();
        }
        InitView(view);
    }

    private boolean mFirstLoad = true;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (mFirstLoad) {
            mFirstLoad = false;
            LoadSecondeCategoryData();
        }
    }

    private void InitView(View view) {
        // The null check makes this setup run once per instance, even when the cached root view is
        // attached again.
        if (mLetterNavBar == null) {
            mLetterNavBar = (LetterNavBarView) view.findViewById(R.id.letter_nav_bar);
            mLetterNavBarIndicatorView = (TextView) view.findViewById(R.id.navigation_indicator);
            mLetterNavBar.setNavIndicator(mLetterNavBarIndicatorView);
            mLetterNavBar
                    .setOnTouchingLetterChangedListener(new LetterNavBarView.OnTouchingLetterChangedListener() {
                        @Override
                        public void onTouchingLetterChanged(final String letter) {
                            // 该字母首次出现的位置
                            if (mAdapter != null) {
                                // The adapter returns -1 when no brand starts with the touched
                                // letter, and the list is then left where it is.
                                int position = mAdapter.getPositionForSection(letter.charAt(0));
                                if (position != -1) {
                                    ListView listView = mListView.getRefreshableView();
                                    // The +1 skips the ad header view when it is in the list.
                                    listView.setSelection(mHasAdHeader ? position + 1 : position);
                                }
                            }
                        }
                    });
            // Inflated without a parent because the list attaches it as a header; clicks on it
            // reach this fragment's onClick.
            mListHeaderView = LayoutInflater.from(getActivity()).inflate(R.layout.item_seond_ad,
                    null);
            mListHeaderView.setOnClickListener(FragmentCategoryBrand.this);
            mListView = (PullToRefreshListView) view.findViewById(R.id.vListview);
            PullRefreshUtils.setPullListRefreshStyleWithNoTip(getActivity(), mListView,
                    PullToRefreshBase.Mode.PULL_FROM_START);
            // The header is added before the adapter is set, the order that older ListView
            // versions require for header views.
            mListView.getRefreshableView().addHeaderView(mListHeaderView);
            mAdapter = new CategoryBrandAdapter(getActivity(), this);
            mListView.setAdapter(mAdapter);
            mListView.setOnRefreshListener(new MyRefreshListener());
        }
    }

    private class MyRefreshListener implements PullToRefreshBase.OnRefreshListener {

        @Override
        public void onRefresh(PullToRefreshBase refreshView) {
            // Pull-to-refresh empties the list and requests again; the response or error handler
            // ends the refresh spinner.
            mAdapter.removeAll();
            getSecondCategory();
        }

    }

    private void LoadSecondeCategoryData() {
        // Stored second-level rows for mId; an empty or missing result goes straight to the
        // network.
        List<TbCategory> categories = DbHelper.getCategorySecond(mId);
        if (categories != null
                && categories.size() > 0
                && DateUtils.isDifferOneDay(SharePreferenceUtil.getInstance()
                        .getSecondCategorySaveTime(mId))) {
            ArrayList<BrandItem> secondCategories = new ArrayList<BrandItem>();
            ArrayList<AdvertItem> advertItems = new ArrayList<AdvertItem>();
            String imgUrl = null;
            String adUrl = null;
            for (TbCategory category : categories) {
                if (TextUtils.isEmpty(imgUrl)) {
                    imgUrl = category.advertImgUrl;
                    adUrl = category.advertUrl;
                }
                // Each stored row is converted back into a brand item.
                secondCategories.add(category.convertBrand());
            }
            // The stored path passes an empty advert list, so progressData removes the header and
            // sets mHasAdHeader to false.
            progressData(secondCategories, advertItems);
        } else {
            getSecondCategory();
        }
    }

    private void getSecondCategory() {
        BrandNameByTypeIdRequest request = new BrandNameByTypeIdRequest(getActivity(),
                new ResponseListener<BrandAdEntity>() {
                    @Override
                    public void onResponse(BrandAdEntity response) {
                        // Both the response and error handlers close the dialog and end any
                        // refresh before handling the outcome.
                        dismissProgressDialog();
                        if (mListView.isRefreshing()) {
                            mListView.onRefreshComplete();
                        }
                        // Only code 1 with a body counts as success. Anything else shows the
                        // no-data view, whose retry click comes back to onClick.
                        if (response != null && 1 == response.code && response.body != null) {
                            progressData(response.body.brandList, response.body.advertList);
                            return;
                        }
                        mExceptionViewUtil.noDataView(mRootView, FragmentCategoryBrand.this);
                    }
                }, new ErrorListener<Exception>() {
                    @Override
                    public void onErrorResponse(Exception error) {
                        dismissProgressDialog();
                        if (mListView.isRefreshing()) {
                            mListView.onRefreshComplete();
                        }
                        mExceptionViewUtil.networkErrView(mRootView, FragmentCategoryBrand.this);
                    }
                });
        // The progress dialog is shown only for non-pull loads, since a pull already shows its own
        // indicator.
        if (!mListView.isRefreshing()) {
            showProgressDialog(true);
        }
        request.setArgs(TelephoneUtils.getCartUUid(getActivity()), mId);
        // Tagged so onProgressDialogCancel and onDestroy can cancel this request.
        RequestManager.getInstance().add(request, REQUEST_BRAND);
    }

    final void progressData(ArrayList<BrandItem> brandList, ArrayList<AdvertItem> advertList) {
        mAdapter.removeAll();
        if (advertList != null && advertList.size() > 0) {
            // The header is removed before being added, so it appears once even when it is already
            // in the list.
            mListView.getRefreshableView().removeHeaderView(mListHeaderView);
            mListView.getRefreshableView().addHeaderView(mListHeaderView);
            mHasAdHeader = true;
            // Only the first advert is used, for the click target and the image.
            mClickUrl = advertList.get(0).advertUrl;
            mClickType = advertList.get(0).linkType;
            ImageLoaderUtils.displayImage(getActivity(), advertList.get(0).advertImgUrl,
                    (ImageView) mListHeaderView, R.drawable.default_image);

        } else {
            mListView.getRefreshableView().removeHeaderView(mListHeaderView);
            mHasAdHeader = false;
        }
        if (brandList != null && brandList.size() > 0) {
            for (BrandItem item : brandList) {
                mAdapter.addItemNoNotifyUI(item);
            }
        }
        // Items are added without notifications, sorted once, then the list is refreshed once.
        mAdapter.sort();
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 取消对应的加载
     */
    @Override
    public void onProgressDialogCancel() {
        super.onProgressDialogCancel();
        RequestManager.getInstance().cancel(REQUEST_BRAND);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.item_brand_online:
                ItemClick(view);
                break;

            case R.id.item_second_ad_img:
                // Link type 0 opens a web view. Any other type parses the link as an activity id,
                // and a link that is not a number is skipped.
                if (mClickType == 0) {
                    UIHelper.showWebView(getActivity(), mClickUrl, null, true);
                } else {
                    try {
                        UIHelper.showActDetail(getActivity(), Long.parseLong(mClickUrl), -1L);
                    } catch (Exception e) {
                        // 链接不是有效的活动id时忽略
                    }
                }
                break;
            case R.id.layout_null_click_view:
                // Retry from the error or no-data view hides it and requests again.
                mExceptionViewUtil.HideView();
                getSecondCategory();
                break;
            default:
                break;
        }
    }

    /**
     * List点击事件
     */
    private void ItemClick(View view) {
        // The row's position is read from the clicked view's tag as an Integer and used to fetch
        // the adapter entry.
        final int postion = (Integer) view.getTag();
        final CategoryBrandAdapter.LetterSortEntity item = (CategoryBrandAdapter.LetterSortEntity) mAdapter
                .getItem(postion);
        JDReportUtil.getInstance().sendOnlineBrandClick(item.brand.brandId);
        // With no activities nothing opens. With more than one, a dialog asks which to open. With
        // exactly one, it opens directly if that entry is not null.
        if (item.brand.actList != null && !item.brand.actList.isEmpty()) {
            if (item.brand.actList.size() > 1) {
                ListDialog actDialog = new ListDialog(getActivity(),
                        new ListDialog.ListItemClick() {
                            @Override
                            public void onItemClick(int index) {
                                JDReportUtil.getInstance().sendOnlineBrandActClick(
                                        item.brand.brandId, item.brand.actList.get(index).actId);
                                UIHelper.showActDetail(getActivity(),
                                        item.brand.actList.get(index).actId, item.brand.brandId);

                            }
                        });

                // Names are added in actList order, so the index the dialog returns maps back to
                // the same actList entry.
                ArrayList<Object> data = new ArrayList<Object>();
                for (BrandActItem model : item.brand.actList) {
                    data.add(model.actName);
                }
                actDialog.setListData(data);
                actDialog.setTitleText(getResources().getString(R.string.category_act_title));
                actDialog.setCancleVisibility(true);
                actDialog.show();
            } else if (item.brand.actList.get(0) != null) {
                JDReportUtil.getInstance().sendOnlineBrandActClick(item.brand.brandId,
                        item.brand.actList.get(0).actId);
                UIHelper.showActDetail(getActivity(), item.brand.actList.get(0).actId,
                        item.brand.brandId);
            }

        }
    }

    /**
     * 侧边滚动条
     */
    private TextView mLetterNavBarIndicatorView;
    private LetterNavBarView mLetterNavBar;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels a pending brand request when the fragment is destroyed.
        RequestManager.getInstance().cancel(REQUEST_BRAND);
    }

}
