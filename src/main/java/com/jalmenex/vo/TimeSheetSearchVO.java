/*
 * Holds the four string criteria of a time-sheet search, each starting empty, and turns them into
 * a JSON object whose keys match the field names.
 */
package com.jalmenex.vo;

import org.json.JSONException;
import org.json.JSONObject;

public class TimeSheetSearchVO{
	
	public String fromDate = "";
	public String todate = "";
	public String timeSheetReqNo = "";
	public String status = "";


	public JSONObject getJSONObject(){
		JSONObject jsonObj=new JSONObject();
		try {
			jsonObj.put("fromDate", fromDate);
			jsonObj.put("todate", todate);
			jsonObj.put("timeSheetReqNo", timeSheetReqNo);
			jsonObj.put("status", status);
		}catch(JSONException e){
			
		}
		return jsonObj;
	}

}
