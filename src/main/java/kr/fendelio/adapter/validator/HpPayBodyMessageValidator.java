package kr.fendelio.adapter.validator;

import kr.fendelio.adapter.exception.ServiceException;
import kr.fendelio.adapter.web.dto.ParameterSet;

/**
 * 휴대폰 지불 양식 검사
 */
public class HpPayBodyMessageValidator implements BodyMessageValidator {

	/**
	 * This method never throws, so every parameter set passes this step.
	 */
	@Override
	public void validate(ParameterSet<String, String> values) throws ServiceException {
		// 추가로 검사하는 항목 없음
	}
}
