/*
 * Builds a filter panel. Its rows are a category title, the category choices, and colour and size
 * rows that the adapter loads for a chosen category. setCateList rebuilds the rows from the
 * caller's current selection strings, setting each category's selectedCount to 1 or 0. The confirm
 * button reads the selected entries back out of the adapter and sends them as comma-joined
 * strings. setCateList uses mAdapter, so it must run after onViewCreated has created it.
 */
package com.jd.redapp.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jd.redapp.R;
import com.jd.redapp.base.BCLocaLightweight;
import com.jd.redapp.base.BaseFragment;
import com.jd.redapp.entity.ActDetailEntity.CateItem;
import com.jd.redapp.ui.adapter.FilterAdapter;
import com.jd.redapp.ui.adapter.FilterAdapter.FilterData;

import java.util.ArrayList;

public class FragmentFilter extends BaseFragment implements View.OnClickListener{
	
	private RecyclerView mRecyclerView;
	private FilterAdapter mAdapter;
	
	private View mRootView;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		if(mRootView == null)
			mRootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_filter, container, false);
		return mRootView;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Setup runs only once; actId is read from the fragment arguments under the key "actId".
		if(mRecyclerView==null){
			long actId = getArguments().getLong("actId");
			mRecyclerView = (RecyclerView)view.findViewById(R.id.filter_list);
			mAdapter = new FilterAdapter(getActivity(),actId);
			mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL, false));
			mRecyclerView.setAdapter(mAdapter);
			view.findViewById(R.id.filter_comfirm).setOnClickListener(this);
		}
	}

	/**
	 * Clears the adapter and always adds the title row. When cates is null or empty, only that row
	 * is shown.
	 */
	public void setCateList(String rootcateIds, ArrayList<CateItem> cates,String colors,String sizes) {
		
		mAdapter.removeAllItem();
		
		FilterData filterData = new FilterData();
		filterData.type=FilterAdapter.TYPE_TITLE;
		filterData.title=getString(R.string.filter_category);
		mAdapter.addItemNoRefresh(filterData);
		
		if(cates==null||cates.isEmpty()){
			mAdapter.notifyDataSetChanged();
			return;
		}
		
		CateItem select = null;
		
		String[] cateIds=null;
		if(!TextUtils.isEmpty(rootcateIds)){
			cateIds = rootcateIds.split(",");
		}
		
		// With no ids given, only the category named like the filter_all string is selected.
		// Otherwise a category is selected when its cateId is in the list, so "3,7" selects ids 3
		// and 7. select ends up as the last match.
		if(cateIds==null){
			for(CateItem cate:cates){
				if(cate.cateName.equals(getString(R.string.filter_all))){
					cate.selectedCount=1;
				}else{
					cate.selectedCount=0;
				}
			}
		}else{
			for(CateItem cate:cates){
				boolean selected=false;
				for(String cateId:cateIds){
					if(cateId.equals(String.valueOf(cate.cateId))){
						selected=true;
						break;
					}
				}
				if(selected){
					cate.selectedCount=1;
					select=cate;
				}else{
					cate.selectedCount=0;
				}
			}
		}
		
		FilterData filterDataList = new FilterData();
		filterDataList.type=FilterAdapter.TYPE_ITEM;
		filterDataList.catelist=cates;
		mAdapter.addItemNoRefresh(filterDataList);
		
		// Colours and sizes are loaded only when a category matched and it is not the "all" one.
		// The colour and size strings are split the same way into preselected values.
		if(select!=null&&!select.cateName.equals(getString(R.string.filter_all))){
			String[] sizeIds=null;
			String[] colorIds=null;
			if(!TextUtils.isEmpty(colors)){
				colorIds = colors.split(",");
			}
			if(!TextUtils.isEmpty(sizes)){
				sizeIds = sizes.split(",");
			}
			mAdapter.getColorAndSize(String.valueOf(select.cateId),colorIds,sizeIds);
		}

		mAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Walks the TYPE_ITEM rows and joins the cateId of each entry with selectedCount 1, giving
	 * "3,7" for ids 3 and 7. It returns null when nothing is selected.
	 */
	private String getCateIds(){
		String cateIds = null;
		for(FilterData data:mAdapter.mItems){
			if(FilterAdapter.TYPE_ITEM==data.type){
				for(CateItem item:data.catelist){
					if(1==item.selectedCount){
						if(TextUtils.isEmpty(cateIds)){
							cateIds = String.valueOf(item.cateId);
						}else{
							cateIds=cateIds+","+item.cateId;
						}
					}
				}
			}
		}
		return cateIds;
	}
	
	/**
	 * Same walk over the TYPE_ITEM_COLOR rows, but it joins cateName instead of the id. It returns
	 * null when nothing is selected.
	 */
	private String getColors(){
		String colors = null;
		for(FilterData data:mAdapter.mItems){
			if(FilterAdapter.TYPE_ITEM_COLOR==data.type){
				for(CateItem item:data.catelist){
					if(1==item.selectedCount){
						if(TextUtils.isEmpty(colors)){
							colors = String.valueOf(item.cateName);
						}else{
							colors=colors+","+item.cateName;
						}
					}
				}
			}
		}
		return colors;
	}
	
	/**
	 * Same as getColors, over the TYPE_ITEM_SIZE rows.
	 */
	private String getSizes(){
		String sizes = null;
		for(FilterData data:mAdapter.mItems){
			if(FilterAdapter.TYPE_ITEM_SIZE==data.type){
				for(CateItem item:data.catelist){
					if(1==item.selectedCount){
						if(TextUtils.isEmpty(sizes)){
							sizes = String.valueOf(item.cateName);
						}else{
							sizes=sizes+","+item.cateName;
						}
					}
				}
			}
		}
		return sizes;
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.filter_comfirm:
			// Any of the three strings may be null when that group has no selection.
			BCLocaLightweight.sendFilterConfirm(getActivity(),getCateIds(),getColors(),getSizes());
			break;
		}
	}
}
