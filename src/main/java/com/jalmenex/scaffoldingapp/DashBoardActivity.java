/*
 * Hosts the home screen shown after login, where each module handler opens that module's create
 * screen, opens the search screen filtered to the module, or shows a refusal toast, depending on
 * the role held in SessionValues. For the role equal to UserType.TOP_MGMT_SUPERVISOR, every resume
 * fetches pending approval counts on a background thread and writes them into the button labels on
 * the UI thread. The logout image in the custom action bar opens a confirmation dialog. Its YES
 * button calls the logout service off the UI thread, then starts Welcome in a cleared task. Back
 * presses are swallowed, so the screen is left only through these paths.
 */
package com.jalmenex.scaffoldingapp;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.jalmenex.constants.Modules;
import com.jalmenex.constants.SessionValues;
import com.jalmenex.constants.UserType;
import com.jalmenex.helpers.MyToast;
import com.jalmenex.vo.PendingRecordsCount;
import com.jalmenex.webservices.LoginWS;
import com.jalmenex.webservices.MasterCodeWS;

public class DashBoardActivity extends Activity {

	/**
	 * Assigned in onCreate; getApprovalCount writes to them, which works because the activity
	 * lifecycle always runs onResume after onCreate.
	 */
	Button btnCreateWorkOrder, 
		   btnCreateMaterialRequest,
		   btnCreateManPowerRequest,
		   btnCreatePPERequest,
		   btnCreateTimeSheetRequest,
		   btnCreateDriverTrackRequest,
		   btnCreateWorkProgress,
		   btnCreateScaffoldRequest,
		   btnViewWorkOrders;
	
