/*
 * Shows the locally stored product history in a pull-to-refresh list and lets the user wipe it
 * from a navigation bar item. onCreate builds the bar, then the list and adapter, then loads rows
 * from DbHelper. A pull in either direction reloads the same full set through InitData, which also
 * ends the refresh indicator. The clear item deletes the stored records and empties the adapter in
 * one step.
 */
package com.jd.redapp.ui.activity;

import android.os.Bundle;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jd.redapp.R;
import com.jd.redapp.base.BaseActivity;
import com.jd.redapp.db.DbHelper;
import com.jd.redapp.db.dbtable.TbProductHistory;
import com.jd.redapp.ui.adapter.HistoryAdapter;
import com.jd.redapp.util.PullRefreshUtils;

import java.util.List;

import me.tangke.navigationbar.NavigationBar;
import me.tangke.navigationbar.NavigationBarItem;

public class ActivityHistory extends BaseActivity {
    private PullToRefreshListView mListView;
    private HistoryAdapter mAdapter;
    /**
     * onNavigationItemClick matches a clicked item's id against this value to pick the clear
     * action, so the item below must be created with it.
     */
    private final int CLEAR_ID = 1;

    private NavigationBarItem mClear;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_history);

        InitNavegationBar();

        InitView();

        InitData();
    }

    private void InitNavegationBar() {
        NavigationBar navBar = getNavigationBar();
        navBar.setDisplayOptions(3);
        navBar.setTitle(R.string.history_title);

        mClear = navBar.newNavigationBarItem(CLEAR_ID, R.string.history_clear, 0, 5);
        navBar.getSecondaryNavigationBarItemGroup().addNavigationBarItem(mClear);
    }

    private void InitView() {
        mListView = (PullToRefreshListView) findViewById(R.id.activity_history_list);
        PullRefreshUtils.setPullListRefreshStyle(this, mListView, PullToRefreshBase.Mode.BOTH);

        mAdapter = new HistoryAdapter(this);
        mListView.getRefreshableView().setAdapter(mAdapter);

        mListView.setOnRefreshListener(new MyRecyclerViewListener());
    }

    /**
     * Rebuilds the adapter from the query result, adding rows without notifying and then notifying
     * once. It is both the first load and the handler for every pull, so it must also end any
     * running refresh.
     */
    private void InitData() {
        List<TbProductHistory> list = DbHelper.getHistories("");
        // A null or empty result leaves the rows already shown in place rather than clearing them.
        if (list != null && list.size() > 0) {
            mAdapter.items().clear();
            for (TbProductHistory history : list) {
                mAdapter.addNoNotifyUI(history);
            }
            mAdapter.notifyDataSetChanged();
        }

        // onCreate also calls this with no refresh running, hence the check.
        if (mListView.isRefreshing()) {
            mListView.onRefreshComplete();
        }
    }

    @Override
    public void onNetworkChanged() {

    }

    @Override
    public void onNavigationItemClick(NavigationBarItem navigationBarItem) {
        super.onNavigationItemClick(navigationBarItem);

        switch (navigationBarItem.getId()) {
            case CLEAR_ID:
                // Clearing both the database and the adapter's list empties the screen at once,
                // without a reload.
                DbHelper.deleteAllHistory();
                mAdapter.items().clear();
                mAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    private class MyRecyclerViewListener implements PullToRefreshBase.OnRefreshListener {

        @Override
        public void onRefresh(PullToRefreshBase refreshView) {
            InitData();
        }
    }
}
