/*
 * Shows the shops in the logged-in user's area and groups as a tappable list, and shows invitation
 * codes in a dialog that can copy them. onCreateView sends a shop list request through the
 * application's network client. Replies arrive as "Shop_list" broadcasts, possibly over several
 * pages, and each page appends its filtered rows to m_lstShop. On the last page the receiver posts
 * a message to MyInnerHandlerShop, which sets a new AdapterShopList over m_lstShop on the
 * ListView, and the receiver writes the row count. Both receivers are registered in onResume and
 * unregistered in onStop.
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
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

public class FragmentShopList extends Fragment {

		private myApplication m_myApplication;
		/**
		 * Rows shown in the list, one map per shop with string values under "Shop", "ShopID",
		 * "Manager" and "Approval". The receiver fills it, the handler's adapter displays it, and
		 * the item click listener indexes it by list position.
		 */
		public ArrayList<HashMap<String, String>> m_lstShop = new ArrayList<HashMap<String, String>>();;
		private ListView m_list = null;
		public AdapterGroupList m_adapter = null;
		
		private FragmentShopList m_pThis = null;
		
		private TextView m_txtTotalShopCount;
		public AdapterShopList m_adapterShop = null;
		private MyInnerHandlerShop m_myHandlerShop = null;
		/**
		 * A null value means the receiver is not registered. onResume registers it only while it
		 * is null, and onStop unregisters it and sets it back to null, so it is registered at most
		 * once between a resume and a stop.
		 */
		private BroadCastReceiverShopList m_BroadcastReceiverShopList = null;
		private  BroadCastReceiverInvitationCode m_BroadcastReceiver = null;
		
		View.OnClickListener m_btnClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		};
		
		public void onCreate(Bundle savedInstanceState){
			super.onCreate(savedInstanceState);
			m_myApplication = (myApplication)getActivity().getApplication();
			
			m_pThis = this;
			
			m_myHandlerShop = new MyInnerHandlerShop(this);
		}
		
		/**
		 * Rebuilds the list adapter once the final page has arrived. It holds the fragment through
		 * a WeakReference, so a queued message does not keep the fragment reachable.
		 */
		static class MyInnerHandlerShop extends Handler{
			WeakReference<FragmentShopList> mFrag;

			MyInnerHandlerShop(FragmentShopList aFragment){
				mFrag = new WeakReference<FragmentShopList>(aFragment);
			}
			
			
			@Override
			public void handleMessage(Message msg){
				FragmentShopList theFrag = mFrag.get();
				// A new adapter is built over the same m_lstShop each time, and the selection
				// returns to the first row.
				theFrag.m_adapterShop = new AdapterShopList(theFrag.getActivity(), theFrag.m_lstShop);
				theFrag.m_list.setAdapter(theFrag.m_adapterShop);
				theFrag.m_list.setSelection(0);
			}
		}
		
		public View onCreateView(LayoutInflater inflator, ViewGroup container, Bundle savedInstanceState){

			LinearLayout rootView = (LinearLayout)inflator.inflate(R.layout.fragment_shop_list, container, false);

			m_list = (ListView)rootView.findViewById(R.id.fragment_shop_list_listViewShop);
			m_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				public void onItemClick(AdapterView<?> arg0, View view, int position,
						long id) {
					// The adapter is built over m_lstShop, so the clicked position is also that
					// row's index in m_lstShop.
					String strShopID = m_lstShop.get(position).get("ShopID");
					Logout.d("BeautyShop", "strShopID : "+strShopID);
					
					Intent intent = new Intent(getActivity(), ActivityShopInfoManager.class);
					intent.putExtra("IsModify", false);
					intent.putExtra("IsDelete", false);
					intent.putExtra("ShopID", strShopID);
					startActivity(intent);
				}
				
			});
			
			
			m_txtTotalShopCount = (TextView)rootView.findViewById(R.id.fragment_shop_list_txtTotalCount);
			
			// The request carries the login area index and the two login group indices from the
			// application object.
			m_myApplication.m_NetClient.SendShopListRequest_V2(m_myApplication.GetLoginAreaIdx(), m_myApplication.GetLoginGroup_1_Idx(), m_myApplication.GetLoginGroup_2_Idx(), (byte)0, (byte)1);
			// This runs on the main thread before any broadcast can reach this fragment's
			// receiver, so rows from an earlier request cannot be mixed into the new result.
			m_lstShop.clear();

			
			return rootView;
		}
		
		private void DialogInvitationCode(String strTitle, String strCode) {
			AlertDialog.Builder ad = new AlertDialog.Builder(getActivity());
			ad.setTitle(strTitle).
					setMessage(strCode).
					setPositiveButton("초대 코드 복사", new DialogInterface.OnClickListener() {
			               public void onClick(DialogInterface dialog, int whichButton) {
			                    // strCode is captured by the button callback, so the copied text
			                    // is the code the dialog shows.
			                    CopyClipbardText(strCode);
			               }
          			});
			ad.show();
		}
		
		private void CopyClipbardText(String str){
			// An empty code copies nothing and shows no toast.
			if(str.length() == 0) return;
			
			ClipData clip = ClipData.newPlainText("text", str);
			android.content.ClipboardManager clipboard = (android.content.ClipboardManager)getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
			clipboard.setPrimaryClip(clip);
			
			Toast.makeText(getActivity(), "초대 코드를 클립보드에 복사했습니다", Toast.LENGTH_SHORT).show();
		}
		
		@Override
		public void onResume() {
			super.onResume();
			
			if(m_BroadcastReceiver == null){
				m_BroadcastReceiver = new BroadCastReceiverInvitationCode(getActivity());
				IntentFilter intentFilter2 = new IntentFilter("Invitation_Code");
				// The permission argument restricts delivery to senders that hold
				// myApplication.RECEIVER_NOT_EXPORTED_PERMISSION. The same restriction applies to
				// the shop list receiver below.
				getActivity().registerReceiver(m_BroadcastReceiver, intentFilter2, myApplication.RECEIVER_NOT_EXPORTED_PERMISSION, null);
			}
			
			if(m_BroadcastReceiverShopList == null){
				m_BroadcastReceiverShopList = new BroadCastReceiverShopList(getActivity());
				IntentFilter intentFilterShopList = new IntentFilter("Shop_list");
				getActivity().registerReceiver(m_BroadcastReceiverShopList, intentFilterShopList, myApplication.RECEIVER_NOT_EXPORTED_PERMISSION, null);
			}

			Logout.d("BeautyShop", "FragmentShopList - onResume");
		}
		
		@Override
		public void onStop() {
			super.onStop();
			Logout.d("BeautyShop", "FragmentShopList - onStop");					
			
			if(m_BroadcastReceiver != null)
				getActivity().unregisterReceiver(m_BroadcastReceiver);
			if(m_BroadcastReceiverShopList != null)
				getActivity().unregisterReceiver(m_BroadcastReceiverShopList);

			// Clearing both fields lets the next onResume register fresh receivers.
			m_BroadcastReceiver = null;
			m_BroadcastReceiverShopList = null;
		}
		
		class BroadCastReceiverShopList extends BroadcastReceiver {
			public BroadCastReceiverShopList(Context m_This) {
				
			}

			@Override
			public void onReceive(Context context, Intent intent) {
				Bundle bundle = intent.getExtras();	
												
				SerializableShopList shop_list = (SerializableShopList)bundle.getParcelable("Shop_obj");
				
				// Scans at most 45 slots of one page.
				for(int i=0; i< 45; ++i){
					// nShopID -1 marks the end of the list
					if(shop_list.m_Shop[i].nShopID == -1) break;

					Logout.d("BeautyShop", String.format("BroadCastReceiverShopList - %d, Name:%s, M:%d, A:%d \n", i, 
						shop_list.m_Shop[i].strName,
						shop_list.m_Shop[i].btManager,
						shop_list.m_Shop[i].btApproval
					));
					
					// The logged-in user's own shop is left out of the list.
					if(shop_list.m_Shop[i].nShopID == m_myApplication.GetLoginShopIdx()){
						Logout.i("BeautyShop", "ShopID == GetLoginShopIdx");
						continue;
					}
					
					// Shops whose btManager is at or below the login level are skipped. For
					// example, at login level 2, only shops with btManager 3 or higher are added.
					if(shop_list.m_Shop[i].btManager <= m_myApplication.GetLoginLevel()){
						Logout.i("BeautyShop", "ShopID == GetLoginLevel");
						continue;
					}
					
					HashMap<String, String> map;
					map = new HashMap<String, String>();
					map.put("Shop", shop_list.m_Shop[i].strName);
					// Numbers are stored as decimal strings. For example, nShopID 17 becomes "17",
					// which the click listener later sends as the ShopID extra.
					map.put("ShopID", Integer.valueOf(shop_list.m_Shop[i].nShopID).toString());
					map.put("Manager", Integer.valueOf(shop_list.m_Shop[i].btManager).toString());
					map.put("Approval", Integer.valueOf(shop_list.m_Shop[i].btApproval).toString());
					m_lstShop.add(map);
				}
				
				// Earlier pages only append rows. When the page number equals the total, the list
				// is displayed once. For example, with nTotalPage 3, pages 1 and 2 only add rows
				// and page 3 triggers the adapter rebuild.
				if(shop_list.nTotalPage == shop_list.nPage){				
					Message msg = new Message();
					m_myHandlerShop.sendMessage(msg);
					

					
					// The count is the number of rows kept after filtering, not the number of
					// entries received. It is formatted through CommaString.LongToCommaString.
					Integer size = m_lstShop.size();
					CommaString commaString = new CommaString();
					m_txtTotalShopCount.setText(commaString.LongToCommaString(size));
				}	
			}
		}
		
		class BroadCastReceiverInvitationCode extends BroadcastReceiver {
			private Context m_This;
			
			public BroadCastReceiverInvitationCode(Context m_This){
				this.m_This = m_This;
			}
			
			@Override
			public void onReceive(Context context, Intent intent) {
				Bundle bundle = intent.getExtras();

				// AreaCode and Group_1_ID are only logged. Only the code is shown to the user.
				int nAreaCode = bundle.getInt("AreaCode");
				int nGroup_1_ID = bundle.getInt("Group_1_ID");
				String strInviteCode = bundle.getString("Code");
				
				Logout.d("BeautyShop", String.format("BroadCastReceiverInvitationCode - Area:%d,  GroupID:%d, code:%s", nAreaCode, nGroup_1_ID, strInviteCode));
				
				DialogInvitationCode("초대코드", strInviteCode);
			}
		}	
		
}
