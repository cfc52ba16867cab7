/*
 * Copies six ARS registration fields from the request into a new WebMessageDTO, storing an empty
 * string for any absent or empty parameter.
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
 * HP ARS 결제 등록에 대한 WebParamGather. 
 * </pre>
 *
 */
public class HpArsWebParamGather implements WebParamGather {

	@Override
	public ParameterSet<String, String> gather(ArsPayHttpServletRequestWrapper request, HttpServletResponse response)
			throws ServiceException {
		ParameterSet<String, String> result = new WebMessageDTO();
		
		result.setParameter("ArsConnType", StringUtils.defaultIfEmpty(request.getParameter("ArsConnType"), ""));
		result.setParameter("ConsultantTel", StringUtils.defaultIfEmpty(request.getParameter("ConsultantTel"), ""));
		result.setParameter("ConsultantId", StringUtils.defaultIfEmpty(request.getParameter("ConsultantId"), ""));
		result.setParameter("CardInterest", StringUtils.defaultIfEmpty(request.getParameter("CardInterest"), ""));
		// PgSVCID is the one key this gather adds over the card ARS gather; the other five keys
		// match it.
		result.setParameter("PgSVCID", StringUtils.defaultIfEmpty(request.getParameter("PgSVCID"), ""));
		result.setParameter("PayExpDate", StringUtils.defaultIfEmpty(request.getParameter("PayExpDate"), ""));

		// Only plain key/value pairs are returned; no loop groups are set.
		return result;
	}
}
