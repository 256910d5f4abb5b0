package com.jalmenex.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.jalmenex.response.vo.MaterialTransactionListVO;
import com.jalmenex.scaffoldingapp.R;

import java.util.ArrayList;

/**
 * Label is "materialReqNo - createdBy", with spaces around the dash. A null field prints as
 * "null".
 */
public class MyMaterialRequestAdapter extends ArrayAdapter<MaterialTransactionListVO> {
	 public MyMaterialRequestAdapter(Context context, ArrayList<MaterialTransactionListVO> items) {
	   super(context, 0, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Get the data item for this position
		MaterialTransactionListVO matReqVo = getItem(position);
		// Check if an existing view is being reused, otherwise inflate the view
		if (convertView == null) {
		   // Shares layout_single_row and its tvLabel with the other single-line list adapters.
		   convertView = LayoutInflater.from(getContext()).inflate(R.layout.layout_single_row, parent, false);
		}
		// Lookup view for data population
		TextView tvName = (TextView) convertView.findViewById(R.id.tvLabel);
		// Populate the data into the template view using the data object
		tvName.setText(matReqVo.materialReqNo +" - "+matReqVo.createdBy);
		// Return the completed view to render on screen
		return convertView;
	}
}
