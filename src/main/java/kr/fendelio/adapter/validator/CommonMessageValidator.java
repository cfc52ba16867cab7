/*
 * Checks that SERVICE_MODE and then PayMethod are non-null and non-empty, throwing
 * ServiceException V102 or V103 for the first one missing.
 */
package kr.fendelio.adapter.validator;

import kr.fendelio.adapter.exception.ServiceException;
import kr.fendelio.adapter.log.AppLogJournal;
import kr.fendelio.adapter.log.LogMode;
import kr.fendelio.adapter.web.dto.ParameterSet;

import org.apache.commons.lang.StringUtils;

/**
 * 공통 양식 검사
 */
public class CommonMessageValidator implements ParameterSetValidator {

	@Override
	public void validate(ParameterSet<String, String> values) throws ServiceException {
		    		
		if(StringUtils.isEmpty(values.getParameter("SERVICE_MODE"))) {
			if(LogMode.isAppLogable())
				AppLogJournal.getInstance().errorLog("서비스모드가 설정되지 않았습니다.");
	
			throw new ServiceException("V102", "서비스모드를 설정하지 않았습니다.");
		}

		if(StringUtils.isEmpty(values.getParameter("PayMethod"))) {
			// The logged message lists the expected pay methods, while the exception carries only
			// the short text. The value itself is never compared against that list.
			if(LogMode.isAppLogable())
				AppLogJournal.getInstance().errorLog("지불수단이 설정되지 않았습니다. 결제승인 서비스일 경우 CARS,HARS,HPPAY 이 중 하나를 설정해야 합니다.");
				
			throw new ServiceException("V103", "지불수단을 설정하지 않았습니다.");
		}
	}
}
