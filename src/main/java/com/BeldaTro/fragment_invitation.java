/*
 * Lets a logged-in shop invite another shop by phone number. The number is typed in or filled from
 * a contact chosen in the contacts picker. The send button validates it and passes it, together
 * with the login's shop, area and group indexes, to the network client. The server's answer
 * arrives as a "RegShop_Ack" broadcast, which BroadCastReceiverRegAck (registered in onResume and
 * removed in onStop) turns into a dialog. On success, confirming that dialog sends two invitation
 * SMS messages to the number in the phone field.
 */
package com.BeldaTro;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class fragment_invitation extends Fragment
{
	// Variable
	private myApplication				m_myApplication;
	
	private EditText					m_edtPhone;
	private EditText					m_edtName;
	private Button						m_btnPhone;
	private Button						m_btnSendMsg;

	/**
	 * The area and group indexes stay -1 until onCreateView copies them from the login data;
	 * SendShopReg sends whatever values they hold.
	 */
	private int							m_nAreaCode = -1;
	private int							m_nGroup_1_ID = -1;
	private int							m_nGroup_2_ID = -1;
	
	private String						m_strCode;
	
	private BroadCastReceiverRegAck		m_BroadcastReceiver = null;
	
	private View.OnClickListener m_BtnClickListener = new View.OnClickListener()
	{    	
		@Override
		public void onClick(View v) 
		{
			switch(v.getId()) 
			{
				case R.id.Activity_Invitation_btnPhone:
				{
					 Intent contactPickerIntent = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
					 // Request code 0; onActivityResult copies the picked contact's name and
					 // number into the fields.
					 startActivityForResult(contactPickerIntent, 0);
					break;
				}
				case R.id.Activity_Invitation_btnSendMsg:
				{
					SendShopReg();
					break;
				}
				default:
					break;
			}
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		m_myApplication = (myApplication) getActivity().getApplication();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		LinearLayout linearLayoutInvitation = (LinearLayout) inflater.inflate(R.layout.activity_invitation, container, false);
		
		m_btnPhone = (Button) linearLayoutInvitation.findViewById( R.id.Activity_Invitation_btnPhone );
		m_btnSendMsg = (Button) linearLayoutInvitation.findViewById( R.id.Activity_Invitation_btnSendMsg );
		m_edtPhone = (EditText) linearLayoutInvitation.findViewById( R.id.Activity_Invitation_edtPhone );
		m_edtName = (EditText) linearLayoutInvitation.findViewById( R.id.Activity_Invitation_edtName );
		
		m_btnPhone.setOnClickListener( m_BtnClickListener );
		m_btnSendMsg.setOnClickListener( m_BtnClickListener );
		
		m_nAreaCode = m_myApplication.GetLoginAreaIdx();
		
		m_nGroup_1_ID = m_myApplication.GetLoginGroup_1_Idx();
		m_nGroup_2_ID = m_myApplication.GetLoginGroup_2_Idx();
		
		Logout.d( "BeautyShop", String.format("Activity_Invitation - Area:%d,  GroupID:%d", m_nAreaCode, m_nGroup_1_ID, m_nGroup_2_ID ) );
		
		return linearLayoutInvitation;
	}
	
	private void SendShopReg()
	{
		// makePhoneNumber normalizes the typed text; an empty result stops the request, shows a
		// message and returns focus to the phone field.
		String strPhone = CheckText.makePhoneNumber( m_edtPhone.getText().toString() );								// 전화번호 검사
    	if( strPhone.isEmpty() == true )
    	{
    		SetMessageBox( "초대하기", "전화번호를 입력하십시요", m_edtPhone );
    		return;
    	}
    	
    	// Only sends the request; the outcome is reported later through the RegShop_Ack broadcast.
    	// Both string arguments are empty.
    	m_myApplication.m_NetClient.SendRegShop4( m_myApplication.GetLoginShopIdx(), m_nAreaCode, m_nGroup_1_ID, m_nGroup_2_ID, "", "", strPhone );
	}
	
	private void SetMessageBox( String strTitle, String strMsg, EditText edtView )
	{
		DlgMessageBox	dlgMsgBox = new DlgMessageBox();
		dlgMsgBox.ShowMessageBox( getActivity(), strTitle, strMsg );
		
		edtView.requestFocus();
	}
	
	private void __sendSMS(String smsNumber, String smsText) 
	{
		Utils.SendSMS( getActivity(), smsNumber, smsText );
	}
	
	public void onActivityResult(int vreqCode, int vresultCode, Intent vdata)
	{
	    // Any request code that ends with RESULT_OK is treated as a contact pick. The cursor
	    // columns follow the projection order: 0 is the display name and 1 is the number.
	    if (vresultCode == Activity.RESULT_OK) 
	    {
	        Uri contactData = vdata.getData();
	        Cursor c =  getActivity().getContentResolver().query(contactData, new String[] { ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER }, null, null, null);
	        c.moveToFirst();
	        String name = c.getString(0);
	        String phoneno = c.getString(1);

	        c.close();
	        Logout.d( "BeautyShop", String.format("Activity_Invitation - name:%s, phone:%s", name, phoneno ) );
	        
	        m_edtPhone.setText( phoneno );
	        m_edtName.setText( name );
	    }
	    super.onActivityResult(vreqCode, vresultCode, vdata);
	}
	
	private void call( String strPhoneNumber )
	{
		Utils.Call( getActivity(), strPhoneNumber );
	}
	
	@Override
	public void onResume()
	{
		// Unregisters a receiver still held from an earlier resume before creating a new one, so
		// at most one instance stays registered; onStop clears the field, so it is normally null
		// here.
		if( m_BroadcastReceiver != null )			getActivity().unregisterReceiver( m_BroadcastReceiver );
		m_BroadcastReceiver = new BroadCastReceiverRegAck( getActivity() );
		IntentFilter filter = new IntentFilter( "RegShop_Ack" );
		// The app's broadcast permission limits who can deliver the acknowledgement.
		getActivity().registerReceiver(m_BroadcastReceiver, filter, myApplication.RECEIVER_NOT_EXPORTED_PERMISSION, null);
		super.onResume();
	}
	
	@Override
	public void onStop()
	{
		if( m_BroadcastReceiver != null )			getActivity().unregisterReceiver( m_BroadcastReceiver );
		m_BroadcastReceiver = null;
		super.onStop();
	}
	
	/**
	 * Non-static inner class, so it reads m_edtPhone and calls the fragment's __sendSMS and call
	 * directly.
	 */
	class BroadCastReceiverRegAck extends BroadcastReceiver 
	{
		public BroadCastReceiverRegAck(Activity a) 
		{
			
		}

		@Override
		public void onReceive(Context context, Intent intent) 
		{
			Bundle extras = intent.getExtras();
			// The server's result code arrives as a byte extra named Ack.
			byte 	btAck = extras.getByte( "Ack" );
			
			String		strMsg = "";
			
			DlgMessageBox			dlgMsgBox = new DlgMessageBox();
			
			// This first switch only chooses the text: codes 3, 4, 8 and 9 have messages, and any
			// other code leaves strMsg empty.
			switch( btAck )
			{
				case 3:					// 성공
				{
					strMsg = "정상적으로 등록 되었습니다. \r\n\r\n초대 메세지를 보냅니다.  ";
					break;
				}
				case 4:		// 상점 등록 불가
				{
					strMsg = "가입할 수 없습니다. 관리자한테 문의하세요.";
					break;
				}
				case 8:		// 해당 상점 전화번호 이미 등록됨
				{
					strMsg = "선택하신 전화번호는 이미 등록되어 있습니다.";
					break;
				}
				case 9:		// 그룹 코드 존재 안함
				{
					strMsg = "알수 없는 그룹입니다. 관리자한테 문의하세요.";
					break;
				}
			}

			// This second switch chooses the dialog: 3 offers to send the invitation, 4 and 9
			// offer to call the manager, and 8 or any unknown code shows a plain message box with
			// the text chosen above.
			switch( btAck )
			{
				case 3:		// 관리자 초대에 성공함
				{
					AlertDialog.Builder	dlg = new AlertDialog.Builder( context );
					dlg.setTitle("가입하기").setMessage( strMsg )
                    .setPositiveButton("확인", new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface arg0, int arg1)
                        {
                        	// The number is read from the field when the user confirms, not when
                        	// the request was sent, so an edit in between changes the recipient.
                        	// The invitation text and the store address go out as two separate
                        	// messages, in that order.
                        	String strPhone = m_edtPhone.getText().toString();
                        	String strMsg = getResources().getString(R.string.my_app_name) + "에서 당신을 초대합니다.";
    			            
							String	strLink = "\r\n";
					 		strLink += "아래 링크로 이동 후 플레이스토어로 앱을 설치해주세요";
					 		
					 		strMsg += strLink;
    			            
					 		__sendSMS( strPhone, strMsg );													// 전화번호, 초대메세지
					 		__sendSMS( strPhone, "https://play.google.com/store/apps/details?id=com.BeldaTro" );
                        }
                    });
                    dlg.show();
					break;
				}
				case 4:		// 관리자와 상담 필요
				case 9:		// 알수 없는 그룹코드
				{
					AlertDialog.Builder	dlg = new AlertDialog.Builder( context );
					dlg.setTitle("가입하기").setMessage( strMsg )
					.setNegativeButton("확인", null)
                    .setPositiveButton("관리자한테 전화걸기", new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface arg0, int arg1)
                        {
                        	call("010-0000-0000");
                        }
                    });
                    dlg.show();
                    break;
				}
				default:
				{
					dlgMsgBox.ShowMessageBox( getActivity(), "가입하기", strMsg );
					break;
				}
			}
		}
		
	}
}
