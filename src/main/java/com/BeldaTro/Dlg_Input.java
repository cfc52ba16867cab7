/*
 * A reusable single-line text prompt shows a caption, a coloured comment and an edit field with a
 * length cap. OK passes the typed text to the supplied callback's SetText and then closes the
 * dialog. Cancel only closes it.
 */
package com.BeldaTro;

import android.app.Dialog;
import android.content.Context;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public class Dlg_Input extends Dialog {

	private Callback_dlg_input m_fDlg_input;

	private EditText m_edtText;
	private Button m_btnOK;
	private Button m_btnCancel;

	/**
	 * Every button closes the dialog. Only OK reads the text, and the callback may be null, in
	 * which case the text is dropped.
	 */
	private View.OnClickListener m_DlgBtnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.dlg_input_btnOK) {
				String strInput = m_edtText.getEditableText().toString();
				if (m_fDlg_input != null) {
					m_fDlg_input.SetText(strInput);
				}
			}
			dismiss();
		}
	};

	public Dlg_Input(Context context, String strTitle, String strName, String strComment, int nCommnetColor, Callback_dlg_input fDlg_input, int nMaxWords) {
		super(context);

		m_fDlg_input = fDlg_input;
		setContentView(R.layout.dlg_input);
		setTitle(strTitle);

		m_btnOK = (Button) findViewById(R.id.dlg_input_btnOK);
		m_btnCancel = (Button) findViewById(R.id.dlg_input_btnCancel);
		m_btnOK.setOnClickListener(m_DlgBtnClickListener);
		m_btnCancel.setOnClickListener(m_DlgBtnClickListener);

		m_edtText = (EditText) findViewById(R.id.dlg_input_edtInput);
		// LengthFilter counts characters, so nMaxWords caps the input at that many characters, not
		// words.
		m_edtText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(nMaxWords) });

		TextView txtView;

		txtView = (TextView) findViewById(R.id.dlg_input_txtTitle);
		txtView.setText(strName);

		txtView = (TextView) findViewById(R.id.dlg_input_txtComment);
		txtView.setText(strComment);
		txtView.setTextColor(nCommnetColor);
	}

}
