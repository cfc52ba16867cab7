/*
 * Login screen that only gathers credentials and hands them back to its caller; it does not log in
 * itself. The login button packs the ID, the password and the auto-login and phone-login flags
 * into an intent, returns it with result code LOGIN and finishes. The register button starts
 * ActivityReg for a result. When that returns with result code REG, the returned ID and password
 * are filled in and sent back at once as a login result. On creation, the screen also stops
 * Svs_Push_Check if that service is running. It offers confirmation dialogs to message or call the
 * inquiry number.
 */
package com.BeldaTro;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Calendar;
import java.util.List;

public class Activity_Login extends myBaseActivity implements View.OnClickListener {
    private myApplication m_myAppData;

    private Button m_btnLogin;
    private Button m_btnReg;

    private CheckBox m_chkAutoLogin;
    private CheckBox m_chkPhoneLogin;

    private Button m_btnInquirySMS;
    private Button m_btnInquiryCall;

    private TextView m_txtID;
    private TextView m_txtPW;

    private EditText m_edtID;
    private EditText m_edtPW;

    /**
     * LOGIN is also used as the result code, not RESULT_OK (-1), so the caller has to compare the
     * result code with 1.
     */
    static final int LOGIN = 1;  // The request code
    static final int REG = 2;  // The request code

    /**
     * Static reference to the most recently created instance, until it is destroyed. It is used
     * as the Context for the inquiry SMS and for building the result intent.
     */
    public static Activity m_pThis;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        m_pThis = this;

