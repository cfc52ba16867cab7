/*
 * Binds a caller-owned list of string maps to list_row_shop rows. getCount reports the list size,
 * and getView builds a new row on each call. It fills in the shop name and registration date, and
 * picks a background for the manager field from the numeric "Manager" value. Every map must hold
 * numeric "Manager" and "Approval" strings, because both are parsed for each row.
 */
package com.BeldaTro;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class AdapterShopList extends BaseAdapter{
    private Activity activity;
    private ArrayList<HashMap<String, String>> data;
    private LayoutInflater inflater=null;
    /**
     * Built from the application context rather than from the Activity, so it does not hold the
     * Activity itself.
     */
    public ImageLoader imageLoader; 
   
    public AdapterShopList(Activity a, ArrayList<HashMap<String, String>> d) {
        activity = a;
        data = d;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader=new ImageLoader(activity.getApplicationContext());
    }

    public int getCount() {
        return data.size();
    }

    public Object getItem(int position) {
        // Returns the position itself, not the map, so a caller that needs a row's data must index
        // the list it passed to the constructor.
        return position;
    }

    public long getItemId(int position) {
        return position;
    }
       
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	// 레이아웃 설정
        View vi=convertView;
        // A new row is inflated on every call and convertView is replaced, so no state from a
        // recycled row can carry over.
        vi = inflater.inflate(R.layout.list_row_shop, null); 
        
        TextView txtShop = (TextView)vi.findViewById(R.id.list_row_shop_txtShop);
        TextView txtManager = (TextView)vi.findViewById(R.id.list_row_shop_txtManager);
        TextView txtApproval = (TextView)vi.findViewById(R.id.list_row_shop_txtApproval);
        TextView txtRegDate = (TextView)vi.findViewById(R.id.list_row_shop_txt_reg_date);
        
        txtManager.setText("");
        txtApproval.setText("");
        // The approval field is cleared and hidden on every row, whatever the map holds.
        txtApproval.setVisibility(View.GONE);
        
        // 데이터 입력
        HashMap<String, String> song = new HashMap<String, String>();
        song = data.get(position);
   		
   		String ShopID = song.get("ShopID");
   		String Shop = song.get("Shop");
   		String Manager_str = song.get("Manager");
   		String Approval_str = song.get("Approval");
   		
   		// Integer.parseInt throws NumberFormatException if either value is missing (null) or not
   		// numeric, and that stops the row from being drawn. The manager value then picks the
   		// background: 1 gives level_2, 2 gives level_3, and anything else (0, 3, -1) gives
   		// level_4.
   		int Manager = Integer.parseInt(Manager_str);
   		int Approval = Integer.parseInt(Approval_str);;
   		
   		txtShop.setText(Shop);
	    txtRegDate.setText(song.get("RegDate"));
   		
   		// 매니저 등급에 따른 배경색 결정
   		if( Manager == 1 )
   			txtManager.setBackgroundResource( R.drawable.corner_round_shop_level_2 );
   		else if( Manager == 2 )
   			txtManager.setBackgroundResource( R.drawable.corner_round_shop_level_3 );
   		else 
   			txtManager.setBackgroundResource( R.drawable.corner_round_shop_level_4 );
   			

        return vi;
    }
}
