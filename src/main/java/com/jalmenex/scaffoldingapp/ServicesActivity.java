/*
 * Renders the services list HTML that MasterCodeWS returns for SessionValues.Locale in a WebView.
 * The action bar's home button closes the screen.
 */
package com.jalmenex.scaffoldingapp;

import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;

import com.jalmenex.constants.SessionValues;
import com.jalmenex.webservices.MasterCodeWS;

/**
 * Shows the services that the company offers, for the session locale.
 */
public class ServicesActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_services);

		getActionBar().setDisplayHomeAsUpEnabled(true); // For Back button

		WebView view = (WebView) findViewById(R.id.wvServices);
		// The HTML string from the service is loaded directly as the page content, declared as
		// UTF-8.
		view.loadData(MasterCodeWS.GetServicesList(SessionValues.Locale), "text/html", "UTF-8");
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			// Finishing returns to the starting screen; the super call still runs afterwards.
			finish();
		}
		return super.onOptionsItemSelected(item);
	}
}
