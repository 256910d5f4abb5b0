/*
 * Role codes and static rules that decide, per role, the screen mode, create and search rights,
 * and activity title. The checks call equals on the role argument, so a null role throws
 * NullPointerException.
 */
package com.jalmenex.constants;

/***
 * Type of user constant string values 
 *
 */
public class UserType {

	public static String SITE_SUPERVISOR = "SITESUP";
	
	public static String TOP_MGMT_SUPERVISOR = "TOPMGMT";
	
	public static String STOREKEEPER = "STOREKEEPER";
	
	public static String DRIVER = "DRIVER";
	
	public static String INTERNAL_USER = "INTERNAL";
	
	public static String EXTERNAL_USER = "EXTERNAL";

	/***
	 * Returns the view mode
	 * @param userType
	 * @param status
	 * @return String
	 */
	public static String GetAccessMode(String userType, String status) {
		
		// VIEW is the fallback for every role and status pair that no branch below matches, for
		// example TOPMGMT with APPROVED.
		String mode = ViewMode.VIEW;
		
		// status must be a raw code such as "DRAFT", not a label such as "Draft", because the
		// comparison is exact.
		if (userType.equals(UserType.SITE_SUPERVISOR)) {

			if (status.equals(StatusValues.DRAFT)) {

				mode = ViewMode.EDIT;

			}else if(status.equals(StatusValues.DELIVERED)){
			
				mode = ViewMode.EDIT_DELIVERED;
				
			}

		} else if (userType.equals(UserType.TOP_MGMT_SUPERVISOR)) {

			if (status.equals(StatusValues.PENDINGAPPROVAL)) {

				mode = ViewMode.CHANGE_STATUS;

			}

		} else if (userType.equals(UserType.STOREKEEPER)) {

			if (status.equals(StatusValues.APPROVED)) {

				mode = ViewMode.EDIT;

			}

		}

		return mode;

	}

	/***
	 * Returns the create access for new
	 * @param userType
	 * @param module
	 * @return Boolean 
	 */
	public static Boolean GetCreateAccess(String userType, String module) {
		
		// Site supervisors may create in every module except Driver Track. Drivers may create only
		// there, and storekeepers only in Work Progress. All other roles, including TOPMGMT, get
		// false.
		if (userType.equals(UserType.SITE_SUPERVISOR)) {
			
			if(module.equals(Modules.DRIVER_TRACK_REQUEST)){
				
				return Boolean.valueOf(false);
			}
			return Boolean.valueOf(true);
			
		} else if (userType.equals(UserType.DRIVER)) {
			
			if(module.equals(Modules.DRIVER_TRACK_REQUEST)){
				
				return Boolean.valueOf(true);
			}
			
			return Boolean.valueOf(false);
			
		} else if (userType.equals(UserType.STOREKEEPER)) {
			
			if(module.equals(Modules.WORKPROGRESS)){
				
				return Boolean.valueOf(true);
			}
			
			return Boolean.valueOf(false);
			
		}

		return Boolean.valueOf(false);
		
	}
	
	/***
	 * Returns the search access
	 * @param userType
	 * @param module
	 * @return Boolean
	 */
	public static Boolean GetSearchAccess(String userType, String module) {
		
		// Storekeepers may search only material and PPE requests, and drivers only Driver Track.
		if (userType.equals(UserType.STOREKEEPER)) {
			
			if(module.equals(Modules.MATERIAL_REQUEST) || module.equals(Modules.PPE_REQUEST)){
				
				return Boolean.valueOf(true);
			}
			
			return Boolean.valueOf(false);
			
		} else if (userType.equals(UserType.DRIVER)) {
			
			if(module.equals(Modules.DRIVER_TRACK_REQUEST)){
				
				return Boolean.valueOf(true);
			}
			
			return Boolean.valueOf(false);
			
		}

		// Every other role, including an unknown one, may search any module.
		return Boolean.valueOf(true);
		
	}
	
	/***
	 * Return the activity title based on  mode and module
	 * @param mode
	 * @param val
	 * @return String
	 */
	public static String GetActivityTitle(String mode,String val){
		
		// NEW, TRANSFER and TRANSFER_APPROVE get no prefix, so ("new", "Work Order") returns just
		// "Work Order", while ("change_status", "Work Order") returns "Approve Work Order".
		String title = "";
		
		if(mode.equals(ViewMode.EDIT) || mode.equals(ViewMode.EDIT_DELIVERED)){
			
			title = "Edit ";
			
		}else if (mode.equals(ViewMode.VIEW)){
			
			title = "View ";
			
		}else if (mode.equals(ViewMode.CHANGE_STATUS)){
			
			title = "Approve ";
			
		}
		
		// With an empty val the prefix keeps its trailing space, for example "Edit ".
		if(val.length()> 0 ){
			
			title += val;
		}
		
		return title;
	}
}
