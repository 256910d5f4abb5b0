/*
 * Holds per-material quantities for a request and converts them between org.json and plain fields.
 * The reader accepts two alternative keys each for the material id and the delivered quantity.
 * toJSONObject writes "quantityDelivered", so its output is read back through the fallback branch.
 * The array writer filters and fills in entries by mode before delegating to toJSONObject.
 */
package com.jalmenex.vo;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * MaterialRequestVO
 * 
 */
public class MaterialRequestVO implements Serializable{
	
	public String categoryID="";
	public String materialId="";
	public String quantityDelived="";
	public String quantityOrdered="";
	public String quantityDamage="";
	public String quantityReturn="";
	public String remarks="";
	
	public ArrayList<MaterialRequestVO> getMaterialRequestList(JSONArray jsa) throws JSONException {
		ArrayList<MaterialRequestVO> matReqs = new ArrayList<MaterialRequestVO>();
		MaterialRequestVO temp = new MaterialRequestVO();
		int arraylengh = jsa.length();
		JSONObject jso = new JSONObject();
		for (int i = 0; i < arraylengh; i++) {
			temp = new MaterialRequestVO();
			jso = new JSONObject();
			jso = (JSONObject) jsa.get(i);
			
			temp.categoryID = jso.getString("categoryID");
			// The materialId key wins, and materialTransactionId is used only when materialId is
			// absent or null. If both are missing, the field stays "".
			if (!jso.isNull("materialId"))
				temp.materialId = jso.getString("materialId");
			   else  if (!jso.isNull("materialTransactionId"))
					temp.materialId = jso.getString("materialTransactionId");
			
			if (!jso.isNull("quantityDelived"))
				temp.quantityDelived = jso.getString("quantityDelived");
			else if (!jso.isNull("quantityDelivered"))
				temp.quantityDelived = jso.getString("quantityDelivered");
			
			if (!jso.isNull("quantityOrdered"))
				temp.quantityOrdered = jso.getString("quantityOrdered");
			
			if (!jso.isNull("quantityDamage"))
				temp.quantityDamage = jso.getString("quantityDamage");
			
			if (!jso.isNull("quantityReturn"))
				temp.quantityReturn = jso.getString("quantityReturn");
			
			if (!jso.isNull("remarks"))
				temp.remarks = jso.getString("remarks");
			
			matReqs.add(temp);
		}
		return matReqs;
	}
	
	/**
	 * && binds tighter than ||, so mode "0" keeps only items whose quantityOrdered is non-null,
	 * non-empty and not the exact string "0", while mode "1" keeps every item. Any other mode
	 * gives an empty array. For example, ordered quantities "5", "" and "0" give one entry under
	 * "0" and three under "1". mode must be non-null.
	 */
	public JSONArray getMaterialRequestList(ArrayList<MaterialRequestVO> matReqs,String mode) throws JSONException {
		JSONArray jsonArr = new JSONArray();
		for(int i=0; i<matReqs.size();i++){
			MaterialRequestVO matReqVO = matReqs.get(i);
			if(mode.equals("0") && matReqs.get(i).quantityOrdered != null && !matReqs.get(i).quantityOrdered.equals("0") && matReqs.get(i).quantityOrdered.length() > 0 || mode.equals("1")){
				// matReqVO is the list element itself, so setting "0" here also changes the
				// caller's list.
				if((matReqs.get(i).quantityOrdered == null || matReqs.get(i).quantityOrdered.length() == 0) && mode.equals("1"))
					matReqVO.quantityOrdered = "0";
				jsonArr.put(matReqVO.toJSONObject());
			}
		}
			return jsonArr;
	}
	
	public JSONObject toJSONObject() {
		JSONObject temp = new JSONObject();
		try {
			temp.put("categoryID", categoryID);
			temp.put("materialId", materialId);
			temp.put("quantityDelivered", quantityDelived);
			temp.put("quantityOrdered", quantityOrdered);
			temp.put("quantityDamage", quantityDamage);
			temp.put("quantityReturn", quantityReturn);
			temp.put("remarks", remarks);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return temp;
	}
}
