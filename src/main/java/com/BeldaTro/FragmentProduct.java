/*
 * Shows the application's product catalogue in a list. Once per fragment instance, it also prompts
 * level-0 logins to open the pending-approval list when waiting shops exist. onResume calls
 * LoadProdcut, which copies each product record from myApplication into string maps on a
 * background thread and posts the finished list to MyInnerHandler. The handler runs on the main
 * thread, fills m_lstProduct and binds a fresh AdapterProduct to the ListView. onCreateView
 * empties m_lstProduct, so every rebuilt view is reloaded on the next onResume.
 */
package com.BeldaTro;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

public class FragmentProduct extends Fragment  {

	/**
	 * Non-cancelable loading dialog; onPause closes it if it is still showing so it does not
	 * outlive the screen.
	 */
	private ProgressDialog	m_dlgLoading;

	/**
	 * Application object that supplies the product records, the login level and the pending-shop
	 * count.
	 */
	public myApplication m_myApplication;
	/**
	 * Rows read by the adapter, one String-to-String map per product with the keys written in
	 * LoadProdcut; an empty list means "not loaded yet" to both LoadProdcut and the handler.
	 */
	public ArrayList<HashMap<String, String>> m_lstProduct = new ArrayList<HashMap<String, String>>();
	private ListView m_list = null;
	public AdapterProduct m_adapter = null;
	private MyInnerHandler m_myHandler = null;
	/**
	 * Set by the handler to the row count after each bind.
	 */
	public int m_nPrevlistViewPos = 0;
	private BroadCastReceiverProductList m_BroadcastReceiver = null;

	/**
	 * Makes the pending-approval check run on the first onResume only, not on every return to this
	 * screen.
	 */
	private boolean m_bReadyShopChecked = false;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		m_myApplication = (myApplication) getActivity().getApplicationContext();
		// Created in onCreate on the main thread, so messages posted from the loader thread are
		// handled on the main thread where views may be touched.
		m_myHandler = new MyInnerHandler(this);

		Logout.d("BeautyShop", "FragmentProduct - onCreate");

		m_dlgLoading = new ProgressDialog(getActivity());
		m_dlgLoading.setCancelable(false);
		m_dlgLoading.setTitle("로딩중...");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		Logout.d("BeautyShop", "FragmentProduct - onCreateView");

		RelativeLayout view = (RelativeLayout) inflater.inflate(R.layout.fragment_product, container, false);

		// Initialize Element 
		m_list = (ListView) view.findViewById(R.id.listViewProduct);

		//  Set event 
		m_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


				// The position indexes m_lstProduct directly, since the adapter is built over this
				// same list.
				HashMap<String, String> hashObj = m_lstProduct.get(position);

