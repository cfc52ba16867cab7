/*
 * Feeds a list view with one row per order entry, each entry a map of string fields. getView
 * reuses or inflates a row, fills its texts from the map, and sets the cancel button's visibility
 * through a chain of checks in which the last applicable step wins. The button's tag holds the row
 * position, so the shared click listener passed in can tell which entry was pressed.
 */
package com.BeldaTro;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class AdapterOrder_Level3 extends BaseAdapter 
{
	
	/**
	 * Application object cast from the activity's context; getView reads its parcel service info
	 * on every call.
	 */
	private myApplication m_myAppData;
	
	private Activity activity;
    private ArrayList<HashMap<String, String>> data;
    /**
     * Per-instance inflater obtained from this adapter's activity.
     */
    private LayoutInflater inflater=null;
    public ImageLoader imageLoader; 
    
    /**
     * Listener shared by every row's cancel button; when it is null the button is hidden instead.
     */
    private OnClickListener m_pBtnClickListener = null;
    
    public AdapterOrder_Level3(Activity a,  ArrayList<HashMap<String, String>> d, OnClickListener BtnClickListener) 
    {
        activity = a;
        data=d;
        m_pBtnClickListener 	= BtnClickListener;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader=new ImageLoader(activity.getApplicationContext());
        m_myAppData = (myApplication) activity.getApplicationContext();
    }

    public int getCount() 
    {
        return data.size();
    }

    /**
     * Returns the position itself rather than the map, so callers needing the entry must index
     * data.
     */
    public Object getItem(int position) 
    {
        return position;
    }

    public long getItemId(int position) 
    {
        return position;
    }
    
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // Reuses the recycled row when one is given; child views are looked up again on every
        // call.
        View vi=convertView;
        if(convertView==null)
            vi = inflater.inflate(R.layout.list_row_order_level3, null);

        TextView txtProduct 	= (TextView)vi.findViewById(R.id.list_row_order_level3_txtProduct);	
        TextView txtCount 		= (TextView)vi.findViewById(R.id.list_row_order_level3_txtCount);
        TextView txtPrice 		= (TextView)vi.findViewById(R.id.list_row_order_level3_txtPrice);
        TextView txtState 		= (TextView)vi.findViewById(R.id.list_row_order_level3_txtState);
        TextView txtOrderTime 	= (TextView)vi.findViewById(R.id.list_row_order_level3_txtOrderTime);
    	
    	Button m_btnDelOrderList = (Button)vi.findViewById(R.id.list_row_order_level3_btn_del);	// 주문 리스트 취소
        if(m_pBtnClickListener != null)
        	m_btnDelOrderList.setOnClickListener(m_pBtnClickListener);
        else
        	m_btnDelOrderList.setVisibility(View.GONE);
        	
       
        // The position tag lets the shared listener find which entry's button fired.
        m_btnDelOrderList.setTag(position);
        
        HashMap<String, String> product = new HashMap<String, String>();
        product = data.get(position);
        
        // A ProductBox value of 1 selects the box unit string and any other number selects the
        // piece unit; parseInt throws on a missing or non-numeric value.
        String strUnit = (Integer.parseInt(product.get("ProductBox")) == 1) ? 
        		activity.getResources().getString(R.string.BOX) : activity.getResources().getString(R.string.Piece);
       
        CommaString objCommaStr = new CommaString();
        
        txtProduct		.setText	(product.get("Product"));														 			// 메뉴명
        txtCount		.setText	(product.get("Count") + "  " + strUnit);	 												// 수량
        txtPrice		.setText	(objCommaStr.StringToCommaString(product.get("Price")) + " 원");  			// 가격
        txtState		.setText	(product.get("State"));	   															// 현재 상태
        txtOrderTime	.setText	(product.get("OrderTime"));  															// 주문 시간
        
        int nFontColor = Color.BLACK;
        
        // Only OrderState 5 changes the text colour, to red. States 0, 1 and 3 hide the button,
        // while 2 and unlisted states leave it as set above.
        switch(Integer.parseInt(product.get("OrderState")))
        {
        case 0:
        {
        	m_btnDelOrderList.setVisibility(View.INVISIBLE);
        }
        break;
        case 1:
        {
        	m_btnDelOrderList.setVisibility(View.INVISIBLE);
        }
        break;
        case 2:
        {
       	
        }
        break;
        case 3:
        {
        	m_btnDelOrderList.setVisibility(View.INVISIBLE);
        }
        break;
        case 5:
        {
        	nFontColor = Color.RED;
        	m_btnDelOrderList.setVisibility(View.VISIBLE);
        }
        break;
        }
        
        // Runs after the switch, so this visibility replaces the one chosen by the switch or the
        // null-listener check; a positive ARS value hides the button.
        if(Integer.parseInt(product.get("ARS")) > 0)
        	m_btnDelOrderList.setVisibility(View.INVISIBLE);
        else
        	m_btnDelOrderList.setVisibility(View.VISIBLE);
        
        // When parcel service info exists and its product index equals this row's Product_ID, the
        // button is hidden whatever the earlier steps chose.
        if(m_myAppData.GetParcelServiceInfo() != null && Integer.parseInt(product.get("Product_ID")) == m_myAppData.GetParcelServiceInfo().nProductIdx)
        	m_btnDelOrderList.setVisibility(View.INVISIBLE);
        	
        // Colour is set on every call, so a recycled row that was red for state 5 goes back to
        // black for other states.
        txtProduct		.setTextColor(nFontColor);
        txtCount		.setTextColor(nFontColor);
        txtPrice		.setTextColor(nFontColor);
        txtState		.setTextColor(nFontColor);
        txtOrderTime	.setTextColor(nFontColor);
          
        return vi;
    }
}
