/*
 * Part of the stand-in for the company's server (see StubServer): ppeTransactionWS, and the PPE
 * material list of materialTransactionWS. PPE requests have no number: the updates find the user's
 * latest request in the expected status.
 */
package scaffstub;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class PPEService {

	static final String SERVICE = "ppeTransactionWS";
	static final String TABLE = "ppe";

	static void register(final StubServer server) {
		server.register("materialTransactionWS", "getWSPPEMaterialList", call ->
			StubServer.wrap("getWSPPEMaterialList", StubServer.wrap("meteriallist", server.seedList("ppeMaterials"))));
		server.register(SERVICE, "createWSPPERequest", call -> {
			JSONObject request = call.dto("wsPPETransactionDTO");
			request.put("status", "PENDINGAPPROVAL");
			request.put("createdBy", call.loginId());
			request.put("createdDate", StubServer.today());
			if (request.optJSONArray("ppeSubTranslist") == null) {
				request.put("ppeSubTranslist", new JSONArray());
			}
			server.table(TABLE).add(request);
			return reply("createWSPPERequest", true);
		});
		server.register(SERVICE, "updateWSPPERequestForTopMgmnt", call -> {
			JSONObject request = latest(server, call.param("userId"), "PENDINGAPPROVAL");
			if (request != null) {
				request.put("status", call.param("status"));
				request.put("approverComments", call.param("approverComments"));
			}
			return reply("updateWSPPERequestForTopMgmnt", request != null);
		});
		server.register(SERVICE, "updateWSPPERequestForStoreKeeper", call ->
			reply("updateWSPPERequestForStoreKeeper", change(server, call.dto("wsPPETransactionDTO"), "DELIVERED", "APPROVED")));
		// The app sends the return as PENDINGAPPROVAL; it is stored as RETURNED, which the search lists offer.
		server.register(SERVICE, "updateWSPPERequestForReturn", call ->
			reply("updateWSPPERequestForReturn", change(server, call.dto("wsPPETransactionDTO"), "RETURNED", "DELIVERED")));
		server.register(SERVICE, "updateWSPPERequest", call -> {
			JSONObject dto = call.dto("wsPPETransactionDTO");
			return reply("updateWSPPERequest", change(server, dto, dto.optString("status"), "DRAFT", "DELIVERED"));
		});
		server.register(SERVICE, "searchWSPPERequest", call -> {
			JSONObject filter = call.dto("ppeTransactionSearchDTO");
			String type = filter.optString("ppeReqType");
			String status = filter.optString("status");
			String user = filter.optString("userName");
			JSONArray found = new JSONArray();
			for (JSONObject request : server.table(TABLE)) {
				if (!type.isEmpty() && !request.optString("ppeReqType").equals(type)
						|| !status.isEmpty() && !request.optString("status").equals(status)
						|| !user.isEmpty() && !user.equals(request.optString("userId")) && !user.equals(request.optString("userName"))) {
					continue;
				}
				found.put(request);
			}
			return StubServer.wrap("searchWSPPERequest", StubServer.wrap("ppeTranslist", found));
		});
	}

	/** The user's latest request in one of the given statuses, or null. */
	private static JSONObject latest(StubServer server, String userId, String... statuses) {
		List<JSONObject> table = server.table(TABLE);
		for (int i = table.size() - 1; i >= 0; i--) {
			JSONObject request = table.get(i);
			for (String status : statuses) {
				if (request.optString("userId").equals(userId) && request.optString("status").equals(status)) {
					return request;
				}
			}
		}
		return null;
	}

	/** Gives the user's latest request in a prior status the sent type and items, and the new status. */
	private static boolean change(StubServer server, JSONObject dto, String status, String... prior) throws JSONException {
		JSONObject request = latest(server, dto.optString("userId"), prior);
		if (request != null) {
			request.put("ppeReqType", dto.optString("ppeReqType"));
			request.put("ppeSubTranslist", dto.has("ppeSubTranslist") ? dto.getJSONArray("ppeSubTranslist") : new JSONArray());
			request.put("status", status);
		}
		return request != null;
	}

	private static JSONObject reply(String method, boolean done) throws JSONException {
		return StubServer.wrap(method, StubServer.wrap("successFlag", String.valueOf(done)));
	}
}
