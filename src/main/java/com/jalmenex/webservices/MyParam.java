/*
 * Holds one key and its value, both public and changeable after construction.
 */
package com.jalmenex.webservices;

public class MyParam {
	public String key;
	public Object value;
	/**
	 * Constructor to simplify creation.
	 */
	public MyParam(String key, Object value) {
	    this.key = key;
	    this.value = value;
	 }
}
