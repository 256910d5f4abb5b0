/*
 * Robolectric tests that take material requests through their status chain on
 * NewMaterialRequestActivity and the material search. The chain runs from request through
 * approval, delivery, return or transfer, to the transfer decision. The stored helper replays that
 * chain through MaterialTransactionWS, logging in as each role in turn, so a test starts with
 * requests at the status it needs and logged in as that step's user. The form shows its materials
 * a page at a time in mLinearListView, where Next and Previous move between pages and typed
 * quantities survive paging. Save is pressed on the last page, which last reaches. Results are
 * checked against the server's "material" table.
 */
package com.jalmenex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.jalmenex.constants.Modules;
import com.jalmenex.constants.SessionValues;
import com.jalmenex.constants.StatusValues;
import com.jalmenex.response.vo.MaterialTransactionListVO;
import com.jalmenex.scaffoldingapp.DashBoardActivity;
import com.jalmenex.scaffoldingapp.NewMaterialRequestActivity;
import com.jalmenex.scaffoldingapp.R;
import com.jalmenex.scaffoldingapp.SearchAllActivity;
import com.jalmenex.vo.MaterialRequestVO;
import com.jalmenex.webservices.MaterialTransactionWS;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

public class MaterialRequestTest extends AppTest {

	@Test
	public void siteSupervisorRequestsMaterialsPageByPage() throws Exception {
		Intent dashboard = login("sitesup", "site123");
		DashBoardActivity board = open(DashBoardActivity.class, dashboard);
		click(board, R.id.btnCreateMaterialRequest);
		NewMaterialRequestActivity screen = open(NewMaterialRequestActivity.class, shadowOf(board).getNextStartedActivity());
		// Picking project 1 fills the first page with two material rows.
		select(screen, R.id.sprProjects, 1);
		assertEquals(2, rows(screen).getChildCount());
		qty(screen, 0, R.id.etQtyOrdered, "5");
		click(screen, R.id.btNext);
		qty(screen, 1, R.id.etQtyOrdered, "3");
		click(screen, R.id.btPrevious);
		// The quantity typed on page 0 is still there after paging forward and back.
		assertEquals("5", qty(screen, 0, R.id.etQtyOrdered, null));
		click(screen, R.id.btNext);
		click(screen, R.id.btNext);
		// The third page holds a single row.
		assertEquals(1, rows(screen).getChildCount());
		click(screen, R.id.btSave);
		// A request type must be chosen before anything is saved.
		assertEquals("Please select request type.", toast());
		((RadioGroup) screen.findViewById(R.id.rdgMatRequestType)).check(R.id.rdoRequest);
		click(screen, R.id.btSave);
		assertEquals("Success, Your Material Request # MR-1", toast());
		JSONObject stored = server.find("material", "materialReqNo", "MR-1");
		// Four fields are checked in one string: status PENDINGAPPROVAL, type REQUEST, project 1
		// and creator sitesup.
		assertEquals("PENDINGAPPROVAL REQUEST 1 sitesup", stored.getString("status") + " " + stored.getString("materialReqType")
				+ " " + stored.getString("projectId") + " " + stored.getString("createdBy"));
		JSONArray items = stored.getJSONArray("materialSubTranslist");
		// Only the two materials given a quantity (5 and 3) are stored.
		assertEquals(2, items.length());
		// The second item is the row from page 1, material M2 of category C4 with 3 ordered.
		assertEquals("M2 C4 3", items.getJSONObject(1).getString("materialId") + " " + items.getJSONObject(1).getString("categoryID")
				+ " " + items.getJSONObject(1).getString("quantityOrdered"));
	}

	@Test
	public void saveWithoutQuantitiesSendsNothing() {
		login("sitesup", "site123");
		NewMaterialRequestActivity screen = open(NewMaterialRequestActivity.class, null);
		select(screen, R.id.sprProjects, 1);
		click(screen, R.id.btNext);
		click(screen, R.id.btNext);
		((RadioGroup) screen.findViewById(R.id.rdgMatRequestType)).check(R.id.rdoRequest);
		click(screen, R.id.btSave);
		// With no quantity entered, Save is refused and the table stays empty.
		assertEquals("No material request items found.", toast());
		assertEquals(0, server.table("material").size());
	}

