/*
 * Covers work progress reports: creating one with a picked photo, field checks, search, opening a
 * stored report and approval. Data is set up through the web service classes rather than the
 * screens: approvedWorkOrder gives the supervisor an approved order to report on, and report
 * stores a one-image report. Screens then run under Robolectric, with Gallery answering the image
 * pick's content Uri with a temporary file's path. openFirst waits for the background image load
 * before the image list is checked.
 */
package com.jalmenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.jalmenex.components.MyDatePicker;
import com.jalmenex.constants.SessionValues;
import com.jalmenex.scaffoldingapp.CreateWorkProgressActivity;
import com.jalmenex.scaffoldingapp.DashBoardActivity;
import com.jalmenex.scaffoldingapp.R;
import com.jalmenex.scaffoldingapp.SearchAllActivity;
import com.jalmenex.vo.WorkOrderVO;
import com.jalmenex.vo.WorkProgressImageVO;
import com.jalmenex.vo.WorkProgressVO;
import com.jalmenex.webservices.MyWebService;
import com.jalmenex.webservices.WorkOrderWS;
import com.jalmenex.webservices.WorkProgressWS;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import scaffstub.StubServer;

public class WorkProgressTest extends AppTest {

	/** Stands in for the gallery: answers a picked image's Uri with the file path it holds. */
	public static class Gallery extends ContentProvider {
		/**
		 * Static because Robolectric creates the provider instance itself, so the test sets the
		 * path directly before the pick result is delivered.
		 */
		static String path;
		public boolean onCreate() { return true; }
		/**
		 * Every query gets one row holding path, whatever the Uri. The write methods change
		 * nothing and report nothing changed.
		 */
		public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(columns);
			cursor.addRow(new Object[] { path });
			return cursor;
		}
		public String getType(Uri uri) { return null; }
		public Uri insert(Uri uri, ContentValues values) { return null; }
		public int delete(Uri uri, String where, String[] args) { return 0; }
		public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
	}

	private static byte[] png() throws Exception {
		// Bytes of a PNG resource stored next to StubServer, used both for the base64 report image
		// and for the picked file.
		return MyWebService.readAll(StubServer.class.getResourceAsStream("images/project1.png"));
	}

	/** Work order WO-1 on project 1, created by the supervisor and approved by top management. */
	private void approvedWorkOrder() {
		// The order is created as the supervisor and then approved as top management, so the two
		// logins must come in this order.
		login("sitesup", "site123");
		WorkOrderVO order = new WorkOrderVO();
		order.projectId = "1";
		order.workRequestBy = "Sam";
		order.scaffoldLength = "10";
		order.scaffoldHeight = "5";
		order.scaffoldWidth = "2";
		order.scaffoldType = "Tube";
		order.workOrderLocation = "Deck A";
		order.status = "PENDINGAPPROVAL";
		WorkOrderWS.createWSWorkOrder(SessionValues.SessionId, SessionValues.Locale, order);
		login("topmgmt", "top123");
		// The approval names WO-1, so this has to be the first order stored in the test.
		WorkOrderWS.UpdateWSWorkOrderRequestForApproval("WO-1", "APPROVED", "ok", SessionValues.SessionId, SessionValues.Locale);
	}

	/** A report with one image, stored by the supervisor through WorkProgressWS; gives its number. */
	private String report(String location) throws Exception {
		// Always runs as the supervisor, so callers log in again for another role afterwards.
		login("sitesup", "site123");
		WorkProgressVO vo = new WorkProgressVO();
		vo.projectId = "1";
		vo.workOderId = "1";
		vo.location = location;
		vo.comments = "half done";
		vo.scaffoldLengthSize = "12";
		vo.team = "TEAM 2";
		vo.status = "PENDINGAPPROVAL";
		WorkProgressImageVO image = new WorkProgressImageVO();
		// The image travels as base64 text under the name Image1.jpg.
		image.image = Base64.encodeToString(png(), Base64.DEFAULT);
		image.imageName = "Image1.jpg";
		vo.wsWorkProgressImgDTOs.add(image);
		// CreateWorkProgress returns an object carrying the new number, for example WP-1 for the
		// first report.
		return WorkProgressWS.CreateWorkProgress(SessionValues.SessionId, SessionValues.Locale, vo).workProgressReqNo;
	}

	private static CreateWorkProgressActivity openCreate(Intent dashboard) {
		DashBoardActivity board = open(DashBoardActivity.class, dashboard);
		click(board, R.id.btnCreateWorkProgress);
		CreateWorkProgressActivity screen = open(CreateWorkProgressActivity.class, shadowOf(board).getNextStartedActivity());
		// Lets pending work from the screen's start finish before the test selects from its
		// spinners.
		idle();
		return screen;
	}

	private static void select(Activity screen, int spinner, int position) {
		((Spinner) screen.findViewById(spinner)).setSelection(position);
		// Lets the selection's listener fill the dependent work order spinner and detail labels
		// before the next step.
		idle();
	}

	private static void text(Activity screen, int id, String value) {
		((EditText) screen.findViewById(id)).setText(value);
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** Opens search on Work Progress, searches with the given radio, and returns the result list. */
	private static ListView search(SearchAllActivity search, int radio) {
		((RadioGroup) search.findViewById(R.id.rdgrpSearch)).check(radio);
		return searchAgain(search);
	}

	/**
	 * The list is looked up again after each click, so callers always get the current results.
	 */
	private static ListView searchAgain(SearchAllActivity search) {
		click(search, R.id.btSearchOption);
		return (ListView) search.findViewById(R.id.lvWorkProgress);
	}

	private static SearchAllActivity openSearch() {
		// The module extra makes the search screen work on progress reports.
		return open(SearchAllActivity.class, new Intent().putExtra("module", "Work Progress"));
	}

	/** Opens the first search result as the search screen does; waits for its image thread. */
	private static CreateWorkProgressActivity openFirst(SearchAllActivity search, ListView list) throws Exception {
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		CreateWorkProgressActivity screen = open(CreateWorkProgressActivity.class, shadowOf(search).getNextStartedActivity());
		ListView images = (ListView) screen.findViewById(R.id.lvImages);
		// Waits up to 100 × 50 ms, about five seconds, for the image thread to give the image list
		// an adapter. If it never does, the loop simply ends and the caller's checks decide.
		for (int i = 0; i < 100 && images.getAdapter() == null; i++) {
			Thread.sleep(50);
		}
		// Runs the UI work that the image thread posted.
		idle();
		return screen;
	}

	@Test
	public void supervisorReportsProgressWithAPhoto() throws Exception {
		approvedWorkOrder();
		CreateWorkProgressActivity screen = openCreate(login("sitesup", "site123"));
		// Position 1 picks project 1, and then position 1 of the work order list picks WO-1. That
		// fills the labels from the order: length 10, Tube, and its location.
		select(screen, R.id.sprProjects, 1);
		select(screen, R.id.sprWorkOrders, 1);
		assertEquals("10", text(screen, R.id.tvLSize));
		assertEquals("Tube", text(screen, R.id.tvScaffoldType));
		assertEquals("Deck A", text(screen, R.id.tvWorkOrderLocation));
		((RadioGroup) screen.findViewById(R.id.rdgWPTeam)).check(R.id.rdoRegular);
		text(screen, R.id.etLocation, "Level 3");
		text(screen, R.id.etComments, "Boards laid");

		// The upload button starts a pick activity for a result; its intent is captured here
		// instead of run.
		click(screen, R.id.btnUploadImage);
		Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// The PNG is written to a temp file whose path Gallery will return.
		File file = File.createTempFile("pick", ".png");
		Files.write(file.toPath(), png());
		Gallery.path = file.getPath();
		Robolectric.setupContentProvider(Gallery.class, "wp.gallery");
		// Delivers the pick result. The screen queries the Uri for its path and adds the image to
		// the list.
		shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://wp.gallery/1")));
		idle();
		ListView images = (ListView) screen.findViewById(R.id.lvImages);
		assertEquals(1, images.getAdapter().getCount());
		View row = images.getAdapter().getView(0, null, images);
		// A non-null bitmap shows the picked file was decoded.
		assertNotNull(((BitmapDrawable) ((android.widget.ImageView) row.findViewById(R.id.imgView)).getDrawable()).getBitmap());

		click(screen, R.id.btSubmit);
		assertEquals("Your New Work Progress Request WP-1 has been created.", toast());
		assertTrue(screen.isFinishing());
		JSONObject stored = server.find("workProgress", "workprogressReqNo", "WP-1");
		assertEquals("PENDINGAPPROVAL", stored.getString("status"));
		// rdoRegular is stored as team REGULAR, and the order chosen as workOderId 1.
		assertEquals("REGULAR", stored.getString("team"));
		assertEquals("1", stored.getString("workOderId"));
		assertEquals("sitesup", stored.getString("createdBy"));
		// The check needs only "/images/" to appear in the stored image value.
		assertTrue(stored.getJSONArray("wsWorkProgressImgDTOs").getJSONObject(0).getString("image").contains("/images/"));
	}

	@Test
	public void storekeeperMustGiveProjectWorkOrderLocationAndImage() {
		approvedWorkOrder();
		CreateWorkProgressActivity screen = openCreate(login("storekeeper", "store123"));
		// The checks run in order project, work order, location, images, and each one stops the
		// submit.
		click(screen, R.id.btSubmit);
		assertEquals("Please select the project", toast());
		// A project without approved work orders still offers the hint (PutSpinnerHint's list).
		select(screen, R.id.sprProjects, 2);
		// A count of 1 means the list holds only the hint.
		assertEquals(1, ((Spinner) screen.findViewById(R.id.sprWorkOrders)).getAdapter().getCount());
		click(screen, R.id.btSubmit);
		assertEquals("Please select the work order", toast());
		select(screen, R.id.sprProjects, 1);
		select(screen, R.id.sprWorkOrders, 1);
		click(screen, R.id.btSubmit);
		assertEquals("Please enter the location", toast());
		text(screen, R.id.etLocation, "Level 3");
		click(screen, R.id.btSubmit);
		assertEquals("Please select some images", toast());
		// None of the refused submits stored a report.
		assertTrue(server.table("workProgress").isEmpty());
	}

	@Test
	public void searchByNumberDateAndStatus() throws Exception {
		report("North");
		// This makes two reports, WP-1 and WP-2. The second is approved, so only WP-1 stays
		// pending.
		String second = report("South");
		login("topmgmt", "top123");
		WorkProgressWS.UpdateWorkProgress(SessionValues.SessionId, SessionValues.Locale, second, "APPROVED", "fine");
		SearchAllActivity search = openSearch();

		// Status position 1 with the default radio finds only the pending WP-1.
		select(search, R.id.sprProjectStatus, 1);
		ListView list = searchAgain(search);
		assertEquals(1, list.getAdapter().getCount());
		// Here the row view itself is the TextView, labelled with the number and then the creator.
		assertEquals("WP-1-sitesup", ((TextView) list.getAdapter().getView(0, null, list)).getText().toString());

		((RadioGroup) search.findViewById(R.id.rdgrpSearch)).check(R.id.rdbWONo);
		((EditText) search.findViewById(R.id.etWorkOrderReqNo)).setText(second);
		// A search by number finds the approved report as well.
		list = searchAgain(search);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals(second, ((WorkProgressVO) list.getAdapter().getItem(0)).workprogressReqNo);

		((RadioGroup) search.findViewById(R.id.rdgrpSearch)).check(R.id.rdbDate);
		((MyDatePicker) search.findViewById(R.id.etFromDate)).setText(StubServer.today());
		((MyDatePicker) search.findViewById(R.id.etToDate)).setText(StubServer.today());
		// Both reports fall within a range of today only, in the format StubServer.today() gives.
		assertEquals(2, searchAgain(search).getAdapter().getCount());
		((MyDatePicker) search.findViewById(R.id.etFromDate)).setText("01/01/2000");
		((MyDatePicker) search.findViewById(R.id.etToDate)).setText("31/12/2000");
		// A range in a past year matches neither report.
		assertEquals(0, searchAgain(search).getAdapter().getCount());
	}

	@Test
	public void openingAReportShowsItsFieldsTeamAndImages() throws Exception {
		approvedWorkOrder();
		report("North");
		SearchAllActivity search = openSearch();
		// Searches by the status radio with the spinner left as it opened.
		CreateWorkProgressActivity screen = openFirst(search, search(search, R.id.rdbStatus));
		// The saved project and work order are reselected at position 1.
		assertEquals(1, ((Spinner) screen.findViewById(R.id.sprProjects)).getSelectedItemPosition());
		assertEquals(1, ((Spinner) screen.findViewById(R.id.sprWorkOrders)).getSelectedItemPosition());
		assertEquals("North", text(screen, R.id.etLocation));
		assertEquals("half done", text(screen, R.id.etComments));
		// The L size label shows the report's own scaffoldLengthSize of 12, not the order's 10.
		assertEquals("12", text(screen, R.id.tvLSize));
		// The stored team TEAM 2 checks rdoTeam2.
		assertEquals(R.id.rdoTeam2, ((RadioGroup) screen.findViewById(R.id.rdgWPTeam)).getCheckedRadioButtonId());
		// On an opened report the location field is disabled.
		assertFalse(screen.findViewById(R.id.etLocation).isEnabled());
		ListView images = (ListView) screen.findViewById(R.id.lvImages);
		// The one stored image is loaded back into the list and decoded.
		assertEquals(1, images.getAdapter().getCount());
		View row = images.getAdapter().getView(0, null, images);
		assertNotNull(((BitmapDrawable) ((android.widget.ImageView) row.findViewById(R.id.imgView)).getDrawable()).getBitmap());
	}

	@Test
	public void topManagementApprovesAPendingReport() throws Exception {
		approvedWorkOrder();
		report("North");
		login("topmgmt", "top123");
		SearchAllActivity search = openSearch();
		// Position 1 of the status spinner finds the pending WP-1 for top management.
		select(search, R.id.sprProjectStatus, 1);
		CreateWorkProgressActivity screen = openFirst(search, searchAgain(search));
		// The approver gets a visible submit button.
		assertEquals(View.VISIBLE, screen.findViewById(R.id.btSubmit).getVisibility());
		click(screen, R.id.btSubmit);
		assertEquals("Please select approval status.", toast());
		// Position 1 of sprMatReqStatus stores APPROVED.
		select(screen, R.id.sprMatReqStatus, 1);
		text(screen, R.id.tvApprCom, "Good work");
		click(screen, R.id.btSubmit);
		assertEquals("Work Progress Request WP-1 status has been created.", toast());
		JSONObject stored = server.find("workProgress", "workprogressReqNo", "WP-1");
		assertEquals("APPROVED", stored.getString("status"));
		assertEquals("Good work", stored.getString("approverComments"));
	}
}
