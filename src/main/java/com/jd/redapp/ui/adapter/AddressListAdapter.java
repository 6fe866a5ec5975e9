/*
 * Lists the receiving addresses, each row showing a name, phone, address, an edit control and a
 * checkbox. The checkbox is ticked on the row whose name, phone and address all equal the values
 * passed to the constructor. The adapter itself is the click listener for each row's checkbox and
 * edit view. Both views carry their position as a string tag, which onClick parses back and hands
 * to the AddressListListener.
 */
package com.jd.redapp.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.jd.redapp.R;
import com.jd.redapp.bean.CoFetchReceiveAddressListBean;
import com.jd.redapp.interfaces.AddressListListener;

import java.util.List;

public class AddressListAdapter extends BaseAdapter implements View.OnClickListener{
    private Context mContext;

    private List<CoFetchReceiveAddressListBean.Address> mdataList;
    protected LayoutInflater mInflater;

    private AddressListListener mListener;

    private String mName;
    private String mPhone;
    private String mWhere;


    public AddressListAdapter(Context context, List<CoFetchReceiveAddressListBean.Address> datalist,String Name,String Phone,String where,AddressListListener listener) {
        mContext = context;
        mdataList=datalist;
        mName=Name;
        mPhone=Phone;
        mWhere=where;
        mListener=listener;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mdataList==null ? 0 : mdataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mdataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            v = mInflater.inflate(R.layout.address_list_item, parent, false);
        }
        bindView(position,v);
        return v;
    }
    private void bindView(int position,View v){
        ViewHolder viewHolder= new ViewHolder();
        viewHolder.name=(TextView)v.findViewById(R.id.item_name);
        viewHolder.phone=(TextView)v.findViewById(R.id.item_phone);
        viewHolder.address=(TextView)v.findViewById(R.id.item_address);
        viewHolder.editTextView=(TextView)v.findViewById(R.id.item_edit);
        viewHolder.checkBox=(CheckBox)v.findViewById(R.id.item_checkbox);
        CoFetchReceiveAddressListBean.Address  address=mdataList.get(position);
        viewHolder.name.setText(address.getName());
        // An empty phone falls back to the mobile number for display, but the match test below
        // still compares the phone field.
        if("".equals(address.getPhone())){

            viewHolder.phone.setText(address.getMobile());

        }else{

            viewHolder.phone.setText(address.getPhone());
        }
        viewHolder.address.setText(address.getWhere());
        // All three constructor values must be non-null and match for the tick; a null in any of
        // them leaves every box unticked.
        if(mName!=null&&mPhone!=null&&mWhere!=null&&mName.equals(address.getName())&&mPhone.equals(address.getPhone())&&mWhere.equals(address.getWhere())){
            viewHolder.checkBox.setChecked(true);
        }else{
            viewHolder.checkBox.setChecked(false);
        }
        viewHolder.editTextView.setOnClickListener(this);
        viewHolder.checkBox.setOnClickListener(this);
        // The tags are rewritten on every bind, so a recycled row reports its current position.
        viewHolder.checkBox.setTag(String.valueOf(position));
        viewHolder.editTextView.setTag(String.valueOf(position));

    }
    class ViewHolder {
        TextView name;
        TextView phone;
        TextView address;
        TextView editTextView;
        CheckBox checkBox;

    }

    @Override
    public void onClick(View v) {
        // A CheckBox toggles before its click listener runs, so isChecked reports the new state.
        // Only a tick is passed on; unticking sends nothing, and the next bind resets the box from
        // the constructor values.
        if (v.getId()==R.id.item_checkbox){
            CheckBox ck= (CheckBox) v;
            if (ck.isChecked()){
                mListener.onCheckBoxListener(Integer.parseInt(v.getTag().toString()));
            }

        }else{
            // Any other view using this listener, here the edit text, is treated as an edit
            // request.
            mListener.onEditClickListener(Integer.parseInt(v.getTag().toString()));
        }
    }


}
