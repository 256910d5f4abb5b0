/*
 * Holds one image record of a work-progress entry, with all four values kept as strings. It
 * converts lists of these records to and from JSON arrays keyed by the field names. WorkProgressVO
 * uses it for its nested image list.
 */
package com.jalmenex.vo;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class WorkProgressImageVO implements Serializable {

	public String		image = "";
	public String		imageId = "";
	public String		imageName = "";
	public String		workProgressId = "";

	/**
	 * The try sits inside the loop, so an element that fails, such as one that is not an object,
	 * is skipped and parsing goes on with the next. Missing or null keys keep their empty
	 * defaults.
	 */
	public ArrayList<WorkProgressImageVO> getWorkProgressImageArrayList(JSONArray jsonArr) {
		
		ArrayList<WorkProgressImageVO> workPrgImgs = new ArrayList<WorkProgressImageVO>();
		for (int i=0;i<jsonArr.length();i++) {
			try {
				JSONObject jsonObj = jsonArr.getJSONObject(i);
				WorkProgressImageVO workPrgImg = new WorkProgressImageVO();
				if(!jsonObj.isNull("image")){
					workPrgImg.image=jsonObj.getString("image");
				}
				if(!jsonObj.isNull("imageId")){
					workPrgImg.imageId=jsonObj.getString("imageId");
				}
				if(!jsonObj.isNull("imageName")){
					workPrgImg.imageName=jsonObj.getString("imageName");
				}
				if(!jsonObj.isNull("workProgressId")){
					workPrgImg.workProgressId=jsonObj.getString("workProgressId");
				}
				workPrgImgs.add(workPrgImg);
			}catch(Exception e){}
		}
		return workPrgImgs;
	}

	/**
	 * Reads only the list passed in, not this instance's fields, so callers use a throwaway
	 * instance. Each entry goes through getJSONObject in list order.
	 */
	public JSONArray getJSONArray(ArrayList<WorkProgressImageVO> workPrgImgs) {
		JSONArray jsonArr = new JSONArray();
		for(WorkProgressImageVO workPrgImg : workPrgImgs)
		{
			jsonArr.put(workPrgImg.getJSONObject());
		}
		return jsonArr;
	}
	
	/**
	 * Any exception is discarded, and the keys put so far are returned.
	 */
	public JSONObject getJSONObject() {
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("image", image);
			jsonObj.put("imageId", imageId);
			jsonObj.put("imageName", imageName);
			jsonObj.put("workProgressId", workProgressId);
		} catch (Exception e) {}
		return jsonObj;
	}
}
