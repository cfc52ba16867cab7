/*
 * Rejects a cancel request unless CancelMsg, MerchantNo, CancelPwd, TransNo and PayMethod are all
 * present. It checks them in that order and throws a ServiceException with a V-code for the first
 * one that is null or empty, and returns nothing when all pass.
 */
package kr.fendelio.adapter.validator;

import kr.fendelio.adapter.exception.ServiceException;
import kr.fendelio.adapter.log.AppLogJournal;
import kr.fendelio.adapter.log.LogMode;
import kr.fendelio.adapter.web.dto.ParameterSet;

import org.apache.commons.lang.StringUtils;

/**
 * 결제 취소 양식 검사
 */
public class CancelBodyMessageValidator implements BodyMessageValidator {

	@Override
	public void validate(ParameterSet<String, String> values) throws ServiceException {
		    		
		// StringUtils.isEmpty treats only null and the empty string as missing, so a value made of
		// spaces passes. When several fields are missing, only the first in this order is
		// reported.
		if(StringUtils.isEmpty(values.getParameter("CancelMsg"))) {
			if(LogMode.isAppLogable())
				AppLogJournal.getInstance().errorLog("취소사유 미설정 오류입니다.");
	
			throw new ServiceException("V802", "취소사유 미설정 오류입니다.");
		}
		
		if(StringUtils.isEmpty(values.getParameter("MerchantNo"))) {
			if(LogMode.isAppLogable())
				AppLogJournal.getInstance().errorLog("가맹점번호 미설정 오류입니다.");
	
			throw new ServiceException("V201", "가맹점번호 미설정 오류입니다.");
		}
		
		if(StringUtils.isEmpty(values.getParameter("CancelPwd"))) {
			if(LogMode.isAppLogable())
				AppLogJournal.getInstance().errorLog("취소패스워드 미설정 오류입니다.");
		
			throw new ServiceException("V803", "취소패스워드 미설정 오류입니다.");
		}
		
		if(StringUtils.isEmpty(values.getParameter("TransNo"))) {
			if(LogMode.isAppLogable())
				AppLogJournal.getInstance().errorLog("거래번호를 설정하지 않았습니다.");
	
			throw new ServiceException("V101", "거래번호를 설정하지 않았습니다.");
		}

		if(StringUtils.isEmpty(values.getParameter("PayMethod"))) {
			if(LogMode.isAppLogable())
				AppLogJournal.getInstance().errorLog("지불수단이 설정되지 않았습니다. 취소 서비스일 경우 CARS,HARS,CELLPHONE 이 중 하나를 설정해야 합니다.");
	
			throw new ServiceException("V103", "지불수단을 설정하지 않았습니다.");
		}
	}
}
