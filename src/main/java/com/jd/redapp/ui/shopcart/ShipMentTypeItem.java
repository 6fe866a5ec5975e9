/*
 * Builds one checkbox row for the shipment choice lists and reports taps back to a
 * ShipMentTypeItemCheckBoxListener, with the row's type constant and index. Each getItemView call
 * stores the index, type, listener and views in the instance, so each row needs its own
 * ShipMentTypeItem. If one instance were reused, taps on the earlier row would report the later
 * row's values.
 */
package com.jd.redapp.ui.shopcart;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.jd.redapp.R;
import com.jd.redapp.interfaces.ShipMentTypeItemCheckBoxListener;

public class ShipMentTypeItem implements View.OnClickListener {  
	
	private CheckBox mCheckBox;
	private TextView mTextView;
	protected LayoutInflater mInflater;
	static final int SHIPMENTTYPE_TYPE = 2001;
	static final int SHIPMENTTYPE_ISPHONE = 2002;
	static final int SHIPMENTTYPE_PAYTYPE = 2003;
	static final int SHIPMENTTYPE_SUPCODTIME = 2004;
	private ShipMentTypeItemCheckBoxListener mListener;
	private int mIndex;
	private int mType;
	private Context mContext;
	public ShipMentTypeItem(Context context) {
		mContext = context;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	public View getItemView(String name, boolean ischecked, int index, int type, ShipMentTypeItemCheckBoxListener listener) {

		mIndex = index;
		mType = type;
		mListener = listener;
		final View view = mInflater.inflate(R.layout.shipment_item, null);
		mCheckBox = (CheckBox) view.findViewById(R.id.shipment_type_checkbox);
		mTextView = (TextView) view.findViewById(R.id.shipment_type_text);
		mCheckBox.setChecked(ischecked);
		mTextView.setText(name);
		mCheckBox.setOnClickListener(this);
		return view;
	}
	

	/**
	 * Builds the same row as the five-argument form, but the checkbox is enabled only when
	 * canSelect is true, so a disabled row sends no tap.
	 */
	public View getItemView(String name, boolean ischecked, boolean canSelect, int index, int type, ShipMentTypeItemCheckBoxListener listener) {

		mIndex = index;
		mType = type;
		mListener = listener;
		final View view = mInflater.inflate(R.layout.shipment_item, null);
		mCheckBox = (CheckBox) view.findViewById(R.id.shipment_type_checkbox);
		mTextView = (TextView) view.findViewById(R.id.shipment_type_text);
		mCheckBox.setChecked(ischecked);
		mTextView.setText(name);
		mCheckBox.setOnClickListener(this);
		if (canSelect) {
			mCheckBox.setEnabled(true);
		}else {
			mCheckBox.setEnabled(false);
		}
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.shipment_type_checkbox:
			// a checked item cannot be unchecked by tapping it again
			if (!mCheckBox.isChecked()) {
				mCheckBox.setChecked(true);
			}else { 
				mListener.onCheckBoxStateChange(mType, mIndex, mCheckBox.isChecked());
			}
			break;
		default:
			break;
		}
	}
}