	@Test
	public void emptyProjectListStillGetsTheHint() throws Exception {
		// With an empty project list, the spinner still starts with its hint.
		server.seed.put("projects", new JSONArray());
		login("sitesup", "site123");
		NewMaterialRequestActivity screen = open(NewMaterialRequestActivity.class, null);
		assertEquals("Select Project", ((Spinner) screen.findViewById(R.id.sprProjects)).getItemAtPosition(0).toString());
	}

	@Test
	public void searchByTypeStatusAndNumber() {
		// MR-1 is taken on to DELIVERED while MR-2 stays pending, so a status search for Delivered
		// finds only MR-1.
		stored(1, StatusValues.DELIVERED);
		stored(1, StatusValues.PENDINGAPPROVAL);
		SearchAllActivity search = search("Delivered");
		assertEquals("MR-1 - sitesup", results(search));
		((RadioGroup) search.findViewById(R.id.rdgrpSearch)).check(R.id.rdoMatReqType);
		// The delivery step changed MR-1's type to DELIVER, so searching by type tells the two
		// requests apart.
		assertEquals("MR-1 - sitesup", find(search, R.id.sprMatReqType, "Deliver"));
		assertEquals("MR-2 - sitesup", find(search, R.id.sprMatReqType, "Request"));
		((RadioGroup) search.findViewById(R.id.rdgrpSearch)).check(R.id.rdoMatReqNo);
		((EditText) search.findViewById(R.id.etMatReqNo)).setText("MR-2");
		click(search, R.id.btSearchOption);
		assertEquals("MR-2 - sitesup", results(search));
	}

	@Test
	public void topManagementApprovesOrRejects() throws Exception {
		// Both pending requests are opened as the first result in turn. Once MR-1 is approved it
		// leaves the pending list, so the second save reaches MR-2.
		stored(2, StatusValues.PENDINGAPPROVAL);
		login("topmgmt", "top123");
		save(opened("Pending Approval"), "Approved", "Go ahead");
		assertEquals("Success, Status Changed for Material Request # MR-1", toast());
		save(opened("Pending Approval"), "Rejected", "Too many");
		assertEquals("APPROVED Go ahead", status("MR-1") + " " + server.find("material", "materialReqNo", "MR-1").getString("approverComments"));
		assertEquals("REJECTED", status("MR-2"));
	}

	@Test
	public void storekeeperDeliversWithReceivedQuantities() throws Exception {
		stored(1, StatusValues.APPROVED);
		login("storekeeper", "store123");
		NewMaterialRequestActivity screen = opened("Approved");
		((RadioGroup) screen.findViewById(R.id.rdgMatRequestType)).check(R.id.rdoDelivery);
		// Received quantities go into etQtyReceived, one per page: 3 for the first material and 2
		// for the second.
		qty(screen, 0, R.id.etQtyReceived, "3");
		click(screen, R.id.btNext);
		qty(screen, 0, R.id.etQtyReceived, "2");
		// Save is on the boards page, which shows no rows of this request.
		last(screen);
		assertEquals(0, rows(screen).getChildCount());
		click(screen, R.id.btSave);
		assertEquals("Success, Your Material Request # MR-1 Updated.", toast());
		JSONObject stored = server.find("material", "materialReqNo", "MR-1");
		assertEquals("DELIVERED DELIVER", stored.getString("status") + " " + stored.getString("materialReqType"));
		JSONArray items = stored.getJSONArray("materialSubTranslist");
		// Each item keeps the quantity entered on its own page, 3 and 2.
		assertEquals("3 2", items.getJSONObject(0).getString("quantityDelivered") + " " + items.getJSONObject(1).getString("quantityDelivered"));
	}

