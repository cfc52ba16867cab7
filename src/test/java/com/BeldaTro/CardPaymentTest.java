/*
 * Exercises the card payment screen end to end against two loopback services: the shop server,
 * whose received request codes show what the app sent, and a card company stub whose answer
 * decides each registration and charge. The base class's card stub declines registration, which
 * gives the declined path. The approving subclass is started, and its address set, before the
 * screen opens. Each test enters through openPayment, which logs in, sets the phone number, may
 * store a card first, and walks from the order page to the payment screen.
 */
package com.BeldaTro;

import static com.BeldaTro.OrdersTest.message;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.io.IOException;
import java.util.Map;

import stub.card.CardBillServer;

/** C1 and C2: paying the unpaid orders by card, the terms links, and replacing the stored card. */
public class CardPaymentTest extends AppTestBase
{
	/** The card company of the tests: it approves every registration and charge. */
	static class ApprovingCardBill extends CardBillServer
	{
		/**
		 * Approving every call, whatever the api or its fields, is what lets a payment run through
		 * to the shop server.
		 */
		@Override
		protected boolean approves(String api, Map<String, String> request)
		{
			return true;
		}
	}

	/**
	 * Set only by the test that needs approval, so the after-hook stops it only then; the base
	 * class stops its own card stub.
	 */
	private CardBillServer approving;
	private BeautyShopActivity shell;
	private ListView orders;

	@After
	public void stopApproving()
	{
		if (approving != null)
			approving.stop();
	}

	/**
	 * Logs in as shop1 (then the phone gets a number), shows the order page and taps the card button. A stored card is
	 * first sent to the server as the payment screen stores one (112).
	 */
	private activity_credit_card_payment openPayment(boolean storedCard)
	{
		shell = shell("shop1", "shop1234");
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setLine1Number("01020000001");
		if (storedCard)
		{
			// The packet holds member 4, a 40-byte bill key, a 16-byte masked number and a name;
			// arraycopy copies exactly those lengths, so each string must be at least that long
			// and each packet array at least that large.
			NET_CARD_INFO card = new NET_CARD_INFO();
			card.nMemberIdx = 4;
			System.arraycopy("BK0123456789abcdef0123456789abcdef941012".getBytes(), 0, card.btBillKey, 0, 40);
			System.arraycopy("9410********9012".getBytes(), 0, card.btCardNum, 0, 16);
			Utils.StringtoBytesKor("941012 카드", card.btCardName);
			((myApplication) shell.getApplication()).m_NetClient.SendData(card.GetBuffer());
			// The packet goes straight through the app's net client; waiting for code 112 at the
			// server makes sure the card is stored before the screen asks for it.
			waitFor("the card stored", () -> server.receivedRequests().contains(112));
		}
		shell.findViewById(R.id.activity_beauty_shop_btnOrder).performClick();
		orders = shell.findViewById(R.id.fragment_order_level3_listViewOrder);
		// The order list fills from the server, so the card button is tapped only once the adapter
		// is set.
		waitFor("the orders", () -> orders.getAdapter() != null);
		shell.findViewById(R.id.fragment_order_level3_btnCard).performClick();
		activity_credit_card_payment pay = next(shell, activity_credit_card_payment.class);
		// The payment screen fills its fields after it opens, so the shop's name appearing marks
		// that the member data has arrived.
		waitFor("the shop's name", () -> "최하늘".equals(field(pay, R.id.activity_credit_card_payment_edt_name)));
		return pay;
	}

	/**
	 * A thin alias of text, read from the payment screen.
	 */
	private static String field(activity_credit_card_payment pay, int id)
	{
		return text(pay, id);
	}

	/** Types a new card, agrees to all terms, picks the lump sum and taps pay. */
	private void payWithNewCard(activity_credit_card_payment pay)
	{
		// Ids and values pair by position: four card-number groups, then month, year, password and
		// the private number, so both arrays must keep the same length and order.
		int[] ids = {R.id.activity_credit_card_payment_edt_card_1, R.id.activity_credit_card_payment_edt_card_2,
			R.id.activity_credit_card_payment_edt_card_3, R.id.activity_credit_card_payment_edt_card_4,
			R.id.activity_credit_card_payment_edt_card_month, R.id.activity_credit_card_payment_edt_card_year,
			R.id.activity_credit_card_payment_edt_pw, R.id.activity_credit_card_payment_edt_private_number};
		String[] values = {"9410", "1234", "5678", "9012", "12", "29", "12", "900101"};
		for (int i = 0; i < ids.length; i++)
			((EditText) pay.findViewById(ids[i])).setText(values[i]);
		// One tap on the all-terms box agrees to every term.
		pay.findViewById(R.id.chk_terms_all).performClick();
		// The installment field reacts to a touch-up rather than a click, and opens a chooser
		// whose first entry is taken.
		pay.findViewById(R.id.activity_credit_card_payment_edt_installment).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		shadowOf(dialog()).clickOnItem(0);
		pay.findViewById(R.id.activity_credit_card_payment_btn_payment).performClick();
	}

