/*
 * Part of the stand-in for the company's server (see StubServer): workOrderWS.
 */
package scaffstub;

import org.json.JSONArray;
import org.json.JSONObject;

class WorkOrderService {

	static final String SERVICE = "workOrderWS";
	static final String TABLE = "workOrder";

	static void register(final StubServer server) {
		server.register(SERVICE, "createWSWorkOrder", call -> {
			JSONObject order = call.dto("wsWorkOrderDTO");
			server.stamp(order, call, "WO-", "workOrderReqNo", "workOrderId");
			server.table(TABLE).add(order);
			return StubServer.wrap("createWSWorkOrder", StubServer.wrap("workOrderReqNo", order.getString("workOrderReqNo")));
		});
		server.register(SERVICE, "searchWSWorkOrder", call -> {
			JSONObject filter = call.dto("wsWorkOrderSearchDTO");
			String reqNo = filter.optString("workOrderRequestNo");
			String status = filter.optString("status");
			boolean byDate = filter.has("workOrderCreateDateFrom") || filter.has("workOrderCreatedDateTo");
			JSONArray found = new JSONArray();
			for (JSONObject order : server.table(TABLE)) {
				if (filter.has("workOrderRequestNo") && !order.optString("workOrderReqNo").equals(reqNo)
						|| filter.has("status") && !order.optString("status").equals(status)
						|| byDate && !StubServer.inRange(order.optString("createdDate"),
								filter.optString("workOrderCreateDateFrom"), filter.optString("workOrderCreatedDateTo"))) {
					continue;
				}
				found.put(order);
			}
			return StubServer.wrap("searchWorkOrder", StubServer.wrap("wsWorkOrderDTOList", found));
		});
		server.register(SERVICE, "getWSWorkOrderByRequestNo", call -> StubServer.wrap("workOrderByRequestNo",
				StubServer.wrap("wsWorkOrderDTO", server.find(TABLE, "workOrderReqNo", call.param("workOrderRequestNo")))));
		server.register(SERVICE, "updateWSWorkOrderRequestForDraft", call -> {
			JSONObject changes = call.dto("wsWorkOrderDTO");
			JSONObject order = server.find(TABLE, "workOrderReqNo", changes.optString("workOrderReqNo"));
			String code = "1111";
			if (order != null && "DRAFT".equals(order.optString("status"))) {
				for (java.util.Iterator<String> keys = changes.keys(); keys.hasNext();) {
					String key = keys.next();
					if (!key.equals("createdBy") && !key.equals("createdDate")) {
						order.put(key, changes.get(key));
					}
				}
				code = "4444";
			}
			return StubServer.wrap("updateWSWorkOrderRequestForDraft", StubServer.wrap("statusCode", code));
		});
		server.register(SERVICE, "updateWSWorkOrderRequestForApproval", call -> {
			JSONObject order = server.find(TABLE, "workOrderReqNo", call.param("workOrderReqNo"));
			String code = "1111";
			if (order != null && "PENDINGAPPROVAL".equals(order.optString("status"))) {
				order.put("status", call.param("status"));
				order.put("approverComments", call.param("approverComments"));
				code = "4444";
			}
			return StubServer.wrap("updateWSWorkOrderRequestForApproval", StubServer.wrap("statusCode", code));
		});
		server.register(SERVICE, "getWSWorkOrderListByProjectId", call ->
			StubServer.wrap("workOrderListByProjectId", StubServer.wrap("wsWorkOrderDTOList", approved(server, call, false))));
		server.register(SERVICE, "getWSScaffoldWorkOrderListByProjectId", call ->
			StubServer.wrap("getWSScaffoldWorkOrderListByProjectId", StubServer.wrap("wsWorkOrderDTOList", approved(server, call, true))));
	}

	/** The project's approved work orders; with scaffold, only those that ask for scaffolding. */
	private static JSONArray approved(StubServer server, StubServer.Call call, boolean scaffold) {
		JSONArray found = new JSONArray();
		for (JSONObject order : server.table(TABLE)) {
			if (order.optString("projectId").equals(call.param("projectId")) && "APPROVED".equals(order.optString("status"))
					&& (!scaffold || "YES".equals(order.optString("scaffoldFlag")))) {
				found.put(order);
			}
		}
		return found;
	}
}
