/*
 * Central table of string keys, integer codes and connection settings for the package, with no
 * behavior of its own. Top-level constants hold the debug switch, a server port, two server
 * addresses and two manager phone numbers. Nested interfaces and classes group the other keys by
 * topic, most pairing a Key name with the field names that go with it. Several groups reuse one
 * string for different fields, so two constants with equal values are the same key to any map or
 * bundle holding both. Every value is a compile-time constant, so code that reads one gets the
 * value copied in when it is compiled.
 */
package com.BeldaTro;

public class TagShop {
	public static final String TAG = "BeautyShop";
	/**
	 * Because this is a compile-time false constant, code guarded by if (IS_DEBUG) is dropped from
	 * compiled classes, and flipping it means recompiling every class that reads it.
	 */
	public static final boolean IS_DEBUG = false;
	
	/**
	 * The port and both addresses are inlined into every class that reads them, so editing them
	 * without a full rebuild leaves stale copies elsewhere.
	 */
	public static final int SERVER_PORT = 6398;
	public static final String SERVER_IP = "203.0.113.1";
	public static final String SERVER_IP_SECOND = "203.0.113.2";
	
	public static final String MANAGER_PHONE_NUMBER_1 = "010-0000-0001";
	public static final String MANAGER_PHONE_NUMBER_2 = "010-0000-0002";
	
	/**
	 * Nested interfaces have no public modifier, so they and their implicitly public static final
	 * fields are visible only inside com.BeldaTro.
	 */
	interface BroadCast_RegShop_Ack{
		String Key = "RegShop_Ack";
		String Ack = "Ack";
	}
	
	interface BroadCast_Ordered_list{
		String Key = "Ordered_List";
		String Object = "Obj";		
	}

	/**
	 * Common, Group, Shop_State, LOGIN_LEVEL and Product are inner classes, but their fields are
	 * static compile-time constants, so they are read as TagShop.Common.ID without any instance;
	 * the fields have package access only.
	 */
	public class Common{
		static final String ID = "ID";	
	}
	public class Group{
		static final String KEY_GROUP_COUNT = "GROUP_COUNT";
		static final String KEY_AREA_CODE = "AreaCode";
		static final String KEY_GROUP_1_ID = "GROUP_1_ID";
		static final String KEY_GROUP_2_ID = "GROUP_2_ID";	
		
		/**
		 * The value here is all caps while Shop.KEY_GROUP is mixed case, so the two are different
		 * keys.
		 */
		static final String KEY_GROUP = "GROUP";
	}
	interface BroadCast_Group_List{
		String Key = "Group_list";
		String Group_obj = "Group_obj";
	}
	interface BroadCast_Make_Group{
		String Key = "Make_Group";
		String Flag = "Flag";
		String AreaCode = "AreaCode";
		String Group_1_Idx = "Group_1_Idx";
		String Group_2_Idx = "Group_2_Idx";
		String Name = "Name";
	}
	interface BroadCast_Ready_Shop_List_v2{
		String Key = "Ready_Shop_v2";
		/**
		 * Shop_obj here and in BroadCast_Shop_List is the same string, so the two object fields
		 * collide if placed in one container; only their Key values differ.
		 */
		String Shop_obj = "Shop_obj";
	}
	interface BroadCast_Shop_List{
		String Key = "Shop_list";
		String Shop_obj = "Shop_obj";
	}
	
	//====================================Shop
	interface Shop{
		/**
		 * Interface fields are implicitly static final, so the explicit modifiers here change
		 * nothing.
		 */
		static final String KEY_SHOP_ID = "ShopID";
		static final String KEY_SHOP = "Shop";
		static final String KEY_SHOP_STATE = "ShopState";   // 0 : 사용자, 1 : 매니저, 2 : 승인대기
		static final String KEY_POSITION = "POSITION";
		static final String KEY_SHOP_APPROVAL = "Approval";
		static final String KEY_SHOP_MANAGER="Manager";
		static final String KEY_PHONE = "PHONE";	
		static final String KEY_AREA = "Area";	
		static final String KEY_GROUP = "Group";
		static final String KEY_GROUP_2 = "Group_2";
		static final String KEY_CLASS_ID = "ClassID";
		static final String KEY_REG_DATE = "RegDate";
		static final String KEY_IS_DELETE = "IsDelete";
		static final String KEY_IS_MODIFY = "IsModify"; //	변경되었는지 판별
	}
	
	public class Shop_State{
		/**
		 * These numbers are the 0, 1 and 2 codes listed on Shop.KEY_SHOP_STATE, in the same order.
		 */
		static final int SHOP_STATE_NORMAL = 0;
		static final int SHOP_STATE_MANAGER = 1;
		static final int SHOP_STATE_READY = 2;
	}
	public class LOGIN_LEVEL{
		/**
		 * Levels are zero-based: LEVEL_n holds n - 1, so LEVEL_1 is 0 and LEVEL_5 is 4.
		 */
		static final int LEVEL_1 = 0;
		static final int LEVEL_2 = 1;
		static final int LEVEL_3 = 2;
		static final int LEVEL_4 = 3;
		static final int LEVEL_5 = 4;
	}
	
