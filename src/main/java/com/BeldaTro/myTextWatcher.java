/*
 * Moves input focus from one EditText to another once the first holds exactly m_nMaxLen
 * characters, which chains fixed-length fields.
 */
package com.BeldaTro;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public class myTextWatcher implements TextWatcher {

	private EditText m_edtNext;
	private EditText m_editSrc;
	
	private int m_nMaxLen = 0;
		
	myTextWatcher(EditText editSrc, int nMaxLen, EditText edtNext) {
		m_editSrc = editSrc;
		m_edtNext = edtNext;
		m_nMaxLen = nMaxLen;
	}
	
	@Override
	public void afterTextChanged(Editable s) {
	
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
		// Move focus to the next field once the source field is full
		if( m_editSrc.getEditableText().toString().length() == m_nMaxLen) {

			// Fires only on an exact length match, read from the source field itself rather than
			// s, so text pasted past m_nMaxLen leaves focus where it is.
			m_edtNext.requestFocus();
		}
	
	}

}
