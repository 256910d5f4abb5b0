/*
 * Holds the filter values for a driver track request search and writes them as a four-key JSON
 * object, with empty strings for any filter left unset.
 */
package com.jalmenex.vo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * DriverTrackRequest Search VO
 * 
 */
public class DriverTrackRequestSearchVO {
	public String transportRequestNo = "";
	public String transportFromDate = "";
	public String transportToDate = "";
	public String status = "";


	public JSONObject getJSONObject() {
		JSONObject json = new JSONObject();
		try {
			json.put("transportRequestNo", transportRequestNo);
			json.put("transportFromDate", transportFromDate);
			json.put("transportToDate", transportToDate);
			json.put("status", status);
		} catch (JSONException e) {
		}

		return json;
	}
}
