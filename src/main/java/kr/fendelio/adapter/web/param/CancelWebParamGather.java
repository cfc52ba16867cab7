/*
 * Copies the cancellation parameters into a new WebMessageDTO: transaction and PG identifiers, pay
 * method, requested amount, password, message, IP and requester name.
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
 * 결제취소에 대한 기본 WebParamGather
 * </pre>
 *
 */
public class CancelWebParamGather implements WebParamGather {

	@Override
	public ParameterSet<String, String> gather(ArsPayHttpServletRequestWrapper request, HttpServletResponse response )
			throws ServiceException {
		
		// Typed as ParameterSet because only plain key/value setters are used; no loop group is
		// attached.
		ParameterSet<String, String> result = new WebMessageDTO();
		
		// TransNo, PgTID and PayMethod are stored as the request returns them, without the
		// empty-string default that the other six keys get.
		result.setParameter("TransNo", request.getParameter("TransNo"));
		result.setParameter("PgSVCID", StringUtils.defaultIfEmpty(request.getParameter("PgSVCID"), ""));
		result.setParameter("PgTID", request.getParameter("PgTID"));
		result.setParameter("PayMethod", request.getParameter("PayMethod"));
		result.setParameter("CancelReqAmt", StringUtils.defaultIfEmpty(request.getParameter("CancelReqAmt"), ""));
		result.setParameter("CancelPwd", StringUtils.defaultIfEmpty(request.getParameter("CancelPwd"), ""));
		result.setParameter("CancelMsg", StringUtils.defaultIfEmpty(request.getParameter("CancelMsg") , ""));
		result.setParameter("CancelIP", StringUtils.defaultIfEmpty(request.getParameter("CancelIP"), ""));
		result.setParameter("CancelReqName", StringUtils.defaultIfEmpty(request.getParameter("CancelReqName"), ""));
		
		return result;
	}
}
