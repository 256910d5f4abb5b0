/*
 * Part of the stand-in for the company's server (see StubServer): materialTransactionWS, its
 * material request methods (getWSPPEMaterialList is registered by PPEService).
 */
package scaffstub;

import org.json.JSONArray;
import org.json.JSONObject;

class MaterialService {

	static final String SERVICE = "materialTransactionWS";
	static final String TABLE = "material";

	static void register(final StubServer server) {
		server.register(SERVICE, "getWSMaterialList", call ->
			StubServer.wrap("getWSMaterialList", StubServer.wrap("meteriallist", server.seedList("materials"))));
		server.register(SERVICE, "createWSMaterialRequest", call -> {
			JSONObject request = call.dto("wsMaterialTransactionDTO");
			String reqNo = server.stamp(request, call, "MR-", "materialReqNo", "materialTransactionId");
			server.table(TABLE).add(request);
			return StubServer.wrap("createWSMaterialRequest", StubServer.wrap("materialReqNo", reqNo).put("succussFlag", true));
		});
		server.register(SERVICE, "searchWSMaterialRequest", call -> {
			JSONObject filter = call.dto("materialTransactionSearchDTO");
			JSONArray found = new JSONArray();
			for (JSONObject request : server.table(TABLE)) {
				boolean match = true;
				for (String key : new String[] { "materialReqType", "status", "materialReqNo" }) {
					match &= !filter.has(key) || request.optString(key).equals(filter.optString(key));
				}
				if (match) {
					// The screen uses the item list as it comes, so it is always there.
					if (request.optJSONArray("materialSubTranslist") == null) {
						request.put("materialSubTranslist", new JSONArray());
					}
					found.put(request);
				}
			}
			return StubServer.wrap("searchWSMaterialRequest", StubServer.wrap("meterialTranslist", found));
		});
		server.register(SERVICE, "updateWSMaterialRequestForTOpMgmnt", call -> {
			JSONObject request = server.find(TABLE, "materialReqNo", call.param("materialReqNo"));
			boolean done = request != null && "PENDINGAPPROVAL".equals(request.optString("status"));
			if (done) {
				request.put("status", call.param("status"));
				request.put("approverComments", call.param("approverComments"));
			}
			return StubServer.wrap("updateWSMaterialRequestForTOpMgmnt", StubServer.wrap("succussFlag", done));
		});
		server.register(SERVICE, "updateWSMaterialRequestForStoreKeeper", call ->
			StubServer.wrap("updateWSMaterialRequestForStoreKeeper", StubServer.wrap("succussFlag", update(server, call, "APPROVED"))));
		server.register(SERVICE, "updateWSMaterialRequestForReturn", call ->
			StubServer.wrap("updateWSMaterialRequestForReturn", StubServer.wrap("succussFlag", update(server, call, "DELIVERED"))));
		server.register(SERVICE, "updateWSMaterialRequestForTransfer", call ->
			StubServer.wrap("updateWSMaterialRequestForTransfer", StubServer.wrap("succussFlag", update(server, call, "DELIVERED"))));
		server.register(SERVICE, "updateWSMaterialRequestTransferToAnotherProject", call -> {
			JSONObject changes = call.dto("wsMaterialTransactionDTO");
			JSONObject request = server.find(TABLE, "materialReqNo", changes.optString("materialReqNo"));
			String status = changes.optString("status");
			boolean done = request != null && "TRANSFERREQUEST".equals(request.optString("status"))
					&& (status.equals("TRANSFERAPPROVE") || status.equals("TRANSFERREJECT"));
			String reqNo = changes.optString("materialReqNo");
			if (done) {
				request.put("status", status);
				if (status.equals("TRANSFERAPPROVE")) {
					// The transferred items become a request of the other project.
					JSONObject moved = new JSONObject(request.toString());
					reqNo = server.stamp(moved, call, "MR-", "materialReqNo", "materialTransactionId");
					moved.put("projectId", request.optString("transferProjectId"));
					moved.put("transferProjectId", "");
					moved.put("status", "TRANSFERPROJECT");
					moved.put("approverComments", "");
					server.table(TABLE).add(moved);
				}
			}
			return StubServer.wrap("updateWSMaterialRequestTransferToAnotherProject",
					StubServer.wrap("materialReqNo", reqNo).put("succussFlag", done));
		});
	}

	/** Moves a request in the status expected to the status sent, with the type, items and target project sent. */
	private static boolean update(StubServer server, StubServer.Call call, String expected) throws org.json.JSONException {
		JSONObject changes = call.dto("wsMaterialTransactionDTO");
		JSONObject request = server.find(TABLE, "materialReqNo", changes.optString("materialReqNo"));
		if (request == null || !expected.equals(request.optString("status"))) {
			return false;
		}
		request.put("status", changes.optString("status"));
		request.put("materialReqType", changes.optString("materialReqType"));
		request.put("transferProjectId", changes.optString("transferProjectId"));
		if (changes.optJSONArray("materialSubTranslist") != null) {
			request.put("materialSubTranslist", changes.getJSONArray("materialSubTranslist"));
		}
		return true;
	}
}
