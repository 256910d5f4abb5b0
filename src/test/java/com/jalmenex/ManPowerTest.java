/*
 * Robolectric tests for the man-power request flow. A site supervisor creates requests against an
 * approved work order, searches them and reopens drafts, and top management approves them with
 * transport details. Helpers set up data through the app's WorkOrderWS and ManPowerWS calls under
 * whichever user logged in last, so the order of login calls decides who owns each record.
 * Assertions read the server's "manpower" table directly. Every spinner selection and checkbox tap
 * is followed by idle, so the loads those listeners trigger finish before the next step.
 */
package com.jalmenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.jalmenex.adapters.MyDriverAdapter;
import com.jalmenex.components.MyDatePicker;
import com.jalmenex.constants.Modules;
import com.jalmenex.constants.SessionValues;
import com.jalmenex.scaffoldingapp.DashBoardActivity;
import com.jalmenex.scaffoldingapp.NewManPowerActivity;
import com.jalmenex.scaffoldingapp.R;
import com.jalmenex.scaffoldingapp.SearchAllActivity;
import com.jalmenex.vo.DriverVO;
import com.jalmenex.vo.ManPowerRequestVO;
import com.jalmenex.vo.WorkOrderVO;
import com.jalmenex.webservices.ManPowerWS;
import com.jalmenex.webservices.WorkOrderWS;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;

import scaffstub.StubServer;

public class ManPowerTest extends AppTest {

	/** An approved work order WO-1 (id "1") for project 1, made and approved as top management. */
	private void approvedWorkOrder() {
		// This leaves top management logged in, so tests that go on as the site supervisor must
		// log in again afterwards.
		login("topmgmt", "top123");
		WorkOrderVO wo = new WorkOrderVO();
		wo.projectId = "1";
		wo.workRequestBy = "Lee";
		wo.status = "PENDINGAPPROVAL";
		WorkOrderWS.createWSWorkOrder(SessionValues.SessionId, SessionValues.Locale, wo);
		// The order is approved by its number "WO-1", which is the number the first stored order
		// receives, so this helper expects an empty work-order table.
		WorkOrderWS.UpdateWSWorkOrderRequestForApproval("WO-1", "APPROVED", "ok", SessionValues.SessionId, SessionValues.Locale);
	}

	/** A request stored through the app's ManPowerWS as the logged-in user. */
	private void stored(String status) {
		ManPowerRequestVO vo = new ManPowerRequestVO();
		vo.projectId = "1";
		vo.workOrderId = "1";
		vo.workerNames = "Ali Hassan";
		vo.status = status;
		// The record is created under the current session, so the logged-in user becomes its
		// creator.
		ManPowerWS.CreateWSManpowerRequest(SessionValues.SessionId, SessionValues.Locale, vo);
	}

	private NewManPowerActivity newScreen() {
		// login returns the dashboard intent, which is used directly to open the dashboard as the
		// site supervisor.
		DashBoardActivity dashboard = open(DashBoardActivity.class, login("sitesup", "site123"));
		click(dashboard, R.id.btnCreateManPowerRequest);
		return open(NewManPowerActivity.class, shadowOf(dashboard).getNextStartedActivity());
	}

	private static void select(Activity screen, int spinner, int position) {
		((Spinner) screen.findViewById(spinner)).setSelection(position);
		idle();
	}

	private static View row(Activity screen, int list, int position) {
		// getChildAt counts from the first visible child, so position means a row on screen, which
		// matches the adapter position only while the list is not scrolled.
		return ((ListView) screen.findViewById(list)).getChildAt(position);
	}

	private static void tick(Activity screen, int list, int position, int box) {
		row(screen, list, position).findViewById(box).performClick();
		idle();
	}

	private static int count(Activity screen, int list) {
		ListView lv = (ListView) screen.findViewById(list);
		// A list that has no adapter yet, for example before any search has run, counts as zero
		// rows.
		return lv.getAdapter() == null ? 0 : lv.getAdapter().getCount();
	}

