/*
 * Shows the shop's product categories as a list and opens the matching product screen when an
 * entry is tapped. onCreateView wires the buttons and list, then LoadCategory fills the adapter
 * from the application's category table, skipping duplicates and pulling the event category out
 * into m_nEventGategory for the event button. List taps and the event button start product screens
 * with request code 100 and a "Category_ID" extra. The request button asks for confirmation and
 * then sends an SMS through Utils.SendSMS, while a receiver registered on the first send reports
 * the result until onDestroy unregisters it. AddCategory lays out category cells two per row,
 * using the cell width computed in onCreate.
 */
package com.BeldaTro;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.telephony.SmsManager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

public class fragment_category extends Fragment
{
	private myApplication														m_myApplication;
	
	private ListView															m_list;
	private LinearLayout														m_LinearLayoutMain = null;
	/**
	 * Row state for AddCategory: m_LinearLayoutLast is the row being filled and m_nColCount counts
	 * the cells already placed in it, cycling 0, 1, 0.
	 */
	private LinearLayout														m_LinearLayoutLast = null;
	private int																	m_nColCount = 0;
	/**
	 * Width of one category cell in pixels, set in onCreate so that two cells plus their margins
	 * span the screen width.
	 */
	private int																	m_nCategoryBtnWidth = 0;
	@SuppressWarnings("unused") private int																m_nID;
	private Adapter_List_Item_Category_Info										m_Adapter = null;

	private Button																m_btnGotoBlog;
	private BroadcastReceiver													m_SmsSentReceiver = null;
	
	/**
	 * Categories whose seq equals EVENT_GATEGORY_SEQ are not listed; LoadCategory stores their ID
	 * in m_nEventGategory, which keeps 7 if no such entry exists, and the event button opens that
	 * ID.
	 */
	private int																	EVENT_GATEGORY_SEQ = 200;
	private int																	m_nEventGategory = 7;
	