        m_myAppData = (myApplication) getApplicationContext();

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_login);

        final ActionBar actionBar = getActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.title_bg_color)));

        m_btnLogin = (Button) findViewById(R.id.activity_login_btnLogin);
        m_btnReg = (Button) findViewById(R.id.activity_login_btnReg);

        m_txtID = (TextView) findViewById(R.id.activity_login_txt_id);
        m_txtPW = (TextView) findViewById(R.id.activity_login_txt_pw);

        m_edtID = (EditText) findViewById(R.id.activity_login_edtID);
        m_edtPW = (EditText) findViewById(R.id.activity_login_edtPW);

        m_chkAutoLogin = (CheckBox) findViewById(R.id.activity_login_chkAutoLogin);
        m_chkPhoneLogin = (CheckBox) findViewById(R.id.activity_login_chkPhoneLogin);

        m_btnInquirySMS = (Button) findViewById(R.id.activity_login_btn_inquiry_sms);
        m_btnInquiryCall = (Button) findViewById(R.id.activity_login_btn_inquiry_call);

        m_btnLogin.setOnClickListener(this);
        m_btnReg.setOnClickListener(this);

        m_chkPhoneLogin.setOnClickListener(this);

        m_btnInquirySMS.setOnClickListener(this);
        m_btnInquiryCall.setOnClickListener(this);

        // Stop the push check service if it is still running.
        boolean isSvs_Push_Check = isServiceRunning(Svs_Push_Check.class.getName());
        Logout.i("BeautyShop", "isServiceRunning - " + Svs_Push_Check.class.getName() + ", " + isSvs_Push_Check);
        // The running check comes first, so stopService is only called when the service is listed
        // as running.
        if (isSvs_Push_Check)
            stopService(new Intent(this, Svs_Push_Check.class));
    }

    /**
     * Compares the class name with every service reported by ActivityManager; Integer.MAX_VALUE
     * means the list is not truncated. Since API 26 the list contains only the caller's own
     * services, which covers Svs_Push_Check.
     */
    public boolean isServiceRunning(String serviceClassName){
        final ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        final List<RunningServiceInfo> services = activityManager.getRunningServices(Integer.MAX_VALUE);

        for (RunningServiceInfo runningServiceInfo : services) {
            if (serviceClassName.equals(runningServiceInfo.service.getClassName())){
                return true;
            }
        }
        return false;
    }



    @Override
    public void onClick(View v) {
        // 버튼 클릭시 다른 액티비티로 이동한다.
        Intent intent;
        int id = v.getId();
        switch (id) {
            case R.id.activity_login_btnLogin:
                SendMainActivityResult();
                break;

            // ActivityReg receives REG both as the PARENT_ID extra and as the request code.
            case R.id.activity_login_btnReg:
                intent = new Intent(this, ActivityReg.class);
                intent.putExtra("PARENT_ID", REG);
                startActivityForResult(intent, REG);
                break;

            case R.id.activity_login_chkPhoneLogin:
                OnCheckPhoneLogin();
                break;

            case R.id.activity_login_btn_inquiry_sms:
                OnBtnInquirySMS();
                break;

            case R.id.activity_login_btn_inquiry_call:
                OnBtnInquiryCall();
                break;
        }
    }

    private void OnBtnInquirySMS() {
        AlertDialog.Builder alert_confirm = new AlertDialog.Builder(this);

        alert_confirm.setTitle("문의하기");
        alert_confirm.setMessage("본사로 문자를 발송하시겠습니까 ?");

        alert_confirm.setPositiveButton("문자 발송", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String strPhoneNumber = getResources().getString(R.string.phone_number_inquiry);
                // m_pThis is used as the Context; it points at this activity while it is alive,
                // because onCreate sets it and onDestroy clears it.
                Utils.SendSMS(m_pThis, strPhoneNumber, "본사로 문의합니다");
            }
        });
        alert_confirm.setNegativeButton("취소", null);
        alert_confirm.show();


    }

    private void OnBtnInquiryCall() {
        AlertDialog.Builder alert_confirm = new AlertDialog.Builder(this);

        alert_confirm.setTitle("문의하기");
        alert_confirm.setMessage("본사로 전화 문의 하시겠습니까 ?");

        alert_confirm.setPositiveButton("문의 전화", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Utils.Call(Activity_Login.this, getResources().getString(R.string.phone_number_inquiry));
            }
        });
        alert_confirm.setNegativeButton("취소", null).show();


    }

    /**
     * Switches the ID row between two modes. In ID mode the label is "ID" and the field is
     * editable but emptied, and the password is visible. In phone mode the field is filled with
     * the device number and disabled, and the password row is gone. If the device reports no
     * number, the box is unchecked again and the fields are left as they were.
     */
    private void OnCheckPhoneLogin() {
        String strDescription = "아이디";
        String strEdit = "";
        String strHint = "아이디를 입력하세요";

        int nVisible = View.VISIBLE;

        if (m_chkPhoneLogin.isChecked()) {
            strEdit = m_myAppData.GetMyPhoneNumber();
            strDescription = "전화번호";
            strHint = "";
            nVisible = View.GONE;
        }
        // strEdit can only be null in the checked branch, because the unchecked branch keeps the
        // non-null default.
        if (strEdit == null) {
            DlgMessageBox dlgMessageBox = new DlgMessageBox();
            dlgMessageBox.ShowMessageBox(this, "로그인", "전화번호가 없는 기기이기 때문에 전화번호 로그인을 할수 없습니다.");
            m_chkPhoneLogin.setChecked(false);
            return;
        }

        m_edtID.setEnabled(!m_chkPhoneLogin.isChecked());
        m_txtID.setText(strDescription);
        m_edtID.setText(strEdit);
        m_edtID.setHint(strHint);

        m_txtPW.setVisibility(nVisible);
        m_edtPW.setVisibility(nVisible);
    }

    /**
     * Whatever text the password field holds is still sent under phone login, even though the
     * field is hidden.
     */
    private void SendMainActivityResult() {
        Intent intent = new Intent(m_pThis, MainActivity.class);
        String strID = m_edtID.getText().toString();
        String strPW = m_edtPW.getText().toString();

        intent.putExtra("ID", strID);
        intent.putExtra("PW", strPW);

        intent.putExtra("AutoLogin", m_chkAutoLogin.isChecked());
        intent.putExtra("PhoneLogin", m_chkPhoneLogin.isChecked());

        // The result is set before finish() so that the caller's onActivityResult receives this
        // intent.
        setResult(LOGIN, intent);
        finish();

    }



    /**
     * The reference is cleared only if it still points at this instance, so a newer instance's
     * reference is not wiped.
     */
    @Override
    protected void onDestroy() {
        if (m_pThis == this)
            m_pThis = null;
        super.onDestroy();
    }

    /**
     * Fills the fields from any result that carries data. Only result code REG goes on to submit
     * the login automatically; other codes just leave the fields filled.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        Logout.d("BeautyShop", String.format("Activity_Login::onActivityResult - requestCode:%d, resultCode:%d", requestCode, resultCode));

        // Returning without data, for example when the user backs out of ActivityReg, leaves the
        // fields unchanged.
        if (data == null)
            return;

        String intentString_ID = data.getExtras().getString("ID");
        String  intentString_PW = data.getExtras().getString("PW").toString();

        String strMsg = String.format("Activity_Login::onActivityResult - requestCode:%d, resultCode:%d, ID:%s", requestCode, resultCode, intentString_ID);

        m_edtID.setText(intentString_ID);
        m_edtPW.setText(intentString_PW);
        Logout.d("BeautyShop", strMsg);

        // 입력된 정보로 로그인 실행.
        if (resultCode == REG)
            SendMainActivityResult();
    }

    /**
     * Returned by CreateDiaglogNotification; the shown code never assigns it.
     */
    private Dialog m_dlgNotification = null;


    /**
     * Builds and shows a notice dialog with a "don't show again" checkbox from the inflated
     * layout. Confirming with the box checked stores the current day of the month.
     */
    private Dialog CreateDiaglogNotification() {
        String strMsg;
        strMsg = "";
        strMsg += "1. 출고 내용은 반품 불가";
        strMsg += "\n   ( 단, 출고 제품의 파손 시 및 ";
        strMsg += "\n     변질된  제품에 한하여교환/발송";
        strMsg += "\n     후 10일 이내 )";
        strMsg += "\n2. 제품을 무단으로 인터넷으로 판매시";
        strMsg += "\n    손해배상 청구";
        strMsg += "\n    ( 손해배상 규정은 당사의 규정에";
        strMsg += "\n      한함 )";

        LayoutInflater vi = (LayoutInflater) Activity_Login.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = vi.inflate(R.layout.dlg_notificatioin, null);
        final CheckBox chkNoShowMesssage = (CheckBox) view.findViewById(R.id.dlg_notification_chk_NoShowMessage);

        AlertDialog.Builder alert_confirm = new AlertDialog.Builder(Activity_Login.this);
        alert_confirm.setTitle("공지 사항").setMessage(strMsg).setView(view).setPositiveButton("확인",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (chkNoShowMesssage.isChecked()) {
                            Calendar calendar = Calendar.getInstance();
                            // Only the day of the month (1 to 31) is stored, with no month or
                            // year. For example, confirming on the 15th of any month stores 15.
                            int nDay = calendar.get(Calendar.DAY_OF_MONTH);
                            m_myAppData.SetNotificationNoMessageDay(nDay);
                        }
                    }
                });
        alert_confirm.show();
        return m_dlgNotification;

    }

}
