/*
 * Generic ArrayAdapter for spinners: the caller's resource is the row layout, and the base class
 * labels each row with the item's toString.
 */
package com.jalmenex.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/**
 * Spinner adapter over value objects; each item shows its toString().
 */
public class SpinAdapter<T> extends ArrayAdapter<T> {
	public SpinAdapter(Context context, int resource, ArrayList<T> items) {
		super(context, resource, items);
	}
}
