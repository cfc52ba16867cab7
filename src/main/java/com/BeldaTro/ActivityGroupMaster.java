/*
 * Shows the groups of one area as a two-column grid of rounded text tiles, and lets the user
 * create, rename and delete them. onCreate reads the area code from the launching intent, then
 * walks the application's group list and adds a tile for each group in that area. Create requests
 * go to the network client, and the new tile appears only when a "Make_Group" broadcast arrives
 * between onResume and onStop. Rename and delete change the tile at once. AddGroup and
 * RemoveGroupTextView share m_LinearLayoutLast and m_nColCount to keep the rows filled.
 */
package com.BeldaTro;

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
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

public class ActivityGroupMaster extends myBaseActivity implements OnClickListener {
	/**
	 * Holds the row layouts; each child is a horizontal LinearLayout with one or two tiles.
	 */
	private LinearLayout m_LinearLayoutMain;
	/**
	 * Row being filled now; AddGroup replaces it with a new row whenever m_nColCount is 0.
	 */
	private LinearLayout m_LinearLayoutLast = null;
	/**
	 * Tiles already in the current row, cycling 0, 1, 0; 0 means the next tile starts a new row.
	 */
	private int m_nColCount = 0;
	
	/**
	 * Area whose groups are shown; stays 0 when the intent carries no extras.
	 */
	private int m_nAreaCode;
	private myApplication m_myApplication;
	
	private Button m_btnCreate;
	private Dialog m_dlgCreateGroup = null;
	private EditText m_edtNewGroupName;
	private ActivityGroupMaster m_pThis = this;
	
	/**
	 * Rebuilt on every long press so the menu listener can dismiss the current instance.
	 */
	private Dialog m_dlgModifyGroup;
	
	/**
	 * Non-null only while registered, from onResume until onStop.
	 */
	private BroadCastReceiverMakeGroupResult m_BroadcastReceiver = null;
	private int m_nGroupIDTmp = 1;
	
