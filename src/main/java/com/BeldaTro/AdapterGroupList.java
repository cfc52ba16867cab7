/*
 * Shows each string of the given list as one row in the platform's single-line list item layout.
 */
package com.BeldaTro;

import android.app.Activity;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/**
 * Rows of group names.
 */
public class AdapterGroupList extends ArrayAdapter<String> {
	public AdapterGroupList(Activity a, ArrayList<String> d) {
		super(a, android.R.layout.simple_list_item_1, d);
	}
}
