/*
 * Lists push-order messages stored in the local SQL table, showing only those of the type picked
 * from the options menu (1 by default, or 2). load_push_order_list empties the adapter and walks
 * every row of the cursor from SQL_Push_Order. It skips rows of the other type, formats each row's
 * time and adds a time/text item before one final notifyDataSetChanged.
 */
package com.BeldaTro;

import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import java.util.Calendar;
import java.util.Date;

// Push 주문 리스트를 보여줌
public class Activity_Order_Push_List extends myBaseActivity {
	private myApplication m_myApplication = null;
	private ListView m_list = null;
	public Adapter_Order_Push_List m_adapter = null;
	private SQL_Push_Order m_Sql_PushOrder = null;
	/**
	 * Compared against each row's COL_TYPE value; the two type menu items set it to 1 or 2 and
	 * reload.
	 */
	private int m_nPushType = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		setContentView(R.layout.activity_order_push_list);

		getActionBar().setBackgroundDrawable(
				new ColorDrawable(getResources().getColor(
						R.color.title_bg_color)));

		m_myApplication = (myApplication) getApplicationContext();

		m_list = (ListView) findViewById(R.id.activity_order_push_list_listView);

		m_Sql_PushOrder = new SQL_Push_Order(this);

		// The adapter is created once with no data; load_push_order_list fills it with addItem.
		if (m_adapter == null) {
			m_adapter = new Adapter_Order_Push_List(this, null);
			m_list.setAdapter(m_adapter);
		}
		load_push_order_list();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.push_order, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		switch (id) {
		case R.id.menu_push_order_close:
			finish();
			break;
		case R.id.menu_push_order_type_1:
			m_nPushType = 1;
			load_push_order_list();
			break;
		case R.id.menu_push_order_type_2:
			m_nPushType = 2;
			load_push_order_list();
			break;

		default:
			break;
		}
		return true;
	}

	private void load_push_order_list() {
		// Cleared first so switching type replaces the rows instead of appending to them.
		m_adapter.clear();
		Calendar cal = Calendar.getInstance();
		Date date = new Date();
		Cursor cur = m_Sql_PushOrder.GetAllList_OrderPush();
		if (cur != null) {
			int nCount = cur.getCount();
			Logout.d("BeautyShop", String.format("getCount : %d", cur.getCount()));
			// Each pass advances cur with moveToNext() before the column values are read.
			while (cur.moveToNext()) {
				int nType = m_Sql_PushOrder.GetIntItem_OrderPush(SQL_Ordrer_Push_Helper.COL_TYPE);
				long nTime = m_Sql_PushOrder.GetIntItem_OrderPush(SQL_Ordrer_Push_Helper.COL_TIME);
				String strMsg = m_Sql_PushOrder.GetStringItem_OrderPush(SQL_Ordrer_Push_Helper.COL_TEXT);
				
				// 요청의 메시지 유형과 다르면 등록하지 않음
				if( nType != m_nPushType )
					continue;
				
				// The stored time is in seconds; the long cast keeps the millisecond product from
				// overflowing.
				date.setTime((long) nTime * 1000);
				cal.setTime(date);

				int year = cal.get(Calendar.YEAR);
				// Calendar.MONTH counts from 0, so 1 is added for display.
				int month = cal.get(Calendar.MONTH) + 1;
				int day = cal.get(Calendar.DAY_OF_MONTH);
				int hour = cal.get(Calendar.HOUR_OF_DAY);
				int minute = cal.get(Calendar.MINUTE);

				// Produces "yyyy/MM/dd  HH:mm" with two spaces between the date and the time.
				String strTime = String.format("%4d/%02d/%02d  %02d:%02d", year, month, day, hour, minute);
				Logout.d("BeautyShop", String.format("%s Type:%d, %s", strTime, nType, strMsg));

				Item_Order_Push_List item = new Item_Order_Push_List();
				item.strTime = strTime;
				item.strMsg  = strMsg;				
				
				m_adapter.addItem(item);
			}
		}
		
		// Runs even when the cursor is null, leaving the list empty.
		m_adapter.notifyDataSetChanged();
	}

}
