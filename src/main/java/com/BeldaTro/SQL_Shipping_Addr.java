package com.BeldaTro;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the shipping address database and creates its one table. Every constructor call overwrites
 * the static DATABASE_CREATE.
 */
class SQL_Shipping_Addr extends SQLiteOpenHelper {

	public static String DB_NAME = "dbShipping_Addr";	// DB Name
	public static int DB_VER = 1;			// DB Version
	public static String TABLE_NAME = "Shipping_Addr";	// Table Name
	
	// Column Name
	public static String COL_ID = "Idx";				// INT, No.
    public static String COL_NAME = "Name";				// Text, 배송지 이름
    public static String COL_ADDR = "Addr"; 			// Text, 배송지 상세주소

	//CREATE TABLE이하 생성될 Column List 문자열 생성
	private static String DATABASE_CREATE = "create table"+TABLE_NAME+"("+COL_ID+"integer primary key autoincrement"; 

	//DBHelper 생성자로 관리할 DB 이름과 버전 정보를 받음
	public SQL_Shipping_Addr (Context context) 
	{
		super(context, DB_NAME, null, DB_VER);
		//Create Colums
		DATABASE_CREATE = "create table "+TABLE_NAME+" ( "+COL_ID+" integer primary key autoincrement, ";

		// Builds "create table Shipping_Addr ( Idx integer primary key autoincrement, Name text,
		// Addr text ); ".
		String Colums[][] = { 
				{COL_NAME,		"text"		},	// Text , Shipping Address Name
                {COL_ADDR,		"text"		}	// Text, Shipping Address Info
		};

		for( int nColum = 0; nColum < Colums.length; nColum++ )
		{
			String strColName = String.format("%s %s", Colums[nColum][0], Colums[nColum][1]);
			DATABASE_CREATE += strColName;

			// The last column closes the statement. Every other column is followed by a comma.
			if( nColum == Colums.length-1 )
			{
				DATABASE_CREATE += " ); ";
			}
			else
			{
				DATABASE_CREATE += ", ";
			}
		}
	}


	@Override
	public void onCreate(SQLiteDatabase db) {
		// 최초 DB를 생성할때 호출 됨
		Logout.i( "BeautyShop", String.format( "SQL_Shipping_Addr-OnCreate, %s", DATABASE_CREATE ) );
		try
		{
			// A failed create is only logged. The database is still marked as created, so onCreate
			// will not run again for this version.
			db.execSQL(DATABASE_CREATE);
		}
		catch(SQLException e)
		{
			Logout.e( "BeautyShop", String.format( "SQL_Shipping_Addr-OnCreate, err %s", e.toString() ) );
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// 버전이 변경 되었을때 호출 된다.
		String UPGRADE_QUERY = "DROP TABLE IF EXISTS " +TABLE_NAME+ ";";
		// Dropping the table discards every saved address. This call is outside the try, so a
		// failure here ends the upgrade.
		db.execSQL(UPGRADE_QUERY);
		Logout.i( "BeautyShop", String.format( "SQL_Shipping_Addr-onUpgrade, %s", UPGRADE_QUERY ) );
		//DB 수정 후 Create 호출.
		try
		{
			db.execSQL(DATABASE_CREATE);
		}
		catch(SQLException e)
		{
			Logout.e( "BeautyShop", String.format( "SQL_Basket-OnCreate, err %s", e.toString() ) );
		}
	}
}
