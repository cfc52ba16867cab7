package com.BeldaTro;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the order push database and creates its one table. Every constructor call rebuilds the
 * static DATABASE_CREATE.
 */
class SQL_Ordrer_Push_Helper extends SQLiteOpenHelper {

	public static String DB_NAME = "dbOrderPush";	// DB Name
	public static int DB_VER = 1;			// DB Version
	public static String TABLE_NAME = "OrderPush";	// Table Name
	
	// Column Name
	public static String COL_ID = "Idx";				// INT, No.
	public static String COL_TYPE = "Type";				// INT, Type
	public static String COL_TIME = "Time";				// Int,Order Time 
	public static String COL_TEXT = "Text"; 			// Text

	//CREATE TABLE이하 생성될 Column List 문자열 생성
	private static String DATABASE_CREATE = "create table"+TABLE_NAME+"("+COL_ID+"integer primary key autoincrement"; 

	//DBHelper 생성자로 관리할 DB 이름과 버전 정보를 받음
	public SQL_Ordrer_Push_Helper (Context context) 
	{
		super(context, DB_NAME, null, DB_VER);
		//Create Colums
		DATABASE_CREATE = "create table "+TABLE_NAME+" ( "+COL_ID+" integer primary key autoincrement, ";

		// Builds "create table OrderPush ( Idx integer primary key autoincrement, Type int, Time
		// int, Text text ); ".
		String Colums[][] = { 
				{COL_TYPE,		"int"		},	// INT , Type
				{COL_TIME,		"int"		},	// INT , Time
				{COL_TEXT,		"text"		}	// text , Text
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
		Logout.i( "BeautyShop", String.format( "SQL_Ordrer_Push-OnCreate, %s", DATABASE_CREATE ) );
		try
		{
			// A failed create is only logged. The database is still marked as created, so onCreate
			// will not run again for this version.
			db.execSQL(DATABASE_CREATE);
		}
		catch(SQLException e)
		{
			Logout.e( "BeautyShop", String.format( "SQL_Ordrer_Push-OnCreate, err %s", e.toString() ) );
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// 버전이 변경 되었을때 호출 된다.
		String UPGRADE_QUERY = "DROP TABLE IF EXISTS " +TABLE_NAME+ ";";
		// Dropping the table discards every stored push. This call is outside the try, so a
		// failure here ends the upgrade.
		db.execSQL(UPGRADE_QUERY);
		Logout.i( "BeautyShop", String.format( "SQL_Ordrer_Push-onUpgrade, %s", UPGRADE_QUERY ) );
		//DB 수정 후 Create 호출.
		try
		{
			db.execSQL(DATABASE_CREATE);
		}
		catch(SQLException e)
		{
			Logout.e( "BeautyShop", String.format( "SQL_Ordrer_Push-OnCreate, err %s", e.toString() ) );
		}
	}
}
