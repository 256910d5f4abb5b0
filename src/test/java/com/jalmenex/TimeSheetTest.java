/*
 * Drives the timesheet screens through the UI under Robolectric, against the server AppTest holds,
 * and checks both the toasts shown and what the server stored. The helpers build on each other:
 * newSheet logs in and opens the form from the dashboard, row and fill edit worker rows, and saved
 * submits a whole sheet. search and openResult go through the search screen to reopen a stored
 * sheet. Each test first sets up its data through these helpers, then logs in as the role under
 * test before opening the screen it checks.
 */
package com.jalmenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.jalmenex.components.MyDatePicker;
import com.jalmenex.components.MyTimePicker;
import com.jalmenex.constants.SessionValues;
import com.jalmenex.scaffoldingapp.DashBoardActivity;
import com.jalmenex.scaffoldingapp.NewTimeSheetActivity;
import com.jalmenex.scaffoldingapp.R;
import com.jalmenex.scaffoldingapp.SearchAllActivity;
import com.jalmenex.vo.SubTimeSheetVO;
import com.jalmenex.vo.TimeSheetVO;
import com.jalmenex.webservices.TimeSheetWS;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

public class TimeSheetTest extends AppTest {

	/** Logs in and opens the timesheet screen from the dashboard. */
	private NewTimeSheetActivity newSheet(String user, String pwd) {
		DashBoardActivity dash = open(DashBoardActivity.class, login(user, pwd));
		click(dash, R.id.btnCreateTimeSheetRequest);
		// The dashboard only records the intent it started; open builds the timesheet activity
		// from that intent.
		return open(NewTimeSheetActivity.class, Shadows.shadowOf(dash).getNextStartedActivity());
	}

	/**
	 * Builds row i through the list's adapter rather than taking a laid-out child, so any position
	 * can be reached. Edits made in this view reach the adapter's item, as
	 * recycledWorkerRowEditsItsOwnWorker checks.
	 */
	private static View row(Activity screen, int list, int i) {
		ListView lv = (ListView) screen.findViewById(list);
		return lv.getAdapter().getView(i, null, lv);
	}

	/** Picks a time in a row's MyTimePicker through its dialog. */
	private static void time(View row, int id, int hour) {
		// MyTimePicker opens its dialog from its inner imgBtn, so the dialog is then taken as the
		// latest one shown.
		row.findViewById(id).findViewById(R.id.imgBtn).performClick();
		TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
		// Minutes are always 30, so hour 8 gives 08:30 and hour 17 gives 17:30 in the stored rows.
		dialog.updateTime(hour, 30);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Lets the work posted by the confirm click run, so the picked time is in the row before
		// the caller checks it.
		idle();
	}

	/** Ticks a worker and fills its row. */
	private static void fill(View row, String sqm) {
		((CheckBox) row.findViewById(R.id.chkWorkerName)).setChecked(true);
		((EditText) row.findViewById(R.id.etSqrMtr)).setText(sqm);
		// Every filled worker gets 08:30 to 17:30, which are the times the rows() strings expect.
		time(row, R.id.etStartTime, 8);
		time(row, R.id.etEndTime, 17);
	}

	/** Opens the Timesheet search as the logged-in user and searches by the given radio. */
	private static SearchAllActivity search(int radio, String reqNo, int status) {
		// The module extra makes the search screen work on timesheets.
		final SearchAllActivity screen = open(SearchAllActivity.class, new Intent().putExtra("module", "Timesheet"));
		((RadioGroup) screen.findViewById(R.id.rdgrpSearch)).check(radio);
		((EditText) screen.findViewById(R.id.etTimeSheetReqNo)).setText(reqNo);
		// A negative status leaves the spinner at its default, which
		// searchFindsByNumberDateAndStatus shows is Pending Approval.
		if (status >= 0) {
			((Spinner) screen.findViewById(R.id.sprStatus)).setSelection(status);
		}
		click(screen, R.id.btSearchOption);
		// The results list gets an adapter only once the reply has arrived, so a non-null adapter
		// marks the search as done. searchLeavesTheUiThreadFree shows the adapter stays null while
		// the reply is held.
		idleUntil(() -> results(screen).getAdapter() != null);
		return screen;
	}

	private static ListView results(Activity screen) {
		return (ListView) screen.findViewById(R.id.lvTimeSheetRequests);
	}

