/*
 * Shows order counts for the current month: total, released, not released and not deposited.
 * onResume registers a receiver for the "Order_Count" broadcast and then asks the network client
 * for counts from the start of the month until now; the receiver writes the four numbers into the
 * text views, and onStop unregisters it. Tapping the not-released or not-deposited views opens
 * Activity_Not_Deposit_list with a TYPE extra. For login levels 1 and 2 an order-list button opens
 * the order list for a result, and a result code of 10 triggers a new count request.
 */
package com.BeldaTro;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

public class FragmentOrder extends Fragment {

    private LinearLayout m_layout;
    private TextView m_txtTotalOrderCount;
    private TextView m_txtReleaseCount;
    private TextView m_txtNotReleaseCount;
    private TextView m_txtNotReleaseText;
    private TextView m_txtNotDepositCount;
    private TextView m_txtNotDepositText;
    private Button m_btnOrderList;
    private BroadCastReceiverOrderCount m_BroadcastReceiver = null;
    private myApplication m_myApplication = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast application supplies the login level, the group indices and the network client
        // used throughout.
        m_myApplication = (myApplication)getActivity().getApplicationContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        m_layout = (LinearLayout)inflater.inflate(R.layout.fragment_order, container, false);
        m_txtTotalOrderCount = (TextView)m_layout.findViewById(R.id.txtTotalOrderCount);
        m_txtReleaseCount = (TextView)m_layout.findViewById(R.id.txtReleaseCount);
        m_txtNotReleaseCount = (TextView)m_layout.findViewById(R.id.txtNotReleaseCount);
        m_txtNotReleaseText = (TextView)m_layout.findViewById(R.id.txtNotReleaseText);
        m_txtNotDepositCount = (TextView)m_layout.findViewById(R.id.txtNotDeposit);
        m_txtNotDepositText = (TextView)m_layout.findViewById(R.id.txtNotDepositText);
        m_btnOrderList = (Button)m_layout.findViewById(R.id.btnOrderList);
        // Only login levels 1 and 2 get a working order-list button; for other levels it is hidden
        // and never wired.
        if ( m_myApplication.GetLoginLevel() == 1 || m_myApplication.GetLoginLevel() == 2 )
            m_btnOrderList.setOnClickListener( m_Click );
        else
            m_btnOrderList.setVisibility( View.GONE );

        // Each count and its label share the listener, so tapping either one opens the same list.
        m_txtNotDepositCount.setOnClickListener( m_Click );
        m_txtNotReleaseCount.setOnClickListener( m_Click );
        m_txtNotReleaseText.setOnClickListener( m_Click );
        m_txtNotDepositText.setOnClickListener( m_Click );

