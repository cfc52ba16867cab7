/*
 * Groups a delete button and six EditText fields for work area, job type, and start and stop year
 * and month.
 */
package com.BeldaTro;

import android.widget.Button;
import android.widget.EditText;

class ViewHolder_Career {

	Button btnDel = null;
	
	EditText edtWorkArea = null;
	EditText edtJobType = null;
	
	EditText edtStartYear = null;
	EditText edtStartMonth = null;
	
	EditText edtStopYear = null;
	EditText edtStopMonth = null;
}
