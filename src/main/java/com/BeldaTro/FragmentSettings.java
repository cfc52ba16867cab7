/*
 * Settings screen with three buttons: edit the logged-in shop's details, request an invitation
 * code from the server, and phone a manager. The invitation request is sent through m_NetClient
 * with the login's area and group indices. The reply arrives as an "Invitation_Code" broadcast,
 * whose receiver shows the code in a dialog with a button that copies it to the clipboard. The
 * receiver is registered in onResume and unregistered in onStop, so a reply that arrives while the
 * screen is stopped is not shown.
 */
package com.BeldaTro;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

public class FragmentSettings extends Fragment {


    private myApplication m_myApplication;
    private Button m_btnMyInfo = null;
    private Button m_btnInvitation = null;
    private Button m_btnCall = null;
    private BroadCastReceiverInvitationCode m_BroadcastReceiver = null;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        m_myApplication = (myApplication) getActivity().getApplication();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        LinearLayout view = (LinearLayout) inflater.inflate(R.layout.fragment_settings, container, false);

        // Initialize Element
        m_btnMyInfo = (Button) view.findViewById(R.id.btnMyInfo);

        m_btnInvitation = (Button) view.findViewById(R.id.btnInvitation);
        m_btnCall = (Button) view.findViewById(R.id.btnCallManager);

        // Set event
        m_btnMyInfo.setOnClickListener(m_Click);
        m_btnInvitation.setOnClickListener(m_Click);
        m_btnCall.setOnClickListener(m_Click);

        return view;
    }

    /**
     * Button Click Event
     */
    View.OnClickListener m_Click = new View.OnClickListener() {

        public void onClick(View v) {

            switch (v.getId()) {

                case R.id.btnMyInfo:
                    // Boxed to Integer so it can be passed to the next screen as a string extra.
                    Integer nShopIdx = m_myApplication.GetLoginShopIdx();

                    Intent intent = new Intent(getActivity(), ActivityShopInfoManager.class);
                    // Opens the shop-info screen in edit mode with deletion disabled and a ClassID
                    // of -1.
                    intent.putExtra("IsModify", true);
                    intent.putExtra("IsDelete", false);
                    intent.putExtra("ShopID", nShopIdx.toString());
                    intent.putExtra("ClassID", -1);
                    startActivity(intent);

                    break;


                case R.id.btnInvitation:

                    int nAreaIdx = m_myApplication.GetLoginAreaIdx();
                    int nGroup_1_Idx = m_myApplication.GetLoginGroup_1_Idx();
                    int nGroup_2_Idx = m_myApplication.GetLoginGroup_2_Idx();
                    // Nothing is shown here; the code appears only when the server's reply reaches
                    // BroadCastReceiverInvitationCode.
                    m_myApplication.m_NetClient.SendInvitationCodeRequest(nAreaIdx, nGroup_1_Idx, nGroup_2_Idx);
                    break;

                case R.id.btnCallManager:


                        // Dials a fixed number through call().
                        call("010-5555-0100");
                     break;


            }

        }
    };

    private void call(String strPhone)
    {

        // Utils.Call is given the current activity as its context.
        Utils.Call(getActivity(), strPhone);



    }


    /**
     * strCode is final so the copy button's click handler can read it after the dialog is built.
     */
    private void DialogInvitationCode(String strTitle, final String strCode) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(strTitle)
               .setMessage(strCode)
                .setPositiveButton("초대 코드 복사", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // User clicked OK button

                        String texttocopy = strCode;

                        CopyClipbardText(texttocopy);

                    }
                });

        builder.show();
    }


    private void CopyClipbardText(String texttocopy){

        // copy text to clipboard

        if(texttocopy.length() == 0)
            return;

        // Plain-text clip with the label "text".
        ClipData clip = ClipData.newPlainText("text", texttocopy);
        // CLIPBOARD_SERVICE is the Context constant, reached through the activity instance.
        ClipboardManager clipboardManager = (ClipboardManager) getActivity().getSystemService(getActivity().CLIPBOARD_SERVICE);
        clipboardManager.setPrimaryClip(clip);
        // The confirmation toast appears only after a non-empty code has been copied.
        Toast.makeText(getActivity(), "초대 코드를 클립보드에 복사했습니다", Toast.LENGTH_SHORT).show();
    }



    // Invitaion Code Receiver
    class BroadCastReceiverInvitationCode extends BroadcastReceiver
    {
        private Context m_This;

        public BroadCastReceiverInvitationCode(Context This){
            m_This = This;
        }

        @Override
        public void onReceive(Context context, Intent intent)
        {
            Bundle data = intent.getExtras();
            // The area and group values are read only for logging; only the code itself is
            // displayed.
            int nAreaCode = data.getInt("AreaCode");
            int nGroup_1_ID = data.getInt("Group_1_ID");
            String strInvCode = data.getString("Code");



            Logout.d("BeautyShop", String.format("BroadCastReceiverInvitationCode - Area:%d,  GroupID:%d, code:%s", nAreaCode, nGroup_1_ID, strInvCode));

            // The receiver runs on the main thread, so the dialog can be built and shown directly
            // here.
            DialogInvitationCode("초대코드", strInvCode);

        }
    }

    @Override
    public void onResume() {
        super.onResume();

        //Invitaion Code 수신
        if (m_BroadcastReceiver == null) {
            // Created only when none is registered; onStop nulls it, so the next resume registers
            // a fresh one.
            m_BroadcastReceiver = new BroadCastReceiverInvitationCode(getActivity());

            IntentFilter intentFilterChat = new IntentFilter("Invitation_Code");
            // Senders must hold the application's permission string, and the null scheduler
            // delivers replies on the main thread.
            getActivity().registerReceiver(m_BroadcastReceiver, intentFilterChat, myApplication.RECEIVER_NOT_EXPORTED_PERMISSION, null);
        }


        Logout.d("BeautyShop", "FragmentShopList - onResume");
    }



    @Override
    public void onStop() {
        super.onStop();

        Logout.d("BeautyShop", "FragmentShopList - onStop");


        if (m_BroadcastReceiver != null) {
            // The null check avoids unregistering twice if onStop runs again before the next
            // onResume.
            getActivity().unregisterReceiver(m_BroadcastReceiver);
        }
        m_BroadcastReceiver = null;

    }



}
