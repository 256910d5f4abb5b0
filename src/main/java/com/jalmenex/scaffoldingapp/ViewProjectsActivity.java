/*
 * Shows the list of projects: when the screen is created it fetches the projects for the session
 * locale through MasterCodeWS, wraps them in a MyProjectAdapter and attaches that adapter to the
 * list view, while the action bar's up arrow closes the screen.
 */
package com.jalmenex.scaffoldingapp;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import com.jalmenex.adapters.MyProjectAdapter;
import com.jalmenex.constants.SessionValues;
import com.jalmenex.vo.ProjectVO;
import com.jalmenex.webservices.MasterCodeWS;

import java.util.ArrayList;

public class ViewProjectsActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_view_projects);
		
		getActionBar().setDisplayHomeAsUpEnabled(true); // For Back button
		
		loadProjects();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without inflating any menu, so this screen adds no items of its own to the
		// action bar.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.action_settings) {
			return true;
		} else if (id == android.R.id.home) {
			// finish only marks the screen as closing; control still falls through to the
			// superclass call below.
			finish(); 
		}
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Must run after setContentView, because findViewById only finds listView1 once the layout is
	 * inflated.
	 */
	private void loadProjects() {
		final ArrayList<ProjectVO> arrayOfProjects = MasterCodeWS
				.GetWSProjectList(SessionValues.Locale);
		final MyProjectAdapter adapter = new MyProjectAdapter(
				ViewProjectsActivity.this, arrayOfProjects);
		final ListView listView = (ListView) findViewById(R.id.listView1);
		listView.setAdapter(adapter);
		
	}
}
