/*
 * Fragment screen for searching material requests by one criterion at a time: request type, status
 * or request number. A radio group picks the criterion through showSearchOption, which shows the
 * matching input and records its index in lastSelectedSearchOption. The search button reads the
 * inputs, and loadSearchMaterialRequest sends only the field for that index to
 * MaterialTransactionWS, then fills the list from the reply. Tapping a result derives an access
 * mode from the session role and the request's status, and opens NewMaterialRequestActivity with
 * that mode.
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

import com.jalmenex.adapters.MyMaterialRequestAdapter;
import com.jalmenex.constants.MyContants;
import com.jalmenex.constants.SessionValues;
import com.jalmenex.constants.StatusValues;
import com.jalmenex.constants.UserType;
import com.jalmenex.constants.ViewMode;
import com.jalmenex.helpers.MyToast;
import com.jalmenex.response.vo.MaterialTransactionListVO;
import com.jalmenex.webservices.MaterialTransactionWS;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchMaterialRequestActivity extends Fragment implements View.OnClickListener {

	Spinner sprMatReqStatus;
	Spinner sprMatReqType;
	EditText etMatReqNo;
	Button btSearchOption;
	RadioGroup rdgrpSearch;
	ListView lvMaterialRequest;
	
	private String matRequestNo;

	/**
	 * Index of the active criterion: 0 type, 1 status, 2 request number. It decides which JSON key
	 * loadSearchMaterialRequest sends, and starts at 1 to match the status radio button checked in
	 * onCreateView.
	 */
	int lastSelectedSearchOption = 1;
	MaterialTransactionListVO selectedMatReq;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Define View	
		View rootView = inflater.inflate(
				R.layout.activity_search_material_request, container, false);
		
        sprMatReqStatus = (Spinner) rootView.findViewById(R.id.sprMatReqStatus);
        sprMatReqType = (Spinner) rootView.findViewById(R.id.sprMatReqType);
        etMatReqNo = (EditText) rootView.findViewById(R.id.etMatReqNo);
        btSearchOption = (Button) rootView.findViewById(R.id.btSearchOption); 
        // The fragment itself handles the search button, and onClick forwards to
        // refreshMaterialRequestByFilters.
        btSearchOption.setOnClickListener(this);
        lvMaterialRequest = (ListView) rootView.findViewById(R.id.lvMaterialRequest);

        
        rdgrpSearch = (RadioGroup) rootView.findViewById(R.id.rdgrpSearch);
		rdgrpSearch
				.setOnCheckedChangeListener(new android.widget.RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						sprMatReqStatus.setSelection(0);
						sprMatReqType.setSelection(0);
						etMatReqNo.setText("");
						
						// find the radiobutton by returned id
						if (checkedId == R.id.rdoStatus) {
							// Each branch maps a button to the index shared by showSearchOption
							// and loadSearchMaterialRequest. Any button other than the two named
							// here falls through to the request-number input (2).
							lastSelectedSearchOption = showSearchOption(1);
						} else if (checkedId == R.id.rdoMatReqType) {
							lastSelectedSearchOption = showSearchOption(0);
						} else {
							lastSelectedSearchOption = showSearchOption(2);
						}
						 
					}
				});
		// This runs before initSpinnerValues, so any reset the listener makes happens before the
		// spinners get adapters. It therefore cannot undo the top-management preselection made
		// there.
		rdgrpSearch.check(R.id.rdoStatus);
		
        initSpinnerValues();
        
        matRequestNo = "";
        
		// Set Clicks
        setMaterialRequestListEvent();		
        
		return rootView;
	}


    /**
     * Fills the type spinner from a fixed list and picks the status list by session role, with
     * site supervisor, top management and storekeeper each getting their own. Any other role
     * leaves the status spinner without an adapter, so a later search sends an empty status.
     */
    private void initSpinnerValues( )
	{

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item,  MyContants.MATERIAL_REQUEST_TYPES);
        sprMatReqType.setAdapter(dataAdapter);

        if(SessionValues.Role.equals(UserType.SITE_SUPERVISOR))
        {
            ArrayAdapter<String> statusAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item,  MyContants.SITE_SUP_SERACH_MATERIAL_STATUS);
            sprMatReqStatus.setAdapter(statusAdapter);
        }
        else if(SessionValues.Role.equals(UserType.TOP_MGMT_SUPERVISOR))
        {
            ArrayAdapter<String> statusAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item,  MyContants.TOP_MGMT_SERACH_MATERIAL_STATUS);
            sprMatReqStatus.setAdapter(statusAdapter);
        }
        else if(SessionValues.Role.equals(UserType.STOREKEEPER))
        {
            ArrayAdapter<String> statusAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item,  MyContants.STORE_KEEPER_SERACH_MATERIAL_STATUS);
            sprMatReqStatus.setAdapter(statusAdapter);
        }


        // For top management, the status spinner starts on the first item whose text is exactly
        // "Pending Approval". If no item matches, the selection is left where it was.
        if(SessionValues.Role.equals(UserType.TOP_MGMT_SUPERVISOR))
        {
            ArrayAdapter statusAdapter = (ArrayAdapter) sprMatReqStatus.getAdapter();
            if(statusAdapter!=null)
            {
                for(int i = 0;i<statusAdapter.getCount();i++){
                    if(statusAdapter.getItem(i).toString().equals("Pending Approval")){
                        sprMatReqStatus.setSelection(i);
                        break;
                    }
                }
            }
        }

	}
    
	/**
	 * Hides and clears all three inputs, then shows only the one for index (0 type, 1 status, 2
	 * number). An index outside 0-2 leaves all three hidden. It returns index unchanged so callers
	 * can store it in one step.
	 */
	private int showSearchOption(int index) {
		sprMatReqType.setVisibility(View.GONE);
		sprMatReqStatus.setVisibility(View.GONE);
		etMatReqNo.setVisibility(View.GONE);
		
		sprMatReqType.setSelection(0);
		sprMatReqStatus.setSelection(0);
		etMatReqNo.setText("");		
		
		switch (index) {
		case 0:
			sprMatReqType.setVisibility(View.VISIBLE);
			break;
		case 1:
			sprMatReqStatus.setVisibility(View.VISIBLE);
			break;
		case 2:
			etMatReqNo.setVisibility(View.VISIBLE);
			break;
		}
		
		return index;

	}


	/**
	 * Builds a request body with a single key chosen by lastSelectedSearchOption, so only the
	 * visible criterion is sent although all three values are passed in. For example, option 1
	 * with status "PENDINGAPPROVAL" gives the body {"status":"PENDINGAPPROVAL"}.
	 */
	private void loadSearchMaterialRequest(String matReqNo, String matReqType, String matReqStatus)
	{
		MaterialTransactionListVO matTransVO = new MaterialTransactionListVO();
		try {
            JSONObject jReq = new JSONObject();

			switch (lastSelectedSearchOption) {
			case 0:
                jReq.put("materialReqType", matReqType);
				break;				
			case 1:
                jReq.put("status", matReqStatus);
				break;
			case 2:
                jReq.put("materialReqNo", matReqNo);
				break;
			}

            // The response must wrap the list under "searchWSMaterialRequest" and then
            // "meterialTranslist", spelled exactly so. A missing key throws JSONException, which
            // is caught below: the list stays empty and the user is asked to try again.
            JSONObject objSearchMaterialReqObject = (JSONObject) new JSONObject(MaterialTransactionWS.SearchWSMaterialRequest(SessionValues.SessionId, SessionValues.Locale, jReq)).get("searchWSMaterialRequest");
            System.out.println("Material List = "
                    + new JSONArray(objSearchMaterialReqObject.getString("meterialTranslist")).toString());
            ArrayList<MaterialTransactionListVO> arrayOfMaterialReq = matTransVO.getMaterialTransactions(new JSONArray(objSearchMaterialReqObject.getString("meterialTranslist")));

			// An empty result sets no adapter, so the list stays as
			// refreshMaterialRequestByFilters cleared it and shows nothing.
			if (arrayOfMaterialReq.size() > 0) {
				System.out.println("Material Request # of first item = " + arrayOfMaterialReq.get(0).materialReqNo);
				MyMaterialRequestAdapter adapter = new MyMaterialRequestAdapter(getActivity(),arrayOfMaterialReq);
				lvMaterialRequest.setAdapter(adapter);
			}
		}
        catch (JSONException e) {
			e.printStackTrace();
			MyToast.show(getActivity(), "Please try again.");
		}
	}

	

	/**
	 * Clears the list first, so a failed or empty search does not leave old rows on screen, then
	 * hands all three input values to loadSearchMaterialRequest.
	 */
	public void  refreshMaterialRequestByFilters(View view){
		
		// Clear Previous lv
		lvMaterialRequest.setAdapter(null);
		// Spinner text is upper-cased and stripped of spaces to form the value the service
		// receives: "Pending Approval" becomes "PENDINGAPPROVAL". A spinner with no selection
		// yields an empty string.
		String matReqType ="";
		if(sprMatReqType.getSelectedItem()!=null)
			matReqType = sprMatReqType.getSelectedItem().toString().toUpperCase().replace(" ", "");
		
		String matReqStatus ="";
		if(sprMatReqStatus.getSelectedItem()!=null)			
			matReqStatus = sprMatReqStatus.getSelectedItem().toString().toUpperCase().replace(" ", "");

        System.out.println("matReqType Status = "+ matReqType);
        System.out.println("matReqStatusSearch Status = " + matReqStatus);

		// Call service and fill the listview
		loadSearchMaterialRequest(etMatReqNo.getText().toString(), matReqType, matReqStatus);
	}


    /**
     * Wires list taps, where the tapped row's status and the session role decide the mode passed
     * to NewMaterialRequestActivity.
     */
    public void  setMaterialRequestListEvent(){
		
		lvMaterialRequest.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		    @Override
		    public void onItemClick(AdapterView<?> parent, final View view,
		        int position, long id) {
		       System.out.println("On Item Click");
		       selectedMatReq = (MaterialTransactionListVO) parent.getItemAtPosition(position);

                // Two role and status pairs override the default access mode. A site supervisor on
                // a delivered request gets TRANSFER, and top management on a transfer request gets
                // TRANSFER_APPROVE.
                String mode = UserType.GetAccessMode(SessionValues.Role, selectedMatReq.status);
                if(SessionValues.Role.equals(UserType.SITE_SUPERVISOR) && selectedMatReq.status.equals(StatusValues.DELIVERED))
                {
                    mode = ViewMode.TRANSFER;
                }

            if(SessionValues.Role.equals(UserType.TOP_MGMT_SUPERVISOR) && selectedMatReq.status.equals(StatusValues.TRANSFERREQUEST))
            {
                mode = ViewMode.TRANSFER_APPROVE;
            }

            Intent myIntent = new Intent(SearchMaterialRequestActivity.this.getActivity(), NewMaterialRequestActivity.class);
            myIntent.putExtra("mode", mode);
            // putExtra with an object compiles only when MaterialTransactionListVO is Serializable
            // or Parcelable, so it must stay one of these.
            myIntent.putExtra("matReqObj", selectedMatReq);
            // Uses request code 0, and the result is delivered to this fragment's
            // onActivityResult.
            startActivityForResult(myIntent, 0);

		    }
		});
		
	}
	
	@Override
	public void onClick(View v) {
		refreshMaterialRequestByFilters(v);		
	}

}
