/*
 * Robolectric tests for the entry screens: the project list, the welcome pages, login, the
 * dashboard, logout and the search host. Each test first logs in through the helper, which fills
 * the static SessionValues. The role stored there decides which screen each dashboard button
 * starts and which modules search offers. Screens are built with open and tapped with click. What
 * they start is read back from the shadow's started-activity queue, where getNextStartedActivity
 * removes the entry it returns and peekNextStartedActivity leaves it in place. Background work is
 * waited for with idle or idleUntil, and hold keeps a service reply back until a latch is
 * released.
 */
package com.jalmenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.jalmenex.constants.Modules;
import com.jalmenex.constants.SessionValues;
import com.jalmenex.constants.StatusValues;
import com.jalmenex.scaffoldingapp.AboutUsActivity;
import com.jalmenex.scaffoldingapp.ContactUsActivity;
import com.jalmenex.scaffoldingapp.CreateScaffoldRegisterActivity;
import com.jalmenex.scaffoldingapp.CreateWorkOrder;
import com.jalmenex.scaffoldingapp.CreateWorkProgressActivity;
import com.jalmenex.scaffoldingapp.DashBoardActivity;
import com.jalmenex.scaffoldingapp.LoginScreen;
import com.jalmenex.scaffoldingapp.NewManPowerActivity;
import com.jalmenex.scaffoldingapp.NewMaterialRequestActivity;
import com.jalmenex.scaffoldingapp.NewPPERequestActivity;
import com.jalmenex.scaffoldingapp.NewTimeSheetActivity;
import com.jalmenex.scaffoldingapp.R;
import com.jalmenex.scaffoldingapp.SearchAllActivity;
import com.jalmenex.scaffoldingapp.SearchTimeSheetActivity;
import com.jalmenex.scaffoldingapp.ServicesActivity;
import com.jalmenex.scaffoldingapp.ViewProjectsActivity;
import com.jalmenex.scaffoldingapp.Welcome;
import com.jalmenex.vo.WorkOrderVO;
import com.jalmenex.webservices.WorkOrderWS;

