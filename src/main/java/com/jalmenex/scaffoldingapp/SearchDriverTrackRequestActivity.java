/*
 * Fragment for searching driver track requests by request number, date range or status, chosen
 * with a radio group. The radio listener calls showSearchOption, which shows only the matching
 * input and records the mode in lastSelectedSearchOption. The search button triggers
 * refreshDriverTrackRequestByFilters, which reads all the inputs. loadSearchDriverTrackRequests
 * then sends only the field for the active mode to the web service and lists the results. Tapping
 * a result opens the request screen in a mode chosen from the user's role and the request status.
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

import com.jalmenex.adapters.MyDriverTrackRequestAdapter;
import com.jalmenex.components.MyDatePicker;
import com.jalmenex.constants.MyContants;
import com.jalmenex.constants.SessionValues;
import com.jalmenex.constants.StatusValues;
import com.jalmenex.constants.UserType;
import com.jalmenex.vo.DriverTrackRequest;
import com.jalmenex.vo.DriverTrackRequestSearchVO;
import com.jalmenex.vo.ManPowerRequestVO;
import com.jalmenex.webservices.DriverTrackWS;

import java.util.ArrayList;

public class SearchDriverTrackRequestActivity extends Fragment implements View.OnClickListener{

	MyDatePicker etFromDate, etToDate;

	EditText etDTRNo;
	Spinner sprStatus;
	ListView lvDriverTrackRequests;

	RadioGroup rdgrpSearch;
	Button btSearchOption;
	/**
	 * Active search mode: 0 = request number, 1 = date range, 2 = status. It starts at 2 to match
	 * the status button that onCreateView checks.
	 */
	int lastSelectedSearchOption = 2;

	/**
	 * Request last tapped in the list; it is passed to the detail screen as an extra.
	 */
	DriverTrackRequest selectedDriverTrackReq;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.activity_search_driver_track_request, container, false);
		etFromDate = (MyDatePicker) rootView.findViewById(R.id.etFromDate);
		etToDate = (MyDatePicker) rootView.findViewById(R.id.etToDate);
		sprStatus= (Spinner)rootView.findViewById(R.id.sprStatus);
		etDTRNo= (EditText)rootView.findViewById(R.id.etDTRNo);
		btSearchOption = (Button)rootView.findViewById(R.id.btSearchOption);
		btSearchOption.setOnClickListener(this);

		lvDriverTrackRequests = (ListView)  rootView.findViewById(R.id.lvDriverTrackRequests);
		rdgrpSearch = (RadioGroup) rootView.findViewById(R.id.rdgrpSearch);
		rdgrpSearch.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(RadioGroup arg0, int checkedId) {
				if (checkedId == R.id.rdbDate)
					lastSelectedSearchOption = showSearchOption(1);	
				else if (checkedId == R.id.rdbStatus)
					lastSelectedSearchOption = showSearchOption(2);
				else 
					lastSelectedSearchOption = showSearchOption(0);
			}
		});
		// check fires the listener above, so showSearchOption(2) runs here and resets the spinner
		// before initSpinnerValues gives it an adapter. That order is why the "Pending Approval"
		// preselection made next survives; swapping the two calls would leave the status at index
		// 0.
		rdgrpSearch.check(R.id.rdbStatus);
		initSpinnerValues();
		setDriverTrackRequestListEvent();
		return rootView;
	}
	private void initSpinnerValues(){
		ArrayAdapter<String> adapter = null;
		// Drivers get the driver status list and every other role gets the top-management list.
		if (SessionValues.Role.equals(UserType.DRIVER)){
			adapter = new ArrayAdapter<String>(getActivity(),
					android.R.layout.simple_spinner_dropdown_item, MyContants.DRI_SEARCH_DRIVER_REQUEST_STATUS);
			sprStatus.setAdapter(adapter);
		}else{
			adapter = new ArrayAdapter<String>(getActivity(),
					android.R.layout.simple_spinner_dropdown_item, MyContants.TOP_SEARCH_DRIVER_REQUEST_STATUS);
			sprStatus.setAdapter(adapter);
		}

		if(adapter != null){
			// Preselects "Pending Approval" when the list contains it; otherwise the spinner keeps
			// index 0.
			for (int i = 0; i < adapter.getCount(); i++) {
				if(adapter.getItem(i).toString().equals("Pending Approval")){
					sprStatus.setSelection(i);
					break;
				}
			}
		}
		
	}
	/**
	 * Shows only the input for the chosen search option and clears all inputs.
	 * @param index 0 = request number, 1 = date range, 2 = status
	 * @return the given index
	 */
	private int showSearchOption(int index){
		etFromDate.setVisibility(View.GONE);
		etToDate.setVisibility(View.GONE);
		sprStatus.setVisibility(View.GONE);
		etDTRNo.setVisibility(View.GONE);
		
		etFromDate.setText("");
		etToDate.setText("");
		etDTRNo.setText("");
		
		// Resets the status so that each switch of mode starts from the first entry, just as the
		// text inputs start empty.
		sprStatus.setSelection(0);
		
		switch (index) {
		case 0:
			etDTRNo.setVisibility(View.VISIBLE);
			break;
		case 1:
			etFromDate.setVisibility(View.VISIBLE);
			etToDate.setVisibility(View.VISIBLE);
			break;
		case 2:
			sprStatus.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
		// Returning the index lets the radio listener store the mode in a single assignment.
		return index;
	}

	private void loadSearchDriverTrackRequests(String driTrackReqNo, String fromDate, String toDate, String projectStatus) {

		ManPowerRequestVO manPowVO = new ManPowerRequestVO();
		DriverTrackRequestSearchVO searchDTO = new DriverTrackRequestSearchVO();
		
		// Only the field for the active mode is filled. For example, in date mode with only the
		// From field entered, only transportFromDate is set and the To date is left unset.
		switch (lastSelectedSearchOption) {
		case 0:
			searchDTO.transportRequestNo= driTrackReqNo;
			break;
		case 1:
			if(fromDate != null && fromDate.length() > 0)
				searchDTO.transportFromDate = fromDate;
			if(toDate != null && toDate.length() > 0)
				searchDTO.transportToDate = toDate;
			break;
		case 2:
			searchDTO.status = projectStatus;
			break;
		default:
			break;
		}
		
		// The call returns the list directly, so the adapter is built and shown within the same
		// button click.
		ArrayList<DriverTrackRequest> arrayOfDriverTrackReqs = DriverTrackWS.SearchWSDriverTrackRequest(SessionValues.SessionId, SessionValues.Locale, searchDTO);
		MyDriverTrackRequestAdapter adapter = new MyDriverTrackRequestAdapter(getActivity(), arrayOfDriverTrackReqs);
		lvDriverTrackRequests.setAdapter(adapter);
		
	}
	
	public void refreshDriverTrackRequestByFilters(View view){
		// Removes the previous results before searching, so an exception in the search leaves the
		// list empty rather than showing stale rows.
		lvDriverTrackRequests.setAdapter(null);
		String prjStatus =  "";
		if(sprStatus.getSelectedItem() !=null)
			prjStatus = StatusValues.GetStatusForSearch(sprStatus.getSelectedItem().toString());
		// All three inputs are passed, but loadSearchDriverTrackRequests uses only the one
		// matching lastSelectedSearchOption.
		loadSearchDriverTrackRequests(etDTRNo.getText().toString(),
				etFromDate.getText().toString(),
				etToDate.getText().toString(), prjStatus);
	}
	
	public void setDriverTrackRequestListEvent(){
		lvDriverTrackRequests.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				System.out.println("On Item Click");
				selectedDriverTrackReq = (DriverTrackRequest) parent.getItemAtPosition(position);
				// The mode defaults to view. A driver opening a DRAFT request gets edit, and a
				// top-management supervisor opening a PENDINGAPPROVAL request gets change_status.
				// Any other role or status combination stays view.
				String mode = "view";
				if (SessionValues.Role.equals(UserType.DRIVER)){
					if(selectedDriverTrackReq.status.equals("DRAFT"))
						mode = "edit";
				}else if (SessionValues.Role.equals(UserType.TOP_MGMT_SUPERVISOR)){
					if(selectedDriverTrackReq.status.equals("PENDINGAPPROVAL"))
						mode = "change_status";
				}
				
				Intent myIntent = new Intent(getActivity(), NewDriverTrackRequestActivity.class);
				myIntent.putExtra("mode", mode); 
				myIntent.putExtra("selectedDriverTrackReq", selectedDriverTrackReq); 
				// Request code 0 tags this launch for any result delivered back to the fragment.
				startActivityForResult(myIntent, 0);
			}
		});
	}
	@Override
	public void onClick(View v) {
		// btSearchOption is the only view given this listener, so every click here runs the
		// search.
		refreshDriverTrackRequestByFilters(v);

	}
}
