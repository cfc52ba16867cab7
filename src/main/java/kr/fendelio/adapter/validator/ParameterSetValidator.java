package kr.fendelio.adapter.validator;

import kr.fendelio.adapter.exception.ServiceException;
import kr.fendelio.adapter.web.dto.ParameterSet;

/**
 * 전송된 데이터의 파라미터에 대한 모양의 정확한지의 여부를 검사한다.
 * 
 * 만일 파라미터의 값이 정확하지 않는 경우 ServiceException 에
 * 에러 사유를 담아 던진다.
 * 
 * 양식이 정확한 경우 그대로 반환한다.
 */
public interface ParameterSetValidator {

	/**
	 * Returns normally when every check passes, and a failure is reported only by throwing.
	 */
	public void validate(ParameterSet<String, String> values) throws ServiceException;
}
