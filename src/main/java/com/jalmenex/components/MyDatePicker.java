/*
 * Compound view that pairs a text label with an image button that opens a date dialog. The
 * constructor inflates the layout, wires the button to onClick and stores today's year, month and
 * day. A click shows a DatePickerDialog at that day. The dialog's callback formats the choice as
 * dd/MM/yyyy through setSelectedDate, stores it via setText, and then passes the stored text to
 * any registered listener.
 */
package com.jalmenex.components;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalmenex.scaffoldingapp.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/***
 * Custom Date Picker Component
 *
 */
public class MyDatePicker extends LinearLayout implements
		View.OnClickListener {

	TextView tvDate;

	ImageButton imgBtn;

	String text = "";

	public Boolean autoSelect = false;

	private int mYear;

	private int mMonth;

	private int mDay;

	private int mHour;

	private int mMinute;

	/**
	 * May be null; onDateSet checks for null before each call.
	 */
	IMyDateTimeListener myDateTimeListener;

	/**
	 * Read by onClick to ignore clicks while disabled, because setEnabled does not disable the
	 * image button itself.
	 */
	boolean isEnabled = true;

	/***
	 * Constructor
	 * @param context
	 * @param attrs
	 */
	public MyDatePicker(Context context, AttributeSet attrs) {

		super(context, attrs);

		setOrientation(LinearLayout.HORIZONTAL);

		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		inflater.inflate(R.layout.layout_date_picker, this, true);

		tvDate = (TextView) findViewById(R.id.tvDate);

		imgBtn = (ImageButton) findViewById(R.id.imgBtn);

		imgBtn.setOnClickListener(this);

		final Calendar c = Calendar.getInstance();

		mYear = c.get(Calendar.YEAR);

		// Calendar months are 0-based, which matches what DatePickerDialog expects and why
		// setSelectedDate adds one.
		mMonth = c.get(Calendar.MONTH);

		mDay = c.get(Calendar.DAY_OF_MONTH);

		if (autoSelect) {

			setSelectedDate(mDay, mMonth, mYear);

		}

	}

	/***
	 * Returns the date string
	 * 
	 * @return String
	 */
	public String getText() {

		return text;

	}

	/***
	 * Sets the date string
	 */
	public void setText(String value) {

		text = value;

		// Null guard on the label, since setText is public and only works once the inflated layout
		// supplies tvDate.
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

		if (v == imgBtn && isEnabled) {

			// The view must live in an Activity context, or this cast throws ClassCastException.
			// The start fields are set only in the constructor, so the dialog always opens on the
			// day the view was built.
			DatePickerDialog dpd = new DatePickerDialog((Activity) getContext(),
					new DatePickerDialog.OnDateSetListener() {

				@Override
				public void onDateSet(DatePicker view, int year,

				int monthOfYear, int dayOfMonth) {

					setSelectedDate(dayOfMonth, monthOfYear, year);

					// Runs after setSelectedDate so the listener receives the newly formatted
					// text; if parsing failed, it receives the previous text.
					if (myDateTimeListener != null) {

						myDateTimeListener.onDateTimeSelected(getText());

					}

				}

			}, mYear, mMonth, mDay);

			dpd.show();

		}

	}

	/***
	 * Set the date to the string
	 * @param day
	 * @param mon
	 * @param year
	 */
	private void setSelectedDate(int day, int mon, int year) {

		// Built unpadded and then parsed and reformatted to pad it: day 5 with month index 0 gives
		// "5/1/" plus the year, which becomes "05/01/" plus the year.
		String selectedDate = day + "/" + (mon + 1) + "/" + year;

		try {

			SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");

			Date d = dateFormat.parse(selectedDate);

			SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");

			setText(df.format(d));

		} catch (ParseException e) {

			System.out.println("Date Conversion Error @ Component "

			+ e.getMessage());

			e.printStackTrace();

		}

	}

	/***
	 * Sets the listener to be called 
	 * @param listener
	 */
	public void setListener(IMyDateTimeListener listener) {

		myDateTimeListener = listener;

	}

}
