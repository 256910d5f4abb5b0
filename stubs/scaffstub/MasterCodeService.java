/*
 * Part of the stand-in for the company's server (see StubServer): masterCodeWS.
 */
package scaffstub;

import org.json.JSONArray;
import org.json.JSONObject;

class MasterCodeService {

	static final String SERVICE = "masterCodeWS";

	/** Counted module tables and the reply keys of their pending counts. */
	private static final String[][] COUNTS = { { "workOrder", "workOrderCount" }, { "material", "materialRequestCount" },
			{ "manpower", "manPowerRequestCount" }, { "ppe", "ppeCount" }, { "timesheet", "timeSheetCount" },
			{ "driverTrack", "driverTrackCount" }, { "workProgress", "workProgressCount" } };

	static void register(final StubServer server) {
		server.register(SERVICE, "getWSProjectList", call ->
			StubServer.wrap("projectList", StubServer.wrap("wsProjectDTOs", server.seedList("projects"))));
		server.register(SERVICE, "getWSCodeMasterList", call -> {
			JSONArray codes = new JSONArray();
			JSONArray texts = server.seed.getJSONObject("codeMaster").optJSONArray(call.param("codeMasterType"));
			for (int i = 0; texts != null && i < texts.length(); i++) {
				codes.put(StubServer.wrap("codeMasterDesc", texts.getString(i)));
			}
			return StubServer.wrap("getWSCodeMasterList", StubServer.wrap("wsCodeMasterDTOs", codes));
		});
		server.register(SERVICE, "getWSCodeMasterServiceByRoleCode", call -> {
			JSONArray codes = new JSONArray();
			JSONArray modules = server.seed.getJSONObject("roleModules").optJSONArray(call.param("codeMasterValue"));
			for (int i = 0; modules != null && i < modules.length(); i++) {
				codes.put(StubServer.wrap("codeMasterDesc", modules.getString(i)));
			}
			return StubServer.wrap("getWSCodeMasterServiceByRoleCode", StubServer.wrap("wsCodeMasterDTOs", codes));
		});
		server.register(SERVICE, "getWSPendingApprovalRecordCount", call -> {
			JSONObject counts = new JSONObject();
			for (String[] count : COUNTS) {
				int pending = 0;
				for (JSONObject record : server.table(count[0])) {
					if ("PENDINGAPPROVAL".equals(record.optString("status"))) {
						pending++;
					}
				}
				counts.put(count[1], String.valueOf(pending));
			}
			return StubServer.wrap("getWSPendingApprovalRecordCount", counts);
		});
		server.register(SERVICE, "getWSCategoryListByMaterial", call -> {
			JSONArray categories = new JSONArray();
			JSONArray all = server.seedList("categories");
			for (int i = 0; i < all.length(); i++) {
				if (all.getJSONObject(i).getString("materialId").equals(call.param("materialId"))) {
					categories.put(all.getJSONObject(i));
				}
			}
			return StubServer.wrap("categorylListByMaterial", StubServer.wrap("wsCategoryDTOs", categories));
		});
	}
}
