/*
 * Binds each driver row of a list to a DriverVO, with a checkbox that selects the driver and three
 * text fields for the transport count, transport number and remarks. The checkbox listener and the
 * text watchers write every change straight back into the row's DriverVO, so the list items hold
 * the entered data and the adapter keeps no copy of it. Each call to getView rewires a possibly
 * recycled view to the current item in a set order: listener, then watchers, then the item's
 * values, then the read-only lock for modes 2 and 3.
 */
package com.jalmenex.adapters;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.jalmenex.scaffoldingapp.R;
import com.jalmenex.vo.DriverVO;

import java.util.ArrayList;

public class MyDriverAdapter extends ArrayAdapter<DriverVO> {
	/**
	 * Set once by the constructor; only the values 2 and 3 change behaviour, in getView.
	 */
	int mode =0;
	private Context context;
	public MyDriverAdapter(Context context,int mode, ArrayList<DriverVO> users) {
	   super(context, 0,users);
	   this.context = context;
	   this.mode = mode;
	}
	 
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Final so the listener and watchers created below can capture it and write to this
		// driver.
		final DriverVO driverVO = getItem(position);
		if (convertView == null) {
		    LayoutInflater inflater = (LayoutInflater)context
		    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		    convertView = inflater.inflate(R.layout.layout_manpower_driver_row, parent, false);
		}
		final CheckBox chkDriverName = (CheckBox)convertView.findViewById(R.id.chkDriverName);
		final EditText etNoOfTransports = (EditText)convertView.findViewById(R.id.etNoOfTransports);
		final EditText etTransportNo = (EditText)convertView.findViewById(R.id.etTransportNo);
		final EditText etRemarks = (EditText)convertView.findViewById(R.id.etRemarks);

		chkDriverName.setText(driverVO.driverName);
		// Fields start enabled only for a selected driver, as a recycled view's ticked checkbox
		// may not fire the listener below.
		etNoOfTransports.setEnabled(driverVO.isSelected);
		etTransportNo.setEnabled(driverVO.isSelected);
		etRemarks.setEnabled(driverVO.isSelected);


		// Replaces any listener left by an earlier binding, so the closure writes to this
		// position's driver. Ticking enables the fields and refills them from the item; unticking
		// resets them to "0" and empty and then disables them.
		chkDriverName.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				if(isChecked){
					driverVO.isSelected=true;
					
					etNoOfTransports.setEnabled(true);
					etTransportNo.setEnabled(true);
					etRemarks.setEnabled(true);
					
					etNoOfTransports.setText(driverVO.noOfTransports);
					etTransportNo.setText(driverVO.transportNo);
					etRemarks.setText(driverVO.remarks);
				}else{
					driverVO.isSelected=false;
					
					etNoOfTransports.setText("0");
					etTransportNo.setText("");
					etRemarks.setText("");
					
					etNoOfTransports.setEnabled(false);
					etTransportNo.setEnabled(false);
					etRemarks.setEnabled(false);
				}
			}
		});
		
		
		// A recycled view still holds the watchers of the driver it showed last: drop them first.
		etTransportNo.removeTextChangedListener((TextWatcher) etTransportNo.getTag());
		// The watcher is kept in the view's tag so the next binding of this view can find and
		// remove it. Each change copies the field's full text into the driver.
		etTransportNo.setTag(new TextWatcher() {
			
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				driverVO.transportNo = etTransportNo.getText().toString();
			}
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			public void afterTextChanged(Editable s) {
			}
		});
		etTransportNo.addTextChangedListener((TextWatcher) etTransportNo.getTag());
		
		etNoOfTransports.removeTextChangedListener((TextWatcher) etNoOfTransports.getTag());
		etNoOfTransports.setTag(new TextWatcher() {
			
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				driverVO.noOfTransports = etNoOfTransports.getText().toString();
			}
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			public void afterTextChanged(Editable s) {
			}
		});
		etNoOfTransports.addTextChangedListener((TextWatcher) etNoOfTransports.getTag());

		etRemarks.removeTextChangedListener((TextWatcher) etRemarks.getTag());
		etRemarks.setTag(new TextWatcher() {
			
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				driverVO.remarks = etRemarks.getText().toString();
			}
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			public void afterTextChanged(Editable s) {
			}
		});
		etRemarks.addTextChangedListener((TextWatcher) etRemarks.getTag());
		
		// Runs after the listener and watchers are attached, so if a recycled checkbox changes
		// state here the listener fires for this driver, and on unticking the texts "0" and ""
		// pass through the new watchers into its fields before the lines below set them again.
		chkDriverName.setChecked(driverVO.isSelected);
		etNoOfTransports.setText(driverVO.noOfTransports);
		etTransportNo.setText(driverVO.transportNo);
		etRemarks.setText(driverVO.remarks);

		// Modes 2 and 3 show the row read-only
		if (mode == 2 || mode == 3) {
			// This comes last because setChecked above can enable the fields again through the
			// listener.
			chkDriverName.setEnabled(false);
			etNoOfTransports.setEnabled(false);
			etTransportNo.setEnabled(false);
			etRemarks.setEnabled(false);
		}

		return convertView;
	}
}
