/*
 * Lists manpower requests as single-line rows, each labelled with its manpowerReqNo and createdBy
 * joined by a hyphen. For example, number 12 created by admin shows as "12-admin".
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
import com.jalmenex.vo.ManPowerRequestVO;

import java.util.ArrayList;

/**
 * Shows each manpower request as its request number and creator.
 */
public class MyManPowerRequestAdapter extends ArrayAdapter<ManPowerRequestVO> {

	public MyManPowerRequestAdapter(Context context, ArrayList<ManPowerRequestVO> items) {
		super(context, 0, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ManPowerRequestVO item = getItem(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.layout_single_row, parent, false);
		}
		TextView tv = (TextView) convertView.findViewById(R.id.tvLabel);
		// String concatenation prints a null number or creator as the text "null" instead of
		// failing.
		tv.setText(item.manpowerReqNo+"-"+item.createdBy);
		return convertView;
	}
}
