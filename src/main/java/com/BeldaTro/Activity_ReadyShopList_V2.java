/*
 * Requests the shops waiting to join for the logged-in user's area and groups, then fills a list
 * view as the replies arrive by broadcast. onCreate sends the request and binds the adapter to the
 * shared list m_lstShop. The receiver, registered in onResume for the "Ready_Shop_v2" action,
 * appends one map per shop and signals the handler once the last page arrives, which refreshes the
 * adapter. One click listener serves the OK button and each row's call button. The receiver is
 * removed in onStop and registered again on the next resume.
 */
package com.BeldaTro;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/*=================================================================================
 *  설명 : V2 버전 입점대기 상점리스트 화면 액티비티
 ================================================================================*/
public class Activity_ReadyShopList_V2 extends myBaseActivity
{
    /**
     * Rows shared with the adapter; each map holds the keys "Shop", "PHONE" and "RegDate", and the
     * receiver only appends to it.
     */
    public ArrayList<HashMap<String,String>>	    m_lstShop = new ArrayList<HashMap<String,String>>();
    private ListView                            m_list = null;
    public Adapter_ReadyShopList_V2             m_adapter = null;
    private Handler                             m_handler = null;
    private Button                              m_btnOK;

    private Activity_ReadyShopList_V2 m_pThis = null;
    /**
     * The area and group indices stay -1 until onCreate copies the login values from the
     * application.
     */
    private int                                 m_nAreaCode = -1;
    private int                                 m_nGroup_1_ID = -1;
    private int                                 m_nGroup_2_ID = -1;
    private BroadCastReceiverShopList_v2        m_BroadcastReceiverShopList = null;
    private myApplication m_myApplication;

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate( savedInstanceState );
        m_myApplication = (myApplication)getApplication();
        m_pThis = this;
        setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);    // 화면 회전 고정
        setContentView( R.layout.activity_ready_shop_list );
        getActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.title_bg_color)));

        // 리스트 붙이기
        m_list = (ListView) findViewById( R.id.listViewReadyShop );

        // 파라미터 입력.
        m_nAreaCode = m_myApplication.GetLoginAreaIdx();
        m_nGroup_1_ID = m_myApplication.GetLoginGroup_1_Idx();
        m_nGroup_2_ID = m_myApplication.GetLoginGroup_2_Idx();
        // The request goes out before the adapter and handler exist; the replies are consumed by
        // the receiver, which is only registered later in onResume.
        m_myApplication.m_NetClient.SendReadyShopListRequest_V2(m_nAreaCode, m_nGroup_1_ID, m_nGroup_2_ID, (byte)0, (byte)1);

        m_adapter = new Adapter_ReadyShopList_V2( m_pThis, m_lstShop, m_btnClick);
        m_list.setAdapter( m_adapter );

        m_btnOK = (Button)findViewById(R.id.dlg_notification_btnOk);
        m_btnOK.setOnClickListener(m_btnClick);

        // Refreshing the adapter is deferred to this handler, which is bound to the main thread
        // because it is created in onCreate.
        m_handler = new Handler()
        {
            public void handleMessage(Message msg)
            {
                m_adapter.notifyDataSetChanged();
            }
        };
    }

    private void call(String strPhoneNo)
    {
        Utils.Call(this, strPhoneNo);
    }

    /**
     * Shared by the OK button and the call buttons in the rows, which the adapter receives through
     * its constructor; the view id picks the action.
     */
    private View.OnClickListener m_btnClick = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            switch( v.getId() )
            {
                case R.id.dlg_notification_btnOk:// 입점대기 상점리스트 화면 종료
                    finish();
                    break;

                case R.id.list_row_ready_shop_btn_call:
                    // The tag is cast to Integer and used as an index into m_lstShop, so each call
                    // button must carry its row position.
                    int nIndex = (Integer) v.getTag();
                    HashMap<String, String> currentInfo = new HashMap<String, String>();
                    currentInfo = m_lstShop.get( nIndex );
                    String strPhoneNo = currentInfo.get( "PHONE" );
                    call( strPhoneNo );
                    break;
            }
        }
    };

    // 브로드 캐스팅 수신
    class BroadCastReceiverShopList_v2 extends BroadcastReceiver
    {
        private Activity_ReadyShopList_V2 m_This;
        public BroadCastReceiverShopList_v2(Activity_ReadyShopList_V2 _This)
        {
            m_This = _This;
        }

        public void onReceive(Context context, Intent intent)
        {
            Bundle bundle = intent.getExtras();
            // The shop batch is taken from the "Shop_obj" extra; an intent without extras would
            // make the bundle null here.
            Serializable_ReadyShopList_v2 objShop = (Serializable_ReadyShopList_v2) bundle.getParcelable("Shop_obj");

            Calendar calendar = Calendar.getInstance();
            Date date = new Date();

            // At most 30 entries are read per broadcast, and the loop stops at the first entry
            // whose registration date is 0.
            for(int ic = 0; ic < 30; ic++)
            {
                if(objShop.m_Shop[ic].nRegDate == 0)
                    break;

                Logout.d("BeautyShop", String.format("BroadCastReceiverShopList_v2 - %d, Name:%s, Phone:%s \n", ic, objShop.m_Shop[ic].strName, objShop.m_Shop[ic].strPhone));
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("Shop", objShop.m_Shop[ic].strName);
                map.put("PHONE", objShop.m_Shop[ic].strPhone);
                // The date is in seconds and is widened to long before multiplying by 1000;
                // 2,000,000,000 × 1000 would overflow an int.
                date.setTime((long)objShop.m_Shop[ic].nRegDate * 1000);
                calendar.setTime(date);

                int nYear = calendar.get(Calendar.YEAR);
                // Calendar.MONTH counts from 0, so January (0) becomes 1, and %02d then prints it
                // as "01".
                int nMonth = calendar.get(Calendar.MONTH) + 1;
                int nDay = calendar.get(Calendar.DAY_OF_MONTH);

                map.put("RegDate", String.format("%d - %02d - %02d", nYear, nMonth, nDay));
                m_lstShop.add(map);
            }

            // The adapter is refreshed only when the current page equals the total page count, so
            // earlier pages wait in m_lstShop until the last one arrives.
            if(objShop.nTotalPage == objShop.nPage)
            {
                Message message = new Message();
                m_handler.sendMessage(message);
            }
        }
    }

    protected void onResume()
    {
        // The null check prevents a second registration when resuming without an intervening stop.
        if(m_BroadcastReceiverShopList == null)
        {
            m_BroadcastReceiverShopList = new BroadCastReceiverShopList_v2( this );
            IntentFilter intentFilter = new IntentFilter("Ready_Shop_v2");
            // Only senders holding the permission in
            // myApplication.RECEIVER_NOT_EXPORTED_PERMISSION can deliver to this receiver; with a
            // null scheduler, onReceive runs on the main thread.
            registerReceiver(m_BroadcastReceiverShopList, intentFilter, myApplication.RECEIVER_NOT_EXPORTED_PERMISSION, null);
        }

        super.onResume();
    }

    protected void onStop()
    {
        if(m_BroadcastReceiverShopList != null)
            unregisterReceiver( m_BroadcastReceiverShopList );

        // Clearing the field lets the next onResume register a fresh receiver.
        m_BroadcastReceiverShopList = null;
        super.onStop();
    }
}
