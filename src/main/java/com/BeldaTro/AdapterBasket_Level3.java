/*
 * Binds basket rows to list rows, each row's data being a map of string fields. A row shows a
 * selection checkbox, product name, quantity with box or piece unit, price and a modify button.
 * The two click listeners come from the owning activity and are shared by every row; each view
 * carries its position as its tag, so a listener can tell which row was clicked. getItem and
 * getItemId both return the position rather than the map.
 */
package com.BeldaTro;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class AdapterBasket_Level3 extends BaseAdapter {
    private Activity activity;
    private ArrayList<HashMap<String, String>> data;
    private LayoutInflater inflater=null;
    public ImageLoader imageLoader;
    private myApplication m_myApplication;
    private OnClickListener m_OnBtnModify;
    private OnClickListener m_chkClick_Sel;
    
    
    /**
     * The data list is kept by reference, so changes the caller makes to it show after
     * notifyDataSetChanged.
     */
    public AdapterBasket_Level3(Activity a, ArrayList<HashMap<String, String>> d, OnClickListener OnBtnModify, OnClickListener chkClick_Sel) {
        activity = a;
        data=d;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader = new ImageLoader(activity.getApplicationContext());
        m_myApplication = (myApplication) activity.getApplicationContext();
        m_OnBtnModify = OnBtnModify;
        m_chkClick_Sel = chkClick_Sel;
    }

    public int getCount() {
        return data.size();
    }

    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }
    
    /**
     * Recycled rows are reused as they are, and tags, listeners and checked state are set again on
     * every call, so a reused view does not keep another position's values.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi=convertView;
        if(convertView==null)
        	vi = inflater.inflate(R.layout.list_row_basket_level3, null);

        CheckBox chkSel = (CheckBox) vi.findViewById(R.id.list_row_basket_level3_chkSel);   
        TextView txtProduct = (TextView)vi.findViewById(R.id.list_row_basket_level3_txtProduct);
        TextView txtCount = (TextView)vi.findViewById(R.id.list_row_basket_level3_txtCount);
        TextView txtPrice = (TextView)vi.findViewById(R.id.list_row_basket_level3_txtPrice);
        Button btnModify = (Button)vi.findViewById(R.id.list_row_basket_level3_btnModify);
        
       
        
        HashMap<String, String> song = new HashMap<String, String>();
        song = data.get(position);
                
        btnModify.setOnClickListener(m_OnBtnModify);
        btnModify.setTag((Integer)position);
        
        chkSel.setTag((Integer)position);
        chkSel.setOnClickListener(m_chkClick_Sel);
        
        String productId = song.get("Product_ID");
		String strBox_or_Piece = "";
		// ProductBox equal to 1 selects the box label, and any other number selects the piece
		// label; a missing or non-numeric value throws NumberFormatException.
		if( Integer.parseInt(song.get("ProductBox")) == 1)
        	strBox_or_Piece = activity.getResources().getString(R.string.BOX);
		else
			strBox_or_Piece = activity.getResources().getString(R.string.Piece);
		
		
		
        // Boolean.parseBoolean yields true only for "true", ignoring case; null or any other text
        // leaves the box unchecked.
        chkSel.setChecked(Boolean.parseBoolean(song.get("Select")));
        txtProduct.setText(song.get("Product"));
        
        // Each of these keys is parsed with Integer.parseInt, so each must hold an integer string
        // or getView throws.
        Integer Count = Integer.parseInt(song.get("Count"));
        Integer Price = Integer.parseInt(song.get("Price"));
        Integer Price_2 = Integer.parseInt(song.get("Price_2"));
        Integer Price_3 = Integer.parseInt(song.get("Price_3"));
        
        Integer SetProduct = Integer.parseInt(song.get("SetProduct"));
        
        Integer Set_1_Count = Integer.parseInt(song.get("Set_1_Count"));
        Integer Set_2_Count = Integer.parseInt(song.get("Set_2_Count"));
        Integer Set_3_Count = Integer.parseInt(song.get("Set_3_Count"));
        
        // For example, Count "3" with ProductBox "1" shows "3", two spaces and the box label;
        // Price goes through CommaString for digit grouping and is followed by the currency text.
        txtCount.setText(Count.toString() + "  "+strBox_or_Piece);
        CommaString comma = new CommaString();
        txtPrice.setText(comma.LongToCommaString(Price)+" 원");
 
        return vi;
    }
    
}