	/** The Man Power search as the logged-in user; presses Search after setting the filter up. */
	private SearchAllActivity search(int radio, String reqNo, String date) {
		Intent intent = new Intent().putExtra("module", Modules.MAN_POWER_REQUEST);
		SearchAllActivity screen = open(SearchAllActivity.class, intent);
		// A radio id of 0 keeps the screen's default search filter.
		if (radio != 0) {
			((RadioGroup) screen.findViewById(R.id.rdgrpSearch)).check(radio);
		}
		if (reqNo != null) {
			((EditText) screen.findViewById(R.id.etManPowReqNo)).setText(reqNo);
		}
		if (date != null) {
			((MyDatePicker) screen.findViewById(R.id.etFromDate)).setText(date);
			((MyDatePicker) screen.findViewById(R.id.etToDate)).setText(date);
		}
		click(screen, R.id.btSearchOption);
		return screen;
	}

	/** Taps the search result and opens the screen it starts. */
	private NewManPowerActivity openResult(SearchAllActivity search, int position) {
		ListView list = (ListView) search.findViewById(R.id.lvManPowRequests);
		// The row's position is also passed as its id.
		list.performItemClick(list.getChildAt(position), position, position);
		return open(NewManPowerActivity.class, shadowOf(search).getNextStartedActivity());
	}

	private List<JSONObject> table() {
		return server.table("manpower");
	}

	@Test
	public void siteSupervisorSubmitsAndSavesDraft() throws Exception {
		approvedWorkOrder();
		NewManPowerActivity screen = newScreen();
		select(screen, R.id.sprProjects, 1);
		// Two entries: the hint, followed by the one approved work order of project 1.
		assertEquals(2, ((Spinner) screen.findViewById(R.id.sprWorkOrders)).getCount());
		select(screen, R.id.sprWorkOrders, 1);
		// All five seeded workers are listed once a work order is picked.
		assertEquals(5, count(screen, R.id.lvWorkers));
		tick(screen, R.id.lvWorkers, 0, R.id.chkWorkerName);
		tick(screen, R.id.lvWorkers, 1, R.id.chkWorkerName);
		((EditText) screen.findViewById(R.id.tvComments)).setText("two men");
		// Submit stores the request as PENDINGAPPROVAL. The ticked names are joined with a comma
		// in row order, so rows 0 and 1 give "Ali Hassan,Ben Tan".
		click(screen, R.id.btSubmit);
		assertEquals("Success, Your Man Power Request # MP-1", toast());
		assertTrue(screen.isFinishing());
		JSONObject stored = table().get(0);
		assertEquals("PENDINGAPPROVAL", stored.getString("status"));
		assertEquals("Ali Hassan,Ben Tan", stored.getString("workerNames"));
		assertEquals("1", stored.getString("workOrderId"));
		assertEquals("sitesup", stored.getString("createdBy"));

		// A second, fresh screen saved as a draft gets the next number, MP-2, and becomes row 1 of
		// the table.
		screen = newScreen();
		select(screen, R.id.sprProjects, 1);
		select(screen, R.id.sprWorkOrders, 1);
		tick(screen, R.id.lvWorkers, 2, R.id.chkWorkerName);
		click(screen, R.id.btSubmitDraft);
		assertEquals("Success, Your Man Power Request # MP-2", toast());
		assertEquals("DRAFT", table().get(1).getString("status"));
	}

	@Test
	public void missingProjectWorkOrderOrWorkerSendsNothing() {
		approvedWorkOrder();
		NewManPowerActivity screen = newScreen();
		// The checks run in order (project, then work order, then workers), and each one stops the
		// save with its own toast.
		click(screen, R.id.btSubmit);
		assertEquals("Please select project.", toast());
		// A project without approved work orders still gets the hint, and the workers load
		select(screen, R.id.sprProjects, 2);
		// Only the hint is left, because project 2 has no approved work order.
		assertEquals(1, ((Spinner) screen.findViewById(R.id.sprWorkOrders)).getCount());
		assertEquals(5, count(screen, R.id.lvWorkers));
		click(screen, R.id.btSubmit);
		assertEquals("Please select workorder.", toast());
		select(screen, R.id.sprProjects, 1);
		select(screen, R.id.sprWorkOrders, 1);
		click(screen, R.id.btSubmitDraft);
		// With no worker ticked, Save Draft is refused too, so nothing reaches the table and the
		// screen stays open.
		assertEquals("Please select workers", toast());
		assertTrue(table().isEmpty());
		assertFalse(screen.isFinishing());
	}

