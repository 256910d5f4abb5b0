/*
 * Lowercase screen-mode codes. UserType.GetAccessMode returns several of them, and
 * GetActivityTitle maps them to title prefixes.
 */
package com.jalmenex.constants;

/***
 * View modes constants string values
 *
 */
public class ViewMode {

	public static String NEW = "new";
	
	public static String EDIT = "edit";
	
	public static String EDIT_DELIVERED = "edit_delivered";
	
	public static String VIEW = "view";
	
	public static String CHANGE_STATUS = "change_status";
	
	public static String TRANSFER = "transfer";
	
	public static String TRANSFER_APPROVE = "transfer_approve";
	
	
}
