/*
 * Drives one form that creates, edits, views or approves a timesheet, choosing its behaviour from
 * a mode string passed in the launching intent's extras. onCreate binds the views and fills the
 * status spinner. When extras exist, it reads the mode and the serialized timesheet, sets the
 * title and read-only state, and sorts the saved worker rows into internal and external lists.
 * loadInternalAndExternalUsers then binds those lists to adapters, and showStatus picks which
 * status controls appear; both read the mode field, so they must run after the extras are read.
 * Saving validates the form, gathers the selected rows and calls the web service that matches the
 * session role.
 */
package com.jalmenex.scaffoldingapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.jalmenex.adapters.MySubTimeSheetAdapter;
import com.jalmenex.components.MyDatePicker;
import com.jalmenex.constants.MyContants;
import com.jalmenex.constants.SessionValues;
import com.jalmenex.constants.StatusValues;
import com.jalmenex.constants.UserType;
import com.jalmenex.constants.ViewMode;
import com.jalmenex.helpers.ControlUtil;
import com.jalmenex.helpers.MyToast;
import com.jalmenex.response.vo.TimeSheetResponseVO;
import com.jalmenex.vo.SubTimeSheetVO;
import com.jalmenex.vo.TimeSheetVO;
import com.jalmenex.webservices.LoginWS;
import com.jalmenex.webservices.TimeSheetWS;

import java.util.ArrayList;

public class NewTimeSheetActivity extends Activity {
	
	MyDatePicker etTimeSheetDate;
	ListView lvInternalUsers;
	ListView lvExternalUsers;
	EditText etRemarks;
	Spinner sprStatus;
	TextView tvStatus, tvApprComLabel;
	EditText tvApprCom;
	Button btSubmit, btSubmitAsDraft;
	
	TimeSheetVO selectedTimeSheetVO;
	/**
	 * Stays NEW only when the intent has no extras, because onCreate overwrites it with the "mode"
	 * extra otherwise.
	 */
	String mode = ViewMode.NEW;
	
