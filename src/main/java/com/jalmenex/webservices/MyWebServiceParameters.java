/*
 * Collects key/value pairs for MyWebService.call in insertion order. Duplicate keys are kept in
 * the list, but when call builds the JSON body the later value for a key wins.
 */
package com.jalmenex.webservices;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * The named values of one web service call, in the order they were added.
 */
public class MyWebServiceParameters implements Iterable<MyParam> {
	private ArrayList<MyParam> params = new ArrayList<MyParam>();

	public void add(String key, Object value) {
		params.add(new MyParam(key, value));
	}

	@Override
	public Iterator<MyParam> iterator() {
		return params.iterator();
	}
}
