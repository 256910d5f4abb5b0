/*
 * Lists users as one TextView per row showing only FullName. layout_ppe_user is inflated only when
 * no recycled view is passed in.
 */
package com.jalmenex.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.jalmenex.scaffoldingapp.R;
import com.jalmenex.vo.UserVO;

import java.util.ArrayList;

/**
 * Shows each user who can receive PPE by full name.
 */
public class MyPPEUserAdapter extends ArrayAdapter<UserVO> {

	public MyPPEUserAdapter(Context context, ArrayList<UserVO> items) {
		super(context, 0, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		UserVO item = getItem(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.layout_ppe_user, parent, false);
		}
		TextView tv = (TextView) convertView.findViewById(R.id.tvPPEUser);
		// A null FullName leaves the row blank, since setText treats null as empty text.
		tv.setText(item.FullName);
		return convertView;
	}
}
