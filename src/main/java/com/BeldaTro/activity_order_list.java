/*
 * Shows the logged-in shop's orders from the last three months and lets the user cancel an order
 * or start a card or cash payment for orders awaiting deposit. onResume registers two broadcast
 * receivers and calls OrderListRequest, which clears the list and asks m_NetClient for orders.
 * BroadCastReceiverOrderList appends one row per order for each "Ordered_List" page, and on the
 * last page it signals MyInnerHandler, which attaches the adapter and computes the total. Each row
 * is a HashMap of string fields such as OrderID, OrderState, ARS and Price, which are parsed back
 * to ints where needed. Rows with state 5 and ARS 0 are counted in m_nPayProductCount and
 * m_arrDepositReadys; the card screen receives them, and a result of 1 marks them ARS-ready.
 */
package com.BeldaTro;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class activity_order_list extends myBaseActivity {

	/**
	 * Result code handed back to the caller when the close menu item finishes this screen.
	 */
	public final static int RESULT_CODE_OK = 10;
	
	/**
	 * Kept so the anonymous listeners can pass the activity as the context for message boxes.
	 */
	private activity_order_list     m_pThis;
	private TextView				m_txtTotalPrice;
	private Button					m_btnCard;
	private Button					m_btnCash;
	
	/**
	 * Rows shown in the list, all values stored as strings; the adapter is built on this same list
	 * instance, so it is cleared and changed in place rather than replaced.
	 */
	private ArrayList<HashMap<String,String> > m_lstOrder      = new ArrayList<HashMap<String,String> >();
	private ListView                           m_list          = null;
	/**
	 * Created only in MyInnerHandler.handleMessage, so it stays null until the last page of the
	 * order list has arrived.
	 */
	private AdapterOrder_Level3                m_adapter       = null;
	private MyInnerHandler					   m_myHandler     = null;
	private int                                m_nPrevlistViewPos=0;
	private myApplication                      m_myApplication = null;
	private BroadCastReceiverOrderList         m_BroadcastReceiver = null;
	private BroadCast_Order_Cancel_Ack         m_Broadcast_Order_Cancel_Ack = null;
	
	private int                                m_nSelItem = -1;  // 주문취소하기에 사용되는 항목 index
	private ProgressDialog					   m_dlgLoading;
	private Dialog                             m_dlgOrderCancel = null;
	private int                                m_nMonthFlag = -1;
	
	//결제
	private String                             m_strPayProductName = "";
	/**
	 * Count of state-5, ARS-0 orders; 0 makes both pay buttons show the no-amount message, 1 uses
	 * the product name alone, and more adds a "외 N 건" suffix.
	 */
	private int                                m_nPayProductCount    = 0;
	private ArrayList<Integer>  			   m_arrDepositReadys    = new ArrayList<Integer>();   // 입금대기자, 입금대기상태이면서 ARS 아닌항목
	/**
	 * Sum recomputed by UpdateTotalPrice and sent as the card payment price.
	 */
	private int                                m_nOrderPrice = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		setContentView(R.layout.activity_order_list);
		
		getActionBar().setBackgroundDrawable(
				new ColorDrawable(getResources().getColor(R.color.title_bg_color)));

		m_pThis = this;
		m_myHandler = new MyInnerHandler(this);
		m_myApplication = (myApplication)getApplicationContext();
		
		m_list = (ListView)findViewById(R.id.listOrderList);
		m_list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
		    public boolean onItemLongClick(AdapterView<?> parent,
		            View view, int position, long id) {
		    	
		    	
		    	return false;
		    }
		});
		
		m_txtTotalPrice = (TextView)findViewById(R.id.Activity_OrderList_txtTotalPrice);
		m_btnCard       = (Button)findViewById(R.id.Activity_OrderList_btnCard);
		m_btnCash       = (Button)findViewById(R.id.Activity_OrderList_btnCash);
		
		m_btnCard.setOnClickListener(m_Click);
		m_btnCash.setOnClickListener(m_Click);
		
		// The loading dialog stays up until the last page arrives; it is cancelable so the user
		// can dismiss it early.
		m_dlgLoading = new ProgressDialog(activity_order_list.this);
		m_dlgLoading.setCancelable(true);
		m_dlgLoading.setTitle("로딩중...");
		m_dlgLoading.show();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.close, menu);
		return true;
	}

	@Override 
    public boolean onOptionsItemSelected(MenuItem item) {
        // The close item finishes with RESULT_CODE_OK; any item, handled or not, returns true.
        switch (item.getItemId()) {
            case R.id.menu_close: {
			    Intent Beauty = new Intent(activity_order_list.this, BeautyShopActivity.class);
			    setResult(RESULT_CODE_OK, Beauty);
			    finish();
            } break;
        }
		
        return true;
    }
	
	@Override 
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    
		Logout.d(String.format("requestCode : %d, resultCode:%d", requestCode,resultCode));
	    
	    // Switches on resultCode, not requestCode; the only screen started for a result here is
	    // card payment (request 100), and only result 1 is acted on.
	    switch (resultCode)
	    {
	    case 1: {
	    	
	    	// m_arrDepositReadys 에 있는 주문을 ARS 대기 상태로 바꾼다.
	    	for(int nItem = 0; nItem<m_lstOrder.size(); nItem++)
            {
            	HashMap<String, String> itemoLst = m_lstOrder.get(nItem);
            	if(itemoLst == null)
            		break;
            	
            	// Each row's OrderID is compared with every deposit-ready ID; a match becomes ARS
            	// 1 with the ARS-ready label, so UpdateTotalPrice then skips its price. Example:
            	// deposit-ready [7, 9] drops rows 7 and 9 from the total.
            	int nOrderID = Integer.parseInt(itemoLst.get("OrderID"));
            	for(int nI=0; nI<m_arrDepositReadys.size(); nI++){
            		if(nOrderID == m_arrDepositReadys.get(nI).intValue())
            		{
            			itemoLst.put("ARS", Integer.toString(1));
            			itemoLst.put("State", getResources().getString(R.string.Order_state_ARS_ready));
            			break;
            		}
            	}
            }
	    	
	    	m_adapter.notifyDataSetChanged();
	    	UpdateTotalPrice();
	    	// Resetting the count makes both pay buttons report nothing to pay until the list is
	    	// requested again.
	    	m_nPayProductCount = 0;
	    }// end of case
    	break;
	    }
	}
	
	
	
	/**
	 * Shows the account info layout in an alert; the OK button only closes it.
	 */
	private void CreateDiaglogAccountInfo(){
		
		
		View view = View.inflate(this, R.layout.fragment_etc, null);
		
		AlertDialog.Builder Dialog_Alert = new AlertDialog.Builder(this);
		Dialog_Alert.setTitle("계좌 정보")
		       .setView(view)
		       .setPositiveButton("확인", new DialogInterface.OnClickListener() {              
		           public void onClick(DialogInterface dialog, int which) {
		               
		           }
		       });
		
		Dialog_Alert.show();
		
	}
	
	/**
	 * Adds Price for rows with OrderState 5 and ARS 0 or less. Example: rows (5, 0, 12000), (5, 1,
	 * 8000), (0, 0, 5000) give 12000. Every row must hold numeric OrderState, ARS and Price, or
	 * Integer.parseInt throws.
	 */
	private void UpdateTotalPrice(){
		m_nOrderPrice = 0;
		for(int i=0;i<m_lstOrder.size();i++)
		{
			HashMap<String, String> pItem = m_lstOrder.get(i);
			if(Integer.parseInt(pItem.get("OrderState")) == 5)
			{
				if(Integer.parseInt(pItem.get("ARS")) <= 0) 
					m_nOrderPrice += Integer.parseInt(pItem.get("Price"));
			}
		}
		CommaString strUtil = new CommaString();
		m_txtTotalPrice.setText(strUtil.LongToCommaString(m_nOrderPrice)+" 원");
	}
	
	/**
	 * Shared by both pay buttons and handed to AdapterOrder_Level3 in MyInnerHandler, which is how
	 * the row delete case reaches this listener.
	 */
	View.OnClickListener m_Click = new View.OnClickListener() {
        public void onClick(View v) {
            switch ( v.getId() ) {
            case R.id.list_row_order_level3_btn_del:
            { 
            	// The delete view's tag must be an Integer row index; it is kept for the cancel
            	// dialog listener, which bounds-checks it.
            	m_nSelItem = (Integer)v.getTag();
            	Logout.d(String.format("## %d", m_nSelItem));
            	CreateDialogOrderCancel(m_DlgChangeBasketClickListener).show();
            }break;
            case R.id.Activity_OrderList_btnCard: {
            	if(m_nPayProductCount == 0) {
            		DlgMessageBox dlg = new DlgMessageBox();
			    	dlg.ShowMessageBox(activity_order_list.this, "주문", "결제하실 금액이 없습니다. \n주문을 확인하세요.");
			    	return;
            	}
            	
            	String strPayProduct;
			    // Example: count 3 and last name "A" give "A외 2 건"; the name is that of the last
			    // state-5, ARS-0 row received.
			    if(m_nPayProductCount == 1)
			    	strPayProduct = m_strPayProductName;
			    else 
			    	strPayProduct = String.format("%s외 %d 건", m_strPayProductName, m_nPayProductCount-1);
            	// 폰번호가 없는 기기인 경우 결제 안됨.
			    String strPhone = m_myApplication.GetMyPhoneNumber();
			    if(strPhone == null){
            		DlgMessageBox dlg = new DlgMessageBox();
			    	dlg.ShowMessageBox(activity_order_list.this, getResources().getString(R.string.Card_payment), "폰 번호가 없는 기기는 결제할 수 없습니다.");
			    	return;
			    }
            	Intent intentCard = new Intent(activity_order_list.this, activity_credit_card_payment.class);
            	intentCard.putExtra("Product", strPayProduct); // 상품명.
            	// The price is m_nOrderPrice as of the last UpdateTotalPrice call, passed as a
            	// string.
            	intentCard.putExtra("Price",   Integer.toString(m_nOrderPrice));
            	intentCard.putExtra("Phone",   strPhone);
            	intentCard.putIntegerArrayListExtra("DepositReadyMember", m_arrDepositReadys);
            	
            	startActivityForResult(intentCard, 100);
            	
            	
            } break;
            case R.id.Activity_OrderList_btnCash: {
            	if(m_nPayProductCount == 0){
            		DlgMessageBox dlg = new DlgMessageBox();
			    	dlg.ShowMessageBox(activity_order_list.this, "주문", "결제하실 금액이 없습니다. \n주문을 확인하세요.");
            		return;
            	}
            	// The cash path only shows the account dialog and changes no order state.
            	CreateDiaglogAccountInfo();
            } break;
            }
        }
    };
    
    /**
     * Builds a new dialog on each call and stores it in m_dlgOrderCancel so the listener can
     * dismiss it; both text views share one listener and are told apart by view ID.
     */
    private Dialog CreateDialogOrderCancel(View.OnClickListener clickListener) {
        
    	m_dlgOrderCancel = new Dialog(this);
    	m_dlgOrderCancel.setContentView(R.layout.dlg_order_cancel);
    	m_dlgOrderCancel.setTitle("주문 취소하기");
        
        TextView txtDelete = (TextView)m_dlgOrderCancel.findViewById(R.id.txtDelete);
        TextView txtClose  = (TextView)m_dlgOrderCancel.findViewById(R.id.txtClose);
        
        txtDelete.setClickable(true);
        txtClose.setClickable(true);
        
        
        txtDelete.setOnClickListener(clickListener);
        txtClose.setOnClickListener(clickListener);
        
        return m_dlgOrderCancel;
    }

	private View.OnClickListener m_DlgChangeBasketClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            switch ( v.getId() ) {
            case R.id.txtDelete: { 
            	
            	// Guards against an index that no longer fits the list because rows changed after
            	// the delete button was tapped.
            	if(m_nSelItem >= 0 && m_nSelItem < m_lstOrder.size())
            	{
            		HashMap<String, String> item = m_lstOrder.get(m_nSelItem);
            		int nOrderID = Integer.parseInt(item.get("OrderID"));
            		int nState   = Integer.parseInt(item.get("OrderState"));
                	
            		// 출고(1), 배송 완료(3) 상태인 경우 주문 취소 불가능.
            		if(nState == 1 ||
            		   nState == 3)
            		{
            			DlgMessageBox dlg = new DlgMessageBox();
				    	dlg.ShowMessageBox(m_pThis, "주문 취소하기", "출고된 제품은 취소할수 없습니다");
            			m_dlgOrderCancel.dismiss();
            			return;
            		}
            		else {
            			// The row is removed locally right after sending, without waiting for the
            			// Order_Cancel_Ack broadcast.
            			m_myApplication.m_NetClient.SendOrderCancel(nOrderID, 0);
            			m_lstOrder.remove(m_nSelItem);
            			m_adapter.notifyDataSetChanged();
            			
            			// item still holds the removed row's values. Only unpaid non-ARS orders
            			// lower the count and leave the deposit list; Integer.valueOf makes remove
            			// delete the ID value rather than an index.
            			if(nState == 5 && Integer.parseInt(item.get("ARS")) == 0) {
            				--m_nPayProductCount;
            				m_arrDepositReadys.remove(Integer.valueOf(nOrderID));
            			}
            			// Clamp keeps the count from going below zero.
            			if(m_nPayProductCount < 0)
            				m_nPayProductCount = 0;
            			
            			UpdateTotalPrice();
            		}
            	}
            	m_dlgOrderCancel.dismiss();
            	
            } break;
            // The close text, and any other ID, just dismisses the dialog.
            default: {
            	m_dlgOrderCancel.dismiss();
            } break;
            }
        }
    };
	
	/**
	 * Resets the list and all payment state before asking again, because the list receiver only
	 * appends rows.
	 */
	private void OrderListRequest(){
		
		m_lstOrder.clear();
		if(m_adapter != null)
			m_adapter.notifyDataSetChanged();
		m_nPayProductCount = 0;
		m_arrDepositReadys.clear();
		
		Calendar dateCurrent = Calendar.getInstance();
		int nOrderTime = 0;
		{
			// Moves the calendar three months back and takes the cutoff in Unix seconds as an int;
			// dateCurrent stays shifted, so the time logged below is the cutoff, not now.
			dateCurrent.add(Calendar.MONTH, -3 );
			
			Date dateItem = dateCurrent.getTime();
			dateItem.getTime();
			nOrderTime = (int)(dateItem.getTime()/1000);
		}
		
		// Results come back asynchronously as "Ordered_List" broadcasts, one per page.
		m_myApplication.m_NetClient.SendOrderedListRequest(m_myApplication.GetLoginShopIdx(), -1, -1, nOrderTime);
		
		int nYear   = dateCurrent.get(Calendar.YEAR);
		int nMonth  = dateCurrent.get(Calendar.MONTH) + 1; // 1월 = 0
		int nDay    = dateCurrent.get(Calendar.DAY_OF_MONTH);
		dateCurrent.get(Calendar.DAY_OF_WEEK); //Sunday = 1
		int nHour   = dateCurrent.get(Calendar.HOUR_OF_DAY); // 24시간
		int nMinute = dateCurrent.get(Calendar.MINUTE);      // 분
		int nSecond = dateCurrent.get(Calendar.SECOND);
		String strTime = String.format("%4d/%02d/%02d  %02d:%02d:%02d", nYear, nMonth, nDay, nHour, nMinute, nSecond);
		
		Logout.d("BeautyShop", String.format("FragmentOrder_Level3 - nOrderTime : %d, %s", nOrderTime, strTime));
	}
	
	/**
	 * Runs on the UI thread because the list and adapter are touched; the index is captured when
	 * the call is made.
	 */
	private void RemoveItem(final int nItem){
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Logout.d(String.format("RemoveItem:%d", nItem));
				m_lstOrder.remove(nItem);
				m_adapter.notifyDataSetChanged();
				UpdateTotalPrice();
			}
        });
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// A new receiver is created on each resume. onStop unregisters it and nulls the field, so
		// the null checks skip a second unregister. Receivers still registered after a pause
		// without a stop are unregistered here first.
		if(m_BroadcastReceiver != null)
			unregisterReceiver(m_BroadcastReceiver);
		if(m_Broadcast_Order_Cancel_Ack != null)
			unregisterReceiver(m_Broadcast_Order_Cancel_Ack);
		m_BroadcastReceiver = new BroadCastReceiverOrderList(activity_order_list.this);
		IntentFilter intentFilter = new IntentFilter("Ordered_List");
		registerAppReceiver(m_BroadcastReceiver, intentFilter);
		
		m_Broadcast_Order_Cancel_Ack = new BroadCast_Order_Cancel_Ack();
		IntentFilter intentFilter2 = new IntentFilter("Order_Cancel_Ack");
		registerAppReceiver(m_Broadcast_Order_Cancel_Ack, intentFilter2);
		// The request goes out after both receivers are registered, so the first page is not
		// missed.
		OrderListRequest();
		
		Logout.d("BeautyShop", "FragmentOrder_Level3 - onResume");
	}

	/**
	 * Both receivers are kept app-internal: Android 13 and later use RECEIVER_NOT_EXPORTED, older
	 * versions use the myApplication permission; a null scheduler runs onReceive on the main
	 * thread.
	 */
	private void registerAppReceiver(BroadcastReceiver receiver, IntentFilter filter) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
			registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		else
			registerReceiver(receiver, filter, myApplication.RECEIVER_NOT_EXPORTED_PERMISSION, null);
	}

	@Override
	public void onStop() {
		super.onStop();
		Logout.d("BeautyShop","FragmentOrder_Level3 - onStop");
		if(m_BroadcastReceiver != null)
			unregisterReceiver(m_BroadcastReceiver);
		
		m_BroadcastReceiver = null;
		
		if(m_Broadcast_Order_Cancel_Ack != null)
			unregisterReceiver(m_Broadcast_Order_Cancel_Ack);
		
		m_Broadcast_Order_Cancel_Ack = null;
    }
	
	
	/**
	 * Appends one page of orders to the activity's list each time an "Ordered_List" broadcast
	 * arrives.
	 */
	class BroadCastReceiverOrderList extends BroadcastReceiver {
		
		private activity_order_list      m_This;
		
		public BroadCastReceiverOrderList(activity_order_list frg){
			m_This = frg;
		}

		@Override
		public void onReceive(Context arg0, Intent arg1) {
			
			activity_order_list f = m_This;
				
			Bundle bundle = arg1.getExtras();
			// The page arrives as a SerializableOrderedList under "Obj"; only the first nItemCount
			// entries of m_item are read.
			SerializableOrderedList listOrderedList = (SerializableOrderedList)bundle.getParcelable("Obj");

			Calendar dateCurrent = Calendar.getInstance();
			Date     dateItem = new Date();
			
			for(int i=0; i<listOrderedList.nItemCount; i++)
			{
				Logout.d("BeautyShop", String.format("BroadCastReceiverOrderList - %d \n" ,i));
				
				HashMap<String,String> itemrLst = new HashMap<String,String> ();
				String strProudctName = m_myApplication.byteToKorString(listOrderedList.m_item[i].btProductName);
				itemrLst.put("Product", strProudctName);
				itemrLst.put("OrderID", Integer.toString(listOrderedList.m_item[i].nOrderID));
				itemrLst.put("Product_ID", Integer.toString(listOrderedList.m_item[i].nProductID));
				itemrLst.put("Count", Integer.toString(listOrderedList.m_item[i].nCount));
				itemrLst.put("Price", Integer.toString(listOrderedList.m_item[i].nPrice));
				itemrLst.put("ProductBox", Integer.toString(listOrderedList.m_item[i].btBox));
				itemrLst.put("ARS", Integer.toString(listOrderedList.m_item[i].btARS));
				
				// Seconds are turned into milliseconds with a long cast first; 1,700,000,000 *
				// 1000 would overflow an int.
				dateItem.setTime(listOrderedList.m_item[i].nOrderTime * (long)1000);
				
				dateCurrent.setTime(dateItem);
				
				int nYear   = dateCurrent.get(Calendar.YEAR);
				int nMonth  = dateCurrent.get(Calendar.MONTH) + 1;
				int nDay    = dateCurrent.get(Calendar.DAY_OF_MONTH);
				int nHour   = dateCurrent.get(Calendar.HOUR_OF_DAY);
				int nMinute = dateCurrent.get(Calendar.MINUTE);
				
				itemrLst.put("OrderTime", String.format("주문 날짜 : %4d/%02d/%02d  %02d:%02d", nYear, nMonth, nDay, nHour, nMinute));
				String strState = "";
				// State 5 is labelled ARS-ready when btARS is above 0 and deposit-waiting
				// otherwise; 0, 1 and 3 get their own labels, and any other state leaves the label
				// empty.
				switch(listOrderedList.m_item[i].btState){
				case 5: {
					if(listOrderedList.m_item[i].btARS > 0)
						strState = f.getResources().getString(R.string.Order_state_ARS_ready);
					else
						strState = "입금 대기";
				} break;
				case 0:		strState += "출고 대기"; break;
				case 1:		strState += "출고";    break;
				case 3:  strState += "배송 완료"; break;
				}
				itemrLst.put("State", strState);
				itemrLst.put("OrderState", Integer.toString(listOrderedList.m_item[i].btState));
				
				f.m_lstOrder.add(itemrLst);
				
				// Only an exact ARS of 0 counts as payable here.
				if(listOrderedList.m_item[i].btState == 5 && listOrderedList.m_item[i].btARS == 0){
					f.m_strPayProductName = strProudctName;
					++f.m_nPayProductCount;
					f.m_arrDepositReadys.add(listOrderedList.m_item[i].nOrderID);
				}
				
			}
			
			if(f.m_adapter != null)
				f.m_adapter.notifyDataSetChanged();
			
			// Only the last page, where nPage equals nTotalPage, triggers the handler to attach
			// the adapter and closes the loading dialog.
			if(listOrderedList.nTotalPage == listOrderedList.nPage)
			{
				Message msg = new Message();
				f.m_myHandler.sendMessage(msg);	
				f.m_dlgLoading.cancel();
			}
		}
	}
	/**
	 * Handles the server's reply to a cancel request and tells the user the outcome.
	 */
	class BroadCast_Order_Cancel_Ack extends BroadcastReceiver {
		@Override
		public void onReceive(Context arg0, Intent arg1) {
			
			Bundle        bundle         = arg1.getExtras();
			int nOrderID = bundle.getInt("OrderID");
			int nParcelServiceID = bundle.getInt("ParcelServiceID");
			int nResult = bundle.getInt("Result");
			Logout.d(String.format("OrderID:%d, ParcelServiceID:%d, Result:%d", nOrderID, nParcelServiceID, nResult));
			
			// On success the row whose OrderID equals ParcelServiceID is removed; the OrderID
			// extra is only logged.
			if(nResult == 1 && nParcelServiceID > 0){
				for(int i=0; i<m_lstOrder.size(); i++){
					HashMap<String,String> item = m_lstOrder.get(i);
					if(item == null)
						break;
					
					int nItemOrderID = Integer.parseInt(item.get("OrderID"));
					Logout.d(String.format("OrderID:%d / %d", nOrderID, nItemOrderID));
					if(nParcelServiceID == nItemOrderID){
						// RemoveItem posts to the UI thread, and the loop stops at the first
						// match.
						RemoveItem(i);
						break;
					}
				}
			}
			
			
			
			{
				String strTitle = "주문 취소";
				String strMessage = "";
				// A result of 0 reports failure and any other value success; the box appears
				// whether or not a row matched.
				if(nResult == 0)
					strMessage = "주문 취소가 실패했습니다.";
				else
					strMessage = "주문이 정상적으로 취소되었습니다.";
				
				DlgMessageBox DlgMessageBox = new DlgMessageBox();
				DlgMessageBox.ShowMessageBox(activity_order_list.this, strTitle, strMessage);
			}
		}
	}
	
	/**
	 * Static and holding only a weak reference, so a pending message does not keep the activity
	 * strongly reachable.
	 */
	static class MyInnerHandler extends Handler
    {
        WeakReference<activity_order_list> mFrag;
 
        MyInnerHandler(activity_order_list activity) 
        { 
            mFrag = new WeakReference<activity_order_list>(activity); 
        }
 
        @Override
        public void handleMessage(Message msg) 
        {
        	activity_order_list activity = mFrag.get();
 
        	// Builds a fresh adapter over the same m_lstOrder list and m_Click on every last page,
        	// scrolls to the top and recomputes the total.
        	activity.m_adapter = new AdapterOrder_Level3(activity, 
        			                   activity.m_lstOrder, 
        			                   activity.m_Click);
        	
        	activity.m_list.setAdapter(activity.m_adapter);
        	activity.m_list.setSelection(0);
			activity.m_nPrevlistViewPos = activity.m_list.getCount();
			
			activity.UpdateTotalPrice();
        }
    }// end of MyInnerHandler
}
