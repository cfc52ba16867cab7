package kr.fendelio.adapter.web.param;

import javax.servlet.http.HttpServletResponse;

import kr.fendelio.adapter.exception.ServiceException;
import kr.fendelio.adapter.web.ArsPayHttpServletRequestWrapper;
import kr.fendelio.adapter.web.dto.ParameterSet;

/**
 * @project  : ARS_PG
 * @FileName : WebParamGather.java
 * <pre>
 * HTTP 리퀘스트에 존재하는 파라미터를 수집하여 
 * 파라미터 객체를 등록한다.
 * </pre>
 */
public interface WebParamGather {
	
	/**
	 * Builds one parameter set from a single request. Each shown implementation returns a new
	 * WebMessageDTO per call.
	 */
	ParameterSet<String, String> gather( ArsPayHttpServletRequestWrapper request, HttpServletResponse response ) throws ServiceException;
}
