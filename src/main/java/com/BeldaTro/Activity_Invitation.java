/*
 * Lets the user enter a phone number, or pick one from the contacts app, and sends it as a shop
 * registration request through the application's network client, using the area and group IDs from
 * the launching intent. The request does not wait for an answer. A receiver for "RegShop_Ack"
 * broadcasts reports the outcome: it is registered in onResume and removed in onStop. On success
 * the user confirms a dialog, and the number then gets two invitation SMS messages. For two of the
 * failure codes the user is offered a call.
 */
package com.BeldaTro;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

public class Activity_Invitation extends myBaseActivity implements View.OnClickListener {
    private myApplication m_myAppData;
    private Button m_btnPhone;
    private Button m_btnSendMsg;
    private EditText m_edtPhone;
    private EditText m_edtName;

    /**
     * -1 means the launching intent carried no extras; when extras exist, getInt gives 0 for any
     * key that is absent.
     */
    private int    m_nAreaCode = -1;
    private  int m_nGroup_1_ID = -1;
    private  int m_nGroup_2_ID = -1;

    /**
     * Holds the receiver registered for acknowledgements; it is non-null only between onResume and
     * onStop, so acknowledgements are only shown while the screen is active.
     */
    private BroadCastReceiverRegAck m_BroadcastReceiver = null;



