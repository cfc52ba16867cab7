/*
 * Drives the order screens of the running app through Robolectric, logging in as accounts of
 * different levels and checking list rows, totals, dialogs and the requests the server received.
 * The helpers build on each other. orderPage taps the order button and hands the list to filled,
 * which waits until an adapter is set. cancelRow taps a row's delete button and confirms on the
 * dialog that opens. message waits for a matching alert and taps its OK. thisMonth turns a fixed
 * order age into 0 or 1, so the expected counts and sums hold on any day of the month.
 */
package com.BeldaTro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

/** O1-O4, O6 and O7: order lists, cancelling, this month's counts, unpaid and unshipped orders, bank transfer, the info screens. */
public class OrdersTest extends AppTestBase
{
	/** 1 when an order of data.txt placed daysAgo days before now falls in this month, as the app asks for it; else 0. */
	static int thisMonth(double daysAgo)
	{
		// The instance starts at the current instant, so now is read before the calendar is moved.
		Calendar cal = Calendar.getInstance();
		long now = cal.getTimeInMillis();
		// Moves the calendar to day 1 of the current month at hour 0 and minute 0; seconds and
		// milliseconds are left as they are.
		cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), 1, 0, 0);
		// Fractional days are allowed: 0.5 becomes 43,200,000 ms. Example: at 10:00 on the 5th,
		// daysAgo 2 gives the 3rd, which is not before the 1st, so 1. At 10:00 on the 1st, daysAgo
		// 2 lands in the previous month, so 0.
		return now - (long) (daysAgo * 86400000) >= cal.getTimeInMillis() ? 1 : 0;
	}

	/** Waits for the list's adapter and returns the list. */
	ListView filled(View list)
	{
		// The adapter is set some time after the click, so reading the list before this wait would
		// find no adapter.
		waitFor("the list", () -> ((ListView) list).getAdapter() != null);
		return (ListView) list;
	}

	/** Level 3: taps the order button and returns the order list of page 2 once it is filled. */
	ListView orderPage(BeautyShopActivity shell)
	{
		shell.findViewById(R.id.activity_beauty_shop_btnOrder).performClick();
		return filled(shell.findViewById(R.id.fragment_order_level3_listViewOrder));
	}

	/** Taps the delete button of the row, then the dialog's delete. */
	void cancelRow(ListView list, int row)
	{
		// getView with a null convertView builds a fresh row, and clicking its button runs that
		// row's listener without the list being laid out.
		list.getAdapter().getView(row, null, list).findViewById(R.id.list_row_order_level3_btn_del).performClick();
		// The delete button opens the confirm dialog, so the newest dialog is that one.
		Dialog cancel = ShadowDialog.getLatestDialog();
		cancel.findViewById(R.id.txtDelete).performClick();
	}

	/** Waits for a message box (not a progress dialog) with this text and taps its OK. */
	static void message(AppTestBase test, String text)
	{
		// ProgressDialog extends AlertDialog, so it is excluded explicitly; without that a loading
		// spinner would match. The dialog must also be showing and carry exactly this text.
		test.waitFor(text, () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog)
				&& ShadowDialog.getLatestDialog().isShowing()
				&& text.equals(text(ShadowDialog.getLatestDialog(), android.R.id.message)));
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void levelThreeOrderPageListsMyOrdersWithTheUnpaidTotalAndCashOpensTheAccountPage()
	{
		BeautyShopActivity shell = shell("shop1", "shop1234");
		ListView list = orderPage(shell);
		// This account has four orders, listed in the row order the states array below expects.
		assertEquals(4, list.getAdapter().getCount());
		String[] states = {"입금 대기", "입금 대기", "출고", "배송 완료"};
		for (int i = 0; i < states.length; i++)
			assertEquals(states[i], text(list, i, R.id.list_row_order_level3_txtState));
		assertEquals("약산성 샴푸", text(list, 1, R.id.list_row_order_level3_txtProduct));
		// Only the two unpaid rows count toward this total.
		assertEquals("27,000 원", text(shell, R.id.fragment_order_level3_txtTotalPrice));

		shell.findViewById(R.id.fragment_order_level3_btnCash).performClick();
		// The cash button only switches the pager to page 3; no new screen starts.
		assertEquals(3, ((ViewPager) shell.findViewById(R.id.pager)).getCurrentItem());
	}

	@Test
	public void managerOrderListOpensFromTheCountPageWithItsTotalAndTheAccountDialog()
	{
		BeautyShopActivity shell = shell("gangnam", "gangnam1234");
		shell.findViewById(R.id.activity_beauty_shop_btnOrder).performClick();
		// The manager's order page shows counts, and this button opens the full order list as a
		// new activity.
		shell.findViewById(R.id.btnOrderList).performClick();
		activity_order_list orders = next(shell, activity_order_list.class);
		ListView list = filled(orders.findViewById(R.id.listOrderList));
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("새치 염색약", text(list, 0, R.id.list_row_order_level3_txtProduct));
		assertEquals("입금 대기", text(list, 0, R.id.list_row_order_level3_txtState));
		assertEquals("17,000 원", text(orders, R.id.Activity_OrderList_txtTotalPrice));

		orders.findViewById(R.id.Activity_OrderList_btnCash).performClick();
		AlertDialog account = dialog();
		assertEquals("계좌 정보", shadowOf(account).getTitle().toString());
		// The account dialog reuses the layout that holds the call button.
		assertNotNull(account.findViewById(R.id.fragment_etc_btnCall));
	}

	@Test
	public void cancellingAnUnpaidOrderTakesItsParcelFeeRowAlong()
	{
		BeautyShopActivity shell = shell("shop1", "shop1234");
		ListView list = orderPage(shell);
		// Row 1 is an unpaid order; its fee row is row 0, the other unpaid row.
		cancelRow(list, 1);
		message(this, "주문이 정상적으로 취소되었습니다.");
		// The cancel must have sent request 23 to the server before the list is checked.
		assertTrue(server.receivedRequests().contains(23));
		// Four rows less the cancelled order and its fee row leaves 2. The unpaid total falls from
		// 27,000 to 0.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("출고", text(list, 0, R.id.list_row_order_level3_txtState));
		assertEquals("0 원", text(shell, R.id.fragment_order_level3_txtTotalPrice));
	}

	@Test
	public void releasedAndDeliveredOrdersAreNotCancelled()
	{
		BeautyShopActivity shell = shell("shop1", "shop1234");
		ListView list = orderPage(shell);
		// Rows 2 and 3 are the released and delivered orders. Each refusal is acknowledged before
		// the next tap, because message waits for the dialog and taps its OK.
		for (int row : new int[] {2, 3})
		{
			cancelRow(list, row);
			message(this, "출고된 제품은 취소할수 없습니다");
		}
		// A refused cancel sends no request 23, and the list keeps all four rows.
		assertFalse(server.receivedRequests().contains(23));
		assertEquals(4, list.getAdapter().getCount());
	}

	@Test
	public void levelOneCountsThisMonthsOrdersOfItsGroup()
	{
		BeautyShopActivity shell = shell("seoul", "seoul1234");
		shell.findViewById(R.id.activity_beauty_shop_btnOrder).performClick();
		// Released orders are 10 and 20 days old. Unpaid ones are two orders 2 days old, one 1 day
		// old and one half a day old. Each counts only if thisMonth places it in this month.
		int released = thisMonth(10) + thisMonth(20);
		int notDeposited = 2 * thisMonth(2) + thisMonth(1) + thisMonth(0.5);
		TextView total = shell.findViewById(R.id.txtTotalOrderCount);
		// The counts arrive after the page opens, so the total is polled first and the three other
		// fields are asserted once it matches.
		waitFor("the counts", () -> ((released + notDeposited) + " 건").equals(total.getText().toString()));
		assertEquals(released + " 건", text(shell, R.id.txtReleaseCount));
		// None of this group's orders is waiting to ship.
		assertEquals("0 건", text(shell, R.id.txtNotReleaseCount));
		assertEquals(notDeposited + " 건", text(shell, R.id.txtNotDeposit));
	}

	@Test
	public void tappingTheUnpaidAndUnshippedCountsListsThoseOrders()
	{
		BeautyShopActivity shell = shell("admin", "admin1234");
		shell.findViewById(R.id.activity_beauty_shop_btnOrder).performClick();

		shell.findViewById(R.id.txtNotDeposit).performClick();
		Activity_Not_Deposit_list unpaid = next(shell, Activity_Not_Deposit_list.class);
		ListView list = filled(unpaid.findViewById(R.id.listViewNotDeposit));
		// The same unpaid orders as the level-one count, now seen from the admin account.
		assertEquals(2 * thisMonth(2) + thisMonth(1) + thisMonth(0.5), list.getAdapter().getCount());
		// The first row only exists, and only belongs to the 2-day-old orders, when those fall in
		// this month.
		if (thisMonth(2) == 1)
			assertEquals("하늘미용실 / 강남대리점 / 010-2000-0001", text(list, 0, R.id.activity_not_deposit_txtShop));

		shell.findViewById(R.id.txtNotReleaseCount).performClick();
		// Both counts open the same activity class; next returns the newer one started from the
		// shell.
		Activity_Not_Deposit_list unshipped = next(shell, Activity_Not_Deposit_list.class);
		list = filled(unshipped.findViewById(R.id.listViewNotDeposit));
		// Only the order from one day ago is waiting to ship.
		assertEquals(thisMonth(1), list.getAdapter().getCount());
		if (thisMonth(1) == 1)
			assertEquals("구름미용실 / 수원대리점 / 010-2000-0004", text(list, 0, R.id.activity_not_deposit_txtShop));
	}

	@Test
	public void orderInfoAndShopInfoShowAndCloseWhenTheHostStartsThem()
	{
		// ShopID is passed as a string, not an int.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityOrderInfo.class).putExtra("ShopID", "4");
		ActivityOrderInfo info = Robolectric.buildActivity(ActivityOrderInfo.class, intent).setup().get();
		ListView list = filled(info.findViewById(R.id.activity_group_detail_listView));
		assertEquals(5, list.getAdapter().getCount());
		assertEquals("제품   1  ( 1 )", text(list, 0, android.R.id.text1));
		// On this screen the button with the create-group id closes the activity.
		info.findViewById(R.id.fragment_group_btnCreateGroup).performClick();
		assertTrue(info.isFinishing());

		ActivityShopInfo shop = Robolectric.buildActivity(ActivityShopInfo.class).setup().get();
		shop.findViewById(R.id.activity_shop_info_btnOK).performClick();
		assertTrue(shop.isFinishing());
	}
}
