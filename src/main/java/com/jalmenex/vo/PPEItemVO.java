/*
 * Holds one item row as strings and converts between it and JSON. getJSONObject writes all seven
 * fields under keys that match their names, and getJSONArray maps a list through it.
 * getPPEItemsArrayList reads an array back and leaves a field at its empty-string default when its
 * key is absent or null. getPPEItemsArrayListWithoutEmpty drops items whose four quantity fields
 * are all empty. The list methods use no instance state, so callers create a spare instance just
 * to call them.
 */
package com.jalmenex.vo;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PPEItemVO implements Serializable {
	
	/**
	 * Every field defaults to an empty string rather than null, so the filter's length checks and
	 * the JSON writes work on fields that were never read.
	 */
	public String categoryId = "",
			materialId = "",
			quantityDamaged = "",
			quantityDelivered = "",
			quantityOrdered = "",
			quantityReturn = "", 
			remarks = "";
	
	public JSONArray getJSONArray(ArrayList<PPEItemVO> items) {
		
		JSONArray jsonArr = new JSONArray();
		
		for(PPEItemVO item : items) {
			jsonArr.put(item.getJSONObject());
		}
		
		return jsonArr;
	}
	
	public JSONObject getJSONObject() {
		JSONObject jsonObj = new JSONObject();
		try {
			
			jsonObj.put("categoryId", this.categoryId);
			jsonObj.put("materialId", this.materialId);
			jsonObj.put("quantityDamaged", this.quantityDamaged);
			jsonObj.put("quantityDelivered", this.quantityDelivered);
			jsonObj.put("quantityOrdered", this.quantityOrdered);
			jsonObj.put("quantityReturn", this.quantityReturn);
			jsonObj.put("remarks", this.remarks);	
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObj;
	}
	
	public ArrayList<PPEItemVO> getPPEItemsArrayList(JSONArray jsonArr) {
		
		ArrayList<PPEItemVO> ppeItems = new ArrayList<PPEItemVO>();
		
		try {
			
			// A JSONException on any element ends the loop, so items parsed before it are returned
			// and later ones are lost.
			for(int i =0; i < jsonArr.length(); i++) {
				
				JSONObject jsonTemp = jsonArr.getJSONObject(i);
				PPEItemVO tempVo = new PPEItemVO();
				
				if(!jsonTemp.isNull("categoryId"))
					tempVo.categoryId = jsonTemp.getString("categoryId");
				
				if(!jsonTemp.isNull("materialId"))
					tempVo.materialId = jsonTemp.getString("materialId");
				
				if(!jsonTemp.isNull("quantityDamaged"))
					tempVo.quantityDamaged = jsonTemp.getString("quantityDamaged");
				
				if(!jsonTemp.isNull("quantityDelivered"))
					tempVo.quantityDelivered = jsonTemp.getString("quantityDelivered");
				
				if(!jsonTemp.isNull("quantityOrdered"))
					tempVo.quantityOrdered = jsonTemp.getString("quantityOrdered");
				
				if(!jsonTemp.isNull("quantityReturn"))
					tempVo.quantityReturn = jsonTemp.getString("quantityReturn");
				
				if(!jsonTemp.isNull("remarks"))
					tempVo.remarks = jsonTemp.getString("remarks");
				
				ppeItems.add(tempVo);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ppeItems;
	}
	
	public ArrayList<PPEItemVO> getPPEItemsArrayListWithoutEmpty(ArrayList<PPEItemVO> ppeItems) {
		
		ArrayList<PPEItemVO> ppeItemsFiltered = new ArrayList<PPEItemVO>();
		
		// An item is kept if any one quantity is non-empty; remarks, categoryId and materialId
		// alone never keep it, and a quantity of "0" counts as non-empty.
		for(PPEItemVO item: ppeItems) {
			
			// Ignoring items which has empty quantity
			if(item.quantityOrdered.length()>0 ||
					item.quantityDelivered.length()>0 ||
					item.quantityReturn.length()>0 ||
					item.quantityDamaged.length()>0) {
				ppeItemsFiltered.add(item);
			}
		}
		
		return ppeItemsFiltered ;
	}

}
