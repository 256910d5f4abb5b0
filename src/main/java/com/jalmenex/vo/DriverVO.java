/*
 * Represents a driver entry and builds driver lists from two JSON shapes, marking a driver as
 * selected when its name matches one in an earlier selected list. getDriverList reads single-pair
 * objects mapping an id to a name, while getDriverListForSearch reads objects with named fields.
 * getDriverJSONArray writes drivers in that second shape through toJSONObject. Both readers copy
 * the transport count, number and remarks from the matching selected entry, so those values carry
 * over into the fresh list.
 */
package com.jalmenex.vo;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * DriverVO
 * 
 */
public class DriverVO implements Serializable {
	public String driverId;
	public String driverName;
	public String noOfTransports = "";
	public String remarks = "";
	public String transportDate = "";
	public String transportNo = "";
	public String manpowerId = "";	
	public Boolean isSelected = false;

	/**
	 * Writes exactly the five keys getDriverListForSearch reads back; driverId, transportDate and
	 * isSelected are left out.
	 */
	public JSONObject toJSONObject() {
		JSONObject jObj = new JSONObject();
		try {
			jObj.put("driverName", driverName);
			jObj.put("noOfTransports", noOfTransports);
			jObj.put("remarks", remarks);
			jObj.put("manpowerId", manpowerId);
			jObj.put("transportNo", transportNo);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jObj;
	}

	public ArrayList<DriverVO> getDriverList(JSONArray jsa,
			ArrayList<DriverVO> selectedDriverList) {
		ArrayList<DriverVO> driverList = new ArrayList<DriverVO>();
		try {
			for (int i = 0; i < jsa.length(); i++) {
				DriverVO driverVO = new DriverVO();

				// Each element holds one pair, whose key becomes the id and whose value becomes
				// the name: {"17":"Ali"} gives driverId "17" and driverName "Ali".
				driverVO.driverId = jsa.getJSONObject(i).names().getString(0);
				driverVO.driverName = jsa.getJSONObject(i).getString(
						driverVO.driverId);

				driverVO.isSelected = false;
				if (selectedDriverList != null && selectedDriverList.size() > 0) {
					// The loop does not stop at the first match, so if several selected entries
					// share the name, the values of the last one win.
					for (int j = 0; j < selectedDriverList.size(); j++) {
						if (driverVO.driverName
								.equals(selectedDriverList.get(j).driverName)) {
							driverVO.isSelected = true;
							driverVO.noOfTransports = selectedDriverList.get(j).noOfTransports;
							driverVO.transportNo = selectedDriverList.get(j).transportNo;
							driverVO.remarks = selectedDriverList.get(j).remarks;
						}
					}
				}
				driverList.add(driverVO);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return driverList;

	}

	/**
	 * jsa must be non-null. The driverName key is required: a missing one throws, which ends the
	 * loop and returns the drivers read so far. driverId is never set here and stays null.
	 */
	public ArrayList<DriverVO> getDriverListForSearch(JSONArray jsa,
			ArrayList<DriverVO> selectedDriverList) {
		ArrayList<DriverVO> driverList = new ArrayList<DriverVO>();
		try {
			JSONObject jObj = new JSONObject();
			for (int i = 0; i < jsa.length(); i++) {
				jObj = jsa.getJSONObject(i);

				DriverVO driverVO = new DriverVO();

				driverVO.driverName = jObj.getString("driverName");

				if (!jObj.isNull("manpowerId")) {
					driverVO.manpowerId = jObj.getString("manpowerId");
				}

				if (!jObj.isNull("noOfTransports")) {
					driverVO.noOfTransports = jObj.getString("noOfTransports");
				}

				if (!jObj.isNull("remarks")) {
					driverVO.remarks = jObj.getString("remarks");
				}

				if (!jObj.isNull("transportNo")) {
					driverVO.transportNo = jObj.getString("transportNo");
				}

				driverVO.isSelected = false;
				if (selectedDriverList != null && selectedDriverList.size() > 0) {
					for (int j = 0; j < selectedDriverList.size(); j++) {
						if (driverVO.driverName
								.equals(selectedDriverList.get(j).driverName)) {
							driverVO.isSelected = true;
							driverVO.noOfTransports = selectedDriverList.get(j).noOfTransports;
							driverVO.transportNo = selectedDriverList.get(j).transportNo;
							driverVO.remarks = selectedDriverList.get(j).remarks;
						}
					}
				}
				driverList.add(driverVO);

				System.out.println("Retreived Driver Name "
						+ driverVO.driverName);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return driverList;

	}

	/**
	 * drivers must be non-null, and the array keeps the list's order.
	 */
	public JSONArray getDriverJSONArray(ArrayList<DriverVO> drivers) {
		JSONArray driverArr = new JSONArray();
		for (int i = 0; i < drivers.size(); i++) {
			driverArr.put(drivers.get(i).toJSONObject());
		}
		return driverArr;
	}

	@Override
	public String toString() {
		return "driverId " + driverId + "  driver name " + driverName;
	}
}
