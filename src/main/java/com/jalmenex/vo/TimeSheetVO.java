/*
 * Carries one time sheet and its list of sub-entries, and converts between it and JSON.
 * getTimeSheetArrayList builds a list of sheets from a JSON array and hands each nested sub-entry
 * array to SubTimeSheetVO. getJSONObject does the reverse for a single sheet and again delegates
 * the sub-entries to SubTimeSheetVO. Fields start as empty strings and an empty list, so absent
 * JSON keys leave them that way.
 */
package com.jalmenex.vo;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TimeSheetVO implements Serializable {

	public String		timeSheetDate = "";
	public String		remarks = "";
	public String		status = "";
	public ArrayList<SubTimeSheetVO>	subTimeSheetDTOs = new ArrayList<SubTimeSheetVO>();
	public String		timeSheetId = "";
	public String		timeSheetReqNo = "";
	public String		approverComments = "";
	public String 		createdBy = "";

	/**
	 * The catch sits outside the loop, so the first JSONException ends parsing and the sheets
	 * built so far are returned. isNull is true for both a missing key and JSON null, so either
	 * case keeps the empty default.
	 */
	public ArrayList<TimeSheetVO> getTimeSheetArrayList(JSONArray jsonTimeSheet) {
		ArrayList<TimeSheetVO> timeSheets=new ArrayList<TimeSheetVO>();
		try{
			for(int i=0;i<jsonTimeSheet.length();i++){
				TimeSheetVO tsVO=new TimeSheetVO();
				JSONObject jsonTS=jsonTimeSheet.getJSONObject(i);
				if(!jsonTS.isNull("timeSheetDate")){
					tsVO.timeSheetDate=jsonTS.getString("timeSheetDate");
				}
				if(!jsonTS.isNull("timeSheetId")){
					tsVO.timeSheetId=jsonTS.getString("timeSheetId");
				}
				if(!jsonTS.isNull("timeSheetReqNo")){
					tsVO.timeSheetReqNo=jsonTS.getString("timeSheetReqNo");
				}
				if(!jsonTS.isNull("status")){
					tsVO.status=jsonTS.getString("status");
				}
				if(!jsonTS.isNull("remarks")){
					tsVO.remarks=jsonTS.getString("remarks");
				}
				if(!jsonTS.isNull("approverComments")){
					tsVO.approverComments=jsonTS.getString("approverComments");
				}
				if(!jsonTS.isNull("createdBy")){
					tsVO.createdBy=jsonTS.getString("createdBy");
				}
				if(!jsonTS.isNull("subTimeSheetDTOs")){
					tsVO.subTimeSheetDTOs=new SubTimeSheetVO().getSubTimeSheetArrayList(jsonTS.getJSONArray("subTimeSheetDTOs"));
				}
				timeSheets.add(tsVO);
			}
		}catch(JSONException e){
			
		}
		return timeSheets;
	}

	public JSONObject getJSONObject(){
		JSONObject	jsonTS=new JSONObject();
		try{
			jsonTS.put("timeSheetDate", timeSheetDate);
			jsonTS.put("timeSheetReqNo", timeSheetReqNo);
			jsonTS.put("timeSheetId",timeSheetId);
			// Sub-entries are written under the key wsSubTimeSheetDTOs. SubTimeSheetVO builds that
			// array from the current list.
			jsonTS.put("wsSubTimeSheetDTOs",new SubTimeSheetVO().getSubTimeSheetJSONArray(subTimeSheetDTOs));
			jsonTS.put("remarks", remarks);
			jsonTS.put("approverComments",approverComments);
			jsonTS.put("status",status);
		}catch(JSONException e){
			
		}
		return jsonTS;
	}

}
