/*
 * Callback interface that MyDatePicker and MyTimePicker invoke with their formatted text after the
 * user picks a value.
 */
package com.jalmenex.components;

import java.util.EventListener;

public interface IMyDateTimeListener extends EventListener {

	public void onDateTimeSelected(String value);
}
