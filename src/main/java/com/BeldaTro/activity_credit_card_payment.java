/*
 * Collects card details and drives a card payment through a remote card API and the app's own
 * server. onCreate reads product, price, phone and pending order indexes from the launching
 * intent, and onResume asks the server for shop info. The broadcast reply fills the name and email
 * and triggers a request for a stored card; if that card has a bill key, its masked fields are
 * prefilled. Pressing pay validates the form, then a worker thread either registers the card for a
 * bill key, stores it on the server and charges it once the user confirms, or charges the stored
 * key directly. Worker threads report back only through m_handler messages, and each message's
 * what code, kept in m_nAutoCardBllStatus, decides what the message-box callbacks do next.
 */
package com.BeldaTro;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsMessage;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class activity_credit_card_payment extends myBaseActivity
{

    /**
     * These codes serve both as handler what codes and as the result code given to setResult,
     * where ARS_OK closes the screen as a success and ARS_FAIL as a failure.
     */
    static final int ARS_FAIL = 0;
    static final int ARS_OK = 1;
    static final int ARS_SMS_OK = 2;

    /**
     * Handler what codes for the outcomes of card registration, bill-key deletion and bill-key
     * storage. Their values are distinct from the ARS codes because both the handler switch and
     * m_OnClick_MsgBox branch on the same integer.
     */
    static final int REG_AUTO_CARD_BILL_FAIL = 3;
    static final int DEL_AUTO_CARD_BILL_ERR = 4;
    static final int DEL_AUTO_CARD_BILL_FAIL = 5;
    static final int DEL_AUTO_CARD_BILL_OK = 6;
    static final int SEND_BILL_KEY_OK = 7;
    static final int SEND_BILL_KEY_FAIL = 8;

    static final int RETURN_CODE_ARS_RESULT = 100;
    private myApplication m_myAppData;
    private EditText m_edtProduct, m_edtPrice, m_edtName, m_edtPhone, m_edtEmail, m_edtDeadDate;
    private EditText m_edtCard_1, m_edtCard_2, m_edtCard_3, m_edtCard_4;
    private EditText m_edtCardPeroid_month, m_edtCardPeroid_year;
    private EditText m_edtCard_PW, m_edtPrivateNumber, m_edtInstallment;
    private LinearLayout m_layoutCardName;
    private EditText m_edtCardName;
    private Button m_btnPayment, m_btnCancel;
    private Button m_btnNewCard;
    private AlertDialog m_alertDlg;
    private ProgressDialog m_dlgLoading;
    private CheckBox m_chkTermsAll, m_chkSaveCardInfo;
    /**
     * The three terms boxes that must all be checked before OnARS_Card goes on. m_chkTermsAll
     * copies its own state onto all three of them.
     */
    private CheckBox[] m_chkTerms = new CheckBox[3];
    final Context myApp = this;
    private String m_strGoodsName;
    /**
     * Parsed from the "Price" extra. It is sent as "amt" in each charge and as nPrice in the
     * payment report to the server.
     */
    private int m_nGoodsPrice;
    private String m_strBuyerName;
    private String m_strBuyerPhone;
    /**
     * Built only when the intent carries extras. OnARS_Card returns at once while this is null, so
     * without extras the pay button does nothing.
     */
    private JSONObject m_jsonParams = null;
    private BroadCastReceiverShopInfo m_BroadcastReceiver = null;
    /**
     * Order indexes passed in as "DepositReadyMember". Send_ARS_pay_result copies no more than the
     * first 25 of them into the payment report.
     */
    private ArrayList<Integer> m_arrDepositReadys = null;
    private Handler m_handler = null;
    /**
     * Holds the what code of the message the handler handled last. m_OnClick_MsgBox reads it to
     * decide whether to charge or to close.
     */
    private int m_nAutoCardBllStatus = 0;
    /**
     * Sender address of the last SMS seen by SMSReceiver. ARS_SMS_OK dials it unless the dialog's
     * cancel button has set it back to null.
     */
    private String m_strARS_Number = null;
    /**
     * Finishes the screen with ARS_FAIL. onDestroy removes it from m_handler so it cannot run
     * after the activity is gone.
     */
    private Runnable mRunnable_Ready_SMS = null;
    /**
     * An empty value means no registered card. It is set from the stored card info, from a
     * successful registration, and cleared only when a gateway deletion returns "0000". OnARS_Card
     * treats any value shorter than 3 characters as no key.
     */
    private String m_strBillKey = "";
    /**
     * Depending on the path, this holds the full typed number, the number loaded from the server,
     * or the masked form that SendCardBillKey builds.
     */
    private String m_strCardNum = "";
    private String m_strCardExpire;
    private String m_strCardPw;
    private String m_strIdNum;
    private String m_strCardCode = "";
    private String m_strCardName = "";
    /**
     * Merchant credentials sent in the card API bodies. MID goes into every request, while
     * LICENSE_KEY and PG_MID are put only into m_jsonParams.
     */
    final String LICENSE_KEY = "YOUR_LICENSE_KEY";
    final String PG_MID = "YOUR_PG_MID";
    final String MID = "YOUR_MID";
    final String USER_ID = "YOUR_USER_ID";
    /**
     * onCreate replaces this with USER_ID, an underscore and the login shop index. For shop index
     * 42, that gives USER_ID followed by "_42".
     */
    private String m_strUserID = USER_ID;
    /**
     * Stays true until a stored card with a bill key is loaded. After a successful charge it
     * decides whether the save-or-delete step runs or the screen simply closes.
     */
    private boolean m_bNewCard = true;
    /**
     * Set to true by the New Card button so that the DEL_* outcome shows a message and the screen
     * stays open. OnRegAutoCardBill resets it to false so that a deletion after payment closes the
     * screen instead.
     */
    private boolean m_bRequestDelCardInfo = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {

        super.onCreate(savedInstanceState);
        m_myAppData = (myApplication) getApplicationContext();

        // Locks the screen to portrait, so rotation does not recreate the activity and lose its
        // state or running threads.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_credit_card_payment);

        ActionBar actionBar;
        actionBar = getActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.title_bg_color)));

        m_edtProduct = (EditText)findViewById(R.id.activity_credit_card_payment_edt_product);
        m_edtPrice = (EditText)findViewById(R.id.activity_credit_card_payment_edt_price);
        m_edtName = (EditText)findViewById(R.id.activity_credit_card_payment_edt_name);
        m_edtPhone = (EditText)findViewById(R.id.activity_credit_card_payment_edt_phone);
        m_edtEmail = (EditText)findViewById(R.id.activity_credit_card_payment_edt_email);
        m_edtDeadDate = (EditText)findViewById(R.id.activity_credit_card_payment_edt_dead_date);

        m_edtCard_1 = (EditText)findViewById(R.id.activity_credit_card_payment_edt_card_1);
        m_edtCard_2 = (EditText)findViewById(R.id.activity_credit_card_payment_edt_card_2);
        m_edtCard_3 = (EditText)findViewById(R.id.activity_credit_card_payment_edt_card_3);
        m_edtCard_4 = (EditText)findViewById(R.id.activity_credit_card_payment_edt_card_4);

        m_edtCardPeroid_month = (EditText)findViewById(R.id.activity_credit_card_payment_edt_card_month);
        m_edtCardPeroid_year = (EditText)findViewById(R.id.activity_credit_card_payment_edt_card_year);


        m_edtCard_PW = (EditText)findViewById(R.id.activity_credit_card_payment_edt_pw);
        m_edtPrivateNumber = (EditText)findViewById(R.id.activity_credit_card_payment_edt_private_number);

        m_edtInstallment = (EditText)findViewById(R.id.activity_credit_card_payment_edt_installment);

        m_btnPayment = (Button)findViewById(R.id.activity_credit_card_payment_btn_payment);
        m_btnCancel = (Button)findViewById(R.id.activity_credit_card_payment_btn_cancel);
        m_btnNewCard = (Button)findViewById(R.id.activity_credit_card_payment_btn_new_card);

        m_edtCardName     = (EditText) findViewById(R.id.activity_credit_card_payment_edt_CardName);
        m_layoutCardName  = (LinearLayout) findViewById(R.id.activity_credit_card_payment_layout_CardName);

        m_chkTermsAll     = (CheckBox)findViewById(R.id.chk_terms_all);
        m_chkSaveCardInfo = (CheckBox)findViewById(R.id.chk_save_card_info);
        m_chkTerms[0]     = (CheckBox)findViewById(R.id.chk_terms_1);
        m_chkTerms[1]     = (CheckBox)findViewById(R.id.chk_terms_2);
        m_chkTerms[2]     = (CheckBox)findViewById(R.id.chk_terms_3);


        m_chkTermsAll.setOnClickListener   (new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Copies the master box's new state onto each of the three required terms boxes.
                for (int i = 0; i < m_chkTerms.length; i++)
                {
                    m_chkTerms[i].setChecked(m_chkTermsAll.isChecked());
                }
            }
        });

        // A tag of -1 means no installment has been chosen yet, and OnARS_Card rejects that value.
        m_edtInstallment.setTag(-1);
        m_edtInstallment.setText("선택");
        // Returns false, so the EditText still gets its normal touch handling after the picker
        // opens.
        m_edtInstallment.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction())
                {
                    // The picker opens on finger lift, so only a full tap shows it.
                    case MotionEvent.ACTION_UP:
                    {
                        final String[] items = {"일시불", "2 개월", "3 개월", "4 개월", "5 개월", "6 개월", "7 개월", "8 개월", "9 개월", "10 개월", "11 개월", "12 개월"};
                        AlertDialog.Builder ab = new AlertDialog.Builder(activity_credit_card_payment.this);
                        ab.setTitle("할부를 선택해주세요.");
                        // Index 0 is preselected only for display. The tag and text change only
                        // when an item is actually clicked.
                        ab.setSingleChoiceItems(items, 0, new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface v, int position)
                            {
                                m_edtInstallment.setText(items[position]);
                                // Maps the list position to a month count: position 0 (lump sum)
                                // gives 0, position 1 gives 2, and position 11 gives 12.
                                // OnAutoCardBill formats this count as two digits, so position 2
                                // becomes 3 and is sent as "03".
                                m_edtInstallment.setTag(position > 0 ? (position + 1) : 0);
                                v.cancel();
                            }
                        });
                        ab.create().show();


                    }
                    return false;
                }
                return false;
            }
        });

        // The card name row stays hidden until OnNet_CardInfoGet loads a stored card.
        m_layoutCardName.setVisibility(View.GONE);
        m_btnPayment.setOnClickListener(m_btnClick);
        m_btnCancel.setOnClickListener(m_btnClick);
        m_btnNewCard.setOnClickListener(m_btnClick);

        TextView txtTerms1, txtTerms2, txtTerms3;

        txtTerms1 = findViewById(R.id.txt_terms_1);
        txtTerms2 = findViewById(R.id.txt_terms_2);
        txtTerms3 = findViewById(R.id.txt_terms_3);

        txtTerms1.setClickable(true);
        txtTerms2.setClickable(true);
        txtTerms3.setClickable(true);

        txtTerms1.setOnClickListener(m_OnClick_Terms);
        txtTerms2.setOnClickListener(m_OnClick_Terms);
        txtTerms3.setOnClickListener(m_OnClick_Terms);

        // Each field's watcher is given the field itself, its expected length and the field that
        // follows it: 4 for each card group, and 2 for the month, the year and the password.
        m_edtCard_1.             addTextChangedListener(new myTextWatcher(m_edtCard_1, 4, m_edtCard_2));
        m_edtCard_2.             addTextChangedListener(new myTextWatcher(m_edtCard_2, 4, m_edtCard_3));
        m_edtCard_3.            addTextChangedListener(new myTextWatcher(m_edtCard_3,  4, m_edtCard_4));
        m_edtCard_4.addTextChangedListener(new myTextWatcher(m_edtCard_4, 4, m_edtCardPeroid_month));

        m_edtCardPeroid_month.addTextChangedListener(new myTextWatcher(m_edtCardPeroid_month, 2, m_edtCardPeroid_year));
        m_edtCardPeroid_year.addTextChangedListener(new myTextWatcher(m_edtCardPeroid_year, 2, m_edtCard_PW));

        m_edtCard_PW.addTextChangedListener(new myTextWatcher(m_edtCard_PW, 2, m_edtPrivateNumber));

        // When no extras arrive, the form stays empty and m_jsonParams stays null, which disables
        // the pay button's path.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null)
        {
            String strProduct = bundle.getString("Product");
            String strPrice = bundle.getString("Price");
            String strPhone = bundle.getString("Phone");
            Logout.d("BeautyShop", String.format("%s, %s, %s ", strProduct, strPrice, strPhone));

            m_arrDepositReadys = bundle.getIntegerArrayList("DepositReadyMember");
            for(int i = 0; i < m_arrDepositReadys.size(); i++)
                Logout.d(String.format("Ready Meber : - %d, %d", i, m_arrDepositReadys.get(i)));


            // The payment deadline is tomorrow at 23:59:59. For a call at 10:15 today, the
            // deadline is 23:59:59 the next day, and add() rolls into the next month or year when
            // needed.
            Calendar calDate = Calendar.getInstance();
            Date     dateNow = calDate.getTime();

            calDate.add(Calendar.DAY_OF_MONTH, 1);
            calDate.set(Calendar.HOUR_OF_DAY  , 23);
            calDate.set(Calendar.MINUTE       , 59);
            calDate.set(Calendar.SECOND       , 59);

            Date     dateExpire = calDate.getTime();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat sdfPaymentMoid = new SimpleDateFormat("yyyyMMddHHmmss");

            CommaString cs = new CommaString();
            m_edtProduct.setText(strProduct);
            // The shown price has commas and a currency suffix, while parseInt below works on the
            // raw extra, which must therefore be plain digits.
            m_edtPrice.setText(cs.StringToCommaString(strPrice) + " 원");
            m_edtPhone.setText(strPhone);
            m_edtDeadDate.setText(sdf.format(dateExpire));

            m_nGoodsPrice   = Integer.parseInt(strPrice);
            m_strGoodsName = strProduct;
            m_strBuyerPhone = strPhone;


            m_strUserID = String.format("%s_%d", USER_ID, m_myAppData.GetLoginShopIdx());
            m_jsonParams = new JSONObject();
            try
            {
                m_jsonParams.put("payMethod"   , "CARS");
                m_jsonParams.put("arsConnType" , "02");
                m_jsonParams.put("goodsName"   , m_strGoodsName);
                m_jsonParams.put("amt"         , strPrice);
                m_jsonParams.put("mid"         , MID);
                // The order id is the shop index padded with zeros to 8 digits, an underscore,
                // then the 14-digit yyyyMMddHHmmss time. Shop index 42 gives "00000042_" followed
                // by the time.
                m_jsonParams.put("moid"        , String.format("%08d_%s", m_myAppData.GetLoginShopIdx(), sdfPaymentMoid.format(dateNow)));
                m_jsonParams.put("buyerHp"     , m_strBuyerPhone);
                m_jsonParams.put("payExpDate"  , sdf.format(dateExpire));
                m_jsonParams.put("serviceMode" , "PYO");
                m_jsonParams.put("licenseKey"  , LICENSE_KEY);
                m_jsonParams.put("pgMID"       , PG_MID);
            } catch (JSONException e)
            {
                e.printStackTrace();
            }

        }

        // One loading dialog is shared by the card fetch, the deletion and the payment, and its
        // title is changed before each use. It is cancelable by the user.
        m_dlgLoading = new ProgressDialog(this);
        m_dlgLoading.setCancelable(true);
        m_dlgLoading.setTitle("로딩중...");

        // Created on the UI thread, so the no-argument Handler binds to the main looper and every
        // message sent by the worker threads is handled on the UI thread.
        m_handler = new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                super.handleMessage(msg);
                DlgMessageBox msgBox = new DlgMessageBox();
                // Recorded before the switch so that a message-box callback firing later can tell
                // which outcome it is closing.
                m_nAutoCardBllStatus = msg.what;
                switch (msg.what)
                {
                    // Shows the failure with no click listener, so the screen stays open and the
                    // user can correct the form and pay again.
                    case    ARS_FAIL:
                        msgBox.ShowMessageBox(activity_credit_card_payment.this, "카드 결제", (String) msg.obj);
                        break;
                    // finish() does not return from this method, so the dial below still runs once
                    // the result has been set.
                    case    ARS_SMS_OK:
                        m_dlgLoading.cancel();
                        setResult(ARS_OK, null);
                        finish();

                        if(m_strARS_Number != null)
                            call(m_strARS_Number);

                        break;
                    case REG_AUTO_CARD_BILL_FAIL:
                        msgBox.ShowMessageBox(activity_credit_card_payment.this, "카드 결제", (String) msg.obj);
                        break;
                    // Both outcomes go through m_OnClick_MsgBox, which reads m_nAutoCardBllStatus
                    // to charge the new key or to close with ARS_FAIL.
                    case SEND_BILL_KEY_OK:
                    case SEND_BILL_KEY_FAIL:
                        msgBox.ShowMessageBox(activity_credit_card_payment.this, "카드 결제", (String) msg.obj,  m_OnClick_MsgBox);
                        break;
                    // A successful charge and report lead to m_OnClick_MsgBox_CardBill_OK, which
                    // decides between saving the card, deleting it, or simply closing.
                    case ARS_OK:
                        msgBox.ShowMessageBox(activity_credit_card_payment.this, " 카드 결제", (String) msg.obj,  m_OnClick_MsgBox_CardBill_OK);
                        break;
                    // When the New Card button started the deletion, the outcome is shown and the
                    // screen stays open. After a payment, the screen closes with ARS_OK whatever
                    // the deletion outcome was.
                    case DEL_AUTO_CARD_BILL_FAIL:
                    case DEL_AUTO_CARD_BILL_ERR:
                    case DEL_AUTO_CARD_BILL_OK:
                        m_dlgLoading.cancel();
                        if(m_bRequestDelCardInfo)
                            msgBox.ShowMessageBox(activity_credit_card_payment.this, "카드 결제", (String) msg.obj);
                        else
                        {
                            setResult(ARS_OK, null);
                            finish();
                        }
                        break;
                }
            }
        };

        mRunnable_Ready_SMS = new Runnable()
        {
            @Override
            public void run()
            {
                m_dlgLoading.cancel();
                setResult(ARS_FAIL, null);
                finish();
            }
        };
    }

    /**
     * Delegates the phone call to Utils.Call with this activity as the context.
     */
    private void call(String strNumber)
    {
        Utils.Call(activity_credit_card_payment.this, strNumber);

    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        // Drops any pending mRunnable_Ready_SMS so it cannot call finish or setResult on a
        // destroyed activity.
        m_handler.removeCallbacks(mRunnable_Ready_SMS);

    }

    /**
     * The only route from worker threads back to the UI. The text travels in msg.obj, and the
     * handler shows it in a message box.
     */
    private void SendHandlerMessage(int nWhat, String strMsg)
    {

        Message msg = new Message();
        msg.what = nWhat;
        msg.obj = strMsg;
        m_handler.sendMessage(msg);
    }

    /**
     * Maps the tapped terms text to 1, 2 or 3 and sends it as the "terms" extra to Activity_Terms.
     * Any other view id sends 0.
     */
    private View.OnClickListener m_OnClick_Terms = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            int nTerms = 0;
            switch(view.getId())
            {
                case R.id.txt_terms_1:
                    nTerms = 1;
                    break;
                case R.id.txt_terms_2:
                    nTerms = 2;
                    break;
                case R.id.txt_terms_3:
                    nTerms = 3;
                    break;
            }

            Intent intent = new Intent(activity_credit_card_payment.this, Activity_Terms.class);
            intent.putExtra("terms", nTerms);
            startActivity(intent);
        }
    };

    /**
     * Swaps in a new receiver on every resume, unregistering the previous one first so that at
     * most one is ever registered. It then asks the server for shop info, whose reply arrives as a
     * "ShopInfo" broadcast.
     */
    @Override
    protected void onResume()
    {

        if (m_BroadcastReceiver != null)
            unregisterReceiver(m_BroadcastReceiver);
        m_BroadcastReceiver = new BroadCastReceiverShopInfo(this);
        IntentFilter filter = new IntentFilter("ShopInfo");
        // The permission argument limits delivery to broadcasters that hold
        // myApplication.RECEIVER_NOT_EXPORTED_PERMISSION.
        registerReceiver(m_BroadcastReceiver, filter, myApplication.RECEIVER_NOT_EXPORTED_PERMISSION, null);
        // Because this runs on every resume, coming back from the terms screen repeats the shop
        // info request and, through the receiver, the stored-card fetch.
        m_myAppData.m_NetClient.SendShopInfoRequest(0, 0, m_myAppData.GetLoginShopIdx());

        Logout.d(String.format("Connected : %s", m_myAppData.m_NetClient.IsConnected()));

        super.onResume();
    }

    @Override
    protected void onStop()
    {
        // Unregisters and nulls the receiver, so the next onResume does not unregister it a second
        // time, which would throw.
        if (m_BroadcastReceiver != null)
            unregisterReceiver(m_BroadcastReceiver);
        m_BroadcastReceiver = null;
        super.onStop();
    }

    /**
     * Receives the "ShopInfo" broadcast, logs its fields, fills the buyer name and email, then
     * starts the stored-card fetch. The constructor ignores its context argument.
     */
    class BroadCastReceiverShopInfo extends BroadcastReceiver
    {
        private ActivityShopInfoManager m_This;

        public BroadCastReceiverShopInfo(Context context)
        {

        }

        @Override
        public void onReceive(Context context, Intent intent)
        {
            Bundle extras = intent.getExtras();
            Logout.d("BeautyShop", "Name : " + extras.getString("Name"));
            Logout.d("BeautyShop", "User : " + extras.getString("User"));
            Logout.d("BeautyShop", "ID : " + extras.getString("ID"));
            Logout.d("BeautyShop", "Phone : " + extras.getString("Phone"));
            Logout.d("BeautyShop", "ShopPhone : " + extras.getString("ShopPhone"));
            Logout.d("BeautyShop", "Addr1 : " + extras.getString("Addr1"));
            Logout.d("BeautyShop", "Addr2 : " + extras.getString("Addr2"));
            Logout.d("BeautyShop", "Addr3 : " + extras.getString("Addr3"));
            Logout.d("BeautyShop", "Addr4 : " + extras.getString("Addr4"));
            Logout.d("BeautyShop", "RegNumber : " + extras.getString("RegNumber"));
            Logout.d("BeautyShop", "BusinessConditions" + extras.getString("BusinessConditions"));
            Logout.d("BeautyShop", "Event : " + extras.getString("Event"));
            Logout.d("BeautyShop", "Mail : " + extras.getString("Mail"));
            Logout.d("BeautyShop", "Manager : " + (int) extras.getByte("Manager"));
            Logout.d("BeautyShop", "Approval : " + (int) extras.getByte("Approval"));
            Logout.d("BeautyShop", "ShopID : " + extras.getInt("ShopID"));

            // Fills the buyer fields and then requests the stored card with m_NetResponseCallback,
            // whose command 113 routes the reply to OnNet_CardInfoGet.
            m_edtName.setText(extras.getString("User"));
            m_edtEmail.setText(extras.getString("Mail"));
            m_myAppData.m_NetClient.SendCardInfoGet(m_myAppData.GetLoginShopIdx(), m_NetResponseCallback);
        }
    }

    /**
     * Runs its work on the UI thread because the callback thread cannot touch views. It copies the
     * reply into NET_CARD_INFO and converts each byte field to a string. An empty bill key leaves
     * the form ready for a new card; otherwise the sensitive fields are masked and the card is
     * shown split 4-4-4-rest.
     */
    private void OnNet_CardInfoGet(byte[] btData, int nSize)
    {
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                m_dlgLoading.dismiss();
                NET_CARD_INFO card_info = new NET_CARD_INFO();
                card_info.Copy(btData);
                m_strBillKey = Utils.byteToKorString(card_info.btBillKey);
                m_strCardName = Utils.byteToKorString(card_info.btCardName);
                m_strCardNum = Utils.byteToKorString(card_info.btCardNum);
                m_strCardExpire = Utils.byteToKorString(card_info.btExpire);
                m_strCardPw     = Utils.byteToKorString(card_info.btPW);
                m_strIdNum      = Utils.byteToKorString(card_info.btIdNum);

                // An empty bill key means no stored card. Returning here leaves m_bNewCard true
                // and skips the masking below.
                if(m_strBillKey.length() < 1)
                    return;

                // These masks have the lengths OnARS_Card checks (4, 2 and 6), so a stored card
                // passes validation without its real values being on the device.
                m_strCardExpire = "****";
                m_strCardPw     = "**";
                m_strIdNum      = "******";

                Logout.d(String.format("Card Name:%s", m_strCardName));

                Logout.d(String.format("Card Expire:%s", m_strCardExpire ));
                Logout.d(String.format("Card PW:%s", m_strCardPw));
                Logout.d(String.format("Id Num:%s", m_strIdNum));

                m_layoutCardName.setVisibility(View.VISIBLE);
                m_edtCardName.setText(m_strCardName);
                m_edtCard_PW.setText(m_strCardPw);
                m_edtCardPeroid_year.setText("**");
                m_edtCardPeroid_month.setText("**");
                m_edtPrivateNumber.setText(m_strIdNum);
                // Splits the stored number into display groups, so the number must be at least 12
                // characters. A 16-character number leaves 4 for the last group, and a
                // 15-character number leaves 3.
                m_edtCard_1.setText(m_strCardNum.substring(0, 4));
                m_edtCard_2.setText(m_strCardNum.substring(4, 8));
                m_edtCard_3.setText(m_strCardNum.substring(8, 12));
                m_edtCard_4.setText(m_strCardNum.substring(12,m_strCardNum.length()));



                // With a stored card, a successful charge closes the screen directly, so the save
                // option is hidden.
                m_bNewCard = false;
                m_chkSaveCardInfo.setVisibility(View.GONE);


            }
        });

    }

    /**
     * Handles command 114, the reply to a stored-card delete. Whatever the reply holds, it then
     * deletes the bill key at the card API through OnDelAutoCardBill.
     */
    private void OnNet_CardInfoDel(byte[] btData, int nSize)
    {
        runOnUiThread(new Runnable() {
            @Override
            public void run()
            {

                NET_CARD_INFO card_info = new NET_CARD_INFO();
                card_info.Copy(btData);
            }
        });
        // Called on the callback's own thread. OnDelAutoCardBill starts its own worker, so no
        // network work runs here.
        OnDelAutoCardBill();
    }

    /**
     * One listener serves the pay, cancel and new card buttons and dispatches on the view id.
     */
    private View.OnClickListener m_btnClick = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            switch (view.getId())
            {
                case R.id.activity_credit_card_payment_btn_payment:
                    OnARS_Card();
                    break;
                case R.id.activity_credit_card_payment_btn_cancel:
                    OnBtnCancel();
                    break;
                case R.id.activity_credit_card_payment_btn_new_card:
                    OnBtnNewCard();
                    break;
            }
        }
    };

    private View.OnClickListener m_OnClick_MsgBox = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {

            // m_nAutoCardBllStatus holds the msg.what of the box being dismissed. After
            // SEND_BILL_KEY_OK, the new bill key is charged. After SEND_BILL_KEY_FAIL, the screen
            // closes with ARS_FAIL.
            switch(m_nAutoCardBllStatus)
            {
                case    SEND_BILL_KEY_OK:
                    OnThreadAutoCardBill();
                    break;
                case SEND_BILL_KEY_FAIL:
                    setResult(ARS_FAIL, null);
                    finish();
                    break;

                case   ARS_FAIL:
                    setResult(ARS_FAIL, null);
                    finish();
            }

        }
    };

    /**
     * Runs when the user dismisses the successful-payment box.
     */
    private View.OnClickListener m_OnClick_MsgBox_CardBill_OK = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            Logout.d("New Card :  " + m_bNewCard);
            // A stored card needs no saving or deleting, so the screen closes as a success.
            if(m_bNewCard == false)
            {
                setResult(ARS_OK, null);
                finish();

                return;
            }

            // When saving is chosen, the masked card details are sent without posting a handler
            // message, because bReg is false. The two-second pause gives that background send time
            // before the activity finishes. When saving is not chosen, the stored card is deleted
            // and the server's reply, or a failed send, deletes the gateway bill key.
            // m_bRequestDelCardInfo is false after registration, so the DEL_* message then closes
            // the screen.
            if(m_chkSaveCardInfo.isChecked())
            {
                SendCardBillKey(false);
                try
                {
                    Thread.sleep(2000);
                }
                catch(InterruptedException ex)
                {
                    ex.printStackTrace();
                }

                setResult(ARS_OK, null);
                finish();
            }
            else if(!m_myAppData.m_NetClient.SendCardInfoDel(m_myAppData.GetLoginShopIdx(), m_NetResponseCallback))
                OnDelAutoCardBill();
        }
    };



    /**
     * Sets m_bRequestDelCardInfo first, so the deletion outcome is shown rather than closing the
     * screen, then asks the server to delete the stored card. The fields are cleared at once
     * without waiting for the reply. m_strBillKey is cleared only when the later gateway deletion
     * returns "0000", and until then OnARS_Card still takes the stored-key path.
     */
    private void OnBtnNewCard()
    {
        m_bRequestDelCardInfo = true;
        // 카드 정보 삭제 요청..
        m_dlgLoading.setTitle("삭제 요청 중..");
        m_dlgLoading.show();
        // The server's command 114 reply leads to OnNet_CardInfoDel, which then deletes the bill
        // key at the card API.
        m_myAppData.m_NetClient.SendCardInfoDel(m_myAppData.GetLoginShopIdx(), m_NetResponseCallback);


        m_edtCardName.setText("");
        m_edtCard_1.setText("");
        m_edtCard_2.setText("");
        m_edtCard_3.setText("");
        m_edtCard_4.setText("");


        m_edtCardPeroid_year.setText("");
        m_edtCardPeroid_month.setText("");

        m_edtCard_PW.setText("");
        m_edtPrivateNumber.setText("");

        m_bNewCard = true;
        m_layoutCardName.setVisibility(View.GONE);
        m_chkSaveCardInfo.setVisibility(View.VISIBLE);
        m_edtCard_1.requestFocus();
    }
    private void OnBtnCancel()
    {
        finish();
    }



    /**
     * Called on OnARS_Card's worker thread. It posts the typed card data to /regAutoCardBill and,
     * on result code "0000", keeps the returned bill key and returns true. Any other code, or a
     * reply that cannot be parsed, posts REG_AUTO_CARD_BILL_FAIL and returns false. A failed HTTP
     * call returns false without posting a message.
     */
    private boolean OnRegAutoCardBill()
    {

        // Reset here so that a deletion after this payment closes the screen instead of showing a
        // message.
        m_bRequestDelCardInfo = false;
        JSONObject params = new JSONObject();
        try
        {
            params.put("mid"       , MID);
            params.put("arsUseYn"  , "N");
            // The bill key is sent only when one is held.
            if(m_strBillKey.length() > 0)
                params.put("billKey"   , m_strBillKey);
            params.put("buyerName" , m_strBuyerName);
            params.put("moid"      , "123");
            params.put("userId"    , m_strUserID);
            params.put("cardNum"   , m_strCardNum);
            params.put("cardExpire", m_strCardExpire);
            params.put("cardPwd"   , m_strCardPw);
            params.put("idNum"     , m_strIdNum);


        } catch (JSONException e)
        {
            Logout.d(e.getMessage());
        }

        // The API base comes from the beldatro.cardapi system property, with a built-in default.
        // The charge and delete calls build their URLs the same way.
        String strResult = SendURL(System.getProperty("beldatro.cardapi", "https://api.innopay.co.kr/api") + "/regAutoCardBill", params.toString());
        if(strResult == null)
            return false;

        try
        {
            JSONObject jsonObject = new JSONObject(strResult);
            Logout.d("arsNo : " + jsonObject.opt("arsNo"));
            Logout.d("arsOrderKey : " + jsonObject.opt("arsOrderKey"));
            Logout.d("arsTid : " + jsonObject.opt("arsTid"));
            Logout.d("moid : " + jsonObject.opt("moid"));
            Logout.d("payExpDate : " + jsonObject.opt("payExpDate"));
            Logout.d("userId : " + jsonObject.opt("userId"));
            Logout.d("resultCode : " + jsonObject.opt("resultCode"));
            Logout.d("resultMsg : " + jsonObject.opt("resultMsg"));
            // get throws when resultCode is missing, and the catch below reports that as a
            // registration failure.
            if (jsonObject.get("resultCode").equals("0000"))
            {
                // getString throws when billKey is absent, so even a "0000" reply without a key is
                // reported as a failure.
                m_strBillKey = jsonObject.getString("billKey");
            }
            else
            {

                SendHandlerMessage(REG_AUTO_CARD_BILL_FAIL, String.format("카드 결제 등록 요청이 실패했습니다.\n\n - %s", jsonObject.getString("resultMsg")));
                return false;
            }

        } catch (JSONException e)
        {
            Logout.d(e.getMessage());
            SendHandlerMessage(REG_AUTO_CARD_BILL_FAIL, "카드 결제 등록 요청이 실패했습니다.");
            return false;
        }

        return true;
    }


    /**
     * Charges the held bill key on a worker thread. The installment tag becomes a two-digit quota:
     * 0 gives "00" and 12 gives "12". On "0000" it hands the reply to Send_ARS_pay_result and
     * returns true; other codes or a parse error post ARS_FAIL and return false, and a failed HTTP
     * call returns false silently.
     */
    private boolean OnAutoCardBill()
    {

        String strArsQuta = String.format("%02d", (Integer)m_edtInstallment.getTag());

        Calendar calDate = Calendar.getInstance();
        Date     dateNow = calDate.getTime();

        calDate.add(Calendar.DAY_OF_MONTH, 1);
        calDate.set(Calendar.HOUR_OF_DAY  , 23);
        calDate.set(Calendar.MINUTE       , 59);
        calDate.set(Calendar.SECOND       , 59);

        Date     dateExpire = calDate.getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat sdfPaymentMoid = new SimpleDateFormat("yyyyMMddHHmmss");

        JSONObject params = new JSONObject();
        try
        {
            params.put("mid"       , MID);
            // Same order-id pattern as in onCreate, built from the current time so that each
            // charge gets a new id.
            params.put("moid"      , String.format("%08d_%s", m_myAppData.GetLoginShopIdx(), sdfPaymentMoid.format(dateNow)));
            params.put("amt"       , Integer.toString(m_nGoodsPrice));
            params.put("billKey"   , m_strBillKey);
            params.put("buyerHp"   , m_strBuyerPhone);
            params.put("buyerName" , m_strBuyerName);
            params.put("goodsName" , m_strGoodsName);
            params.put("userId"    , m_strUserID);
            params.put("ardQuota"  , strArsQuta);

        } catch (JSONException e)
        {
            Logout.d(e.getMessage());
        }

        String strResult = SendURL(System.getProperty("beldatro.cardapi", "https://api.innopay.co.kr/api") + "/payAutoCardBill", params.toString());
        if(strResult == null)
            return false;

        try
        {
            JSONObject jsonObject = new JSONObject(strResult);
            Logout.d("tid : " + jsonObject.opt("tid"));
            Logout.d("moid : " + jsonObject.opt("moid"));
            Logout.d("arsTid : " + jsonObject.opt("arsTid"));
            Logout.d("arsNo : " + jsonObject.opt("arsNo"));
            Logout.d("arsOrderKey : " + jsonObject.opt("arsOrderKey"));
            Logout.d("payExpDate : " + jsonObject.opt("payExpDate"));
            Logout.d("userId : " + jsonObject.opt("userId"));
            Logout.d("acquCardCode : " + jsonObject.opt("acquCardCode"));
            Logout.d("acquCardName : " + jsonObject.opt("acquCardName"));
            Logout.d("appCardCode : " + jsonObject.opt("appCardCode"));
            Logout.d("appCardName : " + jsonObject.opt("appCardName"));
            Logout.d("resultCode : " + jsonObject.opt("resultCode"));
            Logout.d("resultMsg : " + jsonObject.opt("resultMsg"));

            // The card code and name are read before the result code is checked, so they are
            // overwritten even when the charge fails. Keys read above may be absent; only a
            // missing result code or message throws, and that is reported as a failure.
            m_strCardCode = jsonObject.optString("appCardCode");
            m_strCardName = jsonObject.optString("appCardName");
            if (jsonObject.get("resultCode").equals("0000"))
            {
                Send_ARS_pay_result(jsonObject);

            }
            else
            {
                String strMsg = String.format("카드 결제가 실패했습니다.\n\n - %s", jsonObject.getString("resultMsg"));
                // Result code 9987 adds a line asking the user to pay again.
                if(jsonObject.get("resultCode").equals("9987"))
                    strMsg += "\r\n  카드 결제 다시 진행해주세요.";
                SendHandlerMessage(ARS_FAIL, strMsg);
                return false;

            }

        } catch (JSONException e)
        {
            Logout.d(e.getMessage());
            SendHandlerMessage(ARS_FAIL, "카드 결제가 실패했습니다.");
            return false;
        }

        return true;
    }

    /**
     * Reports a successful charge to the app's server. On a new thread it fills
     * NET_SET_ARS_CARD_PAY with up to 25 order indexes, the transaction id, order id and expiry
     * date from the API reply, and the buyer and product details. It then sends the structure and
     * posts ARS_OK or ARS_FAIL with matching text.
     */
    private void Send_ARS_pay_result(JSONObject json)
    {

        m_dlgLoading.dismiss();
        Thread thread = new Thread()
        {
            @Override
            public void run()
            {
                super.run();
                boolean bSend;
                NET_SET_ARS_CARD_PAY ns = new NET_SET_ARS_CARD_PAY();
                String strMsg = "카드 결제가 정상적으로 처리되었습니다.";
               try
                {

                    ns.nType = 1;
                    if(m_arrDepositReadys != null)
                    {
                        ns.nCount = m_arrDepositReadys.size();
                        // Caps the order count at 25. With 30 pending orders, only indexes 0 to 24
                        // are copied.
                        if(ns.nCount > 25)
                            ns.nCount = 25;

                        for(int i = 0; i < ns.nCount; i++)
                            ns.nOrderIdx[i] = m_arrDepositReadys.get(i);

                    }

                    Utils. StringtoBytesKor((String)json.get("arsTid"), ns.btTransNo);
                    Utils. StringtoBytesKor((String)json.get("moid"), ns.btMoid);
                    Utils. StringtoBytesKor((String)json.get("payExpDate"), ns.btExpDate);
                    Utils. StringtoBytesKor(m_strBuyerName, ns.btName);
                    Utils. StringtoBytesKor(m_strBuyerPhone, ns.btPhone);
                    Utils. StringtoBytesKor(m_strGoodsName, ns.btProduct);
                    ns.nPrice = m_nGoodsPrice;

                } catch (JSONException e)
                {
                    e.printStackTrace();
                }



                // The send runs on this worker thread, and its boolean result decides the message.
                bSend = m_myAppData.m_NetClient.SendData_NoThread(ns.GetBuffer());
                strMsg = bSend ? strMsg : "정보 전달에 실패했습니다";
                // On ARS_OK, the handler's box leads to m_OnClick_MsgBox_CardBill_OK. On ARS_FAIL,
                // the box has no listener and the screen stays open.
                SendHandlerMessage(bSend ? ARS_OK : ARS_FAIL, strMsg);

            }
        };
        thread.start();
    }

    /**
     * Deletes the bill key at the card API on a worker thread and returns true at once; the real
     * outcome arrives only through the handler. A "0000" reply clears m_strBillKey and posts
     * DEL_AUTO_CARD_BILL_OK. Any other code posts DEL_AUTO_CARD_BILL_FAIL with the server's
     * message, and a failed call or bad JSON posts DEL_AUTO_CARD_BILL_ERR.
     */
    private boolean OnDelAutoCardBill()
    {

        Thread thread = new Thread()
        {
            @Override
            public void run()
            {
                super.run();
                int nWaht = DEL_AUTO_CARD_BILL_FAIL;
                JSONObject params = new JSONObject();
                try
                {
                    params.put("mid"    , MID);
                    params.put("billKey", m_strBillKey);
                    params.put("userId" , m_strUserID);
                } catch (JSONException e)
                {
                    Logout.d(e.getMessage());
                }

                String strResult = SendURL(System.getProperty("beldatro.cardapi", "https://api.innopay.co.kr/api") + "/delAutoCardBill", params.toString());
                if(strResult == null)
                {

                    SendHandlerMessage(DEL_AUTO_CARD_BILL_ERR, "등록 취소 요청이 실패했습니다.");
                    return;
                }

                try
                {
                    String strMsg = "";
                    JSONObject jsonObject = new JSONObject(strResult);
                    Logout.d("userId : " + jsonObject.opt("userId"));
                    Logout.d("resultMsg : " + jsonObject.opt("resultMsg"));

                    DlgMessageBox msgBox = new DlgMessageBox();
                    if (jsonObject.get("resultCode").equals("0000"))
                    {
                        m_strBillKey = "";
                        strMsg = String.format("카드 결제 정보가 정상적으로 삭제되었습니다.");
                        nWaht = DEL_AUTO_CARD_BILL_OK;
                    }
                    else
                    {
                        strMsg = String.format("카드 결제 정보 삭제가 실패했습니다.\n\n - %s", jsonObject.getString("resultMsg"));

                    }

                    SendHandlerMessage(nWaht, strMsg);

                } catch (JSONException e)
                {
                    Logout.d(e.getMessage());
                    SendHandlerMessage(DEL_AUTO_CARD_BILL_ERR, "등록 취소 요청이 실패했습니다.");
                }
            }
        };
        thread.start();
        return true;
    }

    /**
     * Stores the bill key and masked card details on the app's server. The masking runs on the
     * caller's thread before the worker starts, so the activity's own fields hold the masked
     * values afterwards. Groups 1234, 5678, 9012 and 3456 become "1234********3456", and the
     * expiry, password and id become runs of stars. Only when bReg is true does the outcome go
     * back to the handler.
     */
    private boolean SendCardBillKey(boolean bReg)
    {

        Logout.d("SendCardBillKey : " + bReg);

        m_strCardNum    =  m_edtCard_1.getEditableText().toString() + "********" + m_edtCard_4.getEditableText().toString();
        m_strCardExpire = "****";
        m_strCardPw     = "**";
        m_strIdNum      = "******";

        Thread thread = new Thread()
        {
            @Override
            public void run()
            {
                super.run();

                int nWhat = SEND_BILL_KEY_OK;
                NET_CARD_INFO cardInfo = new NET_CARD_INFO();

                cardInfo.nMemberIdx = m_myAppData.GetLoginShopIdx();


                // Each string must fit its fixed byte array in NET_CARD_INFO, or arraycopy throws
                // on the worker thread. getBytes uses the platform default charset, while the card
                // name goes through Utils.StringtoBytesKor instead.
                System.arraycopy(m_strBillKey.getBytes(), 0, cardInfo.btBillKey, 0, m_strBillKey.getBytes().length);
                System.arraycopy(m_strCardNum.getBytes(), 0, cardInfo.btCardNum, 0, m_strCardNum.getBytes().length);
                System.arraycopy(m_strCardExpire.getBytes(), 0, cardInfo.btExpire, 0, m_strCardExpire.getBytes().length);
                System.arraycopy(m_strCardPw.getBytes(), 0, cardInfo.btPW, 0, m_strCardPw.getBytes().length);
                System.arraycopy(m_strIdNum.getBytes(), 0, cardInfo.btIdNum, 0, m_strIdNum.getBytes().length);
                System.arraycopy(m_strCardCode.getBytes(), 0, cardInfo.btCardCode, 0, m_strCardCode.getBytes().length);


                Utils.StringtoBytesKor(m_strCardName, cardInfo.btCardName);

                Logout.d(String.format("Card : %s, %s", m_strCardCode, m_strCardName));

                String strMsg = "카드 정보가 정상적으로 저장이 되었습니다.";


                boolean bSent = m_myAppData.m_NetClient.SendData_NoThread(cardInfo.GetBuffer());
                strMsg = bSent ? strMsg : "카드 정보 전달에 실패했습니다 \r\n 관리자에 문의 하십시오." ;
                nWhat = bSent ? SEND_BILL_KEY_OK : SEND_BILL_KEY_FAIL;




                // bReg is true on the registration path, where SEND_BILL_KEY_OK leads through
                // m_OnClick_MsgBox to the charge. The save path passes false and posts nothing.
                if(bReg)
                    SendHandlerMessage(nWhat, strMsg);
            }
        };
        thread.start();
        return true;
    }

    /**
     * Posts a JSON body as UTF-8 with 15-second connect and read timeouts. It returns the response
     * lines joined together on HTTP 200, and null on any other status, an encoding error or an
     * IOException. Android forbids network calls on the main thread, so callers run it on worker
     * threads.
     */
    private String SendURL(String strURL, String strParams)
    {

        StringBuffer sb  = new StringBuffer("").append(strParams);
        byte[]       data = null;

        try
        {
            data = sb.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
            Logout.d(e.getMessage());
            return null;
        }
        HttpURLConnection conn = null;
        try
        {

            URL url = new URL(strURL);
            conn = (HttpURLConnection) url.openConnection();
            conn.setDefaultUseCaches(false);
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Accept", "application/json");
            conn.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
            conn.setConnectTimeout(15000);//15초
            conn.setReadTimeout(15000);//15초


            conn.connect();

            OutputStream outputStream = conn.getOutputStream();
            int paramLength = data.length; // 파라미터의 길이값을 구한다.
            // An empty body writes nothing, but the stream is still flushed and closed.
            if(paramLength > 0) outputStream.write(data, 0, paramLength); // POST 데이터 전송
            outputStream.flush();
            outputStream.close();

            if (outputStream != null) {
                outputStream.close();
            }

            int responseCode = conn.getResponseCode(); // 응답 코드값을 가져온다.

            // Only status 200 counts as success. A 201 or a 500, for example, disconnects and
            // returns null.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                /*
                         * HttpURLConnection.HTTP_OK = 200
                         */
            }
            else
            {
                // 연결을 종료한다.
                conn.disconnect();

                Logout.d(String.format("ResponseCode err : %d", responseCode));
                return null;

            }
            InputStream inputStream = conn.getInputStream();

            InputStreamReader isr = new InputStreamReader(inputStream, "UTF-8");
            BufferedReader reader = new BufferedReader(isr);

            StringBuffer buffer = new StringBuffer();

            String line;
            try{

                // readLine drops line terminators, so a multi-line JSON reply is joined without
                // newlines. JSON parsing does not need them.
                while ((line = reader.readLine()) != null){
                    buffer.append(line);
                }
            }catch (Exception e){
                e.printStackTrace();
                Logout.d(e.getMessage());

                conn.disconnect();
                inputStream.close();
                return null;
            }

            String output = buffer.toString();



            if (inputStream != null) {
                inputStream.close();
            }

            if(conn!=null)
                conn.disconnect();

            return output;

        }
        catch (IOException e)
        {
            e.printStackTrace();
            Logout.d(e.getMessage());
            if (conn != null)
                conn.disconnect();
        }

        return null;
    }

    /**
     * Checks the terms boxes, card number, expiry, password, id number and installment in that
     * order. The first failure shows a message and stops. It then shows the loading dialog and
     * continues on a worker thread.
     */
    private void OnARS_Card()
    {
        // Without launch extras there is nothing to pay for, so the tap does nothing.
        if(m_jsonParams == null)
            return;

        for(int i = 0; i < m_chkTerms.length; i++)
            if(m_chkTerms[i].isChecked() == false)
            {
                new DlgMessageBox().ShowMessageBox(activity_credit_card_payment.this,
                        getResources().getString(R.string.Card_payment),
                        "약관에 동의 하십시오.");
                return;
            }

        m_strCardNum    =  m_edtCard_1.getEditableText().toString() +
                           m_edtCard_2.getEditableText().toString() + m_edtCard_3.getEditableText().toString() +
                           m_edtCard_4.getEditableText().toString();
        m_strCardPw     = m_edtCard_PW.getEditableText().toString();
        m_strIdNum      = m_edtPrivateNumber.getEditableText().toString();
        // For a new card, the expiry is the year field followed by the month padded to two digits:
        // year field "29" with month "5" gives "2905", which passes the length-4 check. With a
        // stored key, the expiry is "****", which also passes.
        if(m_strBillKey.length() < 3)
        {
            try
            {
                int nMonth = Integer.parseInt(m_edtCardPeroid_month.getEditableText().toString());
                m_strCardExpire = m_edtCardPeroid_year.getEditableText().toString() + String.format("%02d", nMonth);
            }
            catch (NumberFormatException e)
            {
                // an unreadable month fails the expiry check below
                m_strCardExpire = "";
            }
        }
        else
            m_strCardExpire = "****";

        DlgMessageBox msgBox = new DlgMessageBox();

        // Card numbers of 15 digits (4+4+4+3) or 16 digits (4+4+4+4) are accepted. The later
        // checks want exactly 4 expiry characters, 2 password characters, 6 id characters and an
        // installment tag other than -1.
        if(m_strCardNum.length() != 16 && m_strCardNum.length() != 15)
        {
            msgBox.ShowMessageBox(activity_credit_card_payment.this,
                    getResources().getString(R.string.Card_payment),
                    "카드 번호가 올바르지 않습니다.");
            return;
        }
        else if(m_strCardExpire.length() != 4)
        {
            msgBox.ShowMessageBox(activity_credit_card_payment.this,
                    getResources().getString(R.string.Card_payment),
                    "카드 유효기간이 올바르지 않습니다.");
            return;
        }
        else if(m_strCardPw.length() != 2)
        {
            msgBox.ShowMessageBox(activity_credit_card_payment.this,
                    getResources().getString(R.string.Card_payment),
                    "카드 비밀번호가 올바르지 않습니다.");
            return;
        }
        else if(m_strIdNum.length() != 6)
        {
            msgBox.ShowMessageBox(activity_credit_card_payment.this,
                    getResources().getString(R.string.Card_payment),
                    "주민번호가 올바르지 않습니다.");
            return;
        }
        else if((int)m_edtInstallment.getTag() == -1)
        {
            msgBox.ShowMessageBox(activity_credit_card_payment.this,
                    getResources().getString(R.string.Card_payment),
                    "카드 할부를 선택해주세요.");
            return;
        }

        m_dlgLoading.setTitle("결제 요청 중..");
        m_dlgLoading.show();

        // Read at pay time, after the shop info broadcast has filled the field.
        m_strBuyerName = m_edtName.getText().toString();


        // For a new card, it registers, waits, then stores the bill key with bReg true, so
        // confirming the SEND_BILL_KEY_OK box starts the charge. For a stored card, it charges
        // directly. Both outcomes reach the user through handler messages.
        Thread thread = new Thread()
        {
            @Override
            public void run()
            {
                super.run();
                if(m_strBillKey.length() < 3)
                {
                    if(!OnRegAutoCardBill())
                    {
                        m_dlgLoading.cancel();
                        return;
                    }
                    else
                    {

                        try
                        {
                            // The store request starts 5 seconds after registration succeeds.
                            Thread.sleep(5000);
                        }
                        catch (InterruptedException ex)
                        {
                            ex.printStackTrace();
                        }
                        SendCardBillKey(true);
                    }
                }
                else
                {
                    // Both branches cancel the loading dialog; success or failure has already been
                    // posted to the handler by OnAutoCardBill or Send_ARS_pay_result.
                    if(!OnAutoCardBill())
                        m_dlgLoading.cancel();

                    else
                        m_dlgLoading.cancel();
                }
            }
        };
        thread.start();
    }

    /**
     * Called from the UI-thread message box callback. It moves the charge onto a worker thread
     * because OnAutoCardBill does network I/O and blocks.
     */
    private void OnThreadAutoCardBill()
    {
        Thread thread = new Thread()
        {
            @Override
            public void run()
            {
                super.run();
                if(!OnAutoCardBill())
                {
                    m_dlgLoading.cancel();
                    return;
                }
                else
                    m_dlgLoading.cancel();
            }
        };
        thread.start();
    }


    /**
     * Routes server replies: command 113 goes to OnNet_CardInfoGet and 114 to OnNet_CardInfoDel,
     * while other commands are only logged. The job-related callbacks do nothing here.
     */
    NetResponseCallbacks m_NetResponseCallback = new NetResponseCallbacks()
    {
        @Override
        public void OnReceive(int nCmd, byte[] btData, int nSize)
        {
            Logout.d(String.format("P:%d", nCmd));

            switch (nCmd)
            {
                case 113:
                    OnNet_CardInfoGet(btData, nSize);
                    break;

                case 114:
                    OnNet_CardInfoDel(btData, nSize);
                    break;

            }


        }

        @Override
        public void OnGetJobOffer(NET_JOB_OFFER job_offer)
        {

        }

        @Override
        public void OnGetJobResume(NET_JOB_RESUME job_resume)
        {

        }

        @Override
        public void OnSetJobOfferResult(int nResult)
        {

        }

        @Override
        public void OnSetJobResumeResult(int nResult)
        {

        }
    };

    /**
     * Reacts to incoming SMS: it rebuilds the messages from their PDUs and reads only the first
     * part's body and sender. When the body contains both the Korean keyword in the first indexOf
     * and the bracketed tag, it shows the text from the tag onward with a question. Both buttons
     * post ARS_SMS_OK, which closes the screen with ARS_OK.
     */
    private class SMSReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(final Context context, Intent intent)
        {
            if ("android.provider.Telephony.SMS_RECEIVED".equals(intent.getAction()))
            {
                Bundle bundle = intent.getExtras();
                SmsMessage[] smsMessage = null;

                Object[] objpdus = (Object[]) bundle.get("pdus");
                smsMessage = new SmsMessage[objpdus.length];

                for (int i = 0; i < objpdus.length; i++)
                {
                    smsMessage[i] = SmsMessage.createFromPdu((byte[]) objpdus[i]);
                }
                String strMessage = smsMessage[0].getMessageBody().toString();
                Logout.d("BeautyShop", "SMS Number: " + smsMessage[0].getOriginatingAddress().toLowerCase());
                Logout.d("BeautyShop", "SMS Message: " + strMessage);
                // Set before the keyword checks, so any incoming SMS replaces the number, even one
                // that is then ignored.
                m_strARS_Number = smsMessage[0].getOriginatingAddress().toLowerCase();
                if(strMessage.indexOf("통화연결") < 0 )
                    return;

                int nIdx = strMessage.indexOf("[케이지코리아]");
                if(nIdx < 0)
                    return;

                strMessage = strMessage.substring(nIdx);
                strMessage = strMessage + "를 받았습니다. \r\n전화 연결 하시겠습니까?";

                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle(getResources().getString(R.string.Card_payment))
                        .setMessage(strMessage)
                        .setNegativeButton("취소", new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                // Clearing the number here makes the handler close the screen
                                // without dialing.
                                m_strARS_Number = null;
                                Message msg = new Message();
                                msg.what = ARS_SMS_OK;
                                m_handler.sendMessage(msg);

                            }
                        })
                .setPositiveButton("전화 걸기", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {

                        // Keeps m_strARS_Number, so the handler dials the SMS sender after
                        // finishing.
                        Message msg = new Message();
                        msg.what = ARS_SMS_OK;
                        m_handler.sendMessage(msg);

                    }
                });
                builder.show();
            }
        }
    }
}
