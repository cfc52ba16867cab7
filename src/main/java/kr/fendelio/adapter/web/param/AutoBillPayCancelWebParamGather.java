/*
 * Copies the cancellation fields (user, message, IP, requester name, bill number, requested
 * amount, password) from the request into a new WebMessageDTO. An absent or empty parameter is
 * stored as an empty string, so all seven keys are present.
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
 * 자동이체최초결제취소(CL0/AUTPAYCC)에 대한 WebParamGather
 * </pre>
 * 
 */
public class AutoBillPayCancelWebParamGather implements WebParamGather {

	@Override
	public ParameterSet<String, String> gather(
			ArsPayHttpServletRequestWrapper request, HttpServletResponse response)
			throws ServiceException {
		WebMessageDTO result = new WebMessageDTO();

		result.setParameter("CancelUserId", StringUtils.defaultIfEmpty(request.getParameter("CancelUserId"), ""));
		result.setParameter("CancelMsg", StringUtils.defaultIfEmpty(request.getParameter("CancelMsg"), ""));
		result.setParameter("CancelIP", StringUtils.defaultIfEmpty(request.getParameter("CancelIP"), ""));
		result.setParameter("CancelReqName", StringUtils.defaultIfEmpty(request.getParameter("CancelReqName"), ""));
		result.setParameter("BillNo", StringUtils.defaultIfEmpty(request.getParameter("BillNo"), ""));
		// CancelReqAmt is kept exactly as sent; unlike the amount fields in the update and common
		// gathers, no characters are stripped.
		result.setParameter("CancelReqAmt", StringUtils.defaultIfEmpty(request.getParameter("CancelReqAmt"), ""));
		result.setParameter("CancelPwd", StringUtils.defaultIfEmpty(request.getParameter("CancelPwd"), ""));

		// No loop groups are added; only plain key/value pairs are returned.
		return result;
	}

}
