/*
 * Shows an order's product lines in a list and closes when the OK button is pressed. onCreate
 * creates m_handler first and then calls LoadData, which fills m_lstData on a background thread
 * with five placeholder rows and sends an empty message. The handler, bound to the main thread
 * because it was created there, then builds an AdapterOrderInfo over the list and attaches it to
 * the list view. The ShopID extra is only logged.
 */
package com.BeldaTro;

import android.app.ActionBar;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;

public class ActivityOrderInfo extends myBaseActivity implements OnClickListener{

	/**
	 * Set in onCreate and cleared in onDestroy only while it still points at this instance.
	 */
	public static ActivityOrderInfo m_pThis;	
	private ListView m_listView = null;
	private ArrayList<HashMap<String,String>> m_lstData = new ArrayList<>();
	public Handler m_handler = null;
	private Button m_btnOK;	
	private AdapterOrderInfo m_adapter = null;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_order_info);
		
		ActionBar vActionBar = getActionBar();
		ColorDrawable colorDrawable = new ColorDrawable(
				getResources().getColor(R.color.title_bg_color));
		vActionBar.setBackgroundDrawable(colorDrawable);
		
		m_pThis = this;		
		
		m_btnOK = (Button)findViewById(R.id.fragment_group_btnCreateGroup);
		m_btnOK.setOnClickListener(this);
		
		m_listView = (ListView)findViewById(R.id.activity_group_detail_listView);
		
		m_handler = new Handler(){
			@Override
			public void handleMessage(Message msg){
				
				m_adapter = new AdapterOrderInfo(ActivityOrderInfo.this, m_lstData);
				m_listView.setAdapter(m_adapter);
				m_listView.setSelection(0);
			}
		};
		
		Bundle extras = getIntent().getExtras();
		if(extras != null)
		{
			String str = extras.getString("ShopID");
			Logout.d("Beaty", "KEY_SHOP_ID : " + str );
		}
	
		// Must run after m_handler is assigned, since the worker thread sends its message to it.
		LoadData();
	}

	@Override
	public void onClick(View v) {
		finish();
	}

	@Override
	protected void onDestroy() {
		if (m_pThis == this) {
			m_pThis = null;
		}
		super.onDestroy();
	}
	
	private void LoadData(){
		new Thread(){
			public void run(){
				m_lstData.clear();
				// Each row maps Product, Count and State; e.g. i = 0 gives index 1 and a Count of
				// "( 1 )".
				for(int i = 0 ; i < 5 ; i++){
					Integer index = i+1;
					String str = "제품   " + index.toString();
					String str2 = "( " + index.toString() + " )";
					HashMap<String,String> temp = new HashMap<>();
					temp.put("Product", str);
					temp.put("Count", str2);
					temp.put("State", "출고 대기   ");
					m_lstData.add(temp);
				}
				
				Message msg = new Message();
				m_handler.sendMessage(msg);
			}
		}.start();
	}

}
