/*
 * Provides the screen that creates, edits, changes the status of, or views a scaffold register.
 * onCreate reads the mode and the existing register from the intent extras, then fills the project
 * spinner from a web service call. Choosing a project loads that project's work orders. Choosing a
 * work order copies its sizes, type and location into the screen and builds the inspection list
 * for the current mode. submitScaffoldRegisterRequest validates the input, works out the status
 * and sends either a create or an update request. mode, selectedScaffoldRegister, selectedProject,
 * selectedWorkOrder and scaffInspectionCol are shared across these steps.
 */
package com.jalmenex.scaffoldingapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.jalmenex.adapters.MyScaffRegisterInspectionAdapter;
import com.jalmenex.adapters.SpinAdapter;
import com.jalmenex.components.IMyDateTimeListener;
import com.jalmenex.components.MyDatePicker;
import com.jalmenex.constants.SessionValues;
import com.jalmenex.constants.StatusValues;
import com.jalmenex.constants.ViewMode;
import com.jalmenex.helpers.ControlUtil;
import com.jalmenex.helpers.DateUtil;
import com.jalmenex.helpers.MyToast;
import com.jalmenex.response.vo.ScaffRegisterResponseVO;
import com.jalmenex.vo.ProjectVO;
import com.jalmenex.vo.ScaffRegister;
import com.jalmenex.vo.ScaffRegisterInspection;
import com.jalmenex.vo.WorkOrderVO;
import com.jalmenex.webservices.MasterCodeWS;
import com.jalmenex.webservices.ScaffRegisterWS;
import com.jalmenex.webservices.WorkOrderWS;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CreateScaffoldRegisterActivity extends Activity {

	Spinner sprProjects;
	Spinner sprWorkOrders;

	TextView tvLSize;
	TextView tvHSize;
	TextView tvWSize;
	TextView tvScaffoldType;
	TextView tvWorkOrderLocation;
	TextView etTakenBy;
	MyDatePicker etDismantleDate;

	ProjectVO selectedProject;
	WorkOrderVO selectedWorkOrder;
	TextView tvStatus;

	/**
	 * Backs the inspection list view and is rebuilt on each work order selection. The same list
	 * object is later sent as the register's inspections.
	 */
	ArrayList<ScaffRegisterInspection> scaffInspectionCol;
	Button btSubmit;
	
	LinearLayout llDismantleDate;

	ListView lvRegister;
	ScaffRegister selectedScaffoldRegister;

	/**
	 * Stays ViewMode.NEW when the activity is started without extras. Otherwise it is replaced by
	 * the "mode" extra.
	 */
	String mode = ViewMode.NEW;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_scaffold_register);
		getActionBar().setDisplayHomeAsUpEnabled(true);

		sprProjects = (Spinner) findViewById(R.id.sprProjects);
		sprWorkOrders = (Spinner) findViewById(R.id.sprWorkOrders);
		tvLSize = (TextView) findViewById(R.id.tvLSize);
		tvHSize = (TextView) findViewById(R.id.tvHSize);
		tvWSize = (TextView) findViewById(R.id.tvWSize);
		tvScaffoldType = (TextView) findViewById(R.id.tvScaffoldType);
		tvWorkOrderLocation = (TextView) findViewById(R.id.tvWorkOrderLocation);
		etTakenBy = (TextView) findViewById(R.id.etTakenBy);
		etDismantleDate = (MyDatePicker) findViewById(R.id.etDismantleDate);
		tvStatus = (TextView) findViewById(R.id.tvStatus);
		btSubmit = (Button) findViewById(R.id.btSubmit);
		lvRegister = (ListView) findViewById(R.id.lvRegister);
		llDismantleDate=(LinearLayout)findViewById(R.id.llDismantleDate);

		// Rejects a dismantle date picked after the current moment by clearing the field.
		// Submission checks this again.
		etDismantleDate.setListener(new IMyDateTimeListener() {
			@Override
			public void onDateTimeSelected(String dateTime) {
				Date dtDateTime = DateUtil.toDate(dateTime);
				if (dtDateTime.after(new Date())) {
					MyToast.show(getApplicationContext(),"Dismantle Date should not be a future date.");
					etDismantleDate.setText("");
				}
			}
		});

		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// Extras mean an existing register is shown. The code that follows reads
		// selectedScaffoldRegister's fields, so the extras must carry selectedScaffRegister.
		if (bundle != null) {
			mode = bundle.getString("mode");
			selectedScaffoldRegister = (ScaffRegister) bundle.getSerializable("selectedScaffRegister");

			if (mode.equals("edit") || mode.equals("change_status"))
				setTitle("Edit Scaffold Register - " + selectedScaffoldRegister.scaffoldTagNumber);
			else if (mode.equals("view"))
				setTitle("View Scaffold Register  - " + selectedScaffoldRegister.scaffoldTagNumber);

			// Submit is visible only in edit and change-status modes, so a viewed register can't
			// be sent.
			btSubmit.setVisibility(View.GONE);
			if (mode.equals(ViewMode.EDIT) || mode.equals(ViewMode.CHANGE_STATUS))
				btSubmit.setVisibility(View.VISIBLE);

			// For an existing register, project, work order and taken-by are fixed. Only the
			// inspections and the dismantle date can change.
			makeReadOnly(true);

			etTakenBy.setText(selectedScaffoldRegister.takenBy);
			etDismantleDate.setText(selectedScaffoldRegister.dismantleDate);
		}

		// Spinners are loaded first and their listeners attached afterwards. autoPopulateTakenBy
		// runs last, so it fills the field only when the register supplied no taken-by value.
		loadProjects();
		onProjectChangeHandler();
		onWorkOrderChangeHandler();
		autoPopulateTakenBy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		// The settings item is consumed here. Home closes the screen and still falls through to
		// the default handling.
		if (id == R.id.action_settings) {
			return true;
		}
		if (id == android.R.id.home) {
			finish();
		}

		return super.onOptionsItemSelected(item);
	}
	/**
	 * true disables the three identity inputs and false enables them.
	 */
	private void makeReadOnly(Boolean status) {
		sprProjects.setEnabled(!status);
		sprWorkOrders.setEnabled(!status);
		etTakenBy.setEnabled(!status);
	}

	/**
	 * Fetches projects on the calling thread. For an existing register, the loop selects the first
	 * project whose name equals the register's projectName. With no match, the selection stays at
	 * the adapter's default.
	 */
	private void loadProjects() {
		
		ArrayList<ProjectVO> arrayOfProjects = MasterCodeWS.GetWSProjectList(SessionValues.Locale);
		arrayOfProjects = ProjectVO.PutSpinnerHint(arrayOfProjects);

		SpinAdapter adapter = new SpinAdapter<ProjectVO>(this, android.R.layout.simple_spinner_dropdown_item, arrayOfProjects);
		sprProjects.setAdapter(adapter);

		if (mode != "new") {
			for (int i = 0; i < adapter.getCount(); i++) {
				ProjectVO item = (ProjectVO) adapter.getItem(i);
				if (item.projectName.equals(selectedScaffoldRegister.projectName)) {
					sprProjects.setSelection(i);
					break;
				}
			}
		}
	}

	/**
	 * The listener records the chosen project and reloads work orders only for a non-empty
	 * projectId. For an entry without an id, the previous work order list stays in place.
	 */
	public void onProjectChangeHandler() {
		sprProjects.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> adapter, View arg1, int pos, long arg3) {
				selectedProject = (ProjectVO) sprProjects.getSelectedItem();
				if (selectedProject.projectId != null && selectedProject.projectId.length() > 0) {
						loadWorkOrdersByProject(selectedProject.projectId);
				}
			}
			public void onNothingSelected(AdapterView<?> adapterView) {
				return;
			}
		});
	}

	private void loadWorkOrdersByProject(String projectId) {

		WorkOrderVO work = new WorkOrderVO();
		try{
			// The list sits under "getWSScaffoldWorkOrderListByProjectId" and then
			// "wsWorkOrderDTOList". It is read as text and parsed again as an array. A parse
			// failure empties the work order spinner.
			JSONObject objSearchWorkOrderObject = (JSONObject) new JSONObject(WorkOrderWS.GetWSScaffoldWorkOrderListByProjectId(SessionValues.SessionId, SessionValues.Locale, selectedProject.projectId))
			.get("getWSScaffoldWorkOrderListByProjectId");

			System.out.println("Work Order Object = " + new JSONArray(objSearchWorkOrderObject.getString("wsWorkOrderDTOList")).toString());

			// Work orders are matched to the register by workOrderReqNo against the register's
			// workOrderName.
			ArrayList<WorkOrderVO> arrayOfWorkOrders=work.getSearchWorkOrders(new JSONArray(objSearchWorkOrderObject.getString("wsWorkOrderDTOList")));	
			arrayOfWorkOrders = WorkOrderVO.PutSpinnerHint(arrayOfWorkOrders);
			SpinAdapter adapter=new SpinAdapter<WorkOrderVO>(this, android.R.layout.simple_spinner_dropdown_item,arrayOfWorkOrders);
			sprWorkOrders.setAdapter(adapter);
			if (mode != "new") {
				for (int i = 0; i < adapter.getCount(); i++) {
					WorkOrderVO item = (WorkOrderVO) adapter.getItem(i);
					if (item.workOrderReqNo.equals(selectedScaffoldRegister.workOrderName)) {
						sprWorkOrders.setSelection(i);
						break;
					}
				}
			}
		}
		catch(JSONException e){
			e.printStackTrace();
			sprWorkOrders.setAdapter(null);
		}
	}

	/**
	 * Every selection reloads the details, including a selection of the first spinner entry.
	 */
	public void onWorkOrderChangeHandler() {
		sprWorkOrders.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> adapter, View arg1, int pos, long arg3) {
				selectedWorkOrder = (WorkOrderVO) sprWorkOrders.getSelectedItem();
				loadWorkOrderDetails();			
			}
			public void onNothingSelected(AdapterView<?> adapterView) {
				return;
			}
		});
	}

	/**
	 * Fills the read-only work order fields, then picks the inspection rows by mode. New mode gets
	 * one blank editable row. Edit mode appends a blank editable row to the register's own list.
	 * Change-status mode makes only the last existing row editable. View mode shows the list
	 * unchanged. A null list becomes empty, so the adapter and the size checks below never see
	 * null.
	 */
	private void loadWorkOrderDetails() {
		tvLSize.setText(selectedWorkOrder.scaffoldLength);
		tvHSize.setText(selectedWorkOrder.scaffoldHeight);
		tvWSize.setText(selectedWorkOrder.scaffoldWidth);
		tvScaffoldType.setText(selectedWorkOrder.scaffoldType);
		tvWorkOrderLocation.setText(selectedWorkOrder.workOrderLocation);

		/*- List Editable List - */
		scaffInspectionCol = new ArrayList<ScaffRegisterInspection>();

		if (mode.equals(ViewMode.NEW)) {
			ScaffRegisterInspection scaffInsp = new ScaffRegisterInspection();
			scaffInsp.isEditable = true;
			scaffInspectionCol.add(scaffInsp);

		} else if (mode.equals(ViewMode.EDIT)) {
			scaffInspectionCol = selectedScaffoldRegister.scaffRegisterInspectionList;
			if (scaffInspectionCol != null) {
				ScaffRegisterInspection scaffInsp = new ScaffRegisterInspection();
				scaffInsp.isEditable = true;
				scaffInspectionCol.add(scaffInsp);
			}

		} else if (mode.equals(ViewMode.CHANGE_STATUS)) {
			scaffInspectionCol = selectedScaffoldRegister.scaffRegisterInspectionList;
			if (scaffInspectionCol != null)
				scaffInspectionCol.get(scaffInspectionCol.size() - 1).isEditable = true;

		} else if (mode.equals(ViewMode.VIEW)) {
			scaffInspectionCol = selectedScaffoldRegister.scaffRegisterInspectionList;
		}
		if (scaffInspectionCol == null)
			scaffInspectionCol = new ArrayList<ScaffRegisterInspection>();

		MyScaffRegisterInspectionAdapter inspectionAdapter = new MyScaffRegisterInspectionAdapter(this, 0, scaffInspectionCol);
		lvRegister.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		lvRegister.setAdapter(inspectionAdapter);

		ControlUtil.getListViewSize(lvRegister);

		// Existing registers keep their own taken-by and status. New ones start as OPEN.
		if (!mode.equals(ViewMode.NEW)) {

			etTakenBy.setText(selectedScaffoldRegister.takenBy);
			tvStatus.setText(selectedScaffoldRegister.status);
		} else {
			tvStatus.setText(StatusValues.OPEN);
		}

		System.out.println("scaffInspectionCol.size() => " + scaffInspectionCol.size());
		
		// The dismantle date row is hidden by default and shown only for an existing register with
		// at least one inspection row.
		llDismantleDate.setVisibility(View.GONE);
		
		if (scaffInspectionCol.size() > 0 && !mode.equals(ViewMode.NEW)) {
			llDismantleDate.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Checks run in order, and the first failure shows a toast and returns false. A spinner
	 * position of 0 or less, meaning the first entry or no selection, counts as not chosen.
	 */
	private Boolean isValidateScaffReg() {

		Boolean result = true;

		if (sprProjects.getSelectedItemPosition() <= 0) {
			MyToast.show(getApplicationContext(),"Please select the project");	
			result = false;

		} else if (sprWorkOrders.getSelectedItemPosition() <= 0) {
			MyToast.show(getApplicationContext(),"Please select the work order");
			result = false;

		} else if (etTakenBy.getText().toString().length() == 0) {
			MyToast.show(getApplicationContext(),"Please enter the taken by");
			result = false;

		} else {		

			if (scaffInspectionCol.size() == 0){						
				MyToast.show(getApplicationContext(),"Scaff Inspection List is Empty");
				return false;
			}
			
			ScaffRegisterInspection scaffInsp;
			// Row 0 needs erection by/date and inspection by/date. Every later row needs
			// inspection by/date and remarks. In edit mode with two saved rows, the appended blank
			// row at index 2 must be filled before submit passes.
			for (int i = 0; i < scaffInspectionCol.size(); i++) {			
				scaffInsp =scaffInspectionCol.get(i);							
				
				// The first inspection also needs the erection details
				if (i==0){
					if((scaffInsp.erectionBy.trim().length() == 0) ||
					(scaffInsp.erectionDate.trim().length() == 0) || 
					(scaffInsp.inspectionBy.trim().length() == 0) || 
					(scaffInsp.inspectionDate.trim().length() == 0))
					{					
 						MyToast.show(getApplicationContext(),"Please Check Scaff Inspection List Data");
						return false;
					}														
					
				}else{
					if((scaffInsp.inspectionBy.trim().length() == 0) || 
							(scaffInsp.inspectionDate.trim().length() == 0) || 
							(scaffInsp.remarks.trim().length() == 0)
						)
					{
						MyToast.show(getApplicationContext(),"Please Check Scaff Inspection List Data");
						return false;
					}
					
				}
			}
				
			// An empty dismantle date is allowed. A filled one must not be after the current time.
			if(etDismantleDate.getText().toString().length() != 0){	
				Date dtDismantleDate = DateUtil.toDate(etDismantleDate.getText());
				if (dtDismantleDate.after(new Date())) {
								
					MyToast.show(getApplicationContext(),"Dismantle Date should not be a future date.");
					return false;
				}
			}
		}
		return result;
	}
	
	/**
	 * Uses the session login id only when the field is empty, so a register's saved taken-by is
	 * kept.
	 */
	private void autoPopulateTakenBy() {
		if (etTakenBy.getText().length() == 0)
			etTakenBy.setText(SessionValues.LoginId);		
	}
	
	/**
	 * Does nothing unless validation passes. New mode sends the full register. Edit and
	 * change-status send only the dismantle date, tag number, register id, inspections and status.
	 * On success, a toast confirms and the screen closes. On failure, the screen stays open so the
	 * user can retry.
	 */
	public void submitScaffoldRegisterRequest(View v) {

		if (!isValidateScaffReg())
			return;
		
		ScaffRegister scaffReg = new ScaffRegister();
		scaffReg.projectName = selectedProject.projectName;
		scaffReg.workOrderName = selectedWorkOrder.workOrderReqNo;
		scaffReg.scaffoldHeightSize = tvHSize.getText().toString();
		scaffReg.scaffoldLengthSize = tvLSize.getText().toString();
		scaffReg.scaffoldWidthSize = tvWSize.getText().toString();
		scaffReg.scaffoldType = tvScaffoldType.getText().toString();
		scaffReg.workOrderLocation = tvWorkOrderLocation.getText().toString();
		scaffReg.takenBy = etTakenBy.getText().toString();
		scaffReg.dismantleDate = etDismantleDate.getText().toString();
		scaffReg.scaffRegisterInspectionList = scaffInspectionCol;
		String status;
  		
		// A register with a dismantle date is closed
		if(etDismantleDate.getText().length() == 0){
				status = StatusValues.OPEN;
			}else{
				status = StatusValues.CLOSE;
			}
		scaffReg.status = status;
		
		ScaffRegisterResponseVO response;
		if (mode.equals(ViewMode.NEW)) {
			response = ScaffRegisterWS.createWSScaffRegisterRequest(SessionValues.SessionId, SessionValues.Locale ,scaffReg);
			
			if (response.successFlag) {
				MyToast.show(getApplicationContext(),"Your Scaffold Register has been created. Tag # " + response.scaffTagNo);				
				finish();
			}
			else{
				MyToast.show(getApplicationContext(),"Failed to Create Scaffold Register.");
			}
			
		} else if (mode.equals(ViewMode.EDIT) || mode.equals(ViewMode.CHANGE_STATUS)) {

			// The update carries the existing tag number and id to identify the stored register.
			// Project and work order can't change in these modes.
			ScaffRegister scaffRegUpdate = new ScaffRegister();
			scaffRegUpdate.dismantleDate = etDismantleDate.getText().toString();
			scaffRegUpdate.scaffoldTagNumber = selectedScaffoldRegister.scaffoldTagNumber;
			scaffRegUpdate.scaffoldRegisterId = selectedScaffoldRegister.scaffoldRegisterId;
			scaffRegUpdate.scaffRegisterInspectionList = scaffInspectionCol;
			scaffRegUpdate.status = status;

			response = ScaffRegisterWS.updateWSScaffRegisterRequest(SessionValues.SessionId, SessionValues.Locale ,scaffRegUpdate);
			
			if (response.successFlag) {
				MyToast.show(getApplicationContext(),"Your Scaffold Register has been updated.");				
				finish();
			}
			else{
				MyToast.show(getApplicationContext(),"Failed to Update Scaffold Register.");
			}

		}
	}
}