	interface BroadCast_Order_Ack{
		String Key = "Order_Ack";
		String Result = "Result";
	}	
	
	interface BroadCast_Order_Cancel_Ack{
		String Key = "Order_Cancel_Ack";
		String OrderID = "OrderID";
		String ParcelServiceID = "ParcelServiceID";
		String Result = "Result";
	}
	
	//====================================Product
	public class Product{
		static final String KEY_IMG_FILE = "ImgFile";
		static final String KEY_CODE = "Code";
		static final String KEY_CATEGORY_ID = "Category_ID";	
		static final String KEY_PRODUCT_ID = "Product_ID";
		static final String KEY_INVENTORY = "Inventory";
		static final String KEY_DESC="Desc";
		static final String KEY_PRODUCT="Product";
		static final String KEY_PRICE="Price";
		static final String KEY_PRICE_2="Price_2";
		static final String KEY_PRICE_3="Price_3";
		static final String KEY_IMG="Img";		
		static final String KEY_ARS = "ARS";
		static final String KEY_PRICE_CONSUMER = "Price_Consumer";
		static final String KEY_PRICE_FACTORY = "Price_Factory";
		static final String KEY_PRICE_TOTOAL = "Price_Total";
		static final String KEY_PRICE_SHOP = "Price_Shop";
		static final String KEY_PRICE_SHOP_CANCEL_LINE = "Price_Shop_Cancel_Line";
		static final String KEY_COUNT = "Count";
		static final String KEY_BASKET_IDX = "BasketIdx";
		static final String KEY_PRODUCT_BOX = "ProductBox";
		static final String KEY_ORDER_ID  = "OrderID";
		static final String KEY_ORDER_STATE = "OrderState";
		static final String KEY_ORDER_TIME = "OrderTime";
		static final String KEY_PARCEL_SERVICE_BUNDLE = "ParcelServiceBundle";
		
		static final String KEY_SET_PRODUCT = "SetProduct";
		
		/**
		 * Sub-product keys come in index and count pairs numbered 1 to 4, while the set-count keys
		 * run only 1 to 3.
		 */
		static final String KEY_SUB_PRODUCT_1_IDX = "SubProduct_1_Idx";
		static final String KEY_SUB_PRODUCT_1_COUNT = "SubProduct_1_Count";
		
		static final String KEY_SET_1_COUNT = "Set_1_Count";
		static final String KEY_SET_2_COUNT = "Set_2_Count";
		static final String KEY_SET_3_COUNT = "Set_3_Count";
		
		static final String KEY_SUB_PRODUCT_2_IDX = "SubProduct_2_Idx";
		static final String KEY_SUB_PRODUCT_2_COUNT = "SubProduct_2_Count";
		
		static final String KEY_SUB_PRODUCT_3_IDX = "SubProduct_3_Idx";
		static final String KEY_SUB_PRODUCT_3_COUNT = "SubProduct_3_Count";
		
		static final String KEY_SUB_PRODUCT_4_IDX = "SubProduct_4_Idx";
		static final String KEY_SUB_PRODUCT_4_COUNT = "SubProduct_4_Count";
				
		static final String KEY_LAST_PRODCUT = "LastProduct";   //수량이 변했는지 판단하기 위한 KEY값
		static final String KEY_SEL = "Select";
		static final String KEY_STATE = "State";     		   // SHOP 마트 제품 전송시 유효성 판단용 
		
		static final int PARCEL_SERCIE_ID = -1;
	}
	
	interface BroadCast_Product_List{
		String Key = "Product_List";
		String Key_Detail = "Prodcut_Detail";
		String Key_Detail_Image = "Key_Detail_Image";
		String Image_Path = "Image_Path";
		String Image_Idx = "Image_Idx";
		String Image_Size = "Image_Size";
		
		String Detail_Info = "Detail_Info";
		String Desc1 = "Desc1";
		String Desc2 = "Desc2";
		String Desc3 = "Desc3";
		String Desc4 = "Desc4";
		String Desc5 = "Desc5";
		String Tag = "Tag";
	}
	
	interface BroadCast_Ordered_list_Manager{
		String Key = "Ordered_List_Manager";
		String Object = "Obj";
	}
	
	interface BroadCast_Order_Count{
		String Key = "Order_Count";
		String TotalOrderCount = "TotalOrderCount";		 
	 	String ReleaseCount = "ReleaseCount";
	 	String NotDepositCount = "NotDepositCount";	
	 	String NotReleaseCount = "NotReleaseCount";
	 	
	}
	
