/*
 * Display names of app modules. UserType.GetCreateAccess and GetSearchAccess compare the module
 * argument against these with equals, so callers must pass the exact same strings.
 */
package com.jalmenex.constants;

public class Modules {
	
	public static String WORK_ORDER = "Work Order";
	
	public static String MATERIAL_REQUEST = "Material Request";
	
	public static String MAN_POWER_REQUEST = "Man Power";
	
	public static String PPE_REQUEST = "PPE Request";
	
	public static String TIME_SHEET_REQUEST = "Timesheet";
	
	public static String DRIVER_TRACK_REQUEST = "Driver Track";
	
	public static String WORKPROGRESS = "Work Progress";
	
	public static String SCAFFOLD_REGISTER = "Scaffold Register";
}
