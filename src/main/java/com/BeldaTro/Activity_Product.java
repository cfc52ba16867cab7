/*
 * Shows the products of one category, which arrives as the "Category_ID" extra, in a list.
 * onResume registers a receiver for the "Login" action and, while the list is empty, shows a
 * loading dialog and asks the network client for that category's products at the current login
 * level. When a broadcast with MsgType 4 arrives, LoadProdcut copies the products held by
 * myApplication into row maps, attaches a fresh AdapterProduct and closes the dialog. The receiver
 * lives only from onResume to onStop, and the basket menu title shows how many rows the basket
 * database returns.
 */
package com.BeldaTro;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;

public class Activity_Product extends myBaseActivity {
	private Activity_Product m_pThis = null;
	private myApplication m_myApplication = null;	
	private ListView m_list = null;
	private Menu m_Menu;	
	private ProgressDialog m_dlgLoading;

	public  AdapterProduct m_adapter = null;
	private BroadCastReceiverProductList m_BroadcastReceiver = null;
	private Handler m_Handler = null;
	
	/**
	 * Stays -1 unless the launching Intent carries extras, in which case the request in onResume
	 * uses that value instead.
	 */
	private int m_nCategoryID = -1;
	/**
	 * One map per row, keyed by strings such as "Product_ID" and "Price"; whether this list is
	 * empty decides if onResume sends a new request.
	 */
	private ArrayList<HashMap<String, String>> m_lstProduct = new ArrayList<HashMap<String, String>>();
	

