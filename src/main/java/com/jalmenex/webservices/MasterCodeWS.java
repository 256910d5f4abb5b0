/*
 * Fetches master-code data from one remote JSON endpoint and turns each reply into app values.
 * Every method follows the same path: it builds a MyWebServiceParameters set and hands it to the
 * inherited call, along with NAMESPACE, URL_MasterCode and an operation name. It then parses the
 * returned text as a JSONObject, unwraps a named inner object and maps its contents. No state is
 * kept between calls. On a JSONException each method returns the default it started with instead
 * of throwing.
 */
package com.jalmenex.webservices;

import com.jalmenex.vo.MasterCodeVO;
import com.jalmenex.vo.MaterialCategoryVO;
import com.jalmenex.vo.PendingRecordsCount;
import com.jalmenex.vo.ProjectVO;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MasterCodeWS extends MyWebService {

	private static final String NAMESPACE = "http://service.login.mobileservice.ws.example/";
	/**
	 * Every operation in this class goes to this one endpoint, and only the operation-name
	 * argument passed to call tells them apart.
	 */
	private static final String URL_MasterCode = "https://ws.example/scaff/json/masterCodeWS";

	/**
	 * Returns the reply text exactly as call gave it, without parsing it.
	 */
	public static String test(String param){
		MyWebServiceParameters params = new MyWebServiceParameters();
		params.add("param", param);
        return call(NAMESPACE, URL_MasterCode, "test", params);
	}

	/**
	 * The projectList object's wsProjectDTOs value is read as text and parsed again as a JSON
	 * array before ProjectVO maps it. A JSONException at any step returns the empty list created
	 * up front, so an empty result can mean either no projects or a reply that could not be
	 * parsed.
	 */
	public static ArrayList<ProjectVO> GetWSProjectList(String locale){
		MyWebServiceParameters params = new MyWebServiceParameters();
		params.add("locale", locale);
		System.out.println("getWSProjectList" + locale);
	    String result = call(NAMESPACE,URL_MasterCode, "getWSProjectList", params);
	   	JSONObject projList = null, jsonResult = null;
	    JSONArray jsonArrProj = new JSONArray();
	    ArrayList<ProjectVO> arrayOfProjects = new ArrayList<ProjectVO>();
		try {
			jsonResult = new JSONObject(result);
			projList = jsonResult.getJSONObject("projectList");
			jsonArrProj = new JSONArray(projList.getString("wsProjectDTOs"));
			
			arrayOfProjects = new ProjectVO().getProjects(jsonArrProj);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return arrayOfProjects;
	}
	
	/**
	 * Unlike GetWSProjectList, this takes the wsCategoryDTOs array directly with getJSONArray
	 * instead of re-parsing a string. The wrapper key categorylListByMaterial must match the reply
	 * spelling exactly. Errors are printed by message only and the empty list is returned.
	 */
	public static ArrayList<MaterialCategoryVO> GetWSCategoryListByMaterial(String sessionId, String materialId){
		MyWebServiceParameters params = new MyWebServiceParameters();
		params.add("sessionId", sessionId);
		params.add("materialId", materialId);
	    String result = call(NAMESPACE,URL_MasterCode, "getWSCategoryListByMaterial", params);
	    JSONObject jsonResult;
	    JSONArray jsonArrMaterial = new JSONArray();
	    ArrayList<MaterialCategoryVO> arrayOfMaterialCatList = new ArrayList<MaterialCategoryVO>();
		try {
			jsonResult = new JSONObject(result);
			JSONObject materialLstObj = (JSONObject) jsonResult.get("categorylListByMaterial");
			jsonArrMaterial = materialLstObj.getJSONArray("wsCategoryDTOs");
			
			System.out.println("Material List = " + jsonArrMaterial.toString());
			arrayOfMaterialCatList = new MaterialCategoryVO().getMaterialCategoryList(jsonArrMaterial);
		} catch (JSONException e) {
			System.out.println("Error occured getWSCategoryListByMaterial - " + e.getMessage());
		}
		return arrayOfMaterialCatList;
	}
	
	
	/**
	 * The three content methods differ only in the codeMasterType sent to the same
	 * getWSCodeMasterList operation. Only the first entry's codeMasterDesc is returned, so an
	 * empty array and a parse failure both yield the empty string.
	 */
	public static String GetAboutUsContent(String locale){
		MyWebServiceParameters params = new MyWebServiceParameters();
		params.add("locale", locale);
		params.add("codeMasterType", "ABOUTUS");

	    String result = call(NAMESPACE,URL_MasterCode, "getWSCodeMasterList", params);
	   	JSONObject codeMasterList = null, jsonResult = null;
	    JSONArray aboutUsArr = new JSONArray();
	    String aboutUsContent = "";
		try {
			jsonResult = new JSONObject(result);
			codeMasterList = jsonResult.getJSONObject("getWSCodeMasterList");
			aboutUsArr = new JSONArray(codeMasterList.getString("wsCodeMasterDTOs"));
			// Guards getJSONObject(0), which would throw on an empty array; with no entries the
			// content stays empty.
			if(aboutUsArr.length() > 0){
				JSONObject ct = aboutUsArr.getJSONObject(0);		
				aboutUsContent = ct.getString("codeMasterDesc");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return aboutUsContent;
	}
	
	public static String GetContactUsContent(String locale){
		MyWebServiceParameters params = new MyWebServiceParameters();
		params.add("locale", locale);
		params.add("codeMasterType", "CONTACTUS");

	    String result = call(NAMESPACE,URL_MasterCode, "getWSCodeMasterList", params);
	   	JSONObject codeMasterList = null, jsonResult = null;
	    JSONArray contactUsArr = new JSONArray();
	    String contactUsContent = "";
		try {
			jsonResult = new JSONObject(result);
			codeMasterList = jsonResult.getJSONObject("getWSCodeMasterList");
			contactUsArr = new JSONArray(codeMasterList.getString("wsCodeMasterDTOs"));
			if(contactUsArr.length() > 0){
				JSONObject ct = contactUsArr.getJSONObject(0);		
				contactUsContent = ct.getString("codeMasterDesc");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return contactUsContent;
	}
	
	/**
	 * Returns one string, not a list: a reply with three entries yields only the first entry's
	 * codeMasterDesc.
	 */
	public static String GetServicesList(String locale){
		MyWebServiceParameters params = new MyWebServiceParameters();
		params.add("locale", locale);
		params.add("codeMasterType", "SERVICES");

	    String result = call(NAMESPACE,URL_MasterCode, "getWSCodeMasterList", params);
	   	JSONObject codeMasterList = null, jsonResult = null;
	    JSONArray servicesArr = new JSONArray();
	    String servicesContent = "";
		try {
			jsonResult = new JSONObject(result);
			codeMasterList = jsonResult.getJSONObject("getWSCodeMasterList");
			servicesArr = new JSONArray(codeMasterList.getString("wsCodeMasterDTOs"));
			if(servicesArr.length() > 0){
				JSONObject ct = servicesArr.getJSONObject(0);	
				servicesContent = ct.getString("codeMasterDesc");			
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return servicesContent;
	}
	
	
	
	/**
	 * Sends the role as codeMasterValue with codeMasterType SERVICE, a different value from the
	 * SERVICES used by GetServicesList. Unlike the content methods, every entry is mapped through
	 * MasterCodeVO, and the reply wrapper is named after this operation.
	 */
	public static ArrayList<MasterCodeVO> GetWSCodeMasterServiceByRoleCode(String sessionId, String locale, String role){
		MyWebServiceParameters params = new MyWebServiceParameters();
		params.add("sessionId", sessionId);
		params.add("locale", locale);
		params.add("codeMasterType", "SERVICE"); 
		params.add("codeMasterValue", role);

	    String result = call(NAMESPACE,URL_MasterCode, "getWSCodeMasterServiceByRoleCode", params);
	   	JSONObject codeMasterList = null, jsonResult = null;
	    JSONArray codeMasterArr = new JSONArray();
	    ArrayList<MasterCodeVO> masterCodes = new ArrayList<MasterCodeVO>();
	    
		try {
			jsonResult = new JSONObject(result);
			codeMasterList = jsonResult.getJSONObject("getWSCodeMasterServiceByRoleCode");
			codeMasterArr = new JSONArray(codeMasterList.getString("wsCodeMasterDTOs"));
			masterCodes = new MasterCodeVO().getMasterCodeArrayList(codeMasterArr);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return masterCodes;
	}
	
	/**
	 * The parameter order is locale, then sessionId, which is the reverse of
	 * GetWSCodeMasterServiceByRoleCode. On failure this returns a freshly constructed, unpopulated
	 * PendingRecordsCount rather than null.
	 */
	public static PendingRecordsCount GetWSPendingApprovalRecordCount(String locale, String sessionId){
		
		MyWebServiceParameters params = new MyWebServiceParameters();
		params.add("locale", locale);
		params.add("sessionId", sessionId);		
		String result = call(NAMESPACE,URL_MasterCode, "getWSPendingApprovalRecordCount", params);
		PendingRecordsCount pendingCount = new PendingRecordsCount();
		try {
			JSONObject jsonResult = new JSONObject(result);
			JSONObject approvalCounts = jsonResult.getJSONObject("getWSPendingApprovalRecordCount");
			pendingCount = new PendingRecordsCount().getPendingRecordsFromJSONObject(approvalCounts);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return pendingCount;
	}
	
}
