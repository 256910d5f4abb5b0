/*
 * Lists work progress reports as single-line rows, each labelled with its workprogressReqNo and
 * createdBy joined by a hyphen. For example, number 7 created by admin shows as "7-admin".
 * layout_single_row is inflated only when no recycled view is passed in.
 */
package com.jalmenex.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.jalmenex.scaffoldingapp.R;
import com.jalmenex.vo.WorkProgressVO;

import java.util.ArrayList;

/**
 * Shows each work progress report as its request number and creator.
 */
public class MyWorkProgressAdapter extends ArrayAdapter<WorkProgressVO> {

	public MyWorkProgressAdapter(Context context, ArrayList<WorkProgressVO> items) {
		super(context, 0, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		WorkProgressVO item = getItem(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.layout_single_row, parent, false);
		}
		TextView tv = (TextView) convertView.findViewById(R.id.tvLabel);
		// String concatenation prints a null number or creator as the text "null" instead of
		// failing.
		tv.setText(item.workprogressReqNo+"-"+item.createdBy);
		return convertView;
	}
}
