/*
 * Shows one work order chosen by the request number passed in the launching intent. onCreate binds
 * the views, loads the project list into an adapter and then fetches the work order as JSON,
 * filling the views from it. The session role and the order's status decide which controls appear.
 * A top management supervisor can pick an approval status and submit it through
 * saveProjectStatusClick. A site supervisor can open draft orders for editing through
 * goToEditClick.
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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.jalmenex.adapters.MyProjectAdapter;
import com.jalmenex.constants.MyContants;
import com.jalmenex.constants.SessionValues;
import com.jalmenex.constants.StatusValues;
import com.jalmenex.constants.UserType;
import com.jalmenex.helpers.MyToast;
import com.jalmenex.vo.ProjectVO;
import com.jalmenex.webservices.MasterCodeWS;
import com.jalmenex.webservices.WorkOrderWS;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ViewWorkOrderActivity extends Activity {
	/**
	 * Read-only fields that are filled from the work order JSON in viewWorkOrderByRequestNo.
	 */
	TextView tvProjectName, tvClientName, tvContactPerson, tvPositionHP,
			tvWorkReqBy, tvWorkReqMobileNo, tvPosition, tvLocation,
			tvDescription, tvScaffoldType, tvScaffoldLSize, tvScaffoldWSize,
			tvScaffoldHSize, tvTypeOfScaffoldWork, tvWOComments,
			tvSupComments, tvStatus, tvApprComLabel;
	/**
	 * Holds the approver comments; showStatus makes it read-only unless the approver can still act
	 * on the order.
	 */
	EditText tvApprCom;
	CheckBox chkManPower, chkMatReq, chkScaffReg;
	/**
	 * Used only as a lookup table that maps the order's projectId to project name, client and
	 * contact.
	 */
	MyProjectAdapter projectAdapter;

	Button btSubmit, btGoEdit;
	ArrayAdapter<String> adapter;
	Spinner sprProjectStatus;

	/**
	 * Stays null when the intent has no extras, and that null is then passed on to the title and
	 * the web service.
	 */
	String woReqNo;
	/**
	 * Holds the human-readable status label, not the raw code; the code is rebuilt with
	 * StatusValues.GetStatusForSearch wherever it is compared.
	 */
	String currentStatus = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_view_work_order);

		getActionBar().setDisplayHomeAsUpEnabled(true); // For Back button

		tvProjectName = (TextView) findViewById(R.id.tvProjectName);
		tvClientName = (TextView) findViewById(R.id.tvClient);
		tvContactPerson = (TextView) findViewById(R.id.tvContactPerson);
		tvPositionHP = (TextView) findViewById(R.id.tvPositionHP);
		tvWorkReqBy = (TextView) findViewById(R.id.tvWorkReqBy);
		tvWorkReqMobileNo = (TextView) findViewById(R.id.tvMobileNo);
		tvPosition = (TextView) findViewById(R.id.tvPosition);
		tvLocation = (TextView) findViewById(R.id.tvLocation);
		tvDescription = (TextView) findViewById(R.id.tvDescription);
		tvScaffoldType = (TextView) findViewById(R.id.tvScaffoldType);
		tvScaffoldLSize = (TextView) findViewById(R.id.tvScaffoldLSize);
		tvScaffoldWSize = (TextView) findViewById(R.id.tvScaffoldWSize);
		tvScaffoldHSize = (TextView) findViewById(R.id.tvScaffoldHSize);
		tvTypeOfScaffoldWork = (TextView) findViewById(R.id.tvTypeOfWork);
		tvWOComments = (TextView) findViewById(R.id.tvWorkOrderComments);
		tvSupComments = (TextView) findViewById(R.id.tvSupervisorComments);
		tvStatus = (TextView) findViewById(R.id.tvStatus);
		chkManPower = (CheckBox) findViewById(R.id.chkManPower);
		chkMatReq = (CheckBox) findViewById(R.id.chkMatReq);
		chkScaffReg = (CheckBox) findViewById(R.id.chkScaffReg);

		tvApprComLabel = (TextView) findViewById(R.id.tvApprComLabel);
		tvApprCom = (EditText) findViewById(R.id.tvApprCom);

		// Spinner choices come from MyContants.SUP_PROJECT_STATUS, and saveProjectStatusClick
		// treats position 0 as no choice.
		adapter = new ArrayAdapter<String>(ViewWorkOrderActivity.this,
				android.R.layout.simple_spinner_dropdown_item,
				MyContants.SUP_PROJECT_STATUS);
		sprProjectStatus = (Spinner) findViewById(R.id.sprProjectStatus);
		sprProjectStatus.setAdapter(adapter);

		btSubmit = (Button) findViewById(R.id.btSubmit);
		btGoEdit = (Button) findViewById(R.id.btGoEdit);

		Intent intViewWO = getIntent();
		final Bundle extras = intViewWO.getExtras();
		if (extras != null) {
			woReqNo = extras.getString("woReqNo");
		}
		// loadProjects must run first, because viewWorkOrderByRequestNo reads projectAdapter to
		// resolve the project name.
		loadProjects();
		viewWorkOrderByRequestNo(woReqNo);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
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

	private void loadProjects() {
		final ArrayList<ProjectVO> arrayOfProjects = MasterCodeWS
				.GetWSProjectList(SessionValues.Locale);
		projectAdapter = new MyProjectAdapter(ViewWorkOrderActivity.this,
				arrayOfProjects);

	}

	/**
	 * Fetches the order by request number, unwraps workOrderByRequestNo and then wsWorkOrderDTO,
	 * and copies the fields into the views; any missing key stops the rest of the filling through
	 * the catch below.
	 */
	private void viewWorkOrderByRequestNo(final String reqNo) {
		setTitle("View Work Order - " + reqNo);
		try {
			final JSONObject parentObj = new JSONObject(
					WorkOrderWS.GetWSWorkOrderByRequestNo(
							SessionValues.SessionId, SessionValues.Locale,
							reqNo));
			final JSONObject chldObj = (JSONObject) parentObj
					.get("workOrderByRequestNo");
			final JSONObject woObj = chldObj.getJSONObject("wsWorkOrderDTO");

			// Scans every project without stopping; if several share the id, the last one wins,
			// and if none match, the three project views keep their layout text.
			for (int i = 0; i < projectAdapter.getCount(); i++) {
				final ProjectVO prjVO = projectAdapter.getItem(i);
				if (prjVO.projectId != null
						&& prjVO.projectId
								.equals(woObj.getString("projectId"))) {
					tvProjectName.setText(prjVO.projectName);
					tvClientName.setText(prjVO.clientName);
					tvContactPerson.setText(prjVO.contactPerson + " Mob#"
							+ prjVO.contactMobile);
				}
			}

			tvPositionHP.setText(woObj.getString("clientPosition"));
			tvWorkReqBy.setText(woObj.getString("workRequestBy"));
			tvWorkReqMobileNo.setText(woObj.getString("workRequestByMobile"));
			// Fills this view from clientPosition as well, the same key used for tvPositionHP
			// above.
			tvPosition.setText(woObj.getString("clientPosition"));
			tvLocation.setText(woObj.getString("workOrderLocation"));
			tvDescription.setText(woObj.getString("description"));
			tvScaffoldType.setText(woObj.getString("scaffoldType"));
			tvScaffoldLSize.setText("L Size: "
					+ woObj.getString("scaffoldLength"));
			tvScaffoldWSize
					.setText(" W Size: " + woObj.getString("scaffoldWidth"));
			tvScaffoldHSize.setText(" H Size: "
					+ woObj.getString("scaffoldHeight"));
			tvTypeOfScaffoldWork.setText(woObj.getString("scaffoldWorkType"));
			tvWOComments.setText(woObj.getString("workRequestComments"));
			tvSupComments.setText(woObj.getString("supervisorComments"));
			// Converts the raw status code to its display label before it is stored.
			currentStatus = StatusValues
					.GetStatusLabel(woObj.getString("status"));

			// A box is checked only for the exact string YES; any other value, including lower
			// case, leaves it unchecked.
			chkManPower
					.setChecked(woObj.getString("manpowerFlag").equals("YES"));
			chkMatReq.setChecked(woObj.getString("materialFlag").equals("YES"));
			chkScaffReg.setChecked(woObj.getString("scaffoldFlag")
					.equals("YES"));

			// Leaves the field empty when the JSON value is null, so showStatus can tell whether
			// there is a comment to show.
			if (!woObj.isNull("approverComments")) {
				tvApprCom.setText(woObj.getString("approverComments"));
			}

			// Must follow the approver comment step, because showStatus checks the length of that
			// text.
			showStatus();

			System.out.println("status = " + currentStatus);
			tvStatus.setText(currentStatus);
			// Both buttons are hidden first and then shown only for the role and status pair that
			// may use them.
			btSubmit.setVisibility(View.GONE);
			btGoEdit.setVisibility(View.GONE);
			if (SessionValues.Role.equals(UserType.SITE_SUPERVISOR)
					&& StatusValues.GetStatusForSearch(currentStatus).equals(
							StatusValues.DRAFT)) {
				btGoEdit.setVisibility(View.VISIBLE);
			}

			if (SessionValues.Role.equals(UserType.TOP_MGMT_SUPERVISOR)
					&& StatusValues.GetStatusForSearch(currentStatus).equals(
							StatusValues.PENDINGAPPROVAL)) {
				btSubmit.setVisibility(View.VISIBLE);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The name and its View parameter match a layout click handler; the JSON reply is read
	 * synchronously from the web service call.
	 */
	public void saveProjectStatusClick(final View v) {

		if (sprProjectStatus.getSelectedItemPosition() == 0) {

			MyToast.show(ViewWorkOrderActivity.this,
					"Please select the approval status.");

		} else {
			try {
				final JSONObject parentObj = new JSONObject(
						WorkOrderWS.UpdateWSWorkOrderRequestForApproval(
								woReqNo,
								StatusValues.GetStatusForSearch(sprProjectStatus
										.getSelectedItem().toString()),
								tvApprCom.getText().toString(),
								SessionValues.SessionId, SessionValues.Locale));
				final JSONObject chldObj = (JSONObject) parentObj
						.get("updateWSWorkOrderRequestForApproval");

				// Only a statusCode of exactly 4444 is reported as success; any other code shows
				// the failure message.
				if (chldObj.getString("statusCode").equals("4444")) {
					MyToast.show(ViewWorkOrderActivity.this,
							"Work order status has been updated.");
				} else {
					MyToast.show(ViewWorkOrderActivity.this,
							"Work order failed to update.");
				}

				// Closes the screen whether or not the update succeeded, but not when the reply
				// fails to parse.
				finish();

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

	}

	/**
	 * Opens CreateWorkOrder with the same woReqNo extra key that this screen reads in onCreate.
	 */
	public void goToEditClick(final View v) {
		final Intent myIntent = new Intent(ViewWorkOrderActivity.this,
				CreateWorkOrder.class);

		myIntent.putExtra("woReqNo", woReqNo);
		startActivityForResult(myIntent, 0);
	}

	/**
	 * Hides all four status and comment views first, then shows them by role. Approvers get the
	 * editable spinner only while the order is pending approval. Other roles see the status label
	 * and see comments only when some exist.
	 */
	private void showStatus() {
		tvStatus.setVisibility(View.GONE);
		sprProjectStatus.setVisibility(View.GONE);
		tvApprComLabel.setVisibility(View.GONE);
		tvApprCom.setVisibility(View.GONE);

		if (!SessionValues.Role.equals(UserType.TOP_MGMT_SUPERVISOR)) {
			tvStatus.setText(currentStatus);
			tvStatus.setVisibility(View.VISIBLE);
			if (tvApprCom.getText().length() > 0) {
				tvApprComLabel.setVisibility(View.VISIBLE);
				tvApprCom.setVisibility(View.VISIBLE);
				tvApprCom.setEnabled(false);
			}
		} else if (SessionValues.Role.equals(UserType.TOP_MGMT_SUPERVISOR)) {
			tvApprComLabel.setVisibility(View.VISIBLE);
			tvApprCom.setVisibility(View.VISIBLE);

			if (StatusValues.GetStatusForSearch(currentStatus).equals(
					StatusValues.PENDINGAPPROVAL)) { // if pending approval
				sprProjectStatus.setVisibility(View.VISIBLE);

			} else {
				tvStatus.setText(currentStatus);
				tvStatus.setVisibility(View.VISIBLE);
				tvApprCom.setEnabled(false);
			}
		}
	}
}
