/*
 * Manages a local SQLite database holding one basket table of products, prices, counts, box and
 * delivery settings, sub-products and set counts. The constructor builds the CREATE TABLE
 * statement from a name and type table into a static string. onCreate runs that statement, and
 * onUpgrade drops the table and runs it again, so each version change discards the stored rows.
 * The column name constants are public for code that reads or writes the table.
 */
package com.BeldaTro;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class SQL_Basket extends SQLiteOpenHelper {
    public static String DB_NAME = "dbBasket";
    public static String TABLE_NAME = "Basket";
    /**
     * Raising this number triggers onUpgrade on devices with an older database, which empties the
     * basket.
     */
    public static int DB_VER = 13;

    /**
     * Built by the constructor, so onCreate and onUpgrade depend on an instance having been
     * constructed first.
     */
    private static String DATABASE_PRODUCT;
    /**
     * Autoincrement primary key, the first column of the table.
     */
    public static String COL_ID = "Idx";
    public static String COL_PRODUCT_ID = "ProductID";
    public static String COL_PRODUCT_NAME = "ProductName";
    public static String COL_PRICE = "Price";
    public static String COL_PRICE_2 = "Price_2";
    public static String COL_PRICE_3 = "Price_3";
    public static String COL_COUNT = "Count";
    public static String COL_TIME = "Time";
    public static String COL_BOX = "Box";
    public static String COL_PARCEL_SERVICE_BUNDLE = "ParcelServiceBundle"; // 배송 설정

    // 속성 상품 관련 테이블 설정
    public static String COL_SET_PRODUCT = "COL_SET_PRODUCT";

    // desc_type별 추가 구성수
    public static String COL_SET_1_COUNT = "COL_SET_1_COUNT";
    public static String COL_SET_2_COUNT = "COL_SET_2_COUNT";
    public static String COL_SET_3_COUNT = "COL_SET_3_COUNT";
    // ~ 속설 상품 관련 테이블 설정

    // 하위 상품 관련
    public static String COL_SUB_PRODUCT_1_IDX = "COL_SUB_PRODUCT_1_IDX";
    /**
     * Unlike the IDX and NAME columns, the stored names of the four count columns have no COL_
     * prefix.
     */
    public static String COL_SUB_PRODUCT_1_COUNT = "SUB_PRODUCT_1_COUNT";
    public static String COL_SUB_PRODUCT_1_NAME = "COL_SUB_PRODUCT_1_NAME";

    public static String COL_SUB_PRODUCT_2_IDX = "COL_SUB_PRODUCT_2_IDX";
    public static String COL_SUB_PRODUCT_2_COUNT = "SUB_PRODUCT_2_COUNT";
    public static String COL_SUB_PRODUCT_2_NAME = "COL_SUB_PRODUCT_2_NAME";

    public static String COL_SUB_PRODUCT_3_IDX = "COL_SUB_PRODUCT_3_IDX";
    public static String COL_SUB_PRODUCT_3_COUNT = "SUB_PRODUCT_3_COUNT";
    public static String COL_SUB_PRODUCT_3_NAME = "COL_SUB_PRODUCT_3_NAME";

    public static String COL_SUB_PRODUCT_4_IDX = "COL_SUB_PRODUCT_4_IDX";
    public static String COL_SUB_PRODUCT_4_COUNT = "SUB_PRODUCT_4_COUNT";
    public static String COL_SUB_PRODUCT_4_NAME = "COL_SUB_PRODUCT_4_NAME";
    // ~ 하위 상품 관련

    public SQL_Basket(Context context) {
        super(context, DB_NAME, null, DB_VER);

        // Restarting the string with = on each construction keeps the static statement from
        // growing across instances; it begins with the id column and a trailing separator.
        DATABASE_PRODUCT = "create table " + TABLE_NAME + " ( " + COL_ID + " integer primary key autoincrement" + ", ";

        // Each row is a column name and its SQLite type; this order is the column order of the
        // table.
        String[][] arrCreateString = {
                {COL_PRODUCT_ID, "int"},
                {COL_COUNT, "int"},
                {COL_PRODUCT_NAME, "text"},
                {COL_PRICE, "int"},
                {COL_PRICE_2, "int"},
                {COL_PRICE_3, "int"},
                {COL_BOX, "int"},
                {COL_TIME, "int"},

                {COL_PARCEL_SERVICE_BUNDLE, "int"},

                {COL_SUB_PRODUCT_1_IDX, "int"},
                {COL_SUB_PRODUCT_1_COUNT, "int"},
                {COL_SUB_PRODUCT_1_NAME, "text"},

                {COL_SUB_PRODUCT_2_IDX, "int"},
                {COL_SUB_PRODUCT_2_COUNT, "int"},
                {COL_SUB_PRODUCT_2_NAME, "text"},

                {COL_SUB_PRODUCT_3_IDX, "int"},
                {COL_SUB_PRODUCT_3_COUNT, "int"},
                {COL_SUB_PRODUCT_3_NAME, "text"},

                {COL_SUB_PRODUCT_4_IDX, "int"},
                {COL_SUB_PRODUCT_4_COUNT, "int"},
                {COL_SUB_PRODUCT_4_NAME, "text"},

                {COL_SET_1_COUNT, "int"},
                {COL_SET_2_COUNT, "int"},
                {COL_SET_3_COUNT, "int"},
                {COL_SET_PRODUCT, "int"}
        };

        // Trace: the first row adds "ProductID int, " and the last adds "COL_SET_PRODUCT int ); ",
        // giving "create table Basket ( Idx integer primary key autoincrement, ProductID int, ...
        // COL_SET_PRODUCT int ); ".
        for (int i = 0; i < arrCreateString.length; i++) {
            String strQuery = String.format("%s %s", arrCreateString[i][0], arrCreateString[i][1]);
            DATABASE_PRODUCT += strQuery;

            if (i == arrCreateString.length - 1)
                DATABASE_PRODUCT += ( " )" + "; " ); // ); ... > ,(콤마)가 아닌 )를 추가한다. 이때 )(괄호)는 테이블 생성한 짝이 된다. 마지막에는 ;(세미콜론)을 둬서 컬럼 설정에 대한 끝을 알린다.
            else
                DATABASE_PRODUCT += ( ", " );
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Logout.i("BeautyShop", String.format("SQL_Basket-OnCreate, %s", DATABASE_PRODUCT));

        try {
            // A failure is only logged and swallowed, so the helper can record the database
            // version even though the table was not created.
            db.execSQL(DATABASE_PRODUCT);
        } catch (SQLException e) {
            Logout.e("BeautyShop", String.format("SQL_Basket-OnCreate, err %s", e.toString()));
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drops the table whatever oldVersion is, so every upgrade loses the basket contents; this
        // statement is outside the try, so its failure propagates.
        String strQuery = "DROP TABLE IF EXISTS " + TABLE_NAME + ";";
        db.execSQL(strQuery);

        Logout.i("BeautyShop", String.format("SQL_Basket-onUpgrade, %s", strQuery));

        try {
            // Recreates the table with the current schema, from the statement the constructor
            // built.
            db.execSQL(DATABASE_PRODUCT);
        } catch (SQLException e) {
            Logout.e("BeautyShop", String.format("SQL_Basket-OnCreate, err %s", e.toString()));
        }
    }
}
