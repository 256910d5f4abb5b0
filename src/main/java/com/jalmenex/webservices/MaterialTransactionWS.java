/*
 * Sends material requests, their transfer, return, approval and store-keeper updates, and material
 * list queries to one JSON endpoint. Each method adds sessionId and usually locale to a
 * MyWebServiceParameters set, and serialises any request value object into a JSON parameter. It
 * then invokes the inherited call with NAMESPACE, URL_Material and an operation name, and reads
 * the reply object keyed by that same name. Result objects start as fresh defaults. A
 * JSONException therefore leaves any fields read before the failure set and the rest at their
 * defaults, and nothing is thrown to the caller.
 */
package com.jalmenex.webservices;

import com.jalmenex.response.vo.MaterialResponseVO;
import com.jalmenex.response.vo.MaterialTransactionListVO;
import com.jalmenex.vo.MaterialVO;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MaterialTransactionWS extends MyWebService {

	private static final String NAMESPACE = "http://service.login.mobileservice.ws.example/";
	private static final String URL_Material = "https://ws.example/scaff/json/materialTransactionWS";

	/**
	 * The reply array sits under the key meteriallist inside getWSMaterialList and is mapped by
	 * MaterialVO. A parse failure returns the empty list made before the call.
	 */
	public static ArrayList<MaterialVO> GetWSMaterialList(String sessionId){
		MyWebServiceParameters params = new MyWebServiceParameters();
		params.add("sessionId", sessionId);
	    
	    String result = call(NAMESPACE,URL_Material, "getWSMaterialList", params);
	    
	    JSONObject jsonResult;
	    JSONArray jsonArrMaterial = new JSONArray();
	    ArrayList<MaterialVO> arrayOfMaterialList = new ArrayList<MaterialVO>();
		try {
			jsonResult = new JSONObject(result);
			JSONObject materialLstObj = (JSONObject) jsonResult.get("getWSMaterialList");
			jsonArrMaterial = materialLstObj.getJSONArray("meteriallist");
			
			System.out.println("Material List = " + jsonArrMaterial.toString());
			arrayOfMaterialList = new MaterialVO().getMaterialList(jsonArrMaterial);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return arrayOfMaterialList;
	}


	/**
	 * The request is serialised by calling getJSONObject on a throwaway MaterialTransactionListVO,
	 * with materialReq as its argument. The reply yields materialReqNo and then succussFlag.
	 * Because of that order, if succussFlag is missing, the number is already set while the flag
	 * keeps its default.
	 */
	public static MaterialResponseVO CreateWSMaterialRequest(String sessionId, String locale, MaterialTransactionListVO materialReq) {
    	MyWebServiceParameters params = new MyWebServiceParameters();
    	params.add("sessionId", sessionId);
    	params.add("locale", locale);
    	
		params.add("wsMaterialTransactionDTO",  new MaterialTransactionListVO().getJSONObject(materialReq));

		String result = call(NAMESPACE,URL_Material, "createWSMaterialRequest", params);
		MaterialResponseVO response = new MaterialResponseVO();
		try {
			JSONObject jsonResult = new JSONObject(result);
			JSONObject jsonResultMat = jsonResult.getJSONObject("createWSMaterialRequest");
			
			response.materialReqNo = jsonResultMat.getString("materialReqNo");
			response.succussFlag  = jsonResultMat.getBoolean("succussFlag"); 

		} catch(JSONException e){
			e.printStackTrace();
		}
		
		return response;
	}



	/**
	 * Sends the same wsMaterialTransactionDTO as CreateWSMaterialRequest but reads only
	 * succussFlag, so materialReqNo in the returned response stays at its default.
	 */
	public static MaterialResponseVO UpdateWSMaterialRequestForTransfer(String sessionId, String locale, MaterialTransactionListVO materialReq) {
    	MyWebServiceParameters params = new MyWebServiceParameters();
    	params.add("sessionId", sessionId);
    	params.add("locale", locale);
    	
		params.add("wsMaterialTransactionDTO",  new MaterialTransactionListVO().getJSONObject(materialReq));
    	
		String result = call(NAMESPACE,URL_Material, "updateWSMaterialRequestForTransfer", params);
		MaterialResponseVO response = new MaterialResponseVO();
		try {
			JSONObject jsonResult = new JSONObject(result);
			JSONObject jsonResultMat = jsonResult.getJSONObject("updateWSMaterialRequestForTransfer");
			
			response.succussFlag  = jsonResultMat.getBoolean("succussFlag"); 

		} catch(JSONException e){
			e.printStackTrace();
		}
		return response;
	}



	/**
	 * Same shape as UpdateWSMaterialRequestForTransfer: only the operation name and reply key
	 * differ, and only succussFlag is filled.
	 */
	public static MaterialResponseVO UpdateWSMaterialRequestForReturn(String sessionId, String locale, MaterialTransactionListVO materialReq) {
    	MyWebServiceParameters params = new MyWebServiceParameters();
    	params.add("sessionId", sessionId);
    	params.add("locale", locale);

		params.add("wsMaterialTransactionDTO",  new MaterialTransactionListVO().getJSONObject(materialReq));
		
		
		String result = call(NAMESPACE,URL_Material, "updateWSMaterialRequestForReturn", params);
		MaterialResponseVO response = new MaterialResponseVO();
		try {
			JSONObject jsonResult = new JSONObject(result);
			JSONObject jsonResultMat = jsonResult.getJSONObject("updateWSMaterialRequestForReturn");
			
			response.succussFlag  = jsonResultMat.getBoolean("succussFlag"); 

		} catch(JSONException e){
			e.printStackTrace();
		}
		
		return response;
	}



	/**
	 * The only method here that takes a ready-made JSONObject and returns the reply text unparsed,
	 * so callers must parse it themselves.
	 */
	public static String SearchWSMaterialRequest(String sessionId, String locale, JSONObject materialReq) {
    	MyWebServiceParameters params = new MyWebServiceParameters();
    	params.add("sessionId", sessionId);
    	params.add("locale", locale);
		params.add("materialTransactionSearchDTO",  materialReq);
		
		return call(NAMESPACE,URL_Material, "searchWSMaterialRequest", params);
	}

	
	/**
	 * Sends no DTO: materialReqNo, approverComments and status travel as flat parameters. Note
	 * that status is the fourth argument but the last parameter added. Only succussFlag is read
	 * back.
	 */
	public static MaterialResponseVO UpdateWSMaterialRequestForTOpMgmnt(String sessionId, String locale, String materialReqNo, String status, String approverComments) {
    	MyWebServiceParameters params = new MyWebServiceParameters();
    	params.add("sessionId", sessionId);
    	params.add("locale", locale);
    	params.add("materialReqNo", materialReqNo);
    	params.add("approverComments", approverComments);
    	params.add("status", status);
		
		String result = call(NAMESPACE,URL_Material, "updateWSMaterialRequestForTOpMgmnt", params);
		MaterialResponseVO response = new MaterialResponseVO();
		try {
			JSONObject jsonResult = new JSONObject(result);
			JSONObject jsonResultMat = jsonResult.getJSONObject("updateWSMaterialRequestForTOpMgmnt");
			
			response.succussFlag  = jsonResultMat.getBoolean("succussFlag"); 

		} catch(JSONException e){
			e.printStackTrace();
		}	
		return response;
	}



	/**
	 * Like CreateWSMaterialRequest, this copies a materialReqNo from the reply into the response
	 * along with succussFlag. If the number is absent, the flag is never read and keeps its
	 * default.
	 */
	public static MaterialResponseVO UpdateWSMaterialRequestTransferToAnotherProject(String sessionId, String locale, MaterialTransactionListVO materialReq) {
    	MyWebServiceParameters params = new MyWebServiceParameters();
    	params.add("sessionId", sessionId);
    	params.add("locale", locale);
    	
		params.add("wsMaterialTransactionDTO",  new MaterialTransactionListVO().getJSONObject(materialReq));
		
		
		String result = call(NAMESPACE,URL_Material, "updateWSMaterialRequestTransferToAnotherProject", params);
		MaterialResponseVO response = new MaterialResponseVO();
		try {
			JSONObject jsonResult = new JSONObject(result);
			JSONObject jsonResultMat = jsonResult.getJSONObject("updateWSMaterialRequestTransferToAnotherProject");
			response.materialReqNo = jsonResultMat.getString("materialReqNo");
			response.succussFlag  = jsonResultMat.getBoolean("succussFlag"); 

		} catch(JSONException e){
			e.printStackTrace();
		}
		
		return response;
	}



	/**
	 * Builds the DTO parameter from matTransVo the same way as the other update methods; only
	 * succussFlag is read back.
	 */
	public static MaterialResponseVO UpdateWSMaterialRequestForStoreKeeper(String sessionId, String locale,
			MaterialTransactionListVO matTransVo) {
		

    	MyWebServiceParameters params = new MyWebServiceParameters();
    	params.add("sessionId", sessionId);
    	params.add("locale", locale);
    	
		params.add("wsMaterialTransactionDTO",  new MaterialTransactionListVO().getJSONObject(matTransVo));
    	
		String result = call(NAMESPACE,URL_Material, "updateWSMaterialRequestForStoreKeeper", params);
		MaterialResponseVO response = new MaterialResponseVO();
		try {
			JSONObject jsonResult = new JSONObject(result);
			JSONObject jsonResultMat = jsonResult.getJSONObject("updateWSMaterialRequestForStoreKeeper");
			response.succussFlag  = jsonResultMat.getBoolean("succussFlag"); 
			

		} catch(JSONException e){
			e.printStackTrace();
		}
		return response;
	}


	/**
	 * Identical to GetWSMaterialList apart from the operation and wrapper key
	 * getWSPPEMaterialList; the inner array still uses the meteriallist key.
	 */
	public static ArrayList<MaterialVO> GetWSPPEMaterialList(String sessionId){
		MyWebServiceParameters params = new MyWebServiceParameters();
		params.add("sessionId", sessionId);
	    
	    String result = call(NAMESPACE,URL_Material, "getWSPPEMaterialList", params);
	    
	    JSONObject jsonResult;
	    JSONArray jsonArrMaterial = new JSONArray();
	    ArrayList<MaterialVO> arrayOfMaterialList = new ArrayList<MaterialVO>();
		try {
			jsonResult = new JSONObject(result);
			JSONObject materialLstObj = (JSONObject) jsonResult.get("getWSPPEMaterialList");
			jsonArrMaterial = materialLstObj.getJSONArray("meteriallist");
			
			System.out.println("PPE Material List = " + jsonArrMaterial.toString());
			arrayOfMaterialList = new MaterialVO().getMaterialList(jsonArrMaterial);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return arrayOfMaterialList;
	}

}
