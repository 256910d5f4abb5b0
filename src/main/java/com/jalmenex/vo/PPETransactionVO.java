/*
 * Holds a transaction header as strings plus an optional list of item rows, and converts it to and
 * from JSON. getJSONObject writes every header field and, only when the list is non-null, nests it
 * under ppeSubTranslist through PPEItemVO.getJSONArray. getSearchJSONObject writes just the
 * request type, status and user name as search criteria. getPPETransactionList reads an array
 * back, hands the nested list to PPEItemVO.getPPEItemsArrayList, and keeps empty-string defaults
 * for absent or null keys.
 */
package com.jalmenex.vo;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PPETransactionVO implements Serializable{
	
	public String createdBy="",
			createdDate="",
			ppeReqType="",
			status="",
			updatedBy="",
			updatedDate="",
			userName="",
			userId="",
			approverComments="";
	
	/**
	 * Null by default, unlike the string fields, and it stays null after parsing when the JSON has
	 * no ppeSubTranslist, so readers must check it before use.
	 */
	public ArrayList<PPEItemVO> ppeSubTranslist;
	
	public JSONObject getJSONObject() {
		JSONObject jsonObj = new JSONObject();
		
		try {
			jsonObj.put("createdBy",this.createdBy);
			jsonObj.put("createdDate",this.createdDate);
			jsonObj.put("ppeReqType",this.ppeReqType);	
			// A null list leaves the ppeSubTranslist key out of the output rather than writing an
			// empty array.
			if(this.ppeSubTranslist!=null)
				jsonObj.put("ppeSubTranslist",new PPEItemVO().getJSONArray(this.ppeSubTranslist));
			jsonObj.put("status",this.status);
			jsonObj.put("updatedBy",this.updatedBy);
			jsonObj.put("updatedDate",this.updatedDate);
			jsonObj.put("userId",this.userId);
			jsonObj.put("userName",this.userName);
			jsonObj.put("approverComments",this.approverComments);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObj;
	}

	public JSONObject getSearchJSONObject() {
		JSONObject jsonObj = new JSONObject();
		
		try {
			jsonObj.put("ppeReqType",this.ppeReqType);	
			jsonObj.put("status",this.status);
			jsonObj.put("userName",this.userName);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObj;
	}
	
	public ArrayList<PPETransactionVO> getPPETransactionList(JSONArray jsonArr) {
		
		ArrayList<PPETransactionVO> ppeTransItems = new ArrayList<PPETransactionVO>();
		
		try {
			
			// A JSONException on one element, for example a ppeSubTranslist that is not an array,
			// stops the loop and returns only the transactions read before it; errors inside the
			// nested item list are caught by PPEItemVO instead.
			for(int i =0; i < jsonArr.length(); i++) {
				
				JSONObject jsonTemp = jsonArr.getJSONObject(i);
				PPETransactionVO tempVo = new PPETransactionVO();
				
				if(!jsonTemp.isNull("createdBy"))
					tempVo.createdBy = jsonTemp.getString("createdBy");
				
				if(!jsonTemp.isNull("createdDate"))
					tempVo.createdDate = jsonTemp.getString("createdDate");
				
				if(!jsonTemp.isNull("ppeReqType"))
					tempVo.ppeReqType = jsonTemp.getString("ppeReqType");
				
				if(!jsonTemp.isNull("ppeSubTranslist"))
					tempVo.ppeSubTranslist = new PPEItemVO().getPPEItemsArrayList(jsonTemp.getJSONArray("ppeSubTranslist"));
				
				if(!jsonTemp.isNull("status"))
					tempVo.status = jsonTemp.getString("status");
				
				if(!jsonTemp.isNull("updatedBy"))
					tempVo.updatedBy = jsonTemp.getString("updatedBy");
				
				if(!jsonTemp.isNull("updatedDate"))
					tempVo.updatedDate = jsonTemp.getString("updatedDate");
				
				if(!jsonTemp.isNull("userId"))
					tempVo.userId = jsonTemp.getString("userId");
				
				if(!jsonTemp.isNull("userName"))
					tempVo.userName = jsonTemp.getString("userName");
				
				if(!jsonTemp.isNull("approverComments"))
					tempVo.approverComments = jsonTemp.getString("approverComments");
				
				ppeTransItems.add(tempVo);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ppeTransItems;
	}
	
}