	/** Opens the search result at i as the fragment does. */
	private static NewTimeSheetActivity openResult(SearchAllActivity screen, int i) {
		ListView list = results(screen);
		// Position and id are both i, and the clicked view is built through the adapter, as in
		// row().
		list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
		return open(NewTimeSheetActivity.class, Shadows.shadowOf(screen).getNextStartedActivity());
	}

	@Test
	public void supervisorSubmitsATimesheetAfterItsChecks() throws Exception {
		NewTimeSheetActivity screen = newSheet("sitesup", "site123");
		View inRow = row(screen, R.id.lvInternalUsers, 0), exRow = row(screen, R.id.lvExternalUsers, 1);
		// The external row's persons field starts disabled while the row is not ticked.
		assertFalse(exRow.findViewById(R.id.etNoOfPersons).isEnabled());
		// Submit is refused with one message at a time, in this order: date, internal user,
		// external user, then times. The timesheet table stays empty until every check passes.
		click(screen, R.id.btSubmit);
		assertEquals("Please enter the timesheet date.", toast());
		((MyDatePicker) screen.findViewById(R.id.etTimeSheetDate)).setText("02/06/2024");
		click(screen, R.id.btSubmit);
		assertEquals("Please select the internal user.", toast());
		fill(inRow, "12");
		click(screen, R.id.btSubmit);
		assertEquals("Please select the external user.", toast());
		((CheckBox) exRow.findViewById(R.id.chkWorkerName)).setChecked(true);
		click(screen, R.id.btSubmit);
		// Ticking the external worker without times is enough to reach the time check, and its
		// message names that worker.
		assertEquals("Omar Said's Entry and Exit time should not empty.", toast());
		assertTrue(server.table("timesheet").isEmpty());
		fill(exRow, "5");
		((EditText) exRow.findViewById(R.id.etNoOfPersons)).setText("3");
		click(screen, R.id.btSubmit);
		assertEquals("Your Timesheet TS-1 has been saved.", toast());
		// The first sheet saved in this test is numbered TS-1, and it is stored with status
		// PENDINGAPPROVAL.
		JSONObject stored = server.find("timesheet", "timeSheetReqNo", "TS-1");
		assertEquals("PENDINGAPPROVAL", stored.getString("status"));
		assertEquals("sitesup", stored.getString("createdBy"));
		assertEquals("[Ali Hassan 12 08:30 17:30, Omar Said 3 08:30 17:30]", rows(stored));
	}

