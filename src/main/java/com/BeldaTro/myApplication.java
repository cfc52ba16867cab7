/*
 * Holds the app-wide state for one process: onCreate opens the "VIT" preferences, creates the
 * network client, basket database and address lookup, logs the stored basket rows, registers the
 * disconnect receiver and finally builds the cipher from the key stored in preferences. Other code
 * fills the in-memory product, group, category, notice and event lists and reads them back through
 * index- or ID-based getters. Login credentials and flags are persisted in preferences, with ID
 * and password passed through the cipher. The login level must be set before products are added,
 * because prices are masked at insertion time.
 */
package com.BeldaTro;

import android.Manifest;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.support.v4.app.ActivityCompat;
import android.telephony.PhoneNumberUtils;
import android.telephony.TelephonyManager;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class myApplication extends Application {
	// The manifest's signature permission: a receiver registered with it hears only this app's
	// broadcasts, also below Android 13, where RECEIVER_NOT_EXPORTED does not exist.
	static final String RECEIVER_NOT_EXPORTED_PERMISSION = "com.BeldaTro.DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION";

    /**
     * Created in onCreate; null until then, so callers must not use it from static initialisers or
     * before the Application starts.
     */
    public BasketDBManager m_DBBasket = null;

	// Login & 로그인 정보
	private int			m_nLoginLevel               = 3;
	private int			m_nShopIdx;
	private int			m_nLoginGroup_1_Idx;
	private int			m_nLoginGroup_2_Idx;
	private int			m_nLoginAreaIdx;
	/**
	 * Integer flag set through SetReadyShop and read back unchanged by IsReadyShop.
	 */
	private int			m_nReadyShop				= 0;
	private String		m_strShopName				= "";
	/**
	 * Held in memory only and never written to preferences, so each new process starts with this
	 * placeholder until SetManagerPhoneNumber runs.
	 */
	private String		m_strManagerPhoneNumber		= "010-0000-0000";

	// 제품 정보
    private ArrayList<Product_Info>		m_arrProduct		= new ArrayList<>();

	// 소속 그룹 = 사업장
	private ArrayList<Group_Info>		m_arrGroup1			= new ArrayList<>();
	private ArrayList<Group_2_Info>		m_arrGroup2			= new ArrayList<>();

    private ArrayList<Category_Info>	m_arrCategory		= new ArrayList<>();

	// 접속
	public NetClient m_NetClient            =null;
    public OpenApi_Get_Addr_Area m_GetAddrArea = null;
	private BroadCastReceiverConnectResult m_BroadcastReceiverDisconnected = null;

	// Activity
	private myActivityManager m_AM			= myActivityManager.getInstance();

	// 간편 ID/패스워드를 위한 프리퍼런스
    private SharedPreferences		m_Pref 					= null;

	// 공지사항용 변수
    private Notification_Info		m_Notification			= new Notification_Info();
	private Notification_Info		m_EventMsg				= new Notification_Info();

	// Parcel Service & Product 정보
	private ParcelServiceInfo		m_ParcelServiceInfo		= null;

	// Encrypt & Decrypt
	private SimpleCrypto			m_Cypto					= null;

	@Override
	public void onCreate(){
		super.onCreate();

		// Every preference getter and setter below dereferences m_Pref, so they are usable only
		// after this line.
		m_Pref	= getSharedPreferences("VIT", Context.MODE_PRIVATE);

        Logout.d("BeautyShop", String.format("## %s", getFilesDir()));
        File path = new File(getFilesDir().getAbsolutePath());
        String[] files = path.list();
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                Logout.d("BeautyShop", files[i]);
            }
        }

		// Network 접속을 위한 NetClient 생성
        m_NetClient = new NetClient(this);

        // 장바구니 내역을 저장하기 위한 DBManager 생성
        m_DBBasket = new BasketDBManager(this);
        m_GetAddrArea = new OpenApi_Get_Addr_Area();

        // DB load
        Cursor cursor = m_DBBasket.GetAllList();
        if (cursor != null) {
            cursor.getCount();
            Logout.d("BeautyShop", String.format("getCount : %d", cursor.getCount()));
            while (cursor.moveToNext()) {
                int nPrice = m_DBBasket.GetProductPrice(1);
                int nPrice_Shop = m_DBBasket.GetProductPrice(2);
                int nPrice_Factory = m_DBBasket.GetProductPrice(3);
                int nIdx = m_DBBasket.GetIntItem(SQL_Basket.COL_ID);
                int nProductID = m_DBBasket.GetIntItem(SQL_Basket.COL_PRODUCT_ID);
                int nProductCount = m_DBBasket.GetIntItem(SQL_Basket.COL_COUNT);
                String strName = m_DBBasket.GetStringItem(SQL_Basket.COL_PRODUCT_NAME);
                Logout.d("BeautyShop", String.format("Idx:%d, ID : %d, Count:%d, Name:%s, Price:%d/%d/%d", nIdx, nProductID, nProductCount, strName, nPrice, nPrice_Shop, nPrice_Factory));
            }
        }

		// 공지사항 초기화
		for(int i=0; i<m_Notification.m_strNotification.length; i++){
			m_Notification.m_strNotification[i]	= null;
		}

		// Network Disconnection 메시지를 수신하기 위한 regist
		m_BroadcastReceiverDisconnected = new BroadCastReceiverConnectResult(this);
		IntentFilter intentFilter;
		intentFilter = new IntentFilter("Key_Disconnected");
		// The filter matches only the "Key_Disconnected" action, and the permission argument
		// limits senders to apps holding that permission.
		registerReceiver(m_BroadcastReceiverDisconnected, intentFilter, RECEIVER_NOT_EXPORTED_PERMISSION, null);

		// The cipher is built once from whatever key is stored now, so a key saved later through
		// SaveCyptoKey takes effect only in the next process; SaveLoginAccount, GetLoginID and
		// GetLoginPW all need m_Cypto and so must run after onCreate.
		String strKey = GetCyptoKey();
		m_Cypto = new SimpleCrypto(this, strKey);
	}

	@Override
	public void onTerminate(){
		// Guards against onCreate having failed before the receiver was registered, where
		// unregisterReceiver would throw IllegalArgumentException.
		if(m_BroadcastReceiverDisconnected != null)
			unregisterReceiver(m_BroadcastReceiverDisconnected);
		Logout.d("BeautyShop", "myApplication - onTerminate");

		super.onTerminate();
	}

	////////////////////////////////////////////////////////////////////
	//	Shop
	public void SetShopName(String strName){ m_strShopName		= strName; }
	public String GetShopName(){ return m_strShopName; }

	////////////////////////////////////////////////////////////////////
	//	ID&PW
	public int GetLoginLevel(){ return m_nLoginLevel; }
	public int GetLoginShopIdx(){ return m_nShopIdx; }
	public int GetLoginGroup_1_Idx(){ return m_nLoginGroup_1_Idx; }
	public int GetLoginGroup_2_Idx(){ return m_nLoginGroup_2_Idx; }
	public int GetLoginAreaIdx(){ return m_nLoginAreaIdx; }
	/**
	 * All five values are replaced together; call this before loading products, since the level is
	 * read when each product is added and existing entries are not rewritten.
	 */
	public void SetLoginLevel(int nLevel, int nShopIdx, int nGroup_1_Idx, int nGroup_2_Idx, int nAreaIdx){
		m_nLoginLevel			= nLevel;
		m_nShopIdx				= nShopIdx;
		m_nLoginGroup_1_Idx		= nGroup_1_Idx;
		m_nLoginGroup_2_Idx		= nGroup_2_Idx;
		m_nLoginAreaIdx			= nAreaIdx;
	}

	////////////////////////////////////////////////////////////////////
	//	Product
	public void ClearProductList(){ m_arrProduct.clear(); }
	/**
	 * Fills only the basic fields; the price variants, code and box flag keep Product_Info
	 * defaults, and no level-4 masking is applied on this path.
	 */
	public void AddProduct(String strName, int nID, String strDesc, int nPrice, int nInventory, String strImgFile){
		Product_Info info			= new Product_Info();
		info.nID					= nID;
		info.strName				= strName;
		info.strDesc				= strDesc;
		info.nPrice					= nPrice;
		info.nInventory				= nInventory;
		info.strImgFile				= strImgFile;

		m_arrProduct.add(info);
	}
	public void AddProduct_V5(String strName, int nID, String strDesc, int nPrice, int nPrice_2, int nPrice_3, int nPrice_Factory, int nPrice_Shop, int nPrice_Consumer, byte btPrice_Shop_Cancel_Line, int nInventory, int nParcelServiceBundle, int nCode, String strImgFile){
        Product_Info info			= new Product_Info();
		info.nID					= nID;
		info.strName				= strName;
		info.strDesc				= strDesc;
		info.nPrice					= nPrice;
		info.nPrice_2				= nPrice_2;
		info.nPrice_3				= nPrice_3;
		info.nPrice_Factory			= nPrice_Factory;
		info.nPrice_Shop			= nPrice_Shop;
		info.nPrice_Consumer		= nPrice_Consumer;
		info.btPrice_Shop_Cancel_Line = btPrice_Shop_Cancel_Line;
		info.nInventory				= nInventory;
		info.nCode					= nCode;
		info.btParcelServiceBundle	= (byte)nParcelServiceBundle;
		info.strImgFile				= strImgFile;

		// A positive second price marks a box product (btBox 0); for example nPrice_2 = 0 gives
		// btBox = 1.
		if(nPrice_2 > 0)
            info.btBox				= 0;
		else
            info.btBox				= 1;

        int nLoginLevel = GetLoginLevel();
		// nPrice_2 and nPrice_3 are left untouched, so only the four prices cleared below are
		// hidden from a level-4 login.
		if(nLoginLevel == 4){
            // 로그인 레벨 4인 경우 판매가격을 보여주지 않음
            info.nPrice_Consumer = 0;
            info.nPrice_Shop = 0;
            info.nPrice_Factory = 0;
            info.nPrice			= 0;
		}

		m_arrProduct.add(info);
	}
    /**
     * Same mapping and masking as AddProduct_V5, plus three set counts and up to four sub-product
     * indices and names copied as given.
     */
    public void AddProduct_V6(String strName, int nID, String strDesc, int nPrice, int nPrice_2, int nPrice_3, int nPrice_Factory, int nPrice_Shop, int nPrice_Consumer, byte btPrice_Shop_Cancel_Line, int nInventory, int nParcelServiceBundle, int nCode, String strImgFile
            , int nSub_1_Count, int nSub_2_Count, int nSub_3_Count
            , int nReserved_1, int nReserved_2, int nReserved_3
            , int nSubProduct_1_Idx, int nSubProduct_2_Idx, int nSubProduct_3_Idx, int nSubProduct_4_Idx, String strSubProduct_1_Name, String strSubProduct_2_Name, String strSubProduct_3_Name, String strSubProduct_4_Name
            ){
        Product_Info info			= new Product_Info();
        info.nID					= nID;
        info.strName				= strName;
        info.strDesc				= strDesc;
        info.nPrice					= nPrice;
        info.nPrice_2				= nPrice_2;
        info.nPrice_3				= nPrice_3;
        info.nPrice_Factory			= nPrice_Factory;
        info.nPrice_Shop			= nPrice_Shop;
        info.nPrice_Consumer		= nPrice_Consumer;
        info.btPrice_Shop_Cancel_Line = btPrice_Shop_Cancel_Line;
        info.nInventory				= nInventory;
        info.nCode					= nCode;
        info.btParcelServiceBundle	= (byte)nParcelServiceBundle;

        info.nSet_1_Count			= nSub_1_Count;
        info.nSet_2_Count			= nSub_2_Count;
        info.nSet_3_Count			= nSub_3_Count;

        info.nSubProduct_1_Idx		= nSubProduct_1_Idx;
        info.nSubProduct_2_Idx		= nSubProduct_2_Idx;
        info.nSubProduct_3_Idx		= nSubProduct_3_Idx;
        info.nSubProduct_4_Idx		= nSubProduct_4_Idx;
        info.strSubProduct_1_Name	= strSubProduct_1_Name;
        info.strSubProduct_2_Name	= strSubProduct_2_Name;
        info.strSubProduct_3_Name	= strSubProduct_3_Name;
        info.strSubProduct_4_Name	= strSubProduct_4_Name;

        info.strImgFile				= strImgFile;

        // Same box rule as AddProduct_V5: e.g. nPrice_2 = 1200 gives btBox = 0.
        if(nPrice_2 > 0)
            info.btBox				= 0;
        else
            info.btBox				= 1;

        int nLoginLevel = GetLoginLevel();
        if(nLoginLevel == 4){
            // 로그인 레벨 4인 경우 판매가격을 보여주지 않음
            info.nPrice_Consumer = 0;
            info.nPrice_Shop = 0;
            info.nPrice_Factory = 0;
            info.nPrice			= 0;
        }

        m_arrProduct.add(info);
    }
	public int GetProductCount(){ return m_arrProduct.size(); }
	/**
	 * Linear scan in insertion order; with duplicate IDs the first match wins, and an unknown ID
	 * returns null.
	 */
	public Product_Info GetProductInfoByID(int nID){
		for(int i=0; i<GetProductCount(); i++){
			Product_Info info = m_arrProduct.get(i);
			if(info.nID == nID)
				return info;
		}
		return null;
	}
	/**
	 * Position-based access; any index outside 0..count-1 returns null instead of throwing.
	 */
	public Product_Info GetProductInfoByIdx(int nIdx){
		if(nIdx>=0 && nIdx<GetProductCount())
			return m_arrProduct.get(nIdx);

		return null;
	}

	////////////////////////////////////////////////////////////////////
	//	Group
	public void ClearGroupList(){ m_arrGroup1.clear(); m_arrGroup2.clear(); }
	public void AddGroup(int nID, int nAreaCode, String strName){
        Group_Info info			= new Group_Info();
		info.nGroupID			= nID;
        info.nAreaCode			= nAreaCode;
		info.strName			= strName;

		m_arrGroup1.add(info);
	}
	/**
	 * Removes only the first entry with this ID; the break also stops the loop before the shifted
	 * indices after remove could skip an element.
	 */
	public void DelGroup(int nID){
		for(int i=0; i<GetGroupCount(); i++){
			Group_Info info = m_arrGroup1.get(i);
			if(info.nGroupID == nID){
				m_arrGroup1.remove(i);
				break;
			}
		}
	}
	public int GetGroupCount(){ return m_arrGroup1.size(); }
	public Group_Info GetGroupInfoByID(int nID){
		for(int i=0; i<GetGroupCount(); i++){
			Group_Info info = m_arrGroup1.get(i);
			if(info.nGroupID == nID)
				return info;
		}
		return null;
	}
	public Group_Info GetGroupInfoByIdx(int nIdx){
		if(nIdx>=0 && nIdx<GetGroupCount())
			return m_arrGroup1.get(nIdx);

		return null;
	}
	/**
	 * Unlike GetGroupInfoByID, a missing ID yields an empty string, so callers can display the
	 * result without a null check.
	 */
	public String GetGroupNameByID(int nID){
		for(int i=0; i<GetGroupCount(); i++){
			Group_Info info = m_arrGroup1.get(i);
			if(info.nGroupID == nID)
				return info.strName;
		}
		return "";
	}

	public void AddGroup2(int nGroup_1_Idx, int nGroup_2_Idx, String strName){
		Group_2_Info info		= new Group_2_Info();
		info.nGroup_1_Idx		= nGroup_1_Idx;
		info.nGroup_2_Idx		= nGroup_2_Idx;
		info.strName			= strName;

		m_arrGroup2.add(info);
	}
	/**
	 * Matches on the second-level index only, so an entry is removed whatever its first-level
	 * group is.
	 */
	public void DelGroup2(int nGroup_2_Idx){
		for(int i=0; i<GetGroup2Count(); i++){
			Group_2_Info info = m_arrGroup2.get(i);
			if(info.nGroup_2_Idx == nGroup_2_Idx){
				m_arrGroup2.remove(i);
				break;
			}
		}
	}
	public int GetGroup2Count(){ return m_arrGroup2.size(); }
	public Group_2_Info GetGroup2InfoByID(int nGroup_2_Idx){
		for(int i=0; i<GetGroup2Count(); i++){
			Group_2_Info info = m_arrGroup2.get(i);
			if(info.nGroup_2_Idx == nGroup_2_Idx)
				return info;
		}
		return null;
	}
	public Group_2_Info GetGroup2InfoByIdx(int nIdx){
		if(nIdx>=0 && nIdx<GetGroup2Count())
			return m_arrGroup2.get(nIdx);

		return null;
	}
	public String GetGroup2NameByID(int nGroup_2_Idx){
		for(int i=0; i<GetGroup2Count(); i++){
			Group_2_Info info = m_arrGroup2.get(i);
			if(info.nGroup_2_Idx == nGroup_2_Idx)
				return info.strName;
		}
		return "";
	}

	/**
	 * Maps 0 to 5 onto a fixed list of six region names, e.g. nAreaID 2 returns the third entry;
	 * negatives and 6 or more return an empty string.
	 */
	public String GetAreaNameByID(int nAreaID){
		String[] arrArea = {
				"서울",
				"경기도",
				"강원/제주",
				"충정도",
				"전라도",
				"경상도"
		};
		if(nAreaID>=0 && nAreaID < arrArea.length)
			return arrArea[nAreaID];

		return "";
	}

	////////////////////////////////////////////////////////////////////
	//	Ready Shop
	public int IsReadyShop(){ return m_nReadyShop; }
	public void SetReadyShop(int nVal){
		m_nReadyShop = nVal;
		Logout.d("BeautyShop", String.format("SetReadyShop : %d", m_nReadyShop));
	}

	public int GetNotificationNoMessageDay(){ return m_Pref.getInt("NotificationNoMessageDay", 0); }
	/**
	 * commit writes synchronously and returns only after the value is stored, so an immediate read
	 * through GetNotificationNoMessageDay sees it.
	 */
	public void SetNotificationNoMessageDay(int nDay){
		SharedPreferences.Editor editor = m_Pref.edit();
		editor.putInt("NotificationNoMessageDay", nDay);
		editor.commit();
	}

	public void SaveLoginAccount(String strID, String strPW){
		Logout.d(String.format("## %s", strID));

		String strEncryptedID = "";
		String strEncryptedPW = "";
		// Both values are encrypted before the editor is opened, so if either encryption throws,
		// neither stored value is changed.
		try {
			strEncryptedID = m_Cypto.encrypt(strID);
			strEncryptedPW = m_Cypto.encrypt(strPW);
			SharedPreferences.Editor editor = m_Pref.edit();
			editor.putString("LoginID", strEncryptedID);
			editor.putString("LoginPW", strEncryptedPW);
			editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Returns an empty string when decryption throws; the exception is only printed.
	 */
	public String GetLoginID(){
		String strEncryptedID = m_Pref.getString("LoginID", "");
		String strID = "";
		try {
			strID = m_Cypto.decrypt(strEncryptedID);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return strID;
	}
	public String GetLoginPW(){
		String strEncryptedPW = m_Pref.getString("LoginPW", "");
		String strPW = "";
		try {
			strPW = m_Cypto.decrypt(strEncryptedPW);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return strPW;
	}
	public void SaveCyptoKey(String strKey){
		SharedPreferences.Editor editor = m_Pref.edit();
		editor.putString("CyptoKey", strKey);
		editor.commit();
	}
	public String GetCyptoKey(){ return m_Pref.getString("CyptoKey", ""); }

	public void SetAutoLoginValue(boolean bVal){
		SharedPreferences.Editor editor = m_Pref.edit();
		editor.putBoolean("AutoLogin", bVal);
		editor.commit();
	}
	public boolean IsAutoLogin(){ return m_Pref.getBoolean("AutoLogin", false); }

	public void SetPhoneLogin(boolean bVal){
		SharedPreferences.Editor editor = m_Pref.edit();
		editor.putBoolean("PhoneLogin", bVal);
		editor.commit();
	}
	/**
	 * Defaults to true when never set, whereas IsAutoLogin defaults to false.
	 */
	public boolean IsPhoneLogin(){ return m_Pref.getBoolean("PhoneLogin", true); }
	public void SetManagerPhoneNumber(String strNumber){
		m_strManagerPhoneNumber = strNumber;
	}

	public String GetManagerPhoneNumber(){
		return m_strManagerPhoneNumber;
	}

	public String GetMyPhoneNumber(){
        try {
            TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            // Returns null only when all three permissions are denied; holding any one of them
            // lets the lookup proceed.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_SMS) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_NUMBERS) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED)
                return null;

            String strMyPhoneNumber = telephonyManager.getLine1Number();
            if (strMyPhoneNumber != null) {
                // Keeps the last ten characters and prefixes 0, e.g. "+821012345678" becomes
                // "01012345678" before formatting; a number shorter than ten characters makes
                // substring throw, and the catch below returns null.
                strMyPhoneNumber = PhoneNumberUtils.formatNumber("0"+strMyPhoneNumber.substring(strMyPhoneNumber.length()-10, strMyPhoneNumber.length()));
            }
            return strMyPhoneNumber;
        }
        catch(Exception e){
            return null;
        }
    }

	/**
	 * Clears text slots and image flags but leaves stored image paths in place.
	 */
	public void ClearNotification(){
		for(int i=0; i<m_Notification.m_strNotification.length; i++){
			m_Notification.m_strNotification[i]	= null;
		}
		for(int i=0; i<m_Notification.m_IsImage.length; i++){
			m_Notification.m_IsImage[i]			= 0;
		}
	}
	public void SetNotification(int nIdx, String str, byte[] IsImage){
		// Accepts -1 as well as every valid slot; -1 is redirected to slot 4 just below.
		if(nIdx < -1 || nIdx >= m_Notification.m_strNotification.length) return;

		if(nIdx == -1) nIdx = 4;
		Logout.d("BeautyShop", String.format("SetNotification : %d, len:%d", nIdx, str.length()));

		// An empty string returns before anything is written, so the previous text and image flags
		// stay as they were.
		if(str.length() == 0){
			return;
		}

		m_Notification.m_strNotification[nIdx] = str;
		// The image flags are shared by all slots and overwritten on every call; IsImage must have
		// at least m_IsImage.length entries or the copy throws.
		for(int i=0; i<m_Notification.m_IsImage.length; i++){
			m_Notification.m_IsImage[i]			= IsImage[i];
		}
	}
	public void SetNotificationImage(int nIdx, String strPath){
		if(nIdx < 0 || nIdx >= m_Notification.m_stImagePath.length)
			return;
		m_Notification.m_stImagePath[nIdx] = strPath;
	}
	/**
	 * Uses the same -1 to slot 4 mapping as SetNotification, so both sides address the same slot.
	 */
	public String GetNotification(int nIdx){
		if(nIdx < -1 || nIdx >= m_Notification.m_strNotification.length)
			return null;

		if(nIdx == -1) nIdx = 4;
		return m_Notification.m_strNotification[nIdx];
	}
	public byte IsNotificationImage(int nIdx){
		if(nIdx < 0 || nIdx >= m_Notification.m_IsImage.length)
			return 0;

		return m_Notification.m_IsImage[nIdx];
	}
	/**
	 * Flags are signed bytes, so only values above zero count; a negative flag is treated like 0.
	 */
	public boolean IsNotificationImage(){
		for(int i=0; i<m_Notification.m_IsImage.length; i++){
			if(m_Notification.m_IsImage[i] > 0)
				return true;
		}

		return false;
	}

	public String GetNotificationImagePath(int nIdx){
		if(nIdx < 0 || nIdx >= m_Notification.m_stImagePath.length)
			return null;

		return m_Notification.m_stImagePath[nIdx];
	}

	/**
	 * Walks both group arrays by the flag array's length, which assumes the path array is at least
	 * as long.
	 */
	public void ClearGroupNotification(){
		m_Notification.m_strGroupText = null;
		for(int i=0; i<m_Notification.m_IsGroupImage.length; i++) {
			m_Notification.m_IsGroupImage[i] = 0;
			m_Notification.m_strGroupImagePath[i] = null;
		}
	}
	/**
	 * The text is replaced only when longer than one character, so a one-character or empty string
	 * keeps the previous text, while the image flags are always overwritten from IsImage.
	 */
	public void SetGroupNotification(String str, byte[] IsImage){
		if(str.length() > 1)
			m_Notification.m_strGroupText = str;

		for(int i=0; i<m_Notification.m_IsGroupImage.length; i++) {
			m_Notification.m_IsGroupImage[i] = IsImage[i];
		}
	}
	/**
	 * Bounds are checked against the flag array while the path array is written, relying on both
	 * having the same length.
	 */
	public void SetGroupNotificationImage(int nIdx, String strPath){
		if(nIdx < 0 || nIdx >= m_Notification.m_IsGroupImage.length)
			return;
		m_Notification.m_strGroupImagePath[nIdx] = strPath;
	}
	public String GetGroupNotification(){
		return m_Notification.m_strGroupText;
	}
	public byte IsGroupNotificationImage(int nIdx){
		if(nIdx < 0 || nIdx >= m_Notification.m_IsGroupImage.length)
			return 0;

		return m_Notification.m_IsGroupImage[nIdx];
	}
	public boolean IsGroupNotificationImage(){
		for(int i=0; i<m_Notification.m_IsGroupImage.length; i++){
			if(m_Notification.m_IsGroupImage[i] > 0)
				return true;
		}

		return false;
	}
	public String GetGroupNotificationImagePath(int nIdx){
		if(nIdx < 0 || nIdx >= m_Notification.m_IsGroupImage.length)
			return null;

		return m_Notification.m_strGroupImagePath[nIdx];
	}

	/**
	 * The event message uses only slot 0 of its text array; an empty string keeps the old text but
	 * still overwrites every image flag.
	 */
	public void SetEventMsg(String str, byte[] IsImage){
		Logout.d(String.format("SetEventMsg : len:%d", str.length()));

		if(str.length() > 0)
			m_EventMsg.m_strNotification[0] = str;

		for (int i = 0; i < m_EventMsg.m_IsImage.length; i++) {
			m_EventMsg.m_IsImage[i] = IsImage[i];
			Logout.d(String.format("SetEventMsg - image:%d, %d", i, IsImage[i]));
		}
	}
	public String GetEventMsg(){
		return m_EventMsg.m_strNotification[0];
	}
	public String GetEventMsgImagePath(int nIdx){
		if(nIdx < 0 || nIdx >= m_EventMsg.m_stImagePath.length)
			return null;

		return m_EventMsg.m_stImagePath[nIdx];
	}
	public void SetEventMsgImage(int nIdx, String strPath){
		if(nIdx < 0 || nIdx >= m_EventMsg.m_stImagePath.length)
			return;
		m_EventMsg.m_stImagePath[nIdx] = strPath;
	}
	/**
	 * Resets only the image flags; the message text and image paths are kept.
	 */
	public void ClearEventMsgI(){
		for(int i=0; i<m_EventMsg.m_IsImage.length; i++){
			m_EventMsg.m_IsImage[i]			= 0;
		}
	}
	public byte IsEventMsgImage(int nIdx){
		if(nIdx < 0 || nIdx >= m_EventMsg.m_IsImage.length)
			return 0;

		return m_EventMsg.m_IsImage[nIdx];
	}
	public boolean IsEventMsgIImage(){
		for(int i=0; i<m_EventMsg.m_IsImage.length; i++){
			if(m_EventMsg.m_IsImage[i] > 0)
				return true;
		}

		return false;
	}

    /**
     * Entries are kept in insertion order; nSeq is stored but not used to sort.
     */
    public void AddCategory(int nID, int nSeq, byte btType, String strName){
        Category_Info info = new Category_Info();
        info.nID = nID;
        info.nSeq = nSeq;
        info.strName = strName;
        info.btType = btType;

        m_arrCategory.add(info);
    }
    public int GetCategoryCount(){ return m_arrCategory.size(); }
    public Category_Info GetCategoyInfo(int nIdx){
        if(nIdx >= 0 && nIdx<GetCategoryCount())
            return m_arrCategory.get(nIdx);

        return null;
    }
    public void ClearCategory(){
        m_arrCategory.clear();
    }

	public void SetParcelServiceInfo(ParcelServiceInfo info){ m_ParcelServiceInfo = info; }
	public ParcelServiceInfo GetParcelServiceInfo(){ return m_ParcelServiceInfo; }

	/**
	 * Decodes EUC-KR bytes and trims; trim drops leading and trailing characters up to U+0020,
	 * which includes NUL padding from fixed-width buffers. If the charset is unavailable, the
	 * result is an empty string.
	 */
	public String byteToKorString(byte[] data) {

		String str = "";
		try {
			str = new String(data, "EUC-KR").trim();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return str;
	}

	/**
	 * Inner class so it can reach the outer application's system services and activity manager
	 * when a disconnect is reported.
	 */
	class BroadCastReceiverConnectResult extends BroadcastReceiver {
		private Context         m_This;

		public BroadCastReceiverConnectResult(Context context)
		{
			m_This                  = context;
		}

		@Override
		public void onReceive(Context context, Intent intent)
		{
			// getExtras is dereferenced directly, so every "Key_Disconnected" sender must attach
			// extras; a missing "MsgType" reads as 0 and is ignored.
			int nMsgType    = intent.getExtras().getInt("MsgType");
			// 2: 서버와 연결 끊김
			if(nMsgType == 2) {
				Logout.e("BeautyShop", "myApplication - ID_DISCONNECTED");

				ActivityManager am = (ActivityManager)myApplication.this.getSystemService(Context.ACTIVITY_SERVICE);
				// Scans the running processes to find this app's own entry and decide by its
				// importance how to react.
				List<ActivityManager.RunningAppProcessInfo> services = am.getRunningAppProcesses();
				for(int i=0; i<services.size(); i++)
				{
					ActivityManager.RunningAppProcessInfo info = services.get(i);
					Logout.i("BeautyShop", info.processName+", "+info.importance);
					// Only the process named exactly after the package is acted on, and the method
					// returns after handling it, so later entries are not checked.
					if(info.processName.equals("com.BeldaTro") == true)
					{
						switch(info.importance)
						{
							// In the foreground the user is shown a dialog on the current activity
							// and all activities close only after OK is pressed.
							case ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND:
								AlertDialog.Builder builder = new AlertDialog.Builder(m_AM.getCurrentActivity());
								builder.setMessage("서버와 연결이 끊어졌습니다. 잠시 후 재연결하세요.");
								builder.setPositiveButton("확인", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int id) {
										m_AM.finishAllActivity();
									}
								});
								builder.show();
								break;
							// In service or background state no dialog can be shown, so all
							// activities are finished at once; any other importance level leaves
							// them running.
							case ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE:
							case ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND:
								m_AM.finishAllActivity();
								break;
						}
						return;
					}
				}
			}
		}
	}

}
