/*
 * Runs a signup and profile-edit screen that collects account, contact, address and business
 * fields, and switches between a shop signup and a personal signup through two radio buttons.
 * Touching an address field opens a pick list of names from the application's address source. The
 * picked entry's code is stored as that field's tag and is used to request the next level's names.
 * Submitting checks the fields in a fixed order, then sends either an update (when opened from the
 * main screen) or a new registration through the application's network client. The server's reply
 * arrives as a broadcast, registered in onResume and removed in onStop, which shows a message and,
 * on success, hands the ID and password back to the caller.
 */
package com.BeldaTro;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

public class ActivityReg extends myBaseActivity implements View.OnClickListener{
	/**
	 * Static handle to the live instance, set in onCreate and cleared in onDestroy only if it
	 * still points at this instance, so an older instance's teardown does not clear a newer one.
	 */
	public static ActivityReg m_pThis = null;

	private BroadCastReceiverRegAck	m_BroadcastReceiver = null;
	
	/**
	 * Extras key under which the caller passes PARENT_MAIN or PARENT_LOGIN.
	 */
	static final String				PARENT_ID = "PARENT_ID";
	private myApplication			m_myAppData;

	private Button					m_btnReg;
	private Button					m_btnAgreeShow;
	private Button					m_btnInputAddr3;
	private	EditText				m_edtInvitationCode;
	private EditText				m_edtShop;
	private EditText				m_edtUser;
	private EditText				m_edtPhone;
	private EditText				m_edtAddr_1;
	private EditText				m_edtAddr_2;
	private EditText				m_edtAddr_3;
	private EditText				m_edtAddr_4;
	private EditText				m_edtRegNumber;
	private EditText				m_edtBusinesssConditions;
	private EditText				m_edtEvent;
	private EditText				m_edtShopMail;
	private EditText				m_edtID;
	private EditText				m_edtPW;

	/**
	 * Address field that the next pick-list choice writes into; set by the touch listener and by
	 * the address handler before a list item can be clicked.
	 */
	private EditText				m_edtSelDst = null;

	private LinearLayout			m_layoutInvitationCode;		// 초대코드
	private LinearLayout			m_layoutShop;				// 사업체명
	private LinearLayout			m_layoutRegNumber;			// 사업자번호
	private LinearLayout			m_layoutBusinesConditions;	// 업체성격
	private LinearLayout			m_layoutEvent;				// 이벤트정보
	private LinearLayout			m_layoutWarning;			// 주의사항
	private LinearLayout			m_layoutSelect;

	private LinearLayout			m_layoutShopPhone;			// 업체 전화번호
	private EditText				m_edtShopPhone;

	private RadioButton				m_rdoShop;					// 업체 가입
	private RadioButton				m_rdoNormal;				// 개인 가입
	private CheckBox				m_chkAgree;					// 약관 (동의 체크)

	private TextView				m_txtShop;
	
	/**
	 * Stays -1 when the intent carries no extras, so neither the PARENT_MAIN nor the PARENT_LOGIN
	 * checks hold and onReg sends a new registration without requiring an invitation code.
	 */
	private int						m_nParentID = -1;
	static final int 				PARENT_MAIN = 1;
	static final int 				PARENT_LOGIN = 2;

	/**
	 * Names shown in the current pick list; the dialog's click handler indexes into it by the
	 * clicked position.
	 */
	private String[]				m_strSelLists = null;