	/**
	 * Flattens each stored sub-row to "name count entry exit", where count is noOfPersons, or
	 * sqrMeter when noOfPersons is empty. For example, a row with sqrMeter 12 and no persons gives
	 * "... 12 08:30 17:30". getString throws if a key is missing, so every stored row needs all
	 * five keys.
	 */
	private static String rows(JSONObject sheet) throws Exception {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < sheet.getJSONArray("subTimeSheetDTOs").length(); i++) {
			JSONObject r = sheet.getJSONArray("subTimeSheetDTOs").getJSONObject(i);
			out.add(r.getString("workerName") + " " + (r.getString("noOfPersons").isEmpty() ? r.getString("sqrMeter") : r.getString("noOfPersons"))
					+ " " + r.getString("entryTime") + " " + r.getString("exitTime"));
		}
		return out.toString();
	}

	/** A site supervisor's timesheet for date, saved through the screen as a draft or for approval. */
	private NewTimeSheetActivity saved(String date, boolean draft) {
		// Always fills internal row 1 with 7 square metres and external row 0 with 4, then presses
		// draft or submit. The resulting toast is left for the caller to read.
		NewTimeSheetActivity screen = newSheet("sitesup", "site123");
		((MyDatePicker) screen.findViewById(R.id.etTimeSheetDate)).setText(date);
		fill(row(screen, R.id.lvInternalUsers, 1), "7");
		fill(row(screen, R.id.lvExternalUsers, 0), "4");
		click(screen, draft ? R.id.btSubmitAsDraft : R.id.btSubmit);
		return screen;
	}

	@Test
	public void searchFindsByNumberDateAndStatus() {
		// The first sheet goes for approval and the second is a draft, so the default Pending
		// Approval search below finds only TS-1.
		saved("01/05/2024", false);
		saved("01/07/2024", true);
		login("topmgmt", "top123");
		SearchAllActivity screen = search(R.id.rdbStatus, "", -1);
		assertEquals("Pending Approval", ((Spinner) screen.findViewById(R.id.sprStatus)).getSelectedItem());
		assertEquals(1, results(screen).getAdapter().getCount());
		// The list label joins the request number and the creator.
		assertEquals("TS-1-sitesup", ((TextView) results(screen).getAdapter().getView(0, null, results(screen))
				.findViewById(R.id.tvLabel)).getText().toString());
		// A search by number finds TS-2 even though it is a draft.
		assertEquals(1, results(search(R.id.rdbWONo, "TS-2", -1)).getAdapter().getCount());
		// The date search is set up inline because search() fills only the number field. The range
		// covers the second sheet's date only.
		final SearchAllActivity byDate = open(SearchAllActivity.class, new Intent().putExtra("module", "Timesheet"));
		((RadioGroup) byDate.findViewById(R.id.rdgrpSearch)).check(R.id.rdbDate);
		((MyDatePicker) byDate.findViewById(R.id.etFromDate)).setText("15/06/2024");
		((MyDatePicker) byDate.findViewById(R.id.etToDate)).setText("01/07/2024");
		click(byDate, R.id.btSearchOption);
		idleUntil(() -> results(byDate).getAdapter() != null);
		assertEquals(1, results(byDate).getAdapter().getCount());
		// The adapter's items are TimeSheetVO objects, so the number is read from the item rather
		// than the row view.
		assertEquals("TS-2", ((TimeSheetVO) results(byDate).getAdapter().getItem(0)).timeSheetReqNo);
	}

	@Test
	public void searchLeavesTheUiThreadFree() {
		saved("05/06/2024", false);
		login("topmgmt", "top123");
		CountDownLatch reply = new CountDownLatch(1);
		// hold keeps the server's answer to searchWSListOfTimeSheets waiting on reply, and builds
		// that answer from the stored timesheet table.
		hold("timeSheetWS", "searchWSListOfTimeSheets", reply, call -> new JSONObject().put("searchWSListOfTimeSheets",
				new JSONObject().put("timeSheetDTOs", new JSONArray(server.table("timesheet")))));
		final SearchAllActivity screen = open(SearchAllActivity.class, new Intent().putExtra("module", "Timesheet"));
		click(screen, R.id.btSearchOption);
		// The click returns while the reply is still held and the list has no adapter yet, which
		// shows the search does not block the UI thread.
		assertEquals(null, results(screen).getAdapter());
		// Releasing the latch lets the reply through, and only then does the adapter appear.
		reply.countDown();
		idleUntil(() -> results(screen).getAdapter() != null);
		assertEquals("TS-1", ((TimeSheetVO) results(screen).getAdapter().getItem(0)).timeSheetReqNo);
	}

	@Test
	public void supervisorEditsADraftAndSubmitsIt() throws Exception {
		saved("03/06/2024", true);
		assertEquals("Your Timesheet TS-1 has been saved.", toast());
		assertEquals("DRAFT", server.find("timesheet", "timeSheetReqNo", "TS-1").getString("status"));
		// Status position 2 finds the draft for the logged-in supervisor, and its row reopens the
		// sheet for editing.
		NewTimeSheetActivity screen = openResult(search(R.id.rdbStatus, "", 2), 0);
		// Reopening restores the date, the ticks and the values: saved() ticked internal row 1 and
		// left row 0 alone.
		assertEquals("03/06/2024", ((MyDatePicker) screen.findViewById(R.id.etTimeSheetDate)).getText());
		View ben = row(screen, R.id.lvInternalUsers, 1), ali = row(screen, R.id.lvInternalUsers, 0);
		assertTrue(((CheckBox) ben.findViewById(R.id.chkWorkerName)).isChecked());
		assertEquals("7", ((EditText) ben.findViewById(R.id.etSqrMtr)).getText().toString());
		assertFalse(((CheckBox) ali.findViewById(R.id.chkWorkerName)).isChecked());
		// A reopened draft still offers saving as a draft.
		assertEquals(View.VISIBLE, screen.findViewById(R.id.btSubmitAsDraft).getVisibility());
		((CheckBox) ben.findViewById(R.id.chkWorkerName)).setChecked(false);
		fill(ali, "9");
		click(screen, R.id.btSubmit);
		assertTrue(toast().endsWith(" has been saved."));
		JSONObject stored = server.find("timesheet", "timeSheetReqNo", "TS-1");
		assertEquals("PENDINGAPPROVAL", stored.getString("status"));
		assertEquals("[Ali Hassan 9 08:30 17:30, Ravi Kumar 4 08:30 17:30]", rows(stored));
	}

	@Test
	public void topManagementApprovesAPendingTimesheet() throws Exception {
		saved("04/06/2024", false);
		login("topmgmt", "top123");
		NewTimeSheetActivity screen = openResult(search(R.id.rdbStatus, "", -1), 0);
		// For top management the worker fields are disabled.
		assertFalse(row(screen, R.id.lvInternalUsers, 0).findViewById(R.id.etSqrMtr).isEnabled());
		// Submit needs an approval status before anything is stored.
		click(screen, R.id.btSubmit);
		assertEquals("Please select the approval status.", toast());
		((Spinner) screen.findViewById(R.id.sprStatus)).setSelection(1);
		((EditText) screen.findViewById(R.id.tvApprCom)).setText("Fine");
		click(screen, R.id.btSubmit);
		assertEquals("Your Timesheet TS-1 has been saved.", toast());
		JSONObject stored = server.find("timesheet", "timeSheetReqNo", "TS-1");
		assertEquals("APPROVED", stored.getString("status"));
		assertEquals("Fine", stored.getString("approverComments"));
		// After the approval, status position 2 finds this sheet for top management.
		assertEquals(1, results(search(R.id.rdbStatus, "", 2)).getAdapter().getCount());
	}

	@Test
	public void recycledWorkerRowEditsItsOwnWorker() {
		NewTimeSheetActivity screen = newSheet("sitesup", "site123");
		ListView lv = (ListView) screen.findViewById(R.id.lvInternalUsers);
		SubTimeSheetVO ali = (SubTimeSheetVO) lv.getAdapter().getItem(0), ben = (SubTimeSheetVO) lv.getAdapter().getItem(1);
		View view = lv.getAdapter().getView(0, null, lv);
		// Filling the fresh view for row 0 writes 12 into the first item.
		fill(view, "12");
		// Ali's row view is handed to Ben and back, as a scrolled list does
		view = lv.getAdapter().getView(1, view, lv);
		// The value stays with the first item after its view is rebound to the second.
		assertEquals("12", ali.sqrMeter);
		fill(view, "7");
		view = lv.getAdapter().getView(0, view, lv);
		// Rebinding back enables the field for the first item again, and typing then writes only
		// to that item, leaving the second at 7.
		assertTrue(view.findViewById(R.id.etSqrMtr).isEnabled());
		((EditText) view.findViewById(R.id.etSqrMtr)).setText("9");
		assertEquals("9", ali.sqrMeter);
		assertEquals("7", ben.sqrMeter);
		// A time in the midnight hour reads 00, as the 24-hour dialog shows it
		time(view, R.id.etEndTime, 0);
		// Hour 0 with the fixed 30 minutes gives 00:30.
		assertEquals("00:30", ali.exitTime);
	}

	@Test
	public void aStatusChangeTheServiceRefusesKeepsTheScreenOpen() {
		saved("05/06/2024", false);
		login("topmgmt", "top123");
		NewTimeSheetActivity screen = openResult(search(R.id.rdbStatus, "", -1), 0);
		// Another approver decides first, so the service refuses this change.
		TimeSheetWS.UpdateWSTimeSheetByTopManagement(SessionValues.SessionId, SessionValues.Locale, "TS-1", "APPROVED", "");
		((Spinner) screen.findViewById(R.id.sprStatus)).setSelection(2);
		((EditText) screen.findViewById(R.id.tvApprCom)).setText("Too late");
		// This submit tries to change a status the service has already recorded, so it is refused.
		click(screen, R.id.btSubmit);
		assertEquals("Your Timesheet has not been saved.", toast());
		// On refusal the screen stays open and keeps the comment that was typed.
		assertFalse(screen.isFinishing());
		assertEquals("Too late", ((EditText) screen.findViewById(R.id.tvApprCom)).getText().toString());
	}
}
