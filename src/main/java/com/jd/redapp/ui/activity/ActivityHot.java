/*
 * Shows a paged list of hot topics from the server, with pull-down to reload the first page and
 * pull-up to fetch the next one. getList queues the page request; its response replaces or appends
 * rows, stores the totals, then asks the server which of those topics are favourites so the
 * adapter can mark them. Tapping a topic's favourite control sends an add or cancel request and
 * updates the icon and counter only when the server reports success. A scroll listener drives a
 * back-to-top button and a current/total counter, and local notifications re-check favourites
 * after login or bump the share count after a share.
 */
package com.jd.redapp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.jd.redapp.AppSession;
import com.jd.redapp.R;
import com.jd.redapp.base.BaseActivity;
import com.jd.redapp.entity.EntityBase;
import com.jd.redapp.entity.HomePageEntity;
import com.jd.redapp.entity.TopicListEntity;
import com.jd.redapp.entity.TopicListResponse;
import com.jd.redapp.net.ErrorListener;
import com.jd.redapp.net.RequestManager;
import com.jd.redapp.net.ResponseListener;
import com.jd.redapp.net.request.CancelFavTopicRequest;
import com.jd.redapp.net.request.FavTopicRequest;
import com.jd.redapp.net.request.HasTopicListFavRequest;
import com.jd.redapp.net.request.PreAppTopicListRequest;
import com.jd.redapp.net.request.ShareCountRequest;
import com.jd.redapp.ui.adapter.HotAdapter;
import com.jd.redapp.util.ExceptionViewUtil;
import com.jd.redapp.util.PullRefreshUtils;
import com.jd.redapp.util.UIHelper;

import me.tangke.navigationbar.NavigationBar;
import me.tangke.navigationbar.NavigationBarItem;

public class ActivityHot extends BaseActivity implements View.OnClickListener {
    /**
     * Tag passed to RequestManager with each list request.
     */
    final String REQUEST_HOT_LIST = "hot_list_request";
    private final int REFRESH_TYPE_NONE = 0;
    private final int REFRESH_TYPE_TOP = 1;
    private final int REFRESH_TYPE_BOTTOM = 2;
    /**
     * Set by the pull handlers; the response and error handlers read it to decide between clearing
     * rows and rolling the page back. It keeps the last pull's value until another pull changes
     * it.
     */
    int mRefreshType = REFRESH_TYPE_NONE;
    /**
     * 1-based page number sent with the next list request.
     */
    int mCurrentPage = 1;
    PullToRefreshRecyclerView mRecyclerView;
    HotAdapter mAdapter;
    private ExceptionViewUtil mExceptionViewUtil;
    /**
     * Taken from the last non-empty response; before one arrives it is 0, so a pull-up makes page
     * 2 > 0 and shows the end marker with no request.
     */
    int mTotalPage;
    /**
     * Total topic count shown in the counter beside the back-to-top button.
     */
    int mTotalNum;
    private View mBackTopRoot;
    private View mBackTopImg;
    private View mBackTopLine;
    private LinearLayoutManager mLinearLayoutManager;

