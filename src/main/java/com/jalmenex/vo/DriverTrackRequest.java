/*
 * Maps a driver track request, made of header strings and a nested list of DriverSubTrack records,
 * to and from org.json. Parsing and writing both hand the nested list to DriverSubTrack under the
 * key "dirverSubTrackList", spelled as the field is, so reader and writer agree. getJSONArray
 * calls getJSONObject once per element and passes the element itself; the instance receiving the
 * call contributes nothing.
 */
package com.jalmenex.vo;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * DriverTrackRequest VO
 * 
 */
public class DriverTrackRequest implements Serializable {
	public String driverTrackId = "";
	public String transportRequestNo = "";
	public String transportDate = "";
	public String createdBy = "";
	public String createdDate = "";
	public String updatedBy ="";
	public String updatedDate = "";
	public String status = "";
	public String approverComments = "";
	/**
	 * Unlike the string fields, this has no default and stays null when the input has no sub-track
	 * key.
	 */
	public ArrayList<DriverSubTrack> dirverSubTrackList;

	public ArrayList<DriverTrackRequest> getDriverTrackRequestArrayList(
			JSONArray jsa) {
		ArrayList<DriverTrackRequest> driverTrackReqs = new ArrayList<DriverTrackRequest>();
		JSONObject jsonObj = null;
		try {
			// jsa must be non-null, because its length is read with no check. A JSONException,
			// such as a non-array value under the sub-track key, stops the loop, and the records
			// gathered so far are returned.
			for (int i = 0; i < jsa.length(); i++) {
				jsonObj = jsa.getJSONObject(i);
				DriverTrackRequest driverTrackReq = new DriverTrackRequest();
				if (!jsonObj.isNull("driverTrackId")) {
					driverTrackReq.driverTrackId = jsonObj
							.getString("driverTrackId");
				}

				if (!jsonObj.isNull("transportRequestNo")) {
					driverTrackReq.transportRequestNo = jsonObj
							.getString("transportRequestNo");
				}

				if (!jsonObj.isNull("transportDate")) {
					driverTrackReq.transportDate = jsonObj
							.getString("transportDate");
				}

				// A sub-track array that fails partway still gives a shorter list here, because
				// DriverSubTrack catches its own exceptions.
				if (!jsonObj.isNull("dirverSubTrackList")) {
					driverTrackReq.dirverSubTrackList = new DriverSubTrack()
							.getDriverSubTrackArrayList(jsonObj
									.getJSONArray("dirverSubTrackList"));
				}

				if (!jsonObj.isNull("createdBy")) {
					driverTrackReq.createdBy = jsonObj.getString("createdBy");
				}

				if (!jsonObj.isNull("createdDate")) {
					driverTrackReq.createdDate = jsonObj
							.getString("createdDate");
				}

				if (!jsonObj.isNull("updatedBy")) {
					driverTrackReq.updatedBy = jsonObj.getString("updatedBy");
				}

				if (!jsonObj.isNull("updatedDate")) {
					driverTrackReq.updatedDate = jsonObj
							.getString("updatedDate");
				}
				
				if (!jsonObj.isNull("status")) {
					driverTrackReq.status = jsonObj
							.getString("status");
				}
				
				if (!jsonObj.isNull("approverComments")) {
					driverTrackReq.approverComments = jsonObj
							.getString("approverComments");
				}
				
				
				driverTrackReqs.add(driverTrackReq);
			}
		} catch (JSONException e) {
		}

		return driverTrackReqs;
	}

	public JSONArray getJSONArray(ArrayList<DriverTrackRequest> driverTrackReqs) {
		JSONArray jsa = new JSONArray();
		// The list must be non-null, because it is iterated directly.
		for (DriverTrackRequest driTrackReq : driverTrackReqs) {
			jsa.put(driTrackReq.getJSONObject(driTrackReq));
		}

		return jsa;
	}

	public JSONObject getJSONObject(DriverTrackRequest driTrackReq) {
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("driverTrackId", driTrackReq.driverTrackId);
			jsonObj.put("transportRequestNo", driTrackReq.transportRequestNo);
			jsonObj.put("transportDate", driTrackReq.transportDate);
			// A null sub-track list is written as an empty array, because
			// getDriverSubTrackJSONArray returns [] for null.
			jsonObj.put("dirverSubTrackList", new DriverSubTrack()
					.getDriverSubTrackJSONArray(driTrackReq.dirverSubTrackList));
			jsonObj.put("createdBy", driTrackReq.createdBy);
			jsonObj.put("createdDate", driTrackReq.createdDate);
			jsonObj.put("updatedBy", driTrackReq.updatedBy);
			jsonObj.put("updatedDate", driTrackReq.updatedDate);
			jsonObj.put("status", driTrackReq.status);
			jsonObj.put("approverComments", driTrackReq.approverComments);

		} catch (JSONException e) {
		}
		return jsonObj;
	}

}