	@Test
	public void searchByStatusNumberAndDate() {
		login("sitesup", "site123");
		stored("PENDINGAPPROVAL");
		stored("DRAFT");
		SearchAllActivity screen = search(0, null, null);
		// Two requests exist, but the default search lists only one of them, MP-1, the pending
		// request.
		assertEquals(1, count(screen, R.id.lvManPowRequests));
		assertEquals("MP-1", ((ManPowerRequestVO) ((ListView) screen.findViewById(R.id.lvManPowRequests)).getItemAtPosition(0)).manpowerReqNo);
		// Searching by number also finds the draft.
		screen = search(R.id.rdbWONo, "MP-2", null);
		assertEquals(1, count(screen, R.id.lvManPowRequests));
		assertEquals("DRAFT", ((ManPowerRequestVO) ((ListView) screen.findViewById(R.id.lvManPowRequests)).getItemAtPosition(0)).status);
		// Both requests were made today, so today's range lists two and a past date lists none.
		assertEquals(2, count(search(R.id.rdbDate, null, StubServer.today()), R.id.lvManPowRequests));
		assertEquals(0, count(search(R.id.rdbDate, null, "01/01/2000"), R.id.lvManPowRequests));
		// A request whose transport list the server leaves out is still listed
		table().get(0).remove("transportDTOs");
		assertEquals(1, count(search(R.id.rdbWONo, "MP-1", null), R.id.lvManPowRequests));
	}

	@Test
	public void siteSupervisorSubmitsADraft() throws Exception {
		approvedWorkOrder();
		login("sitesup", "site123");
		stored("DRAFT");
		SearchAllActivity search = search(R.id.rdbWONo, "MP-1", null);
		NewManPowerActivity screen = openResult(search, 0);
		// A draft opened by its own creator comes up for editing, filled in from the record. The
		// work order label reads as the order number, a dash, then the requester, and the stored
		// worker is already ticked.
		assertEquals("Edit ManPower - MP-1", screen.getTitle().toString());
		assertEquals("Harbour Tower", ((Spinner) screen.findViewById(R.id.sprProjects)).getSelectedItem().toString());
		assertEquals("WO-1-Lee", ((Spinner) screen.findViewById(R.id.sprWorkOrders)).getSelectedItem().toString());
		assertTrue(((CheckBox) row(screen, R.id.lvWorkers, 0).findViewById(R.id.chkWorkerName)).isChecked());
		assertFalse(((CheckBox) row(screen, R.id.lvWorkers, 1).findViewById(R.id.chkWorkerName)).isChecked());
		tick(screen, R.id.lvWorkers, 1, R.id.chkWorkerName);
		// Submit on the reopened draft moves it to PENDINGAPPROVAL with the newly ticked worker
		// added, although the toast speaks of a saved draft.
		click(screen, R.id.btSubmit);
		assertEquals("Success, Your Man Power Request Draft Saved.", toast());
		assertEquals("PENDINGAPPROVAL", table().get(0).getString("status"));
		assertEquals("Ali Hassan,Ben Tan", table().get(0).getString("workerNames"));
	}

