/*
 * Drives the basket from each place a user reaches it: the product and set-product buttons, the
 * basket page with its checkboxes and totals, the shipping-address picker whose lists come from
 * the loopback address API, the saved-address screen, and the single-product screen started with
 * extras. Each test logs in through shell and then acts only through views, dialogs and listeners.
 * It checks the shown texts, the basket entries read back through basket, and the menu title.
 * Expected totals follow the tier prices each product is seeded with, so most amounts below can be
 * traced from those seeds.
 */
package com.BeldaTro;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;

/** P6-P8, P11, P12: the SQLite basket, its page, the shipping address and the screens the host starts. */
public class BasketTest extends ShopTestBase
{
	@Test
	public void theProductButtonsFillTheBasketAndTheMenuCountsIt()
	{
		BeautyShopActivity shell = shell("shop1", "shop1234");
		Activity_Product products = products(shell, 0);
		ListView list = products.findViewById(R.id.listViewProduct);
		// The plain button of row 0 adds one unit and shows a confirmation, and the second adds
		// two at once; the third and the box button of row 1 open the count chooser, so the
		// entries read back below are 1x1, 1x2, 1x5 and 2x3.
		row(list, 0).findViewById(R.id.btnShoppingBasket_put).performClick();
		dialogSaying("장바구니에 '약산성 샴푸' 1 개 담았습니다");
		row(list, 0).findViewById(R.id.btnShoppingBasket_put_2).performClick();
		row(list, 0).findViewById(R.id.btnShoppingBasket_put_3).performClick();
		chooseCount(1);
		row(list, 1).findViewById(R.id.btnShoppingBasket_put).performClick();
		chooseCount(2);
		dialogSaying("장바구니에 '단백질 샴푸 박스' 3 박스 담았습니다");
		// The title counts basket entries, four here, not units.
		assertEquals("장바구니(4)", menu(products).findItem(R.id.menu_basket).getTitle().toString());

		Activity_Product_Set sets = sets(shell);
		View row = row(sets.findViewById(R.id.listViewProduct_set), 0);
		// The set starts at 5, and plus steps it to 10; that count goes into the basket as the set
		// entry.
		row.findViewById(R.id.list_row_product_txt_count_plus).performClick();
		row.findViewById(R.id.btnShoppingBasket_put).performClick();
		assertEquals(asList("1x1", "1x2", "1x5", "2x3", "4x10 3:10 5:0"), basket(sets));
		// Minus after the put only changes the row, back to 5 at 42,000; the basket keeps its
		// entry, and the title now counts five entries.
		row.findViewById(R.id.list_row_product_txt_count_minus).performClick();
		assertEquals("42,000", text(row, R.id.list_row_product_edtPrice));
		assertEquals("장바구니(5)", menu(sets).findItem(R.id.menu_basket).getTitle().toString());
	}

	/** The options menu as the framework makes it for the screen (the menu Robolectric keeps is not at hand). */
	private static Menu menu(Activity activity)
	{
		// A fresh RoboMenu filled by the activity's own onCreateOptionsMenu reflects the basket as
		// it is now, so each call sees the latest count.
		Menu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		return menu;
	}

	@Test
	public void theBasketPageChecksChangesAndDeletesRowsAndTotalsThem()
	{
		BeautyShopActivity shell = shell("shop1", "shop1234");
		// Two units at the second tier of 11,000 make row 0 cost 22,000, and the 50,000 box brings
		// the total below to 72,000.
		seed(shell, 1, 2, "약산성 샴푸", 12000, 11000, 10000, 0, 0);
		seed(shell, 2, 1, "단백질 샴푸 박스", 50000, 0, 0, 1, 1);
		ListView list = basketPage(shell, 2);
		// Totals are read only after the main looper has run, so the page has redrawn them.
		idle();
		assertEquals("72,000 원", text(shell, R.id.fragment_basket_level3_txtTotalPrice));
		assertEquals("0 원", text(shell, R.id.fragment_basket_level3_txtParcelServicePrice_2));
		// Unchecking row 0 drops its 22,000 and leaves only the box at 50,000; the second click
		// checks it again, so later totals include it.
		row(list, 0).findViewById(R.id.list_row_basket_level3_chkSel).performClick();
		idle();
		assertEquals("50,000 원", text(shell, R.id.fragment_basket_level3_txtTotalPrice));
		row(list, 0).findViewById(R.id.list_row_basket_level3_chkSel).performClick();

		// The long press goes through the listener directly; its change-count entry opens the
		// chooser, and choice 3 gives 4 units at the 10,000 tier, so 40,000 + 50,000 = 90,000.
		list.getOnItemLongClickListener().onItemLongClick(list, row(list, 0), 0, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.txtChangeCount).performClick();
		chooseCount(3);
		idle();
		assertEquals("90,000 원", text(shell, R.id.fragment_basket_level3_txtTotalPrice));

		// Deleting needs the confirmation's positive button; afterwards one row is left, the total
		// is 40,000 and the stored basket holds only product 1 with 4 units.
		row(list, 1).findViewById(R.id.list_row_basket_level3_btnModify).performClick();
		dialogSaying("'단백질 샴푸 박스'을 삭제할까요 ?").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("40,000 원", text(shell, R.id.fragment_basket_level3_txtTotalPrice));
		assertEquals(asList("1x4"), basket(shell));
	}

