/*
 * Holds a scaffold register entry together with its inspections and converts it to and from JSON.
 * getScaffRegisterArrayList maps each array element through getScaffRegisterObject, which fills a
 * new instance and passes the nested inspection array to ScaffRegisterInspection. getJSONObject
 * writes every field back and nests the inspections the same way. All exceptions are swallowed
 * silently, so failures show only as skipped elements or fields left at their defaults.
 */
package com.jalmenex.vo;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ScaffRegister implements Serializable {

	/**
	 * scaffoldRegisterId defaults to "0" rather than empty, so an entry built or parsed without
	 * that key is written with id "0".
	 */
	public String dismantleDate = "",
			projectName = "",
			scaffoldHeightSize = "",
			scaffoldLengthSize = "",
			scaffoldRegisterId = "0",
			scaffoldTagNumber = "",
			scaffoldType = "",
			scaffoldWidthSize = "",
			status = "",
			takenBy ="",
			workOrderLocation = "",
			workOrderName = "";
			
			
	/**
	 * Starts as an empty list, and parsing replaces it with another non-null list, so it is null
	 * only if a caller assigns null.
	 */
	public ArrayList<ScaffRegisterInspection> scaffRegisterInspectionList = new ArrayList<ScaffRegisterInspection>();
	
	
	public ArrayList<ScaffRegister> getScaffRegisterArrayList(JSONArray jsa) {
		
		ArrayList<ScaffRegister> scaffRegs = new ArrayList<ScaffRegister>();
		
		for(int i=0;i<jsa.length();i++){
			// The try is inside the loop, so an element that is not an object is skipped and the
			// rest are still read.
			try {
				JSONObject json = jsa.getJSONObject(i);
				scaffRegs.add(getScaffRegisterObject(json));
			} catch (Exception e) {
			}
		}
		
		return scaffRegs;
	}
	
	public ScaffRegister getScaffRegisterObject(JSONObject json) {
		ScaffRegister scaf = new ScaffRegister();
		
		// A failure on one key stops the remaining reads, so later fields keep their defaults, yet
		// the partly filled object is still returned.
		try {
			
			if(!json.isNull("dismantleDate"))
				scaf.dismantleDate = json.getString("dismantleDate");
			
			if(!json.isNull("projectName"))
				scaf.projectName = json.getString("projectName");
			
			if(!json.isNull("scaffRegisterInspectionList")) {
				System.out.println("Scaff Inspection List: "+json.getJSONArray("scaffRegisterInspectionList"));
				scaf.scaffRegisterInspectionList = new ScaffRegisterInspection().getScaffRegisterInspectionArrayList(json.getJSONArray("scaffRegisterInspectionList"));
			}
			
			if(!json.isNull("scaffoldHeightSize"))
				scaf.scaffoldHeightSize = json.getString("scaffoldHeightSize");
			
			if(!json.isNull("scaffoldLengthSize"))
				scaf.scaffoldLengthSize = json.getString("scaffoldLengthSize");
			
			if(!json.isNull("scaffoldRegisterId"))
				scaf.scaffoldRegisterId = json.getString("scaffoldRegisterId");
			
			if(!json.isNull("scaffoldTagNumber"))
				scaf.scaffoldTagNumber = json.getString("scaffoldTagNumber");
			
			if(!json.isNull("scaffoldType"))
				scaf.scaffoldType = json.getString("scaffoldType");
			
			
			if(!json.isNull("scaffoldWidthSize"))
				scaf.scaffoldWidthSize = json.getString("scaffoldWidthSize");
			
			if(!json.isNull("status"))
				scaf.status = json.getString("status");
			
			if(!json.isNull("workOrderLocation"))
				scaf.workOrderLocation = json.getString("workOrderLocation");
			
			if(!json.isNull("workOrderName"))
				scaf.workOrderName = json.getString("workOrderName");
			
			if(!json.isNull("takenBy"))
				scaf.takenBy = json.getString("takenBy");
			
		} catch (Exception e) {
		}

		return scaf;
	}
	
	public JSONObject getJSONObject() {
		
		JSONObject json = new JSONObject();
		
		try {
			json.put("dismantleDate", dismantleDate);
			json.put("projectName", projectName);
			
			if(scaffRegisterInspectionList!=null)
				json.put("scaffRegisterInspectionList", new ScaffRegisterInspection().getScaffRegisterInspectionJSONArray(scaffRegisterInspectionList));
			
			json.put("scaffoldHeightSize", scaffoldHeightSize);
			json.put("scaffoldLengthSize", scaffoldLengthSize);
			json.put("scaffoldRegisterId", scaffoldRegisterId);
			json.put("scaffoldTagNumber", scaffoldTagNumber);
			json.put("scaffoldType", scaffoldType);
			json.put("scaffoldWidthSize", scaffoldWidthSize);
			json.put("status", status);
			json.put("takenBy", takenBy);
			json.put("workOrderLocation", workOrderLocation);
			json.put("workOrderName", workOrderName);
			
		} catch (Exception e) {
		}
		
		return json;
	}
	
	
	
}
