/*
 * Shows sales totals per shop or group for the current month or one of the two previous months,
 * requested from the server and received as paged broadcasts. SalesRequest clears the rows and
 * sends a time-range query through m_NetClient. BroadCastReceiverSales appends each page's items
 * to m_lstSales and accumulates the total; on the last page it sends an empty message to
 * MyInnerHandler, which binds a new AdapterSalesList. The chosen month lives in m_nMonthFlag,
 * which the buttons set and which onResume and the item click reuse.
 */
package com.BeldaTro;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class FragmentSales extends Fragment {

    /**
     * Map keys shared with the row layout; each row also carries a "Group" key that holds the
     * group ID for the click handler.
     */
    static final String KEY_SHOP = "SHOP";
    static final String KEY_SHOP_SALES = "SHOP_SALES";



    private myApplication m_myApplication;
    /**
     * Cleared by SalesRequest and appended to by the receiver, one map per item across all pages.
     */
    public ArrayList<HashMap<String, String>> m_lstSales = new ArrayList<HashMap<String, String>>();
    private ListView m_list = null;
    private TextView m_txtSales = null;
    private TextView m_txtMargin = null;

    private ProgressDialog    m_dlgLoading;
    private Button m_btnMonth_Minus_0 = null;
    private Button m_btnMonth_Minus_1 = null;
    private Button m_btnMonth_Minus_2 = null;

    public AdapterSalesList m_adapter = null;
    private LinearLayout m_layoutMargin = null;


    private MyInnerHandler m_myHandler = null;
    public int m_nPrevlistViewPos = 0;

    private BroadCastReceiverSales m_BroadcastReceiver = null;

    /**
     * Running total across every page since the last SalesRequest, shown once the last page
     * arrives.
     */
    private int m_nTotalSalese = 0;
    /**
     * How many months back from the current one to query: 0, 1 or 2, set by the three buttons.
     */
    private int m_nMonthFlag = 0;
    /**
     * Overwritten by each page, so the value displayed is the one from the last page.
     */
    private int m_nMargin = 0;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        m_myHandler = new MyInnerHandler(this);

        m_myApplication = (myApplication)getActivity().getApplication();

        Logout.d("BeautyShop", "Log Level : " + m_myApplication.GetLoginLevel());


        m_dlgLoading = new ProgressDialog(getActivity());
        // Cancelable, so the back key can dismiss it; otherwise it closes only when the receiver
        // gets the last page.
        m_dlgLoading.setCancelable(true);
        m_dlgLoading.setTitle("로딩중...");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout view = (LinearLayout) inflater.inflate(R.layout.fragment_sales, container, false);

        // Initialize Element 
        m_list = (ListView) view.findViewById(R.id.fragment_sales_listViewSales);
        m_txtMargin = (TextView) view.findViewById(R.id.fragment_sales_txtMarginValue);
        m_txtSales = (TextView) view.findViewById(R.id.fragment_sales_txtSalesValue);

        m_btnMonth_Minus_0 = (Button) view.findViewById(R.id.fragment_sales_btnSalsesMonth1);
        m_btnMonth_Minus_1 = (Button) view.findViewById(R.id.fragment_sales_btnSalsesMonth2);
        m_btnMonth_Minus_2 = (Button) view.findViewById(R.id.fragment_sales_btnSalsesMonth3);

        m_layoutMargin = (LinearLayout) view.findViewById(R.id.fragment_sales_LinearLayout_Margin);


        //  Set event 
        m_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                Logout.d("BeautyShop", "FragmentSales - item click position : " + position);


                // Level-0 logins get no drill-down from a row.
                if(m_myApplication.GetLoginLevel() == 0)
                    return;

                HashMap<String, String> hashObj = new HashMap<String, String>();


                // The group ID was stored as a decimal string by the receiver and is parsed back
                // here. At level 1, negative values mark the shop's direct sales.
                int nGroupID = Integer.parseInt(m_lstSales.get(position).get("Group"));

                Logout.d("BeautyShop", "FragmentSales - GroupID : " + nGroupID);

                Intent intent = new Intent(getActivity(), Activity_Order_list_Manager.class);
                // The month flag is passed so the order list can cover the same month as this row.
                intent.putExtra(" Month", m_nMonthFlag);

                intent.putExtra("GROUP_2_ID",nGroupID);

                startActivity(intent);
            }
        });

        m_btnMonth_Minus_0.setOnClickListener(m_BtnClickListenerSales);
        m_btnMonth_Minus_1.setOnClickListener(m_BtnClickListenerSales);
        m_btnMonth_Minus_2.setOnClickListener(m_BtnClickListenerSales);

        // The margin row is only kept for level-1 logins.
        if(m_myApplication.GetLoginLevel() != 1)
            m_layoutMargin.setVisibility(View.GONE);

        return view;
    }




    void SalesRequest(int nMonthFlag)
    {

        // Clearing first keeps the pages of the new response from being appended to rows from the
        // previously shown month.
        m_lstSales.clear();
        m_nTotalSalese = 0;

        Calendar c = Calendar.getInstance();

        int nYear = 0;
        int nMonth = 0;
        Date cDateStart;
        // For the current month the range ends at the present moment; past months replace this
        // below.
        Date cDateEnd = c.getTime();

        Calendar cal = Calendar.getInstance();

        nYear = cal.get ( Calendar.YEAR );
        // Calendar.MONTH is zero-based, so subtracting the flag can go below 0 in January or
        // February.
        nMonth = cal.get ( Calendar.MONTH  ) - nMonthFlag;

        // A single wrap is enough for flags 0 to 11. For example, in January (0) with flag 2, the
        // value -2 becomes 10 (November) of the previous year.
        if(nMonth < 0)
        {
            nMonth += 12;
            nYear -= 1;

        }

        // The range starts at midnight on day 1; milliseconds are zeroed on the next line so the
        // start is an exact second.
        cal.set( nYear, nMonth , 1 , 0, 0, 0);
        cal.set( Calendar.MILLISECOND, 0 );

        cDateStart = cal.getTime();

        // Past months end at the last day of that month
        if(nMonthFlag > 0)
        {
            // cal already holds the target month, so the maximum matches it, e.g. 30 for November
            // or 29 for February in a leap year.
            int nMax = cal.getActualMaximum(Calendar.DAY_OF_MONTH);

            // Ends at 23:59:59 on the last day; milliseconds are still 0 from the earlier set.
            cal.set( nYear, nMonth , nMax , 23, 59, 59);

            cDateEnd = cal.getTime();
        }

        // Both ends are sent as whole seconds since the epoch, truncated to int.
        int nFromTime = (int)(cDateStart.getTime()/1000);
        int nToTime = (int)(cDateEnd.getTime()/1000);


        int nShopIdx;
        int nGroup1Idx;
        int nGroup2Idx;


        // Levels 1 and 2 send the login's group indices; any other level sends -1 for both groups.
        // The shop index is -1 in every case.
        switch (m_myApplication.GetLoginLevel()) {

            case 1:
                nShopIdx = -1;
                nGroup1Idx = m_myApplication.GetLoginGroup_1_Idx();
                nGroup2Idx = m_myApplication.GetLoginGroup_2_Idx();

                break;
            case 2://업체관리자
                nShopIdx = -1;
                nGroup1Idx = m_myApplication.GetLoginGroup_1_Idx();
                nGroup2Idx = m_myApplication.GetLoginGroup_2_Idx();


                break;

            default:
                nShopIdx = -1;
                nGroup1Idx = -1;
                nGroup2Idx = -1;
        }


        m_myApplication.m_NetClient.SendSalesRequest(nShopIdx, nGroup1Idx, nGroup2Idx, nFromTime, nToTime);

    }


    /**
     * Static with a weak reference, so a queued message does not keep the fragment in memory.
     */
    static class MyInnerHandler extends Handler {
        WeakReference<FragmentSales> mFrag;

        MyInnerHandler(FragmentSales aFragment) {
            mFrag = new WeakReference<FragmentSales>(aFragment);
        }

        @Override
        public void handleMessage(Message msg) {

            final FragmentSales theFrag = mFrag.get();

            // Reads m_lstSales directly, which the receiver has already filled; the message itself
            // carries nothing.
            theFrag.m_adapter = new AdapterSalesList(
                    theFrag.getActivity(),
                    theFrag.m_lstSales);

            theFrag.m_list.setAdapter(theFrag.m_adapter);
            theFrag.m_list.setSelection(0);
            theFrag.m_nPrevlistViewPos = theFrag.m_list.getCount();
        }
    }


    // Button event
    private View.OnClickListener m_BtnClickListenerSales = new View.OnClickListener() {
        @Override
        public void onClick (View v){

            // The flag is reset before the switch, so a click from any other view leaves it at 0
            // and sends no request.
            m_nMonthFlag = 0;

            switch (v.getId()) {
                case R.id.fragment_sales_btnSalsesMonth1:
                    m_nMonthFlag = 0;
                    break;
                case R.id.fragment_sales_btnSalsesMonth2:
                    m_nMonthFlag = 1;
                    break;
                case R.id.fragment_sales_btnSalsesMonth3:
                    m_nMonthFlag = 2;
                    break;

                default:
                    return;
            }

            // Send Sales Request


            m_dlgLoading.show();

            // The dialog shown just before this is cancelled by the receiver when the last page of
            // the reply arrives.
            SalesRequest(m_nMonthFlag);


        }
    };

    @Override
    public void onResume() {
        super.onResume();

        //Sales 수신
        if (m_BroadcastReceiver == null) {
            // Created only when none is registered; onStop nulls it, so each resume after a stop
            // registers a fresh one.
            m_BroadcastReceiver = new BroadCastReceiverSales(this);

            IntentFilter intentFilterChat = new IntentFilter("Sales");
            // Senders must hold the application's permission string, and the null scheduler runs
            // onReceive on the main thread, which lets the receiver update views directly.
            getActivity().registerReceiver(m_BroadcastReceiver, intentFilterChat, myApplication.RECEIVER_NOT_EXPORTED_PERMISSION, null);
        }
        // Every resume re-queries the remembered month, without showing the loading dialog.
        SalesRequest(m_nMonthFlag);


        Logout.d("BeautyShop", "FragmentSales - onResume");
    }

    @Override
    public void onStop() {
        super.onStop();

        Logout.d("BeautyShop", "FragmentSales - onStop");


        if (m_BroadcastReceiver != null) {
            // Unregistered on stop, so pages arriving while the screen is stopped are not added.
            getActivity().unregisterReceiver(m_BroadcastReceiver);
        }
        m_BroadcastReceiver = null;

    }



    class BroadCastReceiverSales extends BroadcastReceiver
    {
        private FragmentSales m_This;

        public BroadCastReceiverSales(FragmentSales This){
            m_This = This;
        }

        @Override
        public void onReceive(Context context, Intent intent)
        {

            Bundle data = intent.getExtras();
            // The whole page arrives as one object under the "Obj" extra.
            SerializableSales obj = (SerializableSales)data.getParcelable("Obj");
            CommaString m_Comma = new CommaString();

            Logout.d("BeautyShop", String.format("BroadCast_Sales - TotalPage:%d, Page:%d, Count:%d, Margin:%d \n", obj.nTotalPage, obj.nPage, obj.nItemCount, obj.nMargin));

            m_nMargin = obj.nMargin;

            String strShop = "";

            // Only the first nItemCount entries of m_item are read for this page.
            for (int i = 0; i < obj.nItemCount; i++) {


                Logout.d("BeautyShop", String.format("BroadCast_Sales - %d \n", i));


                HashMap<String, String> map_Sales = new HashMap<String, String>();


                // The label depends on the login level. Level 0 uses the group name; level 1 uses
                // the shop's own name for negative IDs and otherwise the second-level group name;
                // level 2 uses the second-level group name; any other level leaves it empty.
                switch (m_myApplication.GetLoginLevel()) {
                    case 0://상위 대리점 관리자.
                        strShop = m_myApplication.GetGroupNameByID(obj.m_item[i].nGroupID);
                        break;

                    case 1:
                        if (obj.m_item[i].nGroupID < 0)//업체 직계
                            strShop = m_myApplication.GetShopName();
                        else//대리점
                            strShop = m_myApplication.GetGroup2NameByID(obj.m_item[i].nGroupID);


                        break;
                    case 2://업체 관리자
                        strShop = m_myApplication.GetGroup2NameByID(obj.m_item[i].nGroupID);
                        break;
                }

                map_Sales.put(KEY_SHOP, strShop);
                // The group ID is stored as text so the item click can parse it back.
                map_Sales.put("Group", String.format("%d", obj.m_item[i].nGroupID));
                // Formatted with thousands separators plus a currency suffix, e.g. 1234567 becomes
                // "1,234,567 원".
                map_Sales.put(KEY_SHOP_SALES, m_Comma.LongToCommaString(obj.m_item[i].nSales) + " 원");

                m_lstSales.add(map_Sales);

                // Accumulates across pages; SalesRequest resets it to 0.
                m_nTotalSalese += obj.m_item[i].nSales;
            }

            // Only the page whose number equals the total page count finishes the load. With 3
            // pages, only the broadcast with nPage 3 closes the dialog, rebinds the list and
            // writes the totals.
            if(obj.nTotalPage == obj.nPage) {


                m_dlgLoading.cancel();


                // SEND Msg MAIN UI Change.
                Message msg = new Message();
                // The empty message only triggers the handler to rebind the adapter.
                m_myHandler.sendMessage(msg);


                m_txtSales.setText(m_Comma.LongToCommaString(m_nTotalSalese) + " 원");
                m_txtMargin.setText(m_Comma.LongToCommaString(m_nMargin) + " 원");
            }




        }
    }
}
