/*
 * Wraps the driver-track web service. Each static method packs the session id, locale and a
 * request payload into a MyWebServiceParameters and sends it to the driver-track endpoint with an
 * operation name. It then unwraps the JSON reply from an object keyed by that same operation name.
 * Creation and updates return a DriverTrackResponseVO, and search returns a list of
 * DriverTrackRequest. Parse failures are only printed, so callers get a response object or list
 * back and must check its fields instead of expecting an exception.
 */
package com.jalmenex.webservices;

import com.jalmenex.response.vo.DriverTrackResponseVO;
import com.jalmenex.vo.DriverTrackRequest;
import com.jalmenex.vo.DriverTrackRequestSearchVO;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class DriverTrackWS extends MyWebService{

	public static DriverTrackResponseVO CreateWSDriverTrackRequest (String sessionId, String locale, DriverTrackRequest wsDriverTrackDTO) {
		
		DriverTrackResponseVO response = null;
		MyWebServiceParameters params = new MyWebServiceParameters();
		params.add("sessionId", sessionId);
		params.add("locale", locale);
		// The DTO is serialised through a fresh DriverTrackRequest instance whose getJSONObject
		// takes the DTO as its argument; the update method does the same.
		params.add("wsDriverTrackDTO", new DriverTrackRequest().getJSONObject(wsDriverTrackDTO));
		String result = MyWebService.call(NAMESPACE,DRIVERTRACK_SERVICE_WS,"createWSDriverTrackRequest",	params);
		response = new DriverTrackResponseVO();
		try {
			// Expects a reply such as
			// {"createWSDriverTrackRequest":{"successFlag":true,"transportReqNo":"TR-1"}}, which
			// yields statusFlag true and transportReqNo "TR-1". successFlag is read first, so a
			// reply missing only transportReqNo still leaves statusFlag set.
			JSONObject JsonRes= new JSONObject(result).getJSONObject("createWSDriverTrackRequest");
			response.statusFlag=JsonRes.getBoolean("successFlag");
			response.transportReqNo=JsonRes.getString("transportReqNo");
		} catch (JSONException e) {
			System.out.println("Error occurred in the createWSDriverTrackRequest"+e.getMessage());
		}
		return response;
	}
	
	public static DriverTrackResponseVO UpdateWSDriverRequestForTopMgmnt(String sessionId, String locale, String transportReqNo, String status, String approverComments) {
		
		DriverTrackResponseVO response = null;
		MyWebServiceParameters params = new MyWebServiceParameters();
		params.add("sessionId", sessionId);
		params.add("locale", locale);
		params.add("transportReqNo", transportReqNo);
		params.add("approverComments", approverComments);
		params.add("status", status);
		String result = MyWebService.call(NAMESPACE,DRIVERTRACK_SERVICE_WS,"updateWSDriverRequestForTopMgmnt",	params);
		response = new DriverTrackResponseVO();
		try {
			// Only successFlag is read here; if the wrapper or the flag is missing, the
			// JSONException is caught and the VO keeps whatever values it was created with.
			JSONObject JsonRes= new JSONObject(result).getJSONObject("updateWSDriverRequestForTopMgmnt");
			response.statusFlag=JsonRes.getBoolean("successFlag");
		} catch (JSONException e) {
			System.out.println("Error occurred in the updateWSDriverRequestForTopMgmnt"+e.getMessage());
		}
		return response;
		
	}
	
	public static DriverTrackResponseVO UpdateWSDriverTrackRequest(String sessionId, String locale, DriverTrackRequest wsDriverTrackDTO) {
		
		DriverTrackResponseVO response = null;
		MyWebServiceParameters params = new MyWebServiceParameters();
		params.add("sessionId", sessionId);
		params.add("locale", locale);
		params.add("wsDriverTrackDTO", new DriverTrackRequest().getJSONObject(wsDriverTrackDTO));
		String result = MyWebService.call(NAMESPACE,DRIVERTRACK_SERVICE_WS,"updateWSDriverTrackRequest",	params);
		response = new DriverTrackResponseVO();
		try {
			JSONObject JsonRes= new JSONObject(result).getJSONObject("updateWSDriverTrackRequest");
			response.statusFlag=JsonRes.getBoolean("successFlag");
		} catch (JSONException e) {
			System.out.println("Error occurred in the updateWSDriverTrackRequest"+e.getMessage());
		}
		return response;
	}
	

	public static ArrayList<DriverTrackRequest> SearchWSDriverTrackRequest(String sessionId,String locale,	DriverTrackRequestSearchVO driverTrackSearchDTO) {

		ArrayList<DriverTrackRequest> arrayOfDriverTrackReqs = null;

		MyWebServiceParameters params = new MyWebServiceParameters();
		params.add("sessionId", sessionId);
		params.add("locale", locale);
		// Unlike the other methods, the search DTO serialises itself, so a null
		// driverTrackSearchDTO throws a NullPointerException before any call is made.
		params.add("driverTrackSearchDTO", driverTrackSearchDTO.getJSONObject());
		String result = MyWebService.call(NAMESPACE, DRIVERTRACK_SERVICE_WS, "searchWSDriverTrackRequest", params);
		// The list is created before parsing, so a reply that fails to parse returns this empty
		// list instead of null.
		arrayOfDriverTrackReqs = new ArrayList<DriverTrackRequest>();
		try {
			JSONObject JsonRes = new JSONObject(result).getJSONObject("searchWSDriverTrackRequest");
			arrayOfDriverTrackReqs = new DriverTrackRequest().getDriverTrackRequestArrayList(JsonRes.getJSONArray("driverTrackDTOList"));
		} catch (JSONException e) {
			System.out.println("Error occurred in the searchWSDriverTrackRequest"+ e.getMessage());
		}
		return arrayOfDriverTrackReqs;
	}
}
