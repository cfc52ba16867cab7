/*
 * Exercises the shell's job board pages for offers and resumes under accounts of different levels.
 * Each test taps a shell button, takes the page fragment the pager holds at the given position and
 * waits for its list. From there it either opens a row read-only or opens the account's own record
 * through the registration button. Saving goes through the screen's save button and a message
 * dialog, then the record is opened again to check what the server kept. The helpers poll instead
 * of sleeping, since lists and records only arrive after the server answers.
 */
package com.BeldaTro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Calendar;

/** The job board: J1-J3 offers and J4-J6 resumes, from the shell's pages. */
public class JobBoardTest extends AppTestBase
{
	/** Taps the shell's button and returns the page it shows. */
	private View page(BeautyShopActivity shell, int button, int position)
	{
		shell.findViewById(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The tag is the one FragmentPagerAdapter gives its fragments, built from the pager id and
		// the position. In these tests the offers page sits at 1 or 5 and the resumes page at 2 or
		// 6, depending on the account.
		return shell.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + position).getView();
	}

	/** Waits for the page's list to hold count rows. */
	private ListView rows(View page, int count)
	{
		ListView list = page.findViewById(R.id.fragment_job_offer_list_offer);
		// The adapter stays null until the first answer, and the count must match exactly, so an
		// extra or a missing row keeps the wait going until it fails.
		waitFor(count + " rows", () -> list.getAdapter() != null && list.getAdapter().getCount() == count);
		return list;
	}

	/** Waits until the screen's loading dialog has closed, i.e. the stored record is shown. */
	private <T extends Activity> T loaded(T screen)
	{
		// The latest dialog is taken to be the screen's loading dialog, so once it stops showing,
		// the fields hold the fetched record.
		waitFor("the record", () -> !ShadowDialog.getLatestDialog().isShowing());
		return screen;
	}

	/** Taps the page's registration button and returns the screen it opens, once loaded. */
	private <T extends Activity> T openMine(BeautyShopActivity shell, View page, Class<T> type)
	{
		page.findViewById(R.id.fragment_job_offer_btnShopReg).performClick();
		return loaded(next(shell, type));
	}

	private static void type(Activity screen, int id, String text)
	{
		((EditText) screen.findViewById(id)).setText(text);
	}

	/** Taps OK on the message shown and returns its text. */
	private String message()
	{
		// Only the positive button is pressed; idling afterwards lets whatever it does, such as
		// finishing the screen, run before the caller checks it.
		AlertDialog dialog = dialog();
		String text = text(dialog, android.R.id.message);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return text;
	}

