/*
 * Applies a category-list response to FragmentCategoryDetail. It closes the pull-refresh or
 * progress dialog, then, for code 1 with a non-empty list, stores the page and item totals and
 * adds the items. Any other response shows the no-data view.
 */
package com.jd.redapp.ui.fragment.home;

import com.jd.redapp.entity.ActListEntity;
import com.jd.redapp.net.ResponseListener;

class CategoryDetailResponseListener implements ResponseListener<ActListEntity> {

    final FragmentCategoryDetail fragment;

    CategoryDetailResponseListener(FragmentCategoryDetail fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(ActListEntity response) {
        if (fragment.mListView.isRefreshing()) {
            fragment.mListView.onRefreshComplete();
        } else {
            fragment.dismissProgressDialog();
        }

        if (response != null
                && 1 == response.code
                && response.body != null
                && response.body.appList != null
                && response.body.appList.size() > 0) {
            fragment.mTotalPage = response.body.totalPage;
            fragment.mTotalCount = response.body.totalNum;

            // A pull-down refresh or a page-1 load clears the adapter, so the first page replaces
            // the list. A pull-up for page 3, for example, appends to it instead.
            if (1 == fragment.mRefreshType || 1 == fragment.mCurrentPage) {
                //刷新
                fragment.mAdapter.items().clear();
            }
            fragment.setData(response.body.appList);
            fragment.mRefreshType = 0;

        } else {
            fragment.mExceptionViewUtil.noDataView(fragment.mRootView, fragment);
        }
    }

}
