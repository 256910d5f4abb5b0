/*
 * Tests the driver track request flow end to end: creating and saving a request with its trip
 * rows, searching stored requests, editing a draft, top management approval, and a status change
 * the service refuses. The helpers drive widgets as a user would, typing into row fields, picking
 * times through the dialog and clicking buttons. The assertions check both the screen and the
 * requests the StubServer has stored. Requests are seeded through stored(), which calls
 * DriverTrackWS directly and so depends on an earlier login having set the session.
 */
package com.jalmenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.jalmenex.components.MyDatePicker;
import com.jalmenex.constants.Modules;
import com.jalmenex.constants.SessionValues;
import com.jalmenex.scaffoldingapp.DashBoardActivity;
import com.jalmenex.scaffoldingapp.NewDriverTrackRequestActivity;
import com.jalmenex.scaffoldingapp.R;
import com.jalmenex.scaffoldingapp.SearchAllActivity;
import com.jalmenex.vo.DriverSubTrack;
import com.jalmenex.vo.DriverTrackRequest;
import com.jalmenex.webservices.DriverTrackWS;

import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import scaffstub.StubServer;

public class DriverTrackTest extends AppTest {

	/**
	 * getView with no recycled view inflates a new row for item i. The tests edit rows taken this
	 * way and expect those edits in the saved request, so the row writes into the same item as the
	 * on-screen one.
	 */
	private static View row(Activity screen, int i) {
		ListView lv = (ListView) screen.findViewById(R.id.lvDriverTrack);
		return lv.getAdapter().getView(i, null, lv);
	}

	private static int rowCount(Activity screen) {
		// Counts the adapter's items, not the rows currently drawn, so it reflects add and remove
		// at once.
		return ((ListView) screen.findViewById(R.id.lvDriverTrack)).getAdapter().getCount();
	}

	/**
	 * setText triggers the row's text watcher, which is how a typed value reaches the
	 * DriverSubTrack.
	 */
	private static void text(View row, int id, String value) {
		((EditText) row.findViewById(id)).setText(value);
	}

