/*
 * Presents a time sheet request search as a fragment with three filter modes chosen by a radio
 * group: request number (0), date range (1) and status (2). Picking a mode runs showSearchOption,
 * which shows only that mode's inputs and stores the mode in lastSelectedSearchOption. The search
 * button calls refreshTimeSheetByFilters, and loadSearchTimeRequests then sends only the current
 * mode's values to TimeSheetWS on a worker thread and fills the list on the UI thread. Tapping a
 * row opens NewTimeSheetActivity with a mode worked out from the session role and the row's
 * status.
 */
package com.jalmenex.scaffoldingapp;

import android.app.Activity;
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

import com.jalmenex.adapters.MyTimeSheetRequestAdapter;
import com.jalmenex.components.MyDatePicker;
import com.jalmenex.constants.MyContants;
import com.jalmenex.constants.SessionValues;
import com.jalmenex.constants.StatusValues;
import com.jalmenex.constants.UserType;
import com.jalmenex.vo.TimeSheetSearchVO;
import com.jalmenex.vo.TimeSheetVO;
import com.jalmenex.webservices.TimeSheetWS;

import java.util.ArrayList;

public class SearchTimeSheetActivity  extends Fragment implements View.OnClickListener {

    MyDatePicker etFromDate;
    MyDatePicker etToDate;
    Spinner sprStatus;
    EditText etTimeSheetReqNo;
    ListView lvTimeSheetRequests;
    Button btSearchOption;
    RadioGroup rdgrpSearch;
    /**
     * Current filter mode: 0 is request number, 1 is date range and 2 is status, as returned by
     * showSearchOption. Starting at 2 keeps it in step with the status radio button checked in
     * onCreateView.
     */
    int lastSelectedSearchOption = 2;
    TimeSheetVO selectedTimeSheetReq;
    private String timeSheetRequestNo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, 	Bundle savedInstanceState) {

        // attachToRoot is false because the fragment framework adds the returned view to container
        // itself.
        View rootView = inflater.inflate(R.layout.activity_search_time_sheet, container, false);

        etFromDate =  (MyDatePicker)rootView.findViewById(R.id.etFromDate);
        etToDate =  (MyDatePicker)rootView.findViewById(R.id.etToDate);
        sprStatus = (Spinner)rootView.findViewById(R.id.sprStatus);
        etTimeSheetReqNo = (EditText)rootView.findViewById(R.id.etTimeSheetReqNo);
        btSearchOption = (Button)rootView.findViewById(R.id.btSearchOption);
        btSearchOption.setOnClickListener(this);
        lvTimeSheetRequests = (ListView)rootView.findViewById(R.id.lvTimeSheetRequests);
        rdgrpSearch = (RadioGroup) rootView.findViewById(R.id.rdgrpSearch);
        // Maps the checked radio id to a mode: rdbDate gives 1 and rdbStatus gives 2. Any other id
        // gives 0, the request number search, and that includes -1 when the group is cleared.
        rdgrpSearch.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                                                   @Override public void onCheckedChanged(RadioGroup group, int checkedId) {

                                                       if(checkedId == R.id.rdbDate){
                                                           lastSelectedSearchOption = showSearchOption(1);
                                                       }
                                                       else if(checkedId == R.id.rdbStatus){
                                                           lastSelectedSearchOption = showSearchOption(2);
                                                       }
                                                       else{
                                                           lastSelectedSearchOption = showSearchOption(0);
                                                       }
                                                   }
                                               }
        );
        // Makes status search the starting filter, matching the initial value of
        // lastSelectedSearchOption. Must come before initSpinnerValues: showSearchOption resets
        // the status spinner to index 0, which would override the "Pending Approval" default.
        rdgrpSearch.check(R.id.rdbStatus);
        initSpinnerValues();
        timeSheetRequestNo = "";
        setTimeSheetListEvent();
        return rootView;
    }


    /**
     * Loads the status spinner with the list for the session role. Site supervisors and top
     * management supervisors get different lists. Any other role leaves the spinner without an
     * adapter, so getSelectedItem is null and searches send an empty status. Only for top
     * management supervisors is "Pending Approval" then preselected, found by comparing each
     * label. The loop stops at the first match, and with no match the spinner stays at index 0.
     */
    private void initSpinnerValues(){
        ArrayAdapter<String> adapter = null;
        if(SessionValues.Role.equals(UserType.SITE_SUPERVISOR)){
            adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, MyContants.SUP_SERACH_PROJECT_STATUS);
            sprStatus.setAdapter(adapter);
        }
        else if(SessionValues.Role.equals(UserType.TOP_MGMT_SUPERVISOR)){
            adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, MyContants.TOP_SERACH_PROJECT_STATUS);
            sprStatus.setAdapter(adapter);
        }
        if(adapter != null && SessionValues.Role.equals(UserType.TOP_MGMT_SUPERVISOR)) {
            for (int i = 0; i < adapter.getCount(); i++) {
                if (adapter.getItem(i).toString().equals("Pending Approval")) {
                    sprStatus.setSelection(i);
                    return;
                }
            }
        }

    }
    /**
     * Hides and clears every filter input and resets the spinner to its first entry before showing
     * the inputs for index, so values from an earlier mode never reach the next search. Index 0
     * shows the request number, 1 shows both dates and 2 shows the spinner; any other index leaves
     * all of them hidden. The index is returned unchanged so the caller can store it in the same
     * statement.
     */
    private int showSearchOption(int index){
        etFromDate.setVisibility(View.GONE);
        etToDate.setVisibility(View.GONE);
        sprStatus.setVisibility(View.GONE);
        etTimeSheetReqNo.setVisibility(View.GONE);
        etFromDate.setText("");
        etToDate.setText("");
        etTimeSheetReqNo.setText("");
        sprStatus.setSelection(0);
        switch (index) {
            case 0:
                etTimeSheetReqNo.setVisibility(View.VISIBLE);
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
    /**
     * Receives every input but copies only the current mode's values into the search object. In
     * mode 1, for example, only fromDate and todate are set, and the request number and status are
     * left as the new TimeSheetSearchVO holds them. A mode outside 0 to 2 sets no filter at all.
     */
    private void loadSearchTimeRequests(String tsReqNo, String fromDate, String toDate, String projectStatus){
        final TimeSheetSearchVO tsSearchVO = new TimeSheetSearchVO();
        switch(lastSelectedSearchOption){
            case 0:
                tsSearchVO.timeSheetReqNo = tsReqNo;
                break;
            case 1:
                tsSearchVO.fromDate = fromDate;
                tsSearchVO.todate = toDate;
                break;
            case 2:
                tsSearchVO.status = projectStatus;
                break;
        }

        // The service is called on a background thread, and the list is filled on the UI thread
        // when it answers. The activity is kept, so a reply after the fragment is gone still has it.
        final Activity activity = getActivity();
        new Thread(new Runnable() {
            public void run() {
                // SessionValues is read here, when the worker thread runs, not when the button was
                // pressed.
                final ArrayList<TimeSheetVO> arrayOfTimeSheets = TimeSheetWS.SearchWSListOfTimeSheets(SessionValues.SessionId, SessionValues.Locale, tsSearchVO);
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        MyTimeSheetRequestAdapter adapter = new MyTimeSheetRequestAdapter(activity, arrayOfTimeSheets);
                        // The ListView is touched only inside runOnUiThread, which keeps view
                        // access on the UI thread as Android requires.
                        lvTimeSheetRequests.setAdapter(adapter);
                    }
                });
            }
        }).start();
    }

    /**
     * Clears the list first, so old rows vanish while the new search is pending. All three inputs
     * are read whatever the mode, because showSearchOption cleared the hidden ones and
     * loadSearchTimeRequests keeps only the relevant one. StatusValues.GetStatusForSearch turns
     * the spinner label into a status code; when the spinner has no selection the status stays
     * empty.
     */
    public void refreshTimeSheetByFilters(View view){
        lvTimeSheetRequests.setAdapter(null);
        String prjStatus = "";
        if(sprStatus.getSelectedItem() != null){
            prjStatus = StatusValues.GetStatusForSearch(sprStatus.getSelectedItem().toString());
        }
        String tsReqNo = etTimeSheetReqNo.getText().toString();
        String fromDate = etFromDate.getText().toString();
        String toDate = etToDate.getText().toString();

        loadSearchTimeRequests(tsReqNo, fromDate, toDate, prjStatus);

    }

    /**
     * Picks the mode handed to NewTimeSheetActivity. A site supervisor on a DRAFT row gets "edit",
     * a top management supervisor on a PENDINGAPPROVAL row gets "change_status", and a storekeeper
     * on an APPROVED row gets "edit". Every other pair of role and status gets "view".
     */
    public void setTimeSheetListEvent(){
        lvTimeSheetRequests.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                                       @Override
                                                       public void onItemClick(AdapterView<?> parent, final View view,
                                                                               int position, long id) {

                                                           System.out.println("On Item Click");
                                                           // The cast relies on the list's items being the
                                                           // TimeSheetVO objects given to
                                                           // MyTimeSheetRequestAdapter.
                                                           selectedTimeSheetReq = (TimeSheetVO) parent.getItemAtPosition(position);
                                                           String mode = "view";
                                                           if(SessionValues.Role.equals(UserType.SITE_SUPERVISOR)){
                                                               if(selectedTimeSheetReq.status.equals("DRAFT")){
                                                                   mode = "edit";
                                                               }
                                                           }
                                                           else if(SessionValues.Role.equals(UserType.TOP_MGMT_SUPERVISOR)){
                                                               if(selectedTimeSheetReq.status.equals("PENDINGAPPROVAL")){
                                                                   mode = "change_status";
                                                               }
                                                           }
                                                           else if(SessionValues.Role.equals(UserType.STOREKEEPER)){
                                                               if(selectedTimeSheetReq.status.equals("APPROVED")){
                                                                   mode = "edit";
                                                               }
                                                           }
                                                           Intent myIntent = new Intent(getActivity(), NewTimeSheetActivity.class);
                                                           myIntent.putExtra("mode", mode);
                                                           // The whole row object travels as an extra, so
                                                           // TimeSheetVO must be a type that putExtra accepts.
                                                           myIntent.putExtra("selectedTimeSheetReq", selectedTimeSheetReq);
                                                           startActivityForResult(myIntent, 0);
                                                       }
                                                   }
        );

    }

    @Override
    public void onClick(View v) {
        refreshTimeSheetByFilters(v);
    }

}
