/*
 * Requires PgMID and CardInterest to be present, checking PgMID first, so a request missing both
 * fails with V201 rather than V505.
 */
package kr.fendelio.adapter.validator;

import kr.fendelio.adapter.exception.ServiceException;
import kr.fendelio.adapter.log.AppLogJournal;
import kr.fendelio.adapter.log.LogMode;
import kr.fendelio.adapter.web.dto.ParameterSet;

import org.apache.commons.lang.StringUtils;

/**
 * 카드 지불 양식 검사
 */
public class CardArsBodyMessageValidator implements BodyMessageValidator {

	@Override
	public void validate(ParameterSet<String, String> values) throws ServiceException {

		if(StringUtils.isEmpty(values.getParameter("PgMID"))) {
			// The error is written to the app log only when LogMode allows it, but the exception
			// is thrown either way.
			if(LogMode.isAppLogable())
				AppLogJournal.getInstance().errorLog("PG MID 미설정 오류입니다.");

			throw new ServiceException("V201", "상점ID(PGMID) 미설정 오류입니다.");
		}
		
		if(StringUtils.isEmpty(values.getParameter("CardInterest"))) {
			if(LogMode.isAppLogable())
				AppLogJournal.getInstance().errorLog("카드 무이자여부 미설정 오류입니다.");

			throw new ServiceException("V505", "카드 무이자여부 미설정 오류입니다.");
		}
	}
}
