/*
 * Binds each DriverSubTrack in a list to an editable trip row and writes every edit back into that
 * same object, so the list given to the constructor holds what the driver typed. Rows are inflated
 * once and then recycled. getView tags the row with the item it now shows, and the text watchers
 * attached at inflation look up that tag on every change. The two time pickers instead get new
 * listeners bound to the item on each getView call. The mode fixed at construction decides whether
 * the row's fields are enabled.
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
import com.jalmenex.components.MyTimePicker;
import com.jalmenex.scaffoldingapp.R;
import com.jalmenex.vo.DriverSubTrack;

import java.util.ArrayList;

/**
 * Trip rows of a driver track request. Edits write straight back into the DriverSubTrack held in
 * the list.
 */
public class MyDriverSubTrackAdapter extends ArrayAdapter<DriverSubTrack> {
	/**
	 * Modes 1 (new) and 2 (edit) leave rows editable; mode 3 (view, change status) locks them.
	 */
	int mode =0;
	/**
	 * Used only to fetch the layout inflater in getView.
	 */
	private Context context;
	public MyDriverSubTrackAdapter(Context context, int mode, ArrayList<DriverSubTrack> items) {
		// Resource 0 is never inflated by the base class, because getView is overridden and
		// inflates layout_driver_track_row itself.
		super(context, 0, items);
		this.context = context;
		this.mode = mode;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final DriverSubTrack subTrack = getItem(position);
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater)context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.layout_driver_track_row, parent, false);
			// Watchers are attached only when a row is first inflated; a recycled convertView
			// already carries them, and adding more would stack duplicate writers on the same
			// field.
			addTextWatchers(convertView);
		}
		// The text watchers write into the item held in the row's tag, so set it before the texts.
		convertView.setTag(subTrack);
		final EditText etStartLocation = (EditText)convertView.findViewById(R.id.etStartLocation);
		final EditText etEndLocation = (EditText)convertView.findViewById(R.id.etEndLocation);
		final EditText etStartKms = (EditText)convertView.findViewById(R.id.etStartKms);
		final EditText etEndKms = (EditText)convertView.findViewById(R.id.etEndKms);
		final MyTimePicker etStartTime = (MyTimePicker)convertView.findViewById(R.id.etStartTime);
		final MyTimePicker etEndTime = (MyTimePicker)convertView.findViewById(R.id.etEndTime);
		final EditText etPurpose = (EditText)convertView.findViewById(R.id.etPurpose);
		final EditText etRemarks = (EditText)convertView.findViewById(R.id.etRemarks);

		// Each setText fires this row's watchers, which write the value straight back into
		// subTrack. A null field is shown as empty text and comes back into the item as an empty
		// string.
		etStartLocation.setText(subTrack.locationFrom);
		etEndLocation.setText(subTrack.locationTo);
		etStartKms.setText(subTrack.openKM);
		etEndKms.setText(subTrack.closeKM);
		etStartTime.setText(subTrack.startTime);
		etEndTime.setText(subTrack.endTime);
		etPurpose.setText(subTrack.purpose);
		etRemarks.setText(subTrack.remarks);

		// Start and end times arrive only through the picker listeners, not text watchers.
		etStartTime.setListener(new IMyDateTimeListener() {

			@Override
			public void onDateTimeSelected(String value) {
				// The listener captures this call's subTrack directly rather than reading the row
				// tag, and a new one is created on every bind.
				subTrack.startTime = value;
			}
		});

		etEndTime.setListener(new IMyDateTimeListener() {

			@Override
			public void onDateTimeSelected(String value) {
				subTrack.endTime = value;
			}
		});

		// Mode 3 shows the row read-only
		boolean editable = (mode != 3);
		// Set on every bind instead of only at inflation. Because the mode is fixed per adapter,
		// every row gets the same result: mode 3 disables all eight fields, and any other mode
		// enables them.
		etStartLocation.setEnabled(editable);
		etEndLocation.setEnabled(editable);
		etStartKms.setEnabled(editable);
		etEndKms.setEnabled(editable);
		etStartTime.setEnabled(editable);
		etEndTime.setEnabled(editable);
		etPurpose.setEnabled(editable);
		etRemarks.setEnabled(editable);

		return convertView;
	}

	/**
	 * Added once per inflated row, so a recycled row never writes into the item it showed before.
	 */
	private void addTextWatchers(final View row) {
		((EditText)row.findViewById(R.id.etStartLocation)).addTextChangedListener(new RowWatcher(row) {
			// The six watchers differ only in which DriverSubTrack field they assign; the value is
			// always the full current text of the field.
			void update(DriverSubTrack subTrack, String value) {
				subTrack.locationFrom = value;
			}
		});
		((EditText)row.findViewById(R.id.etEndLocation)).addTextChangedListener(new RowWatcher(row) {
			void update(DriverSubTrack subTrack, String value) {
				subTrack.locationTo = value;
			}
		});
		((EditText)row.findViewById(R.id.etStartKms)).addTextChangedListener(new RowWatcher(row) {
			void update(DriverSubTrack subTrack, String value) {
				subTrack.openKM = value;
			}
		});
		((EditText)row.findViewById(R.id.etEndKms)).addTextChangedListener(new RowWatcher(row) {
			void update(DriverSubTrack subTrack, String value) {
				subTrack.closeKM = value;
			}
		});
		((EditText)row.findViewById(R.id.etPurpose)).addTextChangedListener(new RowWatcher(row) {
			void update(DriverSubTrack subTrack, String value) {
				subTrack.purpose = value;
			}
		});
		((EditText)row.findViewById(R.id.etRemarks)).addTextChangedListener(new RowWatcher(row) {
			void update(DriverSubTrack subTrack, String value) {
				subTrack.remarks = value;
			}
		});
	}

	/**
	 * Writes a field's text into the item that its row shows at the time.
	 */
	private abstract static class RowWatcher implements TextWatcher {
		/**
		 * Holds the row, not an item, so the write target follows whatever getView last put in the
		 * tag.
		 */
		private final View row;

		RowWatcher(View row) {
			this.row = row;
		}

		abstract void update(DriverSubTrack subTrack, String value);

		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Runs on every keystroke and on every setText in getView. The cast relies on getView
			// having tagged the row before any of its texts are set.
			update((DriverSubTrack)row.getTag(), s.toString());
		}
		/**
		 * Only onTextChanged does any work; the other two callbacks are required by TextWatcher.
		 */
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}
		public void afterTextChanged(Editable s) {
		}
	}
}
