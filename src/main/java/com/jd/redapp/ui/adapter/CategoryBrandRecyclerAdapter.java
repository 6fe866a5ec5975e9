/*
 * Holds brand entries for a RecyclerView, wrapping each one in a LetterSortEntity whose
 * firstLetter is an uppercase A to Z or "#", and binds them to either a brand row or an ad header
 * layout by type. Callers fill the list through the add methods, can call sort to group entries by
 * letter, and can insert or remove an ad entry; getItems hands out the same list object. It also
 * implements SectionIndexer, mapping a letter's char code to the first position holding it.
 */
package com.jd.redapp.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.jd.redapp.R;
import com.jd.redapp.entity.BrandAdEntity;
import com.jd.redapp.util.ImageLoaderUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 根据首字来排序类型
 */
public class CategoryBrandRecyclerAdapter extends RecyclerView.Adapter<CategoryBrandRecyclerAdapter.CategoryBrandViewHolder> implements SectionIndexer {

    /**
     * These values serve both as RecyclerView view types and as the entity type that the item
     * decorations test.
     */
    public static final int TYPE_NOMAL = 0;
    public static final int TYPE_AD = TYPE_NOMAL + 1;

    private Context mContext;
    private List<LetterSortEntity> mItems = new ArrayList<>();
    /**
     * Set to the most recently inflated ad header view.
     */
    private View mHeaderListView;

    private ContactsComparator mContactsComparator = new ContactsComparator();
    private View.OnClickListener mListener;

    public CategoryBrandRecyclerAdapter(Context context, View.OnClickListener listener) {
        super();

        mContext = context;
        mListener = listener;
    }

    /**
     * Returns the adapter's own list, so changes made through it alter what the adapter shows.
     */
    public List<LetterSortEntity> getItems() {
        return mItems;
    }

    /**
     * Does not notify the RecyclerView; the caller must do that after adding.
     */
    public void addItemNoNotifyUI(BrandAdEntity.BrandAdBody.BrandItem brand) {
        mItems.add(fillItem(brand));
    }

    /**
     * The ad entry gets no letter and no brand, so it binds no data.
     */
    public void addHeader(int position) {
        LetterSortEntity entity = new LetterSortEntity();
        entity.type = TYPE_AD;

        mItems.add(position, entity);
    }

    public View getHeader() {
        return mHeaderListView;
    }

    /**
     * The first entry is removed only when it is an ad entry.
     */
    public void removeHeader() {
        if (mItems.size() > 0) {
            if (mItems.get(0).type == TYPE_AD) {
                LetterSortEntity entity = mItems.get(0);
                mItems.remove(entity);
            }
        }
    }

    public void addItem(BrandAdEntity.BrandAdBody.BrandItem brand) {
        mItems.add(fillItem(brand));
        this.notifyDataSetChanged();
    }

    /**
     * A null or empty argument leaves the current items untouched; otherwise the list is replaced.
     */
    public void addItems(ArrayList<BrandAdEntity.BrandAdBody.BrandItem> items) {
        if (items != null && items.size() > 0) {
            mItems.clear();
            for (BrandAdEntity.BrandAdBody.BrandItem item : items) {
                mItems.add(fillItem(item));
            }
            this.notifyDataSetChanged();
        }
    }

    public void removeAll() {
        mItems.clear();
        this.notifyDataSetChanged();
    }

    /**
     * "nike" becomes "N"; "3m" gives "3", which fails the [A-Z] test and becomes "#"; an empty
     * brandAbc becomes "#" directly.
     */
    public LetterSortEntity fillItem(BrandAdEntity.BrandAdBody.BrandItem brand) {

        LetterSortEntity entity = new LetterSortEntity();
        if (TextUtils.isEmpty(brand.brandAbc)) {
            entity.firstLetter = "#";
        } else {
            entity.firstLetter = brand.brandAbc.substring(0, 1).toUpperCase();
        }

        if (entity.firstLetter == null || !entity.firstLetter.matches("[A-Z]")) {
            entity.firstLetter = "#";
        }

        entity.brand = brand;
        // firstChat holds the char code of firstLetter, e.g. 78 for "N", which
        // getPositionForSection matches against.
        entity.firstChat = entity.firstLetter.charAt(0);
        entity.type = TYPE_NOMAL;

        return entity;
    }

    public void sort() {
        // sort by a-z
        if (mItems.size() > 1)
            try {
                // Any exception thrown while sorting is caught and ignored.
                Collections.sort(mItems, mContactsComparator);
            } catch (Exception ex) {
            }
    }