	int count = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dash_board);

		// Custom Action Bar
		ActionBar actionBar = getActionBar();	
		// Passing DISPLAY_SHOW_CUSTOM alone clears the other display flags, so the custom view set
		// next replaces the default title and home display.
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setCustomView(R.layout.layout_dashboard_action_bar);
		
		// action Bar button Trigger
		
		ImageButton ib = (ImageButton)actionBar.getCustomView().findViewById(R.id.imgBtLogout);
		// The logout button lives in the action bar's custom view, not in the activity layout, so
		// it is found through getCustomView rather than the activity's findViewById.
		ib.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {				
				logoutHandler();
			}
		});
		
		btnCreateWorkOrder = (Button)findViewById(R.id.btnCreateWorkOrder);
		
		btnCreateMaterialRequest = (Button)findViewById(R.id.btnCreateMaterialRequest);
		
		btnCreateManPowerRequest = (Button)findViewById(R.id.btnCreateManPowerRequest);
		
		btnCreatePPERequest = (Button)findViewById(R.id.btnCreatePPERequest);
		
		btnCreateTimeSheetRequest = (Button)findViewById(R.id.btnCreateTimeSheetRequest);
		
		btnCreateDriverTrackRequest = (Button)findViewById(R.id.btnCreateDriverTrackRequest);
		
		btnCreateScaffoldRequest = (Button)findViewById(R.id.btnCreateScaffoldRequest);
		
		btnCreateWorkProgress = (Button)findViewById(R.id.btnCreateWorkProgress);
		
		btnViewWorkOrders = (Button)findViewById(R.id.btnViewWorkOrders);
		
		System.out.println("Dashboard Session Values = " + SessionValues.getString());
		
	}

    
    @Override
    protected void onResume() {
            super.onResume();
            
            // Only Top Management Supervisor is allowed.
            if(SessionValues.Role.equals(UserType.TOP_MGMT_SUPERVISOR)){
            	// Runs on every resume, not only at creation, so the counts are fetched again
            	// whenever the user comes back from a screen started here; other roles keep the
            	// labels from the layout.
            	getApprovalCount();
            }
            
    }
    
    @Override
    protected void onPostResume() {
            super.onPostResume();
    }

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflates no menu of its own, so the menu holds only what the base class adds.
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	// Handle item selection
	    switch (item.getItemId()) {
	        case R.id.action_settings:
	            // Selecting action_settings is consumed with no action; any other item goes to the
	            // base class.
	            return true;
	        default:
	            return super.onOptionsItemSelected(item);
	    }	 	    	    
	}
	
	/**
	 * Calls the web service on a background thread and writes each pending count into its button
	 * label on the UI thread. For example, a workOrderCount of 3 gives "WORK ORDER 3". The scaffold
	 * register and view work orders buttons are not relabeled.
	 */
	public void getApprovalCount(){
		
		// The web service call is a network request, so it runs on a new thread to keep the UI
		// thread free; each call to this method starts its own thread.
		new Thread(new Runnable() {
			public void run() {
				final PendingRecordsCount pendingRecordCount = MasterCodeWS.GetWSPendingApprovalRecordCount(
						SessionValues.Locale, SessionValues.SessionId);
				
				// Views may only be changed on the UI thread, so the labels are set there;
				// pendingRecordCount is final so this inner Runnable can read it.
				runOnUiThread(new Runnable() {
					public void run() {
						btnCreateWorkOrder.setText("WORK ORDER " + pendingRecordCount.workOrderCount);
						
						btnCreateMaterialRequest.setText("MATERIAL REQUEST " + pendingRecordCount.materialRequestCount);
						
						btnCreateManPowerRequest.setText("MANPOWER REQUEST " +  pendingRecordCount.manPowerRequestCount);
						
						btnCreatePPERequest.setText("PPE REQUEST " + pendingRecordCount.ppeCount);
						
						btnCreateTimeSheetRequest.setText("TIMESHEET " + pendingRecordCount.timeSheetCount);
						
						btnCreateDriverTrackRequest.setText("DRIVER TRACK " + pendingRecordCount.driverTrackCount);
						
						btnCreateWorkProgress.setText("WORK PROGRESS " + pendingRecordCount.workProgressCount);
					}
				});
			}
		}).start();
		
	}
		
	public void onShowWorkOrder(View view){
		
		// Create access is checked before the supervisor role, so a role that GetCreateAccess
		// grants always gets the create screen. Example: a TOP_MGMT_SUPERVISOR role without create
		// access for WORK_ORDER goes to SearchAllActivity with module WORK_ORDER instead of the
		// toast.
		if(UserType.GetCreateAccess(SessionValues.Role, com.jalmenex.constants.Modules.WORK_ORDER))
		{
			Intent myIntent = new Intent(DashBoardActivity.this,CreateWorkOrder.class);        			
			startActivityForResult(myIntent, 0);	
		}else if(SessionValues.Role.equals(UserType.TOP_MGMT_SUPERVISOR)){
			gotoSearchByModule(com.jalmenex.constants.Modules.WORK_ORDER);			
		}
		else{
			MyToast.show(this, "Sorry, You dont have privilege. To Create Work Order.");			
		}
	}
	
	/**
	 * Opens the search screen with no module extra, unlike gotoSearchByModule.
	 */
	public void onSearchWorkOrder(View view){
		Intent myIntent = new Intent(DashBoardActivity.this,SearchAllActivity.class);        			
		startActivityForResult(myIntent, 0);		
	}
	
	public void onShowCreateMaterialRequest(View view){
		
		// Same three-way choice as onShowWorkOrder: create screen, supervisor search, or toast,
		// here for MATERIAL_REQUEST.
		if(UserType.GetCreateAccess(SessionValues.Role, com.jalmenex.constants.Modules.MATERIAL_REQUEST))
		{
			Intent myIntent = new Intent(DashBoardActivity.this,NewMaterialRequestActivity.class);        			
			startActivityForResult(myIntent, 0);	
		}else if(SessionValues.Role.equals(UserType.TOP_MGMT_SUPERVISOR)){
			gotoSearchByModule(com.jalmenex.constants.Modules.MATERIAL_REQUEST);			
		}
		else{
			MyToast.show(this, "Sorry, You dont have privilege. To Create Material Request.");			
		}
			
	}
	
	public void onShowCreateManPowerRequest(View view){
		
		// Same order of checks for MAN_POWER_REQUEST, opening NewManPowerActivity when create
		// access is granted.
		if(UserType.GetCreateAccess(SessionValues.Role, com.jalmenex.constants.Modules.MAN_POWER_REQUEST ))
		{
			Intent myIntent = new Intent(DashBoardActivity.this,NewManPowerActivity.class);        			
			startActivityForResult(myIntent, 0);	
		}else if(SessionValues.Role.equals(UserType.TOP_MGMT_SUPERVISOR)){
			gotoSearchByModule(com.jalmenex.constants.Modules.MAN_POWER_REQUEST);			
		}
		else{
			MyToast.show(this, "Sorry, You dont have privilege. To Create Man Power Request.");			
		}
	}
	
	public void onShowCreatePPERequest(View view){
		// Same order of checks for PPE_REQUEST.
		if(UserType.GetCreateAccess(SessionValues.Role, com.jalmenex.constants.Modules.PPE_REQUEST))
		{
			Intent myIntent = new Intent(DashBoardActivity.this,NewPPERequestActivity.class);        			
			startActivityForResult(myIntent, 0);	
		}else if(SessionValues.Role.equals(UserType.TOP_MGMT_SUPERVISOR)){
			gotoSearchByModule(com.jalmenex.constants.Modules.PPE_REQUEST);			
		}
		else{
			MyToast.show(this, "Sorry, You dont have privilege. To Create PPE Request.");			
		}
		
	}
	
	public void onShowCreateTimeSheetRequest(View view){
		
		// Same order of checks for TIME_SHEET_REQUEST.
		if(UserType.GetCreateAccess(SessionValues.Role, com.jalmenex.constants.Modules.TIME_SHEET_REQUEST))
		{
			Intent myIntent = new Intent(DashBoardActivity.this,NewTimeSheetActivity.class);        			
			startActivityForResult(myIntent, 0);	
		}else if(SessionValues.Role.equals(UserType.TOP_MGMT_SUPERVISOR)){
			gotoSearchByModule(com.jalmenex.constants.Modules.TIME_SHEET_REQUEST);			
		}
		else{
			MyToast.show(this, "Sorry, You dont have privilege. To Create TimeSheet Request.");			
		}
	}
	
	public void onShowCreateDriverTrackRequest(View view){
		
		// Same order of checks for DRIVER_TRACK_REQUEST.
		if(UserType.GetCreateAccess(SessionValues.Role, com.jalmenex.constants.Modules.DRIVER_TRACK_REQUEST))
		{
			Intent myIntent = new Intent(DashBoardActivity.this,NewDriverTrackRequestActivity.class);        			
			startActivityForResult(myIntent, 0);	
		}
		else if(SessionValues.Role.equals(UserType.TOP_MGMT_SUPERVISOR)){
			gotoSearchByModule(com.jalmenex.constants.Modules.DRIVER_TRACK_REQUEST);			
		}
		else{
			MyToast.show(this, "Sorry, You dont have privilege. To Create Driver Track Request.");			
		}
		
	}
	
	public void onShowCreateScaffoldRegister(View view){
		// Same order of checks for SCAFFOLD_REGISTER, whose label gets no count from
		// getApprovalCount.
		if(UserType.GetCreateAccess(SessionValues.Role, com.jalmenex.constants.Modules.SCAFFOLD_REGISTER))
		{
			Intent myIntent = new Intent(DashBoardActivity.this,CreateScaffoldRegisterActivity.class);        			
			startActivityForResult(myIntent, 0);	
		}
		else if(SessionValues.Role.equals(UserType.TOP_MGMT_SUPERVISOR)){
			gotoSearchByModule(com.jalmenex.constants.Modules.SCAFFOLD_REGISTER);			
		}
		else{
			MyToast.show(this, "Sorry, You dont have privilege. To Create Scaffold Register.");			
		}
	}
	
	public void onShowCreateWorkProgress(View view){
				
		// Same order of checks for WORKPROGRESS, opening CreateWorkProgressActivity when create
		// access is granted.
		if(UserType.GetCreateAccess(SessionValues.Role, com.jalmenex.constants.Modules.WORKPROGRESS))
		{
			Intent myIntent = new Intent(DashBoardActivity.this,CreateWorkProgressActivity.class);        			
			startActivityForResult(myIntent, 0);	
		}
		else if(SessionValues.Role.equals(UserType.TOP_MGMT_SUPERVISOR)){
			gotoSearchByModule(com.jalmenex.constants.Modules.WORKPROGRESS);			
		}
		else{
			MyToast.show(this, "Sorry, You dont have privilege. To Create Work Progress.");			
		}
	}
	
	@Override
	public void onBackPressed() {
		// Back navigation is disabled on the dashboard.
	}
	
	/**
	 * Shared by the supervisor branches of every module handler; it passes the module name to
	 * SearchAllActivity as the string extra "module".
	 */
	private void gotoSearchByModule(String moduleName){
		Intent myIntent = new Intent(DashBoardActivity.this,SearchAllActivity.class);        			
		myIntent.putExtra("module", moduleName);
		startActivityForResult(myIntent, 0);
	}
	
	private void logoutHandler(){
				
		// Uses DashBoardActivity.this as the context; building and showing the dialog does not log
		// out, which starts only from the YES button.
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(DashBoardActivity.this);
		
		// Setting Dialog Title
	    alertDialog.setTitle("Confirm Logout");
	 
	    // Setting Dialog Message
	    alertDialog.setMessage("Are you sure to logout?");
	 
	    // Setting Icon to Dialog
	    alertDialog.setIcon(R.drawable.logout);		
				
		// Setting YES Button
	    alertDialog.setNeutralButton("YES", new DialogListener());
	    
	    // Setting NO Button
	    alertDialog.setNegativeButton("NO", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// cancel dismisses the dialog and leaves the session as it was.
				dialog.cancel();
			}
		});
	
	    // Showing Alert Message
	    alertDialog.show();
		
	}
	
	/**
	 * Handles the YES button. As an inner class it can call runOnUiThread and
	 * startActivityForResult on the enclosing activity.
	 */
	class DialogListener implements android.content.DialogInterface.OnClickListener{
		 
	    @Override
	    public void onClick(DialogInterface dialog, int which) {
	    	// The logout result only picks which toast is shown. Navigation to Welcome happens
	    	// either way, on the UI thread once the service has answered.
	    	new Thread(new Runnable() {
	    		public void run() {
	    			// The logout service is a network call, so it runs on this background thread;
	    			// its boolean result is final so the UI Runnable can read it.
	    			final boolean loggedOut = LoginWS.doLogout(SessionValues.SessionId);
	    			runOnUiThread(new Runnable() {
	    				public void run() {
	    					if(loggedOut){
	    						MyToast.show(getApplicationContext(),"Successfully Logged Out. Thank you!");
	    					}
	    					else{
	    						MyToast.show(getApplicationContext(),"Thank you!");	
	    					}
	    					
	    					Intent myIntent = new Intent(DashBoardActivity.this, Welcome.class);
	    					// NEW_TASK together with CLEAR_TASK clears the task, the dashboard
	    					// included, before Welcome starts, so back cannot return to the
	    					// logged-in screens.
	    					myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
	    					startActivityForResult(myIntent, 0);
	    				}
	    			});
	    		}
	    	}).start();
	    }
	}

}
