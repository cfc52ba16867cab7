package com.BeldaTro;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.ActivityManager.RunningServiceInfo;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Calendar;
import java.util.List;

public class BeautyShopActivity extends FragmentActivity implements View.OnClickListener
{
	/**
	 * Static, so it is shared by every instance through registerHomeKeyReceiver and
	 * unregisterHomeKeyReceiver; it stays null until a registration happens.
	 */
	private static HomeWatcherReceiver mHomeKeyReceiver = null;
	
	private ViewPager mViewPager;

	private myApplication m_myApplication;

	/**
	 * Duration used by every toast here except the clipboard confirmation, which uses the short
	 * length.
	 */
	final int TOAST_SHOW_TIME = Toast.LENGTH_LONG;

	private Button m_btnProduct;
	private Button m_btnBasket;
	private Button m_btnOrder;
	private Button m_btnSales;
	private Button m_btnGroup;
	private Button m_btnInvitation;
	private Button m_btnJobOffer;
	private Button m_btnJobSearch;
	private Button m_btnETC;
	
	/**
	 * Scrolled by MoveScrollMenuBottom so that the button of the selected page comes into view.
	 */
	private HorizontalScrollView m_scrollview_menu;

	/**
	 * Compared in onActivityResult with the result code, not the request code, that a child
	 * activity returns: 100 opens the basket page and 101 opens the order page.
	 */
	public static final int RESULT_CODE_BASKET = 100;
	public static final int RESULT_CODE_ORDER = 101;

	/**
	 * Overwritten by the adapter's getCount on each call from the login level; the starting 4 is
	 * returned only for a level outside 0 to 4 before any other value has been written.
	 */
	private int NUM_PAGES = 4;
	
	/**
	 * Non-null only while a receiver registered in onResume has not yet been unregistered in
	 * onStop; the null check in onResume prevents a second registration.
	 */
	private BroadCastReceiverInvitationCode m_BroadcastReceiver = null;
	
	private myActivityManager m_AM = myActivityManager.getInstance();
	
	/**
	 * Its one kind of message clears m_bCloseReady, which ends the two-second window for a second
	 * back press.
	 */
	private Handler		m_handlerManager;
	
	/**
	 * Index passed to GetNotification by CreateDiaglogNotification; it starts at -1 and is raised
	 * one step at a time until it passes 3.
	 */
	private int			m_nNotificationIdx;
	
	/**
	 * True during the two seconds after a first back press on page 0; a second press inside that
	 * window closes the app.
	 */
	private boolean		m_bCloseReady;
	private boolean		m_bStop;
	/**
	 * Volatile because onDestroy writes it on the UI thread while the polling thread in
	 * Backgroud_check reads it as its loop condition.
	 */
	private volatile boolean	m_bDestroyed;
	/**
	 * Keeps the settings list dialog built by OnShowMenu.
	 */
	private AlertDialog m_alertDlg;
	
	/**
	 * Kept from onCreateOptionsMenu so that onPrepareOptionsMenu and Update_Basket_Menu can toggle
	 * and retitle items.
	 */
	private Menu		m_Menu;
	/**
	 * Set by the page-change listener when the basket page (index 1 for levels 1 to 3) is
	 * selected; while true the back item shows and the basket item hides.
	 */
	private boolean		m_bBackMenuShow;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Supplies the login level, ids, basket database and network client used throughout this
		// class.
		m_myApplication = (myApplication) getApplication();
		
		// 가로모드 방지
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		setContentView(R.layout.activity_beautyshop);

		getActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.title_bg_color)));

		// Registers with the shared activity manager so finishAllActivity also closes this screen;
		// onDestroy removes it again.
		m_AM.addActivity(this);
		
		m_nNotificationIdx	= -1;
		
		m_bCloseReady		= false;
		
		m_bStop				= false;
		
		m_bBackMenuShow		= false;

		mViewPager = (ViewPager)findViewById(R.id.pager);
		// The adapter reads the login level in getItem and getCount, so m_myApplication must
		// already be assigned at this point.
		mViewPager.setAdapter(new pagerAdapter(getSupportFragmentManager()));
		mViewPager.setCurrentItem(0);
		
		m_scrollview_menu	= (HorizontalScrollView)findViewById(R.id.activity_beauty_shop_scrollview_menu);

		// Each button uses this activity as its listener; onClick forwards the view id to OnMenu.
		m_btnProduct = (Button)findViewById(R.id.activity_beauty_shop_btnProduct);
		m_btnProduct.setOnClickListener(this);
		m_btnOrder = (Button)findViewById(R.id.activity_beauty_shop_btnOrder);
		m_btnOrder.setOnClickListener(this);
		m_btnGroup = (Button)findViewById(R.id.activity_beauty_shop_btnGroup);
		m_btnGroup.setOnClickListener(this);
		m_btnSales = (Button)findViewById(R.id.activity_beauty_shop_btnSales);
		m_btnSales.setOnClickListener(this);
		m_btnBasket = (Button)findViewById(R.id.activity_beauty_shop_btnBasket);
		m_btnBasket.setOnClickListener(this);
		m_btnETC = (Button)findViewById(R.id.activity_beauty_shop_btnETC);
		m_btnETC.setOnClickListener(this);
		m_btnInvitation = (Button)findViewById(R.id.activity_beauty_shop_btnInvitation);
		m_btnInvitation.setOnClickListener(this);
		m_btnJobOffer = (Button)findViewById(R.id.activity_beauty_shop_btnJobOffer);
		m_btnJobOffer.setOnClickListener(this);
		m_btnJobSearch = (Button)findViewById(R.id.activity_beauty_shop_btnJobSearch);
		m_btnJobSearch.setOnClickListener(this);
		
		m_scrollview_menu.setHorizontalScrollBarEnabled(false);
		
		Logout.d("BeautyShop", String.format("Log Level : %d, ", m_myApplication.GetLoginLevel()));
		
		// Starts the polling thread now; it runs until this activity is destroyed or until it
		// closes the app itself.
		Backgroud_check();
		
		// Button visibility per level follows the page order of pagerAdapter: four buttons for
		// level 0, seven for levels 1 to 3, three for level 4. Only VISIBLE is ever set, so any
		// button not listed keeps the visibility it has in the layout.
		switch( m_myApplication.GetLoginLevel() )
		{
			case 0:
				m_btnProduct.setVisibility(View.VISIBLE);
				m_btnOrder.setVisibility(View.VISIBLE);
				m_btnGroup.setVisibility(View.VISIBLE);
				m_btnSales.setVisibility(View.VISIBLE);
				break;
			case 1:
			case 2:
				// For levels 1 and 2 the group button gets new text, since its page shows a group
				// or shop list rather than the level-0 group page.
				m_btnGroup.setText("업체");				
				m_btnProduct.setVisibility(View.VISIBLE);
				m_btnOrder.setVisibility(View.VISIBLE);
				m_btnGroup.setVisibility(View.VISIBLE);
				m_btnSales.setVisibility(View.VISIBLE);
				m_btnBasket.setVisibility(View.VISIBLE);
				m_btnJobOffer.setVisibility(View.VISIBLE);
				m_btnJobSearch.setVisibility(View.VISIBLE);
				break;
			case 3:
				m_btnProduct.setVisibility(View.VISIBLE);
				m_btnOrder.setVisibility(View.VISIBLE);
				m_btnBasket.setVisibility(View.VISIBLE);
				m_btnETC.setVisibility(View.VISIBLE);
				m_btnInvitation.setVisibility(View.VISIBLE);
				m_btnJobOffer.setVisibility(View.VISIBLE);
				m_btnJobSearch.setVisibility(View.VISIBLE);
				break;
				
			case 4:
				m_btnProduct.setVisibility(View.VISIBLE);
				m_btnJobOffer.setVisibility(View.VISIBLE);
				m_btnJobSearch.setVisibility(View.VISIBLE);
				
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				break;
		}
		
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
		{
			@Override
			public void onPageScrollStateChanged(int state)
			{
				
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
			{

			}
			
			// Clears every highlight, then highlights the button for the new page using the same
			// per-level order as OnMenu; for levels 1 to 3 it also scrolls the strip so that
			// button is visible.
			@Override
			public void onPageSelected(int position)
			{
				m_btnProduct.setSelected(false);
				m_btnOrder.setSelected(false);
				m_btnGroup.setSelected(false);	
				m_btnSales.setSelected(false);	
				m_btnBasket.setSelected(false);
				m_btnETC.setSelected(false);
				m_btnInvitation.setSelected(false);
				m_btnJobOffer.setSelected(false);
				m_btnJobSearch.setSelected(false);
				
				// Reset on every page change so that the back item is shown only while the basket
				// page is the current one.
				m_bBackMenuShow	= false;
				
				switch( m_myApplication.GetLoginLevel() )
				{
					case 0:
						switch( position )
						{
							case 0:	
								m_btnProduct.setSelected(true);
								break;
							case 1:	
								m_btnOrder.setSelected(true);
								break;
							case 2:	
								m_btnGroup.setSelected(true);
								break;		
							case 3:	
								m_btnSales.setSelected(true);
								break;		
						}
						break;
					case 1:
					case 2:
						switch( position )
						{
							case 0:	
								// Example: level 2, position 1 scrolls to and highlights the
								// basket button and sets m_bBackMenuShow, so the menu then shows
								// back and hides basket.
								MoveScrollMenuBottom(m_btnProduct);
								break;
							case 1:	
								MoveScrollMenuBottom(m_btnBasket);	
								m_bBackMenuShow	= true;
								break;
							case 2:	
								MoveScrollMenuBottom(m_btnOrder);
								break;
							case 3:	
								MoveScrollMenuBottom(m_btnGroup);
								break;
							case 4:	
								MoveScrollMenuBottom(m_btnSales);
								break;		
							case 5:	
								MoveScrollMenuBottom(m_btnJobOffer);
								break;		
							case 6:	
								MoveScrollMenuBottom(m_btnJobSearch);
								break;														
						}
						break;	
					case 3:
						switch( position )
						{
							case 0:	
								MoveScrollMenuBottom(m_btnProduct);
								break;
							case 1:	
								MoveScrollMenuBottom(m_btnBasket);
								m_bBackMenuShow	= true;
								break;
							case 2:	
								MoveScrollMenuBottom(m_btnOrder);
								break;
							case 3:	
								MoveScrollMenuBottom(m_btnETC);
								break;	
							case 4:	
								MoveScrollMenuBottom(m_btnInvitation);
								break;	
							case 5:	
								MoveScrollMenuBottom(m_btnJobOffer);
								break;	
							case 6:	
								MoveScrollMenuBottom(m_btnJobSearch);
								break;
						}
						break;	
					case 4:
						switch( position )
						{
							case 0:
								m_btnProduct.setSelected(true);
								break;
							case 1:
								m_btnJobOffer.setSelected(true);
								break;		
							case 2:
								m_btnJobSearch.setSelected(true);
								break;				
						}
			
						break;
				}
				
				// Makes onPrepareOptionsMenu run again so the back and basket items follow
				// m_bBackMenuShow.
				invalidateOptionsMenu();
			}
		});
		// setCurrentItem(0) ran before the listener was attached, so the first highlight has to be
		// set by hand.
		m_btnProduct.setSelected(true); // 처음시작
		
		
		// Created on the UI thread, so the delayed message sent from onKeyDown is handled on that
		// thread.
		m_handlerManager	= new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				m_bCloseReady	= false;
			}
		};
		
		// Starts the push-check service only when it is not already running; group ids are passed
		// only for level 1 and are -1 for every other level, while the shop index is always
		// passed.
		boolean bServiceRunning	= isServiceRunning(Svs_Push_Check.class.getName());
		Logout.i("BeautyShop", "isServiceRunning - " + Svs_Push_Check.class.getName() +", " + bServiceRunning);
		if( !bServiceRunning )
		{
			Intent intent	= new Intent(this, Svs_Push_Check.class);
			
			if( m_myApplication.GetLoginLevel() == 1 )
			{
				intent.putExtra("Group", m_myApplication.GetLoginGroup_1_Idx());
				intent.putExtra("Group_2", m_myApplication.GetLoginGroup_2_Idx());
			}
			else
			{
				intent.putExtra("Group", -1);
				intent.putExtra("Group_2", -1);
			}
				
			intent.putExtra("ShopID", m_myApplication.GetLoginShopIdx());
			startService(intent);
		}
	}
	/**
	 * Scrolls the strip so the button's left edge sits at the scroll origin, then marks the button
	 * selected; it uses the button's laid-out position, so the result depends on layout having
	 * already happened.
	 */
	private void MoveScrollMenuBottom(Button btn)
	{
		int nLeft	= btn.getLeft();
		int nTop	= btn.getTop();
		
		m_scrollview_menu.scrollTo(nLeft, nTop);
		
		btn.setSelected(true);
	}
	/**
	 * Shows the notification text for m_nNotificationIdx and then moves through the following
	 * indices until the index passes 3. Null text is skipped by recursing with the next index.
	 * Example: at index 1, with null for 1 and 3 and text for 2, index 2 is shown; confirming
	 * moves to 3, which is skipped, and 4 ends the chain.
	 */
	private void CreateDiaglogNotification()
	{
		String strNotification = m_myApplication.GetNotification(m_nNotificationIdx);
		
		if( strNotification == null )
		{
			m_nNotificationIdx++;
			if( m_nNotificationIdx > 3 )
				return;
			
			CreateDiaglogNotification();
			return;
		}
		View layout = View.inflate(this, R.layout.dlg_notificatioin, null); 
		TextView textView	= (TextView)layout.findViewById(R.id.dlg_notification_textView);
		textView.setText(strNotification);
		
		final CheckBox chkNoShowMesssage		= (CheckBox)layout.findViewById(R.id.dlg_notification_chk_NoShowMessage);

		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);

		builder.setTitle("공지 사항")
		.setView(layout)
		.setPositiveButton("확인", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int id)
			{	
				if( chkNoShowMesssage.isChecked() )
				{
					Calendar cal = Calendar.getInstance();	
					// Only the day of the month, 1 to 31, is stored, not a full date.
					m_myApplication.SetNotificationNoMessageDay(cal.get(Calendar.DATE));
				}
				
				m_nNotificationIdx++;
				if( m_nNotificationIdx > 3 )
					return;
							
				CreateDiaglogNotification();
			}
		});
		builder.show();
	}
	/**
	 * Empties the cache and files directories, then sets m_bDestroyed so the polling thread leaves
	 * its loop at its next check, and finally removes this screen from the shared manager.
	 */
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		
    	// Passing null makes clearApplicationCache use getCacheDir.
    	clearApplicationCache(null);
    	clearApplicationCache(m_myApplication.getFilesDir());
    	
		m_bDestroyed	= true;
		m_AM.removeActivity(this);
	}
	
	/**
	 * Deletes every file under dir depth first, descending into subdirectories while leaving the
	 * directories themselves in place; a null dir means the cache directory. Any exception,
	 * including one from a null listFiles result, silently ends the walk at that level.
	 */
	private void clearApplicationCache(java.io.File dir)
	{
		if(dir == null)
			dir = getCacheDir();
		
		if(dir== null)
			return;
		
		java.io.File[] children = dir.listFiles();
		
		try
		{
			for(int i=0;i<children.length;i++)
				if(children[i].isDirectory())
					clearApplicationCache(children[i]);
				else
				{
					Logout.d("BeautyShop", children[i].getPath() + ", " + children[i].getName());
					children[i].delete();
				}
		}
		catch(Exception e)
		{}
	}
	
	/**
	 * Inflates the menu and keeps a reference in m_Menu; returning true lets the menu be
	 * displayed.
	 */
	@Override 
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.menu, menu);
		
		m_Menu	= menu;
		
		
		return true;
	}
	/**
	 * Runs before the menu is shown and after every invalidateOptionsMenu call; it swaps the back
	 * and basket items and refreshes the basket title.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		Logout.d("onPrepareOptionsMenu");
		
		if( m_Menu != null )
		{
			m_Menu.findItem(R.id.menu_back).setVisible(m_bBackMenuShow);
			m_Menu.findItem(R.id.menu_basket).setVisible(!m_bBackMenuShow);
		}
		
		Update_Basket_Menu();
		
		return super.onPrepareOptionsMenu(menu);
	}
	/**
	 * Retitles the basket item with the number of rows in the basket database, for example 장바구니(3)
	 * for three rows, and closes the cursor after counting; m_Menu must already be set by
	 * onCreateOptionsMenu.
	 */
	public void Update_Basket_Menu()
	{
		Cursor cursor =  m_myApplication.m_DBBasket.GetAllList();
		if( cursor != null )
		{
			String strBasket	= String.format("장바구니(%d)", cursor.getCount());
			m_Menu.findItem(R.id.menu_basket).setTitle(strBasket);
			cursor.close();
		}   		
	}
	/**
	 * Handles the action bar items: basket and back go through OnMenu to the basket page or the
	 * first page, and the other items open screens or dialogs. It always returns true, so every
	 * item counts as consumed.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

		case R.id.settings_myinfo: {

				Integer nShopID = m_myApplication.GetLoginShopIdx();
				
				Intent intent = new Intent(BeautyShopActivity.this,
						ActivityShopInfoManager.class);
				intent.putExtra("IsModify", true);
				intent.putExtra("IsDelete", false);
				// The shop id is sent as a string, both here and in OnShowMenu.
				intent.putExtra("ShopID", nShopID.toString());
				intent.putExtra("ClassID", -1);
				startActivity(intent);
		}
			break;

		case R.id.settings_call:
			call(m_myApplication.GetManagerPhoneNumber());
			break;

		case R.id.settings_invitation:

			Intent intent = new Intent(BeautyShopActivity.this, Activity_Invitation.class);

			intent.putExtra("AreaCode", m_myApplication.GetLoginAreaIdx());
			intent.putExtra("GROUP_1_ID", m_myApplication.GetLoginGroup_1_Idx());
			intent.putExtra("GROUP_2_ID", m_myApplication.GetLoginGroup_2_Idx());

			startActivity(intent);

			break;
			
		case R.id.menu_basket:
			OnMenu(R.id.activity_beauty_shop_btnBasket);
			break;
			
		case R.id.menu_back:
			OnMenu(R.id.activity_beauty_shop_btnProduct);
			break;			

		case R.id.settings_account_info:
			CreateDiaglogAccountInfo();
			break;

		case R.id.settings_ready_shop_list:
			startActivity(new Intent(this, Activity_ReadyShopList_V2.class));
			break;

		case R.id.settings_logout:

			CreateDiaglogLogout();
			break;
			
		case R.id.settings_menu:			
			OnShowMenu();
			break;
		}

		return true;
	}
	/**
	 * Builds a list dialog whose entries depend on the login level; the click handler maps the
	 * chosen position back to a menu id for the same level and runs that action. Each label array
	 * and its position switch must stay in the same order: for example, level 2 position 1 is 초대하기
	 * in notice_group and settings_invitation in the switch.
	 */
	private void OnShowMenu()
	{
		AlertDialog.Builder builder		= new AlertDialog.Builder(this);
		
		final int nLoginLevel	= m_myApplication.GetLoginLevel();
		
		String mCateList[] = {"약관보기", "로그 아웃"};
		String notice_master[] = {"내 정보 확인하기", "관리자에게 전화하기", "계좌정보", "입출고 푸쉬 목록", "대기 업체 목록", "약관보기", "로그 아웃"};
		String notice_group[] = {"내 정보 확인하기", "초대하기", "관리자에게 전화하기", "계좌정보", "입출고 푸쉬 목록" ,"대기 업체 목록", "약관보기", "로그 아웃"};
		String notice_shop[] = {"내 정보 확인하기", "초대하기", "관리자에게 전화하기", "계좌정보", "입출고 푸쉬 목록", "약관보기", "로그 아웃"};
		String notice_customer[] = {"내 정보 확인하기", "약관보기", "로그 아웃"};
		
		
		switch(nLoginLevel)
		{
		case 0:	mCateList = mCateList;	break;
		case 1: mCateList = notice_master; break;
		case 2: mCateList = notice_group; break;
		case 3: mCateList = notice_shop; break;
		case 4: mCateList = notice_customer; break;
		// For any other level the item list is null, so the dialog shows no entries.
		default : mCateList = null; break;
		}
		builder.setItems(mCateList, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int pos) {

				// 0 matches no case in the action switch below, so an unmapped position only
				// dismisses the dialog.
				int nAction = 0;
				switch(nLoginLevel)
				{
				case 0:

					switch(pos)
					{
					case 0 : nAction = R.id.settings_view_terms; break;
					case 1 : nAction = R.id.settings_logout; break;
					}
					break;
				case 1:	// 마스터
					
					switch(pos)
					{
					case 0: nAction = R.id.settings_myinfo; break;
					case 1: nAction = R.id.settings_call; break;
					case 2: nAction = R.id.settings_account_info; break;
					case 3: nAction = R.id.settings_order_push; break;
					case 4: nAction = R.id.settings_ready_shop_list; break;
					case 5: nAction = R.id.settings_view_terms; break;
					case 6: nAction = R.id.settings_logout; break;
					}
					break;
				case 2: // 그룹
					
					switch(pos)
					{
					case 0: nAction = R.id.settings_myinfo; break;
					case 1: nAction = R.id.settings_invitation; break;
					case 2: nAction = R.id.settings_call; break;
					case 3: nAction = R.id.settings_account_info; break;
					case 4: nAction = R.id.settings_order_push; break;
					case 5: nAction = R.id.settings_ready_shop_list; break;
					case 6: nAction = R.id.settings_view_terms; break;
					case 7: nAction = R.id.settings_logout; break;						
					}
					break;
				case 3: // 업소
					
					switch(pos)
					{
					case 0 : nAction = R.id.settings_myinfo; break;
					case 1 : nAction = R.id.settings_invitation; break;
					case 2 : nAction = R.id.settings_call; break;
					case 3 : nAction = R.id.settings_account_info; break;
					case 4 : nAction = R.id.settings_order_push; break;
					case 5 : nAction = R.id.settings_view_terms; break;
					case 6 : nAction = R.id.settings_logout; break;
					}
					break;
				case 4: // 소비자
					
					switch(pos)
					{
					case 0 : nAction = R.id.settings_myinfo; break;
					case 1 : nAction = R.id.settings_view_terms; break;
					case 2 : nAction = R.id.settings_logout; break;
					}
					break;
				}
					
				// Mirrors onOptionsItemSelected, adding the terms screen and the order push list,
				// which only this dialog can reach.
				switch (nAction) {

				case R.id.settings_myinfo: {
						Integer nShopID = m_myApplication.GetLoginShopIdx();
						Intent intent = new Intent(BeautyShopActivity.this, ActivityShopInfoManager.class);
						intent.putExtra("IsModify", true);
						intent.putExtra("IsDelete", false);
						intent.putExtra("ShopID", nShopID.toString());
						intent.putExtra("ClassID", -1);
						startActivity(intent);
				}
					break;

				case R.id.settings_call:
					call(m_myApplication.GetManagerPhoneNumber());
					break;

				case R.id.settings_account_info:
					CreateDiaglogAccountInfo();
					break;

				case R.id.settings_ready_shop_list:
					startActivity(new Intent(BeautyShopActivity.this, Activity_ReadyShopList_V2.class));
					break;

				case R.id.settings_order_push:
					startActivity(new Intent(BeautyShopActivity.this, Activity_Order_Push_List.class));
					break;

				case R.id.settings_invitation:

					Intent intent = new Intent(BeautyShopActivity.this, Activity_Invitation.class);

					intent.putExtra("AreaCode", m_myApplication.GetLoginAreaIdx());
					intent.putExtra("GROUP_1_ID", m_myApplication.GetLoginGroup_1_Idx());
					intent.putExtra("GROUP_2_ID", m_myApplication.GetLoginGroup_2_Idx());

					startActivity(intent);

					break;
					
				case R.id.settings_view_terms:

					startActivity(new Intent(BeautyShopActivity.this, Activity_Reg_Agree.class));
					break;

				case R.id.settings_logout:

					CreateDiaglogLogout();
					break;

				}
				dialog.dismiss();
			}

		} );

		m_alertDlg	= builder.create();
		m_alertDlg.show();
	}
	/**
	 * Hands the number to Utils.Call with this activity as the context.
	 */
	private void call(String phoneNumber)
	{
		Utils.Call(this, phoneNumber);

	}

	// 장바구니에 제품이 남아 있을 때 주문하지 않고 종료할지 묻는다.
	private void BasketConfirm()
	{
		android.app.AlertDialog.Builder alert_confirm = new android.app.AlertDialog.Builder(this);

		alert_confirm.setTitle("장바구니").setMessage("장바구니에 제품이 담겨있습니다. \r\n\r\n주문안하시고 종료하시겠습니까?.")
		.setNegativeButton("취소",new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which)
			{
				// Cancel moves to page 1, which is the basket page for levels 1 to 3.
				mViewPager.setCurrentItem(1);

			}
		})

				.setPositiveButton("확인",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						Toast.makeText(BeautyShopActivity.this, "KreaVit 종료합니다.", TOAST_SHOW_TIME).show();

						// Confirm closes every activity registered with the shared manager.
						m_AM.finishAllActivity();

					}
				});
		alert_confirm.show();
	}
	
	/**
	 * Back on page 0: a non-empty basket opens the confirm dialog; otherwise the first press arms
	 * m_bCloseReady and schedules its reset 2000 ms later, and a press inside that window closes
	 * everything. Back on any other page returns to the product page. The handled cases return
	 * without calling super.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			if( mViewPager.getCurrentItem()	== 0 )
			{
				Cursor cursor =  m_myApplication.m_DBBasket.GetAllList();
				int nBasketCount	= 0;
				if( cursor != null )
				{
					nBasketCount	= cursor.getCount();
					cursor.close();
				}
				if( nBasketCount > 0 )
				{
					BasketConfirm();
					return false;
				}
				
				if( !m_bCloseReady )
				{
					Toast.makeText(BeautyShopActivity.this, "Back 버튼을 한번 더 누르시면 종료됩니다.", TOAST_SHOW_TIME).show();
					m_bCloseReady	= true;
					// The message carries what 0; the handler ignores its content and only clears
					// the flag.
					m_handlerManager.sendEmptyMessageDelayed(0, 2000);
					return false;
				}
				
				Toast.makeText(BeautyShopActivity.this, "KreaVit 종료합니다.", TOAST_SHOW_TIME).show();
				m_AM.finishAllActivity();
				return super.onKeyDown(keyCode, event);			
			}
			else
			{
				OnMenu(R.id.activity_beauty_shop_btnProduct);
				return false;
			}
			
		}
		else if (keyCode == KeyEvent.KEYCODE_HOME)
		{
			// The home key shows a toast and asks about a non-empty basket; otherwise it falls
			// through to super.
			Toast.makeText(BeautyShopActivity.this, "Home Key.", TOAST_SHOW_TIME).show();

			Cursor cursor =  m_myApplication.m_DBBasket.GetAllList();
			if( cursor != null && cursor.getCount() > 0 )
			{
				BasketConfirm();
				return false;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Branches on resultCode and ignores requestCode, so any child activity returning 100 or 101
	 * moves this screen to the basket or order page.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		switch( resultCode )
		{
			case RESULT_CODE_BASKET:
				OnMenu(R.id.activity_beauty_shop_btnBasket);
				break;
			case RESULT_CODE_ORDER:
				OnMenu(R.id.activity_beauty_shop_btnOrder);
				break;
		}
	}
	/**
	 * Turns a button id into a page index for the current login level, for example level 3 with
	 * the invitation button gives page 4. Ids not listed for a level, and levels outside 0 to 4,
	 * leave the page as it is; a page change then triggers onPageSelected, which updates the
	 * highlight.
	 */
	public void OnMenu(int id)
	{
		switch( m_myApplication.GetLoginLevel() )
		{
			case 0:
				switch( id )
				{		
					case R.id.activity_beauty_shop_btnProduct:
						mViewPager.setCurrentItem(0);
						break; 
					case R.id.activity_beauty_shop_btnOrder:
						mViewPager.setCurrentItem(1);
						break;
					case R.id.activity_beauty_shop_btnGroup:
						mViewPager.setCurrentItem(2);
						break;
					case R.id.activity_beauty_shop_btnSales:
						mViewPager.setCurrentItem(3);
						break;	
				}
				break;
			case 1:
			case 2:
				switch( id )
				{
					case R.id.activity_beauty_shop_btnProduct:
						mViewPager.setCurrentItem(0);
						break; 
					case R.id.activity_beauty_shop_btnBasket:
						mViewPager.setCurrentItem(1);
						break; 
					case R.id.activity_beauty_shop_btnOrder:
						mViewPager.setCurrentItem(2);
						break;
					case R.id.activity_beauty_shop_btnGroup:
						mViewPager.setCurrentItem(3);
						break;
					case R.id.activity_beauty_shop_btnSales:
						mViewPager.setCurrentItem(4);
						break;		
					case R.id.activity_beauty_shop_btnJobOffer:
						mViewPager.setCurrentItem(5);
						break;	
					case R.id.activity_beauty_shop_btnJobSearch:
						mViewPager.setCurrentItem(6);
						break;	
				}
				break;
			case 3:
				switch( id )
				{
					case R.id.activity_beauty_shop_btnProduct:
						mViewPager.setCurrentItem(0);
						break; 
					case R.id.activity_beauty_shop_btnBasket:
						mViewPager.setCurrentItem(1);
						break; 
					case R.id.activity_beauty_shop_btnOrder:
						mViewPager.setCurrentItem(2);
						break;
					case R.id.activity_beauty_shop_btnETC:
						mViewPager.setCurrentItem(3);
						break;		
					case R.id.activity_beauty_shop_btnInvitation:
						mViewPager.setCurrentItem(4);
						break;	
					case R.id.activity_beauty_shop_btnJobOffer:
						mViewPager.setCurrentItem(5);
						break;	
					case R.id.activity_beauty_shop_btnJobSearch:
						mViewPager.setCurrentItem(6);
						break;					
				}
				break;
			case 4:
				switch( id )
				{
					case R.id.activity_beauty_shop_btnProduct:
						mViewPager.setCurrentItem(0);
						break; 
					case R.id.activity_beauty_shop_btnJobOffer:
						mViewPager.setCurrentItem(1);
						break; 		
					case R.id.activity_beauty_shop_btnJobSearch:
						mViewPager.setCurrentItem(2);
						break; 
				}
				break;
		}
	}
	/**
	 * Every menu strip button ends up here through the listener set in onCreate.
	 */
	@Override
	public void onClick(View v)
	{		
		OnMenu(v.getId());
	}

	/**
	 * Shows the code as the dialog message, with one button that copies it to the clipboard.
	 */
	private void DialogInvitationCode(String strTitle, final String strCode)
	{

		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);

		builder.setTitle(strTitle)
		.setMessage(strCode)
		.setPositiveButton("초대 코드 복사", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int id)
			{
				CopyClipbardText(strCode);
			}
		});

		builder.show();
	}

	/**
	 * Empty text is ignored; otherwise a plain-text clip labelled "text" is placed on the
	 * clipboard and a short toast confirms the copy.
	 */
	private void CopyClipbardText(String strText)
	{

		if( strText.length() == 0 )
			return;

		ClipData clipboardTextName = ClipData.newPlainText("text", strText);

		ClipboardManager cb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
		cb.setPrimaryClip(clipboardTextName);

		Toast.makeText(BeautyShopActivity.this, "초대 코드를 클립보드에 복사했습니다", Toast.LENGTH_SHORT).show();

	}


	@Override
	public void onResume()
	{
		super.onResume();

		// m_bStop is written only in this class: true here and false in onStop.
		m_bStop		= true;
		
		// Marks this activity as the current one in the shared manager.
		m_AM.setCurrentActivity(this);

		// A receiver for the "Invitation_Code" action is registered on resume unless one is
		// already registered, and unregistered in onStop.
		if( m_BroadcastReceiver == null )
		{
			m_BroadcastReceiver			= new BroadCastReceiverInvitationCode(this);
			IntentFilter filter			= new IntentFilter("Invitation_Code");
			// Registered with a permission taken from myApplication, so only senders holding that
			// permission can deliver to it.
			registerReceiver(m_BroadcastReceiver, filter, myApplication.RECEIVER_NOT_EXPORTED_PERMISSION, null);
		}

		// Refreshes the menu so the basket count reflects changes made on other screens.
		invalidateOptionsMenu();
		
		Logout.d("BeautyShop", "BeautyShopActivity - onResume");
	}

	@Override
	protected void onPause()
	{
		super.onPause();		
	}
	/**
	 * Creates a new receiver for ACTION_CLOSE_SYSTEM_DIALOGS, stores it in the static field, and
	 * registers it on the given context.
	 */
	private static void registerHomeKeyReceiver(Context context)
	{
		Logout.i("registerHomeKeyReceiver");
		mHomeKeyReceiver		= new HomeWatcherReceiver();
		final IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		context.registerReceiver(mHomeKeyReceiver, filter);
	}

	/**
	 * Unregisters the static receiver when one exists; the field keeps its reference afterwards.
	 */
	private static void unregisterHomeKeyReceiver(Context context)
	{
		Logout.i("unregisterHomeKeyReceiver");
		if (null != mHomeKeyReceiver)
		{
			context.unregisterReceiver(mHomeKeyReceiver);
		}
	}

	/**
	 * Releases the invitation receiver registered in onResume and nulls the field so that the next
	 * onResume registers a fresh one.
	 */
	@Override
	public void onStop()
	{
		super.onStop();
		
		m_bStop		= false;
		
		Logout.d("BeautyShop", "BeautyShopActivity - onStop");
		if ( m_BroadcastReceiver!= null )
		{
			unregisterReceiver(m_BroadcastReceiver);
			m_BroadcastReceiver	= null;
		}
		
	}
	
	private void Backgroud_check()
	{
		// Polls the app's own process importance every 5 seconds until it closes the app. The
		// thread ends once this activity is destroyed.
		new Thread()
		{
			// Local stop flag, set when this thread closes the app; m_bDestroyed is the stop
			// signal from outside the thread.
			boolean	bRun	= true;
			
			public void run()
			{
				super.run();
				
				int nBackgroud_count	= 0;
				
				ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
				while (bRun && !m_bDestroyed)
				{
					List<RunningAppProcessInfo> processes = am.getRunningAppProcesses();
					
					// A null process list ends the thread at once.
					if( processes == null)
						return;
					
					for (int i = 0; i < processes.size(); i++)
					{
						RunningAppProcessInfo info = (RunningAppProcessInfo) processes.get(i);
						// Finds the app's own process by name and stops scanning the list after
						// the first match.
						if (info.processName.equals("com.BeldaTro"))
						{
							switch (info.importance)
							{
							case RunningAppProcessInfo.IMPORTANCE_BACKGROUND:						
							// 230 is handled exactly like IMPORTANCE_BACKGROUND.
							case 230:
			      			{
			      				
			      				Logout.d("IMPORTANCE_BACKGROUND : " + nBackgroud_count);
			      				
								// Post-increment: the checks see 0, 1 and 2 and pass, so the
								// fourth background reading without a foreground reading in
								// between (3 > 2) disconnects and closes everything. With 5-second
								// sleeps this happens about 15 seconds after the first background
								// reading.
								if( nBackgroud_count++ > 2 )
								{
									m_myApplication.m_NetClient.Disconnect();
									m_AM.finishAllActivity();
									
									
									bRun	= false;
								}
							}
							break;
							case RunningAppProcessInfo.IMPORTANCE_FOREGROUND:
								// A foreground reading resets the count; other importance values
								// neither add to it nor reset it.
								nBackgroud_count	= 0;
								break;
							default:
								
								break;
							}
							break;
						}
					}
					
					if( !bRun )
						return;
					
					try
					{
						// An interrupt is printed and the loop carries on.
						Thread.sleep(5000);
					}
					catch (InterruptedException e)
					{
						e.printStackTrace();
					}
				}				
			}
		}.start();
	}

