/*
 * Shows a form for entering, saving and viewing one job-resume record, which it exchanges with a
 * server as a NET_JOB_RESUME through the application's network client. On the first onResume it
 * shows a loading dialog and requests the record. The response callback stores the record and
 * posts to m_handler, where UpdateInfo fills the form, scrolls it to the top and closes the
 * dialog. Picker fields open list dialogs on touch, putting the chosen text in the field and its
 * index or address code in the field's tag; the address pickers chain the City, Gu and Dong
 * lookups through the application's address source. Registering checks the form, packs its text,
 * bit masks and indices into a new record and sends it, and the result comes back to the same
 * callback object.
 */
package com.BeldaTro;

import android.animation.ValueAnimator;
import android.animation.ValueAnimator.AnimatorUpdateListener;
import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Picker fields keep two values: the visible text and, in the view tag, the chosen list index or
 * address code. OnBtnReg reads gender and graduation back from the tags, so every path that sets
 * their text must also set a matching Integer tag.
 */
public class Activity_Job_Resume extends myBaseActivity {
	
	/**
	 * Cast from the application context in onCreate. It supplies the network client, the address
	 * source, the device phone number and the login index.
	 */
	private myApplication 			m_myAppData;
	private ScrollView				m_ScrollView;
	private EditText				m_edtTitle;				// 타이틀.
	private EditText				m_edtName;				// 이름.
	private EditText				m_edtGender;			// 성별.
	private EditText				m_edtYear;				// 생년월일(년).
	private EditText				m_edtMonth;				// 생년월일(월).
	private EditText				m_edtDay;				// 생년월일(일).
	private EditText				m_edtPhone;				// 연락처.
	private EditText				m_edtEmail_1;			// 이메일.
	private EditText				m_edtEmail_2;			// 이메일.
	private EditText				m_edtEmail_list;		// 이메일.
	
	private EditText				m_edtAddr_City;			// 거주지(시,..)
	private EditText				m_edtAddr_Gu;			// 거주지(구,..)
	private EditText				m_edtAddr_Dong;			// 거주지(동,..)
	
	private RadioGroup				m_rdoG_cur_status;		// 현재상태.
	private EditText				m_edtHope_City;			// 희망 근무지(~시).
	private EditText				m_edtHope_Gu;			// 희망 근무지(~구).
	
	/**
	 * Indexed by the JOB_TYPE_1_* constants. Box i maps to bit i of btHopeJob, both when loading
	 * and when saving.
	 */
	private CheckBox[]				m_chkJobType_1 		= new CheckBox[4];	// 희망직종.
	
	/**
	 * Indexed by the JOB_TYPE_2_* constants. Box i maps to bit i of btHopeJobType; six boxes give
	 * at most 0x3F.
	 */
	private CheckBox[]				m_chkJobType_2 		= new CheckBox[6];	// 근무형태.
	
	private RadioGroup				m_rdoG_career;			// 경력여부.
	private ExpandableHeightListView		m_lstCareer;			// 경력.
	private EditText				m_edtSchool;			// 학교명.
	private EditText				m_edtSchoolMajor;		// 전공.
	private EditText				m_edtSchoolStartYear;	// 재학기간(시작년).
	private EditText				m_edtSchoolStartMonth;	// 재학기간(시작월).
	private EditText				m_edtSchoolStopYear;	// 재학기간(종료년).
	private EditText				m_edtSchoolStopMonth;	// 재학기간(종료월).
	private EditText				m_edtSchoolGraduation;	// 졸업상태.
	private EditText				m_edtSelf_introduction;	// 자기소개서.
	private Button					m_btnCareerAdd;		// 경력 추가
	private Button					m_btnReg;				// 등록
	private Button					m_btnClose;			// 닫기
	
	
	private ImageView				m_imgSelectPicture;
	/**
	 * Set only from the "data" extra of a successful picture-pick result, and shown in
	 * m_imgSelectPicture.
	 */
	private Bitmap					m_bmpSelectPicture;
	private Button					m_btnSelectFile;
	/**
	 * Passed to startActivityForResult and checked again in onActivityResult, so the two values
	 * must stay equal.
	 */
	final int						REQ_CODE_SELECT_IMAGE = 100;
	
	private AlertDialog				m_alertDlg;
	private ProgressDialog			m_dlgLoading;
	
	private String[]				m_strSelLists			= null;			// 리스트 선택 대화상자에서 사용할 스트링.
	private EditText				m_edtSelDst				= null;			// 선택한 정보를 화면에 출력할 위치.
	private Adapter_CareerList 		m_AdapterCareer 		= null;
	
	private boolean					m_bReadOnly 			= false;		// 읽기 전용. (등록된것을 확인할 경우는 readonly=true)
	/**
	 * Stays -1 for a new record. Otherwise it is set from the "ID" extra in InitControl or from
	 * the loaded record in UpdateInfo, and OnBtnReg sends it as param.nIdx.
	 */
	private int						m_nIdx					= -1;
	
	/**
	 * Created on the main thread in onCreate. Its message codes are 1 for a message box with obj
	 * as text, 2 for UpdateInfo, 3 for scroll to top and 4 for the save result.
	 */
	private Handler					m_handler				= null;
	
	/**
	 * Starts as an empty record and is replaced whole by OnGetJobResume before UpdateInfo reads
	 * it.
	 */
	private NET_JOB_RESUME 			m_resume = new NET_JOB_RESUME();
	
	/**
	 * One instance serves both the load request in onResume and the save in OnBtnReg. Each
	 * callback only posts to m_handler, so all view work runs on the thread that created the
	 * handler, whichever thread delivers the callback.
	 */
	NetResponseCallbacks	m_NetResponseCallback = new NetResponseCallbacks()
	{
		@Override
		public void OnReceive(int nBroadType, byte[] pbtData, int nBufSize) {
			
		}
		@Override
		public void OnGetJobResume(NET_JOB_RESUME resume)
		{
			int nMemberIdx = resume.nMemberIdx;
			// Stored before the message is posted, so UpdateInfo sees this record when message 2
			// runs.
			m_resume = resume;
			
			Message m = new Message();
			m.what = 2;
			m_handler.sendMessage(m);
		}
		
		@Override
		public void OnSetJobResumeResult(int nErrorCode) 
		{
			String strMsg;
			// Error code 3 selects the first message and any other code the second. The code also
			// travels in arg1, because handler case 4 shows a different dialog form for 3.
			if( nErrorCode == 3 )
			{
				strMsg = "\uc815\uc0c1\uc801\uc73c\ub85c \uc800\uc7a5\ub418\uc5c8\uc2b5\ub2c8\ub2e4.";
			}
			else
			{
				strMsg = "\uc800\uc7a5\uc774 \uc548\ub418\uc5c8\uc2b5\ub2c8\ub2e4. \ub2e4\uc2dc \ub4f1\ub85d\ud574\uc8fc\uc138\uc694.";
			}

			Message m = new Message();
			m.what	= 4;
			m.arg1  = nErrorCode;
			m.obj 	= strMsg;
			m_handler.sendMessage(m);
		}
		@Override
		public void OnGetJobOffer(NET_JOB_OFFER offer) {
		}
		@Override
		public void OnSetJobOfferResult(int errorcode) {
		}
	};
	
	////////////////////////////////////////////////////////
	OnClickListener m_btnClickDel = new OnClickListener()
	{
		@Override
		public void onClick(View v) {
			// The row position is read from the clicked view's tag as an Integer. The list is
			// refreshed at once so positions stored on the remaining rows are rebound.
			int nPos = (Integer)v.getTag();
			m_AdapterCareer.RemoveItem(nPos);
			m_AdapterCareer.notifyDataSetChanged();
		}
	};
	
