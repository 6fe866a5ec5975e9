/*
 * Shows a list of filter names in which each row's text view, not the list row, takes the tap.
 * getView binds a new or recycled row and gives its holder's listener the current position. A tap
 * stores that position in select and posts a message to the handler passed to the constructor,
 * carrying the position and the adapter's type. Callers fill the public filterData list directly.
 * The highlight follows select, but a click does not refresh the list, so it shows on the next
 * redraw.
 */
package com.jd.redapp.ui.adapter;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jd.redapp.R;
import com.jd.redapp.bean.ActFilterBean;

import java.util.List;

public class ActDetailFilterAdapter extends BaseAdapter {

    public Activity context;
    public List<ActFilterBean> filterData;

    public LayoutInflater inflater;

    public View.OnClickListener onClickListener;
    /**
     * Chooses the row styling in getView: 1 colours both the text and the background, while any
     * other value keeps a white background and changes only the text colour. It is also sent as
     * arg2 of the click message.
     */
    public int type = 1;

    /**
     * Position of the highlighted row; -1 matches no row, because positions are never negative.
     */
    public int select = -1;

    public void setOnClickListener(View.OnClickListener l) {
        this.onClickListener = l;
    }
    Handler handle;

    public ActDetailFilterAdapter(Activity con, int type, Handler handle) {
        this.context = con;
        this.inflater = LayoutInflater.from(this.context);
        this.type = type;
        this.handle = handle;
    }

    @Override
    public int getCount() {
        return filterData == null ? 0 : filterData.size();
    }

    @Override
    public ActFilterBean getItem(int position) {
        return filterData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        // Every row reports itself as disabled, so the list's own item click never fires and taps
        // are handled only by the listener on each row's text view.
        return false;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder holder;
        if (convertView != null) {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        } else {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.actdetail__filter_item, null);
            holder.tvName = (TextView) view.findViewById(R.id.idFilterItemText);
            view.setTag(holder);

        }
        ActFilterBean afb = filterData.get(position);

        if (this.type == 1) {
            holder.tvName.setText(afb.name);
            if (select == position) {
                holder.tvName.setTextColor(context.getResources().getColor(R.color.prompt_color));
                holder.tvName.setBackgroundColor(context.getResources().getColor(R.color.white));
            } else {
                holder.tvName.setTextColor(context.getResources().getColor(R.color.black));
                holder.tvName.setBackgroundColor(context.getResources().getColor(R.color.shai_xuan_list_bk));
            }

        } else {
            if (select == position) {
                holder.tvName.setTextColor(context.getResources().getColor(R.color.prompt_color));
                holder.tvName.setText(afb.name);
            } else {
                holder.tvName.setTextColor(context.getResources().getColor(R.color.black));
                holder.tvName.setText(afb.name);
            }
            holder.tvName.setBackgroundColor(context.getResources().getColor(R.color.white));
        }
        holder.tvName.setOnClickListener(holder.onClickListener);
        // The holder's listener stays with a recycled view, so its index is rewritten on every
        // bind; without this, a click would report the position the view first showed.
        holder.onClickListener.index = position;

        return view;
    }

    class ViewHolder {
        TextView tvName;
        MyOnClickListener onClickListener = new MyOnClickListener();
    }

    /**
     * Marks the clicked row as selected and reports the selection and filter type to the handler.
     */
    public class MyOnClickListener implements View.OnClickListener {

        public int index = 0;

        @Override
        public void onClick(View v) {
            ActDetailFilterAdapter.this.select = index;

            Message msg = new Message();
            // Handlers recognise this message by code 56; arg1 is the chosen position and arg2 is
            // the filter type.
            msg.what = 56;
            msg.arg1 = ActDetailFilterAdapter.this.select;
            msg.arg2 = ActDetailFilterAdapter.this.type;
            handle.sendMessage(msg);
        }

    }
}
