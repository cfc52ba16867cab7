/*
 * Runs ArsPayWEB's PY0 pay requests and CL0 cancel requests for each pay method against one
 * PgGateway opened for the whole class. System properties point the gateway host and both ports at
 * it. send builds a request from a form map, and tests read the result code, message and echoed
 * fields from the returned WebMessageDTO. The gateway's answer is the same declined code for every
 * method, so the other codes come from a removed required field or from a port with nothing
 * listening.
 */
package kr.fendelio.adapter.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.lang.reflect.Proxy;
import java.net.ServerSocket;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

import kr.fendelio.adapter.web.dto.DefaultLoopGroup;
import kr.fendelio.adapter.web.dto.LoopData;
import kr.fendelio.adapter.web.dto.WebMessageDTO;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import stub.pg.PgGateway;

public class ArsPayWEBTest {

	/**
	 * APP_LOG and EVENT_LOG write under this folder, passed as ARSPG_LOG_HOME and removed after
	 * the class.
	 */
	@ClassRule
	public static TemporaryFolder logs = new TemporaryFolder();

	/**
	 * A response whose every method returns null; results are read only from doService's return
	 * value.
	 */
	private static final HttpServletResponse RESPONSE = (HttpServletResponse) Proxy.newProxyInstance(
			ArsPayWEBTest.class.getClassLoader(), new Class<?>[] { HttpServletResponse.class }, (proxy, method, args) -> null);

	private static PgGateway gateway;

	@BeforeClass
	public static void startGateway() throws Exception {
		// Started with port 0; the port actually used comes from getPort.
		gateway = new PgGateway(0);
		System.setProperty("fendelio.gateway.host", "localhost");
		System.setProperty("fendelio.gateway.port", String.valueOf(gateway.getPort()));
		System.setProperty("fendelio.gateway.autobill.port", String.valueOf(gateway.getPort()));
	}

	@AfterClass
	public static void stopGateway() throws Exception {
		gateway.close();
		// Cleared so that later test classes don't inherit these settings.
		System.clearProperty("fendelio.gateway.host");
		System.clearProperty("fendelio.gateway.port");
		System.clearProperty("fendelio.gateway.autobill.port");
	}

	/** Every field any pay or cancel request asks for. */
	private static Map<String, Object> form() {
		Map<String, Object> form = new HashMap<String, Object>();
		// One map serves every request type, each reading the fields it needs; amounts are given
		// with thousands separators, as typed in a form.
		String[] pairs = { "GoodsName", "헤어 에센스", "Amt", "12,000", "Currency", "KRW", "MerchantNo", "M0001", "PgMID", "PG0001",
				"PgSVCID", "SVC01", "LicenseKey", "key0001", "TransNo", "T0001", "BuyerName", "김미용", "BuyerHp", "010-1234-5678",
				"CardInterest", "1", "UserId", "user01", "BillKey", "BK0001", "UdtAmt", "9,900", "UdtMsg", "금액 변경",
				"UdtReqName", "관리자", "PgTID", "PGT0001", "CancelReqAmt", "12000", "CancelPwd", "0000", "CancelMsg", "고객 요청",
				"CancelReqName", "관리자", "CancelUserId", "user01", "BillNo", "B0001" };
		for (int i = 0; i < pairs.length; i += 2) {
			form.put(pairs[i], pairs[i + 1]);
		}
		// The AUTOBILL loop: a single pay-request row under "PayRequestCnt".
		DefaultLoopGroup payRequests = new DefaultLoopGroup();
		LoopData payRequest = new LoopData();
		payRequest.setParameter("PayReqDate", "20240105");
		payRequest.setParameter("PayReqAmt", "12000");
		payRequests.add(payRequest);
		form.put("PayRequestCnt", payRequests);
		return form;
	}

