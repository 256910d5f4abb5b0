/*
 * Holds code master entries and prepares them for a selection list. Parsing keeps only the
 * description, a hint entry can be put first, and the descriptions can be pulled out as a string
 * array in list order.
 */
package com.jalmenex.vo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * MasterCode Request VO
 * 
 */
public class MasterCodeVO {

	public String codeMasterDesc = "";
	public String codeMasterId = "";
	public String codeMasterType = "";
	public String langMasterDesc = "";
	public String status = "";

	public ArrayList<MasterCodeVO> getMasterCodeArrayList(JSONArray jsonArr){
		ArrayList<MasterCodeVO> masterCodes = new ArrayList<MasterCodeVO>();
		try {
			// Only codeMasterDesc is read; the id, type, language description and status stay
			// empty.
			for(int j=0; j<jsonArr.length(); j++){
				MasterCodeVO temp = new MasterCodeVO();
				JSONObject tempJSON = jsonArr.getJSONObject(j);
				
				if(!tempJSON.isNull("codeMasterDesc")){
					temp.codeMasterDesc = tempJSON.getString("codeMasterDesc");
				}
				
				masterCodes.add(temp);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return masterCodes;
	}
	
	/**
	 * Changes and returns the given list when it has entries, so [A, B] becomes [hint, A, B]. For
	 * null or an empty list it returns a new list holding just the hint, so callers must use the
	 * return value.
	 */
	public static ArrayList<MasterCodeVO> PutSpinnerHint(ArrayList<MasterCodeVO> masterCodes) {

		MasterCodeVO t = new MasterCodeVO();
		t.codeMasterId="";
		t.codeMasterDesc = "Select Services";
		
		if (masterCodes != null && masterCodes.size() > 0) {
			masterCodes.add(0, t);
		} else {
			masterCodes = new ArrayList<MasterCodeVO>();
			masterCodes.add(t);
		}

		return masterCodes;

	}
	
	/**
	 * Index j of the array matches index j of the list, so a chosen position maps back to the same
	 * entry.
	 */
	public String[] getStringArray(ArrayList<MasterCodeVO> masterCodes){
		String[] strArr = new String[masterCodes.size()];
		for(int j=0; j<masterCodes.size(); j++){
			strArr[j] = masterCodes.get(j).codeMasterDesc;
		}
		
		return strArr;
	}
	
	@Override
	public String toString() {
		return codeMasterDesc;
	}
}
