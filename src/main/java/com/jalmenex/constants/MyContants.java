/*
 * Label arrays for selection lists, grouped by screen and user role. Each array except
 * LIST_OF_USERS_EXCEPT_DRVERS and LIST_OF_DRIVERS starts with a "Select ..." prompt at index 0, so
 * real choices begin at index 1. Status labels turn into StatusValues constants through
 * StatusValues.GetStatusForSearch, which removes spaces and uppercases them, so "Pending Approval"
 * becomes "PENDINGAPPROVAL".
 */
package com.jalmenex.constants;

/***
 * Lables and list values constants
 *
 */
public class MyContants {

	public static String[] LOCATIONS = { "Select Location", "Block",
	"Level & Grid Line" };

	public static String[] SCAFFOLD_TYPES = { "Select Scaffold Type", "Tower",
	"Perimeter", "Cantilever", "Mobile" };

	public static String[] TYPE_OF_SCAFFOLD_WORK = { "Select Scaffold work",
	"Erection", "Modification", "Man hour" };

	/**
	 * Holds only the two decision outcomes, already uppercase, so they match StatusValues.APPROVED
	 * and REJECTED directly.
	 */
	public static String[] SUP_PROJECT_STATUS = { "Select Status", "APPROVED",
	"REJECTED" };

	public static String[] SUP_SERACH_PROJECT_STATUS = { "Select Status",
	"Pending Approval", "Draft", "Approved", "Rejected" };

	public static String[] TOP_SERACH_PROJECT_STATUS = { "Select Status",
	"Pending Approval", "Approved", "Rejected" };

	/**
	 * The three transfer entries come in a different order than in
	 * TOP_MGMT_SERACH_MATERIAL_STATUS, so a position in one array does not pick the same label in
	 * the other.
	 */
	public static String[] SITE_SUP_SERACH_MATERIAL_STATUS = { "Select Status",
	"Pending Approval", "Approved", "Rejected", "Delivered", "Returned",
		"Transfer Request", "Transfer Reject", "Transfer Approve",
	"Transfer Project" };

	public static String[] TOP_MGMT_SERACH_MATERIAL_STATUS = { "Select Status",
	"Pending Approval", "Approved", "Rejected", "Delivered", "Returned",
		"Transfer Approve", "Transfer Request", "Transfer Reject",
	"Transfer Project" };

	public static String[] STORE_KEEPER_SERACH_MATERIAL_STATUS = {
	"Select Status", "Approved", "Delivered", "Returned" };

	/**
	 * Plain request kinds with the same prompt-at-index-0 layout as the status arrays.
	 */
	public static String[] MATERIAL_REQUEST_TYPES = { "Select Type",
	"Request", "Deliver", "Return", "Transfer" };

	public static String[] SUP_MATERIAL_STATUS = { "Select Status",
	"Pending Approval", "Draft", "Approved", "Rejected" };

	public static String[] TOP_MGMT_MATERIAL_STATUS = { "Select Status",
	"Approved", "Rejected" };

	public static String[] TOP_MGMT_MATERIAL_TRANSFER_STATUS = {
	"Select Status", "Transfer Approve", "Transfer Reject" };

	/**
	 * No prompt entry here, so index 0 is already a real choice.
	 */
	public static String[] LIST_OF_USERS_EXCEPT_DRVERS = { "User 1", "User 2",
	"User 3", "User 4" };

	public static String[] LIST_OF_DRIVERS = { "Driver 1", "Driver 2",
	"Driver 3", "Driver 4" };

	public static String[] SITE_SUP_MANPWR_REQ_STATUS = { "Select Status",
	"Pending Approval", "Draft" };

	public static String[] CREATE_MANPWR_REQ_STATUS = { "Select Status",
	"Pending Approval", "Draft", "Approved", "Rejected" };

	public static String[] TOP_MGMT_MANPWR_REQ_STATUS = { "Select Status",
	"Approved", "Rejected" };

	public static String[] SEARCH_PPE_REQ_TYPES = { "Select Request Type",
	"Request", "Delivery", "Return" };

	/**
	 * Site supervisors have no Approved or Rejected search options here, unlike
	 * SEARCH_TOP_PPE_REQ_STATUS.
	 */
	public static String[] SEARCH_SITE_SUP_PPE_REQ_STATUS = { "Select Status",
	"Pending Approval", "Delivered", "Returned" };

	public static String[] SEARCH_TOP_PPE_REQ_STATUS = { "Select Status",
	"Pending Approval", "Approved", "Rejected", "Delivered", "Returned" };

	public static String[] SERACH_STORE_KEEPER_PPE_REQ_STATUS = {
	"Select Status", "Approved", "Delivered", "Returned" };

	public static String[] TOP_MGMT_PPE_REQ_STATUS = { "Select Status",
	"Approved", "Rejected" };

	public static String[] TOP_MGMT_TIMESHEET_REQ_STATUS = { "Select Status",
	"Approved", "Rejected" };

	public static String[] DRI_SEARCH_DRIVER_REQUEST_STATUS = {
	"Select Status", "Pending Approval", "Draft", "Approved", "Rejected" };

	public static String[] TOP_SEARCH_DRIVER_REQUEST_STATUS = {
	"Select Status", "Pending Approval", "Approved", "Rejected" };

	public static String[] TOP_MGMT_DRIVERTRACK_REQ_STATUS = { "Select Status",
	"Approved", "Rejected" };

	/**
	 * After normalising, "Open" and "Close" become StatusValues.OPEN and CLOSE.
	 */
	public static String[] SUP_SERACH_SCAFFOLD_STATUS = { "Select Status",
	"Open", "Close" };
	

	/**
	 * Same four entries as TOP_SERACH_PROJECT_STATUS, in the same order.
	 */
	public static String[] SUP_WORK_PROGRESS_REQUEST_STATUS = { "Select Status",
	"Pending Approval", "Approved", "Rejected" };

}
