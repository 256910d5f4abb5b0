/*
 * Holds one material transaction and converts lists of them to and from org.json arrays.
 * getMaterialTransactions builds one instance per array element, and
 * getMaterialTransactionJSONArray turns each instance back into an object through getJSONObject.
 * The nested materialSubTranslist is handed to MaterialRequestVO in both directions. The
 * conversion methods never read this, so any instance, such as a fresh new
 * MaterialTransactionListVO(), can call them.
 */
package com.jalmenex.response.vo;

import com.jalmenex.vo.MaterialRequestVO;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MaterialTransactionListVO implements Serializable {
	public String createdBy;
	public String createdDate;
	public String materialReqNo;
	public String materialReqType;
	public String materialTransactionId;
	public String status;
	public String projectId;
	public String transferProjectId;
	public String approverComments;

	public ArrayList<MaterialRequestVO> materialSubTranslist;
	
	/**
	 * Every string field starts as "", so a field missing from the JSON reads as empty rather than
	 * null. materialSubTranslist is left null.
	 */
	public MaterialTransactionListVO() {
		this.createdBy = "";
		this.createdDate = "";
		this.materialReqNo = "";
		this.materialReqType = "";
		this.materialTransactionId = "";
		this.status = "";
		this.projectId = "";
		this.transferProjectId = "";
		this.approverComments = "";
	}
	
	/**
	 * A JSONException ends the loop but still returns the entries parsed before it. If the third
	 * element is not an object, the first two come back.
	 */
	public ArrayList<MaterialTransactionListVO> getMaterialTransactions(
			JSONArray jsa) {
		ArrayList<MaterialTransactionListVO> matTransList = new ArrayList<MaterialTransactionListVO>();

		try {
			for (int i = 0; i < jsa.length(); i++) {
				JSONObject t = jsa.getJSONObject(i);
				MaterialTransactionListVO matTrans = new MaterialTransactionListVO();

				// A field is overwritten only when its key is present and not JSON null. getString
				// turns a numeric value such as 12 into "12".
				if (!t.isNull("createdBy"))
					matTrans.createdBy = t.getString("createdBy");
				if (!t.isNull("createdDate"))
					matTrans.createdDate = t.getString("createdDate");
				if (!t.isNull("materialReqNo"))
					matTrans.materialReqNo = t.getString("materialReqNo");
				if (!t.isNull("materialReqType"))
					matTrans.materialReqType = t.getString("materialReqType");
				if (!t.isNull("materialTransactionId"))
					matTrans.materialTransactionId = t
							.getString("materialTransactionId");
				if (!t.isNull("status"))
					matTrans.status = t.getString("status");
				if (!t.isNull("projectId"))
					matTrans.projectId = t.getString("projectId");
				if (!t.isNull("transferProjectId"))
					matTrans.transferProjectId = t
							.getString("transferProjectId");
				if (!t.isNull("approverComments"))
					matTrans.approverComments = t
							.getString("approverComments");

				// With the key absent or null, materialSubTranslist stays null, and getJSONObject
				// then leaves the key out.
				if (!t.isNull("materialSubTranslist")) {

					matTrans.materialSubTranslist = new MaterialRequestVO()
							.getMaterialRequestList(t
									.getJSONArray("materialSubTranslist"));
				}

				matTransList.add(matTrans);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return matTransList;
	}

	/**
	 * Keeps the input order, one JSON object per transaction. An empty list gives an empty array.
	 */
	public JSONArray getMaterialTransactionJSONArray(
			ArrayList<MaterialTransactionListVO> arrayOfMatReq) {
		JSONArray jsonArr = new JSONArray();

		for (MaterialTransactionListVO matReq : arrayOfMatReq) {
			JSONObject json = getJSONObject(matReq);
			jsonArr.put(json);
		}
		return jsonArr;
	}

	/**
	 * Writes every string field, as "" when it was never set. The sub-list key is written only
	 * when the list is non-null. A swallowed JSONException returns whatever was put before it.
	 */
	public JSONObject getJSONObject(MaterialTransactionListVO matReqVO) {
		JSONObject json = new JSONObject();
		try {
			json.put("createdBy", matReqVO.createdBy);
			json.put("createdDate", matReqVO.createdDate);
			json.put("materialReqNo", matReqVO.materialReqNo);
			json.put("materialReqType", matReqVO.materialReqType);

			if (matReqVO.materialSubTranslist != null)
				json.put(
						"materialSubTranslist",
						new MaterialRequestVO()
								.getMaterialRequestList(
										matReqVO.materialSubTranslist, "0"));
			json.put("materialTransactionId", matReqVO.materialTransactionId);
			json.put("status", matReqVO.status);
			json.put("projectId", matReqVO.projectId);
			json.put("transferProjectId", matReqVO.transferProjectId);
			json.put("approverComments", matReqVO.approverComments);

		} catch (JSONException e) {
		}
		return json;
	}
}
