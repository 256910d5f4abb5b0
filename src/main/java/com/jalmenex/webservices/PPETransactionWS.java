/*
 * Sends PPE request creation, updates, approvals and searches to one JSON endpoint and returns the
 * results as plain values. Each method builds sessionId and locale parameters, then adds either a
 * serialised PPETransactionVO or flat fields. It invokes the inherited call with NAMESPACE,
 * URL_PPETransactions and an operation name, then reads the reply object stored under that same
 * name. A JSONException is printed by message and turned into an empty string or empty list
 * instead of being thrown.
 */
package com.jalmenex.webservices;

import com.jalmenex.vo.PPETransactionVO;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PPETransactionWS extends MyWebService{

	private static final String NAMESPACE = "http://service.login.mobileservice.ws.example/";
	private static final String URL_PPETransactions = "https://ws.example/scaff/json/ppeTransactionWS";

	
/**
 * ppeVO must be non-null, because its getJSONObject runs before any request is sent. successFlag
 * is read with getString, so callers get text and must compare strings. The initial empty string
 * is what a parse failure returns.
 */
public static  String CreateWSPPERequest(String sessionId, String locale, PPETransactionVO ppeVO){
		
    	MyWebServiceParameters params = new MyWebServiceParameters();
    	params.add("sessionId", sessionId);
    	params.add("locale", locale);
		params.add("wsPPETransactionDTO",  ppeVO.getJSONObject());
		String result = call(NAMESPACE,URL_PPETransactions, "createWSPPERequest", params);
	    
	    JSONObject jsonResult;
	    String successFlag = "";
	    
		try {
			jsonResult = new JSONObject(result);
			JSONObject jsonResultObj = (JSONObject) jsonResult.get("createWSPPERequest");
			successFlag = jsonResultObj.getString("successFlag");
		} catch (JSONException e) {
			System.out.println("Error occured CreateWSPPERequest - " + e.getMessage());
		}	

		return successFlag;
	}

/**
 * Same flow as CreateWSPPERequest, posting to updateWSPPERequestForStoreKeeper and reading
 * successFlag from the reply object of that name.
 */
public static  String UpdateWSPPERequestForStoreKeeper(String sessionId, String locale, PPETransactionVO ppeVO){
	
    MyWebServiceParameters params = new MyWebServiceParameters();
    	params.add("sessionId", sessionId);
    	params.add("locale", locale);
		params.add("wsPPETransactionDTO",  ppeVO.getJSONObject());
		String result = call(NAMESPACE,URL_PPETransactions, "updateWSPPERequestForStoreKeeper", params);
	    
	    JSONObject jsonResult;
	    String successFlag = "";
	    
		try {
			jsonResult = new JSONObject(result);
			JSONObject jsonResultObj = (JSONObject) jsonResult.get("updateWSPPERequestForStoreKeeper");
			successFlag = jsonResultObj.getString("successFlag");
		} catch (JSONException e) {
			System.out.println("Error occured updateWSPPERequestForStoreKeeper - " + e.getMessage());
		}	

		return successFlag;
	}

public static  String UpdateWSPPERequest(String sessionId, String locale, PPETransactionVO ppeVO){
	
	MyWebServiceParameters params = new MyWebServiceParameters();
	params.add("sessionId", sessionId);
	params.add("locale", locale);
	params.add("wsPPETransactionDTO",  ppeVO.getJSONObject());
	String result = call(NAMESPACE,URL_PPETransactions, "updateWSPPERequest", params);
    
    JSONObject jsonResult;
    String successFlag = "";
    
	try {
		jsonResult = new JSONObject(result);
		JSONObject jsonResultObj = (JSONObject) jsonResult.get("updateWSPPERequest");
		successFlag = jsonResultObj.getString("successFlag");
	} catch (JSONException e) {
		System.out.println("Error occured updateWSPPERequestForStoreKeeper - " + e.getMessage());
	}	

	return successFlag;
}

/**
 * Reuses getJSONObject, so the same fields are sent as for creation; only the operation name marks
 * this as a return.
 */
public static  String UpdateWSPPERequestForReturn(String sessionId, String locale, PPETransactionVO ppeVO){
	
	MyWebServiceParameters params = new MyWebServiceParameters();
	params.add("sessionId", sessionId);
	params.add("locale", locale);
	params.add("wsPPETransactionDTO",  ppeVO.getJSONObject());
	String result = call(NAMESPACE,URL_PPETransactions, "updateWSPPERequestForReturn", params);
    
    JSONObject jsonResult;
    String successFlag = "";
    
	try {
		jsonResult = new JSONObject(result);
		JSONObject jsonResultObj = (JSONObject) jsonResult.get("updateWSPPERequestForReturn");
		successFlag = jsonResultObj.getString("successFlag");
	} catch (JSONException e) {
		System.out.println("Error occured updateWSPPERequestForReturn - " + e.getMessage());
	}	

	return successFlag;
}


/**
 * Takes no PPETransactionVO: userId, approverComments and status are sent as flat parameters.
 * status comes before userId in the signature, so positional string arguments are easy to swap.
 */
public static  String UpdateWSPPERequestForTopMgmnt(String sessionId, String locale, String status, String userId, String approverComments){
	
    MyWebServiceParameters params = new MyWebServiceParameters();
    	params.add("sessionId", sessionId);
    	params.add("locale", locale);
    	params.add("userId", userId);
    	params.add("approverComments", approverComments);
    	params.add("status", status);
    	
		String result = call(NAMESPACE,URL_PPETransactions, "updateWSPPERequestForTopMgmnt", params);
	    
	    JSONObject jsonResult;
	    String successFlag = "";
	    
		try {
			jsonResult = new JSONObject(result);
			JSONObject jsonResultObj = (JSONObject) jsonResult.get("updateWSPPERequestForTopMgmnt");
			successFlag = jsonResultObj.getString("successFlag");
		} catch (JSONException e) {
			System.out.println("Error occured updateWSPPERequestForTopMgmnt - " + e.getMessage());
		}	

		return successFlag;
	}

/**
 * Builds the search parameter with getSearchJSONObject instead of getJSONObject, so the fields
 * sent differ from those of the update methods. Results under ppeTranslist are mapped by a new
 * PPETransactionVO. A failure returns the empty list, which looks the same as no matches.
 */
public static ArrayList<PPETransactionVO> SearchWSPPERequest(String sessionId, String locale, PPETransactionVO ppeVO){
	
	MyWebServiceParameters params = new MyWebServiceParameters();
	params.add("sessionId", sessionId);
	params.add("locale", locale);
	
	params.add("ppeTransactionSearchDTO", ppeVO.getSearchJSONObject());
	
	String result = call(NAMESPACE,URL_PPETransactions, "searchWSPPERequest", params);
    
    JSONObject jsonResult;
    JSONArray jsonSearchArr;
    ArrayList<PPETransactionVO> ppeTransItems = new ArrayList<PPETransactionVO>();
    
	try {
		jsonResult = new JSONObject(result);
		JSONObject jsonResultObj = (JSONObject) jsonResult.get("searchWSPPERequest");
		jsonSearchArr = jsonResultObj.getJSONArray("ppeTranslist");
		ppeTransItems  = new PPETransactionVO().getPPETransactionList(jsonSearchArr);
	} catch (JSONException e) {
		System.out.println("Error occured searchWSPPERequest - " + e.getMessage());
	}	

	return ppeTransItems;
}
}