	private AlertDialog				m_alertDlg;
	/**
	 * Membership level sent with a new registration: 3 in shop mode and 4 in personal mode, as set
	 * by ChangeLayout. The ack receiver compares it with 4 to decide on the approval note.
	 */
	private	byte					m_btLevel = 4;
	
	
	/**
	 * Set when the application supplied a phone number at start; ChangeLayout reads it to decide
	 * whether the phone field stays editable.
	 */
	private boolean                 m_bIsPhoneNumber = false;  // 폰 번호가 들어가 있는가 여부

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		m_pThis = this;

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); 
		m_myAppData = (myApplication)getApplicationContext();
		
		setContentView(R.layout.activity_reg);
		
		ActionBar a = getActionBar();
		a.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.title_bg_color)));

		m_btnReg 		= (Button) findViewById(R.id.activity_reg_btnReg);
		m_btnAgreeShow	= (Button) findViewById(R.id.activity_reg_btn_Agree);
		m_btnInputAddr3 = (Button) findViewById(R.id.dlg_reg_btn_input_addr3);
		m_btnReg.setOnClickListener(this);
		m_btnAgreeShow.setOnClickListener(this);
		m_btnInputAddr3.setOnClickListener(this);

		m_edtInvitationCode	= (EditText) findViewById(R.id.dlg_reg_edtInvitationCode);
		m_edtShop 			= (EditText) findViewById(R.id.dlg_reg_edtShop);
		m_edtUser 			= (EditText) findViewById(R.id.dlg_reg_edtUser);
		m_edtPhone 			= (EditText) findViewById(R.id.dlg_reg_edtPhone);
		m_edtAddr_1 		= (EditText) findViewById(R.id.dlg_reg_edtAddr1);
		m_edtAddr_2 		= (EditText) findViewById(R.id.dlg_reg_edtAddr2);
		m_edtAddr_3 		= (EditText) findViewById(R.id.dlg_reg_edtAddr3);
		m_edtAddr_4 		= (EditText) findViewById(R.id.dlg_reg_edtAddr4);
		m_edtRegNumber 		= (EditText) findViewById(R.id.dlg_reg_edtRegNumber);
		m_edtBusinesssConditions = (EditText) findViewById(R.id.dlg_reg_edtBusinessConditions);
		m_edtEvent 			= (EditText) findViewById(R.id.dlg_reg_edtEvent);
		m_edtShopMail		= (EditText) findViewById(R.id.dlg_reg_edtEMail);
		m_edtID 			= (EditText) findViewById(R.id.dlg_reg_edtID);
		m_edtPW 			= (EditText) findViewById(R.id.dlg_reg_edtPW);
		m_chkAgree			= (CheckBox)findViewById(R.id.activity_reg_chk_Agree);
		
		m_rdoShop 			= (RadioButton) findViewById(R.id.dlg_reg_radioShop);
		m_rdoNormal			= (RadioButton) findViewById(R.id.dlg_reg_radioNormal);

		m_layoutInvitationCode 		= (LinearLayout) findViewById(R.id.dlg_reg_layout_InvitationCode);
		m_layoutShop 				= (LinearLayout) findViewById(R.id.dlg_reg_layout_shop);
		m_layoutRegNumber 			= (LinearLayout) findViewById(R.id.dlg_reg_layout_regNumber);
		m_layoutBusinesConditions 	= (LinearLayout) findViewById(R.id.dlg_reg_layout_BusinessConditions);
		m_layoutEvent 				= (LinearLayout) findViewById(R.id.dlg_reg_layout_Event);
		m_layoutWarning 			= (LinearLayout) findViewById(R.id.dlg_reg_layout_warning);
		m_layoutSelect	 			= (LinearLayout) findViewById(R.id.dlg_reg_layout_select);

		m_layoutShopPhone 			= (LinearLayout) findViewById(R.id.dlg_reg_layout_shop_phone);
		m_txtShop					= (TextView)     findViewById(R.id.dlg_reg_txtShop);
		
		m_edtShopPhone				= (EditText)     findViewById(R.id.dlg_reg_edt_shop_phone);
		
		// A null result leaves the phone field empty and m_bIsPhoneNumber false, so the field
		// stays editable in either mode.
		String strPhone = m_myAppData.GetMyPhoneNumber();
		if(strPhone != null) {
			m_edtPhone.setText(strPhone);
			m_bIsPhoneNumber = true;
		}
		
		// Only the first two address fields open a pick list on touch; the third is typed, or
		// filled through the input dialog opened by m_btnInputAddr3.
		m_edtAddr_1.setOnTouchListener(m_btnTouch);
		m_edtAddr_2.setOnTouchListener(m_btnTouch);

		m_edtAddr_1.setHint("시/도를 선택하세요.");
		m_edtAddr_2.setHint("구/군를 선택하세요.");
		m_edtAddr_3.setHint("면/동을 입력하세요.");
		m_edtAddr_4.setHint("세부주소를 입력하세요.");
		

		m_edtID.addTextChangedListener(new CustomTextWathcer(this, m_edtID));
		m_edtPW.addTextChangedListener(new CustomTextWathcer(this, m_edtPW));

		m_rdoShop.setOnClickListener(m_BtnClick_onSelect);
		m_rdoNormal.setOnClickListener(m_BtnClick_onSelect);

		Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        
        if(bundle != null) {
        	m_nParentID = bundle.getInt(PARENT_ID);
        	Logout.d("BeautyShop", String.format("ActivityReg - m_nParentID:%d", m_nParentID));
        	// Opening from the main screen means editing existing data, so the invitation code
        	// input and its label are hidden and the phone number cannot be changed.
        	if (m_nParentID == PARENT_MAIN) {
        		m_edtInvitationCode.setVisibility(View.GONE);
        		TextView txtCode = (TextView)findViewById(R.id.activity_reg_txtCode);
        		txtCode.setVisibility(View.GONE);
        		
        		m_edtPhone.setEnabled(false);	// 전화번호 수정 못하게
        	}
        }

		if(m_nParentID == PARENT_MAIN) {
			m_rdoShop.setChecked(true);
			m_layoutSelect.setVisibility(View.GONE);
		}
		else {
			m_rdoNormal.setChecked(true);
		}
		
		m_rdoShop.setChecked(true);
		m_rdoNormal.setChecked(false);
		
		// Applies the current radio choice to row visibility, labels, m_btLevel and phone
		// editability; it must run after the radio buttons are set.
		ChangeLayout();
	}
	
	
	/**
	 * Shows a pick list of address names for level nStep (0 for the first field, 1 for the second,
	 * 2 for the third); a null list from the address source shows nothing. A choice writes the
	 * name into m_edtSelDst, stores its numeric code as that field's tag, clears the fields below
	 * it and, for levels 0 and 1, requests the next level keyed by that code.
	 */
	private void GetAddrLists(int nStep) {
		
		m_strSelLists = m_myAppData.m_GetAddrArea.GetNameLists(nStep);
		if(m_strSelLists == null)
			return;

		// 대화상자만들기
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		
		// 대화상자에 표시할 항목을 배열로 지정
		builder.setItems(
			m_strSelLists,
			new android.content.DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int position)
				{
					// position 에는 선택된 항목의 인덱스가 전달된다.
					// 해당하는 처리를 수행한다.
					m_edtSelDst.setText(m_strSelLists[position]);

					// The code is read by level and position from the same address source that
					// supplied m_strSelLists, so both must still describe the list that was shown.
					int nCharCode = m_myAppData.m_GetAddrArea.GetPosToCode(nStep, position);
					
					m_edtSelDst.setTag(Integer.valueOf(nCharCode));
					Logout.d("BeautyShop", String.format("setTag - step:%d, code:%d", nStep, nCharCode));
					
					// Example: a new pick at level 0 clears fields 2 to 4, because lower levels
					// chosen under the old first-level area no longer apply; a pick at level 2
					// clears just the detail field.
					switch(nStep) {
						case 0:
							m_edtAddr_2.setText("");
							m_edtAddr_3.setText("");
							m_edtAddr_4.setText("");
							
							break;
						case 1:
							m_edtAddr_3.setText("");
							m_edtAddr_4.setText("");
							break;
						case 2:
							m_edtAddr_4.setText("");
							break;
					}

					// 다음 단계 주소 목록 요청
					if(nStep != 2) {
						m_myAppData.m_GetAddrArea.Get_Addr_Area(nStep + 1, nCharCode);
					}
					  
					dialog.dismiss();
				}
			});
		
		// 대화상자 생성하여 표시
		m_alertDlg = builder.create();
		m_alertDlg.show();
	}
	
	/**
	 * Keeps the two radio buttons mutually exclusive by setting both by hand, then re-applies the
	 * layout after each click.
	 */
	View.OnClickListener	m_BtnClick_onSelect = new View.OnClickListener() 
	{
		@Override
		public void onClick(View v) 
		{
			int index = v.getId();
			
			switch(index)
			{
				case R.id.dlg_reg_radioNormal	:
					m_rdoShop.setChecked(false);
					m_rdoNormal.setChecked(true);
					break;
				case R.id.dlg_reg_radioShop		:
					m_rdoShop.setChecked(true);
					m_rdoNormal.setChecked(false);
					break;
			}
				
			ChangeLayout();
		}
	};
	
	/**
	 * Reads the shop radio button and shows the shop-only rows in shop mode or hides them with
	 * GONE in personal mode. It also swaps the radio text colors, so the selected option uses the
	 * light background color and the other the text color, and sets m_btLevel and the name label
	 * and hint.
	 */
	private void ChangeLayout() {
		boolean bIsShop = m_rdoShop.isChecked();
		int nVisibility = View.VISIBLE;
		
		int nShop = bIsShop ? 1 : 0;
			
		Resources r = getResources();
		int nOn =  r.getColor(R.color.text_color);
		int nOff = r.getColor(R.color.background_holo_light);
		int nBG_Shop = r.getColor(R.color.group_bg_color);
		int nBG_Normal = r.getColor(R.color.bg_color);
		
		if(nShop == 1) {
			m_rdoShop.setTextColor(nOff);
			m_rdoNormal.setTextColor(nOn);
			m_btLevel = 3;
			
			m_txtShop.setText("대표자");
			m_edtUser.setHint("대표자를 입력하세요");
        	// A shop signup may edit the phone number, except for an update from main with the
        	// number filled in at start.
        	m_edtPhone.setEnabled(m_nParentID != PARENT_MAIN || !m_bIsPhoneNumber);
		}
		else {
			nVisibility = View.GONE;
			m_rdoShop.setTextColor(nOn);
			m_rdoNormal.setTextColor(nOff);
			m_btLevel = 4;
			
			m_txtShop.setText("성명");
			m_edtUser.setHint("이름을 입력하세요");
			
			// Personal mode locks the phone whenever a number was prefilled, whatever screen
			// opened this one.
			m_edtPhone.setEnabled(!m_bIsPhoneNumber);
		}
		
		m_layoutInvitationCode.setVisibility(nVisibility);		// 초대 코드
		m_layoutShop.setVisibility(nVisibility);				// 업체명
		m_layoutRegNumber.setVisibility(nVisibility);			// 사업자 번호
		m_layoutBusinesConditions.setVisibility(nVisibility);	// 업체성격
		m_layoutEvent.setVisibility(nVisibility);				// 이벤트
		m_layoutWarning.setVisibility(nVisibility);				// 주의사항
		m_layoutShopPhone.setVisibility(nVisibility);
}
	
	// 회원가입 요청
	private void onReg() {
		String strInvitationCode   = m_edtInvitationCode.getText().toString();
		String strShop 			= m_edtShop.getText().toString();
		String strUser 			= m_edtUser.getText().toString();
		String strPhone 		= m_edtPhone.getText().toString();
		String strShopPhone     = m_edtShopPhone.getText().toString();
		String strAddr_1 		= m_edtAddr_1.getText().toString();
		String strAddr_2 		= m_edtAddr_2.getText().toString();
		String strAddr_3 		= m_edtAddr_3.getText().toString();
		String strAddr_4 		= m_edtAddr_4.getText().toString();
		String strRegNumber 	= m_edtRegNumber.getText().toString();

		String strBusinessConditions = m_edtBusinesssConditions.getText().toString();
		String strEvent 		= m_edtEvent.getText().toString();
		String strMail			= m_edtShopMail.getText().toString();
		String strID 			= m_edtID.getText().toString();
		String strPW 			= m_edtPW.getText().toString();

		
		if(m_chkAgree.isChecked() == false) {
			new DlgMessageBox().ShowMessageBox(this, "가입하기", "개인정보 수집 및 이용에 동의해 주십시요.");
			return;
		}
		
		
		// An empty code is rejected only for a shop signup opened from login, and this dialog
		// offers a call to the administrator instead of a plain message.
		if(m_rdoShop.isChecked() && strInvitationCode.isEmpty() && m_nParentID == PARENT_LOGIN) {
			AlertDialog.Builder ab = new AlertDialog.Builder(this);
			ab.setTitle("가입하기")
			.setMessage("초대 코드를 입력하십시요.")
			.setNegativeButton("확인", null)
			.setPositiveButton("관리자한테 전화걸기", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					call("010-1234-5678");
				}
				
			});
			ab.show();
			
			return;
		}
		
		if(m_rdoShop.isChecked() && m_nParentID == PARENT_LOGIN && strInvitationCode.isEmpty()) {
			SetMessageBox("가입하기", "초대 코드를 입력하십시요", m_edtInvitationCode);
			return;
		}

		// Shop name and business number are required only in shop mode, since their rows are
		// hidden for personal signups.
		if(strShop.isEmpty() && m_rdoShop.isChecked()) {
			SetMessageBox("가입하기", "업체명을 입력하십시요", m_edtShop);
			return;
		}
		
		if(strUser.isEmpty()){
			SetMessageBox("가입하기", "대표자명을 입력하십시요", m_edtUser);
			return;
		}
		
		if(strPhone.isEmpty()) {
			SetMessageBox("가입하기", "전화번호를 입력하십시요", m_edtPhone);
			return;
		}
		
		if(strAddr_1.isEmpty()) {
			SetMessageBox("가입하기", "주소를 입력하십시요", m_edtAddr_1);
			return;
		}
		
		if(strRegNumber.isEmpty()  && m_rdoShop.isChecked() == true) {
			SetMessageBox("가입하기", "사업자 번호를 입력하십시요", m_edtRegNumber);
			return;
		}
		
		if(strID.isEmpty()) {
			SetMessageBox("가입하기", "아이디를 입력하십시요", m_edtID);
			return;
		}
		
		if(strPW.isEmpty()) {
			SetMessageBox("가입하기", "패스워드를 입력하십시요", m_edtPW);
			return;
		}
		
		if(CheckText.checkEngNumber(strID) == false) {
			SetMessageBox("가입하기", "영문/숫자만 입력가능합니다", m_edtID);
			return;
		}

		if(CheckText.checkEngNumber(strPW) == false) {
			SetMessageBox("가입하기", "영문/숫자만 입력가능합니다", m_edtPW);
			return;
		}

		// Length is checked on the raw text. Example: 1234567890 passes, while the same digits
		// typed as 123-45-67890 are 12 characters long and are rejected.
		if(m_rdoShop.isChecked() == true && strRegNumber.length() != 10) {
			SetMessageBox("가입하기", "사업자 번호(10자리)를 입력하십시요", m_edtRegNumber);
			return;
		}
		
		// 하이픈 제거함
		strInvitationCode = strInvitationCode.replace("-", "");
		
		strPhone = CheckText.makePhoneNumber(strPhone);
		
		// The update call carries neither the invitation code nor m_btLevel; both go only with a
		// new registration.
		if(m_nParentID == PARENT_MAIN) {	// 정보 변경
			m_myAppData.m_NetClient.SendUpdateShopInfoV4(strShop, strUser, strPhone, strShopPhone, strAddr_1, strAddr_2, strAddr_3, strAddr_4,
										  strRegNumber, strBusinessConditions, strEvent, strMail, strID, strPW);
		}
		else {		// 신규 등록
			m_myAppData.m_NetClient.SendRegShopV2_4(strShop, strUser, strPhone, strShopPhone, strAddr_1, strAddr_2, strAddr_3, strAddr_4,
										 strRegNumber, strBusinessConditions, strEvent, strMail, strID, strPW, strInvitationCode, m_btLevel);
		}
	}

	/**
	 * Handles the three buttons registered in onCreate. The third-address button opens a text
	 * input dialog whose result reaches m_edtAddr_3 through m_callback_dlg_input. The agreement
	 * button opens the terms screen. The register button asks for confirmation in personal mode
	 * before calling onReg, and calls it directly in shop mode.
	 */
	@Override
	public void onClick(View v) {
		if(R.id.dlg_reg_btn_input_addr3 == v.getId()) {
			Dlg_Input dlg = new Dlg_Input(this, "직접 입력 화면", 
										 "면/동을 입력하세요", "(면/동까지만)", 
										 0xffff0000, m_callback_dlg_input, 25);
			dlg.show();
		}
		else if(m_btnAgreeShow == v) {
			Intent intent = new Intent(this, Activity_Reg_Agree.class);
			startActivity(intent);
		}
		else {
			if(m_rdoNormal.isChecked()) {
				AlertDialog.Builder ab = new AlertDialog.Builder(this);
				ab.setTitle("가입하기")
				.setMessage("디자이너 등록이 맞습니까 ?")
				.setNegativeButton("취소", null)
				.setPositiveButton("등록", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						onReg();
					}
					
				});
				ab.show();
			}
			else {
				onReg();
			}
		}
	}
	
	private void __sendSMS(String strPhone, String strMessage) {
		Utils.SendSMS(this, strPhone, strMessage);
	}
	
	/**
	 * Maps msg.what 0, 1 and 2 to the first three address fields as the pick-list target; other
	 * values leave m_edtSelDst unchanged.
	 */
	Handler	m_handlerOpenApi_GetAddrArea = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			switch (msg.what)	{
				case 0	:	m_edtSelDst = m_edtAddr_1;	break;
				case 1	:	m_edtSelDst = m_edtAddr_2;	break;
				case 2	:	m_edtSelDst = m_edtAddr_3;	break;
					
			}
		}
		
	};
	
	/**
	 * Opens the pick list when the finger lifts from an address field; returning false lets the
	 * EditText still handle the touch normally.
	 */
	View.OnTouchListener	m_btnTouch = new View.OnTouchListener() {
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			int action = event.getAction(); 
			int index = v.getId();

			if (action == MotionEvent.ACTION_UP)	{
				
				switch(index)	{
				case R.id.dlg_reg_edtAddr1		:
					// The dialog is only shown here, so m_edtSelDst is set before the user can
					// click an entry.
					GetAddrLists(0);
					m_edtSelDst = m_edtAddr_1;
					break ;
					
				case R.id.dlg_reg_edtAddr2		:	
					GetAddrLists(1);
					m_edtSelDst = m_edtAddr_2;
					break ;
					
				case R.id.dlg_reg_edtAddr3		:
					GetAddrLists(2);
					m_edtSelDst = m_edtAddr_3;
					break ;
				}
			}
			
			return false;
		}
	};
	
	/**
	 * Shows the validation message and moves focus to the field that failed, so the user lands on
	 * it when the box closes.
	 */
	private void SetMessageBox(String strTitle, String strMessage, EditText edt) {
		new DlgMessageBox().ShowMessageBox(this, strTitle, strMessage);
		edt.requestFocus();
	}
	
	/**
	 * Receives the text typed in the input dialog opened for the third address field.
	 */
	Callback_dlg_input	m_callback_dlg_input = new Callback_dlg_input() {
		
		@Override
		public void SetText(String str) {
			m_edtAddr_3.setText(str);
		}
	};

	/**
	 * Returns the entered ID and password to the caller under result code PARENT_LOGIN, then
	 * closes this screen.
	 */
	private void SendMainActivityResult() {
		Intent intent = new Intent(m_pThis, Activity_Login.class);
		String strID = m_edtID.getText().toString();
		String strPW = m_edtPW.getText().toString();
		
		intent.putExtra("ID", strID);
		intent.putExtra("PW", strPW);
		setResult(PARENT_LOGIN, intent);
		finish();
	}
	
	/**
	 * Handles the RegShop_Ack broadcast: it maps the Ack byte to a message, saves the account for
	 * auto login on success when that box is checked, and shows the message in a dialog chosen by
	 * the code.
	 */
	class BroadCastReceiverRegAck extends BroadcastReceiver {  

		public BroadCastReceiverRegAck(ActivityReg activity) {
		}

		@Override  

		public void onReceive(Context context, Intent intent) {	
			Bundle data = intent.getExtras();
			// Ack codes per the case comments: 1 unknown invitation code, 2 expired code, 3
			// success, 5 duplicate ID, 6 duplicate business number, 7 business number awaiting
			// approval, 8 duplicate phone; any other value gets a generic refusal.
			byte btAck = data.getByte("Ack");
			
			String strMessage;
			DlgMessageBox dlg = new DlgMessageBox();
			
			switch(btAck) {
			case 1:		// 등록되지 않은 초대 코드
				strMessage = "등록되지 않은 초대 코드입니다. " +
							   "\r\n\r\n" +
							   "관리자한테 문의하세요";
				EditText invitation = (EditText)findViewById(R.id.dlg_reg_edtInvitationCode);
				invitation.requestFocus();
				break;
			case 2:		// 만료된 초대 코드
				strMessage = "초대 코드 사용 기간이 만료되었습니다. ";
				break;
			case 3:		// 가입 완료
				Logout.d("BeautyShop", String.format("NET_SUB_PROTOCOL.O - %d, %d", m_btLevel, 4));
				strMessage = "정상적으로 가입이 되었습니다. ";
				// A level other than 4, that is a shop signup, adds a note that an approval text
				// message goes to the administrator.
				if(m_btLevel != 4) {
					strMessage = strMessage + "\n\n관리자한테 승인확인 문자 메세지를 보냅니다. ";
				}
				
				CheckBox chkAutoLogin = (CheckBox)findViewById(R.id.dlg_reg_chk_Auto_Login);
				EditText edtID = (EditText)findViewById(R.id.dlg_reg_edtID);
				EditText edtPW = (EditText)findViewById(R.id.dlg_reg_edtPW);
				String strID = edtID.getText().toString();
				String strPW = edtPW.getText().toString();
				
				// 자동 로그인 선택 시 계정 저장
				if(chkAutoLogin.isChecked()) {
					m_myAppData.SetAutoLoginValue(true);
					m_myAppData.SaveLoginAccount(strID, strPW);
				}
				
				// Logs the shop name and message length for shop signups; nothing is sent from
				// here.
				if(m_btLevel != 4) {
					String strLog = String.format("신규 회원이 등록되었습니다. / %s", m_edtShop.getText().toString());
					Logout.d("BeautyShop", String.format("%s, %d", strLog, strLog.length()));
				}
				break;
			case 5:		// ID 중복
				strMessage = "아이디가 사용되고 있습니다. " +
							   "\r\n\r\n" +
							   "다른 아이디를 입력하세요.";
				break;
			case 6:		// 사업자 번호 중복
				strMessage = "사업자 번호가 사용중입니다. " +
							   "\r\n\r\n" +
							   "사업자 번호를 확인하세요.";
				break;
			case 7:		// 사업자 번호 승인 대기중
				strMessage = "입력하신 사업자 번호는 현재 승인 대기중입니다.";
				break;
			case 8:		// 핸드폰 번호 중복
				strMessage = "핸드폰 번호가 사용중입니다. " +
							   "\r\n\r\n" +
							   "관리자한테 문의하세요.";
				break;
			default:
				strMessage = "가입할 수 없습니다. " +
							   "관리자한테 문의하세요.";
				break;
			}
			
			// Success shows a dialog whose OK button hands the ID and password back through
			// SendMainActivityResult. Code 1 offers a call to the administrator, and other codes
			// use the plain message box.
			switch(btAck) {
			case 3:		// 정상적으로 가입이 됨
				AlertDialog.Builder okab = new AlertDialog.Builder(context);
				okab.setTitle("가입하기")
				.setMessage(strMessage)
				.setPositiveButton("확인", new DialogInterface.OnClickListener() {
					
					@Override 
					public void onClick(DialogInterface dialog,	int which) {
						SendMainActivityResult();
					} 
				});
				okab.show(); 
				break;
			case 1:
			case 4:
				AlertDialog.Builder ab = new AlertDialog.Builder(context);
				ab.setTitle("가입하기")
				.setMessage(strMessage)
				.setNegativeButton("확인", null)
				.setPositiveButton("관리자한테 전화걸기", new DialogInterface.OnClickListener() {
					
					@Override 
					public void onClick(DialogInterface dialog,	int which) {
						call("010-1234-5678");
					} 
				});
				ab.show(); 
				break;
				
			default:
				dlg.ShowMessageBox(m_pThis, "가입하기", strMessage);
				break;
			}
		}    
	}

	/**
	 * Re-registers the ack receiver on each resume, first removing any earlier one so it is not
	 * registered twice. It then points the address source at this screen's handler and requests
	 * the first address level.
	 */
	@Override
	protected void onResume() {
		if(m_BroadcastReceiver != null)
			unregisterReceiver(m_BroadcastReceiver);
		m_BroadcastReceiver = new BroadCastReceiverRegAck(this);
		IntentFilter filter = new IntentFilter("RegShop_Ack");
		// On API 33 and later, RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out; earlier
		// versions filter senders by the application's permission instead.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(m_BroadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		}
		else {
			registerReceiver(m_BroadcastReceiver, filter, myApplication.RECEIVER_NOT_EXPORTED_PERMISSION, null);
		}

		m_myAppData.m_GetAddrArea.SetMessageHandle(m_handlerOpenApi_GetAddrArea);
		m_myAppData.m_GetAddrArea.Get_Addr_Area(0, 0);
		
		super.onResume();
	}

	/**
	 * Unregisters the receiver and nulls the field, so replies arriving while stopped are not
	 * handled and onResume does not unregister it twice.
	 */
	@Override
	protected void onStop() {
		if(m_BroadcastReceiver != null)
			unregisterReceiver(m_BroadcastReceiver);
		m_BroadcastReceiver = null;
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		if (m_pThis == this)
			m_pThis = null;
		super.onDestroy();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_reg, menu);
		return true;
	}

	/**
	 * Every selection returns true as handled; only the call item acts, dialing the number the
	 * application returns for the manager.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if(id == R.id.settings_call) {
			String strPhone = m_myAppData.GetManagerPhoneNumber();
			call(strPhone);
		}
		
		return true;
	}

	private void call(String strPhoneNumber) {
		Utils.Call(this, strPhoneNumber);
	}
}
