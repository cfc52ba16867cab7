/*
 * Walks the catalogue as two accounts see it: a shop account that sees prices and basket buttons,
 * and a personal member who sees no prices and is offered an SMS to the manager instead. Tests
 * open category screens from the shell and check the Category_ID each intent carries. They also
 * step set products through their counts and follow the event set into the basket and into an
 * order. Downloaded image files are compared by size against the files the shop server serves.
 * Intents to other apps are only inspected, never followed.
 */
package com.BeldaTro;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** P1-P5: categories, tiered and set products, the detail screen and the SMS inquiry. */
public class CatalogueTest extends ShopTestBase
{
	@Test
	public void categoriesOpenTheirScreensAndTheButtonsTheirIntents()
	{
		BeautyShopActivity shell = shell("shop1", "shop1234");
		ListView list = shell.findViewById(R.id.fragment_category_listViewCategory);
		// The shop account sees four categories and no request button; only the member test below
		// uses that button.
		assertEquals(4, list.getAdapter().getCount());
		assertEquals(View.GONE, shell.findViewById(R.id.fragment_category_btn_request).getVisibility());
		// Both the name and the arrow of a row open its screen; the category ids here are the row
		// plus one, with tiered rows going to Activity_Product and set rows to
		// Activity_Product_Set.
		row(list, 0).findViewById(R.id.list_row_category_txtName).performClick();
		assertEquals(1, next(shell, Activity_Product.class).getIntent().getIntExtra("Category_ID", 0));
		row(list, 2).findViewById(R.id.list_row_category_btnArrow).performClick();
		assertEquals(3, next(shell, Activity_Product_Set.class).getIntent().getIntExtra("Category_ID", 0));
		// The event button opens the set screen on category 5, which is not one of the four listed
		// rows.
		shell.findViewById(R.id.fragment_category_btn_event_msg).performClick();
		assertEquals(5, next(shell, Activity_Product_Set.class).getIntent().getIntExtra("Category_ID", 0));
		// Outside links leave the app as an ACTION_VIEW intent, which is read from the list of
		// started intents and not followed.
		shell.findViewById(R.id.fragment_category_btnGotoBlog).performClick();
		Intent blog = started(shell);
		assertEquals(Intent.ACTION_VIEW, blog.getAction());
		assertEquals("http://blog.example/shop", blog.getDataString());
	}

	@Test
	public void theEventButtonsSetProductGoesIntoTheBasketAndOrdersAtItsSetPrice()
	{
		BeautyShopActivity shell = shell("shop1", "shop1234");
		shell.findViewById(R.id.fragment_category_btn_event_msg).performClick();
		Activity_Product_Set event = next(shell, Activity_Product_Set.class);
		// The event list loads after the screen opens, so its rows are read only once the adapter
		// exists.
		waitFor("the event product", () -> event.m_adapter != null);
		View set = row(event.findViewById(R.id.listViewProduct_set), 0);
		// The event set starts at 2 units for 9,000 and goes into the basket as a single entry of
		// 2.
		assertEquals("2", text(set, R.id.list_row_product_edt_count));
		assertEquals("9,000", text(set, R.id.list_row_product_edtPrice));
		set.findViewById(R.id.btnShoppingBasket_put).performClick();
		assertEquals(asList("6x2 6:2 0:0"), basket(event));
		// The basket menu item closes the event screen with a result, which is handed to the shell
		// as the host would hand it before the basket page opens.
		shadowOf(event).clickMenuItem(R.id.menu_basket);
		covered(event, true);
		shadowOf(shell).receiveResult(event.getIntent(), shadowOf(event).getResultCode(), shadowOf(event).getResultIntent());
		basketPage(shell, 1);
		idle();
		assertEquals("9,000 원", text(shell, R.id.fragment_basket_level3_txtTotalPrice));
		// Ordering needs the confirmation; the new order row then shows the set price of 9,000 for
		// the 2 units.
		shell.findViewById(R.id.fragment_basket_level3_btnOrder).performClick();
		dialogSaying("주문이 성공적으로 접수되었습니다.").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("9,000 원", text(newestOrder(shell, "이벤트 트리트먼트", "2  개"), R.id.list_row_order_level3_txtPrice));
	}

	@Test
	public void aPersonalMemberSeesNoPricesAndAsksTheManagerBySms()
	{
		// Logged in as a personal member, the request button is shown and starts an SMS intent
		// after confirmation.
		BeautyShopActivity shell = shell("member1", "member1234");
		shell.findViewById(R.id.fragment_category_btn_request).performClick();
		dialogSaying("관리자에게 문자로 문의하시겠습니까?").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent sms = started(shell);
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:010-0000-0000", sms.getDataString());

		// The member's product rows hide the price and all three basket buttons, and the stored
		// product price is 0.
		View row = row(products(shell, 0).findViewById(R.id.listViewProduct), 0);
		assertEquals(View.GONE, row.findViewById(R.id.list_row_product_txtPrice).getVisibility());
		assertEquals(View.GONE, row.findViewById(R.id.btnShoppingBasket_put).getVisibility());
		assertEquals(View.GONE, row.findViewById(R.id.btnShoppingBasket_put_2).getVisibility());
		assertEquals(View.GONE, row.findViewById(R.id.btnShoppingBasket_put_3).getVisibility());
		assertEquals(0, ((myApplication) shell.getApplication()).GetProductInfoByIdx(0).nPrice);
	}