	@Test
	public void offersOfTheChosenAreaAreListedAndARowOpensTheOffer()
	{
		BeautyShopActivity shell = shell("shop1", "shop1234");
		View page = page(shell, R.id.activity_beauty_shop_btnJobOffer, 5);
		ListView list = rows(page, 1);
		assertEquals("하늘미용실", ((Simple_Job_Offer_Info) list.getAdapter().getItem(0)).strShopName);

		myApplication app = (myApplication) shell.getApplication();
		// The city names at level 0 are fetched apart from the page, so the test waits until they
		// include the wanted province before touching the field.
		waitFor("the cities", () -> app.m_GetAddrArea.GetNameLists(0) != null && Arrays.asList(app.m_GetAddrArea.GetNameLists(0)).contains("경기도"));
		EditText city = page.findViewById(R.id.fragment_job_offer_edt_Addr1);
		// A bare ACTION_UP at 0,0 is enough to open the city chooser as a list dialog.
		city.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));
		ListView cities = dialog().getListView();
		// The row picked is the province's index in that same name list, so the choice follows the
		// list's order.
		cities.performItemClick(null, Arrays.asList(app.m_GetAddrArea.GetNameLists(0)).indexOf("경기도"), 0);
		page.findViewById(R.id.fragment_job_offer_btn_search).performClick();
		list = rows(page, 1);
		assertEquals("구름미용실", ((Simple_Job_Offer_Info) list.getAdapter().getItem(0)).strShopName);

		list.performItemClick(null, 0, 0);
		Intent intent = shadowOf(shell).getNextStartedActivity();
		assertEquals(Activity_Job_Offer.class.getName(), intent.getComponent().getClassName());
		// A default of -1 makes a missing ID extra fail instead of matching a real id.
		assertEquals(2, intent.getIntExtra("ID", -1));
	}

	@Test
	public void anOfferOpensReadOnly()
	{
		BeautyShopActivity shell = shell("member1", "member1234");
		View page = page(shell, R.id.activity_beauty_shop_btnJobOffer, 1);
		// This account gets no registration button on the offer page.
		assertEquals(View.GONE, page.findViewById(R.id.fragment_job_offer_btnShopReg).getVisibility());
		rows(page, 1).performItemClick(null, 0, 0);

		Activity_Job_Offer offer = loaded(next(shell, Activity_Job_Offer.class));
		assertEquals("디자이너 구합니다", text(offer, R.id.activity_job_offer_edt_tilte));
		assertEquals("2,500,000", text(offer, R.id.activity_job_offer_edt_money));
		assertEquals("연봉", text(offer, R.id.activity_job_offer_edt_money_type));
		// Read-only shows as fields that take no touch focus, disabled check boxes and a hidden
		// save button.
		assertFalse(offer.findViewById(R.id.activity_job_offer_edt_tilte).isFocusableInTouchMode());
		assertFalse(offer.findViewById(R.id.activity_job_offer_chkDesigner).isEnabled());
		assertEquals(View.GONE, offer.findViewById(R.id.activity_job_offer_btnReg).getVisibility());
	}

	@Test
	public void myOfferIsSavedAndShownWhenOpenedAgain()
	{
		BeautyShopActivity shell = shell("gangnam", "gangnam1234");
		View page = page(shell, R.id.activity_beauty_shop_btnJobOffer, 5);
		Activity_Job_Offer offer = openMine(shell, page, Activity_Job_Offer.class);
		type(offer, R.id.activity_job_offer_edt_tilte, "매니저 구함");
		type(offer, R.id.activity_job_offer_edt_shop_name, "강남대리점");
		type(offer, R.id.activity_job_offer_edt_shop_phone, "02-1000-0003");
		type(offer, R.id.activity_job_offer_edt_manager, "박대리");
		type(offer, R.id.activity_job_offer_edt_phone, "010-1000-0003");
		type(offer, R.id.activity_job_offer_edt_addr_1, "서울특별시");
		type(offer, R.id.activity_job_offer_edt_addr_2, "강남구");
		type(offer, R.id.activity_job_offer_edt_addr_3, "테헤란로 20");
		type(offer, R.id.activity_job_offer_edt_money, "3,000,000");
		offer.findViewById(R.id.activity_job_offer_edt_money_type).dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));
		// Item 5 of the pay-type chooser is the one read back as 월급 at the end of the test.
		shadowOf(dialog()).clickOnItem(5);
		offer.findViewById(R.id.activity_job_offer_chkManager).performClick();
		offer.findViewById(R.id.activity_job_offer_chkFullTime).performClick();
		offer.findViewById(R.id.activity_job_offer_btnReg).performClick();
		assertEquals("정상적으로 저장되었습니다.", message());
		assertTrue(offer.isFinishing());
		page.findViewById(R.id.fragment_job_offer_btn_search).performClick();
		// Two rows after the search: the one listed before plus the newly saved offer.
		rows(page, 2);

		offer = openMine(shell, page, Activity_Job_Offer.class);
		assertEquals("매니저 구함", text(offer, R.id.activity_job_offer_edt_tilte));
		assertEquals("3,000,000", text(offer, R.id.activity_job_offer_edt_money));
		assertTrue(((CheckBox) offer.findViewById(R.id.activity_job_offer_chkManager)).isChecked());

		// Saved again with a new title only, the offer keeps its pay type.
		type(offer, R.id.activity_job_offer_edt_tilte, "실장 구함");
		offer.findViewById(R.id.activity_job_offer_btnReg).performClick();
		assertEquals("정상적으로 저장되었습니다.", message());
		offer = openMine(shell, page, Activity_Job_Offer.class);
		assertEquals("실장 구함", text(offer, R.id.activity_job_offer_edt_tilte));
		assertEquals("월급", text(offer, R.id.activity_job_offer_edt_money_type));
	}

	@Test
	public void aClearedNumberIsAskedForInsteadOfSaved()
	{
		BeautyShopActivity shell = shell("gangnam", "gangnam1234");
		View page = page(shell, R.id.activity_beauty_shop_btnJobOffer, 5);
		Activity_Job_Offer offer = openMine(shell, page, Activity_Job_Offer.class);
		offer.findViewById(R.id.activity_job_offer_chkManager).performClick();
		offer.findViewById(R.id.activity_job_offer_chkFullTime).performClick();
		// The other fields come from the stored offer, so clearing the persons field alone makes
		// the save stop with the number prompt and leaves the screen open.
		type(offer, R.id.activity_job_offer_edt_persons, "");
		offer.findViewById(R.id.activity_job_offer_btnReg).performClick();
		assertEquals("숫자를 입력하십시요", message());
		assertFalse(offer.isFinishing());
	}

	@Test
	public void resumesOfTheAreaAreListedAndARowOpensTheResume()
	{
		BeautyShopActivity shell = shell("seoul", "seoul1234");
		ListView list = rows(page(shell, R.id.activity_beauty_shop_btnJobSearch, 6), 1);
		Simple_Resume_Info item = (Simple_Resume_Info) list.getAdapter().getItem(0);
		assertEquals("김고객", item.strName);
		// The age is the current year minus the stored birth year 1995, with no adjustment for the
		// birthday, so the expected value moves each January.
		assertEquals(Calendar.getInstance().get(Calendar.YEAR) - 1995, item.nOld);

		list.performItemClick(null, 0, 0);
		Intent intent = shadowOf(shell).getNextStartedActivity();
		assertEquals(Activity_Job_Resume.class.getName(), intent.getComponent().getClassName());
		assertEquals(1, intent.getIntExtra("ID", -1));
	}

	@Test
	public void aResumeOpensReadOnly()
	{
		BeautyShopActivity shell = shell("shop1", "shop1234");
		rows(page(shell, R.id.activity_beauty_shop_btnJobSearch, 6), 1).performItemClick(null, 0, 0);

		Activity_Job_Resume resume = loaded(next(shell, Activity_Job_Resume.class));
		assertEquals("김고객", text(resume, R.id.activity_job_resume_edtName));
		assertEquals("1995", text(resume, R.id.activity_job_resume_edt_year));
		assertEquals("강남구", text(resume, R.id.activity_job_resume_edt_hope_gu));
		// Read-only shows as a name field with no touch focus and with both the save and the
		// add-career buttons hidden.
		assertFalse(resume.findViewById(R.id.activity_job_resume_edtName).isFocusableInTouchMode());
		assertEquals(View.GONE, resume.findViewById(R.id.activity_job_resume_btnReg).getVisibility());
		assertEquals(View.GONE, resume.findViewById(R.id.activity_job_resume_btnCareerInsert).getVisibility());
	}

	/** Taps the add button and fills the career dialog. */
	private void addCareer(Activity_Job_Resume resume, String place)
	{
		resume.findViewById(R.id.activity_job_resume_btnCareerInsert).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.list_row_carrer_edt_work_area)).setText(place);
		((EditText) dialog.findViewById(R.id.list_row_carrer_edt_job_type)).setText("디자이너");
		((EditText) dialog.findViewById(R.id.list_row_carrer_edt_start_year)).setText("2019");
		// The career dialog is confirmed through its button with the id list_row_carrer_btnDel,
		// the same id the list rows use for their delete button.
		dialog.findViewById(R.id.list_row_carrer_btnDel).performClick();
	}

	/** Fills what member1's stored resume lacks for a save. */
	private static void fillMissing(Activity_Job_Resume resume)
	{
		type(resume, R.id.activity_job_resume_edt_dong, "역삼동");
		type(resume, R.id.activity_job_resume_edt_school, "한국고");
		type(resume, R.id.activity_job_resume_edt_major, "미용");
	}

	@Test
	public void myResumeWithItsCareersIsSavedAndShownWhenOpenedAgain()
	{
		BeautyShopActivity shell = shell("member1", "member1234");
		View page = page(shell, R.id.activity_beauty_shop_btnJobSearch, 2);
		Activity_Job_Resume resume = openMine(shell, page, Activity_Job_Resume.class);
		assertEquals("김고객", text(resume, R.id.activity_job_resume_edtName));
		fillMissing(resume);
		addCareer(resume, "하늘미용실");
		addCareer(resume, "바다미용실");
		ListView careers = resume.findViewById(R.id.activity_job_resume_listCareer);
		// Idling lays out the career list, so getChildAt(0) returns a row instead of null.
		shadowOf(Looper.getMainLooper()).idle();
		// Deleting row 0 drops the first career, so only 바다미용실 with start year 2019 is saved.
		careers.getChildAt(0).findViewById(R.id.list_row_carrer_btnDel).performClick();
		resume.findViewById(R.id.activity_job_resume_btnReg).performClick();
		assertEquals("정상적으로 저장되었습니다.", message());
		assertTrue(resume.isFinishing());

		resume = openMine(shell, page, Activity_Job_Resume.class);
		assertEquals("역삼동", text(resume, R.id.activity_job_resume_edt_dong));
		ListAdapter saved = ((ListView) resume.findViewById(R.id.activity_job_resume_listCareer)).getAdapter();
		assertEquals(1, saved.getCount());
		assertEquals("바다미용실", ((CareerInfo) saved.getItem(0)).strWorkArea);
		assertEquals(2019, ((CareerInfo) saved.getItem(0)).nStartYear);
	}

	@Test
	public void aResumeHoldsAtMostFiveCareersAlsoWhenTheScreenComesBack()
	{
		BeautyShopActivity shell = shell("member1", "member1234");
		View page = page(shell, R.id.activity_beauty_shop_btnJobSearch, 2);
		Activity_Job_Resume resume = openMine(shell, page, Activity_Job_Resume.class);
		fillMissing(resume);
		for (int i = 1; i <= 5; i++)
			addCareer(resume, "미용실 " + i);
		resume.findViewById(R.id.activity_job_resume_btnCareerInsert).performClick();
		// The sixth add is refused with a message, and the five careers already added are kept and
		// saved.
		assertEquals("더 이상 경력을 추가할 수 없습니다.", message());
		resume.findViewById(R.id.activity_job_resume_btnReg).performClick();
		assertEquals("정상적으로 저장되었습니다.", message());

		// Opened again, edited, then left for the photo picker and back: the edit stays.
		page.findViewById(R.id.fragment_job_offer_btnShopReg).performClick();
		// Building the screen from the started intent with a controller, instead of next, lets the
		// test pause and resume it by hand.
		ActivityController<Activity_Job_Resume> again = Robolectric.buildActivity(Activity_Job_Resume.class, shadowOf(shell).getNextStartedActivity()).setup();
		type(loaded(again.get()), R.id.activity_job_resume_edt_dong, "삼성동");
		// The wait after resume covers any reload the screen starts, and the typed 삼성동 must still
		// be there after it.
		loaded(again.pause().resume().get());
		assertEquals("삼성동", text(again.get(), R.id.activity_job_resume_edt_dong));
		assertEquals(5, ((ListView) again.get().findViewById(R.id.activity_job_resume_listCareer)).getAdapter().getCount());
	}
}
