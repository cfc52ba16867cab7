/*
 * Shows one row per shop with two buttons: one opens the shop's order screen and the other its
 * info screen. Each passes the row's "ShopID" value as the extra "ShopID". The listeners are
 * created inside getView and capture the final position, so a recycled row's buttons act on the
 * position that was last bound to them.
 */
package com.BeldaTro;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import java.util.ArrayList;
import java.util.HashMap;

public class AdapterOrderList extends BaseAdapter {
    private Activity activity;
    private ArrayList<HashMap<String, String>> data;
    private LayoutInflater inflater=null;
    public ImageLoader imageLoader;
    
    public AdapterOrderList(Activity a, ArrayList<HashMap<String, String>> d) {
        activity = a;
        data=d;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader = new ImageLoader(activity.getApplicationContext());
    }

    public int getCount() {
        return data.size();
    }

    /**
     * Returns the position, not the map; a caller that needs the row data must index the list
     * itself.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }
    public View getView(final int nPos, View convertView, ViewGroup parent) {
        View vi=convertView;
        if(convertView==null)
        	vi = inflater.inflate(R.layout.list_row_order, null);
        
        Button btnShop = (Button) vi.findViewById(R.id.btnOrderShop); // title
        Button btnShopinfo = (Button) vi.findViewById(R.id.btnOrderShopinfo);
 
        // Setting all values in listview
         
        HashMap<String, String> song = new HashMap<String, String>();
        song = data.get(nPos);    
        btnShop.setText(song.get("Shop"));
        
        // Each bind replaces the old listener with a new one. The map is fetched again at click
        // time, so the click uses whatever sits at nPos in the list at that moment.
        btnShop.setOnClickListener(new OnClickListener()
        {
    		@Override 
    		public void onClick(View v) {
    			HashMap<String, String> song = new HashMap<String, String>();
 				
    			song = data.get(nPos);  
    			
    			Logout.d("Beaty", "getView btnShop click : "+nPos);
    			
    			Intent it = new Intent(activity, ActivityOrderInfo.class);
    			// The shop id is passed on as the string stored in the map, and a missing key
    			// sends null.
    			it.putExtra("ShopID", song.get("ShopID"));				
				activity.startActivity(it);
				
    		}
    	});
        
        btnShopinfo.setOnClickListener(new OnClickListener()
        {
    		@Override 
    		public void onClick(View v) {
    			HashMap<String, String> song = new HashMap<String, String>();
 				
    			song = data.get(nPos);  
    			
    			Logout.d("Beaty", "getView btnShopInfo click : "+nPos);
    			
    			// Same lookup as the shop button, but this one opens the info screen instead of
    			// the order screen.
    			Intent it = new Intent(activity, ActivityShopInfo.class);
    			it.putExtra("ShopID", song.get("ShopID"));				
				activity.startActivity(it);
    		}
    	});

        return vi;
    }
}
