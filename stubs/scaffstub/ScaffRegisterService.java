/*
 * Part of the stand-in for the company's server (see StubServer): scaffRegisterWS.
 */
package scaffstub;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ScaffRegisterService {

	static final String SERVICE = "scaffRegisterWS";
	static final String TABLE = "scaffRegister";

	static void register(final StubServer server) {
		server.register(SERVICE, "createWSScaffRegisterRequest", call -> {
			JSONObject reg = call.dto("wsScaffRegisterDTO");
			server.stamp(reg, call, "SR-", "scaffoldTagNumber", "scaffoldRegisterId");
			JSONArray rows = reg.optJSONArray("scaffRegisterInspectionList");
			reg.put("scaffRegisterInspectionList", new JSONArray());
			upsert(server, reg, rows);
			server.table(TABLE).add(reg);
			return StubServer.wrap("createWSScaffRegisterRequest",
					new JSONObject().put("successFlag", true).put("scaffTagNo", reg.getString("scaffoldTagNumber")));
		});
		server.register(SERVICE, "updateWSScaffRegisterRequest", call -> {
			// Only the dismantle date, status and inspection rows change; the rest stays as stored.
			JSONObject changes = call.dto("wsScaffRegisterDTO");
			JSONObject reg = server.find(TABLE, "scaffoldTagNumber", changes.optString("scaffoldTagNumber"));
			boolean done = reg != null && "OPEN".equals(reg.optString("status"));
			if (done) {
				reg.put("dismantleDate", changes.optString("dismantleDate"));
				reg.put("status", changes.optString("status"));
				upsert(server, reg, changes.optJSONArray("scaffRegisterInspectionList"));
			}
			return StubServer.wrap("updateWSScaffRegisterRequest", StubServer.wrap("successFlag", done));
		});
		server.register(SERVICE, "searchWSScaffRegisterRequest", call -> {
			JSONObject filter = call.dto("scaffRegisterSearchDTO");
			String tagNo = filter.optString("scaffTagNo");
			String status = filter.optString("status");
			JSONArray found = new JSONArray();
			for (JSONObject reg : server.table(TABLE)) {
				if (!tagNo.isEmpty() && !reg.optString("scaffoldTagNumber").equals(tagNo)
						|| !status.isEmpty() && !status.equals("SELECTSTATUS") && !reg.optString("status").equals(status)) {
					continue;
				}
				found.put(reg);
			}
			return StubServer.wrap("searchWSScaffRegisterRequest", StubServer.wrap("scaffRegisterDTOList", found));
		});
	}

	/** Adds the rows with an empty scaffRegInsId and replaces those with a stored one. */
	private static void upsert(StubServer server, JSONObject reg, JSONArray rows) throws JSONException {
		JSONArray stored = reg.getJSONArray("scaffRegisterInspectionList");
		for (int i = 0; rows != null && i < rows.length(); i++) {
			JSONObject row = rows.getJSONObject(i);
			row.put("scaffoldRegisterId", reg.getString("scaffoldRegisterId"));
			String id = row.optString("scaffRegInsId");
			int at = stored.length();
			if (id.isEmpty()) {
				row.put("scaffRegInsId", server.nextNumber("SRI-").substring(4));
			}
			for (int j = 0; !id.isEmpty() && j < stored.length(); j++) {
				if (stored.getJSONObject(j).optString("scaffRegInsId").equals(id)) {
					at = j;
				}
			}
			stored.put(at, row);
		}
	}
}