	/**
	 * loadInternalAndExternalUsers hands these same list objects to the adapters, and isValidate
	 * and saveTS later read isSelected, entryTime and exitTime from them.
	 */
	ArrayList<SubTimeSheetVO> arrayOfInternalUsers = new ArrayList<SubTimeSheetVO>();
	ArrayList<SubTimeSheetVO> arrayOfExternalUsers = new ArrayList<SubTimeSheetVO>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_time_sheet);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		
		etTimeSheetDate = (MyDatePicker)findViewById(R.id.etTimeSheetDate);
		lvInternalUsers = (ListView)findViewById(R.id.lvInternalUsers);
		lvExternalUsers = (ListView)findViewById(R.id.lvExternalUsers);
		etRemarks = (EditText)findViewById(R.id.etRemarks);
		sprStatus = (Spinner)findViewById(R.id.sprStatus);
		tvStatus = (TextView)findViewById(R.id.tvStatus);
		tvApprComLabel = (TextView)findViewById(R.id.tvApprComLabel);
		tvApprCom = (EditText)findViewById(R.id.tvApprCom);
		btSubmit = (Button)findViewById(R.id.btSubmit);
		btSubmitAsDraft = (Button)findViewById(R.id.btSubmitAsDraft);
		
		initSpinnerValues();
		
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			mode = bundle.getString("mode");
			// Any intent with extras must carry both "mode" and "selectedTimeSheetReq", since both
			// are dereferenced with no null check.
			selectedTimeSheetVO = (TimeSheetVO)bundle.getSerializable("selectedTimeSheetReq");
			etTimeSheetDate.setText(selectedTimeSheetVO.timeSheetDate);
			
			if(mode.equals(ViewMode.EDIT)) {
				setTitle("Edit TimeSheet - "+selectedTimeSheetVO.timeSheetReqNo);
			} else if(mode.equals(ViewMode.VIEW)) {
				setTitle("View TimeSheet - "+selectedTimeSheetVO.timeSheetReqNo);
			}else if(mode.equals(ViewMode.CHANGE_STATUS)) {
				setTitle("Approve TimeSheet - "+selectedTimeSheetVO.timeSheetReqNo);
			}
			
			// VIEW hides Submit and disables date and remarks, while CHANGE_STATUS keeps Submit so
			// the approver can send a status but still locks date and remarks.
			if(mode.equals(ViewMode.VIEW)){
				btSubmit.setVisibility(View.GONE);
				makeReadOnly(true);
			} else if(mode.equals(ViewMode.CHANGE_STATUS)) {
				makeReadOnly(true);
			}
			
			// EDIT fetches every internal and external worker, then copies each saved row onto
			// each fetched row with the same workerName. For example, with fetched A, B, C and
			// saved B, the list shows A, the saved B, and C. Saved rows whose name matches no
			// fetched row are dropped.
			if(mode.equals(ViewMode.EDIT)) {
				arrayOfInternalUsers = LoginWS.GetWSInternalUsers(SessionValues.SessionId,
						SessionValues.Locale);
				arrayOfExternalUsers = LoginWS.GetWSExternalUsers(SessionValues.SessionId,
						SessionValues.Locale);
				
				for(SubTimeSheetVO subTS : selectedTimeSheetVO.subTimeSheetDTOs) {
					if(subTS.accountType.equals(UserType.INTERNAL_USER)) {
						for(SubTimeSheetVO inUsrTS : arrayOfInternalUsers) {
							if(inUsrTS.workerName.equals(subTS.workerName)) {
								inUsrTS.copy(subTS);
							}
						}
					} else if(subTS.accountType.equals(UserType.EXTERNAL_USER)) {
						for(SubTimeSheetVO ExtUsrTS : arrayOfExternalUsers) {
							if(ExtUsrTS.workerName.equals(subTS.workerName)) {
								ExtUsrTS.copy(subTS);
							}
						}
					}
				}
			} else {
				// Outside EDIT, only the saved rows are shown, split by accountType; a row
				// matching neither user type is left out of both lists.
				for(SubTimeSheetVO subTS : selectedTimeSheetVO.subTimeSheetDTOs) {
					if(subTS.accountType.equals(UserType.INTERNAL_USER)) {
						arrayOfInternalUsers.add(subTS);
					} else if(subTS.accountType.equals(UserType.EXTERNAL_USER)) {
						arrayOfExternalUsers.add(subTS);
					}
				}
			}

			etRemarks.setText(selectedTimeSheetVO.remarks);
			tvApprCom.setText(selectedTimeSheetVO.approverComments);
			// With extras, the draft button is hidden unless an EDIT is open on a DRAFT timesheet.
			// Without extras (NEW), the layout's own visibility is kept.
			btSubmitAsDraft.setVisibility(View.GONE);
			if(mode.equals(ViewMode.EDIT)) {
				if(selectedTimeSheetVO.status.equals(StatusValues.DRAFT))
					btSubmitAsDraft.setVisibility(View.VISIBLE);
			}
		}
		
		loadInternalAndExternalUsers();
		showStatus();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without inflating anything, so no menu items of this screen's own are
		// added.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean isHandled = false;
		int id = item.getItemId();
		// Settings counts as handled with no action. Home calls finish() but leaves isHandled
		// false, so the item is still passed to super.
		if (id == R.id.action_settings) {
			isHandled = true;
		} else if (id == android.R.id.home) {
			finish();
		}
		if (!isHandled) {
			isHandled = super.onOptionsItemSelected(item);
		}
		return isHandled;
	}
	
	private void makeReadOnly(Boolean status) {
		etTimeSheetDate.setEnabled(!status);
		etRemarks.setEnabled(!status);
	}
	
	private void initSpinnerValues() {
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(NewTimeSheetActivity.this,
				android.R.layout.simple_spinner_dropdown_item, MyContants.TOP_MGMT_TIMESHEET_REQ_STATUS);
		sprStatus.setAdapter(adapter);
	}
	
	private void loadInternalAndExternalUsers() {
		// 0 for NEW and for EDIT of a non-draft, 1 for EDIT of a draft, 3 for every other mode;
		// MySubTimeSheetAdapter interprets the value.
		int adapterMode = 0;
		if(mode.equals(ViewMode.NEW)){
			// NEW fetches the full worker lists here, because onCreate fills them only when extras
			// exist.
			arrayOfInternalUsers = LoginWS.GetWSInternalUsers(SessionValues.SessionId,
					SessionValues.Locale);
		} else if(mode.equals(ViewMode.EDIT)) {
			if(selectedTimeSheetVO != null) {
				if(selectedTimeSheetVO.status.equals(StatusValues.DRAFT)){
					adapterMode = 1;
				}
			}
		} else {
			adapterMode = 3;
		}
		
		MySubTimeSheetAdapter usersAdapter = new MySubTimeSheetAdapter(NewTimeSheetActivity.this, adapterMode, arrayOfInternalUsers);
		lvInternalUsers.setAdapter(usersAdapter);
		lvInternalUsers.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		ControlUtil.getListViewSize(lvInternalUsers);
		
		if(mode.equals(ViewMode.NEW)){
			arrayOfExternalUsers = LoginWS.GetWSExternalUsers(SessionValues.SessionId,
					SessionValues.Locale);
		}
		usersAdapter = new MySubTimeSheetAdapter(NewTimeSheetActivity.this, adapterMode, arrayOfExternalUsers);
		lvExternalUsers.setAdapter(usersAdapter);
		lvExternalUsers.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		ControlUtil.getListViewSize(lvExternalUsers);
	}
	
	private void showStatus() {
		// All four controls are hidden first, then each mode reveals its own set.
		tvStatus.setVisibility(View.GONE);
		sprStatus.setVisibility(View.GONE);
		tvApprComLabel.setVisibility(View.GONE);
		tvApprCom.setVisibility(View.GONE);
		
		if(mode.equals(ViewMode.NEW)){
			tvStatus.setText(StatusValues.GetPendingApprovalLabel());
			tvStatus.setVisibility(View.VISIBLE);
		} else if(mode.equals(ViewMode.CHANGE_STATUS)) {
			sprStatus.setVisibility(View.VISIBLE);
			tvApprComLabel.setVisibility(View.VISIBLE);
			tvApprCom.setVisibility(View.VISIBLE);
		} else {
			// Only reached for modes other than NEW and CHANGE_STATUS, which in onCreate always
			// come with a selectedTimeSheetVO.
			tvStatus.setText(StatusValues.GetStatusLabel(selectedTimeSheetVO.status));
			tvStatus.setVisibility(View.VISIBLE);
			// tvApprCom was filled with the saved comments in onCreate before this runs, so the
			// comments appear, read-only, only when some exist.
			if(tvApprCom.getText().length() > 0) {
				tvApprComLabel.setVisibility(View.VISIBLE);
				tvApprCom.setVisibility(View.VISIBLE);
				tvApprCom.setEnabled(false);
			}
		}
	}
	
	/**
	 * Stops at the first failure with a toast: empty date, no internal row selected, no external
	 * row selected, or, for a top-management supervisor, no spinner item or position 0. So both
	 * lists need at least one selection.
	 */
	private Boolean isValidate() {
		Boolean isUserSelected = false;
		if(etTimeSheetDate.getText().toString().length() == 0) {
			MyToast.show(getApplicationContext(), "Please enter the timesheet date.");
			return false;
		}
		
		for(SubTimeSheetVO subTs : arrayOfInternalUsers) {
			if(subTs.isSelected) {
				isUserSelected = true;
				break;
			}
		}
		
		if(!isUserSelected) {
			MyToast.show(getApplicationContext(), "Please select the internal user.");
			return false;
		}
		
		isUserSelected = false;
		for(SubTimeSheetVO subTs : arrayOfExternalUsers) {
			if(subTs.isSelected) {
				isUserSelected = true;
				break;
			}
		}
		
		if(!isUserSelected) {
			MyToast.show(getApplicationContext(), "Please select the external user.");
			return false;
		}
		
		if(SessionValues.Role.equals(UserType.TOP_MGMT_SUPERVISOR)) {
			if(sprStatus.getSelectedItem() == null || sprStatus.getSelectedItemPosition() == 0) {
				MyToast.show(getApplicationContext(), "Please select the approval status.");
				return false;
			}
		}
		
		return true;
	}
	
	/**
	 * This and the draft handler differ only in the status given to saveTS, which is used only
	 * when the role is site supervisor.
	 */
	public void saveTimeSheetRequest(View view) {
		saveTS(StatusValues.PENDINGAPPROVAL);
	}
	
	public void saveTimeSheetRequestAsDraft(View view) {
		saveTS(StatusValues.DRAFT);
	}
	
	private void saveTS(String status) {
		if(isValidate()){
			ArrayList<SubTimeSheetVO> selectedInternalTS = new ArrayList<SubTimeSheetVO>();
			for(SubTimeSheetVO subTs : arrayOfInternalUsers) {
				if(subTs.isSelected) {
					// A selected row with an empty entry or exit time cancels the whole save
					// before any service call.
					if(subTs.entryTime.length() == 0 || subTs.exitTime.length() == 0) {
						MyToast.show(getApplicationContext(), subTs.entryTime+" "+subTs.exitTime+" "+subTs.workerName+
								"'s Entry and Exit time should not empty.");
						return;
					}
					
					selectedInternalTS.add(subTs);
				}
			}
			
			ArrayList<SubTimeSheetVO> selectedExternalTS  = new ArrayList<SubTimeSheetVO>();
			for(SubTimeSheetVO subTs : arrayOfExternalUsers) {
				if(subTs.isSelected) {
					if(subTs.entryTime.length() == 0 || subTs.exitTime.length() == 0) {
						MyToast.show(getApplicationContext(), subTs.workerName+"'s Entry and Exit time should not empty.");
						return;
					}
					
					selectedExternalTS.add(subTs);
				}
			}
			
			// Internal rows come first, then external ones, in the single list sent to the
			// service.
			selectedInternalTS.addAll(selectedExternalTS);
			
			TimeSheetVO tsVo = new TimeSheetVO();
			tsVo.timeSheetDate = etTimeSheetDate.getText().toString();
			tsVo.subTimeSheetDTOs = selectedInternalTS;
			tsVo.remarks = etRemarks.getText().toString();
			
			// If the role matches neither branch, or a site supervisor is in a mode other than NEW
			// or EDIT, no call is made and this object's unchanged statusFlag decides the message.
			TimeSheetResponseVO resVO = new TimeSheetResponseVO();
			if(SessionValues.Role.equals(UserType.SITE_SUPERVISOR)) {
				tsVo.status = status;
				if(mode.equals(ViewMode.NEW)){
					resVO = TimeSheetWS.CreateWSTimeSheet(SessionValues.SessionId,
							SessionValues.Locale, tsVo);
				} else if(mode.equals(ViewMode.EDIT)) {
					// Copying the request number and id from the loaded timesheet lets the service
					// update that record instead of creating one.
					tsVo.timeSheetReqNo = selectedTimeSheetVO.timeSheetReqNo;
					tsVo.timeSheetId = selectedTimeSheetVO.timeSheetId;
					resVO = TimeSheetWS.UpdateWSTimeSheetDraft(SessionValues.SessionId,
							SessionValues.Locale, tsVo);
				}
				
			} else if(SessionValues.Role.equals(UserType.TOP_MGMT_SUPERVISOR)) {
				// Top management sends the status code of the spinner's label. Only the request
				// number, status and comments reach the service; the rest of tsVo is not passed.
				tsVo.status = StatusValues.GetStatusForSearch(sprStatus.getSelectedItem().toString());
				resVO = TimeSheetWS.UpdateWSTimeSheetByTopManagement(SessionValues.SessionId,
						SessionValues.Locale, selectedTimeSheetVO.timeSheetReqNo,
						tsVo.status, tvApprCom.getText().toString());
			}
			
			// The request number in the message comes from the service response, so for NEW it is
			// the number the service assigned.
			if(resVO.statusFlag) {
				MyToast.show(getApplicationContext(), "Your Timesheet "+resVO.timeSheetReqNo+" has been saved.");
			} else {
				MyToast.show(getApplicationContext(), "Your Timesheet has not been saved.");
			}
			
			// The screen closes only when the save succeeded, so a failed one can be tried again.
			if(resVO.statusFlag)
				finish();
		}
	}
}
