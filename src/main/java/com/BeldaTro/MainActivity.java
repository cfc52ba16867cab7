/*
 * Runs the startup screen. It asks for the queued permissions one at a time, then connects to the
 * server and works through a chain of requests while a background thread blinks a progress text.
 * Control moves by broadcasts with action "Login": the inner receiver reads MsgType and either
 * calls OnConnected or OnLogined, or sends the next request through m_myAppData.m_NetClient,
 * raising m_nLoadStep as it goes. m_nLoadStep is shared with the loading thread, which stops when
 * the value reaches MAX_LOADING_STEP or is set to 100 to cancel loading, and asks for a reconnect
 * after 20 seconds. Login and registration screens started for a result report back through
 * onActivityResult, which logs in and restarts loading.
 */
package com.BeldaTro;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

/**
 * Handles clicks for the login and registration buttons; network results arrive through
 * BroadCastReceiverConnectResult, which is registered in onResume and unregistered in onStop.
 */
public class MainActivity extends myBaseActivity implements View.OnClickListener
{
    /**
     * Last loading step. The loading thread loops while m_nLoadStep is below it, and the progress
     * bar shows m_nLoadStep * 100 / 14 percent, e.g. step 7 gives 50.
     */
    final int MAX_LOADING_STEP = 14;

    private EditText    m_edtID;
    private EditText    m_edtPW;
    private Button    m_btnLogin;
    private Button    m_btnReg;
    private TextView    m_txtLoading;
    private ProgressBar    m_progressBarLoading;

    private String      m_strID;
    private String      m_strPW;
    /**
     * Set from the login screen's result and read in OnLogined to decide whether the account is
     * saved after a successful login.
     */
    private boolean     m_AutoLogin;

    private BroadCastReceiverConnectResult      m_BroadcastReceiver = null;
    /**
     * True when the login screen asked for a phone-number login; on success OnLogined also stores
     * it as the phone-login setting.
     */
    private boolean             m_bPhoneLogin = false;
    private myApplication       m_myAppData;
    /**
     * Shared tracker whose finishAllActivity closes the tracked activities, used on Back and in
     * onStop when the app process is perceptible or in the background.
     */
    private myActivityManager m_AM = myActivityManager.getInstance();
    private Handler m_handlerManager;

    private MainActivity        m_pThis;
    /**
     * Latest loading thread; a new one is created each time loading restarts, and onStop
     * interrupts the current one.
     */
    private Thread          m_thdLoading;
    private Handler         m_handlerNotification = null;
    /**
     * Progress counter written by the UI thread and read by the loading thread. 100 is the cancel
     * value: any value at or above 14 ends the thread loop.
     */
    private int             m_nLoadStep = 1;
    /**
     * Written by the loading thread and read on the UI thread when message 0 arrives; it
     * alternates between the progress text and an empty string so the label blinks.
     */
    private String          m_strLoading = "";
    private boolean         m_bCloseReady = false;

    /**
     * Request codes passed to requestPermissions and matched back in onRequestPermissionsResult
     * through Permission_Manager.ClearPermission.
     */
    private final int    PERMISSION_WRITE_EXTERNAL_STORAGE = 0;
    private final int    PERMISSION_READ_EXTERNAL_STORAGE = 1;
    private final  int    PERMISSION_CALL_PHONE = 2;
    private final int PERMISSION_SEND_SMS = 3;
    private final int PERMISSION_READ_PHONE_STATE = 4;
    private final  int    PERMISSION_RECEIVE_SMS = 5;
    private final int PERMISSION_READ_SMS = 6;

    /**
     * Queue of permissions still to be asked for; requestPermission takes them from it one at a
     * time.
     */
    private Permission_Manager      m_Permsission = new Permission_Manager(this);

