/*
 * Shows one shop's details for viewing and editing, then sends the edits or a delete request and
 * finishes. onCreate reads the shop ID and the caller's details from the launch intent, decides
 * from the login level which fields, controls and buttons are usable, and sends a shop info
 * request. The reply arrives as a "ShopInfo" broadcast; its receiver is registered in onResume and
 * unregistered in onStop, and it fills the form. The first address fields are chosen step by step
 * from lists supplied by the application's address source. Apply and Delete send the change
 * through the network client and hand a result back to the calling list screen before finishing.
 */
package com.BeldaTro;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

public class ActivityShopInfoManager extends myBaseActivity implements View.OnClickListener
{
	/**
	 * Set in onCreate to the latest instance and cleared when that instance is destroyed.
	 */
	public static ActivityShopInfoManager m_pThis;
	/**
	 * The shared application object; it supplies the login level, the network client and the
	 * address source used throughout.
	 */
	private myApplication m_myApplication;

	private EditText m_edtName;
	private EditText m_edtUser;
	private EditText m_edtID;
	private EditText m_edtPhone;
	private EditText m_edtShopPhone;
	private EditText m_edtAddr1;
	private EditText m_edtAddr2;
	private EditText m_edtAddr3;
	private EditText m_edtAddr4;
	private EditText m_edtRegNumber;
	private EditText m_edtBusinessConditions;
	private EditText m_edtEvent;
	private EditText m_edtMail;

	private CheckBox m_chkManger;
	private CheckBox m_chkApproval;
	
	private RadioGroup m_rdoLevel;
	private RadioButton m_rdoBtn1;
	private RadioButton m_rdoBtn2;
	private RadioButton m_rdoBtn3;
	
	private Button m_btnApply;
	private Button m_btnOK;
	private Button m_btnDel;

	private TextView m_txtUser;

	private ProgressDialog m_dlgLoading;

	/**
	 * Both flags are first read from the launch extras, then overwritten in onCreate from the
	 * login level.
	 */
	private boolean m_bModify;
	private boolean m_bDelete;
	private int m_nShopID;
	
	/**
	 * List position from the launch extras, returned unchanged as "POSITION" so the caller can
	 * find the row it opened.
	 */
	private int m_nPos;
	/**
	 * Sent as the result code by SendsetResult when the caller is one of the two known list
	 * screens.
	 */
	final public int RESULT_CODE_OK = 1;

	private BroadCastReceiverShopInfo m_BroadcastReceiver = null;

	/**
	 * Address field that the next picker choice is written into; set by the touch listener and by
	 * the address handler.
	 */
	private EditText m_edtSelDst = null;
	/**
	 * Identifies the launching screen for SendsetResult: 0 and 1 get a result, and the default of
	 * -1 gets none.
	 */
	private int m_nParentClassID = -1;
	
	/**
	 * Names shown in the current picker dialog; the dialog's click handler indexes into this
	 * array, so a later GetAddrLists call replaces what it reads.
	 */
	private String m_strSelLists[] = null; 

	/**
	 * Fills the form from a "ShopInfo" broadcast that answers the request sent at the end of
	 * onCreate.
	 */
	class BroadCastReceiverShopInfo extends BroadcastReceiver
	{
		private ActivityShopInfoManager m_This ;

		public BroadCastReceiverShopInfo(Context context)
		{
		}

