/*
 * Part of the stand-in for the company's server (see StubServer): workProgressWS.
 */
package scaffstub;

import java.util.Base64;

import org.json.JSONArray;
import org.json.JSONObject;

class WorkProgressService {

	static final String SERVICE = "workProgressWS";
	static final String TABLE = "workProgress";

	static void register(final StubServer server) {
		server.register(SERVICE, "createWorkProgress", call -> {
			JSONObject progress = call.dto("wsWorkProgressDTO");
			String reqNo = server.stamp(progress, call, "WP-", "workprogressReqNo", "workProgressId");
			String id = progress.getString("workProgressId");
			// The images arrive as base64; they are kept as files and handed back as their URLs.
			JSONArray images = progress.optJSONArray("wsWorkProgressImgDTOs");
			for (int i = 0; images != null && i < images.length(); i++) {
				JSONObject image = images.getJSONObject(i);
				image.put("image", server.putImage(Base64.getMimeDecoder().decode(image.optString("image"))));
				image.put("imageId", String.valueOf(i + 1));
				image.put("workProgressId", id);
			}
			server.table(TABLE).add(progress);
			// The app reads statusFlag at the top level; it is also given inside, like the other services.
			return StubServer.wrap("createWorkProgress", new JSONObject().put("workProgressReqNo", reqNo).put("statusFlag", true))
					.put("statusFlag", true);
		});
		server.register(SERVICE, "updateWorkProgress", call -> {
			JSONObject progress = server.find(TABLE, "workprogressReqNo", call.param("workProgressReqNo"));
			String status = call.param("status");
			boolean done = progress != null && "PENDINGAPPROVAL".equals(progress.optString("status"))
					&& ("APPROVED".equals(status) || "REJECTED".equals(status));
			if (done) {
				progress.put("status", status);
				progress.put("approverComments", call.param("approverComments"));
			}
			return StubServer.wrap("updateWorkProgress", new JSONObject().put("statusFlag", done)).put("statusFlag", done);
		});
		server.register(SERVICE, "getListOfWorkProgress", call -> {
			JSONObject filter = call.dto("workProgressSearchDTO");
			String status = filter.optString("status");
			boolean byStatus = !status.isEmpty() && !status.equals("SELECTSTATUS");
			boolean byDate = filter.has("createdFrom") || filter.has("createdTo");
			JSONArray found = new JSONArray();
			for (JSONObject progress : server.table(TABLE)) {
				if (filter.has("workProgressReqNo") && !progress.optString("workprogressReqNo").equals(filter.optString("workProgressReqNo"))
						|| byStatus && !progress.optString("status").equals(status)
						|| byDate && !StubServer.inRange(progress.optString("createdDate"), filter.optString("createdFrom"), filter.optString("createdTo"))) {
					continue;
				}
				found.put(progress);
			}
			return StubServer.wrap("getListOfWorkProgress", StubServer.wrap("wsWorkProgressDTOs", found));
		});
	}
}