    @Override
    public CategoryBrandRecyclerAdapter.CategoryBrandViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = null;

        // The view type comes from getItemViewType, i.e. the entity's type.
        switch (i) {
            case TYPE_NOMAL:
                view = LayoutInflater.from(mContext).inflate(R.layout.item_sort_by_letter, viewGroup, false);
                break;
            case TYPE_AD:
                view = LayoutInflater.from(mContext).inflate(R.layout.item_seond_ad, viewGroup, false);
                mHeaderListView = view;
                break;
        }

        return new CategoryBrandViewHolder(view, i);
    }

    @Override
    public void onBindViewHolder(CategoryBrandRecyclerAdapter.CategoryBrandViewHolder cbvh, int i) {

        LetterSortEntity entity = mItems.get(i);

        if (entity.type == TYPE_NOMAL) {
            // The position is stored as the tag so the shared click listener can tell which row
            // was tapped.
            cbvh.mBrandLine.setTag(i);
            cbvh.mBrandLine.setOnClickListener(mListener);

            ImageLoaderUtils.displayImage(mContext, entity.brand.brandLogoImg1Url, cbvh.brandImg, R.drawable.default_image);
            cbvh.brandName.setText(entity.brand.brandName);

            // The count appears only when actNum exceeds 1; INVISIBLE keeps its layout space so
            // rows stay aligned.
            if (entity.brand.actNum > 1) {
                cbvh.brandCount.setVisibility(View.VISIBLE);
                cbvh.brandCount.setText(String.format(mContext.getResources().getString(R.string.category_brand_count), entity.brand.actNum));
            } else {
                cbvh.brandCount.setVisibility(View.INVISIBLE);
            }
        }

    }

    @Override
    public int getItemViewType(int position) {
        return mItems.get(position).type;
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    public Object getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public Object[] getSections() {
        return new Object[0];
    }

    @Override
    public int getPositionForSection(int section) {
        // The section is a char code such as 66 for "B"; the scan returns the first matching
        // position, or -1 if none matches.
        for (int i = 0; i < getItemCount(); i++) {
            if (mItems.get(i).firstChat == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Returns the char code of the entry's first letter, the same value stored in firstChat.
        return mItems.get(position).firstLetter.charAt(0);
    }

    public class CategoryBrandViewHolder extends RecyclerView.ViewHolder {
        public ImageView brandImg;
        public TextView brandName;
        public TextView brandCount;

        public View mBrandLine;

        private View listHeaderView;

        public CategoryBrandViewHolder(View view, int viewType) {
            super(view);

            // Fields are looked up according to the view type, so only the fields for that type
            // are set; the ad image uses the same click listener as the brand rows.
            switch (viewType) {
                case TYPE_NOMAL:
                    mBrandLine = view.findViewById(R.id.item_brand_online);
                    brandImg = (ImageView) view.findViewById(R.id.item_brand_online_img);
                    brandName = (TextView) view.findViewById(R.id.item_brand_online_name);
                    brandCount = (TextView) view.findViewById(R.id.item_brand_online_count);
                    break;
                case TYPE_AD:
                    listHeaderView = view.findViewById(R.id.item_second_ad_img);
                    listHeaderView.setOnClickListener(mListener);
                    break;
            }
        }
    }

    /**
     * 主要是根据首字母进行排序
     */
    public class ContactsComparator implements Comparator<LetterSortEntity> {

        /**
         * "@" sorts before every other letter and "#" after every other; for "#" against "A" the
         * result is 1. An entry with no letter, such as the ad entry, compares equal to
         * everything.
         */
        public int compare(LetterSortEntity lhs, LetterSortEntity rhs) {
            if (lhs.firstLetter == null || rhs.firstLetter == null)
                return 0;
            else if (lhs.firstLetter.equals(rhs.firstLetter)) {
                return 0;
            } else if (lhs.firstLetter.equals("@")
                    || rhs.firstLetter.equals("#")) {
                return -1;
            } else if (lhs.firstLetter.equals("#")
                    || rhs.firstLetter.equals("@")) {
                return 1;
            } else {
                return lhs.firstLetter.compareTo(rhs.firstLetter);
            }
        }
    }

    public static class LetterSortEntity {

        public int type;
        public int firstChat;// 首字的Ascii
        public String firstLetter;// 首字
        public BrandAdEntity.BrandAdBody.BrandItem brand;
    }
}
