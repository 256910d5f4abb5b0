/*
 * Compound view that pairs a text label with an image button that opens a 24-hour time dialog. The
 * constructor inflates the layout, wires the button to onClick and stores the current hour and
 * minute. The dialog's callback formats the choice as HH:mm through setSelectedTime, stores it via
 * setText, and then hands that text to any registered listener. setEnabled only gates the click
 * handler and the label.
 */
package com.jalmenex.components;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.jalmenex.scaffoldingapp.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/***
 * Custom Time Picker Component
 *
 */
public class MyTimePicker extends LinearLayout implements View.OnClickListener {

	TextView tvDate;

	ImageButton imgBtn;

	String text = "";

	public Boolean autoSelect = false;

	private int mHour;

	private int mMinute;

	private int mYear;

	private int mMonth;

	private int mDay;

	IMyDateTimeListener myDateTimeListener;

	/**
	 * Checked in onClick so that clicks are ignored while disabled; the image button itself stays
	 * clickable.
	 */
	boolean isEnabled = true;

	public MyTimePicker(Context context, AttributeSet attrs) {

		super(context, attrs);

		setOrientation(LinearLayout.HORIZONTAL);

		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		inflater.inflate(R.layout.layout_time_picker, this, true);

		tvDate = (TextView) findViewById(R.id.tvDate);

		imgBtn = (ImageButton) findViewById(R.id.imgBtn);

		imgBtn.setOnClickListener(this);

		final Calendar c = Calendar.getInstance();

		// Captured once here, so every dialog opens at the construction time rather than the last
		// chosen time.
		mHour = c.get(Calendar.HOUR_OF_DAY);

		mMinute = c.get(Calendar.MINUTE);

		if (autoSelect) {

			setSelectedTime(mHour, mMinute);

		}

	}

	public String getText() {

		return text;

	}

	public void setText(String value) {

		text = value;

		// Null guard on the label; setText is public and relies on tvDate coming from the inflated
		// layout.
		if (tvDate != null)

			tvDate.setText(text);

	}

	@Override
	public void setEnabled(boolean value) {

		super.setEnabled(value);

		isEnabled = value;

		if (tvDate != null)

			tvDate.setEnabled(value);

	}

	@Override
	public void onClick(View v) {

		System.out.println("Clicked On Button");

		// The cast below requires an Activity context, otherwise it throws ClassCastException.
		if (v == imgBtn && isEnabled) {

			// The true argument opens a 24-hour dialog, in line with the "HH" pattern used for the
			// text.
			TimePickerDialog tpd = new TimePickerDialog((Activity) getContext(),
					new TimePickerDialog.OnTimeSetListener() {

						@Override
						public void onTimeSet(TimePicker view, int hours,

								int min) {

							setSelectedTime(hours, min);

							// Called after setSelectedTime so the listener sees the new text;
							// after a parse error it gets the old text.
							if (myDateTimeListener != null) {

								myDateTimeListener.onDateTimeSelected(getText());

							}

						}

					}, mHour, mMinute, true);

			tpd.show();

		}

	}

	private void setSelectedTime(int hours, int min) {

		// Unpadded, for example 9 and 5 give "9:5", which the parse and format below turn into
		// "09:05".
		String selectedTime = hours + ":" + min;

		try {

			// "HH" counts hours 0 to 23, as the dialog does. For example, 0 and 30 yield "00:30".
			SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");

			Date d = dateFormat.parse(selectedTime);

			SimpleDateFormat df = new SimpleDateFormat("HH:mm");

			setText(df.format(d));

		} catch (ParseException e) {

			System.out.println("Time Conversion Error @ Component "

			+ e.getMessage());

			e.printStackTrace();

		}

	}

	public void setListener(IMyDateTimeListener listener) {

		myDateTimeListener = listener;

	}

}
