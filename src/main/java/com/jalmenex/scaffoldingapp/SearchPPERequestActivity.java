/*
 * Fragment screen for searching PPE requests by one criterion at a time: status, request type or
 * user. The radio group's listener calls showSearchOption to show one input and store its index in
 * lastSelectedSearchOption. The search button reads the inputs, and loadSearchPPERequest copies
 * only the value for that index into a PPETransactionVO that PPETransactionWS searches with.
 * Tapping a result opens NewPPERequestActivity with an access mode derived from the session role
 * and the row's status.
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

import com.jalmenex.adapters.MyPPERequestAdapter;
import com.jalmenex.constants.MyContants;
import com.jalmenex.constants.SessionValues;
import com.jalmenex.constants.StatusValues;
import com.jalmenex.constants.UserType;
import com.jalmenex.vo.PPETransactionVO;
import com.jalmenex.webservices.PPETransactionWS;

import java.util.ArrayList;

public class SearchPPERequestActivity extends Fragment implements View.OnClickListener {

	Spinner sprPPEReqType;
	Spinner sprPPEStatus;

	EditText etUserId;
	Button btSearchOption;
	RadioGroup rdgrpSearch;
	ListView lvPPERequest;

	PPETransactionVO selectedPPEReq;
	/**
	 * Active criterion: 1 status, 2 request type, 3 user id. It starts at 1 to match the status
	 * button checked in onCreateView.
	 */
	int lastSelectedSearchOption = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Define View
		View rootView = inflater.inflate(R.layout.activity_search_pperequest,
				container, false);

		rdgrpSearch = (RadioGroup) rootView.findViewById(R.id.rdgrpSearch);
		sprPPEReqType = (Spinner) rootView.findViewById(R.id.sprPPEReqType);
		sprPPEStatus = (Spinner) rootView.findViewById(R.id.sprPPEStatus);
		etUserId = (EditText) rootView.findViewById(R.id.etUserId);
		btSearchOption = (Button) rootView.findViewById(R.id.btSearchOption);
		btSearchOption.setOnClickListener(this);
		lvPPERequest = (ListView) rootView.findViewById(R.id.lvPPERequest);

		rdgrpSearch = (RadioGroup) rootView.findViewById(R.id.rdgrpSearch);

		// Register ValueChange Event
		rdgrpSearch
				.setOnCheckedChangeListener(new android.widget.RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						sprPPEReqType.setSelection(0);
						sprPPEStatus.setSelection(0);
						etUserId.setText("");

						// Any button other than the status and type ones selects the user id input
						// (3).
						if (checkedId == R.id.rdoPPEStatus) {
							lastSelectedSearchOption = showSearchOption(1);
						} else if (checkedId == R.id.rdoPPEReqType) {
							lastSelectedSearchOption = showSearchOption(2);
						} else {
							lastSelectedSearchOption = showSearchOption(3);
						}

					}
				});
		rdgrpSearch.check(R.id.rdoPPEStatus);
		// Must come after the check above: showSearchOption resets both spinners to their first
		// item, which would override the "Pending Approval" preselection that initSpinners makes.
		initSpinners();

		// Set Clicks
		setPPERequestListClickEvent();

		return rootView;
	}


	/**
	 * Hides and clears all three inputs, then shows the one for index (1 status, 2 type, 3 user
	 * id). It returns index for the caller to store.
	 */
	private int showSearchOption(int index) {
		sprPPEReqType.setVisibility(View.GONE);
		sprPPEStatus.setVisibility(View.GONE);
		etUserId.setVisibility(View.GONE);

		sprPPEReqType.setSelection(0);
		sprPPEStatus.setSelection(0);
		etUserId.setText("");

		switch (index) {
		case 1:
			sprPPEStatus.setVisibility(View.VISIBLE);
			break;
		case 2:
			sprPPEReqType.setVisibility(View.VISIBLE);
			break;
		case 3:
			etUserId.setVisibility(View.VISIBLE);
			break;
		}
		return index;
	}

	/**
	 * The status list depends on the session role. Roles other than the three listed leave the
	 * status spinner with no adapter, so searches then send an empty status.
	 */
	private void initSpinners() {
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
				getActivity(), android.R.layout.simple_spinner_dropdown_item,
				MyContants.SEARCH_PPE_REQ_TYPES);
		sprPPEReqType.setAdapter(dataAdapter);

		if(SessionValues.Role.equals(UserType.SITE_SUPERVISOR))
        {
            ArrayAdapter<String> statusAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item,  MyContants.SEARCH_SITE_SUP_PPE_REQ_STATUS);
            sprPPEStatus.setAdapter(statusAdapter);
        }
        else if(SessionValues.Role.equals(UserType.TOP_MGMT_SUPERVISOR))
        {
            ArrayAdapter<String> statusAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item,  MyContants.SEARCH_TOP_PPE_REQ_STATUS);
            sprPPEStatus.setAdapter(statusAdapter);
        }
        else if(SessionValues.Role.equals(UserType.STOREKEEPER))
        {
            ArrayAdapter<String> statusAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item,  MyContants.SERACH_STORE_KEEPER_PPE_REQ_STATUS);
            sprPPEStatus.setAdapter(statusAdapter);
        }


		// Top management starts on the first item whose text is exactly "Pending Approval". With
		// no match, the selection stays as it was.
		if(SessionValues.Role.equals(UserType.TOP_MGMT_SUPERVISOR))
        {
			ArrayAdapter statusAdapter = (ArrayAdapter) sprPPEStatus.getAdapter();
			if(statusAdapter!=null)
			{
				for(int i = 0;i<statusAdapter.getCount();i++){
				    if(statusAdapter.getItem(i).toString().equals("Pending Approval")){
				    	sprPPEStatus.setSelection(i);
				        break;
				    }
				}
			}
		}
	}

	/**
	 * Only the field for lastSelectedSearchOption is set on the query object. For example, option
	 * 3 sends the typed user id as userName and leaves status and type as a new PPETransactionVO
	 * holds them.
	 */
	private void loadSearchPPERequest(String status, String reqType,
			String userName) {
		PPETransactionVO ppeTransVO = new PPETransactionVO();
		switch (lastSelectedSearchOption) {
		case 1:
			ppeTransVO.status = status;
			break;
		case 2:
			ppeTransVO.ppeReqType = reqType;
			break;
		case 3:
			ppeTransVO.userName = userName;
			break;
		}
		ArrayList<PPETransactionVO> arrayOfPPEReq = PPETransactionWS
				.SearchWSPPERequest(SessionValues.SessionId,
						SessionValues.Locale, ppeTransVO);

		MyPPERequestAdapter adapter = new MyPPERequestAdapter(getActivity(),
				arrayOfPPEReq);
		lvPPERequest.setAdapter(adapter);
	}

	public void refreshPPERequestByFilters(View v) {

		// Clear Previous lv
		lvPPERequest.setAdapter(null);
		// Type text is upper-cased and stripped of spaces, so an item "Ab Cd" becomes "ABCD".
		// Status instead goes through StatusValues.GetStatusForSearch, and an unselected spinner
		// gives an empty string.
		String reqType = "";
		if (sprPPEReqType.getSelectedItem() != null)
			reqType = sprPPEReqType.getSelectedItem().toString().toUpperCase()
					.replace(" ", "");

		String status = "";
		if (sprPPEStatus.getSelectedItem() != null)
			status = StatusValues.GetStatusForSearch(sprPPEStatus
					.getSelectedItem().toString());

		// Call service and fill the listview
		loadSearchPPERequest(status, reqType, etUserId.getText().toString());
	}

	public void setPPERequestListClickEvent() {

		lvPPERequest.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view,
					int position, long id) {
				System.out.println("On Item Click");
				selectedPPEReq = (PPETransactionVO) parent
						.getItemAtPosition(position);
				// No role or status overrides apply here: the mode comes straight from
				// UserType.GetAccessMode.
				String mode = UserType.GetAccessMode(SessionValues.Role,
						selectedPPEReq.status);

				Intent myIntent = new Intent(getActivity(),
						NewPPERequestActivity.class);
				myIntent.putExtra("mode", mode);
				// putExtra with an object compiles only when PPETransactionVO is Serializable or
				// Parcelable, so it must stay one of these.
				myIntent.putExtra("ppeReqObj", selectedPPEReq);
				startActivityForResult(myIntent, 0);

			}
		});
	}

	@Override
	public void onClick(View v) {
		refreshPPERequestByFilters(v);
	}

}
