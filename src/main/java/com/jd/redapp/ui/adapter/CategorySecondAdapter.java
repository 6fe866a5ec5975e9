/*
 * Feeds a list with two kinds of rows: single ad images and grids of brands. The type field of
 * each SecondCategoryData item is also used as its RecyclerView view type, so creating, binding
 * and typing a row all follow the same value. Tapping an ad opens a web page or an activity detail
 * screen. Each brand grid sends its item clicks back to this adapter's onItemClick. That method
 * reads the grid's tag to find the row, reports the click, and then either opens the brand's only
 * activity or shows a dialog to pick one. mCategoryId is set through setCategoryId and decides
 * which report calls are made.
 */
package com.jd.redapp.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.jd.redapp.R;
import com.jd.redapp.entity.BrandAdEntity;
import com.jd.redapp.ui.widget.ListDialog;
import com.jd.redapp.ui.widget.MyGridView;
import com.jd.redapp.util.ImageLoaderUtils;
import com.jd.redapp.util.JDReportUtil;
import com.jd.redapp.util.UIHelper;

import java.util.ArrayList;

public class CategorySecondAdapter extends RecyclerView.Adapter<CategorySecondAdapter.CategorySecondHolder>
        implements AdapterView.OnItemClickListener{

    public static final int TYPE_AD    = 0;
    public static final int TYPE_BRAND = 1;

    Context mContext;

    private ArrayList<SecondCategoryData> mItems = new ArrayList<>();

    /**
     * Category id sent with click reports. The value -1 switches every report to the "final"
     * variants instead. It stays 0 until setCategoryId is called.
     */
    long mCategoryId;

    public void setCategoryId(long id) {
        this.mCategoryId = id;
    }

    public CategorySecondAdapter(final Context context) {
        this.mContext = context;
    }

    /**
     * Appends without notifying the RecyclerView. After a batch of these, the caller must trigger
     * a refresh, for example through addItem or notifyDataSetChanged, before the new rows appear.
     */
    public void addItemNoNotifyUI(SecondCategoryData item) {
        mItems.add(item);
    }

    public void addItem(SecondCategoryData item) {
        mItems.add(item);
        notifyDataSetChanged();
    }

    /**
     * Despite its name, this replaces the whole list rather than appending to it.
     */
    public void addAllItems(ArrayList<SecondCategoryData> items) {
        mItems.clear();
        mItems.addAll(items);
        notifyDataSetChanged();
    }

    public void removeAll() {
        mItems.clear();
        notifyDataSetChanged();
    }

    /**
     * type should be TYPE_AD or TYPE_BRAND. Ad rows read imageUrl, url and linkType, while brand
     * rows read only mBrands.
     */
    public static class SecondCategoryData {
        public int                                                      type;
        public String                                                   imageUrl;
        public String                                                   url;
        /**
         * 0 means url is opened as a web page. Any other value means url must hold a numeric
         * activity id.
         */
        public int                                                      linkType;
        public ArrayList<BrandAdEntity.BrandAdBody.BrandItem> mBrands;
    }

    public class CategorySecondHolder extends RecyclerView.ViewHolder {
        private ImageView      mImageAd;
        private MyGridView     mMyGridView;
        private BrandWallGridAdapter mAdapter;

        /**
         * Only the fields for the given type are set, and the others stay null. For ads, the
         * inflated root view is itself the ImageView. The cast to Activity requires this adapter
         * to have been built with an Activity as its context.
         */
        public CategorySecondHolder(int type, View v) {
            super(v);
            switch (type) {
                case TYPE_AD:
                    mImageAd = (ImageView) v;
                    break;

                case TYPE_BRAND:
                    mMyGridView = (MyGridView) v.findViewById(R.id.item_brand_grid);
                    mAdapter = new BrandWallGridAdapter((Activity)mContext);
                    mMyGridView.setAdapter(mAdapter);
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public CategorySecondHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View item = null;
        switch (viewType) {
            case TYPE_AD:
                item = LayoutInflater.from(mContext).inflate(R.layout.item_seond_ad, parent, false);
                break;

            case TYPE_BRAND:
                item = LayoutInflater.from(mContext).inflate(R.layout.item_brand, parent, false);
                break;

            default:
                break;
        }
        return new CategorySecondHolder(viewType, item);
    }

    @Override
    public void onBindViewHolder(CategorySecondHolder holder, int position) {

        // data is final so the click listener captures this row's item instead of looking it up
        // again later.
        final SecondCategoryData data = mItems.get(position);
        switch (data.type) {
            case TYPE_AD:
                ImageLoaderUtils.displayImage(mContext, data.imageUrl, holder.mImageAd, R.drawable.default_image);
                holder.mImageAd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // For example, with linkType 1 and url "12345", this calls showActDetail
                        // with id 12345 and -1 as the brand id. A url that is not a number throws,
                        // the exception is caught, and the tap does nothing.
                        if (data.linkType == 0) {
                            UIHelper.showWebView(mContext, data.url, null, true);
                        } else {
                            try {
                                long actId = Long.parseLong(data.url);
                                UIHelper.showActDetail(mContext, actId, Long.parseLong("-1"));
                            } catch (Exception e) {

                            }
                        }
                    }
                });
                break;

            case TYPE_BRAND:
                setBrandData(holder, data, position);
                break;

            default:
                break;
        }

    }

    /**
     * Clears the holder's grid adapter first, so a recycled holder does not mix in brands from the
     * row it showed before. Brands are added in mBrands order, which onItemClick depends on.
     */
    private void setBrandData(CategorySecondHolder holder, SecondCategoryData data, int position) {

        if (data.mBrands != null && data.mBrands.size() > 0) {
            holder.mAdapter.items().clear();
            for (BrandAdEntity.BrandAdBody.BrandItem item : data.mBrands) {
                holder.mAdapter.addNoNotifyUI(item);
            }
            // Setting the adapter again makes the grid rebuild its cells from the refilled list.
            holder.mMyGridView.setAdapter(holder.mAdapter);
            // The row's position in mItems is stored on the grid so onItemClick can find which
            // row's brands were tapped.
            holder.mMyGridView.setTag( position);
            holder.mMyGridView.setOnItemClickListener(this);
        }

    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        return mItems.get(position).type;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        // Only clicks from a brand grid are handled, which also makes sure the parent carries the
        // Integer tag read on the next line.
        if (view.getParent() instanceof MyGridView) {
            // The grid's tag holds the position of its row in mItems
            int listPos = (Integer)((View) view.getParent()).getTag();
            // position is the index within the grid and matches mBrands order. For example, tag 3
            // and position 2 select the third brand of row 3.
            final BrandAdEntity.BrandAdBody.BrandItem brand = mItems.get(listPos).mBrands.get(position);

            if (-1l == mCategoryId) {
                JDReportUtil.getInstance().sendCategoryCategoryFinalClick(brand.brandId);
            } else {
                JDReportUtil.getInstance().sendCategoryBrandClick(mCategoryId, brand.brandId);
            }

            // With no activities, the click is only reported. With exactly one, that activity
            // opens directly. With several, a dialog lists their names and the chosen one opens.
            if (brand.actList != null && brand.actList.size() > 0) {
                if (brand.actList.size() > 1) {
                    ListDialog dialog = new ListDialog(mContext, new ListDialog.ListItemClick() {
                        @Override
                        public void onItemClick(int position) {
                            if (-1l == mCategoryId) {
                                JDReportUtil.getInstance().sendCategoryFinalActClick(brand.brandId, brand.actList.get(position).actId);
                            } else {
                                JDReportUtil.getInstance().sendCategoryBrandActClick(mCategoryId, brand.brandId, brand.actList.get(position).actId);
                            }
                            UIHelper.showActDetail(mContext, brand.actList.get(position).actId, brand.brandId);
                        }
                    });
                    // Names are added in actList order, so the dialog's picked index i maps
                    // straight back to actList.get(i).
                    ArrayList<Object> objs = new ArrayList<>();

                    for (BrandAdEntity.BrandAdBody.BrandItem.BrandActItem item : brand.actList) {
                        objs.add(item.actName);
                    }
                    dialog.setListData(objs);
                    dialog.setCancleVisibility(true);
                    dialog.setTitleText(mContext.getResources().getString(R.string.category_act_title));
                    dialog.show();
                } else {
                    if (-1l == mCategoryId) {
                        JDReportUtil.getInstance().sendCategoryFinalActClick(brand.brandId, brand.actList.get(0).actId);
                    } else {
                        JDReportUtil.getInstance().sendCategoryBrandActClick(mCategoryId, brand.brandId, brand.actList.get(0).actId);
                    }
                    UIHelper.showActDetail(mContext, brand.actList.get(0).actId, brand.brandId);
                }
            }
        }
    }
}
