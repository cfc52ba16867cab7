/*
 * Shows a shop's orders from the last three months and lets the user cancel one or pay outstanding
 * ones by card or cash. onResume registers two broadcast receivers and calls RequestOrder, which
 * clears the shared order list and sends a network request. The list receiver appends one map per
 * order for each page; on the last page it posts to the handler, which binds a fresh adapter and
 * recomputes the total. Orders with OrderState 5 and ARS 0 fill the pay count, product name and
 * deposit-ready ID list that the card button hands to the payment activity, and onActivityResult
 * then marks those orders ARS 1. m_bRequest stops a second request while the fragment stays
 * visible; onStop unregisters the receivers and clears it.
 */
package com.BeldaTro;

import android.app.Dialog;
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

public class FragmentOrder_Level3 extends Fragment {
    private Button m_btnCard;
    private Button m_btnCash;
    private TextView m_txtTotalPrice;

    /**
     * One map per order, all values strings, with keys Product, OrderID, Product_ID, Count, Price,
     * ProductBox, ARS, OrderTime, State and OrderState; the adapter reads this same list, so every
     * change needs notifyDataSetChanged.
     */
    private ArrayList<HashMap<String, String>> m_lstOrder = new ArrayList<>();

    private ListView m_list = null;
    private AdapterOrder_Level3 m_adapter = null;
    private MyInnerHandler m_myHandler = null;
    private int m_nPrevlistViewPos = 0;

    private myApplication m_myApplication = null;

    private BroadCastReceiverOrderList m_BroadcastReceiver = null ;
    private BroadCast_Order_Cancel_Ack m_Broadcast_Order_Cancel_Ack = null;
    /**
     * Row index taken from the delete button's tag and read by the cancel dialog's listener; -1
     * means no row chosen yet.
     */
    private int m_nSelItem = -1;
    private Dialog m_dlgOrderCancel = null ;
    private ProgressDialog m_dlgLoading = null ;

    /**
     * Rebuilt while pages arrive: the name ends as that of the last payable order received, the
     * count is the number of payable orders, and the list holds their OrderIDs.
     */
    private String m_strPayProductName = "";
    private int m_nPayProductCount = 0;
    private ArrayList<Integer> m_arrDepositReadys = new ArrayList<>();

    /**
     * Sum that UpdateTotalPrice computes and the card button sends as the Price extra.
     */
    private int m_nOrderPrice = 0;
    // 화면 표출 시 이미 주문 목록을 요청했는지 여부
    private boolean m_bRequest = false ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logout.d("");

        m_myHandler = new MyInnerHandler(this);
        m_myApplication = (myApplication)getActivity().getApplicationContext() ;

        m_dlgLoading = new ProgressDialog(getActivity());
        // RequestOrder shows this dialog and the list receiver cancels it on the last page, so
        // isShowing tells setUserVisibleHint that a request is still outstanding.
        m_dlgLoading.setCancelable(true);
        m_dlgLoading.setTitle("로딩중...");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logout.d("");

        LinearLayout linearLayout = (LinearLayout)inflater.inflate(R.layout.fragment_order_level3, container, false);

