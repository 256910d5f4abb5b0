/*
 * Raw status codes plus helpers that map them to and from display labels.
 */
package com.jalmenex.constants;

public class StatusValues {

	public static String PENDINGAPPROVAL = "PENDINGAPPROVAL";
	
	public static String DRAFT = "DRAFT";
	
	public static String APPROVED = "APPROVED";
	
	public static String REJECTED = "REJECTED";
	
	public static String DELIVERED = "DELIVERED";
	
	public static String TRANSFERREQUEST = "TRANSFERREQUEST";
	
	public static String TRANSFERAPPROVE = "TRANSFERAPPROVE";
	
	public static String TRANSFERREJECT = "TRANSFERREJECT";
	
	public static String RETURNED = "RETURNED";
	
	public static String OPEN = "OPEN";
	
	public static String CLOSE = "CLOSE";
	
	public static String GetPendingApprovalLabel(){
		
		return "Pending Approval";
	}
	
	public static String GetDraftLabel(){
		
		return "Draft";
	}
	
	public static String GetApprovedLabel(){
		
		return "Approved";
	}
	
	public static String GetRejectedLabel(){
		
		return "Rejected";
	}
	
	public static String GetDeliveredLabel(){
		
		return "Delivered";
	}
	
	
	/**
	 * Removes spaces and uppercases the input, then swaps five known codes for their labels. Any
	 * other code returns in normalised form, for example "Transfer Request" becomes
	 * "TRANSFERREQUEST". A null argument throws NullPointerException.
	 */
	public static String GetStatusLabel(String rawStatus){
		
		rawStatus = rawStatus.replace(" ", "").toUpperCase();
		
		if(rawStatus.equals(PENDINGAPPROVAL)){
			
			rawStatus = GetPendingApprovalLabel();
			
		}else if(rawStatus.equals(DRAFT)){
			
			rawStatus = GetDraftLabel();
			
		}else if(rawStatus.equals(APPROVED)){
			
			rawStatus = GetApprovedLabel();
			
		}else if(rawStatus.equals(REJECTED)){
			
			rawStatus = GetRejectedLabel();
			
		}else if(rawStatus.equals(DELIVERED)){
			
			rawStatus= GetDeliveredLabel();
			
		}
		
		return rawStatus;
	}
	
	/**
	 * Turns a list label into its code, for example "Pending Approval" becomes "PENDINGAPPROVAL".
	 * Only spaces are removed.
	 */
	public static String GetStatusForSearch(String rawStatus){
		
		return rawStatus.replace(" ", "").toUpperCase();
	
	}
}
