package com.jalmenex.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalmenex.helpers.ImageUtil;
import com.jalmenex.scaffoldingapp.R;
import com.jalmenex.vo.ProjectVO;

import java.util.ArrayList;

/**
 * Project rows show a name plus an image fetched from the project's imagePath.
 */
public class MyProjectAdapter extends ArrayAdapter<ProjectVO> {
	 public MyProjectAdapter(Context context, ArrayList<ProjectVO> items) {
	   super(context, 0, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		  // Get the data item for this position
		  ProjectVO pro = getItem(position);
		   // Check if an existing view is being reused, otherwise inflate the view
		   if (convertView == null) {
		      convertView = LayoutInflater.from(getContext()).inflate(R.layout.layout_project_row, parent, false);
		   }
		
		   // Lookup view for data population
		   TextView tvName = (TextView) convertView.findViewById(R.id.tvLabel);
		   ImageView imgView = (ImageView) convertView.findViewById(R.id.imgView);
		   
		   tvName.setText(pro.projectName);
		   // The image is fetched again on every bind, including when a recycled row scrolls back
		   // in. Nothing is cached here.
		   imgView.setImageBitmap(ImageUtil.downloadImage(pro.imagePath));
		  
		   // Return the completed view to render on screen
		   return convertView;
		}
}