	private static WebMessageDTO send(String serviceMode, String payMethod, Map<String, Object> form) throws Exception {
		ArsPayWEB web = new ArsPayWEB();
		web.setParam("SERVICE_MODE", serviceMode);
		web.setParam("PayMethod", payMethod);
		web.setParam("APP_LOG", "1");
		web.setParam("EVENT_LOG", "1");
		web.setParam("ARSPG_LOG_HOME", logs.getRoot().getPath());
		// Only AUTOBILL names PayRequestCnt as a loop parameter.
		if ("AUTOBILL".equals(payMethod)) {
			web.setParam("LoopParameters", "PayRequestCnt");
		}
		// Writes into the caller's map, so each call takes its own form().
		form.put("PayMethod", payMethod);
		return web.doService(new ArsPayHttpServletRequestWrapper(form), RESPONSE);
	}

	private static void assertDeclined(String payMethod, WebMessageDTO result) {
		assertEquals(payMethod, "4001", result.getParameter("ResultCode"));
		assertEquals("거래가 거절되었습니다.", result.getParameter("ResultMsg"));
		assertEquals(payMethod, result.getParameter("PayMethod"));
		assertEquals("M0001", result.getParameter("MerchantNo"));
	}

	@Test
	public void payRequestsReturnTheGatewaysAnswer() throws Exception {
		for (String payMethod : new String[] { "CARS", "HARS", "CELLPHONE", "AUTOBILL", "AUTINFOUDT" }) {
			WebMessageDTO result = send("PY0", payMethod, form());
			assertDeclined(payMethod, result);
			assertEquals("T0001", result.getParameter("TransNo"));
			// The AUTINFOUDT answer isn't checked for goods name or amount.
			if (!"AUTINFOUDT".equals(payMethod)) {
				assertEquals("헤어 에센스", result.getParameter("GoodsName"));
				// "12,000" comes back as "000000012000": the comma is dropped and the digits are
				// zero-padded to 12.
				assertEquals("000000012000", result.getParameter("Amt"));
			}
		}
	}

	@Test
	public void aFieldSubmittedTwiceSendsItsFirstValue() throws Exception {
		Map<String, Object> form = form();
		// A String[] value stands for a field submitted twice.
		form.put("GoodsName", new String[] { "헤어 에센스", "헤어 오일" });
		assertEquals("헤어 에센스", send("PY0", "CARS", form).getParameter("GoodsName"));
	}

	@Test
	public void cancelRequestsReturnTheGatewaysAnswer() throws Exception {
		for (String payMethod : new String[] { "CARS", "CARD", "HARS", "CELLPHONE", "AUTSVCCLSE", "AUTPAYCC" }) {
			assertDeclined(payMethod, send("CL0", payMethod, form()));
		}
	}

	@Test
	public void aMissingRequiredFieldGivesItsCode() throws Exception {
		// Each case is service mode, pay method, the field removed and the code expected.
		String[][] cases = { { "PY0", "CARS", "GoodsName", "V401" }, { "PY0", "CARS", "BuyerHp", "V303" },
				{ "PY0", "CARS", "CardInterest", "V505" }, { "PY0", "HARS", "PgSVCID", "V501" },
				{ "PY0", "AUTINFOUDT", "UdtReqName", "V00006" }, { "CL0", "CARS", "CancelPwd", "V803" },
				{ "CL0", "AUTPAYCC", "BillNo", "V805" } };
		for (String[] c : cases) {
			Map<String, Object> form = form();
			form.remove(c[2]);
			WebMessageDTO result = send(c[0], c[1], form);
			assertEquals(c[2], c[3], result.getParameter("ResultCode"));
			assertFalse(result.getParameter("ResultMsg"), result.getParameter("ResultMsg").startsWith("!"));
		}
		// An empty pay method gives V103.
		assertEquals("V103", send("PY0", "", form()).getParameter("ResultCode"));
	}

	@Test
	public void anUnreachableGatewayGivesX002() throws Exception {
		// Binding port 0 and closing the socket at once leaves a port number that nothing listens
		// on.
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		System.setProperty("fendelio.gateway.port", String.valueOf(closed.getLocalPort()));
		try {
			assertEquals("X002", send("PY0", "CARS", form()).getParameter("ResultCode"));
		} finally {
			// Restores the gateway's port even when the assertion fails, so the other tests still
			// reach it.
			System.setProperty("fendelio.gateway.port", String.valueOf(gateway.getPort()));
		}
	}
}
