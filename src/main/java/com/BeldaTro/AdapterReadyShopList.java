/*
 * Binds shop rows, each a map holding Shop, Area, Group and Manager values, to a text list and
 * labels the shops whose Manager value is 1. Every getView call inflates a new row and ignores
 * convertView, so no view state carries over between rows.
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

class AdapterReadyShopList extends BaseAdapter {
    
    private Activity activity;
    private ArrayList<HashMap<String, String>> data;
    /**
     * Per-instance inflater obtained from this adapter's activity.
     */
    private LayoutInflater inflater=null;
    public ImageLoader imageLoader; 
    
    public AdapterReadyShopList(Activity a, ArrayList<HashMap<String, String>> d) {
        activity = a;
        data=d;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader=new ImageLoader(activity.getApplicationContext());
    }

    public int getCount() {
        return data.size();
    }

    /**
     * Returns the position itself, not the row map.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }
    
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi;
        // A new view on every call means the text fields start from the layout's defaults each
        // time.
        vi = inflater.inflate(R.layout.list_row_ready_shop, null);
        
        TextView txtArea =(TextView)vi.findViewById(R.id.txtArea);
        TextView txtGroup=(TextView) vi.findViewById(R.id.txtGroup);
        TextView txtShop=(TextView) vi.findViewById(R.id.txtShop);
        TextView txtManager = (TextView)vi.findViewById(R.id.shop_info_txtManager);
        
        String area="";
        String group="";
        String shop="";
        int nManager = 0;
        
        // Cleared first, so the manager label shows only when it is set below.
        txtManager.setText("");
        
        HashMap<String, String> song = new HashMap<String, String>();
        song = data.get(position);
        
        String shopID = song.get("ShopID");
        shop = song.get("Shop");
        area = song.get("Area");
        group = song.get("Group");
        // Manager must parse as an int. Only the value 1 shows the manager label; any other number
        // leaves it empty.
        nManager = Integer.parseInt(song.get("Manager"));
        
        txtArea.setText(area);
        txtGroup.setText(group);
        txtShop.setText(shop);
        
        if( nManager==1)
        	txtManager.setText("관리자");
                
        return vi;
    }
}
