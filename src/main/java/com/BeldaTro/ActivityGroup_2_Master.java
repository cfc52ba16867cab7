/*
 * Shows the second-level groups that belong to one area code and first-level group as rounded text
 * tiles, two per row, and lets the user create, rename or delete them. onCreate reads AreaCode and
 * GROUP_1_ID from the intent and, for each matching entry held by myApplication, adds a tile
 * through AddGroup. Creating a group goes through the network client, and its tile appears only
 * when a Make_Group broadcast with Flag 2 arrives; rename and delete change the tile at once. Each
 * tile's view id is its group-2 index, which the click, long-click and dialog handlers use to
 * identify the group. The receiver is registered in onResume and dropped in onStop.
 */
package com.BeldaTro;

import android.app.ActionBar;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ActivityGroup_2_Master extends myBaseActivity implements OnClickListener{

	private Button m_btnCreate;
	private LinearLayout m_LinearLayoutMain;
	/**
	 * Row currently being filled; AddGroup creates a new one when m_nColCount is 0.
	 */
	private LinearLayout m_LinearLayoutLast = null;
	/**
	 * Number of tiles already placed in m_LinearLayoutLast, kept at 0 or 1 by AddGroup.
	 */
	private int m_nColCount = 0;
	/**
	 * Stays -1 unless the intent carries extras; it is formatted into each tile label and sent
	 * with every group request.
	 */
	private int m_nAreaCode = -1;
	private int m_nGroup_1_Idx = -1;
	private Dialog m_dlgCreateGroup = null;
	private myApplication m_myApplication;
	private EditText m_edtNewGroupName;
	private ActivityGroup_2_Master m_pThis = this;
	private BroadCastReceiverMakeGroupResult m_BroadcastReceiver = null;
	
	/**
	 * Tile chosen by a long click; null while creating, so CreateDiaglog leaves the name field
	 * empty.
	 */
	private TextView m_txtSelectedGroup = null;		
	private Dialog m_dlgModifyGroup;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_group_master);
		
		ActionBar vActionBar = getActionBar();
		ColorDrawable colorDrawable = new ColorDrawable(
				getResources().getColor(R.color.title_bg_color));
		vActionBar.setBackgroundDrawable(colorDrawable);
		
		m_myApplication = (myApplication) getApplicationContext();
		m_btnCreate = (Button)findViewById(R.id.activity_group_master_btnCreate);
		m_btnCreate.setOnClickListener(this);
		m_LinearLayoutMain = (LinearLayout)findViewById(R.id.activity_group_master_layout);
		
		Bundle extras = getIntent().getExtras();
		if(extras != null)
		{
			m_nAreaCode = extras.getInt("AreaCode");
			m_nGroup_1_Idx = extras.getInt("GROUP_1_ID");
			Logout.d("BeautyShop", String.format("AreaCode : %d, Group 1 Idx : %d", m_nAreaCode, m_nGroup_1_Idx));
		}
		Logout.d("BeautyShop", "GetGroup2Count : " + m_myApplication.GetGroup2Count());
		// Only entries whose group-1 index matches this screen are shown, and the loop stops at
		// the first null entry, so any entries after it are not added.
		for(int i=0; i<m_myApplication.GetGroup2Count(); i++)
		{
			Group_2_Info info = m_myApplication.GetGroup2InfoByIdx(i);
			if(info == null)
				break;
			Logout.d("BeautyShop", String.format("Group 1:%d,  Group 2:%d, Name:%s", info.nGroup_1_Idx, info.nGroup_2_Idx, info.strName));
			if(info.nGroup_1_Idx == m_nGroup_1_Idx)
			{
				AddGroup(info.strName, info.nGroup_2_Idx);
			}
		}
	}

	@Override
	public void onClick(View v) {
		if(v == m_btnCreate)
		{
			// Clearing the selection makes CreateDiaglog open with an empty name field instead of
			// a tile's current name.
			m_txtSelectedGroup = null;
			CreateDiaglog(m_DlgBtnClickListener).show();
		}
	}

	/**
	 * Builds a fresh name-entry dialog on each call and stores it in m_dlgCreateGroup and its edit
	 * field in m_edtNewGroupName, which the listeners read, so they act on the most recently built
	 * dialog. Both buttons share the given listener, which tells them apart by view id. When a
	 * tile is selected, its id is looked up as a group-2 index and its name pre-fills the field,
	 * or the field stays empty if no entry is found.
	 */
	private Dialog CreateDiaglog(OnClickListener clickListener)
	{		
		m_dlgCreateGroup = new Dialog(this);
		m_dlgCreateGroup.setContentView(R.layout.dlg_create_group);
		m_dlgCreateGroup.setTitle("그룹 이름을 입력하세요");
		m_edtNewGroupName = (EditText) m_dlgCreateGroup.findViewById(R.id.dlg_reg_edtInvitationCode);
		
		Button btnCreate = (Button)m_dlgCreateGroup.findViewById(R.id.dlg_create_group_btnCreate);
		Button btnDelete = (Button)m_dlgCreateGroup.findViewById(R.id.activity_shop_info_manager_btnDelete);
		btnCreate.setText("확 인");
		
		btnCreate.setOnClickListener(clickListener);
		btnDelete.setOnClickListener(clickListener);
		
		if(m_txtSelectedGroup != null)
		{
			int id = m_txtSelectedGroup.getId();
			Group_2_Info info = m_myApplication.GetGroup2InfoByID(id);
			String strName = "";
			if(info != null)
			{
				strName = info.strName;
			}
			m_edtNewGroupName.setText(strName);
		}
			
		return m_dlgCreateGroup;
	}
	
	/**
	 * An empty name shows a message box and returns before the dismiss, so the dialog stays open;
	 * a non-empty name is sent as a make-group request and no tile is added here. The other button
	 * only reaches the dismiss.
	 */
	private OnClickListener m_DlgBtnClickListener = new OnClickListener() {		
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if(id == R.id.dlg_create_group_btnCreate)
			{
				String strName = m_edtNewGroupName.getText().toString();
				if(strName.length() == 0)
				{
					new DlgMessageBox().ShowMessageBox(m_pThis, "\ufffd\u05f7\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd", "\ufffd\u05f7\ufffd\ufffd\ufffd\ufffd \ufffd\u0537\ufffd\ufffd\u03fc\ufffd\ufffd\ufffd");
					return;
				}
				else
				{
					Logout.d("BeautyShop", "New Group Name : " + strName);
					m_myApplication.m_NetClient.SendMakeGroup(m_nAreaCode, m_nGroup_1_Idx, strName);
				}				
			}
			m_dlgCreateGroup.dismiss();		
		}
	};

	/**
	 * Opens the shop list for the tapped tile, passing its view id as GROUP_2_ID along with this
	 * screen's area code and group-1 index.
	 */
	private OnClickListener m_txtGroupClickListener = new OnClickListener() {		
		@Override
		public void onClick(View v) {
				
			Logout.d("BeautyShop", "OnClickListener Group ID : " + v.getId());
			
			Intent intent = new Intent(m_pThis, ActivityShopList.class);
			intent.putExtra("AreaCode", m_nAreaCode);
			intent.putExtra("GROUP_1_ID", m_nGroup_1_Idx);
			intent.putExtra("GROUP_2_ID", v.getId());
			
			startActivity(intent);		
								
		}
	};

	private OnLongClickListener m_txtGroupLongClickListener = new OnLongClickListener() {
		
		@Override
		public boolean onLongClick(View v) {
			Logout.d("BeautyShop", "OnLongClickListener Group ID : " + v.getId());
			m_txtSelectedGroup = (TextView)v;
			CreateDiaglogModifyGroup(m_DlgBtnClickListenerModifySelect).show();
			// Returning true consumes the long press, so the tile's normal click does not also
			// fire.
			return true;
		}
	};
	
	/**
	 * Handles the change, delete and close entries of the modify dialog; close matches no case and
	 * only reaches the dismiss. Delete passes 2 as the first request argument, then removes the
	 * group from myApplication and its tile right away without waiting for a reply.
	 */
	private OnClickListener m_DlgBtnClickListenerModifySelect = new OnClickListener() {		
		@Override
		public void onClick(View v) {

			String strGroupName = m_txtSelectedGroup.getText().toString();		
			int id = v.getId();
			switch(id)
			{				
			case R.id.dlg_modify_group_change:
				// The name dialog opens with the selected tile's name pre-filled because
				// m_txtSelectedGroup is still set from the long click.
				CreateDiaglog(m_DlgBtnClickListenerModify).show();
				break;
			case R.id.dlg_modify_group_delete:
				m_myApplication.m_NetClient.SendModifyGroup(
						2, m_nAreaCode, m_nGroup_1_Idx, m_txtSelectedGroup.getId(), strGroupName);
				m_myApplication.DelGroup2(m_txtSelectedGroup.getId());
				RemoveGroupTextView(m_txtSelectedGroup);
				break;
			}						
			m_dlgModifyGroup.dismiss();		
		}
	};
	

	/**
	 * Uses the same empty-name check as creation, then sends the modify request with 1 as the
	 * first argument and updates the tile's text locally without waiting for a reply.
	 */
	private OnClickListener m_DlgBtnClickListenerModify = new OnClickListener() {		
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if(id == R.id.dlg_create_group_btnCreate)
			{
				String strName = m_edtNewGroupName.getText().toString();
				if(strName.length() == 0)
				{
					new DlgMessageBox().ShowMessageBox(m_pThis, "\ufffd\u05f7\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd", "\ufffd\u05f7\ufffd\ufffd\ufffd\ufffd \ufffd\u0537\ufffd\ufffd\u03fc\ufffd\ufffd\ufffd");
					return;
				}
				Logout.d("BeautyShop", "Modify Group Name : " + strName);
				
				m_myApplication.m_NetClient.SendModifyGroup(
						1, m_nAreaCode, m_nGroup_1_Idx, m_txtSelectedGroup.getId(), strName);
				
				m_txtSelectedGroup.setText(strName);
			}
			m_dlgCreateGroup.dismiss();		
		}
	};

	// Groups are laid out two per row; a new row starts whenever the column count is zero
	private void AddGroup(String strGroupName, int nGroup_2_Idx)
	{
		if(m_nColCount == 0)
		{
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
		    		   LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.
		    		   WRAP_CONTENT);
			m_LinearLayoutLast = new LinearLayout(this);
			m_LinearLayoutLast.setLayoutParams(params);
			m_LinearLayoutLast.setOrientation(LinearLayout.HORIZONTAL);
			m_LinearLayoutLast.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
		}		
				
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
			   LinearLayout.LayoutParams.MATCH_PARENT,PixelToDp(100));
		// Weight 1 lets the tiles in a row share its width equally.
		params.weight = 1.0f;
		
		// The first tile of a row gets a 10 right margin and the second a 10 left margin, so the
		// gap between them is 20 scaled units while the outer edges stay flush with the row.
		if(m_nColCount == 0)
			params.setMargins(PixelToDp(0), PixelToDp(10), PixelToDp(10), PixelToDp(10));
		else
			params.setMargins(PixelToDp(10), PixelToDp(10), PixelToDp(0), PixelToDp(10));
				
		// The label is the name, a blank line, then the three indexes zero-padded; e.g. area 5,
		// group-1 12 and group-2 7 give "05-012-007".
		String str = String.format("%s\r\n\r\n%02d-%03d-%03d",strGroupName,m_nAreaCode,m_nGroup_1_Idx,nGroup_2_Idx);
		TextView txtNewGroup = new TextView(this);
		txtNewGroup.setLayoutParams(params);		
		txtNewGroup.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
		txtNewGroup.setBackgroundResource(R.drawable.group_corner_round);
		txtNewGroup.setTextColor(getResources().getColor(R.color.group_text_color));
		txtNewGroup.setText(str);
		// The view id doubles as the group-2 index that the click handlers and dialogs read back.
		txtNewGroup.setId(nGroup_2_Idx);
		txtNewGroup.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17.0f);
		
		txtNewGroup.setOnClickListener(m_txtGroupClickListener);
		txtNewGroup.setOnLongClickListener(m_txtGroupLongClickListener);
		m_LinearLayoutLast.addView(txtNewGroup);			
		Logout.d("BeautyShop", String.format("Add grup - %s, %s", strGroupName, str));
		// The row is attached to the main layout only together with its first tile, so each row is
		// added once.
		if(m_nColCount == 0)
			m_LinearLayoutMain.addView(m_LinearLayoutLast);
		
		// Wraps after two tiles: the count goes 0, 1, 0, so the third tile starts a new row.
		m_nColCount++;
		if(m_nColCount >= 2)
			m_nColCount = 0;
	}
	
	/**
	 * Builds the modify dialog and stores it in m_dlgModifyGroup, which the select listener
	 * dismisses; the three entries are text views, so they are made clickable and all share the
	 * given listener.
	 */
	private Dialog CreateDiaglogModifyGroup(OnClickListener clickListener)
	{		
		m_dlgModifyGroup = new Dialog(this);
		m_dlgModifyGroup.setContentView(R.layout.dlg_modify_group);
		m_dlgModifyGroup.setTitle("\ufffd\u05f7\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd \ufffd\ufffd \ufffd\ufffd\ufffd\ufffd");
		
		TextView txtModify = (TextView)m_dlgModifyGroup.findViewById(R.id.dlg_modify_group_change);
		TextView txtDelete = (TextView)m_dlgModifyGroup.findViewById(R.id.dlg_modify_group_delete);
		TextView txtClose = (TextView)m_dlgModifyGroup.findViewById(R.id.dlg_modify_group_close);
		
		txtModify.setClickable(true);
		txtDelete.setClickable(true);
		txtClose.setClickable(true);
		
		txtModify.setOnClickListener(clickListener);	
		txtDelete.setOnClickListener(clickListener);
		txtClose.setOnClickListener(clickListener);
			
		return m_dlgModifyGroup;
	}
	
	/**
	 * Searches each row for the view, removes it, and drops the row if that leaves it empty. Every
	 * child of the main layout is cast to LinearLayout, so it must hold only the rows AddGroup
	 * adds. If the emptied row was the current last row, the column count resets so the next tile
	 * starts a new row instead of going into the detached one.
	 */
	private void RemoveGroupTextView(View view)
	{
		int nChild = m_LinearLayoutMain.getChildCount();		
		for(int i=0; i<nChild; i++)
		{
			boolean bFindTextView = false;
			LinearLayout layout = (LinearLayout)m_LinearLayoutMain.getChildAt(i);
			for(int j=0; j<layout.getChildCount(); j++)
			{
				View childView = layout.getChildAt(j);
				if(childView == view)
				{
					layout.removeViewAt(j);
					bFindTextView = true;
					break;
				}
			}
			if(bFindTextView)
			{
				if(layout.getChildCount() == 0)
				{
					m_LinearLayoutMain.removeViewAt(i);
					if(layout == m_LinearLayoutLast)
						m_nColCount = 0;
				}
				break;
			}				
		}
	}
	
	/**
	 * Multiplies by the screen density, turning a density-independent value into pixels; e.g.
	 * density 2.0 turns 100 into 200, and the cast drops any fraction.
	 */
	private int PixelToDp(int px)
	{
		 float scale = getResources().getDisplayMetrics().density;
		 return (int)(px*scale);
	}
	
	/**
	 * Receives Make_Group results. Flag 2 adds the tile and records the group in myApplication,
	 * then returns without a message; flags 3 and 4 each show a message box with their own text.
	 */
	class BroadCastReceiverMakeGroupResult extends BroadcastReceiver {

		private Context m_This;

		public BroadCastReceiverMakeGroupResult(Context This)
		{
			m_This = This;
		}
		
		@Override
		public void onReceive(Context context, Intent intent) {			
			Bundle bundle = intent.getExtras();
				
			int nFlag = bundle.getInt("Flag");
			int nAreaCode = bundle.getInt("AreaCode");			
			int nGroup_1_Idx = bundle.getInt("Group_1_Idx");
			int nGroup_2_Idx = bundle.getInt("Group_2_Idx");
			String strName = bundle.getString("Name");
			String strMessage = null;
			
			switch(nFlag)
			{
			case 2:				
				AddGroup(strName, nGroup_2_Idx);				
				m_myApplication.AddGroup2(nGroup_1_Idx, nGroup_2_Idx, strName);				
				return;
			case 3:
				strMessage = "\ufffd\u05f7\ufffd \ufffd\ufffd\ufffd\ufffd\u2c21 \ufffd\ufffd\ufffd\ufffd\ufffd\u03ff\ufffd\ufffd\ufffd\ufffd\u03f4\ufffd.";
				break;					
			case 4:
				strMessage = "\ufffd\u05f7\ufffd\ufffd\ufffd\ufffd \ufffd\u0339\ufffd \ufffd\ufffd\u03f5\u01fe\ufffd \ufffd\u05bd\ufffd\ufffd\u03f4\ufffd.";
				break;
			}
			
			new DlgMessageBox().ShowMessageBox(m_pThis, "\ufffd\u05f7\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd", strMessage);
		}		
	}
	
	@Override
	protected void onResume() {

		// Any receiver left from an earlier resume is unregistered before a new one is made, so
		// two are never registered at the same time.
		if(m_BroadcastReceiver != null)
			unregisterReceiver(m_BroadcastReceiver);
		m_BroadcastReceiver = new BroadCastReceiverMakeGroupResult(this);
		IntentFilter filter = new IntentFilter("Make_Group");
		// From API 33 the receiver is registered as not exported; older versions instead require
		// senders to hold the permission named by myApplication.RECEIVER_NOT_EXPORTED_PERMISSION.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
			registerReceiver(m_BroadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		else
			registerReceiver(m_BroadcastReceiver, filter, myApplication.RECEIVER_NOT_EXPORTED_PERMISSION, null);
		
		Logout.i("BeautyShop", "ActivityGroup_2_Master -  onResume()");
		super.onResume();
	}

	@Override
	protected void onStop() {

		// Pairs with the registration in onResume; Make_Group results sent while the activity is
		// stopped are not delivered to this screen.
		if(m_BroadcastReceiver != null)
			unregisterReceiver(m_BroadcastReceiver);
		m_BroadcastReceiver = null;
		
		super.onStop();
		Logout.i("BeautyShop", "ActivityGroup_2_Master -  onStop()");
	}
}
