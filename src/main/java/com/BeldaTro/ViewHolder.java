/*
 * Holds two TextView references, for a name and an address, both starting null.
 */
package com.BeldaTro;

import android.widget.TextView;

class ViewHolder {
	TextView txtName = null;
	TextView txtAddr = null;
}