	@Test
	public void theShippingAddressComesFromTheAddressPickersAndAJejuAddressAddsTheParcelFee()
	{
		BeautyShopActivity shell = shell("shop1", "shop1234");
		seed(shell, 1, 2, "약산성 샴푸", 12000, 11000, 10000, 0, 0);
		seed(shell, 2, 1, "단백질 샴푸 박스", 50000, 0, 0, 1, 1);
		basketPage(shell, 2);
		// Before any pick, the page shows the address it already has for the account.
		assertEquals("서울특별시 중구 세종대로 1 물류센터", text(shell, R.id.fragment_basket_level3_txtShippinAddr2));
		shell.findViewById(R.id.fragment_basket_level3_btnShippingAddr).performClick();
		Dialog picker = ShadowDialog.getLatestDialog();
		// Province and city are picked from lists served by the address API; the last part is
		// typed as free text.
		pick(picker, R.id.dlg_select_addr_edtAddr1, "제주특별자치도");
		pick(picker, R.id.dlg_select_addr_edtAddr2, "제주시");
		((EditText) picker.findViewById(R.id.dlg_select_addr_edtAddr3)).setText("연동");
		picker.findViewById(R.id.dlg_select_addr_btnOK).performClick();
		idle();
		// The shown address joins the three parts with spaces and keeps a trailing one.
		assertEquals("제주특별자치도 제주시 연동 ", text(shell, R.id.fragment_basket_level3_txtShippinAddr2));
		// A Jeju address adds a 15,000 parcel fee to the 72,000 of goods, giving 87,000.
		assertEquals("15,000 원", text(shell, R.id.fragment_basket_level3_txtParcelServicePrice_2));
		assertEquals("87,000 원", text(shell, R.id.fragment_basket_level3_txtTotalPrice));
	}

	/** Touches an address field once its list has come from the address API, and picks the named entry. */
	private void pick(Dialog picker, int field, String name)
	{
		// The dialog shown before the touch is kept, so a newly opened list dialog can be told
		// apart from it.
		Dialog before = ShadowDialog.getLatestDialog();
		waitFor(name, () -> {
			// The touch is repeated on each pass because it opens no list until the list has
			// arrived; the loop ends once a newer dialog shows.
			picker.findViewById(field).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
			return ShadowDialog.getLatestDialog() != before;
		});
		AlertDialog list = (AlertDialog) ShadowDialog.getLatestDialog();
		// Each entry equal to the name is clicked; the assertion then proves the field took the
		// pick.
		for (int i = 0; i < list.getListView().getCount(); i++)
			if (name.equals(list.getListView().getItemAtPosition(i)))
				shadowOf(list).clickOnItem(i);
		assertEquals(name, ((EditText) picker.findViewById(field)).getText().toString());
	}

	@Test
	public void savedShippingAddressesAreAddedChangedDeletedAndPicked()
	{
		shell("shop1", "shop1234");
		// The screen is built directly rather than started from the shell.
		Activity_Shipping_Addr screen = Robolectric.buildActivity(Activity_Shipping_Addr.class).setup().get();
		ListView list = screen.findViewById(R.id.acitivy_shipping_addr_listView);
		for (String name : new String[] {"제주 매장", "부산 매장"})
		{
			screen.findViewById(R.id.acitivy_shipping_addr_btnAdd).performClick();
			edit(name, name.replace("매장", "시청 앞"));
		}
		// Three rows: the two added here plus one present before.
		assertEquals(3, list.getAdapter().getCount());

		// Row 1 is changed in place through its long-press menu, then row 2 is deleted the same
		// way.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.dlg_modify_group_change).performClick();
		edit("제주 본점", "제주특별자치도 제주시 연동 1");
		list.getOnItemLongClickListener().onItemLongClick(list, null, 2, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.dlg_modify_group_delete).performClick();

		// A new instance reads the list again, so a count of 2 shows that the change and the
		// delete were stored and not only shown.
		screen = Robolectric.buildActivity(Activity_Shipping_Addr.class).setup().get();
		list = screen.findViewById(R.id.acitivy_shipping_addr_listView);
		assertEquals(2, list.getAdapter().getCount());
		// Tapping a row closes the screen and returns it to the caller as Name and Addr extras
		// with RESULT_OK.
		list.performItemClick(row(list, 1), 1, 1);
		assertTrue(screen.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		assertEquals("제주 본점", shadowOf(screen).getResultIntent().getStringExtra("Name"));
		assertEquals("제주특별자치도 제주시 연동 1", shadowOf(screen).getResultIntent().getStringExtra("Addr"));
	}

	private static void edit(String name, String addr)
	{
		// Serves both the add and the change dialog, which share these field ids; it fills the
		// newest dialog, so it must run right after that dialog opens.
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.dlg_create_shipping_addr_edtName)).setText(name);
		((EditText) dialog.findViewById(R.id.dlg_create_shipping_addr_edtAddr)).setText(addr);
		dialog.findViewById(R.id.dlg_create_shipping_addr_btnCreate).performClick();
	}

	@Test
	public void theProductScreenShowsTheProductItIsGiven()
	{
		// No login is needed, since the screen shows only what the intent carries.
		Intent intent = new Intent().putExtra("Product", "약산성 샴푸").putExtra("Desc", "두피에 순한 약산성 샴푸")
				.putExtra("Price", "12,000 원").putExtra("Inventory", "100").putExtra("Img", "");
		ActivityShoppingBasket screen = Robolectric.buildActivity(ActivityShoppingBasket.class, intent).setup().get();
		assertEquals("약산성 샴푸", text(screen, R.id.list_row_product_txtProduct));
		assertEquals("두피에 순한 약산성 샴푸", text(screen, R.id.list_row_product_txtDesc));
		assertEquals("12,000 원", text(screen, R.id.list_row_product_txtPrice));
		assertEquals("100", text(screen, R.id.list_row_product_txtInventory));
		// The put button finishes the screen; nothing here checks the basket.
		screen.findViewById(R.id.btnShoppingBasket_put).performClick();
		assertTrue(screen.isFinishing());
	}
}
