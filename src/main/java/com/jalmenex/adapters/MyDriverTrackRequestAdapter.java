package com.jalmenex.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.jalmenex.scaffoldingapp.R;
import com.jalmenex.vo.DriverTrackRequest;

import java.util.ArrayList;

/**
 * One-line label per transport request: request number, destination and creator.
 */
public class MyDriverTrackRequestAdapter extends ArrayAdapter<DriverTrackRequest> {
	 public MyDriverTrackRequestAdapter(Context context, ArrayList<DriverTrackRequest> items) {
	   super(context, 0, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Get the data item for this position
		DriverTrackRequest driTrack = getItem(position);
		// Check if an existing view is being reused, otherwise inflate the view
		if (convertView == null) {
		   convertView = LayoutInflater.from(getContext()).inflate(R.layout.layout_single_row, parent, false);
		}
		
		// Empty when there are no sub-tracks. For example, request 12 by "abc" with a null or
		// empty list reads "12--abc".
		String destination = "";
		if (driTrack.dirverSubTrackList != null && driTrack.dirverSubTrackList.size() > 0) {
			// Only the first sub-track's locationTo is shown, whatever the list holds after it.
			destination = driTrack.dirverSubTrackList.get(0).locationTo;
		}
		
		// Lookup view for data population
		TextView tvName = (TextView) convertView.findViewById(R.id.tvLabel);
		// Populate the data into the template view using the data object
		tvName.setText(driTrack.transportRequestNo +"-"+ destination + "-" + driTrack.createdBy);
		// Return the completed view to render on screen
		return convertView;
	}
}
