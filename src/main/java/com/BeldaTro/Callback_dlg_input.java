package com.BeldaTro;

	// input dlg click 결과값 알림
	interface Callback_dlg_input
	{
	    /**
	     * Receives the text of the input dialog when it is clicked.
	     */
	    void SetText(String strResult);
	}
