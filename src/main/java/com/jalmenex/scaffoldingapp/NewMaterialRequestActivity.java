/*
 * Shows a form for creating, viewing, editing, approving, transferring or returning a scaffolding
 * material request, chosen by the "mode" and "matReqObj" extras and the session role. onCreate
 * binds the views, fills the request type and comments from the passed request, then loads
 * projects. Choosing a project loads the material list, and choosing a material rebuilds one
 * quantity row per category of that material. requestedItems carries quantities across these
 * material pages: storeUpdatedValuesToVO copies the visible rows into it before each page change
 * or save, and loadMaterialCategoryList reads them back. saveMaterialRequest validates that list
 * and calls a different web service per role and mode, closing the screen only when the service
 * reports success.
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

import com.jalmenex.adapters.SpinAdapter;
import com.jalmenex.constants.MyContants;
import com.jalmenex.constants.SessionValues;
import com.jalmenex.constants.StatusValues;
import com.jalmenex.constants.UserType;
import com.jalmenex.constants.ViewMode;
import com.jalmenex.helpers.MyToast;
import com.jalmenex.response.vo.MaterialResponseVO;
import com.jalmenex.response.vo.MaterialTransactionListVO;
import com.jalmenex.vo.MaterialCategoryVO;
import com.jalmenex.vo.MaterialRequestVO;
import com.jalmenex.vo.MaterialVO;
import com.jalmenex.vo.ProjectVO;
import com.jalmenex.vo.WorkOrderVO;
import com.jalmenex.webservices.MasterCodeWS;
import com.jalmenex.webservices.MaterialTransactionWS;

import java.util.ArrayList;

public class NewMaterialRequestActivity extends Activity {
	ProjectVO selectedProject, selectedTransferProject;
	WorkOrderVO selectedWorkOrder;
	MaterialVO selectedMaterial;
	/**
	 * The request passed in as "matReqObj"; it stays null when no extras arrive, the case where
	 * mode keeps its "new" default. Most non-new paths read its ids, status and request number.
	 */
	MaterialTransactionListVO selectedMaterialTransList;
	Button btNext,btPrevious,btSave;
	Spinner sprProjects, sprWorkOrders,sprMaterial, sprTransferProjects, sprMatReqStatus;
	ScrollView mainScrollView;
	RadioGroup rdgMatRequestType;
	RadioButton rdoRequest,rdoDelivery, rdoReturn, rdoTransfer;
	EditText tvApprCom;
	TextView tvStatus,tvApprComLabel;
	TableLayout tabTransferProject;
	ArrayAdapter<String> sprAdapter;
	LinearLayout mLinearListView;
	/**
	 * Lets onCreate run the project loading and listener binding once for this instance.
	 */
	Boolean isInitalLoad=true;
	/**
	 * Starts as "new" and is replaced by the "mode" extra; every mode-dependent branch compares it
	 * with ViewMode constants.
	 */
	String mode="new",matReqNo="";
	/**
	 * One entry per material and category pair, holding its quantities as text, kept across
	 * material pages; in non-new modes it becomes the passed request's own item list.
	 */
	ArrayList<MaterialRequestVO> requestedItems;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_material_request);
		getActionBar().setDisplayHomeAsUpEnabled(true);

		mainScrollView=(ScrollView)findViewById(R.id.mainScrollView);
		sprProjects=(Spinner) findViewById(R.id.sprProjects);
		sprTransferProjects=(Spinner) findViewById(R.id.sprTransferProjects);
		sprMaterial=(Spinner) findViewById(R.id.sprMaterialCategory);
		tabTransferProject=(TableLayout) findViewById(R.id.tabTransferProject);
		rdgMatRequestType=(RadioGroup) findViewById(R.id.rdgMatRequestType);
		rdoRequest=(RadioButton) findViewById(R.id.rdoRequest);
		rdoDelivery=(RadioButton) findViewById(R.id.rdoDelivery);
		rdoReturn=(RadioButton) findViewById(R.id.rdoReturn);
		rdoTransfer=(RadioButton) findViewById(R.id.rdoTransfer);
		sprMatReqStatus=(Spinner) findViewById(R.id.sprMatReqStatus);
		tvStatus=(TextView) findViewById(R.id.tvStatus);
		tvApprComLabel=(TextView) findViewById(R.id.tvApprComLabel);
		tvApprCom=(EditText) findViewById(R.id.tvApprCom);
		mLinearListView=(LinearLayout) findViewById(R.id.mLinearListView);
		btNext=(Button) findViewById(R.id.btNext);
		btPrevious=(Button) findViewById(R.id.btPrevious);
		btSave=(Button) findViewById(R.id.btSave);

		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		requestedItems=new ArrayList<MaterialRequestVO>();

		// Hidden by default; loadTransferProjects shows it again for the transfer-related modes.
		tabTransferProject.setVisibility(View.GONE);		
		// mode is read from the bundle only below, so the transfer mode is taken from the bundle here.
		if(SessionValues.Role.equals(UserType.SITE_SUPERVISOR) && bundle != null && ViewMode.TRANSFER.equals(bundle.getString("mode"))){
			// Bind Event
			rdgMatRequestType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				// Transfer or Return is accepted only for a delivered request; the reloads rebuild
				// the rows so the returned and damaged fields appear, and Return hides the target
				// project table again because it needs no target project.
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					tabTransferProject.setVisibility(View.GONE);
					if(checkedId==R.id.rdoTransfer || checkedId==R.id.rdoReturn){
						if( selectedMaterialTransList!=null && selectedMaterialTransList.status.equals(StatusValues.DELIVERED)){
							loadTransferProjects();
							loadMaterialList();
							if(checkedId==R.id.rdoReturn){
								tabTransferProject.setVisibility(View.GONE);
							}
						}else{
							rdoTransfer.setChecked(false);
							MyToast.show(getApplicationContext(), "Only Delivered Material Request can transfer/Return.");
						}
					}
				}
			});
		}

		if (bundle != null) {
			// Both values are set before the radio check below, so the transfer listener bound
			// above already sees the request when that check fires it.
			mode=bundle.getString("mode");
			selectedMaterialTransList = (MaterialTransactionListVO)bundle.getSerializable("matReqObj");

			// Each branch reads the request number, so any extras must carry "matReqObj" as well
			// as "mode".
			if(mode.equals(ViewMode.EDIT)){
				setTitle("Edit Material Request - "+selectedMaterialTransList.materialReqNo);
			}else if(mode.equals(ViewMode.VIEW)){
				setTitle("View Material Request - "+selectedMaterialTransList.materialReqNo);
			}else if(mode.equals(ViewMode.CHANGE_STATUS)){
				setTitle("Approve Material Request - "+selectedMaterialTransList.materialReqNo);
			}else if(mode.equals(ViewMode.TRANSFER)){
				setTitle("Transfer Material Request - "+selectedMaterialTransList.materialReqNo);
				MyToast.show(getApplicationContext(), "What you would like to do? Return or Transfer. Please select.");
			}else if(mode.equals(ViewMode.TRANSFER_APPROVE)){
				setTitle("Approve Material Transfer - "+selectedMaterialTransList.materialReqNo);
			}

			// The stored type is compared with each radio label in upper case, so a stored
			// "RETURN" checks the button whose text is "Return".
			if(selectedMaterialTransList.materialReqType.equals(this.rdoRequest.getText().toString().toUpperCase())){
				this.rdgMatRequestType.check(R.id.rdoRequest);
			}else if(selectedMaterialTransList.materialReqType.equals(this.rdoDelivery.getText().toString().toUpperCase())){
				this.rdgMatRequestType.check(R.id.rdoDelivery);
			}else if(selectedMaterialTransList.materialReqType.equals(this.rdoReturn.getText().toString().toUpperCase())){
				this.rdgMatRequestType.check(R.id.rdoReturn);
			}else if(selectedMaterialTransList.materialReqType.equals(this.rdoTransfer.getText().toString().toUpperCase())){
				this.rdgMatRequestType.check(R.id.rdoTransfer);
			}
			// The rows built later are filled from this list, and edits are written back into it.
			this.requestedItems=selectedMaterialTransList.materialSubTranslist;

			this.tvApprCom.setText(selectedMaterialTransList.approverComments);

			// Only edit mode leaves the project and type controls editable; every other mode locks
			// them.
			if(mode.equals("edit"))
				makeAsReadOnly(false);
			else
				makeAsReadOnly(true);

			// loadTransferProjects decides from mode and status whether anything is shown.
			loadTransferProjects();
		}

		// Needs mode already read, because the status choices depend on it.
		initStatusSpinner();

		// Adapters are set before the listeners are bound; Android spinners report their current
		// selection once laid out, which then starts the project to material to category chain.
		if(isInitalLoad){
			loadProjects();
			onProjectChangeHandler();
			onMaterialChangeHandler();
			isInitalLoad=false;
		}

		// Material pages change only through the next and previous buttons, which go through
		// movePage.
		sprMaterial.setEnabled(false);

		showStatus();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// The settings item is consumed without any action; the home arrow enabled in onCreate
		// closes the screen.
		if (id == R.id.action_settings) {
			return true;
		}
		if (id == android.R.id.home) {
			finish();
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Only the two approval modes get a status list; in other modes sprAdapter stays null, the
	 * spinner has no items, and showStatus hides it.
	 */
	private void initStatusSpinner(){
		// Initializing to Approver Status
		if(mode.equals(ViewMode.CHANGE_STATUS)){
			sprAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_dropdown_item,MyContants.TOP_MGMT_MATERIAL_STATUS);
		}else if(mode.equals(ViewMode.TRANSFER_APPROVE)){
			sprAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_dropdown_item,MyContants.TOP_MGMT_MATERIAL_TRANSFER_STATUS);
		}
		sprMatReqStatus.setAdapter(sprAdapter);
	}

	/**
	 * True disables the controls. In transfer mode the return and transfer choices and the target
	 * project stay untouched so the supervisor can pick them.
	 */
	private void makeAsReadOnly(Boolean status){
		this.sprProjects.setEnabled(!status);
		this.rdoDelivery.setEnabled(!status);
		this.rdoRequest.setEnabled(!status);
		if(!mode.equals(ViewMode.TRANSFER)){
			this.sprTransferProjects.setEnabled(!status);
			this.rdoReturn.setEnabled(!status);
			this.rdoTransfer.setEnabled(!status);
		}
		this.mLinearListView.setEnabled(!status);

		// Read-only view modes lose the save button, while approval and transfer modes keep it
		// because saving is their action.
		if(!mode.equals(ViewMode.CHANGE_STATUS) && !mode.equals(ViewMode.TRANSFER_APPROVE) && !mode.equals(ViewMode.TRANSFER) && status){
			btSave.setVisibility(View.GONE);
		}
	}

	private void loadTransferProjects(){
		// Site Supervisor Can View their project and others to do material transfer.
		if(mode.equals(ViewMode.VIEW) && (selectedMaterialTransList.status.equals(StatusValues.TRANSFERREQUEST) || selectedMaterialTransList.status.equals(StatusValues.TRANSFERAPPROVE) || selectedMaterialTransList.status.equals(StatusValues.TRANSFERREJECT)) || (mode.equals(ViewMode.TRANSFER_APPROVE) || mode.equals(ViewMode.TRANSFER))){
			tabTransferProject.setVisibility(View.VISIBLE);
			ArrayList<ProjectVO> arrayOfProjects;    
			ProjectVO searchRef=new ProjectVO();
			arrayOfProjects=MasterCodeWS.GetWSProjectList(SessionValues.Locale);

			// The list is passed through ProjectVO.PutSpinnerHint before use, like the main
			// project list.
			arrayOfProjects=ProjectVO.PutSpinnerHint(arrayOfProjects);

			// Exclude the current project from list
			for(int i=0;i<arrayOfProjects.size();i++){
				if(arrayOfProjects.get(i).projectId.equals(selectedMaterialTransList.projectId)){
					arrayOfProjects.remove(i);
					break;
				}
			}

			SpinAdapter adapter = new SpinAdapter<ProjectVO>(this,android.R.layout.simple_spinner_dropdown_item,arrayOfProjects);
			this.sprTransferProjects.setAdapter(adapter);
			// View and transfer approval preselect the stored target project; transfer mode leaves
			// the choice to the user.
			if(mode.equals(ViewMode.VIEW) || mode.equals(ViewMode.TRANSFER_APPROVE)){
				for(int i=0;i<adapter.getCount();i++){
					if(((ProjectVO)adapter.getItem(i)).projectId.equals(selectedMaterialTransList.transferProjectId)){
						this.sprTransferProjects.setSelection(i);
						break;
					}
				}
			}
		}
	}

	private void loadProjects(){
		ArrayList<ProjectVO> arrayOfProjects;    
		ProjectVO searchRef=new ProjectVO();
		arrayOfProjects=MasterCodeWS.GetWSProjectList(SessionValues.Locale);

		arrayOfProjects=ProjectVO.PutSpinnerHint(arrayOfProjects);

		SpinAdapter adapter = new SpinAdapter<ProjectVO>(this,android.R.layout.simple_spinner_dropdown_item,arrayOfProjects);
		this.sprProjects.setAdapter(adapter);
		// New mode leaves the first entry selected; other modes select the request's project by
		// id.
		if(!mode.equals("new")){
			for(int i=0;i<adapter.getCount();i++){
				if(((ProjectVO)adapter.getItem(i)).projectId.equals(selectedMaterialTransList.projectId)){
					this.sprProjects.setSelection(i);
					break;
				}
			}
		}
	}

	public void onProjectChangeHandler() {
		// Each project selection reloads the material list, which in turn rebuilds the category
		// rows.
		this.sprProjects.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				selectedProject = (ProjectVO)sprProjects.getSelectedItem();
				loadMaterialList();
			}
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});


		// The chosen target is kept in selectedTransferProject, which the transfer and transfer
		// approval saves read.
		this.sprTransferProjects.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				selectedTransferProject = (ProjectVO)sprTransferProjects.getSelectedItem();
			}
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
	}


	private void loadMaterialList(){
		ArrayList<MaterialVO> arrayOfMaterialList;    
		SpinAdapter adapter;
		// Fetched by session id alone, so the list does not depend on the chosen project.
		arrayOfMaterialList=MaterialTransactionWS.GetWSMaterialList(SessionValues.SessionId);
		adapter = new SpinAdapter<MaterialVO>(this,android.R.layout.simple_spinner_dropdown_item,arrayOfMaterialList);
		this.sprMaterial.setAdapter(adapter);
		// Stores the current rows and refreshes the navigation buttons without moving the page.
		movePage(0);
	}

	public void onMaterialChangeHandler() {
		// Each material selection rebuilds the rows for that material's categories.
		this.sprMaterial.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				selectedMaterial = (MaterialVO)sprMaterial.getSelectedItem();
				loadMaterialCategoryList(selectedMaterial.materialId);
			}
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	private void loadMaterialCategoryList(final String materialId){
		ArrayList<MaterialCategoryVO> arrayOfMaterialCatList=new ArrayList<MaterialCategoryVO>();
		arrayOfMaterialCatList=MasterCodeWS.GetWSCategoryListByMaterial(SessionValues.SessionId,materialId);

		// Removes the previous page's rows; their values should already be stored in
		// requestedItems by movePage or loadMaterialList.
		this.mLinearListView.removeAllViews();

		for (int i = 0; i < arrayOfMaterialCatList.size(); i++) {
			final MaterialCategoryVO materialCategoryVo=arrayOfMaterialCatList.get(i);
			// The material id and category id together form the key used to match rows with
			// requestedItems entries.
			materialCategoryVo.materialId=this.selectedMaterial.materialId;

			LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// The row is inflated without a parent and added only if the visibility rule below
			// lets it in.
			View mLinearView = inflater.inflate(R.layout.layout_material_request_row, null);

			final TextView tvMaterialCat = (TextView) mLinearView.findViewById(R.id.tvMaterialCategory);
			EditText etQtyOrdered = (EditText) mLinearView.findViewById(R.id.etQtyOrdered);
			EditText etQtyReceived = (EditText) mLinearView.findViewById(R.id.etQtyReceived);
			EditText etQtyReturned = (EditText) mLinearView.findViewById(R.id.etQtyReturned);
			EditText etQtyDamaged = (EditText) mLinearView.findViewById(R.id.etQtyDamaged);

			// Disable quantity editing in read-only modes
			if(mode.equals(ViewMode.VIEW) || mode.equals(ViewMode.CHANGE_STATUS) || mode.equals(ViewMode.TRANSFER) || mode.equals(ViewMode.TRANSFER_APPROVE)){
				etQtyOrdered.setEnabled(false);
				etQtyReceived.setEnabled(false);
				etQtyReturned.setEnabled(false);
				etQtyDamaged.setEnabled(false);
			}
			//Hide/Display for Storekeeper to get qty Received from Site Supervisor
			etQtyReceived.setVisibility(View.GONE);
			if(SessionValues.Role.equals(UserType.STOREKEEPER)){
				etQtyReceived.setVisibility(View.VISIBLE);
			}

			//Hide/Display for Site Supervisor to return IF material return option selected
			if(SessionValues.Role.equals(UserType.SITE_SUPERVISOR) && this.rdgMatRequestType.getCheckedRadioButtonId()==R.id.rdoReturn){
				etQtyReturned.setEnabled(true);
				etQtyDamaged.setEnabled(true);
				etQtyReturned.setVisibility(View.VISIBLE);
				etQtyDamaged.setVisibility(View.VISIBLE);
			}

			final String categoryName=materialCategoryVo.categoryName;
			final String categoryId=materialCategoryVo.categoryId;
			// The tag lets storeUpdatedValuesToVO map a row back to its material and category.
			tvMaterialCat.setTag(materialCategoryVo);
			tvMaterialCat.setText(categoryName);

			MaterialRequestVO matReqVo=new MaterialRequestVO();

			// The first entry whose material and category match this row fills the four quantity
			// fields.
			if(this.requestedItems!=null && this.requestedItems.size()>0){
				for(int j=0;j<this.requestedItems.size();j++){
					matReqVo=this.requestedItems.get(j);
					if(materialCategoryVo.materialId.equals(matReqVo.materialId) && materialCategoryVo.categoryId.equals(matReqVo.categoryID)){
						etQtyOrdered.setText(matReqVo.quantityOrdered);
						etQtyReceived.setText(matReqVo.quantityDelived);
						etQtyDamaged.setText(matReqVo.quantityDamage);
						etQtyReturned.setText(matReqVo.quantityReturn);
						break;
					}
				}
			}

			System.out.println("Qty Ordered= "+matReqVo.quantityOrdered+" quantityDelived= "+matReqVo.quantityDelived);
			// New, delivered-edit, and edit by a non-storekeeper show every category; other modes
			// show only rows with an ordered or received value, so a category with nothing ordered
			// is left out of view mode and its row is never stored back.
			if(mode.equals(ViewMode.NEW) || ((mode.equals(ViewMode.EDIT) && !SessionValues.Role.equals(UserType.STOREKEEPER))) || (mode.equals(ViewMode.EDIT_DELIVERED))){
				mLinearListView.addView(mLinearView);
			}else{
				if(etQtyOrdered.getText().length()>0 || etQtyReceived.getText().length()>0){
					mLinearListView.addView(mLinearView);
				}
			}

			// Tapping a row only shows its category name and id.
			mLinearView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {					
					MyToast.show(getApplicationContext(), "Clicked item "+categoryName+"-"+categoryId);
				}
			});
		}
	}

	public void goNextClick(View v){
		// Scrolls back to the material spinner so the new page's rows start in view.
		movePage(1);
		mainScrollView.smoothScrollTo((int)sprMaterial.getX(), (int)sprMaterial.getY());
	}
	public void goPreviousClick(View v){
		movePage(-1);
		mainScrollView.smoothScrollTo((int)sprMaterial.getX(), (int)sprMaterial.getY());
	}

	public void saveMaterialRequest(View v){
		// Stores the visible page first so its latest edits are validated and sent.
		storeUpdatedValuesToVO();
		if(this.isValidate()){
			this.displayMaterialRequestVO();
			MaterialResponseVO response=new MaterialResponseVO();
			String status="";
			if(sprMatReqStatus.getSelectedItem()!=null){
				// The chosen status label is upper-cased with spaces removed, so "Not Approved" is
				// sent as "NOTAPPROVED".
				status=sprMatReqStatus.getSelectedItem().toString().toUpperCase().replace(" ","");
			}

			if(SessionValues.Role.equals(UserType.SITE_SUPERVISOR)){
				// The site supervisor's payload is built from the selected project, the checked
				// radio's label in upper case, the shared item list and a pending approval status.
				MaterialTransactionListVO materialTransListVO=new MaterialTransactionListVO();
				materialTransListVO.projectId=selectedProject.projectId;
				RadioButton rdo=(RadioButton)NewMaterialRequestActivity.this.findViewById(this.rdgMatRequestType.getCheckedRadioButtonId());
				materialTransListVO.materialReqType=rdo.getText().toString().toUpperCase();
				materialTransListVO.materialSubTranslist=requestedItems;
				materialTransListVO.status=StatusValues.PENDINGAPPROVAL;

				if(mode.equals(ViewMode.NEW)){
					response=MaterialTransactionWS.CreateWSMaterialRequest(SessionValues.SessionId,SessionValues.Locale,materialTransListVO);
					if(response.succussFlag){
						MyToast.show(getApplicationContext(), "Success, Your Material Request # "+response.materialReqNo);						
					}else
						MyToast.show(getApplicationContext(), "Failed to create Material Request");
				}else if(mode.equals(ViewMode.TRANSFER)){
					// Transfer and return keep the existing request number; transfer also needs
					// selectedTransferProject, which isValidate requires to have a non-empty id.
					materialTransListVO.materialReqNo=selectedMaterialTransList.materialReqNo;
					if(this.rdgMatRequestType.getCheckedRadioButtonId()==R.id.rdoTransfer){
						materialTransListVO.transferProjectId=selectedTransferProject.projectId;
						materialTransListVO.status=StatusValues.TRANSFERREQUEST;
						response=MaterialTransactionWS.UpdateWSMaterialRequestForTransfer(SessionValues.SessionId,SessionValues.Locale,materialTransListVO);
						if(response.succussFlag){
							MyToast.show(getApplicationContext(), "Success, Your Material Request has been transfered to new project.");
						}else
							MyToast.show(getApplicationContext(), "Failed to create Material Request");
					}else if(this.rdgMatRequestType.getCheckedRadioButtonId()==R.id.rdoReturn){
						materialTransListVO.status=StatusValues.RETURNED;
						response=MaterialTransactionWS.UpdateWSMaterialRequestForReturn(SessionValues.SessionId,SessionValues.Locale,materialTransListVO);
						if(response.succussFlag){
							MyToast.show(getApplicationContext(), "Success, Your Material Request has been returned.");
						}else
							MyToast.show(getApplicationContext(), "Failed to return Material Request");
					}
				}else if(response.succussFlag){
					MyToast.show(getApplicationContext(), "Success, Your Material Request # "+response.materialReqNo);						
				}else
					// Other modes, such as edit, make no call, so their unfilled response reports a failure.
					MyToast.show(getApplicationContext(), "Failed to create Material Request");
			}else if(SessionValues.Role.equals(UserType.STOREKEEPER)){
				// The storekeeper sends the same items, including received quantities, with the
				// status set to delivered.
				MaterialTransactionListVO materialTransListVO=new MaterialTransactionListVO();
				materialTransListVO.materialReqNo=selectedMaterialTransList.materialReqNo;
				materialTransListVO.projectId=selectedProject.projectId;
				RadioButton rdo=(RadioButton)NewMaterialRequestActivity.this.findViewById(this.rdgMatRequestType.getCheckedRadioButtonId());
				materialTransListVO.materialReqType=rdo.getText().toString().toUpperCase();
				materialTransListVO.materialSubTranslist=requestedItems;
				materialTransListVO.status=StatusValues.DELIVERED;
				response=MaterialTransactionWS.UpdateWSMaterialRequestForStoreKeeper(SessionValues.SessionId,SessionValues.Locale,materialTransListVO);

				if(response.succussFlag)
					MyToast.show(getApplicationContext(), "Success, Your Material Request # "+selectedMaterialTransList.materialReqNo+" Updated.");
				else
					MyToast.show(getApplicationContext(), "Failed to update Your Material Request # "+selectedMaterialTransList.materialReqNo+".");
			}else if(SessionValues.Role.equals(UserType.TOP_MGMT_SUPERVISOR)){
				// Status approval sends only the request number, the chosen status text and the
				// approver comments.
				if(mode.equals(ViewMode.CHANGE_STATUS)){
					response=MaterialTransactionWS.UpdateWSMaterialRequestForTOpMgmnt(SessionValues.SessionId,SessionValues.Locale,selectedMaterialTransList.materialReqNo,status,this.tvApprCom.getText().toString());
					if(response.succussFlag)
						MyToast.show(getApplicationContext(), "Success, Status Changed for Material Request # "+selectedMaterialTransList.materialReqNo);
					else
						MyToast.show(getApplicationContext(), "Failed to change the Status for Material Request # "+selectedMaterialTransList.materialReqNo);
				}else if(mode.equals(ViewMode.TRANSFER_APPROVE)){
					// Transfer approval sends both the source and target projects with the chosen
					// status.
					MaterialTransactionListVO materialTransListVO=new MaterialTransactionListVO();
					materialTransListVO.materialReqNo=selectedMaterialTransList.materialReqNo;
					materialTransListVO.projectId=selectedProject.projectId;
					materialTransListVO.transferProjectId=selectedTransferProject.projectId;
					RadioButton rdo=(RadioButton)NewMaterialRequestActivity.this.findViewById(this.rdgMatRequestType.getCheckedRadioButtonId());
					materialTransListVO.materialReqType=rdo.getText().toString().toUpperCase();
					materialTransListVO.status=status;
					response=MaterialTransactionWS.UpdateWSMaterialRequestTransferToAnotherProject(SessionValues.SessionId,SessionValues.Locale,materialTransListVO);

					if(response.succussFlag){
						MyToast.show(getApplicationContext(), "Success, New Material Request # "+response.materialReqNo+ " For the transfered material request.");						
					}else
						MyToast.show(getApplicationContext(), "Failed to Transfer the Material Request to New Project");
				}
			}else{
				// Any other role makes no call, so the unfilled response also keeps the screen
				// open.
				MyToast.show(getApplicationContext(), "No Action Done");
			}
			// Closes only when the service reported success, so a failed attempt can be tried
			// again. It is never reached when validation fails.
			if(response.succussFlag)
				finish();
		}
	}

	private Boolean isValidate(){
		// Checks run in order and the first failing one shows its message and returns false.
		Boolean valid=false;
		// The request's items with an ordered quantity are counted, whichever material's page is shown.
		int orderedItems=0;
		for(MaterialRequestVO item : this.requestedItems){
			// An empty or "0" ordered quantity is not counted, while any other text, such as "00",
			// counts.
			if(item.quantityOrdered.length()>0 && !item.quantityOrdered.equals("0")) orderedItems++;
		}
		// A null selection or a project with an empty id fails here.
		if(this.sprProjects.getSelectedItem()==null || ((ProjectVO)this.sprProjects.getSelectedItem()).projectId.length()==0){
			MyToast.show(getApplicationContext(), "Please select project.");
		}else if(this.rdgMatRequestType.getCheckedRadioButtonId()==-1){
			MyToast.show(getApplicationContext(), "Please select request type.");
		}else if(mode.equals(ViewMode.NEW) && this.rdgMatRequestType.getCheckedRadioButtonId()!=R.id.rdoRequest){
			MyToast.show(getApplicationContext(), "Please select request type as Request.");
		}else if(mode.equals(ViewMode.TRANSFER) && this.rdgMatRequestType.getCheckedRadioButtonId()!=R.id.rdoTransfer && this.rdgMatRequestType.getCheckedRadioButtonId()!=R.id.rdoReturn){
			MyToast.show(getApplicationContext(), "Please select request type as Transfer/Return."); 
		}else if(SessionValues.Role.equals(UserType.SITE_SUPERVISOR) && mode.equals(ViewMode.TRANSFER) && this.rdgMatRequestType.getCheckedRadioButtonId()==R.id.rdoTransfer && (this.sprTransferProjects.getSelectedItem()==null || ((ProjectVO)this.sprTransferProjects.getSelectedItem()).projectId.length()==0)){
			MyToast.show(getApplicationContext(), "Please select the transfer project.");
		}else if(SessionValues.Role.equals(UserType.TOP_MGMT_SUPERVISOR) && this.sprMatReqStatus.getSelectedItemPosition()==0){
			MyToast.show(getApplicationContext(), "Please select the approval status.");
		}else if(SessionValues.Role.equals(UserType.STOREKEEPER) && this.rdgMatRequestType.getCheckedRadioButtonId()!=R.id.rdoDelivery){
			MyToast.show(getApplicationContext(), "Please select the request type as Delivery.");
		}else if(orderedItems==0){
			MyToast.show(getApplicationContext(), "No material request items found.");
		}else{
			valid=true;
		}			

		return valid;
	}

	private void movePage(int moveCount){
		// Stores the visible rows first, because the selection change rebuilds the rows and would
		// drop unsaved edits.
		storeUpdatedValuesToVO();
		int position=sprMaterial.getSelectedItemPosition();
		// A move beyond either end is ignored; at position 2 of 3 pages, +1 gives 3 and the
		// selection stays.
		if(position+moveCount<sprMaterial.getCount() && position+moveCount >=0){
			sprMaterial.setSelection(position+moveCount);
		}

		position=sprMaterial.getSelectedItemPosition();
		// Next needs a later page, previous an earlier one, and save is allowed only on the last
		// page; with one material all three checks leave only save enabled.
		this.btNext.setEnabled(false);this.btPrevious.setEnabled(false);this.btSave.setEnabled(false);
		if(position>=0 && position<sprMaterial.getCount()-1){
			this.btNext.setEnabled(true);	
		}
		if (position>0){
			this.btPrevious.setEnabled(true);
		}
		if (position==sprMaterial.getCount()-1){
			this.btSave.setEnabled(true);
		}
	}
	
	private void storeUpdatedValuesToVO(){
		Boolean matItemExists=false;
		// Save the EditBox Values to VO List
		for(int i=0; i< this.mLinearListView.getChildCount();i++)  {
			Boolean itemExist=false;
			View mLinearView = this.mLinearListView.getChildAt(i);
			TextView tvMaterialCat = (TextView) mLinearView.findViewById(R.id.tvMaterialCategory);
			EditText etQtyOrdered = (EditText) mLinearView.findViewById(R.id.etQtyOrdered);
			EditText etQtyReceived = (EditText) mLinearView.findViewById(R.id.etQtyReceived);
			EditText etQtyReturned = (EditText) mLinearView.findViewById(R.id.etQtyReturned);
			EditText etQtyDamaged = (EditText) mLinearView.findViewById(R.id.etQtyDamaged);
			MaterialCategoryVO matCatVO=(MaterialCategoryVO)tvMaterialCat.getTag();

			String orderedQty=etQtyOrdered.getText().toString();
			// A blank or whitespace-only entry becomes "", so "  " is treated as no quantity;
			// other text is kept untrimmed.
			if(orderedQty.trim().toString().equals("")) orderedQty="";
			String receivedQty=etQtyReceived.getText().toString();
			if(receivedQty.trim().toString().equals("")) receivedQty="";
			String returnedQty=etQtyReturned.getText().toString();
			if(returnedQty.trim().toString().equals("")) returnedQty="";
			String damagedQty=etQtyDamaged.getText().toString();
			if(damagedQty.trim().toString().equals("")) damagedQty="";

			// Every entry with the same material and category is overwritten with the row's
			// values.
			for(int j=0;j<requestedItems.size();j++){
				MaterialRequestVO matReqVO=requestedItems.get(j);
				if(matReqVO.materialId.equals(matCatVO.materialId) && matReqVO.categoryID.equals(matCatVO.categoryId)){
					itemExist=true;
					matReqVO.quantityOrdered=orderedQty;		
					matReqVO.quantityDelived=receivedQty;
					matReqVO.quantityReturn=returnedQty;
					matReqVO.quantityDamage=damagedQty;
					requestedItems.set(j, matReqVO);
				}
			}

			// A row with no matching entry adds a new one with empty remarks, so each visible row
			// leaves an entry even when its fields are blank.
			if(!itemExist){
				MaterialRequestVO matReqVO=new MaterialRequestVO();
				matReqVO.materialId=matCatVO.materialId;		
				matReqVO.categoryID=matCatVO.categoryId;			
				matReqVO.quantityOrdered=orderedQty;		
				matReqVO.quantityDelived=receivedQty;				
				matReqVO.quantityReturn=returnedQty;		
				matReqVO.quantityDamage=damagedQty;		
				matReqVO.remarks="";
				requestedItems.add(matReqVO);
			}
		}
	}

	private void displayMaterialRequestVO(){
		// Prints each stored item as JSON to standard output before saving.
		for(int i=0;i < this.requestedItems.size();i++){
			System.out.println(i+" => "+requestedItems.get(i).toJSONObject().toString());
		}
	}

	private void showStatus(){
		// Everything starts hidden and each mode shows only its own part.
		tvStatus.setVisibility(View.GONE);
		sprMatReqStatus.setVisibility(View.GONE);
		tvApprComLabel.setVisibility(View.GONE);
		tvApprCom.setVisibility(View.GONE);

		// New requests show the pending approval label; the approval modes show the status spinner
		// and an editable comment box.
		if(mode.equals(ViewMode.NEW)){
			tvStatus.setText(StatusValues.GetPendingApprovalLabel());
			tvStatus.setVisibility(View.VISIBLE);
		}else if(mode.equals(ViewMode.CHANGE_STATUS) || mode.equals(ViewMode.TRANSFER_APPROVE)){
			sprMatReqStatus.setVisibility(View.VISIBLE);
			tvApprComLabel.setVisibility(View.VISIBLE);
			tvApprCom.setVisibility(View.VISIBLE);
		}else{
			// Other modes show the stored status, and comments only when present, locked against
			// editing.
			tvStatus.setText(StatusValues.GetStatusLabel(selectedMaterialTransList.status));
			tvStatus.setVisibility(View.VISIBLE);
			if(tvApprCom.getText().length()>0){
				tvApprComLabel.setVisibility(View.VISIBLE);
				tvApprCom.setVisibility(View.VISIBLE);
				tvApprCom.setEnabled(false);
			}
		}
	}
}
