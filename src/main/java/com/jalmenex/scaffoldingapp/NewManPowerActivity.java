/*
 * Runs one screen for creating, editing, viewing or approving a manpower request. The screen mode
 * and the saved request come from the launching Intent. Setup then chains synchronous web-service
 * loads: the projects spinner is filled, choosing a project fills the work orders, and choosing a
 * work order fills the worker and driver lists. Submitting gathers the list items flagged as
 * selected, checks them in isValidate, and sends a create, draft update or management update
 * chosen by the session role and mode. On a reported success the screen closes.
 */
package com.jalmenex.scaffoldingapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.jalmenex.adapters.MyDriverAdapter;
import com.jalmenex.adapters.MyManPowerAdapter;
import com.jalmenex.adapters.SpinAdapter;
import com.jalmenex.constants.MyContants;
import com.jalmenex.constants.SessionValues;
import com.jalmenex.constants.StatusValues;
import com.jalmenex.constants.UserType;
import com.jalmenex.constants.ViewMode;
import com.jalmenex.helpers.ControlUtil;
import com.jalmenex.helpers.MyToast;
import com.jalmenex.response.vo.ManPowerResponseVO;
import com.jalmenex.vo.DriverVO;
import com.jalmenex.vo.ManPowerRequestVO;
import com.jalmenex.vo.ProjectVO;
import com.jalmenex.vo.UserVO;
import com.jalmenex.vo.WorkOrderVO;
import com.jalmenex.webservices.LoginWS;
import com.jalmenex.webservices.ManPowerWS;
import com.jalmenex.webservices.MasterCodeWS;
import com.jalmenex.webservices.WorkOrderWS;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shared fields link the cascade: the project listener stores selectedProject, which the
 * work-order loader reads; the work-order listener stores selectedWorkOrder, which the save and
 * validation code read.
 */
public class NewManPowerActivity extends Activity {

	Spinner sprProjects, sprWorkOrders;
	ProjectVO selectedProject;
	WorkOrderVO selectedWorkOrder;

	// Workers and Drivers Lists
	ListView lvWorkers, lvDrivers;
	/**
	 * Rebuilt on each work-order selection; saveManPowerRequest reads the isSelected flag of each
	 * entry here, not the ListView check state.
	 */
	ArrayList<UserVO> arrayOfManPower = new ArrayList<UserVO>();
	ArrayList<DriverVO> arrayOfDrivers = new ArrayList<DriverVO>();
	/**
	 * Rebuilt by the click listener and again from the isSelected flags at save time; isValidate
	 * rejects the request while this is null or empty.
	 */
	ArrayList<UserVO> selectedManPowers;
	ArrayList<DriverVO> selectedDrivers;

	ArrayAdapter<String> sprAdapter;


	TextView tvApprComLabel, tvStatus;
	EditText tvApprCom, tvComments;
	Button btSubmit, btSubmitDraft;
	LinearLayout lorryArrangeContainer;

