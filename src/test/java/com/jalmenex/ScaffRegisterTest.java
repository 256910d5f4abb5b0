/*
 * Drives the scaffold register screens under Robolectric against the stub server's "scaffRegister"
 * table. scaffoldOrder creates and approves a scaffold work order so the screens have an order to
 * offer. register stores a register on that order through ScaffRegisterWS as a starting point.
 * Tests then reach CreateScaffoldRegisterActivity from the dashboard, from the search screen, or
 * straight from an intent; they fill spinners, inspection rows and date pickers, and check the
 * toasts and the stored JSON. Real spinner selection is switched on around every test, so select
 * and the other helpers call idle after each change. Expected dates come from day, in the same
 * dd/MM/yyyy form the screen stores.
 */
package com.jalmenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.jalmenex.components.MyDatePicker;
import com.jalmenex.constants.Modules;
import com.jalmenex.constants.SessionValues;
import com.jalmenex.scaffoldingapp.CreateScaffoldRegisterActivity;
import com.jalmenex.scaffoldingapp.DashBoardActivity;
import com.jalmenex.scaffoldingapp.R;
import com.jalmenex.scaffoldingapp.SearchAllActivity;
import com.jalmenex.vo.ScaffRegister;
import com.jalmenex.vo.ScaffRegisterInspection;
import com.jalmenex.vo.WorkOrderVO;
import com.jalmenex.webservices.ScaffRegisterWS;
import com.jalmenex.webservices.WorkOrderWS;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import scaffstub.StubServer;

public class ScaffRegisterTest extends AppTest {

	/** Spinners report a selection once, after layout, as on a device (Robolectric's shadow also reports it at once). */
	@Before
	public void realSpinnerSelection() {
		// Set before any screen is built in the test. System properties are JVM-wide, so the
		// @After method clears the flag to return other test classes to the shadow's behaviour.
		System.setProperty("robolectric.useRealSpinnerSelection", "true");
	}

	@After
	public void shadowSpinnerSelection() {
		System.clearProperty("robolectric.useRealSpinnerSelection");
	}

	/** An approved scaffold work order on Harbour Tower (project 1); leaves sitesup logged in. */
	private String scaffoldOrder() throws Exception {
		// The order is created as site supervisor and approved as top management, then the site
		// supervisor logs back in. Each service call uses the session of the latest login.
		login("sitesup", "site123");
		WorkOrderVO order = new WorkOrderVO();
		order.projectId = "1";
		order.workRequestBy = "Lee";
		order.scaffoldLength = "10";
		order.scaffoldHeight = "5";
		order.scaffoldWidth = "2";
		order.scaffoldType = "Tower";
		order.workOrderLocation = "Block A";
		order.scaffoldFlag = "YES";
		order.status = "PENDINGAPPROVAL";
		// The new order number is read from the createWSWorkOrder object inside the JSON reply.
		String reqNo = new JSONObject(WorkOrderWS.createWSWorkOrder(SessionValues.SessionId, SessionValues.Locale, order))
				.getJSONObject("createWSWorkOrder").getString("workOrderReqNo");
		login("topmgmt", "top123");
		// The approved order is the one the tests expect at position 1 of the work order spinner,
		// after the hint at position 0.
		WorkOrderWS.UpdateWSWorkOrderRequestForApproval(reqNo, "APPROVED", "ok", SessionValues.SessionId, SessionValues.Locale);
		login("sitesup", "site123");
		return reqNo;
	}

	/** A register on the order with the given number of inspection rows, sent as the create screen sends it. */
	private String register(String reqNo, int rows) {
		ScaffRegister reg = new ScaffRegister();
		reg.projectName = "Harbour Tower";
		reg.workOrderName = reqNo;
		reg.scaffoldType = "Tower";
		reg.takenBy = "sitesup";
		reg.status = "OPEN";
		// Rows are added to the list the new ScaffRegister already holds. Each inspector gets its
		// index, so row 0 is inspected by Ian0.
		for (int i = 0; i < rows; i++) {
			ScaffRegisterInspection row = new ScaffRegisterInspection();
			row.erectionBy = "Ed";
			row.erectionDate = "01/03/2026";
			row.inspectionBy = "Ian" + i;
			row.inspectionDate = "02/03/2026";
			row.remarks = "fine";
			reg.scaffRegisterInspectionList.add(row);
		}
		// Returns the tag number the service assigned. The first register stored in a test is SR-1
		// and the second SR-2, as the search test expects.
		return ScaffRegisterWS.createWSScaffRegisterRequest(SessionValues.SessionId, SessionValues.Locale, reg).scaffTagNo;
	}