	/** Picks a time in a row's MyTimePicker through its dialog. */
	private static void time(View row, int id, int hour) {
		// imgBtn inside the MyTimePicker opens its dialog. The minute is always set to 15, so hour
		// 8 is stored as 08:15.
		row.findViewById(id).findViewById(R.id.imgBtn).performClick();
		TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
		dialog.updateTime(hour, 15);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	/** Fills a trip row as a driver does. */
	private static void fill(View row, String from, String to) {
		// Leaves remarks empty; every other field needed to add or save the row gets a value.
		text(row, R.id.etStartLocation, from);
		text(row, R.id.etEndLocation, to);
		text(row, R.id.etStartKms, "100");
		text(row, R.id.etEndKms, "140");
		time(row, R.id.etStartTime, 8);
		time(row, R.id.etEndTime, 9);
		text(row, R.id.etPurpose, "Delivery");
	}

	/**
	 * Flattens the stored rows into one string each, in the order the server holds them, such as
	 * "Yard-Harbour 10/30 07:00-08:00 Delivery".
	 */
	private static String rows(JSONObject track) throws Exception {
		ArrayList<String> out = new ArrayList<String>();
		for (int i = 0; i < track.getJSONArray("dirverSubTrackList").length(); i++) {
			JSONObject r = track.getJSONArray("dirverSubTrackList").getJSONObject(i);
			out.add(r.getString("locationFrom") + "-" + r.getString("locationTo") + " " + r.getString("openKM") + "/" + r.getString("closeKM")
					+ " " + r.getString("startTime") + "-" + r.getString("endTime") + " " + r.getString("purpose"));
		}
		return out.toString();
	}

	/** Stores a request with one filled row through the app's WS, as the logged-in driver. */
	private static void stored(String status) {
		// Purpose and remarks are left unset, so editing this request on screen later yields an
		// empty purpose.
		DriverTrackRequest req = new DriverTrackRequest();
		req.transportDate = StubServer.today();
		req.status = status;
		DriverSubTrack trip = new DriverSubTrack();
		trip.locationFrom = "Yard";
		trip.locationTo = "Harbour";
		trip.openKM = "10";
		trip.closeKM = "30";
		trip.startTime = "07:00";
		trip.endTime = "08:00";
		req.dirverSubTrackList = new ArrayList<DriverSubTrack>();
		req.dirverSubTrackList.add(trip);
		// Uses SessionValues.SessionId, so a login must come first for the request to be stored as
		// that user.
		DriverTrackWS.CreateWSDriverTrackRequest(SessionValues.SessionId, SessionValues.Locale, req);
	}

	/** Opens the Driver Track search and searches by the given radio. */
	private static SearchAllActivity search(int radio, String reqNo, int status) {
		// The module extra makes the generic search screen work on driver track requests.
		SearchAllActivity screen = open(SearchAllActivity.class, new Intent().putExtra("module", Modules.DRIVER_TRACK_REQUEST));
		((RadioGroup) screen.findViewById(R.id.rdgrpSearch)).check(radio);
		((EditText) screen.findViewById(R.id.etDTRNo)).setText(reqNo);
		// A negative status leaves the spinner on its default selection.
		if (status >= 0) {
			((Spinner) screen.findViewById(R.id.sprStatus)).setSelection(status);
		}
		click(screen, R.id.btSearchOption);
		return screen;
	}

	private static ListView results(Activity screen) {
		return (ListView) screen.findViewById(R.id.lvDriverTrackRequests);
	}

	/** Opens the search result at i as the fragment does. */
	private static NewDriverTrackRequestActivity openResult(SearchAllActivity screen, int i) {
		ListView list = results(screen);
		// The click makes the search screen start the request screen. Robolectric only records
		// that intent, so it is then opened here as a real activity.
		list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
		return open(NewDriverTrackRequestActivity.class, Shadows.shadowOf(screen).getNextStartedActivity());
	}

	@Test
	public void driverSavesATripRequestWithItsRows() throws Exception {
		DashBoardActivity dash = open(DashBoardActivity.class, login("driver", "driver123"));
		click(dash, R.id.btnCreateDriverTrackRequest);
		NewDriverTrackRequestActivity screen = open(NewDriverTrackRequestActivity.class, Shadows.shadowOf(dash).getNextStartedActivity());
		assertEquals(StubServer.today(), ((TextView) screen.findViewById(R.id.tvTodayDate)).getText().toString());
		// A new request starts with one empty trip row.
		assertEquals(1, rowCount(screen));
		click(screen, R.id.btAdd);
		// Adding is refused while the last row is incomplete, and the row count stays the same.
		assertEquals("Unable to add, Please fill the exising driver track properly.", toast());
		assertEquals(1, rowCount(screen));
		fill(row(screen, 0), "Yard", "Harbour Tower");
		click(screen, R.id.btAdd);
		assertEquals(2, rowCount(screen));
		click(screen, R.id.btSave);
		// The second, empty row fails validation, so nothing reaches the server.
		assertEquals("Validation Error: Please make sure all the values are filled.", toast());
		assertTrue(server.table("driverTrack").isEmpty());
		click(screen, R.id.btRemove);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// The neutral button confirms the removal. The saved rows below show that it was the empty
		// second row that went.
		dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		idle();
		assertEquals(1, rowCount(screen));
		click(screen, R.id.btSave);
		assertEquals("Driver Track Request has been submitted to Admin.", toast());
		assertTrue(screen.isFinishing());
		// After reset, the first stored request is numbered DT-1.
		JSONObject track = server.find("driverTrack", "transportRequestNo", "DT-1");
		assertEquals("PENDINGAPPROVAL", track.getString("status"));
		assertEquals("driver", track.getString("createdBy"));
		assertEquals(StubServer.today(), track.getString("transportDate"));
		// The times are the hours picked in fill, each with minute 15.
		assertEquals("[Yard-Harbour Tower 100/140 08:15-09:15 Delivery]", rows(track));

		// A null intent opens a blank new request, which is then saved as a draft.
		screen = open(NewDriverTrackRequestActivity.class, null);
		fill(row(screen, 0), "Yard", "Depot");
		click(screen, R.id.btSaveAsDraft);
		// The second request receives the next number, DT-2.
		assertEquals("DRAFT", server.find("driverTrack", "transportRequestNo", "DT-2").getString("status"));
	}

	@Test
	public void searchFindsRequestsByNumberDateAndStatus() {
		login("driver", "driver123");
		stored("PENDINGAPPROVAL");
		stored("DRAFT");
		// With no status chosen, the spinner stays on Pending Approval, so only the first of the
		// two stored requests matches.
		SearchAllActivity screen = search(R.id.rdbStatus, "", -1);
		assertEquals("Pending Approval", ((Spinner) screen.findViewById(R.id.sprStatus)).getSelectedItem());
		assertEquals(1, results(screen).getAdapter().getCount());
		ListView list = results(screen);
		// The label combines the request number, the trip's locationTo "Harbour" and the creator.
		assertEquals("DT-1-Harbour-driver", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tvLabel)).getText().toString());
		// A search by number finds DT-2 alone, whatever its status.
		screen = search(R.id.rdbWONo, "DT-2", -1);
		assertEquals(1, results(screen).getAdapter().getCount());
		assertEquals("DRAFT", ((DriverTrackRequest) results(screen).getItemAtPosition(0)).status);
		screen = open(SearchAllActivity.class, new Intent().putExtra("module", Modules.DRIVER_TRACK_REQUEST));
		((RadioGroup) screen.findViewById(R.id.rdgrpSearch)).check(R.id.rdbDate);
		((MyDatePicker) screen.findViewById(R.id.etFromDate)).setText("01/01/2020");
		((MyDatePicker) screen.findViewById(R.id.etToDate)).setText(StubServer.today());
		click(screen, R.id.btSearchOption);
		// A range ending today covers both requests, which were created today.
		assertEquals(2, results(screen).getAdapter().getCount());
		((MyDatePicker) screen.findViewById(R.id.etToDate)).setText("31/12/2020");
		click(screen, R.id.btSearchOption);
		// A range that ends before today finds none.
		assertEquals(0, results(screen).getAdapter().getCount());
	}

	@Test
	public void driverEditsADraftFromSearch() throws Exception {
		login("driver", "driver123");
		stored("DRAFT");
		// Status position 2 is the one that finds the stored DRAFT request.
		NewDriverTrackRequestActivity screen = openResult(search(R.id.rdbStatus, "", 2), 0);
		assertEquals("Edit DriverTrack - DT-1", screen.getTitle().toString());
		View row = row(screen, 0);
		assertEquals("Harbour", ((EditText) row.findViewById(R.id.etEndLocation)).getText().toString());
		// The creator opening their own draft gets the Edit title and enabled rows.
		assertTrue(row.findViewById(R.id.etEndLocation).isEnabled());
		// Changes only the end location of the stored row; its other values must survive the save.
		text(row, R.id.etEndLocation, "Depot");
		click(screen, R.id.btAdd);
		fill(row(screen, 1), "Depot", "Yard");
		click(screen, R.id.btSave);
		assertEquals("Driver Track Request has been submitted to Admin.", toast());
		JSONObject track = server.find("driverTrack", "transportRequestNo", "DT-1");
		assertEquals("PENDINGAPPROVAL", track.getString("status"));
		// The first row keeps its stored values with the new end location and an empty purpose;
		// the added row holds what fill typed.
		assertEquals("[Yard-Depot 10/30 07:00-08:00 , Depot-Yard 100/140 08:15-09:15 Delivery]", rows(track));
	}

	@Test
	public void topManagementApprovesAPendingRequest() throws Exception {
		login("driver", "driver123");
		stored("PENDINGAPPROVAL");
		// A second login replaces the session, so the search below runs as top management.
		login("topmgmt", "top123");
		NewDriverTrackRequestActivity screen = openResult(search(R.id.rdbStatus, "", -1), 0);
		assertEquals("Approve DriverTrack - DT-1", screen.getTitle().toString());
		// The approver's screen shows the rows read-only, and the add and draft buttons are
		// hidden.
		assertFalse(row(screen, 0).findViewById(R.id.etStartLocation).isEnabled());
		assertFalse(row(screen, 0).findViewById(R.id.etStartTime).isEnabled());
		assertEquals(View.GONE, screen.findViewById(R.id.btAdd).getVisibility());
		assertEquals(View.GONE, screen.findViewById(R.id.btSaveAsDraft).getVisibility());
		click(screen, R.id.btSave);
		// Saving with no approval status chosen is refused, and the screen stays open.
		assertTrue(ShadowToast.showedToast("Please select the approval status."));
		assertFalse(screen.isFinishing());
		((Spinner) screen.findViewById(R.id.sprStatus)).setSelection(1);
		((EditText) screen.findViewById(R.id.tvApprCom)).setText("Fine");
		click(screen, R.id.btSave);
		// Position 1 of the status spinner leads to APPROVED, with the comment stored alongside
		// it.
		assertEquals("Driver Track Request status has been changed.", toast());
		JSONObject track = server.find("driverTrack", "transportRequestNo", "DT-1");
		assertEquals("APPROVED", track.getString("status"));
		assertEquals("Fine", track.getString("approverComments"));
	}

	@Test
	public void aStatusChangeTheServiceRefusesKeepsTheScreenOpen() {
		login("driver", "driver123");
		stored("PENDINGAPPROVAL");
		login("topmgmt", "top123");
		NewDriverTrackRequestActivity screen = openResult(search(R.id.rdbStatus, "", -1), 0);
		// Another approver decides first, so the service refuses this change.
		DriverTrackWS.UpdateWSDriverRequestForTopMgmnt(SessionValues.SessionId, SessionValues.Locale, "DT-1", "APPROVED", "");
		((Spinner) screen.findViewById(R.id.sprStatus)).setSelection(2);
		// The screen still offers the change, so the refusal comes from the service's answer and
		// is shown as a failure toast.
		click(screen, R.id.btSave);
		assertEquals("Driver Track Request status has not been changed.", toast());
		// A refused change leaves the screen open for another attempt.
		assertFalse(screen.isFinishing());
	}
}
