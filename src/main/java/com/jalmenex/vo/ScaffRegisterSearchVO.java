/*
 * Holds scaffold search criteria, a tag number and a status, and writes them as a two-key JSON
 * object, empty strings included.
 */
package com.jalmenex.vo;

import org.json.JSONException;
import org.json.JSONObject;

public class ScaffRegisterSearchVO {

	public String scaffTagNo = "", 
			status = "";
	
	
	public JSONObject getJSONObject(){
		
		JSONObject jsonObj = new JSONObject();
		
		try {
			
			jsonObj.put("scaffTagNo", scaffTagNo);
			jsonObj.put("status", status);
			
		} catch (JSONException e) {
		}

		return jsonObj;
	}
}
