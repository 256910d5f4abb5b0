/*
 * Builds the screen for creating, editing, returning, viewing or approving a PPE request, one
 * material per page. onCreate binds the views and fetches the user list. When extras carry a mode
 * and a transaction, it fills the form from that transaction and shows or hides controls by mode
 * and SessionValues.Role. Each material selected in the spinner rebuilds the category rows from
 * requestedItems, the list shared by every page. movePage and savePPERequest first copy the
 * visible rows back into that list, so quantities survive page changes. On save, the request is
 * validated and sent through a role-dependent web-service call, and the activity closes only when
 * the service returns "true".
 */
package com.jalmenex.scaffoldingapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.jalmenex.adapters.MyPPEUserAdapter;
import com.jalmenex.adapters.SpinAdapter;
import com.jalmenex.constants.MyContants;
import com.jalmenex.constants.RequestType;
import com.jalmenex.constants.SessionValues;
import com.jalmenex.constants.StatusValues;
import com.jalmenex.constants.UserType;
import com.jalmenex.constants.ViewMode;
import com.jalmenex.helpers.ControlUtil;
import com.jalmenex.helpers.MyToast;
import com.jalmenex.vo.MaterialCategoryVO;
import com.jalmenex.vo.MaterialVO;
import com.jalmenex.vo.PPEItemVO;
import com.jalmenex.vo.PPETransactionVO;
import com.jalmenex.vo.UserVO;
import com.jalmenex.webservices.LoginWS;
import com.jalmenex.webservices.MasterCodeWS;
import com.jalmenex.webservices.MaterialTransactionWS;
import com.jalmenex.webservices.PPETransactionWS;

import java.util.ArrayList;

public class NewPPERequestActivity extends Activity {
	
	//views	
	Spinner sprMatReqStatus, sprMaterial;  
	EditText tvApprCom;
	Button btNext, btPrevious, btSave;
	TextView tvUser, tvSelectUserName, tvStatus, tvApprComLabel;
	ListView lvPPEUsers; 
	RadioGroup rdgMatRequestType;
	RadioButton rdoRequest, rdoDelivery, rdoReturn;
	LinearLayout mLinearListView;
	ScrollView mainScrollView;
	