    private TextView mCurrentCount;
    private TextView mTotalCountView;
    /**
     * A single loaded animation shared by every favourite toggle.
     */
    Animation mFavAnimation;
    private NavigationBarItem mShare;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_hot);

        InitNavigationBar();

        InitView();

        getList();
    }

    private void InitNavigationBar() {
        NavigationBar navBar = getNavigationBar();
        navBar.setTitle(R.string.hot_title);
        navBar.setDisplayOptions(5);
    }

    private void InitView() {
        mFavAnimation = AnimationUtils.loadAnimation(this, R.anim.fav_set);

        mRecyclerView = (PullToRefreshRecyclerView) findViewById(R.id.activity_hot_list);
        mLinearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        PullRefreshUtils.setPullRecyclerRefreshStyle(this, mRecyclerView, mLinearLayoutManager, PullToRefreshBase.Mode.BOTH);

        mAdapter = new HotAdapter(this, this);
        mRecyclerView.getRefreshableView().setAdapter(mAdapter);

        mRecyclerView.setOnRefreshListener(new MyRefreshListener());
        mRecyclerView.getRefreshableView().addOnScrollListener(new MyScrollListener());

        mBackTopRoot = findViewById(R.id.back_to_top_root);
        // Hidden at start; MyScrollListener shows it once the list is scrolled far enough.
        mBackTopRoot.setVisibility(View.GONE);
        mBackTopRoot.setOnClickListener(this);

        mBackTopImg = findViewById(R.id.back_to_top_img);
        mBackTopLine = findViewById(R.id.back_to_top_line);

        mCurrentCount = (TextView) findViewById(R.id.back_to_top_current);
        mTotalCountView = (TextView) findViewById(R.id.back_to_top_total);
    }

    private void getList() {
        PreAppTopicListRequest preAppTopicListRequest = new PreAppTopicListRequest(this, new ResponseListener<TopicListResponse>() {
            @Override
            public void onResponse(TopicListResponse response) {
                // The progress dialog is only shown when no pull is running, so this ends
                // whichever indicator getList started.
                if (!mRecyclerView.isRefreshing()) {
                    dismissProgressDialog();
                } else {
                    mRecyclerView.onRefreshComplete();
                }

                if (response != null && response.body != null && response.body.topicInfoList != null && !response.body.topicInfoList.isEmpty()) {
                    // Rows are cleared on pull-down or when page 1 is loaded; a pull-up for page 2
                    // or later appends. An empty page on pull-down leaves the old rows.
                    if (REFRESH_TYPE_TOP == mRefreshType || 1 == mCurrentPage) {
                        mAdapter.removeAll();
                    }

                    mTotalNum = response.body.totalNum;
                    mTotalPage = response.body.totalPage;
                    String topicIds = null;
                    for (HomePageEntity.HomePageBody.TopicInfo topicInfo : response.body.topicInfoList) {
                        HotAdapter.HotAdapterData hotAdapterData = new HotAdapter.HotAdapterData();
                        hotAdapterData.type = HotAdapter.TYPE_ITEM;
                        hotAdapterData.info = topicInfo;
                        mAdapter.addItemNoNotifyUI(hotAdapterData);
                        // Builds a comma-separated id list, e.g. ids 7, 9 and 12 give "7,9,12".
                        topicIds = TextUtils.isEmpty(topicIds) ? String.valueOf(topicInfo.id) : topicIds + "," + topicInfo.id;
                    }
                    mAdapter.notifyDataSetChanged();

                    if (!TextUtils.isEmpty(topicIds)) {
                        checkHotHasFav(topicIds);
                    }
                } else if (REFRESH_TYPE_BOTTOM == mRefreshType && mCurrentPage > 1) {
                    // Undoes the page increment from onPullUpToRefresh, so the next pull-up asks
                    // for the same page again.
                    mCurrentPage--;
                }
            }
        }, new ErrorListener<Exception>() {
            @Override
            public void onErrorResponse(Exception error) {
                // Same rollback as for an empty page, so a failed pull-up does not skip a page.
                if (REFRESH_TYPE_BOTTOM == mRefreshType && mCurrentPage > 1) {
                    mCurrentPage--;
                }
                if (!mRecyclerView.isRefreshing()) {
                    dismissProgressDialog();
                } else {
                    mRecyclerView.onRefreshComplete();
                }
            }
        });

        // A pull already shows its own indicator, so the dialog is only for loads without one,
        // such as the first.
        if (!mRecyclerView.isRefreshing()) {
            showProgressDialog(true);
        }
        preAppTopicListRequest.page = mCurrentPage;
        RequestManager.getInstance().addRequest(preAppTopicListRequest, REQUEST_HOT_LIST);
    }

    @Override
    public void onNetworkChanged() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_hot_fav:
                if (!AppSession.getInstance().isLogin()) {
                    UIHelper.showLogin(ActivityHot.this);
                } else {
                    // The clicked view's tag carries the topic's id as a Long.
                    long topicId = (Long) v.getTag();
                    final ImageView imageView = (ImageView) v.findViewById(R.id.item_hot_like_img);
                    final TextView textView = (TextView) v.findViewById(R.id.item_hot_like_text);

                    // The heart image's selected state stands for the current favourite state:
                    // selected sends a cancel, unselected sends an add.
                    HotFav(imageView.isSelected() ? false : true, topicId, imageView, textView);
                }
                break;
            case R.id.back_to_top_root:
                mRecyclerView.getRefreshableView().scrollToPosition(0);
                break;
            default:
                break;
        }
    }

    /**
     * Sends the add or cancel request for one topic. On code 1 it flips the icon, plays the shared
     * animation and moves the counter by one; on any other code or an error it sets the icon back
     * to the state it had at the tap, which the request never changed beforehand.
     */
    private void HotFav(boolean isFav, long topicId, final ImageView imageView, final TextView textView) {
        if (isFav) {
            FavTopicRequest request = new FavTopicRequest(this
                    , new ResponseListener<EntityBase>() {

                @Override
                public void onResponse(EntityBase response) {
                    if (response != null && 1 == response.code) {
                        imageView.setSelected(true);
                        imageView.startAnimation(mFavAnimation);

                        String number = textView.getText().toString();
                        if (!TextUtils.isEmpty(number)) {
                            try {
                                int num = Integer.parseInt(number);
                                // E.g. "12" becomes "13"; text that is not an integer is left
                                // unchanged.
                                textView.setText(String.valueOf(++num));
                            } catch (Exception e) {
                            }
                        }
                    } else {
                        imageView.setSelected(false);
                    }
                }
            }, new ErrorListener<Exception>() {

                @Override
                public void onErrorResponse(Exception error) {
                    imageView.setSelected(false);
                }
            });
            request.setArgs(new Object[]{Long.valueOf(topicId)});
            RequestManager.getInstance().addRequest(request);
        } else {
            CancelFavTopicRequest request = new CancelFavTopicRequest(this
                    , new ResponseListener<EntityBase>() {

                @Override
                public void onResponse(EntityBase response) {
                    if (response != null && 1 == response.code) {
                        imageView.setSelected(false);
                        imageView.startAnimation(mFavAnimation);

                        String number = textView.getText().toString();
                        if (!TextUtils.isEmpty(number)) {
                            try {
                                int num = Integer.parseInt(number);
                                // E.g. "12" becomes "11".
                                textView.setText(String.valueOf(--num));
                            } catch (Exception e) {
                            }
                        }
                    } else {
                        imageView.setSelected(true);
                    }
                }
            }, new ErrorListener<Exception>() {

                @Override
                public void onErrorResponse(Exception error) {
                    imageView.setSelected(true);
                }
            });
            request.setArgs(new Object[]{Long.valueOf(topicId)});
            RequestManager.getInstance().addRequest(request);
        }

    }

    /**
     * Asks the server which of the given topics are favourites and passes that list to the adapter
     * to mark them. An empty or failed answer leaves the current marks as they are.
     */
    final void checkHotHasFav(String topicIds) {
        HasTopicListFavRequest request = new HasTopicListFavRequest(this
                , new ResponseListener<TopicListEntity>() {

            @Override
            public void onResponse(TopicListEntity response) {
                if (response != null && response.body != null && response.body.topicList != null && !response.body.topicList.isEmpty()) {
                    mAdapter.updateFav(response.body.topicList);
                }
            }
        }, new ErrorListener<Exception>() {

            @Override
            public void onErrorResponse(Exception error) {

            }
        });
        request.setArgs(new Object[]{topicIds});
        RequestManager.getInstance().addRequest(request);
    }

    @Override
    public void onLocalLightweightNotify(Intent intent) {
        super.onLocalLightweightNotify(intent);
        // The "key" extra names the event; only login and share events are handled.
        String action = intent.getStringExtra("key");
        if ("login_success".equals(action)) {
            if (mAdapter != null) {
                String topicIds = null;
                // Favourite state depends on who is logged in, so after login the ids of all item
                // rows are gathered again, skipping the end marker row.
                for (HotAdapter.HotAdapterData hotAdapterData : mAdapter.items()) {
                    if (hotAdapterData.type == HotAdapter.TYPE_ITEM) {
                        topicIds = TextUtils.isEmpty(topicIds) ? String.valueOf(hotAdapterData.info.id) : topicIds + "," + hotAdapterData.info.id;
                    }
                }

                checkHotHasFav(topicIds);
            }

        } else if ("share_success".equals(action)) {
            ShareNumAdd();
        }
    }

    /**
     * Pull-down restarts from page 1; pull-up advances the page and fetches it, or shows the end
     * marker when past the last page.
     */
    private class MyRefreshListener implements PullToRefreshBase.OnRefreshListener2 {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            mRefreshType = REFRESH_TYPE_TOP;
            // Restores pull-up, which setBottomView turns off once the last page is reached.
            mRecyclerView.setMode(PullToRefreshBase.Mode.BOTH);
            mCurrentPage = 1;
            getList();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            mCurrentPage++;
            // E.g. with mTotalPage 3 and mCurrentPage 3, the page becomes 4 > 3, so it is set back
            // to 3, the end marker is added and no request is sent.
            if (mCurrentPage > mTotalPage) {//no more
                mRecyclerView.onRefreshComplete();
                mCurrentPage--;
                setBottomView();
            } else {
                mRefreshType = REFRESH_TYPE_BOTTOM;
                getList();
            }
        }
    }

    private void setBottomView() {
        // The TYPE_BOTTOM row marks the end of the list. Setting PULL_FROM_START turns off pull-up
        // until the next pull-down.
        HotAdapter.HotAdapterData hotAdapterData = new HotAdapter.HotAdapterData();
        hotAdapterData.type = HotAdapter.TYPE_BOTTOM;
        mAdapter.addItem(hotAdapterData);
        mRecyclerView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
    }

    /**
     * Keeps the back-to-top button and the position counter in step with scrolling.
     */
    private class MyScrollListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            int lastVisibilePositon = mLinearLayoutManager.findLastVisibleItemPosition();
            // The button appears once the last visible position is 11 or more, i.e. the twelfth
            // row.
            if (lastVisibilePositon >= 11) {
                mBackTopRoot.setVisibility(View.VISIBLE);
            } else {
                mBackTopRoot.setVisibility(View.GONE);
            }

            // The counter shows the last visible position plus one, e.g. position 20 shows 21;
            // when the adapter's hasNoMore is true it shows 20, so the end marker row is not
            // counted.
            if (mAdapter != null && mAdapter.hasNoMore()) {
                lastVisibilePositon--;
            }
            mCurrentCount.setText(String.valueOf(++lastVisibilePositon));

            mTotalCountView.setText(String.valueOf(mTotalNum));
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // While idle the button shows its image; while scrolling it shows the line.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {// 停止滑动
                mBackTopLine.setVisibility(View.GONE);
                mBackTopImg.setVisibility(View.VISIBLE);
            } else {
                mBackTopImg.setVisibility(View.GONE);
                mBackTopLine.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Tells the server a share happened for the adapter's share id and raises the shown share
     * count at once, without waiting for the reply; both listeners ignore the outcome. With no
     * adapter the request is sent with shareId left unset.
     */
    private void ShareNumAdd() {
        ShareCountRequest request = new ShareCountRequest(this
                , new ResponseListener<EntityBase>() {
            @Override
            public void onResponse(EntityBase response) {
            }
        }, new ErrorListener<Exception>() {
            @Override
            public void onErrorResponse(Exception error) {
            }
        });
        if (mAdapter != null) {
            request.shareId = mAdapter.getShareId();
            mAdapter.updateShareNum();
        }
        RequestManager.getInstance().addRequest(request);
    }
}