	private static String day(int daysAhead) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, daysAhead);
		// Today shifted by daysAhead, in dd/MM/yyyy. For example, day(-2) is the date two days
		// before today.
		return new SimpleDateFormat("dd/MM/yyyy").format(c.getTime());
	}

	/** Picks a date through the picker's dialog, as a user does. */
	private static void pick(View picker, int daysAhead) {
		picker.findViewById(R.id.imgBtn).performClick();
		// The picker's image button opens its dialog, and the latest dialog shown is taken to be
		// that one.
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, daysAhead);
		// Calendar's month is passed unchanged, since both it and DatePickerDialog count months
		// from 0.
		dialog.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// idle runs any work the OK press queued, so the field text and any future-date toast are
		// in place before the test reads them.
		idle();
	}

	private static void select(CreateScaffoldRegisterActivity screen, int spinner, int position) {
		((Spinner) screen.findViewById(spinner)).setSelection(position);
		// With real spinner selection the listener fires only once the main looper runs. Without
		// this idle, dependent spinners and order details would not be filled yet.
		idle();
	}

	/** An inspection row of the screen's list, bound to its item. */
	private static View row(CreateScaffoldRegisterActivity screen, int position) {
		ListView list = (ListView) screen.findViewById(R.id.lvRegister);
		// A row built with no convert view is bound to the item at that position. Typing into it
		// updates that item, which is what later submits send.
		return list.getAdapter().getView(position, null, list);
	}

	private static void type(View row, int id, String text) {
		((EditText) row.findViewById(id)).setText(text);
	}

	private static List<JSONObject> stored() {
		return server.table("scaffRegister");
	}

	/** Searches by tag number in the Scaffold Register search and taps the result. */
	private CreateScaffoldRegisterActivity openFromSearch(String tag) {
		SearchAllActivity search = open(SearchAllActivity.class, new Intent().putExtra("module", Modules.SCAFFOLD_REGISTER));
		// Runs the work queued while the search screen was built, before the tag radio and text
		// are set.
		idle();
		search.findViewById(R.id.rdbScaffTagNo).performClick();
		((EditText) search.findViewById(R.id.etScaffTagNo)).setText(tag);
		click(search, R.id.btSearchOption);
		ListView list = (ListView) search.findViewById(R.id.lvScaffRegisters);
		// A null view is enough for this list's click; the intent it starts is then handed to
		// open.
		list.performItemClick(null, 0, 0);
		return open(CreateScaffoldRegisterActivity.class, shadowOf(search).getNextStartedActivity());
	}

	@Test
	public void siteSupervisorRegistersAScaffoldFromTheDashboard() throws Exception {
		String reqNo = scaffoldOrder();
		DashBoardActivity dash = open(DashBoardActivity.class, null);
		click(dash, R.id.btnCreateScaffoldRequest);
		CreateScaffoldRegisterActivity screen = open(CreateScaffoldRegisterActivity.class, shadowOf(dash).getNextStartedActivity());
		// A new register offers no dismantle date, so it cannot be stored closed.
		assertEquals(View.GONE, screen.findViewById(R.id.llDismantleDate).getVisibility());
		// Position 0 of each spinner is its hint, so 1 is the first real project and then the
		// approved order. Choosing the order fills size, type and location from it, and fills
		// takenBy with the logged-in user.
		select(screen, R.id.sprProjects, 1);
		select(screen, R.id.sprWorkOrders, 1);
		assertEquals("10", ((TextView) screen.findViewById(R.id.tvLSize)).getText().toString());
		assertEquals("Tower", ((TextView) screen.findViewById(R.id.tvScaffoldType)).getText().toString());
		assertEquals("Block A", ((TextView) screen.findViewById(R.id.tvWorkOrderLocation)).getText().toString());
		assertEquals("sitesup", ((TextView) screen.findViewById(R.id.etTakenBy)).getText().toString());
		View row = row(screen, 0);
		type(row, R.id.etErectionBy, "Ed");
		// Erection two days back and inspection today both pass the rule against future dates.
		pick(row.findViewById(R.id.etErectionDate), -2);
		type(row, R.id.etInspectionBy, "Ian");
		pick(row.findViewById(R.id.etInspectionDate), 0);
		click(screen, R.id.btSubmit);

		// SR-1 because this is the first register stored in the test.
		assertEquals("Your Scaffold Register has been created. Tag # SR-1", toast());
		JSONObject reg = stored().get(0);
		assertEquals("OPEN", reg.getString("status"));
		assertEquals("Harbour Tower", reg.getString("projectName"));
		assertEquals(reqNo, reg.getString("workOrderName"));
		assertEquals("sitesup", reg.getString("takenBy"));
		JSONObject inspection = reg.getJSONArray("scaffRegisterInspectionList").getJSONObject(0);
		// Dates chosen through the dialogs are stored in the same form day produces.
		assertEquals(day(-2), inspection.getString("erectionDate"));
		assertEquals(day(0), inspection.getString("inspectionDate"));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void missingChoicesOrFieldsAndFutureDatesAreToastedAndNothingIsSent() throws Exception {
		scaffoldOrder();
		CreateScaffoldRegisterActivity screen = open(CreateScaffoldRegisterActivity.class, null);
		click(screen, R.id.btSubmit);
		assertEquals("Please select the project", toast());
		select(screen, R.id.sprProjects, 2);
		// A project without scaffold work orders still shows the hint.
		assertEquals(1, ((Spinner) screen.findViewById(R.id.sprWorkOrders)).getCount());
		// With only the hint in the order spinner, no work order counts as selected.
		click(screen, R.id.btSubmit);
		assertEquals("Please select the work order", toast());
		select(screen, R.id.sprProjects, 1);
		select(screen, R.id.sprWorkOrders, 1);
		click(screen, R.id.btSubmit);
		// The one blank inspection row fails the list check.
		assertEquals("Please Check Scaff Inspection List Data", toast());
		View row = row(screen, 0);
		type(row, R.id.etErectionBy, "Ed");
		pick(row.findViewById(R.id.etErectionDate), 0);
		type(row, R.id.etInspectionBy, "Ian");
		pick(row.findViewById(R.id.etInspectionDate), 1);
		assertEquals("Inspection Date should not be a future date.", toast());
		// A date one day ahead is refused as soon as it is picked, and the field is cleared. The
		// row stays incomplete, so the next submit fails the same list check.
		assertEquals("", ((MyDatePicker) row.findViewById(R.id.etInspectionDate)).getText());
		click(screen, R.id.btSubmit);
		assertEquals("Please Check Scaff Inspection List Data", toast());
		// After every refusal nothing reached the server and the screen stayed open.
		assertTrue(stored().isEmpty());
		assertFalse(screen.isFinishing());
	}

	@Test
	public void searchFindsRegistersByTagNumberAndByStatus() throws Exception {
		String reqNo = scaffoldOrder();
		register(reqNo, 1);
		ScaffRegister closing = new ScaffRegister();
		// The second register, SR-2, is closed through the service with today's dismantle date;
		// SR-1 stays OPEN.
		closing.scaffoldTagNumber = register(reqNo, 1);
		closing.dismantleDate = day(0);
		closing.status = "CLOSE";
		assertTrue(ScaffRegisterWS.updateWSScaffRegisterRequest(SessionValues.SessionId, SessionValues.Locale, closing).successFlag);

		SearchAllActivity search = open(SearchAllActivity.class, new Intent().putExtra("module", Modules.SCAFFOLD_REGISTER));
		idle();
		Spinner status = (Spinner) search.findViewById(R.id.sprStatus);
		ListView list = (ListView) search.findViewById(R.id.lvScaffRegisters);
		// Index 0 is unused so that expected[position] lines up with the spinner position.
		// Position 1 lists only the open SR-1, and position 2 only the closed SR-2.
		String[] expected = { null, "SR-1", "SR-2" };
		for (int position = 1; position <= 2; position++) {
			status.setSelection(position);
			click(search, R.id.btSearchOption);
			assertEquals(1, list.getAdapter().getCount());
			assertEquals(expected[position], ((ScaffRegister) list.getAdapter().getItem(0)).scaffoldTagNumber);
		}
		search.findViewById(R.id.rdbScaffTagNo).performClick();
		((EditText) search.findViewById(R.id.etScaffTagNo)).setText("SR-2");
		click(search, R.id.btSearchOption);
		assertEquals(1, list.getAdapter().getCount());
		// A closed register opens read-only.
		list.performItemClick(null, 0, 0);
		// The search passes mode "view" to the register screen through its intent extra.
		assertEquals("view", shadowOf(search).getNextStartedActivity().getStringExtra("mode"));
	}

	@Test
	public void siteSupervisorAddsAnInspectionAndClosesByDismantling() throws Exception {
		String reqNo = scaffoldOrder();
		String tag = register(reqNo, 1);
		CreateScaffoldRegisterActivity screen = openFromSearch(tag);
		Spinner projects = (Spinner) screen.findViewById(R.id.sprProjects);
		Spinner orders = (Spinner) screen.findViewById(R.id.sprWorkOrders);
		assertEquals("Harbour Tower", projects.getSelectedItem().toString());
		assertEquals(reqNo, ((WorkOrderVO) orders.getSelectedItem()).workOrderReqNo);
		// Opened from a search hit, the screen shows the register's project and order, and locks
		// both along with takenBy.
		assertFalse(projects.isEnabled() || orders.isEnabled() || screen.findViewById(R.id.etTakenBy).isEnabled());
		// The one stored inspection, plus a blank row for a new inspection.
		assertEquals(2, ((ListView) screen.findViewById(R.id.lvRegister)).getAdapter().getCount());
		// Stored inspection rows are read-only.
		assertFalse(row(screen, 0).findViewById(R.id.etInspectionBy).isEnabled());
		View row = row(screen, 1);
		type(row, R.id.etInspectionBy, "Ivy");
		pick(row.findViewById(R.id.etInspectionDate), 0);
		type(row, R.id.etRemarks, "ok");
		// A register opened from search offers a dismantle date, which a new one hides.
		assertEquals(View.VISIBLE, screen.findViewById(R.id.llDismantleDate).getVisibility());
		MyDatePicker dismantle = (MyDatePicker) screen.findViewById(R.id.etDismantleDate);
		dismantle.setText(day(1));
		click(screen, R.id.btSubmit);
		// A dismantle date of tomorrow is refused at submit time, and nothing is stored.
		assertEquals("Dismantle Date should not be a future date.", toast());
		dismantle.setText(day(0));
		click(screen, R.id.btSubmit);

		assertEquals("Your Scaffold Register has been updated.", toast());
		JSONObject reg = stored().get(0);
		// A dismantle date of today closes the register. The status becomes CLOSE while project,
		// order, type and taker are kept.
		assertEquals("CLOSE", reg.getString("status"));
		assertEquals(day(0), reg.getString("dismantleDate"));
		assertEquals("Harbour Tower", reg.getString("projectName"));
		assertEquals(reqNo, reg.getString("workOrderName"));
		assertEquals("Tower", reg.getString("scaffoldType"));
		assertEquals("sitesup", reg.getString("takenBy"));
		JSONArray rows = reg.getJSONArray("scaffRegisterInspectionList");
		assertEquals(2, rows.length());
		// The second stored row is the new inspection.
		assertEquals("Ivy", rows.getJSONObject(1).getString("inspectionBy"));
	}

	@Test
	public void topManagementRecordsTheLastInspection() throws Exception {
		String tag = register(scaffoldOrder(), 2);
		login("topmgmt", "top123");
		CreateScaffoldRegisterActivity screen = openFromSearch(tag);
		// With two stored rows the list still has only two, so top management gets no extra blank
		// row. Instead it edits the last stored row, which stays enabled.
		assertEquals(2, ((ListView) screen.findViewById(R.id.lvRegister)).getAdapter().getCount());
		assertFalse(row(screen, 0).findViewById(R.id.etInspectionBy).isEnabled());
		View row = row(screen, 1);
		type(row, R.id.etInspectionBy, "Tom");
		type(row, R.id.etRemarks, "checked");
		click(screen, R.id.btSubmit);

		assertEquals("Your Scaffold Register has been updated.", toast());
		JSONObject reg = stored().get(0);
		// No dismantle date is given, so the register stays OPEN.
		assertEquals("OPEN", reg.getString("status"));
		JSONArray rows = reg.getJSONArray("scaffRegisterInspectionList");
		assertEquals(2, rows.length());
		assertEquals("Tom", rows.getJSONObject(1).getString("inspectionBy"));
		assertEquals("checked", rows.getJSONObject(1).getString("remarks"));
	}

	@Test
	public void recycledInspectionRowEditsItsOwnItem() throws Exception {
		CreateScaffoldRegisterActivity screen = openFromSearch(register(scaffoldOrder(), 1));
		ListView list = (ListView) screen.findViewById(R.id.lvRegister);
		// The locked first row's view is handed to the new, editable row, as a scrolled list does
		View row = list.getAdapter().getView(1, list.getAdapter().getView(0, null, list), list);
		assertTrue(row.findViewById(R.id.etInspectionBy).isEnabled());
		type(row, R.id.etInspectionBy, "Ivy");
		// The typed name lands only on item 1, and item 0 keeps Ian0 from register. This shows the
		// reused view was rebound to its new item.
		assertEquals("Ian0", ((ScaffRegisterInspection) list.getAdapter().getItem(0)).inspectionBy);
		assertEquals("Ivy", ((ScaffRegisterInspection) list.getAdapter().getItem(1)).inspectionBy);
	}

	@Test
	public void aRefusedUpdateKeepsTheScreenAndItsRows() throws Exception {
		String tag = register(scaffoldOrder(), 1);
		CreateScaffoldRegisterActivity screen = openFromSearch(tag);
		View row = row(screen, 1);
		type(row, R.id.etInspectionBy, "Ivy");
		pick(row.findViewById(R.id.etInspectionDate), 0);
		type(row, R.id.etRemarks, "ok");
		// The register is closed elsewhere meanwhile, so the server refuses this update.
		stored().get(0).put("status", "CLOSE");
		click(screen, R.id.btSubmit);
		assertEquals("Failed to Update Scaffold Register.", toast());
		assertFalse(screen.isFinishing());
		// The failure toast leaves the screen open with both rows, including the unsaved new
		// inspection.
		assertEquals(2, ((ListView) screen.findViewById(R.id.lvRegister)).getAdapter().getCount());
	}

	@Test
	public void aRegisterWithoutAnInspectionListOpensInEachMode() throws Exception {
		String reqNo = scaffoldOrder();
		// Each mode opens straight from an intent carrying a register whose inspection list is
		// null.
		for (String mode : new String[] { "edit", "view", "change_status" }) {
			ScaffRegister reg = new ScaffRegister();
			reg.projectName = "Harbour Tower";
			reg.workOrderName = reqNo;
			reg.status = "OPEN";
			reg.scaffRegisterInspectionList = null;
			CreateScaffoldRegisterActivity screen = open(CreateScaffoldRegisterActivity.class,
					new Intent().putExtra("mode", mode).putExtra("selectedScaffRegister", reg));
			assertEquals(reqNo, ((WorkOrderVO) ((Spinner) screen.findViewById(R.id.sprWorkOrders)).getSelectedItem()).workOrderReqNo);
			// In every mode the order spinner still selects the register's order. The list shows
			// no rows at all, not even a blank one.
			assertEquals(0, ((ListView) screen.findViewById(R.id.lvRegister)).getAdapter().getCount());
		}
	}
}
