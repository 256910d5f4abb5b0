/*
 * Fragment screen for searching scaffold registers either by status or by scaffold tag number. The
 * radio group's listener calls showSearchOption to show one of the two inputs and store its index.
 * The search button reads both inputs, and loadSearchScaffoldRegisters puts only the active one
 * into a ScaffRegisterSearchVO for ScaffRegisterWS. Tapping a register opens
 * CreateScaffoldRegisterActivity in a mode chosen from the session role and the register's status.
 */
package com.jalmenex.scaffoldingapp;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.jalmenex.adapters.MyScaffRegisterAdapter;
import com.jalmenex.constants.MyContants;
import com.jalmenex.constants.SessionValues;
import com.jalmenex.constants.StatusValues;
import com.jalmenex.constants.UserType;
import com.jalmenex.vo.ScaffRegister;
import com.jalmenex.vo.ScaffRegisterSearchVO;
import com.jalmenex.webservices.ScaffRegisterWS;

import java.util.ArrayList;

public class SearchScaffoldRegisterActivity extends Fragment implements View.OnClickListener {

	Spinner sprStatus;
	EditText etScaffTagNo;
	Button btSearchOption;
	RadioGroup rdgrpSearch;
	ListView lvScaffRegisters;
	
	private String scaffRegisterTagNo;
	
	/**
	 * Active criterion: 1 status, 2 tag number. It starts at 2, but checking the status button in
	 * onCreateView moves it to 1 through the listener whenever that check changes the selection.
	 */
	int lastSelectedSearchOption = 2;
	ScaffRegister selectedScaffRegister;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Define View	
		View rootView = inflater.inflate(
				R.layout.activity_search_scaffold_register, container, false);
		
        sprStatus = (Spinner) rootView.findViewById(R.id.sprStatus);
        etScaffTagNo = (EditText) rootView.findViewById(R.id.etScaffTagNo);
        btSearchOption = (Button) rootView.findViewById(R.id.btSearchOption); 
        btSearchOption.setOnClickListener(this);
        lvScaffRegisters = (ListView) rootView.findViewById(R.id.lvScaffRegisters);

        // Called before the radio check, so showSearchOption's reset to the first status item runs
        // after the adapter is already set.
        initSpinnerValues();
        
        rdgrpSearch = (RadioGroup) rootView.findViewById(R.id.rdgrpSearch);
		rdgrpSearch
				.setOnCheckedChangeListener(new android.widget.RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// find the radiobutton by returned id
						if (checkedId == R.id.rdbStatus) {
							lastSelectedSearchOption = showSearchOption(1);
						} else {
							lastSelectedSearchOption = showSearchOption(2);
						} 
					}
				});
		rdgrpSearch.check(R.id.rdbStatus);
		
        scaffRegisterTagNo = "";
        
		// Set Clicks
        setScaffRegisterListEvent();		
        
		return rootView;
	}

    /**
     * Uses one status list for every role, and no item is preselected.
     */
    private void initSpinnerValues( )
	{
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item,  MyContants.SUP_SERACH_SCAFFOLD_STATUS);
        sprStatus.setAdapter(dataAdapter);
	}
    
	/**
	 * Hides and clears both inputs, then shows the one for index (1 status, 2 tag number). It
	 * returns index for the caller to store.
	 */
	private int showSearchOption(int index) {
		sprStatus.setVisibility(View.GONE);
		etScaffTagNo.setVisibility(View.GONE);
		
		etScaffTagNo.setText("");		
		sprStatus.setSelection(0);
		
		switch (index) {
		case 1:
			sprStatus.setVisibility(View.VISIBLE);
			break;
		case 2:
			etScaffTagNo.setVisibility(View.VISIBLE);
			break;
		}
		
		return index;

	}


	private void loadSearchScaffoldRegisters(String scaffTagNo, String projectStatus)
	{
		ScaffRegisterSearchVO scaffSearchVO = new ScaffRegisterSearchVO();
		
		// Only the active criterion is copied into the query. With option 2, status stays unset
		// and scaffTagNo holds the typed text, while option 1 does the reverse.
		switch (lastSelectedSearchOption) {
		case 1:
			scaffSearchVO.status = projectStatus;
			break;
		case 2:
			scaffSearchVO.scaffTagNo = scaffTagNo;
			break;
		}

		ArrayList<ScaffRegister> arrayOfScaffRegister = ScaffRegisterWS.searchWSScaffRegisterRequest(SessionValues.SessionId, SessionValues.Locale, scaffSearchVO);
		MyScaffRegisterAdapter adapter = new MyScaffRegisterAdapter(getActivity(),arrayOfScaffRegister);
		lvScaffRegisters.setAdapter(adapter);		
	}

	
	public void  refreshScaffRegisterByFilters(View view){
		
		// Clear Previous lv
		lvScaffRegisters.setAdapter(null);

		String prjStatus ="";
		
		// Status text goes through StatusValues.GetStatusForSearch, and a spinner with no
		// selection yields an empty string. The tag number is passed exactly as typed, without
		// trimming.
		if(sprStatus.getSelectedItem()!=null)
			prjStatus = StatusValues.GetStatusForSearch(sprStatus.getSelectedItem().toString());
		
		String scaffTagNo= etScaffTagNo.getText().toString();
				
		// Call service and fill the listview
		loadSearchScaffoldRegisters(scaffTagNo, prjStatus);
	}


    public void  setScaffRegisterListEvent(){
		
		lvScaffRegisters.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		    @Override
		    public void onItemClick(AdapterView<?> parent, final View view,
		        int position, long id) {
		       System.out.println("On Item Click");
		       selectedScaffRegister = (ScaffRegister) parent.getItemAtPosition(position);

				// The default mode is "view", and only an OPEN register changes it. A site
				// supervisor gets "edit", and top management gets "change_status".
				String mode = "view";
				if(SessionValues.Role.equals(UserType.SITE_SUPERVISOR)){
					if(selectedScaffRegister.status.equals(StatusValues.OPEN)){
						mode = "edit";
					}
				}else if(SessionValues.Role.equals(UserType.TOP_MGMT_SUPERVISOR)){
					if(selectedScaffRegister.status.equals(StatusValues.OPEN)){
						mode = "change_status";
					}
				}
				
				Intent myIntent = new Intent(SearchScaffoldRegisterActivity.this.getActivity(),
				CreateScaffoldRegisterActivity.class);
				myIntent.putExtra("mode", mode);
				// putExtra with an object compiles only when ScaffRegister is Serializable or
				// Parcelable, so it must stay one of these.
				myIntent.putExtra("selectedScaffRegister", selectedScaffRegister);
				startActivityForResult(myIntent, 0);
		    }
		});
		
	}
	
	@Override
	public void onClick(View v) {
		refreshScaffRegisterByFilters(v);		
	}

}
