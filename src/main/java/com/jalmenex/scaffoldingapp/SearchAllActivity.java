/*
 * Hosts a search screen whose action bar holds a home button and a module spinner, and shows the
 * search fragment for whichever module is chosen. onCreate wires both listeners and reads an
 * optional "module" extra, then loadModulesForSearch fills the spinner from the master-code web
 * service and preselects that module, so the selection listener opens its fragment.
 * openRespectiveModule maps the spinner label to a fragment, and addMyFragement swaps it into the
 * fragment container.
 */
package com.jalmenex.scaffoldingapp;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.Spinner;

import com.jalmenex.constants.SessionValues;
import com.jalmenex.vo.MasterCodeVO;
import com.jalmenex.webservices.MasterCodeWS;

import java.util.ArrayList;

public class SearchAllActivity extends Activity{
	
	Spinner sprSearchModule;
	/**
	 * Label passed in the "module" extra; it stays null when the intent has no extras, and then no
	 * entry is preselected.
	 */
	String selectedModule;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_all);
		
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayOptions(android.app.ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setCustomView(R.layout.layout_search_action_bar);
		ImageButton home = (ImageButton)	actionBar.getCustomView().findViewById(R.id.imgBtHome);
		home.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish(); 
			}
		});
		sprSearchModule = (Spinner) actionBar.getCustomView().findViewById(R.id.sprSearchModule);
		sprSearchModule.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int pos,
					long id) {
				// String concatenation turns the selected item into text, giving "null" rather
				// than throwing when nothing is selected.
				String s = "" + sprSearchModule.getSelectedItem();
				// Position 0 holds the spinner hint
				if(sprSearchModule.getSelectedItemPosition() > 0){
					openRespectiveModule(s);	
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {}
		});

		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			selectedModule = bundle.getString("module");
		}
		// Must run after sprSearchModule is found and its listener set, because it installs the
		// adapter and may call setSelection, which in turn reaches the listener.
		loadModulesForSearch();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without inflating anything, so the options menu has no items.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		int id = item.getItemId();
		if (id == R.id.action_settings) {return true;}
		return super.onOptionsItemSelected(item);
	}
	
	private void loadModulesForSearch(){
		ArrayList<MasterCodeVO> arrayOfModules = MasterCodeWS.GetWSCodeMasterServiceByRoleCode(SessionValues.SessionId, SessionValues.Locale, SessionValues.Role);
		// Adds the hint entry that the listener's position check skips, so real modules start at
		// index 1.
		arrayOfModules = MasterCodeVO.PutSpinnerHint(arrayOfModules);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,  R.layout.layout_spinner_action_bar, new MasterCodeVO().getStringArray(arrayOfModules));
		sprSearchModule.setAdapter(adapter);
		if(selectedModule != null){
			// Matches the exact label; if no entry equals selectedModule the spinner stays on the
			// hint and no fragment opens.
			for (int i = 0; i < adapter.getCount(); i++) {
				String s = adapter.getItem(i);
				if(s != null && s.equals(selectedModule)){
					sprSearchModule.setSelection(i);
					break;
				}
			}
		}
		
	}
	
	private void openRespectiveModule(String selectedModule){
		// Compares the displayed label literally; a label other than these eight opens nothing and
		// leaves the current fragment in place.
		if (selectedModule.equals("Work Order")){
			addMyFragement(new SearchWorkOrderActivity());
		}else if (selectedModule.equals("Man Power")){
			addMyFragement(new SearchManPowerActivity());
		}else if(selectedModule.equals("PPE Request")){
			addMyFragement(new SearchPPERequestActivity());
		}else if(selectedModule.equals("Material Request")){
			addMyFragement(new SearchMaterialRequestActivity());
		}else if(selectedModule.equals("Work Progress")){
			addMyFragement(new SearchWorkProgress());
		}else if(selectedModule.equals("Timesheet")){
			addMyFragement(new SearchTimeSheetActivity());
		}else if(selectedModule.equals("Scaffold Register")){
			addMyFragement(new SearchScaffoldRegisterActivity());
		}else if(selectedModule.equals("Driver Track")){
			addMyFragement(new SearchDriverTrackRequestActivity());
		}
	}
	
	private void addMyFragement(Fragment fragment){
		FragmentManager fragmentManager = getFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.replace(R.id.fragment_container, fragment);
		// Because of the back stack, Back undoes this replacement and restores the previous
		// fragment before it finishes the activity.
		fragmentTransaction.addToBackStack(null);       
		fragmentTransaction.commit();
	}
}
