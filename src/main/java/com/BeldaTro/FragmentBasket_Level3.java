/*
 * Shows the shopping basket from the app's basket database as a selectable list and keeps a
 * running total with a parcel fee. The user can change counts, delete rows, pick a shipping
 * address and send the selected rows as one order. Each time the fragment becomes visible,
 * LoadOrder reads the rows on a worker thread, purges stale ones and hands them to MyInnerHandler,
 * which builds the adapter. Every later edit calls UpdateTotalValue, which posts a message that
 * the handler turns into the total and fee text. The rows live in m_lstOrder as string maps shared
 * by the adapter, the dialogs and the order builder, and m_nSelItem names the row the current
 * dialog acts on. An Order_Ack broadcast, received between onResume and onStop, reports the server
 * result and removes ordered rows on success.
 */
package com.BeldaTro;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class FragmentBasket_Level3 extends Fragment
{
	private myApplication m_myApplication;
	/**
	 * Fee per parcel unit; UpdateTotalValue and LoadOrder decide how many units are charged.
	 */
	final int PARCEL_SERVICE_PRICE = 5000;
	/**
	 * Parcel fee for the selected rows, rebuilt from scratch by UpdateTotalValue and LoadOrder. It
	 * is forced to 0 unless the shipping address contains 제주, and a value above 0 makes the order
	 * carry an extra parcel line.
	 */
	private int m_nParcelServicePrice = 0;
	private ListView m_list = null;
	private TextView m_txtShippingAddrName;
	public TextView m_txtParcelServicePrice;
	
	private Button m_btnShippingAddr;
	private Button m_btnOrder;
	public AdapterBasket_Level3 m_adapter = null;
	private Dialog m_dlgInputCount = null;
	private Dialog m_dlgChangeBasket = null;
	private Spinner m_spinner;
	private EditText m_edtCount;
	/**
	 * Position in m_lstOrder of the row the open dialog acts on; set by the long-click,
	 * delete-button and checkbox handlers and range-checked before most reads.
	 */
	private int m_nSelItem;

	private TextView m_txtTotal = null;
	/**
	 * One map per basket row with every value stored as a string: ids, Count, three Price tiers,
	 * ProductBox, SetProduct with Set_n_Count, ParcelServiceBundle, four SubProduct index/count
	 * pairs, and Select as "true" or "false". The same list object is handed to the adapter, so it
	 * is cleared and refilled in place rather than replaced.
	 */
	public ArrayList<HashMap<String,String>> m_lstOrder = new ArrayList<HashMap<String,String>>();
	
	/**
	 * Created in onCreate on the UI thread, so its messages and posted runnables run on that
	 * thread.
	 */
	private MyInnerHandler m_myHandler = null;

	/**
	 * Non-null only while registered; onResume and onStop use it as the registration flag.
	 */
	private BroadCastReceiverOrderResult m_BroadcastReceiver = null;
	
	/**
	 * Holds the list's row count after the last load.
	 */
	private int m_nPrevlistViewPos = 0;
	private int m_nShippingAddr = 0;
	/**
	 * Address sent with the order and tested for 제주 when pricing the parcel fee. It starts empty,
	 * so with no ParcelServiceInfo and no chosen address the fee stays 0.
	 */
	private String m_strShippingAddr = "";

	
    /**
     * The handler is created here because LoadOrder, started from setUserVisibleHint, posts to it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
    	super.onCreate(savedInstanceState);
		m_myHandler = new MyInnerHandler(this);
        m_myApplication = (myApplication) getActivity().getApplicationContext();
    }
      
    /**
     * Binds the views and wires the long-click menu and the two buttons, which share one listener
     * that switches on view id. It seeds the address from the application's ParcelServiceInfo when
     * one exists.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container , Bundle savedInstanceState)
    {
 		Logout.d("BeautyShop", "FragmentBasket_Level3 - onCreateView");
       	LinearLayout rootView =(LinearLayout)inflater.inflate( R.layout.fragment_basket_level3, container , false );
       	       	       	
	 	m_list = (ListView)rootView.findViewById(R.id.fragment_basket_level3_listViewOrder);
	 	m_txtTotal = (TextView)rootView.findViewById(R.id.fragment_basket_level3_txtTotalPrice);
	 	m_btnOrder = (Button)rootView.findViewById(R.id.fragment_basket_level3_btnOrder);
	 	m_btnShippingAddr = (Button)rootView.findViewById(R.id.fragment_basket_level3_btnShippingAddr);
	 	
	 	m_txtShippingAddrName = (TextView)rootView.findViewById(R.id.fragment_basket_level3_txtShippinAddr2);	 	
	 	m_txtParcelServicePrice = (TextView)rootView.findViewById(R.id.fragment_basket_level3_txtParcelServicePrice_2);	 	

	 	
		m_list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
		{
			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int pos,	long arg3)
			{
				Logout.d("BeautyShop", "setOnItemClickListener : "+ pos );
                m_nSelItem = pos;            
                // Record the row first; the change-basket menu and the count dialog it opens both
                // read m_nSelItem.
                CreateDialogChangeBasket(m_DlgChangeBasketClickListener).show();  	
				// Returning false leaves the long click unconsumed.
				return false;
			}			
		});
      
	 	m_btnOrder.setOnClickListener(m_btnOrderClickListener);
	 	m_btnShippingAddr.setOnClickListener(m_btnOrderClickListener);
	 	// Placeholders until the first handler message writes real amounts.
	 	m_txtTotal.setText("0 원");
	 	m_txtParcelServicePrice.setText("0 원");
	 	
	 	ParcelServiceInfo ParcelService = m_myApplication.GetParcelServiceInfo();
	 	
	 	if( ParcelService != null )
		{
		 	m_strShippingAddr = ParcelService.strAddr;
		}
	 	
	 	m_txtShippingAddrName.setText(m_strShippingAddr);
	 	
        return rootView;
    }
        
	/**
	 * Takes an address returned by a started activity. Only an OK result with an intent is used,
	 * and of its ID, Name and Addr extras only Addr is kept and shown; the totals are not
	 * recomputed here.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) 
	{
		Logout.d("BeautyShop", String.format("FragmentBasket_Level3 - onActivityResult requestCode:%d, resultCode:%d", requestCode, resultCode ));
		
		{
			if( resultCode == getActivity().RESULT_OK )
			{
				if( intent != null )
				{
					int ParcelService_ID = intent.getExtras().getInt("ID");
					String Name = intent.getExtras().getString("Name");
					m_strShippingAddr = intent.getExtras().getString("Addr");
					Logout.d("BeautyShop", String.format("ID:%d, Name:%s, Addr:%s", ParcelService_ID, Name, m_strShippingAddr));
					m_txtShippingAddrName.setText(m_strShippingAddr);
				}
				
			}
		}
		super.onActivityResult(requestCode, resultCode, intent);
	}
	
    @Override
    public void onResume()
    {
    	super.onResume();
 		// Registers the Order_Ack receiver once; the null check stops a second registration when
 		// onResume repeats without an onStop in between.
 		if( m_BroadcastReceiver == null )
 		{
 		m_BroadcastReceiver = new BroadCastReceiverOrderResult(this);
		IntentFilter intentFilter = new IntentFilter("Order_Ack");
    	// The permission argument means only senders holding
    	// myApplication.RECEIVER_NOT_EXPORTED_PERMISSION can deliver this broadcast.
    	getActivity().registerReceiver(m_BroadcastReceiver, intentFilter, myApplication.RECEIVER_NOT_EXPORTED_PERMISSION, null);
 		}

    	Logout.d("BeautyShop", "FragmentBasket_Level3 - onResume");
    }

    /**
     * Unregisters and clears the field so the next onResume registers a fresh receiver.
     */
    @Override
    public void onStop()
    {
    	super.onStop();
    	Logout.d("BeautyShop", "FragmentBasket_Level3 - onStop");
        if( m_BroadcastReceiver != null )
        	getActivity().unregisterReceiver(m_BroadcastReceiver);
        m_BroadcastReceiver = null;
    }

	/**
	 * Handles the server's order acknowledgment. A Result of 1 shows a success box whose button
	 * leads to the order menu, then removes every selected row from the list and the database. Any
	 * other value shows a failure box and leaves the basket as it is.
	 */
	class BroadCastReceiverOrderResult extends BroadcastReceiver
	{
		private FragmentBasket_Level3 m_This;	
		public BroadCastReceiverOrderResult( FragmentBasket_Level3 This)
		{
			m_This = This;
		}
		
	    @Override
	    public void onReceive( Context context, Intent intent )
	    {
		 	int nValue = intent.getExtras().getInt("Result");
			
		 	String strText = "";
		 	View.OnClickListener partialClick = null;
		 	if( nValue == 1 )
			{	strText = "주문이 성공적으로 접수되었습니다.";	
				partialClick = m_btnClick_MsgBox;
			} 
		 	else
		 	{	strText = "주문 접수가 실패했습니다.";
		 	}
		 	
		 	
		 	DlgMessageBox dlg = new DlgMessageBox();
	 		dlg.ShowMessageBox(getActivity(), "주문", strText,partialClick );
		 	
	 		if( nValue == 1 )
			{
	 			// Removing at i shifts the next row into i, so i-- makes the loop revisit that
	 			// index. With rows A and B both selected, removing A at 0 moves B to 0, and B is
	 			// still checked.
	 			for( int i = 0; i <  m_lstOrder.size(); i++ )
	 			{
	 				HashMap<String,String> item = m_lstOrder.get(i);
	 				Boolean boSelect = Boolean.parseBoolean(item.get("Select"));
	 				
	 				Logout.d(String.format("### %d, %s", i, boSelect));
	 				if( boSelect )
					{
		 				int BasketIdx = Integer.parseInt(item.get("BasketIdx"));
		 				
		 				m_myApplication.m_DBBasket.delete(BasketIdx);	
		 				m_lstOrder.remove(i);
		 				i--;
					}
	 			}
	 			// The list changed in place, so the adapter is notified and the total is rebuilt
	 			// from the remaining rows.
	 			m_adapter.notifyDataSetChanged();
	 			UpdateTotalValue();
	 			
	 	    	Calendar calendar = Calendar.getInstance();
	            Date d = calendar.getTime();
	            calendar.add(Calendar.DATE, -7);
	            Date CashPaymentTime = calendar.getTime();
	            
	            long LastCashPaymentTime = CashPaymentTime.getTime() / 1000;
	            long time = d.getTime()/1000;
	 			
	            if( m_myApplication.GetLoginLevel() == 1 ||
	            	m_myApplication.GetLoginLevel() == 2)
				{
		            int DistributionCenter = m_myApplication.GetLoginGroup_1_Idx();
	    	        int CenterlBranch = m_myApplication.GetLoginGroup_2_Idx();
				}
			}

	    }
	};
	
	/**
	 * Public because it is handed to the adapter for each row's delete button, whose tag holds the
	 * row position. It asks for confirmation, then removes the row from m_lstOrder and, by its
	 * BasketIdx, from the database.
	 */
	public View.OnClickListener m_btnModifyClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			int pos = (Integer) v.getTag();
		    Logout.d("BeautyShop", "m_btnModifyClickListener : "+ pos);
		    m_nSelItem = pos;
		    
			HashMap<String,String> item = m_lstOrder.get(m_nSelItem);
			String strProduct = item.get("Product");
			String strIdx = item.get("BasketIdx");
			
			final String str = String.format("'%s'을 삭제할까요 ?", strProduct);
			final int nIdx = Integer.parseInt(strIdx);

	      	AlertDialog.Builder	dlg_def = 
    		       new AlertDialog.Builder(FragmentBasket_Level3.this.getActivity());
	      	dlg_def.setTitle("제품 삭제");
    	   			dlg_def.setMessage(str)
	        .setNegativeButton("취소",null)
	        .setPositiveButton("삭제", new DialogInterface.OnClickListener() {	  	
	            @Override
	            public void onClick(DialogInterface dialog, int which)
	            {
	            	// Removes the row at m_nSelItem as it stands when the button is pressed, while
	            	// the database delete uses the basket id captured when the dialog opened.
	            	m_lstOrder.remove(m_nSelItem);
					m_adapter.notifyDataSetChanged();
					
					UpdateTotalValue();
					m_myApplication.m_DBBasket.delete(nIdx);
	            }
	        });
	      	dlg_def.show();
		}
	};
	
	/**
	 * Checkbox handler: flips the row's Select string so the row joins or leaves both the total
	 * and the next order; the tag holds the row position.
	 */
	private View.OnClickListener m_chkClick_Sel = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			int pos = (Integer) v.getTag();
            Logout.d("m_chkClick_Sel : "+ pos );
            m_nSelItem = pos;            
            
			HashMap<String,String> item = m_lstOrder.get(m_nSelItem);
		    boolean isSelect = Boolean.parseBoolean(item.get("Select"));
		    item.put("Select", Boolean.toString(!isSelect));
            
			m_lstOrder.set(m_nSelItem, item);

			// Only the totals change here; the adapter is not notified.
			UpdateTotalValue();
		}
	};
	
	private View.OnClickListener m_btnOrderClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
	        switch ( v.getId() )
			{
				case R.id.fragment_basket_level3_btnOrder:
				{
					// An empty basket sends nothing.
					if( m_lstOrder.size() == 0 ) return;
					
					// The first pass counts selected rows to size the array exactly, and the
					// parcel line takes one more slot. For example, 3 selected rows with a nonzero
					// fee give length 4.
					int nOrderItem = 0;
		    		for( int i = 0; i < m_lstOrder.size(); i++ )
					{
		    			HashMap<String, String> item = m_lstOrder.get(i);

	    				Boolean boSelect = Boolean.parseBoolean(item.get("Select"));

	    				if( boSelect )
		    			{
		    				nOrderItem++;
		    			}
					}
			    	
		    		if( m_nParcelServicePrice > 0 && m_myApplication.GetParcelServiceInfo() != null )
		    			nOrderItem++;
		    		
		    		ORDER_ITEM_V4[] OrderItem = new ORDER_ITEM_V4[nOrderItem];
		    		// Reused as the write index for the second pass.
		    		nOrderItem = 0;
		    		for( int i = 0; i < m_lstOrder.size(); i++ )
					{
		    			HashMap<String,String> item = m_lstOrder.get(i);
		    			
		    			Boolean boSelect = Boolean.parseBoolean(item.get("Select"));

		    			if( boSelect )
		    			{
		    				OrderItem[nOrderItem] = new ORDER_ITEM_V4();
		    				// The narrowing casts keep only the low bits, so ids must fit a short
		    				// and counts a byte (up to 127) to reach the server unchanged.
		    				OrderItem[nOrderItem].sProductID = (short) Integer.parseInt(item.get("Product_ID"));
			    			OrderItem[nOrderItem].btCount = (byte) Integer.parseInt(item.get("Count"));
		    	    		OrderItem[nOrderItem].btOption = (byte) 0;

		    	    		OrderItem[nOrderItem].sSubProduct_1_Idx = (short) Integer.parseInt(item.get("SubProduct_1_Idx"));
		    	    		OrderItem[nOrderItem].btSubProduct_1_count = (byte) Integer.parseInt(item.get("SubProduct_1_Count"));
		    	    		OrderItem[nOrderItem].sSubProduct_2_Idx = (short) Integer.parseInt(item.get("SubProduct_2_Idx"));
		    	    		OrderItem[nOrderItem].btSubProduct_2_count = (byte) Integer.parseInt(item.get("SubProduct_2_Count"));
		    	    		OrderItem[nOrderItem].sSubProduct_3_Idx = (short) Integer.parseInt(item.get("SubProduct_3_Idx"));
		    	    		OrderItem[nOrderItem].btSubProduct_3_count = (byte) Integer.parseInt(item.get("SubProduct_3_Count"));
		    	    		OrderItem[nOrderItem].sSubProduct_4_Idx = (short) Integer.parseInt(item.get("SubProduct_4_Idx"));
		    	    		OrderItem[nOrderItem].btSubProduct_4_count = (byte) Integer.parseInt(item.get("SubProduct_4_Count"));
		    	    		
		    	    		nOrderItem++;
		    	    		
		    			}
					}

		    		// The fee is nonzero only when the address matched, so the parcel line is
		    		// appended only then, and only when ParcelServiceInfo is known. It is a single unit
		    		// of the product index from ParcelServiceInfo.
		    		if( m_nParcelServicePrice > 0 && m_myApplication.GetParcelServiceInfo() != null )
		    		{
			    		ParcelServiceInfo parcelserviceInfo = m_myApplication.GetParcelServiceInfo();
			    		OrderItem[nOrderItem] = new ORDER_ITEM_V4();
			    		OrderItem[nOrderItem].sProductID = (short) parcelserviceInfo.nProductIdx;
			    		OrderItem[nOrderItem].btCount = (byte) 1;
		    	    	OrderItem[nOrderItem].btOption = (byte) 0;
			    		nOrderItem++;
		    		}

		    		// Sends the login shop and group indexes, the address and the item array; the
		    		// result comes back later as the Order_Ack broadcast.
		    		m_myApplication.m_NetClient.SendOrderProduct_V4(
		    				m_myApplication.GetLoginShopIdx(),
		    				m_myApplication.GetLoginGroup_1_Idx(),
		    				m_myApplication.GetLoginGroup_2_Idx(),
		    				m_myApplication.GetLoginAreaIdx(),
		    				m_strShippingAddr,
		    				OrderItem);
				}
				break;
				case R.id.fragment_basket_level3_btnShippingAddr:
				{
					// The dialog reports the entered address through m_SetAddr.
					Dlg_Select_Addr dlg = new Dlg_Select_Addr(getActivity(), "배송지를 입력해주세요", m_SetAddr );
					dlg.show();
				}
				break;
	        }
			
		}
	};
	
	/**
	 * Address callback for Dlg_Select_Addr. It moves to the UI thread before touching views, and
	 * reruns UpdateTotalValue because the parcel fee depends on the address.
	 */
	Callback_Set_Addr m_SetAddr = new Callback_Set_Addr() 
	{
		public void SetAddr(final String strText) 
		{
			getActivity().runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					m_strShippingAddr = strText;
					Logout.d("BeautyShop", String.format("Addr:%s", m_strShippingAddr) );
					m_txtShippingAddrName.setText(m_strShippingAddr);
					UpdateTotalValue();			
				}
			});
		}
	};
	
	/**
	 * Button of the success message box; it asks the host activity, which must be a
	 * BeautyShopActivity, to switch to the order menu.
	 */
	private View.OnClickListener m_btnClick_MsgBox = new View.OnClickListener() 
	{
		@Override
		public void onClick(View arg0)
		{
			((BeautyShopActivity)getActivity()).OnMenu(R.id.activity_beauty_shop_btnOrder);
		}
	};
		
	/**
	 * Handles the long-click menu. Change count opens the count dialog, delete removes the
	 * selected row from the list and the database, and close does nothing; every choice then
	 * dismisses the menu.
	 */
	private View.OnClickListener m_DlgChangeBasketClickListener = new View.OnClickListener() 
	{
		@Override
		public void onClick(View v) 
		{
			switch ( v.getId() )
			{
			case R.id.txtChangeCount:
			{
				 CreateDiaglog(m_DlgBtnClickListener).show();
			}
			break;
			case R.id.txtDelete:
			{
				// Guards against a stale index, for example after the list was reloaded.
				if(m_nSelItem >= 0 && m_nSelItem < m_lstOrder.size() )
				{
					HashMap<String,String> item = m_lstOrder.get(m_nSelItem);
					String strIdx = item.get("BasketIdx");
					
					// BasketIdx was read before removal because the map leaves the list here.
					m_lstOrder.remove(m_nSelItem);
					m_adapter.notifyDataSetChanged();
					
					UpdateTotalValue();
					m_myApplication.m_DBBasket.delete(Integer.parseInt(strIdx));
				}
			}
			break;
			case R.id.txtClose:
			{
			}
			break;
			}
			
			m_dlgChangeBasket.dismiss();			
		}
	};

	/**
	 * Builds a new menu dialog on each call and stores it in m_dlgChangeBasket so the listener can
	 * dismiss it; all three entries share the given listener.
	 */
	private Dialog CreateDialogChangeBasket(View.OnClickListener dlgBtnClickListener)
	{
		m_dlgChangeBasket = new Dialog(getActivity());
	 	m_dlgChangeBasket.setContentView(R.layout.dlg_modify_basket);
	 	m_dlgChangeBasket.setTitle("장바구니 품목 수정하기");
	 	TextView txtChangeCount = (TextView)m_dlgChangeBasket.findViewById( R.id.txtChangeCount );
	 	TextView txtDelete = (TextView)m_dlgChangeBasket.findViewById( R.id.txtDelete );
	 	TextView txtClose = (TextView)m_dlgChangeBasket.findViewById( R.id.txtClose );
	 	txtChangeCount.setClickable(true);
	 	txtDelete.setClickable(true);
	 	txtClose.setClickable(true);

	 	txtChangeCount.setOnClickListener(dlgBtnClickListener);
	 	txtDelete.setOnClickListener(dlgBtnClickListener);
	 	txtClose.setOnClickListener(dlgBtnClickListener);

		return m_dlgChangeBasket;
	}
	   
    /**
     * Builds the count dialog for the row at m_nSelItem. Plain products offer counts 1 to 10,
     * while set products offer only their three set counts. The price line starts at the current
     * row price and is repriced with the same rules as UpdateTotalValue whenever the spinner
     * changes.
     */
    private Dialog CreateDiaglog(View.OnClickListener dlgBtnClickListener)
    {
    	m_dlgInputCount = new Dialog(getActivity());
    	m_dlgInputCount.setContentView(R.layout.dlg_input_product_count);
        m_dlgInputCount.setTitle("제품 수량을 입력하세요");
       	
        m_edtCount = (EditText)m_dlgInputCount.findViewById(R.id.edtCount);        
	   	Button btnOk = (Button)m_dlgInputCount.findViewById( R.id.dlg_notification_btnOk );
	   	Button btnCancel = (Button)m_dlgInputCount.findViewById( R.id.btnCancel );
	   	TextView txtProduct = (TextView)m_dlgInputCount.findViewById( R.id.dlg_input_count_txtProduct);
	   	TextView txtPrice = (TextView)m_dlgInputCount.findViewById( R.id.dlg_input_count_txtPrice);
        btnOk.setText("확 인");
        btnOk.setOnClickListener(dlgBtnClickListener);
        btnCancel.setOnClickListener(dlgBtnClickListener);    
		
		int nSetProduct = 0;
		int nSet_1_Count = 0;
		int nPrice_1 = 0;
		int nSet_2_Count = 0; 
		int nPrice_2 = 0;
		int nSet_3_Count = 0;
		int nPrice_3 = 0;
		
    	// With an out-of-range index every value stays 0, the product text stays unset and the
    	// price shows 0.
    	if(m_nSelItem >= 0 && m_nSelItem < m_lstOrder.size() )
		{
    		HashMap<String,String> item = m_lstOrder.get(m_nSelItem);

    		txtProduct.setText(item.get("Product"));
    		nSetProduct = Integer.parseInt(item.get("SetProduct"));
    		nSet_1_Count = Integer.parseInt(item.get("Set_1_Count"));
    		nSet_2_Count = Integer.parseInt(item.get("Set_2_Count"));
    		nSet_3_Count = Integer.parseInt(item.get("Set_3_Count"));

    		nPrice_1 = Integer.parseInt(item.get("Price"));
    		nPrice_2 = Integer.parseInt(item.get("Price_2"));
    		nPrice_3 = Integer.parseInt(item.get("Price_3"));
		}
			
		int nCount = GetListOrderCount();
		int nPrice = GetListOrderPrice(nCount);
    		
		// For set products, a count equal to a set count takes that set's fixed price. The checks
		// run in order 1, 2, 3, so a count matching two sets gets the first one's price.
		if( nSetProduct == 1 )
		{
			if( nCount == nSet_1_Count)
			{
				nPrice = nPrice_1;
			}			
			else if( nCount == nSet_2_Count)
			{
				nPrice = nPrice_2;
			}
			else if( nCount == nSet_3_Count)
			{
				nPrice = nPrice_3;
			}
		}			
    	String[] nItems = { "1", "2", "3","4","5","6","7","8","9","10" };
        String[] nSetData = {Integer.toString(nSet_1_Count), Integer.toString(nSet_2_Count),Integer.toString(nSet_3_Count) };
        String[] nItemsList = nItems;
        if( nSetProduct == 1 )
        {
        	nItemsList = nSetData;
        }
        
	    m_spinner = (Spinner) m_dlgInputCount.findViewById(R.id.dlg_input_count_spinner);
        ArrayAdapter adapter = new ArrayAdapter(getActivity(),android.R.layout.simple_spinner_item, nItemsList );

        m_spinner.setAdapter(adapter);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);	// 리스트 보기 설정
        
        // For plain products position n-1 holds count n, so a count of 3 selects index 2, and
        // counts outside 1..10 fall back to index 0. Set products always start on the first set
        // count.
        if( nSetProduct == 0 )
        {
	        if( nCount >= 1 && nCount <= nItemsList.length)
		        m_spinner.setSelection(nCount - 1);    
	        else
	        	m_spinner.setSelection(0);
        }
        else
        {
        	m_spinner.setSelection(0);
        }
        
        // Final copies so the anonymous listener below can capture them.
        final int nSetProduct2 = nSetProduct;
        final int nSet_1_Count2 = nSet_1_Count;
        final int nPrice_12 = nPrice_1;
        final int nSet_2_Count2 = nSet_2_Count;
        final int nPrice_22 = nPrice_2;
        final int nSet_3_Count2 = nSet_3_Count;
        final int nPrice_32 = nPrice_3;
        final CommaString comma = new CommaString();
        txtPrice.setText(comma.LongToCommaString(nPrice) + " 원");
        m_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() 
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
            	Logout.d("BeautyShop", "onItemSelected : "+ position );
                long lPrice = 0;
            	// Read from the spinner itself; every entry is a numeric string.
            	int nCount2 = Integer.parseInt((String)m_spinner.getSelectedItem());
                lPrice = GetListOrderPrice( nCount2 );
                             
                if( nSetProduct2 == 1 )
				{
					if( nCount2 == nSet_1_Count2)
					{
						lPrice = nPrice_12;
					}			
					else if( nCount2 == nSet_2_Count2)
					{
						lPrice = nPrice_22;
					}
					else if( nCount2 == nSet_3_Count2)
					{
						lPrice = nPrice_32;
					}
				}
                
               	txtPrice.setText(comma.LongToCommaString(lPrice) + " 원");                       
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {
            }
        });
        
        return m_dlgInputCount;
    }
    
    /**
     * Buttons of the count dialog. OK writes the chosen count into the row and the database and
     * refreshes the totals. It then falls through into the empty cancel case, so both buttons end
     * by dismissing the dialog.
     */
    private View.OnClickListener m_DlgBtnClickListener = new View.OnClickListener()
	{
		public void onClick(View v)
		{
            switch ( v.getId() )
            {
            case R.id.dlg_notification_btnOk:
            	{
            		String strCount = (String)m_spinner.getSelectedItem();
            		Logout.d("BeautyShop", "New Product Count : "+ strCount );
            		
            		if(m_nSelItem >= 0 && m_nSelItem < m_lstOrder.size() )
            		{
	            		HashMap<String,String> item = m_lstOrder.get(m_nSelItem);
	            		item.put("Count", strCount);	            		
	            		m_lstOrder.set(m_nSelItem, item);
	            		m_adapter.notifyDataSetChanged();
	            		
	    				String strBasketIdx = item.get("BasketIdx");
	    				// Keeps the stored basket row in step so the new count survives the next
	    				// LoadOrder.
	    				m_myApplication.m_DBBasket.UpdateValue(
	    						Integer.parseInt(strBasketIdx),
	    						Integer.parseInt(strCount));
	            		
	            		UpdateTotalValue();
            		}
            	}
            case R.id.btnCancel:
            {
            }
            break;
            }
            
            m_dlgInputCount.dismiss();
		}
	};

	/**
	 * Recomputes the item total and parcel fee from the selected rows and posts them as a what=1
	 * message, so the text is set on the handler's thread. Plain products are priced by count
	 * tier: count 1 uses Price, 2 uses Price_2 times 2, and 3 or more uses Price_3 times count.
	 * For example, tiers 1000/900/800 with count 3 give 2400. Box products use Price times count.
	 */
	private void UpdateTotalValue()
	{
	    int totlaprice = 0;
	    m_nParcelServicePrice = 0;
    		// Becomes 1 after the first bundled row, so all bundled rows share one fee.
    		int AddParcelService = 0;
	    for( int i = 0; i < m_lstOrder.size(); i++ )
		{
			HashMap<String,String> item = m_lstOrder.get(i);
			Boolean boSelect = Boolean.parseBoolean(item.get("Select"));
			int count = Integer.parseInt(item.get("Count"));
			int price1 = Integer.parseInt(item.get("Price"));
			int price2 = Integer.parseInt(item.get("Price_2"));
			int price3 = Integer.parseInt(item.get("Price_3"));
			int nProductBox = Integer.parseInt(item.get("ProductBox"));
			int nSetProduct = Integer.parseInt(item.get("SetProduct"));
			int nSet_1_Count = Integer.parseInt(item.get("Set_1_Count"));
			int nSet_2_Count = Integer.parseInt(item.get("Set_2_Count"));
			int nSet_3_Count = Integer.parseInt(item.get("Set_3_Count"));
    		int nParcelServiceBundle = Integer.parseInt(item.get("ParcelServiceBundle"));
			
			if( boSelect )
			{
				int nItemPrice;
				if( nProductBox == 1 )
				{
					nItemPrice = price1 * count;
				}
			    else
			    {
					switch( count )
					{
					case 1:	nItemPrice = price1 * count;break;
					case 2:	nItemPrice = price2 * count;break;
					default:
					{
						nItemPrice = price3 * count;
					}
					}				
				}
				
				// Set products use the fixed set price instead
				if( nSetProduct == 1 )
				{
					if( count == nSet_1_Count)
					{
						nItemPrice = price1;
					}			
					else if( count == nSet_2_Count)
					{
						nItemPrice = price2;
					}
					else if( count == nSet_3_Count)
					{
						nItemPrice = price3;
					}
				}
				
				totlaprice += nItemPrice;
				
				// Unbundled rows pay per unit and bundled rows share a single fee. An unbundled
				// row with count 2 plus two bundled rows gives 2*5000 + 5000 = 15000.
				if( nParcelServiceBundle == 0 )
				{	
					m_nParcelServicePrice += count * PARCEL_SERVICE_PRICE;
				}
				else if( AddParcelService == 0 )
				{
					AddParcelService = 1;
					m_nParcelServicePrice += PARCEL_SERVICE_PRICE;
				}
			}
		}
	    
	    // The fee applies only when the address contains 제주. Otherwise it drops to 0, which also
	    // keeps the order from adding the parcel line.
	    if(m_strShippingAddr.indexOf("제주") == -1)
	    {
	    	m_nParcelServicePrice = 0;
	    } 

	    // arg1 carries the item total, arg2 the fee and obj the total TextView. The handler shows
	    // arg1+arg2 there and arg2 in the fee text.
	    Message message = new Message();
		message.what = 1;
		message.arg1 = totlaprice;
		message.arg2 = m_nParcelServicePrice;
		message.obj = m_txtTotal;
		
	    m_myHandler.sendMessage(message);
		 	    
	}
	
	/**
	 * Current count of the row at m_nSelItem, or 0 if the index is out of range.
	 */
	private int GetListOrderCount()
	{
		if(m_nSelItem >= 0 && m_nSelItem < m_lstOrder.size() )
		{
			HashMap<String,String> item = m_lstOrder.get(m_nSelItem);
			String num = item.get("Count");
			return Integer.parseInt(num);
		}
		else
		{
			return 0;
		}
	}
	
	/**
	 * Row price for a given count under the tier and box rules of UpdateTotalValue, but without
	 * the set override, which callers apply themselves. It returns 0 for an out-of-range index,
	 * and a count of 0 reaches the default branch and also yields 0.
	 */
	private int GetListOrderPrice( int nCount )
	{
		if(m_nSelItem >= 0 && m_nSelItem < m_lstOrder.size() )
		{
			HashMap<String,String> item = m_lstOrder.get(m_nSelItem);
			int price1 = Integer.parseInt(item.get("Price"));
			int price2 = Integer.parseInt(item.get("Price_2"));
			int price3 = Integer.parseInt(item.get("Price_3"));

			int nProductBox = Integer.parseInt(item.get("ProductBox"));
			if( nProductBox == 1 )
			{
				return price1 * nCount;
			}
			else
			{			
				switch( nCount )
				{
				case 1:	return price1 * nCount;
				case 2:	return price2 * nCount;
				default:return price3 * nCount;
				}
			}
		}
		return 0;
	}
	
	/**
	 * Reloads the basket each time the fragment becomes visible, so changes made elsewhere show
	 * up.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser)
	{
		super.setUserVisibleHint(isVisibleToUser);
		Logout.d("BeautyShop", String.format("FragmentBasket_Level3 - setUserVisibleHint : %s", isVisibleToUser ));
		
		if( isVisibleToUser )
		{
			LoadOrder();		
	    }
	}

	/**
	 * Static with a weak reference, so queued messages do not keep the fragment alive. A what=0
	 * message comes from LoadOrder and rebuilds the adapter over m_lstOrder. Every message, of
	 * either kind, then writes its total and fee into the views.
	 */
	static class MyInnerHandler extends Handler
	{
		WeakReference<FragmentBasket_Level3> mFrag;

		MyInnerHandler(FragmentBasket_Level3 aFragment)
		{
			mFrag = new WeakReference<FragmentBasket_Level3>(aFragment);
		}

		@Override
		public void handleMessage(Message msg)
		{
			FragmentBasket_Level3 theFrag = mFrag.get();
						
			Logout.d("BeautyShop", String.format("FragmentBasket_Level3 - handleMessage start "));
			if( msg.what == 0 )
			{
			 	theFrag.m_adapter = new AdapterBasket_Level3(
			 			theFrag.getActivity(), 
			 			theFrag.m_lstOrder, 
			 			theFrag.m_btnModifyClickListener, 
			 			theFrag.m_chkClick_Sel);
			 	
			 	theFrag.m_list.setAdapter(theFrag.m_adapter);	
			 	theFrag.m_list.setSelection(0);
			 	theFrag.m_nPrevlistViewPos = theFrag.m_list.getCount();
			 	// Queues a what=1 message with the full pricing rules. It runs after this one and
			 	// replaces the first total written below.
			 	theFrag.UpdateTotalValue();
		        
			}
			
			// The total text shows items plus fee, so arg1 24000 and arg2 5000 display the sum
			// 29000.
			CommaString comma = new CommaString();
		 	((TextView)msg.obj).setText(comma.LongToCommaString( msg.arg1 + msg.arg2)+ " 원");
		 	
		 	theFrag.m_txtParcelServicePrice.setText(comma.LongToCommaString( msg.arg2)+ " 원");
		 	Logout.d("BeautyShop", String.format("FragmentBasket_Level3 - handleMessage stop "));
		}
	}
	private void LoadOrder()
	{
		// Runs on a worker thread. It builds the rows and the parcel fee from the basket store; the
		// UI thread swaps the rows into m_lstOrder, then gets what=0.
		Thread t = new Thread()
		{
			public void run() 
			{
				Logout.d("BeautyShop", String.format("FragmentBasket_Level3 - LoadOrder start " ));

				// Reset here and rebuilt from the loaded rows with the same bundle rule as
				// UpdateTotalValue.
				m_nParcelServicePrice = 0;
		        final ArrayList<HashMap<String,String>> lstOrder = new ArrayList<HashMap<String,String>>();
		        
		        Calendar calendar = Calendar.getInstance();
		        // Rows added more than three days before now count as stale.
		        calendar.add(Calendar.DATE, -3);
		        Date CashPaymentTime = calendar.getTime();
	    	     
		        List<Integer> m_arrayOldBasketList = new ArrayList<Integer>();
				int nRecordNum = 0;
				int AddParcelService = 0;
				long nTotalValue= 0;
				
				calendar = calendar.getInstance();
				Date curDate = new Date();
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
				
		        Cursor cursor = m_myApplication.m_DBBasket.GetAllList();
				if (cursor != null )
				{
					nRecordNum = cursor.getCount();
					Logout.d("BeautyShop", String.format("getCount : %d",cursor.getCount() ));
					
					while ((cursor.moveToNext()))
					{
						int nIdx = m_myApplication.m_DBBasket.GetIntItem(SQL_Basket.COL_ID);
						// The stored time is in seconds, so it is scaled to milliseconds before
						// comparing with Date values.
						long l_sBasketAdddatetime = 
								(long) m_myApplication.m_DBBasket.GetIntItem(SQL_Basket.COL_TIME) * 1000;
						
						curDate.setTime(l_sBasketAdddatetime);
						calendar.setTime(curDate);
						String strDate = sdf.format(curDate);
						
						String strCash = sdf.format(CashPaymentTime);

						// Stale rows are only collected here; they are deleted after the loop and
						// never reach the list.
						if( l_sBasketAdddatetime < CashPaymentTime.getTime() )
						{
							Logout.e("BeautyShop", String.format("Old Basket,  %s, %s", strCash, strDate  ));
							m_arrayOldBasketList.add(nIdx);
						}
						else
						{
							int nPrice_1 = m_myApplication.m_DBBasket.GetProductPrice(1);
							int nPrice_2 = m_myApplication.m_DBBasket.GetProductPrice(2);
							int nPrice_3 = m_myApplication.m_DBBasket.GetProductPrice(4);
							
							int nSet_1_Count = m_myApplication.m_DBBasket.GetIntItem(SQL_Basket.COL_SET_1_COUNT);
							int nSet_2_Count = m_myApplication.m_DBBasket.GetIntItem(SQL_Basket.COL_SET_2_COUNT);
							int nSet_3_Count = m_myApplication.m_DBBasket.GetIntItem(SQL_Basket.COL_SET_3_COUNT);
							int nBasket_SetProduct = m_myApplication.m_DBBasket.GetIntItem(SQL_Basket.COL_SET_PRODUCT);
							int nCount = m_myApplication.m_DBBasket.GetIntItem(SQL_Basket.COL_COUNT);
							int nParcelServiceBundle = m_myApplication.m_DBBasket.GetIntItem(SQL_Basket.COL_PARCEL_SERVICE_BUNDLE);


							int nSubProduct_1_Idx = m_myApplication.m_DBBasket.GetIntItem(SQL_Basket.COL_SUB_PRODUCT_1_IDX);	// 서브1
							int nSubProduct_2_Idx = m_myApplication.m_DBBasket.GetIntItem(SQL_Basket.COL_SUB_PRODUCT_2_IDX);	// 서브2
							int nSubProduct_3_Idx = m_myApplication.m_DBBasket.GetIntItem(SQL_Basket.COL_SUB_PRODUCT_3_IDX);	// 서브3
							int nSubProduct_4_Idx = m_myApplication.m_DBBasket.GetIntItem(SQL_Basket.COL_SUB_PRODUCT_4_IDX);	// 서브4
							int nSubProduct_1_Count = m_myApplication.m_DBBasket.GetIntItem(SQL_Basket.COL_SUB_PRODUCT_1_COUNT);
							int nSubProduct_2_Count = m_myApplication.m_DBBasket.GetIntItem(SQL_Basket.COL_SUB_PRODUCT_2_COUNT);
							int nSubProduct_3_Count = m_myApplication.m_DBBasket.GetIntItem(SQL_Basket.COL_SUB_PRODUCT_3_COUNT);
							int nSubProduct_4_Count = m_myApplication.m_DBBasket.GetIntItem(SQL_Basket.COL_SUB_PRODUCT_4_COUNT);
							
				    		String format =  "Idx:%d, ID : %d, Count:%d, Name:%s, Price:%d/%d/%d, SetCount:%d/%d/%d,"+
				    				         " Sub:%d/%d, %d/%d, %d/%d, %d/%d, Data:%s";
				        
				    		Logout.d("BeautyShop",
				    		 String.format(format,
				    				 nIdx,
				    				 m_myApplication.m_DBBasket.GetIntItem(SQL_Basket.COL_PRODUCT_ID),
				    				 nCount,
				    				 m_myApplication.m_DBBasket.GetStringItem(SQL_Basket.COL_PRODUCT_NAME),
				    				 nPrice_1,
				    				 nPrice_2,
				    				 nPrice_3,
				    				 nSet_1_Count,
				    				 nSet_2_Count,
				    				 nSet_3_Count,
				    				 nSubProduct_1_Idx,
				    				 nSubProduct_1_Count,
				    				 nSubProduct_2_Idx,
				    				 nSubProduct_2_Count,
				    				 nSubProduct_3_Idx,
				    				 nSubProduct_3_Count,
				    				 nSubProduct_4_Idx,
				    				 nSubProduct_4_Count,
				    				 strDate));

									HashMap<String, String> map = new HashMap<String, String>();
									map.put("BasketIdx", Integer.toString(nIdx));
									map.put("Product", m_myApplication.m_DBBasket.GetStringItem(SQL_Basket.COL_PRODUCT_NAME));
									map.put("Product_ID", Integer.toString(m_myApplication.m_DBBasket.GetIntItem(SQL_Basket.COL_PRODUCT_ID)));
									map.put("Count", Integer.toString(nCount));
									map.put("ProductBox", Integer.toString(m_myApplication.m_DBBasket.GetIntItem(SQL_Basket.COL_BOX)));	
									
									map.put("Price", Integer.toString(nPrice_1));
									map.put("Price_2", Integer.toString(nPrice_2));
									map.put("Price_3", Integer.toString(nPrice_3));
									
									map.put("ParcelServiceBundle", Integer.toString(nParcelServiceBundle));
									map.put("SetProduct", Integer.toString(nBasket_SetProduct));
									map.put("Set_1_Count", Integer.toString(nSet_1_Count));
									map.put("Set_2_Count", Integer.toString(nSet_2_Count));
									map.put("Set_3_Count", Integer.toString(nSet_3_Count));

									map.put("SubProduct_1_Idx", Integer.toString(nSubProduct_1_Idx));
									map.put("SubProduct_2_Idx", Integer.toString(nSubProduct_2_Idx));
									map.put("SubProduct_3_Idx", Integer.toString(nSubProduct_3_Idx));
									map.put("SubProduct_4_Idx", Integer.toString(nSubProduct_4_Idx));
									map.put("SubProduct_1_Count", Integer.toString(nSubProduct_1_Count));
									map.put("SubProduct_2_Count", Integer.toString(nSubProduct_2_Count));
									map.put("SubProduct_3_Count", Integer.toString(nSubProduct_3_Count));
									map.put("SubProduct_4_Count", Integer.toString(nSubProduct_4_Count));
		
									// Every loaded row starts selected.
									map.put("Select", Boolean.toString(true));

									if( nParcelServiceBundle == 0 )
									{	
										m_nParcelServicePrice += nCount * PARCEL_SERVICE_PRICE;
									}
									else if( AddParcelService == 0 )
									{
										AddParcelService = 1;
										m_nParcelServicePrice += PARCEL_SERVICE_PRICE;
									}

									// A first total only: once the list is shown, UpdateTotalValue
									// applies the count, tier and set rules.
									nTotalValue += nPrice_1;
									lstOrder.add(map);
						}
					}					
			 	}
				// Same address test as UpdateTotalValue.
				if(m_strShippingAddr.indexOf("제주") == -1)
			    {
			    	m_nParcelServicePrice = 0;
			    } 
				
				for( int i = 0 ; i < m_arrayOldBasketList.size(); i++ )
				{
					int nBasketIdx = m_arrayOldBasketList.get(i);
					m_myApplication.m_DBBasket.delete(nBasketIdx );
					Logout.e("BeautyShop", String.format("Clear Basket,  %d", nBasketIdx ));
				}
				m_arrayOldBasketList.clear();
				
				// Posted before the what=0 message below. The handler runs them in that order, so
				// m_lstOrder is refilled before the adapter is rebuilt over it.
				m_myHandler.post(new Runnable()
				{
					public void run()
					{
						m_lstOrder.clear();
						m_lstOrder.addAll(lstOrder);
						if( m_adapter != null ) m_adapter.notifyDataSetChanged();
					}
				});
				
				Message message = new Message();
				message.what = 0;
				// The long total is narrowed to int to fit arg1.
				message.arg1 = (int)nTotalValue;
				message.arg2 = m_nParcelServicePrice;
				message.obj = m_txtTotal;
				
			    m_myHandler.sendMessage(message);
				Logout.d("BeautyShop", String.format("FragmentBasket_Level3 - LoadOrder stop " ));
			}
		};
		
		t.start();
	}
}
