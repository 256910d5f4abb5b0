package com.jalmenex.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.jalmenex.scaffoldingapp.R;
import com.jalmenex.vo.MasterCodeVO;

import java.util.ArrayList;

public class MyServicesAdapter extends ArrayAdapter<MasterCodeVO> {
	 public MyServicesAdapter(Context context, ArrayList<MasterCodeVO> items) {
	   super(context, 0, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Get the data item for this position
		MasterCodeVO masterCode = getItem(position);
		// Check if an existing view is being reused, otherwise inflate the view
		if (convertView == null) {
		   convertView = LayoutInflater.from(getContext()).inflate(R.layout.layout_ppe_user, parent, false);
		}
		// Lookup view for data population
		TextView tv = (TextView) convertView.findViewById(R.id.tvPPEUser);
		// Populate the data into the template view using the data object
		tv.setText(masterCode.codeMasterDesc);
		// Return the completed view to render on screen
		return convertView;
	}
}
