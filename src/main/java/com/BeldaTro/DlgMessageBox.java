/*
 * Shows alert dialogs with a title, a message and a single confirm button; the three overloads
 * differ only in what pressing that button does.
 */
package com.BeldaTro;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

public class DlgMessageBox {
	
	public void ShowMessageBox(Context context, String strTitle, String strContent) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		
		builder.setTitle(strTitle).setMessage(strContent)
			.setPositiveButton("확인", new DialogInterface.OnClickListener() {				
				
				// The handler is empty, so pressing the button only closes the dialog.
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			});
		
		builder.show();
	}
	
	public void ShowMessageBox(Context context, String strTitle, String strContent, final Activity finish) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		
		builder.setTitle(strTitle).setMessage(strContent)
			.setPositiveButton("확인", new DialogInterface.OnClickListener() {				
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// A null activity just closes the dialog; otherwise the given activity is
					// finished as well.
					if(finish!=null)
						finish.finish();
				}
			});
		
		builder.show();
	}
	
	public void ShowMessageBox(Context context, String strTitle, String strContent, final View.OnClickListener onClock) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		
		builder.setTitle(strTitle).setMessage(strContent)
			.setPositiveButton("확인", new DialogInterface.OnClickListener() {				
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Forwards the press to a View listener with a null view, so the listener must
					// not rely on its argument.
					if(onClock!=null)
						onClock.onClick(null);
				}
			});		
		builder.show();
	}
}
