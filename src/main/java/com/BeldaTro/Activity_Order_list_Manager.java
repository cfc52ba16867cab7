/*
 * Shows a manager's order list for this month or an earlier one, for either a group-2 index or the
 * logged-in shop. onResume registers a receiver for "Ordered_List_Manager" broadcasts, then
 * OrderListRequest empties m_lstOrder, works out the time range and sends the request. Each
 * broadcast page appends rows with product, count, price, shop, box, formatted time and state. On
 * the page equal to the total page count, the receiver posts to m_handler, which binds a new
 * adapter, and then closes the loading dialog opened in onCreate.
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

public class Activity_Order_list_Manager extends myBaseActivity {
	/**
	 * Rows keyed "Product", "Product_ID", "Count", "Price", "Shop", "ProductBox", "OrderTime",
	 * "State" and "OrderState"; the receiver appends to it and the adapter reads the same list.
	 */
	private ArrayList<HashMap<String, String>> m_lstOrder = new ArrayList<HashMap<String, String>>();
	private AdapterOrderListManager m_adapter = null;
	private Activity_Order_list_Manager m_pThis;
	private myApplication m_myApplication = null;
	private ListView m_list = null;
	private Button m_btnOK;
	private Handler m_handler = null;
	private BroadCastReceiverOrderListManager m_BroadcastReceiver = null;
	private ProgressDialog m_dlgLoading;
	private int m_nSelItem = -1;

	/**
	 * Used as a number of months to step back from the current month.
	 */
	private int m_nMonthFlag = 0; // 이번달 :0 , 지난달 : 1;
	/**
	 * A negative value switches the request to the logged-in shop's index.
	 */
	private int m_nGroup_2_Idx = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		setContentView(R.layout.activity_order_list_manager);

		getActionBar()
				.setBackgroundDrawable(
						new ColorDrawable(getResources().getColor(
								R.color.title_bg_color)));

		m_pThis = this;

		m_myApplication = (myApplication) getApplicationContext();

		m_list = (ListView) findViewById(R.id.Activity_OrderList_Manager_ListView);
		m_list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Long presses are not consumed and trigger no action here.
				return false;
			}
		});

		m_btnOK = (Button) findViewById(R.id.Activity_OrderList_Manager_btnOk);
		m_btnOK.setOnClickListener(m_Click);

		m_dlgLoading = new ProgressDialog(this);
		// Cancelable, so the user can dismiss the dialog if no reply arrives.
		m_dlgLoading.setCancelable(true);
		m_dlgLoading.setTitle("로딩중...");
		m_dlgLoading.show();

		// Bound to the main looper, so the adapter is set on the UI thread after the receiver's
		// final page.
		m_handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);

				// 추가리스트를 출력
				m_adapter = new AdapterOrderListManager(m_pThis, m_lstOrder);
				m_list.setAdapter(m_adapter);
				m_list.setSelection(0);
			}
		};


		Bundle bd = getIntent().getExtras();
		if (bd != null) {
			// getInt returns 0 when the key is missing, which selects the current month.
			m_nMonthFlag = bd.getInt(" Month");
			m_nGroup_2_Idx = bd.getInt("GROUP_2_ID");
			Logout.d("BeautyShop", String.format("m_nMonthFlag : %d, Group 2 Idx : %d", m_nMonthFlag, m_nGroup_2_Idx));
		}

	}

	View.OnClickListener m_Click = new View.OnClickListener() {
		@Override
		public void onClick(View v) 
		{
			finish();
		}
	};	
	
	@Override
	public void onResume() 
	{
		super.onResume();
		
		// Guards against a second registration when onResume follows onPause without onStop.
		if (m_BroadcastReceiver != null)
			this.unregisterReceiver(m_BroadcastReceiver);
		m_BroadcastReceiver = new BroadCastReceiverOrderListManager(this);
		IntentFilter theFilter = new IntentFilter("Ordered_List_Manager");
		// Android 13 and later take the export flag; older versions require senders to hold
		// myApplication's permission string.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
			registerReceiver(m_BroadcastReceiver, theFilter, Context.RECEIVER_NOT_EXPORTED);
		else
			registerReceiver(m_BroadcastReceiver, theFilter, myApplication.RECEIVER_NOT_EXPORTED_PERMISSION, null);		
		
		// Sent after the receiver is registered, so the reply's broadcast has a listener.
		OrderListRequest();			
		Logout.d("BeautyShop", "Activity_Order_list_Manager - onResume");
	}

	@Override
	public void onStop() 
	{
		super.onStop();
		
		Logout.d("BeautyShop", "Activity_Order_list_Manager - onStop");
		if (m_BroadcastReceiver != null)
			this.unregisterReceiver(m_BroadcastReceiver);

		m_BroadcastReceiver = null;
	}	

	private void OrderListRequest() {
		// Emptied so that resuming the screen does not append another copy of the pages.
		m_lstOrder.clear();

		Calendar cal = Calendar.getInstance();
		Date endDate = cal.getTime();
		
		int year = cal.get(Calendar.YEAR);
		int month = cal.get(Calendar.MONTH) - m_nMonthFlag;
		// Wraps across the year: with flag 1 in January, month is 0 - 1 = -1, giving month 11
		// (December) of the previous year.
		if( month < 0 )
		{
			year--;
			month += 12;
		}
		
		// The date, hour and minute are set, and seconds and millis are cleared.
		cal.set(year, month, 1, 0, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		Date startDate = cal.getTime();
		
		// 지난달이면 그 달의 마지막 날까지, 이번달이면 현재 시각까지
		if (m_nMonthFlag > 0) 
		{
			// cal is already on the 1st of the target month, so getActualMaximum gives that
			// month's length (30 for April); milliseconds stay 0 from the earlier set.
			cal.set(year, month, cal.getActualMaximum(Calendar.DAY_OF_MONTH), 23, 59, 59);
			endDate = cal.getTime();			
		}

		// Both bounds are Unix seconds narrowed to int.
		int startTime = (int) (startDate.getTime() / 1000);
		int endTime = (int) (endDate.getTime() / 1000);
		
		int nAreaIdx = -1;
		int nGroup_1_Idx = -1;
		int nGroup_2_Idx = m_nGroup_2_Idx;
		int nShopIdx = -1;
		// Area and group-1 are sent as -1; a shop index is sent only when no group-2 index is
		// given.
		if( m_nGroup_2_Idx < 0 )
			nShopIdx = m_myApplication.GetLoginShopIdx();

		// 주문 리스트 요청.
		m_myApplication.m_NetClient.SendOrderedListManagerRequest(nAreaIdx, nGroup_1_Idx, nGroup_2_Idx, nShopIdx, startTime, endTime);
	}

	class BroadCastReceiverOrderListManager extends BroadcastReceiver {
		private Activity_Order_list_Manager m_This = null;

		public BroadCastReceiverOrderListManager(Activity_Order_list_Manager pThis) {
			m_This = pThis;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			// The "Obj" extra holds one page of results.
			SerializableOrderedListManager objData = intent.getExtras()
					.getParcelable("Obj");

			Calendar cal = Calendar.getInstance();
			Date date = new Date();

			// Bounded by both the declared count and the array length.
			for (int i = 0; i < objData.nItemCount && i < objData.m_item.length; i++) {
				Logout.d("BeautyShop",
						String.format("BroadCastReceiverOrderList - %d \n", i));

				HashMap<String, String> item = new HashMap<String, String>();

				item.put("Product",
						Utils.byteToKorString(objData.m_item[i].btProductName));
				item.put("Product_ID",
						Integer.toString(objData.m_item[i].nProductID));
				item.put("Count", Integer.toString(objData.m_item[i].nCount));
				item.put("Price", Integer.toString(objData.m_item[i].nPrice));
				item.put("Shop",
						Utils.byteToKorString(objData.m_item[i].btShopName));
				item.put("ProductBox",
						Integer.toString(objData.m_item[i].btBox));

				// Seconds widened to long before converting to milliseconds, so the product cannot
				// overflow int.
				date.setTime((long) objData.m_item[i].nOrderTime * 1000);
				cal.setTime(date);

				int year = cal.get(Calendar.YEAR);
				int month = cal.get(Calendar.MONTH) + 1;
				int day = cal.get(Calendar.DAY_OF_MONTH);
				int hour = cal.get(Calendar.HOUR_OF_DAY);
				int minute = cal.get(Calendar.MINUTE);

				String strTime = String.format("%4d/%02d/%02d  %02d:%02d",
						year, month, day, hour, minute);
				item.put("OrderTime", strTime);

				String strState = "";
				// Codes other than 0, 1, 3 and 5 get an empty label; the raw code is still stored
				// under "OrderState".
				switch (objData.m_item[i].btState) {
				case 0:
					strState = "출고 대기";
					break;
				case 1:
					strState = "출고";
					break;
				case 3:
					strState = "배송 완료";
					break;
				case 5:
					strState = "입금 대기";
					break;
				}
				item.put("State", strState);
				item.put("OrderState",
						Integer.toString(objData.m_item[i].btState));

				m_lstOrder.add(item);
			}

			// 마지막인 경우
			if (objData.nTotalPage == objData.nPage) {
				m_handler.sendEmptyMessage(0);

				m_dlgLoading.cancel();
			}
		}
	};
}
