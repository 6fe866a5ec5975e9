/*
 * Gives list adapters a holder-based getView on top of a shared, untyped item list. A subclass
 * supplies createViewHolder and createItemView. getView calls them once per fresh row, stores the
 * holder in the view's tag, and on every call passes the row's item to fillViewItem. The mutators
 * either refresh the list or, in their NoNotifyUI forms, leave notifyDataSetChanged to the caller.
 */
package com.jd.redapp.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 基于ViewHolder的列表适配器基类
 */
public abstract class VHAdapter extends BaseAdapter {

    private static int LIST_CAPACITY_SIZE = 20;
    protected List<Object> mItems = new ArrayList<Object>(LIST_CAPACITY_SIZE);
    protected Activity mContext;
    protected LayoutInflater mInflater;

    public VHAdapter(Activity context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * Clears the current list unless it is the one passed in, then keeps the caller's list by
     * reference as the backing store.
     * Later changes to that list appear after notifyDataSetChanged.
     */
    public void setItems(ArrayList<Object> items) {
        if (mItems != items) {
            mItems.clear();
        }
        mItems = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return (mItems == null) ? 0 : mItems.size();
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions give null instead of throwing, and that null reaches
        // fillViewItem.
        return (mItems.size() > 0 && (position >= 0 && position < mItems.size())) ? mItems.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void removeAll() {
        mItems.clear();
        notifyDataSetChanged();
    }

    public void removeAllNoNotifyUI() {
        mItems.clear();
    }

    public void addNoNotifyUI(Object object) {
        mItems.add(object);
    }

    /**
     * An invalid index is ignored, and no refresh follows either way.
     */
    public void replace(int index, Object object) {
        if (mItems.size() > 0 && (index >= 0 && index < mItems.size())) {
            mItems.set(index, object);
        }
    }

    public void add(Object object) {
        mItems.add(object);
        notifyDataSetChanged();
    }

    /**
     * A negative id is clamped to 0, but an id past the end still makes ArrayList.add throw.
     */
    public void insert(int id, Object object) {
        if (id < 0) {
            id = 0;
        }
        mItems.add(id, object);
        notifyDataSetChanged();
    }

    public void insertNoNotifyUI(int id, Object object) {
        mItems.add(id, object);
    }

    /**
     * Replaces the first item equal to objectOld at the same position, so [a, b, c] with b
     * replaced by x gives [a, x, c]. The list refreshes even when objectOld is absent.
     */
    public void update(Object objectOld, Object objectNew) {
        int id = mItems.indexOf(objectOld);
        if (id >= 0 && id < mItems.size()) {
            mItems.remove(objectOld);
            mItems.add(id, objectNew);
        }
        notifyDataSetChanged();
    }

    /**
     * Removes the first equal element; a null argument does nothing. An int argument selects
     * remove(int) below, not this overload.
     */
    public void remove(Object object) {
        if (object != null) {
            mItems.remove(object);
            notifyDataSetChanged();
        }
    }

    public void remove(int id) {
        if (mItems.size() > 0 && (id >= 0 && id < mItems.size())) {
            mItems.remove(id);
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the live list, so changes made through it need a notifyDataSetChanged.
     */
    public List<Object> items() {
        return mItems;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VH holder = null;
        if (convertView == null) {
            holder = createViewHolder(position);
            convertView = createItemView(position, parent);
            // If a subclass returns no view, getView returns null, even though the holder was
            // already created.
            if (convertView == null) {
                return null;
            }
            holder.setupViewItem(convertView, position);
            convertView.setTag(holder);
        } else {
            holder = (VH) convertView.getTag();
        }

        if (holder != null) {
            holder.fillViewItem(getItem(position), position);
        }
        return convertView;
    }

    protected abstract View createItemView(int position, ViewGroup parent);

    protected abstract VH createViewHolder(int position);

    /**
     * Inner rather than static, so holders can read adapter fields such as mContext.
     */
    protected abstract class VH {
        public abstract void setupViewItem(View itemView, int position);

        public abstract void fillViewItem(Object object, int position);
    }
}