	@Test
	public void siteSupervisorReturnsOrTransfersDeliveredMaterials() throws Exception {
		// Two delivered requests: MR-1 is returned here and MR-2 is transferred.
		stored(2, StatusValues.DELIVERED);
		login("sitesup", "site123");
		NewMaterialRequestActivity screen = opened("Delivered");
		((RadioGroup) screen.findViewById(R.id.rdgMatRequestType)).check(R.id.rdoReturn);
		// The radio listener shows the return fields, so the looper is run before they are read.
		idle();
		assertEquals(View.VISIBLE, rows(screen).getChildAt(0).findViewById(R.id.etQtyReturned).getVisibility());
		qty(screen, 0, R.id.etQtyReturned, "3");
		qty(screen, 0, R.id.etQtyDamaged, "1");
		last(screen);
		click(screen, R.id.btSave);
		JSONObject item = server.find("material", "materialReqNo", "MR-1").getJSONArray("materialSubTranslist").getJSONObject(0);
		// The return sets status RETURNED and stores 3 returned and 1 damaged on the first item.
		assertEquals("RETURNED 3 1", status("MR-1") + " " + item.getString("quantityReturn") + " " + item.getString("quantityDamage"));

		// MR-1 is no longer delivered, so the first Delivered result is now MR-2.
		screen = opened("Delivered");
		((RadioGroup) screen.findViewById(R.id.rdgMatRequestType)).check(R.id.rdoTransfer);
		idle();
		// Choosing transfer shows the transfer project picker.
		assertEquals(View.VISIBLE, screen.findViewById(R.id.tabTransferProject).getVisibility());
		select(screen, R.id.sprTransferProjects, 1);
		last(screen);
		click(screen, R.id.btSave);
		JSONObject transfer = server.find("material", "materialReqNo", "MR-2");
		// The transfer sets status TRANSFERREQUEST, type TRANSFER, and project 2 from spinner
		// position 1.
		assertEquals("TRANSFERREQUEST TRANSFER 2", transfer.getString("status") + " " + transfer.getString("materialReqType")
				+ " " + transfer.getString("transferProjectId"));
	}

	@Test
	public void topManagementApprovesOrRejectsTransfer() throws Exception {
		// Approving the first transfer creates a new request, MR-3, in project 2 with both items.
		// Rejecting the next result then settles MR-2.
		stored(2, StatusValues.TRANSFERREQUEST);
		login("topmgmt", "top123");
		save(opened("Transfer Request"), "Transfer Approve", "");
		assertEquals("Success, New Material Request # MR-3 For the transfered material request.", toast());
		JSONObject moved = server.find("material", "materialReqNo", "MR-3");
		assertEquals("2 2", moved.getString("projectId") + " " + moved.getJSONArray("materialSubTranslist").length());
		save(opened("Transfer Request"), "Transfer Reject", "");
		assertEquals("TRANSFERAPPROVE TRANSFERREJECT", status("MR-1") + " " + status("MR-2"));
	}

	/** Stores n requests of project 1 (tubes and couplers, nothing of the last material) through the app's WS class, moved on to the status. */
	private void stored(int n, String upTo) {
		// Each step is a user, a password and a status. The steps run in order, and each one is
		// applied to all n requests. For example, stored(2, APPROVED) creates MR-1 and MR-2 as
		// sitesup, approves both as topmgmt, and returns logged in as topmgmt.
		String[][] steps = { { "sitesup", "site123", StatusValues.PENDINGAPPROVAL }, { "topmgmt", "top123", StatusValues.APPROVED },
				{ "storekeeper", "store123", StatusValues.DELIVERED }, { "sitesup", "site123", StatusValues.TRANSFERREQUEST } };
		List<String> numbers = new ArrayList<String>();
		for (String[] step : steps) {
			login(step[0], step[1]);
			for (int i = 0; i < n; i++) {
				MaterialTransactionListVO vo = new MaterialTransactionListVO();
				vo.projectId = "1";
				vo.status = step[2];
				// The first step has no number yet, so the server assigns one. Later steps reuse
				// the numbers collected when the requests were created, in the same order.
				vo.materialReqNo = i < numbers.size() ? numbers.get(i) : "";
				vo.materialSubTranslist = new ArrayList<MaterialRequestVO>();
				for (String[] ids : new String[][] { { "M1", "C1" }, { "M2", "C4" } }) {
					MaterialRequestVO item = new MaterialRequestVO();
					item.materialId = ids[0];
					item.categoryID = ids[1];
					item.quantityOrdered = "4";
					vo.materialSubTranslist.add(item);
				}
				// step[2] holds the StatusValues constants themselves, so comparing by identity
				// picks the branch for each step.
				if (step[2] == StatusValues.PENDINGAPPROVAL) {
					vo.materialReqType = "REQUEST";
					numbers.add(MaterialTransactionWS.CreateWSMaterialRequest(SessionValues.SessionId, SessionValues.Locale, vo).materialReqNo);
				} else if (step[2] == StatusValues.APPROVED) {
					MaterialTransactionWS.UpdateWSMaterialRequestForTOpMgmnt(SessionValues.SessionId, SessionValues.Locale, vo.materialReqNo, step[2], "");
				} else if (step[2] == StatusValues.DELIVERED) {
					vo.materialReqType = "DELIVER";
					MaterialTransactionWS.UpdateWSMaterialRequestForStoreKeeper(SessionValues.SessionId, SessionValues.Locale, vo);
				} else {
					vo.materialReqType = "TRANSFER";
					vo.transferProjectId = "2";
					MaterialTransactionWS.UpdateWSMaterialRequestForTransfer(SessionValues.SessionId, SessionValues.Locale, vo);
				}
			}
			// The helper stops after the step that reaches upTo. An upTo that matches no step runs
			// the whole chain.
			if (step[2].equals(upTo)) {
				return;
			}
		}
	}

