/*
 * Part of the stand-in for the company's server (see StubServer): driverTrackWS.
 */
package scaffstub;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class DriverTrackService {

	static final String SERVICE = "driverTrackWS";
	static final String TABLE = "driverTrack";

	static void register(final StubServer server) {
		server.register(SERVICE, "createWSDriverTrackRequest", call -> {
			JSONObject track = call.dto("wsDriverTrackDTO");
			server.stamp(track, call, "DT-", "transportRequestNo", "driverTrackId");
			putRows(server, track, track.optJSONArray("dirverSubTrackList"));
			server.table(TABLE).add(track);
			return StubServer.wrap("createWSDriverTrackRequest",
					new JSONObject().put("successFlag", true).put("transportReqNo", track.getString("transportRequestNo")));
		});
		server.register(SERVICE, "updateWSDriverTrackRequest", call -> {
			JSONObject changes = call.dto("wsDriverTrackDTO");
			JSONObject track = server.find(TABLE, "transportRequestNo", changes.optString("transportRequestNo"));
			// Only the driver who made it may change a draft.
			boolean done = track != null && "DRAFT".equals(track.optString("status")) && track.optString("createdBy").equals(call.loginId());
			if (done) {
				track.put("transportDate", changes.optString("transportDate"));
				track.put("status", changes.optString("status"));
				track.put("updatedBy", call.loginId());
				track.put("updatedDate", StubServer.today());
				putRows(server, track, changes.optJSONArray("dirverSubTrackList"));
			}
			return StubServer.wrap("updateWSDriverTrackRequest", StubServer.wrap("successFlag", done));
		});
		server.register(SERVICE, "updateWSDriverRequestForTopMgmnt", call -> {
			JSONObject track = server.find(TABLE, "transportRequestNo", call.param("transportReqNo"));
			String status = call.param("status");
			boolean done = track != null && "PENDINGAPPROVAL".equals(track.optString("status"))
					&& (status.equals("APPROVED") || status.equals("REJECTED"));
			if (done) {
				track.put("status", status);
				track.put("approverComments", call.param("approverComments"));
				track.put("updatedBy", call.loginId());
				track.put("updatedDate", StubServer.today());
			}
			return StubServer.wrap("updateWSDriverRequestForTopMgmnt", StubServer.wrap("successFlag", done));
		});
		server.register(SERVICE, "searchWSDriverTrackRequest", call -> {
			JSONObject filter = call.dto("driverTrackSearchDTO");
			String reqNo = filter.optString("transportRequestNo");
			String status = filter.optString("status");
			boolean byStatus = !status.isEmpty() && !status.equals("SELECTSTATUS");
			// A driver sees only their own requests.
			boolean own = "DRIVER".equals(call.role());
			JSONArray found = new JSONArray();
			for (JSONObject track : server.table(TABLE)) {
				if (!reqNo.isEmpty() && !track.optString("transportRequestNo").equals(reqNo)
						|| byStatus && !track.optString("status").equals(status)
						|| own && !track.optString("createdBy").equals(call.loginId())
						|| !StubServer.inRange(track.optString("transportDate"), filter.optString("transportFromDate"), filter.optString("transportToDate"))) {
					continue;
				}
				found.put(track);
			}
			return StubServer.wrap("searchWSDriverTrackRequest", StubServer.wrap("driverTrackDTOList", found));
		});
	}

	/** Stores the sent rows as the request's rows (always an array, which the app needs); new rows get an id. */
	private static void putRows(StubServer server, JSONObject track, JSONArray sent) throws JSONException {
		JSONArray rows = new JSONArray();
		for (int i = 0; sent != null && i < sent.length(); i++) {
			JSONObject row = sent.getJSONObject(i);
			if (row.optString("driverSubTrackId").matches("0?")) {
				row.put("driverSubTrackId", server.nextNumber("DTROW-").substring(6));
			}
			row.put("driverTrackId", track.getString("driverTrackId"));
			rows.put(row);
		}
		track.put("dirverSubTrackList", rows);
	}
}
