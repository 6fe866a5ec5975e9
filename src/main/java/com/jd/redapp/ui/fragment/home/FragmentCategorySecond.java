/*
 * Shows a pull-to-refresh list of second-level category data (one advert header item and one brand
 * block) for the category held in mCategoryId. LoadSecondeCategoryData reads cached rows on a
 * single background thread and either rebuilds the list from them through progressData, or falls
 * back to getSecondCategory, which requests the data over the network. A successful network
 * response is shown and then written back to the database together with a save time, which decides
 * whether the next load uses the cache. InitView must run before any load, because the loader
 * dereferences mRecyclerView.
 */
package com.jd.redapp.ui.fragment.home;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.jd.redapp.R;
import com.jd.redapp.net.ErrorListener;
import com.jd.redapp.net.RequestManager;
import com.jd.redapp.net.ResponseListener;
import com.jd.redapp.base.BaseFragment;
import com.jd.redapp.db.DbHelper;
import com.jd.redapp.db.dbtable.TbCategory;
import com.jd.redapp.db.dbtable.TbCategoryAct;
import com.jd.redapp.entity.BrandAdEntity;
import com.jd.redapp.net.request.BrandNameByTypeIdRequest;
import com.jd.redapp.ui.adapter.CategorySecondAdapter;
import com.jd.redapp.util.DateUtils;
import com.jd.redapp.util.ExceptionViewUtil;
import com.jd.redapp.util.PullRefreshUtils;
import com.jd.redapp.util.SharePreferenceUtil;
import com.jd.redapp.util.TelephoneUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FragmentCategorySecond extends BaseFragment implements View.OnClickListener {
    /**
     * Tag under which the network request is queued, so it can be cancelled when the dialog is
     * dismissed or the fragment is destroyed.
     */
    private final String REQUEST_SECOND = "request_second";
    /**
     * Stays -1 until setCategoryId is called; the first load in onActivityCreated uses whatever
     * value is set by then.
     */
    long mCategoryId = -1;
    View mRootView;
    PullToRefreshRecyclerView mRecyclerView;
    private CategorySecondAdapter mAdapter;
    ExceptionViewUtil mExceptionViewUtil;

    /**
     * One worker thread, so cache reads and writes run one after another in submission order;
     * after the shutdown in onDestroy, further execute calls are rejected.
     */
    private ExecutorService mExecutorService = Executors.newSingleThreadExecutor();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is inflated once per fragment instance and returned again on later view
        // creations, so list state survives.
        if (mRootView == null) {
            mRootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_category_second, container, false);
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

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loading starts here, after onViewCreated has set up mRecyclerView, which the loader
        // reads immediately.
        LoadSecondeCategoryData();
    }

    private void InitView(View view) {
        // Guards against repeating the list setup when the reused root view is created again.
        if (mRecyclerView == null) {
            mRecyclerView = (PullToRefreshRecyclerView) view.findViewById(R.id.fragment_category_second_list);
            PullRefreshUtils.setPullRecyclerRefreshStyleWithNoTip(getActivity(), mRecyclerView, new LinearLayoutManager(getActivity(),
                    LinearLayoutManager.VERTICAL, false), PullToRefreshBase.Mode.PULL_FROM_START);
            mAdapter = new CategorySecondAdapter(getActivity());
            mRecyclerView.getRefreshableView().setAdapter(mAdapter);
            mRecyclerView.setOnRefreshListener(new MyRefreshListener());
        }
    }

    /**
     * When the fragment is attached and its list exists, any error view is hidden, the adapter
     * gets the new id, the list scrolls to the top and the data reloads; otherwise only the id is
     * stored, for the load in onActivityCreated.
     */
    public void setCategoryId(final long categoryId) {
        this.mCategoryId = categoryId;
        if (getActivity() != null && mAdapter != null) {
            if (mExceptionViewUtil != null
                    && mExceptionViewUtil.getCurrentView() != null
                    && mExceptionViewUtil.getCurrentView().getVisibility() == View.VISIBLE) {
                mExceptionViewUtil.HideView();
            }
            if (mAdapter != null) {
                mAdapter.setCategoryId(this.mCategoryId);
            }
            if (mRecyclerView != null) {
                mRecyclerView.getRefreshableView().scrollToPosition(0);
            }
            LoadSecondeCategoryData();
        }
    }

    private void LoadSecondeCategoryData() {
        // A pull-to-refresh in progress skips the cache and goes straight to the network;
        // otherwise the cache is checked off the UI thread.
        if (!mRecyclerView.isRefreshing()) {
            showProgressDialog(true);
            mExecutorService.execute(new Runnable() {
                @Override
                public void run() {
                    List<TbCategory> category = DbHelper.getCategorySecond(mCategoryId);
                    // Example: no cached rows means a network load; cached rows also go to the
                    // network when DateUtils.isDifferOneDay returns false for the stored save
                    // time.
                    if (category == null || category.size() <= 0
                            || !DateUtils.isDifferOneDay(SharePreferenceUtil.getInstance().getSecondCategorySaveTime(mCategoryId))) {
                        //二级分类没有缓存数据,启动异步加载
                        Activity activity = getActivity();
                        // The fragment may have been detached while the task waited on the
                        // executor; then nothing is posted to the UI.
                        if (activity == null) {
                            return;
                        }
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                getSecondCategory();
                            }
                        });
                    } else {
                        final ArrayList<BrandAdEntity.BrandAdBody.BrandItem> brands = new ArrayList<>();
                        final ArrayList<BrandAdEntity.BrandAdBody.AdvertItem> adverts = new ArrayList<>();
                        if (category != null && !category.isEmpty()) {
                            // Only the first row is read for the header, since saveDataToDb writes
                            // the same advert fields into every row of a category.
                            TbCategory headerItem = category.get(0);
                            //获取头部广告信息
                            if (!TextUtils.isEmpty(headerItem.advertImgUrl)) {
                                BrandAdEntity.BrandAdBody.AdvertItem advert = new BrandAdEntity.BrandAdBody.AdvertItem();
                                advert.advertImgUrl = headerItem.advertImgUrl;
                                advert.advertUrl = headerItem.advertUrl;
                                advert.linkType = headerItem.advertLinkType;
                                adverts.add(advert);
                            }
                        }
                        for (TbCategory categoryItem : category) {
                            BrandAdEntity.BrandAdBody.BrandItem brand = categoryItem.convertBrand();
                            //check brand actItems;
                            List<TbCategoryAct> actItems = DbHelper.getCategoryActs(mCategoryId, brand.brandId);
                            if (actItems != null && !actItems.isEmpty()) {
                                ArrayList<BrandAdEntity.BrandAdBody.BrandItem.BrandActItem> acts = new ArrayList<>();
                                for (TbCategoryAct act : actItems) {
                                    BrandAdEntity.BrandAdBody.BrandItem.BrandActItem item = new BrandAdEntity.BrandAdBody.BrandItem.BrandActItem();
                                    item.actId = act.actId;
                                    item.actImgUrl = act.actImgUrl;
                                    item.actName = act.actName;
                                    acts.add(item);
                                }
                                brand.actList = acts;
                            }
                            brands.add(brand);
                        }

                        Activity activity = getActivity();
                        if (activity == null) {
                            return;
                        }
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // false because this data came from the cache and writing it back
                                // would only refresh the save time.
                                progressData(false, brands, adverts);
                            }
                        });
                    }
                }
            });
        } else {
            getSecondCategory();
        }
    }

    final void getSecondCategory() {
        // The id is captured so that a response arriving after setCategoryId has switched
        // categories is dropped instead of overwriting the new list.
        final long requestCategoryId = mCategoryId;
        BrandNameByTypeIdRequest mRequest = new BrandNameByTypeIdRequest(getActivity(),
                new ResponseListener<BrandAdEntity>() {
                    @Override
                    public void onResponse(BrandAdEntity response) {
                        if (requestCategoryId != mCategoryId) {
                            return;
                        }
                        dismissProgressDialog();
                        if (mRecyclerView.isRefreshing()) {
                            mRecyclerView.onRefreshComplete();
                        }

                        // Data is shown only when code is 1 and the brand list is non-empty;
                        // otherwise the no-data view is shown with this fragment as its click
                        // listener, so a tap retries through onClick.
                        if (response != null && 1 == response.code && response.body != null
                                && response.body.brandList != null && !response.body.brandList.isEmpty()) {
                            progressData(true, response.body.brandList, response.body.advertList);
                        } else {
                            mExceptionViewUtil.noDataView(mRootView, FragmentCategorySecond.this);
                        }
                    }
                }, new ErrorListener<Exception>() {
            @Override
            public void onErrorResponse(Exception error) {
                dismissProgressDialog();
                if (mRecyclerView.isRefreshing()) {
                    mRecyclerView.onRefreshComplete();
                }
                mExceptionViewUtil.networkErrView(mRootView, FragmentCategorySecond.this);
            }
        });
        // While pulling, the refresh header already shows progress, so the dialog is shown only
        // for ordinary loads.
        if (!mRecyclerView.isRefreshing()) {
            showProgressDialog(true);
        }
        // The request arguments are the cart UUID from TelephoneUtils followed by the category id.
        mRequest.setArgs(new Object[]{TelephoneUtils.getCartUUid(getActivity()), mCategoryId});
        RequestManager.getInstance().addRequest(mRequest, REQUEST_SECOND);
    }

    /**
     * Clears the adapter and adds up to two items, an advert item from the first advert and one
     * brand item holding the whole brand list, then notifies once so the list redraws a single
     * time.
     */
    final void progressData(boolean saveToDb, ArrayList<BrandAdEntity.BrandAdBody.BrandItem> mBrands, ArrayList<BrandAdEntity.BrandAdBody.AdvertItem> adverts) {
        mAdapter.removeAll();
        if (adverts != null && adverts.size() > 0) {
            CategorySecondAdapter.SecondCategoryData headerItem = new CategorySecondAdapter.SecondCategoryData();
            headerItem.type = CategorySecondAdapter.TYPE_AD;
            headerItem.imageUrl = adverts.get(0).advertImgUrl;
            headerItem.url = adverts.get(0).advertUrl;
            headerItem.linkType = adverts.get(0).linkType;
            mAdapter.addItemNoNotifyUI(headerItem);
        }

        if (mBrands != null && mBrands.size() > 0) {
            CategorySecondAdapter.SecondCategoryData brandItem = new CategorySecondAdapter.SecondCategoryData();
            brandItem.type = CategorySecondAdapter.TYPE_BRAND;
            brandItem.mBrands = mBrands;
            mAdapter.addItemNoNotifyUI(brandItem);
        }
        dismissProgressDialog();
        mAdapter.notifyDataSetChanged();
        // Only network data is saved; cached data is passed with false.
        if (saveToDb) {
            saveDataToDb(mBrands, adverts);
        }
    }

    //save to db
    private void saveDataToDb(final ArrayList<BrandAdEntity.BrandAdBody.BrandItem> brands, final ArrayList<BrandAdEntity.BrandAdBody.AdvertItem> adverts) {
        // The id is captured before queuing, so rows are stored under the category that was shown
        // even if mCategoryId changes before the task runs.
        final long categoryId = mCategoryId;
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                String headAdvertUrl = null;
                String headAdvertImgUrl = null;
                // 0 is stored as the link type when there is no advert, and the advert URLs stay
                // null.
                int linkType = 0;
                if (adverts != null && adverts.size() > 0) {
                    headAdvertImgUrl = adverts.get(0).advertImgUrl;
                    headAdvertUrl = adverts.get(0).advertUrl;
                    linkType = adverts.get(0).linkType;
                }
                // An empty brand list saves nothing and leaves the save time unchanged;
                // getSecondCategory only passes non-empty lists here.
                if (brands != null && brands.size() > 0) {
                    //save category
                    ArrayList<TbCategory> categoryList = new ArrayList<>();
                    for (BrandAdEntity.BrandAdBody.BrandItem brand : brands) {
                        TbCategory category = new TbCategory();
                        // Every brand row carries the same head advert, which is why the cache
                        // reader takes the header from the first row alone.
                        category.fillSecondCategory(categoryId, brand, headAdvertUrl, headAdvertImgUrl, linkType);
                        categoryList.add(category);
                        if (brand.actList != null && !brand.actList.isEmpty()) {
                            for (BrandAdEntity.BrandAdBody.BrandItem.BrandActItem actItem : brand.actList) {
                                TbCategoryAct act = new TbCategoryAct();
                                act.actId = actItem.actId;
                                act.actImgUrl = actItem.actImgUrl;
                                act.actName = actItem.actName;
                                act.brandId = brand.brandId;
                                // Acts are keyed by category and brand id so the cache reader can
                                // attach them to their brand again.
                                act.categoryId = categoryId;
                                //save category act item;
                                DbHelper.saveCategoryAct(act);
                            }
                        }
                    }
                    //save to db
                    DbHelper.saveCategory(categoryId, categoryList);
                    // The save time is written after the rows, and it is this time that the next
                    // cache check passes to DateUtils.isDifferOneDay.
                    SharePreferenceUtil.getInstance().saveSecondCategoryTime(categoryId, DateUtils.getFullDateTimeEN());
                }
            }
        });
    }

    private void loadCategoryFromDb() {
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
            }
        });

    }

    @Override
    public void onProgressDialogCancel() {
        super.onProgressDialogCancel();
        // Dismissing the progress dialog also cancels the pending request under the shared tag.
        RequestManager.getInstance().cancelRequest(REQUEST_SECOND);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RequestManager.getInstance().cancelRequest(REQUEST_SECOND);
        // shutdown stops new tasks while letting any database task already queued finish.
        mExecutorService.shutdown();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Retry from the error or no-data view: the view is hidden and the data is requested
            // from the network again, bypassing the cache.
            case R.id.layout_null_click_view:
                mExceptionViewUtil.HideView();
                getSecondCategory();
                break;

        }
    }

    private class MyRefreshListener implements PullToRefreshBase.OnRefreshListener {
        @Override
        public void onRefresh(PullToRefreshBase refreshView) {
            // The list is cleared first; because the view is now refreshing,
            // LoadSecondeCategoryData goes straight to the network.
            mAdapter.removeAll();
            LoadSecondeCategoryData();
        }
    }
}
