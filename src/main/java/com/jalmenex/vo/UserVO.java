/*
 * Turns a server list of users into selectable UserVO entries and into other forms. Both list
 * builders read each array element as a single-key object that maps a user id to a full name. They
 * mark a user selected when its full name appears in a comma-separated name string.
 * getUsersCommaSeperated produces such a string from a list. toSubTimeSheetArrayList turns users
 * into time-sheet sub-entries that carry their id and name.
 */
package com.jalmenex.vo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class UserVO {
	public String UserId = "";
	public String FullName = "";
	public Boolean isSelected = false;
	
	/**
	 * Example: the element {"17":"Worker A"} with workerNames "Worker A,Worker B" gives UserId
	 * "17", FullName "Worker A" and isSelected true. Matching is exact and case-sensitive with no
	 * trimming, so "Worker A, Worker B" would not select Worker B. A JSONException ends the loop
	 * and returns the users built so far.
	 */
	public ArrayList<UserVO> getUserList(JSONArray jsa, String workerNames) {
		ArrayList<UserVO> userList = new ArrayList<UserVO>();
		String[] workNameArr = null;
		// A null or empty workerNames leaves the array null, so no user is selected.
		if(workerNames!=null && workerNames.length()>0)
			workNameArr = workerNames.split(",");
		
		try {
			for(int i =0; i<jsa.length(); i++)
			{	
				UserVO userVO = new UserVO();
				// Takes the object's first key as the id and then looks up the name under that
				// key.
				userVO.UserId = jsa.getJSONObject(i).names().getString(0);
				userVO.FullName = jsa.getJSONObject(i).getString(userVO.UserId);
				userVO.isSelected = false;
				if(workNameArr!=null && workNameArr.length>0){
					for (String userName : workNameArr) {
						if(userName.equals(userVO.FullName))
						{
							userVO.isSelected = true;
							System.out.println("Selected UserNamer = " + userVO.FullName);
						}						
					}
				}
				userList.add(userVO);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return userList;
	}

	
	/**
	 * Parses and selects exactly as getUserList does.
	 */
	public ArrayList<UserVO> getUserListForSearch(JSONArray jsa, String workerNames) {
		ArrayList<UserVO> userList = new ArrayList<UserVO>();
		String[] workNameArr = null;
		if(workerNames!=null && workerNames.length()>0)
			workNameArr = workerNames.split(",");
		
		try {
			for(int i =0; i<jsa.length(); i++)
			{	
				UserVO userVO = new UserVO();
				userVO.UserId = jsa.getJSONObject(i).names().getString(0);
				userVO.FullName = jsa.getJSONObject(i).getString(userVO.UserId);
				userVO.isSelected = false;
				if(workNameArr!=null && workNameArr.length>0){
					for (String userName : workNameArr) {
						if(userName.equals(userVO.FullName))
						{
							userVO.isSelected = true;
							System.out.println("Selected UserNamer = " + userVO.FullName);
						}						
					}
				}
				userList.add(userVO);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return userList;
	}
	
	/**
	 * Joins full names with bare commas, the form the list builders split on. For example, Worker
	 * A and Worker B give "Worker A,Worker B", and an empty list gives "". The test checks whether
	 * the string is still empty, so after a leading empty name the next name starts without a
	 * comma.
	 */
	public String getUsersCommaSeperated(ArrayList<UserVO> users)
	{
		String usersStr="";
		for (int i=0;i<users.size();i++)
		{
			if(usersStr.equals("")){
				usersStr=users.get(i).FullName;
			}
			else{
				usersStr=usersStr+","+users.get(i).FullName;
			}
		}
		return usersStr;
	}

	
	/**
	 * Each user becomes one sub-entry with only workerName, workerId and the shared accountType
	 * set. Output order follows the input list.
	 */
	public ArrayList<SubTimeSheetVO> toSubTimeSheetArrayList(ArrayList<UserVO> users, String accountType)
	{
		ArrayList<SubTimeSheetVO> timeSheets=new ArrayList<SubTimeSheetVO>();
		for (UserVO usr: users) {
			SubTimeSheetVO subTS = new SubTimeSheetVO(); 
			subTS.workerName=usr.FullName;
			subTS.workerId=usr.UserId;
			subTS.accountType=accountType;
			timeSheets.add(subTS);
		}
		return timeSheets;
	}

}