		@Override
		public void onReceive(Context ctx, Intent arg) 
		{
			// The broadcast must carry extras; each value is first logged and then copied into its
			// field.
			Bundle bundle = arg.getExtras();
			String str;

			str = bundle.getString("Name");
			Logout.d("BeautyShop","Name : " + str);
			str = bundle.getString("User");
			Logout.d("BeautyShop","User : " + str);
			str = bundle.getString("ID");
			Logout.d("BeautyShop","ID : " + str);
			str = bundle.getString("Phone");
			Logout.d("BeautyShop","Phone : " + str);
			str = bundle.getString("ShopPhone");
			Logout.d("BeautyShop","ShopPhone : " + str);
			str = bundle.getString("Addr1");
			Logout.d("BeautyShop","Addr1 : " + str);
			str = bundle.getString("Addr2");
			Logout.d("BeautyShop","Addr2 : " + str);
			str = bundle.getString("Addr3");
			Logout.d("BeautyShop","Addr3 : " + str);
			str = bundle.getString("Addr4");
			Logout.d("BeautyShop","Addr4 : " + str);
			
			str = bundle.getString("RegNumber");
			Logout.d("BeautyShop","RegNumber : " + str);
			str = bundle.getString("BusinessConditions");
			Logout.d("BeautyShop","BusinessConditions" + str);
			str = bundle.getString("Event");
			Logout.d("BeautyShop","Event : " + str);
			str = bundle.getString("Mail");
			Logout.d("BeautyShop","Mail : " + str);
			byte Manager = bundle.getByte("Manager");
			Logout.d("BeautyShop","Manager : " + Manager);
			byte Approval = bundle.getByte("Approval");
			Logout.d("BeautyShop","Approval : " + Approval);
			
			int nShopID = bundle.getInt("ShopID");
			Logout.d("BeautyShop","ShopID : " + nShopID);

			m_edtName.setText(bundle.getString("Name"));
			m_edtUser.setText(bundle.getString("User"));
			m_edtID.setText(bundle.getString("ID"));
			m_edtPhone.setText(bundle.getString("Phone"));
			m_edtShopPhone.setText(bundle.getString("ShopPhone"));
			m_edtAddr1.setText(bundle.getString("Addr1"));
			m_edtAddr2.setText(bundle.getString("Addr2"));
			m_edtAddr3.setText(bundle.getString("Addr3"));
			m_edtAddr4.setText(bundle.getString("Addr4"));
			m_edtRegNumber.setText(bundle.getString("RegNumber"));
			m_edtBusinessConditions.setText(bundle.getString("BusinessConditions"));
			m_edtEvent.setText(bundle.getString("Event"));
			m_edtMail.setText(bundle.getString("Mail"));
			m_btManger = bundle.getByte("Manager");
			byte btApproval = bundle.getByte("Approval");
			// A level of 1, 2 or 3 checks the matching radio button; any other value leaves the
			// group as it is. The level is also kept in m_btManger as the fallback for onClick.
			switch( m_btManger )
			{
			case 1:
				m_rdoLevel.check(R.id.activity_shop_info_manager_radioBtn1);
				break;
			case 2:
				m_rdoLevel.check(R.id.activity_shop_info_manager_radioBtn2);
				break;				
			case 3:
				m_rdoLevel.check(R.id.activity_shop_info_manager_radioBtn3);
				break;		
			}
			// Only an approval byte of exactly 1 checks the box; 0 or any other value clears it.
			m_chkApproval.setChecked( btApproval == 1 ? true : false);
			// The reply has arrived, so the loading dialog created in onCreate is dismissed.
			m_dlgLoading.dismiss();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		m_pThis = this;
		m_myApplication = (myApplication)getApplication();
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_shop_info_manager);

