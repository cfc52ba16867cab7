import java.util.HashMap;
import java.util.Map;

import kr.fendelio.adapter.web.ArsPayHttpServletRequestWrapper;
import kr.fendelio.adapter.web.ArsPayWEB;
import kr.fendelio.adapter.web.dto.WebMessageDTO;

/**
 * Sends one card ARS pay request to the payment gateway (the system property fendelio.gateway.host
 * names it) and prints its answer. The merchant's form comes as a Map; in a servlet it would be the
 * HttpServletRequest, and the HttpServletResponse would take the place of null.
 */
public class PayExample {

	public static void main(String[] args) throws Exception {
		Map<String, Object> form = new HashMap<String, Object>();
		form.put("TransNo", "T20240105000001");
		form.put("GoodsName", "Hair essence");
		form.put("Amt", "12,000");
		form.put("Currency", "KRW");
		form.put("MerchantNo", "M0001");
		form.put("PgMID", "PG0001");
		form.put("LicenseKey", "key0001");
		form.put("BuyerName", "Kim");
		form.put("BuyerHp", "010-1234-5678");
		form.put("CardInterest", "1");

		ArsPayWEB web = new ArsPayWEB();
		web.setParam("SERVICE_MODE", "PY0");
		web.setParam("PayMethod", "CARS");
		web.setParam("EVENT_LOG", "1");
		web.setParam("ARSPG_LOG_HOME", System.getProperty("java.io.tmpdir"));
		WebMessageDTO result = web.doService(new ArsPayHttpServletRequestWrapper(form), null);

		System.out.println("ResultCode: " + result.getParameter("ResultCode"));
		System.out.println("ResultMsg: " + result.getParameter("ResultMsg"));
	}
}
