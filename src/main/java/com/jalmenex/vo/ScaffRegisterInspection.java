/*
 * Holds one scaffold inspection row as strings and converts lists of rows to and from JSON arrays
 * for ScaffRegister. Reading copies known keys into new instances and skips any element that
 * throws. Writing maps each row through getJSONObject.
 */
package com.jalmenex.vo;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ScaffRegisterInspection implements Serializable {

	public String erectionBy = "",
			erectionDate = "",
			inspectionBy = "",
			inspectionDate = "",
			scaffRegInsId = "",
			scaffoldRegisterId = "",
			remarks = "";
	
	/**
	 * Never read from or written to JSON, so it is false on every parsed row and any change is
	 * lost on a round trip.
	 */
	public Boolean isEditable = false;
	
	public ArrayList<ScaffRegisterInspection> getScaffRegisterInspectionArrayList(JSONArray jsa) {
		
		ArrayList<ScaffRegisterInspection> scaffRegs = new ArrayList<ScaffRegisterInspection>();
		
		for(int i=0;i<jsa.length();i++){
			
			// Because of the per-element try, a bad element is dropped while the others are kept;
			// a failure partway through an element also drops the fields already read for it,
			// since the add comes last.
			try {
				JSONObject json = jsa.getJSONObject(i);
				ScaffRegisterInspection scaf = new ScaffRegisterInspection();
				
				if(!json.isNull("erectionBy"))
					scaf.erectionBy = json.getString("erectionBy");
				
				if(!json.isNull("erectionDate"))
					scaf.erectionDate = json.getString("erectionDate");
				
				if(!json.isNull("inspectionBy"))
					scaf.inspectionBy = json.getString("inspectionBy");
				
				if(!json.isNull("inspectionDate"))
					scaf.inspectionDate = json.getString("inspectionDate");
				
				if(!json.isNull("scaffRegInsId"))
					scaf.scaffRegInsId = json.getString("scaffRegInsId");
				
				if(!json.isNull("scaffoldRegisterId"))
					scaf.scaffoldRegisterId = json.getString("scaffoldRegisterId");
				
				if(!json.isNull("remarks"))
					scaf.remarks = json.getString("remarks");
				
				scaffRegs.add(scaf);
				
			} catch (Exception e) {
			}
		}
		return scaffRegs;
	}
	

	public JSONArray getScaffRegisterInspectionJSONArray(ArrayList<ScaffRegisterInspection> scaffRegIns) {
		
		JSONArray jsonArr = new JSONArray();
		
		for(ScaffRegisterInspection scaff : scaffRegIns) {
			jsonArr.put(scaff.getJSONObject());
		}
		
		return jsonArr;
	}
	
	public JSONObject getJSONObject(){
		
		JSONObject json = new JSONObject();
		try {
			json.put("erectionBy", erectionBy);
			json.put("erectionDate", erectionDate);
			json.put("inspectionBy", inspectionBy);
			json.put("inspectionDate", inspectionDate);
			json.put("remarks", remarks);
			json.put("scaffRegInsId", scaffRegInsId);
			json.put("scaffoldRegisterId", scaffoldRegisterId);
		} catch (Exception e) {
		}
		
		return json;
	}
}
