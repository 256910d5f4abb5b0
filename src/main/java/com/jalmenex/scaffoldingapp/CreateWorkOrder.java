/*
 * Lets a user create a new scaffolding work order or edit an existing one, and sends it to the
 * backend web services. onCreate chooses the mode from the launch intent, binds the form views and
 * fills the three spinners. In edit mode it then loads the stored order into the form. The project
 * spinner's listener keeps selectedProject and the client labels current. Both save buttons go
 * through saveWorkOrder, which validates the form, builds a WorkOrderVO, calls the create or
 * update service and parses the JSON reply; the buttons stay disabled from the tap until that call
 * fails or the activity finishes.
 */
package com.jalmenex.scaffoldingapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.jalmenex.adapters.SpinAdapter;
import com.jalmenex.constants.MyContants;
import com.jalmenex.constants.SessionValues;
import com.jalmenex.constants.StatusValues;
import com.jalmenex.helpers.MyToast;
import com.jalmenex.vo.ProjectVO;
import com.jalmenex.vo.WorkOrderVO;
import com.jalmenex.webservices.MasterCodeWS;
import com.jalmenex.webservices.WorkOrderWS;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateWorkOrder extends Activity {
	
	Spinner sprProjects;
	EditText etWorkRequestBy;
	EditText etMobileNo;
	EditText etPosition;
	EditText etLocation;
	EditText etWorkOrderDescription;
	Spinner sprScaffoldType;
	Spinner sprScaffoldWorkType;
	EditText etScaffoldLSize;
	EditText etScaffoldWSize;
	EditText etScaffoldHSize;
	EditText etWorkOrderComments;
	EditText etSupervisorComments;
	CheckBox chkManPower;
	CheckBox chkMatReq;
	CheckBox chkScaffReg;
	Button btSaveAsDraft;
	Button btSubmit;
	/**
	 * Either "new" or "edit"; onCreate switches it to "edit", and the rest of the class branches
	 * on it to choose between the create and update services.
	 */
	String mode = "new";
	/**
	 * Stays empty in new mode; in edit mode it holds the request number used both to load the
	 * order and to address the update.
	 */
	String woReqNo = "";
	
	/**
	 * Set only by the project spinner's listener and read by isValidate and saveWorkOrder, so
	 * validation depends on the listener having fired at least once.
	 */
	ProjectVO selectedProject;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_work_order);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		
		Intent intViewWO = getIntent();
		Bundle extras = intViewWO.getExtras();
		// Any extras at all put the screen into edit mode, so a caller starting a new order must
		// pass no extras.
		if(extras != null){
			woReqNo = extras.getString("woReqNo");
			mode = "edit";
			setTitle("Edit Work Order-" + woReqNo);
		}
		
		sprProjects = (Spinner) findViewById(R.id.sprProjectNames);
	    etWorkRequestBy = (EditText) findViewById(R.id.txtWorkRequestBy);
	    etMobileNo = (EditText) findViewById(R.id.txtMobileNo);
	    etPosition = (EditText) findViewById(R.id.txtPosition);
	    etLocation = (EditText) findViewById(R.id.etLocation);
	    etWorkOrderDescription = (EditText) findViewById(R.id.txtWorkDescription);
	    sprScaffoldType = (Spinner) findViewById(R.id.sprScaffoldTypes);
	    sprScaffoldWorkType = (Spinner) findViewById(R.id.sprTypeOfWork);
	    etScaffoldLSize = (EditText) findViewById(R.id.txtScaffoldLSize);
	    etScaffoldWSize = (EditText) findViewById(R.id.txtScaffoldWSize);
	    etScaffoldHSize = (EditText) findViewById(R.id.txtScaffoldHSize);
	    etWorkOrderComments = (EditText) findViewById(R.id.txtWorkOrderComments);
	    etSupervisorComments = (EditText) findViewById(R.id.txtSupervisorComments);
	    chkManPower = (CheckBox) findViewById(R.id.chkManPower);
	    chkMatReq = (CheckBox) findViewById(R.id.chkMatReq);
	    chkScaffReg = (CheckBox) findViewById(R.id.chkScaffReg);
	    btSaveAsDraft = (Button) findViewById(R.id.btSaveDraft);
	    btSubmit = (Button) findViewById(R.id.btSubmit);
	    
		// The order matters: the adapters must be attached before viewWorkOrderByRequestNo
		// searches them for the saved values.
		loadProjectsId();
		setSpinnerEvent();
		setSpinnerValues();
		
		if(mode == "edit"){
			
			viewWorkOrderByRequestNo(woReqNo);
			// In edit mode only Submit stays usable, so an edited order is always saved with the
			// pending-approval status; INVISIBLE keeps the button's space in the layout.
			btSaveAsDraft.setVisibility(View.INVISIBLE);
		}
	}

	

	/**
	 * No menu resource is inflated here; returning true only lets the options menu be shown.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
	
	private void loadProjectsId() {
		
		// The project list is fetched synchronously during onCreate, using the session locale.
		ArrayList<ProjectVO> arrayOfProjects = MasterCodeWS.GetWSProjectList(SessionValues.Locale);
		// The list goes through ProjectVO.PutSpinnerHint before it is displayed; isValidate
		// rejects any selected entry whose projectId is null or empty.
		arrayOfProjects = ProjectVO.PutSpinnerHint(arrayOfProjects);
	    // Create the adapter to convert the array to views
		SpinAdapter<ProjectVO> adapter = new SpinAdapter<ProjectVO>(this, android.R.layout.simple_spinner_dropdown_item, arrayOfProjects);
		// Attach the adapter to the project spinner
		sprProjects.setAdapter(adapter);
		
	
	}
	
	public void setSpinnerEvent(){
		sprProjects.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
			public void onItemSelected(AdapterView<?> arg0, View arg1,int arg2, long arg3) {
				
				// Reads the adapter's current item instead of the position argument; the result is
				// the same object that saveWorkOrder later uses for projectId.
				selectedProject = (ProjectVO) sprProjects.getSelectedItem();
				
				TextView txtClientName = (TextView)findViewById(R.id.lblClientName);
				txtClientName.setText("Client Name: " + selectedProject.clientName);
				TextView lblContactPerson = (TextView)findViewById(R.id.lblContactPerson);
				lblContactPerson.setText("Contact Person: " + selectedProject.contactPerson);
				TextView lblPosition = (TextView)findViewById(R.id.lblPosition);
				lblPosition.setText("Position HP: " + selectedProject.contactDesignation + "/Mob:" + selectedProject.contactMobile);
				
			}

			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		if (id == R.id.action_settings) {
			return true;
		}
		else if (id == android.R.id.home) {
			// After finish() the call still falls through to super, which receives the home item
			// as well.
			finish();
		}

		return super.onOptionsItemSelected(item);
	}
	
	
	public void setSpinnerValues(){
		
		
		
		// These adapters have no placeholder added, so isValidate's check for position 0 treats
		// the first entry of each constant array as "nothing chosen".
		ArrayAdapter<String> scaffoldTypeAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, MyContants.SCAFFOLD_TYPES
				);
		Spinner sprScaffoldTypes = (Spinner) findViewById(R.id.sprScaffoldTypes);
		sprScaffoldTypes.setAdapter(scaffoldTypeAdapter);
		
		ArrayAdapter<String> workTypeAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, MyContants.TYPE_OF_SCAFFOLD_WORK);
		Spinner sprTypeOfWork = (Spinner) findViewById(R.id.sprTypeOfWork);
		sprTypeOfWork.setAdapter(workTypeAdapter);
		
	}
	
	public void saveWorkOrderHandler(View view){
		
		// Both buttons are disabled before saving to block a second submit. saveWorkOrder
		// re-enables them on a validation failure, a refused update or an exception, and finishes
		// the activity on success.
		disableSaveOption();
		saveWorkOrder(StatusValues.PENDINGAPPROVAL);
	}
	
	public void saveWorkOrderAsDraftHandler(View view){
		disableSaveOption();
		saveWorkOrder(StatusValues.DRAFT);
	}
	
	/**
	 * Checks the fields in a fixed order, shows a toast for the first one that fails and returns
	 * false. For example, a blank location with every other field filled fails only at the last
	 * check.
	 */
	private Boolean isValidate(){
		
		
		if(selectedProject.projectId == null || selectedProject.projectId.length() == 0){
			
			MyToast.show(getApplicationContext(), "Please select project.");
			return false;
		}else if(etWorkRequestBy.getText().toString().length() == 0){
			MyToast.show(getApplicationContext(), "Please enter work request by.");
			return false;
			
		}else if(etScaffoldLSize.getText().toString().length() == 0 ){
			MyToast.show(getApplicationContext(), "Please enter scaffold L size.");
			return false;
			
		}else if(etScaffoldWSize.getText().toString().length() == 0 ){
			MyToast.show(getApplicationContext(), "Please enter scaffold W size.");
			return false;
			
		}else if(etScaffoldHSize.getText().toString().length() == 0){
			MyToast.show(getApplicationContext(), "Please enter scaffold H size.");
			return false;
			
		}else if(etMobileNo.getText().toString().length() == 0){
			MyToast.show(getApplicationContext(), "Please enter mobile #.");
			return false;
			
		}else if(etMobileNo.getText().toString().length() != 8){
			MyToast.show(getApplicationContext(), "Please enter 8 digit mobile #.");
			return false;
		}else if(etWorkOrderComments.getText().toString().length() == 0){
			MyToast.show(getApplicationContext(), "Please enter workorder comments.");
			return false;
			
		}else if(sprScaffoldType.getSelectedItemPosition() == 0){
			MyToast.show(getApplicationContext(), "Please enter scaffold type.");
			return false;
		}else if(sprScaffoldWorkType.getSelectedItemPosition() == 0){
			MyToast.show(getApplicationContext(), "Please enter scaffold work type.");
			return false;
		}else if(etLocation.getText().length() == 0){
			MyToast.show(getApplicationContext(), "Please enter location.");
			return false;
		}
		
		return true;
	}
	
	private void saveWorkOrder(String status){
		
		if(isValidate()){
			    WorkOrderVO work = new WorkOrderVO();
			    work.projectId = selectedProject.projectId;
			    work.clientPosition = etPosition.getText().toString();
				// createdBy and workRequestBy are both taken from the same work-request-by field.
				work.createdBy  = etWorkRequestBy.getText().toString();
				work.description = etWorkOrderDescription.getText().toString();
				work.scaffoldLength = etScaffoldLSize.getText().toString();
				work.scaffoldWidth = etScaffoldWSize.getText().toString();
				work.scaffoldHeight = etScaffoldHSize.getText().toString();
				work.scaffoldType = sprScaffoldType.getSelectedItem().toString();
				work.scaffoldWorkType = sprScaffoldWorkType.getSelectedItem().toString();
				work.supervisorComments = etSupervisorComments.getText().toString();
			    work.workOrderLocation = etLocation.getText().toString();
			    work.workRequestBy = etWorkRequestBy.getText().toString();
			    work.workRequestByMobile = etMobileNo.getText().toString();
			    work.workRequestComments = etWorkOrderComments.getText().toString();
			    
			    
			    // The checkboxes are stored as the strings "YES"/"NO". viewWorkOrderByRequestNo
			    // treats any value other than "YES" as unchecked.
			    work.manpowerFlag = chkManPower.isChecked() ? "YES" : "NO";
			    work.materialFlag = chkMatReq.isChecked() ? "YES" : "NO";
			    work.scaffoldFlag = chkScaffReg.isChecked() ? "YES" : "NO";
			    
			    
			    String result = null;
			       
			 try{
				if(mode == "new"){
					// Status is only ever PENDINGAPPROVAL or DRAFT, whichever handler started the
					// save.
					work.status = status;
					result = WorkOrderWS.createWSWorkOrder(SessionValues.SessionId, SessionValues.Locale, work);
				    
					// The reply is expected as {"createWSWorkOrder": {"workOrderReqNo": ...}}. A
					// missing key or a cast failure throws, and the catch below re-enables the
					// buttons.
					JSONObject obj = new JSONObject(result);
					JSONObject jsonObj = (JSONObject) obj.get("createWSWorkOrder");
					String workOrderRequestNo = jsonObj.get("workOrderReqNo").toString();
					MyToast.show(this, "Congrats! Your work order request No is " + workOrderRequestNo);
					System.out.println("workOrderRequestNo = " + workOrderRequestNo);
				}else{
					work.status = status;
					work.workOrderReqNo = woReqNo;
					result = WorkOrderWS.UpdateWSWorkOrderRequestForDraft(SessionValues.SessionId, SessionValues.Locale, work);
					JSONObject obj = new JSONObject(result);
					// The update reply wraps statusCode in an "updateWSWorkOrderRequestForDraft"
					// object; this path is used for both draft and submit saves of an existing
					// order.
					JSONObject objUpdate = (JSONObject) obj.get("updateWSWorkOrderRequestForDraft");
					String statusCode = objUpdate.get("statusCode").toString();
					// Only this status code counts as success.
					if (!statusCode.equals("4444")) {
						MyToast.show(this, "Work order failed to update.");
						enableSaveOption();
						return;
					}
					MyToast.show(this, "Your work order is updated.");
					System.out.println("Your work order is updated = " + statusCode);
					
				}
				// Reached only after a successful create, or an update that returned the accepted
				// status code; every failure path re-enables the buttons instead.
				finish();
			 }catch(Exception e){
				 e.printStackTrace();
				 enableSaveOption();
			 }
		}else{
			enableSaveOption();
		}
	}
	
	
	private void enableSaveOption(){
		
		btSubmit.setEnabled(true);
	    btSaveAsDraft.setEnabled(true);
	}
	
    private void disableSaveOption(){
		
    	btSubmit.setEnabled(false);
	    btSaveAsDraft.setEnabled(false);
	}
	
	 /**
	  * Fills the form from the stored order under workOrderByRequestNo.wsWorkOrderDTO. Each
	  * spinner is matched by a linear search, and the spinner keeps its current selection when no
	  * entry matches.
	  */
	 private void viewWorkOrderByRequestNo(String reqNo){
			
			
				String result = null;
				
				try {
					result = WorkOrderWS.GetWSWorkOrderByRequestNo(SessionValues.SessionId, SessionValues.Locale, reqNo);
				
				
				JSONObject obj = new JSONObject(result);
				JSONObject objWorkOrder = (JSONObject) obj.get("workOrderByRequestNo");
				
				obj = objWorkOrder.getJSONObject("wsWorkOrderDTO");
				
				SpinnerAdapter spAdapter = sprProjects.getAdapter();
				String projectId = null;
				// Entries with a null projectId are skipped. Setting the selection later triggers
				// the item-selected listener, which updates selectedProject and the client labels.
				for(int i =0;i< spAdapter.getCount();i++){
					projectId = ((ProjectVO)spAdapter.getItem(i)).projectId;
					if(projectId != null && 
					   projectId.equals(obj.getString("projectId"))){
						sprProjects.setSelection(i);
						break;
					}
				}
				
			    // getString throws when a key is absent, so one missing field stops the load
			    // partway and goes to the catch, which closes the screen.
			    etWorkRequestBy.setText(obj.getString("workRequestBy"));
			    etMobileNo.setText(obj.getString("workRequestByMobile"));
			    etPosition.setText(obj.getString("clientPosition"));
			    etLocation.setText(obj.getString("workOrderLocation"));
			    etWorkOrderDescription.setText(obj.getString("description"));
			    
				spAdapter = sprScaffoldType.getAdapter();
				
				for(int i =0;i< spAdapter.getCount();i++){
					String type = spAdapter.getItem(i).toString();
					// Matches on the exact displayed text, so a stored type that differs in case
					// or spacing leaves the spinner on the first entry.
					if(type.equals(obj.getString("scaffoldType"))){
						sprScaffoldType.setSelection(i);
						break;
					}
				}
				
			    etScaffoldLSize.setText(obj.getString("scaffoldLength"));
			    etScaffoldWSize.setText(obj.getString("scaffoldWidth"));
			    etScaffoldHSize.setText(obj.getString("scaffoldHeight"));
			    
                spAdapter = sprScaffoldWorkType.getAdapter();
				
				for(int i =0;i< spAdapter.getCount();i++){
					String type = spAdapter.getItem(i).toString();
					if(type.equals(obj.getString("scaffoldWorkType"))){
						sprScaffoldWorkType.setSelection(i);
						break;
					}
				}
			    
			    etWorkOrderComments.setText(obj.getString("workRequestComments"));
			    etSupervisorComments.setText(obj.getString("supervisorComments"));
			    
			    chkManPower.setChecked(obj.getString("manpowerFlag").equals("YES"));
			    chkMatReq.setChecked(obj.getString("materialFlag").equals("YES"));
			    chkScaffReg.setChecked(obj.getString("scaffoldFlag").equals("YES"));
			   
			    
			 
				
				} catch (JSONException e) {
					e.printStackTrace();
					MyToast.show(getApplicationContext(), "Failed to load the work order.");
					finish();
				}
				
			 
			}

}
