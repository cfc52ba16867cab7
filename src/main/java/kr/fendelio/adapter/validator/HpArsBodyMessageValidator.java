/*
 * Requires PgMID, PgSVCID and BuyerName, in that order, throwing ServiceException V201, V501 or
 * V301 for the first that is null or empty.
 */
package kr.fendelio.adapter.validator;

import kr.fendelio.adapter.exception.ServiceException;
import kr.fendelio.adapter.log.AppLogJournal;
import kr.fendelio.adapter.log.LogMode;
import kr.fendelio.adapter.web.dto.ParameterSet;

import org.apache.commons.lang.StringUtils;

/**
 * 휴대폰 지불 양식 검사
 */
public class HpArsBodyMessageValidator implements BodyMessageValidator {

	@Override
	public void validate(ParameterSet<String, String> values) throws ServiceException {

		// V201 here is the same code thrown for a missing MerchantNo in the cancel and merchant
		// checks, so only the message text tells these cases apart.
		if(StringUtils.isEmpty(values.getParameter("PgMID"))) {
			if(LogMode.isAppLogable())
				AppLogJournal.getInstance().errorLog("PG MID 미설정 오류입니다.");

			throw new ServiceException("V201", "상점ID(PGMID) 미설정 오류입니다.");
		}
		
		if(StringUtils.isEmpty(values.getParameter("PgSVCID"))) {
			if(LogMode.isAppLogable())
				AppLogJournal.getInstance().errorLog("PG사서비스아이디 미설정 오류입니다.");

			throw new ServiceException("V501", "PG사서비스아이디 미설정 오류입니다.");
		}		

		if(StringUtils.isEmpty(values.getParameter("BuyerName"))) {
			if(LogMode.isAppLogable())
				AppLogJournal.getInstance().errorLog("구매자이름 미설정 오류입니다.");

			throw new ServiceException("V301", "구매자이름 미설정 오류입니다.");
		}
	}
}
