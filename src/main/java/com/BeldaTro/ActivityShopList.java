/*
 * Shows the shops for one area and two group IDs taken from the launching intent, filled by
 * network requests whose pages come back as "Shop_list" broadcasts. Each page is appended to
 * m_lstShop, the list that m_adapter displays, leaving out the logged-in shop; the total count
 * label is set when the last page arrives. The sort buttons clear the list and request it again
 * with a new sort code. Tapping a row opens ActivityShopInfoManager, and its result either removes
 * that row or updates its "Manager" value. Codes arriving as "Invitation_Code" broadcasts open a
 * dialog that can copy them to the clipboard.
 */
package com.BeldaTro;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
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
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class ActivityShopList extends myBaseActivity implements View.OnClickListener {

	private myApplication m_myApplication;
	
	/**
	 * Each row map is filled by BroadCastReceiverShopList with the string keys "Shop", "ShopID",
	 * "Manager", "Approval" and "RegDate". m_adapter is built over this list, and every change to
	 * it is followed by notifyDataSetChanged.
	 */
	public ArrayList<HashMap<String, String>> 	m_lstShop = new ArrayList<HashMap<String, String>>();
	
	private ListView 					m_list = null;	
	public AdapterShopList 					m_adapter = null;
	private Handler m_handler = null;
	private ActivityShopList 			m_pThis = null;	
	private TextView 					m_txtTotalCount;
	
	/**
	 * These stay -1 when the activity starts without extras; they are sent back unchanged with
	 * every list request and to the invitation screen.
	 */
	private int 						m_nAreaCode = -1;
	private int 						m_nGroup_1_ID = -1;
	private int 						m_nGroup_2_ID = -1;

	private Button 						m_btnSortName;
	private Button 						m_btnSortRegDate;
	private BroadCastReceiverInvitationCode 	m_BroadcastReceiver = null;
	private BroadCastReceiverShopList 	m_BroadcastReceiverShopList = null;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		m_myApplication = (myApplication)getApplication();
				
		m_pThis = this;
		
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		setContentView(R.layout.activity_shop_list);

		ActionBar actionBar = getActionBar();
		    
		actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.title_bg_color)));
		    
		m_list = (ListView) findViewById(R.id.activity_shop_list_listViewGroup);
		
		m_btnSortName = (Button) findViewById(R.id.activity_shop_list_btn_sort_name);
		m_btnSortRegDate = (Button) findViewById(R.id.activity_shop_list_btn_sort_reg_date);
		m_btnSortName.setOnClickListener(this);
		m_btnSortRegDate.setOnClickListener(this);
		
		m_list.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> a, View v, int position, long id) {
				
				// The row position is used directly as an index into m_lstShop, so list order and
				// row order must match.
				String strShopID = ((HashMap<String, String>)m_lstShop.get(position)).get("ShopID");
				Logout.d("BeautyShop", "strShopID : "+strShopID);
				
				Intent intent = new Intent(m_pThis, ActivityShopInfoManager.class);
				intent.putExtra("IsModify", (new Boolean(true)).booleanValue());
				intent.putExtra("IsDelete", (new Boolean(true)).booleanValue());
				intent.putExtra("ShopID", strShopID);
				intent.putExtra("ClassID", 0);
				// The position goes out with the request so that onActivityResult can find the
				// same row when the result comes back.
				intent.putExtra("POSITION", position);
				startActivityForResult(intent, SEND_ACTIVITY);

			}
		});
		
		Bundle bundle = this.getIntent().getExtras();
        if(bundle != null)
        {
        	// Bundle.getInt returns 0 for a key that is missing, so a bundle without these keys
        	// gives 0 rather than -1.
        	m_nAreaCode = bundle.getInt("AreaCode");
    		m_nGroup_1_ID = bundle.getInt("GROUP_1_ID");
    		m_nGroup_2_ID = bundle.getInt("GROUP_2_ID"); 
    		
    		Logout.d("BeautyShop", String.format("ActivityShopList - Area:%d,  GroupID:%d", 
    				m_nAreaCode, m_nGroup_1_ID, m_nGroup_2_ID));
        }
        
        m_txtTotalCount = (TextView)findViewById(R.id.activity_shop_list_txtTotalCount);
        
        Button btn = (Button) findViewById(R.id.activity_shop_list_btnInvitation);
        btn.setOnClickListener(this);
        
        // The invitation button is hidden; the invitation screen is reached through the options
        // menu instead.
        btn.setVisibility(View.GONE);

        // Initial request sorted by registration date
    	m_myApplication.m_NetClient.SendShopListRequest_V2(
    			m_nAreaCode, m_nGroup_1_ID, m_nGroup_2_ID, (byte) 0, (byte) 1);
    	
        // The adapter is created right after the first request, but rows only arrive later through
        // the receiver, so the list starts empty.
        m_adapter = new AdapterShopList(m_pThis, m_lstShop);
        
        m_list.setAdapter(m_adapter);

        
        // The handler is created on the UI thread, and its messages only refresh the adapter; the
        // receiver posts one after the last page, and LoadShop posts one from its worker thread.
        m_handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                m_adapter.notifyDataSetChanged();
            };
        };
        
        
        // The button states match the sort code 1 sent in the first request.
        m_btnSortName.setSelected(false);
        m_btnSortRegDate.setSelected(true);
        
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_shop_list, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {		
		int id = item.getItemId();

		// Only the invitation item acts; every selection returns true and so counts as handled.
		if (id == R.id.menu_invitation) {
			
			Intent intent = new Intent(this, Activity_Invitation.class);
			intent.putExtra("AreaCode", m_nAreaCode);
			intent.putExtra("GROUP_1_ID", m_nGroup_1_ID);
			intent.putExtra("GROUP_2_ID", m_nGroup_2_ID);
			startActivity(intent);
		}

		return true;
	}
	
	static final int SEND_ACTIVITY	= 1;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
	    super.onActivityResult(requestCode, resultCode, data);

	    Logout.d("BeautyShop", String.format("onActivityResult - requestCode:%d, resultCode:%d", requestCode, resultCode));
	   
	    // A result with no data leaves the list as it is.
	    if( data != null){
	    	int nPos = data.getExtras().getInt("POSITION");
	    	int nShopID = data.getExtras().getInt("ShopID");
	    	boolean bDelete = data.getExtras().getBoolean("IsDelete");
	    	byte btManager = data.getExtras().getByte("Manager");
	    	boolean bApproval = data.getExtras().getBoolean("Approval");
	    	
	    	Logout.d("BeautyShop", String.format("onActivityResult - nPos:%d, nShopID:%d, bDelete:%s, btManager:%s, bApproval:%s ",
	    			nPos, nShopID, bDelete, btManager, bApproval ));
	    	
	    	if( bDelete )
	    	{
	    		// A deleted shop is removed at the position that came back in the result.
	    		m_lstShop.remove(nPos);
	    	}
	    	else
	    	{
	    		// A position outside the list changes nothing, but the adapter is still refreshed
	    		// below.
	    		if( nPos < 0 || nPos >= m_lstShop.size() )
		    	{
		    		
	    		}	    	
		    	else
		    	{
		    		
					HashMap<String, String> mapCurrent = m_lstShop.get(nPos);
					// The manager byte is stored as a decimal string, so a byte of 2 becomes "2"
					// and a byte of -1 becomes "-1".
					Integer value = Integer.valueOf(btManager);
					String strManager = value.toString();
					mapCurrent.put("Manager", strManager);
		    	}
	    	}
	    	
	    	m_adapter.notifyDataSetChanged();
	    }
	}

	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
			case R.id.activity_shop_list_btn_sort_name:
				OnSort(0);
				break;
				
			case R.id.activity_shop_list_btn_sort_reg_date:
				OnSort(1);
						
				break;
				
		}	
	}

	// nSort: 0 = by name, 1 = by registration date
	private void OnSort(int nSort)
	{
		
		// Any value other than 0 selects the registration-date button, and that value is still
		// sent as the sort byte.
		if( nSort == 0 )
		{
			m_btnSortName.setSelected(true);
			m_btnSortRegDate.setSelected(false);
		}
		else
		{
			m_btnSortName.setSelected(false);
			m_btnSortRegDate.setSelected(true);				
		}
		
		// The list is cleared before the request so that pages for the new order are not appended
		// after the old rows.
		m_lstShop.clear();
		m_adapter.notifyDataSetChanged();
		
		m_myApplication.m_NetClient.SendShopListRequest_V2(
    			m_nAreaCode, m_nGroup_1_ID, m_nGroup_2_ID, (byte) 0, (byte) nSort);


	}
	
	// Fills the list with placeholder shops
	private void LoadShop() {

		new Thread() 
		{
			public void run() {
			
			m_lstShop.clear();
			
				HashMap<String, String> map;
				
				for ( int i=0; i<5; i++ ) {
					
					// The IDs run from 1 to 5, and each name ends with its ID.
					Integer nShopID = i + 1;
					
					{
						map = new HashMap<String, String>();
						map.put("Shop", "업 체   " + nShopID.toString() );
						map.put("ShopID", nShopID.toString());
						m_lstShop.add(map);
					}
					
				}
				
		        // The adapter is refreshed through the handler because this code runs on a worker
		        // thread.
		        Message msg = new Message();
	            m_handler.sendMessage(msg);
			
			}
		}.start();
	
	}
	
	/**
	 * The code is the dialog's message, and the positive button copies it.
	 */
	private void DialogInvitationCode(String strTitle, final String strCode) {
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle(strTitle).setMessage(strCode).setPositiveButton("초대 코드 복사", new DialogInterface.OnClickListener() 
        {
            public void onClick(DialogInterface dialog, int which) 
            {
            	
            	CopyClipbardText(strCode);
            }
        });
     
        builder.show();
	}
	
	private void CopyClipbardText(final String strCode)
	{
		// An empty code is not copied and shows no toast.
		if( strCode.length() == 0 )
			return;
		
		ClipData clipData = ClipData.newPlainText("text", strCode);
		ClipboardManager clipboardManager = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
		clipboardManager.setPrimaryClip(clipData);

		Toast.makeText(this, "초대 코드를 클립보드에 복사했습니다", Toast.LENGTH_SHORT).show();
	}
	
	
	/**
	 * Reads the area, group and code from the broadcast; only the code reaches the dialog, and the
	 * area and group are just logged.
	 */
	class BroadCastReceiverInvitationCode extends BroadcastReceiver{
		
		private ActivityShopList m_This;
	
	    public BroadCastReceiverInvitationCode(ActivityShopList intent) {
	    	this.m_This = intent;
	    }
	
	    @Override
		public void onReceive(Context context, Intent intent) {
	    	
	    	Bundle bundle = intent.getExtras();
	    	int nAreaCode = bundle.getInt("AreaCode");
	    	int nGroup_1_ID = bundle.getInt("Group_1_ID");
	    	String strInvitationCode = bundle.getString("Code");
	    	
	    	Logout.d("BeautyShop", String.format("BroadCastReceiverInvitationCode - Area:%d,  GroupID:%d, code:%s",
	    			nAreaCode, nGroup_1_ID, strInvitationCode) );
	    	
	    	DialogInvitationCode("초대코드", strInvitationCode);

	    }
	}

	/**
	 * Turns each received page into row maps for m_lstShop; pages are appended in the order their
	 * broadcasts arrive.
	 */
	class BroadCastReceiverShopList extends BroadcastReceiver{
		
		private ActivityShopList m_This;
	
		public BroadCastReceiverShopList(ActivityShopList intent) {
	    	this.m_This = intent;
	    }
	
	    @Override
	    public void onReceive(Context context, Intent intent) {
        	
	    	Bundle bundle = intent.getExtras();
	    	
	    	SerializableShopList 	instance = (SerializableShopList)bundle.getParcelable("Shop_obj");
	    	
	    	Calendar calendar = Calendar.getInstance();
	    	Date 	 dateInstance = new Date();

	    	// A shop ID of -1 marks the end of the received page
	    	for( int nI = 0; nI < 45; nI++ )
	    	{
	    		// A page holds at most 45 entries; the loop ends at the first ID of -1 or after
	    		// index 44.
	    		if(instance.m_Shop[nI].nShopID == -1 )
	    			break;
	    		else
	    			Logout.d("BeautyShop", String.format("BroadCastReceiverShopList - %d, Name:%s, M:%d, A:%d \n", 
	    					nI, instance.m_Shop[nI].strName, 
	    					instance.m_Shop[nI].btManager,
	    					instance.m_Shop[nI].btApproval));
	    		
	    		Integer value = new Integer(0);
	    		value = instance.m_Shop[nI].nShopID;
	    	
	    		// The entry whose ID equals the logged-in shop index is skipped, so the user's own
	    		// shop never appears in the list.
	    		if( value != m_myApplication.GetLoginShopIdx() )
	    		{
		            HashMap<String, String> map = new HashMap<String, String>();
		            
		            map.put("Shop", instance.m_Shop[nI].strName);
		            map.put("ShopID", value.toString());
		            map.put("Manager", Integer.valueOf(instance.m_Shop[nI].btManager).toString() );
		            map.put("Approval", Integer.valueOf(instance.m_Shop[nI].btApproval).toString() );
		            
		        	// nRegDate is in seconds and is cast to long before the multiply by 1000. For
		        	// 1,700,000,000 seconds the result, 1,700,000,000,000 ms, would overflow an
		        	// int.
		        	dateInstance.setTime((long)instance.m_Shop[nI].nRegDate * 1000);
		        	calendar.setTime(dateInstance);
		        	
		        	int   nYear = calendar.get(calendar.YEAR);
		        	// Calendar.MONTH counts from 0, so 1 is added; the calendar uses the device's
		        	// default time zone.
		        	int   nMonth = calendar.get(calendar.MONTH) + 1;
		        	int   nDay = calendar.get(calendar.DATE);
		        	
		        	// The month and day are padded to two digits, so a month of 3 is shown as
		        	// "03".
		        	String strDate = String.format("%d-%02d-%02d", nYear, nMonth, nDay);
		        	
		            map.put("RegDate", strDate );
		            

		            m_lstShop.add(map);				
	    		}
	    		
	    	}
	    	
	    	// The adapter is refreshed after every page, so rows appear as the pages arrive.
	    	m_adapter.notifyDataSetChanged();
	    	
	    	// Update the total count only once the last page has arrived
	    	if( instance.nTotalPage == instance.nPage )
		    {
	            Message msg = new Message();
	            m_handler.sendMessage(msg);				
	            
		        // The count is the number of rows shown, which leaves out the skipped own shop,
		        // and CommaString formats it.
		        Integer 	count = m_lstShop.size();
		        CommaString strCommaString = new CommaString();											
		        m_txtTotalCount.setText(strCommaString.LongToCommaString(count.intValue()));
		        
		    }
	    	
	    }
	}

	@Override
	protected void onResume() {
		
		// A receiver pair is created and registered on resume unless one is already registered,
		// and onStop unregisters both and clears them.
		if( m_BroadcastReceiver == null && m_BroadcastReceiverShopList == null )
		{
		m_BroadcastReceiver = new BroadCastReceiverInvitationCode(this);
		
		IntentFilter filter = new IntentFilter("Invitation_Code");
		registerAppReceiver(m_BroadcastReceiver, filter);	
		

		m_BroadcastReceiverShopList = new BroadCastReceiverShopList(this);
		
		IntentFilter filterProductIN = new IntentFilter("Shop_list");
		registerAppReceiver(m_BroadcastReceiverShopList, filterProductIN);	
		}
		
	
		super.onResume();
	}

	/**
	 * From API 33 the receiver is registered with RECEIVER_NOT_EXPORTED. Older versions register
	 * it with the permission from myApplication, so only senders that hold that permission can
	 * deliver, and the null handler runs onReceive on the main thread.
	 */
	private void registerAppReceiver(BroadcastReceiver receiver, IntentFilter filter) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, filter, myApplication.RECEIVER_NOT_EXPORTED_PERMISSION, null);
		}
	}

	@Override
	protected void onStop() {
		
		// Each receiver is unregistered only when it is set; clearing both afterwards lets
		// onResume create and register a new pair.
		if( m_BroadcastReceiver != null )
			unregisterReceiver(m_BroadcastReceiver);
		
		if( m_BroadcastReceiverShopList != null )
			unregisterReceiver(m_BroadcastReceiverShopList);
		
		m_BroadcastReceiver = null;
		m_BroadcastReceiverShopList= null;
		
		super.onStop();
	}
	
	
}
