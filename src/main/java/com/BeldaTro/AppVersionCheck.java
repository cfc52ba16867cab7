/*
 * Decides whether a newer build of this app is published by comparing the installed versionName
 * with the version the market API reports for the package name. getNewVersion stores the package
 * name, runs VersionCheck on a background thread and waits on get() for its Boolean, so the
 * calling thread blocks until the lookup ends. The background task calls appVersion and
 * MarketVersion, and compare turns both into integers; every failure caught along the way yields
 * false.
 */
package com.BeldaTro;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;

import com.gc.android.market.api.MarketSession;
import com.gc.android.market.api.model.Market;

import java.util.concurrent.ExecutionException;

public class AppVersionCheck {
	private String 	TAG = "AppVersionCheck";
	private Context m_Context;
	
	final String m_strEmail = "YOUR_ACCOUNT_EMAIL";
	final String m_strPW = "YOUR_ACCOUNT_PASSWORD";
	String m_strQueryStr = ""; 
	
	private String 	m_strMarketVer = "";
	
	public AppVersionCheck(Context context)
	{
		
		m_Context = context;
	}
	
	public boolean getNewVersion()
	{
		
		boolean bNeedUpdate = false;
		// The package name must be stored before the task runs, because MarketVersion reads
		// m_strQueryStr as its search query.
		m_strQueryStr = m_Context.getPackageName();		
		Logout.i(TAG, "getPackageName() : " + m_strQueryStr);
		
		// App 버전 체크 하는 쓰레드에 대한 model
		try {
			// get() rethrows a failure inside doInBackground as ExecutionException; either caught
			// exception leaves bNeedUpdate false.
			bNeedUpdate = new VersionCheck().execute().get();
		}
		catch (InterruptedException  e)
		{
			Logout.e(TAG, "getNewVersion err : " + e.getMessage());
		}
		catch (ExecutionException e) {
			Logout.e(TAG, "getNewVersion err : " + e.getMessage());
		}

		return bNeedUpdate;
	}
	
	public class VersionCheck extends AsyncTask<String, Void, Boolean>{
		// new verstion check 하는 model을 비동기로 처리
		@Override
		protected void onPreExecute() {
			super.onPreExecute()
			;
		}
		
		@Override
		protected Boolean doInBackground(String... params) {	
			
			boolean bNewVersion = compare(appVersion(), MarketVersion());
			return bNewVersion;
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);

		}

	}	
	
	public Boolean compare(String strCurrent, String strLatest)
	{
		// 사용중인 버전 string과 비교 대상 버전 string을 long type으로 변환		
		long nCurrent  = 0L, nLatest=0L;
		boolean bNewVersion = false;		
		
		try {			
			
			// Dots are stripped and the rest is parsed as an int: "1.2.3" against "1.2.4" gives
			// 123 < 124, so the result is true. An empty or non-numeric string, such as "" from a
			// failed MarketVersion, throws and gives false.
			nCurrent = Integer.parseInt(strCurrent.replace(".", ""));
			nLatest  = Integer.parseInt(strLatest.replace(".", ""));		
			Logout.i(TAG, String.format("compare - %d - %d", nCurrent, nLatest));
			
			if(nCurrent<nLatest)
				bNewVersion = true;
		}
		catch (Exception e) {			
			Logout.e(TAG, "compare err : " + e.getMessage());
		}
		return bNewVersion;
	}

	public String appVersion() {
		// Stays "0.0.0", which parses to 0, if the package info cannot be read.
		String strAppVersion="0.0.0"; // 사용중인 버전		
		
		try {
			PackageInfo i = m_Context.getPackageManager().getPackageInfo(m_Context.getPackageName(), 0); // application의 정보를 가져옴
			strAppVersion = i.versionName;			
		}
		catch (Exception e) {			
			Logout.e(TAG, "appVersion err : " + e.getMessage());
		}		
		
		Logout.i(TAG, "appVersion() : " + strAppVersion);
				
		return strAppVersion;
	}

	public String MarketVersion() {		
				
		try {			
			// Logs in, attaches the device id, and queues one request for the single newest entry
			// that matches the package name; flush sends it.
			final MarketSession session = new MarketSession();	
			session.login(m_strEmail, m_strPW);		
			session.getContext().setAndroidId(androidId(m_Context));
			
			Market.AppsRequest r =  Market.AppsRequest.newBuilder()
    				.setQuery(m_strQueryStr)
    				.setStartIndex(0)
    				.setEntriesCount(1)
    				.setOrderType(Market.AppsRequest.OrderType.NEWEST)
    				.setWithExtendedInfo(false)
    				.build();			
			
			session.append(r, new MarketSession.Callback<Market.AppsResponse>() {						

				@Override
				public void onResult(Market.ResponseContext context, Market.AppsResponse response) {
					Market.App app = response.getApp(0);
					m_strMarketVer = app.getVersion();					
				}
				
			});	
			
			session.flush();		
		}
		catch (Exception e) {			
			Logout.e(TAG, "MarketVersion err : " + e.getMessage());
		}		
		
		Logout.i(TAG, "MarketVersion() : " + m_strMarketVer);
	
		// Returns whatever the callback stored: empty, or an earlier result, if no response set
		// it. compare then treats an empty value as no update.
		return m_strMarketVer;

	}

	public String androidId(Context context) {
		
		Uri URI = Uri.parse("content://com.google.android.gsf.gservices");	
		String ID_KEY = "android_id";
		
		String params[] = { ID_KEY };
		
		// Queries the gservices provider with android_id as the selection argument; the value is
		// expected in column 1 of the first row.
		Cursor c = context.getContentResolver().query(URI, null, null, params,	null);
		
		// With no row, or fewer than two columns, the id is an empty string.
		if (!c.moveToFirst() || c.getColumnCount() < 2) {
			Logout.e(TAG, "androidId is null : " + c.moveToFirst() +  ", " +  c.getColumnCount());
			return "";
		}

		try {
			Logout.i(TAG, "getAndroidId() : " + Long.toHexString(Long.parseLong(c.getString(1))));
			// Column 1 holds a decimal number, returned as lower-case hex: "255" becomes "ff". A
			// non-numeric value returns an empty string.
			return Long.toHexString(Long.parseLong(c.getString(1)));
		} catch (NumberFormatException e) {
			Logout.e(TAG, "androidId err : " + e.getMessage());
			return "";
		}
	}
}
