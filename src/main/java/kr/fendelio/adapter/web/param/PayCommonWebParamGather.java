/*
 * Collects the order, merchant and buyer fields shared by the payment flows into a new
 * WebMessageDTO. Each absent or empty parameter becomes an empty string, a few numeric fields are
 * normalised, and MallIP ends up taken from the server rather than the request.
 */
package kr.fendelio.adapter.web.param;

import javax.servlet.http.HttpServletResponse;

import kr.fendelio.adapter.exception.ServiceException;
import kr.fendelio.adapter.util.CommonUtil;
import kr.fendelio.adapter.web.ArsPayHttpServletRequestWrapper;
import kr.fendelio.adapter.web.dto.ParameterSet;
import kr.fendelio.adapter.web.dto.WebMessageDTO;

import org.apache.commons.lang.StringUtils;

/**
 * <b>프로젝트명:</b> ARS_PG<br>
 * <pre>
 * 자동, 일반 결제모듈에 대한 공통 WebParamGather
 * </pre>
 *
 */
public class PayCommonWebParamGather implements WebParamGather {

	@Override
	public ParameterSet<String, String> gather(ArsPayHttpServletRequestWrapper request, HttpServletResponse response) throws ServiceException {
		
		WebMessageDTO result = new WebMessageDTO();
		
		result.setParameter("TransNo", StringUtils.defaultIfEmpty(request.getParameter("TransNo"), ""));
		result.setParameter("GoodsName", StringUtils.defaultIfEmpty(request.getParameter("GoodsName"), ""));
		// Only commas are removed from Amt, so "12,000" becomes "12000", while spaces or a decimal
		// point are kept.
		result.setParameter("Amt", StringUtils.defaultIfEmpty(request.getParameter("Amt"), "").replaceAll(",", ""));
		result.setParameter("Currency", StringUtils.defaultIfEmpty(request.getParameter("Currency"), ""));
		result.setParameter("Moid", StringUtils.defaultIfEmpty(request.getParameter("Moid"), ""));
		result.setParameter("MerchantNo", StringUtils.defaultIfEmpty(request.getParameter("MerchantNo"), ""));
		result.setParameter("PgMID", StringUtils.defaultIfEmpty(request.getParameter("PgMID"), ""));
		result.setParameter("LicenseKey", StringUtils.defaultIfEmpty(request.getParameter("LicenseKey"), ""));  
		result.setParameter("MallIP", StringUtils.defaultIfEmpty(request.getParameter("MallIP"), ""));

		result.setParameter("MallReserved", StringUtils.defaultIfEmpty(request.getParameter("MallReserved"), ""));
		result.setParameter("BuyerName", StringUtils.defaultIfEmpty(request.getParameter("BuyerName"), ""));
		// BuyerHp and BuyerTel keep digits only: "02-123-4567" becomes "021234567", and a value
		// with no digits becomes empty.
		result.setParameter("BuyerHp", StringUtils.defaultIfEmpty(request.getParameter("BuyerHp"), "").replaceAll("[^0-9]", ""));
		result.setParameter("BuyerTel", StringUtils.defaultIfEmpty(request.getParameter("BuyerTel"), "").replaceAll("[^0-9]", ""));
		result.setParameter("BuyerHpTelCo", StringUtils.defaultIfEmpty(request.getParameter("BuyerHpTelCo"), ""));
		result.setParameter("BuyerEmail", StringUtils.defaultIfEmpty(request.getParameter("BuyerEmail"), ""));
		
		// Replaces the MallIP read from the request above. The stored value is always the one
		// returned by CommonUtil.getServerIp.
		result.setParameter("MallIP", CommonUtil.getServerIp());
		
		return result;
	}
}
