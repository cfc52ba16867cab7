/*
 * Places orders from the basket page and from the set product screen, then checks what each leaves
 * in the basket and in the order list. Baskets are filled through seed, and basket(shell) reads
 * them back as the first two seed arguments joined by x, e.g. seed(shell, 3, 4, ...) reads 3x4. A
 * failed order must leave the basket as it was.
 */
package com.BeldaTro;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** P9, P10: ordering the basket and buying a set product directly (104 -> 20). */
public class OrderPlacingTest extends ShopTestBase
{
	@Test
	public void orderingTheCheckedRowsTakesThemOutOfTheBasketAndOpensTheOrderPage()
	{
		BeautyShopActivity shell = shell("shop1", "shop1234");
		seed(shell, 1, 3, "약산성 샴푸", 12000, 11000, 10000, 0, 1);
		seed(shell, 3, 4, "새치 염색약", 9000, 8500, 8000, 0, 0);
		ListView list = basketPage(shell, 2);
		// Tapping this row's check box keeps it out of the order; the 3x4 entry is the one left
		// afterwards.
		row(list, 1).findViewById(R.id.list_row_basket_level3_chkSel).performClick();
		// Shipped to Jeju: the bundled row pays one parcel fee, which the order carries as the fee product.
		shell.findViewById(R.id.fragment_basket_level3_btnShippingAddr).performClick();
		Dialog address = ShadowDialog.getLatestDialog();
		((EditText) address.findViewById(R.id.dlg_select_addr_edtAddr1)).setText("제주특별자치도");
		address.findViewById(R.id.dlg_select_addr_btnOK).performClick();
		idle();
		assertEquals("5,000 원", text(shell, R.id.fragment_basket_level3_txtParcelServicePrice_2));
		shell.findViewById(R.id.fragment_basket_level3_btnOrder).performClick();
		dialogSaying("주문이 성공적으로 접수되었습니다.").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(asList("3x4"), basket(shell));
		assertEquals(1, list.getAdapter().getCount());
		// The total and the fee drop back to 0 even though one row is still listed.
		assertEquals("0 원", text(shell, R.id.fragment_basket_level3_txtTotalPrice));
		assertEquals("0 원", text(shell, R.id.fragment_basket_level3_txtParcelServicePrice_2));
		assertEquals("5,000 원", text(newestOrder(shell, "택배비", "1  개"), R.id.list_row_order_level3_txtPrice));
		ListView orders = shell.findViewById(R.id.fragment_order_level3_listViewOrder);
		assertEquals("약산성 샴푸", text(orders, 1, R.id.list_row_order_level3_txtProduct));
		// 30,000 is the 3 seeded units at the third price argument, 3 x 10,000.
		assertEquals("30,000 원", text(orders, 1, R.id.list_row_order_level3_txtPrice));
	}

	@Test
	public void aFailedOrderLeavesTheRowsInTheBasket()
	{
		BeautyShopActivity shell = shell("shop1", "shop1234");
		seed(shell, 1, 1, "약산성 샴푸", 12000, 11000, 10000, 0, 0);
		seed(shell, 7, 1, "단종된 샴푸", 7000, 6500, 6000, 0, 0);
		basketPage(shell, 2);
		shell.findViewById(R.id.fragment_basket_level3_btnOrder).performClick();
		dialogSaying("주문 접수가 실패했습니다.").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(asList("1x1", "7x1"), basket(shell));
		// After the failure the pager stays on item 1 and does not move to another page.
		assertEquals(1, ((ViewPager) shell.findViewById(R.id.pager)).getCurrentItem());
	}

	@Test
	public void theDirectBuyButtonOrdersTheSetProductAlone()
	{
		BeautyShopActivity shell = shell("shop1", "shop1234");
		Activity_Product_Set sets = sets(shell);
		covered(shell, true);
		row(sets.findViewById(R.id.listViewProduct_set), 0).findViewById(R.id.btnDirectOrder).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals("염색 세트", text(confirm.findViewById(R.id.edt_product_name)));
		assertEquals("5", text(confirm.findViewById(R.id.edt_count)));
		confirm.findViewById(R.id.btnOK).performClick();
		dialogSaying("주문이 성공적으로 접수되었습니다.").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(sets.isFinishing());
		// The finished set screen's result code and intent are handed to the shell by hand, as the
		// system would on return.
		shadowOf(shell).receiveResult(sets.getIntent(), shadowOf(sets).getResultCode(), shadowOf(sets).getResultIntent());
		covered(shell, false);
		// 42,000 is the total for the 5 sets, and the basket stays empty because the direct buy
		// did not go through it.
		assertEquals("42,000 원", text(newestOrder(shell, "염색 세트", "5  개"), R.id.list_row_order_level3_txtPrice));
		assertEquals(asList(), basket(shell));
	}
}
