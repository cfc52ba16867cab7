/*
 * Wraps two SQLite databases, one for basket products and one for shipping addresses, each opened
 * writable in the constructor through its helper. Each table gets insert, delete, update and a
 * full-table query. The query keeps its cursor in a field, and the column getters read the row
 * that cursor currently points at. Callers must therefore run the query and move the cursor onto a
 * row, for example with moveToNext, before calling a getter. GetProductPrice picks one of the
 * price columns from that same current row.
 */
package com.BeldaTro;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.Calendar;
import java.util.Date;

class BasketDBManager {
	
	private SQLiteDatabase dbProduct;
	private SQLiteDatabase dbShippingAddr;
	private SQL_Basket sql;
	private SQL_Shipping_Addr m_ShippingAddr;
	private Cursor cursor_Product = null;
	private Cursor cursor_ShippingAddr = null;
	
	BasketDBManager(Context context) { 
		sql = new SQL_Basket(context);	
		m_ShippingAddr = new SQL_Shipping_Addr(context);	
		
		dbProduct = sql.getWritableDatabase(); 
		dbShippingAddr = m_ShippingAddr.getWritableDatabase();
	}
	
	
	// product
	
	public long insert(int nID, int nCount, String strName, int nPriceA, int nPriceB, int nPriceC, int nPriceBox, int parcelServiceBundle, int nSubProduct1Idx, int nSubProduct1Count, int nSubProduct2Idx, int nSubProduct2Count, int nSubProduct3Idx, int nSubProduct3Count, int nSubProduct4Idx, int nSubProduct4Count, String strName1, String strName2, String strName3, String strName4, int nCount2A, int nCount2B, int nCount3A, int nPriceSet) {
	    String strDebug = String.format("Price:%d, Sub:%d/%d, %d/%d, %d/%d, %d/%d", nPriceA, nSubProduct1Idx, nSubProduct1Count, nSubProduct2Idx, nSubProduct2Count, nSubProduct3Idx, nSubProduct3Count, nSubProduct4Idx, nSubProduct4Count);
	    Logout.d("BeautyShop", strDebug);
	    
		Date date = Calendar.getInstance().getTime();
		 
		// The insertion time is stored as whole seconds since the epoch, cast to int.
		int nNow = (int) (date.getTime() / 1000);
		 
		ContentValues cv = new ContentValues();
		cv.put(SQL_Basket.COL_PRODUCT_ID,   nID);
		cv.put(SQL_Basket.COL_COUNT,        nCount);
		cv.put(SQL_Basket.COL_PRODUCT_NAME, strName);
		cv.put(SQL_Basket.COL_PRICE,        nPriceA);
		cv.put(SQL_Basket.COL_PRICE_2,      nPriceB);
		cv.put(SQL_Basket.COL_PRICE_3,      nPriceC);
		cv.put(SQL_Basket.COL_BOX,      	 nPriceBox);		
		cv.put(SQL_Basket.COL_TIME,         nNow);	
		cv.put(SQL_Basket.COL_PARCEL_SERVICE_BUNDLE, parcelServiceBundle);
		cv.put(SQL_Basket.COL_SUB_PRODUCT_1_IDX, nSubProduct1Idx);
		cv.put(SQL_Basket.COL_SUB_PRODUCT_1_COUNT, nSubProduct1Count);
		cv.put(SQL_Basket.COL_SUB_PRODUCT_1_NAME, strName1);
		cv.put(SQL_Basket.COL_SUB_PRODUCT_2_IDX, nSubProduct2Idx);
		cv.put(SQL_Basket.COL_SUB_PRODUCT_2_COUNT, nSubProduct2Count);
		cv.put(SQL_Basket.COL_SUB_PRODUCT_2_NAME, strName2);
		cv.put(SQL_Basket.COL_SUB_PRODUCT_3_IDX, nSubProduct3Idx);
		cv.put(SQL_Basket.COL_SUB_PRODUCT_3_COUNT, nSubProduct3Count);
		cv.put(SQL_Basket.COL_SUB_PRODUCT_3_NAME, strName3);
		cv.put(SQL_Basket.COL_SUB_PRODUCT_4_IDX, nSubProduct4Idx);
		cv.put(SQL_Basket.COL_SUB_PRODUCT_4_COUNT, nSubProduct4Count);
		cv.put(SQL_Basket.COL_SUB_PRODUCT_4_NAME, strName4);
		cv.put(SQL_Basket.COL_SET_1_COUNT, nCount2A);
		cv.put(SQL_Basket.COL_SET_2_COUNT, nCount2B);
		cv.put(SQL_Basket.COL_SET_3_COUNT, nCount3A);
		cv.put(SQL_Basket.COL_SET_PRODUCT, nPriceSet);
		
		// Returns the new row id, or -1 if the insert fails.
		return dbProduct.insert(SQL_Basket.TABLE_NAME, null, cv);		
	}	
	public long delete(int id) {
		
		// The ids are formatted into the SQL text as integers. The method returns 1 whether or not
		// a row matched.
		String strQuery = String.format("delete from %s where %s=%d ",
				SQL_Basket.TABLE_NAME, SQL_Basket.COL_ID, id);
	    Logout.d("BeautyShop", "BasketDBManager : "  + strQuery);
		
		dbProduct.execSQL(strQuery);
		return 1;					
	}
	public long UpdateValue(int id, int nCount) {		
		
		// Sets only the count of the row with this id; returns 1 however many rows changed.
		String strQuery = String.format("update %s set %s=%d where %s=%d ",
				SQL_Basket.TABLE_NAME, SQL_Basket.COL_COUNT, nCount, SQL_Basket.COL_ID, id);
	    Logout.d("BeautyShop", "BasketDBManager : "  + strQuery);
		
		dbProduct.execSQL(strQuery);
		return 1;
	}
	public Cursor GetAllList() {		

		try {
			// Replaces the cursor that GetIntItem, GetStringItem and GetProductPrice read. On
			// failure it returns null and the previous cursor stays in the field.
			cursor_Product = dbProduct.rawQuery("select * from " + SQL_Basket.TABLE_NAME, null);
		} catch (Exception e) {
			String strDebug = String.format("GetAllList- err %s", e.toString());
			Logout.e("BeautyShop", strDebug);	
			return null;
		}
		return cursor_Product;		
	}
	
