/*
 * Parses material categories from a JSON array into a list and requires all four keys on every
 * element.
 */
package com.jalmenex.vo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * MaterialCategoryVO
 * 
 */
public class MaterialCategoryVO {
	
	public String categoryId;
	public String categoryName;
	public String materialId;
	public String status;
	
	public ArrayList<MaterialCategoryVO> getMaterialCategoryList(JSONArray jsa) throws JSONException {
		ArrayList<MaterialCategoryVO> categories = new ArrayList<MaterialCategoryVO>();
		MaterialCategoryVO temp = new MaterialCategoryVO();
		int arraylengh = jsa.length();
		JSONObject jso = new JSONObject();
		for (int i = 0; i < arraylengh; i++) {
			temp = new MaterialCategoryVO();
			jso = new JSONObject();
			jso = (JSONObject) jsa.get(i);
			
			// A missing key throws JSONException to the caller, so one bad element fails the whole
			// call. Each element must also be a JSON object, or the cast throws.
			temp.categoryId = jso.getString("categoryId");
			temp.categoryName = jso.getString("categoryName");
			temp.materialId = jso.getString("materialId");
			temp.status = jso.getString("status");
			
			categories.add(temp);
		}
		return categories;
	}
	
	/**
	 * Returns the category name, which is what appears wherever the object is turned into text.
	 */
	@Override
	public String toString() {
		return categoryName;
	}

}
