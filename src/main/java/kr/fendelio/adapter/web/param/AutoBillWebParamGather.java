/*
 * Builds a WebMessageDTO with the PgSVCID parameter and one loop group of repeated rows.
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
 * 자동등록(AUTOBILL)에 대한 WebParamGather.
 * </pre>
 *
 */
public class AutoBillWebParamGather implements WebParamGather {

	@Override
	public ParameterSet<String, String> gather(
			ArsPayHttpServletRequestWrapper request, HttpServletResponse response)
			throws ServiceException {
		WebMessageDTO result = new WebMessageDTO();
		
		result.setParameter("PgSVCID", StringUtils.defaultIfEmpty(request.getParameter("PgSVCID"), ""));
		// Stores whatever getLoopParameters returns under the same "PayRequestCnt" name, so later
		// code can fetch it with getLoopGroup("PayRequestCnt").
		result.putLoopGroup("PayRequestCnt", request.getLoopParameters("PayRequestCnt"));
		
		return result;
	}

}
