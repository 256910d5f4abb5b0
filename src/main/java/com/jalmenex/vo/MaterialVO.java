/*
 * Parses materials from a JSON array into a list and uses the name as each item's text form. All
 * six keys are required on every element. A missing one throws JSONException to the caller and no
 * partial list is returned, and an element that is not a JSON object fails the cast.
 */
package com.jalmenex.vo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Material VO
 * 
 */
public class MaterialVO {
	
	public String materialId;
	public String materialDes;
	public String materialName;
	public String status;
	public String createdBy;
	public String createdDate;
	
	public ArrayList<MaterialVO> getMaterialList(JSONArray jsa) throws JSONException {
		ArrayList<MaterialVO> materials = new ArrayList<MaterialVO>();
		MaterialVO temp = new MaterialVO();
		int arraylengh = jsa.length();
		JSONObject jso = new JSONObject();
		for (int i = 0; i < arraylengh; i++) {
			temp = new MaterialVO();
			jso = new JSONObject();
			jso = (JSONObject) jsa.get(i);
			
			temp.materialId = jso.getString("materialId");
			temp.materialDes = jso.getString("materialDes");
			temp.materialName = jso.getString("materialName");
			temp.status = jso.getString("status");
			temp.createdBy = jso.getString("createdBy");
			temp.createdDate = jso.getString("createdDate");
			
			materials.add(temp);
		}
		return materials;
	}
	
	@Override
	public String toString() {
		return materialName;
	}

}
