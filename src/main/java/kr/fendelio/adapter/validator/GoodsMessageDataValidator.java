/*
 * Requires GoodsName, Amt and Currency, in that order, to be non-null and non-empty, throwing
 * ServiceException V401, V402 or V203 for the first missing one.
 */
package kr.fendelio.adapter.validator;

import kr.fendelio.adapter.exception.ServiceException;
import kr.fendelio.adapter.log.AppLogJournal;
import kr.fendelio.adapter.log.LogMode;
import kr.fendelio.adapter.web.dto.ParameterSet;

import org.apache.commons.lang.StringUtils;

/**
 * 상품정보 양식 검사
 */
public class GoodsMessageDataValidator implements ParameterSetValidator {

	@Override
	public void validate(ParameterSet<String, String> values) throws ServiceException {

		if(StringUtils.isEmpty(values.getParameter("GoodsName"))) {
			if(LogMode.isAppLogable())
				AppLogJournal.getInstance().errorLog("상품명 미설정 오류입니다.");

			throw new ServiceException("V401", "상품명 미설정 오류입니다.");
		}
		
		// Amt is only tested for presence, so any non-empty text, such as "abc" or "-1", passes
		// here.
		if(StringUtils.isEmpty(values.getParameter("Amt"))) {
			if(LogMode.isAppLogable())
				AppLogJournal.getInstance().errorLog("상품금액 미설정 오류입니다.");

			throw new ServiceException("V402", "상품금액 미설정 오류입니다.");
		}

		// Currency is likewise accepted as any non-empty string.
		if(StringUtils.isEmpty(values.getParameter("Currency"))) {
			if(LogMode.isAppLogable())
				AppLogJournal.getInstance().errorLog("통화구분 미설정 오류입니다.");

			throw new ServiceException("V203", "통화구분 미설정 오류입니다.");
		}
	}
}