				String KEY_PRODUCT_ID = hashObj.get("Product_ID");
				Logout.d("BeautyShop", "KEY_PRODUCT_ID : " + KEY_PRODUCT_ID);
			}
		});

		// Emptying the list here keeps LoadProdcut's early return from skipping the load for a
		// newly inflated ListView that has no adapter yet.
		m_lstProduct.clear();

		return view;
	}



	private void LoadProdcut()
	{

		  // A non-empty list means the products are already bound to the current view.
		  if (m_lstProduct.size() > 0)
			  return;

		  new Thread() {
			  public void run() {

				  // Rows are built in a local list so that m_lstProduct, which the adapter reads,
				  // is only changed on the main thread.
				  ArrayList<HashMap<String, String>> lstLoaded = new ArrayList<HashMap<String, String>>();

				  // The count is re-read on each pass, and a null record ends the loop early, so
				  // any records after it are not shown.
				  for (int i = 0; i < m_myApplication.GetProductCount(); i++) {
					  Product_Info kk = m_myApplication.GetProductInfoByIdx(i);

					  if (kk == null)
						  break;

					  HashMap<String, String> map = new HashMap<String, String>();

					  Logout.d("BeautyShop",
							  String.format("LoadProdcut - ID:%d, Name:%s, Desc:%s, Price:%d, Price_2:%d, Price_3:%d, Price_F:%d, Price_S:%d,Price_C:%d, Inventory:%d",
									  kk.nID, kk.strName, kk.strDesc, kk.nPrice, kk.nPrice_2, kk.nPrice_3, kk.nPrice_Factory,
									  kk.nPrice_Shop, kk.nPrice_Consumer, kk.nInventory));

					  // Every number is stored as a decimal string because the row maps hold only
					  // strings, e.g. nPrice 15000 becomes "15000".
					  map.put("Product_ID", Integer.toString(kk.nID));
					  map.put("Product", kk.strName);
					  map.put("Desc", String.format("설명 : %s", kk.strDesc));
					  map.put("Price", String.format("%d", kk.nPrice));
					  map.put("Price_2", String.format("%d", kk.nPrice_2));
					  map.put("Price_3", String.format("%d", kk.nPrice_3));
					  map.put("Price_Factory", String.format("%d", kk.nPrice_Factory));
					  map.put("Price_Shop", String.format("%d", kk.nPrice_Shop));
					  map.put("Price_Consumer", String.format("%d", kk.nPrice_Consumer));
					  // The cancel-line value is formatted with %d like the prices, so the adapter
					  // receives it as a number string.
					  map.put("Price_Shop_Cancel_Line", String.format("%d", kk.btPrice_Shop_Cancel_Line));

					  map.put("Inventory", String.format("%d", kk.nInventory));
					  map.put("ImgFile", kk.strImgFile);

					  lstLoaded.add(map);
				  }

				  // SEND Msg MAIN UI Change.
				  Message msg = new Message();
				  msg.obj = lstLoaded;
				  // The finished list travels in msg.obj; the handler copies it into m_lstProduct
				  // only if that list is still empty.
				  m_myHandler.sendMessage(msg);
			  }
		  }.start();
	}


	@Override
	public void onResume() { 
		super.onResume();

		LoadProdcut();


		if(m_bReadyShopChecked == false)
		{
			m_bReadyShopChecked = true;

			// The prompt needs both a positive pending-shop count and login level 0; other levels
			// never see it.
			if(m_myApplication.IsReadyShop() > 0)
			{
				if(m_myApplication.GetLoginLevel() == 0) {

					AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
					builder.setTitle("승인 대기 목록")
							.setMessage("승인 대기 업체가 존재합니다. \r\n\r\n대기 목록으로 이동합니다.")
							.setPositiveButton("확인", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									// User clicked OK button

									Intent intent = new Intent(getActivity(), Activity_ReadyShopList.class);
									// The OK button opens Activity_ReadyShopList.
									startActivity(intent);
								}
							});

					builder.show();
				}
			}
		}




		Logout.d("BeautyShop", "FragmentProduct - onResume");
	}

	@Override
	public void onPause() {


		// Closing the dialog here prevents it from staying attached to an activity that is going
		// to the background.
		if(m_dlgLoading.isShowing())
			m_dlgLoading.cancel();

		super.onPause();
	}


	@Override
	public void onStop() {
		super.onStop();

		Logout.d("BeautyShop", "FragmentProduct - onStop");

		if (m_BroadcastReceiver != null) {
			// The null check avoids unregistering a receiver that was never registered, and
			// resetting to null stops a second onStop from unregistering twice.
			getActivity().unregisterReceiver(m_BroadcastReceiver);
		}
		m_BroadcastReceiver = null;
	}


	class BroadCastReceiverProductList extends BroadcastReceiver {

		private FragmentProduct m_This;

		public BroadCastReceiverProductList(FragmentProduct This) {
			m_This = This;
		}

		@Override
		public void onReceive(Context context, Intent intent) {

			Bundle data = intent.getExtras();

		}
	}

	class Product_Item {

		int nID;

		String strName;
		String strDesc;
		int nPrice;
		int nInventory;
		String strImgFile;

	}

	/**
	 * Static with a weak reference, so a message still queued from the loader thread does not keep
	 * a destroyed fragment in memory.
	 */
	static class MyInnerHandler extends Handler { 
		WeakReference<FragmentProduct> mFrag; 

		MyInnerHandler(FragmentProduct aFragment) { 
			mFrag = new WeakReference<FragmentProduct>(aFragment); 
		} 

		@Override 
		public void handleMessage(Message msg) { 

			final FragmentProduct theFrag = mFrag.get();
			// Drops the result if the fragment has been collected or is no longer attached to an
			// activity, since the adapter needs an activity context.
			if (theFrag == null || theFrag.getActivity() == null)
				return;

			// If two loads were started before the first result arrived, the later result finds
			// the list filled and is ignored rather than duplicating every row.
			if (theFrag.m_lstProduct.size() == 0)
				theFrag.m_lstProduct.addAll((ArrayList<HashMap<String, String>>) msg.obj);

			// A new adapter is bound each time instead of notifying the old one, and the list
			// scrolls back to the top.
			theFrag.m_adapter = new AdapterProduct(
					theFrag.getActivity(),
					theFrag.m_lstProduct);

			theFrag.m_list.setAdapter(theFrag.m_adapter);
			theFrag.m_list.setSelection(0);
			theFrag.m_nPrevlistViewPos = theFrag.m_list.getCount();
		} 
	}

}
