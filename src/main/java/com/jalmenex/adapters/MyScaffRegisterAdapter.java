package com.jalmenex.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.jalmenex.scaffoldingapp.R;
import com.jalmenex.vo.ScaffRegister;

import java.util.ArrayList;

/**
 * Rows show only the scaffold tag number, using the shared single-line layout.
 */
public class MyScaffRegisterAdapter extends ArrayAdapter<ScaffRegister> {
	 public MyScaffRegisterAdapter(Context context, ArrayList<ScaffRegister> items) {
	   super(context, 0, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Get the data item for this position
		ScaffRegister scaffRegister = getItem(position);
		// Check if an existing view is being reused, otherwise inflate the view
		if (convertView == null) {
		   // Shares layout_single_row and its tvLabel with the other single-line list adapters.
		   convertView = LayoutInflater.from(getContext()).inflate(R.layout.layout_single_row, parent, false);
		}
		// Lookup view for data population
		TextView tv = (TextView) convertView.findViewById(R.id.tvLabel);
		// Populate the data into the template view using the data object
		tv.setText(scaffRegister.scaffoldTagNumber);
		// Return the completed view to render on screen
		return convertView;
	}
}
