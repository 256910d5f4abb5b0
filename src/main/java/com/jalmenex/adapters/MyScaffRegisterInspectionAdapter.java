/*
 * Binds each ScaffRegisterInspection to a row of two name fields, two date pickers and a remarks
 * field, writing edits straight back into the item through text watchers and picker listeners. The
 * first row carries the erection data and hides remarks; every later row hides the erection fields
 * and shows remarks. A row whose item has isEditable false gets its name and date inputs disabled.
 * getView must detach the old watchers before loading the texts, and reset visibility and enabled
 * state, since a recycled view keeps what its previous row left.
 */
package com.jalmenex.adapters;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;

import com.jalmenex.components.IMyDateTimeListener;
import com.jalmenex.components.MyDatePicker;
import com.jalmenex.helpers.DateUtil;
import com.jalmenex.helpers.MyToast;
import com.jalmenex.scaffoldingapp.R;
import com.jalmenex.vo.ScaffRegisterInspection;

import java.util.ArrayList;
import java.util.Date;

public class MyScaffRegisterInspectionAdapter extends ArrayAdapter<ScaffRegisterInspection> {
	int mode =0;
	private Context context;
	public MyScaffRegisterInspectionAdapter(Context context,int mode, ArrayList<ScaffRegisterInspection> scaffInspecs) {
		super(context, 0,scaffInspecs);
		this.context = context;
		this.mode = mode;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Final so the watchers and listeners created below can capture it and write to this item.
		final ScaffRegisterInspection scaffInspec = getItem(position);
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater)context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.layout_scaffold_register_inspection, parent, false);
		}
		final EditText etErectionBy = (EditText)convertView.findViewById(R.id.etErectionBy);
		final MyDatePicker etErectionDate = (MyDatePicker)convertView.findViewById(R.id.etErectionDate);
		final EditText etInspectionBy = (EditText)convertView.findViewById(R.id.etInspectionBy);
		final MyDatePicker etInspectionDate = (MyDatePicker)convertView.findViewById(R.id.etInspectionDate);
		final EditText etRemarks = (EditText)convertView.findViewById(R.id.etRemarks);

		// A recycled view still holds the watchers of the item it showed last. They go before the
		// texts below are set, so those texts do not land in that item.
		etErectionBy.removeTextChangedListener((TextWatcher) etErectionBy.getTag());
		etInspectionBy.removeTextChangedListener((TextWatcher) etInspectionBy.getTag());
		etRemarks.removeTextChangedListener((TextWatcher) etRemarks.getTag());
		etErectionBy.setText(scaffInspec.erectionBy);
		etErectionDate.setText(scaffInspec.erectionDate);
		etInspectionBy.setText(scaffInspec.inspectionBy);
		etInspectionDate.setText(scaffInspec.inspectionDate);
		etRemarks.setText(scaffInspec.remarks);
		
		// All five are made visible again before the position check, because a recycled view may
		// come from a row of the other kind with some fields hidden.
		etErectionBy.setVisibility(View.VISIBLE);
		etErectionDate.setVisibility(View.VISIBLE);
		etInspectionBy.setVisibility(View.VISIBLE);
		etInspectionDate.setVisibility(View.VISIBLE);
		etRemarks.setVisibility(View.VISIBLE);
		
		// Example: in a list of three inspections, position 0 shows erection by, erection date,
		// inspection by and inspection date; positions 1 and 2 show inspection by, inspection date
		// and remarks.
		if(position == 0) {
			etRemarks.setVisibility(View.GONE);
		}else {
			etErectionBy.setVisibility(View.GONE);
			etErectionDate.setVisibility(View.GONE);
		}

		// Stored in the tag so the next binding can remove this watcher; it copies the field's
		// full text on every change.
		etErectionBy.setTag(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before, int count) {
				scaffInspec.erectionBy = etErectionBy.getText().toString();
			}
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			public void afterTextChanged(Editable s) {
			}
		});
		etErectionBy.addTextChangedListener((TextWatcher) etErectionBy.getTag());

		etErectionDate.setListener(new IMyDateTimeListener() {

			@Override
			public void onDateTimeSelected(String value) {
				scaffInspec.erectionDate = value;
			}
		});
		
		etInspectionBy.setTag(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before, int count) {
				scaffInspec.inspectionBy = etInspectionBy.getText().toString();
			}
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			public void afterTextChanged(Editable s) {
			}
		});
		etInspectionBy.addTextChangedListener((TextWatcher) etInspectionBy.getTag());

		// Checks a picked inspection date against the current moment: a later value is refused
		// with a toast and cleared in both the picker and the item. An empty value changes
		// nothing, so the item keeps its earlier date.
		etInspectionDate.setListener(new IMyDateTimeListener() {

			@Override
			public void onDateTimeSelected(String value) {
				if(value.length()!=0) {
					if(DateUtil.toDate(value).after(new Date())) {
						MyToast.show(getContext(), "Inspection Date should not be a future date.");
						etInspectionDate.setText("");
						scaffInspec.inspectionDate = "";
					}else {
						scaffInspec.inspectionDate = value;	
					}
				}
				
			}
		});
		
		etRemarks.setTag(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before, int count) {
				scaffInspec.remarks = etRemarks.getText().toString();
			}
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			public void afterTextChanged(Editable s) {
			}
		});
		etRemarks.addTextChangedListener((TextWatcher) etRemarks.getTag());
		
		// Enabled first, because a recycled view may come from a locked row.
		etErectionBy.setEnabled(true);
		etErectionDate.setEnabled(true);
		etInspectionBy.setEnabled(true);
		etInspectionDate.setEnabled(true);
		// Remarks is left out of this toggle and out of the enabling above.
		if(scaffInspec.isEditable == false) {
			etErectionBy.setEnabled(false);
			etErectionDate.setEnabled(false);
			etInspectionBy.setEnabled(false);
			etInspectionDate.setEnabled(false);
		}

		return convertView;
	}
}
