/*
 * Holds view references for one product entry: name, count, code and description texts, three
 * prices, three order buttons, an inquiry button, a count EditText, three factory prices, shop and
 * consumer prices, and a thumbnail, each starting null.
 */
package com.BeldaTro;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder_Product {
	TextView txtProduct = null;
	TextView txtCount = null;
	
	TextView txtCode = null;
	TextView txtDesc = null;
	
	
	TextView txtPrice = null;
	TextView txtPrice_2 = null;
	TextView txtPrice_3 = null;
	
	Button btnOrder_2 = null;
	Button btnOrder_3 = null;
	Button btnOrder = null;
	Button btnInquiry = null;
	EditText edtCount = null;

	TextView txtPrice_Factory_1 = null;
	TextView txtPrice_Factory_2 = null;
	TextView txtPrice_Factory_3 = null;

	TextView txtPrice_Shop_1 = null;
	TextView txtPrice_Consumer_1 = null;
	ImageView thumb_image = null;
}
