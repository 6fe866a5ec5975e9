/*
 * Shows a placeholder panel inside a given parent view and remembers the panel so it can be hidden
 * or queried later. The panel can show a network error, a no-data notice or a text-only message.
 * Each show method looks up the same ids under the passed view, sets the image, text and action,
 * and stores the panel in mCurrentView. HideView and isShow act only on that stored panel, so
 * before any show call they do nothing and return false.
 */
package com.jd.redapp.util;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.redapp.R;

public class ExceptionViewUtil {

	/**
	 * Holds the panel from the latest show call; each call replaces it.
	 */
	private View mCurrentView;

	/**
	 * Shows the no-network image and tip; the go button is hidden, and taps on the click area go
	 * to the listener.
	 */
	public View networkErrView(View view, View.OnClickListener listener) {
		mCurrentView = view.findViewById(R.id.layout_null_view);
		mCurrentView.setVisibility(View.VISIBLE);
		ImageView img = (ImageView) view.findViewById(R.id.layout_null_img);
		img.setImageResource(R.drawable.no_network);
		img.setVisibility(View.VISIBLE);
		view.findViewById(R.id.layout_null_go).setVisibility(View.GONE);
		TextView text = (TextView) view.findViewById(R.id.layout_null_txt);
		Context context = view.getContext();
		text.setText(context.getString(R.string.no_network_tip));
		View click = view.findViewById(R.id.layout_null_click_view);
		click.setOnClickListener(listener);
		return mCurrentView;
	}


	/**
	 * Same as the network-error panel, but with the no-data image and tip text.
	 */
	public View noDataView(View view,View.OnClickListener listener) {
		mCurrentView = view.findViewById(R.id.layout_null_view);
		mCurrentView.setVisibility(View.VISIBLE);

		ImageView img = (ImageView) view.findViewById(R.id.layout_null_img);
		img.setImageResource(R.drawable.no_data);
		img.setVisibility(View.VISIBLE);
		view.findViewById(R.id.layout_null_go).setVisibility(View.GONE);
		TextView text = (TextView) view.findViewById(R.id.layout_null_txt);
		Context context = view.getContext();
		text.setText(context.getString(R.string.no_data_tip));

		View click = view.findViewById(R.id.layout_null_click_view);
		click.setOnClickListener(listener);
		return mCurrentView;
	}

	/**
	 * Hides the image and shows the go button with the given string resource as the message; the
	 * listener is bound to that button rather than the click area.
	 */
	public View noDataTextView(View view, View.OnClickListener listener, int strId) {
		mCurrentView = view.findViewById(R.id.layout_null_view);
		mCurrentView.setVisibility(View.VISIBLE);
		ImageView img = (ImageView) view.findViewById(R.id.layout_null_img);
		img.setVisibility(View.GONE);
		TextView text = (TextView) view.findViewById(R.id.layout_null_txt);
		Context context = view.getContext();
		text.setText(context.getString(strId));
		Button btn = (Button) view.findViewById(R.id.layout_null_go);
		btn.setOnClickListener(listener);
		btn.setVisibility(View.VISIBLE);
		return mCurrentView;
	}
	

	public View  getCurrentView() {
		return mCurrentView;
	}

	public void HideView() {
		if (mCurrentView != null) {
			mCurrentView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * True only if a panel has been stored and is currently VISIBLE; GONE or INVISIBLE both count
	 * as not shown.
	 */
	public boolean isShow(){
		if(mCurrentView != null && mCurrentView.getVisibility() == View.VISIBLE){
			return true;
		}
		return false;
	}
}
