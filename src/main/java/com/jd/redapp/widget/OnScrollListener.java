/*
 * Callback reporting a scroll distance and whether the scroll has finished.
 */
package com.jd.redapp.widget;

public interface OnScrollListener {

	public void onScroll(boolean finished, int distance);
	
}
