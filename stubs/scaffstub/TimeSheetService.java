/*
 * Part of the stand-in for the company's server (see StubServer): timeSheetWS.
 */
package scaffstub;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class TimeSheetService {

	static final String SERVICE = "timeSheetWS";
	static final String TABLE = "timesheet";

	static void register(final StubServer server) {
		server.register(SERVICE, "createWSTimeSheet", call -> {
			JSONObject sheet = call.dto("wsTimeSheetRequestDTO");
			server.stamp(sheet, call, "TS-", "timeSheetReqNo", "timeSheetId");
			putRows(server, sheet, sheet.optJSONArray("wsSubTimeSheetDTOs"));
			server.table(TABLE).add(sheet);
			return reply("createWSTimeSheet", new JSONObject().put("timeSheetReqNo", sheet.getString("timeSheetReqNo")), true);
		});
		server.register(SERVICE, "updateWSTimeSheetDraft", call -> {
			JSONObject changes = call.dto("wsTimeSheetUpdatetDTO");
			JSONObject sheet = server.find(TABLE, "timeSheetReqNo", changes.optString("timeSheetReqNo"));
			if (sheet == null || !"DRAFT".equals(sheet.optString("status"))) {
				return reply("updateWSTimeSheetDraft", new JSONObject(), false);
			}
			sheet.put("timeSheetDate", changes.optString("timeSheetDate"));
			sheet.put("remarks", changes.optString("remarks"));
			sheet.put("status", changes.optString("status"));
			putRows(server, sheet, changes.optJSONArray("wsSubTimeSheetDTOs"));
			return reply("updateWSTimeSheetDraft", new JSONObject(), true);
		});
		server.register(SERVICE, "updateWSTimeSheetByTopManagement", call -> {
			JSONObject sheet = server.find(TABLE, "timeSheetReqNo", call.param("timeSheetReqNo"));
			boolean done = sheet != null && "PENDINGAPPROVAL".equals(sheet.optString("status"));
			if (done) {
				sheet.put("status", call.param("status"));
				sheet.put("approverComments", call.param("approverComments"));
			}
			return reply("updateWSTimeSheetByTopManagement", StubServer.wrap("timeSheetReqNo", call.param("timeSheetReqNo")), done);
		});
		server.register(SERVICE, "searchWSListOfTimeSheets", call -> {
			JSONObject filter = call.dto("timeSheetSearchDTO");
			String reqNo = filter.optString("timeSheetReqNo");
			String status = filter.optString("status");
			boolean byStatus = !status.isEmpty() && !status.equals("SELECTSTATUS");
			JSONArray found = new JSONArray();
			for (JSONObject sheet : server.table(TABLE)) {
				if (!reqNo.isEmpty() && !sheet.optString("timeSheetReqNo").equals(reqNo)
						|| byStatus && !sheet.optString("status").equals(status)
						|| !StubServer.inRange(sheet.optString("timeSheetDate"), filter.optString("fromDate"), filter.optString("todate"))) {
					continue;
				}
				found.put(sheet);
			}
			return StubServer.wrap("searchWSListOfTimeSheets", StubServer.wrap("timeSheetDTOs", found));
		});
	}

	/** Stores the sent rows as the sheet's rows (under the key the app reads); rows with id "0" get a new id. */
	private static void putRows(StubServer server, JSONObject sheet, JSONArray sent) throws JSONException {
		JSONArray rows = new JSONArray();
		for (int i = 0; sent != null && i < sent.length(); i++) {
			JSONObject row = sent.getJSONObject(i);
			if (row.optString("subTimeSheetId", "0").matches("0?")) {
				row.put("subTimeSheetId", server.nextNumber("TSROW-").substring(6));
			}
			row.put("timeSheetId", sheet.getString("timeSheetId"));
			rows.put(row);
		}
		sheet.remove("wsSubTimeSheetDTOs");
		sheet.put("subTimeSheetDTOs", rows);
	}

	/** The reply: statusFlag at the top level, where TimeSheetWS reads it, and in the nested object too. */
	private static JSONObject reply(String method, JSONObject body, boolean flag) throws JSONException {
		body.put("statusFlag", flag);
		return StubServer.wrap(method, body).put("statusFlag", flag);
	}
}
