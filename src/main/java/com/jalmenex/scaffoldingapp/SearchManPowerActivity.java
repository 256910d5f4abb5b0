/*
 * Fragment for searching manpower requests by request number, date range or status, chosen with a
 * radio group that toggles which inputs are visible. The search button leads to
 * refreshManPowerByFilters. That method passes the inputs to loadSearchManPowerRequests, which
 * builds a JSON request holding only the active mode's field. The JSON reply from the web service
 * is parsed into ManPowerRequestVO items for the list. Tapping an item opens the manpower request
 * screen in view, edit or change_status mode, depending on the role and the item's status.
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

import com.jalmenex.adapters.MyManPowerRequestAdapter;
import com.jalmenex.components.MyDatePicker;
import com.jalmenex.constants.MyContants;
import com.jalmenex.constants.SessionValues;
import com.jalmenex.constants.StatusValues;
import com.jalmenex.constants.UserType;
import com.jalmenex.helpers.MyToast;
import com.jalmenex.vo.ManPowerRequestVO;
import com.jalmenex.webservices.ManPowerWS;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchManPowerActivity extends Fragment implements View.OnClickListener{

	MyDatePicker etFromDate, etToDate;
	EditText etManPowReqNo;
	Spinner sprStatus;
	ListView lvManPowRequests;
	private String manPowRequestNo;
	RadioGroup rdgrpSearch;
	Button btSearchOption;
	
	ManPowerRequestVO selectedManPowerReq;
	/**
	 * Active search mode: 0 = request number, 1 = date range, 2 = status. It starts at 2, which
	 * matches the radio button checked in onCreateView.
	 */
	int lastSelectedSearchOption = 2;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.activity_search_man_power, container, false);
		etFromDate = (MyDatePicker) rootView.findViewById(R.id.etFromDate);
		etToDate = (MyDatePicker) rootView.findViewById(R.id.etToDate);
		sprStatus= (Spinner)rootView.findViewById(R.id.sprStatus);
		etManPowReqNo= (EditText)rootView.findViewById(R.id.etManPowReqNo);
		btSearchOption = (Button)rootView.findViewById(R.id.btSearchOption);
		btSearchOption.setOnClickListener(this);
		
		lvManPowRequests = (ListView)  rootView.findViewById(R.id.lvManPowRequests);
		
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
		// Fires the listener, which runs showSearchOption(2) before initSpinnerValues installs an
		// adapter. The "Pending Approval" preselection made afterwards therefore is not reset.
		rdgrpSearch.check(R.id.rdbStatus);
		
		initSpinnerValues();
		manPowRequestNo = "";
		setManPowerListEvent();
		return rootView;
	}
	
	private void initSpinnerValues(){
		
		ArrayAdapter<String> adapter = null;
		// Only site supervisors and top-management supervisors get a status list. For any other
		// role the spinner has no adapter, getSelectedItem returns null, and the search sends an
		// empty status.
		if (SessionValues.Role.equals(UserType.SITE_SUPERVISOR)){
			adapter = new ArrayAdapter<String>(getActivity(),
					android.R.layout.simple_spinner_dropdown_item, MyContants.SUP_SERACH_PROJECT_STATUS);
			sprStatus.setAdapter(adapter);
		}else if (SessionValues.Role.equals(UserType.TOP_MGMT_SUPERVISOR)){
			adapter = new ArrayAdapter<String>(getActivity(),
					android.R.layout.simple_spinner_dropdown_item, MyContants.TOP_SERACH_PROJECT_STATUS);
			sprStatus.setAdapter(adapter);
		}

		if(adapter != null){
			for (int i = 0; i < adapter.getCount(); i++) {
				// Selects "Pending Approval" when present; otherwise index 0 stays selected.
				if(adapter.getItem(i).toString().equals("Pending Approval")){
					sprStatus.setSelection(i);
					break;
				}
			}
		}
		
	}
	
	private int showSearchOption(int index){
		etFromDate.setVisibility(View.GONE);
		etToDate.setVisibility(View.GONE);
		sprStatus.setVisibility(View.GONE);
		etManPowReqNo.setVisibility(View.GONE);
		
		etFromDate.setText("");
		etToDate.setText("");
		etManPowReqNo.setText("");
		
		sprStatus.setSelection(0);
		
		switch (index) {
		case 0:
			etManPowReqNo.setVisibility(View.VISIBLE);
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
		return index;
	}

	private void loadSearchManPowerRequests(String manPowReqNo, String fromDate, String toDate, String projectStatus) {

		ManPowerRequestVO manPowVO = new ManPowerRequestVO();
		try{
			// Every request carries the locale and session id, plus the single key for the active
			// mode. Empty dates are left out entirely rather than being sent as blank values.
			JSONObject jReq = new JSONObject();
			jReq.put("locale", SessionValues.Locale);
			jReq.put("sessionId", SessionValues.SessionId);
			switch (lastSelectedSearchOption) {
			case 0:
				jReq.put("manpowerReqNo", manPowReqNo);
				break;
			case 1:
				if(fromDate != null && fromDate.length() > 0)
					jReq.put("manPowerCreateDateFrom", fromDate);
				if(toDate != null && toDate.length() > 0)
					jReq.put("manPowerCreatedDateTo", toDate);
				break;
			case 2:
				jReq.put("status", projectStatus);
				break;
			default:
				break;
			}
			
			// The reply is a JSON object whose "searchWSManpower" object holds "manpowerDTOs" as a
			// string. That string is parsed again as a JSON array before it is converted into list
			// items.
			JSONObject objectManPowers = new JSONObject(ManPowerWS.SearchWSManpower(SessionValues.SessionId, SessionValues.Locale, jReq));
			JSONObject objSearchManPowerObject = (JSONObject) objectManPowers.get("searchWSManpower");
			System.out.println("manpowerDTOs = " + new JSONArray(objSearchManPowerObject.getString("manpowerDTOs")).toString());
			ArrayList<ManPowerRequestVO> arrayOfManPowerReqs = manPowVO.getSearchManPowReqList(new JSONArray(objSearchManPowerObject.getString("manpowerDTOs")));
			System.out.println("arrayOfManPowerReqs = " + arrayOfManPowerReqs.size());
			MyManPowerRequestAdapter adapter = new MyManPowerRequestAdapter(getActivity(), arrayOfManPowerReqs);
			lvManPowRequests.setAdapter(adapter);
		}catch(JSONException je){
			je.printStackTrace();
			MyToast.show(getActivity(), "Please try again.");
		}

	}

	
	public void refreshManPowerByFilters(View view){
		// Clears the old results first, so a failed search shows an empty list instead of the
		// previous rows.
		lvManPowRequests.setAdapter(null);
		String prjStatus =  "";
		if(sprStatus.getSelectedItem() !=null)
			prjStatus = StatusValues.GetStatusForSearch(sprStatus.getSelectedItem().toString());
		loadSearchManPowerRequests(etManPowReqNo.getText().toString(),
				etFromDate.getText().toString(),
				etToDate.getText().toString(), prjStatus);
	}
	
	public void setManPowerListEvent(){
		lvManPowRequests.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				System.out.println("On Item Click");
				selectedManPowerReq = (ManPowerRequestVO) parent.getItemAtPosition(position);
				String mode = "view";
				// The mode defaults to view. Site supervisors edit DRAFT requests, top-management
				// supervisors get change_status on PENDINGAPPROVAL ones, and storekeepers edit
				// APPROVED ones. Every other combination opens read-only.
				if (SessionValues.Role.equals(UserType.SITE_SUPERVISOR)){
					if(selectedManPowerReq.status.equals("DRAFT"))
						mode = "edit";
				}else if (SessionValues.Role.equals(UserType.TOP_MGMT_SUPERVISOR)){
					if(selectedManPowerReq.status.equals("PENDINGAPPROVAL"))
						mode = "change_status";
				}else if (SessionValues.Role.equals(UserType.STOREKEEPER)){
					if(selectedManPowerReq.status.equals("APPROVED"))
						mode = "edit";
				}
				Intent myIntent = new Intent(getActivity(), NewManPowerActivity.class);
				myIntent.putExtra("mode", mode);
				myIntent.putExtra("selectedManPowReq", selectedManPowerReq);
				// Request code 0 tags this launch for any result returned to the fragment.
				startActivityForResult(myIntent, 0);
				
			}
		});
	}

	@Override
	public void onClick(View v) {
		// The search button is the only view registered with this listener, so each click reruns
		// the search with the current inputs.
		refreshManPowerByFilters(v);

	}
}
