/*
 * Shows a list of string maps as rows with the shop name and the product, and the phone view is
 * hidden in every row. getItem returns the position, not the map.
 */
package com.BeldaTro;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

class AdapterNotDepoistList extends BaseAdapter {
	private Activity activity;
	private ArrayList<HashMap<String, String>> data;
	private LayoutInflater inflater = null;
	private ImageLoader imageLoader;

	public AdapterNotDepoistList(Activity a,
			ArrayList<HashMap<String, String>> d) {
		activity = a;
		data = d;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = new ImageLoader(activity.getApplicationContext());
	}

	public int getCount() {
		return data.size();
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored, so each call inflates a fresh row view instead of reusing a
		// scrolled-off one.
		View vi = inflater.inflate(R.layout.list_row_not_deposit, null);

		TextView Shop = (TextView) vi
				.findViewById(R.id.activity_not_deposit_txtShop); // shop
		TextView Phone = (TextView) vi
				.findViewById(R.id.activity_not_deposit_txtPhone);
		TextView Product = (TextView) vi
				.findViewById(R.id.activity_not_deposit_txtProduct);

		Phone.setVisibility(View.GONE);

		HashMap<String, String> song = new HashMap<String, String>();
		song = data.get(position);

		// Keys are case-sensitive: "Shop" and "Product" are mixed case while "PHONE" is upper
		// case. A missing key gives null, which TextView shows as empty text.
		String strShop = song.get("Shop");
		String strPhone = song.get("PHONE");
		String strProduct = song.get("Product");

		Shop.setText(strShop);
		Product.setText(strProduct);

		return vi;
	}
}
