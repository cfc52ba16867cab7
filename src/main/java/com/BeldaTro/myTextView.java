/*
 * Makes a TextView blink: a Handler flips it between VISIBLE and INVISIBLE every 500 ms. Attaching
 * to a window posts the first message, and each handled message runs UpdateView, which posts the
 * next one while m_bToggle is true. Clearing the flag ends that chain; SetToggle also makes the
 * view visible right away.
 */
package com.BeldaTro;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class myTextView extends TextView {
	private boolean m_bToggle;
	private int m_nViewVisible;
	private Handler m_Handler;
	
	public myTextView(Context context) {		
		super(context);
		m_nViewVisible = View.VISIBLE;
		m_bToggle = true;
		
		Init();
	}

	public myTextView(Context context, AttributeSet attrs) {
	    super(context, attrs);
	    m_nViewVisible = View.VISIBLE;
	    m_bToggle = true;
	    
	    Init();
	}

	public myTextView(Context context, AttributeSet attrs, int defStyle) {
	    super(context, attrs, defStyle);
	    m_nViewVisible = View.VISIBLE;
	    m_bToggle = true;
	    Init();
	}

	private void Init() {
		// Created without a Looper, the Handler runs on the looper of the constructing thread,
		// normally the UI thread.
		m_Handler = new Handler() {
			
			@Override
			public void handleMessage(Message msg) {
				
				super.handleMessage(msg);
				// Clearing any other queued what-0 messages keeps a single timer chain alive.
				while (hasMessages(0)) {
					removeMessages(0);
				}

				UpdateView();
			}
		};
		
	}

	// Blinks the text by flipping visibility every 500 ms while toggling is on
	private void UpdateView() {
		
		m_nViewVisible = (m_nViewVisible == View.VISIBLE)?View.INVISIBLE: View.VISIBLE;
		
		Logout.d(String.format("%d", m_nViewVisible));
		
		if (m_bToggle) {
			m_Handler.sendEmptyMessageDelayed(0, 500);
		} else {
			m_nViewVisible = View.VISIBLE;
		}
		
		this.setVisibility(m_nViewVisible);
		
	}
	
	public void SetToggle(boolean bToggleOnOff) {
		
		m_bToggle = bToggleOnOff;
		this.setVisibility(View.VISIBLE);
		
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		Logout.d("");
		if (m_bToggle) {
			m_Handler.sendEmptyMessageDelayed(0, 500);
		} else {
			this.setVisibility(View.VISIBLE);
		}
		
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		Logout.d("");
		// Clearing the flag here means a later reattach shows the text without blinking unless
		// SetToggle(true) is called first.
		m_bToggle = false;

		while(m_Handler.hasMessages(0)) {
			m_Handler.removeMessages(0);
		}
		
	}

	
	
}