	@Test
	public void tieredProductsShowTheirImagesAndPrices()
	{
		BeautyShopActivity shell = shell("shop1", "shop1234");
		// Category index 3 has no products, so its adapter is empty.
		assertEquals(0, products(shell, 3).m_adapter.getCount());
		ListView list = products(shell, 0).findViewById(R.id.listViewProduct);
		assertEquals(2, list.getAdapter().getCount());
		View row = row(list, 0);
		assertEquals("약산성 샴푸", text(row, R.id.list_row_product_txtProduct));
		// Each tier line shows a quantity and its total: 22,000 for 2 is 11,000 each, and 40,000
		// for 4 is 10,000 each.
		assertEquals("1개 주문 가격 : 12,000 원", text(row, R.id.list_row_product_txtPrice));
		assertEquals("2개 주문 가격 : 22,000 원", text(row, R.id.list_row_product_txtPrice_2));
		assertEquals("4개 주문 가격 : 40,000 원", text(row, R.id.list_row_product_txtPrice_3));
		Product_Info info = ((myApplication) shell.getApplication()).GetProductInfoByIdx(0);
		// The image is written to a local file, and equal lengths with the served file show that
		// it arrived whole.
		assertEquals(new File("stubs/shopserver/img/product_1.png").length(), new File(info.strImgFile).length());
		row = row(list, 1);
		// A box product has a single box price and no second tier button.
		assertEquals("1 Box 주문 가격 : 50,000 원", text(row, R.id.list_row_product_txtPrice));
		assertEquals(View.GONE, row.findViewById(R.id.btnShoppingBasket_put_2).getVisibility());
	}

	@Test
	public void setProductsStepThroughTheirSetCountsAndSplitTheSubProducts()
	{
		Activity_Product_Set sets = sets(shell("shop1", "shop1234"));
		View row = row(sets.findViewById(R.id.listViewProduct_set), 0);
		assertEquals("새치 염색약", text(row, R.id.list_row_product_txt_sub_product_1));
		assertEquals("멋내기 염색약", text(row, R.id.list_row_product_txt_sub_product_2));
		// Each step gives the button to tap (none for the first), then the set count, the price
		// and the two sub-product counts; the count doubles up to 40 and halves on minus, while
		// the first sub-product holds the whole count and the second stays at 0.
		String[][] steps = {
			{null, "5", "42,000", "5", "0"},
			{"+", "10", "80,000", "10", "0"},
			{"+", "20", "150,000", "20", "0"},
			{"+", "40", "300,000", "40", "0"},
			{"-", "20", "150,000", "20", "0"},
		};
		for (String[] step : steps)
		{
			if (step[0] != null)
				row.findViewById(step[0].equals("+") ? R.id.list_row_product_txt_count_plus : R.id.list_row_product_txt_count_minus).performClick();
			assertEquals(step[1], text(row, R.id.list_row_product_edt_count));
			assertEquals(step[2], text(row, R.id.list_row_product_edtPrice));
			assertEquals(step[3], text(row, R.id.list_row_product_edt_sub_product_1_count));
			assertEquals(step[4], text(row, R.id.list_row_product_edt_sub_product_2_count));
		}
		// A touch-up on the second count opens its chooser; item 5 sets it to 6, and the first
		// becomes 20 - 6 = 14, so the two still add up to the set count.
		row.findViewById(R.id.list_row_product_edt_sub_product_2_count).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(5);
		assertEquals("14", text(row, R.id.list_row_product_edt_sub_product_1_count));
		assertEquals("6", text(row, R.id.list_row_product_edt_sub_product_2_count));
	}

	@Test
	public void theDetailScreenShowsTheTextsAndImagesOfTheProduct()
	{
		Activity_Product products = products(shell("shop1", "shop1234"), 0);
		row(products.findViewById(R.id.listViewProduct), 0).findViewById(R.id.list_row_product_list_image).performClick();
		Activity_Product_Detail detail = next(products, Activity_Product_Detail.class);
		// The second image slot is hidden once loading ends, so its GONE state marks the detail as
		// ready.
		waitFor("the second image slot", () -> detail.findViewById(R.id.activity_product_detail_layout_img2).getVisibility() == View.GONE);
		assertEquals("약산성 샴푸", text(detail, R.id.activity_product_detail_txtProduct));
		assertEquals("용량: 1000ml", text(detail, R.id.activity_product_detail_txtDesc1));
		assertEquals("보관: 서늘한 곳", text(detail, R.id.activity_product_detail_txtDesc3));
		// The fourth description line is hidden, while the first image slot shows the file saved
		// as Product_detail_01.png, the same length as the served image.
		assertEquals(View.GONE, detail.findViewById(R.id.activity_product_detail_txtDesc4).getVisibility());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.activity_product_detail_layout_img1).getVisibility());
		assertEquals(new File("stubs/shopserver/img/detail_1_1.png").length(), new File(detail.getFilesDir(), "Product_detail_01.png").length());
	}

	@Test
	public void theInquiryButtonTextsTheManagerAboutTheProduct()
	{
		Activity_Product products = products(shell("shop1", "shop1234"), 0);
		row(products.findViewById(R.id.listViewProduct), 0).findViewById(R.id.list_row_product_btnInquiry).performClick();
		// After confirming, an SMS intent to the manager is started; its body is the shop's name
		// and the product joined by a slash, then a fixed inquiry line after CRLF.
		dialogSaying("관리자에게 제품문의 문자를 발송하시겠습니까 ?").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent sms = started(products);
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:010-1000-0003", sms.getDataString());
		assertEquals("하늘미용실/약산성 샴푸 \r\n제품 문의 합니다.", sms.getStringExtra("sms_body"));
	}
}
