package com.BeldaTro;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.EditText;

public class CustomTextWathcer implements  TextWatcher {
	
	private Activity   	m_Parent;
	private EditText 	m_EditText;
	
	public CustomTextWathcer(Activity Parent, EditText editText)	{
		
		m_Parent   = Parent;
		m_EditText = editText;
	}	

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		// 입력되기 전에 변동 사항을 알려줌 --- 통제 불가 
		
	}    		

	/**
	 * Checks the whole text on every change. Text that is not English letters or digits is only
	 * reported in a dialog and is left in the field.
	 */
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// 입력되는 텍스트에 변화가 있을 때 호출할 리스너
		
		String str        = s.toString();
		boolean bIsVaild = CheckText.checkEngNumber(str);
		
		String strDebug = String.format("afterTextChanged - %s,  %s", str, bIsVaild);
		Log.i("BeautyShop", strDebug);
		
		if(!bIsVaild) {
			
			DlgMessageBox dlg = new DlgMessageBox();
			dlg.ShowMessageBox(m_Parent, "가입하기","영문/숫자만 입력가능합니다.");			
		}
	}

	public void afterTextChanged(Editable s) {
		// 입력이 끝났을 때 호출 --- 통제 불가 
		
	}    		
}
