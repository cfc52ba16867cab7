/*
 * Lists job resumes for an area picked in two dialog steps, city then district, on the job-offer
 * layout with its button relabelled. onResume sets the adapter, registers a broadcast receiver for
 * resume lists and asks the app's address helper for the top-level names; onPause undoes the
 * receiver and the handler again. A search clears the adapter and sends a list request through the
 * app's network client, and the receiver later fills the adapter from the reply. Touching either
 * address field opens a choice dialog whose pick is written into that field and may request the
 * next level's names.
 */
package com.BeldaTro;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

/**
 * The resume page of the job board, the twin of Fragment_Job_Offer on the same layout: resumes
 * by area, a row opens that resume, and the button opens the member's own resume for writing.
 */
public class Fragment_Job_Resume extends Fragment {

	/**
	 * Shown as the district when none is chosen; Resume_Search sends an empty district for it, and
	 * GetAddrLists puts it first in every list after step 0.
	 */
	private final String TAG_GU_ALL = "구/군 전체";

	private EditText m_edtAddr_City;
	private EditText m_edtAddr_Gu;

	private ListView m_lstResume;

	private AlertDialog m_alertDlg;
	/**
	 * Names of the dialog now open; its click handler reads this field rather than a copy, so the
	 * newest dialog's list is the one indexed.
	 */
	private String[] m_strSelLists = null;
	/**
	 * Field the open dialog writes into; the touch listener sets it right after the dialog is
	 * shown, before any pick can arrive.
	 */
	private EditText m_edtSelDst = null;

