/*
 * Parses day/month/year date text into a Date, returning null whenever SimpleDateFormat raises
 * ParseException.
 */
package com.jalmenex.helpers;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {

	/** Reads a date in the dd/MM/yyyy form that MyDatePicker writes; null when it is not one. */
	public static Date toDate(String text) {
		try {
			return new SimpleDateFormat("dd/MM/yyyy").parse(text);
		} catch (ParseException e) {
			return null;
		}
	}
}
