package com.jalmenex.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.jalmenex.scaffoldingapp.R;
import com.jalmenex.vo.TimeSheetVO;

import java.util.ArrayList;

/**
 * Adapter that shows each timesheet request as a single text row made of its request number and
 * its creator.
 */
public class MyTimeSheetRequestAdapter extends ArrayAdapter<TimeSheetVO> {
	
	public MyTimeSheetRequestAdapter(Context context, ArrayList<TimeSheetVO> items) {
	
		// Resource id 0 is passed because getView inflates its own row layout and never uses the
		// default one.
		super(context, 0, items);
	
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	  
		
		// Get the data item for this position
	    TimeSheetVO tsVO = getItem(position);
	    // Check if an existing view is being reused, otherwise inflate the view
	    if (convertView == null) {
	       convertView = LayoutInflater.from(getContext()).inflate(R.layout.layout_single_row, parent, false);
	    }
	    // Lookup view for data population
	    
	    TextView tv = (TextView) convertView.findViewById(R.id.tvLabel);
	    // Populate the data into the template view using the data object
	    tv.setText(tsVO.timeSheetReqNo+"-"+tsVO.createdBy);
	    // Return the completed view to render on screen
	    return convertView;
	
	}

}