	/**
	 * Stays null when the activity starts without extras, which only happens in "new" mode; every
	 * non-new path dereferences it.
	 */
	ManPowerRequestVO selectedManPowerReq;
	/**
	 * Starts as "new" when no extras are passed; otherwise it takes the "mode" extra, compared
	 * against both literals and ViewMode constants.
	 */
	String mode = "new";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_man_power);
		getActionBar().setDisplayHomeAsUpEnabled(true);

		sprProjects = (Spinner) findViewById(R.id.sprProjects);
		sprWorkOrders = (Spinner) findViewById(R.id.sprWorkOrders);
		lvWorkers = (ListView) findViewById(R.id.lvWorkers);

		//Transporter
		lvDrivers  = (ListView) findViewById(R.id.lvDrivers);

		sprStatus = (Spinner) findViewById(R.id.sprStatus);
		tvStatus = (TextView) findViewById(R.id.tvStatus);
		tvApprComLabel = (TextView) findViewById(R.id.tvApprComLabel);
		tvApprCom = (EditText) findViewById(R.id.tvApprCom);
		tvComments = (EditText) findViewById(R.id.tvComments);

		btSubmit = (Button) findViewById(R.id.btSubmit);
		btSubmitDraft = (Button) findViewById(R.id.btSubmitDraft);
		lorryArrangeContainer  = (LinearLayout) findViewById(R.id.lorryArrangeContainer);

		Intent i = getIntent();
		Bundle b = i.getExtras();

		// Extras mean an existing request is opened, so the draft button is hidden in every
		// non-new mode.
		if (b != null) {
			mode = b.getString("mode");
			selectedManPowerReq = (ManPowerRequestVO) b.getSerializable("selectedManPowReq");
			//Do Not Show SaveAsDraft for an existing request
			btSubmitDraft.setVisibility(View.GONE);

			// Configure Title
			if (mode.equals("edit"))
				this.setTitle("Edit ManPower - " + selectedManPowerReq.manpowerReqNo);
			else if (mode.equals("view"))
				this.setTitle("View ManPower - " + selectedManPowerReq.manpowerReqNo);
			else if (mode.equals("change_status"))
				this.setTitle("Approve ManPower - " + selectedManPowerReq.manpowerReqNo);

			if (mode.equals("view"))
				this.btSubmit.setVisibility(View.GONE);
			else if (mode.equals("change_status")) {
				this.btSubmitDraft.setVisibility(View.GONE);
			}
			// Everything is locked first and unlocked only in edit mode, so view and change_status
			// stay read-only.
			makeReadOnly(true);
			if (mode.equals(ViewMode.EDIT)) 
				makeReadOnly(false);

			// These fields must be filled before showStatus runs, because showStatus shows
			// approver comments only when this text is non-empty.
			tvComments.setText(selectedManPowerReq.comments);
			tvApprCom.setText(selectedManPowerReq.approverComments);

		}

		// The project listener is attached after the adapter and selection are set; the spinner
		// reports its current selection once laid out, and that starts the work-order and worker
		// loads.
		loadProjects();
		onProjectChangeHandler();

		onWorkOrderChangeHandler();

		onWorkersChangeHandler();

		onDriversChangeHandler();

		initSpinner();

		showStatus();

		this.lorryArrangeContainer.setVisibility(View.GONE);
		// Only the top-management role sees the transport arrangement area; every other role keeps
		// it hidden.
		if (SessionValues.Role.equals(UserType.TOP_MGMT_SUPERVISOR))
			this.lorryArrangeContainer.setVisibility(View.VISIBLE);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without inflating a menu, so only the up button in the action bar does
		// anything.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		if (id == R.id.action_settings) {
			return true;
		}
		// The up button closes the screen without saving.
		if(id == android.R.id.home){
			finish();
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * In change_status mode this returns before the drivers list and status spinner are touched,
	 * so an approver can still pick drivers and a status while the request fields stay locked.
	 */
	private void makeReadOnly(Boolean status) {
		sprProjects.setEnabled(!status);
		sprWorkOrders.setEnabled(!status);
		lvWorkers.setEnabled(!status);
		tvComments.setEnabled(!status);
		if (mode.equals("change_status")) return;
		lvDrivers.setEnabled(!status);
		sprStatus.setEnabled(status?false:true);
	}

	//Get List of All the Project and assign to Spinner
	private void loadProjects() {

		// A blocking call on the UI thread; the result gets a hint entry from PutSpinnerHint
		// before being bound.
		ArrayList<ProjectVO> arrayOfProjects = MasterCodeWS.GetWSProjectList(SessionValues.Locale);
		arrayOfProjects = ProjectVO.PutSpinnerHint(arrayOfProjects);
		SpinAdapter adapter = new SpinAdapter<ProjectVO>(this, 
				android.R.layout.simple_spinner_dropdown_item, 
				arrayOfProjects); 
		sprProjects.setAdapter(adapter); 

		// For an existing request, the first entry whose projectId matches the saved one is
		// selected, and the loop stops there. If nothing matches, the spinner keeps its default
		// position.
		if (!mode.equals("new")) {
			// Select the retrieved project from Web Service
			for(int i=0;i<adapter.getCount();i++){
				ProjectVO vo = (ProjectVO) adapter.getItem(i);
				if (vo.projectId.equals(selectedManPowerReq.projectId)) {
					sprProjects.setSelection(i);
					return;
				}
			}
		}

	}

	public void onProjectChangeHandler() {
		sprProjects.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				selectedProject = (ProjectVO) sprProjects.getSelectedItem();
				// Entries with a null or empty projectId, such as a placeholder, do not trigger a
				// load, so the previously loaded work orders stay in place.
				if (selectedProject.projectId == null || selectedProject.projectId.length() <= 0 ) return;
				loadWorkOrdersByProject(selectedProject.projectId);
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});

	}

	private void loadWorkOrdersByProject(String projectId) {

		WorkOrderVO work = new WorkOrderVO();

		try {
			// The response wraps an object under "workOrderListByProjectId" whose
			// "wsWorkOrderDTOList" field holds the array as a string, so it is read with getString
			// and then parsed again as a JSONArray.
			JSONObject objSearchWorkOrderObject = (JSONObject) new JSONObject(WorkOrderWS.GetWSWorkOrderListByProjectId(SessionValues.SessionId, SessionValues.Locale, selectedProject.projectId)).get("workOrderListByProjectId");

			System.out.println("Work Order Object = " + new JSONArray(objSearchWorkOrderObject.getString("wsWorkOrderDTOList")).toString());

			ArrayList<WorkOrderVO> arrayOfWorkOrders = work.getSearchWorkOrders(new JSONArray(objSearchWorkOrderObject.getString("wsWorkOrderDTOList"))); 
			arrayOfWorkOrders = WorkOrderVO.PutSpinnerHint(arrayOfWorkOrders);
			SpinAdapter adapter = new SpinAdapter<WorkOrderVO>(this, 
					android.R.layout.simple_spinner_dropdown_item, 
					arrayOfWorkOrders); 
			sprWorkOrders.setAdapter(adapter); 

			// Same matching as for projects: in non-new modes the saved workOrderId is selected,
			// and the first match ends the method.
			if (!mode.equals("new")) {
				// Select the retrieved Work Order from Web Service
				for(int i=0;i<adapter.getCount();i++){
					WorkOrderVO vo = (WorkOrderVO) adapter.getItem(i);
					if (vo.workOrderId.equals(selectedManPowerReq.workOrderId)) {
						sprWorkOrders.setSelection(i);
						return;
					}
				}
			}

		} catch (JSONException e) {
			// On a parse failure the work order spinner is emptied, so no work order of another
			// project stays selectable.
			e.printStackTrace();
			sprWorkOrders.setAdapter(null);
		}

	}


	public void onWorkOrderChangeHandler() {
		sprWorkOrders.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Each selection, including a placeholder entry, reloads both the worker and
				// driver lists from the services. Earlier selections on those lists are discarded.
				selectedWorkOrder = (WorkOrderVO) sprWorkOrders.getSelectedItem(); 
				loadWorkersList();
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});
	}

	/**
	 * Workers and drivers are parsed in separate try blocks, so a malformed worker response still
	 * leaves the driver list loaded.
	 */
	private void loadWorkersList() {

		// Adapter modes map as new=0, edit=1, view=2, change_status=3. The driver adapter later
		// gets 4 in place of 3.
		int adapterMode = 0;
		if (mode.equals("edit"))
			adapterMode = 1;
		else if (mode.equals("view"))
			adapterMode = 2;
		else if (mode.equals("change_status"))
			adapterMode = 3;

		try {
			// Workers
			JSONObject obj = new JSONObject(LoginWS.GetWSUserListExceptDriver(SessionValues.SessionId, SessionValues.Locale));
			JSONObject objManPowerObject = (JSONObject) obj.get("getWSUserListExceptDriver");
			JSONArray jsonArrManPower = objManPowerObject.getJSONArray("userMapList");
			System.out.println("Material List = " + jsonArrManPower.toString());

			String userNamesStr = "";
			if (!mode.equals("new")) {
				// The saved comma-separated worker names are passed to the parser, which marks the
				// matching users as selected.
				userNamesStr = selectedManPowerReq.workerNames;
				System.out.println("Retrieved Man Power List = " + userNamesStr);
			}

			ArrayList<UserVO> tUsers = (new UserVO()).getUserListForSearch(jsonArrManPower, userNamesStr);

			// Read-only modes list only the saved workers; new and edit show every worker with the
			// saved ones marked.
			if (mode.equals(ViewMode.VIEW) || mode.equals(ViewMode.CHANGE_STATUS))  {
				arrayOfManPower = new ArrayList<UserVO>();
				// Add only Selected User
				for(UserVO u : tUsers) {
					if (u.isSelected)
						arrayOfManPower.add(u);
				}
			}
			else
				arrayOfManPower = tUsers;	

			MyManPowerAdapter manPowAdapter = new MyManPowerAdapter(this, adapterMode, arrayOfManPower);

			lvWorkers.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
			lvWorkers.setAdapter(manPowAdapter);

			ControlUtil.getListViewSize(lvWorkers);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		try {
			// Drivers
			JSONObject obj = new JSONObject(LoginWS.GetWSDriverUsers(SessionValues.SessionId, SessionValues.Locale));

			JSONObject objDriverObject = (JSONObject) obj.get("getWSDriverUsers");
			JSONArray jsonArrDriver = objDriverObject.getJSONArray("userMapList");

			ArrayList<DriverVO> retrievedDrivers = new ArrayList<DriverVO>();
			// Saved transport entries are passed to the parser so it can mark the previously
			// chosen drivers.
			if (selectedManPowerReq != null && selectedManPowerReq.transportDTOs != null) {
				retrievedDrivers = selectedManPowerReq.transportDTOs;
				System.out.println("Transport DTO = " + retrievedDrivers.toString());		
			}

			ArrayList<DriverVO> tDrivers = (new DriverVO()).getDriverList(jsonArrDriver, retrievedDrivers);
			// In view mode show only the selected drivers
			if (mode.equals(ViewMode.VIEW) && tDrivers != null) {
				// Removing an item shifts the later ones down, so i is stepped back to recheck the
				// same index. With [A selected, B not, C selected], B is removed at i=1, i drops
				// to 0, then the next pass checks C at index 1.
				for(int i=0; i < tDrivers.size(); i++) {
					DriverVO dri = tDrivers.get(i);
					if (!dri.isSelected) {
						tDrivers.remove(i);
						i--;
					}
				}
			}

			arrayOfDrivers = tDrivers;
			// In change_status mode the driver list gets its own adapter mode 4 while the worker
			// list keeps 3, so the approver's driver list is handled differently from the
			// read-only worker list.
			if (adapterMode == 3) adapterMode = 4;
			MyDriverAdapter driverAdapter = new MyDriverAdapter(this, adapterMode, arrayOfDrivers);
			lvDrivers.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
			lvDrivers.setAdapter(driverAdapter);

			ControlUtil.getListViewSize(lvDrivers);


		} catch (JSONException e) {
			e.printStackTrace();
		}

	}


	// For Status of Approval
	Spinner sprStatus;

	private void initSpinner() {

		// Position 0 of this list is treated by isValidate as "no status chosen".
		sprAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, MyContants.TOP_MGMT_MANPWR_REQ_STATUS);
		sprStatus.setAdapter(sprAdapter);
	}


	public void onWorkersChangeHandler() {
		lvWorkers.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String my_sel_items = "";
				// getCheckedItemPositions may hold positions that were unchecked again with a
				// false value, so only true entries are collected. keyAt gives the list position
				// used to fetch the item.
				SparseBooleanArray checkedItems = lvWorkers.getCheckedItemPositions();
				selectedManPowers = new ArrayList<UserVO>();
				for (int i = 0; i < checkedItems.size(); i++) {
					if (checkedItems.valueAt(i)) {
						UserVO selectedWorker = (UserVO) lvWorkers.getAdapter().getItem(checkedItems.keyAt(i));
						selectedManPowers.add(selectedWorker);
						my_sel_items = my_sel_items + "," + selectedWorker.UserId;
					}
				}

				MyToast.show(getApplicationContext(), "Selected Workers - " + selectedManPowers.size());
				System.out.println("On Item Click - " + my_sel_items); 

			}
		});
	}

	// Vehicle Selection
	public void onDriversChangeHandler() {
		lvDrivers.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				String my_sel_items = "";
				// Works like the workers listener. The resulting list feeds the toast count, and
				// save replaces it from the isSelected flags.
				SparseBooleanArray checkedItems = lvDrivers.getCheckedItemPositions();		
				System.out.println(checkedItems.toString());

				selectedDrivers = new ArrayList<DriverVO>();

				for (int i = 0; i < checkedItems.size(); i++) {
					if (checkedItems.valueAt(i)) {
						DriverVO selectedDriver = (DriverVO) lvDrivers.getAdapter().getItem(checkedItems.keyAt(i));
						selectedDrivers.add(selectedDriver);
						my_sel_items = my_sel_items + "," + selectedDriver.driverId;
					}
				}

				MyToast.show(getApplicationContext(), "Selected Drivers - " + selectedDrivers.size());
				System.out.println("On Item Click - " + my_sel_items); 

			}
		});


	}


	//Save Man Power Request
	public void submitManPowerRequest(View v) {
		saveManPowerRequest(0);
	}

	//Save Man Power Request as Draft
	public void submitAsDraftManPowerRequest(View v) {
		saveManPowerRequest(1);
	}


	/**
	 * isDraft is 0 for a normal submit and 1 for save-as-draft. Selections are rebuilt from the
	 * isSelected flags on the loaded lists before validation.
	 */
	public void saveManPowerRequest(int isDraft) {

		selectedManPowers = new ArrayList<UserVO>();
		for(UserVO man : arrayOfManPower) {
			if (man.isSelected)
				selectedManPowers.add(man);
		}

		selectedDrivers = new ArrayList<DriverVO>();
		for(DriverVO dri : arrayOfDrivers) {
			if (dri.isSelected)
				selectedDrivers.add(dri);
		}

		if (isValidate()) {

			// The spinner label is turned into a status code by uppercasing and removing spaces,
			// for example "Pending Approval" becomes "PENDINGAPPROVAL".
			String status = sprStatus.getSelectedItem().toString().toUpperCase().replace(" ", "");
			ManPowerResponseVO response = new ManPowerResponseVO();

			// A site supervisor creates the request in new mode, or updates it in edit mode.
			// Submit sends PENDINGAPPROVAL and draft sends DRAFT.
			if (SessionValues.Role.equals(UserType.SITE_SUPERVISOR)) {

				ManPowerRequestVO manPowerReq = new ManPowerRequestVO();
				manPowerReq.projectId = this.selectedProject.projectId;
				manPowerReq.workOrderId = this.selectedWorkOrder.workOrderId;
				manPowerReq.workerNames = new UserVO().getUsersCommaSeperated(selectedManPowers);
				manPowerReq.comments  = this.tvComments.getText().toString();

				if (isDraft == 0)
					manPowerReq.status = StatusValues.PENDINGAPPROVAL;
				else
					manPowerReq.status = StatusValues.DRAFT;

				if (mode.equals(ViewMode.NEW)) {

					response = ManPowerWS.CreateWSManpowerRequest(SessionValues.SessionId, SessionValues.Locale, manPowerReq);
					if (response.succussFlag)
						MyToast.show(getApplicationContext(), "Success, Your Man Power Request # " + response.manpowerReqNo);
					else 
						MyToast.show(getApplicationContext(), "Failed to Create Man Power Request.");
				} 
				else if (mode.equals(ViewMode.EDIT)) {
					// The update call identifies the request by the number carried over from the
					// saved request.
					manPowerReq.manpowerReqNo = selectedManPowerReq.manpowerReqNo;
					response = ManPowerWS.UpdateWSManpowerRequestDraft(SessionValues.SessionId, SessionValues.Locale, manPowerReq);
					if (response.succussFlag)
						MyToast.show(getApplicationContext(), "Success, Your Man Power Request Draft Saved.");
					else 
						MyToast.show(getApplicationContext(), "Failed to Update Man Power Request.");
				}

			}
			else if (SessionValues.Role.equals(UserType.SITE_SUPERVISOR) && isDraft == 1) {
				ManPowerRequestVO manPowerReq = new ManPowerRequestVO();
				manPowerReq.projectId = this.selectedProject.projectId;
				manPowerReq.workOrderId = this.selectedWorkOrder.workOrderId;
				manPowerReq.workerNames = new UserVO().getUsersCommaSeperated(selectedManPowers);
				manPowerReq.comments  = this.tvComments.getText().toString();
				manPowerReq.status = StatusValues.DRAFT;
			}
			else if (SessionValues.Role.equals(UserType.TOP_MGMT_SUPERVISOR)) {
				// Top MGMT Should Do Approval, Arrange Transport and Comments If Any
				ManPowerRequestVO manPowerReq = new ManPowerRequestVO();
				// The management update sends the full request back with the chosen drivers, the
				// status code from the spinner and the approver comments. It needs a saved
				// request, so it only works outside new mode.
				manPowerReq.manpowerReqNo = this.selectedManPowerReq.manpowerReqNo;
				manPowerReq.projectId = this.selectedProject.projectId;
				manPowerReq.workOrderId = this.selectedWorkOrder.workOrderId;
				manPowerReq.workerNames = new UserVO().getUsersCommaSeperated(selectedManPowers);
				manPowerReq.transportDTOs = selectedDrivers;
				manPowerReq.comments  = this.tvComments.getText().toString();
				manPowerReq.status = status;
				manPowerReq.approverComments = this.tvApprCom.getText().toString();

				response = ManPowerWS.updateWSManpowerRequestByTopMgmt(SessionValues.SessionId, SessionValues.Locale, manPowerReq);
				if (response.succussFlag) 
					MyToast.show(getApplicationContext(), "Success, Status Changed for ManPower Request # " + response.manpowerReqNo);
				else
					MyToast.show(getApplicationContext(), "Failed to Update Man Power Request.");
			} 
			else
				MyToast.show(getApplicationContext(), "No Action Done");

			// The screen closes only when the service reported success, so a failed call can be
			// tried again.
			if (response.succussFlag)
				this.finish();
		}


	}

	/**
	 * Checks run in order and stop at the first failure, so the user sees one message at a time.
	 * Project, work order and workers are required for every role; drivers and a status other than
	 * position 0 are required only for top management.
	 */
	private Boolean isValidate() {

		// selectedProject is set only by the spinner listener, so a project spinner that has never
		// reported a selection fails here.
		if (this.sprProjects.getSelectedItem() == null || this.selectedProject == null ||  this.selectedProject.projectId.length() == 0) {
			MyToast.show(getApplicationContext(), "Please select project.");
			return false;
		}
		if (this.sprWorkOrders.getSelectedItem() == null || this.selectedWorkOrder == null || this.selectedWorkOrder.workOrderId.length() == 0) {
			MyToast.show(getApplicationContext(), "Please select workorder.");
			return false;
		}
		if (this.selectedManPowers == null ||  this.selectedManPowers.size() == 0) {
			MyToast.show(getApplicationContext(), "Please select workers");
			return false;
		} 
		if (SessionValues.Role.equals(UserType.TOP_MGMT_SUPERVISOR)) {
			if (this.selectedDrivers == null ||  this.selectedDrivers.size() == 0) {
				MyToast.show(getApplicationContext(), "Please select drivers");
				return false;
			} 
			if (this.sprStatus.getSelectedItemPosition() == 0) {
				MyToast.show(getApplicationContext(), "Please select the approval status");
				return false;
			}

		} 

		return true;
	}

	/**
	 * All status widgets are hidden first, then only those for the current mode are shown.
	 */
	private void showStatus() {

		tvStatus.setVisibility(View.GONE); sprStatus.setVisibility(View.GONE); 
		tvApprComLabel.setVisibility(View.GONE); tvApprCom.setVisibility(View.GONE);

		if (mode.equals(ViewMode.NEW)) {
			// A new request always shows the pending-approval label, since submitting creates it
			// with that status.
			tvStatus.setText(StatusValues.GetPendingApprovalLabel());
			tvStatus.setVisibility(View.VISIBLE);
		}
		else if (mode.equals(ViewMode.CHANGE_STATUS)) {
			// In change_status mode the status spinner and approver comments are shown and stay
			// editable.
			sprStatus.setVisibility(View.VISIBLE);tvApprComLabel.setVisibility(View.VISIBLE); tvApprCom.setVisibility(View.VISIBLE);
		} 
		else {
			// Edit and view show the saved status as text. Approver comments appear read-only only
			// when the saved request carried some.
			tvStatus.setText(StatusValues.GetStatusLabel(selectedManPowerReq.status));
			tvStatus.setVisibility(View.VISIBLE);
			if (tvApprCom.getText().length() > 0) {
				tvApprComLabel.setVisibility(View.VISIBLE); tvApprCom.setVisibility(View.VISIBLE); tvApprCom.setEnabled(false);
			}
		}

	}

}
