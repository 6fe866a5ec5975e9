/*
 * Shows the user's saved activities in a pull-to-refresh list and lets them toggle each one's
 * saved state. On first view creation, getFavActs sends a list request, and setActsData turns the
 * response into adapter rows. Those rows are a section title plus one row per current activity, a
 * title plus two-per-row upcoming activities, and two-per-row ended activities. An odd upcoming
 * entry shares its row with the first ended one. Clicks are sent through onClick to FavAct or
 * UnFavAct, whose responses set the tapped view's checked or selected state. Every request is
 * queued under a string tag so that cancelling the progress dialog or destroying the fragment can
 * cancel all of them.
 */
package com.jd.redapp.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.jd.redapp.R;
import com.jd.redapp.net.ErrorListener;
import com.jd.redapp.net.RequestManager;
import com.jd.redapp.net.ResponseListener;
import com.jd.redapp.base.BCLocaLightweight;
import com.jd.redapp.base.BaseFragment;
import com.jd.redapp.entity.BrandActivityResponse;
import com.jd.redapp.entity.EntityBase;
import com.jd.redapp.net.request.CancelFavBrandRequest;
import com.jd.redapp.net.request.FavBrandListRequest;
import com.jd.redapp.net.request.FavBrandRequest;
import com.jd.redapp.ui.activity.ActivityFav;
import com.jd.redapp.ui.adapter.FavActsAdapter;
import com.jd.redapp.util.ExceptionViewUtil;
import com.jd.redapp.util.PullRefreshUtils;
import com.jd.redapp.util.UIHelper;

import java.util.ArrayList;

