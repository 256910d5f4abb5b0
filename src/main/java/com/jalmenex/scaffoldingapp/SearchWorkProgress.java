/*
 * Presents a work progress search as a fragment, using the same radio-driven filter modes as the
 * other search screens: request number (0), date range (1) and status (2), kept in
 * lastSelectedSearchOption. The search button leads to loadSearchWorkProgress. It puts the current
 * mode's filter with the locale and session id into a JSON request, gets WorkProgressVO items from
 * WorkProgressWS and fills the list on the thread handling the click. Tapping a row opens
 * CreateWorkProgressActivity with the row and an access mode worked out by UserType.GetAccessMode.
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

import com.jalmenex.adapters.MyWorkProgressAdapter;
import com.jalmenex.components.MyDatePicker;
import com.jalmenex.constants.MyContants;
import com.jalmenex.constants.SessionValues;
import com.jalmenex.constants.StatusValues;
import com.jalmenex.constants.UserType;
import com.jalmenex.vo.WorkProgressVO;
import com.jalmenex.webservices.WorkProgressWS;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchWorkProgress extends Fragment implements View.OnClickListener{

    MyDatePicker etFromDate;
    MyDatePicker etToDate;
    Spinner sprProjectStatus;
    EditText etWorkOrderReqNo;
    ListView lvWorkProgress;
    Button btSearchOption;
    RadioGroup rdgrpSearch;
    /**
     * Current filter mode; it starts at 2 to match the status radio button checked in
     * onCreateView.
     */
    int lastSelectedSearchOption = 2;
    WorkProgressVO selectedWorkProgress;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, 	Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.activity_search_work_progress, container, false);

        etFromDate =  (MyDatePicker)rootView.findViewById(R.id.etFromDate);
        etToDate =  (MyDatePicker)rootView.findViewById(R.id.etToDate);
        sprProjectStatus = (Spinner)rootView.findViewById(R.id.sprProjectStatus);
        etWorkOrderReqNo = (EditText)rootView.findViewById(R.id.etWorkOrderReqNo);
        btSearchOption = (Button)rootView.findViewById(R.id.btSearchOption);
        btSearchOption.setOnClickListener(this);
        lvWorkProgress = (ListView)rootView.findViewById(R.id.lvWorkProgress);
        rdgrpSearch = (RadioGroup) rootView.findViewById(R.id.rdgrpSearch);
        // rdbDate maps to mode 1 and rdbStatus to mode 2. Any other checked id, -1 included, maps
        // to mode 0.
        rdgrpSearch.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                                                   @Override
                                                   public void onCheckedChanged(RadioGroup group, int checkedId) {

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
        rdgrpSearch.check(R.id.rdbStatus);
        initSpinnerValues();

        setWorkProgressListEvent();
        return rootView;
    }


    private void initSpinnerValues(){

        // The status list here is the same for every role and no entry is preselected, so the
        // spinner starts at its first entry.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, MyContants.SUP_WORK_PROGRESS_REQUEST_STATUS);
        sprProjectStatus.setAdapter(adapter);

    }
    /**
     * Hides and clears all inputs and resets the spinner before showing the inputs for index, so
     * an earlier mode's values never reach a search. It returns index for the caller to store.
     */
    private int showSearchOption(int index){
        etFromDate.setVisibility(View.GONE);
        etToDate.setVisibility(View.GONE);
        sprProjectStatus.setVisibility(View.GONE);
        etWorkOrderReqNo.setVisibility(View.GONE);
        etFromDate.setText("");
        etToDate.setText("");
        etWorkOrderReqNo.setText("");
        sprProjectStatus.setSelection(0);
        switch (index) {
            case 0:
                etWorkOrderReqNo.setVisibility(View.VISIBLE);
                break;
            case 1:
                etFromDate.setVisibility(View.VISIBLE);
                etToDate.setVisibility(View.VISIBLE);
                break;
            case 2:
                sprProjectStatus.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
        return index;
    }
    /**
     * Adds only the current mode's keys: workProgressReqNo for mode 0, createdFrom and createdTo
     * for mode 1, and status for mode 2. The mode 0 value comes from the field named
     * etWorkOrderReqNo. A JSONException is printed and no adapter is set, which leaves the list
     * empty.
     */
    private void loadSearchWorkProgress(String wpReqNo, String fromDate, String toDate, String projectStatus){
        try {
            JSONObject jReq = new JSONObject();

            jReq.put("locale", SessionValues.Locale);
            jReq.put("sessionId", SessionValues.SessionId);
            switch(lastSelectedSearchOption){
                case 0:
                    jReq.put("workProgressReqNo", wpReqNo);
                    break;
                case 1:
                    jReq.put("createdFrom", fromDate);
                    jReq.put("createdTo", toDate);
                    break;
                case 2:
                    jReq.put("status", projectStatus);
                    break;
            }

            // The session id and locale are passed both as arguments and inside jReq.
            ArrayList<WorkProgressVO> arrayOfWorkProgress = WorkProgressWS.GetListOfWorkProgress(SessionValues.SessionId, SessionValues.Locale, jReq);

            MyWorkProgressAdapter adapter = new MyWorkProgressAdapter(getActivity(), arrayOfWorkProgress);
            lvWorkProgress.setAdapter(adapter);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the list, reads every input whatever the mode, and maps the spinner label to a status
     * code, which stays empty when nothing is selected. loadSearchWorkProgress keeps only the
     * value for the current mode.
     */
    public void refreshWorkProgressByFilters(View view){
        lvWorkProgress.setAdapter(null);
        String prjStatus = "";
        if(sprProjectStatus.getSelectedItem() != null){
            prjStatus = StatusValues.GetStatusForSearch(sprProjectStatus.getSelectedItem().toString());
        }
        String wpReqNo = etWorkOrderReqNo.getText().toString();
        String fromDate = etFromDate.getText().toString();
        String toDate = etToDate.getText().toString();

        loadSearchWorkProgress(wpReqNo, fromDate, toDate, prjStatus);

    }

    public void setWorkProgressListEvent(){
        lvWorkProgress.setOnItemClickListener(new AdapterView.OnItemClickListener() {
              @Override
              public void onItemClick(AdapterView<?> parent, final View view,
                                      int position, long id) {

                  System.out.println("On Item Click");
                  selectedWorkProgress = (WorkProgressVO) parent.getItemAtPosition(position);
                  // The access mode comes from UserType.GetAccessMode on the role and the row
                  // status, rather than from a role table kept in this class.
                  String mode = UserType.GetAccessMode(SessionValues.Role, selectedWorkProgress.status);
                  Intent myIntent = new Intent(getActivity(), CreateWorkProgressActivity.class);
                  myIntent.putExtra("mode", mode);
                  // The whole row travels as an extra, so WorkProgressVO must be a type that
                  // putExtra accepts.
                  myIntent.putExtra("selectedWorkProgress", selectedWorkProgress);
                  startActivityForResult(myIntent, 0);
              }
          }
        );

    }

    @Override
    public void onClick(View v) {
        refreshWorkProgressByFilters(v);

    }


}
