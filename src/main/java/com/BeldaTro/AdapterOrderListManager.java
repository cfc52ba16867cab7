/*
 * Shows order lines for a manager: product, quantity with box or piece unit, comma-grouped price,
 * order time and shop. All of them are read from one map of strings per row. Row views are
 * recycled through convertView, and every field is set again on each bind.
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

class AdapterOrderListManager extends BaseAdapter {
	private Activity activity;
	private ArrayList<HashMap<String, String>> data;
	private LayoutInflater inflater = null;
	public ImageLoader imageLoader;

	public AdapterOrderListManager(Activity a,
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
		View vi = convertView;
		if (convertView == null)
			vi = inflater.inflate(R.layout.list_row_order_manager, null);

		TextView Product = (TextView) vi
				.findViewById(R.id.list_row_order_manager_txtProduct);
		TextView Count = (TextView) vi
				.findViewById(R.id.list_row_order_manager_txtCount);
		TextView Price = (TextView) vi
				.findViewById(R.id.list_row_order_manager_txtPrice);
		TextView OrderTime = (TextView) vi
				.findViewById(R.id.list_row_order_manager_txtOrderTime);
		TextView Shop = (TextView) vi
				.findViewById(R.id.list_row_order_manager_txtShop);
		// Setting all values in listview

		HashMap<String, String> song = new HashMap<String, String>();
		song = data.get(position);

		CommaString comma = new CommaString();
		String strBox_or_Piece = "";
		// Only a ProductBox value of 1 gives the box label; the value must parse as an integer, so
		// a missing key throws.
		if (Integer.parseInt(song.get("ProductBox")) == 1)
			strBox_or_Piece = activity.getResources().getString(R.string.BOX);
		else
			strBox_or_Piece = activity.getResources().getString(R.string.Piece);

		Product.setText(song.get("Product"));
		// Count is shown as stored, without parsing; for example, "5" for a piece product reads
		// "5", two spaces and the piece label.
		Count.setText(song.get("Count") + "  " + strBox_or_Piece);
		// Unlike in the basket adapter, the price is passed to CommaString as a string, and the
		// currency text follows it.
		Price.setText(comma.StringToCommaString(song.get("Price")) + " 원");
		OrderTime.setText(song.get("OrderTime"));
		Shop.setText(song.get("Shop"));

		return vi;
	}
}
