/*
 * Tests the background service that polls for notices and order changes, posts them as
 * notifications and stores order pushes through SQL_Push_Order. It also tests the screen that
 * lists the stored pushes. Every service built through check goes into checks, so stopChecks
 * destroys it and restores the default time zone after each test. clockHour moves the default zone
 * so the service's hour window can be tested without touching the real clock. waitFor polls for
 * notifications and rows, because the service runs on its own timer.
 */
package com.BeldaTro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.widget.ListView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

/** H1 the push check service and its restart, H2 the push order history. */
public class PushTest extends AppTestBase
{
	private final TimeZone zone = TimeZone.getDefault();
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * The shadow records posted notifications by id, which the tests read back with
	 * getNotification.
	 */
	private final ShadowNotificationManager notes = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
	private final List<ServiceController<Svs_Push_Check>> checks = new ArrayList<>();
	/**
	 * Opened on the application context, so rows that the service writes are visible here.
	 */
	private final SQL_Push_Order pushes = new SQL_Push_Order(app);

	@After
	public void stopChecks()
	{
		for (ServiceController<Svs_Push_Check> check : checks)
			check.destroy();
		// The default zone is JVM-wide and would carry into later tests if it were not restored.
		TimeZone.setDefault(zone);
	}

	/** Sets the device's time zone so that the wall clock shows this hour now, as a host would. */
	private static void clockHour(int hour)
	{
		// The hour now in UTC; the offset is chosen so that UTC plus the offset equals the wanted
		// hour.
		int utc = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
		// Keeps the offset in -12..+11. Example: want 12 with UTC 3 gives floorMod(21, 24) - 12 =
		// 9, so GMT+09:00. Want 3 with UTC 20 gives floorMod(-5, 24) - 12 = 7, and 20 + 7 = 27,
		// which is 3.
		int offset = Math.floorMod(hour - utc + 12, 24) - 12;
		// %+03d writes a sign and two digits, for example +09 or -05.
		TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", offset)));
	}

	/** The next service the app started, checked to be of this type. */
	private Intent nextService(Class<?> type)
	{
		// Each call takes the next entry from the recorded queue of started services, so two calls
		// never return the same intent.
		Intent intent = shadowOf(app).getNextStartedService();
		assertNotNull(intent);
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return intent;
	}

	private ServiceController<Svs_Push_Check> check(int shopID)
	{
		// These are the extras the shell passes for shop1, as the first test asserts.
		Intent intent = new Intent(app, Svs_Push_Check.class).putExtra("Group", -1).putExtra("Group_2", -1).putExtra("ShopID", shopID);
		// startCommand(0, 1) runs onStartCommand with no flags and start id 1, which starts the
		// service's polling.
		ServiceController<Svs_Push_Check> check = Robolectric.buildService(Svs_Push_Check.class, intent).create().startCommand(0, 1);
		checks.add(check);
		return check;
	}

	private int storedPushes()
	{
		// try-with-resources closes the cursor after it has been counted.
		try (Cursor cursor = pushes.GetAllList_OrderPush())
		{
			return cursor.getCount();
		}
	}

	/** Gives a check's timer time for its first turn, then destroys the service. */
	private void settle(ServiceController<Svs_Push_Check> check)
	{
		try
		{
			// There is no condition to wait for when a check is expected to skip, so the test
			// sleeps for a fixed time.
			Thread.sleep(500);
		}
		catch (InterruptedException e)
		{
			throw new AssertionError(e);
		}
		// Removed before destroy, so stopChecks does not destroy it a second time.
		checks.remove(check);
		check.destroy();
	}

