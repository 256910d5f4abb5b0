/*
 * Represents a manpower request with a nested list of DriverVO transport entries and converts it
 * between org.json and plain fields. Reading passes the nested array to
 * DriverVO.getDriverListForSearch with no selection list, so every parsed transport has isSelected
 * false. Writing goes through DriverVO.getDriverJSONArray, whose output keys match what that
 * reader expects.
 */
package com.jalmenex.vo;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * ManPower Request VO
 * 
 */
public class ManPowerRequestVO implements Serializable{
	/**
	 * Unlike the other strings, this has no default, but objects built by getSearchManPowReqList
	 * always get it because the key is required there.
	 */
	public String manpowerReqNo;
	public String manpowerId = "";
	public String workOrderId = "";
	public String projectId = "";
	public String comments = "";
	public String createdBy = "";
	public String status = "";
	public String updatedBy = "";
	public String workerNames = "";
	public String approverComments = "";
	public ArrayList<DriverVO> transportDTOs;
	
	/**
	 * JSONException is passed to the caller instead of being caught, so one element without
	 * manpowerReqNo fails the whole call and no partial list is returned. Each element must be a
	 * JSON object, or the cast throws ClassCastException.
	 */
	public ArrayList<ManPowerRequestVO> getSearchManPowReqList(JSONArray jsa) throws JSONException {
		ArrayList<ManPowerRequestVO> manPwrReqs = new ArrayList<ManPowerRequestVO>();
		int arraylengh = jsa.length();
		JSONObject jso = new JSONObject();
		for (int i = 0; i < arraylengh; i++) {
			ManPowerRequestVO temp = new ManPowerRequestVO();
			jso = new JSONObject();
			jso = (JSONObject) jsa.get(i);
			
			temp.manpowerReqNo = jso.getString("manpowerReqNo");
			
			if (!jso.isNull("manpowerId"))
				temp.manpowerId = jso.getString("manpowerId");
			
			if (!jso.isNull("projectId"))
				temp.projectId = jso.getString("projectId");
			
			if (!jso.isNull("workOrderId"))
				temp.workOrderId = jso.getString("workOrderId");
			
			if (!jso.isNull("comments"))
				temp.comments = jso.getString("comments");
			
			if (!jso.isNull("createdBy"))
				temp.createdBy = jso.getString("createdBy");
			
			if (!jso.isNull("status"))
				temp.status = jso.getString("status");
			
			if (!jso.isNull("updatedBy"))
				temp.updatedBy = jso.getString("updatedBy");
			
			if (!jso.isNull("workerNames"))
				temp.workerNames = jso.getString("workerNames");
						
			if (!jso.isNull("approverComments"))
				temp.approverComments = jso.getString("approverComments");
			
			// transportDTOs stays null when the key is absent or null.
			if (!jso.isNull("transportDTOs"))
				temp.transportDTOs = new DriverVO().getDriverListForSearch(
							jso.getJSONArray("transportDTOs"), null);
			
			manPwrReqs.add(temp);
		}
		return manPwrReqs;
	}
	
	public JSONObject getJSONObject(ManPowerRequestVO manPwrReqVO){
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("manpowerReqNo", manPwrReqVO.manpowerReqNo);
			jsonObj.put("manpowerId", manPwrReqVO.manpowerId);
			jsonObj.put("workOrderId", manPwrReqVO.workOrderId);
			jsonObj.put("projectId", manPwrReqVO.projectId);
			jsonObj.put("comments", manPwrReqVO.comments);
			jsonObj.put("createdBy", manPwrReqVO.createdBy);
			jsonObj.put("status", manPwrReqVO.status);
			// For a null list the key is left out entirely, not written as an empty array.
			if(manPwrReqVO.transportDTOs != null){
				jsonObj.put("transportDTOs", new DriverVO().getDriverJSONArray(manPwrReqVO.transportDTOs));
			}
			jsonObj.put("updatedBy", manPwrReqVO.updatedBy);
			jsonObj.put("workerNames", manPwrReqVO.workerNames);
			jsonObj.put("approverComments", manPwrReqVO.approverComments);
									
		} catch (Exception e) {
			// Any exception is only printed, and the object filled in up to that point is still
			// returned.
			System.out.println("Error@ManPowerRequest -> getJSONObject : "+e.getMessage());
		}
		return jsonObj;
	}
}
