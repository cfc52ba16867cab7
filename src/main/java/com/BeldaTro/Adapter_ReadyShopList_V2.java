/*
 * Binds a caller-owned list of string maps to list_row_ready_shop_v2 rows with user, phone and
 * registration-date texts and a call button. The one click listener passed in goes on every row's
 * button, tagged with that row's position, so the listener can find the matching map in the
 * caller's list. getView inflates a new row on each call, so there is no recycled state to reset.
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
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

class Adapter_ReadyShopList_V2 extends BaseAdapter
{
	  private Activity activity;
	  private ArrayList<HashMap<String, String>> data;
	  private LayoutInflater inflater=null;
	  public ImageLoader imageLoader; 

	  private OnClickListener m_btnClick;

	  public Adapter_ReadyShopList_V2(Activity a, ArrayList<HashMap<String, String>> d, View.OnClickListener btnClick)
	  {
	    activity = a;
	    data = d;
	    m_btnClick = btnClick;
	    inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    imageLoader = new ImageLoader( activity.getApplicationContext() );
	  }

	  public int getCount()
	  {
		  return data.size();
	  }

	  public Object getItem(int position)
	  {
		  // Returns the position, not the map, like getItemId below.
		  return position;
	  }

	  public long getItemId(int position)
	  {
		  return position;
	  }

	  public View getView(int position, View convertView, ViewGroup parent)
	  {
		// 레이아웃 설정
	    View vi=convertView;
	    vi = inflater.inflate(R.layout.list_row_ready_shop_v2, null); 

	    TextView txtUser = (TextView)vi.findViewById(R.id.list_row_ready_shop_txt_user);
	    TextView txtPhone = (TextView)vi.findViewById(R.id.list_row_ready_shop_txt_phone);
	    TextView txtRegDate = (TextView)vi.findViewById(R.id.list_row_ready_shop_txt_reg_date);
	    
	    // 전화걸기 버튼에 클릭 리스너 붙이기
	    Button btnCall = (Button)vi.findViewById(R.id.list_row_ready_shop_btn_call); 
	    btnCall.setOnClickListener( m_btnClick );
	    // The tag is the boxed position, which indexes the same list passed as d.
	    btnCall.setTag( position );

	    // 데이터 입력
	    HashMap<String, String> song = new HashMap<String, String>();
	    song = data.get(position);

	    // The user field is filled from the "Shop" key. The phone is read from "PHONE" in upper
	    // case.
	    String strUser = song.get("Shop");
	    String strPhone = song.get("PHONE");
	    String strRegDate = song.get("RegDate");
	    
	    // A missing key leaves the layout's default text. That is safe only because the row was
	    // just inflated and holds no earlier data.
	    if( strUser != null )
	    	txtUser.setText( strUser );
	    if( strPhone != null )
	    	txtPhone.setText( strPhone );
	    if( strRegDate != null )
	    	txtRegDate.setText( strRegDate );

	    return vi;
	  }
}
