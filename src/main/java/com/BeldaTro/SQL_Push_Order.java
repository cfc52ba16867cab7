/*
 * Stores and reads order push rows in the SQLite table defined by SQL_Ordrer_Push_Helper, through
 * one writable database opened in the constructor. GetAllList_OrderPush keeps its cursor in a
 * field. The Get*Item methods read that cursor's current row, so they only work after a successful
 * list call and once the caller has moved the cursor onto a row.
 */
package com.BeldaTro;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class SQL_Push_Order {
	private SQL_Ordrer_Push_Helper m_Sql_OrderPushHelper;
	private SQLiteDatabase dbOrderPush;
	private Cursor cursor_OrderPush;
	
	SQL_Push_Order( Context context )
	{
		m_Sql_OrderPushHelper = new SQL_Ordrer_Push_Helper(context);
		// Opening the writable database runs the helper's onCreate on first use, which creates the
		// table.
		dbOrderPush = m_Sql_OrderPushHelper.getWritableDatabase();
	}
	
	// PUSH Insert
	public long insert_OrderPush( int type, int time, String text )	
	{
		ContentValues values = new ContentValues();
		values.put(m_Sql_OrderPushHelper.COL_TYPE, type);
		values.put(m_Sql_OrderPushHelper.COL_TIME, time);
		values.put(m_Sql_OrderPushHelper.COL_TEXT, text);
		return dbOrderPush.insert(m_Sql_OrderPushHelper.TABLE_NAME, null, values);
	}
	
	public long delete_OrderPush( int idx )
	{
		String query = String.format("delete from %s where %s=%d ", m_Sql_OrderPushHelper.TABLE_NAME, m_Sql_OrderPushHelper.COL_ID, idx);
		Logout.d("BeautyShop", "SQL_Push_Order : " + query);
		dbOrderPush.execSQL(query);		
		
		// Always 1, since execSQL reports no row count.
		return 1;
	}
	
	public long delete_OrderPush_byTime( long unixTime )
	{
		// Removes rows whose Time is strictly below unixTime; for example, 1000 drops a row at 999
		// but keeps one at 1000.
		String query = String.format("delete from %s where %s < %d ", m_Sql_OrderPushHelper.TABLE_NAME, m_Sql_OrderPushHelper.COL_TIME, unixTime );
		Logout.d("BeautyShop", "SQL_Push_Order : " + query);
		dbOrderPush.execSQL(query);		
		
		return 1;
	}
	
	
	// 전체 선택
	public Cursor GetAllList_OrderPush()
	{
			try
			{
				String query = String.format("select * from %s order by %s desc", m_Sql_OrderPushHelper.TABLE_NAME, m_Sql_OrderPushHelper.COL_TIME ); 
	
				cursor_OrderPush = dbOrderPush.rawQuery(query, null);
			}
			catch( Exception e )
			{
				Logout.e("BeautyShop", String.format("GetAllList- err %s", e.toString() ) );
				return null;
			}
			return cursor_OrderPush;
	}
	
	public int GetIntItem_OrderPush( String strColumn )
	{
		return cursor_OrderPush.getInt( cursor_OrderPush.getColumnIndex(strColumn) );
	}
	
	public String GetStringItem_OrderPush( String strColumn )
	{
		return cursor_OrderPush.getString( cursor_OrderPush.getColumnIndex(strColumn) );
	}

}