	interface ORDER{
		String TYPE = "TYPE";
		String Month = " Month";
	}
		
	
	interface BroadCast_Sales{
		String Key = "Sales";
		/**
		 * Sales, ReadyShopList, NotDepositList, Resume_list and Job_Offer_list all use "Obj" for
		 * their object field, as do the Object fields of both Ordered_list interfaces; only their
		 * Key values tell them apart.
		 */
		String Obj = "Obj";
	}
	
	interface BroadCast_ReadyShopList{
		String Key = "ReadyShopList";
		String Obj = "Obj";
	}
	
	interface BroadCast_NotDepositList{
		String Key = "NotDepositList";
		String Obj = "Obj";
	}
	
	interface BroadCast_Shop_Info{
		/**
		 * ID and ShopID are distinct keys here; ID shares its value with Common.ID, and Approval
		 * and Manager share theirs with Shop.KEY_SHOP_APPROVAL and Shop.KEY_SHOP_MANAGER.
		 */
		String Key = "ShopInfo";
		String RegNumber =  "RegNumber";
		String ShopPhone = "ShopPhone";
		String ID = "ID";
		String ShopID = "ShopID";
		String Name = "Name";
		String Addr1 = "Addr1";
		String Addr2 = "Addr2";
		String Addr3 = "Addr3";
		String Addr4 = "Addr4";
		String BusinessConditions  = "BusinessConditions";
		String User = "User";
		String Approval = "Approval";
		String Manager = "Manager";
		String Mail = "Mail";
		String Phone = "Phone";
		String Event = "Event";		
	}
	
	interface BroadCast_Notificaton{
		String Key = "Notificaton";
		String Text = "Text";
		String Level = "Level";
	}
	
	interface BroadCast_Login
	{
		/**
		 * The string constants are key names, while the int constants below are a separate set of
		 * numeric codes.
		 */
		String Key = "Login";
		String Key_Disconnected = "Key_Disconnected";
		String ConnectResult = "ConnectResult";
		String AppVer = "AppVer";
		
				
		String LoginResult = "LoginResult";
		String LoginLevel = "LoginLevel";
		String LoginReadShop = "ReadyShop";
		String LoginShopIdx = "ShopIdx";
		String LoginGroup_1_Idx = "Group_1_Idx";
		String LoginGroup_2_Idx = "Group_2_Idx";
		String LoginAreaIdx = "AreaIdx";
		String ShopName = "ShopName";
		String NotificationText = "NotificationText";
		String MsgType = "MsgType";		
		String Index = "Index";
		
		/**
		 * Codes run 0 to 13 with no gaps or repeats, so an added code needs an unused number to
		 * stay distinguishable from these.
		 */
		static final int ID_CONNECT_RESULT = 0;
		static final int ID_LOGIN_RESULT = 1;		
		static final int ID_DISCONNECTED = 2;	
		static final int ID_RCV_GROUP_LIST = 3;
		static final int ID_RCV_PRODUCT_LIST = 4;
		static final int ID_APP_VER = 5;
		static final int ID_CATEGORY = 6;
		static final int ID_NOTIFICATION = 7;
		static final int ID_NOTIFICATION_IMG  = 8;
		static final int ID_GROUP_NOTIFICATION  = 9;
		static final int ID_GROUP_NOTIFICATION_IMG  = 10;
		static final int ID_PARCEL_SERVICE_INFO = 11;  //택배 서비스 정보 받는부분
		static final int ID_EVENT_MSG = 12;				//이벤트 메시지 
		static final int ID_EVENT_MSG_IMG = 13;			//이벤트 이미지
		
	}
	
	interface BroadCast_Invitation_Code{
		/**
		 * AreaCode here has the same value as Group.KEY_AREA_CODE and
		 * BroadCast_Make_Group.AreaCode, while Group_1_ID differs in case from
		 * Group.KEY_GROUP_1_ID.
		 */
		String Key = "Invitation_Code";
		String Code = "Code";
		String AreaCode = "AreaCode";
		String Group_1_ID = "Group_1_ID";
		String Group_2_ID = "Group_2_ID";
	}
	
	//카드 결체
	interface Card_Payment{
		/**
		 * NAME, PHONE, PRODUCT and PRICE reuse the mixed-case values Name, Phone, Product and
		 * Price found in other groups here, not the all-caps PHONE of Shop.KEY_PHONE.
		 */
		String NAME = "Name";
		String PHONE = "Phone";
		String PRODUCT = "Product";
		String DEPOSIT_READY_MEMBER = "DepositReadyMember"; // 예약금
		String PRICE = "Price";
	}
	//====================================Resume
	interface BroadCast_Resume_list{
		String Key = "Resume_list";
		String Obj = "Obj";
	}
	//====================================Job Offer
	interface BroadCast_Job_Offer_list{
		String Key = "Job_Offer_list";
		String Obj = "Obj";
	}
}