	public int GetIntItem(String strCol) {
		// The column name must exist in the basket table, and the cursor must sit on a row.
		int value = cursor_Product.getInt(cursor_Product.getColumnIndex(strCol)); 
		return value;
	}
	public String GetStringItem(String strCol){		
		String value = cursor_Product.getString(cursor_Product.getColumnIndex(strCol)); 
	    return value;		
	}
	public int GetProductPrice(int nPriceClass){		
		int nBuyType = GetIntItem(SQL_Basket.COL_BOX);
		
		// A COL_BOX value of 1 forces COL_PRICE whatever the class. For example, class 4 with
		// COL_BOX 0 gives COL_PRICE_3, but with COL_BOX 1 it gives COL_PRICE.
		if(nPriceClass==1 || nBuyType==1)
		{
			return GetIntItem(SQL_Basket.COL_PRICE);
		}		
		else {
			// Class 2 uses COL_PRICE_2, class 4 uses COL_PRICE_3, and class 3 or any other value
			// falls back to COL_PRICE.
			switch(nPriceClass)
			{
			case 2:
			{
				return GetIntItem(SQL_Basket.COL_PRICE_2);
			}
			case 3:
			{
				return GetIntItem(SQL_Basket.COL_PRICE);
			}
			case 4:
			{
				return GetIntItem(SQL_Basket.COL_PRICE_3);
			}
			default:
			{
				return GetIntItem(SQL_Basket.COL_PRICE);
			}
			
			}
		}
	}
	
	// addr	
	
	public long insert_ShippingAddr(String strName, String strAddr) {
		ContentValues cv = new ContentValues();
		cv.put(SQL_Shipping_Addr.COL_NAME, strName);
		cv.put(SQL_Shipping_Addr.COL_ADDR,  strAddr);
		
		// Stays -1 if insert throws; insert also returns -1 on its own failures.
		long  nResult = -1;
		
		try {
			nResult = dbShippingAddr.insert(SQL_Shipping_Addr.TABLE_NAME, null, cv);
		} catch (Exception e) {
			String strDebug = String.format("insertShippingAddr, err %s", e.toString());
			Logout.e("BeautyShop", strDebug);			
		}
		
		String strDebug = String.format("insertShippingAddr-insert[%d],  Name:%s, Addr:%s", nResult, strName, strAddr);
		Logout.i("BeautyShop", strDebug);
				
		return nResult;
	}	
	public long delete_ShippAddr(int id) {		
		
		try {
			// The id is bound as a string argument. The method returns 1 even when nothing matched
			// or an SQLException was caught.
			dbShippingAddr.delete(SQL_Shipping_Addr.TABLE_NAME, SQL_Shipping_Addr.COL_ID + "= ?", new String[] {Integer.toString(id)});
		} catch (SQLException e) {
			String strDebug = String.format("SQL_Shipping_Addr-delete, err %s", e.toString());
			Logout.e("BeautyShop", strDebug);	
		}
		
		return 1;		
	}	
	public long UpdateValue_ShippingAddr(String strName, String strAddr, int id) {		
		
		ContentValues cv = new ContentValues();
		cv.put(SQL_Shipping_Addr.COL_NAME, strName);
		cv.put(SQL_Shipping_Addr.COL_ADDR, strAddr);
		
		try {
			// Returns 0 only when an SQLException is caught; updating an id that does not exist
			// still returns 1.
			dbShippingAddr.update(SQL_Shipping_Addr.TABLE_NAME, cv, SQL_Shipping_Addr.COL_ID + "= ?", new String[] {Integer.toString(id)});
		} catch (SQLException e) {
			
			String strDebug = String.format("SQL_Shipping_Addr-Update, err %s", e.toString());
			Logout.e("BeautyShop", strDebug);	
			
			return 0;
		}
		return 1;
	}
	public Cursor GetAllList_ShippAddr() {		
		
		try {
			// Replaces the cursor that the three GetShippAddr getters read, always from its
			// current row.
			cursor_ShippingAddr = dbShippingAddr.rawQuery("select * from " + SQL_Shipping_Addr.TABLE_NAME, null);
		} catch (Exception e) {
			String strDebug = String.format("GetAllList_ShippAddr- err %s", e.toString());
			Logout.e("BeautyShop", strDebug);	
			
			return null;
		}
		
		return cursor_ShippingAddr;
	}
	public int GetShippAddr_Idx(){
		int value = cursor_ShippingAddr.getInt(cursor_ShippingAddr.getColumnIndex(SQL_Shipping_Addr.COL_ID)); 
	    return value;
	}
	public String GetShippAddr_Name(){
		String value = cursor_ShippingAddr.getString(cursor_ShippingAddr.getColumnIndex(SQL_Shipping_Addr.COL_NAME)); 
	    return value;
	}
	public String GetShippAddr_Addr(){
		String value = cursor_ShippingAddr.getString(cursor_ShippingAddr.getColumnIndex(SQL_Shipping_Addr.COL_ADDR)); 
	    return value;
	}
}
