/*
 * Holds three numbered TextView references and one ImageView, the same shape as
 * ViewHolder_Job_Offer.
 */
package com.BeldaTro;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder_Resume {
	TextView txtView1 = null;
	TextView txtView2 = null;
	TextView txtView3 = null;
	ImageView image = null;	
}
