/*
 * Shows each UserVO as a checkbox row whose tick state is copied into the worker's isSelected
 * flag, letting the caller read the selection back from its list. getView replaces the listener
 * before restoring the tick, so a recycled checkbox does not write to the worker it showed before;
 * modes 2 and 3 lock the checkbox.
 */
package com.jalmenex.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.jalmenex.scaffoldingapp.R;
import com.jalmenex.vo.UserVO;

import java.util.ArrayList;

public class MyManPowerAdapter extends ArrayAdapter<UserVO> {
	int mode =0;
	private Context context;
	public MyManPowerAdapter(Context context,int mode, ArrayList<UserVO> users) {
	   super(context, 0,users);
	   this.context = context;
	   this.mode = mode;
	}
	 
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final UserVO worker = getItem(position);
		if (convertView == null) {
		    LayoutInflater inflater = (LayoutInflater)context
		    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		    convertView = inflater.inflate(R.layout.layout_manpower_workers_row, parent, false);
		}
		CheckBox chk = (CheckBox)convertView.findViewById(R.id.chkWorkerName);
		chk.setText(worker.FullName);
		chk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				if(isChecked){
					worker.isSelected=true;
				}else{
					worker.isSelected=false;
				}
			}
		});
		

		if (chk != null) {
			// The listener is already in place, so any state change here just stores the worker's
			// own value back into it.
			chk.setChecked(worker.isSelected);

			// Modes 2 and 3 show the row read-only
			if (mode == 2 || mode == 3) {
				chk.setEnabled(false);
			}
		}
		
		return convertView;
	}
}
