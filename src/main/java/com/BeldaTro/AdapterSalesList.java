package com.BeldaTro;

import android.app.Activity;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * FragmentSales rows: the shop or group name over its sales.
 */
public class AdapterSalesList extends SimpleAdapter {
	public AdapterSalesList(Activity a, ArrayList<HashMap<String, String>> d) {
		super(a, d, android.R.layout.simple_list_item_2,
				new String[] { FragmentSales.KEY_SHOP, FragmentSales.KEY_SHOP_SALES },
				new int[] { android.R.id.text1, android.R.id.text2 });
	}
}
