/*
 * An address is built from four fields. The first two are filled from pick lists supplied by the
 * application's shared m_GetAddrArea object; the other two are typed. The constructor registers
 * this dialog's Handler with that object and requests the top-level list. onStart registers the
 * handler again, and onStop unregisters it and drops queued messages. Picking an item stores its
 * area code in the field's tag and clears the fields below it. After a step 0 pick, the next
 * level's list is requested with the picked code. OK joins the four fields into one string for the
 * callback.
 */
package com.BeldaTro;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

public class Dlg_Select_Addr extends Dialog {

	private Context			m_context;
	private Callback_Set_Addr m_fDlg_SetAddr;

	private EditText	m_edtAddr1;
	private EditText	m_edtAddr2;
	private EditText	m_edtAddr3;
	private EditText	m_edtAddr4;
	private Button 		m_btnOK;
	private Button 		m_btnCancel;

	private String[]	m_strSelLists = null;
	private EditText	m_edtSelDst;
	private AlertDialog m_alertDlg = null;
	private myApplication m_myAppData;

	private View.OnClickListener m_DlgBtnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.dlg_select_addr_btnOK) {
				// Fields are joined with single spaces whether filled or not. For example, "A",
				// "B", "" and "" give "A B" followed by two trailing spaces.
				String strAddr = String.format("%s %s %s %s", m_edtAddr1.getEditableText().toString(),
										 					  m_edtAddr2.getEditableText().toString(),
										 					  m_edtAddr3.getEditableText().toString(),
										 					  m_edtAddr4.getEditableText().toString()
						);
				if (m_fDlg_SetAddr != null) {
					m_fDlg_SetAddr.SetAddr(strAddr);
				}
			}
			dismiss();
		}
	};

	/**
	 * The target field is assigned after GetAddrLists shows the picker. This order works because
	 * the item callback runs only once the user taps an entry.
	 */
	View.OnTouchListener m_btnTouch = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() != MotionEvent.ACTION_UP)
				return false;
			if (v.getId() == R.id.dlg_select_addr_edtAddr1) {
				GetAddrLists(0);
				m_edtSelDst = m_edtAddr1;
			} else if (v.getId() == R.id.dlg_select_addr_edtAddr2) {
				GetAddrLists(1);
				m_edtSelDst = m_edtAddr2;
			} else {
				return false;
			}
			return false;
		}
	};

	/**
	 * If m_GetAddrArea has no list for this step yet, it returns null and no picker is shown.
	 */
	private void GetAddrLists(final int nStep) {
		m_strSelLists = m_myAppData.m_GetAddrArea.GetNameLists(nStep);
		if(m_strSelLists == null)
			return;

		AlertDialog.Builder builder = new AlertDialog.Builder(m_context);
		builder.setItems(m_strSelLists, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				m_edtSelDst.setText(m_strSelLists[which]);
				// Translates the picked row position into the area code for this step; that code
				// becomes the parent key for the next level's request.
				int nCode = m_myAppData.m_GetAddrArea.GetPosToCode(nStep, which);

				m_edtSelDst.setTag(Integer.valueOf(nCode));

				Logout.d("BeautyShop", String.format("setTag - step:%d, code:%d", nStep, nCode));

				// Each level depends on the one above it, so changing a level blanks every deeper
				// field.
				switch(nStep) {
					case 0:	// 시도 선택
						m_edtAddr2.setText("");
						m_edtAddr3.setText("");
						m_edtAddr4.setText("");
						break;
					case 1:	// 시군 선택
						m_edtAddr3.setText("");
						m_edtAddr4.setText("");
						break;
					case 2:	// 읍면동 선택
						m_edtAddr4.setText("");
						break;
				}
				// Steps 0 and 2 request the next level's list with the picked code; step 1 does
				// not.
				if (nStep != 1) {
					m_myAppData.m_GetAddrArea.Get_Addr_Area(nStep + 1, nCode);
				}
				dialog.dismiss();
			}
		});
		m_alertDlg = builder.create();
		m_alertDlg.show();
	}

	/**
	 * A message's what value names an address level from 0 to 2 and points m_edtSelDst at the
	 * matching field; other values change nothing.
	 */
	Handler m_handlerOpenApi_GetAddrArea = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch(msg.what) {
				case 0:
						m_edtSelDst = m_edtAddr1;
						break;
				case 1:
						m_edtSelDst = m_edtAddr2;
						break;
				case 2:
						m_edtSelDst = m_edtAddr3;
						break;
			}
		}
	};


	public Dlg_Select_Addr(Context context, String strTitle, Callback_Set_Addr fDlg_SetAddr) {
		super(context);

		m_context = context;
		m_myAppData = (myApplication) m_context.getApplicationContext();

		m_fDlg_SetAddr = fDlg_SetAddr;

		setContentView(R.layout.dlg_select_addr);
		setTitle(strTitle);

		m_btnOK = (Button)findViewById(R.id.dlg_select_addr_btnOK);
		m_btnCancel = (Button)findViewById(R.id.dlg_select_addr_btnCancel);
		m_edtAddr1 = (EditText)findViewById(R.id.dlg_select_addr_edtAddr1);
		m_edtAddr2 = (EditText)findViewById(R.id.dlg_select_addr_edtAddr2);
		m_edtAddr3 = (EditText)findViewById(R.id.dlg_select_addr_edtAddr3);
		m_edtAddr4 = (EditText)findViewById(R.id.dlg_select_addr_edtAddr4);

		m_btnOK.setOnClickListener(m_DlgBtnClickListener);
		m_btnCancel.setOnClickListener(m_DlgBtnClickListener);
		m_edtAddr1.setOnTouchListener(m_btnTouch);
		m_edtAddr2.setOnTouchListener(m_btnTouch);

		m_myAppData.m_GetAddrArea.SetMessageHandle(m_handlerOpenApi_GetAddrArea);
		// Starts loading the top-level list, using parent code 0.
		m_myAppData.m_GetAddrArea.Get_Addr_Area(0, 0);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Registers the handler again each time the dialog starts, pairing with the unregistration
		// in onStop.
		m_myAppData.m_GetAddrArea.SetMessageHandle(m_handlerOpenApi_GetAddrArea);
	}

	@Override
	protected void onStop() {
		m_myAppData.m_GetAddrArea.SetMessageHandle(null);
		// Drops messages already queued so none are handled after the dialog stops.
		m_handlerOpenApi_GetAddrArea.removeCallbacksAndMessages(null);
		super.onStop();
	}

}
