package com.jalmenex.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.jalmenex.helpers.ImageUtil;
import com.jalmenex.scaffoldingapp.R;
import com.jalmenex.vo.WorkProgressImageVO;

import java.util.ArrayList;

/**
 * Adapter that shows one work progress image per row. In mode 0 the image string is decoded as
 * Base64 data. In mode 1 it is passed to ImageUtil.downloadImage as a path.
 */
public class MyWorkProgressImageAdapter extends ArrayAdapter<WorkProgressImageVO> {
	int mode = 0;
	public MyWorkProgressImageAdapter(Context context, ArrayList<WorkProgressImageVO> items,int pMode) {
		
		super(context, 0, items);
		mode = pMode;
		
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	
		
		// Get the data item for this position
	    WorkProgressImageVO item = getItem(position);
	    // Check if an existing view is being reused, otherwise inflate the view
	    if (convertView == null) {
	       convertView = LayoutInflater.from(getContext()).inflate(R.layout.layout_view_upload_image, parent, false);
	    }
	    // Lookup view for data population
	    
	    ImageView imgView = (ImageView) convertView.findViewById(R.id.imgView);
	    // Populate the data into the template view using the data object
	    
	    if(item.image != null && mode == 0){
	    	imgView.setImageBitmap(ImageUtil.decodeBase64(item.image));
	    }else if (mode == 1){
	    	
	    	System.out.println("Workprogress Image Path = "+ item.image); 
	    	
	    	imgView.setImageBitmap(ImageUtil.downloadImage(item.image));
	    }else{
	    	// Cleared, so a recycled view does not keep the previous row's picture.
	    	imgView.setImageBitmap(null);
	    }
	    
	    // Return the completed view to render on screen
	    return convertView;
		
	}
	

}
