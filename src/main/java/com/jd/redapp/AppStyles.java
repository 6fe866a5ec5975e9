package com.jd.redapp;

/**
 * Attribute sets the app's own widgets read from their layout attributes.
 */
public final class AppStyles {

	public static final class Styleables {
		/** ui.widget.DividerGridLayout: index 0 is its divider drawable (android:divider). */
		public static final int[] DividerGridLayout = { android.R.attr.divider };
	}
}