	/**
	 * Tile chosen by long press; null while creating, so CreateDiaglog leaves the name box empty
	 * instead of pre-filling it.
	 */
	private TextView m_txtSelectedGroup = null;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_group_master);
        
		ColorDrawable colorDrawable = new ColorDrawable( getResources().getColor(R.color.title_bg_color) );
		getActionBar().setBackgroundDrawable(colorDrawable);
		
        m_btnCreate = (Button) findViewById(R.id.activity_group_master_btnCreate);
        m_btnCreate.setOnClickListener(this);
        
		m_LinearLayoutMain = (LinearLayout) findViewById(R.id.activity_group_master_layout);
        
        Bundle receiverExtra = getIntent().getExtras();
        if(receiverExtra != null)
        {
        	m_nAreaCode = receiverExtra.getInt("AreaCode");
        	Logout.d("BeautyShop", "nAreaCode : " + m_nAreaCode);
        }
        
        m_myApplication = (myApplication) getApplicationContext();
        
        m_nColCount = 0;
        Logout.d("BeautyShop", "GetGroupCount : " + m_myApplication.GetGroupCount());
        // The loop stops at the first null entry, so groups after it are not shown.
        for(int i=0; i < m_myApplication.GetGroupCount(); i++)
        {
        	Group_Info  GroupInfo = m_myApplication.GetGroupInfoByIdx(i);
        	if(GroupInfo == null)
        		break;
        	
			Logout.d("BeautyShop", String.format("AreaCode:%d/%d,  GroupID:%s, Name:%s", GroupInfo.nAreaCode, m_nAreaCode,  GroupInfo.nGroupID, GroupInfo.strName));
        	
        	if(GroupInfo.nAreaCode == m_nAreaCode)
        	{        		
        		AddGroup(GroupInfo.strName, GroupInfo.nGroupID);
        	}        	
        }        
    }

	@Override
	public void onClick(View v) {
		if(v == m_btnCreate)
		{
			// Clears any earlier long-press selection so the create dialog opens empty.
			m_txtSelectedGroup = null;
			CreateDiaglog(m_DlgBtnClickListener).show();
		}
	}

	/**
	 * Serves both buttons of the create dialog; any button other than create only dismisses it.
	 */
	private View.OnClickListener m_DlgBtnClickListener = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			if(v.getId() ==  R.id.dlg_create_group_btnCreate)
			{
				// 그룹 생성하기
				String strNewGroupName = m_edtNewGroupName.getText().toString();
				if(strNewGroupName.length() == 0)
				{
					DlgMessageBox msgBox = new DlgMessageBox();
					msgBox.ShowMessageBox(m_pThis, "그룹 만들기", "그룹명을 입력하세요");
					// Returning before dismiss keeps the dialog open so the user can type a name.
					return;
				}
				else
				{
					Logout.d("BeautyShop", "New Group Name : " + strNewGroupName);
					// No tile is added here; the receiver adds it when the result broadcast
					// arrives with flag 2.
					m_myApplication.m_NetClient.SendMakeGroup(m_nAreaCode, -1, strNewGroupName);
				}
			}
			m_dlgCreateGroup.dismiss();
		}
	};
	
	private View.OnClickListener m_txtGroupClickListener = new View.OnClickListener() {		
		@Override
		public void onClick(View v) {
			Logout.d("BeautyShop", "OnClickListener Group ID : " + v.getId());
			Intent intent = new Intent(m_pThis, ActivityGroup_2_Master.class);
			intent.putExtra("AreaCode", m_nAreaCode);
			// The tile's view id was set to its group id in AddGroup, so it is read back here.
			intent.putExtra("GROUP_1_ID", v.getId());
			startActivity(intent);
		}
	};
	
	private View.OnLongClickListener m_txtGroupLongClickListener = new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			Logout.d("BeautyShop", "OnLongClickListener Group ID : " + v.getId());
			m_txtSelectedGroup = (TextView) v;
			CreateDiaglogModifyGroup(m_DlgBtnClickListenerModifySelect).show();
			return true;
		}
	};

	/**
	 * Every menu entry ends by dismissing the menu; "change" opens the name dialog pre-filled,
	 * because m_txtSelectedGroup is already set.
	 */
	private View.OnClickListener m_DlgBtnClickListenerModifySelect = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			String strModifyGroupName = m_txtSelectedGroup.getText().toString();
			switch(v.getId())
			{
			case R.id.dlg_modify_group_change:
				CreateDiaglog(m_DlgBtnClickListenerModify).show();
				break;
				
			case R.id.dlg_modify_group_delete:
				// Delete sends request code 2, then removes the group from the application list
				// and the grid without waiting for a reply.
				m_myApplication.m_NetClient.SendModifyGroup(2,  m_nAreaCode, m_txtSelectedGroup.getId(), -1, strModifyGroupName);
				
				m_myApplication.DelGroup(m_txtSelectedGroup.getId());				
				RemoveGroupTextView(m_txtSelectedGroup);
				break;
			case R.id.dlg_modify_group_close:
				break;
			}		
			m_dlgModifyGroup.dismiss();
		}
	};
	
	/**
	 * Rename listener for the name dialog; an empty name shows a message and keeps the dialog
	 * open.
	 */
	private View.OnClickListener m_DlgBtnClickListenerModify = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			if(v.getId() ==  R.id.dlg_create_group_btnCreate)
			{
				// 그룹 수정
				String strModifyGroupName = m_edtNewGroupName.getText().toString();
				if(strModifyGroupName.length() == 0)
				{
					DlgMessageBox msgBox = new DlgMessageBox();
					msgBox.ShowMessageBox(m_pThis, "그룹명 수정", "그룹명을 입력하세요");
					return;
				}
				Logout.d("BeautyShop", "Modify Group Name : " + strModifyGroupName);
				// Request code 1 renames; the tile text changes at once, before any server reply.
				m_myApplication.m_NetClient.SendModifyGroup(1,  m_nAreaCode, m_txtSelectedGroup.getId(), -1, strModifyGroupName);
				m_txtSelectedGroup.setText(strModifyGroupName);
			}
			// Closes the name dialog that CreateDiaglog stored in m_dlgCreateGroup.
			m_dlgCreateGroup.dismiss();
		}
	};
	

	/**
	 * Builds a fresh menu dialog on each call; all three entries share one listener, which tells
	 * them apart by view id.
	 */
	private Dialog CreateDiaglogModifyGroup(OnClickListener dlgBtnClickListener)
	{
		m_dlgModifyGroup = new Dialog(this);
		
		m_dlgModifyGroup.setContentView(R.layout.dlg_modify_group);
		m_dlgModifyGroup.setTitle("그룹명 수정 및 삭제");
		
		TextView txtChangeGroup = (TextView)m_dlgModifyGroup.findViewById(R.id.dlg_modify_group_change);
		TextView txtDeleteGroup = (TextView)m_dlgModifyGroup.findViewById(R.id.dlg_modify_group_delete);
		
		TextView txtCloseDlg = (TextView)m_dlgModifyGroup.findViewById(R.id.dlg_modify_group_close);
		
		txtChangeGroup.setClickable(true);
		txtDeleteGroup.setClickable(true);
		txtCloseDlg.setClickable(true);
		
		txtChangeGroup.setOnClickListener(dlgBtnClickListener);
		txtDeleteGroup.setOnClickListener(dlgBtnClickListener);
		txtCloseDlg.setOnClickListener(dlgBtnClickListener);
		return m_dlgModifyGroup;
	}
	
	/**
	 * Each call replaces m_dlgCreateGroup and m_edtNewGroupName, so the listeners always read the
	 * latest dialog's edit box. Create and rename pass different listeners to the same layout.
	 */
	private Dialog CreateDiaglog(OnClickListener dlgBtnClickListener)
	{
		m_dlgCreateGroup = new Dialog(this);
		
		m_dlgCreateGroup.setContentView(R.layout.dlg_create_group);
		m_dlgCreateGroup.setTitle("그룹 이름을 입력하세요");
		m_edtNewGroupName = (EditText)m_dlgCreateGroup.findViewById(R.id.dlg_reg_edtInvitationCode);
		
		Button btnCreate = (Button)m_dlgCreateGroup.findViewById(R.id.dlg_create_group_btnCreate);
		Button btnDelete = (Button)m_dlgCreateGroup.findViewById(R.id.activity_shop_info_manager_btnDelete);
		
		btnCreate.setText("확 인");
		btnCreate.setOnClickListener(dlgBtnClickListener);
		btnDelete.setOnClickListener(dlgBtnClickListener);
		
		// A selected tile means this is a rename, so its current text becomes the starting value.
		if(m_txtSelectedGroup != null)
		{
			m_edtNewGroupName.setText(m_txtSelectedGroup.getText().toString());
		}
	
		return m_dlgCreateGroup;
	}	
	
	/**
	 * Fills the grid two tiles per row. Example with three groups: the first creates row A (count
	 * 0→1), the second joins row A (1→2, wrapped to 0), and the third creates row B.
	 */
	private void AddGroup(String strName, int nGroupID)
	{		
		if(m_nColCount == 0)
		{
			LayoutParams FPlayout = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			m_LinearLayoutLast = new LinearLayout(this);
			m_LinearLayoutLast.setLayoutParams(FPlayout);
			m_LinearLayoutLast.setOrientation(LinearLayout.HORIZONTAL);
			m_LinearLayoutLast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		}
		
		TextView txtGroupName;
		// Height is 100 scaled by density, and weight 1 splits the row width equally between two
		// tiles.
		LayoutParams lpGroup = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, PixelToDp(100));
		lpGroup.weight = 1;
		// The left tile gets a right margin and the right tile a left margin, giving a gap of 20
		// between them.
		if(m_nColCount == 0)
		{
			lpGroup.setMargins(PixelToDp(0), PixelToDp(10), PixelToDp(10), PixelToDp(10));
		}
		else
		{
			lpGroup.setMargins(PixelToDp(10), PixelToDp(10), PixelToDp(0), PixelToDp(10));
		}
		
		
		// 그룹 ID(Sample임)
		String strGroupID = String.format("%s\r\n\r\n%02d%03d",  strName, m_nAreaCode, nGroupID) ;
		
		txtGroupName = new TextView(this);  
		txtGroupName.setLayoutParams(lpGroup);
		txtGroupName.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		txtGroupName.setBackgroundResource(R.drawable.group_corner_round);
		txtGroupName.setTextColor(getResources().getColor(R.color.group_text_color));
		txtGroupName.setText(strName);
		// The group id doubles as the view id; the click, long-click and delete paths rely on it.
		txtGroupName.setId(nGroupID);
		txtGroupName.setTextSize(TypedValue.COMPLEX_UNIT_DIP , 17);
	
		txtGroupName.setOnClickListener(m_txtGroupClickListener);
		txtGroupName.setOnLongClickListener(m_txtGroupLongClickListener);
		
		m_LinearLayoutLast.addView(txtGroupName);
		
		// A row is attached to the main layout only once, when its first tile is added.
		if(m_nColCount == 0)
		{
			m_LinearLayoutMain.addView(m_LinearLayoutLast);
		}
		
		m_nColCount++;
		if(m_nColCount >= 2)
			m_nColCount = 0;
	}
	
	/**
	 * Searches every row for the view by identity and removes the first match. A row left empty is
	 * removed too, and if that row was the one being filled, the count resets so the next tile
	 * starts a new row.
	 */
	private void RemoveGroupTextView(View v)
	{
		int nLinearLayoutCnt = m_LinearLayoutMain.getChildCount();
		LinearLayout linearLayoutTemp;
		int i, j;
		int nViewCount;
		
		for(i = 0; i < nLinearLayoutCnt; i++)
		{
			linearLayoutTemp = (LinearLayout) m_LinearLayoutMain.getChildAt(i);
			nViewCount = linearLayoutTemp.getChildCount();
			for(j = 0; j < nViewCount; j++)
			{
				if(linearLayoutTemp.getChildAt(j) == v)
				{
					linearLayoutTemp.removeViewAt(j);
					if(linearLayoutTemp.getChildCount() == 0)
					{
						m_LinearLayoutMain.removeViewAt(i);
						if(linearLayoutTemp == m_LinearLayoutLast)
							m_nColCount = 0;
					}
					return;
				}
			}
		}
	}

	/**
	 * Multiplies by the display density and truncates; 10 on a density of 1.5 gives 15.
	 */
	private int PixelToDp(int nPixel)
	{
		return (int)(nPixel * getResources().getDisplayMetrics().density);
	}	
	
	@Override
	protected void onResume() {
		
		// Drops any earlier receiver first, so two receivers never handle the same broadcast.
		if(m_BroadcastReceiver != null)
			unregisterReceiver(m_BroadcastReceiver);
		m_BroadcastReceiver = new BroadCastReceiverMakeGroupResult(ActivityGroupMaster.this);
		IntentFilter intentFilter = new IntentFilter("Make_Group");
		// From Android 13 the export flag is required; older versions register with the
		// application's permission instead.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
			registerReceiver(m_BroadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		else
			registerReceiver(m_BroadcastReceiver, intentFilter, myApplication.RECEIVER_NOT_EXPORTED_PERMISSION, null);	
		
		Logout.i("BeautyShop","ActivityGroupMaster -  onResume()" );
		super.onResume();
	}

	@Override
	protected void onStop() {
		// Unregistering here means create results that arrive while the activity is stopped are
		// not shown.
		if(m_BroadcastReceiver != null)
			unregisterReceiver(m_BroadcastReceiver);
		m_BroadcastReceiver = null;
		super.onStop();
		Logout.i("BeautyShop","ActivityGroupMaster - onStop()" );
	}
	
	class BroadCastReceiverMakeGroupResult extends BroadcastReceiver {
		private ActivityGroupMaster m_This;
		public BroadCastReceiverMakeGroupResult(ActivityGroupMaster This)
		{
			m_This = This;
		}
		@Override
		public void onReceive(Context context, Intent intent) {
			Bundle receiverExtra = intent.getExtras();
			// Flag 2 is success; 3 (creation failed) and 4 (name already registered) only set the
			// message shown below.
			int nFlag = receiverExtra.getInt("Flag");
			int nAreaCode = receiverExtra.getInt("AreaCode");
			int nGroupID = receiverExtra.getInt("Group_1_Idx");
			String strGroupName = receiverExtra.getString("Name");
			String msg = null;
			
			switch(nFlag)
			{
			case 2:
				// The tile is added to the grid first, then the group is recorded in the
				// application's list, so the group is also shown the next time onCreate runs.
				AddGroup(strGroupName, nGroupID);
				m_myApplication.AddGroup(nGroupID, nAreaCode, strGroupName);
				return;
				
			case 3:// 그룹 만들기 실패
				msg = "그룹 만들기가 실패하였습니다.";
				break;
				
			case 4:// 이미 같은 그룹명이 존재함
				msg = "그룹명이 이미 등록되어 있습니다.";
				break;
			}

			DlgMessageBox msgBox = new DlgMessageBox();
			msgBox.ShowMessageBox(m_pThis, "그룹 만들기", msg);
		}
	}
}
