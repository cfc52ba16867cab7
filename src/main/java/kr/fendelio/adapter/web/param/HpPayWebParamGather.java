/*
 * Returns a WebMessageDTO holding a single IdNum value read from the request.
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
 * HP Mobile결제("CELLPHONE")에 대한 WebParamGather
 * </pre>
 *
 */
public class HpPayWebParamGather implements WebParamGather {

	@Override
	public ParameterSet<String, String> gather(ArsPayHttpServletRequestWrapper request, HttpServletResponse response)
			throws ServiceException {
		ParameterSet<String, String> result = new WebMessageDTO();
		// WebMessageDTO.toString prints a CodecUtils.toMD5Hex result in place of the raw text for
		// this key.
		result.setParameter("IdNum", StringUtils.defaultIfEmpty(request.getParameter("IdNum"), ""));

		return result;
	}

}
