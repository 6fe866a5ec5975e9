/*
 * Sets up the preview detail screen in a fixed order from onCreate. The navigation bar comes first
 * and takes its title from the intent's "actName" extra. A vertical pull-to-refresh RecyclerView
 * list follows, and initData runs last, once the views exist.
 */
package com.jd.redapp.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.jd.redapp.R;
import com.jd.redapp.base.BaseActivity;
import com.jd.redapp.ui.adapter.ForenoticeDetailAdapter;
import com.jd.redapp.util.PullRefreshUtils;

import me.tangke.navigationbar.NavigationBar;

/**
 * 预告详情页
 */
public class ActivityForenoticeDetail extends BaseActivity{

	private PullToRefreshRecyclerView mRecyclerView;
	private LinearLayoutManager mLinerLayoutMgr;
	private ForenoticeDetailAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forenotice_detail);
        initNavegationBar();
        initView();
        initData();
    }
    
   
   /**
    * init navegation bar
    */
   private void initNavegationBar(){
   	 NavigationBar bar = getNavigationBar();
   	 bar.setDisplayOptions(5);
   	 //获取传递的TITLE
   	 if(getIntent() != null){
   		 String title = getIntent().getStringExtra("actName");
   		 // A missing or empty "actName" extra leaves the bar's current title unchanged, so the
   		 // extra is optional.
   		 if(!TextUtils.isEmpty(title)){
   			 bar.setTitle(title);
   		 }
   	 }
   }
    
    private void initView(){
       mRecyclerView = (PullToRefreshRecyclerView)findViewById(R.id.activity_forenotice_detail_list);
       mLinerLayoutMgr = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
       // The helper receives the list together with its vertical layout manager. PULL_FROM_START
       // permits refresh only by pulling down from the top of the list.
       PullRefreshUtils.setPullRecyclerRefreshStyle(this, mRecyclerView, mLinerLayoutMgr, PullToRefreshBase.Mode.PULL_FROM_START);
    }
    
    
    private void initData(){
    	
    }


	@Override
	public void onNetworkChanged() {
	}
}
