/*
 * Holds one work order as strings, all starting empty, and maps it to and from JSON.
 * getSearchWorkOrders builds orders from a JSON array of objects, and toJSONObject writes one
 * order back. The static PutSpinnerHint puts a placeholder order at the head of a list. toString
 * joins the request number and the requester with a dash.
 */
package com.jalmenex.vo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WorkOrderVO {

	public String clientPosition = "";
	public String createdBy = "";
	public String createdDate = "";
	public String description = "";
	public String projectId = "";
	public String scaffoldLength = "";
	public String scaffoldWidth = "";
	public String scaffoldHeight = "";
	public String scaffoldType = "";
	public String scaffoldWorkType = "";
	public String status = "";
	public String supervisorComments = "";
	public String updatedBy = "";
	public String updatedDate = "";
	public String workOrderId = "";
	public String workOrderLocation = "";
	public String workOrderReqNo = "";
	public String workRequestBy = "";
	public String workRequestByMobile = "";
	public String workRequestComments = "";
	public String manpowerFlag = "";
	public String materialFlag = "";
	public String scaffoldFlag = "";
	
	/**
	 * The void return type makes this an ordinary method, not a constructor, so new WorkOrderVO()
	 * does not run it. When called, it empties most fields but leaves scaffoldWidth,
	 * scaffoldHeight and the three flags unchanged.
	 */
	public void WorkOrderVO(){
		this.clientPosition = "" ; 
		this.createdBy = "" ;
		this.createdDate = "";
		this.description = "";
		this.projectId = "";
		this.scaffoldLength = "";
		this.scaffoldType = "";
		this.scaffoldWorkType = "" ;
		this.status = "";
		this.supervisorComments = "";
		this.updatedBy = "";
		this.updatedDate = "";
		this.workOrderId = "";
		this.workOrderLocation = "";
		this.workOrderReqNo = ""; 
		this.workRequestBy = "";
		this.workRequestByMobile = "";
		this.workRequestComments = "";
	}
	
	/**
	 * Writes every field except workOrderId, updatedBy and updatedDate. On a JSONException it
	 * prints the stack trace and returns the keys put so far.
	 */
	public JSONObject toJSONObject(){
		JSONObject temp = new JSONObject();
		try {
			temp.put("workOrderReqNo", this.workOrderReqNo);
			temp.put("clientPosition", this.clientPosition);
			temp.put("createdBy", this.createdBy);
			
			temp.put("createdDate", this.createdDate);
			
			temp.put("description", this.description);
			temp.put("projectId", this.projectId);
			temp.put("scaffoldLength", this.scaffoldLength);
			temp.put("scaffoldWidth", this.scaffoldWidth);
			temp.put("scaffoldHeight", this.scaffoldHeight);
			temp.put("scaffoldType", this.scaffoldType);
			temp.put("scaffoldWorkType", this.scaffoldWorkType);
			temp.put("status", this.status);
			temp.put("supervisorComments", this.supervisorComments);
			temp.put("workOrderLocation", this.workOrderLocation);
			temp.put("workRequestBy", this.workRequestBy);
			temp.put("workRequestByMobile", this.workRequestByMobile);
			temp.put("workRequestComments", this.workRequestComments);
			temp.put("manpowerFlag", this.manpowerFlag);
			temp.put("materialFlag", this.materialFlag);
			temp.put("scaffoldFlag", this.scaffoldFlag);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return temp;
	}
	/**
	 * Unlike the other parsers here, a JSONException reaches the caller and no partial list is
	 * returned. The cast throws ClassCastException if an element is not an object. createdBy,
	 * createdDate, updatedBy and updatedDate are not read, so they stay empty.
	 */
	public ArrayList<WorkOrderVO> getSearchWorkOrders(JSONArray jsa) throws JSONException
	{
		ArrayList<WorkOrderVO> workOrders = new ArrayList<WorkOrderVO>();
		for(int i =0; i<jsa.length(); i++)
		{	
			WorkOrderVO temp = new WorkOrderVO();
			JSONObject jso = (JSONObject) jsa.get(i);
			
			// A missing key or JSON null keeps the empty default; the same guard applies to each
			// field below.
			if(!jso.isNull("clientPosition"))
			temp.clientPosition = jso.getString("clientPosition");
			
			if(!jso.isNull("description"))
			temp.description = jso.getString("description");
			if(!jso.isNull("projectId"))
			temp.projectId = jso.getString("projectId");
			if(!jso.isNull("scaffoldLength"))
			temp.scaffoldLength = jso.getString("scaffoldLength");
			if(!jso.isNull("scaffoldWidth"))
			temp.scaffoldWidth = jso.getString("scaffoldWidth");
			if(!jso.isNull("scaffoldHeight"))
			temp.scaffoldHeight = jso.getString("scaffoldHeight");
			if(!jso.isNull("scaffoldType"))
			temp.scaffoldType = jso.getString("scaffoldType");
			if(!jso.isNull("scaffoldWorkType"))
			temp.scaffoldWorkType = jso.getString("scaffoldWorkType");
			if(!jso.isNull("status"))
			temp.status = jso.getString("status");
			if(!jso.isNull("supervisorComments"))
			temp.supervisorComments = jso.getString("supervisorComments");
			if(!jso.isNull("workOrderId"))
			temp.workOrderId = jso.getString("workOrderId");
			if(!jso.isNull("workOrderLocation"))
			temp.workOrderLocation = jso.getString("workOrderLocation");
			if(!jso.isNull("workOrderReqNo"))
			temp.workOrderReqNo = jso.getString("workOrderReqNo");
			if(!jso.isNull("workRequestBy"))
			temp.workRequestBy = jso.getString("workRequestBy");
			if(!jso.isNull("workRequestByMobile"))
			temp.workRequestByMobile = jso.getString("workRequestByMobile");
			if(!jso.isNull("workRequestComments"))
			temp.workRequestComments = jso.getString("workRequestComments");
			if(!jso.isNull("manpowerFlag"))
			temp.manpowerFlag = jso.getString("manpowerFlag");
			if(!jso.isNull("materialFlag"))
			temp.materialFlag = jso.getString("materialFlag");
			if(!jso.isNull("scaffoldFlag"))
			temp.scaffoldFlag = jso.getString("scaffoldFlag");
			workOrders.add(temp);
		}
		return workOrders;
	}
	/**
	 * A non-empty list is changed in place and returned, e.g. [A, B] becomes [hint, A, B]. A null
	 * or empty list is replaced by a new list holding only the hint, so an empty argument is left
	 * untouched.
	 */
	public static ArrayList<WorkOrderVO> PutSpinnerHint(ArrayList<WorkOrderVO> workOrderList)
	{
		WorkOrderVO t = new WorkOrderVO();
		t.workOrderId = "";
		// The hint has an empty requester, so its toString gives "Select WorkOrder-".
		t.workOrderReqNo = "Select WorkOrder";
		if(workOrderList!=null && workOrderList.size()>0)
		workOrderList.add(0, t);
		else
		{
			workOrderList = new ArrayList<WorkOrderVO>();
			workOrderList.add(t);
		}
		
		return workOrderList;
	}
	
	/**
	 * The dash stays even when a part is empty, e.g. request number 12 with no requester gives
	 * "12-".
	 */
	public String toString(){
		return this.workOrderReqNo+"-"+this.workRequestBy;
	}
}
