/*
 * A notice dialog that shows the dlg_notificatioin layout under a fixed title and closes when its
 * OK button is pressed.
 */
package com.BeldaTro;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

public class DlgNotification extends Dialog {

	TextView m_txtNotification;
	Button   m_btnOK;
	CheckBox m_chkNoShowMesssage;
			
	public DlgNotification(Context context) {		
		super(context);		
		setContentView(R.layout.dlg_notificatioin);
		setTitle("공지 사항");
		m_btnOK = (Button)findViewById(R.id.dlg_notification_btnOK);
		// m_DlgBtnClickListener is already set here, because field initializers run after super()
		// and before the rest of the constructor.
		m_btnOK.setOnClickListener(m_DlgBtnClickListener);
	}		
	
	private View.OnClickListener m_DlgBtnClickListener = new View.OnClickListener() { 
		
		@Override
		public void onClick(View v) {		
			
			dismiss();
			
		}
	};	
}
