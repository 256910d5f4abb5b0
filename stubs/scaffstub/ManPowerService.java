/*
 * Part of the stand-in for the company's server (see StubServer): manpowerWS.
 */
package scaffstub;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ManPowerService {

	static final String SERVICE = "manpowerWS";
	static final String TABLE = "manpower";

	static void register(final StubServer server) {
		server.register(SERVICE, "createWSManpowerRequest", call -> {
			JSONObject request = call.dto("wsManpowerDTO");
			server.stamp(request, call, "MP-", "manpowerReqNo", "manpowerId");
			request.put("transportDTOs", new JSONArray());
			server.table(TABLE).add(request);
			return reply("createWSManpowerRequest", request.getString("manpowerReqNo"), true);
		});
		server.register(SERVICE, "updateWSManpowerRequestDraft", call -> {
			JSONObject changes = call.dto("wsManpowerDTO");
			JSONObject request = find(server, changes, "DRAFT");
			if (request != null) {
				for (String key : new String[] {"projectId", "workOrderId", "workerNames", "comments", "status"}) {
					request.put(key, changes.optString(key));
				}
			}
			return reply("updateWSManpowerRequestDraft", changes.optString("manpowerReqNo"), request != null);
		});
		server.register(SERVICE, "updateWSManpowerRequestByTopMgmt", call -> {
			JSONObject changes = call.dto("wsManpowerUpdateDTO");
			JSONObject request = find(server, changes, "PENDINGAPPROVAL");
			if (request != null) {
				request.put("status", changes.optString("status"));
				request.put("approverComments", changes.optString("approverComments"));
				JSONArray transports = changes.optJSONArray("transportDTOs");
				transports = transports == null ? new JSONArray() : transports;
				for (int i = 0; i < transports.length(); i++) {
					transports.getJSONObject(i).put("manpowerId", request.optString("manpowerId"));
				}
				request.put("transportDTOs", transports);
			}
			return reply("updateWSManpowerRequestByTopMgmt", changes.optString("manpowerReqNo"), request != null);
		});
		server.register(SERVICE, "searchWSManpower", call -> {
			JSONObject filter = call.dto("WSManpowerSearchResponse");
			String reqNo = filter.optString("manpowerReqNo");
			String status = filter.optString("status");
			String from = filter.optString("manPowerCreateDateFrom");
			String to = filter.optString("manPowerCreatedDateTo");
			JSONArray found = new JSONArray();
			for (JSONObject request : server.table(TABLE)) {
				if (!reqNo.isEmpty() && !request.optString("manpowerReqNo").equals(reqNo)
						|| !status.isEmpty() && !request.optString("status").equals(status)
						|| !StubServer.inRange(request.optString("createdDate"), from, to)) {
					continue;
				}
				found.put(request);
			}
			return StubServer.wrap("searchWSManpower", StubServer.wrap("manpowerDTOs", found));
		});
	}

	/** The stored request that the DTO's number names, if it has the expected status. */
	private static JSONObject find(StubServer server, JSONObject dto, String status) {
		JSONObject request = server.find(TABLE, "manpowerReqNo", dto.optString("manpowerReqNo"));
		return request != null && status.equals(request.optString("status")) ? request : null;
	}

	private static JSONObject reply(String method, String reqNo, boolean done) throws JSONException {
		return StubServer.wrap(method, new JSONObject().put("manpowerReqNo", reqNo).put("succussFlag", done));
	}
}