	@Test
	public void theShellStartsThePushCheckWhichPostsTheNoticeAndTheOrderChangeAndComesBackAfterDestroy()
	{
		// Noon lies inside the checking window.
		clockHour(12);
		shell("shop1", "shop1234");
		Intent intent = nextService(Svs_Push_Check.class);
		assertEquals(-1, intent.getIntExtra("Group", 0));
		assertEquals(-1, intent.getIntExtra("Group_2", 0));
		assertEquals(4, intent.getIntExtra("ShopID", 0));

		ServiceController<Svs_Push_Check> svc = Robolectric.buildService(Svs_Push_Check.class, intent).create().startCommand(0, 1);
		// The notice and the order change are the two notifications; only the order change is
		// stored, as one row.
		waitFor("the notice and the stored order push", () -> notes.size() == 2 && storedPushes() == 1);
		Notification notice = notes.getNotification(0);
		assertEquals("신제품 할인 행사를 시작합니다.", notice.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertNotNull(notice.extras.get(Notification.EXTRA_PICTURE));
		// The order change is posted under id 2 and the notice under id 0.
		assertEquals("[하늘미용실] 새치 염색약 4개 출고되었습니다.", notes.getNotification(2).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		Cursor stored = pushes.GetAllList_OrderPush();
		assertTrue(stored.moveToFirst());
		assertEquals(2, stored.getInt(stored.getColumnIndex(SQL_Ordrer_Push_Helper.COL_TYPE)));

		// Destroying the service schedules an alarm. Its saved intent is given to AlarmRecever,
		// which starts RestartService, and RestartService starts the push check again. Each
		// nextService call asserts one step of that chain.
		svc.destroy();
		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		Intent alarm = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
		new AlarmRecever().onReceive(app, alarm);
		Robolectric.buildService(RestartService.class, nextService(RestartService.class)).create().startCommand(0, 1);
		nextService(Svs_Push_Check.class);
	}

	@Test
	public void theMenuPushListShowsTheStoredPushesNewestFirstByType()
	{
		// Stored push times are in seconds.
		int now = (int) (Calendar.getInstance().getTimeInMillis() / 1000);
		pushes.insert_OrderPush(1, now - 7200, "입금 1");
		pushes.insert_OrderPush(2, now - 3600, "출고 1");
		pushes.insert_OrderPush(1, now, "입금 2");
		BeautyShopActivity shell = shell("shop1", "shop1234");
		shadowOf(shell).clickMenuItem(R.id.settings_menu);
		// Item 4 of the menu opens the push history screen.
		shadowOf(dialog()).clickOnItem(4);
		Activity_Order_Push_List list = next(shell, Activity_Order_Push_List.class);
		ListView rows = list.findViewById(R.id.activity_order_push_list_listView);
		// The list starts on type 1, newest first, so the type 2 row is hidden.
		assertEquals(2, rows.getAdapter().getCount());
		assertEquals("입금 2", ((Item_Order_Push_List) rows.getAdapter().getItem(0)).strMsg);
		assertEquals("입금 1", ((Item_Order_Push_List) rows.getAdapter().getItem(1)).strMsg);
		// The menu switches the list to type 2 rows.
		shadowOf(list).clickMenuItem(R.id.menu_push_order_type_2);
		assertEquals(1, rows.getAdapter().getCount());
		assertEquals("출고 1", ((Item_Order_Push_List) rows.getAdapter().getItem(0)).strMsg);
	}

	@Test
	public void anUntypedOrderPushIsShownNotStoredAndRowsOlderThan30DaysGo()
	{
		clockHour(12);
		int now = (int) (Calendar.getInstance().getTimeInMillis() / 1000);
		// One row is just past 30 days old and one just under it; the check is expected to delete
		// only the older one.
		pushes.insert_OrderPush(1, now - 31 * 86400, "old");
		pushes.insert_OrderPush(2, now - 29 * 86400, "recent");
		check(6);
		// Shop 6's order push is posted as id 2 but not stored, so the only row left is the 29-day
		// one.
		waitFor("the order push and the clean-up", () -> notes.getNotification(2) != null && storedPushes() == 1);
		assertEquals("[김고객] 이벤트 트리트먼트 2개 주문이 접수되었습니다.", notes.getNotification(2).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		Cursor stored = pushes.GetAllList_OrderPush();
		assertTrue(stored.moveToFirst());
		assertEquals("recent", stored.getString(stored.getColumnIndex(SQL_Ordrer_Push_Helper.COL_TEXT)));
	}

	@Test
	public void theServiceChecksOnlyFrom9To22AndAnHourAfterItsLastCheck()
	{
		// Hour 22 and hour 3 both fall outside the window, so neither check sends request 71.
		clockHour(22);
		settle(check(4));
		clockHour(3);
		settle(check(4));
		assertEquals(0, Collections.frequency(server.receivedRequests(), 71));

		clockHour(9);
		check(4);
		// Waiting for 73 means the first check at 9 ran.
		waitFor("a check", () -> server.receivedRequests().contains(73));
		// A second check started right away finds the last check less than an hour old and sends
		// no second 71.
		settle(check(4));
		assertEquals(1, Collections.frequency(server.receivedRequests(), 71));

		long minutes = Calendar.getInstance().getTimeInMillis() / 60000;
		// Sets the stored last-check time, in minutes, to an hour back so the next check counts as
		// due.
		app.getSharedPreferences("VIT", Context.MODE_PRIVATE).edit().putLong("PrevChkTime", minutes - 60).commit();
		check(4);
		waitFor("a check an hour later", () -> Collections.frequency(server.receivedRequests(), 73) == 2);
	}
}
