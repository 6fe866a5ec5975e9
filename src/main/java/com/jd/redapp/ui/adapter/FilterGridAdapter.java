/*
 * Backs one grid of filter tags, each a CateItem whose selectedCount holds its state: 0 normal, 1
 * selected, 2 checked and disabled. A single-select grid keeps only the tapped tag and reports it
 * to the listener. A multi-select grid toggles tags and counts them in mSelCount. It caps choices
 * at 5 by disabling the rest, and keeps the filter_all tag selected only while nothing else is.
 */
package com.jd.redapp.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import com.jd.redapp.R;
import com.jd.redapp.entity.ActDetailEntity.CateItem;

import java.util.List;

public class FilterGridAdapter extends VHAdapter
{
	private int mSelCount = 0;/*选中标签的数量*/
	/**
	 * Id of the tag whose name equals the filter_all string, learned the first time fillViewItem
	 * shows it; it stays -1 until then.
	 */
	private int mAllCateId = -1;/*不限标签ID*/
	private FilterAdapter.FilterClickListener mListener;
	private boolean mSelectMore;
	public FilterGridAdapter(Activity context, FilterAdapter.FilterClickListener listener, boolean selectMore)
	{
		super(context);
		mListener = listener;
		mSelectMore = selectMore;
	}
	@Override
	protected VH createViewHolder(int position)
	{
		return new FilterGridVH();
	}

	@Override
	protected View createItemView(int position, ViewGroup parent)
	{
		return LayoutInflater.from(mContext).inflate(R.layout.item_filter_grid, parent, false);
	}
	
	/*for filter grid*/
    public class FilterGridVH extends VH implements View.OnClickListener
    {
    	private CheckedTextView mText;
    	@Override
    	public void setupViewItem(View v, int position)
    	{
    		mText = (CheckedTextView) v.findViewById(R.id.filter_item);
    	}
    	
    	@Override
    	public void fillViewItem(Object item, int position)
    	{
    		CateItem cate = (CateItem)item;
    		mText.setText(cate.cateName);
    		mText.setTag(position);
    		mText.setOnClickListener(this);
    		// When the filter_all tag shows as selected, no other choice counts, so mSelCount
    		// resets to 0.
    		if(cate.cateName.equals(mContext.getString(R.string.filter_all)))
    		{
    			if(-1 == mAllCateId)
    				mAllCateId = cate.cateId;
    			if(1 == cate.selectedCount)
    			{
        			mSelCount = 0;
    			}
    		}
			if(0 == cate.selectedCount)
			{
				mText.setPressed(false);
				mText.setSelected(false);
				mText.setChecked(false);
				mText.setEnabled(true);
			}else if(1 == cate.selectedCount)
			{
				mText.setPressed(true);
				mText.setSelected(true);
				mText.setChecked(false);
				mText.setEnabled(true);
			}else
			{
				mText.setPressed(false);
				mText.setSelected(false);
				mText.setChecked(true);
				mText.setEnabled(false);
			}
    	}
    	
    	private void keepOnlySelected(CateItem cateItem)
    	{
    		for(CateItem cate : (List<CateItem>) (List) mItems)
    		{
    			if(cateItem.cateId != cate.cateId)
    				cate.selectedCount = 0;
    		}
			FilterGridAdapter.this.notifyDataSetChanged();
    	}
    	
    	private void removeOtherStatus()
    	{
    		for(CateItem cate : (List<CateItem>) (List) mItems)
    		{
    			if(cate.cateId != mAllCateId)
    				cate.selectedCount = 0;
    		}
			FilterGridAdapter.this.notifyDataSetChanged();
    	}
    	
    	private void updateOtherStatus()
    	{
    		for(CateItem cate : (List<CateItem>) (List) mItems)
    		{
    			if(cate.cateId == mAllCateId)
    			{
    				if(0 == mSelCount)
    				{
    					cate.selectedCount = 1;
    				}else
    				{
    					cate.selectedCount = 0;
    				}
    			}else
    			{
    	    		// With 5 or more chosen, every unchosen tag becomes 2 (checked and disabled),
    	    		// so a sixth cannot be picked; below 5 they return to 0. For example, picking
    	    		// a fifth tag makes mSelCount 5 and disables the rest, and deselecting one
    	    		// makes it 4 and frees them.
    	    		if(1 != cate.selectedCount && mSelCount >= 5)
    	    		{
    	    			cate.selectedCount = 2;
    	    		}else if(1 != cate.selectedCount && mSelCount < 5)
    	    		{
    	    			cate.selectedCount = 0;
    	    		}
    			}
    		}
			FilterGridAdapter.this.notifyDataSetChanged();
    	}

		@Override
		public void onClick(View v)
		{
			int position = (Integer)v.getTag();
			CateItem cate = (CateItem)mItems.get(position);
			if(mSelectMore)
			{
	    		// Tapping the filter_all tag clears every other tag and resets the counter.
	    		if(mAllCateId == cate.cateId)
	    		{
	    			mSelCount = 0;
	    			cate.selectedCount = 1;
	    			removeOtherStatus();
	    		}else
	    		{
		    		if(1 == cate.selectedCount)
		    		{
		    			cate.selectedCount = 0;
		    			mSelCount --;
		    		}else
		    		{
		    			cate.selectedCount = 1;
		    			mSelCount ++;
		    		}
		    		updateOtherStatus();
	    		}
			}else
			{
	    		// Single-select: the tapped tag becomes 1 and every other tag 0 before the
	    		// listener fires.
	    		cate.selectedCount = 1;
	    		keepOnlySelected(cate);
	    		if(null != mListener)
	    			mListener.onItemClick(cate);
			}
		}
    }
}
