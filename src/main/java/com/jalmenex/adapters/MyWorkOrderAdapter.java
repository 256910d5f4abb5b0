/*
 * Lists work orders as one TextView per row, recycling views where it can. The label is whatever
 * the item's own toString returns, so a change to WorkOrderVO.toString changes every label here.
 */
package com.jalmenex.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.jalmenex.scaffoldingapp.R;
import com.jalmenex.vo.WorkOrderVO;

import java.util.ArrayList;

/**
 * Shows each work order as its request number and requester.
 */
public class MyWorkOrderAdapter extends ArrayAdapter<WorkOrderVO> {

	public MyWorkOrderAdapter(Context context, ArrayList<WorkOrderVO> items) {
		super(context, 0, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		WorkOrderVO item = getItem(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.view_work_order_item_row, parent, false);
		}
		TextView tv = (TextView) convertView.findViewById(R.id.tvLabel);
		// The label is not built here; it comes entirely from WorkOrderVO.toString.
		tv.setText(item.toString());
		return convertView;
	}
}