import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class EntryScreensTest extends AppTest {

	@Test
	public void projectsListTheSeededProjectsWithImages() {
		// A null intent opens the screen with no extras, as a plain launch would.
		ViewProjectsActivity screen = open(ViewProjectsActivity.class, null);
		ListView list = (ListView) screen.findViewById(R.id.listView1);
		// The list shows one row per seeded project, three in all, and row 0 is the first seeded
		// project.
		assertEquals(3, list.getAdapter().getCount());
		// Passing null as the convertView builds a fresh row, so its label and image can be
		// checked without laying the list out.
		android.view.View row = list.getAdapter().getView(0, null, list);
		assertEquals("Harbour Tower", ((TextView) row.findViewById(R.id.tvLabel)).getText().toString());
		assertNotNull(((ImageView) row.findViewById(R.id.imgView)).getDrawable());
	}

	@Test
	public void welcomeOpensTheCompanyPagesWithTheSeededTexts() {
		Welcome welcome = open(Welcome.class, null);
		// Each button's intent is taken from the queue right after its click and opened, so the
		// page it starts can be checked before the next click adds another intent.
		click(welcome, R.id.ImageButton03);
		AboutUsActivity about = open(AboutUsActivity.class, shadowOf(welcome).getNextStartedActivity());
		assertTrue(((TextView) about.findViewById(R.id.tvAboutUs)).getText().toString().startsWith("We are a scaffolding contractor"));
		click(welcome, R.id.ImageButton04);
		ContactUsActivity contact = open(ContactUsActivity.class, shadowOf(welcome).getNextStartedActivity());
		// The contact and services pages put their text into a WebView, so the check reads the
		// data last passed to its load call instead of a TextView.
		assertTrue(shadowOf((android.webkit.WebView) contact.findViewById(R.id.wvContactUS)).getLastLoadData().data.contains("10 Harbour Road"));
		click(welcome, R.id.imgBtMore);
		ServicesActivity services = open(ServicesActivity.class, shadowOf(welcome).getNextStartedActivity());
		assertTrue(shadowOf((android.webkit.WebView) services.findViewById(R.id.wvServices)).getLastLoadData().data.contains("Scaffold inspection"));
		shadowOf(welcome).clickMenuItem(R.id.mnuLogin);
		assertEquals(LoginScreen.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void loginChecksItsFieldsAndThePassword() {
		// A failed login gives null because no dashboard intent is produced. An empty password is
		// rejected with the fields toast before any password check.
		assertNull(login("sitesup", ""));
		assertEquals("Please Enter Username and Password.", toast());
		assertNull(login("sitesup", "wrong"));
		assertEquals("Incorrect username or password please try again.", toast());
		// A wrong password leaves no session behind.
		assertNull(SessionValues.SessionId);
		assertNotNull(login("sitesup", "site123"));
		// Role is held in upper case, while LoginId keeps the name as it was typed.
		assertEquals("SITESUP", SessionValues.Role);
		assertEquals("sitesup", SessionValues.LoginId);
		LoginScreen screen = open(LoginScreen.class, null);
		click(screen, R.id.imageView1);
		assertEquals(Welcome.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * The order of this array fixes the indexes the assertions use: 0 is work order, 5 is driver
	 * track and 7 is work progress.
	 */
	private static final int[] MODULE_BUTTONS = { R.id.btnCreateWorkOrder, R.id.btnCreateMaterialRequest, R.id.btnCreateManPowerRequest,
			R.id.btnCreatePPERequest, R.id.btnCreateTimeSheetRequest, R.id.btnCreateDriverTrackRequest, R.id.btnCreateScaffoldRequest,
			R.id.btnCreateWorkProgress };

	/** What each module button starts: the class, and the "module" extra when it opens search. */
	private String[] startedByButtons(DashBoardActivity dashboard) {
		// Each entry is the started class's simple name, with ":" and the module added when the
		// intent carries that extra, for example "SearchAllActivity:" plus Modules.WORK_ORDER. An
		// entry is null when the click started nothing.
		String[] started = new String[MODULE_BUTTONS.length];
		for (int i = 0; i < MODULE_BUTTONS.length; i++) {
			// The intent is drained right after each click, so a button that starts nothing yields
			// null instead of an earlier button's intent.
			click(dashboard, MODULE_BUTTONS[i]);
			Intent next = shadowOf(dashboard).getNextStartedActivity();
			// The replaceAll step removes everything up to the last dot, which leaves the bare
			// class name whether or not the short name kept a package part.
			started[i] = next == null ? null : next.getComponent().getShortClassName().replaceAll(".*\\.", "")
					+ (next.hasExtra("module") ? ":" + next.getStringExtra("module") : "");
		}
		return started;
	}

	@Test
	public void dashboardButtonsFollowTheRole() {
		// The site supervisor gets a create screen for every module except driver track.
		login("sitesup", "site123");
		String[] started = startedByButtons(open(DashBoardActivity.class, null));
		assertEquals(CreateWorkOrder.class.getSimpleName(), started[0]);
		assertEquals(NewMaterialRequestActivity.class.getSimpleName(), started[1]);
		assertEquals(NewManPowerActivity.class.getSimpleName(), started[2]);
		assertEquals(NewPPERequestActivity.class.getSimpleName(), started[3]);
		assertEquals(NewTimeSheetActivity.class.getSimpleName(), started[4]);
		// A denied button starts nothing and explains itself in a toast instead.
		assertNull(started[5]);
		assertEquals("Sorry, You dont have privilege. To Create Driver Track Request.", toast());
		assertEquals(CreateScaffoldRegisterActivity.class.getSimpleName(), started[6]);
		assertEquals(CreateWorkProgressActivity.class.getSimpleName(), started[7]);

		// Logging in again replaces the session values, so the same dashboard class now follows
		// the storekeeper's role: work order is refused, but work progress still opens its create
		// screen.
		login("storekeeper", "store123");
		started = startedByButtons(open(DashBoardActivity.class, null));
		assertNull(started[0]);
		assertEquals(CreateWorkProgressActivity.class.getSimpleName(), started[7]);

		// For top management the module buttons open search already set to that module instead of
		// opening a create screen.
		login("topmgmt", "top123");
		DashBoardActivity dashboard = open(DashBoardActivity.class, null);
		started = startedByButtons(dashboard);
		assertEquals("SearchAllActivity:" + Modules.WORK_ORDER, started[0]);
		assertEquals("SearchAllActivity:" + Modules.DRIVER_TRACK_REQUEST, started[5]);
		assertEquals("SearchAllActivity:" + Modules.WORKPROGRESS, started[7]);
		// View Work Orders opens search without a module extra, so no module is preset.
		click(dashboard, R.id.btnViewWorkOrders);
		Intent search = shadowOf(dashboard).getNextStartedActivity();
		assertEquals(SearchAllActivity.class.getName(), search.getComponent().getClassName());
		assertNull(search.getStringExtra("module"));
	}

	@Test
	public void topManagementSeesPendingCounts() {
		login("sitesup", "site123");
		// One pending and one draft order are stored, and only the pending one is counted, which
		// gives "WORK ORDER (1)".
		WorkOrderVO order = new WorkOrderVO();
		order.projectId = "1";
		order.status = StatusValues.PENDINGAPPROVAL;
		WorkOrderWS.createWSWorkOrder(SessionValues.SessionId, SessionValues.Locale, order);
		order.status = StatusValues.DRAFT;
		WorkOrderWS.createWSWorkOrder(SessionValues.SessionId, SessionValues.Locale, order);
		login("topmgmt", "top123");
		final DashBoardActivity dashboard = open(DashBoardActivity.class, null);
		// The counts arrive after the screen is shown, so the test waits until the button no
		// longer has its bare label.
		idleUntil(() -> !"WORK ORDER".equals(((Button) dashboard.findViewById(R.id.btnCreateWorkOrder)).getText().toString()));
		assertEquals("WORK ORDER (1)", ((Button) dashboard.findViewById(R.id.btnCreateWorkOrder)).getText().toString());
		// Modules with nothing pending still get a count, here zero.
		assertEquals("TIMESHEET (0)", ((Button) dashboard.findViewById(R.id.btnCreateTimeSheetRequest)).getText().toString());
	}

	@Test
	public void logoutAsksThenEndsTheSessionAndGoesToWelcome() {
		login("driver", "driver123");
		String session = SessionValues.SessionId;
		final DashBoardActivity dashboard = open(DashBoardActivity.class, null);
		dashboard.getActionBar().getCustomView().findViewById(R.id.imgBtLogout).performClick();
		// Logout asks first, and the neutral button confirms it.
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Are you sure to logout?", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		// Welcome is started only once the logout call has finished, so the test waits for that
		// start.
		idleUntil(() -> shadowOf(dashboard).peekNextStartedActivity() != null);
		assertEquals("Successfully Logged Out. Thank you!", toast());
		assertEquals(Welcome.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
		// The old session no longer logs out, which shows it was really ended.
		assertEquals(false, com.jalmenex.webservices.LoginWS.doLogout(session));
	}

	@Test
	public void dashboardCountsAndLogoutLeaveTheUiThreadFree() {
		// One latch holds both replies back until the test releases them.
		CountDownLatch reply = new CountDownLatch(1);
		// The pending-count reply reports 4 work orders once it is released.
		hold("masterCodeWS", "getWSPendingApprovalRecordCount", reply,
				call -> new JSONObject().put("getWSPendingApprovalRecordCount", new JSONObject().put("workOrderCount", "4")));
		hold("loginWSService", "doLogout", reply, call -> new JSONObject().put("logoutStatus", true));
		login("topmgmt", "top123");
		final DashBoardActivity dashboard = open(DashBoardActivity.class, null);
		Button workOrder = (Button) dashboard.findViewById(R.id.btnCreateWorkOrder);
		// While the replies are held, the button keeps its bare label and the logout icon still
		// responds, so neither call blocks the UI thread.
		assertEquals("WORK ORDER", workOrder.getText().toString());
		dashboard.getActionBar().getCustomView().findViewById(R.id.imgBtLogout).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		// After the looper runs, nothing has been started, because the logout reply is still held.
		idle();
		assertNull(shadowOf(dashboard).peekNextStartedActivity());
		reply.countDown();
		// Both effects are waited for together: the count label and the Welcome start.
		idleUntil(() -> shadowOf(dashboard).peekNextStartedActivity() != null
				&& !"WORK ORDER".equals(workOrder.getText().toString()));
		assertEquals("WORK ORDER (4)", workOrder.getText().toString());
		assertEquals("Successfully Logged Out. Thank you!", toast());
		assertEquals(Welcome.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void searchListsTheRoleModulesAndOpensThePassedOne() {
		login("storekeeper", "store123");
		SearchAllActivity search = open(SearchAllActivity.class, null);
		Spinner modules = (Spinner) search.getActionBar().getCustomView().findViewById(R.id.sprSearchModule);
		// The storekeeper's spinner has three entries. Position 0 is the hint, material request is
		// at position 1, and with no module passed the hint stays selected.
		assertEquals(3, modules.getCount());
		assertEquals(Modules.MATERIAL_REQUEST, modules.getItemAtPosition(1));
		assertEquals(0, modules.getSelectedItemPosition());

		login("topmgmt", "top123");
		// The module extra selects that entry and shows its search fragment straight away.
		search = open(SearchAllActivity.class, new Intent().putExtra("module", Modules.TIME_SHEET_REQUEST));
		modules = (Spinner) search.getActionBar().getCustomView().findViewById(R.id.sprSearchModule);
		// Top management is offered nine entries, the hint included.
		assertEquals(9, modules.getCount());
		assertEquals(Modules.TIME_SHEET_REQUEST, modules.getSelectedItem());
		Fragment shown = search.getFragmentManager().findFragmentById(R.id.fragment_container);
		assertTrue(shown instanceof SearchTimeSheetActivity);
		// The home icon finishes the search screen instead of starting another one.
		search.getActionBar().getCustomView().findViewById(R.id.imgBtHome).performClick();
		assertTrue(search.isFinishing());
	}

	@Test
	public void searchShowsTheHintWhenTheServerGivesNoModules() {
		login("sitesup", "site123");
		// Forcing an unknown role makes the module lookup come back empty.
		SessionValues.Role = "UNKNOWN";
		SearchAllActivity search = open(SearchAllActivity.class, null);
		Spinner modules = (Spinner) search.getActionBar().getCustomView().findViewById(R.id.sprSearchModule);
		// Only the hint entry is left.
		assertEquals(1, modules.getCount());
	}
}
