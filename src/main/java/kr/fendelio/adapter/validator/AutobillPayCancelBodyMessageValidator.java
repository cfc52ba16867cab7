/*
 * Requires seven cancel-request parameters and throws a ServiceException for the first one that is
 * null or empty. Only the MerchantNo check takes its text from Messages; the others use literal
 * messages with codes V801 to V806. Those codes follow no field order, so when several fields are
 * missing the check order alone decides the code. For example, missing both CancelMsg and BillNo
 * yields V802.
 */
package kr.fendelio.adapter.validator;

import kr.fendelio.adapter.common.Messages;
import kr.fendelio.adapter.exception.ServiceException;
import kr.fendelio.adapter.log.AppLogJournal;
import kr.fendelio.adapter.log.LogMode;
import kr.fendelio.adapter.web.dto.ParameterSet;

import org.apache.commons.lang.StringUtils;

public class AutobillPayCancelBodyMessageValidator implements BodyMessageValidator {

	@Override
	public void validate(ParameterSet<String, String> ps) throws ServiceException {
		
		if (StringUtils.isEmpty(ps.getParameter("MerchantNo"))) {
			if (LogMode.isAppLogable())
				AppLogJournal.getInstance().errorLog(Messages.getString("V00001"));

			throw new ServiceException("V00001", Messages.getString("V00001"));
		}
		
		// From here on the logged text and the exception text are the same literal.
		if (StringUtils.isEmpty(ps.getParameter("CancelUserId"))) {
			if (LogMode.isAppLogable())
				AppLogJournal.getInstance().errorLog("자동결제서비스해지유저ID 미설정 오류입니다.");

			throw new ServiceException("V806", "자동결제서비스해지유저ID 미설정 오류입니다.");
		}

		if (StringUtils.isEmpty(ps.getParameter("CancelMsg"))) {
			if (LogMode.isAppLogable())
				AppLogJournal.getInstance().errorLog("취소사유 미설정 오류입니다.");

			throw new ServiceException("V802", "취소사유 미설정 오류입니다.");
		}
		
		if (StringUtils.isEmpty(ps.getParameter("CancelReqName"))) {
			if (LogMode.isAppLogable())
				AppLogJournal.getInstance().errorLog("취소요청자명 미설정 오류입니다.");

			throw new ServiceException("V804", "취소요청자명 미설정 오류입니다.");
		}
		
		if (StringUtils.isEmpty(ps.getParameter("BillNo"))) {
			if (LogMode.isAppLogable())
				AppLogJournal.getInstance().errorLog("Bill거래번호 미설정 오류입니다.");

			throw new ServiceException("V805", "Bill거래번호 미설정 오류입니다.");
		}
		
		if (StringUtils.isEmpty(ps.getParameter("CancelReqAmt"))) {
			if (LogMode.isAppLogable())
				AppLogJournal.getInstance().errorLog("취소금액 미설정 오류입니다.");

			throw new ServiceException("V801", "취소금액 미설정 오류입니다.");
		}
		
		// CancelPwd is checked only for presence; its value is not compared here.
		if (StringUtils.isEmpty(ps.getParameter("CancelPwd"))) {
			if (LogMode.isAppLogable())
				AppLogJournal.getInstance().errorLog("취소패스워드 미설정 오류입니다.");

			throw new ServiceException("V803", "취소패스워드 미설정 오류입니다.");
		}
	}
}
