/*
 * Presents a work order search as a fragment with the same three filter modes as the time sheet
 * search: request number (0), date range (1) and status (2). A radio group chooses the mode, and
 * showSearchOption stores it in lastSelectedSearchOption. The search button leads to
 * loadSearchWorkOrders, which builds a JSON request with the locale, the session id and the
 * current mode's filter, calls WorkOrderWS, parses the reply into WorkOrderVO items and fills the
 * list. Here the service call and the parsing run on the thread handling the click, not on a
 * worker thread. Tapping a row opens ViewWorkOrderActivity for that work order.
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

import com.jalmenex.adapters.MyWorkOrderAdapter;
import com.jalmenex.components.MyDatePicker;
import com.jalmenex.constants.MyContants;
import com.jalmenex.constants.SessionValues;
import com.jalmenex.constants.StatusValues;
import com.jalmenex.constants.UserType;
import com.jalmenex.vo.WorkOrderVO;
import com.jalmenex.webservices.WorkOrderWS;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchWorkOrderActivity extends Fragment implements View.OnClickListener{

    MyDatePicker etFromDate;
    MyDatePicker etToDate;
    Spinner sprProjectStatus;
    EditText etWorkOrderReqNo;
    ListView lvWorkOrders;
    Button btSearchOption;
    RadioGroup rdgrpSearch;
    /**
     * Current filter mode: 0 is request number, 1 is date range and 2 is status. It starts at 2 to
     * match the status radio button checked in onCreateView.
     */
    int lastSelectedSearchOption = 2;
    WorkOrderVO selectedWorkOrder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, 	Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.activity_search_work_order, container, false);

        etFromDate =  (MyDatePicker)rootView.findViewById(R.id.etFromDate);
        etToDate =  (MyDatePicker)rootView.findViewById(R.id.etToDate);
        sprProjectStatus = (Spinner)rootView.findViewById(R.id.sprProjectStatus);
        etWorkOrderReqNo = (EditText)rootView.findViewById(R.id.etWorkOrderReqNo);
        btSearchOption = (Button)rootView.findViewById(R.id.btSearchOption);
        btSearchOption.setOnClickListener(this);
        lvWorkOrders = (ListView)rootView.findViewById(R.id.lvWorkOrders);
        rdgrpSearch = (RadioGroup) rootView.findViewById(R.id.rdgrpSearch);
        // rdbDate maps to mode 1 and rdbStatus to mode 2. Any other checked id, -1 included, maps
        // to the request number mode 0.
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
        // Status is checked before initSpinnerValues, so any spinner reset from showSearchOption
        // happens before the default status is picked.
        rdgrpSearch.check(R.id.rdbStatus);
        initSpinnerValues();

        setWorkOrderListEvent();
        return rootView;
    }


    /**
     * Uses the same role-based status lists as the time sheet search, but here "Pending Approval"
     * is preselected for both supervisor roles whenever their list holds it. Other roles get no
     * adapter, so their searches send an empty status.
     */
    private void initSpinnerValues(){

        ArrayAdapter<String> adapter = null;
        if(SessionValues.Role.equals(UserType.SITE_SUPERVISOR)){
            adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, MyContants.SUP_SERACH_PROJECT_STATUS);
            sprProjectStatus.setAdapter(adapter);
        }
        else if(SessionValues.Role.equals(UserType.TOP_MGMT_SUPERVISOR)){
            adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, MyContants.TOP_SERACH_PROJECT_STATUS);
            sprProjectStatus.setAdapter(adapter);
        }

        if(adapter != null) {
            for (int i = 0; i < adapter.getCount(); i++) {
                if (adapter.getItem(i).toString().equals("Pending Approval")) {
                    sprProjectStatus.setSelection(i);
                    return;
                }
            }
        }

    }
    /**
     * Hides and clears all filter inputs and resets the spinner to index 0. It then shows only the
     * inputs for index (0 request number, 1 dates, 2 spinner) and returns index for the caller to
     * store.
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
     * Adds only the current mode's keys: mode 0 adds workOrderRequestNo, mode 1 adds
     * workOrderCreateDateFrom and workOrderCreatedDateTo, and mode 2 adds status. A JSONException
     * from building the request or parsing the reply is printed and the method returns without
     * setting an adapter. The list then stays empty, because refreshWorkOrderByFilters cleared it.
     */
    private void loadSearchWorkOrders(String woReqNo, String fromDate, String toDate, String projectStatus){
        // Used only for its getSearchWorkOrders method, which turns the reply's JSON array into
        // WorkOrderVO items.
        WorkOrderVO work =  new WorkOrderVO();
        try {
            JSONObject jReq = new JSONObject();

            jReq.put("locale", SessionValues.Locale);
            jReq.put("sessionId", SessionValues.SessionId);
            switch(lastSelectedSearchOption){
                case 0:
                    jReq.put("workOrderRequestNo", woReqNo);
                    break;
                case 1:
                    jReq.put("workOrderCreateDateFrom", fromDate);
                    jReq.put("workOrderCreatedDateTo", toDate);
                    break;
                case 2:
                    jReq.put("status", projectStatus);
                    break;
            }

            // The reply's searchWorkOrder member is read as an object. Its wsWorkOrderDTOList
            // member is then read as a string and parsed again into an array; Android's org.json
            // allows this whether the value is a JSON array or the text of one.
            JSONObject objSearchWorkOrderObject = (JSONObject) new JSONObject(WorkOrderWS.searchWSWorkOrder(jReq)).get("searchWorkOrder");
            System.out.println("Work Order Object = "+new JSONArray(objSearchWorkOrderObject.getString("wsWorkOrderDTOList")).toString());
            ArrayList<WorkOrderVO> arrayOfWorkOrders = work.getSearchWorkOrders(new JSONArray(objSearchWorkOrderObject.getString("wsWorkOrderDTOList")));
            // Guarded so an empty or null result does not throw on get(0); the adapter below is
            // set either way.
            if (arrayOfWorkOrders != null && !arrayOfWorkOrders.isEmpty()) {
                System.out.println("arrayOfWorkOrders = "+arrayOfWorkOrders.get(0).description);
            }
            MyWorkOrderAdapter adapter = new MyWorkOrderAdapter(getActivity(), arrayOfWorkOrders);
            lvWorkOrders.setAdapter(adapter);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the list and reads every input whatever the mode. StatusValues.GetStatusForSearch
     * turns the spinner label into a status code, which stays empty when nothing is selected, and
     * then the search starts.
     */
    public void refreshWorkOrderByFilters(View view){
        lvWorkOrders.setAdapter(null);
        String prjStatus = "";
        if(sprProjectStatus.getSelectedItem() != null){
            prjStatus = StatusValues.GetStatusForSearch(sprProjectStatus.getSelectedItem().toString());
        }
        String woReqNo = etWorkOrderReqNo.getText().toString();
        String fromDate = etFromDate.getText().toString();
        String toDate = etToDate.getText().toString();

        loadSearchWorkOrders(woReqNo, fromDate, toDate, prjStatus);

    }

    public void setWorkOrderListEvent(){
        lvWorkOrders.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                                @Override
                                                public void onItemClick(AdapterView<?> parent, final View view,
                                                                        int position, long id) {

                                                    System.out.println("On Item Click");
                                                    selectedWorkOrder = (WorkOrderVO) parent.getItemAtPosition(position);
                                                    Intent myIntent = new Intent(getActivity(), ViewWorkOrderActivity.class);
                                                    // Only the row's request number is passed, under
                                                    // woReqNo; the row object itself is not sent.
                                                    myIntent.putExtra("woReqNo", selectedWorkOrder.workOrderReqNo);
                                                    startActivityForResult(myIntent, 0);
                                                }
                                            }
        );

    }

    @Override
    public void onClick(View v) {
        refreshWorkOrderByFilters(v);

    }


}
