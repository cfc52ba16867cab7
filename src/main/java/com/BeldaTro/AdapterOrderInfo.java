/*
 * Feeds a list of order maps to a list view, one two-line row per map, with the Product and Count
 * values on the first line and State on the second; positions index straight into the list.
 */
package com.BeldaTro;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * ActivityOrderInfo rows: product and count, with the order state below.
 */
public class AdapterOrderInfo extends BaseAdapter {
	private ArrayList<HashMap<String, String>> data;
	private LayoutInflater inflater;

	public AdapterOrderInfo(Activity a, ArrayList<HashMap<String, String>> d) {
		data = d;
		inflater = a.getLayoutInflater();
	}

	public int getCount() {
		return data.size();
	}

	public Object getItem(int position) {
		return data.get(position);
	}

	/**
	 * The id is the position itself, so ids move when rows are added or removed.
	 */
	public long getItemId(int position) {
		return position;
	}

	/**
	 * A recycled convertView is kept and only its two texts are reset; a missing Product or Count
	 * key shows as "null" on the first line.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		if (convertView == null)
			vi = inflater.inflate(android.R.layout.simple_list_item_2, parent, false);

		HashMap<String, String> item = data.get(position);
		((TextView) vi.findViewById(android.R.id.text1)).setText(item.get("Product") + "  " + item.get("Count"));
		((TextView) vi.findViewById(android.R.id.text2)).setText(item.get("State"));

		return vi;
	}
}
