/*
 * Checks the work order flow: creating from the dashboard, refusing bad input, searching, viewing,
 * approving and editing drafts, against the server AppTest provides. Orders are either made
 * through the screens or stored directly by createOrder. createOrder calls WorkOrderWS with the
 * current SessionValues, so a login must come before it. Tests then read the stored JSON back
 * through server.find or server.table to check what the screens sent.
 */
package com.jalmenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.jalmenex.constants.Modules;
import com.jalmenex.constants.SessionValues;
import com.jalmenex.scaffoldingapp.CreateWorkOrder;
import com.jalmenex.scaffoldingapp.DashBoardActivity;
import com.jalmenex.scaffoldingapp.R;
import com.jalmenex.scaffoldingapp.SearchAllActivity;
import com.jalmenex.scaffoldingapp.ViewWorkOrderActivity;
import com.jalmenex.vo.WorkOrderVO;
import com.jalmenex.webservices.WorkOrderWS;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;


public class WorkOrderTest extends AppTest {

	/** Stores an order through the app's web service class as the logged-in user; returns its number. */
	private static String createOrder(String status) throws Exception {
		// Sets every field the view and edit screens show, so the search and edit tests can
		// compare them one by one.
		WorkOrderVO work = new WorkOrderVO();
		work.projectId = "2";
		work.workRequestBy = work.createdBy = "Ali";
		work.workRequestByMobile = "81234567";
		work.clientPosition = "Foreman";
		work.workOrderLocation = "Level 3";
		work.description = "Facade works";
		work.scaffoldType = "Tower";
		work.scaffoldWorkType = "Modification";
		work.scaffoldLength = "4";
		work.scaffoldWidth = "2";
		work.scaffoldHeight = "9";
		work.workRequestComments = "Urgent";
		work.supervisorComments = "Check ties";
		work.manpowerFlag = "YES";
		work.materialFlag = "NO";
		work.scaffoldFlag = "YES";
		work.status = status;
		// The reply is JSON whose createWSWorkOrder object holds the new number, for example WO-1
		// for the first order stored.
		return new JSONObject(WorkOrderWS.createWSWorkOrder(SessionValues.SessionId, SessionValues.Locale, work))
				.getJSONObject("createWSWorkOrder").getString("workOrderReqNo");
	}

	/**
	 * Reads any TextView, EditText included, as a plain string.
	 */
	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static void type(Activity screen, int id, String value) {
		((EditText) screen.findViewById(id)).setText(value);
	}

	private static void select(Activity screen, int id, int position) {
		((Spinner) screen.findViewById(id)).setSelection(position);
		// Lets the selection's listener run before the next step, since the screens fill other
		// fields from a selection, such as the client label once a project is picked.
		idle();
	}

	/** Opens the create screen from the dashboard, as the site supervisor's Work Order button does. */
	private CreateWorkOrder openCreate() {
		DashBoardActivity dash = open(DashBoardActivity.class, login("sitesup", "site123"));
		click(dash, R.id.btnCreateWorkOrder);
		// open builds the create screen from the intent the dashboard button started.
		return open(CreateWorkOrder.class, Shadows.shadowOf(dash).getNextStartedActivity());
	}

	/**
	 * Position 1 is the first real entry in each spinner, with position 0 holding the hint. Type
	 * of work at position 2 is stored as Modification.
	 */
	private static void fill(CreateWorkOrder screen) {
		select(screen, R.id.sprProjectNames, 1);
		type(screen, R.id.txtWorkRequestBy, "Ali");
		type(screen, R.id.txtScaffoldLSize, "4");
		type(screen, R.id.txtScaffoldWSize, "2");
		type(screen, R.id.txtScaffoldHSize, "9");
		type(screen, R.id.txtMobileNo, "81234567");
		type(screen, R.id.txtWorkOrderComments, "Urgent");
		select(screen, R.id.sprScaffoldTypes, 1);
		select(screen, R.id.sprTypeOfWork, 2);
		type(screen, R.id.etLocation, "Level 3");
		((CheckBox) screen.findViewById(R.id.chkScaffReg)).setChecked(true);
	}

