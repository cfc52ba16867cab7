/*
 * Holds name and star TextView references plus an arrow Button, all starting null.
 */
package com.BeldaTro;

import android.widget.Button;
import android.widget.TextView;

class ViewHolder_Item_Category_Info {
	TextView txtName = null;
	TextView txtStar = null;
	Button btnArrow = null;
}
