/*
 * Lets a driver create or edit a daily driver track request made of trip rows, and lets a top
 * management supervisor view it or set its approval status. onCreate reads the mode and any
 * selected request from the launching intent, then fills the date, the row list and the status
 * controls, and hides the buttons the mode does not allow. The row list is shared state: add and
 * remove change it, then bindDataToListView rebuilds the list adapter from it. saveHandler checks
 * the rows, calls a DriverTrackWS method chosen by the session role and mode, and closes the
 * screen once the service reports success.
 */
package com.jalmenex.scaffoldingapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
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

import com.jalmenex.adapters.MyDriverSubTrackAdapter;
import com.jalmenex.constants.MyContants;
import com.jalmenex.constants.SessionValues;
import com.jalmenex.constants.StatusValues;
import com.jalmenex.constants.UserType;
import com.jalmenex.constants.ViewMode;
import com.jalmenex.helpers.ControlUtil;
import com.jalmenex.helpers.MyToast;
import com.jalmenex.response.vo.DriverTrackResponseVO;
import com.jalmenex.vo.DriverSubTrack;
import com.jalmenex.vo.DriverTrackRequest;
import com.jalmenex.webservices.DriverTrackWS;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class NewDriverTrackRequestActivity extends Activity{

	/**
	 * Widgets are looked up before the extras are read because bindDataToListView and showStatus
	 * use them. With extras, the row list becomes the selected request's own list object, so row
	 * edits change that request. Without extras, mode stays NEW, one blank row is shown and
	 * today's date is filled in.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {				
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_driver_track_request);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        tvTodayDate=(TextView)findViewById(R.id.tvTodayDate);	
        btAdd=(Button)findViewById(R.id.btAdd);	
        btRemove=(Button)findViewById(R.id.btRemove);
        lvDriverTrack=(ListView)findViewById(R.id.lvDriverTrack);
        sprStatus=(Spinner)findViewById(R.id.sprStatus);	
        tvStatus=(TextView)findViewById(R.id.tvStatus);
        tvApprComLabel=(TextView)findViewById(R.id.tvApprComLabel);
        tvApprCom=(EditText)findViewById(R.id.tvApprCom);
        btSave=(Button)findViewById(R.id.btSave);
        btSaveAsDraft=(Button)findViewById(R.id.btSaveAsDraft);
      
		
		Intent intent=getIntent();
        Bundle bundle=intent.getExtras();
        if(bundle!=null){
        	
        	mode=bundle.getString("mode");
        	selectedDriverTrackReq=(DriverTrackRequest)bundle.getSerializable("selectedDriverTrackReq");
        	if(mode.equals("edit")){
        		setTitle("Edit DriverTrack - " + selectedDriverTrackReq.transportRequestNo);
        	}
        	else if(mode.equals("view")){
        		setTitle("View DriverTrack - " + selectedDriverTrackReq.transportRequestNo);
	        }
        	else if(mode.equals("change_status")){
        		setTitle("Approve DriverTrack - " + selectedDriverTrackReq.transportRequestNo);
	        }
        	
        	tvTodayDate.setText(selectedDriverTrackReq.transportDate);    
        	arrayOfDriverSubTracks=selectedDriverTrackReq.dirverSubTrackList;
	        bindDataToListView();
	        // VIEW hides both save buttons. CHANGE_STATUS keeps Save so the supervisor can submit
	        // a status, but no draft is offered.
	        if(mode.equals(ViewMode.VIEW)){        	
	        	btSave.setVisibility(View.GONE);
	        	btSaveAsDraft.setVisibility(View.GONE);
	        }
	        else if(mode.equals(ViewMode.CHANGE_STATUS)){        	
	        	btSaveAsDraft.setVisibility(View.GONE);
	        }
	        tvApprCom.setText(selectedDriverTrackReq.approverComments);
	    }
        else{
        	arrayOfDriverSubTracks.add(new DriverSubTrack());
	        bindDataToListView();	 
	        showTodayDate();
        }
        
        // Rows can only be added or removed in NEW and EDIT modes.
        if(mode.equals(ViewMode.VIEW) || mode.equals(ViewMode.CHANGE_STATUS)){
        	btAdd.setVisibility(View.GONE);
	        btRemove.setVisibility(View.GONE);
        }
                        
        initSpinner();
        showStatus();
	}

	/**
	 * Returns true without inflating any menu, so the home button is the only action bar item
	 * handled below.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		boolean status=true;
		switch(item.getItemId())
		{
			case R.id.action_settings:
				break;
			// Up navigation closes the screen, and the superclass still receives the event so that
			// its result is returned.
			case android.R.id.home:
				finish();
				status=super.onOptionsItemSelected(item);
            		break;
			default:
				status=super.onOptionsItemSelected(item);
				break;
		}
		return status;
	}
	
	private void initSpinner() {	
		ArrayAdapter<String> sprAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, MyContants.TOP_MGMT_DRIVERTRACK_REQ_STATUS);
		sprStatus.setAdapter(sprAdapter);
	}
	
	/**
	 * Returns false if any row has an empty location, KM or time field. The loop keeps going after
	 * a failure, but the result stays false. For a supervisor it also requires a spinner choice
	 * past position 0, the first entry of the status list, and shows its own toast in that case.
	 * An empty list passes the row check.
	 */
	private boolean isValidateExistingRows(){
		Boolean status = true;
		
		for (DriverSubTrack driverSubTrack : arrayOfDriverSubTracks) {				
			if((driverSubTrack.locationFrom.length() == 0)
					|| (driverSubTrack.locationTo.length() == 0)
					|| (driverSubTrack.openKM.length() == 0)
					|| (driverSubTrack.closeKM.length() == 0)
					|| (driverSubTrack.startTime.length() == 0)
					|| (driverSubTrack.endTime.length() == 0))
				{
				status = false;
				}
		}
		
		if(SessionValues.Role.equals(UserType.TOP_MGMT_SUPERVISOR)){
			if(sprStatus.getSelectedItemPosition() <= 0){
				status=false;
				MyToast.show(getApplicationContext(), "Please select the approval status.");
			}
		}
		
		return status;
	}

	
	/**
	 * A blank row is appended only when isValidateExistingRows passes. The list view is then
	 * rebuilt so that the new row appears.
	 */
	public void addNewDriverTrackRow(View v) {
		if(isValidateExistingRows()){
			arrayOfDriverSubTracks.add(new DriverSubTrack());
	        bindDataToListView();	
		}
		else{
			MyToast.show(getApplicationContext(), "Unable to add, Please fill the exising driver track properly.");
		}
	}
	
	/**
	 * After confirmation this always removes the last row, not a selected one. The dialog is built
	 * first but shown only when the list has rows, and the size check inside YES tests the list
	 * again at click time.
	 */
	public void removeDriverTrackRow(View v) {		
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
 
        // Setting Dialog Title
        alertDialog.setTitle("Confirm Delete");
 
        // Setting Dialog Message
        alertDialog.setMessage("Are you sure to delete the item at bottom?");
 
        alertDialog.setNeutralButton("YES", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            	if(arrayOfDriverSubTracks.size() > 0){
        			arrayOfDriverSubTracks.remove(arrayOfDriverSubTracks.size()-1);
        	        bindDataToListView();
        	        MyToast.show(getApplicationContext(), "Item removed at bottom of the list.");
        		}	
            }
        });
 
        alertDialog.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            	dialog.cancel();
            }
        });
        
        if(arrayOfDriverSubTracks != null && arrayOfDriverSubTracks.size() != 0)
		{
        	alertDialog.show();
		}
		else{
			MyToast.show(getApplicationContext(), "No items found to delete.");
		}       
		
	}
	
	/**
	 * Maps mode to the adapter's numeric mode: NEW gives 1, EDIT gives 2 and any other mode gives
	 * 3. Each call builds a new adapter over the same list, for example after a row is added or
	 * removed, then passes the list view to ControlUtil.getListViewSize.
	 */
	private void bindDataToListView() {	
		int adapterMode;
		
		if (mode.equals(ViewMode.NEW))
			adapterMode=1;
		else if (mode.equals(ViewMode.EDIT))
			adapterMode=2;
		else //VIEW, CHANGE_STATUS
			adapterMode=3;
		
		MyDriverSubTrackAdapter driverTrackAdapter=new MyDriverSubTrackAdapter(this,adapterMode, arrayOfDriverSubTracks);
		lvDriverTrack.setAdapter(driverTrackAdapter);
		lvDriverTrack.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		ControlUtil.getListViewSize(lvDriverTrack);
	}
	
	/**
	 * The dd/MM/yyyy pattern zero-pads day and month, so day 5 of month 3 shows as 05/03 followed
	 * by the four-digit year. The device's current date and default time zone are used.
	 */
	private void showTodayDate(){
		Calendar c = Calendar.getInstance();     
        System.out.println("Current time => "+c.getTime());
        SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
        tvTodayDate.setText(df.format(c.getTime()));
	}
	
	public void saveDriverTrackRequest(View v) {	
		saveHandler(false);
	}
	
	public void saveDriverTrackRequestAsDraft(View v) {		
		saveHandler(true);
	}
	
	/**
	 * An empty list stops here with a toast. Otherwise the rows, and for a supervisor the spinner,
	 * must pass isValidateExistingRows. respVO starts as a new DriverTrackResponseVO, so the
	 * finish check below can read it even when no service call was made, as for an unprivileged
	 * role.
	 */
	public void saveHandler(Boolean isDraft){
		if(arrayOfDriverSubTracks != null && arrayOfDriverSubTracks.size() == 0)
		{
        	MyToast.show(getApplicationContext(), "No Driver Trip Information found.");
		}
		else if(isValidateExistingRows()){
			DriverTrackResponseVO respVO = new DriverTrackResponseVO();
			// A driver saves with status DRAFT or PENDINGAPPROVAL, depending on which button was
			// pressed. In any mode other than NEW or EDIT no call is made.
			if(SessionValues.Role.equals(UserType.DRIVER)){
				
				String status;
				if(isDraft == true){
					status=StatusValues.DRAFT;
				}
				else{
					status=StatusValues.PENDINGAPPROVAL;
				}
				
				// NEW builds a fresh request from the shown date, the rows and the status, and
				// sends it to the create service.
				if (mode.equals(ViewMode.NEW))
				{
					selectedDriverTrackReq=new DriverTrackRequest();
					selectedDriverTrackReq.transportDate=tvTodayDate.getText().toString();
					selectedDriverTrackReq.dirverSubTrackList=arrayOfDriverSubTracks;			
					selectedDriverTrackReq.status = status;
					
					respVO = DriverTrackWS.CreateWSDriverTrackRequest(SessionValues.SessionId,SessionValues.Locale,selectedDriverTrackReq);
					if(respVO.statusFlag)
						MyToast.show(getApplicationContext(), "Driver Track Request has been submitted to Admin.");
					else
						MyToast.show(getApplicationContext(), "Driver Track Request has not been saved.");
				}
				else if(mode.equals(ViewMode.EDIT)){
					selectedDriverTrackReq.transportDate=tvTodayDate.getText().toString();
					selectedDriverTrackReq.dirverSubTrackList=arrayOfDriverSubTracks;
					selectedDriverTrackReq.status = status;
					
					respVO = DriverTrackWS.UpdateWSDriverTrackRequest(SessionValues.SessionId,SessionValues.Locale,selectedDriverTrackReq);
					if(respVO.statusFlag)
						MyToast.show(getApplicationContext(), "Driver Track Request has been submitted to Admin.");
					else
						MyToast.show(getApplicationContext(), "Driver Track Request has not been saved.");
				}
			}
			else if(SessionValues.Role.equals(UserType.TOP_MGMT_SUPERVISOR)){
				// A supervisor sends only the request number, the comment text and the status code
				// that StatusValues.GetStatusForSearch maps from the spinner's label. The row list
				// is not sent.
				respVO = DriverTrackWS.UpdateWSDriverRequestForTopMgmnt(SessionValues.SessionId,SessionValues.Locale,selectedDriverTrackReq.transportRequestNo, StatusValues.GetStatusForSearch(sprStatus.getSelectedItem().toString()), tvApprCom.getText().toString());
				if(respVO.statusFlag)
					MyToast.show(getApplicationContext(), "Driver Track Request status has been changed.");
				else
					MyToast.show(getApplicationContext(), "Driver Track Request status has not been changed.");
			}
			else{
				MyToast.show(getApplicationContext(), "You profile doesn't have this priviledge to create driver track.");
			}			
			// The screen closes only when the service reported success, so a failed attempt can be
			// tried again.
			if(respVO.statusFlag)
				finish();
		}
		else
		{
			MyToast.show(getApplicationContext(), "Validation Error: Please make sure all the values are filled.");
		}
	}
	
	/**
	 * All four status controls start hidden and are then revealed by mode. NEW shows the
	 * pending-approval label, and CHANGE_STATUS shows the spinner and an editable comment box.
	 * Other modes show the saved status label, plus the comment as read-only text when one exists.
	 */
	private void showStatus()
	{
		tvStatus.setVisibility(View.GONE);
        sprStatus.setVisibility(View.GONE);
        tvApprComLabel.setVisibility(View.GONE);            	
        tvApprCom.setVisibility(View.GONE);
        
        if (mode.equals(ViewMode.NEW))
		{
	        tvStatus.setText(StatusValues.GetPendingApprovalLabel());
	        tvStatus.setVisibility(View.VISIBLE);
		}
		else if (mode.equals(ViewMode.CHANGE_STATUS))
		{
			sprStatus.setVisibility(View.VISIBLE);
            tvApprComLabel.setVisibility(View.VISIBLE);            	
            tvApprCom.setVisibility(View.VISIBLE);
		}		
        else
        {
			tvStatus.setText(StatusValues.GetStatusLabel(selectedDriverTrackReq.status));
			tvStatus.setVisibility(View.VISIBLE);	
            // This reads the text that onCreate set from approverComments, so showStatus must run
            // after that assignment.
            if(tvApprCom.getText().length() > 0){
            	tvApprComLabel.setVisibility(View.VISIBLE);            	
	            tvApprCom.setVisibility(View.VISIBLE);
	            tvApprCom.setEnabled(false);
            }
        }
	}
	
	/**
	 * Holds the rows shown in the list and sent on save. When the screen is opened with extras, it
	 * is the selected request's list.
	 */
	ArrayList<DriverSubTrack> arrayOfDriverSubTracks = new ArrayList<DriverSubTrack>();
	/**
	 * Stays NEW when the screen is started without extras. Otherwise it is read from the "mode"
	 * extra.
	 */
	String mode=ViewMode.NEW;
	
	Button btAdd,btRemove,btSave,btSaveAsDraft;	
	ListView lvDriverTrack;
	TextView tvTodayDate,tvStatus,tvApprComLabel;
	EditText tvApprCom;		
	Spinner sprStatus;
	/**
	 * Set from the intent extras, or built in saveHandler when a driver saves a new request.
	 */
	DriverTrackRequest selectedDriverTrackReq;
}
