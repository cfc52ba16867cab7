/*
 * Job-offer form screen that runs in two modes, chosen by whether the launching intent carries
 * extras. With extras it fetches an offer by index and shows it with every input locked. Without
 * extras it is an editable form: it loads any stored offer of the logged-in shop, fills three
 * address levels through cascading pick lists, and sends the offer when the register button is
 * pressed. Network callbacks store results in fields and post messages to m_handler, so UpdateInfo
 * and the result dialogs run on the main thread. m_strSelLists and m_edtSelDst are shared
 * pick-list state: a listener sets them before a list dialog opens, and that dialog writes its
 * choice back through them.
 */
package com.BeldaTro;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

/**
 * The fields below hold the form widgets and the state shared between the pick-list dialogs, the
 * network callback and the two handlers.
 */
public class Activity_Job_Offer extends myBaseActivity {

	/**
	 * The application object, used for the network client, the address-area lookup, the device
	 * phone number and the logged-in shop index.
	 */
	private myApplication 		m_myAppData;
	private EditText			m_edtTitle, m_edtShopName, m_edtShopPhone, m_edtManager, m_edtPhone, m_edtEmail_1, m_edtEmail_2;
	private EditText			m_edtAddr_1, m_edtAddr_2, m_edtAddr_3, m_edtAddr_4;
	
	/**
	 * Each JOB_TYPE_1_* value is both an index into m_chkJobType_1 and the bit position of that
	 * box in the btHopeJob mask, so changing one changes the wire format.
	 */
	private RadioGroup			m_rdoGApplicationPeriod, m_rdoG_Gender;
	final int JOB_TYPE_1_MANAGER = 0;
	final int JOB_TYPE_1_DESIGNER = 1;
	final int JOB_TYPE_1_STEP = 2;
	final int JOB_TYPE_1_ETC = 3;
	
	/**
	 * Each JOB_TYPE_2_* value is both an index into m_chkJobType_2 and a bit position in
	 * btHopeJobType; all six bits fit in one byte.
	 */
	final int JOB_TYPE_2_FULL_TIME = 0;
	final int JOB_TYPE_2_INTERN = 1;
	final int JOB_TYPE_2_FREELANCER = 2;
	final int JOB_TYPE_2_CONTRACTWORKER = 3;
	final int JOB_TYPE_2_BEGINNER = 4;
	final int JOB_TYPE_2_PARTTIME = 5;
	
