/*
 * Requires MerchantNo and then MallIP to be non-null and non-empty, throwing ServiceException V201
 * or V205 for the first missing one.
 */
package kr.fendelio.adapter.validator;

import kr.fendelio.adapter.exception.ServiceException;
import kr.fendelio.adapter.log.AppLogJournal;
import kr.fendelio.adapter.log.LogMode;
import kr.fendelio.adapter.web.dto.ParameterSet;

import org.apache.commons.lang.StringUtils;

/**
 * 가맹점 정보 양식 검사
 */
public class MerchantMessageDataValidator implements ParameterSetValidator {

	@Override
	public void validate(ParameterSet<String, String> values) throws ServiceException {

		if(StringUtils.isEmpty(values.getParameter("MerchantNo"))) {
			if(LogMode.isAppLogable())
				AppLogJournal.getInstance().errorLog("ARS MID 미설정 오류입니다.");

			throw new ServiceException("V201", "상점ID(ARSMID) 미설정 오류입니다.");
		}
		
		// MallIP is checked only for presence, and its form as an address is not tested, so any
		// non-empty text passes.
		if(StringUtils.isEmpty(values.getParameter("MallIP"))) {
			if(LogMode.isAppLogable())
				AppLogJournal.getInstance().errorLog("MallIP 미설정 오류입니다.");

			throw new ServiceException("V205", "MallIP 미설정 오류입니다.");
		}
	}
}
