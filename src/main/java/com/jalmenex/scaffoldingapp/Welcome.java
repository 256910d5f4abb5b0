/*
 * Serves as the opening menu screen: each show method starts one information screen, the options
 * menu leads to the login screen, and pressing back ends the whole process instead of returning.
 */
package com.jalmenex.scaffoldingapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.jalmenex.webservices.IWebServiceDeclaration;

public class Welcome extends Activity implements IWebServiceDeclaration {

	/**
	 * Only looked up in onCreate; nothing else in this class uses it.
	 */
	Button imgBtMore;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_welcome);

		imgBtMore = (Button) findViewById(R.id.imgBtMore);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.welcome, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		boolean returnVal = true;
		// Only mnuLogin is handled here; any other item goes to the superclass, and its result is
		// returned.
		switch (item.getItemId()) {
		case R.id.mnuLogin:
			final Intent myIntent = new Intent(Welcome.this, LoginScreen.class);
			startActivityForResult(myIntent, 0);
			break;
		default:
			returnVal = super.onOptionsItemSelected(item);
		}
		return returnVal;
	}

	/**
	 * The View parameter is the signature a layout click handler needs.
	 */
	public void showProjects(final View v) {
		final Intent myIntent = new Intent(Welcome.this, ViewProjectsActivity.class);
		startActivityForResult(myIntent, 0);
	}
	
	public void showAboutUsScreen(View view) {
		final Intent myIntent = new Intent(Welcome.this, AboutUsActivity.class);
		startActivityForResult(myIntent, 0);
	}

	public void showContactScreen(View view) {
		final Intent myIntent = new Intent(Welcome.this, ContactUsActivity.class);
		startActivityForResult(myIntent, 0);
	}
	
	public void showServicesScreen(View view) {
		final Intent myIntent = new Intent(Welcome.this, ServicesActivity.class);
		startActivityForResult(myIntent, 0);
	}

	@Override
	public void onBackPressed() { 
		this.finish();
		// Kills this app's process, so pressing back on this screen exits the app rather than only
		// closing the activity.
		android.os.Process.killProcess(android.os.Process.myPid()); 
		System.exit(0);
		
		this.getParent().finish();
		
	}
}
