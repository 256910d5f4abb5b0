/*
 * Shows a message in a long-duration Android toast through a static helper.
 */
package com.jalmenex.helpers;

import android.content.Context;
import android.widget.Toast;

public class MyToast extends Toast{

	public MyToast(Context context) {
		super(context);
	}

	public static void show(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_LONG).show();
	}

}