	//variables
	ArrayList<UserVO> arrayOfPPEUsers;
	MaterialVO selectedMaterial;
	ArrayList<PPEItemVO> requestedItems; 
	/**
	 * mode stays ViewMode.NEW when the activity starts without extras; every visibility and
	 * editability decision below reads it.
	 */
	String mode = ViewMode.NEW, userPPEReqNo = "";
	/**
	 * Stays null until a user row is clicked or an opened request supplies the user; isValidate
	 * refuses to save while it is null.
	 */
	UserVO selectedPPEUser = null; 
	/**
	 * Remains null in new mode, so showStatus's non-new branch and the return listener read it
	 * only when the request came from extras.
	 */
	PPETransactionVO selectedPPETransList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_pperequest);
		getActionBar().setDisplayHomeAsUpEnabled(true);

		mainScrollView = (ScrollView) findViewById(R.id.mainScrollView);
		
		tvUser = (TextView)findViewById(R.id.tvUser);
		tvSelectUserName = (TextView)findViewById(R.id.tvSelectUserName);
		lvPPEUsers = (ListView)findViewById(R.id.lvUsers);
		sprMaterial = (Spinner) findViewById(R.id.sprMaterialCategory);
		rdgMatRequestType = (RadioGroup) findViewById(R.id.rdgMatRequestType);
		rdoRequest = (RadioButton)findViewById(R.id.rdoRequest);
		rdoDelivery = (RadioButton)findViewById(R.id.rdoDelivery);
		rdoReturn = (RadioButton)findViewById(R.id.rdoReturn);
		sprMatReqStatus = (Spinner) findViewById(R.id.sprMatReqStatus);
		mLinearListView = (LinearLayout) findViewById(R.id.mLinearListView);
		tvStatus = (TextView) findViewById(R.id.tvStatus);
		tvApprComLabel = (TextView) findViewById(R.id.tvApprComLabel);
		tvApprCom = (EditText) findViewById(R.id.tvApprCom);
		btNext = (Button) findViewById(R.id.btNext);
		btPrevious = (Button) findViewById(R.id.btPrevious);
		btSave = (Button) findViewById(R.id.btSave);
		
		// The user list is fetched and bound before the extras are read, even though an opened
		// request then hides it.
		loadPPEUsers();
		
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		
		initSpinnerValues();
		requestedItems = new ArrayList<PPEItemVO>();
		
		
		// Extras mean an existing request; the code expects both "mode" and "ppeReqObj" to be
		// present.
		if(bundle!=null)
		{
			mode = bundle.getString("mode"); 
			selectedPPETransList = (PPETransactionVO) bundle.getSerializable("ppeReqObj");
			
			//Prepare User VO
			lvPPEUsers.setVisibility(View.GONE);
			tvSelectUserName.setVisibility(View.GONE);
			selectedPPEUser = new UserVO();
			selectedPPEUser.UserId  = selectedPPETransList.userId;
			selectedPPEUser.FullName = selectedPPETransList.userName;
			tvUser.setText(selectedPPEUser.FullName);
			
			// Loading materials here runs movePage(0) while requestedItems is still the empty list
			// created above, before it is replaced by the transaction's items further down.
			if(selectedPPEUser != null && selectedPPEUser.UserId.length()>0)
				loadMaterialList();
			
			// If the stored type matches none of the three values, no radio button is checked and
			// isValidate will ask for a type.
			if(selectedPPETransList.ppeReqType.equals(RequestType.REQUEST))
				rdgMatRequestType.check(R.id.rdoRequest);
			else if(selectedPPETransList.ppeReqType.equals(rdoDelivery.getText().toString().toUpperCase())) //saved as the label, not RequestType.DELIVER
				rdgMatRequestType.check(R.id.rdoDelivery);
			else if(selectedPPETransList.ppeReqType.equals(RequestType.RETURN))
				rdgMatRequestType.check(R.id.rdoReturn);
			
			tvApprCom.setText(selectedPPETransList.approverComments);
			
			//Update UI based on the mode selected
			makeReadOnly(true);
			if(mode.equals(ViewMode.EDIT) || mode.equals(ViewMode.EDIT_DELIVERED))
			{
				makeReadOnly(false);
			}
			
			//Set Title
			setTitle(UserType.GetActivityTitle(mode, "PPE Request-"+ selectedPPEUser.FullName));
			
			//Fill list
			requestedItems = selectedPPETransList.ppeSubTranslist;
			
			// Save reappears for a storekeeper only in EDIT, and for a site supervisor in EDIT or
			// EDIT_DELIVERED; top management never had it hidden by makeReadOnly.
			if(SessionValues.Role.equals(UserType.STOREKEEPER) &&  mode.equals(ViewMode.EDIT))
				btSave.setVisibility(View.VISIBLE);
			else if(SessionValues.Role.equals(UserType.SITE_SUPERVISOR) && (mode.equals(ViewMode.EDIT) || mode.equals(ViewMode.EDIT_DELIVERED)))
				btSave.setVisibility(View.VISIBLE);
			
			//Check Request type
			if(mode.equals(ViewMode.EDIT_DELIVERED))
			{
				// The stored type is unchecked so the supervisor must choose a type again; the
				// toast shows what was saved.
				rdgMatRequestType.clearCheck();
				
				MyToast.show(getApplicationContext(), "Current Request Type - " + selectedPPETransList.ppeReqType);
			}
			
		}
		
		//Site supervisor may switch a delivered request to return
		// Registered after an opened request's type is checked, so only a user's check reaches it.
		if(SessionValues.Role.equals(UserType.SITE_SUPERVISOR))
		{
			// clearCheck inside this listener calls it again with checkedId -1, which is not
			// rdoReturn, so the listener does not loop.
			rdgMatRequestType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					//If Delivered PPE Received and check for Return then load material list for return
					if(checkedId==R.id.rdoReturn)
					{
						if(selectedPPETransList != null && selectedPPETransList.status.equals(StatusValues.DELIVERED))
						{
							loadMaterialList(); //load materials for returning
						}
						else
						{
							//Uncheck returned option bcoz no delivered material list exists
							//Show a message
							rdgMatRequestType.clearCheck();
							MyToast.show(getApplicationContext(), "Only Delivered PPE Request can Return.");
						}
					}
				}
			});
		}

		// Registered after the adapter is set; each spinner selection then rebuilds the rows for
		// the chosen material.
		onMaterialChangeHandler();
		
		// Runs after the extras have filled mode and the approver comments, both of which it
		// reads.
		showStatus();
		
		//Material is changed only through next/previous
		sprMaterial.setEnabled(false);
	}
	
	/**
	 * Adds no items, so the activity contributes nothing to the options menu.
	 */
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		boolean result;
		switch (item.getItemId()) {
		case R.id.action_settings:
			result = true;
			break;
		// This case has no break, so after finish() it falls through and the result comes from the
		// superclass.
		case android.R.id.home:
			finish();
		default:
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}
	
	private void initSpinnerValues() {
		// isValidate treats position 0 as "no status chosen", so the first entry of this array
		// works as a placeholder.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_dropdown_item, MyContants.TOP_MGMT_PPE_REQ_STATUS);
		sprMatReqStatus.setAdapter(adapter);
	}
	
	/**
	 * true disables the three radios and hides Save unless the role is top management; false only
	 * re-enables the radios.
	 */
	private void makeReadOnly(Boolean status)
	{
		rdoRequest.setEnabled(!status);
		rdoDelivery.setEnabled(!status);
		rdoReturn.setEnabled(!status);
		
		if(status==true && !SessionValues.Role.equals(UserType.TOP_MGMT_SUPERVISOR))
			btSave.setVisibility(View.GONE);
	}
	
	public void loadPPEUsers()
	{
		arrayOfPPEUsers = LoginWS.GetWSPPEUserList(SessionValues.SessionId, SessionValues.Locale);
		MyPPEUserAdapter ppeUsersAdapter = new MyPPEUserAdapter(this,arrayOfPPEUsers);
		lvPPEUsers.setAdapter(ppeUsersAdapter);
		// Single-choice mode keeps the clicked user highlighted.
		lvPPEUsers.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		
		ControlUtil.getListViewSize(lvPPEUsers);
		
		setPPEUsersListClickEvent();
	}
	
	public void setPPEUsersListClickEvent()
	{
		lvPPEUsers.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				System.out.println("On Item Click");
				
				UserVO ppeUser = (UserVO) parent.getItemAtPosition(position); 
				
				selectedPPEUser = new UserVO();
				selectedPPEUser = ppeUser;
				tvUser.setText(selectedPPEUser.FullName);
				
				MyToast.show(getApplicationContext(), ""+ selectedPPEUser.FullName + " is selected.");
				
				// requestedItems is not cleared here, so quantities already entered stay in the
				// list whichever user is selected at save.
				loadMaterialList();
			}
		});
	}
	
	/**
	 * Fetches the PPE materials, installs a new adapter and calls movePage(0) to set the buttons
	 * for the first page. Example: with 3 materials, position 0 enables Next and disables Previous
	 * and Save. With 1 material, position 0 equals count-1, so Next stays off and Save is on.
	 */
	private void loadMaterialList()
	{
		ArrayList<MaterialVO> arrayOfMaterialList = MaterialTransactionWS.GetWSPPEMaterialList(SessionValues.SessionId);
		SpinAdapter adapter = new SpinAdapter<MaterialVO>(this,android.R.layout.simple_spinner_dropdown_item,arrayOfMaterialList);
		sprMaterial.setAdapter(adapter);
		
		movePage(0);
	}
	
	public void onMaterialChangeHandler()
	{
		sprMaterial.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// selectedMaterial is also read by loadMaterialCategoryList to stamp each category
				// with its material id.
				selectedMaterial  = (MaterialVO) sprMaterial.getSelectedItem(); 
				
				loadMaterialCategoryList(selectedMaterial.materialId);
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
			
		});
	}
	
	/**
	 * Rebuilds the rows for one material from the service's category list, prefilling quantities
	 * from requestedItems and choosing rows and fields by mode and role.
	 */
	private void loadMaterialCategoryList(String materialId)
	{
		ArrayList<MaterialCategoryVO> arrayOfMaterialCatList=new ArrayList<MaterialCategoryVO>();   
		arrayOfMaterialCatList = MasterCodeWS.GetWSCategoryListByMaterial(SessionValues.SessionId, materialId);
		
		// The previous page's rows are discarded, so their values must already have been copied by
		// movePage before the selection changed.
		mLinearListView.removeAllViews();
		
		for(int i=0;i<arrayOfMaterialCatList.size();i++)
		{
			final MaterialCategoryVO materialCategoryVo = arrayOfMaterialCatList.get(i);
			// Stamping the material id makes the row's tag carry the same key pair that
			// storeUpdatedValuesToVO and the prefill loop match on.
			materialCategoryVo.materialId = selectedMaterial.materialId; //Assign Material id
			//Inflate row view
			
			LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final View mLinearView = inflater.inflate(R.layout.layout_material_request_row, null);
			
			TextView tvMaterialCat = (TextView) mLinearView.findViewById(R.id.tvMaterialCategory);
			EditText etQtyOrdered = (EditText) mLinearView.findViewById(R.id.etQtyOrdered);
			EditText etQtyReceived = (EditText) mLinearView.findViewById(R.id.etQtyReceived);
			EditText etQtyReturned = (EditText) mLinearView.findViewById(R.id.etQtyReturned);
			EditText etQtyDamaged = (EditText) mLinearView.findViewById(R.id.etQtyDamaged);
			
			// VIEW and CHANGE_STATUS show quantities but never let them be edited.
			if(mode.equals(ViewMode.VIEW) || mode.equals(ViewMode.CHANGE_STATUS)) //if mode is view then make the control as read-only
			{
				etQtyOrdered.setEnabled(false); 
				etQtyReceived.setEnabled(false);
				etQtyReturned.setEnabled(false);
				etQtyDamaged.setEnabled(false);
			}
			
			//Check delivered Qty visibility
			etQtyReceived.setVisibility(View.GONE);
			if(SessionValues.Role.equals(UserType.STOREKEEPER))
				etQtyReceived.setVisibility(View.VISIBLE);
			
			//Enable or Disable Return or Damaged Quantity
			if(SessionValues.Role.equals(UserType.SITE_SUPERVISOR) && mode.equals(ViewMode.EDIT_DELIVERED))
			{
				etQtyReturned.setEnabled(true);
				etQtyDamaged.setEnabled(true);
				
				etQtyReturned.setVisibility(View.VISIBLE);
				etQtyDamaged.setVisibility(View.VISIBLE);
			}
			
			final String categoryName = materialCategoryVo.categoryName;
			final String categoryId = materialCategoryVo.categoryId;
			// The tag links the row back to its category VO, which storeUpdatedValuesToVO reads to
			// find the matching item.
			tvMaterialCat.setTag(materialCategoryVo);
			tvMaterialCat.setText(categoryName);
			
			//Load values if exist
			PPEItemVO matReqVo = new PPEItemVO();
			// The first item with the same material and category ids fills the row; later
			// duplicates are ignored.
			if(requestedItems != null && requestedItems.size()>0)
			{
				for(int j=0; j<requestedItems.size(); j++)
				{
					matReqVo = requestedItems.get(j);
					System.out.println("Loading Values " + materialCategoryVo.materialId + " = " + matReqVo.materialId + " " +  materialCategoryVo.categoryId + " = " + matReqVo.categoryId );
					if(materialCategoryVo.materialId.equals(matReqVo.materialId) && materialCategoryVo.categoryId.equals(matReqVo.categoryId ))
					{
						//Fill values
						etQtyOrdered.setText(matReqVo.quantityOrdered);
						etQtyReceived.setText(matReqVo.quantityDelivered);
						etQtyReturned.setText(matReqVo.quantityReturn);
						etQtyDamaged.setText(matReqVo.quantityDamaged);
						
						break;
					}
				}
			}
			
			// Every category gets a row in NEW, in EDIT for non-storekeepers, and in
			// EDIT_DELIVERED. In VIEW, CHANGE_STATUS and a storekeeper's EDIT, a category with all
			// four fields empty is left out. For example, a storekeeper cannot enter quantities
			// for a category that was never requested.
			if(mode.equals(ViewMode.NEW) || (mode.equals(ViewMode.EDIT) && !SessionValues.Role.equals(UserType.STOREKEEPER)) || mode.equals(ViewMode.EDIT_DELIVERED) )
			{
				mLinearListView.addView(mLinearView);
			}
			else
			{
				//View mode
				//Add ony if qty values are there
				if(etQtyOrdered.getText().toString().length()>0 || 
				   etQtyReceived.getText().toString().length()>0 ||
				   etQtyReturned.getText().toString().length()>0 ||
				   etQtyDamaged.getText().toString().length()>0
				  )
				{
					mLinearListView.addView(mLinearView);
				}
			}

			mLinearView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					MyToast.show(getApplicationContext(), "Clicked item "+ categoryName+"-"+ categoryId);
				}
			});
			
			
		}
	}
	
	public void goNextClick(View v)
	{
		movePage(1);
		// Scrolls back to the spinner so the new page starts at its top.
		mainScrollView.smoothScrollTo((int) sprMaterial.getX(), (int) sprMaterial.getY());
	}
	
	public void goPreviousClick(View v)
	{
		movePage(-1);
		mainScrollView.smoothScrollTo((int) sprMaterial.getX(), (int) sprMaterial.getY());
	}
	
	public void savePPERequest(View v)
	{ 
		//Store data once
		storeUpdatedValuesToVO();
		
		//Validation
		if(isValidate())
		{
			//Log the request items
			displayMaterialRequestVO();
	
			String status = "", isResult = "";
			
			//Top Mgmnt Status
			if(sprMatReqStatus.getSelectedItem()!=null)
				status = sprMatReqStatus.getSelectedItem().toString().toUpperCase().replace(" ", "");			
	
			//Call WS -- 
			//If the login relates Site Supervisor then it is a request saving, if store keeper then it is a delivered status else it is Top Mgmt update for final approval STATUS
			if(SessionValues.Role.equals(UserType.SITE_SUPERVISOR))
			{
				PPETransactionVO ppeTransactionVO = new PPETransactionVO();
				ppeTransactionVO.userId = selectedPPEUser.UserId;
				ppeTransactionVO.userName = selectedPPEUser.FullName;
				// isValidate has already required a checked radio, so this lookup finds a button;
				// its uppercased label becomes the request type.
				RadioButton rdo = (RadioButton) findViewById(this.rdgMatRequestType.getCheckedRadioButtonId()); 
				ppeTransactionVO.ppeReqType = rdo.getText().toString().toUpperCase();
				ppeTransactionVO.ppeSubTranslist = new PPEItemVO().getPPEItemsArrayListWithoutEmpty(requestedItems);
				
				// Every supervisor save, including edits and returns, resets the status to pending
				// approval.
				ppeTransactionVO.status = StatusValues.PENDINGAPPROVAL; //pending approval
				if(mode.equals(ViewMode.NEW))
				{
					isResult = PPETransactionWS.CreateWSPPERequest(SessionValues.SessionId, SessionValues.Locale, ppeTransactionVO);
					// A successful create shows no toast; the activity simply closes below.
					if(!isResult.equals("true"))
						MyToast.show(getApplicationContext(), "Please try again.");
				}
				else if(mode.equals(ViewMode.EDIT) || mode.equals(ViewMode.EDIT_DELIVERED))
				{
					// Whether the update is a return or a plain save depends only on which radio
					// is checked.
					if(this.rdgMatRequestType.getCheckedRadioButtonId() == R.id.rdoReturn)
					{
						//Return PPE Request
						isResult = PPETransactionWS.UpdateWSPPERequestForReturn(SessionValues.SessionId, SessionValues.Locale, ppeTransactionVO);
						if(isResult.equals("true")) 
							MyToast.show(getApplicationContext(), "Success, Your PPE Request Returned.");
						else
							MyToast.show(getApplicationContext(), "Please try again.");
					}
					else
					{
						isResult = PPETransactionWS.UpdateWSPPERequest(SessionValues.SessionId, SessionValues.Locale, ppeTransactionVO);
						if(isResult.equals("true")) 
							MyToast.show(getApplicationContext(), "Success, Your PPE Request Saved.");
						else
							MyToast.show(getApplicationContext(), "Please try again.");
					}
				}
			}
			else if(SessionValues.Role.equals(UserType.STOREKEEPER))
			{
				PPETransactionVO ppeTransactionVO = new PPETransactionVO();
				ppeTransactionVO.userId = selectedPPEUser.UserId;
				ppeTransactionVO.userName = selectedPPEUser.FullName;
				RadioButton rdo = (RadioButton) findViewById(this.rdgMatRequestType.getCheckedRadioButtonId()); 
				ppeTransactionVO.ppeReqType = rdo.getText().toString().toUpperCase();
				ppeTransactionVO.ppeSubTranslist = new PPEItemVO().getPPEItemsArrayListWithoutEmpty(requestedItems);
				
				// A storekeeper save always marks the request delivered; isValidate has already
				// required the Delivery radio.
				ppeTransactionVO.status = StatusValues.DELIVERED; //delivered
				
				isResult  = PPETransactionWS.UpdateWSPPERequestForStoreKeeper(SessionValues.SessionId, SessionValues.Locale, ppeTransactionVO);
				if(isResult.equals("true")) 
					MyToast.show(getApplicationContext(), "Success, Your PPE Request Updated.");
				else
					MyToast.show(getApplicationContext(), "Please try again.");
			}
			else if(SessionValues.Role.equals(UserType.TOP_MGMT_SUPERVISOR))
			{
				//Send the selected status with the approver comments
				isResult = PPETransactionWS.UpdateWSPPERequestForTopMgmnt(SessionValues.SessionId, SessionValues.Locale, status, selectedPPEUser.UserId,tvApprCom.getText().toString());
				if(isResult.equals("true"))
					MyToast.show(getApplicationContext(), "Success, Status Changed for PPE Request of " + selectedPPEUser.FullName);
				else
					MyToast.show(getApplicationContext(), "Please try again.");
			}
			else
			{
				// isResult stays empty here, so the activity remains open.
				MyToast.show(getApplicationContext(), "No Action Done"); //No operation should come under this condition
			}
			
			// Closes only when the service reported success, so a failed save can be tried again.
			if(isResult.equals("true"))
				finish();
		}
	}
	
	/**
	 * Checks run in order and stop at the first failure, each with its own toast: user, request
	 * type, approval status for top management, Delivery type for the storekeeper, then at least
	 * one non-empty item. Example: top management with the status spinner at position 0 fails on
	 * the third check.
	 */
	private Boolean isValidate()
	{
		Boolean result = false;
	
		//validate user
		if(selectedPPEUser == null || selectedPPEUser.UserId.equals("") )
		{
			MyToast.show(getApplicationContext(), "Please select any one user.");
			return result;
		}
		
		//validate request type
		if(this.rdgMatRequestType.getCheckedRadioButtonId() == -1)
		{
			MyToast.show(getApplicationContext(), "Please select request type.");
			return result;
		}
		//validate approval status
		else if(SessionValues.Role.equals(UserType.TOP_MGMT_SUPERVISOR) && sprMatReqStatus.getSelectedItemPosition() <= 0)
		{
			MyToast.show(getApplicationContext(), "Please select the approval status."); 
			return result;
		}
		else if(SessionValues.Role.equals(UserType.STOREKEEPER) && this.rdgMatRequestType.getCheckedRadioButtonId() != R.id.rdoDelivery)
		{
			MyToast.show(getApplicationContext(), "Please select the request type as Delivery.");
			return result;
		}
		
		//validate list of items and quantity
		if(new PPEItemVO().getPPEItemsArrayListWithoutEmpty(requestedItems).size() == 0)
		{
			MyToast.show(getApplicationContext(), "No ppe material request items found.");
			return result;
		}
		
		//no validation failed so set result as true
		result = true;
		
		return result;
	}
	
	/**
	 * Copies the visible rows, moves the spinner when the target is in range, then recomputes the
	 * buttons from the resulting position. Save is enabled only on the last page, so a save
	 * requires paging through every material. The new selection's callback then rebuilds the rows.
	 */
	private void movePage(int moveCount)
	{
		//Before changing the page store all the current page values into VO
		storeUpdatedValuesToVO();
		
		int position = sprMaterial.getSelectedItemPosition();
		// Out-of-range moves are ignored. Example: with 4 materials at position 3, +1 gives 4,
		// which is not below 4, so the position stays 3: Next off, Previous and Save on.
		if(position+moveCount < sprMaterial.getCount() && position+moveCount >= 0)
		{
			 sprMaterial.setSelection(position+moveCount);
		}
		// With an empty spinner the position is -1, which equals getCount()-1, so only Save ends
		// up enabled.
		position = sprMaterial.getSelectedItemPosition();
		
		//Reset the buttons 
		btNext.setEnabled(false);
		btPrevious.setEnabled(false);
		btSave.setEnabled(false);
		
		if(position>=0 && position < sprMaterial.getCount()-1)
		{
			//Enable next
			btNext.setEnabled(true);
		}
		
		if(position>0)
		{
			//Enable previous
			btPrevious.setEnabled(true);
		}
		
		if(position==sprMaterial.getCount()-1)
		{
			//Enable finish
			btSave.setEnabled(true);
		}
		
	}
	
	/**
	 * For each row on screen, updates every item whose material and category ids match the row's
	 * tag, or appends a new item if none match. Rows with all fields empty are still added, and
	 * items for categories not on screen are left untouched.
	 */
	private void storeUpdatedValuesToVO()
	{
		Boolean isValueUpdated = false;
		String orderedQty = "", receivedQt = "", returnedQty ="", damagedQty = "";
		//Fill values in the list
		for(int i = 0; i<mLinearListView.getChildCount(); i++)
		{
			Boolean itemExist= false;
			View mLinearView = mLinearListView.getChildAt(i);
			
			TextView tvMaterialCat = (TextView) mLinearView.findViewById(R.id.tvMaterialCategory);
			EditText etQtyOrdered = (EditText) mLinearView.findViewById(R.id.etQtyOrdered);
			EditText etQtyReceived = (EditText) mLinearView.findViewById(R.id.etQtyReceived);
			EditText etQtyReturned = (EditText) mLinearView.findViewById(R.id.etQtyReturned);
			EditText etQtyDamaged = (EditText) mLinearView.findViewById(R.id.etQtyDamaged);
			
			MaterialCategoryVO matCatVO = (MaterialCategoryVO) tvMaterialCat.getTag();
			// Whitespace-only input becomes "", but other input is kept untrimmed: "  " is stored
			// as "" while "5 " stays "5 ".
			orderedQty = etQtyOrdered.getText().toString(); if(orderedQty.trim().toString().equals("")) orderedQty="";
			receivedQt = etQtyReceived.getText().toString(); if(receivedQt.trim().toString().equals("")) receivedQt="";
			returnedQty = etQtyReturned.getText().toString(); if(returnedQty.trim().toString().equals("")) returnedQty="";
			damagedQty = etQtyDamaged.getText().toString(); if(damagedQty.trim().toString().equals("")) damagedQty=""; 

			//Check item exist in arraylist, if exist update the values else add new one
			PPEItemVO matReqVO = null;
			for(int j=0; j<requestedItems.size(); j++)
			{
				matReqVO = requestedItems.get(j);
				
				if(matReqVO.materialId.equals(matCatVO.materialId) && matReqVO.categoryId.equals(matCatVO.categoryId ))
				{
					//Fill values
					itemExist = true;
					matReqVO.quantityOrdered = orderedQty;
					matReqVO.quantityReturn = returnedQty;
					matReqVO.quantityDelivered = receivedQt;
					matReqVO.quantityDamaged = damagedQty;
					
					requestedItems.set(j, matReqVO);
				}
			}
				
			if(!itemExist)
			{
				matReqVO = new PPEItemVO();
				matReqVO.materialId = matCatVO.materialId;
				matReqVO.categoryId = matCatVO.categoryId;
				matReqVO.quantityOrdered = orderedQty;
				matReqVO.quantityReturn = returnedQty;
				matReqVO.quantityDelivered = receivedQt;
				matReqVO.quantityDamaged = damagedQty;
				matReqVO.remarks = "";
				
				requestedItems.add(matReqVO);
			}
		}
	}
	
	private void displayMaterialRequestVO()
	{
		PPEItemVO ppeItemVO;
		for(int i=0; i<requestedItems.size(); i++)
		{
			ppeItemVO = requestedItems.get(i);
			// Prints each item's JSON form to standard output before it is sent.
			System.out.println(i+" => " + ppeItemVO.getJSONObject().toString());
			
		}
	}
	
	/**
	 * Hides the status and comment controls, then shows them by mode. NEW shows the
	 * pending-approval label, and CHANGE_STATUS shows the status spinner and an editable comment
	 * box. Other modes show the stored status and, if a comment exists, show it read-only.
	 */
	private void showStatus()
	{
		tvStatus.setVisibility(View.GONE);
		sprMatReqStatus.setVisibility(View.GONE);
		tvApprComLabel.setVisibility(View.GONE);
		tvApprCom.setVisibility(View.GONE);
		
		if(mode.equals(ViewMode.NEW))
		{
			tvStatus.setText(StatusValues.GetPendingApprovalLabel());
			tvStatus.setVisibility(View.VISIBLE);
			
		}
		else if(mode.equals(ViewMode.CHANGE_STATUS))
		{
			sprMatReqStatus.setVisibility(View.VISIBLE);
			tvApprComLabel.setVisibility(View.VISIBLE);
			tvApprCom.setVisibility(View.VISIBLE);
		}
		else
		{
			// Reached only in modes set from extras, where selectedPPETransList has been assigned.
			tvStatus.setText(StatusValues.GetStatusLabel(selectedPPETransList.status));
			tvStatus.setVisibility(View.VISIBLE);
			
			if(tvApprCom.getText().length()>0)
			{
				tvApprComLabel.setVisibility(View.VISIBLE);
				tvApprCom.setVisibility(View.VISIBLE);
				tvApprCom.setEnabled(false);
			}
		}
	}
	
	
}
