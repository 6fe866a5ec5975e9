/*
 * Shows the first level of categories in a list, with a child fragment area for the selected
 * entry. On first activity creation it requests the category list. A reply with code 1 fills the
 * adapter, stores the rows and a save time on a background thread, and selects entry 0. Selecting
 * an entry with typeId -2 shows FragmentCategoryBrand, and any other entry shows
 * FragmentCategorySecond. Children are swapped in one container under class-name tags and detached
 * rather than removed, so the fragment manager keeps them for reuse. The request tag is cancelled
 * on dialog cancel and on destroy.
 */
package com.jd.redapp.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jd.redapp.R;
import com.jd.redapp.net.ErrorListener;
import com.jd.redapp.net.RequestManager;
import com.jd.redapp.net.ResponseListener;
import com.jd.redapp.base.BaseNavigationFragment;
import com.jd.redapp.db.DbHelper;
import com.jd.redapp.db.dbtable.TbCategory;
import com.jd.redapp.entity.TypeListEntity;
import com.jd.redapp.entity.TypeListEntity.TypeItem;
import com.jd.redapp.net.request.RedAppTypeRequest;
import com.jd.redapp.ui.adapter.CategoryFistAdapter;
import com.jd.redapp.ui.fragment.home.FragmentCategorySecond;
import com.jd.redapp.util.DateUtils;
import com.jd.redapp.util.JDReportUtil;
import com.jd.redapp.util.SharePreferenceUtil;
import com.jd.redapp.util.TelephoneUtils;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import me.tangke.navigationbar.NavigationBar;

/**
 * 分类第一层
 */
public class FragmentCategory extends BaseNavigationFragment implements AdapterView.OnItemClickListener {
    private FragmentManager mFragmentManager;
    private Fragment mFragment;
    private View mRoot;
    private ListView mListViwe;
    private CategoryFistAdapter mAdapter;