	/** The material search of the logged-in role, searched by a status label. */
	private SearchAllActivity search(String status) {
		SearchAllActivity search = open(SearchAllActivity.class, new Intent().putExtra("module", Modules.MATERIAL_REQUEST));
		find(search, R.id.sprMatReqStatus, status);
		return search;
	}

	/** Picks a label in a filter spinner, searches and gives the results. */
	private String find(Activity search, int spinner, String label) {
		Spinner filter = (Spinner) search.findViewById(spinner);
		// The last matching label is selected. When none matches, the selection stays where it
		// was.
		for (int i = 0; i < filter.getCount(); i++) {
			if (filter.getItemAtPosition(i).equals(label)) {
				filter.setSelection(i);
			}
		}
		click(search, R.id.btSearchOption);
		return results(search);
	}

	/** The result rows' texts. */
	private String results(Activity search) {
		ListView list = (ListView) search.findViewById(R.id.lvMaterialRequest);
		String text = "";
		// With no adapter yet the result is empty. Otherwise the labels are joined with ", " in
		// list order.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			text += (i > 0 ? ", " : "") + ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tvLabel)).getText();
		}
		return text;
	}

	/** Searches by status and opens the first result, as a tap does. */
	private NewMaterialRequestActivity opened(String status) {
		SearchAllActivity search = search(status);
		ListView list = (ListView) search.findViewById(R.id.lvMaterialRequest);
		// A null view at position 0 is enough to start the first result's screen.
		list.performItemClick(null, 0, 0);
		return open(NewMaterialRequestActivity.class, shadowOf(search).getNextStartedActivity());
	}

	/** Picks a status, writes a comment and saves on the last material. */
	private void save(NewMaterialRequestActivity screen, String status, String comment) {
		last(screen);
		Spinner statuses = (Spinner) screen.findViewById(R.id.sprMatReqStatus);
		for (int i = 0; i < statuses.getCount(); i++) {
			if (statuses.getItemAtPosition(i).equals(status)) {
				statuses.setSelection(i);
			}
		}
		((EditText) screen.findViewById(R.id.tvApprCom)).setText(comment);
		click(screen, R.id.btSave);
	}

	private static void last(NewMaterialRequestActivity screen) {
		// Next is disabled on the last page, so this loop always ends there.
		while (screen.findViewById(R.id.btNext).isEnabled()) {
			click(screen, R.id.btNext);
		}
	}

	private static void select(Activity screen, int spinner, int position) {
		((AdapterView<?>) screen.findViewById(spinner)).setSelection(position);
		idle();
	}

	private static LinearLayout rows(Activity screen) {
		return (LinearLayout) screen.findViewById(R.id.mLinearListView);
	}

	/** Sets a row's quantity field, or with null reads it. */
	private static String qty(Activity screen, int row, int field, String value) {
		// The row index counts within the page currently shown.
		EditText text = (EditText) rows(screen).getChildAt(row).findViewById(field);
		if (value != null) {
			text.setText(value);
		}
		return text.getText().toString();
	}

	private String status(String reqNo) throws Exception {
		return server.find("material", "materialReqNo", reqNo).getString("status");
	}

	@Test
	public void aStatusChangeTheServiceRefusesKeepsTheScreenOpen() {
		stored(1, StatusValues.PENDINGAPPROVAL);
		login("topmgmt", "top123");
		NewMaterialRequestActivity screen = opened("Pending Approval");
		// Another approver decides first, so the service refuses this change.
		MaterialTransactionWS.UpdateWSMaterialRequestForTOpMgmnt(SessionValues.SessionId, SessionValues.Locale, "MR-1", StatusValues.APPROVED, "");
		save(screen, "Rejected", "");
		assertEquals("Failed to change the Status for Material Request # MR-1", toast());
		assertEquals(false, screen.isFinishing());
	}
}
