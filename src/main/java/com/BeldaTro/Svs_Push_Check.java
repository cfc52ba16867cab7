/*
 * Runs a sticky background service that, once a shop id is known, polls a server for general
 * notices and order messages and shows them as system notifications. The group and shop ids come
 * from the start intent's extras. After a restart with no intent they come from the "VIT"
 * preferences, and they are saved back there on each start that has an intent. A Timer fires
 * TimerAction every 30 minutes; each run checks the hour of day and requires an hour since the
 * last stored check. It may then post a basket reminder, opens one connection, and requests a
 * notice followed by order messages. On destroy the timer is cancelled and an alarm broadcast is
 * set one second ahead.
 */
package com.BeldaTro;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class Svs_Push_Check extends Service{
	
	/**
	 * Timer period in milliseconds: 30*60*1000 = 1,800,000, half of the 60-minute gap that run()
	 * enforces, so roughly every other tick does work.
	 */
	static final int		PUSH_CHECK_INTERVAL_TIME			= 30*60*1000;
	
	/**
	 * General notices and the basket reminder reuse fixed ids 0 and 1, so a new one replaces the
	 * previous; order messages start from id 2 and count upward.
	 */
	final int				PUSH_NOTIFY_DEFAULT_NOTIFY_ID		= 0;
	final int				PUSH_NOTIFY_DEFAULT_BASKET_ID		= 1;
	final int				PUSH_NOTIFY_DEFAULT_ORDER_ID		= 2;
	
	private NotificationManager		nm;
	private Timer					m_Timer						= null;
	private int						m_nGroup_1_Idx				= 0;
	private int						m_nGroup_2_Idx				= 0;
	private int						m_nShopID					= -1;
	/**
	 * Next id for an order notification; it advances per order so each stays visible separately,
	 * and goes back to 2 after overflow.
	 */
	private int						m_nPushOrderNotifyID		= 2;
	
	private SharedPreferences		m_Pref						= null;
	
	/**
	 * Minutes since the epoch at the last check that passed the gates, persisted as "PrevChkTime"
	 * so the hourly spacing survives a restart; 0 means no check yet.
	 */
	private long					m_lPrevChkTime				= 0L;
	
	
	@Override
	public void onCreate() {
		nm = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
		super.onCreate();
		
		// Restores state saved by earlier runs; -1 means not set, and a shop id of -1 keeps the
		// worker from starting.
		m_Pref			= getSharedPreferences("VIT", MODE_PRIVATE);
		m_nGroup_1_Idx	= m_Pref.getInt("Group_1_Idx", -1);
		m_nGroup_2_Idx	= m_Pref.getInt("Group_2_Idx", -1);
		m_nShopID		= m_Pref.getInt("myShopID", -1);
		
		m_lPrevChkTime	= m_Pref.getLong("PrevChkTime", 0);
		
		Logout.i("BeautyShop", String.format("onCreate - Group_1_Idx : %d, Group_2_Idx : %d, myShopID : %d",
										 m_nGroup_1_Idx,
										 m_nGroup_2_Idx,
										 m_nShopID));
	}
	
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		
		Logout.i("BeautyShop", String.format("onStartCommand - Group_1_Idx : %d, Group_2_Idx : %d, myShopID : %d",
				 m_nGroup_1_Idx,
				 m_nGroup_2_Idx,
				 m_nShopID));
		if( intent != null )
		{
			Bundle bundle = intent.getExtras();
			if( bundle != null )
			{
				// Bundle.getInt returns 0 for a missing key, so extras without "ShopID" set the
				// shop id to 0 rather than -1, and the worker still starts.
				m_nGroup_1_Idx	= bundle.getInt("Group");
				m_nGroup_2_Idx	= bundle.getInt("Group_2");
				m_nShopID		= bundle.getInt("ShopID");
				
				Logout.i("BeautyShop", 
						String.format("flags : %d, startID:%d, Group_1_Idx : %d, Group_2_Idx : %d, myShopID : %d",
								flags,
								startId,
								m_nGroup_1_Idx,
								m_nGroup_2_Idx,
								m_nShopID));
			}
			
			// Saved even when the intent has no extras, which rewrites the values already held.
			SharedPreferences.Editor editor = m_Pref.edit();
			
			editor.putInt("Group_1_Idx", m_nGroup_1_Idx);
			editor.putInt("Group_2_Idx", m_nGroup_2_Idx);
			editor.putInt("myShopID", m_nShopID);
			editor.commit();
		}

		
		// On a START_STICKY restart the intent is null, so the ids loaded in onCreate decide
		// whether polling starts.
		if( m_nShopID != -1 )
			StartPushWorker();
        
        return START_STICKY;
	}
	
	private void StartPushWorker()
	{
		// The guard keeps a repeated start command from adding a second timer; the first run
		// happens at once with zero delay.
		if( m_Timer == null ){
			m_Timer = new Timer();
			m_Timer.scheduleAtFixedRate(new TimerAction(this), 0, PUSH_CHECK_INTERVAL_TIME);
		}
	}
		
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		Logout.i("BeautyShop", "");
		super.onConfigurationChanged(newConfig);
	}
	
	@Override
	public void onLowMemory() {
		Logout.i("BeautyShop", "");
		super.onLowMemory();
	}
	
	@Override
	public boolean onUnbind(Intent intent) {
		Logout.i("BeautyShop", "");
		return super.onUnbind(intent);
	}
	
	@Override
	public void onRebind(Intent intent) {
		Logout.i("BeautyShop", "");
		super.onRebind(intent);
	}
	
	@Override
	public void onDestroy() {
		Logout.i("BeautyShop", "");
		// Timer is null when polling never started; cancel stops later ticks but not a run already
		// in progress.
		if( m_Timer != null )
			m_Timer.cancel();
		setAlarmTimer();
		super.onDestroy();
	}

	// Schedules a broadcast one second from now so the service gets restarted
	protected void setAlarmTimer() {
		final Calendar c = Calendar.getInstance();
		c.setTimeInMillis(System.currentTimeMillis());
		c.add(Calendar.SECOND, 1);
		Intent intent = new Intent(this, AlarmRecever.class);
		// Request code 0 and no flags give an equal PendingIntent on each call, and
		// AlarmManager.set with an equal PendingIntent replaces any earlier pending alarm instead
		// of adding one.
		PendingIntent sender = PendingIntent.getBroadcast(this, 0, intent, 0);

		AlarmManager mAlarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		mAlarmManager.set(AlarmManager.RTC_WAKEUP, c.getTimeInMillis(), sender);
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		Logout.i("BeautyShop", "");
		return null;
	}
	
	
	/**
	 * Runs on the Timer's own background thread, so its network and database work stays off the
	 * main thread while it reads and writes the service's id and check-time fields.
	 */
	class TimerAction extends TimerTask{
		
		/**
		 * One client serves both checks in a run: run() connects once, and the notice and order
		 * requests share that connection and its receive buffer.
		 */
		private NetClient_v2				m_NetClient		= new NetClient_v2();
		private NET_PUSH_NOTIFICATION 		m_PushNotify	= new NET_PUSH_NOTIFICATION();
		private NET_SET_PUSH_ORDER			m_PushOrder		= new NET_SET_PUSH_ORDER();
		private String						m_strMsg;
		private int 						nResult;
		
		private File						sdCard			= null;
		private String						m_strDir		= null;
				
		
		private BasketDBManager				m_DBBasket	= null;
		private SQL_Push_Order				m_Sql_PushOrder		= null;		
		private Service						m_pParent;
		
		public TimerAction(Service pContext)
		{
			Logout.i("BeautyShop", "TimerAction");
			m_pParent = pContext;
			
			sdCard = Environment.getExternalStorageDirectory();
			m_strDir = sdCard.getAbsolutePath() + "/camtest";
			m_strDir = "";
			
			m_DBBasket		= new BasketDBManager( m_pParent );
			m_Sql_PushOrder	= new SQL_Push_Order( m_pParent );
		}
		
		private void CheckPushNotification()
		{
			// Any nonzero result ends this check without a notification; order polling still
			// follows in run().
			nResult = m_NetClient.SendGetPushNotification(m_nShopID);
			Logout.d("BeautyShop", String.format("Result:%d", nResult));		
			if( nResult != 0 )
			{
				return;
			}
			
			
			// The next request overwrites the receive buffer, so its contents are copied into the
			// notice structure first.
			m_PushNotify.Copy(m_NetClient.GetRcvBuffer());
			
			m_strMsg = Utils.byteToKorString(m_PushNotify.btText);
			Logout.d("BeautyShop", "Msg : " + m_strMsg);
			
			File file;
			
			Bitmap		bmpImg				= null;
			if( m_PushNotify.nImgSize > 0 )
			{
				file = new File( m_strDir );
				file.mkdirs();
				// The name depends only on the extension, so each image with the same extension
				// overwrites the previous one in the app's private files directory.
				String strFileName = String.format("push_img.%s", Utils.byteToKorString(m_PushNotify.btExt));
				file = new File(file, strFileName);
				try {
					FileOutputStream out = openFileOutput(strFileName, Context.MODE_PRIVATE);
					out.write(m_PushNotify.btImg, 0, m_PushNotify.nImgSize);
					out.flush();
					out.close();
					refreshGallery(file);
				} catch (IOException e) {
					e.printStackTrace();
					Logout.e("BeautyShop", String.format("fail to write the push image, %s", e.toString()));
				}
				
				// Reads back from getFilesDir(), where openFileOutput wrote the image.
				String strPath = getFilesDir().getAbsolutePath()+ "/" + strFileName;

				// Scale the image to a 2:1 aspect ratio for the big picture style
				Bitmap orgImg = BitmapFactory.decodeFile(strPath);
				// Integer division decides the ratio: 800x600 gives 400 != 600, so the image is
				// scaled to 800x400; 801x400 gives 400 == 400 and is kept. A failed decode leaves
				// bmpImg null, which later selects the text style.
				if( orgImg != null && orgImg.getWidth()/2 != orgImg.getHeight() ){
					bmpImg = Bitmap.createScaledBitmap(orgImg, orgImg.getWidth(), (orgImg.getWidth()/2), true);
				}else{
					bmpImg = orgImg;
				}
			}
			// Messages of zero or one character post nothing.
			if( m_strMsg.length() > 1 ){
				showNotification_JellyBean(PUSH_NOTIFY_DEFAULT_NOTIFY_ID, 
						m_pParent,
						R.drawable.ic_launcher, 
						getResources().getString(R.string.my_app_name), 
						getResources().getString(R.string.my_app_name), 
						m_strMsg, 
						bmpImg);
			}
		}
		
		private void CheckPushOrder()
		{
			nResult = m_NetClient.SendGetPushOrder(	m_nGroup_1_Idx,
											m_nGroup_2_Idx,
											m_nShopID );
			Logout.d("BeautyShop", String.format("Result:%d", nResult));		
			if( nResult != 0 )
			{
				return;
			}
			
			m_PushOrder.Copy(m_NetClient.GetRcvBuffer());
			
			m_strMsg = Utils.byteToKorString(m_PushOrder.btText);
			Logout.d("BeautyShop", String.format("Type : %d, Msg :  %s", m_PushOrder.btType, m_strMsg));
			
			Calendar c			= Calendar.getInstance();
			Date nowDate		= c.getTime();
			// Seconds since the epoch, the unit stored with each order row and used for the cutoff
			// below.
			int	nTime_Now		= (int)(nowDate.getTime()/1000);
			
			if( m_strMsg.length() > 1 ){
				
				// Post-increment posts under the current id and advances it for the next order.
				showNotification_JellyBean(m_nPushOrderNotifyID++, 
						m_pParent,
						R.drawable.ic_launcher, 
						getResources().getString(R.string.my_app_name), 
						getResources().getString(R.string.my_app_name), 
						m_strMsg,
						null);
				
				// Wrap around on overflow back to the first order notification id
				if( m_nPushOrderNotifyID <= 0 ){
					m_nPushOrderNotifyID = PUSH_NOTIFY_DEFAULT_ORDER_ID;
				}
				
				// Only orders with a positive type are stored; the notification is shown
				// regardless of type.
				if( m_PushOrder.btType > 0 ){
					m_Sql_PushOrder.insert_OrderPush(m_PushOrder.btType, nTime_Now, m_strMsg);
				}
			}
			
			// Remove stored order pushes older than 30 days
			c.add(Calendar.DATE, -30);
			// c was moved back 30 days, so the cutoff is now minus 30 days in seconds; cleanup
			// runs after every successful order request, even when no message was shown.
			Date del_nowDate	= c.getTime();
			int	nTime_Del		= (int)(del_nowDate.getTime()/1000);
			m_Sql_PushOrder.delete_OrderPush_byTime(nTime_Del);
		}
		
		@Override
		public void run() {
			Logout.d("BeautyShop", "Push Check");
			
			Calendar current	= Calendar.getInstance();
			Date     date 		= current.getTime();
			// Hours 9 through 21 pass; a tick at 22:00 or before 09:00 returns without updating
			// the check time.
			int hour			= current.get(Calendar.HOUR_OF_DAY);
			
			// Only check between 09:00 and 22:00
			if( hour >= 22 || hour < 9 ){
				return;
			}
				
			// Minimum number of minutes between two checks
			long	test	= 60;
			// Example: a last check at minute 1000 and a tick at minute 1030 give nDiff 30, so the
			// run returns; the tick at 1060 gives 60 and proceeds.
			long	nTime	= (date.getTime()/(1000*60));
			int nDiff		= (int)(nTime - m_lPrevChkTime);
			if( nDiff < test ){
				return;
			}
			
			// The basket reminder is checked before connecting, so it can appear even when the
			// server is unreachable.
			BackgroudCheck();
	        
			Logout.d("BeautyShop", String.format("Push Check 2 : %d", nDiff));
			
			// The time is saved before connecting, so after a failed connection the next attempt
			// still waits another hour.
			m_lPrevChkTime = nTime;
			if( m_lPrevChkTime < 0 ){
				m_lPrevChkTime = 0;
			}
			SharedPreferences.Editor editor = m_Pref.edit();
			
			editor.putLong("PrevChkTime", m_lPrevChkTime);
			editor.commit();
			
			if( m_NetClient.connect() == false ){
				return;
			}
			
			// The notice is requested before the orders on the same connection; close is reached
			// only after a successful connect.
			CheckPushNotification();
			
			CheckPushOrder();
			
			m_NetClient.close();
		}
		
		private void BackgroudCheck()
		{
	        // Scans running processes for the app's own process name and stops at the first match.
	        final ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
	        List<ActivityManager.RunningAppProcessInfo> runningProcesses = am.getRunningAppProcesses();
	        
	        for (int i = 0; i < runningProcesses.size(); ++i) {
	            ActivityManager.RunningAppProcessInfo info = runningProcesses.get(i);
	            if (info.processName.equals("com.BeldaTro")) {
	                // Remind about the basket only while the app process is kept alive by a service
	                if (info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE) {
	                	Push_Basket();
	                }
	                break;
	            }
	        }
		}
		
		private void Push_Basket()
		{
			Cursor			m_pCursor	= null;

			// The cursor is used only for its row count and is closed on every path after it is
			// obtained.
			m_pCursor = m_DBBasket.GetAllList();
			if( m_pCursor == null ){
				return;
			}
			if( m_pCursor.getCount() == 0 ){
				m_pCursor.close();
				return;
			}
			Logout.d( String.format("getCount : %d", m_pCursor.getCount()) );
			m_pCursor.close();
			// Fixed basket id 1 makes repeated reminders replace one another instead of stacking.
			showNotification_JellyBean(PUSH_NOTIFY_DEFAULT_BASKET_ID, 
					m_pParent, R.drawable.ic_launcher, 
					getResources().getString(R.string.my_app_name), 
					getResources().getString(R.string.my_app_name), 
					"장바구니에 제품이 담겨있습니다.\r\n주문해주세요~", null);
		}
		
	}
	
	private void refreshGallery(File file) {  
	    // Asks the media scanner to index the given file so gallery apps can list it.
	    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);  
	    Uri contentUri = Uri.fromFile(file);  
	    mediaScanIntent.setData(contentUri);  
	    
	    sendBroadcast(mediaScanIntent);  
	}
	
	
	/**
	 * Builds a big-picture notification (title, message as summary, bitmap), or a big-text one
	 * when bitmap is null. It then posts it under notifyid, replacing any notification already
	 * shown with that id.
	 */
	private void showNotification_JellyBean(int notifyid, Context cont, int larg_icon, String tikertext, String title, String content, Bitmap bitmap) {	
		Logout.d("BeautyShop", String.format("showNotification_JellyBean"));	
		NotificationCompat.Builder noti;
		
		
		Intent notificationIntent = new Intent(cont, MainActivity.class);  
		// Request code 0 with no flags means every notification shares one PendingIntent that
		// opens MainActivity.
		PendingIntent pendingI = PendingIntent.getActivity(cont, 0, notificationIntent, 0);  
		
		NotificationCompat.BigPictureStyle bigPnst = null;
		NotificationCompat.BigTextStyle bigTnst = null;
		
		if( bitmap != null ){
			bigPnst = new NotificationCompat.BigPictureStyle();
			bigPnst.setBigContentTitle(title);
			bigPnst.setSummaryText(content);
			bigPnst.bigPicture(bitmap);
		}else{
			bigTnst = new NotificationCompat.BigTextStyle(); 
			bigTnst.bigText(content);
		}
		
		
		
		String CHANNEL_ID = "KreaVIT"; 
	 
		noti = new NotificationCompat.Builder(this, CHANNEL_ID);
		noti.setSmallIcon(larg_icon);
		noti.setTicker(tikertext);
		noti.setWhen(System.currentTimeMillis());
		noti.setContentTitle(title);
		
		if( bitmap != null ){
			noti.setStyle(bigPnst);
		}else{
			noti.setStyle(bigTnst);
		}
		noti.setContentText(content);
		noti.setDefaults(7);
		noti.setContentIntent(pendingI);
		noti.setAutoCancel(true);
		noti.setPriority(Notification.PRIORITY_MAX);
		Notification notification = noti.build(); 
		// Android O and later require a channel for notifications, so the channel is created
		// before notify; the existence check skips creating it again.
		if (Build.VERSION.SDK_INT  >= Build. VERSION_CODES .O) {  
			if (nm.getNotificationChannel(CHANNEL_ID) != null) { 
				Logout.d("채널이 이미 존재합니다."); 
			} else { 
				Logout.d("채널이 없어서 만듭니다."); 
				nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID , "알람" , NotificationManager.IMPORTANCE_HIGH)); 
			}
		}
		nm.notify(notifyid, notification);
	}
	
	
	/**
	 * Single-slot variant that gives no channel id and always uses id 0, cancelling whatever was
	 * shown there first.
	 */
	private void showNotification(Context cont, int larg_icon, String tikertext, String title, String content) 
	{	
		Logout.d("BeautyShop", String.format("showNotification"));	
		Intent notificationIntent = new Intent(cont, MainActivity.class);  
		PendingIntent pendingI = PendingIntent.getActivity(cont, 0, notificationIntent, 0x10000000);  
		
		NotificationCompat.Builder builder = new NotificationCompat.Builder(this);  
		builder.setSmallIcon(larg_icon);
		builder.setTicker(tikertext);
		builder.setWhen(System.currentTimeMillis());
		builder.setContentTitle(title);

		builder.setStyle(new NotificationCompat.BigTextStyle().bigText(content));  
		builder.setContentText(content);
		builder.setDefaults(7);
		builder.setContentIntent(pendingI);  
		builder.setAutoCancel(true);  
		builder.setPriority(Notification.PRIORITY_MAX);

		Notification notification = builder.build();
		nm.cancel(0);
		nm.notify(0, notification);
	}

}
