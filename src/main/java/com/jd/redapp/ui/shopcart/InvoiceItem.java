/*
 * Builds one checkbox row for an invoice option and reports back when that row becomes checked.
 * Each call to getItemView inflates a new row, records its group code and index, and makes this
 * object the row's click handler. setListener must be called before the first tap, because onClick
 * uses the listener without a null check. A tap that unchecks a row is undone, so a checked row
 * stays checked.
 */
package com.jd.redapp.ui.shopcart;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.jd.redapp.R;
import com.jd.redapp.interfaces.InvoiceItemCheckBoxListener;

public class InvoiceItem implements View.OnClickListener {

	/**
	 * Group codes that are passed back to the listener so it knows which of the three groups to
	 * update.
	 */
	static final int INVOICE_TYPE = 1001;
	static final int INVOICE_TITLE = 1002;
	static final int INVOICE_OTHER = 1003;
	private TextView mTextView;
	private CheckBox mCheckBox;
	protected LayoutInflater mInflater;
	private int mIndex;
	private int mItemTye;
	private Context mContext;
	private InvoiceItemCheckBoxListener mListener;

	public InvoiceItem(Context context) {
		mContext = context;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Inflates with a null parent, and the caller adds the returned view to its layout. Each call
	 * overwrites the stored row fields, so each instance should back just one row.
	 */
	public View getItemView(String s, boolean isChecked, int index, int type) {
        View view;
		mItemTye = type;
		mIndex = index;
		view = mInflater.inflate(R.layout.invoice_item, null);
		mCheckBox = (CheckBox) view.findViewById(R.id.invoice_checkbox);
		mTextView = (TextView) view.findViewById(R.id.invoice_text);
		mCheckBox.setChecked(isChecked);
		mTextView.setText(s);

		mCheckBox.setOnClickListener(this);

		return view;
	}

	public void setListener(InvoiceItemCheckBoxListener listener) {
		mListener = listener;
	}

	@Override
	public void onClick(View view) {
		// 已选中的项不能被取消，只通知新选中的项
		if (view.getId() == R.id.invoice_checkbox)
			if (mCheckBox.isChecked()) {
				mListener.onCheckBoxStateChange(mItemTye, mIndex,
						mCheckBox.isChecked());
			} else {
				// The tap has already unchecked the box, so it is checked again and the listener
				// is not told.
				mCheckBox.setChecked(true);
			}
	}
}
