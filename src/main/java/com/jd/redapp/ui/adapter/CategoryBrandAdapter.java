/*
 * Shows brands in a list grouped by the first letter of each brand's index text, with a letter
 * header over the first brand of each group. Incoming brand items are wrapped in LetterSortEntity
 * by fillItem, which reduces the index text to one upper-case letter A to Z or "#". getView finds
 * each row's group start through getPositionForSection, a linear scan for the first entry with the
 * same letter code, so headers only come out right once sort() has put equal letters next to each
 * other. Clicks go to one listener with the row position as the view tag.
 */
package com.jd.redapp.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.jd.redapp.R;
import com.jd.redapp.entity.BrandAdEntity;
import com.jd.redapp.util.ImageLoaderUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * 字母索引 适配器
 */
public class CategoryBrandAdapter extends BaseAdapter implements SectionIndexer {

    private Context mContext;
    private View.OnClickListener mListener;
    ArrayList<LetterSortEntity> mItems = new ArrayList<LetterSortEntity>();

    public CategoryBrandAdapter(Context context, View.OnClickListener listener) {
        this.mContext = context;
        this.mListener = listener;
    }

    /**
     * Appends without notifying; the caller must call notifyDataSetChanged (or a notifying method)
     * before the list redraws.
     */
    public void addItemNoNotifyUI(BrandAdEntity.BrandAdBody.BrandItem item) {
        mItems.add(fillItem(item));
    }

    public void addItem(BrandAdEntity.BrandAdBody.BrandItem item) {
        mItems.add(fillItem(item));
        notifyDataSetChanged();
    }

    public void addItems(ArrayList<BrandAdEntity.BrandAdBody.BrandItem> items) {
        // A null or empty list leaves the current items as they are rather than clearing them;
        // otherwise the old items are replaced.
        if (items != null && items.size() > 0) {
            mItems.clear();
            for (BrandAdEntity.BrandAdBody.BrandItem item : items) {
                mItems.add(fillItem(item));
            }
            notifyDataSetChanged();
        }
    }

    public void removeAll() {
        mItems.clear();
        notifyDataSetChanged();
    }

    /**
     * Example: brandAbc "abc" gives "A" and firstChat 65; "9x" fails the [A-Z] check and becomes
     * "#" (35), as does an empty value.
     */
    public LetterSortEntity fillItem(BrandAdEntity.BrandAdBody.BrandItem data) {
        LetterSortEntity entity = new LetterSortEntity();
        if (TextUtils.isEmpty(data.brandAbc)) {
            entity.firstLetter = "#";
        } else {
            entity.firstLetter = data.brandAbc.substring(0, 1).toUpperCase();
        }
        if (entity.firstLetter == null || !entity.firstLetter.matches("[A-Z]")) {
            entity.firstLetter = "#";
        }
        entity.brand = data;
        entity.firstChat = entity.firstLetter.charAt(0);
        return entity;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class ViewHolder {
        public View mBrandLine;
        public TextView letterheader; // 字母索引
        public ImageView brandImg;
        public TextView brandName;
        public TextView brandCount;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        final LetterSortEntity entity = mItems.get(position);
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_sort_by_letter, null);
            holder.mBrandLine = convertView.findViewById(R.id.item_brand_online);
            holder.letterheader = (TextView) convertView.findViewById(R.id.letterheader);
            holder.brandImg = (ImageView) convertView.findViewById(R.id.item_brand_online_img);
            holder.brandName = (TextView) convertView.findViewById(R.id.item_brand_online_name);
            holder.brandCount = (TextView) convertView.findViewById(R.id.item_brand_online_count);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The header shows only on the first row carrying this letter, which depends on the list
        // being sorted first.
        int section = getPositionForSection(entity.firstChat);
        if (position == section) {
            holder.letterheader.setVisibility(View.VISIBLE);
            holder.letterheader.setText(entity.firstLetter);
        } else {
            holder.letterheader.setVisibility(View.GONE);
        }
        holder.mBrandLine.setTag(position);
        holder.mBrandLine.setOnClickListener(mListener);

        ImageLoaderUtils.displayImage(mContext, entity.brand.brandLogoImg1Url, holder.brandImg, R.drawable.default_image);
        holder.brandName.setText(entity.brand.brandName);
        if (entity.brand.actNum > 1) {
            holder.brandCount.setVisibility(View.VISIBLE);
            holder.brandCount.setText(String.format(mContext.getResources().getString(R.string.category_brand_count), entity.brand.actNum));
        } else {
            // INVISIBLE rather than GONE keeps the count's space, so rows with and without a count
            // line up.
            holder.brandCount.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    public static class LetterSortEntity {
        public String firstLetter;
        /**
         * The char code of firstLetter, used as the section number throughout.
         */
        public int firstChat;
        public BrandAdEntity.BrandAdBody.BrandItem brand;
    }

    @Override
    public Object[] getSections() {
        // No section objects are given; sections are identified only by letter codes.
        return new Object[0];
    }

    @Override
    public int getPositionForSection(int section) {
        // Returns the first index with a matching letter code, or -1 when none matches; the cost
        // grows with the list since it runs once per bound row.
        for (int i = 0; i < getCount(); i++) {
            if (section == mItems.get(i).firstChat) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        return mItems.get(position).firstLetter.charAt(0);
    }

    private ContactsComparator mContactsComparator = new ContactsComparator();

    public class ContactsComparator implements Comparator<LetterSortEntity> {
        @Override
        public int compare(LetterSortEntity p1, LetterSortEntity p2) {
            if (p1.firstLetter == null || p2.firstLetter == null) {
                return 0;
            }
            if (p1.firstLetter.equals(p2.firstLetter)) {
                return 0;
            }
            // "#" sorts after every letter and "@" before every letter; other letters use plain
            // string order. fillItem never produces "@".
            if (p1.firstLetter.equals("@") || p2.firstLetter.equals("#")) {
                return -1;
            } else if (p1.firstLetter.equals("#") || p2.firstLetter.equals("@")) {
                return 1;
            } else {
                return p1.firstLetter.compareTo(p2.firstLetter);
            }
        }
    }

    /**
     * Sorts in place without notifying, so callers should sort before the next
     * notifyDataSetChanged; exceptions thrown while sorting are ignored, leaving whatever order
     * resulted.
     */
    public void sort() {
        if (mItems.size() > 1) {
            try {
                Collections.sort(mItems, mContactsComparator);
            } catch (Exception e) {
            }
        }
    }
}
