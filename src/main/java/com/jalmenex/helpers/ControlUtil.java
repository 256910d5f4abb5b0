/*
 * Holds a static helper that fixes a ListView's height to its full content height, measuring every
 * row once through the adapter.
 */
package com.jalmenex.helpers;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

public class ControlUtil {

	/**
	 * Sets a list's height to the sum of its rows and dividers, so that a ListView inside a
	 * ScrollView shows every row.
	 */
	public static void getListViewSize(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		// Rows are measured with an unspecified height so each reports its natural size. getView
		// is called with no recycled view, so every row is inflated fresh just for measuring.
		int width = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
		int height = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, listView);
			row.measure(width, View.MeasureSpec.UNSPECIFIED);
			height += row.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Dividers sit only between rows. Three rows of 40 px with a 2 px divider give 120 + 2 * 2
		// = 124 px. Math.max keeps an empty list at 0 instead of a negative divider total.
		params.height = height + listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0);
		listView.setLayoutParams(params);
		listView.requestLayout();
	}
}