public class FragmentFavActs extends BaseFragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        // The inflated root is cached across view re-creation, so returning to this fragment
        // reuses the same hierarchy and the list already built in it.
        if (mRootView == null) {
            mRootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_fav_products, container, false);
        }

        return mRootView;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The exception-view helper is created once and reused for both the empty-data view and
        // the network-error view.
        if (null == mExceptionViewUtil) {
            mExceptionViewUtil = new ExceptionViewUtil();
        }

        InitView(view);
    }

    private void InitView(View view) {

        // The null check makes setup and the first fetch run only once per fragment instance, even
        // if onViewCreated is called again for the cached root view.
        if (mRecyclerView == null) {
            mRecyclerView = (PullToRefreshRecyclerView) view.findViewById(R.id.fragment_fav_product_list);
            // Pull-to-refresh is set to DISABLED, so reloading happens only through the retry view
            // handled in onClick.
            PullRefreshUtils.setPullRecyclerRefreshStyle(getActivity(), mRecyclerView,
                    new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false), PullToRefreshBase.Mode.DISABLED);

            // The adapter receives this fragment as its click listener, so every row control
            // reports back to onClick below.
            mAdapter = new FavActsAdapter(getActivity(), this);
            mRecyclerView.getRefreshableView().setAdapter(mAdapter);
            getFavActs();
        }
    }

    private PullToRefreshRecyclerView mRecyclerView;
    private FavActsAdapter mAdapter;
    /**
     * Root view kept between onCreateView calls; the exception views are attached to it.
     */
    View mRootView;
    ExceptionViewUtil mExceptionViewUtil;

    /**
     * Tags under which requests are queued; the same strings are passed to cancelRequest in
     * onProgressDialogCancel and onDestroy.
     */
    private final String REQUEST_GET_FAV_ACT = "fragment_get_fav_acts";
    private final String REQUEST_ACT_FAV = "fragment_act_fav";
    private final String REQUEST_ACT_UNFAV = "fragment_act_unfav";

    private void getFavActs() {
        FavBrandListRequest FavActsRequest = new FavBrandListRequest(getActivity(),
                new ResponseListener<BrandActivityResponse>() {
                    @Override
                    public void onResponse(BrandActivityResponse response) {
                        dismissProgressDialog();
                        // A null response, a null body, or a body whose three lists are all null
                        // or empty shows the no-data view with its own message instead of clearing
                        // the list.
                        if (response == null || response.body == null || isEmpty(response.body)) {
                            mExceptionViewUtil.noDataTextView(mRootView, FragmentFavActs.this, R.string.item_fav_act_null);
                        } else {
                            setActsData(response.body);
                        }
                    }
                }, new ErrorListener<Exception>() {
            @Override
            public void onErrorResponse(Exception exception) {
                dismissProgressDialog();
                mExceptionViewUtil.networkErrView(mRootView, FragmentFavActs.this);
            }
        });

        // The progress dialog is only shown when this fragment is the host's current page, so a
        // preloaded hidden tab fetches silently; the request is queued either way.
        if (isShow()) {
            showProgressDialog(true);
        }
        RequestManager.getInstance().addRequest(FavActsRequest, REQUEST_GET_FAV_ACT);
    }

    final void setActsData(BrandActivityResponse.ActBody body) {
        // Existing rows are cleared first, so a retry rebuilds the whole list rather than
        // appending to it; rows are added without notifying, and a single notifyDataSetChanged is
        // called at the end.
        mAdapter.removeAll();
        if (body.validActs != null && !body.validActs.isEmpty()) {
            FavActsAdapter.FavActData data = new FavActsAdapter.FavActData();
            data.type = FavActsAdapter.TYPE_TITLE_SALING;
            data.title = getString(R.string.item_fav_act_saling_title);
            mAdapter.addItemNoNotifyUI(data);
            setSalingData(body.validActs);
        }
        //即将开展的 数据
        FavActsAdapter.FavActData data = null;
        if (body.previewActs != null && !body.previewActs.isEmpty()) {
            data = new FavActsAdapter.FavActData();
            data.type = 2;
            data.title = getString(R.string.item_fav_act_title);
            mAdapter.addItemNoNotifyUI(data);
            // setWillSaleData returns the last half-filled row when the upcoming count is odd, and
            // null when it is even; that leftover row is carried into the ended-activities step.
            data = setWillSaleData(body.previewActs);
        }

        //已结束的活动
        if (body.expireActs != null && !body.expireActs.isEmpty()) {
            // When ended activities exist, the leftover upcoming row, if any, gets the first ended
            // activity as its second item.
            setSaledData(data, body.expireActs);
        } else if (data != null) {
            mAdapter.addItemNoNotifyUI(data);
        }
        mAdapter.notifyDataSetChanged();
    }

    private void setSalingData(ArrayList<BrandActivityResponse.ValidAct> acts) {
        for (BrandActivityResponse.ValidAct act : acts) {
            FavActsAdapter.FavActData data = new FavActsAdapter.FavActData();
            data.type = FavActsAdapter.TYPE_ACT_PRODUCT;
            data.validAct = act;
            // Every listed current activity starts as selected, which onClick later reads to
            // decide between unsaving and saving.
            data.validAct.selected = true;
            mAdapter.addItemNoNotifyUI(data);
        }
    }

    private FavActsAdapter.FavActData setWillSaleData(ArrayList<BrandActivityResponse.PreviewAct> previewActs) {
        FavActsAdapter.FavActData data = null;
        // Upcoming entries are paired two per row. For example, 5 entries add rows (0,1) and
        // (2,3), then return a row holding only entry 4 without adding it. With 4 entries, both
        // rows are added and null is returned.
        for (int i = 0; i < previewActs.size(); i += 2) {
            data = new FavActsAdapter.FavActData();
            data.type = FavActsAdapter.TYPE_ACT_ONLY;
            FavActsAdapter.FavActItem item1 = new FavActsAdapter.FavActItem();
            item1.previewAct = previewActs.get(i);
            item1.previewAct.notified = true;
            data.item1 = item1;
            if (i + 1 >= previewActs.size()) {
                return data;
            }
            FavActsAdapter.FavActItem item2 = new FavActsAdapter.FavActItem();
            item2.previewAct = previewActs.get(i + 1);
            item2.previewAct.notified = true;
            data.item2 = item2;
            mAdapter.addItemNoNotifyUI(data);
        }
        return null;
    }

    public void setSaledData(FavActsAdapter.FavActData data, ArrayList<BrandActivityResponse.ExpireAct> expireActs) {
        int i = 0;
        // A non-null data is the half-filled upcoming row; expireActs is non-empty here because
        // setActsData checks it, so get(0) is valid, and pairing then starts from index 1.
        if (data != null) {
            FavActsAdapter.FavActItem item2 = new FavActsAdapter.FavActItem();
            item2.expireAct = expireActs.get(0);
            item2.expireAct.expanded = true;
            data.item2 = item2;
            mAdapter.addItemNoNotifyUI(data);
            i++;
        }
        // Example: a leftover upcoming row plus 3 ended entries gives rows (upcoming, 0) and
        // (1,2). With 4 ended entries, the last row holds only entry 3 and is added before
        // returning.
        for (; i < expireActs.size(); i += 2) {
            data = new FavActsAdapter.FavActData();
            data.type = FavActsAdapter.TYPE_ACT_ONLY;
            FavActsAdapter.FavActItem item1 = new FavActsAdapter.FavActItem();
            item1.expireAct = expireActs.get(i);
            item1.expireAct.expanded = true;
            data.item1 = item1;
            if (i + 1 >= expireActs.size()) {
                mAdapter.addItemNoNotifyUI(data);
                return;
            }
            FavActsAdapter.FavActItem item2 = new FavActsAdapter.FavActItem();
            item2.expireAct = expireActs.get(i + 1);
            item2.expireAct.expanded = true;
            data.item2 = item2;
            mAdapter.addItemNoNotifyUI(data);
        }

    }

    final boolean isEmpty(BrandActivityResponse.ActBody body) {

        // A missing list is treated the same as an empty one, so the body counts as empty only
        // when all three lists have nothing.
        boolean empty1 = body.validActs == null || body.validActs.isEmpty();
        boolean empty2 = body.previewActs == null || body.previewActs.isEmpty();
        boolean empty3 = body.expireActs == null || body.expireActs.isEmpty();

        return empty1 && empty2 && empty3;
    }

    private boolean isShow() {
        // Casts the host to ActivityFav, so this fragment must be attached to that activity when a
        // fetch starts.
        Fragment fragment = ((ActivityFav) getActivity()).getCurrentFragment();
        return fragment != null && fragment instanceof FragmentFavActs;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_act_detail_fav:
                // Each row control carries its adapter position as an Integer tag, which indexes
                // mAdapter.mItems directly.
                int p1 = (Integer) v.getTag();
                FavActsAdapter.FavActData data = mAdapter.mItems.get(p1);
                // The view's current selected state decides the action: a selected control sends
                // an unsave request, and an unselected one sends a save request.
                if (v.isSelected()) {
                    UnFavAct(v, data.validAct.brandId, data.validAct.actId);
                } else {
                    FavAct(v, data.validAct.brandId, data.validAct.actId);
                }
                break;
            case R.id.item_fav1:
            case R.id.item_fav2:
                goActDetail(v);
                break;
            case R.id.item_fav_fav1:
            case R.id.item_fav_fav2:
                setFav(v);
                break;
            // The retry view hides the exception view and repeats the full list fetch.
            case R.id.layout_null_click_view:
                mExceptionViewUtil.HideView();
                getFavActs();
                break;
            case R.id.layout_null_go:
                BCLocaLightweight.sendCartGoHome(getActivity());
                break;
        }
    }

    private void goActDetail(View v) {
        int p1 = (Integer) v.getTag();
        FavActsAdapter.FavActData data1 = mAdapter.mItems.get(p1);
        long favId;
        long brandId;
        if (R.id.item_fav1 == v.getId()) {
            // Ended activities do not open a detail page; only upcoming entries in either slot
            // navigate.
            if (data1.item1.expireAct != null) return;
            favId = data1.item1.previewAct.actId;
            brandId = data1.item1.previewAct.brandId;
        } else {
            if (data1.item2.expireAct != null) return;
            favId = data1.item2.previewAct.actId;
            brandId = data1.item2.previewAct.brandId;
        }
        UIHelper.showActDetail(getActivity(), favId, brandId);
    }

    private void setFav(View v) {
        int p1 = (Integer) v.getTag();
        FavActsAdapter.FavActData data1 = mAdapter.mItems.get(p1);
        CheckBox cb = (CheckBox) v;
        long brandId;
        // favId stays -1 for ended activities, because only the brand id is taken from them.
        long favId = -1;
        if (R.id.item_fav_fav1 == v.getId()) {
            if (data1.item1.expireAct != null) {
                brandId = data1.item1.expireAct.brandId;
            } else {
                brandId = data1.item1.previewAct.brandId;
                favId = data1.item1.previewAct.actId;
            }
        } else {
            if (data1.item2.expireAct != null) {
                brandId = data1.item2.expireAct.brandId;
            } else {
                brandId = data1.item2.previewAct.brandId;
                favId = data1.item2.previewAct.actId;
            }
        }
        // By the time onClick runs, the CheckBox has already toggled itself, so isChecked is the
        // new state the user wants and the request tries to confirm it.
        if (cb.isChecked()) {
            FavAct(cb, brandId, favId);
        } else {
            UnFavAct(cb, brandId, favId);
        }
    }

    private void FavAct(final View v, long brandId, long favId) {
        FavBrandRequest FavRequest = new FavBrandRequest(getActivity(),
                new ResponseListener<EntityBase>() {
                    @Override
                    public void onResponse(EntityBase response) {
                        dismissProgressDialog();
                        // A response code of 1 confirms the new state; any other code or a null
                        // response sets the control back to unsaved. Whether the argument is a
                        // CheckBox or a plain view decides between checked and selected state.
                        if (response != null && 1 == response.code) {
                            if (v instanceof CheckBox) {
                                ((CheckBox) v).setChecked(true);
                            } else {
                                v.setSelected(true);
                            }
                        } else {
                            if (v instanceof CheckBox) {
                                ((CheckBox) v).setChecked(false);
                            } else {
                                v.setSelected(false);
                            }
                        }
                    }
                }, new ErrorListener<Exception>() {
            @Override
            public void onErrorResponse(Exception exception) {
                dismissProgressDialog();
                if (v instanceof CheckBox) {
                    ((CheckBox) v).setChecked(false);
                } else {
                    v.setSelected(false);
                }
            }
        });
        // The animation starts as soon as the request is queued, before the server answers.
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.fav_set);
        v.startAnimation(animation);
        // The brand id is sent as a String and the activity id as a Long, in that order.
        FavRequest.setArgs(new Object[]{String.valueOf(brandId), Long.valueOf(favId)});
        RequestManager.getInstance().addRequest(FavRequest, REQUEST_ACT_FAV);
    }

    private void UnFavAct(final View v, long brandId, long favId) {
        CancelFavBrandRequest UnFavRequest = new CancelFavBrandRequest(getActivity(),
                new ResponseListener<EntityBase>() {
                    @Override
                    public void onResponse(EntityBase response) {
                        // Mirrors FavAct: code 1 leaves the control unsaved, and a failure or
                        // error restores the saved state. Unlike FavAct, no progress dialog is
                        // dismissed here.
                        if (response != null && 1 == response.code) {
                            if (v instanceof CheckBox) {
                                ((CheckBox) v).setChecked(false);
                            } else {
                                v.setSelected(false);
                            }
                        } else {
                            if (v instanceof CheckBox) {
                                ((CheckBox) v).setChecked(true);
                            } else {
                                v.setSelected(true);
                            }
                        }
                    }
                }, new ErrorListener<Exception>() {
            @Override
            public void onErrorResponse(Exception exception) {
                if (v instanceof CheckBox) {
                    ((CheckBox) v).setChecked(true);
                } else {
                    v.setSelected(true);
                }
            }
        });
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.fav_set);
        v.startAnimation(animation);
        UnFavRequest.setArgs(new Object[]{String.valueOf(brandId), Long.valueOf(favId)});
        RequestManager.getInstance().addRequest(UnFavRequest, REQUEST_ACT_UNFAV);
    }

    @Override
    public void onProgressDialogCancel() {
        super.onProgressDialogCancel();
        // All three tags are cancelled together, because the dialog cannot tell which request it
        // was covering.
        RequestManager.getInstance().cancelRequest(REQUEST_ACT_FAV);
        RequestManager.getInstance().cancelRequest(REQUEST_ACT_UNFAV);
        RequestManager.getInstance().cancelRequest(REQUEST_GET_FAV_ACT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling on destroy keeps queued callbacks from touching views and the adapter after
        // the fragment is gone.
        RequestManager.getInstance().cancelRequest(REQUEST_ACT_FAV);
        RequestManager.getInstance().cancelRequest(REQUEST_ACT_UNFAV);
        RequestManager.getInstance().cancelRequest(REQUEST_GET_FAV_ACT);
    }
}
