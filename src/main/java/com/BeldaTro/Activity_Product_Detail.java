/*
 * Shows one product's details by stepping through a chain of requests with the network client.
 * onResume sends request 0, and the receiver's Tag 1 reply brings five description strings and an
 * image count. If the count is nonzero it asks for image 1, and the Tag 2 reply for image 1 either
 * shows it and asks for image 2 or ends the chain. The loading dialog opened in onCreate is
 * cancelled wherever the chain ends, and the receiver for "Prodcut_Detail" is registered only
 * between onResume and onStop.
 */
package com.BeldaTro;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class Activity_Product_Detail extends myBaseActivity {
	private myApplication m_myApplication = null;
	
	private ProgressDialog m_dlgLoading;
	private BroadCastReceiver  m_BroadcastReceiver = null;	
	/**
	 * Indexed by the reply's Image_Idx minus one, so image 1 goes to slot 0 and image 2 to slot 1;
	 * m_layoutImage follows the same indexing.
	 */
	private ImageView m_ImgView[] = new ImageView[2];
	private TextView m_txtDesc[] = new TextView[5];
	private TextView m_txtProduct;
	private LinearLayout m_layoutImage[] = new LinearLayout[2];
	private ImageLoader m_imageLoader;
	
	/**
	 * Holds the value of the "Product_ID" extra and is sent with every detail request.
	 */
	private int m_nProductIdx;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_product_detail);
		getActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.title_bg_color)) );
		
		m_myApplication = (myApplication)getApplicationContext();
		m_imageLoader = new ImageLoader(getApplicationContext());
		
		m_dlgLoading = new ProgressDialog(this);
		m_dlgLoading.setCancelable(true);
		m_dlgLoading.setTitle("로딩중...");
		// Opened before any request is sent, and closed only by the receiver or by the user.
		m_dlgLoading.show();
		
		String strProductName = "";
		Bundle extras = getIntent().getExtras();
		if(extras != null) {
			// Defaults to 0 when the extras lack "Product_ID".
			m_nProductIdx = extras.getInt("Product_ID");
			strProductName = extras.getString("Product");
			Logout.d("BeautyShop", String.format("Activity_Product_Detail KEY_PRODUCT_ID : %s", m_nProductIdx));
		}

		m_txtProduct = (TextView) findViewById(R.id.activity_product_detail_txtProduct);
		
		m_layoutImage[0] = (LinearLayout)findViewById(R.id.activity_product_detail_layout_img1);
		m_layoutImage[1] = (LinearLayout)findViewById(R.id.activity_product_detail_layout_img2);		
		m_ImgView[0] = (ImageView)findViewById(R.id.activity_product_detail_ImgView1);
		m_ImgView[1] = (ImageView)findViewById(R.id.activity_product_detail_ImgView2);
		
		m_txtDesc[0] = (TextView)findViewById(R.id.activity_product_detail_txtDesc1);
		m_txtDesc[1] = (TextView)findViewById(R.id.activity_product_detail_txtDesc2);
		m_txtDesc[2] = (TextView)findViewById(R.id.activity_product_detail_txtDesc3);
		m_txtDesc[3] = (TextView)findViewById(R.id.activity_product_detail_txtDesc4);
		m_txtDesc[4] = (TextView)findViewById(R.id.activity_product_detail_txtDesc5);
		
		m_txtProduct.setText(strProductName);		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.close, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {	    			       
		switch (item.getItemId()){
			case (R.id.menu_close):
				finish();
				break; 
		}		
		return true;
	}


	@Override
	protected void onResume() {
		if(m_BroadcastReceiver != null) unregisterReceiver(m_BroadcastReceiver);
		// A new receiver and request 0 go out on every resume, so coming back to this screen
		// repeats the whole chain.
		m_BroadcastReceiver = new BroadCastReceiver(this);
		IntentFilter filter = new IntentFilter("Prodcut_Detail");
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
			registerReceiver(m_BroadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		else
			registerReceiver(m_BroadcastReceiver, filter, myApplication.RECEIVER_NOT_EXPORTED_PERMISSION, null);
		
		// Request 0: descriptions
		m_myApplication.m_NetClient.SendProductDetailRequest(m_nProductIdx, 0);
		super.onResume();
	}

	@Override
	protected void onStop() {
		if(m_BroadcastReceiver != null) unregisterReceiver(m_BroadcastReceiver);
		m_BroadcastReceiver = null;		
		super.onStop();
	}


	
	class BroadCastReceiver extends BroadcastReceiver{
		/**
		 * Ignores its argument and reaches the activity's views through the enclosing instance.
		 */
		public BroadCastReceiver(Activity activity){			
		}
		
		@Override
		public void onReceive(Context context, Intent intent) {
			Bundle bundle = intent.getExtras();
			// Tag reads as 0 when absent; values other than 1 and 2 match no case and are ignored.
			byte btTag = bundle.getByte("Tag");	
			
			switch(btTag){
				case 1:{					
					String strDesc[] = new String[5];
					
					strDesc[0] = bundle.getString("Desc1");
					strDesc[1] = bundle.getString("Desc2");
					strDesc[2] = bundle.getString("Desc3");
					strDesc[3] = bundle.getString("Desc4");
					strDesc[4] = bundle.getString("Desc5");
					
					// An image count of 0 hides all five description views and both image areas,
					// even if some description strings are filled, and ends loading.
					int nImageCnt = bundle.getByte("Detail_Info");
					if(nImageCnt == 0){						
						for(int i=0; i < 5; i++) m_txtDesc[i].setVisibility(View.GONE);
						m_layoutImage[0].setVisibility(View.GONE);
						m_layoutImage[1].setVisibility(View.GONE);
						m_dlgLoading.cancel();
													
					}else{						
						// Request 1: first image
						m_myApplication.m_NetClient.SendProductDetailRequest(m_nProductIdx, 1);				
						for(int i=0; i < 5; i++){
							// Strings of length 0 or 1 count as empty; for example, "A" hides its
							// view while "AB" is shown.
							if(strDesc[i].length() > 1) m_txtDesc[i].setText(strDesc[i]);
							else							m_txtDesc[i].setVisibility(View.GONE);				
						}					
					}					
					
					break;
				}
				
				case 2:{
					int nImageIdx = bundle.getInt("Image_Idx");
					String strImageFilePath = bundle.getString("Image_Path");
					
					Logout.d("BeautyShop", String.format("BroadCast_Product_List - image:%d, file:%d", 
						nImageIdx, strImageFilePath.length()));
					
					// Only indexes 1 and 2 touch the views; any other index skips to cancelling
					// the dialog below.
					if((nImageIdx == 1) || (nImageIdx == 2)){
						if(strImageFilePath.length() > 1){
							m_imageLoader.DisplayImage(strImageFilePath, true, m_ImgView[nImageIdx-1], 1, false);
						}else{
							m_layoutImage[nImageIdx-1].setVisibility(View.GONE);
							// When the first image is missing, the second area is hidden as well,
							// because request 2 is never sent in that case.
							if(nImageIdx == 1) m_layoutImage[1].setVisibility(View.GONE);
						}						
					}
					
					// Worked chain: image 1 with a path sends request 2, and the later index-2
					// reply cancels the dialog; image 1 with an empty path cancels at once.
					if(nImageIdx == 1){
						// Request 2: second image
						if(strImageFilePath.length() > 1)
							m_myApplication.m_NetClient.SendProductDetailRequest(m_nProductIdx, 2);
						else
							m_dlgLoading.cancel();
					}else{
						m_dlgLoading.cancel();
					}
					break;
				}
			}
		}		
	}
}
