/*
 * Static helpers for stream copying, EUC-KR text conversion, display scaling, keyboard hiding,
 * date formatting and starting SMS and dialer activities. None keeps state, and Date_longToString
 * builds a Calendar and hands it to CalendarToString.
 */
package com.BeldaTro;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Calendar;

public class Utils {
	
	//==============================================================================================
	static public void CopyStream(InputStream is, OutputStream os)
	{
	    // Each pass reads up to 1024 bytes and writes exactly the count read, so a short final
	    // read is not padded; the loop ends when read returns -1.
	    final int buffer_size=1024;
	    // Neither stream is closed or flushed here, and any exception ends the copy and the method
	    // still returns normally.
	    try
	    {
	        byte[] bytes=new byte[buffer_size];
	        for(;;)
	        {
	          int count=is.read(bytes, 0, buffer_size);
	          if(count==-1)
	              break;
	          os.write(bytes, 0, count);
	        }
	    }
	    catch(Exception ex){}
	}
	
	//==============================================================================================
	static public String byteToKorString(byte[] srckor)
	{
		// Starting empty means an unsupported charset yields an empty string; trim then strips
		// leading and trailing chars up to U+0020, NUL included, so bytes A, B, 0, 0 return AB.
		String kor="";
		try {
			kor = new String(srckor, "EUC-KR");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return kor.trim();
	}
	
	static public void StringtoBytesKor(String korSrc, byte[] dst) {

		try {
			// dst must be non-empty; longer text is cut to dst.length - 1 bytes. Bytes past the
			// copied text are left unchanged.
			byte[] kor = korSrc.getBytes("EUC-KR");
			if (kor != null)
				System.arraycopy(kor, 0, dst, 0, Math.min(kor.length, dst.length - 1));
			dst[dst.length - 1] = 0;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	};

	//==============================================================================================
	public static int PixelToDp(Activity a, int body)
	{		
    	final float scale = a.getResources().getDisplayMetrics().density;
    	// Multiplies by display density and truncates toward zero: 10 at density 1.5 gives 15, and
    	// 3 at 1.5 gives 4.
    	int newBody = (int) (body  * scale);
    			
		return newBody;
	}
	
	//==============================================================================================
	//키보드 숨기기
	static public void hideKeyboard(Activity a)
	{
		InputMethodManager imm = (InputMethodManager)a.getSystemService(Context.INPUT_METHOD_SERVICE);
		// getCurrentFocus() returns null when no view has focus, so the decor view's token is used then.
		View focus = a.getCurrentFocus();
		if (focus == null)
			focus = a.getWindow().getDecorView();
		// HIDE_NOT_ALWAYS leaves the keyboard up if it was shown with a forced request.
		imm.hideSoftInputFromWindow(focus.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
	}
	
	//==============================================================================================
	//날짜 표시
	public static String CalendarToString(Calendar calendar)
	{
		int mYear = calendar.get(Calendar.YEAR); 	//년
		// Calendar.MONTH is zero-based, so 1 is added and the first month, stored as 0, prints as
		// 01.
		int mMonth= calendar.get(Calendar.MONTH)+1;	//월
		int mDay = calendar.get(Calendar.DATE);
		
		int mDayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);  //<=== 요일 구하기 : 월:2 .. 일:1
		mDayOfWeek = mDayOfWeek - 1; 					//일:0 .. 토:6
		
		int mHour = calendar.get(Calendar.HOUR_OF_DAY);
		int mMin = calendar.get(Calendar.MINUTE);
		int mSec = calendar.get(Calendar.SECOND);
		
		// The year is space-padded to four places and the rest zero-padded to two, with two spaces
		// before the 24-hour time; hour 9, minute 7, second 3 prints as 09:07:03.
		return String.format("%4d/%02d/%02d  %02d:%02d:%02d", mYear, mMonth, mDay, mHour, mMin, mSec);
	}
	
	//==============================================================================================
	//날짜 표시
	//날짜&시간 도출 
	public static String Date_longToString(long date)
	{
		// getInstance uses the default time zone, so the same millisecond value can format
		// differently on devices set to other zones.
		Calendar strDate = Calendar.getInstance();
		strDate.setTimeInMillis(date);

		return CalendarToString(strDate);
	}
	
	//==============================================================================================
	public static void SendSMS(Activity a, String dst, String text)
	{
		Uri uri = Uri.parse("smsto:"+dst);
		Intent it = new Intent(Intent.ACTION_SENDTO, uri);
		it.putExtra("sms_body", text);
		// Unlike Call, this catches no ActivityNotFoundException, so the exception reaches the
		// caller when no app handles smsto.
		a.startActivity(it);
	}
	
	public static void Call(Activity a, String dst)
	{
        try {

            // ACTION_DIAL only opens the dialer with the number filled in and places no call.
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:"+dst));

            a.startActivity(intent);

        } catch (ActivityNotFoundException e) { // 앱을 찾지 못했을때.
        	Logout.e("전화걸기에 실패했습니다");
        }
		
	}
	
}