        return m_layout;
    }

    private void SendOrderCountRequest() {
        Calendar cal1 = Calendar.getInstance();                     //Calendar API 사용
        Date now = cal1.getTime();
        // Moves the calendar to day 1 of the current month at hour 0, minute 0, which starts the
        // range; the end of the range is the time captured just before.
        cal1.set(cal1.get(Calendar.YEAR), cal1.get(Calendar.MONTH), 1, 0, 0 );
        // Milliseconds divided by 1000 give epoch seconds, the unit passed to the request.
        int nStartDate = (int)(cal1.getTime().getTime() / 1000);    //getTimeInMillis / 1000
        int nEndDate = (int)(now.getTime()/1000);
        m_btnOrderList = (Button)m_layout.findViewById(R.id.btnOrderList);

        int nGroup_1_Idx;
        int nGroup_2_Idx;
        // Levels 1 and 2 send their own group indices, and every other level sends -1 for both;
        // level 1 then also sends -1 for group 2, so only level 2 sends both of its indices.
        if ( m_myApplication.GetLoginLevel() == 1 || m_myApplication.GetLoginLevel() == 2 ) {
            nGroup_1_Idx = m_myApplication.GetLoginGroup_1_Idx();
            nGroup_2_Idx = m_myApplication.GetLoginGroup_2_Idx();
        }
        else {
            nGroup_1_Idx = -1;
            nGroup_2_Idx = -1;
        }
        if ( m_myApplication.GetLoginLevel() == 1 )
            nGroup_2_Idx = -1;
        // The counts are displayed only when an "Order_Count" broadcast reaches the receiver
        // registered in onResume.
        m_myApplication.m_NetClient.SendOrderCountRequest( nGroup_1_Idx, nGroup_2_Idx, nStartDate, nEndDate );
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logout.d("BeautyShop", String.format("FragmentOrder-onActivityResult - requestCode:%d, resultCode:%d", requestCode, resultCode ));
        // Only the result code is checked, and the request code is ignored; the value 10 matches
        // the one passed to startActivityForResult for the order list.
        if ( resultCode == 10 ) {
            SendOrderCountRequest();
        }
    }

    View.OnClickListener m_Click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent;
            // The not-released views open the list with TYPE 2 and the not-deposited views open it
            // with TYPE 1.
            switch ( v.getId() ) {
                case R.id.txtNotReleaseCount :
                case R.id.txtNotReleaseText :
                    intent = new Intent(getActivity(), Activity_Not_Deposit_list.class);
                    intent.putExtra( "TYPE", 2 );
                    startActivity( intent );
                    break;
                case R.id.txtNotDeposit :
                case R.id.txtNotDepositText :
                    intent = new Intent(getActivity(), Activity_Not_Deposit_list.class);
                    intent.putExtra( "TYPE", 1 );
                    startActivity( intent );
                    break;
                case R.id.btnOrderList :
                    intent = new Intent(getActivity(), activity_order_list.class);
                    // Started for a result so that onActivityResult can refresh the counts when
                    // this activity returns.
                    startActivityForResult( intent, 10 );
                    break;
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // A new receiver is created on resume when none is registered, and unregistered in onStop.
        if ( m_BroadcastReceiver == null ) {
            m_BroadcastReceiver = new BroadCastReceiverOrderCount(this);
            IntentFilter filter = new IntentFilter("Order_Count");
            // Passing the permission limits delivery to senders that hold it, and the null handler
            // makes onReceive run on the main thread, where it can touch the views.
            getActivity().registerReceiver(m_BroadcastReceiver, filter, myApplication.RECEIVER_NOT_EXPORTED_PERMISSION, null);
        }
        // Sent on every resume, after the receiver is in place, so the reply can be received.
        SendOrderCountRequest();
        Logout.d("BeautyShop", "FragmentOrder - onResume");
    }

    @Override
    public void onStop() {
        super.onStop();
        Logout.d("BeautyShop", "FragmentOrder - onStop");
        if ( m_BroadcastReceiver != null ) {
            getActivity().unregisterReceiver(m_BroadcastReceiver);
        }
        // Cleared so that the next onResume registers a fresh receiver.
        m_BroadcastReceiver = null;
    }


    /**
     * As an inner class it writes straight into the enclosing fragment's text views.
     */
    class BroadCastReceiverOrderCount extends BroadcastReceiver {
        private FragmentOrder m_This;

        public BroadCastReceiverOrderCount(FragmentOrder pThis) {
            m_This = pThis;
        }
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            // A missing key reads as 0, so an absent count is shown as 0.
            int nTotalOrderCount = bundle.getInt("TotalOrderCount");
            int nReleaseCount = bundle.getInt("ReleaseCount");
            int nNotReleaseCount = bundle.getInt("NotReleaseCount");
            int nNotDepositCount = bundle.getInt("NotDepositCount");

            // Each count is shown with the " 건" suffix appended.
            m_txtTotalOrderCount.setText(nTotalOrderCount + " 건");
            m_txtReleaseCount.setText(nReleaseCount + " 건");
            m_txtNotReleaseCount.setText(nNotReleaseCount + " 건");
            m_txtNotDepositCount.setText(nNotDepositCount + " 건");
        }
    }


}
