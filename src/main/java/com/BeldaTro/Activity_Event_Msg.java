/*
 * Shows the event message stored in the application object: a text and up to two images, each
 * hidden when it has no content. The image slots are read by index from the application in
 * LoadEventMsg, which runs once at the end of onCreate. The close button finishes the activity,
 * and the opt-out checkbox is kept hidden.
 */
package com.BeldaTro;

import android.app.ActionBar;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

public class Activity_Event_Msg extends myBaseActivity implements View.OnClickListener {
	
	private myApplication		m_myAppData;
	private Button				m_btnClose;
	private TextView			m_txtNotification;
	private CheckBox			m_chkNoShowNotification;
	
	private ImageLoader 		m_imageLoader;
	/**
	 * The slot index is the same index passed to IsEventMsgImage and GetEventMsgImagePath.
	 */
	private ImageView[]			m_ImgView = new ImageView[2];
	
	private int					m_nNotificationIdx = -1;
	private int					m_nScreenWidth;
	private int					m_nScreenHeight;
	
	private ScrollView			m_Scroll;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		setContentView(R.layout.activity_notification);
		
		ActionBar actionBar = this.getActionBar();
		    
		actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.title_bg_color)));
		
		// The application context is cast to myApplication to reach the stored message and image
		// paths.
		m_myAppData = (myApplication)this.getApplicationContext();
		
		m_btnClose = (Button)this.findViewById(R.id.activity_notification_close);
		m_txtNotification = (TextView)this.findViewById(R.id.activity_notification_textView_Notification);
		m_ImgView[0] = (ImageView) findViewById(R.id.activity_notification_textView_Img1);
		m_ImgView[1] = (ImageView) findViewById(R.id.activity_notification_textView_Img2);
		m_chkNoShowNotification = (CheckBox)this.findViewById(R.id.activity_notification_chk_NoShowMessage);
		m_Scroll = (ScrollView) findViewById(R.id.activity_notification_scrollView);
		
		m_chkNoShowNotification.setVisibility(View.INVISIBLE);
		
		m_btnClose.setOnClickListener(this);
		
    	m_imageLoader = new ImageLoader(getApplicationContext());
		
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		
		m_nScreenHeight = metrics.heightPixels;
		m_nScreenWidth = metrics.widthPixels;
		
		// In onCreate the views have not been laid out yet, so the image view sizes logged here
		// are usually zero.
		Logout.d("BeautyShop", String.format("Activity_Event_Msg  : %d x %d, %d x %d", 
				m_nScreenWidth, m_nScreenHeight,
				m_ImgView[0].getWidth(), m_ImgView[0].getHeight()));
		
		LoadEventMsg();
	}

	@Override
	public void onClick(View v) {
		finish();
		
	}
	
	private void LoadEventMsg() {
		
		String strNotification = m_myAppData.GetEventMsg();
		
		for( int nI = 0; nI < m_ImgView.length; nI++ )
		{
			// A value of 0 means the slot has no image, so its view is hidden without looking up a
			// path.
			if( m_myAppData.IsEventMsgImage(nI) == 0 )
			{
				m_ImgView[nI].setVisibility(View.GONE);
				continue;
			}
			
	        
			String strImgPath = m_myAppData.GetEventMsgImagePath(nI);
			// A slot marked as having an image but with a null path is hidden as well.
			if( strImgPath == null )
			{
				m_ImgView[nI].setVisibility(View.GONE);
			}
			else
			{
				m_imageLoader.DisplayImage(strImgPath, true, m_ImgView[nI], 1, true);
				m_ImgView[nI].setVisibility(View.VISIBLE);
			}
		}
		
		
		// A null message hides the text view, so the screen may show only images.
		if( strNotification != null )
		{
			m_txtNotification.setVisibility(View.VISIBLE);
			m_txtNotification.setText(strNotification);
		}
		else
			m_txtNotification.setVisibility(View.GONE);
		
		// The scroll view is reset to the top after its contents change.
		m_Scroll.scrollTo(0, 0);
		

	}
	
}
