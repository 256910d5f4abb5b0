/*
 * Holds one work-progress record, with string fields that start empty and a list of images, and
 * converts it to and from JSON. getWorkProgressArrayList builds records from a JSON array and
 * passes each nested wsWorkProgressImgDTOs array to WorkProgressImageVO. getJSONObject writes a
 * record back, with the images under that same key. Its output therefore uses every key the parser
 * reads.
 */
package com.jalmenex.vo;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class WorkProgressVO implements Serializable
{
	public String comments = "";
	public String createdBy = "";
	public String createdDate = "";
	public String location ="";
	public String projectId ="";
	public String status="";
	public String updatedBy ="";
	public String updatedDate="";
	/**
	 * Each field name is also its JSON key in both methods. This spelling must stay identical in
	 * both places, or the two methods stop matching.
	 */
	public String workOderId ="" ;
	public String workProgressId ="";
	public String workprogressReqNo ="" ;
	public String scaffoldHeightSize = "";
	public String scaffoldLengthSize ="";
	public String scaffoldWidthSize ="";
	public String team = "";
	public String approverComments = "";
	
	/**
	 * Replaced by the parsed list when the JSON carries images; otherwise it stays an empty list.
	 */
	public ArrayList<WorkProgressImageVO> wsWorkProgressImgDTOs = new ArrayList<WorkProgressImageVO>();
	
	/**
	 * Each element has its own try, so a failing element is dropped and the rest are still parsed.
	 * A wsWorkProgressImgDTOs value that is not an array throws here and drops the whole record.
	 * Bad entries inside a valid array are skipped by WorkProgressImageVO instead.
	 */
	public ArrayList<WorkProgressVO> getWorkProgressArrayList(JSONArray jsonArr) {
		
		ArrayList<WorkProgressVO> workPrgs = new ArrayList<WorkProgressVO>();
		for (int i=0;i<jsonArr.length();i++) {
			try {
				JSONObject jsonObj = jsonArr.getJSONObject(i);
				WorkProgressVO workPrg = new WorkProgressVO();
				if(!jsonObj.isNull("comments")){
					workPrg.comments=jsonObj.getString("comments");
				}
				if(!jsonObj.isNull("createdBy")){
					workPrg.createdBy=jsonObj.getString("createdBy");
				}
				if(!jsonObj.isNull("createdDate")){
					workPrg.createdDate=jsonObj.getString("createdDate");
				}
				if(!jsonObj.isNull("location")){
					workPrg.location=jsonObj.getString("location");
				}
				if(!jsonObj.isNull("projectId")){
					workPrg.projectId=jsonObj.getString("projectId");
				}
				if(!jsonObj.isNull("status")){
					workPrg.status=jsonObj.getString("status");
				}
				if(!jsonObj.isNull("updatedBy")){
					workPrg.updatedBy=jsonObj.getString("updatedBy");
				}
				if(!jsonObj.isNull("updatedDate")){
					workPrg.updatedDate=jsonObj.getString("updatedDate");
				}
				if(!jsonObj.isNull("workOderId")){
					workPrg.workOderId=jsonObj.getString("workOderId");
				}
				if(!jsonObj.isNull("workProgressId")){
					workPrg.workProgressId=jsonObj.getString("workProgressId");
				}
				if(!jsonObj.isNull("workprogressReqNo")){
					workPrg.workprogressReqNo=jsonObj.getString("workprogressReqNo");
				}
				if(!jsonObj.isNull("scaffoldHeightSize")){
					workPrg.scaffoldHeightSize=jsonObj.getString("scaffoldHeightSize");
				}
				if(!jsonObj.isNull("scaffoldLengthSize")){
					workPrg.scaffoldLengthSize=jsonObj.getString("scaffoldLengthSize");
				}
				if(!jsonObj.isNull("scaffoldWidthSize")){
					workPrg.scaffoldWidthSize=jsonObj.getString("scaffoldWidthSize");
				}
				if(!jsonObj.isNull("team")){
					workPrg.team=jsonObj.getString("team");
				}
				if(!jsonObj.isNull("approverComments")){
					workPrg.approverComments=jsonObj.getString("approverComments");
				}
				if(!jsonObj.isNull("wsWorkProgressImgDTOs")){
					workPrg.wsWorkProgressImgDTOs = new WorkProgressImageVO().getWorkProgressImageArrayList(jsonObj.getJSONArray("wsWorkProgressImgDTOs"));
				}
				workPrgs.add(workPrg);
			}catch(Exception e){}
		}
		return workPrgs;
	}
	
	/**
	 * Any exception is discarded, and the keys put so far are returned. The images are serialized
	 * through a throwaway WorkProgressImageVO.
	 */
	public JSONObject getJSONObject(){
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("comments", comments);
			jsonObj.put("createdBy", createdBy);
			jsonObj.put("createdDate", createdDate);
			jsonObj.put("location", location);
			jsonObj.put("projectId", projectId);
			jsonObj.put("status", status);
			jsonObj.put("updatedBy", updatedBy);
			jsonObj.put("updatedDate", updatedDate);
			jsonObj.put("workOderId", workOderId);
			jsonObj.put("workProgressId", workProgressId);
			jsonObj.put("workprogressReqNo", workprogressReqNo);
			jsonObj.put("scaffoldHeightSize", scaffoldHeightSize);
			jsonObj.put("scaffoldLengthSize", scaffoldLengthSize);
			jsonObj.put("scaffoldWidthSize", scaffoldWidthSize);
			jsonObj.put("team", team);
			jsonObj.put("approverComments", approverComments);
			jsonObj.put("wsWorkProgressImgDTOs", new WorkProgressImageVO().getJSONArray(wsWorkProgressImgDTOs));
		} catch (Exception e) {}
		return jsonObj;
	}
}