	@Test
	public void createSubmitsOrSavesAsDraft() {
		CreateWorkOrder screen = openCreate();
		fill(screen);
		// Picking the project fills the client and contact labels.
		assertEquals("Client Name: Harbour Developments", text(screen, R.id.lblClientName));
		assertEquals("Position HP: Site Manager/Mob:91234567", text(screen, R.id.lblPosition));
		// A successful submit toasts the new number and closes the screen.
		click(screen, R.id.btSubmit);
		assertEquals("Congrats! Your work order request No is WO-1", toast());
		assertTrue(screen.isFinishing());
		JSONObject stored = server.table("workOrder").get(0);
		assertEquals("PENDINGAPPROVAL", stored.optString("status"));
		assertEquals("sitesup", stored.optString("createdBy"));
		// The flags come from the checkboxes: only chkScaffReg was ticked, so scaffoldFlag is YES
		// and manpowerFlag is NO.
		assertEquals("Tower|Modification|YES|NO", stored.optString("scaffoldType") + "|" + stored.optString("scaffoldWorkType")
				+ "|" + stored.optString("scaffoldFlag") + "|" + stored.optString("manpowerFlag"));

		// Built with no intent, the screen starts blank. Saving as draft stores the next number,
		// WO-2, with status DRAFT.
		CreateWorkOrder draft = open(CreateWorkOrder.class, null);
		fill(draft);
		click(draft, R.id.btSaveDraft);
		assertEquals("DRAFT", server.find("workOrder", "workOrderReqNo", "WO-2").optString("status"));
	}

	@Test
	public void createRefusesMissingFieldsAndSendsNothing() throws Exception {
		CreateWorkOrder screen = openCreate();
		fill(screen);
		// The checks stop at the first failing field, so only the missing requester is reported
		// here.
		type(screen, R.id.txtWorkRequestBy, "");
		click(screen, R.id.btSubmit);
		assertEquals("Please enter work request by.", toast());
		type(screen, R.id.txtWorkRequestBy, "Ali");
		// Seven digits fail the eight-digit check, on the draft path as well as on submit.
		type(screen, R.id.txtMobileNo, "8123456");
		click(screen, R.id.btSaveDraft);
		assertEquals("Please enter 8 digit mobile #.", toast());
		// The refused save leaves the submit button enabled.
		assertTrue(screen.findViewById(R.id.btSubmit).isEnabled());
		// With no projects the spinner still gets its hint, which counts as no project chosen.
		server.seed.put("projects", new JSONArray());
		// This screen is opened after the seed is changed, so it gets no projects.
		CreateWorkOrder empty = open(CreateWorkOrder.class, null);
		click(empty, R.id.btSubmit);
		assertEquals("Please select project.", toast());
		// None of the refused attempts stored an order.
		assertTrue(server.table("workOrder").isEmpty());
	}

