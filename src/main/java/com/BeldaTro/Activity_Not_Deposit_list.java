/*
 * Shows this month's unpaid (credit) orders and lets the user call a row's phone number with a
 * long press. Each onResume registers a receiver for "NotDepositList" broadcasts, empties the
 * shared row list and asks the app's network client for orders from the 1st of this month up to
 * now. Each broadcast carries one page, and the receiver appends its rows to m_lstItem. When the
 * page number equals the total page count, it posts to m_handler, which binds a fresh adapter over
 * the list and closes the loading dialog shown at the end of onCreate.
 */
package com.BeldaTro;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

// 외상거래 리스트 Activity
public class Activity_Not_Deposit_list extends myBaseActivity  implements View.OnClickListener{
	
	/**
	 * Created with no arguments in onCreate, so it is tied to the main thread's looper; the
	 * receiver sends it one message after the final page so the list is bound on the UI thread.
	 */
	private Handler		m_handler 			= null;
	private Button		m_btnOK;
	private ListView	m_list;
	private AdapterNotDepoistList m_adapter	= null;
	/**
	 * Kept so the anonymous Handler can pass the activity to the adapter, because inside it 'this'
	 * is the handler.
	 */
	private Activity_Not_Deposit_list m_pThis  = null;
	private myApplication m_myApplication;
	/**
	 * Rows keyed "ShopID", "Shop", "PHONE" and "Product"; the receiver appends to this list and
	 * the adapter reads the same instance, so a list position is also an index here.
	 */
	private ArrayList<HashMap<String, String>>	m_lstItem 		= new ArrayList<HashMap<String,String>>();	
	private BroadCastNotDepositList				m_BroadcastReceiver	= null;
	private ProgressDialog	m_dlgLoading;
	
	/**
	 * Sent as the first argument of the request; stays 0 when the intent has no extras.
	 */
	private int m_nType;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

		setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		setContentView(R.layout.activity_not_deposit_list);
		
		getActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.title_bg_color)));
		
		m_myApplication = (myApplication) getApplicationContext(); 
		m_pThis = this;
		
		m_btnOK = (Button)findViewById(R.id.activity_not_deposit_btnOk);
		m_btnOK.setOnClickListener(this);
		
		m_list = (ListView)findViewById(R.id.listViewNotDeposit);
		
		// 항목을 길게 누르면 해당 번호로 전화
		m_list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Valid because the adapter is built over m_lstItem itself, so the clicked
				// position matches the list index.
				String strPhone =  m_lstItem.get(position).get("PHONE") ;
				Logout.d("BeautyShop", "strPhone : " + strPhone);					
				call(strPhone);				
				// Returning false reports the long press as not consumed.
				return false;
			}
		});		
	
		Bundle bd = getIntent().getExtras();
		if( bd != null )
		{
			m_nType = bd.getInt("TYPE");
			Logout.d("BeautyShop",  String.format("Activity_Not_Deposit_list, type : %d ", m_nType));
		}
		
		m_handler = new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				// A new adapter is created on every final page rather than notifying the old one.
				m_adapter = new AdapterNotDepoistList(m_pThis, m_lstItem);
				m_list.setAdapter(m_adapter);
				m_list.setSelection(0);
				
				m_dlgLoading.cancel();
			}
		};
		
		m_dlgLoading = new ProgressDialog(this);
		m_dlgLoading.setTitle("로딩중...");
	
		m_dlgLoading.show();
	}
	
	@Override
	public void onClick(View v) 
	{		 
		finish();
	}	

	private void call(String strPhone)
	{
		Utils.Call(this, strPhone);
	}
	
	@Override
	protected void onResume() 
	{
		Logout.d("BeautyShop", "Activity_Not_Deposit_list - onResume ");
		// onResume can run again after only onPause, with the old receiver still registered;
		// unregistering first avoids a double registration.
		if( m_BroadcastReceiver != null )
			this.unregisterReceiver(m_BroadcastReceiver);
		m_BroadcastReceiver = new BroadCastNotDepositList(this);
		IntentFilter theFilter = new IntentFilter("NotDepositList");
		// On Android 13 and later the export flag is passed; earlier versions instead require
		// senders to hold myApplication's permission string.
		if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU )
			registerReceiver(m_BroadcastReceiver, theFilter, Context.RECEIVER_NOT_EXPORTED);
		else
			registerReceiver(m_BroadcastReceiver, theFilter, myApplication.RECEIVER_NOT_EXPORTED_PERMISSION, null); 
		
		// Emptied so that resuming the screen does not add a second copy of every page.
		m_lstItem.clear();
		
		if( m_lstItem.size() == 0 )
		{
			Calendar cal = Calendar.getInstance();
			Date curDate = cal.getTime();
			// Start is day 1 of this month at 00:00, with seconds and millis cleared.
			cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), 1, 0, 0);
			cal.set(Calendar.SECOND, 0);
			cal.set(Calendar.MILLISECOND, 0);
			Date startDate = cal.getTime();			
			// Both bounds are Unix seconds narrowed to int for the request.
			int startTime = (int)(startDate.getTime() / 1000);
			int endTime = (int)(curDate.getTime() / 1000);
			
			// The reply does not come back from this call; it arrives page by page through the
			// "NotDepositList" broadcast.
			m_myApplication.m_NetClient.SendNotDepositRequest(m_nType, m_myApplication.GetLoginAreaIdx(), m_myApplication.GetLoginGroup_1_Idx(), m_myApplication.GetLoginGroup_2_Idx(), startTime, endTime);
		}
		
		super.onResume();
	}
	
	@Override
	protected void onStop() 
	{		
		Logout.d("BeautyShop", "Activity_Not_Deposit_list - onStop ");
		if( m_BroadcastReceiver != null )
			this.unregisterReceiver(m_BroadcastReceiver);
		
		m_BroadcastReceiver = null;
		super.onStop();
	}
	
	/**
	 * An inner class, so it can write m_lstItem and reach m_handler; its constructor ignores the
	 * context it is given.
	 */
	class BroadCastNotDepositList extends BroadcastReceiver
	{
		public BroadCastNotDepositList(Context context)
		{
			
		}
		
		@Override
        public void onReceive(Context context, Intent intent) 
        {
			SerializableNotDepositList objData = intent.getExtras().getParcelable("Obj");

			Logout.d("BeautyShop", String.format("BroadCastNotDepositList - count:%d, Page:%d/%d ", objData.nItemCount, objData.nPage, objData.nTotalPage));
			
			Calendar cal = Calendar.getInstance();
			Date date = new Date();
			CommaString strChange = new CommaString();
			// Bounded by both the declared count and the array length, so a count larger than the
			// array cannot index past its end.
			for(int i=0; i<objData.nItemCount && i<objData.m_item.length; i++)
			{
				String name 		= Utils.byteToKorString(objData.m_item[i].btName);	
				String strPhone 	= Utils.byteToKorString(objData.m_item[i].btPhone);			
				String Product	 	= Utils.byteToKorString(objData.m_item[i].btProductName);
				Integer 	Group2ID 	= objData.m_item[i].nGroup_2_ID;
				Integer 	ShopID 		= objData.m_item[i].nShopID;
				Integer 	ProductID 	= objData.m_item[i].nProductID;
				Integer 	Count 		= objData.m_item[i].nCount;
				Integer 	Price 		= objData.m_item[i].nPrice;
				Integer 	OrderTime 	= objData.m_item[i].nOrderTime;				
				
				Logout.d("BeautyShop", String.format("Shop:%s, Phone:%s, g2ID:%d, ShopID:%d, Product:%d, Count:%d, Price:%d, Order:%d ", name, strPhone, Group2ID, ShopID, ProductID, Count, Price, OrderTime));
				
				m_myApplication.GetProductInfoByID(ProductID);
				
				String strGroup2    = m_myApplication.GetGroup2NameByID(Group2ID);					
				
				// Builds the shop label as "name / group name / phone".
				String strShop = name + " / ";
				strShop += strGroup2 + " / ";
				strShop += strPhone;	
				
				// The product label becomes "product / count / price from LongToCommaString /
				// yyyy-MM-dd".
				Product += " / " + Count.toString();
				Product += " / " + strChange.LongToCommaString(Price);
								
				// OrderTime is in seconds; widening to long before multiplying by 1000 keeps the
				// millisecond value from overflowing int.
				date.setTime((long)OrderTime * 1000);
				cal.setTime(date);
				
				int year 	= cal.get(Calendar.YEAR);
				// Calendar.MONTH counts from 0, so 1 is added for display.
				int month 	= cal.get(Calendar.MONTH) + 1;
				int day 	= cal.get(Calendar.DAY_OF_MONTH);
				int hour 	= cal.get(Calendar.HOUR_OF_DAY);
				int minute 	= cal.get(Calendar.MINUTE);
				Product += String.format(" / %4d-%02d-%02d", year, month, day );
				
				Logout.d("BeautyShop", String.format("### 5 " ));
				
				Logout.d("BeautyShop", String.format("BroadCastNotDepositList - %d, %s, %s, %s \n", i, strShop, strPhone, Product));
				
				HashMap<String, String> item = new HashMap<String, String>();
				item.put("ShopID", ShopID.toString());
				item.put("Shop", strShop);
				item.put("PHONE", strPhone);
				item.put("Product", Product);
				m_lstItem.add(item);
			}
			
			// 마지막인 경우 
			if( objData.nTotalPage == objData.nPage )
			{
				// Only the final page triggers the rebuild; earlier pages just accumulate rows in
				// m_lstItem.
				Message msg = new Message();
				m_handler.sendMessage(msg);
			}
		}		
	}
}
