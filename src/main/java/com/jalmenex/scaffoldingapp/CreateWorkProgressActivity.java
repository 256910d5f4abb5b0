/*
 * Screen for creating, viewing, editing or changing the status of a work progress request, driven
 * by the "mode" and "selectedWorkProgress" intent extras. onCreate binds the views, fills them
 * from the selected request when extras exist, then loads projects and attaches spinner listeners.
 * Choosing a project fetches its work orders from the web service, and choosing a work order fills
 * sizes, scaffold type and location. Gallery picks are scaled, base64 encoded and appended to
 * workPrgImgs, which backs the image list. On submit, the form is validated, then the user's role
 * decides between creating a request and updating an existing request's status.
 */
package com.jalmenex.scaffoldingapp;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.jalmenex.adapters.MyWorkProgressImageAdapter;
import com.jalmenex.adapters.SpinAdapter;
import com.jalmenex.constants.MyContants;
import com.jalmenex.constants.SessionValues;
import com.jalmenex.constants.StatusValues;
import com.jalmenex.constants.UserType;
import com.jalmenex.constants.ViewMode;
import com.jalmenex.helpers.ControlUtil;
import com.jalmenex.helpers.ImageUtil;
import com.jalmenex.helpers.MyToast;
import com.jalmenex.response.vo.WorkProgressResponseVO;
import com.jalmenex.vo.ProjectVO;
import com.jalmenex.vo.WorkOrderVO;
import com.jalmenex.vo.WorkProgressImageVO;
import com.jalmenex.vo.WorkProgressVO;
import com.jalmenex.webservices.MasterCodeWS;
import com.jalmenex.webservices.WorkOrderWS;
import com.jalmenex.webservices.WorkProgressWS;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CreateWorkProgressActivity extends Activity {
	Spinner sprProjects;
	Spinner sprWorkOrders;
	EditText tvLSize;
	EditText tvHSize;
	EditText tvWSize;
	TextView tvScaffoldType;
	TextView tvWorkOrderLocation;
	EditText etLocation;
	EditText etComments;
	Button btnUploadImage;
	ListView lvImages;
	RadioGroup rdgWPTeam;
	Button btSubmit;
	Spinner sprMatReqStatus;
	TextView tvStatus;
	TextView tvApprComLabel;
	EditText tvApprCom;

	WorkProgressVO selectedWorkProgress;
	ProjectVO selectedProject;
	WorkOrderVO selectedWorkOrder;
	/**
	 * Request code shared by loadImagefromGallery and onActivityResult; the result is handled only
	 * when both use the same value.
	 */
	private static int RESULT_LOAD_IMG = 1;
	/**
	 * File path of the last picked image, read from the MediaStore DATA column.
	 */
	String imgDecodableString;
	/**
	 * Stays NEW when the activity starts without extras; it drives the title, the status section,
	 * project and work order preselection, and the image adapter's view mode.
	 */
	String mode = ViewMode.NEW;
	/**
	 * Starts empty for a new request; onCreate replaces it with the selected request's list, which
	 * may be null.
	 */
	ArrayList<WorkProgressImageVO> workPrgImgs = new ArrayList<WorkProgressImageVO>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_work_progress);
		getActionBar().setDisplayHomeAsUpEnabled(true);

		sprProjects = (Spinner) findViewById(R.id.sprProjects);
		sprWorkOrders = (Spinner) findViewById(R.id.sprWorkOrders);
		tvLSize = (EditText) findViewById(R.id.tvLSize);
		tvHSize = (EditText) findViewById(R.id.tvHSize);
		tvWSize = (EditText) findViewById(R.id.tvWSize);
		tvScaffoldType = (TextView) findViewById(R.id.tvScaffoldType);
		tvWorkOrderLocation = (TextView) findViewById(R.id.tvWorkOrderLocation);
		etLocation = (EditText) findViewById(R.id.etLocation);
		etComments = (EditText) findViewById(R.id.etComments);
		btnUploadImage = (Button) findViewById(R.id.btnUploadImage);
		lvImages = (ListView) findViewById(R.id.lvImages);
		rdgWPTeam = (RadioGroup) findViewById(R.id.rdgWPTeam);
		btSubmit = (Button) findViewById(R.id.btSubmit);
		sprMatReqStatus = (Spinner) findViewById(R.id.sprMatReqStatus);
		tvStatus = (TextView) findViewById(R.id.tvStatus);
		tvApprComLabel = (TextView) findViewById(R.id.tvApprComLabel);
		tvApprCom = (EditText) findViewById(R.id.tvApprCom);
		initSpinnerValues();

		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// Without extras the form stays editable, mode stays NEW and selectedWorkProgress stays
		// null, which later selects the work order's sizes in loadWorkOrderDetails.
		if (bundle != null) {
			mode = bundle.getString("mode");
			selectedWorkProgress = (WorkProgressVO) bundle.getSerializable("selectedWorkProgress");

			if (mode.equals(ViewMode.EDIT) || mode.equals(ViewMode.CHANGE_STATUS)) {
				setTitle("Edit Work Progress Request - " + selectedWorkProgress.workprogressReqNo);
			} else if (mode.equals(ViewMode.VIEW)) {
				setTitle("View Work Progress Request - " + selectedWorkProgress.workprogressReqNo);
				btSubmit.setVisibility(View.GONE);
			}

			if (SessionValues.Role.equals(UserType.TOP_MGMT_SUPERVISOR) && selectedWorkProgress.status.equals(StatusValues.PENDINGAPPROVAL)) {
				btSubmit.setVisibility(View.VISIBLE);
			}

			// Final button state for an existing request: image upload is hidden in every mode,
			// and submit shows only in EDIT or CHANGE_STATUS.
			btnUploadImage.setVisibility(View.GONE);
			btSubmit.setVisibility(View.GONE);
			if (mode.equals(ViewMode.EDIT) || mode.equals(ViewMode.CHANGE_STATUS)) {
				btSubmit.setVisibility(View.VISIBLE);
			}

			// Locks project, work order, location, comments, sizes and team for every existing
			// request, so in CHANGE_STATUS only the status spinner and approver comments stay
			// editable.
			makeReadOnly(true);

			etLocation.setText(selectedWorkProgress.location);
			etComments.setText(selectedWorkProgress.comments);
			workPrgImgs = selectedWorkProgress.wsWorkProgressImgDTOs;

			// Matches the stored team text exactly; any other value leaves no radio checked.
			// saveWorkProgress stores the checked radio's label in upper case.
			if (selectedWorkProgress.team.equals("TEAM 1")) {
				rdgWPTeam.check(R.id.rdoTeam1);
			} else if (selectedWorkProgress.team.equals("TEAM 2")) {
				rdgWPTeam.check(R.id.rdoTeam2);
			} else if (selectedWorkProgress.team.equals("REGULAR")) {
				rdgWPTeam.check(R.id.rdoRegular);
			}
			tvApprCom.setText(selectedWorkProgress.approverComments);

			// Called from onCreate, which already runs on the UI thread, so the image list is
			// built at once; a null image list shows nothing.
			runOnUiThread(new Runnable() {
				public void run() {
					if (workPrgImgs != null)
						viewUploadedImages();
				}
			});
		}

		// The spinner adapters and preselection are set before the listeners attach, and the
		// selection then cascades from project to work orders to work order details. showStatus
		// runs last because it reads the approver comment set above.
		loadProjects();
		onProjectChangeHandler();
		onWorkOrderChangeHandler();
		showStatus();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.action_settings) {
			return true;
		} else if (id == android.R.id.home) {
			finish();
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * true disables the request fields and team radios, false enables them; the approver comment
	 * box is not touched here.
	 */
	private void makeReadOnly(Boolean status) {
		sprProjects.setEnabled(!status);
		sprWorkOrders.setEnabled(!status);
		etLocation.setEnabled(!status);
		etComments.setEnabled(!status);
		tvHSize.setEnabled(!status);
		tvLSize.setEnabled(!status);
		tvWSize.setEnabled(!status);

		for (int i = 0; i < rdgWPTeam.getChildCount(); i++) {
			((RadioButton) rdgWPTeam.getChildAt(i)).setEnabled(!status);
		}
	}

	private void initSpinnerValues() {
		// Position 0 of this list counts as "no status chosen" in isValidateWorkProgress.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, MyContants.TOP_MGMT_PPE_REQ_STATUS);
		sprMatReqStatus.setAdapter(adapter);
	}

	private void loadProjects() {
		ProjectVO project = new ProjectVO();
		ArrayList<ProjectVO> arrayOfProjects = MasterCodeWS.GetWSProjectList(SessionValues.Locale);

		// The list after PutSpinnerHint is what the spinner shows; validation rejects position 0.
		arrayOfProjects = project.PutSpinnerHint(arrayOfProjects);

		SpinAdapter adapter = new SpinAdapter<ProjectVO>(this, android.R.layout.simple_spinner_dropdown_item, arrayOfProjects);
		sprProjects.setAdapter(adapter);

		// For an existing request, selects the first project whose id equals the request's
		// projectId; with no match the selection stays at position 0.
		if (!mode.equals(ViewMode.NEW)) {
			for (int i = 0; i < adapter.getCount(); i++) {
				project = (ProjectVO) adapter.getItem(i);
				if (project.projectId.equals(selectedWorkProgress.projectId)) {
					sprProjects.setSelection(i);
					break;
				}
			}
		}
	}

	public void onProjectChangeHandler() {
		sprProjects.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				selectedProject = (ProjectVO) sprProjects.getSelectedItem();
				// Items with a null or empty projectId trigger no fetch, so the work order spinner
				// keeps whatever adapter it had.
				if (selectedProject.projectId != null && selectedProject.projectId.length() > 0) {
					loadWorkOrdersByProject(selectedProject.projectId);
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
	}

	private void loadWorkOrdersByProject(String ProjectId) {
		JSONObject objSearchWorkOrderObject;
		WorkOrderVO work = new WorkOrderVO();
		try {
			// The list is nested under "workOrderListByProjectId" as a JSON string in
			// "wsWorkOrderDTOList". A parse error is printed and empties the work order
			// spinner.
			objSearchWorkOrderObject = (JSONObject) new JSONObject(WorkOrderWS.GetWSWorkOrderListByProjectId(SessionValues.SessionId, SessionValues.Locale, selectedProject.projectId)).get("workOrderListByProjectId");
			System.out.println("Work Order Object = " + new JSONArray(objSearchWorkOrderObject.getString("wsWorkOrderDTOList")).toString());
			ArrayList<WorkOrderVO> arrayOfWorkOrders = work.getSearchWorkOrders(new JSONArray(objSearchWorkOrderObject.getString("wsWorkOrderDTOList")));
			arrayOfWorkOrders = work.PutSpinnerHint(arrayOfWorkOrders);

			SpinAdapter adapter = new SpinAdapter<WorkOrderVO>(this, android.R.layout.simple_spinner_dropdown_item, arrayOfWorkOrders);
			sprWorkOrders.setAdapter(adapter);

			// Same preselection as for projects, matching each workOrderId against the request's
			// workOderId.
			if (!mode.equals(ViewMode.NEW)) {
				for (int i = 0; i < adapter.getCount(); i++) {
					work = (WorkOrderVO) adapter.getItem(i);
					if (work.workOrderId.equals(selectedWorkProgress.workOderId)) {
						sprWorkOrders.setSelection(i);
						break;
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// With a null adapter the spinner has no selection, so getSelectedItemPosition returns
			// -1 and validation rejects the work order.
			sprWorkOrders.setAdapter(null);
		}
	}

	public void onWorkOrderChangeHandler() {
		sprWorkOrders.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// This may be the item at position 0; loadWorkOrderDetails reads its fields
				// directly.
				selectedWorkOrder = (WorkOrderVO) sprWorkOrders.getSelectedItem();
				loadWorkOrderDetails();
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
	}
	private void loadWorkOrderDetails() {
		// An existing request keeps its saved sizes whatever work order is shown; a new request
		// takes the selected work order's sizes, which the user can still edit.
		if(selectedWorkProgress!=null){
			tvLSize.setText(selectedWorkProgress.scaffoldLengthSize);
			tvHSize.setText(selectedWorkProgress.scaffoldHeightSize);
			tvWSize.setText(selectedWorkProgress.scaffoldWidthSize);
		}else{
			tvLSize.setText(selectedWorkOrder.scaffoldLength);
			tvHSize.setText(selectedWorkOrder.scaffoldHeight);
			tvWSize.setText(selectedWorkOrder.scaffoldWidth);
		}
		
		tvScaffoldType.setText(selectedWorkOrder.scaffoldType);
		tvWorkOrderLocation.setText(selectedWorkOrder.workOrderLocation);
	}
	
	/* Validate the page once click on to submit the form */
	private Boolean isValidateWorkProgress() {

		// "<= 0" rejects both position 0 and -1, the value for an empty spinner.
		if (sprProjects.getSelectedItemPosition() <= 0) {
			MyToast.show(getApplicationContext(), "Please select the project");
			return false;
		}

		if (sprWorkOrders.getSelectedItemPosition() <= 0) {
			MyToast.show(getApplicationContext(), "Please select the work order");
			return false;
		}
		
		if (etLocation.getText().toString().length() == 0) {
			MyToast.show(getApplicationContext(), "Please enter the location");
			return false;
		}
		
		// An approval status is required only from a top management supervisor.
		if (SessionValues.Role.equals(UserType.TOP_MGMT_SUPERVISOR) && sprMatReqStatus.getSelectedItemPosition() <= 0) {
			MyToast.show(getApplicationContext(), "Please select approval status.");
			return false;
		}
		
		// A null list, from an existing request without images, passes; an empty list fails, e.g.
		// a new request with no picked images.
		if (workPrgImgs!=null && workPrgImgs.size() == 0) {
			MyToast.show(getApplicationContext(), "Please select some images");
			return false;
		}

		return true;
	}

	/** Save work progress details */
	public void saveWorkProgress(View v) {

		if (isValidateWorkProgress()) {
			
			WorkProgressVO workPrgVO = new WorkProgressVO();

			// selectedProject and selectedWorkOrder are set by the spinner listeners; validation
			// has already ruled out positions 0 and -1.
			workPrgVO.projectId = selectedProject.projectId;
			workPrgVO.workOderId = selectedWorkOrder.workOrderId;
			workPrgVO.location = etLocation.getText().toString();
			workPrgVO.comments = etComments.getText().toString();
			workPrgVO.wsWorkProgressImgDTOs = workPrgImgs;
			workPrgVO.scaffoldHeightSize = tvHSize.getText().toString();
			workPrgVO.scaffoldLengthSize = tvLSize.getText().toString();
			workPrgVO.scaffoldWidthSize = tvWSize.getText().toString();
			RadioButton rdo = (RadioButton) findViewById(rdgWPTeam.getCheckedRadioButtonId());
			// Upper-casing the radio label keeps the value in the form that onCreate compares
			// against.
			workPrgVO.team = rdo.getText().toString().toUpperCase();

			// Every newly created request starts as pending approval.
			workPrgVO.status = StatusValues.PENDINGAPPROVAL;
			
			// Site supervisors and storekeepers create the built request. A top management
			// supervisor sends only the request number, the new status and the approver comments.
			// For any other role nothing is sent.
			if (SessionValues.Role.equals(UserType.SITE_SUPERVISOR) || SessionValues.Role.equals(UserType.STOREKEEPER)) {
				WorkProgressResponseVO resVo = WorkProgressWS.CreateWorkProgress(SessionValues.SessionId, SessionValues.Locale, workPrgVO);
				if (resVo.statusFlag) {
					MyToast.show(getApplicationContext(), "Your New Work Progress Request " + resVo.workProgressReqNo + " has been created.");
					finish();
				} else {
					MyToast.show(getApplicationContext(), "Your Work Progress Request has been failed.");
				}
			} else if (SessionValues.Role.equals(UserType.TOP_MGMT_SUPERVISOR)) {
				// Converts the spinner's label into the status value expected by StatusValues'
				// search mapping before it is sent.
				String status = StatusValues.GetStatusForSearch(sprMatReqStatus.getSelectedItem().toString());
				WorkProgressResponseVO resVo = WorkProgressWS.UpdateWorkProgress(SessionValues.SessionId, SessionValues.Locale, selectedWorkProgress.workprogressReqNo, status, tvApprCom.getText().toString());
				if (resVo.statusFlag) {
					MyToast.show(getApplicationContext(), "Work Progress Request " + selectedWorkProgress.workprogressReqNo + " status has been created.");
					finish();
				} else {
					MyToast.show(getApplicationContext(), "Work Progress Request status change has been failed.");
				}
			}
		}
	}
	
	public void loadImagefromGallery(View view) {
		// Create intent to Open Image applications like Gallery, Google Photos
		Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

		galleryIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);

		// Start the Intent
		startActivityForResult(galleryIntent, RESULT_LOAD_IMG);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {
			// When an Image is picked
			if (requestCode == RESULT_LOAD_IMG && resultCode == RESULT_OK && null != data) {
				// Get the Image from data
				Uri selectedImage = data.getData();
				// The DATA column gives a file path that BitmapFactory.decodeFile can read.
				String[] filePathColumn = { MediaStore.Images.Media.DATA };

				// Get the cursor
				Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
				try {
					// Move to first row
					cursor.moveToFirst();

					int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
					imgDecodableString = cursor.getString(columnIndex);
				} finally {
					cursor.close();
				}
				// Scale and encode the picked image, then add it to the list

				WorkProgressImageVO workProImg = new WorkProgressImageVO();
				// The bitmap is scaled by ImageUtil with 800 and 600, then base64 encoded. Names
				// follow list size, e.g. with two images already held, the new one is
				// "Image3.jpg".
				workProImg.image = ImageUtil.encodeTobase64(ImageUtil.scaleBitmap(BitmapFactory.decodeFile(imgDecodableString), 800, 600));
				workProImg.imageName = "Image" + (workPrgImgs.size() + 1) + ".jpg";
				workPrgImgs.add(workProImg);
				viewUploadedImages();
			} else {
				// Covers a cancelled pick, a different request code or no returned data.
				Toast.makeText(this, "You haven't picked Image", Toast.LENGTH_LONG).show();
			}

		} catch (Exception e) {
			// Any failure while querying, decoding or encoding ends in this generic toast instead
			// of crashing the screen.
			Toast.makeText(this, "Something went wrong", Toast.LENGTH_LONG).show();
		}

	}

	private void viewUploadedImages() {
		// The adapter gets 0 for a new request and 1 for every other mode.
		int viewMode = 0;
		if (!mode.equals(ViewMode.NEW)) {
			viewMode = 1;
		}
		// Rebuilds the adapter from workPrgImgs on each call, so newly added images appear.
		MyWorkProgressImageAdapter adapter = new MyWorkProgressImageAdapter(CreateWorkProgressActivity.this, workPrgImgs, viewMode);
		lvImages.setAdapter(adapter);
		ControlUtil.getListViewSize(lvImages);
		
		System.out.println("Item Count = " + workPrgImgs.size());
	}
	
	/**
	 * Hides all four status views first, then shows them per mode: NEW shows the pending approval
	 * label; CHANGE_STATUS shows the status spinner and an editable comment box; EDIT and VIEW
	 * show the current status label.
	 */
	private void showStatus() {
		tvStatus.setVisibility(View.GONE);
		sprMatReqStatus.setVisibility(View.GONE);
		tvApprComLabel.setVisibility(View.GONE);
		tvApprCom.setVisibility(View.GONE);

		if (mode.equals(ViewMode.NEW)) {
			tvStatus.setText(StatusValues.GetPendingApprovalLabel());
			tvStatus.setVisibility(View.VISIBLE);
		} else if (mode.equals(ViewMode.CHANGE_STATUS)) {
			sprMatReqStatus.setVisibility(View.VISIBLE);
			tvApprComLabel.setVisibility(View.VISIBLE);
			tvApprCom.setVisibility(View.VISIBLE);
		} else {
			// Only non-NEW modes reach here, and they come from extras, so selectedWorkProgress
			// has been set.
			tvStatus.setText(StatusValues.GetStatusLabel(selectedWorkProgress.status));
			tvStatus.setVisibility(View.VISIBLE);
			// The approver comment, filled in onCreate, is shown read-only and only when it is not
			// empty.
			if (tvApprCom.getText().length() > 0) {
				tvApprComLabel.setVisibility(View.VISIBLE);
				tvApprCom.setVisibility(View.VISIBLE);
				tvApprCom.setEnabled(false);
			}
		}
	}
}