        m_list = (ListView)linearLayout.findViewById(R.id.fragment_order_level3_listViewOrder);
        m_list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> arg0, View view, int position, long arg3) {
                // Returning false leaves the long-press unconsumed.
                return false;
            }
        });

        m_txtTotalPrice = (TextView)linearLayout.findViewById(R.id.fragment_order_level3_txtTotalPrice);

        m_btnCard = (Button)linearLayout.findViewById(R.id.fragment_order_level3_btnCard);
        m_btnCash = (Button)linearLayout.findViewById(R.id.fragment_order_level3_btnCash);

        // The handler also passes this listener to the adapter, so row delete buttons reach the
        // same switch.
        m_btnCard.setOnClickListener(m_btnClick);
        m_btnCash.setOnClickListener(m_btnClick);

        return linearLayout ;
    }

    private View.OnClickListener m_btnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.fragment_order_level3_btnCash: {
                    // A zero count means no order is waiting for deposit, so there is nothing to
                    // pay.
                    if (m_nPayProductCount == 0) {
                        DlgMessageBox dlgMessageBox = new DlgMessageBox();
                        dlgMessageBox.ShowMessageBox(getActivity(), "주문", "결제하실 금액이 없습니다. \r\n주문을 확인하세요.");
                    } else {
                        // The cast requires the host activity to be BeautyShopActivity.
                        BeautyShopActivity activity = (BeautyShopActivity)getActivity();
                        activity.OnMenu(R.id.activity_beauty_shop_btnETC);
                    }
                    break;
                }
                case R.id.fragment_order_level3_btnCard:

                    if (m_nPayProductCount == 0) {
                        DlgMessageBox dlgMessageBox = new DlgMessageBox();
                        dlgMessageBox.ShowMessageBox(getActivity(), "주문", "결제하실 금액이 없습니다. \n주문을 확인하세요.");
                        break;
                    }

                    // With name "A" and a count of 3 this gives "A외 2 건"; with a count of 1 the
                    // name alone is used.
                    String strProduct = (m_nPayProductCount == 1) ? m_strPayProductName : String.format("%s외 %d 건", m_strPayProductName, (m_nPayProductCount - 1));

                    String strPhone = m_myApplication.GetMyPhoneNumber();
                    // A null phone number blocks card payment before the payment activity starts.
                    if (strPhone == null) {
                        DlgMessageBox dlgMessageBox = new DlgMessageBox();
                        dlgMessageBox.ShowMessageBox(getActivity(), getResources().getString(R.string.Card_payment), "폰 번호가 없는 기기는 결제할 수 없습니다.");
                        break;
                    }

                    // 결제금액은 다음과 같다.
                    Intent intent = new Intent(getActivity(), activity_credit_card_payment.class);
                    intent.putExtra("Product", strProduct);
                    intent.putExtra("Price", Integer.toString(m_nOrderPrice));
                    intent.putExtra("Phone", strPhone);
                    intent.putIntegerArrayListExtra("DepositReadyMember", m_arrDepositReadys);

                    // onActivityResult does not check this request code, only the result code.
                    startActivityForResult(intent, 100);

                    break;

                case R.id.list_row_order_level3_btn_del: {
                    // The adapter stores the row position as the tag; the cast unboxes it to int.
                    m_nSelItem = (int) v.getTag();
                    Logout.d(String.format("## %d", m_nSelItem));
                    Dialog dlg = CreateDialogOrderCancel(m_DlgChangeBasketClickListener);
                    dlg.show();
                    break;
                }
            }
        }
    };

    /**
     * A new dialog is built on each call and kept in the field so the listener can dismiss it;
     * both text views share the one listener, which tells them apart by id.
     */
    private Dialog CreateDialogOrderCancel(View.OnClickListener listener) {
        m_dlgOrderCancel = new Dialog(getActivity());
        m_dlgOrderCancel.setContentView(R.layout.dlg_order_cancel);
        m_dlgOrderCancel.setTitle("주문 취소하기");

        TextView txtDelete = (TextView)m_dlgOrderCancel.findViewById(R.id.txtDelete);
        TextView txtClose = (TextView)m_dlgOrderCancel.findViewById(R.id.txtClose);
        txtDelete.setClickable(true);
        txtClose.setClickable(true);
        txtDelete.setOnClickListener(listener);
        txtClose.setOnClickListener(listener);

        return m_dlgOrderCancel ;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logout.d(String.format("requestCode : %d, resultCode:%d", requestCode, resultCode));

        // 0 is Activity.RESULT_CANCELED; any other result counts as a completed payment.
        if (resultCode == 0) {
            return;
        }

        // 결제가 정상적으로 이루로졌기 때문에 구매리스트 테이블의 ARS가 1로 바뀌어야됨.
        for (int index = 0; index < m_lstOrder.size(); ++index) {
            HashMap<String, String> map = m_lstOrder.get(index);
            if (map == null)
                break;

            int nID = Integer.parseInt(map.get("OrderID"));
            for (int id = 0; id < m_arrDepositReadys.size(); ++id) {
                if (nID == m_arrDepositReadys.get(id)) {
                    map.put("ARS", Integer.toString(1));
                    map.put("State", getResources().getString(R.string.Order_state_ARS_ready));
                    break;
                }

            }
        }

        // With ARS now 1, the paid orders drop out of the total computed next.
        m_adapter.notifyDataSetChanged();

        UpdateTotalPrice();

        // The count returns to zero so both pay buttons report nothing to pay until the list is
        // loaded again; the ID list is cleared only by RequestOrder.
        m_nPayProductCount = 0;
    }

    /**
     * Only orders with OrderState 5 and ARS at or below 0 count: rows (state 5, ARS 0, 10000),
     * (state 5, ARS 1, 5000) and (state 0, ARS 0, 3000) give 10000.
     */
    private void UpdateTotalPrice() {
        m_nOrderPrice = 0;
        for (int n = 0; n < m_lstOrder.size(); ++n) {
            HashMap<String, String> map = m_lstOrder.get(n);
            int state = Integer.parseInt(map.get("OrderState"));
            if (state == 5) {
                int nARS = Integer.parseInt(map.get("ARS"));
                if (nARS <= 0) {
                    m_nOrderPrice += Integer.parseInt(map.get("Price"));
                }
            }
        }

        CommaString cm = new CommaString();
        m_txtTotalPrice.setText(cm.LongToCommaString(m_nOrderPrice) + " 원");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Logout.d("BeautyShop", String.format("FragmentOrder_Level3 - setUserVisibleHint : %s", isVisibleToUser));

        if (isVisibleToUser) {
            // 화면에 프래그먼트가 표출 되었다.
            if (m_dlgLoading == null) return ;
            // onResume 의 요청이 아직 응답 중이면 다시 요청하지 않는다.
            if (!m_dlgLoading.isShowing()) RequestOrder();
            m_bRequest = true ;
        }
        else {
            // 화면에 프래그먼트가 사라졌다.
            m_bRequest = false ;
        }
    }

    private void RemoveItem(final int nItem) {
        // The list and adapter are changed inside a Runnable on the UI thread, and the total is
        // updated after the row is gone.
        getActivity().runOnUiThread(new Runnable() {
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

        // The null checks stop double registration across resumes; onStop sets both fields back to
        // null so the next resume registers again.
        if (m_BroadcastReceiver == null) {
            m_BroadcastReceiver = new BroadCastReceiverOrderList(this);
            IntentFilter filter = new IntentFilter("Ordered_List");
            // Only senders holding this permission can deliver to the receiver.
            getActivity().registerReceiver(m_BroadcastReceiver, filter, myApplication.RECEIVER_NOT_EXPORTED_PERMISSION, null);
        }

        if (m_Broadcast_Order_Cancel_Ack == null) {
            m_Broadcast_Order_Cancel_Ack = new BroadCast_Order_Cancel_Ack();
            IntentFilter orderCancelACK = new IntentFilter("Order_Cancel_Ack");
            getActivity().registerReceiver(m_Broadcast_Order_Cancel_Ack, orderCancelACK, myApplication.RECEIVER_NOT_EXPORTED_PERMISSION, null);
        }

        Logout.d("BeautyShop", "FragmentOrder_Level3 - onResume");

        // 주문 내역 3개월 내역 요청
        RequestOrder();
    }

    private void RequestOrder() {
        // Skipped when the visible-hint path has already asked for the list.
        if(m_bRequest) return ;

        m_dlgLoading.show();
        // Cleared first because the receiver only appends, page by page.
        m_lstOrder.clear();

        m_arrDepositReadys.clear();
        m_nPayProductCount = 0;

        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.MONTH, -3);
        Date date = cal.getTime();
        long time = date.getTime();
        // Milliseconds become seconds since the epoch and are cast to int; for example,
        // 1,234,567,000 ms becomes 1,234,567.
        int nOrderTime = (int)(date.getTime() / 1000);
        m_myApplication.m_NetClient.SendOrderedListRequest(m_myApplication.GetLoginShopIdx(), -1, -1, nOrderTime);

        // These fields only build the log text below.
        int nYear = cal.get(Calendar.YEAR);
        int nMonth = cal.get(Calendar.MONTH) + 1;
        int nDay = cal.get(Calendar.DAY_OF_MONTH);
        int nDayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
        int nHour = cal.get(Calendar.HOUR_OF_DAY);
        int nMin = cal.get(Calendar.MINUTE);
        int nSecond = cal.get(Calendar.SECOND);
        String strText = String.format("%4d/%02d/%02d  %02d:%02d:%02d", nYear, nMonth, nDay, nHour, nMin, nSecond);

        Logout.d("BeautyShop", String.format("FragmentOrder_Level3 - nOrderTime : %d, %s", nOrderTime, strText));
    }

    @Override
    public void onStop() {
        super.onStop();

        Logout.d("BeautyShop", "FragmentOrder_Level3 - onStop");

        // Unregistering pairs with the registration in onResume.
        if (m_BroadcastReceiver != null) {
            getActivity().unregisterReceiver(m_BroadcastReceiver);
        }
        m_BroadcastReceiver = null;

        if(m_Broadcast_Order_Cancel_Ack != null) {
            getActivity().unregisterReceiver(m_Broadcast_Order_Cancel_Ack);
        }
        m_Broadcast_Order_Cancel_Ack = null;

        // Reset so the next onResume requests the list again.
        m_bRequest = false ;
    }

    private View.OnClickListener m_DlgChangeBasketClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.txtDelete: {
                    // The bounds check ignores an index that no longer fits the list.
                    if(m_nSelItem >= 0 && m_nSelItem < m_lstOrder.size()) {
                        HashMap<String, String> map = m_lstOrder.get(m_nSelItem);
                        int nOrderID = Integer.parseInt(map.get("OrderID"));
                        int nOrderState = Integer.parseInt(map.get("OrderState"));
                        // The receiver labels states 1 and 3 as shipped and delivered; these are
                        // refused, and the dialog is dismissed before the early return.
                        if(nOrderState == 1
                                || nOrderState == 3) {
                            DlgMessageBox dlgMessageBox = new DlgMessageBox();
                            dlgMessageBox.ShowMessageBox(getActivity(), "주문 취소하기", "출고된 제품은 취소할수 없습니다");
                            m_dlgOrderCancel.dismiss();
                            return ;
                        }

                        // The row is removed locally at once, without waiting for the
                        // acknowledgement broadcast.
                        m_myApplication.m_NetClient.SendOrderCancel(nOrderID, m_myApplication.GetLoginShopIdx());

                        // 리스트의 아이템을 제거한다.
                        m_lstOrder.remove(m_nSelItem);
                        m_adapter.notifyDataSetChanged();

                        // If the cancelled order was payable, its ID is removed by position and
                        // the pay count drops by one.
                        for(int n = 0; n < m_arrDepositReadys.size(); ++n)
                            if(m_arrDepositReadys.get(n) == nOrderID) {
                                m_arrDepositReadys.remove(n);
                                --m_nPayProductCount;
                                break;
                            }

                        // Keeps the count from going negative.
                        if(m_nPayProductCount < 0) m_nPayProductCount = 0 ;

                        UpdateTotalPrice();
                    }
                    break;
                }
                case R.id.txtClose:
                    break;
            }
            // Reached for Close, for a completed delete and for an out-of-range index, so the
            // dialog always closes on these paths.
            m_dlgOrderCancel.dismiss();
        }
    };

    class BroadCastReceiverOrderList extends BroadcastReceiver {
        private FragmentOrder_Level3 m_This;

        public BroadCastReceiverOrderList(FragmentOrder_Level3 cls) {
            m_This = cls;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();

            // Each broadcast carries one page of orders under the key "Obj".
            SerializableOrderedList ordered = bundle.getParcelable("Obj");

            Calendar call = Calendar.getInstance();

            // One Date and one Calendar are reused for every item.
            Date date = new Date();
            for (int n = 0; n < ordered.nItemCount; ++n) {
                HashMap<String, String> map = new HashMap<>();

                String strProductName = m_myApplication.byteToKorString(ordered.m_item[n].btProductName);
                map.put("Product", strProductName);
                map.put("OrderID", Integer.toString(ordered.m_item[n].nOrderID));
                map.put("Product_ID", Integer.toString(ordered.m_item[n].nProductID));
                map.put("Count", Integer.toString(ordered.m_item[n].nCount));
                map.put("Price", Integer.toString(ordered.m_item[n].nPrice));
                map.put("ProductBox", Integer.toString(ordered.m_item[n].btBox));
                map.put("ARS", Integer.toString(ordered.m_item[n].btARS));

                Logout.d("BeautyShop", String.format("BroadCastReceiverOrderList - %d, %s, T:%d \n", n, strProductName, ordered.m_item[n].nOrderTime));


                // The cast to long happens before the multiplication: 3,000,000 s × 1000 =
                // 3,000,000,000 ms, which is more than the int maximum of 2,147,483,647.
                date.setTime((long) ordered.m_item[n].nOrderTime * 1000);
                call.setTime(date);

                int nYear = call.get(Calendar.YEAR);
                int nMonth = call.get(Calendar.MONTH) + 1;
                int nDay = call.get(Calendar.DAY_OF_MONTH);
                int nHour = call.get(Calendar.HOUR_OF_DAY);
                int nMin = call.get(Calendar.MINUTE);
                int nSecond = call.get(Calendar.SECOND);
                // The displayed time is formatted to the minute.
                String strText = String.format("주문 날짜 : %4d/%02d/%02d  %02d:%02d", nYear, nMonth, nDay, nHour, nMin);
                map.put("OrderTime", strText);

                // A state other than 0, 1, 3 or 5 leaves State empty.
                String strState = "";
                switch (ordered.m_item[n].btState) {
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
                        if (ordered.m_item[n].btARS > 0) {
                            strState = getResources().getString(R.string.Order_state_ARS_ready);
                        } else {
                            strState = "입금 대기";
                        }
                        break;
                }
                map.put("State", strState);

                map.put("OrderState", Integer.toString(ordered.m_item[n].btState));

                m_lstOrder.add(map);

                // Payable means OrderState 5 with ARS 0, the same rule UpdateTotalPrice uses,
                // except that it tests ARS for exactly 0.
                if (ordered.m_item[n].btState == 5 && ordered.m_item[n].btARS == 0) {
                    m_strPayProductName = strProductName;
                    ++m_nPayProductCount;

                    m_arrDepositReadys.add(ordered.m_item[n].nOrderID);
                }
            }

            // Earlier pages only append; the last page closes the loading dialog and hands control
            // to the handler.
            if (ordered.nTotalPage == ordered.nPage) {
                m_dlgLoading.cancel();
                // The message is empty; the handler acts on its arrival only.
                Message msg = new Message();
                m_myHandler.sendMessage(msg);
            }
        }
    }

    class BroadCast_Order_Cancel_Ack extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle b = intent.getExtras();

            int nOrderID = b.getInt("OrderID");
            int nOrderParcelServiceID = b.getInt("ParcelServiceID");
            int nResult = b.getInt("Result");

            Logout.d(String.format("OrderID:%d, ParcelServiceID:%d, Result:%d", nOrderID, nOrderParcelServiceID, nResult));

            // A row is removed only when Result is 1 and ParcelServiceID is positive, and rows are
            // matched against ParcelServiceID rather than the OrderID extra.
            if(nResult == 1 && nOrderParcelServiceID > 0) {
                for (int index = 0; index < m_lstOrder.size(); ++index) {
                    HashMap<String, String> map = m_lstOrder.get(index);
                    if (map == null) break;

                    int nID = Integer.parseInt(map.get("OrderID"));
                    Logout.d(String.format("OrderID:%d / %d", nOrderID, nID));
                    if(nOrderParcelServiceID == nID) {
                        RemoveItem(index);
                        break;
                    }
                }
            }

            // Any Result other than 0 shows the success text.
            String strText = nResult == 0 ? "주문 취소가 실패했습니다." :
                    "주문이 정상적으로 취소되었습니다.";

            DlgMessageBox dlgMessageBox = new DlgMessageBox();
            dlgMessageBox.ShowMessageBox(getActivity(), "주문 취소", strText);
        }
    }

    /**
     * The handler is static and holds the fragment through a WeakReference, so it does not keep
     * the fragment alive.
     */
    static class MyInnerHandler extends Handler {
        WeakReference<FragmentOrder_Level3> mFrag;
        MyInnerHandler(FragmentOrder_Level3 aFrag) { mFrag = new WeakReference<>(aFrag); }

        @Override
        public void handleMessage(Message msg) {
            FragmentOrder_Level3 theFrag = mFrag.get();

            // A new adapter is built each time the final page arrives. It binds the shared list
            // and the button listener used by the row delete buttons.
            theFrag.m_adapter = new AdapterOrder_Level3(theFrag.getActivity(), theFrag.m_lstOrder, theFrag.m_btnClick);
            theFrag.m_list.setAdapter(theFrag.m_adapter);
            // 주문 조회시 최상단 부터 해야하니 항목은 정순서로 해서 위로 스크롤 되도록 셋팅한다 .
            theFrag.m_list.setSelection(0);
            theFrag.m_nPrevlistViewPos = theFrag.m_list.getCount();

            theFrag.UpdateTotalPrice();
        }
    }

}