	private CheckBox[]			m_chkJobType_1 = new CheckBox[4];
	private CheckBox[]			m_chkJobType_2 = new CheckBox[6];
	private EditText			m_edtMoneyType, m_edtMoney, m_edtPersons;
	private EditText			m_edtOldMin, m_edtOldMax;
	private CheckBox			m_chkOldNo;
	/**
	 * School and career buttons sit in plain arrays, and their click listeners keep exactly one of
	 * each set checked by clearing the rest.
	 */
	private RadioButton[]		m_rdoSchool = new RadioButton[4];
	private RadioButton[]		m_rdoCareer = new RadioButton[3];
	private EditText			m_edtCareer, m_edtShopIntroduction, m_edtShopJobTime, m_edtEducation;
	private EditText			m_edtBenefits, m_edtRecuitProcess, m_edtEtc;
	private Button				m_btnReg;
	private EditText			m_edtEmail_List;
	/**
	 * Holds the last list dialog built, whether from the email/money picker or from an address
	 * level.
	 */
	private AlertDialog			m_alertDlg;
	/**
	 * Items of the list dialog now open; the dialog's click handler indexes into this array.
	 */
	private String[]			m_strSelLists = null;
	/**
	 * Field that receives the next pick-list choice. Any of the touch listener, the address
	 * handler or GetAddrLists may reassign it before the dialog click reads it.
	 */
	private EditText			m_edtSelDst = null;
	/**
	 * Offer index sent with a save. It stays -1 until an intent "ID" arrives or UpdateInfo copies
	 * the index of a loaded offer, so a save after loading targets that offer.
	 */
	private int 				m_nIdx = -1;
	private Handler				m_handler = null;
	/**
	 * Last offer received from the server. It stays null until the first OnGetJobOffer, and
	 * onResume uses it to decide whether to fetch again.
	 */
	private NET_JOB_OFFER		m_offer = null;
	private ProgressDialog 		m_dlgLoading;
	/**
	 * Set only when the intent has extras; it locks the form and picks the fetch-by-index path in
	 * onResume.
	 */
	private boolean 			m_bReadOnly = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The handler is created at the end of onCreate, on the main thread, so messages posted
		// from network callbacks run UpdateInfo and dialogs on that thread.
		super.onCreate(savedInstanceState);
		m_myAppData = (myApplication)getApplicationContext();
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_job_offer);
		ActionBar actionBar = getActionBar();
		ColorDrawable colorDrawable = new ColorDrawable(getResources().getColor(R.color.title_bg_color));
		actionBar.setBackgroundDrawable(colorDrawable);
		
		InitControl();
		
		// Message codes: 1 shows the text in msg.obj as a plain message box, 2 fills the form from
		// m_offer, and 4 shows the save result, with arg1 carrying the server result code.
		m_handler = new Handler()
       	{
       		@Override
      		public void handleMessage(Message msg)
			{
				super.handleMessage(msg);
		
				switch ( msg.what ) 
				{
				case 1:
					SetMessageBox("채용 공고", (String) msg.obj, null);
					break;
				
				case 2:
					UpdateInfo();
					break;
				
				case 4:
					{
						DlgMessageBox messageDlg = new DlgMessageBox();
						int nResult = msg.arg1;
						
						// A result of 3 is the success code in OnSetJobOfferResult. For it the
						// dialog overload that also takes this activity is used; any other code
						// gets the plain overload.
						if ( nResult == 3 )
							messageDlg.ShowMessageBox(Activity_Job_Offer.this, "채용 공고", (String) msg.obj, Activity_Job_Offer.this);
						else
							messageDlg.ShowMessageBox(Activity_Job_Offer.this, "채용 공고", (String) msg.obj);
					
					}
					break;
				}
			}	
		};
	}
	
	/**
	 * Inflates the close menu; the only item handled finishes the activity.
	 */
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.close, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		
		if ( id == R.id.menu_close )
			finish();
		
		return true;
	}
	
	/**
	 * Binds every widget and attaches the listeners. It then writes the defaults that OnBtnReg
	 * expects, fixes input types and length limits, and when the intent carries extras it switches
	 * the form to read-only.
	 */
	private void InitControl()
	{
		m_edtTitle		= (EditText)findViewById(R.id.activity_job_offer_edt_tilte);
		m_edtShopName	= (EditText)findViewById(R.id.activity_job_offer_edt_shop_name);
		m_rdoGApplicationPeriod = (RadioGroup)findViewById(R.id.activity_job_offer_rdog_application_period);
		m_edtShopPhone	= (EditText)findViewById(R.id.activity_job_offer_edt_shop_phone);
		m_edtManager	= (EditText)findViewById(R.id.activity_job_offer_edt_manager);
		m_edtPhone		= (EditText)findViewById(R.id.activity_job_offer_edt_phone);
		m_edtEmail_1	= (EditText)findViewById(R.id.activity_job_offer_edtEmail_1);
		m_edtEmail_2	= (EditText)findViewById(R.id.activity_job_offer_edtEmail_2);
		m_edtEmail_List	= (EditText)findViewById(R.id.activity_job_offer_edt_email_lists);

		m_edtAddr_1	    = (EditText)findViewById(R.id.activity_job_offer_edt_addr_1);
		m_edtAddr_2     = (EditText)findViewById(R.id.activity_job_offer_edt_addr_2);
		m_edtAddr_3	    = (EditText)findViewById(R.id.activity_job_offer_edt_addr_3);
		m_edtAddr_4	    = (EditText)findViewById(R.id.activity_job_offer_edt_addr_4);
		
		m_chkJobType_1[JOB_TYPE_1_MANAGER] = (CheckBox)findViewById(R.id.activity_job_offer_chkManager);
		m_chkJobType_1[JOB_TYPE_1_DESIGNER] = (CheckBox)findViewById(R.id.activity_job_offer_chkDesigner);
		m_chkJobType_1[JOB_TYPE_1_STEP] = (CheckBox)findViewById(R.id.activity_job_offer_chkStep);
		m_chkJobType_1[JOB_TYPE_1_ETC] = (CheckBox)findViewById(R.id.activity_job_offer_chkEtc);
		
		m_chkJobType_2[JOB_TYPE_2_FULL_TIME] = (CheckBox)findViewById(R.id.activity_job_offer_chkFullTime);
		m_chkJobType_2[JOB_TYPE_2_INTERN] = (CheckBox)findViewById(R.id.activity_job_offer_chkIntern);
		m_chkJobType_2[JOB_TYPE_2_FREELANCER] = (CheckBox)findViewById(R.id.activity_job_offer_chkFreelancer);
		m_chkJobType_2[JOB_TYPE_2_CONTRACTWORKER] = (CheckBox)findViewById(R.id.activity_job_offer_chkContractWorker);
		m_chkJobType_2[JOB_TYPE_2_BEGINNER] = (CheckBox)findViewById(R.id.activity_job_offer_chkBeginner);
		m_chkJobType_2[JOB_TYPE_2_PARTTIME] = (CheckBox)findViewById(R.id.activity_job_offer_chkPartTimeJob);
		
		m_edtMoneyType = (EditText)findViewById(R.id.activity_job_offer_edt_money_type);
		m_edtMoney		= (EditText)findViewById(R.id.activity_job_offer_edt_money);
		m_edtPersons	= (EditText)findViewById(R.id.activity_job_offer_edt_persons);
		m_rdoG_Gender	= (RadioGroup)findViewById(R.id.activity_job_offer_rdog_gender);
		m_edtOldMin		= (EditText)findViewById(R.id.activity_job_offer_edt_old_min);
		m_edtOldMax		= (EditText)findViewById(R.id.activity_job_offer_edt_old_max);
		m_chkOldNo		= (CheckBox)findViewById(R.id.activity_job_offer_chk_old_no);
		m_rdoSchool[0]	= (RadioButton)findViewById(R.id.activity_job_offer_rdo_school_1);
		m_rdoSchool[1]	= (RadioButton)findViewById(R.id.activity_job_offer_rdo_school_2);
		m_rdoSchool[2]	= (RadioButton)findViewById(R.id.activity_job_offer_rdo_school_3);
		m_rdoSchool[3]	= (RadioButton)findViewById(R.id.activity_job_offer_rdo_school_4);
		m_rdoCareer[0]	= (RadioButton)findViewById(R.id.activity_job_offer_rdo_career_1);
		m_rdoCareer[1]	= (RadioButton)findViewById(R.id.activity_job_offer_rdo_career_2);
		m_rdoCareer[2]	= (RadioButton)findViewById(R.id.activity_job_offer_rdo_career_3);
		m_edtCareer		= (EditText)findViewById(R.id.activity_job_offer_edt_career);
		m_edtShopIntroduction = (EditText)findViewById(R.id.activity_job_offer_edt_shop_introduction); 
		m_edtShopJobTime	  = (EditText)findViewById(R.id.activity_job_offer_edt_shop_job_time);
		m_edtEducation	= (EditText)findViewById(R.id.activity_job_offer_edt_education);
		m_edtBenefits	= (EditText)findViewById(R.id.activity_job_offer_edt_benefits);
		m_edtRecuitProcess	= (EditText)findViewById(R.id.activity_job_offer_edt_recuit_process);
		m_edtEtc				= (EditText)findViewById(R.id.activity_job_offer_edt_etc);
		
		m_btnReg = (Button)findViewById(R.id.activity_job_offer_btnReg);
		
		// Only the email list, the money type and the first three address fields get the
		// touch-driven pick lists; the fourth address field is typed freely.
		m_btnReg.setOnClickListener(m_btnClick);
		m_edtEmail_List.setOnTouchListener(m_btnTouch);
		m_edtAddr_1.setOnTouchListener(m_btnTouch);
		m_edtAddr_2.setOnTouchListener(m_btnTouch);
		m_edtAddr_3.setOnTouchListener(m_btnTouch);
		m_edtMoneyType.setOnTouchListener(m_btnTouch);
		
		for ( int i = 0; i < m_rdoSchool.length; i++ )
			m_rdoSchool[i].setOnClickListener(m_btnClickSchool);
		
		for ( int i = 0; i < m_rdoCareer.length; i++ )
			m_rdoCareer[i].setOnClickListener(m_btnClickCareer);

		// The money type shows a label while its tag holds the index that OnBtnReg casts to
		// Integer, so the tag must be set here before any save.
		m_edtMoneyType.setText("협의");
		m_edtMoneyType.setTag(0);
		m_rdoGApplicationPeriod.check(R.id.activity_job_offer_rdo_recruitment_1);
		// The comma is allowed because OnBtnReg strips commas before parsing, so "1,000" is read
		// as 1000.
		m_edtMoney.setText("1,000");
		m_edtPersons.setText("1");
		m_rdoG_Gender.check(R.id.activity_job_offer_rdog_gender_no);
		m_edtOldMin.setText("20");
		m_edtOldMax.setText("40");
		// These defaults make sure each numeric field parses and one school and one career button
		// is checked when the user submits without touching them.
		m_chkOldNo.setChecked(true);
		m_rdoSchool[0].setChecked(true);
		m_rdoCareer[0].setChecked(true);
		m_edtCareer.setText("1");
		
		m_edtPhone.setInputType(InputType.TYPE_CLASS_PHONE);
		m_edtEmail_1.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		m_edtEmail_2.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);

	    // Length filters cap the characters typed, e.g. the title accepts at most 15 characters
	    // and the shop introduction 255.
	    m_edtTitle.setFilters(new InputFilter[] {new InputFilter.LengthFilter(15)});
	    m_edtShopName.setFilters(new InputFilter[] {new InputFilter.LengthFilter(15)});
	    m_edtShopPhone.setFilters(new InputFilter[] {new InputFilter.LengthFilter(20)});
	    m_edtManager.setFilters(new InputFilter[] {new InputFilter.LengthFilter(10)});
	    m_edtPhone.setFilters(new InputFilter[] {new InputFilter.LengthFilter(20)});
	    m_edtEmail_1.setFilters(new InputFilter[] {new InputFilter.LengthFilter(20)});
	    m_edtEmail_2.setFilters(new InputFilter[] {new InputFilter.LengthFilter(20)});
	    m_edtAddr_1.setFilters(new InputFilter[] {new InputFilter.LengthFilter(10)});
	    m_edtAddr_2.setFilters(new InputFilter[] {new InputFilter.LengthFilter(10)});
	    m_edtAddr_3.setFilters(new InputFilter[] {new InputFilter.LengthFilter(10)});
	    m_edtAddr_4.setFilters(new InputFilter[] {new InputFilter.LengthFilter(20)});
	    m_edtShopIntroduction.setFilters(new InputFilter[] {new InputFilter.LengthFilter(255)});
	    m_edtShopJobTime.setFilters(new InputFilter[] {new InputFilter.LengthFilter(50)});
	    m_edtEducation.setFilters(new InputFilter[] {new InputFilter.LengthFilter(50)});
	    m_edtBenefits.setFilters(new InputFilter[] {new InputFilter.LengthFilter(50)});
	    m_edtRecuitProcess.setFilters(new InputFilter[] {new InputFilter.LengthFilter(50)});
	    m_edtEtc.setFilters(new InputFilter[] {new InputFilter.LengthFilter(100)});
	    
		// A known device number is written into the contact phone and the field is disabled, so
		// that number is what gets saved; with null the field stays editable.
		String strPhoneNumber = m_myAppData.GetMyPhoneNumber();
		if ( strPhoneNumber != null ) {
			m_edtPhone.setText(strPhoneNumber);
			m_edtPhone.setEnabled(false);
		}
		
		// Any extras switch to view mode. getInt returns 0 when the bundle has no "ID" key, so a
		// bundle without that key fetches offer index 0.
		Bundle bundle = getIntent().getExtras();
		if ( bundle != null ) {
			m_nIdx = bundle.getInt("ID");
			m_bReadOnly = true;
		}
		Logout.d("BeautyShop", String.format("ID : %d", m_nIdx));
		
		// Cancelable, so the user can dismiss it while a fetch is pending; otherwise UpdateInfo
		// cancels it.
		m_dlgLoading = new ProgressDialog(this);
		m_dlgLoading.setCancelable(true);
		m_dlgLoading.setTitle("로딩중...");

		// View mode: text fields stop taking focus from touches, buttons and check boxes are
		// disabled, the picker touch listeners are detached, and the register button and email
		// list are hidden.
		if ( m_bReadOnly == true ) {
			m_edtTitle.setFocusableInTouchMode(false);
			m_edtShopName.setFocusableInTouchMode(false);
			((RadioButton)findViewById(R.id.activity_job_offer_rdo_recruitment_1)).setEnabled(false);
			((RadioButton)findViewById(R.id.activity_job_offer_rdo_recruitment_2)).setEnabled(false);
			m_edtShopPhone.setFocusableInTouchMode(false);
			m_edtManager.setFocusableInTouchMode(false);
			m_edtPhone.setFocusableInTouchMode(false);
			m_edtEmail_1.setFocusableInTouchMode(false);
			m_edtEmail_2.setFocusableInTouchMode(false);
			m_edtEmail_List.setFocusableInTouchMode(false);
			m_edtEmail_List.setVisibility(View.GONE);
			m_edtAddr_1.setFocusableInTouchMode(false);
			m_edtAddr_2.setFocusableInTouchMode(false);
			m_edtAddr_3.setFocusableInTouchMode(false);
			m_edtAddr_4.setFocusableInTouchMode(false);
			m_edtAddr_1.setOnTouchListener(null);
			m_edtAddr_2.setOnTouchListener(null);
			m_edtAddr_3.setOnTouchListener(null);
			m_edtAddr_4.setOnTouchListener(null);
			
			for ( int i = 0; i < m_chkJobType_1.length; i++ )
				m_chkJobType_1[i].setEnabled(false);
			
			for ( int i = 0; i < m_chkJobType_2.length; i++ )
				m_chkJobType_2[i].setEnabled(false);
			
			m_edtMoneyType.setFocusableInTouchMode(false);
			m_edtMoneyType.setOnTouchListener(null);
			
			m_edtMoney.setFocusableInTouchMode(false);
			m_edtPersons.setFocusableInTouchMode(false);
			m_rdoG_Gender.setFocusableInTouchMode(false);
			((RadioButton)findViewById(R.id.activity_job_offer_rdog_gender_no)).setEnabled(false);
			((RadioButton)findViewById(R.id.activity_job_offer_rdog_gender_man)).setEnabled(false);
			((RadioButton)findViewById(R.id.activity_job_offer_rdog_gender_woman)).setEnabled(false);
			m_edtOldMin.setFocusableInTouchMode(false);
			m_edtOldMax.setFocusableInTouchMode(false);
			m_chkOldNo.setFocusableInTouchMode(false);
			m_chkOldNo.setEnabled(false);
			
			for ( int i = 0; i < m_rdoSchool.length; i++ )
				m_rdoSchool[i].setEnabled(false);
			
			for ( int i = 0; i < m_rdoCareer.length; i++ )
				m_rdoCareer[i].setEnabled(false);
			
			m_edtCareer.setFocusableInTouchMode(false);
			m_edtShopIntroduction.setFocusableInTouchMode(false);
			m_edtShopJobTime.setFocusableInTouchMode(false);
			m_edtEducation.setFocusableInTouchMode(false);
			m_edtBenefits.setFocusableInTouchMode(false);
			m_edtRecuitProcess.setFocusableInTouchMode(false);
			m_edtEtc.setFocusableInTouchMode(false);
			m_btnReg.setVisibility(View.GONE);
		}
	}
	
	 /**
	  * Runs on every resume. Read-only mode fetches the offer again each time, by offer index.
	  * Otherwise the address level-0 list is requested and, until a stored offer has been loaded,
	  * the offer is fetched for the logged-in shop. The loading dialog is cancelled only in
	  * UpdateInfo.
	  */
	 protected void onResume() 
	 {
		super.onResume();
		 
		// Once a stored offer has been loaded, a resume keeps the form as the user left it.
		if ( m_bReadOnly == true || m_offer == null )
			m_dlgLoading.show();
		
		// The phone number is sent as an empty string rather than null when the application has
		// none.
		String strPhoneNumber = m_myAppData.GetMyPhoneNumber();
		if ( strPhoneNumber == null )
			strPhoneNumber = "";

		if ( m_bReadOnly == true ) {
			// In view mode the lookup is by offer index, with -1 for the shop index.
			m_myAppData.m_NetClient.GetJobOffer_v2(m_nIdx, -1, 0, strPhoneNumber,  "", m_NetResponseCallback);
		} else {
			// The area handler is attached before the level-0 request so the answer can repoint
			// m_edtSelDst to the first address field.
			m_myAppData.m_GetAddrArea.SetMessageHandle(m_handlerOpenApi_GetAddrArea);
			m_myAppData.m_GetAddrArea.Get_Addr_Area(0, 0);

			if ( m_offer == null )
				m_myAppData.m_NetClient.GetJobOffer_v2(-1, m_myAppData.GetLoginShopIdx(), 0, strPhoneNumber, "", m_NetResponseCallback);
		}
	}
	 
	/**
	 * Collects every widget value, validates it and sends it as one NET_JOB_OFFER. Checks run in
	 * order: at least one box in each job group, every numeric field parses, then the required
	 * text fields. The first failure shows a message and returns without sending, and the server's
	 * answer comes back through OnSetJobOfferResult.
	 */
	private void OnBtnReg()
	{
		String strTitle = m_edtTitle.getText().toString();
		String strName = m_edtShopName.getText().toString();
		// Stays 0 when neither period button is checked.
		byte btPeriod = 0;
		switch(m_rdoGApplicationPeriod.getCheckedRadioButtonId())
		{
		case R.id.activity_job_offer_rdo_recruitment_1:
			btPeriod = 0;
			break;
		case R.id.activity_job_offer_rdo_recruitment_2:
			btPeriod = 1;
			break;
		}
		String strShopPhone = m_edtShopPhone.getText().toString();
		String strManager = m_edtManager.getText().toString();
		String strPhone = m_edtPhone.getText().toString();
		String strEmail_1 = m_edtEmail_1.getText().toString();
		String strEmail_2 = m_edtEmail_2.getText().toString();
		
		String strAddr_1 = m_edtAddr_1.getText().toString();
		String strAddr_2 = m_edtAddr_2.getText().toString();
		String strAddr_3 = m_edtAddr_3.getText().toString();
		String strAddr_4 = m_edtAddr_4.getText().toString();
		
		// Each checked box sets the bit at its index, e.g. boxes 0 and 2 checked give 0x01 | 0x04
		// = 0x05; no box checked leaves 0, which the check below rejects.
		byte btHopeJob = 0;
		for ( int i = 0; i < m_chkJobType_1.length; i++ ) {
			byte btValue = 0x01;
			if ( m_chkJobType_1[i].isChecked() )
				btHopeJob |= ( btValue << i );
		}
		
		byte btHopeJob_2 = 0;
		for ( int i = 0; i < m_chkJobType_2.length; i++ ) {
			byte btValue = 0x01;
			if ( m_chkJobType_2[i].isChecked() )
				btHopeJob_2 |= ( btValue << i );
		}
		
		if ( btHopeJob == 0 ) {
			SetMessageBox("채용 공고", "모집 직종을 선택하세요", null);
			return;
		}
		
		if ( btHopeJob_2 == 0 ) {
			SetMessageBox("채용 공고", "근무 형태를 선택하세요", null);
			return;
		}
		
		// The tag is the index chosen in the money-type list, or 0 from InitControl or the value
		// UpdateInfo restored.
		int nHopeMoneyType = (Integer)m_edtMoneyType.getTag();
		// Every numeric field is parsed once here only to validate it, so the parses below cannot
		// throw; an empty or non-numeric field focuses that field and aborts.
		EditText[] edtNumbers = { m_edtMoney, m_edtPersons, m_edtOldMin, m_edtOldMax, m_edtCareer };
		for ( EditText edt : edtNumbers ) {
			String str = edt.getText().toString();
			if ( edt == m_edtMoney )
				str = str.replace(",", "");
			try {
				Integer.parseInt(str);
			} catch ( NumberFormatException e ) {
				SetMessageBox("채용 공고", "숫자를 입력하십시요", edt);
				return;
			}
		}
		int nHopeMoney	= Integer.parseInt(m_edtMoney.getText().toString().replace(",", ""));
		byte btPersons = 0;
		// Parsed ints are narrowed to a byte, so only 0 to 127 keep their value, e.g. 200 becomes
		// -56; the same applies to the ages and career years below.
		btPersons = (byte)Integer.parseInt(m_edtPersons.getText().toString());
				
		// Stays 0 when no gender button is checked.
		byte btGender = 0;
		switch(m_rdoG_Gender.getCheckedRadioButtonId())
		{
		case R.id.activity_job_offer_rdog_gender_no:
			btGender = 0;
			break;
		case R.id.activity_job_offer_rdog_gender_man:
			btGender = 1;
			break;
		case R.id.activity_job_offer_rdog_gender_woman:
			btGender = 2;
			break;
		}
		
		byte btOldMin = 0;
		byte btOldMax = 0;
		btOldMin = (byte)Integer.parseInt(m_edtOldMin.getText().toString());
		btOldMax = (byte)Integer.parseInt(m_edtOldMax.getText().toString());
		// 1 when the age-limit box is checked, else 0; the min and max ages are sent either way.
		byte btOldNo = (byte)((m_chkOldNo.isChecked()==true)?1:0);
		
		// The index of the first checked button is sent, with 0 when none is checked; the career
		// loop below works the same way.
		byte btSchool = 0;
		for ( int i = 0; i < m_rdoSchool.length; i++ )
		{
			if ( m_rdoSchool[i].isChecked() ) {
				btSchool = (byte)i;
				break;
			}
		}
		
		byte btCareer = 0;
		for ( int i = 0; i < m_rdoCareer.length; i++ )
		{
			if ( m_rdoCareer[i].isChecked() ) {
				btCareer = (byte)i;
				break;
			}
		}
		
		byte btCareerYear = 0;
		btCareerYear = (byte)Integer.parseInt(m_edtCareer.getText().toString());
		
		String strShopIntroduction 	= m_edtShopIntroduction.getText().toString(); 
		String strShopJobTime = m_edtShopJobTime.getText().toString();
		String strEducation = m_edtEducation.getText().toString();
		String strBenefits = m_edtBenefits.getText().toString();
		String strRecuitProcess = m_edtRecuitProcess.getText().toString();
		String strEtc = m_edtEtc.getText().toString();
		
		// Only title, shop name, shop phone, manager, contact phone and the first three address
		// levels are required; emails, the fourth address and the free-text fields may be empty.
		if ( strTitle.isEmpty() == true ) {
			SetMessageBox("채용 공고", "제목을 입력하십시요", m_edtTitle);
			return;
		}
		
		if ( strName.isEmpty() == true ) {
			SetMessageBox("채용 공고", "업체명을 입력하십시요", m_edtShopName);
			return;
		}
		
		if ( strShopPhone.isEmpty() == true ) {
			SetMessageBox("채용 공고", "매장 연락처를 입력하십시요", m_edtShopPhone);
			return;
		}
		
		if ( strManager.isEmpty() == true ) {
			SetMessageBox("채용 공고", "담장자를 입력하십시요", m_edtManager);
			return;
		}
		
		if ( strPhone.isEmpty() == true ) {
			SetMessageBox("채용 공고", "연락처를 입력하십시요", m_edtPhone);
			return;
		}
		
		if ( strAddr_1.isEmpty() == true ) {
			SetMessageBox("채용 공고", "주소를 입력하십시요", m_edtAddr_1);
			return;
		}
		
		if ( strAddr_2.isEmpty() == true ) {
			SetMessageBox("채용 공고", "주소를 입력하십시요", m_edtAddr_2);
			return;
		}
		
		if ( strAddr_3.isEmpty() == true ) {
			SetMessageBox("채용 공고", "주소를 입력하십시요", m_edtAddr_3);
			return;
		}
		
		Logout.d(String.format("Tilte : %s", strTitle));
		Logout.d(String.format("Name : %s", strName));
		Logout.d(String.format("Period : %d", btPeriod));
		Logout.d(String.format("ShopPhone : %s", strShopPhone));
		Logout.d(String.format("ManagerName : %s", strManager));
		Logout.d(String.format("Phone : %s", strPhone));
		Logout.d(String.format("Email : %s, %s", strEmail_1, strEmail_2));
		Logout.d(String.format("Addr : %s, %s, %s, %s", strAddr_1, strAddr_2, strAddr_3, strAddr_4));
		Logout.d(String.format("Job : 0x%x, 0x%X", btHopeJob, btHopeJob_2));
		Logout.d(String.format("Money : %d, %d", nHopeMoneyType, nHopeMoney));
		Logout.d(String.format("Persons : %d", btPersons));
		Logout.d(String.format("Gender : %d", btGender));
		Logout.d(String.format("Old : %d, %d, %d", btOldMin, btOldMax, btOldNo));
		Logout.d(String.format("School : %d", btSchool));
		Logout.d(String.format("Career : %d, %d", btCareer, btCareerYear));
		Logout.d("strShopIntroduction");Logout.d(strShopIntroduction);
		Logout.d("strShopJobTime");Logout.d(strShopJobTime);
		Logout.d("strEducation");Logout.d(strEducation);
		Logout.d("strBenefits");Logout.d(strBenefits);
		Logout.d("strRecuitProcess");Logout.d(strRecuitProcess);
		Logout.d("strEtc");Logout.d(strEtc);
				
		// Assembles the request with protocol code 83, the logged-in shop index and m_nIdx, which
		// is -1 unless an offer was loaded or passed in.
		NET_JOB_OFFER data = new NET_JOB_OFFER();
		data.btProtocol = 83;
		data.nMemberIdx = m_myAppData.GetLoginShopIdx();
		data.nIdx = m_nIdx;
		
		// Text goes into the packet's fixed byte arrays through Utils.StringtoBytesKor, and
		// UpdateInfo reads it back with Utils.byteToKorString.
		Utils.StringtoBytesKor(strTitle, data.btTitle);
		Utils.StringtoBytesKor(strName, data.btName);
		data.btPeriod = btPeriod;
		Utils.StringtoBytesKor(strShopPhone, data.btShopPhone);
		Utils.StringtoBytesKor(strManager, data.btManagerName);
		Utils.StringtoBytesKor(strPhone, data.btPhone);
		Utils.StringtoBytesKor(strEmail_1, data.btEmail_1);
		Utils.StringtoBytesKor(strEmail_2, data.btEmail_2);
		Utils.StringtoBytesKor(strAddr_1, data.btAddr_1);
		Utils.StringtoBytesKor(strAddr_2, data.btAddr_2);
		Utils.StringtoBytesKor(strAddr_3, data.btAddr_3);
		Utils.StringtoBytesKor(strAddr_4, data.btAddr_4);
		data.btHopeJob = btHopeJob;
		data.btHopeJobType = btHopeJob_2;
		data.btHopeMoneyType = (byte)nHopeMoneyType;
		data.nHopeMoney = nHopeMoney;
		data.btPersons = btPersons;
		data.btGender = btGender;
		data.btOldMin = btOldMin;
		data.btOldMax = btOldMax;
		data.btOldNo = btOldNo; 
		data.btSchool = btSchool;
		data.btCareerType = btCareer;
		data.btCareerYear = btCareerYear;
		Utils.StringtoBytesKor(strShopIntroduction, data.btShopIntroduction);
		Utils.StringtoBytesKor(strShopJobTime, data.btShopJobTime);
		Utils.StringtoBytesKor(strEducation, data.btEducation);
		Utils.StringtoBytesKor(strBenefits, data.btBenefits);
		Utils.StringtoBytesKor(strRecuitProcess, data.btRecuitProcess);
		Utils.StringtoBytesKor(strEtc, data.btEtc);

		// The callback is set again before sending so this activity receives the save result.
		m_myAppData.m_NetClient.SetNetResponseCallbacksFunc(m_NetResponseCallback);
		m_myAppData.m_NetClient.SendData(data.GetBuffer());
	}
	
	/**
	 * Shows a message box and, when a field is given, moves focus to it so the user lands on the
	 * value to correct.
	 */
	private void SetMessageBox(String strTitle, String strMessage, EditText text)
	{
		DlgMessageBox dlgMsg = new DlgMessageBox();
		
		dlgMsg.ShowMessageBox(this, strTitle, strMessage);
		
		if ( text != null )
		{
			text.requestFocus();
		}
	}
	
	/**
	 * Domains for the email picker. The chosen text also goes into the second email field, so the
	 * first entry copies its own label there too.
	 */
	private String[] GetListsEmail()
	{
		return new String[] {"직접 입력", "naver.com", "hanmail.net", "hotmail.com", "nate.com", "empal.com", "gmail.com"};
	}
	
	/**
	 * Money-type labels; the position chosen becomes the tag and then the btHopeMoneyType sent to
	 * the server.
	 */
	private String[] GetMoneyType()
	{
		return new String[] {"협의", "연봉", "시급", "일급", "주급", "월급"};
	}
	
	/**
	 * Maps a stored money type back to its label, with any index outside 0 to 5 falling back to
	 * the first label, e.g. 7 or -1 yields index 0.
	 */
	private String GetMoneyTypeName(int nIdx)
	{
		String[] strName = {"협의", "연봉", "시급", "일급", "주급", "월급"};
			
		if ( nIdx < 0 || nIdx >= strName.length ) {
			nIdx = 0;
		}
		
		return strName[nIdx];
	}
	
	/**
	 * Only the register button reaches OnBtnReg; the email-list case and the default do nothing.
	 */
	View.OnClickListener m_btnClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int nID = v.getId();
			switch(nID)
			{
			case R.id.activity_job_offer_btnReg:
				OnBtnReg();
				break;
				
			case R.id.activity_job_offer_edt_email_lists:
				break;
				
			default:
				break;
			}
		}
		
	};

	/**
	 * Acts on the finger-up event only and always returns false, so the touched field still gets
	 * its normal focus handling. Email and money type open a list dialog built here, while the
	 * address fields hand off to GetAddrLists.
	 */
	View.OnTouchListener m_btnTouch = new View.OnTouchListener() {
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if ( event.getAction() == MotionEvent.ACTION_UP )
			{
				int nID = v.getId();
				
				switch( nID )
				{
				case R.id.activity_job_offer_edt_email_lists:
					m_strSelLists = GetListsEmail();
					m_edtSelDst = m_edtEmail_List;
					break;
					
				case R.id.activity_job_offer_edt_money_type:
					m_strSelLists = GetMoneyType();
					m_edtSelDst = m_edtMoneyType;
					break;
					
				case R.id.activity_job_offer_edt_addr_1:
					// GetAddrLists builds the dialog first; the target is set just after, which
					// still precedes any click because the click handler reads m_edtSelDst only
					// when an item is chosen.
					GetAddrLists(0);
					m_edtSelDst = m_edtAddr_1;
					return false;

				case R.id.activity_job_offer_edt_addr_2:
					GetAddrLists(1);
					m_edtSelDst = m_edtAddr_2;
					return false;
					
				case R.id.activity_job_offer_edt_addr_3:
					GetAddrLists(2);
					m_edtSelDst = m_edtAddr_3;
					return false;
					
				// Other views, and the fourth address field, open nothing.
				default:
					return false;
				}
				
				AlertDialog.Builder builder = new AlertDialog.Builder(Activity_Job_Offer.this);
				
				builder.setItems(m_strSelLists, 
						 new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) 
							{
								// The tag records the chosen position; for the money type this is
								// the value OnBtnReg sends.
								m_edtSelDst.setText(m_strSelLists[which]);
								m_edtSelDst.setTag(which);
								
								if ( m_edtSelDst == m_edtEmail_List )
									m_edtEmail_2.setText(m_strSelLists[which]);

								dialog.dismiss();
							}
						});
				
				m_alertDlg = builder.create();
				m_alertDlg.show();
			}
			
			return false;
		}
	};
	
	/**
	 * Makes the clicked school button the only checked one; an unknown view id falls back to index
	 * 0.
	 */
	View.OnClickListener m_btnClickSchool = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int nIdx = 0;
			
			switch ( v.getId() )
			{
			case R.id.activity_job_offer_rdo_school_1:
				nIdx = 0;
				break;
				
			case R.id.activity_job_offer_rdo_school_2:
				nIdx = 1;
				break;
				
			case R.id.activity_job_offer_rdo_school_3:
				nIdx = 2;
				break;
				
			case R.id.activity_job_offer_rdo_school_4:
				nIdx = 3;
				break;
			
			default:
				break;
			}
			
			for ( int i = 0; i < m_rdoSchool.length; i++ )
			{
				m_rdoSchool[i].setChecked((i==nIdx)?true:false);
			}
		}
	};
	
	/**
	 * Makes the clicked career button the only checked one; an unknown view id falls back to index
	 * 0.
	 */
	View.OnClickListener m_btnClickCareer = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int nIdx = 0;
			
			switch ( v.getId() )
			{
			case R.id.activity_job_offer_rdo_career_1:
				nIdx = 0;
				break;
				
			case R.id.activity_job_offer_rdo_career_2:
				nIdx = 1;
				break;
				
			case R.id.activity_job_offer_rdo_career_3:
				nIdx = 2;
				break;
			
			default:
				break;
			}
			
			for ( int i = 0; i < m_rdoCareer.length; i++ )
			{
				m_rdoCareer[i].setChecked((i==nIdx)?true:false);
			}
		}
	};
	
	/**
	 * Opens the name list of address level nStep (0 to 2) from the area lookup; with no list
	 * loaded yet it returns and shows nothing.
	 */
	private void GetAddrLists( final int nStep)
	{
		m_strSelLists = m_myAppData.m_GetAddrArea.GetNameLists(nStep);

		if ( m_strSelLists == null )
			return;

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		
		builder.setItems(m_strSelLists, 
				 new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) 
					{
						m_edtSelDst.setText(m_strSelLists[which]);
						// The tag holds the area code for the chosen position, not the position
						// itself, and the same code selects the children fetched for the next
						// level.
						int nCode = m_myAppData.m_GetAddrArea.GetPosToCode(nStep, which);
						m_edtSelDst.setTag(nCode);
						Logout.d("BeautyShop", String.format("setTag - step:%d, code:%d", nStep, nCode));
						
						// clear the address levels below the one just chosen
						switch( nStep )
						{
						case 0:
							m_edtAddr_2.setText("");
							m_edtAddr_3.setText("");
							m_edtAddr_4.setText("");
							break;
						case 1:
							m_edtAddr_3.setText("");
							m_edtAddr_4.setText("");
							break;
						case 2:
							m_edtAddr_4.setText("");
							break;
						default:
							break;
						}
						
						// Level 2 is the last picker level, so only choices at levels 0 and 1
						// request the next level's list.
						if ( nStep != 2 )
							m_myAppData.m_GetAddrArea.Get_Addr_Area(nStep+1, nCode);

						dialog.dismiss();
					}
				});
		
		m_alertDlg = builder.create();
		m_alertDlg.show();
	}
	
	/**
	 * Handles area-lookup messages: codes 0, 1 and 2 point m_edtSelDst at the address field of
	 * that level, and other codes are ignored.
	 */
	Handler m_handlerOpenApi_GetAddrArea = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		
			switch ( msg.what )
			{
			case 0:
				m_edtSelDst = m_edtAddr_1;
				break;
				
			case 1:
				m_edtSelDst = m_edtAddr_2;
				break;
				
			case 2:
				m_edtSelDst = m_edtAddr_3;
				break;
			}
		}	
	};
	
	/**
	 * Copies m_offer into every widget and cancels the loading dialog. It must run on the main
	 * thread, reached through message 2, and needs m_offer non-null. Adopting m_offer.nIdx makes a
	 * later save target this offer.
	 */
	private void UpdateInfo()
	{
		CommaString cString = new CommaString();
		
		m_nIdx = m_offer.nIdx;
		m_edtTitle.setText(Utils.byteToKorString(m_offer.btTitle));
		m_edtShopName.setText(Utils.byteToKorString(m_offer.btName));
		
		// Checkbox bits are decoded with the same bit positions the save encodes, e.g. btHopeJob
		// 0x05 checks boxes 0 and 2 and clears the others.
		switch ( m_offer.btPeriod )
		{
		case 0:
			m_rdoGApplicationPeriod.check(R.id.activity_job_offer_rdo_recruitment_1);
			break;
		case 1:
			m_rdoGApplicationPeriod.check(R.id.activity_job_offer_rdo_recruitment_2);
			break;
		}
		m_edtShopPhone.setText(Utils.byteToKorString(m_offer.btShopPhone));
		m_edtManager.setText(Utils.byteToKorString(m_offer.btManagerName));
		m_edtPhone.setText(Utils.byteToKorString(m_offer.btPhone));
		m_edtEmail_1.setText(Utils.byteToKorString(m_offer.btEmail_1));
		m_edtEmail_2.setText(Utils.byteToKorString(m_offer.btEmail_2));

		m_edtAddr_1.setText(Utils.byteToKorString(m_offer.btAddr_1));
		m_edtAddr_2.setText(Utils.byteToKorString(m_offer.btAddr_2));
		m_edtAddr_3.setText(Utils.byteToKorString(m_offer.btAddr_3));
		m_edtAddr_4.setText(Utils.byteToKorString(m_offer.btAddr_4));

		for ( int i = 0; i < m_chkJobType_1.length; i++)
		{
			if ( (m_offer.btHopeJob&(1<<i)) > 0)
				m_chkJobType_1[i].setChecked(true);
			else
				m_chkJobType_1[i].setChecked(false);
		}
		
		for ( int i = 0; i < m_chkJobType_2.length; i++)
		{
			if ( (m_offer.btHopeJobType&(1<<i)) > 0)
				m_chkJobType_2[i].setChecked(true);
			else
				m_chkJobType_2[i].setChecked(false);
		}
		
		// The label and the tag, which the save reads, are both restored.
		m_edtMoneyType.setText(GetMoneyTypeName(m_offer.btHopeMoneyType));
		m_edtMoneyType.setTag((int) m_offer.btHopeMoneyType);
		// The formatted amount is written back into the money field, whose commas the save strips
		// before parsing.
		m_edtMoney.setText(cString.LongToCommaString(m_offer.nHopeMoney));
		m_edtPersons.setText(String.format("%d", m_offer.btPersons));
		
		switch ( m_offer.btGender )
		{
		case 0:
			m_rdoG_Gender.check(R.id.activity_job_offer_rdog_gender_no);
			break;
			
		case 1:
			m_rdoG_Gender.check(R.id.activity_job_offer_rdog_gender_man);
			break;
			
		case 2:
			m_rdoG_Gender.check(R.id.activity_job_offer_rdog_gender_woman);
			break;
		}
		
		m_edtOldMin.setText(String.format("%d", m_offer.btOldMin));
		m_edtOldMax.setText(String.format("%d", m_offer.btOldMax));
		// Only a stored 1 checks the box; any other value leaves it unchecked.
		m_chkOldNo.setChecked((m_offer.btOldNo==1)?true:false);
		
		// A stored school or career value outside the array range leaves every button in that set
		// unchecked.
		for ( int i = 0; i < m_rdoSchool.length; i++)
			m_rdoSchool[i].setChecked((m_offer.btSchool==i)?true:false);
		
		for ( int i = 0; i < m_rdoCareer.length; i++ )
			m_rdoCareer[i].setChecked((m_offer.btCareerType==i)?true:false);
		
		m_edtCareer.setText(String.format("%d", m_offer.btCareerYear));
		m_edtShopIntroduction.setText(Utils.byteToKorString(m_offer.btShopIntroduction));
		m_edtShopJobTime.setText(Utils.byteToKorString(m_offer.btShopJobTime));
		m_edtEducation.setText(Utils.byteToKorString(m_offer.btEducation));
		m_edtBenefits.setText(Utils.byteToKorString(m_offer.btBenefits));
		m_edtRecuitProcess.setText(Utils.byteToKorString(m_offer.btRecuitProcess));
		m_edtEtc.setText(Utils.byteToKorString(m_offer.btEtc));
		
		// Posts message 3 after a 100 ms delay through m_handler.
		Message msg = new Message();
		msg.what = 3;
		m_handler.sendMessageDelayed(msg, 100);

		m_dlgLoading.cancel();
	}
	
	/**
	 * Network results are stored or formatted here and always forwarded to m_handler rather than
	 * touching views directly.
	 */
	NetResponseCallbacks m_NetResponseCallback = new NetResponseCallbacks() {

		@Override
		public void OnReceive(int nSize, byte[] btBuf, int nError) {
			
		}

		@Override
		public void OnGetJobOffer(NET_JOB_OFFER data) {
			int nMemberIdx = data.nMemberIdx;
			
			// Stored before posting message 2, so UpdateInfo finds the data and onResume stops
			// refetching in edit mode.
			m_offer = data;
			
			Message msg = new Message();
			msg.what = 2;
			m_handler.sendMessage(msg);
		}

		@Override
		public void OnGetJobResume(NET_JOB_RESUME data) {
			
		}

		// Result 3 maps to the success text and any other code to the failure text; the code
		// itself travels in arg1 so the handler can choose the dialog form.
		@Override
		public void OnSetJobOfferResult(int nResult) {
			String strMessage = "";
			
			if ( nResult == 3 )
				strMessage = "정상적으로 저장되었습니다.";
			else
				strMessage = "저장이 안되었습니다. 다시 등록해주세요.";
			
			Message msg = new Message();
			msg.arg1 = nResult;
			msg.obj = strMessage;
			msg.what = 4;
			m_handler.sendMessage(msg);
		}

		@Override
		public void OnSetJobResumeResult(int nResult) {
		}		
	};
}
