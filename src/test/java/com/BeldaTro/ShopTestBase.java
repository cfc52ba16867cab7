package com.BeldaTro;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.test.platform.app.InstrumentationRegistry;

import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** What the catalogue, basket and order tests share: rows, texts, the product screens and the SQLite basket. */
abstract class ShopTestBase extends AppTestBase
{
	static View row(ListView list, int position)
	{
		return list.getAdapter().getView(position, null, list);
	}

	static void idle()
	{
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The intent the activity started last, once the main looper has run. */
	static Intent started(Activity activity)
	{
		idle();
		return shadowOf(activity).getNextStartedActivity();
	}

	/** Pauses and stops the activity as the system does when another screen covers it; false restarts it. */
	static void covered(Activity activity, boolean covered)
	{
		Instrumentation system = InstrumentationRegistry.getInstrumentation();
		if (covered)
		{
			system.callActivityOnPause(activity);
			system.callActivityOnStop(activity);
			return;
		}
		system.callActivityOnRestart(activity);
		system.callActivityOnStart(activity);
		system.callActivityOnResume(activity);
		idle();
	}

	/** Waits for an AlertDialog with this message (other screens' loading dialogs come and go meanwhile). */
	AlertDialog dialogSaying(String message)
	{
		waitFor("\"" + message + "\"", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
				&& message.equals(String.valueOf(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage())));
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	/** Picks the entry of the latest count dialog (dlg_input_product_count) and taps OK. */
	static void chooseCount(int position)
	{
		Dialog dialog = ShadowDialog.getLatestDialog();
		((Spinner) dialog.findViewById(R.id.dlg_input_count_spinner)).setSelection(position);
		dialog.findViewById(R.id.dlg_notification_btnOk).performClick();
	}

	/** Taps a category row of the shell's first page and returns the screen it opens, loaded. */
	Activity_Product products(BeautyShopActivity shell, int category)
	{
		row(shell.findViewById(R.id.fragment_category_listViewCategory), category).findViewById(R.id.list_row_category_txtName).performClick();
		Activity_Product products = next(shell, Activity_Product.class);
		waitFor("the products", () -> products.m_adapter != null);
		return products;
	}

	Activity_Product_Set sets(BeautyShopActivity shell)
	{
		row(shell.findViewById(R.id.fragment_category_listViewCategory), 2).findViewById(R.id.list_row_category_txtName).performClick();
		Activity_Product_Set sets = next(shell, Activity_Product_Set.class);
		waitFor("the set products", () -> sets.m_adapter != null);
		return sets;
	}

	/** Taps the basket button of the shell and returns the basket list once it holds `rows` rows. */
	ListView basketPage(BeautyShopActivity shell, int rows)
	{
		shell.findViewById(R.id.activity_beauty_shop_btnBasket).performClick();
		ListView list = shell.findViewById(R.id.fragment_basket_level3_listViewOrder);
		waitFor("the basket rows", () -> list.getAdapter() != null && list.getAdapter().getCount() == rows);
		return list;
	}

	/** Waits until the order page's newest row shows this product and count, and returns the row. */
	View newestOrder(BeautyShopActivity shell, String product, String count)
	{
		assertEquals(2, ((ViewPager) shell.findViewById(R.id.pager)).getCurrentItem());
		ListView orders = shell.findViewById(R.id.fragment_order_level3_listViewOrder);
		waitFor(product + " on the order page", () -> orders.getAdapter() != null && orders.getAdapter().getCount() > 0
				&& product.equals(text(row(orders, 0), R.id.list_row_order_level3_txtProduct))
				&& count.equals(text(row(orders, 0), R.id.list_row_order_level3_txtCount)));
		return row(orders, 0);
	}

	/** Puts a row into the SQLite basket as the product screens do. */
	static void seed(BeautyShopActivity shell, int id, int count, String name, int price1, int price2, int price3, int box, int bundle)
	{
		((myApplication) shell.getApplication()).m_DBBasket.insert(id, count, name, price1, price2, price3, box, bundle,
				0, 0, 0, 0, 0, 0, 0, 0, "", "", "", "", 0, 0, 0, 0);
	}

	/** The SQLite basket's rows as "product x count", set products with their sub-product counts. */
	static List<String> basket(Activity activity)
	{
		BasketDBManager db = ((myApplication) activity.getApplication()).m_DBBasket;
		List<String> rows = new ArrayList<>();
		Cursor cursor = db.GetAllList();
		while (cursor.moveToNext())
		{
			String row = db.GetIntItem(SQL_Basket.COL_PRODUCT_ID) + "x" + db.GetIntItem(SQL_Basket.COL_COUNT);
			if (db.GetIntItem(SQL_Basket.COL_SET_PRODUCT) == 1)
				row += String.format(" %d:%d %d:%d", db.GetIntItem(SQL_Basket.COL_SUB_PRODUCT_1_IDX), db.GetIntItem(SQL_Basket.COL_SUB_PRODUCT_1_COUNT),
						db.GetIntItem(SQL_Basket.COL_SUB_PRODUCT_2_IDX), db.GetIntItem(SQL_Basket.COL_SUB_PRODUCT_2_COUNT));
			rows.add(row);
		}
		cursor.close();
		return rows;
	}
}
