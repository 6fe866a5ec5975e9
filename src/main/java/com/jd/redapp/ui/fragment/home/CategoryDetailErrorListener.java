/*
 * Handles a failed category-list request for FragmentCategoryDetail. It resets the refresh type,
 * ends whichever loading indicator is active, and shows the network error view, whose retry click
 * returns to the fragment's onClick.
 */
package com.jd.redapp.ui.fragment.home;

import com.jd.redapp.net.ErrorListener;

class CategoryDetailErrorListener implements ErrorListener<Exception> {

    final FragmentCategoryDetail fragment;

    CategoryDetailErrorListener(FragmentCategoryDetail fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(Exception error) {
        fragment.mRefreshType = 0;
        if (fragment.mListView.isRefreshing()) {
            fragment.mListView.onRefreshComplete();
        } else {
            fragment.dismissProgressDialog();
        }
        fragment.mExceptionViewUtil.networkErrView(fragment.mRootView, fragment);
    }
}
