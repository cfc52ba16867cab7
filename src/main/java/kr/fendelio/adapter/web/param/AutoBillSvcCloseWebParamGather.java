/*
 * Copies four cancellation fields (user, message, IP, requester name) from the request into a new
 * WebMessageDTO, storing an empty string for any absent or empty parameter.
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
 * 자동 이체 서비스 종료(CL0/AUTSVCCLSE)에 대한 WebParamGather
 * </pre>
 * 
 */
public class AutoBillSvcCloseWebParamGather implements WebParamGather {

	@Override
	public ParameterSet<String, String> gather(
			ArsPayHttpServletRequestWrapper request,
			HttpServletResponse response) throws ServiceException {
		
		WebMessageDTO result = new WebMessageDTO();
		
		// Uses the same four Cancel keys as the first-payment cancel gather, but without a bill
		// number, amount or password.
		result.setParameter("CancelUserId", StringUtils.defaultIfEmpty(request.getParameter("CancelUserId"), ""));
		result.setParameter("CancelMsg", StringUtils.defaultIfEmpty(request.getParameter("CancelMsg"), ""));
		result.setParameter("CancelIP", StringUtils.defaultIfEmpty(request.getParameter("CancelIP"), ""));
		result.setParameter("CancelReqName", StringUtils.defaultIfEmpty(request.getParameter("CancelReqName"), ""));
		
		return result;
	}

}
