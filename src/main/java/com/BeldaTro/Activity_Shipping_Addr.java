/*
 * Lists shipping addresses and lets the user pick, add, edit or delete one. A picked address goes
 * back to the caller as the activity result. onResume rebuilds the list from a fixed default entry
 * with index -1, taken from the parcel service info, followed by the rows of the basket database's
 * shipping table. m_nSelItem is state shared by the listeners: -1 means the entry dialog inserts a
 * new row, any other value means it updates the adapter item at that position. Both the entry
 * dialog and the edit/delete menu are rebuilt each time they open, and the fields hold the latest
 * instances for the listeners to read.
 */
package com.BeldaTro;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

public class Activity_Shipping_Addr extends myBaseActivity {

	private myApplication m_myAppData;
	
	private Activity_Shipping_Addr m_pThis;
	private Adapter_Shipping_Addr m_Adapter = null;
	
	private ListView m_lstView;
	private Button m_btnAdd;
	
	private Dialog m_dlgCreate = null;
	private Dialog m_dlgModify = null;
	
	/**
	 * Adapter position of the chosen row, or -1 when none is chosen. It decides between insert and
	 * update in the entry dialog, and it decides which row the delete option removes.
	 */
	private int m_nSelItem = -1;
	
	/**
	 * Point at the text fields of the most recent entry dialog; CreateDlgShppingAddr reassigns
	 * them, so the create listener reads the dialog that was built last.
	 */
	private EditText m_edtName;
	private EditText m_edtAddr;
	
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		m_myAppData = (myApplication)getApplicationContext();

		m_pThis = this;
		
		setContentView(R.layout.activity_shipping_addr);
		
		getActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.title_bg_color)) );
		
		m_lstView = (ListView) findViewById(R.id.acitivy_shipping_addr_listView);
        m_btnAdd = (Button) findViewById(R.id.acitivy_shipping_addr_btnAdd);
        
        m_btnAdd.setOnClickListener(m_btnBtnClickListener);
        m_lstView.setOnItemClickListener(m_ListClickListener);
        m_lstView.setOnItemLongClickListener(m_ListLongClickListener);
	}
	
	
	
	private OnClickListener m_btnBtnClickListener = new OnClickListener(){
		@Override 
		public void onClick(View v) {
        	// Resetting the selection labels the dialog for a new entry and makes the create
        	// button insert, instead of updating the row that was last tapped.
        	m_nSelItem = -1;
        	CreateDlgShppingAddr(m_DlgBtnClickListener).show();
		}
	};
	
	
	/**
	 * Shared by the create and cancel buttons of the entry dialog and told apart by view id; only
	 * the create button saves, and a save or a cancel both end at the dismiss below.
	 */
	private OnClickListener m_DlgBtnClickListener = new OnClickListener(){

		@Override
		public void onClick(View v) {
			
			if( v.getId() == R.id.dlg_create_shipping_addr_btnCreate)
			{
				String strName = m_edtName.getText().toString();
				// An empty field shows a message and returns before the dismiss at the end, so the
				// dialog stays open with what was typed.
				if( strName.length() == 0){

					DlgMessageBox dlg = new DlgMessageBox();
					dlg.ShowMessageBox(m_pThis, "배송지", "이름을 입력하세요");
					return;
				}
				
				String strAddr = m_edtAddr.getText().toString();
				if( strAddr.length() == 0){

					DlgMessageBox dlg = new DlgMessageBox();
					dlg.ShowMessageBox(m_pThis, "배송지", "배송지를 입력하세요");
					return;
				}
				
				if( m_nSelItem < 0 )
				{
					// 새 글 추가
					int nNewIdx = (int) m_myAppData.m_DBBasket.insert_ShippingAddr(strName, strAddr);
					
					Log.d("BeautyShop", String.format("New ShippAddr - idx:%d, %s, %s ", nNewIdx, strName, strAddr));
					
					// The id returned by the insert is narrowed to int and stored in the new list
					// item, so later updates and deletes of this row use that id.
					Shipping_Addr_Info strList = new Shipping_Addr_Info(nNewIdx, strName, strAddr);
					m_Adapter.addItem(strList);
				}
				else
				{
					Shipping_Addr_Info strList = (Shipping_Addr_Info)m_Adapter.getItem(m_nSelItem);
					
					long ret = m_myAppData.m_DBBasket.UpdateValue_ShippingAddr(strName, strAddr, strList.GetIdx());				
					// The list item changes only when the update reports more than zero affected
					// rows; otherwise the row keeps showing its old values.
					if( ret > 0){
						strList.SetName(strName);
						strList.SetAddr(strAddr);
					}
				}
			
				m_Adapter.notifyDataSetChanged();
			}
			m_dlgCreate.dismiss();
		}
	};
	
	
	
	private OnItemClickListener m_ListClickListener = new OnItemClickListener(){
		 
		@Override
		public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
		   Shipping_Addr_Info strList = (Shipping_Addr_Info)m_Adapter.getItem(position);
		   
		   Log.d("BeautyShop", String.format("m_ListClickListener - pos:%d, id:%d, Name:%s, Addr:%s \n", position, strList.GetIdx(), strList.GetName(), strList.GetAddr() ) );
		   m_nSelItem = position;
		   
		   
		   // A long press that opened the edit/delete menu can still be followed by this click,
		   // because the long-press listener returns false; while that menu is showing, the screen
		   // stays open instead of returning the row.
		   if( m_dlgModify != null && m_dlgModify.isShowing() )
			   return;
		   
	       // 선택한 배송지를 결과로 돌려주고 종료
		   Intent it = new Intent(m_pThis, BeautyShopActivity.class);
		   
		   // The caller receives the database index (-1 for the default entry), the name and the
		   // address.
		   it.putExtra("ID", strList.GetIdx());
		   it.putExtra("Name", strList.GetName());
		   it.putExtra("Addr", strList.GetAddr());
		   
		   setResult(RESULT_OK, it);
		   finish();
		}
	};
	
	
	private OnItemLongClickListener m_ListLongClickListener = new OnItemLongClickListener(){

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		
		Shipping_Addr_Info strList = (Shipping_Addr_Info)m_Adapter.getItem(position);
		Log.d("BeautyShop", String.format("m_ListLongClickListener - pos:%d, id:%d, Name:%s, Addr:%s \n", position, strList.GetIdx(), strList.GetName(), strList.GetAddr() ) );
		   
		m_nSelItem = position;
		
		// 기본 배송지는 편집이 안됨
		if( strList.GetIdx() < 0 )
			return false;
		
		// Only rows with an index of 0 or more reach this menu; m_nSelItem already holds the
		// pressed position.
		CreateDiaglogModifyGroup(m_DlgBtnClickListenerModifyMenu).show();
		
		
		return false;
	}
	};
	
	
	// 그룹 수정 다이얼로그
	private OnClickListener m_DlgBtnClickListenerModifyMenu = new OnClickListener(){

	@Override
	public void onClick(View v) {
		
		
		switch( v.getId() )
		{
		// Opens the entry dialog while m_nSelItem is still set from the long press, so it acts as
		// an update; its fields start empty, not filled with the current values.
		case R.id.dlg_modify_group_change:
			
			// 글을 수정
			CreateDlgShppingAddr(m_DlgBtnClickListener).show();
			break;
		case R.id.dlg_modify_group_delete:
			
			 // Any exception during the delete is swallowed, and the menu is still dismissed
			 // below.
			 try
			 {
				// 글을 삭제
				Shipping_Addr_Info strList = (Shipping_Addr_Info)m_Adapter.getItem(m_nSelItem);
				Log.d("BeautyShop", String.format("delete - pos:%d, id:%d, Name:%s, Addr:%s \n", m_nSelItem, strList.GetIdx(), strList.GetName(), strList.GetAddr() ) );
				
				// The database row is removed first, then the adapter row at the same position,
				// and only after that is the selection cleared.
				m_myAppData.m_DBBasket.delete_ShippAddr(strList.GetIdx());
				
				m_Adapter.RemoveItem(m_nSelItem);
				
				m_Adapter.notifyDataSetChanged();
				
				m_nSelItem = -1;
			 }
			 catch( Exception e) {}
			
			break;
		}
		 
		// The close option also reaches this line, since it has no case of its own.
		m_dlgModify.dismiss();
	}
	};
	
	
	
	// 배송지를 추가 할수 있는 다이얼로그
	private Dialog CreateDlgShppingAddr(OnClickListener clickevent)
	{
		// A fresh dialog is built on every call and replaces the previous reference, which the
		// shared button listener dismisses.
		m_dlgCreate = new Dialog(this);
    	m_dlgCreate.setContentView(R.layout.dlg_create_shipping_addr);
		m_dlgCreate.setTitle("배송지를 입력하세요");
		
		m_edtName = (EditText) m_dlgCreate.findViewById(R.id.dlg_create_shipping_addr_edtName);
		m_edtAddr = (EditText) m_dlgCreate.findViewById(R.id.dlg_create_shipping_addr_edtAddr);
		
		
		Button btnCreate = (Button) m_dlgCreate.findViewById(R.id.dlg_create_shipping_addr_btnCreate);
		Button btnCancel = (Button) m_dlgCreate.findViewById(R.id.dlg_create_shipping_addr_btnCancel);
		
		// 글을 새로 작성
		if( m_nSelItem < 0 ){
			btnCreate.setText("추가");
		}
		else{
			btnCreate.setText("수정");
		}
		
		btnCreate.setOnClickListener(clickevent);
		btnCancel.setOnClickListener(clickevent);
		
		return m_dlgCreate;
	}
	
	
	
	
	@Override
	protected void onResume() {
		
		super.onResume();
		
		// The adapter is created once per activity instance; every resume reattaches it and
		// reloads its rows, so changes made elsewhere show up on return.
		if( m_Adapter == null )
		{
			m_Adapter = new Adapter_Shipping_Addr(this);
		}
		m_lstView.setAdapter(m_Adapter);
		
		
		LoadShippAddrList();
	}
	
	
	private void LoadShippAddrList(){
		
		// Clearing first keeps repeated resumes from duplicating rows, and the default entry lands
		// at position 0.
		m_Adapter.clear();
		
		// 기본 주소 추가
		ParcelServiceInfo psi = m_myAppData.GetParcelServiceInfo();
		// Index -1 marks the built-in default: the long-press listener refuses to edit it, and the
		// caller receives it as ID -1.
		Shipping_Addr_Info strList = new Shipping_Addr_Info(-1, "기본 배송지", psi.strAddr);
		m_Adapter.addItem(strList);
		
		
		// 배송지 테이블을 복사
		Cursor cursor = m_myAppData.m_DBBasket.GetAllList_ShippAddr();
		// A null cursor leaves only the default entry in the list.
		if( cursor != null ){
			while (cursor.moveToNext()) {
			
				// After each moveToNext, the fields are read through the database helper's getters
				// rather than from the cursor directly.
				int nIdx = m_myAppData.m_DBBasket.GetShippAddr_Idx();
				String strName = m_myAppData.m_DBBasket.GetShippAddr_Name();
				String strAddr = m_myAppData.m_DBBasket.GetShippAddr_Addr();

				
				strList = new Shipping_Addr_Info(nIdx, strName, strAddr);
				m_Adapter.addItem(strList);
			}
		}
		
		m_Adapter.notifyDataSetChanged();
	}
	
	
	// 그룹을 수정, 삭제 다이얼로그 생성
		private Dialog CreateDiaglogModifyGroup(OnClickListener click)
		{
			m_dlgModify = new Dialog(this);
	    	m_dlgModify.setContentView(R.layout.dlg_modify_group);
			m_dlgModify.setTitle("배송지 수정 및 삭제");
			
			
			TextView txtChange = (TextView) m_dlgModify.findViewById(R.id.dlg_modify_group_change);
			TextView txtDelete = (TextView) m_dlgModify.findViewById(R.id.dlg_modify_group_delete);
			TextView txtClose = (TextView) m_dlgModify.findViewById(R.id.dlg_modify_group_close);
			
			
			txtChange.setText("배송지 수정");
			txtDelete.setText("배송지 삭제");
			
			txtChange.setClickable(true);
			txtDelete.setClickable(true);
			txtClose.setClickable(true);
			
			
			// All three options share one listener, which switches on the view id.
			txtChange.setOnClickListener(click);
			txtDelete.setOnClickListener(click);
			txtClose.setOnClickListener(click);
			
			return m_dlgModify;
		}
	
	
}
