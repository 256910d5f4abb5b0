/*
 * Binds each SubTimeSheetVO to a timesheet row: a checkbox that selects the worker, text fields
 * for square metres, man hours, number of persons and remarks, and start and end time pickers.
 * Watchers and picker listeners copy every edit straight into the row's item, and the checkbox
 * listener enables or clears the inputs as the worker is ticked or unticked. Each getView call
 * rewires a possibly recycled view in a set order: enabled state and visibility, checkbox
 * listener, watchers and picker listeners, item values, and last the mode 2 and 3 lock, which also
 * hides unselected workers.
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

import com.jalmenex.components.IMyDateTimeListener;
import com.jalmenex.components.MyTimePicker;
import com.jalmenex.constants.UserType;
import com.jalmenex.scaffoldingapp.R;
import com.jalmenex.vo.SubTimeSheetVO;

import java.util.ArrayList;

public class MySubTimeSheetAdapter extends ArrayAdapter<SubTimeSheetVO> {
	/**
	 * Set once by the constructor; only the values 2 and 3 are checked in getView.
	 */
	int mode =0;
	private Context context;
	public MySubTimeSheetAdapter(Context context,int mode, ArrayList<SubTimeSheetVO> users) {
	   super(context, 0,users);
	   this.context = context;
	   this.mode = mode;
	}
	 
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final SubTimeSheetVO subTS = getItem(position);
		if (convertView == null) {
		    LayoutInflater inflater = (LayoutInflater)context
		    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		    convertView = inflater.inflate(R.layout.layout_sub_timesheet_row, parent, false);
		}
		final CheckBox chkWorkerName = (CheckBox)convertView.findViewById(R.id.chkWorkerName);
		final EditText etSqrMtr = (EditText)convertView.findViewById(R.id.etSqrMtr);
		final EditText etManHrs = (EditText)convertView.findViewById(R.id.etManHrs);
		final EditText etNoOfPersons = (EditText)convertView.findViewById(R.id.etNoOfPersons);
		final MyTimePicker etStartTime = (MyTimePicker)convertView.findViewById(R.id.etStartTime);
		final MyTimePicker etEndTime = (MyTimePicker)convertView.findViewById(R.id.etEndTime);
		final EditText etRemarks = (EditText)convertView.findViewById(R.id.etRemarks);

		chkWorkerName.setText(subTS.workerName);
		// Enabled only for a selected worker, as a recycled view's ticked checkbox may not fire
		// the listener below.
		etSqrMtr.setEnabled(subTS.isSelected);
		etManHrs.setEnabled(subTS.isSelected);
		etNoOfPersons.setEnabled(subTS.isSelected);
		etStartTime.setEnabled(subTS.isSelected);
		etEndTime.setEnabled(subTS.isSelected);
		etRemarks.setEnabled(subTS.isSelected);


		
		// Reset to hidden first, because a recycled view may have shown the field for an external
		// user; only rows whose accountType equals UserType.EXTERNAL_USER show it.
		etNoOfPersons.setVisibility(View.GONE);
		if(subTS.accountType.equals(UserType.EXTERNAL_USER)) {
			etNoOfPersons.setVisibility(View.VISIBLE);
		}
		
		// Replaces the previous binding's listener. Unticking clears all six inputs before
		// disabling them; since the watchers are attached whenever this runs, the empty texts of
		// square metres, man hours, persons and remarks are stored into the item as well.
		chkWorkerName.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				if(isChecked){
					subTS.isSelected=true;
					
					etSqrMtr.setEnabled(true);
					etManHrs.setEnabled(true);
					etRemarks.setEnabled(true);
					etNoOfPersons.setEnabled(true);
					etStartTime.setEnabled(true);
					etEndTime.setEnabled(true);
					
					etSqrMtr.setText(subTS.sqrMeter);
					etManHrs.setText(subTS.manHrs);
					etNoOfPersons.setText(subTS.noOfPersons);
					etStartTime.setText(subTS.entryTime);
					etEndTime.setText(subTS.exitTime);
					etRemarks.setText(subTS.remarks);
				}else{
					subTS.isSelected=false;
					
					etSqrMtr.setText("");
					etManHrs.setText("");
					etNoOfPersons.setText("");
					etStartTime.setText("");
					etEndTime.setText("");
					etRemarks.setText("");
					
					etSqrMtr.setEnabled(false);
					etManHrs.setEnabled(false);
					etNoOfPersons.setEnabled(false);
					etStartTime.setEnabled(false);
					etEndTime.setEnabled(false);
					etRemarks.setEnabled(false);
				}
			}
		});
		
		
		
		// A recycled view still holds the watchers of the worker it showed last: drop them first.
		etManHrs.removeTextChangedListener((TextWatcher) etManHrs.getTag());
		// Kept in the tag so the next binding of this view can remove it; each change copies the
		// field's whole text into manHrs.
		etManHrs.setTag(new TextWatcher() {
			
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				subTS.manHrs = etManHrs.getText().toString();
			}
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			public void afterTextChanged(Editable s) {
			}
		});
		etManHrs.addTextChangedListener((TextWatcher) etManHrs.getTag());
		
		etSqrMtr.removeTextChangedListener((TextWatcher) etSqrMtr.getTag());
		etSqrMtr.setTag(new TextWatcher() {
			
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				subTS.sqrMeter = etSqrMtr.getText().toString();
			}
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			public void afterTextChanged(Editable s) {
			}
		});
		etSqrMtr.addTextChangedListener((TextWatcher) etSqrMtr.getTag());
		
		etNoOfPersons.removeTextChangedListener((TextWatcher) etNoOfPersons.getTag());
		etNoOfPersons.setTag(new TextWatcher() {
			
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				subTS.noOfPersons = etNoOfPersons.getText().toString();
			}
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			public void afterTextChanged(Editable s) {
			}
		});
		etNoOfPersons.addTextChangedListener((TextWatcher) etNoOfPersons.getTag());
		
	
		
		// A new listener bound to this row's item is given to each time picker on every call, and
		// it stores the reported value as is.
		etStartTime.setListener(new IMyDateTimeListener() {
			
			@Override
			public void onDateTimeSelected(String value) {
				subTS.entryTime = value;
			}
		});

		etEndTime.setListener(new IMyDateTimeListener() {
			
			@Override
			public void onDateTimeSelected(String value) {
				subTS.exitTime = value;
			}
		});
		
		etRemarks.removeTextChangedListener((TextWatcher) etRemarks.getTag());
		etRemarks.setTag(new TextWatcher() {
			
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				subTS.remarks = etRemarks.getText().toString();
			}
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			public void afterTextChanged(Editable s) {
			}
		});
		etRemarks.addTextChangedListener((TextWatcher) etRemarks.getTag());
		
		
		// Runs after all listeners are attached, so if a recycled checkbox flips state here the
		// listener acts on this worker, and an untick clears its values through the watchers
		// before the lines below load them again.
		chkWorkerName.setChecked(subTS.isSelected);
		etSqrMtr.setText(subTS.sqrMeter);
		etManHrs.setText(subTS.manHrs);
		etNoOfPersons.setText(subTS.noOfPersons);
		etStartTime.setText(subTS.entryTime);
		etEndTime.setText(subTS.exitTime);
		etRemarks.setText(subTS.remarks);
		

		// Modes 2 and 3 show the row read-only and hide unselected workers
		if (mode == 2 || mode == 3) {
			// Kept last because setChecked above can enable the inputs again through the listener.
			chkWorkerName.setEnabled(false);
			
			etSqrMtr.setEnabled(false);
			etManHrs.setEnabled(false);
			etNoOfPersons.setEnabled(false);
			etStartTime.setEnabled(false);
			etEndTime.setEnabled(false);
			etRemarks.setEnabled(false);
			
			// Unselected workers are hidden in the read-only modes; the else branch shows again a
			// recycled view that was hidden for another worker.
			if(!subTS.isSelected)
				convertView.setVisibility(View.GONE);
			else
				convertView.setVisibility(View.VISIBLE);
		}

		return convertView;
	}
}
