/*
 * Wraps the login-service operations. Every method builds a MyWebServiceParameters and calls the
 * login endpoint with an operation name. It then either returns the raw reply string for the
 * caller to parse or parses the reply here. The list methods read an array under userMapList
 * inside an object keyed by the operation name and convert it through UserVO. Any JSONException is
 * printed, and an empty list or false is returned instead of propagating.
 */
package com.jalmenex.webservices;

import com.jalmenex.constants.UserType;
import com.jalmenex.vo.SubTimeSheetVO;
import com.jalmenex.vo.UserVO;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginWS extends MyWebService {

	public static String doLogin(String loginId, String password) {

		MyWebServiceParameters params = new MyWebServiceParameters();
		params.add("loginId", loginId);
		params.add("password", password);
		// The raw reply is returned unparsed, so the caller has to handle both success and error
		// content.
		return MyWebService.call(NAMESPACE, LOGIN_SERVICE_WS, "doLogin", params);
	}

	public static Boolean doLogout(String sessionId) {

		String response = null;
		MyWebServiceParameters params = new MyWebServiceParameters();
		params.add("sessionId", sessionId);
		response = MyWebService.call(NAMESPACE, LOGIN_SERVICE_WS, "doLogout", params);

		try {
			JSONObject jsonResult = new JSONObject(response);

			if (jsonResult != null) {
				// Returns the logoutStatus flag from the top level of the reply; if the flag is
				// absent or the reply is not JSON, the caught exception falls through to return
				// false.
				return jsonResult.getBoolean("logoutStatus");
			}
		} catch (JSONException e) {
			System.out.println("Error Occured At GetWSPPEUserList");
		}

		return false;
	}

	public static String GetWSUserListExceptDriver(String sessionId, String locale) {

		MyWebServiceParameters params = new MyWebServiceParameters();
		params.add("sessionId", sessionId);
		params.add("locale", locale);
		// Returns the unparsed reply string; GetWSDriverUsers below is the same call with a
		// different operation name.
		return MyWebService.call(NAMESPACE, LOGIN_SERVICE_WS, "getWSUserListExceptDriver", params);
	}

	public static String GetWSDriverUsers(String sessionId, String locale) {

		MyWebServiceParameters params = new MyWebServiceParameters();
		params.add("sessionId", sessionId);
		params.add("locale", locale);
		return MyWebService.call(NAMESPACE, LOGIN_SERVICE_WS, "getWSDriverUsers", params);
	}

	public static ArrayList<UserVO> GetWSPPEUserList(String sessionId, String locale) {

		String result = null;
		MyWebServiceParameters params = new MyWebServiceParameters();
		params.add("sessionId", sessionId);
		params.add("locale", locale);
		result = MyWebService.call(NAMESPACE, LOGIN_SERVICE_WS, "getWSPPEUserList", params);
		// Initialised empty so that a reply that fails to parse yields an empty list rather than
		// null.
		ArrayList<UserVO> ppeUsers = new ArrayList<UserVO>();

		try {
			JSONObject jsonResult = new JSONObject(result);

			if (result != null) {
				// The expected reply shape is {"getWSPPEUserList":{"userMapList":[...]}}; the
				// array is printed before it is converted to UserVO entries.
				JSONArray jsonUsersArr = ((JSONObject) jsonResult.get("getWSPPEUserList")).getJSONArray("userMapList");
				System.out.println("GetWSPPEUserList = " + jsonUsersArr.toString());
				ppeUsers = new UserVO().getUserList(jsonUsersArr, "");
			}
		} catch (JSONException e) {
			System.out.println("Error Occured At GetWSPPEUserList");
		}

		return ppeUsers;
	}

	public static ArrayList<SubTimeSheetVO> GetWSInternalUsers(String sessionId, String locale) {

		String result = null;
		MyWebServiceParameters params = new MyWebServiceParameters();
		params.add("sessionId", sessionId);
		params.add("locale", locale);
		result = MyWebService.call(NAMESPACE, LOGIN_SERVICE_WS, "getWSInternalUsers", params);
		ArrayList<SubTimeSheetVO> users = new ArrayList<SubTimeSheetVO>();

		try {
			JSONObject jsonResult = new JSONObject(result);

			if (result != null) {
				JSONArray jsonUsersArr = ((JSONObject) jsonResult.get("getWSInternalUsers")).getJSONArray("userMapList");
				System.out.println("getWSInternalUsers = " + jsonUsersArr.toString());
				ArrayList<UserVO> userList = new UserVO().getUserList(jsonUsersArr, "");
				// Each UserVO is converted to a SubTimeSheetVO tagged as an internal user, so the
				// result is already in timesheet form.
				users = new UserVO().toSubTimeSheetArrayList(userList, UserType.INTERNAL_USER);
			}
		} catch (JSONException e) {
			System.out.println("Error Occured At getWSInternalUsers");
		}

		return users;
	}

	public static ArrayList<SubTimeSheetVO> GetWSExternalUsers(String sessionId, String locale) {

		String result = null;
		MyWebServiceParameters params = new MyWebServiceParameters();
		params.add("sessionId", sessionId);
		params.add("locale", locale);
		result = MyWebService.call(NAMESPACE, LOGIN_SERVICE_WS, "getWSExternalUsers", params);
		ArrayList<SubTimeSheetVO> users = new ArrayList<SubTimeSheetVO>();

		try {
			JSONObject jsonResult = new JSONObject(result);
			if (result != null) {
				JSONArray jsonUsersArr = ((JSONObject) jsonResult.get("getWSExternalUsers")).getJSONArray("userMapList");
				System.out.println("getWSExternalUsers = " + jsonUsersArr.toString());
				ArrayList<UserVO> userList = new UserVO().getUserList(jsonUsersArr, "");
				// Same conversion as the internal-user method, but the entries are tagged with
				// UserType.EXTERNAL_USER.
				users = new UserVO().toSubTimeSheetArrayList(userList, UserType.EXTERNAL_USER);
			}
		} catch (JSONException e) {
			System.out.println("Error Occured At getWSExternalUsers");
		}

		return users;
	}
}