	/**
	 * Shared by the register, career-add, picture and close buttons, and dispatched by view id. An
	 * id with no case does nothing.
	 */
	OnClickListener m_btnClick = new OnClickListener()
	{
		@Override
		public void onClick(View v) {
			switch(v.getId())
			{
			case R.id.activity_job_resume_btnCareerInsert:
				{
					// Caps the career list at five entries. For example, with five rows a sixth
					// press shows the message box and no dialog opens.
					if( m_AdapterCareer.getCount() >= 5 )
					{
						SetMessageBox("\uc774\ub825\uc11c \uad00\ub9ac", "\ub354 \uc774\uc0c1 \uacbd\ub825\uc744 \ucd94\uac00\ud560 \uc218 \uc5c6\uc2b5\ub2c8\ub2e4.", null);
						return;
					}
					
					//! 경력 입력 대화상자 호출.
					Dlg_Career_Add dlg = new Dlg_Career_Add(Activity_Job_Resume.this);
					dlg.show();
				}
				break;
			
			case R.id.activity_job_resume_btnReg:
				OnBtnReg();
				break;
			
			case R.id.activity_job_resume_btn_select_file:
				{
					// Asks a picker for an image with the "crop" and "return-data" extras. The
					// bitmap is expected back in the result's "data" extra, which onActivityResult
					// reads.
					Intent intent = new Intent();
					intent.setType("image/*");
					intent.setAction(Intent.ACTION_PICK);
					intent.putExtra("crop", "true");
					
					try {
						intent.putExtra("return-data", true);
						// When no activity can handle the chooser, the exception is swallowed and
						// the button simply does nothing.
						startActivityForResult(Intent.createChooser(intent, "Complete action using"), REQ_CODE_SELECT_IMAGE);
					}
					catch (ActivityNotFoundException ex) 
					{
					}			
				}
				break;
			}
		}
	};
	
	/**
	 * Array positions in m_chkJobType_1, which are also bit numbers. For example,
	 * JOB_TYPE_1_MANAGER and JOB_TYPE_1_ETC checked give 1 | 8 = 0x09.
	 */
	final int JOB_TYPE_1_MANAGER				= 0;
	final int JOB_TYPE_1_DESIGNER				= 1;
	final int JOB_TYPE_1_STEP					= 2;
	final int JOB_TYPE_1_ETC					= 3;
	
	/**
	 * Array positions in m_chkJobType_2 and bit numbers in btHopeJobType. For example, FULL_TIME
	 * plus PARTTIME gives 1 | 32 = 0x21.
	 */
	final int JOB_TYPE_2_FULL_TIME				= 0;
	final int JOB_TYPE_2_INTERN					= 1;
	final int JOB_TYPE_2_FREELANCER				= 2;
	final int JOB_TYPE_2_CONTRACTWORKER			= 3;
	final int JOB_TYPE_2_BEGINNER				= 4;
	final int JOB_TYPE_2_PARTTIME				= 5;
	
