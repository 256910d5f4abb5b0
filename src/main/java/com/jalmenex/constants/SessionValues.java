/*
 * Process-wide static holder for the logged-in user's session fields. Every field except Locale
 * stays null until assigned.
 */
package com.jalmenex.constants;

/***
 * Session values States and its accessors
 *
 */
public class SessionValues {

	public static String SessionId;
	
	public static String FirstName;
	
	public static String LastName;
	
	public static String LoginId;
	
	public static String Role;
	
	public static String Locale = "EN";
	
	/**
	 * Null fields appear as the text "null" in the result.
	 */
	public static String getString(){
		
		return "Session ID = "+ SessionId+ 
			   " First Name = "+ FirstName+
				" Last Name = "+ LastName+
				" Login Id = "+ LoginId+
				" Role = "+ Role+
				" Locale = "+ Locale;
		
	}
	
}