	@Test
	public void searchByStatusRequestNumberAndDateThenOpenAResult() throws Exception {
		Intent intent = new Intent().putExtra("module", Modules.WORK_ORDER);
		login("sitesup", "site123");
		// The pending order becomes WO-1 and the draft becomes WO-2.
		createOrder("PENDINGAPPROVAL");
		createOrder("DRAFT");
		SearchAllActivity search = open(SearchAllActivity.class, intent);
		ListView list = (ListView) search.findViewById(R.id.lvWorkOrders);
		Spinner status = (Spinner) search.findViewById(R.id.sprProjectStatus);
		assertEquals("Pending Approval", status.getSelectedItem());
		click(search, R.id.btSearchOption);
		// With the default Pending Approval status only WO-1 matches, and the count is read
		// straight after the click with no wait.
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("WO-1-Ali", list.getAdapter().getItem(0).toString());

		((RadioGroup) search.findViewById(R.id.rdgrpSearch)).check(R.id.rdbWONo);
		type(search, R.id.etWorkOrderReqNo, "WO-2");
		click(search, R.id.btSearchOption);
		// A search by number finds the draft too.
		assertEquals("DRAFT", ((WorkOrderVO) list.getAdapter().getItem(0)).status);

		((RadioGroup) search.findViewById(R.id.rdgrpSearch)).check(R.id.rdbDate);
		// Each date picker opens its dialog through imgBtn and is confirmed on whatever date it
		// opens with, so that preset date sets the range.
		for (int picker : new int[] { R.id.etFromDate, R.id.etToDate }) {
			search.findViewById(picker).findViewById(R.id.imgBtn).performClick();
			((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		}
		click(search, R.id.btSearchOption);
		// Both orders fall inside that range.
		assertEquals(2, list.getAdapter().getCount());
		// Backdating the first stored order's createdDate puts it outside the range, which leaves
		// only WO-2.
		server.table("workOrder").get(0).put("createdDate", "01/01/2020");
		click(search, R.id.btSearchOption);
		assertEquals(1, list.getAdapter().getCount());

		// A null view is enough for the item click. Position 0 is now WO-2, the draft, which is
		// why the view shows Draft.
		list.performItemClick(null, 0, 0);
		ViewWorkOrderActivity view = open(ViewWorkOrderActivity.class, Shadows.shadowOf(search).getNextStartedActivity());
		// Project, client and contact come from the project the order names, since createOrder set
		// no client fields.
		assertEquals("Riverside Mall|Riverside Retail|Mary Lim Mob#92345678", text(view, R.id.tvProjectName) + "|"
				+ text(view, R.id.tvClient) + "|" + text(view, R.id.tvContactPerson));
		assertEquals("Ali|81234567|Foreman|Level 3|Facade works|Tower|Modification|Urgent|Check ties|Draft",
				text(view, R.id.tvWorkReqBy) + "|" + text(view, R.id.tvMobileNo) + "|" + text(view, R.id.tvPosition) + "|"
				+ text(view, R.id.tvLocation) + "|" + text(view, R.id.tvDescription) + "|" + text(view, R.id.tvScaffoldType)
				+ "|" + text(view, R.id.tvTypeOfWork) + "|" + text(view, R.id.tvWorkOrderComments) + "|"
				+ text(view, R.id.tvSupervisorComments) + "|" + text(view, R.id.tvStatus));
		// On this screen the sizes carry a label prefix.
		assertEquals("L Size: 4", text(view, R.id.tvScaffoldLSize));
		// manpowerFlag YES ticks chkManPower, and materialFlag NO leaves chkMatReq clear.
		assertTrue(((CheckBox) view.findViewById(R.id.chkManPower)).isChecked());
		assertFalse(((CheckBox) view.findViewById(R.id.chkMatReq)).isChecked());
		assertTrue(((CheckBox) view.findViewById(R.id.chkScaffReg)).isChecked());
	}

	@Test
	public void topManagementApprovesAPendingOrder() throws Exception {
		login("sitesup", "site123");
		String reqNo = createOrder("PENDINGAPPROVAL");
		login("topmgmt", "top123");
		ViewWorkOrderActivity view = open(ViewWorkOrderActivity.class, new Intent().putExtra("woReqNo", reqNo));
		// Top management gets no edit button.
		assertEquals(View.GONE, view.findViewById(R.id.btGoEdit).getVisibility());
		click(view, R.id.btSubmit);
		assertEquals("Please select the approval status.", toast());
		// A refused submit keeps the screen open.
		assertFalse(view.isFinishing());
		// Position 2 of the approval spinner stores REJECTED.
		select(view, R.id.sprProjectStatus, 2);
		type(view, R.id.tvApprCom, "Too costly");
		click(view, R.id.btSubmit);
		assertEquals("Work order status has been updated.", toast());
		JSONObject stored = server.find("workOrder", "workOrderReqNo", reqNo);
		assertEquals("REJECTED|Too costly", stored.getString("status") + "|" + stored.getString("approverComments"));
	}

	@Test
	public void supervisorEditsADraftAndSubmitsIt() throws Exception {
		login("sitesup", "site123");
		String reqNo = createOrder("DRAFT");
		ViewWorkOrderActivity view = open(ViewWorkOrderActivity.class, new Intent().putExtra("woReqNo", reqNo));
		// A draft offers edit in place of submit.
		assertEquals(View.GONE, view.findViewById(R.id.btSubmit).getVisibility());
		click(view, R.id.btGoEdit);
		// The started intent opens the create screen for this order, as
		// aRefusedDraftUpdateIsToastedAndKeepsTheScreen does directly with woReqNo.
		CreateWorkOrder edit = open(CreateWorkOrder.class, Shadows.shadowOf(view).getNextStartedActivity());
		// Saving as draft is hidden while editing.
		assertEquals(View.INVISIBLE, edit.findViewById(R.id.btSaveDraft).getVisibility());
		// The spinners are preselected from the stored values.
		assertEquals("Riverside Mall|Tower|Modification", ((Spinner) edit.findViewById(R.id.sprProjectNames)).getSelectedItem()
				+ "|" + ((Spinner) edit.findViewById(R.id.sprScaffoldTypes)).getSelectedItem() + "|"
				+ ((Spinner) edit.findViewById(R.id.sprTypeOfWork)).getSelectedItem());
		assertEquals("Ali|81234567|Foreman|Level 3|Facade works|4|2|9|Urgent|Check ties", text(edit, R.id.txtWorkRequestBy)
				+ "|" + text(edit, R.id.txtMobileNo) + "|" + text(edit, R.id.txtPosition) + "|" + text(edit, R.id.etLocation)
				+ "|" + text(edit, R.id.txtWorkDescription) + "|" + text(edit, R.id.txtScaffoldLSize) + "|"
				+ text(edit, R.id.txtScaffoldWSize) + "|" + text(edit, R.id.txtScaffoldHSize) + "|"
				+ text(edit, R.id.txtWorkOrderComments) + "|" + text(edit, R.id.txtSupervisorComments));
		assertTrue(((CheckBox) edit.findViewById(R.id.chkManPower)).isChecked());
		assertFalse(((CheckBox) edit.findViewById(R.id.chkMatReq)).isChecked());
		assertTrue(((CheckBox) edit.findViewById(R.id.chkScaffReg)).isChecked());
		// Only the location changes, so the stored flags must keep the draft's values.
		type(edit, R.id.etLocation, "Level 4");
		click(edit, R.id.btSubmit);
		assertEquals("Your work order is updated.", toast());
		JSONObject stored = server.find("workOrder", "workOrderReqNo", reqNo);
		// Submitting an edited draft moves it to PENDINGAPPROVAL.
		assertEquals("PENDINGAPPROVAL|Level 4|YES|YES", stored.getString("status") + "|" + stored.getString("workOrderLocation")
				+ "|" + stored.getString("manpowerFlag") + "|" + stored.getString("scaffoldFlag"));
	}

	@Test
	public void aRefusedDraftUpdateIsToastedAndKeepsTheScreen() throws Exception {
		login("sitesup", "site123");
		String reqNo = createOrder("DRAFT");
		// Opening with woReqNo puts the create screen into editing that order.
		CreateWorkOrder edit = open(CreateWorkOrder.class, new Intent().putExtra("woReqNo", reqNo));
		// The draft is submitted elsewhere meanwhile, so the server refuses this update.
		server.find("workOrder", "workOrderReqNo", reqNo).put("status", "PENDINGAPPROVAL");
		click(edit, R.id.btSubmit);
		// The refusal is toasted, the screen stays open and submit stays enabled for another try.
		assertEquals("Work order failed to update.", toast());
		assertFalse(edit.isFinishing());
		assertTrue(edit.findViewById(R.id.btSubmit).isEnabled());
	}
}