	/**
	 * Turns a touch on a picker field into a list dialog. Each case sets the shared m_strSelLists
	 * and m_edtSelDst that the dialog's click handler later reads.
	 */
	OnTouchListener m_btnTouch	= new OnTouchListener() {
		@SuppressLint("NewApi")
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			
			// Acts only on the finger lift, so one tap opens one dialog rather than one each for
			// down and up.
			if (event.getAction() == MotionEvent.ACTION_UP)
			{
				switch(v.getId())
				{					
					// The three year pickers share GetListsYear, the month pickers GetListsMonth,
					// and so on. Only the destination field differs between cases.
					case R.id.activity_job_resume_edt_year: 
						{ 
							m_strSelLists = GetListsYear(); 
							m_edtSelDst	  = m_edtYear; 
						}
						break; 
					case R.id.activity_job_resume_edt_month:
						{ 
							m_strSelLists = GetListsMonth(); 
							m_edtSelDst	  = m_edtMonth; 
						}
						break;
					case R.id.activity_job_resume_edt_day:
						{ 
							m_strSelLists = GetListsDay(); 
							m_edtSelDst	  = m_edtDay; 
						}
						break;						
					case R.id.activity_job_resume_edt_gender:
						{ 
							m_strSelLists = GetListsGender(); 
							m_edtSelDst	  = m_edtGender;
						}
						break;
					case R.id.activity_job_resume_edt_email_lists:
						{ 
							m_strSelLists = GetListsEmail();
							m_edtSelDst	  = m_edtEmail_list; 
						}
						break;
					case R.id.activity_job_resume_edt_school_start_year:		 
						{
							m_strSelLists = GetListsYear();
							m_edtSelDst	  = m_edtSchoolStartYear; 
						}
						break;						
					case R.id.activity_job_resume_edt_school_start_month:		 
						{ 
							m_strSelLists = GetListsMonth(); 
							m_edtSelDst	  = m_edtSchoolStartMonth; 
						}
						break;						
					case R.id.activity_job_resume_edt_school_stop_year:			 
						{ 
							m_strSelLists = GetListsYear(); 
							m_edtSelDst	  = m_edtSchoolStopYear;
						}
						break;						
					case R.id.activity_job_resume_edt_school_stop_month:	 
						{ 
							m_strSelLists = GetListsMonth(); 
							m_edtSelDst	  = m_edtSchoolStopMonth; 
						}
						break;
					case R.id.activity_job_resume_edt_graduation:		 
						{ 
							m_strSelLists = GetListsSchoolGraduation(); 
							m_edtSelDst	  = m_edtSchoolGraduation; 
						}
						break;
					// The address fields use GetAddrLists, which shows its own dialog and stores
					// address codes rather than list indices.
					case R.id.activity_job_resume_edt_city:
					{
						GetAddrLists(0);
						m_edtSelDst	  = m_edtAddr_City;
						// Returns before the generic dialog below. m_edtSelDst is set after
						// GetAddrLists has shown its dialog, but the dialog's click runs later, so
						// it still writes to this field.
						return false;
					}
					case R.id.activity_job_resume_edt_gu:
					{
						GetAddrLists(1);
						m_edtSelDst	  = m_edtAddr_Gu;
						return false;
					}
					case R.id.activity_job_resume_edt_dong:
					{
						GetAddrLists(2);
						m_edtSelDst	  = m_edtAddr_Dong;
						return false;
					}
					case R.id.activity_job_resume_edt_hope_city:
					{
						GetAddrLists(3);
						m_edtSelDst	  = m_edtHope_City;
						return false;
					}
					case R.id.activity_job_resume_edt_hope_gu:
					{
						GetAddrLists(4);
						m_edtSelDst	  = m_edtHope_Gu;
						return false;
					}
					// Views without a picker case keep normal touch handling and get no dialog.
					default:
					return false;
				}

				// The dialog is built only after one of the break cases above has set both
				// m_strSelLists and m_edtSelDst.
				AlertDialog.Builder builder = new AlertDialog.Builder(Activity_Job_Resume.this);
				builder.setItems(m_strSelLists, new android.content.DialogInterface.OnClickListener() 
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						// The index goes in the tag. For a year list that index is 0 for the
						// current year, so OnBtnReg parses year fields from their text, not from
						// the tag.
						m_edtSelDst.setText(m_strSelLists[which]);
						m_edtSelDst.setTag(which);
						// A chosen entry from the e-mail list is also copied into the second
						// e-mail field, which is what OnBtnReg sends.
						if( m_edtSelDst == m_edtEmail_list ) m_edtEmail_2.setText(m_strSelLists[which]);
						dialog.dismiss();
					}
				});
			    m_alertDlg = builder.create();
			    m_alertDlg.show();
			    
			}
			
			// Returning false lets the EditText go on handling the touch itself.
			return false;
		}
	};


	/**
	 * Set as the address source's message handler in onResume. Steps 0 to 4 select the matching
	 * address field as m_edtSelDst; any other code leaves it unchanged.
	 */
	Handler m_handlerOpenApi_GetAddrArea = new Handler() 
	{
		@Override
		public void handleMessage(Message msg) 
		{
			super.handleMessage(msg);
			switch(msg.what)
			{
			case 0:
				m_edtSelDst = m_edtAddr_City; 
				break;
			case 1:
				m_edtSelDst = m_edtAddr_Gu;
				break;
			case 2:
				m_edtSelDst = m_edtAddr_Dong;
				break;
			case 3:
				m_edtSelDst = m_edtHope_City;
				break;
			case 4:
				m_edtSelDst = m_edtHope_Gu;
				break;
			}
		}
	};
	
	/////////////////////////////////////////////////////////////////////////////////////////////////////////////
	/////////////////////////////////////////////////////////////////////////////////////////////////////////////
	
	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		// Must come before InitControl, which reads the phone number from it.
		m_myAppData = (myApplication)getApplicationContext();
		
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		setContentView(R.layout.activity_job_resume);
		

			// Assumes an action bar is present, and tints it with the title color resource.
			ActionBar actionBar = getActionBar();
			int colorId = getResources().getColor(R.color.title_bg_color);
			actionBar.setBackgroundDrawable(new ColorDrawable(colorId));
		
		// Runs before m_handler exists. This works because nothing posts to the handler until
		// onResume sends the first request.
		InitControl();
		
		m_handler = new Handler()
		{
			@Override
			public void handleMessage(Message msg) 
			{
				super.handleMessage(msg);
				switch(msg.what)
				{
				// Case 1 has no sender in this class and shows msg.obj as the text of a message
				// box.
				case 1:	SetMessageBox("\uc774\ub825\uc11c \uad00\ub9ac", (String)msg.obj, null); break;
				case 2: UpdateInfo(); break;
				case 3: MoveSmoothScrollTop(); break;
				case 4: 
				{ 	
					DlgMessageBox dlg = new DlgMessageBox(); 
					// Only a result of 3 passes the activity as the extra last argument to
					// ShowMessageBox; other results use the plain form.
					if( msg.arg1 == 3)
					{
						dlg.ShowMessageBox(Activity_Job_Resume.this, "\ucc44\uc6a9 \uacf5\uace0", (String)msg.obj, Activity_Job_Resume.this); 
					}
					else
					{
						dlg.ShowMessageBox(Activity_Job_Resume.this, "\ucc44\uc6a9 \uacf5\uace0", (String)msg.obj); 
					}
				}
				}
			}
		};
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.close, menu);
		return true;
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
	    int id = item.getItemId();
	    if (id == R.id.menu_close) 
	    {
			// Any other item is still reported as handled, since true is returned for every item.
			finish();
	    }
	    return true;
	}
	
	/**
	 * Scrolls the form to the top. It is called through handler message 3 after UpdateInfo has
	 * refilled the views.
	 */
	private void MoveSmoothScrollTop()
	{
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
		{
			 // Animates scrollY from its current value down to 0 over 500 ms. For example, from
			 // 1200 the scroll position falls through intermediate values to 0 in half a second.
			 ValueAnimator seekAnimator = ValueAnimator.ofInt(m_ScrollView.getScrollY(), 0);
			 seekAnimator.setDuration(500);
			 seekAnimator.addUpdateListener(new AnimatorUpdateListener() 
			   {
			       @Override
			       public void onAnimationUpdate(ValueAnimator animation) 
			       {
			      	   int nY  = (Integer)animation.getAnimatedValue();
			               
			      	   m_ScrollView.scrollTo(0, nY);
			       }
			       
			   });
			   seekAnimator.start();
		}
		else
		{
			// Older devices use the ScrollView's own smooth scroll, with no fixed duration.
			m_ScrollView.smoothScrollTo(0,  0);
		}
	}
	
	/**
	 * Logs the flag before returning it. It is public, so other classes can read the mode.
	 */
	public boolean GetReadOnly()
	{
		Logout.d("BeautyShop", String.format("m_bReadOnly : %s", ""+m_bReadOnly));
		return m_bReadOnly;
	}
	
	/**
	 * Copies m_resume into the form, replaces the career list, queues a scroll to the top and
	 * closes the loading dialog. It must run on the handler's thread, which message 2 ensures.
	 */
	private void UpdateInfo()
	{
		// Keeps the loaded record's index, so a later OnBtnReg sends it in param.nIdx rather than
		// -1.
		m_nIdx = m_resume.nIdx;
		
		// Dumps every received field to the log before the form is filled.
		Logout.d("BeautyShop", String.format("Index : %d, member Idx : %d", m_resume.nIdx, m_resume.nMemberIdx));
		Logout.d("BeautyShop", String.format("Name : %s", Utils.byteToKorString(m_resume.btName)));
		Logout.d("BeautyShop", String.format("Gender : %d,  Year:%d, Month:%d, Day:%d", m_resume.btGender, m_resume.nYear, m_resume.nMonth, m_resume.nDay));
		Logout.d("BeautyShop", String.format("Phone : %s", Utils.byteToKorString(m_resume.btPhone)));
		Logout.d("BeautyShop", String.format("Email : %s@%s", Utils.byteToKorString(m_resume.btEmail1), Utils.byteToKorString(m_resume.btEmail2)));
		Logout.d("BeautyShop", String.format("Addr : %s, %s, %s", Utils.byteToKorString(m_resume.btAddr1), Utils.byteToKorString(m_resume.btAddr2), Utils.byteToKorString(m_resume.btAddr3)));
		Logout.d("BeautyShop", String.format("Cur status : %d", m_resume.btCurStatus));
		Logout.d("BeautyShop", String.format("Hope Area : %s, %s", Utils.byteToKorString(m_resume.btHopeAddr1), Utils.byteToKorString(m_resume.btHopeAddr2)));
		Logout.d("BeautyShop", String.format("Job Type : 0x%X, 0x%X",m_resume.btHopeJob, m_resume.btHopeJobType));
		Logout.d("BeautyShop", String.format("Career : %d", m_resume.btJobCareer));
		Logout.d("BeautyShop", String.format("Career Count: %d", m_resume.nCareerCount));
		
		for(int i=0; i<m_resume.nCareerCount; i++)
		{
			Logout.d("BeautyShop", String.format("\t %d, Area : %s, Type:%s, %d/%d ~ %d/%d", i+1, Utils.byteToKorString(m_resume.Career[i].btName), Utils.byteToKorString(m_resume.Career[i].btType), 
																					m_resume.Career[i].nStartYear, m_resume.Career[i].nStartMonth, 
																					m_resume.Career[i].nStopYear, m_resume.Career[i].nStopMonth));

		}
		Logout.d("BeautyShop", String.format("School : %s / %s / %d", Utils.byteToKorString(m_resume.btSchool), Utils.byteToKorString(m_resume.btSchoolMajor), m_resume.btSchoolGraduration));
		Logout.d("BeautyShop", String.format("School : %d/%d ~ %d/%d", 
				m_resume.nSchoolStartYear, m_resume.nSchoolStartMonth, 
				m_resume.nSchoolStopYear, m_resume.nSchoolStopMonth));
		
		Logout.d("BeautyShop", String.format("Self Introduction : %s", Utils.byteToKorString(m_resume.btSelfIntrolduction)));
		
		m_edtName.setText(Utils.byteToKorString(m_resume.btName));
		m_edtYear.setText(String.format("%d", m_resume.nYear));
		m_edtMonth.setText(String.format("%d", m_resume.nMonth));
		m_edtDay.setText(String.format("%d", m_resume.nDay));
		// A value of 0 shows one label and any other value shows the other. The two labels equal
		// GetListsGender entries 0 and 1, and the tag keeps the raw value for OnBtnReg.
		m_edtGender.setText((m_resume.btGender == 0 ? "\ub0a8\uc131" : "\uc5ec\uc131") );
		m_edtGender.setTag((int)m_resume.btGender);
		m_edtPhone.setText(Utils.byteToKorString(m_resume.btPhone));
		m_edtEmail_1.setText(Utils.byteToKorString(m_resume.btEmail1));
		m_edtEmail_2.setText(Utils.byteToKorString(m_resume.btEmail2));
		m_edtAddr_City.setText(Utils.byteToKorString(m_resume.btAddr1));
		m_edtAddr_Gu.setText(Utils.byteToKorString(m_resume.btAddr2));
		m_edtAddr_Dong.setText(Utils.byteToKorString(m_resume.btAddr3));
		m_edtHope_City.setText(Utils.byteToKorString(m_resume.btHopeAddr1));
		m_edtHope_Gu.setText(Utils.byteToKorString(m_resume.btHopeAddr2));
		
		// Values outside 0 to 2 leave the status radio group as it was.
		switch(m_resume.btCurStatus)
		{
		case 0: m_rdoG_cur_status.check(R.id.activity_job_resume_radio_status1); break;
		case 1: m_rdoG_cur_status.check(R.id.activity_job_resume_radio_status2); break;
		case 2: m_rdoG_cur_status.check(R.id.activity_job_resume_radio_status3); break;
		}
		
		for(int i=0; i<m_chkJobType_1.length; i++)
		{
			// Tests bit i of the byte. For example, btHopeJob 0x05 checks boxes 0 and 2 and clears
			// boxes 1 and 3.
			if( (m_resume.btHopeJob & (1 << i)) > 0 )
			{
				m_chkJobType_1[i].setChecked(true);
			}
			else
			{
				m_chkJobType_1[i].setChecked(false);
			}
		}
		
		for(int i=0; i<m_chkJobType_2.length; i++)
		{
			if( (m_resume.btHopeJobType & (1 << i)) > 0 )
			{
				m_chkJobType_2[i].setChecked(true);
			}
			else
			{
				m_chkJobType_2[i].setChecked(false);
			}
		}
		
		// Zero selects the newcomer radio button; any other value selects the career one.
		if( m_resume.btJobCareer == 0 )
		{
			m_rdoG_career.check(R.id.activity_job_resume_radio_newcomer);
		}
		else
		{
			m_rdoG_career.check(R.id.activity_job_resume_radio_career);
		}
		
		// Empties the adapter before the loop re-adds the received careers, so repeated loads do
		// not pile up rows.
		m_AdapterCareer.clear();
		m_AdapterCareer.notifyDataSetChanged();
		for(int i=0; i<m_resume.nCareerCount; i++)
		{
			OnAddCareer(Utils.byteToKorString(m_resume.Career[i].btName), Utils.byteToKorString(m_resume.Career[i].btType), m_resume.Career[i].nStartYear, m_resume.Career[i].nStartMonth, m_resume.Career[i].nStopYear, m_resume.Career[i].nStopMonth);
		}
		
		m_edtSchool.setText(Utils.byteToKorString(m_resume.btSchool));
		m_edtSchoolMajor.setText(Utils.byteToKorString(m_resume.btSchoolMajor));
		
		// The three labels follow GetListsSchoolGraduation order. A value outside 0 to 2 leaves
		// the text unchanged but still stores the value in the tag.
		switch(m_resume.btSchoolGraduration)
		{
		case 0:	m_edtSchoolGraduation.setText("\uc878\uc5c5"); break;
		case 1:	m_edtSchoolGraduation.setText("\uc7ac\ud559"); break;
		case 2:	m_edtSchoolGraduation.setText("\uc911\ud1f4"); break;
		}
		m_edtSchoolGraduation.setTag((int)m_resume.btSchoolGraduration);
		
		// Numbers are written as plain decimal text, which OnBtnReg parses back with
		// Integer.parseInt.
		m_edtSchoolStartYear.setText(String.format("%d", m_resume.nSchoolStartYear));
		m_edtSchoolStartMonth.setText(String.format("%d", m_resume.nSchoolStartMonth));
		m_edtSchoolStopYear.setText(String.format("%d", m_resume.nSchoolStopYear));
		m_edtSchoolStopMonth.setText(String.format("%d", m_resume.nSchoolStopMonth));
		m_edtSelf_introduction.setText(Utils.byteToKorString(m_resume.btSelfIntrolduction));
		
		// The stock picture follows the gender value, 0 or anything else, and replaces any picture
		// already shown.
		if( m_resume.btGender == 0 )
		{
			m_imgSelectPicture.setImageResource(R.drawable.man_1);
		}
		else
		{
			m_imgSelectPicture.setImageResource(R.drawable.woman_1);
		}
		
		// Posted with a 100 ms delay rather than called here, so the scroll runs after this
		// method's view changes.
		Message m = new Message();
		m.what = 3;
		m_handler.sendMessageDelayed(m, 100);
		
		// Closing the dialog is the last step, so it stays on screen until the form is filled.
		m_dlgLoading.cancel();
	}
	
	/**
	 * Binds the views, sets limits, defaults and listeners, and reads the launch extras. It then
	 * locks the form when an ID was passed. It runs once, from onCreate.
	 */
	private void InitControl()
	{
		m_ScrollView 			= (ScrollView)			findViewById(R.id.activity_job_resume_scrollView);
		m_edtTitle 				= (EditText)			findViewById(R.id.activity_job_resume_edt_tilte);
		m_edtName 				= (EditText)			findViewById(R.id.activity_job_resume_edtName); 
		m_edtGender 			= (EditText)			findViewById(R.id.activity_job_resume_edt_gender); 
		m_edtYear 				= (EditText)			findViewById(R.id.activity_job_resume_edt_year); 
		m_edtMonth 				= (EditText)			findViewById(R.id.activity_job_resume_edt_month); 
		m_edtDay 				= (EditText)			findViewById(R.id.activity_job_resume_edt_day); 
		m_edtPhone 				= (EditText)			findViewById(R.id.activity_job_resume_edtPhone); 
		m_edtEmail_1 			= (EditText)			findViewById(R.id.activity_job_resume_edtEmail_1); 
		m_edtEmail_2 			= (EditText)			findViewById(R.id.activity_job_resume_edtEmail_2);
		m_edtEmail_list	 		= (EditText)			findViewById(R.id.activity_job_resume_edt_email_lists);
		m_edtAddr_City			= (EditText)			findViewById(R.id.activity_job_resume_edt_city); 
		m_edtAddr_Gu			= (EditText)			findViewById(R.id.activity_job_resume_edt_gu); 
		m_edtAddr_Dong			= (EditText)			findViewById(R.id.activity_job_resume_edt_dong); 
		m_rdoG_cur_status 		= (RadioGroup)			findViewById(R.id.activity_job_resume_radio_status); 
		m_edtHope_City 			= (EditText)			findViewById(R.id.activity_job_resume_edt_hope_city); 
		m_edtHope_Gu 			= (EditText)			findViewById(R.id.activity_job_resume_edt_hope_gu); 
		
		// The checkbox order here fixes the bit each box uses in the saved masks.
		m_chkJobType_1[JOB_TYPE_1_MANAGER]	   		= (CheckBox)		findViewById(R.id.activity_job_resume_chkManager); 
		m_chkJobType_1[JOB_TYPE_1_DESIGNER]		   	= (CheckBox)		findViewById(R.id.activity_job_resume_chkDesigner); 
		m_chkJobType_1[JOB_TYPE_1_STEP]		   		= (CheckBox)		findViewById(R.id.activity_job_resume_chkStep); 
		m_chkJobType_1[JOB_TYPE_1_ETC]		   		= (CheckBox)		findViewById(R.id.activity_job_resume_chkEtc);
		
		m_chkJobType_2[JOB_TYPE_2_FULL_TIME]	   	= (CheckBox)		findViewById(R.id.activity_job_resume_chkFullTime); 
		m_chkJobType_2[JOB_TYPE_2_INTERN]			= (CheckBox)		findViewById(R.id.activity_job_resume_chkIntern); 
		m_chkJobType_2[JOB_TYPE_2_FREELANCER]		= (CheckBox)		findViewById(R.id.activity_job_resume_chkFreelancer); 
		m_chkJobType_2[JOB_TYPE_2_CONTRACTWORKER]	= (CheckBox)		findViewById(R.id.activity_job_resume_chkContractWorker); 
		m_chkJobType_2[JOB_TYPE_2_BEGINNER]			= (CheckBox)		findViewById(R.id.activity_job_resume_chkBeginner); 
		m_chkJobType_2[JOB_TYPE_2_PARTTIME]			= (CheckBox)		findViewById(R.id.activity_job_resume_chkPartTimeJob);
		
		m_rdoG_career 			= (RadioGroup)			findViewById(R.id.activity_job_resume_radio_group_career); 
		m_edtSchool				= (EditText)			findViewById(R.id.activity_job_resume_edt_school); 
		m_edtSchoolMajor 		= (EditText)			findViewById(R.id.activity_job_resume_edt_major); 
		m_edtSchoolStartYear	= (EditText)			findViewById(R.id.activity_job_resume_edt_school_start_year); 
		m_edtSchoolStartMonth	= (EditText)			findViewById(R.id.activity_job_resume_edt_school_start_month); 
		m_edtSchoolStopYear		= (EditText)			findViewById(R.id.activity_job_resume_edt_school_stop_year); 
		m_edtSchoolStopMonth	= (EditText)			findViewById(R.id.activity_job_resume_edt_school_stop_month); 
		m_edtSchoolGraduation	= (EditText)			findViewById(R.id.activity_job_resume_edt_graduation); 
		m_edtSelf_introduction	= (EditText)			findViewById(R.id.activity_job_resume_edt_self_introduction); 
		m_lstCareer				= (ExpandableHeightListView)	findViewById(R.id.activity_job_resume_listCareer);
		m_btnCareerAdd 			= (Button)				findViewById(R.id.activity_job_resume_btnCareerInsert);
		m_btnReg 				= (Button)				findViewById(R.id.activity_job_resume_btnReg);
		m_btnClose				= (Button)				findViewById(R.id.activity_job_resume_btnClose);
		
		m_imgSelectPicture		= (ImageView)			findViewById(R.id.activity_job_resume_img_selected);
		m_btnSelectFile			= (Button)				findViewById(R.id.activity_job_resume_btn_select_file);
		
		
		/////////////////////////////////////////
		m_edtName.setFilters(new InputFilter[] {new InputFilter.LengthFilter(15)});
		// These length caps, together with the name cap above, limit what the user can type. Text
		// set in code, such as in UpdateInfo, is also passed through these filters.
		m_edtPhone.setFilters(new InputFilter[] {new InputFilter.LengthFilter(20)});
		m_edtAddr_City.setFilters(new InputFilter[] {new InputFilter.LengthFilter(10)});
		m_edtAddr_Gu.setFilters(new InputFilter[] {new InputFilter.LengthFilter(10)});
		m_edtAddr_Dong.setFilters(new InputFilter[] {new InputFilter.LengthFilter(10)});
		m_edtEmail_1.setFilters(new InputFilter[] {new InputFilter.LengthFilter(20)});
		m_edtEmail_2.setFilters(new InputFilter[] {new InputFilter.LengthFilter(20)});
		m_edtHope_City.setFilters(new InputFilter[] {new InputFilter.LengthFilter(10)});
		m_edtHope_Gu.setFilters(new InputFilter[] {new InputFilter.LengthFilter(10)});
		m_edtSchool.setFilters(new InputFilter[] {new InputFilter.LengthFilter(10)});
		m_edtSchoolMajor.setFilters(new InputFilter[] {new InputFilter.LengthFilter(10)});
		m_edtSelf_introduction.setFilters(new InputFilter[] {new InputFilter.LengthFilter(255)});
		
		m_edtPhone.setInputType(InputType.TYPE_CLASS_PHONE);
		// Adding the class and variation constants gives the same result as OR-ing them, because
		// their bits do not overlap.
		m_edtEmail_1.setInputType(InputType.TYPE_CLASS_TEXT + InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		m_edtEmail_2.setInputType(InputType.TYPE_CLASS_TEXT + InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		
		/////////////////////////////////////////
		
		m_edtGender.setText("\uc5ec\uc131");
		// The default gender text equals GetListsGender entry 1 and the tag matches that index.
		// OnBtnReg's cast of the tag therefore never meets a null before a choice is made.
		m_edtGender.setTag((int)1);
		// Defaults so that both radio groups always have a checked button to map to a byte.
		m_rdoG_cur_status.check(R.id.activity_job_resume_radio_status1);
		m_rdoG_career.check(R.id.activity_job_resume_radio_newcomer);
		// Graduation text stays empty, so OnBtnReg still asks for a choice, but the tag already
		// holds index 0.
		m_edtSchoolGraduation.setTag((int)0);
		
		/////////////////////////////////////////
		
		m_btnReg.setOnClickListener(m_btnClick);
		// m_btnClose is registered here but hidden below.
		m_btnCareerAdd.setOnClickListener(m_btnClick);
		m_btnSelectFile.setOnClickListener(m_btnClick);
		m_btnClose.setOnClickListener(m_btnClick);
		
		// Each picker field must be listed here and handled in m_btnTouch; a field left out here
		// never opens its dialog.
		m_edtGender.setOnTouchListener(m_btnTouch);
		m_edtYear.setOnTouchListener(m_btnTouch);
		m_edtMonth.setOnTouchListener(m_btnTouch);
		m_edtDay.setOnTouchListener(m_btnTouch);
		m_edtEmail_list.setOnTouchListener(m_btnTouch);
		m_edtSchoolStartYear.setOnTouchListener(m_btnTouch);
		m_edtSchoolStartMonth.setOnTouchListener(m_btnTouch);
		m_edtSchoolStopYear.setOnTouchListener(m_btnTouch);
		m_edtSchoolStopMonth.setOnTouchListener(m_btnTouch);
		m_edtSchoolGraduation.setOnTouchListener(m_btnTouch);
		m_edtAddr_City.setOnTouchListener(m_btnTouch);
		m_edtAddr_Gu.setOnTouchListener(m_btnTouch);
		m_edtAddr_Dong.setOnTouchListener(m_btnTouch);
		m_edtHope_City.setOnTouchListener(m_btnTouch);
		m_edtHope_Gu.setOnTouchListener(m_btnTouch);		
	
		// A known device number fills the phone field and locks it. Without one, the user types
		// the number.
		String strPhoneNumber = m_myAppData.GetMyPhoneNumber();
		if( strPhoneNumber != null )
		{
			m_edtPhone.setText(strPhoneNumber);
			m_edtPhone.setEnabled(false);
		}
		
		Bundle extras = getIntent().getExtras();
		if(extras != null)
		{ 
			// Any extras switch on read-only mode. A missing "ID" key makes getInt return 0.
			m_nIdx = extras.getInt("ID");
			m_bReadOnly = true;
		}
		Logout.d("BeautyShop", String.format("ID : %d", m_nIdx));
		
		// Cancelable so the user can dismiss it if no response arrives.
		m_dlgLoading = new ProgressDialog(this);
		m_dlgLoading.setCancelable(true);
		m_dlgLoading.setTitle("\ub85c\ub529\uc911...");
		
		m_btnClose.setVisibility(View.GONE);
		
		// 읽기 전용일 경우처리.
		if(m_bReadOnly)
		{
			// In read-only mode the buttons are hidden, text fields stop taking focus on touch,
			// and the date and school pickers lose their touch listeners. Radio buttons and
			// checkboxes are disabled, so UpdateInfo can still set them.
			m_btnSelectFile.setVisibility(View.GONE);
			m_btnCareerAdd.setVisibility(View.GONE);
			m_btnReg.setVisibility(View.GONE);
			m_edtName.setFocusableInTouchMode(false);
			m_edtGender.setFocusableInTouchMode(false);
			m_edtYear.setOnTouchListener(null);
			m_edtMonth.setOnTouchListener(null);
			m_edtDay.setOnTouchListener(null);
			
			m_edtPhone.setFocusableInTouchMode(false);
			m_edtEmail_1.setFocusableInTouchMode(false);
			m_edtEmail_2.setFocusableInTouchMode(false);
			m_edtEmail_list.setVisibility(View.GONE);
			
			m_edtAddr_City.setFocusableInTouchMode(false);
			m_edtAddr_Gu.setFocusableInTouchMode(false);
			m_edtAddr_Dong.setFocusableInTouchMode(false);
			
			
			// Status radio buttons are looked up by id here because InitControl keeps only their
			// group as a field.
			RadioButton radio1 = (RadioButton) findViewById(R.id.activity_job_resume_radio_status1);
			radio1.setEnabled(false);
			
			RadioButton radio2 = (RadioButton) findViewById(R.id.activity_job_resume_radio_status2);
			radio2.setEnabled(false);
			
			RadioButton radio3 = (RadioButton) findViewById(R.id.activity_job_resume_radio_status3);
			radio3.setEnabled(false);
			
			m_edtHope_City.setFocusableInTouchMode(false);
			m_edtHope_Gu.setFocusableInTouchMode(false);
			
			for(int i=0; i<m_chkJobType_1.length; i++)
			{
				m_chkJobType_1[i].setEnabled(false);
			}
			for(int i=0; i<m_chkJobType_2.length; i++)
			{
				m_chkJobType_2[i].setEnabled(false);
			}
		
			radio1 = (RadioButton) findViewById(R.id.activity_job_resume_radio_newcomer);
			radio1.setEnabled(false);
			
			radio2 = (RadioButton) findViewById(R.id.activity_job_resume_radio_career);
			radio2.setEnabled(false);
					
			m_edtSchool.setFocusableInTouchMode(false);
			m_edtSchoolMajor.setFocusableInTouchMode(false);
			m_edtSchoolStartYear.setOnTouchListener(null);
			m_edtSchoolStartMonth.setOnTouchListener(null);
			m_edtSchoolStopYear.setOnTouchListener(null);
			m_edtSchoolStopMonth.setOnTouchListener(null);
			m_edtSchoolGraduation.setOnTouchListener(null);
			
			m_edtSelf_introduction.setFocusableInTouchMode(false);
		}
	}
	
	@Override
	protected void onResume() 
	{
		super.onResume();
		
		// The adapter is created, and the record requested, on the first resume only; UpdateInfo
		// refills it from the record. A later resume, back from the picture picker, keeps the
		// user's unsaved edits and picture.
		if( m_AdapterCareer == null )
		{
			m_AdapterCareer = new Adapter_CareerList(Activity_Job_Resume.this, m_btnClickDel);
			m_lstCareer.setAdapter(m_AdapterCareer);
		}
		else
		{
			return;
		}
		
		// Only UpdateInfo closes it, or the user can cancel it.
		m_dlgLoading.show();
		
		// A missing phone number is sent as an empty string.
		String strPhoneNumber = m_myAppData.GetMyPhoneNumber();
		if(strPhoneNumber == null)
		{
			strPhoneNumber = "";
		}
		
		if( m_bReadOnly )
		{
			// Read-only mode asks for the record by its index and passes -1 for the member
			// argument.
			m_myAppData.m_NetClient.GetJobResume_v2(m_nIdx, -1, 0, strPhoneNumber, "", m_NetResponseCallback);
		}
		else
		{
			// The address handler and the first City request are set up only for editing, since
			// read-only mode leaves the address pickers unused.
			m_myAppData.m_GetAddrArea.SetMessageHandle(m_handlerOpenApi_GetAddrArea);
			m_myAppData.m_GetAddrArea.Get_Addr_Area(0, 0);		// 시/도 자료 요청.

			// Editing mode asks for the logged-in member's record by passing -1 as the index. The
			// response arrives through OnGetJobResume.
			m_myAppData.m_NetClient.GetJobResume_v2(-1, m_myAppData.GetLoginShopIdx(), 0, strPhoneNumber, "", m_NetResponseCallback);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
	    // Shows the result code on every return, whatever request it belongs to.
	    Toast.makeText(getBaseContext(),  "resultCode : " + resultCode, Toast.LENGTH_SHORT).show();
	    
	    // 사진을 선택한경우.
	    if(requestCode == REQ_CODE_SELECT_IMAGE)
	    {
	        if(resultCode == Activity.RESULT_OK)
	        {
	            try 
	            {
	            	Bundle extras = data.getExtras();
					if (extras != null) 
					{
						// Reads the cropped bitmap from the "data" extra. Any exception, including
						// one from a null result intent, is printed and the current picture kept.
						m_bmpSelectPicture = extras.getParcelable("data");
		                m_imgSelectPicture.setImageBitmap(m_bmpSelectPicture);
					}
	            }
	            catch (Exception e) 
	            {
	                e.printStackTrace();
	            }
	        }
	    }  
	}
	
	//URI에서 이미지 파일 이름을 얻어서 리턴시켜주는 함수
	public String getImageNameToUri(Uri data)
	{
	    String[] proj = { MediaStore.Images.Media.DATA };
	    // Queries only the DATA column of the media row the URI points to.
	    Cursor cursor = managedQuery(data, proj, null, null, null);
	    int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
	    cursor.moveToFirst();

	    String imgPath = cursor.getString(column_index);
	    // Keeps the text after the last slash. For example, "/sdcard/DCIM/a.jpg" becomes "a.jpg";
	    // a path with no slash gives lastIndexOf -1 and the whole string is kept.
	    String imgName = imgPath.substring(imgPath.lastIndexOf("/")+1);

	    return imgName;
	}
	
	/**
	 * Appends one career row to the adapter and refreshes the list. UpdateInfo calls it for each
	 * loaded career, and it is public for callers outside this class.
	 */
	public void OnAddCareer(String strWorkArea, String strJobType, int nStartYear, int nStartMonth, int nStopYear, int nStopMonth)
	{
		CareerInfo tmp = new CareerInfo();
		tmp.strWorkArea = strWorkArea;
		tmp.strJobType  = strJobType;
		tmp.nStartYear = nStartYear;
		tmp.nStartMonth = nStartMonth;
		tmp.nStopYear = nStopYear;
		tmp.nStopMonth = nStopMonth;
		

		m_AdapterCareer.addItem(tmp);
		m_AdapterCareer.notifyDataSetChanged();
		// Expands the list so it shows every row inside the scroll view rather than scrolling on
		// its own.
		m_lstCareer.setExpanded(true);
	}
	
	/**
	 * The entry order matters: the index picked becomes the gender tag and is saved as btGender.
	 */
	private String[] GetListsGender()
	{
		String[] list = new String[]{"\ub0a8\uc131", "\uc5ec\uc131"};
		
		return list;
	}
	
	private String[] GetListsYear()
	{
		Calendar cal = Calendar.getInstance();
		String[] strResult = new String[60];
		
		int nNowYear = cal.get(Calendar.YEAR);
		
		// Lists 60 years counting back from the current one. For example, if the current year is
		// Y, the entries run Y, Y-1 down to Y-59.
		for(int i=0; i<strResult.length; i++) strResult[i] = String.format("%d", nNowYear - i);
		
		return strResult;
	}
	
	private String[] GetListsMonth()
	{
		String[] strResult = new String[12];
		// Entries "1" to "12", so a chosen month's text parses straight to its number.
		for(int i=0; i<strResult.length; i++) strResult[i] = String.format("%d", i+1);
		
		return strResult;
	}
	
	private String[] GetListsDay()
	{
		String[] strResult = new String[31];
		// Always 31 entries, whatever the chosen month.
		for(int i=0; i<strResult.length; i++) strResult[i] = String.format("%d", i+1);
		
		return strResult;
	}
	
	private String[] GetListsEmail()
	{
		// The chosen entry also replaces the second e-mail field, through the check in the touch
		// dialog's click handler.
		String[] email = new String[]{"\uc9c1\uc811 \uc785\ub825", "naver.com", "hanmail.net", "hotmail.com", "nate.com", "empal.com", "gmail.com"};
		
		return email;
	}

	private String[] GetListsSchoolGraduation()
	{
		// Order fixes the saved value: index 0, 1 or 2 becomes btSchoolGraduration and matches the
		// switch in UpdateInfo.
		String[] strResult = new String[]{"\uc878\uc5c5", "\uc7ac\ud559", "\uc911\ud1f4"};
		
		return strResult;
	}

	private void SetMessageBox(String strTitle, String strText, EditText edtFocus)
	{
		new DlgMessageBox().ShowMessageBox(Activity_Job_Resume.this, strTitle, strText);
		
		// Moves focus to the field the message is about, so the user lands on the empty input.
		if(edtFocus != null) edtFocus.requestFocus();
	}
	
	/**
	 * Checks the form, converts it into a NET_JOB_RESUME and sends it. The first failing check
	 * shows a message and returns, so nothing is sent until every check passes.
	 */
	private void OnBtnReg()
	{
		int nGender;
		Integer nYear, nMonth, nDay;
		
		// Title, e-mail and self-introduction are read but are not among the required fields
		// below.
		String strTitle 				= m_edtTitle.getText().toString();
		String strName 					= m_edtName.getText().toString();
		String strYear 					= m_edtYear.getText().toString();
		String strMonth 				= m_edtMonth.getText().toString();
		String strDay 					= m_edtDay.getText().toString();
		String strPhone 				= m_edtPhone.getText().toString();
		String strAddr_City 			= m_edtAddr_City.getText().toString();
		String strAddr_Gu 				= m_edtAddr_Gu.getText().toString();
		String strAddr_Dong 			= m_edtAddr_Dong.getText().toString();
		String strEmail_1				= m_edtEmail_1.getText().toString();
		String strEmail_2				= m_edtEmail_2.getText().toString();		
		String strhope_city 			= m_edtHope_City.getText().toString();
		String strHope_gu 				= m_edtHope_Gu.getText().toString();		
		String strEdtSchool 			= m_edtSchool.getText().toString();		
		String strEdtSchoolMajor 		= m_edtSchoolMajor.getText().toString();		
		String strEdtSchoolGraduation	= m_edtSchoolGraduation.getText().toString();		
		String strEdtSchoolStartYear 	= m_edtSchoolStartYear.getText().toString();		
		String strEdtSchoolStartMonth 	= m_edtSchoolStartMonth.getText().toString();		 
		String strEdtSchoolStopYear 	= m_edtSchoolStopYear.getText().toString();		 
		String strEdtSchoolStopMonth 	= m_edtSchoolStopMonth.getText().toString();		
		String strSelfIntro 			= m_edtSelf_introduction.getText().toString();		
		
		// 정보 체크.
		if(strName.isEmpty()) 				{ SetMessageBox("\uc774\ub825\uc11c \uad00\ub9ac", "\uc774\ub984\uc744 \uc785\ub825\ud558\uc2ed\uc2dc\uc694", m_edtName); return; }
		// The checks run top to bottom in form order, and only the first empty field is reported.
		if(strYear.isEmpty()) 				{ SetMessageBox("\uc774\ub825\uc11c \uad00\ub9ac", "\uc0dd\ub144\uc6d4\uc77c\ub97c \uc785\ub825\ud558\uc2ed\uc2dc\uc694", m_edtYear); return; }
		if(strMonth.isEmpty()) 				{ SetMessageBox("\uc774\ub825\uc11c \uad00\ub9ac", "\uc0dd\ub144\uc6d4\uc77c\ub97c \uc785\ub825\ud558\uc2ed\uc2dc\uc694", m_edtMonth); return; }
		if(strDay.isEmpty()) 				{ SetMessageBox("\uc774\ub825\uc11c \uad00\ub9ac", "\uc0dd\ub144\uc6d4\uc77c\ub97c \uc785\ub825\ud558\uc2ed\uc2dc\uc694", m_edtDay); return; }
		if(strPhone.isEmpty()) 				{ SetMessageBox("\uc774\ub825\uc11c \uad00\ub9ac", "\uc5f0\ub77d\ucc98\ub97c \uc785\ub825\ud558\uc2ed\uc2dc\uc694", m_edtPhone); return; }
		if(strAddr_City.isEmpty())			{ SetMessageBox("\uc774\ub825\uc11c \uad00\ub9ac", "\uc8fc\uc18c\ub97c \uc785\ub825\ud558\uc2ed\uc2dc\uc694", m_edtAddr_City); return; }
		if(strAddr_Gu.isEmpty())			{ SetMessageBox("\uc774\ub825\uc11c \uad00\ub9ac", "\uc8fc\uc18c\ub97c \uc785\ub825\ud558\uc2ed\uc2dc\uc694", m_edtAddr_Gu); return; }
		if(strAddr_Dong.isEmpty())			{ SetMessageBox("\uc774\ub825\uc11c \uad00\ub9ac", "\uc8fc\uc18c\ub97c \uc785\ub825\ud558\uc2ed\uc2dc\uc694", m_edtAddr_Dong); return; }
		if(strhope_city.isEmpty())			{ SetMessageBox("\uc774\ub825\uc11c \uad00\ub9ac", "\ud76c\ub9dd \uadfc\ubb34\uc9c0\ub97c \uc785\ub825\ud558\uc2ed\uc2dc\uc694", m_edtHope_City); return; }
		if(strHope_gu.isEmpty())			{ SetMessageBox("\uc774\ub825\uc11c \uad00\ub9ac", "\ud76c\ub9dd \uadfc\ubb34\uc9c0\ub97c \uc785\ub825\ud558\uc2ed\uc2dc\uc694", m_edtHope_Gu); return; }
		if(strEdtSchool.isEmpty())			{ SetMessageBox("\uc774\ub825\uc11c \uad00\ub9ac", "\ucd5c\uc885 \ud559\uad50\uba85\uc744 \uc785\ub825\ud558\uc138\uc694", m_edtSchool); return; }
		if(strEdtSchoolMajor.isEmpty()) 	{ SetMessageBox("\uc774\ub825\uc11c \uad00\ub9ac", "\ucd5c\uc885 \uc804\uacf5\uba85\uc744 \uc785\ub825\ud558\uc138\uc694", m_edtSchoolMajor); return; }
		if(strEdtSchoolGraduation.isEmpty()){ SetMessageBox("\uc774\ub825\uc11c \uad00\ub9ac", "\ucd5c\uc885 \uc878\uc5c5\uc744 \uc785\ub825\ud558\uc138\uc694", m_edtSchoolGraduation); return; }
		if(strEdtSchoolStartYear.isEmpty())	{ SetMessageBox("\uc774\ub825\uc11c \uad00\ub9ac", "\uc7ac\ud559 \uae30\uac04\uc744 \uc785\ub825\ud558\uc138\uc694", m_edtSchoolStartYear); return; }
		if(strEdtSchoolStartMonth.isEmpty()){ SetMessageBox("\uc774\ub825\uc11c \uad00\ub9ac", "\uc7ac\ud559 \uae30\uac04\uc744 \uc785\ub825\ud558\uc138\uc694", m_edtSchoolStartMonth); return; }
		if(strEdtSchoolStopYear.isEmpty()) 	{ SetMessageBox("\uc774\ub825\uc11c \uad00\ub9ac", "\uc7ac\ud559 \uae30\uac04\uc744 \uc785\ub825\ud558\uc138\uc694", m_edtSchoolStopYear); return; }
		if(strEdtSchoolStopMonth.isEmpty())	{ SetMessageBox("\uc774\ub825\uc11c \uad00\ub9ac", "\uc7ac\ud559 \uae30\uac04\uc744 \uc785\ub825\ud558\uc138\uc694", m_edtSchoolStopMonth); return; }
	
		
		// The tag always holds an Integer here, from the default set in InitControl or from a
		// picker or load.
		nGender 					= (Integer)m_edtGender.getTag();
		// Year, month and day come from their text, which pickers and UpdateInfo always fill with
		// decimal digits.
		nYear = Integer.parseInt(strYear);
		nMonth = Integer.parseInt(strMonth);
		nDay = Integer.parseInt(strDay);
		
		byte	btCurStatus;
		// Maps the checked radio id to 0 to 2. An unknown id falls back to 0.
		switch(m_rdoG_cur_status.getCheckedRadioButtonId())
		{
		case R.id.activity_job_resume_radio_status1: btCurStatus = 0; break;
		case R.id.activity_job_resume_radio_status2: btCurStatus = 1; break;
		case R.id.activity_job_resume_radio_status3: btCurStatus = 2; break;
		default: btCurStatus = 0;
		}
		
		// Builds the masks one bit per checked box. For example, boxes 1 and 2 give 0x06.
		int  nHopeJob = 0;
		for(int i=0; i<m_chkJobType_1.length; i++)
		{
			if(m_chkJobType_1[i].isChecked())
			{
				nHopeJob |= (1 << i);
			}
		}
		
		int  nHopeJobType = 0;
		for(int i=0; i<m_chkJobType_2.length; i++)
		{
			if(m_chkJobType_2[i].isChecked())
			{
				nHopeJobType |= (1 << i);
			}
		}
		
		// A mask of zero means no box is checked, which blocks the save.
		if(nHopeJob == 0)
		{
			SetMessageBox("\uc774\ub825\uc11c \uad00\ub9ac", "\ud76c\ub9dd \uc9c1\uc885\uc744 \uc120\ud0dd\ud558\uc138\uc694", null); 
			return;
		}
		if(nHopeJobType == 0)
		{
			SetMessageBox("\uc774\ub825\uc11c \uad00\ub9ac", "\uadfc\ubb34 \ud615\ud0dc\ub97c \uc120\ud0dd\ud558\uc138\uc694", null); 
			return;
		}
		
		// Newcomer maps to 0 and career to 1, matching how UpdateInfo reads btJobCareer.
		int nJobCaster = 0;
		switch(m_rdoG_career.getCheckedRadioButtonId())
		{
		case R.id.activity_job_resume_radio_newcomer: nJobCaster = 0; break;
		case R.id.activity_job_resume_radio_career: nJobCaster = 1; break;
		default: nJobCaster = 0;
		}
		
		// The graduation tag defaults to 0 in InitControl, and the empty-text check above ensures
		// a choice was made.
		int nSchoolGraduration  = (Integer)m_edtSchoolGraduation.getTag();
		Integer	nSchoolStartYear = Integer.parseInt(strEdtSchoolStartYear);
		Integer	nSchoolStartMonth = Integer.parseInt(strEdtSchoolStartMonth);
		Integer	nSchoolStopYear = Integer.parseInt(strEdtSchoolStopYear);
		Integer	nSchoolStopMonth = Integer.parseInt(strEdtSchoolStopMonth);

		
		// Logs the collected values before the record is built.
		Logout.d("BeautyShop", String.format("Title : %s", strTitle));
		Logout.d("BeautyShop", String.format("Name : %s", strName));
		Logout.d("BeautyShop", String.format("Gender : %d,  Year:%d, Month:%d, Day:%d", nGender, nYear, nMonth, nDay));
		Logout.d("BeautyShop", String.format("Phone : %s", strPhone));
		Logout.d("BeautyShop", String.format("Email : %s@%s", strEmail_1, strEmail_2));
		Logout.d("BeautyShop", String.format("Addr : %s, %s, %s", strAddr_City, strAddr_Gu, strAddr_Dong));
		Logout.d("BeautyShop", String.format("Cur status : %d, id : %d", btCurStatus, m_rdoG_cur_status.getCheckedRadioButtonId()));
		Logout.d("BeautyShop", String.format("Hope Area : %s, %s", strhope_city, strHope_gu));
		Logout.d("BeautyShop", String.format("Job Type : 0x%X, 0x%X",nHopeJob, nHopeJobType));
		Logout.d("BeautyShop", String.format("Career : %d", nJobCaster));
		Logout.d("BeautyShop", String.format("Career defail: %d", m_AdapterCareer.getCount()));
		for(int i=0; i<m_AdapterCareer.getCount(); i++)
		{
			CareerInfo param = (CareerInfo)m_AdapterCareer.getItem(i);
			Logout.d("BeautyShop", String.format("\t %d, Area : %s, Type:%s, %d/%d ~ %d/%d", (i+1), param.strWorkArea, param.strJobType, param.nStartYear, param.nStartMonth, param.nStopYear, param.nStopMonth));

		}
		
		Logout.d("BeautyShop", String.format("School : %s / %s / %s", strEdtSchool, strEdtSchoolMajor, strEdtSchoolGraduation));
		Logout.d("BeautyShop", String.format("School : %d/%d ~ %d/%d", 
				nSchoolStartYear, nSchoolStartMonth, 
				nSchoolStopYear, nSchoolStopMonth));
		Logout.d("BeautyShop", String.format("Self Introduction : %s", strSelfIntro));
		
		
		
		
		NET_JOB_RESUME 	param = new NET_JOB_RESUME();
		param.btProtocol = 80;
		param.nMemberIdx = m_myAppData.GetLoginShopIdx();
		// Sends -1 for a new record, or the index kept from the loaded record.
		param.nIdx		= m_nIdx;
		Utils.StringtoBytesKor(strName, param.btName);
		param.nYear = nYear;
		param.nMonth = nMonth;
		param.nDay = nDay;
		// Gender and the bit masks are narrowed to bytes. The masks reach at most 0x0F and 0x3F,
		// so no bits are lost.
		param.btGender = (byte)nGender;
		Utils.StringtoBytesKor(strPhone, param.btPhone);
		Utils.StringtoBytesKor(strAddr_City, param.btAddr1);
		Utils.StringtoBytesKor(strAddr_Gu, param.btAddr2);
		Utils.StringtoBytesKor(strAddr_Dong, param.btAddr3);
		Utils.StringtoBytesKor(strEmail_1, param.btEmail1);
		Utils.StringtoBytesKor(strEmail_2, param.btEmail2);
		Utils.StringtoBytesKor(strhope_city, param.btHopeAddr1);
		Utils.StringtoBytesKor(strHope_gu, param.btHopeAddr2);
		Utils.StringtoBytesKor(strEdtSchool, param.btSchool);
		Utils.StringtoBytesKor(strEdtSchoolMajor, param.btSchoolMajor);
		param.btSchoolGraduration = (byte)nSchoolGraduration;
		param.btCurStatus = btCurStatus;
		param.btHopeJob = (byte)nHopeJob;
		param.btHopeJobType = (byte)nHopeJobType;
		param.btJobCareer = (byte)nJobCaster;
		param.nSchoolStartYear = nSchoolStartYear;
		param.nSchoolStartMonth = nSchoolStartMonth;
		param.nSchoolStopYear = nSchoolStopYear;
		param.nSchoolStopMonth = nSchoolStopMonth;
		
		// The count comes from the adapter, which the add button caps at five rows.
		param.nCareerCount = m_AdapterCareer.getCount();
		
		// Copies each adapter row into the matching slot of param.Career, in list order.
		for(int i=0; i<m_AdapterCareer.getCount(); i++)
		{
			CareerInfo info = (CareerInfo)m_AdapterCareer.getItem(i);
			Utils.StringtoBytesKor(info.strWorkArea, param.Career[i].btName);
			Utils.StringtoBytesKor(info.strJobType, param.Career[i].btType);
			param.Career[i].nStartYear = info.nStartYear;
			param.Career[i].nStartMonth = info.nStartMonth;
			param.Career[i].nStopYear = info.nStopYear;
			param.Career[i].nStopMonth = info.nStopMonth;
		}
		
		Utils.StringtoBytesKor(strSelfIntro, param.btSelfIntrolduction);
		// Registers the callback before sending, so the save result goes to OnSetJobResumeResult.
		m_myAppData.m_NetClient.SetNetResponseCallbacksFunc(m_NetResponseCallback);
		// Sends the packed buffer. Its result comes back through OnSetJobResumeResult and handler
		// message 4.
		m_myAppData.m_NetClient.SendData(param.GetBuffer());
	}

	/**
	 * Shows the address names for one step: 0 City, 1 Gu, 2 Dong, 3 hope City, 4 hope Gu. A pick
	 * stores the name and its code and then requests the next step's list.
	 */
	private void GetAddrLists(final int nStep)
	{
		m_strSelLists = m_myAppData.m_GetAddrArea.GetNameLists(nStep);
		// No dialog opens when the address source has no list for this step yet.
		if( m_strSelLists == null )	return;
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setItems(m_strSelLists, new android.content.DialogInterface.OnClickListener() 
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				m_edtSelDst.setText(m_strSelLists[which]);
				
				// The tag holds the address code for the picked position, which the next request
				// uses.
				int nCode = m_myAppData.m_GetAddrArea.GetPosToCode(nStep, which);
				m_edtSelDst.setTag(nCode);
				
				Logout.d("BeautyShop", String.format("setTag - step:%d, code:%d", nStep, nCode));
				
				// Changing a higher level clears the fields below it, so a stale Gu or Dong cannot
				// remain under a new City.
				switch(nStep)
				{
				case 0: 
					m_edtAddr_Gu.setText("");
					m_edtAddr_Dong.setText("");
					break;
				
				case 1:
					m_edtAddr_Dong.setText("");
					break;
					
				case 3:
					m_edtHope_Gu.setText("");
					break;
					
				}
				
				// Steps 2 and 4 are the last levels; every other pick requests the next level
				// using the chosen code. For example, City code c gives Get_Addr_Area(1, c).
				if( (nStep != 2) && (nStep != 4) )
				{
					m_myAppData.m_GetAddrArea.Get_Addr_Area(nStep+1, nCode);
				}
				
				dialog.dismiss();
			}
		});
	    m_alertDlg = builder.create();
	    m_alertDlg.show();
	}

	/**
	 * Fetches a URL string in the background from three arguments, then parses a token response
	 * from it on the UI thread.
	 */
	private class ProcessURLTask extends AsyncTask<String, Void, String>
	{
		@Override
		protected String doInBackground(String... params) 
		{
			Logout.d(Logout.TAG, String.format("%s, %s, %s", params[0], params[1], params[2]));
			try {
				// All three arguments go to ProcessURL.getStringFromUrl. An encoding error is
				// printed and null returned.
				return ProcessURL.getStringFromUrl(params[0], params[1], params[2]);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) 
		{				
			Logout.i(Logout.TAG, String.format("Ver : %s", result));
			
			// An empty response ends processing with nothing parsed.
			if( result.length() == 0 )
			{
				return;
			}
			
			String		strResult 		= "";

			String		strAccessToken 	= "";
			String		strAccessTimout	= "";

			int nFint;
			// Drops any text before the first brace, then all parentheses. For example,
			// "cb({...})" becomes "{...})" and then "{...}".
			nFint = result.indexOf("{");
			if( nFint > 0 ) strResult = result.substring(nFint);
			else			strResult = result;
			
			strResult = strResult.replace("(", "");
			strResult = strResult.replace(")", "");
			
			try {
				// The cleaned text is URL-decoded as UTF-8 before JSON parsing. A failure keeps
				// the undecoded text.
				strResult = URLDecoder.decode(strResult, "UTF-8");
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}

			try 
			{
				JSONObject object = new JSONObject(strResult);
				
				// A missing key makes getJSONObject or get throw JSONException, which the catch
				// below logs.
				JSONObject ret = object.getJSONObject("result");
				if( ret != null )
				{

					strAccessToken	= (String)ret.get("accessToken");
					strAccessTimout	= (String)ret.get("accessTimeout");
					
					// The timeout string is taken as milliseconds since the epoch and formatted in
					// the device's locale and time zone for the log.
					Long longTimeout = Long.parseLong(strAccessTimout); 
					Date d = new Date();
					
					SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
					d.setTime(longTimeout);
					
					String str = f.format(d);
					
					Logout.i(Logout.TAG, String.format("nTimeout : %d, %s", longTimeout, str));
				}
				
				// The errMsg key must be present too, or the catch handles the missing key.
				String errMsg = (String)object.get("errMsg");
				// 토큰 값은 로그에 남기지 않는다.
				Logout.i(Logout.TAG, String.format("accessTimeout : %s", strAccessTimout));
			}
			catch (JSONException e)
			{
				// Parse errors are logged and printed; nothing on screen changes.
				Logout.e(Logout.TAG, e.toString());
				e.printStackTrace();
			}
		}
	}
}
