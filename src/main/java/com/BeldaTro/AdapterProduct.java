/*
 * Binds product rows, each a map of string fields such as Product_ID, Product and Inventory, to
 * list items, and turns their button taps into basket inserts. getView tags each order button with
 * its row position and order number 1, 2 or 3. m_OrderBtnClickListener reads those tags back,
 * looks the product up through the application object, and then either inserts into m_DBBasket
 * directly or opens a count dialog built by CreateDiaglog. The dialog's OK handler,
 * m_DlgBtnClickListener, inserts the chosen count, and both paths report through
 * ShowBasketResultMessage. The single m_dlgInputCount field is the state that the dialog builder
 * and its click handler share.
 */
package com.BeldaTro;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class AdapterProduct extends BaseAdapter {
	/**
	 * Application object cast from the activity's application context. It supplies product info,
	 * login level, shop name, manager phone number and the basket database m_DBBasket.
	 */
	private myApplication		m_myApplication;
	/**
	 * Held as Activity_Product because ShowBasketResultMessage calls its Update_Basket_Menu. The
	 * constructor casts, so passing any other Activity throws ClassCastException.
	 */
	private Activity_Product 	activity;
    /**
     * Rows are read by position. getCount, getView and every click handler index into this same
     * list, so the position tags on the buttons must still match it when a button is pressed.
     */
    private ArrayList<HashMap<String, String>> data;
    /**
     * Per-instance inflater obtained from this adapter's activity.
     */
    private LayoutInflater inflater=null;
    public ImageLoader imageLoader; 
    
    public AdapterProduct(Activity a, ArrayList<HashMap<String, String>> d) 
    {
        activity = (Activity_Product)a;
        data=d;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader=new ImageLoader(activity.getApplicationContext());
        
        m_myApplication = (myApplication)activity.getApplicationContext();
    }

    public int getCount() {
        return data.size();
    }

    /**
     * Returns the position itself as an Integer, not the row map, so callers that want the data
     * must read the list directly.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }
    
    /**
     * Handles all three order buttons of every row and tells them apart only by the tags getView
     * put on them.
     */
    private OnClickListener m_OrderBtnClickListener = new OnClickListener() 
    {
		@Override
		public void onClick(View v) {
			HashMap<String, String> song = new HashMap<String, String>();
			
			// getView sets these tags on every bind, so they describe the row the button currently
			// shows. The Box tag is only logged here.
			Integer nPos = (Integer)v.getTag(R.string.OrderTag_Pos);
			Integer nNo = (Integer)v.getTag(R.string.OrderTag_No);
			Integer nBox = (Integer)v.getTag(R.string.OrderTag_Box);
			Logout.d("BeautyShop", String.format("m_OrderBtnClickListener - nPos : %d,  nNo : %d, Box : %d ", nPos, nNo, nBox));
			
			song = data.get(nPos);
			String strProduct_ID = song.get("Product_ID");
			String strProduct = song.get("Product");
			String strInventory = song.get("Inventory");
			
			Product_Info productInfo = m_myApplication.GetProductInfoByID(Integer.parseInt(strProduct_ID));
			
			int nPrice = 0;
			long nRowID = -1;
			String outString = "";
			Boolean bShowMessage = false;
			
			// Inventory must parse as an int. A value of 0 blocks ordering with a message before
			// any price or basket work is done.
			if(Integer.parseInt(strInventory) == 0)
			{
				DlgMessageBox num = new DlgMessageBox();
				num.ShowMessageBox(activity, "주문하기", "선택하신 제품은 현재 판매하지 않습니다.");
				
				return;
			}
			
			// The order number picks the price tier: 1 uses nPrice, 2 uses nPrice_2 and 3 uses
			// nPrice_3. Any other number leaves nPrice at 0.
			switch( nNo ) {
			case 1:
				nPrice = productInfo.nPrice;
				break;
			case 2:
				nPrice = productInfo.nPrice_2;
				break;
			case 3:
				nPrice = productInfo.nPrice_3;
				break;
			}
			
			switch( nNo ) {
			case 1:
			case 2:
				// For buttons 1 and 2, box products go through the count dialog with the 1 to 10
				// list (tag 0). Unit products are inserted at once with the order number as the
				// quantity, so button 2 inserts 2 pieces.
				if( productInfo.btBox == 1 )
				{
					// 1박스 주문
					CreateDiaglog(m_DlgBtnClickListener, Integer.parseInt(strProduct_ID), strProduct, nPrice, 0).show();
				}
				else
				{
					// Passes all three price tiers plus the box and bundle flags, and fills the
					// remaining zero and empty arguments the same way as the dialog path. A
					// negative row id means the insert failed.
					nRowID = m_myApplication.m_DBBasket.insert(
							Integer.parseInt(strProduct_ID), nNo, strProduct, productInfo.nPrice, productInfo.nPrice_2, productInfo.nPrice_3, productInfo.btBox, productInfo.btParcelServiceBundle,
							0, 0, 0, 0, 0, 0, 0, 0,
							"","","","",
							0,0, 0, 0);
					if( nRowID >= 0 )
					{
						bShowMessage = true;
						
						outString = String.format("장바구니에 '%s' %d %s 담았습니다", strProduct, nNo, activity.getResources().getString(R.string.Piece));
					}
					else
					{
						outString = "장바구니 담기에 실패했습니다.";
					}
					
					ShowBasketResultMessage(outString, bShowMessage);
				}
				
				break;
			case 3:
				// Button 3 opens the dialog with tag 2, whose list starts at 4, matching the "4 or
				// more" label set in getView.
				CreateDiaglog(m_DlgBtnClickListener, Integer.parseInt(strProduct_ID), strProduct, nPrice, 2).show();
				
				break;
			}
			
		}
	};
	
	/**
	 * Asks for confirmation before anything is sent. Only the positive button builds and sends the
	 * SMS; cancel just closes the dialog.
	 */
	private OnClickListener m_InquiryBtnClickListener = new OnClickListener() 
	{
		@Override
		public void onClick(View v) {
			AlertDialog.Builder confirmDialog = new AlertDialog.Builder ( activity );
	        confirmDialog.setTitle("문의하기");
	        confirmDialog.setMessage("관리자에게 제품문의 문자를 발송하시겠습니까 ?");
	        confirmDialog.setPositiveButton("제품 문의 문자 발송",
					
					new DialogInterface.OnClickListener() {
		        		
						@Override
						public void onClick(DialogInterface dialog, int which) {

							HashMap<String, String> song = new HashMap<String, String>();
							Integer nPos = null;
							
							// v is the tapped inquiry button captured from the outer onClick, and
							// getView set its position tag.
							nPos = (Integer)v.getTag(R.string.OrderTag_Pos);
							
							Logout.d("BeautyShop", String.format("m_InquiryBtnClickListener - nPos : %d ", nPos));
							
							song = data.get(nPos);
							
							String strProduct = song.get("Product");
							// The message is the shop name and product name joined by a slash,
							// followed by a line break and a fixed inquiry phrase.
							String strMsg=String.format("%s/%s \r\n제품 문의 합니다.", m_myApplication.GetShopName(), strProduct);
							
							__sendSMS(m_myApplication.GetManagerPhoneNumber(), strMsg);
						}
					});

	        confirmDialog.setNegativeButton("취소", null);
	        confirmDialog.show();
		}
		
	};
	
	private View.OnClickListener m_EdtCountClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
		}
	};
	
    /**
     * Only one count dialog is tracked. CreateDiaglog replaces this field each time, and
     * m_DlgBtnClickListener reads and dismisses whatever it holds, so that handler must only run
     * for the dialog created most recently.
     */
    private DlgInputCount 			m_dlgInputCount = null;

    /**
     * Reuses convertView when given and keeps the child lookups in a ViewHolder_Product stored as
     * the row's tag. Because of that reuse, everything below is reset on each call, not once per
     * inflate.
     */
    public View getView(final int position, View convertView, ViewGroup parent) 
    {
        View vi=convertView;
        ViewHolder_Product holder;
        
        if(convertView==null)
        {
            /********** Inflate tabitem.xml file for each row ( Defined below ) ************/
            vi = inflater.inflate(R.layout.list_row_product, null);
            
            /********** View Holder Object to contain tabitem.xml file elements ************/

            holder = new ViewHolder_Product();
            holder.txtProduct=(TextView) vi.findViewById(R.id.list_row_product_txtProduct);
            holder.txtCode=(TextView) vi.findViewById(R.id.list_row_product_txtCode);
            holder.txtDesc=(TextView) vi.findViewById(R.id.list_row_product_txtDesc);
            holder.txtPrice =(TextView) vi.findViewById(R.id.list_row_product_txtPrice);
            holder.txtPrice_2 =(TextView) vi.findViewById(R.id.list_row_product_txtPrice_2);
            holder.txtPrice_3 =(TextView) vi.findViewById(R.id.list_row_product_txtPrice_3);
            
            holder.txtPrice_Factory_1 =(TextView) vi.findViewById(R.id.list_row_product_txtPrice_Factory_1);
            holder.txtPrice_Shop_1 =(TextView) vi.findViewById(R.id.list_row_product_txtPrice_Shop_1);
            holder.txtPrice_Consumer_1 =(TextView) vi.findViewById(R.id.list_row_product_txtPrice_Consumer_1);
            
            holder.txtPrice_Factory_2 =(TextView) vi.findViewById(R.id.list_row_product_txtPrice_Factory_2);
            holder.txtPrice_Factory_3 =(TextView) vi.findViewById(R.id.list_row_product_txtPrice_Factory_3);
            holder.thumb_image=(ImageView)vi.findViewById(R.id.list_row_product_list_image);
            holder.btnOrder=(Button)vi.findViewById(R.id.btnShoppingBasket_put);
            holder.btnOrder_2=(Button)vi.findViewById(R.id.btnShoppingBasket_put_2);
            holder.btnOrder_3=(Button)vi.findViewById(R.id.btnShoppingBasket_put_3);
            holder.txtCount=(TextView)vi.findViewById(R.id.list_row_product_txtCount);
            holder.edtCount=(EditText)vi.findViewById(R.id.list_row_product_edtCount);
            holder.btnInquiry=(Button)vi.findViewById(R.id.list_row_product_btnInquiry);
            
            vi.setTag( holder );
        }
        else 
        {
        	holder = (ViewHolder_Product)vi.getTag();
        }
        
        // Tags are rewritten on every bind because a recycled row still carries the previous
        // position. The shared listeners rely on these tags to find the row and the order number.
        holder.btnOrder.setTag(R.string.OrderTag_No, Integer.valueOf(1));
        holder.btnOrder_2.setTag(R.string.OrderTag_No, Integer.valueOf(2));
        holder.btnOrder_3.setTag(R.string.OrderTag_No, Integer.valueOf(3));
        holder.btnOrder.setTag(R.string.OrderTag_Pos, Integer.valueOf(position));
        holder.btnOrder_2.setTag(R.string.OrderTag_Pos, Integer.valueOf(position));
        holder.btnOrder_3.setTag(R.string.OrderTag_Pos, Integer.valueOf(position));
        holder.btnInquiry.setTag(R.string.OrderTag_Pos, Integer.valueOf(position));
        // Box tag 1 on the first button stays unless the product is unit-sold, in which case it is
        // reset to 0 further down.
        holder.btnOrder.setTag(R.string.OrderTag_Box, Integer.valueOf(1));
        
        holder.btnOrder_2.setTag(R.string.OrderTag_Box, Integer.valueOf(0));
        holder.btnOrder_3.setTag(R.string.OrderTag_Box, Integer.valueOf(0));
        
        holder.btnOrder.setOnClickListener(m_OrderBtnClickListener);
        holder.btnOrder_2.setOnClickListener(m_OrderBtnClickListener);
        holder.btnOrder_3.setOnClickListener(m_OrderBtnClickListener);
        holder.btnInquiry.setOnClickListener(m_InquiryBtnClickListener);
        
        HashMap<String, String> song = new HashMap<String, String>();
        song = data.get(position);
        
        // Login level 0 hides ordering and inquiry, levels 1 and 2 hide inquiry, and level 4 hides
        // ordering and most prices; other levels change nothing here. Nothing below sets btnOrder,
        // btnInquiry or the level-4 price texts back to VISIBLE, while btnOrder_2, btnOrder_3,
        // txtPrice_2 and txtPrice_3 are set again from btBox (the two order buttons also from the
        // login level).
        switch( m_myApplication.GetLoginLevel() ) 
        {
        case 0:
        	holder.btnOrder.setVisibility(View.GONE);
        	holder.txtCount.setVisibility(View.GONE);
        	holder.edtCount.setVisibility(View.GONE);
        	holder.btnInquiry.setVisibility(View.GONE);
        	break;
        case 1:
        	holder.btnInquiry.setVisibility(View.GONE);
        	break;
        case 2:
        	holder.btnInquiry.setVisibility(View.GONE);
        	break;
        case 4:
        	holder.btnOrder.setVisibility(View.GONE);
        	holder.btnOrder_2.setVisibility(View.GONE);
        	holder.btnOrder_3.setVisibility(View.GONE);
        	holder.txtPrice.setVisibility(View.GONE);
        	holder.txtPrice_Factory_1.setVisibility(View.GONE);
        	holder.txtPrice_Shop_1.setVisibility(View.GONE);
        	holder.txtPrice_Consumer_1.setVisibility(View.GONE);
        	
        	break;
        default:
        }
        // The count input is hidden at every login level, so the case 0 hiding above adds nothing
        // for these two views.
        holder.txtCount.setVisibility(View.GONE);
    	holder.edtCount.setVisibility(View.GONE);
    	
        //pk
        String strProduct_ID = song.get("Product_ID");
        
        /********  Set Model values in Holder elements ****/
        
        holder.txtProduct.setText((String)song.get("Product"));
        holder.txtCode.setText("제품코드 : " + (String)song.get("Code"));
        holder.txtDesc.setText((String)song.get("Desc"));
        
        // Product_ID must parse as an int. Prices and flags come from the application's
        // Product_Info, not from the row map.
        Product_Info productInfo = m_myApplication.GetProductInfoByID(Integer.parseInt(strProduct_ID));
        String strPrice = null;
        CommaString commaProduct = new CommaString();
        
        
        // The first price line shows the single-unit price here and is relabelled as the box price
        // when btBox is not 0.
        strPrice = commaProduct.LongToCommaString(productInfo.nPrice);
       	holder.txtPrice.setText("1개 주문 가격 : "+ strPrice + " 원");
        
        strPrice = commaProduct.LongToCommaString(productInfo.nPrice_Factory);
        holder.txtPrice_Factory_1.setText("공장 출고 가격 : "+ strPrice + " 원");
        strPrice = commaProduct.LongToCommaString(productInfo.nPrice_Shop);
        holder.txtPrice_Shop_1.setText("미용실 가격 : "+ strPrice + " 원");
        // The flag is set or cleared on every bind because a recycled row may carry the
        // strike-through from another product. Other paint flags are kept.
        if( productInfo.btPrice_Shop_Cancel_Line == 1 )
        	holder.txtPrice_Shop_1.setPaintFlags(holder.txtPrice_Shop_1.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        else
        	holder.txtPrice_Shop_1.setPaintFlags(holder.txtPrice_Shop_1.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        strPrice = commaProduct.LongToCommaString(productInfo.nPrice_Consumer);
        holder.txtPrice_Consumer_1.setText("소비자 가격 : "+ strPrice + " 원");
        
        // Unit-sold products show three tiers. The factory line is replaced with nPrice, and each
        // tier total is its per-unit price times the order size: an nPrice_2 of 3000 shows a total
        // of 6000 for 2, and an nPrice_3 of 2500 shows 10000 for 4.
        if( productInfo.btBox == 0 ) // 개별 주문
        {
        	strPrice = commaProduct.LongToCommaString(productInfo.nPrice);
        	holder.txtPrice_Factory_1.setText("공장 출고 가격 : "+ strPrice + " 원");
        	
            strPrice = commaProduct.LongToCommaString(productInfo.nPrice_2);
        	holder.txtPrice_Factory_2.setText("공장 출고 가격 : "+ strPrice + " 원");
        	strPrice = commaProduct.LongToCommaString(productInfo.nPrice_3);
        	holder.txtPrice_Factory_3.setText("공장 출고 가격 : "+ strPrice + " 원");
        	
        	strPrice = commaProduct.LongToCommaString(productInfo.nPrice_2 * 2);
        	holder.txtPrice_2.setText(String.format("2개 주문 가격 : %s 원", strPrice));
        	strPrice = commaProduct.LongToCommaString(productInfo.nPrice_3 * 4);
        	holder.txtPrice_3.setText(String.format("4개 주문 가격 : %s 원", strPrice));
        	
            holder.btnOrder.setText("1개 장바구니에 담기");
            holder.btnOrder_2.setText("2개 장바구니에 담기");
            holder.btnOrder_3.setText("4개이상 장바구니에 담기");
            
            holder.btnOrder.setTag(R.string.OrderTag_Box, Integer.valueOf(0));
            
            holder.txtPrice_Factory_2.setVisibility(View.VISIBLE);
            holder.txtPrice_Factory_3.setVisibility(View.VISIBLE);
            
            holder.txtPrice_2.setVisibility(View.VISIBLE);
            holder.txtPrice_3.setVisibility(View.VISIBLE);
            
            int nLoginLevel = m_myApplication.GetLoginLevel();
            // Order buttons 2 and 3 stay hidden for levels 0 and 4, even though this branch makes
            // the tier texts visible again.
            int nOrderVisibility = (nLoginLevel == 0 || nLoginLevel == 4) ? View.GONE : View.VISIBLE;
            holder.btnOrder_2.setVisibility(nOrderVisibility);
            holder.btnOrder_3.setVisibility(nOrderVisibility);
        }
        else // 1박스 주문
        {
        	// Box products offer only the first button. Tiers 2 and 3 and their buttons are hidden
        	// whatever the login level.
        	strPrice = commaProduct.LongToCommaString(productInfo.nPrice);
        	holder.txtPrice.setText("1 Box 주문 가격 : "+ strPrice + " 원");
        	holder.btnOrder.setText("1 Box 장바구니에 담기");
        	
            holder.txtPrice_Factory_2.setVisibility(View.GONE);
            holder.txtPrice_Factory_3.setVisibility(View.GONE);
            
            holder.txtPrice_2.setVisibility(View.GONE);
            holder.txtPrice_3.setVisibility(View.GONE);

        	holder.btnOrder_2.setVisibility(View.GONE);
        	holder.btnOrder_3.setVisibility(View.GONE);
        }
           
        imageLoader.DisplayImage((String)song.get("ImgFile"), true, holder.thumb_image, 1, false);
        EditText edtCnt=holder.edtCount;
        
        // A new listener is attached on each bind so that it captures this call's final position.
        // Tapping the image opens the product detail screen with the product id as an int and its
        // name.
        holder.thumb_image.setOnClickListener(new OnClickListener() 
        {

			@Override
			public void onClick(View v) 
			{
				HashMap<String, String> song = new HashMap<String, String>();
				// 제품 클릭시
				song = data.get(position);
				
				String strProduct_ID = song.get("Product_ID");
				
				Intent intent = new Intent(activity, Activity_Product_Detail.class);
				intent.putExtra("Product_ID", Integer.parseInt(strProduct_ID));
				intent.putExtra("Product", (String)song.get("Product"));
				activity.startActivity(intent);
			}
		});
        
        return vi;
    }
    /**
     * Delegates sending to Utils.SendSMS, with the activity as the context.
     */
    private void __sendSMS(String phoneNumber, String message)
    {
    	Utils.SendSMS(activity, phoneNumber, message);
    }
    
    /**
     * Shared by the OK and Cancel buttons of the count dialog. Only OK inserts, and either button
     * ends by dismissing m_dlgInputCount.
     */
    private OnClickListener m_DlgBtnClickListener = new OnClickListener() 
    {

		@Override
		public void onClick(View v) 
		{
			int nValue = 1;
			long nRowID = -1;
			String outString = "";
			Boolean bShowMessage = false;
			String strUnit = "";
			
			if( v.getId() == R.id.dlg_notification_btnOk )
			{
				Spinner spinner = (Spinner)m_dlgInputCount.findViewById(R.id.dlg_input_count_spinner);
				spinner.getSelectedItemPosition();
				// The spinner items are the numeric strings set up in CreateDiaglog, so the
				// selected one parses straight to the quantity.
				String strCount = (String)spinner.getSelectedItem();
				nValue = Integer.parseInt(strCount);
				
				Logout.d("BeautyShop", "New Product Count : " + nValue);
				
				// The id and name come from the values given to the dialog through SetValue; the
				// price tiers are read again from the application.
				Product_Info productInfo = m_myApplication.GetProductInfoByID(m_dlgInputCount.GetID());
				
				nRowID = m_myApplication.m_DBBasket.insert(
						m_dlgInputCount.GetID(), nValue, m_dlgInputCount.GetName(), productInfo.nPrice, productInfo.nPrice_2, productInfo.nPrice_3, productInfo.btBox, productInfo.btParcelServiceBundle,
						0, 0, 
						0, 0, 
						0, 0, 
						0, 0,
						"","","","", 
						0,0, 0, 0);
				
				// The unit label defaults to the box string and switches to the piece string only
				// when btBox is 0.
				strUnit = activity.getResources().getString(R.string.BOX);
				if (productInfo.btBox == 0)
					strUnit = activity.getResources().getString(R.string.Piece);
				
				if( nRowID >= 0 )
				{
					bShowMessage = true;
					outString = String.format("장바구니에 '%s' %d %s 담았습니다", m_dlgInputCount.GetName(), nValue, strUnit);
				}
				else
				{
					outString = "장바구니 담기에 실패했습니다.";
				}
				
				ShowBasketResultMessage( outString, bShowMessage);
			}
			
			m_dlgInputCount.dismiss();
		}
	};
	
	/**
	 * Builds a new count dialog, stores it in m_dlgInputCount and returns it without showing it.
	 * nTag selects the quantity list: 0 gives 1 to 10, and any other value gives 4 to 10. nPrice
	 * is the per-unit price of the chosen tier, and the total text follows the spinner.
	 */
	private Dialog CreateDiaglog(android.view.View.OnClickListener clickListener, int nID, String strName, int nPrice, int nTag)
	{
		m_dlgInputCount = new DlgInputCount(activity);
		m_dlgInputCount.setContentView(R.layout.dlg_input_product_count);
		m_dlgInputCount.setTitle("제품 수량을 입력하세요");
		m_dlgInputCount.SetValue(nID, strName, nPrice);

		TextView txtProduct1=(TextView)m_dlgInputCount.findViewById(R.id.dlg_input_count_txtProduct);
		Button button1 = (Button)m_dlgInputCount.findViewById(R.id.dlg_notification_btnOk);
		Button btnCancel = (Button)m_dlgInputCount.findViewById(R.id.btnCancel);
		TextView txtPrice = (TextView)m_dlgInputCount.findViewById(R.id.dlg_input_count_txtPrice);
				
		button1.setText("확 인");
		
		button1.setOnClickListener(clickListener);
		btnCancel.setOnClickListener(clickListener);
		
		button1.setBackgroundResource(R.drawable.com_corner_round);
		btnCancel.setBackgroundResource(R.drawable.com_corner_round);
		
		txtProduct1.setText(strName);
		
		/* Spinner Adapter 를 위한 제품구입 수량 문자열 배열 */
		final String[] strCount;
		final int nTempPrice = nPrice;
		
		
		if( nTag == 0 )
		{
			strCount = new String[] {"1", "2", "3","4", "5", "6", "7", "8", "9", "10"};
		}
		else
		{
			strCount = new String[] {"4", "5", "6","7", "8", "9", "10"};
		}
		
		final Spinner spinner = (Spinner)m_dlgInputCount.findViewById(R.id.dlg_input_count_spinner);
		
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_item, strCount);
		spinner.setAdapter(adapter);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setSelection(0);
		
		CommaString commaProduct = new CommaString();
		// The initial total is nPrice times (nTag + 1), so with tag 0 and a price of 5000 it reads
		// 5000.
		int nTotalPrice = nPrice * (nTag + 1);
		String strTotalPrice = commaProduct.LongToCommaString(nTotalPrice);
		txtPrice.setText(strTotalPrice + " 원" );
		
		/* Spinner onItemSelect Listener 등록. */
		/* Spinner 수량을 변경하면 해당 제품을 장바구니에 담았을 때 장바구니에 담기는 총 가격이 달라진다.
		 * Spinner 제품을 변경할 때마다 총 가격을 변경해 줌. 
		 */
		spinner.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, final int position, long id) 
			{
				Logout.d("BeautyShop", "onItemSelected : " + position);
				// Recomputes the total from the selected count times the captured unit price, so a
				// count of 3 at 5000 gives 15000.
				String strCount = (String)spinner.getSelectedItem();
				int nCount = Integer.parseInt(strCount);
				int nTotalPrice = nTempPrice * nCount;
				CommaString commaProduct = new CommaString();
				String strTotalPrice = commaProduct.LongToCommaString(nTotalPrice);
				txtPrice.setText(strTotalPrice + " 원" );
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		
		return m_dlgInputCount;
	}
	
	/**
	 * A false bResult shows a plain message box. A true one refreshes the activity's basket menu
	 * first, then offers to keep shopping, which only closes the dialog, or to go to the basket.
	 */
	private void ShowBasketResultMessage( String strMessage, Boolean bResult )
	{
		if( bResult == false )
		{
			DlgMessageBox num = new DlgMessageBox();
			num.ShowMessageBox(activity, "장바구니", strMessage);
		}
		else
		{
			activity.Update_Basket_Menu();
			
			AlertDialog.Builder confirmDialog = new AlertDialog.Builder ( activity );
			confirmDialog.setTitle("장바구니").setMessage(strMessage)
			.setPositiveButton("계속 쇼핑", new DialogInterface.OnClickListener() {
			     
			    @Override
			    public void onClick(DialogInterface dialog, int which) {
			    }
			}).setNegativeButton("장바구니 바로가기", new DialogInterface.OnClickListener() {
			     
			    @Override
			    public void onClick(DialogInterface dialog, int which) {
			        // The intent is only returned as result data with code 100 before the activity
			        // finishes; it is not started here.
			        Intent intent = new Intent(activity, BeautyShopActivity.class);
					activity.setResult(100, intent);
					activity.finish();
			    }
			});
			confirmDialog.show();
		}
	}
	
	/**
	 * Dialog that carries the id, name and per-unit price of the product being counted, which
	 * CreateDiaglog sets through SetValue before the dialog is shown.
	 */
	class DlgInputCount extends Dialog
	{
		private int 	m_nID = 0;
		private String 	m_strName;
		private int		m_nPrice = 0;
		
		public DlgInputCount(Context context) 
		{
			super(context);
		}
		
		public void SetValue(int nID, String strName, int nPrice)
		{
			m_nID = nID;
			m_strName = strName;
			m_nPrice = nPrice;
		}
		
		public int GetID()
		{
			return m_nID;
		}
		
		public String GetName()
		{
			return m_strName;
		}
		
		public int GetPrice()
		{
			return m_nPrice;
		}
	}
}
