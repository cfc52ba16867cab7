/*
 * Requires a non-empty BuyerHp and throws V303 otherwise. The class implements
 * ParameterSetValidator directly rather than BodyMessageValidator.
 */
package kr.fendelio.adapter.validator;

import kr.fendelio.adapter.exception.ServiceException;
import kr.fendelio.adapter.log.AppLogJournal;
import kr.fendelio.adapter.log.LogMode;
import kr.fendelio.adapter.web.dto.ParameterSet;

import org.apache.commons.lang.StringUtils;

public class BuyerMessageDataValidator implements ParameterSetValidator {

	@Override
	public void validate(ParameterSet<String, String> ps) throws ServiceException {

		// Null or "" fails; whitespace-only text passes.
		if (StringUtils.isEmpty(ps.getParameter("BuyerHp"))) {
			if (LogMode.isAppLogable())
				AppLogJournal.getInstance().errorLog("구매자휴대폰 미설정 오류입니다.");

			throw new ServiceException("V303", "구매자휴대폰 미설정 오류입니다.");
		}

	}

}
