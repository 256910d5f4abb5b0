/*
 * Converts driver sub-track records between org.json structures and plain objects with ten string
 * fields. getDriverSubTrackArrayList reads a JSON array into a list. getDriverSubTrackJSONArray
 * turns a list back into an array by calling getJSONObject on each element, which writes exactly
 * the keys the reader looks for, so a list survives a round trip. The two list methods read no
 * instance fields, so callers create a new instance just to reach them.
 */
package com.jalmenex.vo;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * DriverSubTrack VO
 * 
 */
public class DriverSubTrack implements Serializable {
	/**
	 * Every field defaults to the empty string, so a key that is absent or JSON null on input
	 * leaves "" rather than null.
	 */
	public String driverTrackId = "";
	public String driverSubTrackId = "";
	public String startTime = "";
	public String endTime = "";
	public String locationFrom = "";
	public String locationTo = "";
	public String openKM = "";
	public String closeKM = "";
	public String purpose = "";
	public String remarks = "";

	public ArrayList<DriverSubTrack> getDriverSubTrackArrayList(
			JSONArray jsa) {
		ArrayList<DriverSubTrack> driSubTrackArrayList = new ArrayList<DriverSubTrack>();
		JSONObject jsonObj = null;
		// A JSONException, for example from an element that is not an object, ends the loop, and
		// the list then holds only the records parsed before it. A null array yields an empty
		// list.
		try {
			if (jsa != null) {
				for (int i = 0; i < jsa.length(); i++) {
					jsonObj = jsa.getJSONObject(i);
					DriverSubTrack driverSubTrack = new DriverSubTrack();
					// isNull is true both for a missing key and for an explicit JSON null, so each
					// field is copied only when a value is present.
					if (!jsonObj.isNull("driverTrackId")) {
						driverSubTrack.driverTrackId = jsonObj
								.getString("driverTrackId");
					}

					if (!jsonObj.isNull("driverSubTrackId")) {
						driverSubTrack.driverSubTrackId = jsonObj
								.getString("driverSubTrackId");
					}

					if (!jsonObj.isNull("startTime")) {
						driverSubTrack.startTime = jsonObj
								.getString("startTime");
					}
					
					if (!jsonObj.isNull("endTime")) {
						driverSubTrack.endTime = jsonObj.getString("endTime");
					}

					if (!jsonObj.isNull("locationFrom")) {
						driverSubTrack.locationFrom = jsonObj
								.getString("locationFrom");
					}
					
					if (!jsonObj.isNull("locationTo")) {
						driverSubTrack.locationTo = jsonObj
								.getString("locationTo");
					}

					if (!jsonObj.isNull("openKM")) {
						driverSubTrack.openKM = jsonObj
								.getString("openKM");
					}
					
					if (!jsonObj.isNull("closeKM")) {
						driverSubTrack.closeKM = jsonObj
								.getString("closeKM");
					}

					if (!jsonObj.isNull("purpose")) {
						driverSubTrack.purpose = jsonObj
								.getString("purpose");
					}
					
					if (!jsonObj.isNull("remarks")) {
						driverSubTrack.remarks = jsonObj
								.getString("remarks");
					}

					driSubTrackArrayList.add(driverSubTrack);
				}
			}
		} catch (JSONException e) {
		}

		return driSubTrackArrayList;
	}

	public JSONArray getDriverSubTrackJSONArray(
			ArrayList<DriverSubTrack> driverSubTracks) {
		JSONArray jsonArr = new JSONArray();
		// A null list gives an empty array rather than null, which lets callers pass an unset list
		// straight through.
		if (driverSubTracks != null) {
			for (DriverSubTrack driSubTrack : driverSubTracks) {
				jsonArr.put(driSubTrack.getJSONObject());
			}
		}
		return jsonArr;
	}

	/**
	 * Writes all ten fields under the same keys getDriverSubTrackArrayList reads, so the output
	 * can be parsed back unchanged.
	 */
	public JSONObject getJSONObject() {

		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("driverTrackId", driverTrackId);
			jsonObj.put("driverSubTrackId", driverSubTrackId);
			jsonObj.put("startTime", startTime);
			jsonObj.put("endTime", endTime);
			jsonObj.put("locationFrom", locationFrom);
			jsonObj.put("locationTo", locationTo);
			jsonObj.put("openKM", openKM);
			jsonObj.put("closeKM", closeKM);
			jsonObj.put("purpose", purpose);
			jsonObj.put("remarks", remarks);
		} catch (JSONException e) {
		}
		return jsonObj;
	}

}