    @SuppressLint("NewApi")
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        m_myAppData = (myApplication) getApplicationContext();

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_invitation);

        final ActionBar actionBar = getActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.title_bg_color)));

        m_btnPhone = (Button)findViewById(R.id.Activity_Invitation_btnPhone);
        m_btnSendMsg = (Button)findViewById(R.id.Activity_Invitation_btnSendMsg);
        m_edtPhone = (EditText)findViewById(R.id.Activity_Invitation_edtPhone);
        m_edtName = (EditText)findViewById(R.id.Activity_Invitation_edtName);

        m_btnPhone.setOnClickListener(this);
        m_btnSendMsg.setOnClickListener(this);

        //얻어온 값.
        Bundle extra = getIntent().getExtras();
        // These IDs scope the registration and are passed unchanged to SendRegShop4.
        if (extra != null){
            m_nAreaCode = extra.getInt("AreaCode");
            m_nGroup_1_ID  = extra.getInt("GROUP_1_ID");
            m_nGroup_2_ID  = extra.getInt("GROUP_2_ID");
            Logout.d("BeautyShop", String.format("Activity_Invitation - Area:%d,  GroupID:%d", m_nAreaCode, m_nGroup_1_ID, m_nGroup_2_ID));
        }

    }//onCreate

    public void onClick(View v) {
        Intent intent;
        int id = v.getId();
        switch(id){
            // Opens the contact picker over phone data rows; the chosen row comes back through
            // onActivityResult with request code 0.
            case R.id.Activity_Invitation_btnPhone:
                // 주소록 가져오기
                intent = new Intent(Intent.ACTION_PICK);
                intent.setData(ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
                startActivityForResult(intent, 0);
                break;

            case R.id.Activity_Invitation_btnSendMsg:
                SendShopReg();
                break;
        }
    }
    /**
     * Validates the number and sends the request, or shows a message and returns early. Validation
     * and sending use the number after CheckText.makePhoneNumber has processed it, not the raw
     * text.
     */
    private void SendShopReg() {
        //전화번호 대쉬 붙이기.
        String strPhone = CheckText.makePhoneNumber(m_edtPhone.getText().toString());
        if(strPhone.isEmpty()){
            SetMessageBox("초대하기", "전화번호를 입력하십시오", m_edtPhone);
            return;
        }
        if(!CheckText.checkMobliePhone(strPhone)){
            String strMsg = String.format("정상적인 전화번호를 입력하세요. \r\n\r\n'%s' ", strPhone);
            SetMessageBox("초대하기", strMsg, m_edtPhone);
            return;
        }

        // Fire-and-forget: the result is delivered later as a "RegShop_Ack" broadcast to
        // BroadCastReceiverRegAck, so nothing here changes the screen.
        m_myAppData.m_NetClient.SendRegShop4(m_myAppData.GetLoginShopIdx(),m_nAreaCode, m_nGroup_1_ID, m_nGroup_2_ID, "", "",strPhone);
    }
    /**
     * ShowMessageBox returns without waiting for the user, so focus moves back to the field
     * straight away.
     */
    private void SetMessageBox(String strTitle, String strMsg, EditText edt){
        DlgMessageBox dlgMessageBox = new DlgMessageBox();
        dlgMessageBox.ShowMessageBox(this, strTitle, strMsg);
        edt.requestFocus();
        return;
    }

    private void __sendSMS(String strPhone, String strMsg) {
        Utils.SendSMS(this, strPhone, strMsg);
        return;
    }

    @Override
    protected void onActivityResult (int requestCode, int resultCode, Intent data) {
        // Every RESULT_OK result is treated as a contact pick, whatever the request code, since
        // this is the only activity started for a result here.
        if (resultCode == RESULT_OK) {
            String name = "";
            String phoneNumber = "";
            String[] colPro = {ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER};
            //cursor로 DB data를 가져오기
            Cursor contactCursor = getContentResolver().query(data.getData(), colPro, null, null, null);
            //cursor이동
            contactCursor.moveToFirst();
                name = contactCursor.getString(0);
                phoneNumber = contactCursor.getString(1);

            contactCursor.close();
            // Dashes are stripped first so that formatNumber reformats from plain digits rather
            // than keeping the contact's own separators.
            phoneNumber = phoneNumber.replace("-", "");
             phoneNumber = PhoneNumberUtils.formatNumber(phoneNumber);

            Logout.d("BeautyShop", String.format("Activity_Invitation - name:%s, phone:%s", name, phoneNumber));
            m_edtPhone.setText(phoneNumber);
            m_edtName.setText(name);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    private void call(String phoneNumber) {
        Utils.Call(this,phoneNumber);
    }


    /**
     * Any previous receiver is unregistered before a new one is created, so at most one stays
     * registered.
     */
    @Override
    protected void onResume() {
        if (m_BroadcastReceiver != null)
            unregisterReceiver(m_BroadcastReceiver);
        m_BroadcastReceiver = new BroadCastReceiverRegAck(this);
        IntentFilter intentFilter = new IntentFilter("RegShop_Ack");
        // On API 33 and later the receiver is registered as not exported. On older versions a
        // permission from myApplication restricts which senders can deliver the broadcast.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            registerReceiver(m_BroadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        else
            registerReceiver(m_BroadcastReceiver, intentFilter, myApplication.RECEIVER_NOT_EXPORTED_PERMISSION, null);
        super.onResume();
    }

    class BroadCastReceiverRegAck extends BroadcastReceiver{

        public BroadCastReceiverRegAck(Activity parentActivity) {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Bundle.getByte returns 0 when "Ack" is absent, and 0 matches no case below.
            byte nRegAck = intent.getExtras().getByte("Ack");

            String strMsg="";
            DlgMessageBox dlgMessageBox=new DlgMessageBox();

            // Only codes 3, 4, 8 and 9 set a message; any other code leaves strMsg at its initial
            // value.
            switch (nRegAck) {
                case 8: // 동일 전화번호가 이미 등록되어 있다.
                    strMsg = "선택하신 전화번호는 이미 등록되어 있습니다.";
                    break;
                case 4:
                    strMsg = "가입할 수 없습니다. 관리자한테 문의하세요.";
                    break;
                case 9: // 알 수 없는 그룹입니다.
                    strMsg = "알수 없는 그룹입니다. 관리자한테 문의하세요.";
                    break;
                case 3: // 가입 성공.
                    strMsg = "정상적으로 등록 되었습니다. \r\n\r\n초대 메세지를 보냅니다.  ";
                    break;
            }
            // On success the SMS messages go out only when the user taps the confirm button, not
            // when the broadcast arrives.
            if (nRegAck == 3){
                AlertDialog.Builder alert_confirm = new AlertDialog.Builder(context);
                alert_confirm.setTitle("가입하기").setMessage(strMsg).setPositiveButton("확인",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The recipient is read from the edit field at the time of the
                                // tap, so if the field was changed after the request was sent, the
                                // invitation goes to the new text.
                                String phoneNumber = m_edtPhone.getText().toString();
                                String strMsg = getResources().getString(R.string.my_app_name) + "에서 당신을 초대합니다.";
                                strMsg += "\r\n아래 링크로 이동 후 플레이스토어로 앱을 설치해주세요";
                                // Sent as two separate messages: first the invitation text with
                                // the app name, then the store link on its own.
                                __sendSMS(phoneNumber, strMsg);
                                __sendSMS(phoneNumber, "https://play.google.com/store/apps/details?id=com.BeldaTro");
                            }
                        });
                alert_confirm.show();
            }
            else if (nRegAck == 4 || nRegAck == 9){
                AlertDialog.Builder alert_confirm = new AlertDialog.Builder(context);
                alert_confirm.setTitle("가입하기").setMessage(strMsg).setNegativeButton("확인", null).setPositiveButton("관리자한테 전화걸기",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                call("010-0000-0000");
                            }
                        });
                alert_confirm.show();
            }
            else // 초대 실패....
            {
                dlgMessageBox.ShowMessageBox(Activity_Invitation.this, "가입하기", strMsg);
            }

        }
    }

    /**
     * The receiver is nulled after unregistering, so the next onResume does not unregister it a
     * second time.
     */
    @Override
    protected void onStop() {
        if (m_BroadcastReceiver!= null)
            unregisterReceiver(m_BroadcastReceiver);
        m_BroadcastReceiver = null;
        super.onStop();
    }




}