    private final String REQEUST_CATEGORY_FIRST = "category_first";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, ViewGroup barContentParent, Bundle savedInstanceState) {
        // Returns the same root view when the view is recreated, so the list and adapter set up in
        // InitView stay in place; InitView checks mListViwe for null for the same reason.
        if (mRoot != null) {
            return mRoot;
        }
        mRoot = inflater.inflate(R.layout.fragment_category, container, false);
        return mRoot;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        InitNavegationBar();
        InitView(view);
    }

    /**
     * Makes the network load happen once per fragment instance, even if onActivityCreated runs
     * again after the view is rebuilt.
     */
    private boolean mIsFirstLoad = true;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (mIsFirstLoad) {
            mIsFirstLoad = false;
            LoadCategoryData();
        }
    }

    private void InitNavegationBar() {
        NavigationBar navigationBar = getNavigationBar();
        navigationBar.setDisplayOptions(4);
        navigationBar.setTitle(R.string.fragment_category_title);
    }

    private void InitView(View view) {
        if (mListViwe == null) {
            mFragmentManager = getChildFragmentManager();
            mListViwe = (ListView) view.findViewById(R.id.fragment_category_first_list);
            mAdapter = new CategoryFistAdapter(getActivity());
            mListViwe.setAdapter(mAdapter);
            mListViwe.setOnItemClickListener(this);
        }
    }

    private void LoadCategoryData() {
        getCategoryFirst();
    }

    private void getCategoryFirst() {
        RedAppTypeRequest request = new RedAppTypeRequest(getActivity(), new ResponseListener<TypeListEntity>() {
            @Override
            public void onResponse(TypeListEntity response) {
                // A null reply, a code other than 1 or a missing type list is ignored, and the
                // error listener does nothing, so a failed load leaves the list as it was.
                if (response == null) {
                    return;
                }
                if (1 == response.code
                        && response.body != null
                        && response.body.typeList != null) {
                    progressFirstData(response.body.typeList);

                }
            }
        }, new ErrorListener<Exception>() {
            @Override
            public void onErrorResponse(Exception ex) {
            }
        });
        request.setArgs(TelephoneUtils.getCartUUid(getActivity()));
        RequestManager.getInstance().add(request, REQEUST_CATEGORY_FIRST);
    }

    final void progressFirstData(ArrayList<TypeItem> items) {
        // Returns early on an empty list, which also keeps ChangeCagetoryByIndex(0) from reading
        // an empty adapter.
        if (items == null || items.size() <= 0) {
            return;
        }
        ArrayList<TbCategory> itemsList = new ArrayList<>();
        // The adapter is cleared and refilled without per-item notifications, then refreshed once
        // after the loop.
        mAdapter.items().clear();
        for (TypeItem item : items) {
            mAdapter.addNoNotifyUI(item);
            TbCategory category = new TbCategory();
            category.fillFirstCategory(item);
            itemsList.add(category);
        }
        mAdapter.notifyDataSetChanged();
        //保存数据
        SaveCategoryFirst(itemsList);
        ChangeCagetoryByIndex(0);
    }

    /**
     * A single thread runs the saves one at a time, in the order they were submitted; onDestroy
     * shuts it down.
     */
    private ExecutorService mExecutorService = Executors.newSingleThreadExecutor();

    private void SaveCategoryFirst(final ArrayList<TbCategory> items) {
        mExecutorService.execute(new Runnable() {

            @Override
            public void run() {
                //保存一级分类更新时间
                SharePreferenceUtil.getInstance().saveCategoryTime(DateUtils.getFullDateTimeEN());
                // First-level rows are saved under parent id -1.
                DbHelper.saveCategory(-1l, items);
            }

        });
    }

    private void ChangeFragment(String fragmentTag) {
        Fragment tmpFragment = mFragmentManager.findFragmentByTag(fragmentTag);
        // The requested child is already showing, so no transaction is needed.
        if (mFragment != null && mFragment == tmpFragment) {
            return;
        }
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        if (mFragment != null) {
            // Detach keeps the old child in the manager, so a later findFragmentByTag finds it and
            // attach reuses it instead of creating a new one.
            transaction.detach(mFragment);
        }
        if (tmpFragment == null) {
            // The tag is the class name, so Fragment.instantiate can build the child from the tag
            // alone.
            tmpFragment = Fragment.instantiate(getActivity(), fragmentTag);
            transaction.add(R.id.fragment_category_fram, tmpFragment, fragmentTag);
        } else {

            transaction.attach(tmpFragment);
        }
        // commitAllowingStateLoss does not throw if this runs after the activity has saved its
        // state, for example when a reply arrives late.
        transaction.commitAllowingStateLoss();
        mFragment = tmpFragment;
    }

    private void ChangeCagetoryByIndex(int index) {
        // typeId -2 opens the brand list. typeId -1 and every other id open the second-level list,
        // each sending its own report event.
        TypeItem item = (TypeItem) mAdapter.items().get(index);
        if (-2 == item.typeId) {
            JDReportUtil.getInstance().sendClickData(JDReportUtil.EVENT_CATEGORY_ONLINE_BRAND,-1);
            ChangeFragment(FragmentCategoryBrand.class.getName());
        } else {
            if (-1 == item.typeId) {
                JDReportUtil.getInstance().sendClickData(JDReportUtil.EVENT_CATEGORY_FINAL,-1);
            }else {
                JDReportUtil.getInstance().sendCategoryClick(item.typeId);
            }
            // After ChangeFragment, mFragment is the FragmentCategorySecond instance, so it is
            // cast to pass the selected category id.
            ChangeFragment(FragmentCategorySecond.class.getName());
            ((FragmentCategorySecond) mFragment).setCategoryId(item.typeId);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Marks the row as selected in the adapter before switching the child fragment.
        mAdapter.setSelIndex(position);
        ChangeCagetoryByIndex(position);
    }

    /**
     * 取消对应的加载
     */
    @Override
    public void onProgressDialogCancel() {
        super.onProgressDialogCancel();
        RequestManager.getInstance().cancel(REQEUST_CATEGORY_FIRST);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels a pending category request and stops the save thread.
        RequestManager.getInstance().cancel(REQEUST_CATEGORY_FIRST);
        mExecutorService.shutdown();
    }
}
