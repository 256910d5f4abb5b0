/*
 * Reads pending-record counts from a JSON object into display strings wrapped in parentheses.
 * getPendingRecordsFromJSONObject fills and returns a new instance rather than the receiver, and a
 * count whose key is absent or null stays an empty string without parentheses.
 */
package com.jalmenex.vo;

import org.json.JSONException;
import org.json.JSONObject;

public class PendingRecordsCount {
	
	public String driverTrackCount = "", 
			manPowerRequestCount = "",
			materialRequestCount = "",
			ppeCount = "",
			timeSheetCount = "",
			workOrderCount = "",
			workProgressCount = "";
	
	public PendingRecordsCount getPendingRecordsFromJSONObject(JSONObject jsonPending) {
		PendingRecordsCount pendingRecordCount = new PendingRecordsCount();
		
		try {
			
			// Each count read is wrapped by putBracket, so "5" becomes "(5)"; a JSONException
			// stops the remaining reads, but the counts already set are still returned.
			if(!jsonPending.isNull("driverTrackCount"))
				pendingRecordCount.driverTrackCount = putBracket(jsonPending.getString("driverTrackCount"));
			if(!jsonPending.isNull("manPowerRequestCount"))
				pendingRecordCount.manPowerRequestCount = putBracket(jsonPending.getString("manPowerRequestCount"));
			if(!jsonPending.isNull("materialRequestCount"))
				pendingRecordCount.materialRequestCount = putBracket(jsonPending.getString("materialRequestCount"));
			if(!jsonPending.isNull("ppeCount"))
				pendingRecordCount.ppeCount = putBracket(jsonPending.getString("ppeCount"));
			if(!jsonPending.isNull("timeSheetCount"))
				pendingRecordCount.timeSheetCount = putBracket(jsonPending.getString("timeSheetCount"));
			if(!jsonPending.isNull("workOrderCount"))
				pendingRecordCount.workOrderCount = putBracket(jsonPending.getString("workOrderCount"));
			if(!jsonPending.isNull("workProgressCount"))
				pendingRecordCount.workProgressCount = putBracket(jsonPending.getString("workProgressCount"));
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return pendingRecordCount;
	}
	
	private String  putBracket(String val){
		return "("+val+")";
	}

}