		ActionBar ab = getActionBar();
		ab.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.title_bg_color)));

		m_edtName = (EditText)findViewById(R.id.activity_shop_info_manager_edtShop);
		m_edtUser = (EditText)findViewById(R.id.activity_shop_info_manager_edtUser);
		m_edtID = (EditText)findViewById(R.id.edtID);
		m_edtPhone = (EditText)findViewById(R.id.activity_shop_info_manager_edtPhone);
		m_edtShopPhone = (EditText)findViewById(R.id.activity_shop_info_manager_edt_ShopPhone);
		m_edtAddr1 = (EditText)findViewById(R.id.activity_shop_info_manager_edtAddr1);
		m_edtAddr2 = (EditText)findViewById(R.id.activity_shop_info_manager_edtAddr2);
		m_edtAddr3 = (EditText)findViewById(R.id.activity_shop_info_manager_edtAddr3);
		m_edtAddr4 = (EditText)findViewById(R.id.activity_shop_info_manager_edtAddr4);
		m_edtRegNumber = (EditText)findViewById(R.id.activity_shop_info_manager_edtRegNumber);
		m_edtBusinessConditions = (EditText)findViewById(R.id.activity_shop_info_manager_edtBusinessConditions);
		m_edtEvent = (EditText)findViewById(R.id.activity_shop_info_manager_edtEvent);
		m_edtMail = (EditText)findViewById(R.id.activity_shop_info_manager_edtMail);

		m_chkManger = (CheckBox)findViewById(R.id.activity_shop_info_manager_chkManager);
		m_chkApproval = (CheckBox)findViewById(R.id.activity_shop_info_manager_chkApproval);
		
		m_rdoLevel = (RadioGroup)findViewById(R.id.activity_shop_info_manager_radioLevel);

		m_btnApply = (Button)findViewById(R.id.activity_shop_info_manager_btnApply);
		m_btnDel = (Button)findViewById(R.id.activity_shop_info_manager_btnDelete);
		m_btnOK = (Button)findViewById(R.id.activity_shop_info_manager_btnOK);
		m_txtUser = (TextView)findViewById(R.id.activity_shop_info_manager_txtUser);

		m_btnApply.setOnClickListener(this);
		m_btnDel.setOnClickListener(this);
		m_btnOK.setOnClickListener(this);


		// With no extras the shop ID stays 0 and the parent class stays -1, so no result is
		// returned later.
		Bundle extras = getIntent().getExtras();
		if(extras != null)
		{
			String str = extras.getString("ShopID");
			m_bModify = extras.getBoolean("IsModify");
			m_bDelete = extras.getBoolean("IsDelete");
			// "ShopID" arrives as a string and must hold a decimal integer; Integer.parseInt
			// throws NumberFormatException on null or non-numeric text.
			m_nShopID = Integer.parseInt(str);
			m_nParentClassID = extras.getInt("ClassID");
			m_nPos = extras.getInt("POSITION");
			
			Logout.d("BeautyShop",String.format("KEY_SHOP_ID : %s, Modify:%s, Delete:%s, CLASS_ID :%d",m_nShopID,m_bModify,m_bDelete,m_nParentClassID ));
		}

		// The login level overrides the flags from the intent: level 0 may edit and delete, and
		// any other level may edit but not delete.
		if(m_myApplication.GetLoginLevel() != 0)
		{
			m_bModify = true;
			m_bDelete = false;
		}
		else
		{
			m_bModify = true;
			m_bDelete = true;
		}

		// Name, user and phone cannot get focus by touch for any login level.
		m_edtName.setFocusableInTouchMode(false);
		m_edtUser.setFocusableInTouchMode(false);
		m_edtPhone.setFocusableInTouchMode(false);
		
		if( m_bModify )
		{
			// Only the first two address fields get the picker listener here.
			m_edtAddr1.setOnTouchListener(m_btnTouch);
			m_edtAddr2.setOnTouchListener(m_btnTouch);
		}
		else
		{
			m_edtAddr1.setOnTouchListener(null);
			m_edtAddr2.setOnTouchListener(null);
			m_edtAddr3.setOnTouchListener(null);
		}
		
		
		// The fourth address part is typed directly rather than picked, so it is editable only
		// when editing is allowed.
		m_edtAddr4.setFocusableInTouchMode(m_bModify);
		
		// Without edit rights every address field ends with no touch listener.
		if( !m_bModify )
		{
			m_edtAddr1.setOnTouchListener(null);
			m_edtAddr2.setOnTouchListener(null);
			m_edtAddr3.setOnTouchListener(null);
			m_edtAddr4.setOnTouchListener(null);
		}

		m_edtRegNumber.setFocusableInTouchMode(m_bModify);
		m_edtBusinessConditions.setFocusableInTouchMode(m_bModify);
		m_edtEvent.setFocusableInTouchMode(m_bModify);
		m_edtMail.setFocusableInTouchMode(m_bModify);

		m_chkManger.setEnabled(m_bModify);
		m_chkApproval.setEnabled(m_bModify);

		// The ID field can never get focus by touch.
		m_edtID.setFocusableInTouchMode(false);

		// Users other than level 0 also cannot edit the registration number or the name.
		if(m_myApplication.GetLoginLevel() != 0)
		{
			m_edtRegNumber.setFocusableInTouchMode(false);
			m_edtName.setFocusableInTouchMode(false);
		}

		if(m_bDelete == false)
			m_btnDel.setVisibility(View.GONE);

		if(m_bModify == false)
			m_btnApply.setVisibility(View.GONE);

		// Manager level and approval are admin-only: for any non-zero level the checkboxes, the
		// radio group and their labels are removed from the layout.
		if(m_myApplication.GetLoginLevel() != 0)
		{
			m_chkManger.setVisibility(View.GONE);
			m_chkApproval.setVisibility(View.GONE);
			m_rdoLevel.setVisibility(View.GONE);
			
			TextView txtManager = (TextView)findViewById(R.id.shop_info_txtManager);
			TextView txtApproval = (TextView)findViewById(R.id.shop_info_txtApproval);
			txtManager.setVisibility(View.GONE);
			txtApproval.setVisibility(View.GONE);


			// login level 4 hides the shop-specific sections
			if( m_myApplication.GetLoginLevel() == 4 )
			{
				LinearLayout layoutShop = (LinearLayout)findViewById(R.id.activity_shop_info_manager_layout_shop);
				LinearLayout layoutRegNumber = (LinearLayout)findViewById(R.id.activity_shop_info_manager_layout_reg_number);
				LinearLayout layoutBusinessConditions = (LinearLayout)findViewById(R.id.activity_shop_info_manager_layout_business_conditioins);
				LinearLayout layoutEvent = (LinearLayout)findViewById(R.id.activity_shop_info_manager_layout_event);

				layoutShop.setVisibility(View.GONE);
				layoutRegNumber.setVisibility(View.GONE);
				layoutBusinessConditions.setVisibility(View.GONE);
				layoutEvent.setVisibility(View.GONE);
				
				// The user label gets different text when the shop sections are hidden.
				m_txtUser.setText("성명");						
				
			}
		}

		
		// The dialog can be cancelled; the broadcast receiver dismisses it when the shop data
		// arrives.
		m_dlgLoading = new ProgressDialog(this);
		m_dlgLoading.setCancelable(true);
		m_dlgLoading.setTitle("로딩중...");
		
		// Asks the network client for this shop's data; the reply comes back through the
		// "ShopInfo" broadcast.
		m_myApplication.m_NetClient.SendShopInfoRequest(0,0,m_nShopID);
	}

	/**
	 * Opens the address picker for the touched address field and makes that field the target of
	 * the choice.
	 */
	View.OnTouchListener m_btnTouch  = new  View.OnTouchListener() 
	{

		@Override
		public boolean onTouch(View v, MotionEvent event) 
		{
			// Only the finger lift opens a picker. Returning false for every event lets the
			// EditText go on with its own touch handling.
			if( event.getAction() != MotionEvent.ACTION_UP )
				return false;
			
			
			switch(v.getId())
			{
			case R.id.activity_shop_info_manager_edtAddr1:
				{
				 	// The dialog only appears here, and its click handler runs later, so
				 	// m_edtSelDst is already set when a choice is written. It stays set even when
				 	// no list is available.
				 	GetAddrLists(0);
					m_edtSelDst = m_edtAddr1;
				}
				break;
			case R.id.activity_shop_info_manager_edtAddr2:
				{
					GetAddrLists(1);
					m_edtSelDst = m_edtAddr2;
				}
				break;
			case R.id.activity_shop_info_manager_edtAddr3:
				{
					GetAddrLists(2);
					m_edtSelDst = m_edtAddr3;
				}
				
				break;
			}
			return false;
		}
	};
	
	
	/**
	 * Shows the names for address step nStep (0 to 2) as a dialog list; nothing is shown when the
	 * address source has no list for that step.
	 */
	private void GetAddrLists(int nStep)
	{
		m_strSelLists = m_myApplication.m_GetAddrArea.GetNameLists(nStep);
		
		if( m_strSelLists == null )
			return;
		
		AlertDialog.Builder ab = new AlertDialog.Builder(this);
		ab.setItems(m_strSelLists, new DialogInterface.OnClickListener() 
		{
			@Override
			public void onClick(DialogInterface dialog, int which) 
			{

				m_edtSelDst.setText(m_strSelLists[which]);
				// The chosen row is turned into an area code, which is stored as the field's tag
				// to go with the shown name.
				int nCode = m_myApplication.m_GetAddrArea.GetPosToCode(nStep,which);
				m_edtSelDst.setTag(nCode);
				Logout.d("BeautyShop",String.format("setTag - step:%d, code:%d",nStep,nCode));
				
				
				// clear the address parts below the chosen step
				switch(nStep)
				{
				case 0:
					m_edtAddr2.setText("");
					m_edtAddr3.setText("");
					m_edtAddr4.setText("");
					break;
				case 1:
					m_edtAddr3.setText("");
					m_edtAddr4.setText("");
					break;
				case 2:
					m_edtAddr4.setText("");
					break;
				}
				
				// Step 2 is the last list step; earlier choices request the next step's list for
				// the chosen code, so picking at step 1 calls Get_Addr_Area(2, code).
				if( nStep != 2 )
					m_myApplication.m_GetAddrArea.Get_Addr_Area(nStep+1, nCode);
				 
				dialog.dismiss();
			}
		});

		m_alertDlg = ab.create();
		m_alertDlg.show();
	}
	
	/**
	 * Last picker dialog created by GetAddrLists.
	 */
	private AlertDialog m_alertDlg;
	
	@Override
	public void onClick(View v)
	{
		// Apply sends every form value, even fields that cannot be edited, so the update carries
		// the whole record.
		if(v == m_btnApply)
		{

			String strName = m_edtName.getText().toString();
			String strUser = m_edtUser.getText().toString();
			String strPhone = m_edtPhone.getText().toString();
			String strShopPhone = m_edtShopPhone.getText().toString();
			String strAddr1 = m_edtAddr1.getText().toString();
			String strAddr2 = m_edtAddr2.getText().toString();
			String strAddr3 = m_edtAddr3.getText().toString();
			String strAddr4 = m_edtAddr4.getText().toString();
			String strRegNumber = m_edtRegNumber.getText().toString();
			String strBusinessConditions = m_edtBusinessConditions.getText().toString();
			String strEvent = m_edtEvent.getText().toString();
			String strMail = m_edtMail.getText().toString();
			
			boolean bChecked = m_chkApproval.isChecked();
			Logout.d("BeautyShop",String.format("m_rdoLevel.getCheckedRadioButtonId() : %d",m_rdoLevel.getCheckedRadioButtonId()));
			// Defaults to the level last received, or 4 if none arrived. Only level 0 users, who
			// can see the radio group, may replace it with the checked button's level.
			byte Manger =m_btManger;
			if( m_myApplication.GetLoginLevel() == 0 )
			{
				switch( m_rdoLevel.getCheckedRadioButtonId() )
				{
				case R.id.activity_shop_info_manager_radioBtn1:
					Manger = 1;
					break;
				case R.id.activity_shop_info_manager_radioBtn2:
					Manger = 2;
					break;				
				case R.id.activity_shop_info_manager_radioBtn3:
					Manger = 3;
					break;		
				}
			}
			
			// Approval is sent as a byte: 1 when checked, 0 otherwise.
			byte btApproval = bChecked == true ? (byte)1 : (byte)0;
			
			m_myApplication.m_NetClient.SendUpdateShopInfo(m_nShopID,
					strName,
					strUser,
					strPhone,
					strShopPhone,
					strAddr1,
					strAddr2,
					strAddr3,
					strAddr4,
					strRegNumber,
					strBusinessConditions,
					strEvent,
					strMail,
					Manger,
					btApproval);
			// The update is sent without waiting for a reply; the screen returns its result and
			// finishes right away.
			SendsetResult(false);
		}
		else if(v == m_btnDel)
		{
			// The delete request is sent and the result is marked as a deletion so the caller can
			// react to it.
			m_myApplication.m_NetClient.SendShopDelete(0,0,m_nShopID);
			SendsetResult(true);
		}
		else
			finish();
	}
	
	/**
	 * Returns the shop's new state to the launching list screen, chosen by m_nParentClassID, and
	 * always finishes. An unknown parent gets no result.
	 */
	private void SendsetResult(boolean bDelete)
	{
		Intent retIntent = null;
		switch(m_nParentClassID)
		{
		case 0:
			retIntent = new Intent(this,ActivityShopList.class);
			break;
		case 1:
			retIntent = new Intent(this,Activity_ReadyShopList.class);
			break;
			
		}
		if(retIntent != null)
		{
			byte Manger = 0;
			boolean bChecked = m_chkApproval.isChecked();
			
			// The level is read from the radio group even when it is hidden, since the broadcast
			// still checks it. A received level of 2 comes back as 2; with no button checked the
			// id is -1 and the default gives 4.
			switch( m_rdoLevel.getCheckedRadioButtonId() )
				{
				case R.id.activity_shop_info_manager_radioBtn1:
					Manger = 1;
					break;
				case R.id.activity_shop_info_manager_radioBtn2:
					Manger = 2;
					break;				
				case R.id.activity_shop_info_manager_radioBtn3:
					Manger = 3;
					break;	
				default:
					Manger = 4;
					break;
				}
			
			retIntent.putExtra("POSITION", m_nPos);
			
			retIntent.putExtra("ShopID", m_nShopID);
			retIntent.putExtra("IsDelete", bDelete);
			retIntent.putExtra("Manager", Manger);
			// Approval is returned as a boolean, while SendUpdateShopInfo receives it as a byte.
			retIntent.putExtra("Approval", bChecked);
			
			setResult(RESULT_CODE_OK, retIntent);
		}

		finish();
	}
	@Override
	protected void onResume()
	{
		// A new receiver is registered on resume unless one is still registered, and it is
		// unregistered in onStop.
		if(m_BroadcastReceiver == null)
		{
			m_BroadcastReceiver = new BroadCastReceiverShopInfo(this);
			IntentFilter intentFilter = new IntentFilter("ShopInfo");
			if (Build.VERSION.SDK_INT >= 33)
				registerReceiver(m_BroadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
			else
				registerReceiver(m_BroadcastReceiver, intentFilter, myApplication.RECEIVER_NOT_EXPORTED_PERMISSION, null);
		}
		// Hands this activity's handler to the address source, then asks for the step-0 list with
		// code 0, so the first picker starts fresh on every resume.
		m_myApplication.m_GetAddrArea.SetMessageHandle(m_handlerOpenApi_GetAddrArea);
		m_myApplication.m_GetAddrArea.Get_Addr_Area(0, 0);
		super.onResume();
	}

	@Override
	protected void onStop()
	{
		if(m_BroadcastReceiver != null)
			unregisterReceiver(m_BroadcastReceiver);
		// Cleared so the next onResume registers a new receiver.
		m_BroadcastReceiver = null;
		super.onStop();
	}

	@Override
	protected void onDestroy()
	{
		// m_pThis is cleared only if no newer instance has replaced it since onCreate.
		if (m_pThis == this)
			m_pThis = null;
		super.onDestroy();
	}
	
	/**
	 * Manager level from the last broadcast; 4 until one arrives, matching the value SendsetResult
	 * uses when no level is checked.
	 */
	private byte m_btManger = 4;
	
	/**
	 * Turns msg.what 0, 1 or 2 into Addr1, Addr2 or Addr3 as the picker target; other values
	 * change nothing.
	 */
	Handler m_handlerOpenApi_GetAddrArea = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
		 	super.handleMessage(msg);
			switch (msg.what)
			{
			case 0:
				{
					m_edtSelDst = m_edtAddr1;
				}
				break;
			case 1:
				{
					m_edtSelDst = m_edtAddr2;
				}
				break;
				
			case 2:
				{
					m_edtSelDst = m_edtAddr3;
				}
				break;
			}
		}
	};
}
