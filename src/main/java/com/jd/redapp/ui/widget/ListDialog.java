/*
 * A dialog built in code from a vertical stack of title, list and cancel button. setListData
 * replaces the adapter's contents, and the adapter shows each object's toString in a one-line row.
 * A row tap dismisses the dialog before passing the position to the listener, while the cancel
 * button only dismisses.
 */
package com.jd.redapp.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Dialog with a title and a list of choices; a tap on a row closes it and reports the row's
 * position. The cancel button is hidden until setCancleVisibility(true).
 */
public class ListDialog extends Dialog implements AdapterView.OnItemClickListener, View.OnClickListener {

    public interface ListItemClick {
        void onItemClick(int position);
    }

    private final ListItemClick mListener;
    private final TextView mTitle;
    private final Button mCancel;
    private final ArrayAdapter<Object> mAdapter;

    public ListDialog(Context context, ListItemClick listener) {
        super(context);
        // The title feature must be turned off before setContentView, or the call throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mListener = listener;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        mTitle = new TextView(context);
        // Padding is in pixels, not dp.
        mTitle.setPadding(30, 30, 30, 30);
        root.addView(mTitle);
        ListView list = new ListView(context);
        mAdapter = new ArrayAdapter<Object>(context, android.R.layout.simple_list_item_1);
        list.setAdapter(mAdapter);
        // The dialog itself handles row taps, so onItemClick below receives them.
        list.setOnItemClickListener(this);
        root.addView(list);
        mCancel = new Button(context);
        mCancel.setText(android.R.string.cancel);
        mCancel.setVisibility(View.GONE);
        mCancel.setOnClickListener(this);
        root.addView(mCancel);
        setContentView(root);
    }

    public void setTitleText(String title) {
        mTitle.setText(title);
    }

    public void setListData(ArrayList<Object> data) {
        // Clearing first makes each call replace the list rather than append to it.
        mAdapter.clear();
        mAdapter.addAll(data);
    }

    public void setCancleVisibility(boolean visible) {
        mCancel.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position reported matches the index in the list given to setListData, since the list
        // has no header rows.
        dismiss();
        if (mListener != null) {
            mListener.onItemClick(position);
        }
    }

    @Override
    public void onClick(View v) {
        // Only dismisses; the listener is not told that nothing was chosen.
        dismiss();
    }
}