	private BroadCastReceiver_Resume_List m_BroadcastReceiver = null;
	private Adapter_Resume_List m_Adapter_Resume = null;
	private myApplication m_myApplication;
	/**
	 * Lets only the first onResume search, so coming back to the page keeps the rows already
	 * shown.
	 */
	private boolean m_bInit = false;

	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		m_myApplication = (myApplication)getActivity().getApplication();
	}

	public View onCreateView(LayoutInflater inflator, ViewGroup container, Bundle savedInstanceState){

		LinearLayout rootView = (LinearLayout)inflator.inflate(R.layout.fragment_job_offer, container, false);

		Button btnResume = (Button)rootView.findViewById(R.id.fragment_job_offer_btnShopReg);
		btnResume.setText("이력서 등록");
		btnResume.setOnClickListener(m_Click);

		Button btnSearch = (Button)rootView.findViewById(R.id.fragment_job_offer_btn_search);
		btnSearch.setOnClickListener(m_Click);

		m_edtAddr_City = (EditText)rootView.findViewById(R.id.fragment_job_offer_edt_Addr1);
		m_edtAddr_Gu = (EditText)rootView.findViewById(R.id.fragment_job_offer_edt_Addr2);
		m_lstResume = (ListView)rootView.findViewById(R.id.fragment_job_offer_list_offer);

		m_edtAddr_City.setOnTouchListener(m_btnTouch);
		m_edtAddr_Gu.setOnTouchListener(m_btnTouch);

		// set the text to display the default area
		m_edtAddr_City.setText("서울특별시");
		m_edtAddr_Gu.setText(TAG_GU_ALL);

		m_lstResume.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// The tapped row's item carries the resume ID that the detail screen receives as
				// the "ID" extra.
				Simple_Resume_Info item = (Simple_Resume_Info)m_Adapter_Resume.getItem(position);
				Logout.d(Logout.TAG, String.format("setOnItemClickListener - %d", position));
				Intent intent = new Intent(Fragment_Job_Resume.this.getActivity(), Activity_Job_Resume.class);
				intent.putExtra("ID", item.nID);
				startActivity(intent);
			}
		});

		return rootView;
	}


	@Override
	public void onPause(){
		// Pairs with onResume, which registers a new receiver each time; nulling it keeps a later
		// pause from unregistering the same receiver twice.
		if(m_BroadcastReceiver != null){
			getActivity().unregisterReceiver(m_BroadcastReceiver);
		}
		m_BroadcastReceiver = null;
		// Detaches the handler so address replies no longer reach this page while it is paused.
		m_myApplication.m_GetAddrArea.SetMessageHandle(null);

		super.onPause();
	}


	View.OnClickListener m_Click = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.fragment_job_offer_btnShopReg:
				// Opens the resume screen with no "ID" extra, unlike a row click.
				startActivity(new Intent(getActivity(), Activity_Job_Resume.class));
				break;
			case R.id.fragment_job_offer_btn_search:
				Resume_Search();
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onResume() {
		Logout.d(Logout.TAG, "");

		if(m_Adapter_Resume == null ){
			// Created once with no data; later resumes reuse it, so the shown rows survive a
			// pause.
			m_Adapter_Resume = new Adapter_Resume_List(getActivity(), null);
		}
		m_lstResume.setAdapter(m_Adapter_Resume);

		m_BroadcastReceiver = new BroadCastReceiver_Resume_List();
		IntentFilter intentFilter = new IntentFilter(TagShop.BroadCast_Resume_list.Key);
		// Registered with the app's permission as the broadcaster permission, so only senders
		// holding it can deliver lists here.
		getActivity().registerReceiver(m_BroadcastReceiver, intentFilter, myApplication.RECEIVER_NOT_EXPORTED_PERMISSION, null);

		// Requests the step 0 names that GetAddrLists(0) reads when the city field is touched.
		m_myApplication.m_GetAddrArea.Get_Addr_Area(0, 0);
		m_myApplication.m_GetAddrArea.SetMessageHandle(m_handlerOpenApi_GetAddrArea);

		if(m_bInit == false){
			Resume_Search();
			m_bInit = true;
		}

		super.onResume();
	}


	// --------------- addr select, 주소 선택 -----------------

	Handler m_handlerOpenApi_GetAddrArea = new Handler(){

		@Override
		public void handleMessage(Message msg){
			super.handleMessage(msg);
		}
	};


	// this method make the dialog using paramater, when the dialog field is clicked by the user, set the text displayed the selected item
	private void GetAddrLists(final int nStep){
		// Step 0 shows the helper's names as they are; any other step shows TAG_GU_ALL first, so
		// every dialog index is one above the helper's position.
		Logout.d(Logout.TAG, String.format("GetAddrLists - step:%d", nStep));
		if(nStep == 0){
			m_strSelLists = m_myApplication.m_GetAddrArea.GetNameLists(nStep);
		}else{
			String[] strItems = m_myApplication.m_GetAddrArea.GetNameLists(nStep);
			if(strItems == null) return;
			m_strSelLists = new String[strItems.length + 1]; // 구/군 전체 항목만큼 추가

			m_strSelLists[0] = TAG_GU_ALL;
			for(int i=0; i<strItems.length; ++i){
				m_strSelLists[i+1] = strItems[i];
			}
		}
		// Step 0 returns here when the helper has no names yet, so no dialog opens.
		if(m_strSelLists == null) return;

		AlertDialog.Builder dlg = new AlertDialog.Builder(getActivity());
		dlg.setItems(m_strSelLists, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				m_edtSelDst.setText(m_strSelLists[which]);
				// Example: step 1 names {A, B} show as {TAG_GU_ALL, A, B}; tapping B gives which 2
				// and nPos 1, while tapping the first entry gives -1 and only sets the text.
				int nPos = (nStep == 0) ? which : which - 1; // 구/군 전체 항목만큼 보정
				if(nPos < 0){ // 구/군 전체 선택
					dialog.dismiss();
					return;
				}
				// The code is kept as the field's tag and is the key for the next level's names.
				int nCode = m_myApplication.m_GetAddrArea.GetPosToCode(nStep, nPos);
				m_edtSelDst.setTag( Integer.valueOf(nCode));
				Logout.d("BeautyShop", String.format("setTag - step:%d, code:%d", nStep, nCode));

				if(nStep == 0){ // 시 선택이면,
					// A new city drops the district picked under the old one.
					m_edtAddr_Gu.setText(TAG_GU_ALL);
				}

				// next lists generation, 다음 선택 항목 리스트 생성
				if( nStep ==2 || nStep == 4){ // 동이 없는 경우는 마지막 선택 아이템
				}else{
					// Only steps 2 and 4 end the chain; every other step asks for step nStep + 1
					// under the chosen code.
					m_myApplication.m_GetAddrArea.Get_Addr_Area(nStep + 1, nCode); // 다음 리스트 항목 가져오기
				}
				dialog.dismiss();
			}
		});
		m_alertDlg = dlg.create();
		m_alertDlg.show();
	}
	// end of addr select


	// 리스너 등록
	View.OnTouchListener m_btnTouch = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Only the release of a touch opens a dialog; returning false leaves the EditText to
			// handle the touch as usual.
			if((event.getAction() == MotionEvent.ACTION_UP)){
				switch(v.getId()){
				case R.id.fragment_job_offer_edt_Addr1:
					GetAddrLists(0);
					// Set after GetAddrLists returns, which is safe because a pick can only come
					// later from the shown dialog.
					m_edtSelDst = m_edtAddr_City;
					break;
				case R.id.fragment_job_offer_edt_Addr2:
					GetAddrLists(1);
					m_edtSelDst = m_edtAddr_Gu;
					break;
				default:
					break;
				}
			}
			return false;
		}
	};

	private void Resume_Search(){
		String strAddr1 = m_edtAddr_City.getEditableText().toString();
		String strAddr2 = m_edtAddr_Gu.getEditableText().toString();

		//-------------- 전체이면 ""을 넣어 전달한다. -----------------
		if(strAddr2.equals(TAG_GU_ALL))
			strAddr2 = "";

		// Emptied before sending, so the reply's items become the only rows; a second reply before
		// a new search would add to them.
		m_Adapter_Resume.clear();
		m_Adapter_Resume.notifyDataSetChanged();

		m_myApplication.m_NetClient.GetJobResumeList(0, 0, strAddr1, strAddr2, (byte)0, (byte)0, (byte)0); // send packet for receiving items list
	}

	class BroadCastReceiver_Resume_List extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Reads the list object from the broadcast extras; only the first nCount entries of
			// m_item are copied.
			SerializableResumeList temp = (SerializableResumeList)intent.getExtras().get(TagShop.BroadCast_Resume_list.Obj);

			Logout.d(String.format("Count : %d", temp.nCount));
			for(int i=0; i< temp.nCount; ++i){
				Simple_Resume_Info item = new Simple_Resume_Info();
				item.nID = temp.m_item[i].nResumeID;
				// Byte fields become text through Utils.byteToKorString, while the numeric fields
				// are copied as they are.
				item.strName = Utils.byteToKorString(temp.m_item[i].btName);
				item.nOld = temp.m_item[i].btOld;
				item.nGender = temp.m_item[i].btGender;
				item.strAddr1 = Utils.byteToKorString(temp.m_item[i].btAddr1);
				item.strAddr2 = Utils.byteToKorString(temp.m_item[i].btAddr2);
				item.nHopeJob = temp.m_item[i].btHopeJob;
				item.nHopeJobType = temp.m_item[i].btHopeJobType;
				item.nJobCareer = temp.m_item[i].btJobCareer;

				Logout.d(String.format("ID:%d, Name:%s, Old:%d, Gender:%d, Addr:%s/%s, Job:0x%X/0x%X, Career:%d",
						item.nID,
						item.strName,
						item.nOld,
						item.nGender,
						item.strAddr1, item.strAddr2,
						item.nHopeJob,
						item.nHopeJobType,
						item.nJobCareer
						));
				m_Adapter_Resume.addItem(item);
			}
			// A single refresh after all rows are added.
			m_Adapter_Resume.notifyDataSetChanged();
		}
	}
}