	@Override
	protected void onCreate (Bundle savedInstanceState){
		super.onCreate(savedInstanceState);	
		
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);			
		setContentView(R.layout.fragment_product);
		getActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.title_bg_color)) );
		
		m_pThis = this;
		m_myApplication = (myApplication)getApplicationContext();
		
		m_list = (ListView) findViewById(R.id.listViewProduct);
		m_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapter, View v, int position,long id) {				
				// position indexes m_lstProduct directly, which matches the list rows because the
				// adapter is built from this same list.
				String strKeyProduct = m_lstProduct.get(position).get("Product_ID");
								
				Logout.d("BeautyShop", "KEY_PRODUCT_ID : " + strKeyProduct);
			}
		});
		
		m_lstProduct.clear();
		
		m_dlgLoading = new ProgressDialog(this);
		m_dlgLoading.setCancelable(true);
		m_dlgLoading.setTitle("로딩중...");			
			
		Bundle extras = getIntent().getExtras();
		if(extras != null) {
			// Bundle.getInt returns 0 when the extras exist but lack "Category_ID", so the
			// category then becomes 0 rather than -1.
			m_nCategoryID = extras.getInt("Category_ID");
			Logout.d("BeautyShop", String.format("Activity_Product KEY_CATEGORY_ID : %s", m_nCategoryID));
		}
	}	
		
	@Override
	public boolean onCreateOptionsMenu(Menu menu){
		getMenuInflater().inflate(R.menu.close,  menu);
		m_Menu = menu;		
		// The close menu is shared with Activity_Product_Detail, and only this screen makes the
		// basket item visible.
		m_Menu.findItem(R.id.menu_basket).setVisible(true);
		
		invalidateOptionsMenu();
		// Update_Basket_Menu uses m_Menu, so it can only run after the assignment above.
		Update_Basket_Menu();				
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

	/**
	 * Titles the basket item with the cursor's row count; for example, 3 rows give "장바구니(3)". The
	 * cursor is closed after counting, and a null cursor leaves the title as it was.
	 */
	public void Update_Basket_Menu(){
		Cursor cursor;
		cursor = m_myApplication.m_DBBasket.GetAllList();
		if(cursor != null){
			String strCnt = String.format("장바구니(%d)", cursor.getCount()); 		
			m_Menu.findItem(R.id.menu_basket).setTitle(strCnt);
			cursor.close();
		}			
	}

	@Override
	public void onResume(){
		super.onResume();	
		
		// onStop already nulls the field, so this normally finds nothing; it only keeps two
		// receivers from being registered at once.
		if(m_BroadcastReceiver != null) unregisterReceiver(m_BroadcastReceiver);
		m_BroadcastReceiver = new BroadCastReceiverProductList(this);
		IntentFilter filter = new IntentFilter("Login");
		// From API 33 the not-exported flag is passed directly; older versions instead limit
		// senders with the permission string held by myApplication.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
			registerReceiver(m_BroadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		else
			registerReceiver(m_BroadcastReceiver, filter, myApplication.RECEIVER_NOT_EXPORTED_PERMISSION, null);
				
		// Request the product list only when nothing has been loaded yet
		if(m_lstProduct.size() == 0){
			// Once rows exist, returning to this screen does not reload; the dialog stays up until
			// LoadProdcut cancels it or the user dismisses it.
			m_dlgLoading.show();	
			m_myApplication.ClearProductList();
			m_myApplication.m_NetClient.SendRequestProduct_v5(m_nCategoryID, m_myApplication.GetLoginLevel());
		}
		
		Logout.d("BeautyShop", "Activity_Product - onResume");
	}

	@Override
	protected void onStart() {		
		Logout.d("BeautyShop", "Activity_Product - onStart");
		super.onStart();
	}
	
	@Override
	public void onStop(){
		super.onStop();		
		Logout.d("BeautyShop", "Activity_Product - onStop");
		
		// Broadcasts sent while the activity is stopped are missed; if the reply comes then, the
		// list stays empty and the next onResume requests it again.
		if(m_BroadcastReceiver != null) unregisterReceiver(m_BroadcastReceiver);
		m_BroadcastReceiver = null;		
	}
	
			
	/**
	 * Rebuilds m_lstProduct from index 0 up to GetProductCount() - 1 and stops early at the first
	 * null entry; numbers are stored as decimal strings.
	 */
	private void LoadProdcut(){
		m_lstProduct.clear();
		
		for (int i = 0; i < m_myApplication.GetProductCount(); i++) {
			Product_Info pi = m_myApplication.GetProductInfoByIdx(i);
			if(pi == null) break;
			
			// Prices are hidden for login level 4
			if(m_myApplication.GetLoginLevel() == 4){
				pi.nPrice_Consumer = 0;
				pi.nPrice_Shop  = 0;
				pi.nPrice_Factory = 0;
				pi.nPrice = 0;
			}
			
			HashMap<String, String> map = new HashMap<String, String>();			
			map.put("Product_ID", Integer.toString(pi.nID));				
			map.put("Product", pi.strName);
			map.put("Desc",String.format("%s", pi.strDesc));
			map.put("Price", String.format("%d", pi.nPrice));
			map.put("Price_2", String.format("%d", pi.nPrice_2));
			map.put("Price_3", String.format("%d", pi.nPrice_3));
			map.put("Price_Factory", String.format("%d", pi.nPrice_Factory));
			map.put("Price_Shop", String.format("%d", pi.nPrice_Shop));
			map.put("Price_Consumer", String.format("%d", pi.nPrice_Consumer));
			map.put("Price_Shop_Cancel_Line", String.format("%d", pi.btPrice_Shop_Cancel_Line));			
			map.put("Inventory", String.format("%d", pi.nInventory));
			map.put("Code", String.format("%d", pi.nCode));			
			map.put("ImgFile", pi.strImgFile);							
			map.put("ParcelServiceBundle", Integer.toString(pi.btParcelServiceBundle));			 
			
			Logout.d("BeautyShop", String.format("LoadProdcut - ID:%d, Name:%s, Desc:%s, Price:%d/%d/%d Box:%d,, factory:%d, shop:%d,consumer:%d Inventory:%d, Bundle:%d", 
					pi.nID, pi.strName, pi.strDesc, pi.nPrice, pi.nPrice_2, pi.nPrice_3, pi.btBox, pi.nPrice_Factory, pi.nPrice_Shop, pi.nPrice_Consumer, pi.nInventory, pi.btParcelServiceBundle));
			
			m_lstProduct.add(map);					
		}
				
		// A new adapter is built on every load rather than updating the old one, and the list is
		// scrolled back to the top.
		m_adapter = new AdapterProduct(this, m_lstProduct); 
		m_list.setAdapter(m_adapter);
		m_list.setSelection(0);
		m_dlgLoading.cancel();		
	}
	
	class BroadCastReceiverProductList extends BroadcastReceiver {
		Context m_context;
		
		public BroadCastReceiverProductList(Context context){
			m_context = context;
		}
		
		@Override
		public void onReceive(Context context, Intent intent) {										
			Bundle bundle = intent.getExtras();
			// MsgType reads as 0 when absent, so such broadcasts fall through without any effect.
			int nType = bundle.getInt("MsgType");
			
			Logout.d("BeautyShop", String.format("BroadCastReceiverProductList - Type:%d", nType));			
			
			// Message type 4: product list received
			if(nType == 4){
				// Receivers registered without a Handler run onReceive on the main thread, so
				// LoadProdcut can touch the views directly.
				LoadProdcut();	
			}
		}
	}
}
