/*
 * Shows notices before the main screen, first the group notice and then up to four head-office
 * notices, one per close-button press or back-key press. onCreate shows the group text and up to
 * two group images. If it has neither, it moves straight to LoadNotification. LoadNotification
 * uses m_nNotificationIdx, starting at -1, to fetch the next head-office notice, and it calls
 * itself to skip empty ones. Once the index reaches 4 it can store today's day of month so notices
 * are suppressed, then starts BeautyShopActivity and finishes.
 */
package com.BeldaTro;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.Calendar;

public class Activity_Notification extends myBaseActivity implements View.OnClickListener{	
	private Button 		m_btnClose;
	private TextView 	m_txtNotification;
	/**
	 * Two image slots; slot i is looked up with image ID i in both the group step and the
	 * head-office step.
	 */
	private ImageView[]	m_ImgView 			= new ImageView[2];	
	private CheckBox	m_chkNoShowNotification;
	private myApplication m_myAppData;
	private ImageLoader m_imageLoader;
	private ScrollView m_Scroll;
	
	/**
	 * Screen size is only written to the log line below.
	 */
	private int 		m_nScreenWidth;
	private int 		m_nScreenHeight;
	
	/**
	 * Index of the next head-office notice to fetch; -1 means none has been shown yet, and
	 * LoadNotification raises it by one per call.
	 */
	private int			m_nNotificationIdx = -1;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);

		setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
        setContentView(R.layout.activity_notification);
        
        getActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.title_bg_color)));
        
        m_myAppData 				= (myApplication) getApplicationContext(); 
        m_btnClose 					= (Button)findViewById(R.id.activity_notification_close);
        m_txtNotification 			= (TextView)findViewById(R.id.activity_notification_textView_Notification);
        m_ImgView[0] 				= (ImageView)findViewById(R.id.activity_notification_textView_Img1);	
        m_ImgView[1] 				= (ImageView)findViewById(R.id.activity_notification_textView_Img2);	
        m_chkNoShowNotification 	= (CheckBox)findViewById(R.id.activity_notification_chk_NoShowMessage);
        m_Scroll				 	= (ScrollView)findViewById(R.id.activity_notification_scrollView);

        m_btnClose.setOnClickListener(this);                
        
        m_imageLoader = new ImageLoader(getApplicationContext());
        
        // 화면크기            
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);        
        m_nScreenHeight = dm.heightPixels;
		m_nScreenWidth = dm.widthPixels;
        
		Logout.d("BeautyShop", String.format("Activity_Notification  : %d x %d, %d x %d", m_nScreenWidth, m_nScreenHeight, m_ImgView[0].getWidth(), m_ImgView[0].getHeight() ));
		
        String strNotification = m_myAppData.GetGroupNotification();        
        // A null group notice hides the text view instead of showing empty text.
        if( strNotification != null )
        {
        	m_txtNotification.setText(strNotification);
        }else
        {
        	m_txtNotification.setVisibility(View.GONE);
        }        
        
        boolean bImg = false; 
        int nImgID = 0;
        int nImgCount = m_ImgView.length;
        for(int i=0; i<nImgCount; i++)
        {
        	nImgID = i;
        	
        	// An int result of 0 means the group has no image for this slot.
        	if( m_myAppData.IsGroupNotificationImage(nImgID) == 0 )
    		{
    			m_ImgView[i].setVisibility(View.GONE);
    		}else
    		{		
    			String url = m_myAppData.GetGroupNotificationImagePath(nImgID);
    			if( url != null ) // 샵별 노티피케이션 이미지 읽어 옮.
    			{
    				m_imageLoader.DisplayImage(url, true, m_ImgView[i], 1, true);
    				// Records whether any group image is shown, which decides below whether the
    				// group step is skipped.
    				bImg = true;
    			}else
    			{
    				m_ImgView[i].setVisibility(View.GONE);    				
    			}    			    			
    		}        
        }
     
        // 샵 공지가 없으면 바로 본사 공지로 넘어감
        if( strNotification == null && bImg == false )
        	LoadNotification();
    }
    
	@Override
	public void onClick(View v) 
	{
		// The close button advances to the next notice instead of finishing the screen.
		LoadNotification();
	}    
    
	public boolean onKeyDown(int nKeyCode, KeyEvent event) {	
		switch( nKeyCode )
		{
		case KeyEvent.KEYCODE_BACK:	
			LoadNotification();			
			break;
		}		
		// Returns false, so the key is reported as not handled.
		return false;
	}	
	
	private void LoadNotification()
	{	
		// 본사 노티피케이션
		boolean bImg = false;
		// Fetched with the index before it is incremented, so the first call uses -1.
		String strNotification = m_myAppData.GetNotification(m_nNotificationIdx);
				
		if( m_nNotificationIdx == -1 )
		{
	        int nImgID = 0;
	        int nImgCount = m_ImgView.length;
	        for(int i=0; i<nImgCount; i++)
	        {
	        	nImgID = i;
	        	
	        	if( m_myAppData.IsNotificationImage(nImgID) == 0 )
	    		{
	    			m_ImgView[i].setVisibility(View.GONE);
	    		}else
	    		{		
	    			String url = m_myAppData.GetNotificationImagePath(nImgID);
	    			if( url != null )
	    			{
	    				m_imageLoader.DisplayImage(url, true, m_ImgView[i], 1, true);
	    				bImg = true;
	    				// Set back to VISIBLE because the group step may have hidden this slot.
	    				m_ImgView[i].setVisibility(View.VISIBLE);
	    			}else
	    				m_ImgView[i].setVisibility(View.GONE);
	    		}        
	        }		
		}else
		{
			// Images belong only to the notice fetched with -1; later notices hide both slots.
			m_ImgView[0].setVisibility(View.GONE);	
			m_ImgView[1].setVisibility(View.GONE);	
		}  
		
		m_nNotificationIdx++;
		// Trace: successive calls fetch with -1, 0, 1 and 2 and show each non-empty result; the
		// next call raises the index to 4 and leaves the screen.
		if( m_nNotificationIdx < 4 )
		{
			if( strNotification == null && bImg == false ) 
			{
				// Recursion skips an empty notice; it is bounded because each call raises the
				// index until it reaches 4.
				LoadNotification();
				return;
			}
			
			if( strNotification != null )
			{
	        	m_txtNotification.setVisibility(View.VISIBLE);
	        	m_txtNotification.setText(strNotification);
			}else
	        {
	        	m_txtNotification.setVisibility(View.GONE); 
	        }
			
			// Each new notice starts scrolled to the top.
			m_Scroll.scrollTo(0, 0);
		}else
		{
	        if (m_chkNoShowNotification.isChecked())
	        {
	            Calendar cal = Calendar.getInstance();
	            // Only the day of the month is stored, not the month or year.
	            m_myAppData.SetNotificationNoMessageDay(cal.get(Calendar.DAY_OF_MONTH));
	        }        
			
	        startActivity(new Intent(this, BeautyShopActivity.class));
	        // finish removes the notice screen so back from the main screen does not return here.
	        finish();
		}
	}
   
}
