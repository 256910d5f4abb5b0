/*
 * Displays About Us text for SessionValues.Locale in a TextView, fetched from MasterCodeWS while
 * onCreate runs. The action bar's home button closes the screen.
 */
package com.jalmenex.scaffoldingapp;

import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import com.jalmenex.constants.SessionValues;
import com.jalmenex.webservices.MasterCodeWS;

/**
 * Shows the company's About Us text for the session locale.
 */
public class AboutUsActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_us);

		getActionBar().setDisplayHomeAsUpEnabled(true); // For Back button

		TextView view = (TextView) findViewById(R.id.tvAboutUs);
		// The call returns a String before setText runs, so the text is in place when onCreate
		// finishes.
		view.setText(MasterCodeWS.GetAboutUsContent(SessionValues.Locale));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			// Finishing returns to whichever screen started this one; the super call still runs
			// afterwards.
			finish();
		}
		return super.onOptionsItemSelected(item);
	}
}
