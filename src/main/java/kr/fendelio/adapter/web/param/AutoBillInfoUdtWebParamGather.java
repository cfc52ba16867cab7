/*
 * Builds a fresh WebMessageDTO from the request's update parameters (goods name, amount, user,
 * bill key, message, IP, requester name) and four MallReserved slots. Each absent or empty
 * parameter becomes an empty string, so every key is present in the result and no stored value is
 * null.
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
 * 자동이체금액 조회/변경(PY0/AUTINFOUDT)에 대한 WebParamGather
 * </pre>
 * 
 */
public class AutoBillInfoUdtWebParamGather implements WebParamGather {

	@Override
	public ParameterSet<String, String> gather(
			ArsPayHttpServletRequestWrapper request, HttpServletResponse response)
			throws ServiceException {
		WebMessageDTO result = new WebMessageDTO();

		result.setParameter("UdtGoodsName", StringUtils.defaultIfEmpty(request.getParameter("UdtGoodsName"), ""));
		// The digit filter runs after the empty default, so "12,000" is stored as "12000" and a
		// value with no digits becomes an empty string.
		result.setParameter("UdtAmt", StringUtils.defaultIfEmpty(request.getParameter("UdtAmt"), "").replaceAll("[^0-9]", ""));
		result.setParameter("UserId", StringUtils.defaultIfEmpty(request.getParameter("UserId"), ""));
		result.setParameter("BillKey", StringUtils.defaultIfEmpty(request.getParameter("BillKey"), ""));
		result.setParameter("UdtMsg", StringUtils.defaultIfEmpty(request.getParameter("UdtMsg"), ""));
		result.setParameter("UdtIP", StringUtils.defaultIfEmpty(request.getParameter("UdtIP"), ""));
		result.setParameter("UdtReqName", StringUtils.defaultIfEmpty(request.getParameter("UdtReqName"), ""));
		
		// The four MallReserved slots are copied as sent, apart from the empty-string default.
		result.setParameter("MallReserved1", StringUtils.defaultIfEmpty(request.getParameter("MallReserved1"), ""));
		result.setParameter("MallReserved2", StringUtils.defaultIfEmpty(request.getParameter("MallReserved2"), ""));
		result.setParameter("MallReserved3", StringUtils.defaultIfEmpty(request.getParameter("MallReserved3"), ""));
		result.setParameter("MallReserved4", StringUtils.defaultIfEmpty(request.getParameter("MallReserved4"), ""));
		
		// The result holds eleven keys and no loop groups.
		return result;
	}

}
