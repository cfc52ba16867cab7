/*
 * Holds TextView references for a time and a message, both starting null.
 */
package com.BeldaTro;

import android.widget.TextView;

class ViewHolder_Order_Push_List {
	TextView txtTime = null;
	TextView txtMsg = null;
}
