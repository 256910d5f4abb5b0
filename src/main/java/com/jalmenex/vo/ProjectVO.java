/*
 * Holds a project record as strings, builds a list of them from a JSON array, and supplies entries
 * for a selection list. getProjects copies known keys into new instances, keeps empty strings for
 * absent or null keys, and passes any JSONException on to the caller instead of catching it.
 * PutSpinnerHint puts a placeholder entry first. toString returns the project name, so any display
 * that renders entries through toString shows that name.
 */
package com.jalmenex.vo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProjectVO {
		public String clientName = "";
		public String contactAddress = "";
		public String contactDesignation = "";
		public String contactMobile = "";
		public String contactPerson = "";
		public String createdBy = "";
		public String createdDate = "";
		public String imageName = "";
		public String imagePath = "";
		public String projectId = "";
		public String projectName = "";
		public String status = "";
		public String updatedBy = "";
		public String updatedDate = "";
		

		/**
		 * Assigns every argument unchecked, so passing null replaces the empty-string default with
		 * null.
		 */
		public ProjectVO(String clientName, String contactAddress,
				String contactDesignation, String contactMobile,
				String contactPerson, String createdBy, String createdDate,
				String imageName, String imagePath, String projectId,
				String projectName, String status, String updatedBy,
				String updatedDate) {
			super();
			this.clientName = clientName;
			this.contactAddress = contactAddress;
			this.contactDesignation = contactDesignation;
			this.contactMobile = contactMobile;
			this.contactPerson = contactPerson;
			this.createdBy = createdBy;
			this.createdDate = createdDate;
			this.imageName = imageName;
			this.imagePath = imagePath;
			this.projectId = projectId;
			this.projectName = projectName;
			this.status = status;
			this.updatedBy = updatedBy;
			this.updatedDate = updatedDate;
		}
		
		public ProjectVO() {
			
		}
		
		/**
		 * Reads no keys for imageName, updatedBy or updatedDate, so those fields stay at their
		 * empty defaults on every parsed project.
		 */
		public ArrayList<ProjectVO> getProjects(JSONArray jsa) throws JSONException{

			ArrayList<ProjectVO> pro = new ArrayList<ProjectVO>();
			int arraylengh = jsa.length();
			JSONObject jso = new JSONObject();
			for(int i=0;i<arraylengh;i++){
				ProjectVO temp = new ProjectVO();
				jso = new JSONObject();
				// Any element that is not a JSON object fails this cast with an unchecked
				// ClassCastException.
				jso = (JSONObject)jsa.get(i);
				if(!jso.isNull("clientName"))
					temp.clientName = jso.getString("clientName");
				
				if(!jso.isNull("contactAddress"))
					temp.contactAddress = jso.getString("contactAddress");
				
				if(!jso.isNull("contactDesignation"))
					temp.contactDesignation = jso.getString("contactDesignation");
				
				if(!jso.isNull("contactMobile"))
					temp.contactMobile = jso.getString("contactMobile");
				
				if(!jso.isNull("contactPerson"))
					temp.contactPerson = jso.getString("contactPerson");
				
				if(!jso.isNull("createdBy"))
					temp.createdBy = jso.getString("createdBy");
				
				if(!jso.isNull("createdDate"))
					temp.createdDate = jso.getString("createdDate");
				
				if(!jso.isNull("projectId"))
					temp.projectId = jso.getString("projectId");
				
				if(!jso.isNull("projectName"))
					temp.projectName = jso.getString("projectName");
				
				if(!jso.isNull("imagePath"))
					temp.imagePath = jso.getString("imagePath");
				
				if(!jso.isNull("status"))
					temp.status = jso.getString("status");
				
				pro.add(temp);
			}
			return pro;
			
		}
		
		/**
		 * When the given list has entries, the hint is inserted at index 0 of that same list and
		 * it is returned; for a null or empty list a new one-element list is returned, so callers
		 * must use the return value.
		 */
		public static ArrayList<ProjectVO> PutSpinnerHint(ArrayList<ProjectVO> projectList){
			ProjectVO t = new ProjectVO();
			t.projectId = "";
			t.projectName = "Select Project";
			
			if(projectList != null && projectList.size() > 0)
				projectList.add(0, t);
			else{
				projectList = new ArrayList<ProjectVO>();
				projectList.add(t);
			}
			return projectList;
		}
		
		@Override
		public String toString() {
			return this.projectName;
		}


	}
