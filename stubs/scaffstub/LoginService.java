/*
 * Part of the stand-in for the company's server (see StubServer): loginWSService.
 */
package scaffstub;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class LoginService {

	static final String SERVICE = "loginWSService";

	static void register(final StubServer server) {
		server.register(SERVICE, "doLogin", call -> {
			JSONObject reply = new JSONObject();
			JSONObject user = user(server, call.param("loginId"));
			if (user != null && user.optString("password").equals(call.param("password"))) {
				reply.put("errorList", JSONObject.NULL);
				reply.put("sessionId", server.newSession(user));
				reply.put("roleCode", user.getString("roleCode"));
			} else {
				reply.put("errorList", new JSONArray().put("Invalid username or password"));
				reply.put("sessionId", JSONObject.NULL);
			}
			return StubServer.wrap("doLoginResponse", reply);
		});
		server.register(SERVICE, "doLogout", call ->
			new JSONObject().put("logoutStatus", server.sessions.remove(call.param("sessionId")) != null));
		userList(server, "getWSUserListExceptDriver", "userListExceptDriver");
		userList(server, "getWSDriverUsers", "drivers");
		userList(server, "getWSPPEUserList", "ppeUsers");
		userList(server, "getWSInternalUsers", "internalWorkers");
		userList(server, "getWSExternalUsers", "externalWorkers");
	}

	/** A seed list of users as {userId: fullName} entries. */
	private static void userList(final StubServer server, final String method, final String seedKey) {
		server.register(SERVICE, method, call -> {
			JSONArray users = new JSONArray();
			JSONArray seedUsers = server.seedList(seedKey);
			for (int i = 0; i < seedUsers.length(); i++) {
				JSONObject user = seedUsers.getJSONObject(i);
				users.put(StubServer.wrap(user.getString("userId"), user.getString("fullName")));
			}
			return StubServer.wrap(method, StubServer.wrap("userMapList", users));
		});
	}

	private static JSONObject user(StubServer server, String loginId) throws JSONException {
		JSONArray users = server.seedList("users");
		for (int i = 0; i < users.length(); i++) {
			if (users.getJSONObject(i).getString("loginId").equals(loginId)) {
				return users.getJSONObject(i);
			}
		}
		return null;
	}
}
