/*
 * Lists shops awaiting approval and lets the user open each one for management. onCreate asks the
 * network client for the list, and the receiver for "ReadyShopList" appends one row per item of
 * each parcelled page. When the page equal to the total page count arrives, a Handler message
 * builds the adapter. Tapping a row opens ActivityShopInfoManager for a result, and a returned
 * delete or approval removes that row; the OK button closes the screen.
 */
package com.BeldaTro;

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
import java.util.HashMap;

public class Activity_ReadyShopList  extends myBaseActivity implements View.OnClickListener{
	private Handler m_handler = null;
	private ListView m_list;
	
	private AdapterReadyShopList m_adapter= null;	
	private BroadCastReceiverShopList  m_BroadcastReceiverShopList = null;
	private Activity_ReadyShopList m_pThis = null;
	private myApplication m_myApplication;	

	/**
	 * Rows keyed "Shop", "Group", "Area", "ShopID" and "Manager"; pages keep appending, and a
	 * row's list index is the position passed to and returned from the child.
	 */
	private ArrayList<HashMap<String, String>> m_lstShop;
	private Button m_btnOK;	
	
	public Activity_ReadyShopList(){
		super();
		// The list is created here, so it already exists before onCreate or any broadcast.
		m_lstShop = new ArrayList<HashMap<String, String>>();
	}	

	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);	
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_ready_shop_list);
		getActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.title_bg_color)) );
		
		m_myApplication = (myApplication)getApplicationContext();		
		m_pThis = this;

		m_btnOK = (Button)findViewById(R.id.dlg_notification_btnOk);
		m_btnOK.setOnClickListener(this);

		m_list = (ListView) findViewById(R.id.listViewReadyShop);
		m_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int nPos, long id) {
				String strShopID = m_lstShop.get(nPos).get("ShopID");
								
				Logout.d("BeautyShop", "strShopID : " + strShopID);
				
				Intent i = new Intent(m_pThis, ActivityShopInfoManager.class);
				i.putExtra("IsModify", true);
				i.putExtra("IsDelete", true);
				i.putExtra("ShopID", strShopID);
				i.putExtra("ClassID", 1);
				// The position comes back in the result so the same row can be removed;
				// requestCode 1 is logged but not otherwise checked.
				i.putExtra("POSITION", nPos);
				startActivityForResult(i, 1);			
			}
		});
		
		
		m_myApplication.m_NetClient.SendReadyShopListRequest();
		
		// Created on the main thread, so handleMessage runs there; it ignores the message and just
		// shows whatever m_lstShop holds.
		m_handler = new Handler(){				
			public void handleMessage(Message msg){						
				m_adapter = new AdapterReadyShopList(m_pThis, m_lstShop);				
				m_list.setAdapter(m_adapter);
				m_list.setSelection(0);				
			}
		};	
	}
	
	@Override
	public void onClick(View v) {
		finish();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		Logout.d("BeautyShop", String.format("onActivityResult - requestCode:%d, resultCode:%d", requestCode, resultCode));
		
		// When the child returns no Intent, the list is left unchanged.
		if(data != null){					
			// Missing extras read as 0 or false, so a result without "POSITION" refers to row 0.
			int nPos = data.getExtras().getInt("POSITION");
			int nShopID = data.getExtras().getInt("ShopID");
			boolean bDelete = data.getExtras().getBoolean("IsDelete");
			byte btManager = data.getExtras().getByte("Manager");
			boolean bApproval = data.getExtras().getBoolean("Approval");				
			
			Logout.d("BeautyShop", String.format("onActivityResult - nPos:%d, nShopID:%d, bDelete:%s, btManager:%s, bApproval:%s ", 
					nPos, nShopID, bDelete, btManager, bApproval));
			
			// Deleted or approved shops are no longer pending
			if(bDelete || bApproval){
				// Removes by index; notifyDataSetChanged needs m_adapter, which exists only after
				// the last page has been shown.
				m_lstShop.remove(nPos);	
				m_adapter.notifyDataSetChanged();
			}					
		}else{
			Logout.d("BeautyShop", "onActivityResult - data is null");	
		}
	}

	@Override
	protected void onResume() {
		if(m_BroadcastReceiverShopList != null) unregisterReceiver(m_BroadcastReceiverShopList);
		m_BroadcastReceiverShopList = new BroadCastReceiverShopList(this);
		IntentFilter filterBCS = new IntentFilter("ReadyShopList");
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
			registerReceiver(m_BroadcastReceiverShopList, filterBCS, Context.RECEIVER_NOT_EXPORTED);
		else
			registerReceiver(m_BroadcastReceiverShopList, filterBCS, myApplication.RECEIVER_NOT_EXPORTED_PERMISSION, null);			
		super.onResume();
	}

	@Override
	protected void onStop() {
		if(m_BroadcastReceiverShopList != null) unregisterReceiver(m_BroadcastReceiverShopList);
		m_BroadcastReceiverShopList = null;		
		super.onStop();
	}

	class BroadCastReceiverShopList extends BroadcastReceiver {
		public BroadCastReceiverShopList(Context context){
		}
		
		@Override
		public void onReceive(Context context, Intent intent) {				
			Bundle bundle = intent.getExtras();
			// Each broadcast carries one page of items under "Obj".
			SerializableReadyShopList srl = (SerializableReadyShopList)bundle.getParcelable("Obj");
			
			// Only the first nItemCount entries of m_item are read.
			for(int i=0; i < srl.nItemCount; i++){
				String strShop  = Utils.byteToKorString(srl.m_item[i].btName);
				String strGroup =  m_myApplication.GetGroupNameByID(srl.m_item[i].nGroup_1_Idx);
				String strGroup2 = m_myApplication.GetGroup2NameByID(srl.m_item[i].nGroup_2_Idx);
				String strArea = m_myApplication.GetAreaNameByID(srl.m_item[i].nAreaCode);
				// Joins both group names, giving for example "G1 / G2".
				String strSum = strGroup + " / ";
				strSum += strGroup2;
				
				Logout.d("BeautyShop", String.format("BroadCastReceiverShopList - %d, Area:%s, Group:%s, Name:%s, M:%d \n", 
						i, strArea, strSum, strShop, srl.m_item[i].btManager));					
				
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("Shop", strShop);
				map.put("Group", strSum);
				map.put("Area", strArea);
				map.put("ShopID", Integer.valueOf(srl.m_item[i].nShopID).toString());	
				map.put("Manager", Integer.valueOf(srl.m_item[i].btManager).toString());	
				m_lstShop.add(map);
			}
			
			// Show the list once the last page has arrived
			if(srl.nTotalPage == srl.nPage){				
				Message msg = new Message();
				m_handler.sendMessage(msg);
			}									
		}
	}
}
