/*
 * Offers a phone call to the manager. Both buttons share one listener that opens a confirmation
 * dialog. Its positive button calls Utils.Call with the application's manager number, and its
 * negative button only closes the dialog.
 */
package com.BeldaTro;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

public class Fragment_ETC extends Fragment {

	private Button m_btnCard;
	private Button m_btnCall;
	
	private myApplication m_myApplication;

	public void	onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// The application object is cached here, before the views exist, so the dialog callback
		// can read the manager number from it.
		m_myApplication = (myApplication)getActivity().getApplication();
	}
	
	public View onCreateView(LayoutInflater inflator, ViewGroup container, Bundle savedInstanceState){
		
		
		LinearLayout rootView = (LinearLayout)inflator.inflate(R.layout.fragment_etc, container, false);
		
		m_btnCard = (Button)rootView.findViewById(R.id.fragment_etc_btnCard);
		m_btnCall = (Button)rootView.findViewById(R.id.fragment_etc_btnCall);
		
		//버튼 리스너 등록
		m_btnCard.setOnClickListener(m_Click);
		m_btnCall.setOnClickListener(m_Click);
		
		return rootView;
	}
	
	//버튼 리스너
	View.OnClickListener m_Click = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			AlertDialog.Builder ad = new AlertDialog.Builder(getActivity());
			ad.setTitle("전화 걸기");       // 제목 설정
            ad.setMessage("관리자에게 전화하시겠습니까 ?");   // 내용 설정

            // 확인 버튼 설정
            ad.setPositiveButton("전화걸기", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                	// The number is read when the user confirms, not when the dialog is built.
                	call(m_myApplication.GetManagerPhoneNumber());
                }
            });

            // 취소 버튼 설정
            ad.setNegativeButton("취소", null);

            // 창 띄우기
            ad.show();
		}
	};
	
	private void call(String strNumber){
    	Utils.Call(getActivity(), strNumber);
	}	
}