/**
 * Walks every running service reported by ActivityManager and returns true only when one has a
 * class name exactly equal to serviceName.
 */
public boolean isServiceRunning(String serviceName)
{
    ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
    for (RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE))
    {
        if (serviceName.equals(service.service.getClassName()))
        {
            return true;
        }
    }
    return false;
}
	
	/**
	 * Creates the pages for each login level; the order in getItem must match OnMenu,
	 * onPageSelected and the button visibility set in onCreate, and positions beyond a level's
	 * count return null.
	 */
	private class pagerAdapter extends FragmentPagerAdapter
	{

		public pagerAdapter(FragmentManager fm)
		{
			super(fm);
		}

		@Override
		public Fragment getItem(int position)
		{
			Logout.d("BeautyShop", String.format("### getItem : %d ", position));

			
			
			switch( m_myApplication.GetLoginLevel() )
			{
				case 0:
					switch(position)
					{
						case 0:	
							return new fragment_category();
						case 1:	
							return new FragmentOrder();
						case 2:	
							return new FragmentGroupMaster();
						case 3:	
							return new FragmentSales();
						default:	
							return null;
					}
				case 1:	// 마스터					
					switch(position)
					{
						case 0:	
							return new fragment_category();
						case 1:	
							return new FragmentBasket_Level3();
						case 2:	
							return new FragmentOrder();
						case 3:	
							return new FragmentGroup_2();
						case 4:	
							return new FragmentSales();
							
						case 5:	
							return new Fragment_Job_Offer();
						case 6:	
							return new Fragment_Job_Resume();						
						default:	
							return null;
					}
				case 2: // 그룹
					switch(position)
					{
						case 0:	
							return new fragment_category();
						case 1:	
							return new FragmentBasket_Level3();
						case 2:	
							return new FragmentOrder();
						case 3:	
							return new FragmentShopList();
						case 4:	
							return new FragmentSales();
							
						case 5:	
							return new Fragment_Job_Offer();
						case 6:	
							return new Fragment_Job_Resume();						
						default:	
							return null;
					}
				case 3: // 업소
					switch(position)
					{
						case 0:	
							return new fragment_category();
						case 1:	
							return new FragmentBasket_Level3();
						case 2:	
							return new FragmentOrder_Level3();
						case 3:
							return new Fragment_ETC();
						case 4:
							return new fragment_invitation();
						case 5:	
							return new Fragment_Job_Offer();
						case 6:	
							return new Fragment_Job_Resume();
						default:	
							return null;
					}
					
				case 4: // 소비자
					switch(position)
					{
						case 0:	
							return new fragment_category();
						case 1:	
							return new Fragment_Job_Offer();
						case 2:	
							return new Fragment_Job_Resume();						
						default:	
							return null;
					}
					
					
			}	
			
			return null;
		}

		/**
		 * Writes the count into NUM_PAGES and returns it: 4 for level 0, 7 for levels 1 to 3 and 3
		 * for level 4; any other level returns whatever NUM_PAGES last held.
		 */
		@Override
		public int getCount()
		{
			switch( m_myApplication.GetLoginLevel() )
			{
				case 0:
				{
					NUM_PAGES = 4;
				}
				break;
				case 1:	// 마스터				
				{
					NUM_PAGES = 7;
				}
				break;
				case 2: // 그룹
				{
					NUM_PAGES = 7;
				}
				break;
				case 3: // 업소
				{	
					NUM_PAGES = 7;
				}
				break;
				case 4: // 소비자
				{
					NUM_PAGES = 3;
				}
				break;											
			}
			
			return NUM_PAGES;
		}

	}

	/**
	 * Receiver for the "Invitation_Code" action registered in onResume; it reads the area, group
	 * and code extras, logs them, and shows the code in a dialog with a copy button.
	 */
	class BroadCastReceiverInvitationCode extends BroadcastReceiver
	{

		private Context m_This;

		public BroadCastReceiverInvitationCode(Context This)
		{
			m_This	= This;
		}

		@Override
		public void onReceive(Context context, Intent intent)
		{
			Bundle		ret	= intent.getExtras();

			// Bundle.getInt returns 0 when a key is missing, so absent area or group ids are
			// logged as 0.
			int nAreaCode	= ret.getInt("AreaCode");
			int nGroupID	= ret.getInt("Group_1_ID");
			String strCode	= ret.getString("Code");
			Logout.d("BeautyShop", String.format("BroadCastReceiverInvitationCode - Area:%d,  GroupID:%d, code:%s", nAreaCode, nGroupID, strCode));
			DialogInvitationCode( "초대코드", strCode);


		}
	}
	
	/**
	 * Logout dialog: on confirm it stops the push-check service if running, turns auto-login off,
	 * stores the phone-login checkbox state, and closes every activity.
	 */
	private void CreateDiaglogLogout()
	{
		View layout = View.inflate(this, R.layout.dlg_logout, null); 
		final CheckBox chkAutoLogin		= (CheckBox)layout.findViewById(R.id.dlg_logout_chk_autologin);
		final CheckBox chkPhoneLogin	= (CheckBox)layout.findViewById(R.id.dlg_logout_chk_Phone_login);

		// Hidden because confirming always turns auto-login off, whatever this box says.
		chkAutoLogin.setVisibility(View.GONE);


		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);

		builder.setTitle("로그 아웃")
		.setMessage("로그아웃을 하면 프로그램이 종료가 되고 자동 로그인이 해제가 됩니다.")
		.setView(layout)
		.setNegativeButton("취소", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
			}
		})

		.setPositiveButton("확인", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int id)
			{
				
				boolean bServiceRunning	= isServiceRunning(Svs_Push_Check.class.getName());
				Logout.i("BeautyShop", "isServiceRunning - " + Svs_Push_Check.class.getName() +", " + bServiceRunning);
				if( bServiceRunning )
				{
					Intent intent	= new Intent(BeautyShopActivity.this	, Svs_Push_Check.class);
					stopService(intent);
				}
				
				m_myApplication.SetAutoLoginValue(false);
				m_myApplication.SetPhoneLogin(chkPhoneLogin.isChecked());
				m_AM.finishAllActivity();
			}
		});
		builder.show();

	}
	
	/**
	 * Shows the fragment_etc layout inside a dialog whose only button does nothing beyond closing
	 * it.
	 */
	private void CreateDiaglogAccountInfo()
	{
		View view = View.inflate(this, R.layout.fragment_etc, null); 

		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);

		builder.setTitle("계좌 정보") 
		.setView(view)
		.setPositiveButton("확인", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int id)
			{
			}
		});

		builder.show();
	}
	

}
