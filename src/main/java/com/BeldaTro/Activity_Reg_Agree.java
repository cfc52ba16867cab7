/*
 * Shows the privacy-consent text and closes when OK is pressed. onCreate fills the text view with
 * built-in wording and shows a cancelable loading dialog. It then starts LoadTerms, whose worker
 * thread opens its own NetClient_v2 connection, requests the terms and decodes the reply. The
 * decoded text is handed to UpdateTerms, which replaces the built-in text on the UI thread. Every
 * exit from the worker thread cancels the dialog.
 */
package com.BeldaTro;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * 약관동의 액티비티
 */
public class Activity_Reg_Agree extends Activity implements View.OnClickListener
{
    private ProgressDialog m_dlgLoading;

    private TextView m_txtAgree;
    private Button m_btnOK;

    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);    // 화면 회전 고정
        setContentView( R.layout.activity_reg_agree );
        getActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.title_bg_color)));

        m_txtAgree = (TextView)findViewById( R.id.activity_reg_agree_text );
        m_btnOK = (Button)findViewById(R.id.activity_reg_agree_btnOK);

        // This built-in text stays on screen if the connection or the terms request fails.
        String strText = "";
        strText = "1.개인정보의 수집 항목 및 수집 방법";
        strText += "\r\n(1) “ACME Co.”는 회원가입,세금 계산서 발행을 제공하기 위해 최초 회원가입 당시 아래와 같은 개인정보를 수집하고 있습니다.";
        strText += "\r\n-회원:성명,이메일,휴대폰번호,미용실 전화번호,주소,사업자번호,업태,업종";
        strText += "\r\n(2) 어플리케이션 이용과정에서 쿠키,어플 이용 기록,os버전,단말기 기기명,고유기기식별 값이 자동으로 생성되어 수집될 수 있습니다.";
        strText += "\r\n(3) 회원이 어플리케이션을 통하여 지인에게 문자 메시지를 발송하는 서비스를 이용하는 경우 초대 메시지를 발송한 이용자의 휴대폰 단말기에 저장된 지인의 정보(등록이름 및 전화번호)가 수집될 수 있습니다.";
        strText += "\r\n(“ACME Co.”는 정보주체의 요구가 있으면 개인정보의 수집출처,처리목적,개인정보 처리의 정리를 요구할 권리가 있다는 사실을 고지합니다.)";
        strText += "\r\n(4) 제품 결제 서비스 이용 과정에서 아래와 같은 정보의 입력이 추가로 요구될 수 있습니다.";
        strText += "\r\n-신용카드 결제 시 : 카드사명,카드번호 등";
        strText += "\r\n-휴대전화 결제 시 : 휴대폰번호,통신사,결제승인번호 등";
        strText += "\r\n-실시간 계좌이체 시 : 은행명,계좌번호 등";
        strText += "\r\n(5) 개인정보의 수집 방법";
        strText += "\r\n-회원 가입 및 초대코드 발생 시 수집";
        strText += "\r\n\r\n";
        strText += "\r\n2.개인정보의 수집목적 및 이용목적";
        strText += "\r\n“ACME Co.”는 수집한 개인정보를 다음의 목적을 위해 활용합니다.";
        strText += "\r\n(1) 서비스 제공에 관한 계약 이행 및 서비스 제공에 따른 요금 정산";
        strText += "\r\n-콘텐츠 제공,구매 및 요금결제,물품배송 또는 청구지 등 발송";
        strText += "\r\n(2) 회원 관리";
        strText += "\r\n-회원제 서비스 이용에 따른 본인확인,개인 식별,불량회원의 부정 이용 방지와 비인가 사용 방지,불만처리 등 민원처리,공지사항 전달";
        strText += "\r\n(3) 마케팅 및 광고에 활용";
        strText += "\r\n-새로운 제품 개발 및 특화,이벤트 등 광고성 정보 전달,광고 게재,접속 빈도 파악 또는 회원의 서비스 이용에 대한 통계";
        strText += "\r\n\r\n";
        strText += "\r\n3.개인정보의 보유 및 이용기간";
        strText += "\r\n회원님의 개인정보는 회원 탈퇴 시 지체 없이 파기 합니다.";

        m_txtAgree.setText( strText );

        m_btnOK.setOnClickListener( this );

        // The dialog is shown before LoadTerms starts, so the worker's cancel calls always follow
        // show.
        m_dlgLoading = new ProgressDialog( this );
        m_dlgLoading.setCancelable( true );
        m_dlgLoading.setTitle( "" );
        m_dlgLoading.show();

        LoadTerms();
    }



    private void LoadTerms()
    {
        new Thread()
        {
            public void run()
            {
                super.run();

                // Each load creates a new client, which is closed on the success path and when the
                // result is nonzero.
                NetClient_v2 m_NetClient = new NetClient_v2();
                if(! m_NetClient.connect())
                {
                    Logout.d( "BeautyShop", "fail to connect." );
                    m_dlgLoading.cancel();
                    return;
                }

                // A result of 0 means success; any other value closes the connection and leaves
                // the built-in text in place.
                int nResult = m_NetClient.SendGetTerms();
                Logout.d("BeautyShop", String.format("Result:%d", nResult));
                if(nResult != 0)
                {
                    m_NetClient.close();
                    m_dlgLoading.cancel();
                    return;
                }

                NET_SET_VIEW_TERMS termsobj = new NET_SET_VIEW_TERMS();
                byte[] buff = m_NetClient.GetRcvBuffer();
                // Copy fills the terms structure from the raw receive buffer, and btText is then
                // decoded into a Korean string.
                termsobj.Copy( buff );

                String strTerms = Utils.byteToKorString( termsobj.btText );
                UpdateTerms( strTerms );

                m_NetClient.close();
                m_dlgLoading.cancel();
            }
        }.start();
    }

    /**
     * Only the OK button registers this activity as its listener, so any click closes the screen.
     */
    public void onClick(View v)
    {
        finish();
    }

    /**
     * The text is set through runOnUiThread because the caller is the worker thread, and views
     * must be touched on the UI thread.
     */
    private void UpdateTerms(final String strText)
    {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                m_txtAgree.setText(strText);
            }
        });

    }
}
