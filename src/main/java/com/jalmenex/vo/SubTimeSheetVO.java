/*
 * Holds one worker row of a time sheet as strings plus a selection flag, and converts lists of
 * rows to and from JSON. getSubTimeSheetArrayList builds rows from an array and marks each one as
 * selected. getSubTimeSheetJSONArray writes rows back through the private getJSONObject. copy
 * overwrites every field of the receiver with the values of another row.
 */
package com.jalmenex.vo;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubTimeSheetVO implements Serializable {

	/**
	 * subTimeSheetId defaults to "0", so a row created directly is written with id "0", while a
	 * parsed row carries the value from the JSON.
	 */
	public String workerId = "",
			workerName = "",
			accountType = "",
			sqrMeter = "",
			manHrs = "",
			noOfPersons = "",
			remarks = "",
			subTimeSheetId = "0",
			timeSheetId = "",
			entryTime = "",
			exitTime = "";
	
	public Boolean isSelected = false;

	
	public ArrayList<SubTimeSheetVO> getSubTimeSheetArrayList(JSONArray jsa){
		
		ArrayList<SubTimeSheetVO> timeSheets = new ArrayList<SubTimeSheetVO>();
		
		try {
			
			// A JSONException ends the whole loop rather than a single element, so rows after a
			// bad element are lost and the rows before it are returned.
			for(int i =0; i < jsa.length() ;i++){
				
				JSONObject jsonTS = jsa.getJSONObject(i);
				SubTimeSheetVO timeSheet = new SubTimeSheetVO();
				// Parsed rows start selected, unlike the false default on rows created directly.
				timeSheet.isSelected = true;
				
				if(!jsonTS.isNull("workerId"))
					timeSheet.workerId = jsonTS.getString("workerId");
				
				if(!jsonTS.isNull("accountType"))
					timeSheet.accountType = jsonTS.getString("accountType");
				
				if(!jsonTS.isNull("subTimeSheetId"))
					timeSheet.subTimeSheetId = jsonTS.getString("subTimeSheetId");
				
				if(!jsonTS.isNull("timeSheetId"))
					timeSheet.timeSheetId = jsonTS.getString("timeSheetId");
				
				if(!jsonTS.isNull("workerName"))
					timeSheet.workerName = jsonTS.getString("workerName");
				
				if(!jsonTS.isNull("sqrMeter"))
					timeSheet.sqrMeter = jsonTS.getString("sqrMeter");
				
				if(!jsonTS.isNull("manHrs"))
					timeSheet.manHrs = jsonTS.getString("manHrs");
				
				if(!jsonTS.isNull("noOfPersons"))
					timeSheet.noOfPersons = jsonTS.getString("noOfPersons");
				
				if(!jsonTS.isNull("entryTime"))
					timeSheet.entryTime = jsonTS.getString("entryTime");
				
				if(!jsonTS.isNull("exitTime"))
					timeSheet.exitTime = jsonTS.getString("exitTime");
			
				if(!jsonTS.isNull("remarks"))
					timeSheet.remarks = jsonTS.getString("remarks");
				
				timeSheets.add(timeSheet);
				
			}
			
		} catch (JSONException e) {
		}

		return timeSheets;
		
	}
	
	public JSONArray getSubTimeSheetJSONArray(ArrayList<SubTimeSheetVO> timeSheets){
		
		JSONArray jsa = new JSONArray();
		
		for(SubTimeSheetVO tsVO : timeSheets) {
			jsa.put(tsVO.getJSONObject());
		}
		
		return jsa;
	}
	
	/**
	 * workerId is read when parsing but not written here, and neither is isSelected, so both are
	 * lost on a round trip through JSON.
	 */
	private JSONObject getJSONObject(){
		
		JSONObject jsonTS = new JSONObject();
		
		try {
			
			jsonTS.put("subTimeSheetId", subTimeSheetId);
			jsonTS.put("accountType", accountType);
			jsonTS.put("timeSheetId", timeSheetId);
			jsonTS.put("workerName", workerName);
			jsonTS.put("sqrMeter", sqrMeter);
			jsonTS.put("manHrs", manHrs);
			jsonTS.put("noOfPersons", noOfPersons);
			jsonTS.put("entryTime", entryTime);
			jsonTS.put("exitTime", exitTime);
			jsonTS.put("remarks", remarks);
			
		} catch (JSONException e) {
		}
		return jsonTS;
	}

	/**
	 * Copies field by field, including isSelected, so the receiver ends up matching subTs; a null
	 * subTs throws NullPointerException.
	 */
	public void copy(SubTimeSheetVO subTs) {

		this.workerId = subTs.workerId;
		this.workerName = subTs.workerName;
		this.accountType = subTs.accountType;
		this.sqrMeter = subTs.sqrMeter;
		this.manHrs = subTs.manHrs;
		this.noOfPersons  = subTs.noOfPersons ;
		this.remarks  = subTs.remarks ;
		this.subTimeSheetId  = subTs.subTimeSheetId ;
		this.timeSheetId  = subTs.timeSheetId ;
		this.entryTime  = subTs.entryTime ;
		this.exitTime  = subTs.exitTime ;
		this.isSelected  = subTs.isSelected ;
		
	}
}
