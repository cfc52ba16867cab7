/*
 * Checks the sales page of a level-two and a level-one account against sums built from the ages
 * and prices of data.txt's orders. OrdersTest.thisMonth keeps the figures right on any day, and
 * won formats expected values the way the page shows them.
 */
package com.BeldaTro;

import static com.BeldaTro.OrdersTest.thisMonth;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

/** O5: sales per group by month, a group's orders, and the margin on level 1. */
public class SalesTest extends AppTestBase
{
	/** All sales of group 101 in data.txt: orders 1-4, 6 and 7. */
	private static final int ALL = 135000;

	/** This month's sales of group 101: each order's price if it falls in this month. */
	private static int salesThisMonth()
	{
		// Example: on the 5th the 10- and 20-day-old orders fall in the previous month, giving
		// 27000 + 17000 + 9000 = 53000. Late in a month every order counts, giving 135000, the
		// same as ALL.
		return thisMonth(2) * 27000 + thisMonth(10) * 32000 + thisMonth(20) * 50000 + thisMonth(1) * 17000 + thisMonth(0.5) * 9000;
	}

	private ListView salesPage(BeautyShopActivity shell)
	{
		shell.findViewById(R.id.activity_beauty_shop_btnSales).performClick();
		ListView list = shell.findViewById(R.id.fragment_sales_listViewSales);
		waitFor("the sales", () -> list.getAdapter() != null);
		return list;
	}

	private static String won(int value)
	{
		// %,d groups with the default locale, so 27000 becomes "27,000 원" where the separator is a
		// comma.
		return String.format("%,d 원", value);
	}

	@Test
	public void levelTwoSeesItsGroupsSalesByMonthAndItsOrders()
	{
		BeautyShopActivity shell = shell("gangnam", "gangnam1234");
		ListView list = salesPage(shell);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("강남대리점", text(list, 0, android.R.id.text1));
		// The row's amount and the page total are both this month's sum.
		assertEquals(won(salesThisMonth()), text(list, 0, android.R.id.text2));
		TextView total = shell.findViewById(R.id.fragment_sales_txtSalesValue);
		assertEquals(won(salesThisMonth()), total.getText().toString());
		assertEquals(View.GONE, shell.findViewById(R.id.fragment_sales_LinearLayout_Margin).getVisibility());

		// Clicking a fresh row view opens that group's order list.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		Activity_Order_list_Manager orders = next(shell, Activity_Order_list_Manager.class);
		ListView rows = orders.findViewById(R.id.Activity_OrderList_Manager_ListView);
		waitFor("the group's orders", () -> rows.getAdapter() != null);
		// Counts every order of the group this month, the two 2-day-old ones included.
		assertEquals(2 * thisMonth(2) + thisMonth(10) + thisMonth(20) + thisMonth(1) + thisMonth(0.5), rows.getAdapter().getCount());

		shell.findViewById(R.id.fragment_sales_btnSalsesMonth2).performClick();
		// No order is older than 20 days and every month has at least 28 days, so whatever is not
		// in this month falls in last month.
		waitFor("last month's sales", () -> won(ALL - salesThisMonth()).equals(total.getText().toString()));
	}

	@Test
	public void levelOneSeesItsLevelTwoGroupsAndTheMargin()
	{
		BeautyShopActivity shell = shell("seoul", "seoul1234");
		ListView list = salesPage(shell);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("강남대리점", text(list, 0, android.R.id.text1));
		assertEquals("종로대리점", text(list, 1, android.R.id.text1));
		// The second group has no sales.
		assertEquals("0 원", text(list, 1, android.R.id.text2));
		assertEquals(View.VISIBLE, shell.findViewById(R.id.fragment_sales_LinearLayout_Margin).getVisibility());
		// Each order adds its margin only when it falls in this month, the same way salesThisMonth
		// adds prices.
		int margin = thisMonth(2) * 6000 + thisMonth(10) * 8000 + thisMonth(20) * 10000 + thisMonth(1) * 5000 + thisMonth(0.5) * 3000;
		assertEquals(won(margin), text(shell, R.id.fragment_sales_txtMarginValue));
	}
}