	@Test
	public void topManagementApprovesWithTransport() throws Exception {
		approvedWorkOrder();
		login("sitesup", "site123");
		stored("PENDINGAPPROVAL");
		login("topmgmt", "top123");
		NewManPowerActivity screen = openResult(search(0, null, null), 0);
		assertEquals("Approve ManPower - MP-1", screen.getTitle().toString());
		// The approver sees only the worker named in the request, not the full worker list.
		assertEquals(1, count(screen, R.id.lvWorkers));
		// Status position 1 is the one stored as APPROVED below.
		select(screen, R.id.sprStatus, 1);
		click(screen, R.id.btSubmit);
		// Approval needs at least one driver ticked, and the screen checks this before anything is
		// sent.
		assertEquals("Please select drivers", toast());
		tick(screen, R.id.lvDrivers, 0, R.id.chkDriverName);
		View driver = row(screen, R.id.lvDrivers, 0);
		((EditText) driver.findViewById(R.id.etNoOfTransports)).setText("2");
		((EditText) driver.findViewById(R.id.etTransportNo)).setText("TRK1");
		((EditText) driver.findViewById(R.id.etRemarks)).setText("morning");
		((EditText) screen.findViewById(R.id.tvApprCom)).setText("go ahead");
		click(screen, R.id.btSubmit);
		assertEquals("Success, Status Changed for ManPower Request # MP-1", toast());
		JSONObject stored = table().get(0);
		assertEquals("APPROVED", stored.getString("status"));
		assertEquals("go ahead", stored.getString("approverComments"));
		JSONObject transport = stored.getJSONArray("transportDTOs").getJSONObject(0);
		assertEquals("Dan Driver", transport.getString("driverName"));
		assertEquals("2", transport.getString("noOfTransports"));
		assertEquals("TRK1", transport.getString("transportNo"));
		assertEquals("morning", transport.getString("remarks"));
		// The transport record points back to the request through manpowerId "1".
		assertEquals("1", transport.getString("manpowerId"));
	}

	@Test
	public void otherCasesOpenReadOnly() {
		approvedWorkOrder();
		login("sitesup", "site123");
		stored("PENDINGAPPROVAL");
		NewManPowerActivity screen = openResult(search(0, null, null), 0);
		// The creator opening a pending request gets a read-only view: Submit and the lorry
		// section are hidden, and the fields and worker boxes are disabled.
		assertEquals("View ManPower - MP-1", screen.getTitle().toString());
		assertEquals(View.GONE, screen.findViewById(R.id.btSubmit).getVisibility());
		assertEquals(View.GONE, screen.findViewById(R.id.lorryArrangeContainer).getVisibility());
		assertFalse(screen.findViewById(R.id.sprProjects).isEnabled());
		assertEquals(1, count(screen, R.id.lvWorkers));
		assertFalse(row(screen, R.id.lvWorkers, 0).findViewById(R.id.chkWorkerName).isEnabled());
	}

	@Test
	public void recycledDriverRowEditsItsOwnDriver() {
		// Both drivers are selected, so their rows' fields are enabled, and only Dan has a
		// transport number to begin with.
		DriverVO dan = new DriverVO(), eve = new DriverVO();
		dan.isSelected = eve.isSelected = true;
		dan.transportNo = "TRK1";
		ListView parent = new ListView(newScreen());
		MyDriverAdapter adapter = new MyDriverAdapter(parent.getContext(), 4, new ArrayList<DriverVO>(Arrays.asList(dan, eve)));
		// Dan's row view is handed back for Eve, as a scrolled list does
		View row = adapter.getView(1, adapter.getView(0, null, parent), parent);
		assertTrue(row.findViewById(R.id.etTransportNo).isEnabled());
		((EditText) row.findViewById(R.id.etTransportNo)).setText("TRK2");
		assertEquals("TRK2", eve.transportNo);
		assertEquals("TRK1", dan.transportNo);
	}

	@Test
	public void aStatusChangeTheServiceRefusesKeepsTheScreenOpen() {
		approvedWorkOrder();
		login("sitesup", "site123");
		stored("PENDINGAPPROVAL");
		login("topmgmt", "top123");
		NewManPowerActivity screen = openResult(search(0, null, null), 0);
		// Another approver decides first, so the service refuses this change.
		ManPowerRequestVO decided = new ManPowerRequestVO();
		decided.manpowerReqNo = "MP-1";
		decided.status = "APPROVED";
		// The request is moved to APPROVED directly, before the open screen submits its own
		// change.
		ManPowerWS.updateWSManpowerRequestByTopMgmt(SessionValues.SessionId, SessionValues.Locale, decided);
		select(screen, R.id.sprStatus, 2);
		tick(screen, R.id.lvDrivers, 0, R.id.chkDriverName);
		click(screen, R.id.btSubmit);
		assertEquals("Failed to Update Man Power Request.", toast());
		// The refused update is reported, and the screen stays open so the user can see it.
		assertFalse(screen.isFinishing());
	}
}
