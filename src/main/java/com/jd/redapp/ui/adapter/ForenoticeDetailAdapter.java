/*
 * Adapts a list of ForenoticeData entries to a RecyclerView. Each entry's type field serves
 * directly as its row view type, and the view type is handed on to the ForenoticeViewHoler
 * constructor.
 */
package com.jd.redapp.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * 将要开始预告适配器
 */
public class ForenoticeDetailAdapter extends RecyclerView.Adapter<ForenoticeDetailAdapter.ForenoticeViewHoler> {
    /**
     * Backing rows for this adapter; the item count and each row's view type are both read from
     * this list.
     */
    private ArrayList<ForenoticeData> mItems = new ArrayList<ForenoticeData>();
    @Override
    public ForenoticeViewHoler onCreateViewHolder(ViewGroup parent, int viewType) {

        View view =null;
        return new ForenoticeViewHoler(view,viewType);
    }

    @Override
    public void onBindViewHolder(ForenoticeViewHoler holder, int position) {
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each row's view type is its data's type field.
        return mItems.get(position).type;
    }

    public static class ForenoticeData{
        public int type;
    }

    public class ForenoticeViewHoler extends RecyclerView.ViewHolder{

        public ForenoticeViewHoler(View itemView, int viewType) {
            super(itemView);
        }
    }
}
