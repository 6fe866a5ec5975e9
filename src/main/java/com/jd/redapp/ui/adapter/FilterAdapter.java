/*
 * Builds a filter panel as a RecyclerView of title rows and grid rows, each row's kind taken from
 * FilterData.type. Title rows bind text, and grid rows hand their CateItem list to a
 * FilterGridAdapter. The category grid is single-select and calls mListener on a tap; that
 * listener strips the existing color and size rows and fetches new ones for the chosen category
 * through getColorAndSize. The response appends a title and a grid for colors and for sizes, then
 * refreshes. The Context must be an ActivityActDetail, because the request path casts it to show
 * and dismiss a progress dialog.
 */
package com.jd.redapp.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jd.redapp.R;
import com.jd.redapp.entity.ActDetailEntity.CateItem;
import com.jd.redapp.entity.SizeColorEntity;
import com.jd.redapp.net.ErrorListener;
import com.jd.redapp.net.RequestManager;
import com.jd.redapp.net.ResponseListener;
import com.jd.redapp.net.request.FetchCateColorAndSizeRequest;
import com.jd.redapp.ui.activity.ActivityActDetail;
import com.jd.redapp.ui.widget.MyGridView;

import java.util.ArrayList;

public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.FilterViewHolder>
{
/**
 * These are row kinds that also serve as view types: 0 to 2 are titles and 3 to 5 are option
 * grids. onCreateViewHolder, the holder and onBindViewHolder all switch on these same values.
 */
public final static int TYPE_TITLE = 0;
public final static int TYPE_TITLE_COLOR = 1;
public final static int TYPE_TITLE_SIZE = 2;
public final static int TYPE_ITEM = 3;
public final static int TYPE_ITEM_COLOR = 4;
public final static int TYPE_ITEM_SIZE = 5;
public static class FilterData
{
	public int type;
	public String title;
	public ArrayList<CateItem> catelist;
}
/**
 * Holds either mTitle for title rows or the grid and its adapter for grid rows, leaving the other
 * fields null, so a holder must be bound with the same type it was built for.
 */
public class FilterViewHolder extends RecyclerView.ViewHolder
{
	private TextView mTitle;
	private FilterGridAdapter mAdapter;
	private MyGridView mMyGridView;
	public FilterViewHolder(View itemView, int type)
	{
		super(itemView);
		switch(type)
		{
		case TYPE_TITLE:
		case TYPE_TITLE_COLOR:
		case TYPE_TITLE_SIZE:
			InitTitle(itemView);
			break;
		case TYPE_ITEM:
			InitItemView(itemView, true);
			break;
		case TYPE_ITEM_COLOR:
		case TYPE_ITEM_SIZE:
			InitItemView(itemView, false);
			break;
		default:
			break;
		}
	}
	
	private void InitTitle(View parent)
	{
		// The root view of the title layout is itself the TextView.
		mTitle = (TextView)parent;
	}
	
	private void InitItemView(View parent, boolean singleSelect)
	{
		mMyGridView = (MyGridView)parent.findViewById(R.id.filter_grid);
		// Only the plain category grid gets the listener and single-select; color and size grids
		// get no listener and allow several choices.
		mAdapter = new FilterGridAdapter((Activity)mContext, singleSelect ? mListener : null, !singleSelect);
		mMyGridView.setAdapter(mAdapter);
	}
}

	private long mActId;
	Context mContext;
	public ArrayList<FilterData> mItems = new ArrayList<FilterData>();
	
	public FilterAdapter(Context context, long act_id)
	{
		mContext = context;
		mActId = act_id;
	}
	/**
	 * Replaces rather than appends: the list is cleared before the copy.
	 */
	public void addItems(ArrayList<FilterData> items)
	{
		mItems.clear();
		mItems.addAll(items);
		notifyDataSetChanged();
	}
	
	public void addItemNoRefresh(FilterData item)
	{
		mItems.add(item);
	}
	
	public void addItem(FilterData item)
	{
		mItems.add(item);
		notifyDataSetChanged();
	}
	/**
	 * Clears the list without notifying the RecyclerView.
	 */
	public void removeAllItem()
	{
		mItems.clear();
	}
	@Override
	public FilterViewHolder onCreateViewHolder(ViewGroup viewGroup, int type)
	{
		View item_view = null;
		switch(type)
		{
		case TYPE_TITLE:
		case TYPE_TITLE_COLOR:
		case TYPE_TITLE_SIZE:
			item_view = LayoutInflater.from(mContext).inflate(R.layout.layout_filter_title, viewGroup, false);
			break;
		case TYPE_ITEM:
		case TYPE_ITEM_COLOR:
		case TYPE_ITEM_SIZE:
			item_view = LayoutInflater.from(mContext).inflate(R.layout.item_filter, viewGroup, false);
			break;
		default:
			break;
		}
		return new FilterViewHolder(item_view, type);
	}
	
	@Override
	public void onBindViewHolder(FilterViewHolder holder, int position)
	{
		FilterData item = mItems.get(position);
		switch(item.type)
		{
		case TYPE_TITLE:
		case TYPE_TITLE_COLOR:
		case TYPE_TITLE_SIZE:
			holder.mTitle.setText(item.title);
			break;
		case TYPE_ITEM:
		case TYPE_ITEM_COLOR:
		case TYPE_ITEM_SIZE:
			// The CateItems are copied by reference into a new Object list for the grid adapter,
			// so selection changes made in the grid land on the same objects held in
			// item.catelist.
			ArrayList<Object> tmp = new ArrayList<Object>();
			tmp.addAll(item.catelist);
			holder.mAdapter.setItems(tmp);
			holder.mMyGridView.setAdapter(holder.mAdapter);
			break;
		default:
			break;
		}
	}
	
	@Override
	public int getItemCount()
	{
		return mItems.size();
	}
	@Override
    public int getItemViewType(int position)
    {
        return mItems.get(position).type;
    }

	/**
	 * Removes every color and size row and keeps the titles and the category grid. After each
	 * removal i steps back and size shrinks, so the element that slid into slot i is checked too.
	 * For example, [title, grid, color title, color grid, size title, size grid] ends as [title,
	 * grid]. No notify happens here; the fetch that follows notifies when it returns.
	 */
	final void removeColorAndSize()
	{
		int size = mItems.size();
		FilterData item = null;
		for(int i = 0; i < size; i ++)
		{
			item = mItems.get(i);
			if(TYPE_ITEM_SIZE == item.type ||
			   TYPE_TITLE_SIZE == item.type ||
			   TYPE_ITEM_COLOR == item.type ||
			   TYPE_TITLE_COLOR == item.type)
			{
				mItems.remove(i);
				size --;
				i --;
			}
		}
	}
    public static interface FilterClickListener
    {
    	void onItemClick(CateItem item);
    }
    /**
     * Tap handler for the single-select category grid: it drops the old color and size rows, then
     * loads those of the tapped category with nothing preselected.
     */
    private FilterClickListener mListener = new FilterClickListener(){
		@Override
		public void onItemClick(CateItem item)
		{
			removeColorAndSize();
			//request by network
			getColorAndSize(String.valueOf(item.cateId), null, null);
		}};
    /*
     * cate_id: 频道ID.
     * colors: 当前频道选中的颜色，用于标识商品是否被选中.
     * sizes: 当前频道选中的尺码，用于标识商品是否被选中.*/
    public void getColorAndSize(String cate_id, final String[] colors, final String[] sizes)
    {
		/*从服务端获取尺码和颜色列表*/
		FetchCateColorAndSizeRequest request = new FetchCateColorAndSizeRequest(
			new ResponseListener<SizeColorEntity>(){

				@Override
				public void onResponse(SizeColorEntity response)
				{
					((ActivityActDetail)mContext).dismissProgressDialog();
					// A null response or body appends nothing but still reaches the notify call
					// below.
					if(response!=null && response.body != null)
					{//color
						// Colors add one title row and one grid row. Each CateItem gets an id from
						// a counter that starts at 0 in list order, so ids are unique only within
						// this grid. When colors is given, names equal to one of its entries start
						// selected (selectedCount 1); when colors is null, only the entry equal to
						// the filter_all string starts selected.
						if(response.body.colorList != null && !response.body.colorList.isEmpty())
						{
							FilterData title = new FilterData();
							title.type = TYPE_TITLE_COLOR;
							title.title = mContext.getString(R.string.product_color);
							addItemNoRefresh(title);
							
							FilterData item = new FilterData();
							item.type = TYPE_ITEM_COLOR;
							item.catelist = new ArrayList<CateItem>();
							int seed = 0;
							for(String color : response.body.colorList)
							{
								CateItem cate = new CateItem();
								cate.cateId = seed ++;
								cate.cateName = color;
								if(colors != null)
								{
									for(String selectedColor : colors)
									{
										if(selectedColor.equals(color))
										{
											cate.selectedCount = 1;
											break;
										}
									}
								}else if(color.equals(mContext.getString(R.string.filter_all)))
									cate.selectedCount = 1;
								item.catelist.add(cate);
							}
							addItemNoRefresh(item);
						}
						// Sizes are built the same way from the sizes argument and appended after
						// the colors, so on screen colors come before sizes.
						if(response.body.sizeList != null && !response.body.sizeList.isEmpty())
						{//size
							FilterData title = new FilterData();
							title.type = TYPE_TITLE_SIZE;
							title.title = mContext.getString(R.string.product_size);
							addItemNoRefresh(title);
							
							FilterData item = new FilterData();
							item.type = TYPE_ITEM_SIZE;
							item.catelist = new ArrayList<CateItem>();
							int seed = 0;
							for(String size : response.body.sizeList)
							{
								CateItem cate = new CateItem();
								cate.cateId = seed ++;
								cate.cateName = size;
								if(sizes != null)
								{
									for(String selectedSize : sizes)
									{
										if(selectedSize.equals(size))
										{
											cate.selectedCount = 1;
											break;
										}
									}
								}else if(size.equals(mContext.getString(R.string.filter_all)))
									cate.selectedCount = 1;
								item.catelist.add(cate);
							}
							addItemNoRefresh(item);
						}
					}
					notifyDataSetChanged();
				}
			}, new ErrorListener<Exception>()
			{
				@Override
				public void onErrorResponse(Exception exception)
				{
					((ActivityActDetail)mContext).dismissProgressDialog();
					// The error path still dismisses the dialog and refreshes, so rows removed by
					// removeColorAndSize disappear from the screen.
					notifyDataSetChanged();
				}
			});
		((ActivityActDetail)mContext).showProgressDialog(true);
		// The request is keyed by the activity id given at construction plus the category id; both
		// listeners dismiss the progress dialog shown just above.
		request.setArgs(mActId, cate_id);
		RequestManager.getInstance().addRequest(request);
    }
}
