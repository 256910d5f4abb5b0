/*
 * Request kind codes; DELIVER holds "DELIVERED", the same text as StatusValues.DELIVERED.
 */
package com.jalmenex.constants;

/***
 * Request type constants string values
 *
 */
public class RequestType {

	public static String REQUEST = "REQUEST";
	
	public static String RETURN = "RETURN";
	
	public static String DELIVER = "DELIVERED";
	
	public static String TRANSFER = "TRANSFER";
	
}
