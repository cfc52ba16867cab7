/*
 * Accepts every parameter set: validate has an empty body, so it never throws.
 */
package kr.fendelio.adapter.validator;

import kr.fendelio.adapter.exception.ServiceException;
import kr.fendelio.adapter.web.dto.ParameterSet;

public class AutobillBodyMessageValidator implements BodyMessageValidator {

	@Override
	public void validate(ParameterSet<String, String> ps) throws ServiceException {
	}

}
