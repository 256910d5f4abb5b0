/*
 * Drives the PPE request screens end to end under Robolectric. Each test first seeds requests
 * through PPETransactionWS calls made under a chosen login. It then opens the dashboard or
 * SearchAllActivity, works the widgets, and checks the toasts and the records the stub server
 * keeps in its "ppe" table. seed walks one request through creation, top-management approval and
 * storekeeper delivery, logging in again before each step because every call passes
 * SessionValues.SessionId as the latest login left it. search, find and openFirst chain together:
 * they open the PPE search, apply a filter, and turn the first hit's started intent into a
 * NewPPERequestActivity.
 */
package com.jalmenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.jalmenex.constants.Modules;
import com.jalmenex.constants.SessionValues;
import com.jalmenex.constants.StatusValues;
import com.jalmenex.scaffoldingapp.DashBoardActivity;
import com.jalmenex.scaffoldingapp.NewPPERequestActivity;
import com.jalmenex.scaffoldingapp.R;
import com.jalmenex.scaffoldingapp.SearchAllActivity;
import com.jalmenex.vo.PPEItemVO;
import com.jalmenex.vo.PPETransactionVO;
import com.jalmenex.webservices.PPETransactionWS;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class PPERequestTest extends AppTest {

	/**
	 * The server's stored request records, read after a save. The draft test edits one in place,
	 * and later searches and screens see that edit, so the list is the live table rather than a
	 * snapshot.
	 */
	private List<JSONObject> stored() {
		return server.table("ppe");
	}

	/** Stores a request for W1 as the site supervisor, then takes it on to the given status. */
	private void seed(String type, String upTo) {
		// Created while logged in as the site supervisor, so the record's creator is sitesup. That
		// creator is the last part of a search label such as "W1-...-sitesup".
		login("sitesup", "site123");
		PPETransactionVO vo = new PPETransactionVO();
		vo.userId = "W1";
		vo.userName = "Ali Hassan";
		vo.ppeReqType = type;
		vo.status = StatusValues.PENDINGAPPROVAL;
		PPEItemVO item = new PPEItemVO();
		item.materialId = "P1";
		item.categoryId = "C6";
		item.quantityOrdered = "2";
		vo.ppeSubTranslist = new ArrayList<PPEItemVO>();
		vo.ppeSubTranslist.add(item);
		PPETransactionWS.CreateWSPPERequest(SessionValues.SessionId, SessionValues.Locale, vo);
		// Any other target status goes on to approval, but only DELIVERED also goes through the
		// storekeeper. Passing APPROVED therefore stops right after the approval call.
		if (upTo.equals(StatusValues.PENDINGAPPROVAL)) {
			return;
		}
		login("topmgmt", "top123");
		// Top management picks the request by the user id W1 rather than by a request number, and
		// sends empty approver comments.
		PPETransactionWS.UpdateWSPPERequestForTopMgmnt(SessionValues.SessionId, SessionValues.Locale, StatusValues.APPROVED, "W1", "");
		if (upTo.equals(StatusValues.DELIVERED)) {
			login("storekeeper", "store123");
			// Delivery resends the same VO with its type switched to DELIVERY and
			// quantityDelivered matching the ordered 2. A request seeded as REQUEST and taken to
			// DELIVERED is therefore stored with type DELIVERY.
			vo.ppeReqType = "DELIVERY";
			item.quantityDelivered = "2";
			PPETransactionWS.UpdateWSPPERequestForStoreKeeper(SessionValues.SessionId, SessionValues.Locale, vo);
		}
	}

	/** The PPE search of SearchAllActivity, for the logged-in role. */
	private SearchAllActivity search() {
		// The module extra chooses the PPE search form. What the search offers depends on whoever
		// logged in last.
		return open(SearchAllActivity.class, new Intent().putExtra("module", Modules.PPE_REQUEST));
	}

	/** Picks a filter and a spinner item (or types into the user field), searches; returns the list. */
	private ListView find(SearchAllActivity search, int radio, int spinner, int position, String userId) {
		((RadioGroup) search.findViewById(R.id.rdgrpSearch)).check(radio);
		// A spinner id of 0 means the filter takes typed text, so userId is used. Otherwise the
		// spinner entry at position is selected and userId is ignored.
		if (spinner != 0) {
			((Spinner) search.findViewById(spinner)).setSelection(position);
		} else {
			((EditText) search.findViewById(R.id.etUserId)).setText(userId);
		}
		// The returned list is the same view the search fills, so its adapter already holds the
		// new results.
		click(search, R.id.btSearchOption);
		return (ListView) search.findViewById(R.id.lvPPERequest);
	}

	/** Taps the first result and opens the request screen that it starts. */
	private NewPPERequestActivity openFirst(SearchAllActivity search, ListView list) {
		// The row view is built from the adapter, so the click carries a real view for position 0.
		// This needs at least one result.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		// Under Robolectric the tap only records the intent it starts; open then builds the
		// request screen from that intent.
		return open(NewPPERequestActivity.class, shadowOf(search).getNextStartedActivity());
	}

	private static EditText field(Activity screen, int row, int id) {
		// row is the index among the item rows currently shown, counted from 0; id picks the field
		// inside that row.
		return (EditText) ((LinearLayout) screen.findViewById(R.id.mLinearListView)).getChildAt(row).findViewById(id);
	}

	private static String label(ListView list, int position) {
		// The row view is rebuilt from the adapter, so the text comes from the adapter's data for
		// that position.
		return ((TextView) list.getAdapter().getView(position, null, list)).getText().toString();
	}

	/**
	 * Walks the create screen's checks in the order they fire: no user chosen, then no request
	 * type, then no ordered quantity, then a valid save.
	 */
	@Test
	public void siteSupervisorRequestsPPEForAUser() {
		login("sitesup", "site123");
		DashBoardActivity dashboard = open(DashBoardActivity.class, null);
		click(dashboard, R.id.btnCreatePPERequest);
		NewPPERequestActivity screen = open(NewPPERequestActivity.class, shadowOf(dashboard).getNextStartedActivity());
		click(screen, R.id.btSave);
		assertEquals("Please select any one user.", toast());
		ListView users = (ListView) screen.findViewById(R.id.lvUsers);
		// Choosing the first user loads that user's item rows. idle lets the queued work finish
		// before the name and row count are checked.
		users.performItemClick(users.getAdapter().getView(0, null, users), 0, 0);
		idle();
		assertEquals("Ali Hassan", ((TextView) screen.findViewById(R.id.tvUser)).getText().toString());
		assertEquals(2, ((LinearLayout) screen.findViewById(R.id.mLinearListView)).getChildCount());
		// On the first page, with no request type chosen, both save and previous stay disabled.
		assertTrue(!screen.findViewById(R.id.btSave).isEnabled() && !screen.findViewById(R.id.btPrevious).isEnabled());
		field(screen, 1, R.id.etQtyOrdered).setText("3");
		// Next moves to the following page of items, whose first row is a different material.
		click(screen, R.id.btNext);
		assertEquals("Shoes Size 42", ((TextView) ((LinearLayout) screen.findViewById(R.id.mLinearListView)).getChildAt(0)
				.findViewById(R.id.tvMaterialCategory)).getText().toString());
		click(screen, R.id.btSave);
		assertEquals("Please select request type.", toast());
		click(screen, R.id.rdoRequest);
		click(screen, R.id.btPrevious);
		// Going back shows the 3 typed earlier, so quantities survive paging.
		assertEquals("3", field(screen, 1, R.id.etQtyOrdered).getText().toString());
		field(screen, 1, R.id.etQtyOrdered).setText("");
		click(screen, R.id.btNext);
		click(screen, R.id.btSave);
		// With the only typed quantity cleared, no row has an ordered quantity, so nothing is sent
		// and the table stays empty.
		assertEquals("No ppe material request items found.", toast());
		assertEquals(0, stored().size());

		// Row 0 of the second page is the material stored below as P2 in category C8. Rows left
		// blank are dropped, so this is the only stored item.
		field(screen, 0, R.id.etQtyOrdered).setText("1");
		click(screen, R.id.btSave);
		assertTrue(screen.isFinishing());
		JSONObject request = stored().get(0);
		assertEquals("W1 PENDINGAPPROVAL REQUEST sitesup", request.optString("userId") + " " + request.optString("status") + " "
				+ request.optString("ppeReqType") + " " + request.optString("createdBy"));
		// Quantity and remark fields nobody filled are stored as empty strings, not left out.
		assertEquals("[{\"categoryId\":\"C8\",\"materialId\":\"P2\",\"quantityDamaged\":\"\",\"quantityDelivered\":\"\","
				+ "\"quantityOrdered\":\"1\",\"quantityReturn\":\"\",\"remarks\":\"\"}]", request.optJSONArray("ppeSubTranslist").toString());
	}

	@Test
	public void searchFindsRequestsByStatusTypeAndUser() {
		seed("REQUEST", StatusValues.PENDINGAPPROVAL);
		// The second record is created right after seed, while the site supervisor is still logged
		// in, so its creator is sitesup as well. It has no items and no status set.
		PPETransactionVO other = new PPETransactionVO();
		other.userId = "W2";
		other.userName = "Ben Tan";
		other.ppeReqType = "RETURN";
		other.ppeSubTranslist = new ArrayList<PPEItemVO>();
		PPETransactionWS.CreateWSPPERequest(SessionValues.SessionId, SessionValues.Locale, other);
		login("topmgmt", "top123");
		SearchAllActivity search = search();
		assertEquals("Pending Approval", ((Spinner) search.findViewById(R.id.sprPPEStatus)).getSelectedItem());
		// Searching without changing any filter lists both seeded records, with W1's first.
		click(search, R.id.btSearchOption);
		ListView list = (ListView) search.findViewById(R.id.lvPPERequest);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("W1-Ali Hassan-sitesup", label(list, 0));
		// Position 3 of the type spinner is the RETURN type, so only W2 matches.
		list = find(search, R.id.rdoPPEReqType, R.id.sprPPEReqType, 3, null);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("W2-Ben Tan-sitesup", label(list, 0));
		assertEquals(1, find(search, R.id.rdoUserId, 0, 0, "W1").getAdapter().getCount());
		// Status position 2 is the one that finds delivered requests elsewhere in this class;
		// neither seeded record is delivered, so nothing is listed.
		assertEquals(0, find(search, R.id.rdoPPEStatus, R.id.sprPPEStatus, 2, null).getAdapter().getCount());
	}

	@Test
	public void topManagementApprovesAPendingRequest() {
		seed("REQUEST", StatusValues.PENDINGAPPROVAL);
		login("topmgmt", "top123");
		SearchAllActivity search = search();
		click(search, R.id.btSearchOption);
		NewPPERequestActivity screen = openFirst(search, (ListView) search.findViewById(R.id.lvPPERequest));
		// The title joins this role's action with the requesting user's name.
		assertEquals("Approve PPE Request-Ali Hassan", screen.getTitle().toString());
		click(screen, R.id.btNext);
		click(screen, R.id.btSave);
		assertEquals("Please select the approval status.", toast());
		((Spinner) screen.findViewById(R.id.sprMatReqStatus)).setSelection(1);
		((EditText) screen.findViewById(R.id.tvApprCom)).setText("ok");
		// Position 1 of the approval spinner stores APPROVED, and the typed comment is stored as
		// approverComments.
		click(screen, R.id.btSave);
		assertEquals("Success, Status Changed for PPE Request of Ali Hassan", toast());
		assertEquals("APPROVED ok", stored().get(0).optString("status") + " " + stored().get(0).optString("approverComments"));
	}

	@Test
	public void storekeeperDeliversAnApprovedRequest() {
		seed("REQUEST", StatusValues.APPROVED);
		login("storekeeper", "store123");
		SearchAllActivity search = search();
		// Status position 1 finds approved requests, which the storekeeper then opens for
		// delivery.
		NewPPERequestActivity screen = openFirst(search, find(search, R.id.rdoPPEStatus, R.id.sprPPEStatus, 1, null));
		// One item row, matching the single item the seed created.
		assertEquals(1, ((LinearLayout) screen.findViewById(R.id.mLinearListView)).getChildCount());
		field(screen, 0, R.id.etQtyReceived).setText("2");
		click(screen, R.id.btNext);
		click(screen, R.id.btSave);
		// Entering a received quantity is not enough; the request type must be switched to
		// Delivery before the update is accepted.
		assertEquals("Please select the request type as Delivery.", toast());
		click(screen, R.id.rdoDelivery);
		click(screen, R.id.btSave);
		assertEquals("Success, Your PPE Request Updated.", toast());
		JSONObject request = stored().get(0);
		// Delivery sets status DELIVERED and type DELIVERY, and keeps the typed received quantity
		// as quantityDelivered.
		assertEquals("DELIVERED DELIVERY 2", request.optString("status") + " " + request.optString("ppeReqType") + " "
				+ request.optJSONArray("ppeSubTranslist").optJSONObject(0).optString("quantityDelivered"));
	}

	@Test
	public void siteSupervisorReturnsOnlyADeliveredRequest() {
		login("sitesup", "site123");
		// A null intent opens a blank new request.
		NewPPERequestActivity fresh = open(NewPPERequestActivity.class, null);
		click(fresh, R.id.rdoReturn);
		assertEquals("Only Delivered PPE Request can Return.", toast());
		// Return is refused on a request that has never been delivered, and the choice is undone,
		// leaving no button checked (-1).
		assertEquals(-1, ((RadioGroup) fresh.findViewById(R.id.rdgMatRequestType)).getCheckedRadioButtonId());

		seed("DELIVERY", StatusValues.DELIVERED);
		// seed ends logged in as the storekeeper, so the site supervisor logs in again before
		// searching.
		login("sitesup", "site123");
		SearchAllActivity search = search();
		NewPPERequestActivity screen = openFirst(search, find(search, R.id.rdoPPEStatus, R.id.sprPPEStatus, 2, null));
		// Opening a delivered request shows its current type in a toast.
		assertEquals("Current Request Type - DELIVERY", toast());
		click(screen, R.id.btNext);
		click(screen, R.id.btSave);
		// The current type does not count as a choice; a new type must be picked before saving.
		assertEquals("Please select request type.", toast());
		click(screen, R.id.rdoReturn);
		field(screen, 0, R.id.etQtyReturned).setText("1");
		field(screen, 0, R.id.etQtyDamaged).setText("1");
		// In return mode the damaged-quantity field is shown, alongside the returned quantity.
		assertEquals(View.VISIBLE, field(screen, 0, R.id.etQtyDamaged).getVisibility());
		click(screen, R.id.btNext);
		click(screen, R.id.btSave);
		assertEquals("Success, Your PPE Request Returned.", toast());
		JSONObject item = stored().get(0).optJSONArray("ppeSubTranslist").optJSONObject(0);
		// Ordered stays at the seeded 2. Returned 1 and damaged 1 are stored beside it, and the
		// status becomes RETURNED.
		assertEquals("RETURNED 2 1 1", stored().get(0).optString("status") + " " + item.optString("quantityOrdered") + " "
				+ item.optString("quantityReturn") + " " + item.optString("quantityDamaged"));

		// Reopened, the returned request shows its type and no refusal.
		int toasts = ShadowToast.shownToastCount();
		// The toast count taken just above lets the last check prove that reopening shows no toast
		// at all. Status position 3 finds returned requests.
		search = search();
		screen = openFirst(search, find(search, R.id.rdoPPEStatus, R.id.sprPPEStatus, 3, null));
		assertEquals(R.id.rdoReturn, ((RadioGroup) screen.findViewById(R.id.rdgMatRequestType)).getCheckedRadioButtonId());
		assertEquals(toasts, ShadowToast.shownToastCount());
	}

	@Test
	public void aDeliveredRequestIsFoundByTypeAndReopensWithItsType() {
		// Seeded as REQUEST, but the delivery step switches the type. Type position 2 therefore
		// finds it as a delivery, and the screen opens with the Delivery button checked.
		seed("REQUEST", StatusValues.DELIVERED);
		login("topmgmt", "top123");
		SearchAllActivity search = search();
		NewPPERequestActivity screen = openFirst(search, find(search, R.id.rdoPPEReqType, R.id.sprPPEReqType, 2, null));
		assertEquals(R.id.rdoDelivery, ((RadioGroup) screen.findViewById(R.id.rdgMatRequestType)).getCheckedRadioButtonId());
	}

	@Test
	public void siteSupervisorSavesADraftItOpensInEditMode() throws Exception {
		seed("REQUEST", StatusValues.PENDINGAPPROVAL);
		// seed without further steps leaves the site supervisor logged in. Setting DRAFT on the
		// live record makes the search and screen treat it as a draft.
		stored().get(0).put("status", StatusValues.DRAFT);
		SearchAllActivity search = search();
		NewPPERequestActivity screen = openFirst(search, find(search, R.id.rdoUserId, 0, 0, "W1"));
		// A draft opens editable, with its save button shown.
		assertEquals(View.VISIBLE, screen.findViewById(R.id.btSave).getVisibility());
		field(screen, 0, R.id.etQtyOrdered).setText("5");
		click(screen, R.id.btNext);
		click(screen, R.id.btSave);
		assertEquals("Success, Your PPE Request Saved.", toast());
		// Saving a draft sends it on as PENDINGAPPROVAL, carrying the changed quantity.
		assertEquals("PENDINGAPPROVAL 5", stored().get(0).optString("status") + " "
				+ stored().get(0).optJSONArray("ppeSubTranslist").optJSONObject(0).optString("quantityOrdered"));
	}

	@Test
	public void aStatusChangeTheServiceRefusesKeepsTheScreenOpen() {
		seed("REQUEST", StatusValues.PENDINGAPPROVAL);
		login("topmgmt", "top123");
		SearchAllActivity search = search();
		click(search, R.id.btSearchOption);
		// The screen is opened while the request is still pending, before the service call below
		// changes it.
		NewPPERequestActivity screen = openFirst(search, (ListView) search.findViewById(R.id.lvPPERequest));
		// Another approver decides first, so the service refuses this change.
		PPETransactionWS.UpdateWSPPERequestForTopMgmnt(SessionValues.SessionId, SessionValues.Locale, StatusValues.APPROVED, "W1", "");
		click(screen, R.id.btNext);
		((Spinner) screen.findViewById(R.id.sprMatReqStatus)).setSelection(2);
		// Position 2 of the approval spinner is chosen. The refusal shows a retry toast, and the
		// screen stays open instead of finishing.
		click(screen, R.id.btSave);
		assertEquals("Please try again.", toast());
		assertTrue(!screen.isFinishing());
	}
}