    @Override protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState); 
        // requestWindowFeature has to run before setContentView, otherwise the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_main);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // The application object holds the network client and the login settings used by every
        // step below.
        m_myAppData = (myApplication) this.getApplication();
        m_pThis = this;

        AppVersionCheck verCheck = new AppVersionCheck(this);
        TextView txtAppVer = (TextView) findViewById(R.id.textVer);
        txtAppVer.setText(String.format("Ver %s", verCheck.appVersion()));

        m_txtLoading = (TextView)this.findViewById(R.id.textLoading);
        m_txtLoading.setVisibility(TextView.GONE);
        m_progressBarLoading = (ProgressBar)this.findViewById(R.id.activity_main_progressBar_Loading);

        m_handlerManager = new Handler()
        {
            @Override
            public void handleMessage(Message msg) {
                m_bCloseReady = false;

            }
        };

        // Runs on the UI thread; the loading thread and the reconnect dialog post to it. Message 0
        // refreshes the text and the progress bar, 1 drops the connection and asks whether to
        // reconnect, and 2 restarts loading at step 2 and connects again.
        m_handlerNotification = new Handler()
        {
            public void handleMessage( Message msg )
            {
                switch( msg.what )
                {
                    case 0:
                        Logout.d("BeautyShop", m_strLoading);
                        m_txtLoading.setText(m_strLoading);
                        // Integer division, e.g. step 3 gives 300 / 14 = 21.
                        m_progressBarLoading.setProgress( (m_nLoadStep * 100) / MAX_LOADING_STEP );
                        break;
                    case 1:
                        m_myAppData.m_NetClient.Disconnect();
                        CreateDialogReConnect();
                        break;
                    case 2:
                        // A fresh loading thread is needed because the previous one left its loop
                        // when it posted message 1.
                        CreateLoadinThread();
                        m_nLoadStep = 2;
                        OnConnect("203.0.113.10", 6398);
                        break;
                }
            };
        };

        // Only these three permissions are queued, so only they gate the connection.
        m_Permsission.AddPermission( Manifest.permission.WRITE_EXTERNAL_STORAGE, PERMISSION_WRITE_EXTERNAL_STORAGE );
        m_Permsission.AddPermission( Manifest.permission.READ_EXTERNAL_STORAGE, PERMISSION_READ_EXTERNAL_STORAGE );
        m_Permsission.AddPermission( Manifest.permission.READ_PHONE_STATE, PERMISSION_READ_PHONE_STATE );

        // The connection starts only once requestPermission finds nothing left to ask for.
        requestPermission();
    }

    /**
     * Waits two seconds, then connects at step 2; it is called only after the permissions are
     * settled.
     */
    private void DelayConnect()
    {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable()
        {
            public void run()
            {
                m_nLoadStep = 2;
                OnConnect("203.0.113.10", 6398);
            }
        }, 2000);     //2초 정도 딜레이를 준 후 시작
    }

    /**
     * Asks for queued permissions one by one. A permission that is already granted is removed and
     * the method recurses to the next one; one not yet granted triggers a system request, whose
     * answer comes to onRequestPermissionsResult. Only when the queue is empty, or below API 23
     * where there are no runtime permissions, does it start the delayed connection and the loading
     * thread.
     */
    public void requestPermission()
    {
        boolean bConnect = true;

        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.M )
        {
            Permission_Manager.PermissionItem item = m_Permsission.GetPermission();
            // No pending item means every queued permission has been settled.
            bConnect = (item == null);
            if (item != null )
            {
                if (checkSelfPermission(item.strPermission) == PackageManager.PERMISSION_GRANTED)
                {
                    m_Permsission.ClearPermission(item.nRequestCode);
                    requestPermission();
                } else {
                    // Both branches request the permission; the rationale case only shows a toast
                    // first.
                    if (shouldShowRequestPermissionRationale(item.strPermission)) {
                        Toast.makeText(this, "앱이 정상적으로 동작하기 위해서는 권한이 필요합니다.", Toast.LENGTH_LONG).show();
                        requestPermissions(new String[]{item.strPermission}, item.nRequestCode);
                    } else
                        requestPermissions(new String[]{item.strPermission}, item.nRequestCode);
                }
            }
        }
        if( bConnect )
        {
            Logout.d( "requestPermission - Connect" );
            DelayConnect();
            CreateLoadinThread();
        }
    }

    /**
     * On a grant the code is removed from the queue and requestPermission continues with the next
     * permission. On a denial, or an empty result from a cancelled request, only the toast is
     * shown and the chain stops, so no connection starts from here.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        boolean bResult = false;
        Logout.d( String.format("code:%d, %d", requestCode,permissions.length));
        if( grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED )
        {
            bResult = true;
            m_Permsission.ClearPermission( requestCode );
            requestPermission();
        }

        if( bResult == false )
            Toast.makeText( this, "앱이 정상적으로 동작하기 위해서는 권한이 필요합니다.", Toast.LENGTH_LONG).show();
    }

    /**
     * Starts a thread that wakes every 500 ms, toggles m_strLoading and posts message 0. It stops
     * when m_nLoadStep reaches MAX_LOADING_STEP or 100, or when bUserStop is set. The 20-second
     * limit counts from the thread's start, not from the last step, so the whole load has to
     * finish within about 20 seconds or message 1 brings up the reconnect dialog.
     */
    private void CreateLoadinThread()
    {
        m_thdLoading = new Thread()
        {
            boolean bUserStop = false;
            public void run()
            {
                long lStartTime = System.currentTimeMillis()/1000;
                int nloadCount = 0;
                while (m_nLoadStep < MAX_LOADING_STEP && bUserStop == false)
                {
                    try
                    {
                        long lNowTime = (System.currentTimeMillis()/1000);
                        // Whole seconds are compared, so the check fires on the first tick at
                        // least 21 whole seconds after the start, e.g. a start at 100 s fires when
                        // now reaches 121.
                        if( lNowTime - lStartTime > 20 ) // 20초이상 응답이 없으면 서버와 재연결하자
                        {
                            Logout.d( "BeautyShop", "Reconnect" );
                            m_handlerNotification.sendEmptyMessage( 1 );
                            break;
                        }
                        else
                        {
                            sleep(500);
                            // XOR flips between 0 and 1, so the text shows on every other tick,
                            // giving a one-second blink.
                            nloadCount ^= 1;
                            if( nloadCount == 1 )
                                m_strLoading = String.format("Loading.....  %d / %d", m_nLoadStep, MAX_LOADING_STEP);
                            else
                                m_strLoading = "";
                            m_handlerNotification.sendEmptyMessage(0);
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
                Logout.i("BeautyShop", "Load Thread stop");
            }

            // Any call to isInterrupted on this thread also sets bUserStop, which ends the loop at
            // its next check.
            public boolean isInterrupted() {
                bUserStop = true;
                return super.isInterrupted();
            }
        };
        m_thdLoading.start();
    }

    private boolean IsAppUpdated()
    {
        boolean bUpdate = new AppVersionCheck( this ).getNewVersion();
        return bUpdate;
    }
    /**
     * Step 100 stops the loading thread and the client disconnects. The dialog's button then
     * finishes this activity and opens the store page for this package through a market URI.
     */
    private void CreateDialogAppUpdate()
    {
        m_nLoadStep = 100;
        m_myAppData.m_NetClient.Disconnect();
        AlertDialog.Builder alertDlg = new AlertDialog.Builder( this );
        alertDlg.setTitle( "업데이트 확인" )
                .setMessage("앱이 업데이트 되었습니다.\r\n플레이 스토어로 이동합니다.")
                .setPositiveButton( "확인", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which ) {
                        finish();
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                    }
                });
        alertDlg.show();
    }

    private void ClearGooglePlayStroreData()
    {
        List<PackageInfo> list = getPackageManager().getInstalledPackages(PackageManager.GET_PERMISSIONS);

        PackageInfo info = null;
        Iterator<PackageInfo> iterator = list.iterator();
        String strStroreCode = "com.android.vending";
        while( iterator.hasNext() )
        {
            info = iterator.next();
            if( info.packageName.compareTo( strStroreCode ) == 0 )
                break;
        }

        Context appContext = null;
        // If you are trying to get another apps context (let's say from main app)
        try
        {
            appContext = createPackageContext( strStroreCode, Context.CONTEXT_IGNORE_SECURITY);
        }
        catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        File file = new File( strStroreCode );
        if( appContext != null )
        {
            file = appContext.getCacheDir();
            file = new File( file.getParent() );
        }
        deleteDir( file );
    }

    // 디렉토리 안 파일들의 크기를 로그로 남긴다
    public static boolean deleteDir(File dir)
    {
        // getTotalSpace gives the size in bytes of the partition that holds dir, so the logged KB
        // figure is the partition size, not the folder's.
        long lSize = dir.getTotalSpace();
        lSize /= 1024;

        Logout.d( "BeautyShop", String.format("deleteDir -  %s, %d KB", dir.getPath(), lSize ) );

        File[] array = dir.listFiles();
        if( array == null )
            return false;

        long lSum = 0;
        for (int i = 0; i < array.length;i++)
        {
            lSum += array[i].length();
            Logout.d( "BeautyShop", String.format("%s -  %d", array[i].getName(), array[i].length()) );
        }
        Logout.d( "BeautyShop", String.format("deleteDir -  %d", lSum ) );
        return true;
    }

    /**
     * The dialog cannot be cancelled, so the user has to choose: reconnect posts message 2 to
     * restart loading, and quit finishes this activity.
     */
    private void CreateDialogReConnect()
    {
        AlertDialog.Builder alertDlg = new AlertDialog.Builder( this );
        alertDlg.setTitle( "서버 연결" )
            .setMessage("서버 연결이 불안합니다. 재연결합니다.")
            .setCancelable(false)
            .setPositiveButton( "재연결", new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which ) {
                    m_handlerNotification.sendEmptyMessage( 2 );
                }
            }).setNegativeButton( "종료", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which ) {
                MainActivity.this.finish();
            }
        });
        alertDlg.show();
    }

    /**
     * The login button connects again from scratch; the rest of the flow continues from
     * OnConnected through the broadcast.
     */
    @Override public void onClick(View v) 
    {
        if( v == m_btnLogin )
        {
            OnConnect("203.0.113.10", 6398);
        }
        else if( v == m_btnReg )
            startActivity(new Intent( this, ActivityReg.class ) );
    }

    @Override public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // The Back key ends loading, closes the connection and finishes every activity
        // tracked by m_AM.
        if( keyCode == KeyEvent.KEYCODE_BACK )
        {
            Toast.makeText( this, "KreaVit 종료합니다.", 2000 ).show();
            m_nLoadStep = 100;
            m_myAppData.m_NetClient.Disconnect();
            m_AM.finishAllActivity();
        }

        return super.onKeyDown(keyCode, event);
    };

    /**
     * Request code 1 comes from Activity_Login and code 2 from ActivityReg, which is opened from
     * case 5 of OnLogined. If no data comes back, this activity finishes. Both paths send a login
     * and restart the loading thread at step 4.
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) 
    {
        super.onActivityResult(requestCode, resultCode, data);
        Logout.d("BeautyShop", String.format( "MainActivity::onActivityResult - requestCode:%d, resultCode:%d", requestCode, resultCode ) );
        switch (requestCode) 
        {
            case 1:
            {
                if( data == null )
                {
                    finish();
                    return;
                }
                m_strID = data.getExtras().getString("ID");
                m_strPW = data.getExtras().getString("PW").toString();
                m_AutoLogin = data.getExtras().getBoolean( "AutoLogin" );
                m_bPhoneLogin = data.getExtras().getBoolean( "PhoneLogin" );

                // Phone login is used only when the login screen asked for it and the application
                // has a phone number; otherwise the ID and password are sent.
                String strPhoneNumber = m_myAppData.GetMyPhoneNumber();
                if( m_bPhoneLogin == true && strPhoneNumber != null )
                    m_myAppData.m_NetClient.Login_Phone( strPhoneNumber );
                else
                    m_myAppData.m_NetClient.Login(m_strID, m_strPW);
                // Loading was stopped with step 100 while the login screen was open, so a new
                // thread starts here from step 4.
                m_nLoadStep = 4;
                CreateLoadinThread();
            }
            break;
            case 2: 
                {
                if( data == null )
                {
                    finish();
                    return;
                }
                String strDebug = String.format( "MainActivity::onActivityResult -  ID:%s, PW:%s", data.getExtras().getString("ID"), data.getExtras().getString("PW").toString() );
                m_strID = data.getExtras().getString("ID");
                m_strPW = data.getExtras().getString("PW").toString();
                // After registration the account is always treated as auto-login, so OnLogined
                // saves it on success.
                m_AutoLogin = true;
                m_myAppData.m_NetClient.Login( m_strID, m_strPW );
                m_nLoadStep = 4;
                CreateLoadinThread();
            }
        }
    }

    /**
     * The system properties beldatro.host and beldatro.port override the given server and port
     * when they are set; otherwise the arguments are used.
     */
    private void OnConnect( String strServer, int nPort )
    {
        Logout.d("BeautyShop", String.format( "Login %s, %d", strServer, nPort ) );

        m_myAppData.m_NetClient.Connect(System.getProperty("beldatro.host", strServer), Integer.getInteger("beldatro.port", nPort));
    }

    /**
     * Compares the installed versionName with the server's number by dropping the dots, e.g.
     * "1.2.5" becomes 125. If nNewVer is larger it shows the update dialog. Otherwise it logs in
     * by phone number, by the saved account, or by opening the login screen.
     */
    private void AppCheck( int nNewVer )
    {
        // If reading the package info fails, the fallback "0.0.0" becomes 0, so any positive
        // nNewVer leads to the update dialog.
        String app_ver = "0.0.0";
        try
        {
            app_ver = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        }
        catch (Exception e)
        {
            Logout.e( "BeautyShop", "appVersion err : " + e.getMessage());
        }

        app_ver = app_ver.replace(".", "");
        Logout.i("BeautyShop", String.format( "appVersion() : %s, NewVer:%d ", app_ver, nNewVer) );

        // A versionName holding any character other than digits and dots makes parseInt throw
        // NumberFormatException.
        int nVer = Integer.parseInt(app_ver);

        if( nVer < nNewVer )
        {
            CreateDialogAppUpdate();
        }
        else
        {
            String strPhoneNumber = null;
            if( m_myAppData.IsPhoneLogin() == true )
                strPhoneNumber = m_myAppData.GetMyPhoneNumber();

            Logout.i("BeautyShop", String.format("MainActivity - OnConnected, Phone:%s, IsPhoneLogin:%s ", strPhoneNumber, m_myAppData.IsPhoneLogin()) );
            if( strPhoneNumber != null )
                m_myAppData.m_NetClient.Login_Phone( strPhoneNumber );
            else if( m_myAppData.IsAutoLogin() == true )
            {
                m_nLoadStep = 4;
                String strID = "";
                String strPW = "";

                String strCryptoKey = m_myAppData.GetCyptoKey();
                // The saved ID and password are read only when a crypto key longer than one
                // character exists; otherwise Login is sent with empty strings.
                if( strCryptoKey.length() > 1 )
                {
                    strID = m_myAppData.GetLoginID();
                    strPW = m_myAppData.GetLoginPW();
                }
                m_myAppData.m_NetClient.Login(strID,strPW);
            }
            else
            {
                // Step 100 stops the loading thread while the login screen is open;
                // onActivityResult restarts it.
                m_nLoadStep = 100;
                startActivityForResult(new Intent(this, Activity_Login.class), 1);
            }
        }
    }

    /**
     * ret 1 means connected: loading moves to step 3 and the app version is requested, and MsgType
     * 5 later hands AppVer to AppCheck. Any other value shows a failure dialog whose button
     * finishes this activity.
     */
    public void OnConnected(int ret)
    {
        Logout.d("BeautyShop", String.format("OnConnected : %d", ret) );

        if( ret == 1 )
        {
            m_nLoadStep = 3;
            m_myAppData.m_NetClient.SendAppVerRequest();
        }
        else
        {
            ConnectFailDialog("로그인","서버에 연결 실패하였습니다.", 1);
        }
    }

    public void OnLoginResult( int result)
    {

    }
    /**
     * Result 2 is success: it stores the shop and level data, saves the account when auto-login
     * was chosen, sets the ready-shop value, then moves to step 5 with a group request. Any other
     * result stops loading with step 100, and every result except 4 turns auto-login off.
     */
    public void OnLogined(int result, int loginlevel, int readshop, int shopidx, int group1Idx, int group2Idx, int areaIdx, String strShop)
    {
        String strBuff = String.format("OnLogined - R:%d, L:%d, ReadyShop:%d Shop:%d, Group1:%d, Group2:%d, Area:%d", result, loginlevel, readshop, shopidx, group1Idx, group2Idx, areaIdx );
        String strMsg = strBuff;
        if( result == 2 )
        {
            m_myAppData.SetShopName(strShop);
            m_myAppData.SetLoginLevel( loginlevel, shopidx, group1Idx, group2Idx, areaIdx );

            if( m_AutoLogin == true )
            {
                m_myAppData.SetAutoLoginValue(true);
                m_myAppData.SaveLoginAccount(m_strID, m_strPW);
                if( m_bPhoneLogin == true )
                    m_myAppData.SetPhoneLogin( true );
            }

            // Only level 0 keeps the server's ready-shop value; every other level stores 0.
            if( loginlevel == 0 )
                m_myAppData.SetReadyShop( readshop );
            else
                m_myAppData.SetReadyShop( 0 );

            m_nLoadStep = 5;
            m_myAppData.ClearGroupList();
            m_myAppData.m_NetClient.SendGroupRequest(-1);
        }
        else
        {
            m_nLoadStep = 100;
            if( result != 4 )
                m_myAppData.SetAutoLoginValue(false);
            switch ( result )
            {
                case 1:
                    strMsg = "패스워드가 일치하지 않습니다.";
                    break;
                case 0:
                    strMsg = "아이디가 존재하지 않습니다.";
                    break;
                case 3:
                    strMsg = "승인 대기 중입니다.";
                    break;
                case 4:
                    // Case 4 returns before the dialog and leaves auto-login on, so the saved
                    // account can be tried again; without auto-login the login screen opens.
                    Logout.i( "BeautyShop", "MainActivity - INVALID_PHONE "  );
                    if( m_myAppData.IsAutoLogin() == true )
                    {
                        String strID = m_myAppData.GetLoginID();
                        String strPW = m_myAppData.GetLoginPW();
                        m_myAppData.m_NetClient.Login(strID, strPW);
                    }
                    else
                        startActivityForResult( new Intent(this, Activity_Login.class ), 1 );
                    return;
                case 5:
                    {
                        AlertDialog.Builder alertDlg = new AlertDialog.Builder( this );
                        alertDlg.setTitle( "가입하기" )
                            .setMessage(getResources().getString(R.string.my_app_name) + "에 가입을 원하시면 확인버튼을 눌러주세요")
                            .setNegativeButton( "취소", new DialogInterface.OnClickListener()
                            {
                                @Override
                                public void onClick(DialogInterface dialog, int which ) {
                                finish();
                                }
                            })
                            .setPositiveButton( "확인", new DialogInterface.OnClickListener()
                            {
                                @Override
                                public void onClick(DialogInterface dialog, int which ) {
                                    Intent intent = new Intent(MainActivity.this, ActivityReg.class);
                                    // The registration result comes back with request code 2,
                                    // which onActivityResult handles by logging in with the new
                                    // account.
                                    intent.putExtra( "PARENT_ID", 1 );
                                    startActivityForResult( intent, 2 );
                                }
                            });
                        alertDlg.show();
                    }
                    return;
            }
            // Reached for results 0, 1 and 3 and for any unlisted code; an unlisted code shows the
            // raw OnLogined text built above. Option 0 reopens the login screen.
            ConnectFailDialog( "로그인", strMsg, 0 );
        }
    }

    /**
     * nFlagOption 0 reopens the login screen with request code 1, and 1 finishes this activity;
     * any other value only closes the dialog.
     */
    private void ConnectFailDialog( String strTitle, String strMsg, final int nFlagOption )
    {
        AlertDialog.Builder alertDlg = new AlertDialog.Builder(this);
        alertDlg.setTitle( strTitle )
                .setMessage(strMsg)
                .setPositiveButton( "확인", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which ) {
                        switch( nFlagOption )
                        {
                            case 0:
                                startActivityForResult( new Intent(MainActivity.this, Activity_Login.class ), 1 );
                                break;
                            case 1:
                                finish();
                                break;
                        }
                    }
                });
        alertDlg.show();
    }

    @Override protected void onStart()
    {
        super.onStart();
    }

    /**
     * Registers for "Login" broadcasts only when no receiver is registered yet. From API 33 the
     * receiver is marked not exported; on earlier versions a broadcast permission is passed, so
     * only senders holding it are delivered.
     */
    @Override protected void onResume()
    {
        Logout.i("BeautyShop", "MainActivity - onResume");

        if( m_BroadcastReceiver == null )
        {
            m_BroadcastReceiver = new BroadCastReceiverConnectResult( this );
            IntentFilter intentFilter = new IntentFilter( "Login" );
            if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU )
                registerReceiver( m_BroadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED );
            else
                registerReceiver(m_BroadcastReceiver, intentFilter, myApplication.RECEIVER_NOT_EXPORTED_PERMISSION, null);
        }
        super.onResume();
    }

    /**
     * Looks up this app's process. If it is perceptible or in the background (400), loading stops
     * and every tracked activity finishes; in the foreground they are kept. Either way loading is
     * cancelled and the receiver is unregistered, so broadcasts sent while the activity is stopped
     * are not received until onResume registers again.
     */
    @Override protected void onStop() 
    {
        // 앱 종료시
        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> list = activityManager.getRunningAppProcesses();

        for(int i=0; i<list.size(); i++)
        {
            ActivityManager.RunningAppProcessInfo info = list.get(i);
            Logout.i("BeautyShop", info.processName + ", " + info.importance);

            if( info.processName.equals( "com.BeldaTro" ) )
            {
                switch(info.importance)
                {
                    case ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND: //foreground 상태
                        break;
                    case ActivityManager.RunningAppProcessInfo.IMPORTANCE_PERCEPTIBLE:
                        m_nLoadStep = 100;
                        if( m_thdLoading != null )
                            m_thdLoading.interrupt();
                        m_AM.finishAllActivity();
                        break;
                    case 400: // IMPORTANCE_BACKGROUND
                        m_nLoadStep = 100;
                        if( m_thdLoading != null )
                            m_thdLoading.interrupt();
                        m_AM.finishAllActivity();
                        break;
                }
                break;
            }
        }
        // Set for every importance value, so the loading thread ends even when the process stays
        // in the foreground.
        m_nLoadStep = 100;

        if( m_BroadcastReceiver != null )
            unregisterReceiver( m_BroadcastReceiver );
        // Reset to null so that onResume registers a new receiver.
        m_BroadcastReceiver = null;
        super.onStop();

        Logout.d("onStop");
    }

    @Override protected void onDestroy() 
    {
        super.onDestroy();
        Logout.d( "BeautyShop", "onDestroy()" );
        // m_NetClient belongs to the application object, not to this activity, so the disconnect
        // acts on that shared client.
        m_myAppData.m_NetClient.Disconnect();
    }

    /**
     * Returns true if any running service's class name equals className; Integer.MAX_VALUE asks
     * for every entry the system will return.
     */
    public boolean isServiceRunning( String className )
    {
        ActivityManager manager = (ActivityManager)getSystemService(Context.ACTIVITY_SERVICE);
        for( ActivityManager.RunningServiceInfo service : manager.getRunningServices( Integer.MAX_VALUE )) {
            if( className.equals( service.service.getClassName() ))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Inner, non-static class: besides m_This it reaches the enclosing activity's fields directly.
     * Cases 0 and 1 go through m_This; the other cases use m_nLoadStep and m_myAppData of the
     * enclosing instance.
     */
    class BroadCastReceiverConnectResult extends BroadcastReceiver
    {
        private MainActivity m_This;
        public BroadCastReceiverConnectResult( MainActivity This )
        {
            m_This = This;
        }

        public void onReceive( Context context, Intent intent )
        {
            // Each "Login" broadcast has to carry extras with a MsgType; MsgType values that are
            // not listed below are ignored.
            Bundle bundle = intent.getExtras();
            int nMsgType = bundle.getInt("MsgType");
            Logout.d("BeautyShop", String.format("BroadCastReceiverConnectResult - Type:%d", nMsgType ));
            switch (nMsgType)
            {
                case 0:
                {
                    int nResult = bundle.getInt("ConnectResult");
                    m_This.OnConnected( nResult );
                }
                break;
                case 1:
                {
                    // The login result, level and ready-shop values arrive as bytes and are
                    // widened to int.
                    int result = bundle.getByte("LoginResult");

                    int loginLevel = bundle.getByte("LoginLevel");
                    int readshop = bundle.getByte("ReadyShop");
                    int shopIdx = bundle.getInt("ShopIdx");
                    int nGroup1Idx = bundle.getInt("Group_1_Idx");
                    int nGroup2Idx = bundle.getInt("Group_2_Idx");
                    int nAreaIdx = bundle.getInt("AreaIdx");
                    String strShop = bundle.getString("ShopName");
                    m_This.OnLogined(result, loginLevel, readshop, shopIdx, nGroup1Idx, nGroup2Idx, nAreaIdx, strShop);
                }
                break;
                // Step 6 clears the product and category data and requests parcel-service info for
                // the logged-in shop.
                case 3:
                    m_nLoadStep = 6;
                    m_myAppData.ClearProductList();
                    m_myAppData.ClearCategory();
                    m_myAppData.m_NetClient.GetParcelServiceInfo( m_myAppData.GetLoginShopIdx() );
                    break;
                case 5:
                    // The server's version number decides between the update dialog and a login in
                    // AppCheck.
                    int nAppVer = bundle.getInt("AppVer");
                    AppCheck( nAppVer );
                    break;
                // Step 10 resets the notification lists. A user with a non-zero level whose stored
                // no-message day differs from today's day of month (e.g. stored 14, today 15) gets
                // a notification request, and the break there leaves the switch before the shop
                // screen opens. A level 0 user, or a user on the same day, goes straight to
                // BeautyShopActivity.
                case 6:
                    m_nLoadStep = 10;
                    {
                        m_myAppData.ClearNotification();
                        m_myAppData.ClearGroupNotification();

                        if( m_myAppData.GetLoginLevel() != 0 ) {
                            Calendar cal = Calendar.getInstance();
                            int nDay = cal.get(Calendar.DAY_OF_MONTH);
                            int nValue = m_myAppData.GetNotificationNoMessageDay();

                            if( nDay != nValue ) {
                                m_myAppData.m_NetClient.SendNotificationRequest(-1, -1);
                                break;
                            }
                        }

                        startActivity(new Intent(m_This, BeautyShopActivity.class));
                    }
                    break;
                // Acts only when LoginLevel is -1: if notification image 0 has a count above zero
                // it is requested, otherwise the flow moves on to group notifications.
                case 7:
                    m_nLoadStep = 11;
                    int nlevel = bundle.getInt("LoginLevel");
                    Logout.d("BeautyShop", String.format("ID_NOTIFICATION - level:%d", nlevel));
                    if( nlevel == -1 )
                    {
                        int nCount = m_myAppData.IsNotificationImage( 0 );
                        if( nCount > 0 )
                            m_myAppData.m_NetClient.SendNotificationRequest(-1,0);
                        else
                            m_myAppData.m_NetClient.SendGetGroupNotification( m_myAppData.GetLoginGroup_1_Idx(), -1 );
                    }
                    break;
                // After index 0, image 1 is requested when it exists; any other index, or no image
                // 1, moves on to group notifications.
                case 8:
                    m_nLoadStep = 12;
                    if( bundle.getInt("Index") == 0 )
                    {
                        int nCount = m_myAppData.IsNotificationImage(1);
                        if( nCount > 0 )
                            m_myAppData.m_NetClient.SendNotificationRequest(-1, 1);
                        else
                            m_myAppData.m_NetClient.SendGetGroupNotification( m_myAppData.GetLoginGroup_1_Idx(), -1 );
                    }
                    else
                        m_myAppData.m_NetClient.SendGetGroupNotification( m_myAppData.GetLoginGroup_1_Idx(), -1 );
                    break;
                // Group notification image 0 is requested when it exists; otherwise the
                // notification screen opens.
                case 9:
                    m_nLoadStep = 13;
                    {
                        int nCount = m_myAppData.IsGroupNotificationImage(0);
                        if( nCount > 0 )
                            m_myAppData.m_NetClient.SendGetGroupNotification( m_myAppData.GetLoginGroup_1_Idx(), 0 );
                        else {
                            startActivity( new Intent( m_This, Activity_Notification.class ) );
                        }
                    }
                    break;
                // Step 14 is MAX_LOADING_STEP, so the loading thread ends at its next check. After
                // index 0, group image 1 is fetched when it exists; every other path opens the
                // notification screen.
                case 10:
                    m_nLoadStep = 14;
                    {
                        if( bundle.getInt("Index") == 0 )
                        {
                            int nCount = m_myAppData.IsGroupNotificationImage(1);
                            if( nCount > 0 )
                                m_myAppData.m_NetClient.SendGetGroupNotification( m_myAppData.GetLoginGroup_1_Idx(), 1 );
                            else
                                startActivity( new Intent( m_This, Activity_Notification.class ) );
                        }
                        else
                            startActivity( new Intent( m_This, Activity_Notification.class ) );
                    }
                    break;
                // Starts event messages at step 7; cases 12 and 13 then request images 0 and 1 in
                // turn, and fall back to the category list when an image is missing or after the
                // last index.
                case 11:
                    m_nLoadStep = 7;
                    m_myAppData.m_NetClient.GetEventMsgRequest(-1);
                    break;
                case 12:
                    m_nLoadStep = 8;
                    {
                        // A count above zero for event image 0 means it is fetched first;
                        // otherwise the category request follows right away.
                        int nCount = m_myAppData.IsEventMsgImage(0);
                        if( nCount > 0 )
                            m_myAppData.m_NetClient.GetEventMsgRequest(0);
                        else
                            m_myAppData.m_NetClient.SendRequestCategory();
                    }
                    break;
                case 13:
                    m_nLoadStep = 9;
                    // After index 0, event image 1 is requested when it exists; any other index
                    // ends the event part with the category request.
                    if( bundle.getInt("Index") == 0 )
                    {
                        int nCount = m_myAppData.IsEventMsgImage( 1 );
                        if( nCount > 0 )
                            m_myAppData.m_NetClient.GetEventMsgRequest(1);
                        else
                            m_myAppData.m_NetClient.SendRequestCategory();
                    }
                    else
                        m_myAppData.m_NetClient.SendRequestCategory();
                    break;
            }
        }
    }
}
