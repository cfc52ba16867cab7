/*
 * Tests the login loading sequence, the notice screens and the event screen, using
 * server.receivedRequests as an ordered log of request codes. lastConnection cuts that log from
 * the latest request 40, so a second login in the same test is compared on its own.
 */
package com.BeldaTro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/** S3 loading the session, S4 the notices and S9 the event message, against the stand-in shop server. */
public class SessionTest extends AppTestBase
{
	/** The requests of the latest connection, from its app-version request on. */
	private List<Integer> lastConnection()
	{
		List<Integer> all = server.receivedRequests();
		// Example: a log of 40, 0, 6, 40, 0 yields 40, 0. With no 40 at all, lastIndexOf returns
		// -1 and subList throws.
		return all.subList(all.lastIndexOf(40), all.size());
	}

	@Test
	public void aStoredLoginLoadsTheSessionInOrderAndTheWatchdogStaysQuiet() throws InterruptedException
	{
		myApplication app = (myApplication) RuntimeEnvironment.getApplication();
		// With auto-login and a saved account, start logs in without the form.
		app.SetAutoLoginValue(true);
		app.SaveLoginAccount("shop1", "shop1234");
		start();
		next(main, Activity_Notification.class);
		// Twelve requests in this order, with 59 sent twice.
		assertEquals(Arrays.asList(40, 0, 6, 98, 109, 110, 102, 63, 65, 57, 59, 59), lastConnection());

		// The loading thread, started with the app, asks to reconnect once 20 seconds pass on an unfinished chain.
		while (SystemClock.uptimeMillis() < 24000)
		{
			// Each turn moves the main looper's clock 100 ms and sleeps 100 ms of real time so the
			// loading thread can run. The loop goes on until uptime passes 24 s, four seconds
			// beyond the 20 s limit.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(100);
		}
		// No reconnect dialog appeared, so the chain finished.
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void theNoticesShowTheGroupsThenTheHeadOfficesAndDontShowTodayIsKept()
	{
		start();
		login("shop1", "shop1234", false);
		Activity_Notification notices = next(main, Activity_Notification.class);
		TextView text = notices.findViewById(R.id.activity_notification_textView_Notification);
		ImageView[] images = {notices.findViewById(R.id.activity_notification_textView_Img1), notices.findViewById(R.id.activity_notification_textView_Img2)};
		// The group's notice comes first, with two images.
		assertEquals("서울지사 공지: 주문 마감은 매일 오후 3시입니다.", text.getText().toString());
		assertNotNull(images[0].getDrawable());
		assertNotNull(images[1].getDrawable());

		notices.findViewById(R.id.activity_notification_close).performClick();
		// Closing shows the head office notice, which has one image, so the second view is hidden.
		assertEquals("본사 공지사항입니다.\n이번 달 신제품이 입고되었습니다.", text.getText().toString());
		assertNotNull(images[0].getDrawable());
		assertEquals(View.GONE, images[1].getVisibility());

		((CheckBox) notices.findViewById(R.id.activity_notification_chk_NoShowMessage)).setChecked(true);
		notices.findViewById(R.id.activity_notification_close).performClick();
		next(notices, BeautyShopActivity.class);
		assertTrue(notices.isFinishing());
		// The checked box stores today's day of month, which suppresses the notices on the next
		// login the same day.
		assertEquals(Calendar.getInstance().get(Calendar.DAY_OF_MONTH), ((myApplication) notices.getApplication()).GetNotificationNoMessageDay());

		Host.close(main);
		start();
		login("shop1", "shop1234", false);
		next(main, BeautyShopActivity.class);
		// The second login sends the same first seven requests but skips 63, and goes straight to
		// the shell.
		assertEquals(Arrays.asList(40, 0, 6, 98, 109, 110, 102), lastConnection().subList(0, 7));
		assertFalse(lastConnection().contains(63));
	}

	@Test
	public void theNoticeDialogClosesOnItsButton()
	{
		DlgNotification dialog = new DlgNotification(RuntimeEnvironment.getApplication());
		dialog.show();
		dialog.findViewById(R.id.dlg_notification_btnOK).performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void levelZeroGoesStraightToTheShellWhereTheEventScreenShowsTheEventLoaded()
	{
		shell("admin", "admin1234");
		// Level zero sends the same first seven requests and never asks for 63.
		assertEquals(Arrays.asList(40, 0, 6, 98, 109, 110, 102), server.receivedRequests().subList(0, 7));
		assertFalse(server.receivedRequests().contains(63));
		Activity_Event_Msg event = Robolectric.buildActivity(Activity_Event_Msg.class).setup().get();
		assertEquals("이달의 이벤트: 트리트먼트 1+1 행사 중입니다.", text(event, R.id.activity_notification_textView_Notification));
		assertNotNull(((ImageView) event.findViewById(R.id.activity_notification_textView_Img1)).getDrawable());
		assertEquals(View.GONE, event.findViewById(R.id.activity_notification_textView_Img2).getVisibility());
		event.findViewById(R.id.activity_notification_close).performClick();
		assertTrue(event.isFinishing());
	}
}
