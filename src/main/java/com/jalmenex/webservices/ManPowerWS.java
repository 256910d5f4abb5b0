/*
 * Wraps the manpower-request web service; each method sends the session id, locale and request
 * data to the manpower endpoint under an operation name. Create, draft update and top-management
 * update serialise a ManPowerRequestVO and read back manpowerReqNo and succussFlag from an object
 * keyed by the operation name. Approval and search return the raw reply string instead. Parsing
 * catches any Exception, so even non-JSON failures leave a ManPowerResponseVO with unset fields
 * rather than throwing.
 */
package com.jalmenex.webservices;

import com.jalmenex.response.vo.ManPowerResponseVO;
import com.jalmenex.vo.ManPowerRequestVO;

import org.json.JSONObject;

public class ManPowerWS extends MyWebService {

	public static ManPowerResponseVO CreateWSManpowerRequest(String sessionId, String locale, ManPowerRequestVO wsManpowerDTO) {
		MyWebServiceParameters params = new MyWebServiceParameters();
		params.add("sessionId", sessionId);
		params.add("locale", locale);
		params.add("wsManpowerDTO", new ManPowerRequestVO().getJSONObject(wsManpowerDTO));
		String result = MyWebService.call(NAMESPACE, MANPOWER_SERVICE_WS, "createWSManpowerRequest", params);

		ManPowerResponseVO response = new ManPowerResponseVO();
		try {
			JSONObject jsonRes = new JSONObject(result).getJSONObject("createWSManpowerRequest");
			// manpowerReqNo is read before succussFlag, so a reply lacking the number leaves the
			// flag unset even if the server sent it; the two update methods below keep the same
			// order.
			response.manpowerReqNo = jsonRes.getString("manpowerReqNo");
			response.succussFlag = jsonRes.getBoolean("succussFlag");

		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}
	
	public static String UpdateWSManpowerRequestApproval(String sessionId, String locale, String manPwrReqNo, String status) {
		MyWebServiceParameters params = new MyWebServiceParameters();
		params.add("sessionId", sessionId);
		params.add("locale", locale);
		params.add("manpowerReqNo", manPwrReqNo);
		params.add("status", status);
		// Only the request number and the new status are sent, and the raw reply is returned for
		// the caller to interpret.
		return MyWebService.call(NAMESPACE, MANPOWER_SERVICE_WS, "updateWSManpowerRequestApproval", params);
	}
	
	public static ManPowerResponseVO updateWSManpowerRequestByTopMgmt(String sessionId, String locale, ManPowerRequestVO wsManpowerDTO) {
		MyWebServiceParameters params = new MyWebServiceParameters();
		params.add("sessionId", sessionId);
		params.add("locale", locale);
		// The DTO goes under the key wsManpowerUpdateDTO here, unlike wsManpowerDTO in the create
		// and draft calls, while the reply is still unwrapped by operation name.
		params.add("wsManpowerUpdateDTO", new ManPowerRequestVO().getJSONObject(wsManpowerDTO));
		String result = MyWebService.call(NAMESPACE, MANPOWER_SERVICE_WS, "updateWSManpowerRequestByTopMgmt", params);

		ManPowerResponseVO response = new ManPowerResponseVO();
		try {
			JSONObject jsonRes = new JSONObject(result).getJSONObject("updateWSManpowerRequestByTopMgmt");
			response.manpowerReqNo = jsonRes.getString("manpowerReqNo");
			response.succussFlag = jsonRes.getBoolean("succussFlag");

		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}

	public static ManPowerResponseVO UpdateWSManpowerRequestDraft(String sessionId, String locale, ManPowerRequestVO wsManpowerDTO) {
		
		MyWebServiceParameters params = new MyWebServiceParameters();
		params.add("sessionId", sessionId);
		params.add("locale", locale);
		params.add("wsManpowerDTO", new ManPowerRequestVO().getJSONObject(wsManpowerDTO));
		String result = MyWebService.call(NAMESPACE, MANPOWER_SERVICE_WS, "updateWSManpowerRequestDraft", params);

		ManPowerResponseVO response = new ManPowerResponseVO();
		
		try {
			JSONObject jsonRes = new JSONObject(result).getJSONObject("updateWSManpowerRequestDraft");
			response.manpowerReqNo = jsonRes.getString("manpowerReqNo");
			response.succussFlag = jsonRes.getBoolean("succussFlag");

		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;

	}

	public static String SearchWSManpower(String sessionId, String locale,	JSONObject WSManpowerSearchResponse) {
		MyWebServiceParameters params = new MyWebServiceParameters();
		params.add("sessionId", sessionId);
		params.add("locale", locale);
		// The caller builds the search JSONObject itself; it is passed through unchanged and the
		// unparsed reply is returned.
		params.add("WSManpowerSearchResponse", WSManpowerSearchResponse);
		return MyWebService.call(NAMESPACE, MANPOWER_SERVICE_WS, "searchWSManpower", params);

	}
}
