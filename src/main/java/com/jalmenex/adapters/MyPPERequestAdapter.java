package com.jalmenex.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.jalmenex.scaffoldingapp.R;
import com.jalmenex.vo.PPETransactionVO;

import java.util.ArrayList;

/**
 * Label is "userId-userName-createdBy" with no spaces. Null fields print as "null".
 */
public class MyPPERequestAdapter extends ArrayAdapter<PPETransactionVO> {
	 public MyPPERequestAdapter(Context context, ArrayList<PPETransactionVO> items) {
	   super(context, 0, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Get the data item for this position
		PPETransactionVO ppe = getItem(position);
		// Check if an existing view is being reused, otherwise inflate the view
		if (convertView == null) {
		   // Shares layout_ppe_user and its tvPPEUser with MyServicesAdapter.
		   convertView = LayoutInflater.from(getContext()).inflate(R.layout.layout_ppe_user, parent, false);
		}
		// Lookup view for data population
		TextView tv = (TextView) convertView.findViewById(R.id.tvPPEUser);
		// Populate the data into the template view using the data object
		tv.setText(""+ppe.userId+"-"+ppe.userName +"-"+ppe.createdBy);
		// Return the completed view to render on screen
		return convertView;
	}
}