	/**
	 * Shared by the blog, event and request buttons and dispatched by view ID; any other ID does
	 * nothing.
	 */
	public View.OnClickListener													m_btnClick = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			switch(v.getId())
			{
				case R.id.fragment_category_btnGotoBlog:
		        {
		            Intent intent = new Intent(Intent.ACTION_VIEW);
		            intent.setData(Uri.parse("http://blog.example/shop"));
		            fragment_category.this.startActivity(intent); 
					break;
		        }
				case R.id.fragment_category_btn_event_msg:
				{
					Intent i = new Intent(fragment_category.this.getActivity(), Activity_Product_Set.class);
					i.putExtra("Category_ID", m_nEventGategory);
					// Request code 100 is the same one used for list taps.
					fragment_category.this.startActivityForResult(i, 100);
					break;
				}
				case R.id.fragment_category_btn_request:
				{
					RequestToManager();
					break;
				}
			}
		}
		
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
        m_myApplication = (myApplication) getActivity().getApplication();
        
        // Total horizontal margin is six 10-unit gaps scaled by PixelToDp; at density 3.0 this is
        // 30 * 6 = 180 pixels.
        int nMagin = PixelToDp( 10 ) * 6;
        
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

        final int nHeight = dm.heightPixels;
        final int nWith = dm.widthPixels;
        
		// Example: on a 1080-pixel-wide screen at density 3.0, each cell is (1080 - 180) / 2 = 450
		// pixels wide.
		m_nCategoryBtnWidth = (nWith - nMagin ) / 2;
		
		Logout.d( "BeautyShop", String.format("fragment_category - Screen size : %d x %d, %d", nWith, nHeight, m_nCategoryBtnWidth ));
	}
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
        LinearLayout linearLayoutCategory = (LinearLayout) inflater.inflate(R.layout.fragment_category, container, false);
        
        m_list = (ListView) linearLayoutCategory.findViewById( R.id.fragment_category_listViewCategory);
        m_btnGotoBlog = (Button) linearLayoutCategory.findViewById( R.id.fragment_category_btnGotoBlog );
        m_btnGotoBlog.setOnClickListener( m_btnClick  );
        
        // The adapter outlives the view: it is created once per fragment instance and reattached
        // whenever the view is rebuilt, and LoadCategory then clears and refills it.
        if (m_Adapter == null)
        {
			m_Adapter = new Adapter_List_Item_Category_Info( getActivity(), m_txtCategoryClickListener );
		}
		m_list.setAdapter(m_Adapter);
		
		Button btn = (Button) linearLayoutCategory.findViewById( R.id.fragment_category_btn_request  );
		// The request button shows only for login level 4, the same level for which LoadCategory
		// hides seq-0 categories.
		btn.setVisibility( m_myApplication.GetLoginLevel() == 4 ? View.VISIBLE : View.GONE );
		btn.setOnClickListener( m_btnClick );
		
        btn = (Button) linearLayoutCategory.findViewById( R.id.fragment_category_btn_event_msg);
        btn.setOnClickListener( m_btnClick );
		
		// Runs after the adapter is attached, so the list shows the refilled data and the event
		// category ID is set before the event button can be tapped.
		LoadCategory();
		
        return linearLayoutCategory;
    }
	
	@Override
	public void onResume()
	{
		super.onResume();
	}
	
	@Override
	public void onStop()
	{
		super.onStop();
	}
	
	@Override
	public void onDestroy()
	{
		// Removes the SMS result receiver that __sendSMS registered on the activity; clearing the
		// field keeps the null check accurate.
		if( m_SmsSentReceiver != null )			getActivity().unregisterReceiver( m_SmsSentReceiver );
		m_SmsSentReceiver = null;
		super.onDestroy();
	}
	
	@Override
	public void setUserVisibleHint( boolean isVisibleToUser )
	{
		// Can be called before onCreateView, so the adapter may still be null; when the page
		// becomes visible and the list has entries, the list is redrawn from the adapter's current
		// items without reloading the categories.
		super.setUserVisibleHint(isVisibleToUser);
		
		if( isVisibleToUser )
		{
			if( m_Adapter != null )
			{
				if( m_Adapter.getCount() > 0 )					m_Adapter.notifyDataSetChanged();
			}
		}
	}
	
	/**
	 * The cancel button has no listener and only closes the dialog, while the positive button
	 * sends a fixed inquiry SMS through __sendSMS.
	 */
	private void RequestToManager()
	{
		AlertDialog.Builder	dlg = new AlertDialog.Builder(getActivity());
		dlg.setTitle("문의하기").setMessage("관리자에게 문자로 문의하시겠습니까?")
				.setNegativeButton("취소", null)
				.setPositiveButton("문의 하기", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface arg0, int arg1)
					{
						__sendSMS("010-0000-0000", "샘플샵[5레벨] 문의가 있습니다.");
					}
				});
		dlg.show();
	}
	
	private void __sendSMS(String smsNumber, String smsText) 
	{
	    PendingIntent sentIntent = PendingIntent.getBroadcast(getActivity(), 0, new Intent("SMS_SENT_ACTION"), 0);
	    // One receiver is registered on the first call and kept until onDestroy. It toasts a message
	    // for five known result codes and shows nothing for any other code.
	    if( m_SmsSentReceiver == null )
	    {
	    m_SmsSentReceiver = new BroadcastReceiver() {

	        @Override
	        public void onReceive(Context context, Intent intent) {
	            switch (getResultCode()) 
	            {
	                case Activity.RESULT_OK:
	                    Toast.makeText(getActivity(), "전송 완료", Toast.LENGTH_SHORT).show();
	                    break;
	                case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
	                    Toast.makeText(getActivity(), "전송 실패", Toast.LENGTH_SHORT).show();
	                    break;
	                case SmsManager.RESULT_ERROR_RADIO_OFF:
	                    Toast.makeText(getActivity(), "무선(Radio)가 꺼져있습니다", Toast.LENGTH_SHORT).show();
	                    break;
	                case SmsManager.RESULT_ERROR_NULL_PDU:
	                    Toast.makeText(getActivity(), "PDU Null", Toast.LENGTH_SHORT).show();
	                    break;
	                case SmsManager.RESULT_ERROR_NO_SERVICE:
	                    Toast.makeText(getActivity(), "서비스 지역이 아닙니다", Toast.LENGTH_SHORT).show();
	                    break;
	            }
	        }
	    };
	    // Registered with myApplication.RECEIVER_NOT_EXPORTED_PERMISSION as the broadcast
	    // permission, so only senders holding that permission can deliver SMS_SENT_ACTION to it.
	    getActivity().registerReceiver(m_SmsSentReceiver, new IntentFilter("SMS_SENT_ACTION"), myApplication.RECEIVER_NOT_EXPORTED_PERMISSION, null);
	    }

		// The send itself goes through Utils.SendSMS on every call, whether or not the receiver
		// was just registered.
		Utils.SendSMS( getActivity(), smsNumber, smsText );
	}
	
	private View.OnClickListener													m_txtCategoryClickListener = new View.OnClickListener()
	{    	
		@Override
		public void onClick(View arg0) 
		{
			// The adapter stores each row's position as an Integer tag on the clicked view, and
			// the item at that position decides the target screen.
			int nPosition = (Integer)arg0.getTag();
			Item_Category_Info info = m_Adapter.getItem(nPosition);
			Logout.d( "BeautyShop", String.format("m_txtCategoryClickListener - Pos : %d, ID : %d, Name : %s ", nPosition, info.m_nCategoryID, info.m_strName ));
			Intent i = null;
			// Type 0 opens Activity_Product and type 1 opens Activity_Product_Set; any other type
			// leaves i null, so the tap is ignored.
			if( info.m_btType == 0 )
			{
				i = new Intent( getActivity(), Activity_Product.class);
			}
			else if( info.m_btType == 1 )
			{
				i = new Intent( getActivity(), Activity_Product_Set.class);
			}
			if( i == null )		return;
			i.putExtra("Category_ID", info.m_nCategoryID);
        	fragment_category.this.startActivityForResult( i, 100 );
		}
    };
    
	    
    /**
     * Rebuilds the adapter from the application's category table in table order. A null entry ends
     * the scan, so no later entries are loaded. For login level 4, entries with seq 0 are skipped.
     * An ID already in the adapter is skipped, so the first entry with a given ID wins. For
     * example, entries with seq 1, 200 and 3 yield two list items, and the ID of the seq-200 entry
     * becomes m_nEventGategory.
     */
    private void LoadCategory()
    {
    	m_Adapter.clear();
    	
    	m_nColCount = 0;
    	
    	for( int i = 0 ; i < m_myApplication.GetCategoryCount() ; i++ )
        {
        	Category_Info	cinfo = m_myApplication.GetCategoyInfo( i );
        	
        	if( cinfo == null )		break;
        	if( m_myApplication.GetLoginLevel() == 4 && cinfo.nSeq == 0 )			continue;
        	
        	boolean	bExist = false;
			for( int j = 0 ; j < m_Adapter.getCount() ; j++ )
			{
				if( m_Adapter.getItem(j).m_nCategoryID == cinfo.nID )
				{
					bExist = true;
					break;
				}
			}
			
			if( bExist == true )		continue;
        	
        	Logout.d( "BeautyShop", String.format("LoadCategory - seq:%d, ID : %d, Name : %s ", cinfo.nSeq, cinfo.nID, cinfo.strName ) );
        	
        	if( EVENT_GATEGORY_SEQ == cinfo.nSeq )
        	{
        		Logout.d( "BeautyShop", String.format("Event Category - seq:%d, ID : %d, Name : %s ", cinfo.nSeq, cinfo.nID, cinfo.strName ) );
        		m_nEventGategory = cinfo.nID;
        		continue;
        	}
        	
        	Item_Category_Info	info = new Item_Category_Info();
        	
        	info.m_strName = cinfo.strName;
        	info.m_nCategoryID = cinfo.nID;
        	info.m_nSeq = cinfo.nSeq;
        	info.m_btType = cinfo.btType;

			m_Adapter.AddItem(info);
        }
    	
    	// A single notify after all the additions refreshes the list once.
    	m_Adapter.notifyDataSetChanged();
    }
    
	/**
	 * Places a clickable cell for strName in a grid of two cells per row. When m_nColCount is 0, a
	 * new horizontal row is created, the cell is added to it and the row is attached to
	 * m_LinearLayoutMain. The next call adds to that same row, and then the counter wraps back to
	 * 0, so calls 1 and 2 share a row and call 3 starts a new one.
	 */
	private void AddCategory( String strName, int nID )
    {
    	if( m_nColCount == 0 )
    	{
	    	LinearLayout.LayoutParams paramsLinear = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT  );
			final LinearLayout linearLayoutInner = new LinearLayout( getActivity() );
	        
	    	linearLayoutInner.setLayoutParams( paramsLinear );
	    	linearLayoutInner.setOrientation( LinearLayout.HORIZONTAL );
	    	linearLayoutInner.setGravity( Gravity.LEFT );
	    	
	    	m_LinearLayoutLast = linearLayoutInner;
    	}
    	
    	
    	
    	// Each cell is m_nCategoryBtnWidth wide and 60 scaled units high, with the same margins in
    	// either column.
    	LinearLayout.LayoutParams paramsButton = new LinearLayout.LayoutParams( m_nCategoryBtnWidth, PixelToDp( 60 ) );
    	if( m_nColCount == 0 )
    	{
    		paramsButton.setMargins( PixelToDp( 10 ), PixelToDp( 10 ), PixelToDp( 10 ), PixelToDp( 0 ) );
    	}
    	else
    	{
    		paramsButton.setMargins( PixelToDp( 10 ), PixelToDp( 10 ), PixelToDp( 10 ), PixelToDp( 0 ) );
    	}
    	
    	TextView txtView = new TextView( getActivity() );
    	txtView.setLayoutParams( paramsButton );
    	txtView.setGravity( Gravity.CENTER );
    	txtView.setBackgroundResource( R.drawable.corner_category );
    	
    	txtView.setTextColor(getResources().getColor(R.color.group_text_color ));
    	txtView.setTextSize( TypedValue.COMPLEX_UNIT_DIP, 17 );
    	txtView.setText( strName );
    	// The category ID is kept as the view ID so that m_txtGroupClickListener can read it back
    	// on a tap.
    	txtView.setId( nID );
    	txtView.setOnClickListener( m_txtGroupClickListener );
    	
    	m_LinearLayoutLast.addView( txtView );
    	
    	if( m_nColCount == 0 )
    	{
    		m_LinearLayoutMain.addView( m_LinearLayoutLast );
    	}
    	
    	Logout.d( "BeautyShop", String.format("AddCategory - m_nColCount:%d, ID:%d, Name:%s", m_nColCount, nID, strName ) );
    	
    	if( ++m_nColCount >= 2 )
    	{
    		m_nColCount = 0;
    	}
    }
	
	/**
	 * Handles cells built by AddCategory: takes the category ID from the view ID and opens
	 * Activity_Product with startActivity, so no result comes back.
	 */
	private View.OnClickListener													m_txtGroupClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View arg0)
		{
			Logout.d( "BeautyShop", "OnClickListener Group ID : " + arg0.getId() );
			
			Intent i = new Intent( getActivity(), Activity_Product.class);
			i.putExtra("Category_ID", arg0.getId());
        	fragment_category.this.startActivity( i );
		}
    };
    
    
    /**
     * Multiplies by the display density and truncates to int; for example, 10 at density 2.75
     * gives (int) 27.5 = 27.
     */
    private int PixelToDp(int nPixel)
    {
    	float density = getResources().getDisplayMetrics().density;
    			
    	int nResult = (int)( nPixel * density );
    	
    	return nResult;
    }
}
