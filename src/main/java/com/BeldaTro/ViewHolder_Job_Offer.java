/*
 * Holds three numbered TextView references and one ImageView, all starting null.
 */
package com.BeldaTro;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder_Job_Offer {
	TextView txtView1 = null;
	TextView txtView2 = null;
	TextView txtView3 = null;
	ImageView image = null;
}