	@Test
	public void aDeclinedRegistrationIsShownAndTheTermsLinksOpenTheirPages()
	{
		// The two unpaid orders are summed up as the first product plus one more, 27,000 in all,
		// next to the member's e-mail.
		activity_credit_card_payment pay = openPayment(false);
		assertEquals("약산성 샴푸외 1 건", field(pay, R.id.activity_credit_card_payment_edt_product));
		assertEquals("27,000 원", field(pay, R.id.activity_credit_card_payment_edt_price));
		assertEquals("sky@example.com", field(pay, R.id.activity_credit_card_payment_edt_email));
		// Code 113 is the request for the stored card, which is made on opening even when no card
		// is stored.
		waitFor("the stored card asked", () -> server.receivedRequests().contains(113));

		payWithNewCard(pay);
		// The default card stub declines, so the screen shows the failure and stays open.
		message(this, "카드 결제 등록 요청이 실패했습니다.\n\n - 카드 등록이 거절되었습니다.");
		assertFalse(pay.isFinishing());

		// The second terms link opens the terms screen with number 2, whose web view loads that
		// page from the web host set in the properties.
		pay.findViewById(R.id.txt_terms_2).performClick();
		Activity_Terms terms = next(pay, Activity_Terms.class);
		assertEquals(2, terms.getIntent().getIntExtra("terms", 0));
		ShadowWebView web = shadowOf((WebView) terms.findViewById(R.id.webview_terms));
		assertEquals("http://" + System.getProperty("beldatro.web") + "/private_terms/terms_2.html", web.getLastLoadedUrl());
	}

	@Test
	public void anApprovedPaymentTellsTheServerAndMarksTheOrders() throws IOException
	{
		// Replacing the card property before the screen opens sends this test's card calls to the
		// approving stub.
		approving = new ApprovingCardBill();
		System.setProperty("beldatro.cardapi", "http://127.0.0.1:" + approving.start(0) + "/api");
		activity_credit_card_payment pay = openPayment(false);
		payWithNewCard(pay);
		// The steps come in this order: the card is saved (112), the charge is reported (93), and
		// the screen closes with ARS_OK.
		message(this, "카드 정보가 정상적으로 저장이 되었습니다.");
		waitFor("the card stored (112)", () -> server.receivedRequests().contains(112));
		message(this, "카드 결제가 정상적으로 처리되었습니다.");
		waitFor("the server told (93)", () -> server.receivedRequests().contains(93));
		waitFor("the payment screen to close", pay::isFinishing);
		assertEquals(activity_credit_card_payment.ARS_OK, shadowOf(pay).getResultCode());
		// The card was not to be kept, so the shop server's copy is deleted too (114).
		assertTrue(server.receivedRequests().contains(114));

		// Handing the result back to the shell refreshes the orders: row 1 now waits for ARS
		// payment and the unpaid total falls to 0.
		shadowOf(shell).receiveResult(pay.getIntent(), shadowOf(pay).getResultCode(), null);
		assertEquals("ARS 결제 대기", text(orders, 1, R.id.list_row_order_level3_txtState));
		assertEquals("0 원", text(shell, R.id.fragment_order_level3_txtTotalPrice));
	}

	@Test
	public void newCardDeletesTheStoredCard()
	{
		activity_credit_card_payment pay = openPayment(true);
		// The stored card shows its name and fills the first card field from the first group of
		// the masked number.
		waitFor("the stored card", () -> "941012 카드".equals(field(pay, R.id.activity_credit_card_payment_edt_CardName)));
		assertEquals("9410", field(pay, R.id.activity_credit_card_payment_edt_card_1));
		// Taking a new card deletes the stored one at the server (114), clears the form and hides
		// the card-name row.
		pay.findViewById(R.id.activity_credit_card_payment_btn_new_card).performClick();
		message(this, "카드 결제 정보가 정상적으로 삭제되었습니다.");
		assertTrue(server.receivedRequests().contains(114));
		assertEquals(View.GONE, pay.findViewById(R.id.activity_credit_card_payment_layout_CardName).getVisibility());
		assertEquals("", field(pay, R.id.activity_credit_card_payment_edt_card_1));
	}
}
