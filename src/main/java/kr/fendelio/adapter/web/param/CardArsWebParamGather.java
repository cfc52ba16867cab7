/*
 * Copies five card ARS registration fields from the request into a new WebMessageDTO: connection
 * type, consultant phone and id, card interest and expiry date. Each absent or empty value is
 * stored as an empty string.
 */
package kr.fendelio.adapter.web.param;

import javax.servlet.http.HttpServletResponse;

import kr.fendelio.adapter.exception.ServiceException;
import kr.fendelio.adapter.web.ArsPayHttpServletRequestWrapper;
import kr.fendelio.adapter.web.dto.ParameterSet;
import kr.fendelio.adapter.web.dto.WebMessageDTO;

import org.apache.commons.lang.StringUtils;

/**
 * <b>프로젝트명:</b> ARS_PG<br>
 * <pre>
 * 카드ARS 결제등록에 대한 WebParamGather
 * </pre>
 *
 */
public class CardArsWebParamGather implements WebParamGather {

	@Override
	public ParameterSet<String, String> gather(ArsPayHttpServletRequestWrapper request, HttpServletResponse response)
			throws ServiceException {
		ParameterSet<String, String> result = new WebMessageDTO();
		
		result.setParameter("ArsConnType", StringUtils.defaultIfEmpty(request.getParameter("ArsConnType"), ""));
		result.setParameter("ConsultantTel", StringUtils.defaultIfEmpty(request.getParameter("ConsultantTel"), ""));
		result.setParameter("ConsultantId", StringUtils.defaultIfEmpty(request.getParameter("ConsultantId"), ""));
		result.setParameter("CardInterest", StringUtils.defaultIfEmpty(request.getParameter("CardInterest"), ""));
		// The expiry date is kept as raw request text; no date format is checked here.
		result.setParameter("PayExpDate", StringUtils.defaultIfEmpty(request.getParameter("PayExpDate"), ""));

		// The same keys as the HP ARS gather, minus PgSVCID.
		return result;
	}
}
