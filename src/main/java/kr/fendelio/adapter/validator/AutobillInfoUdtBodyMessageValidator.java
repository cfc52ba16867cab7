/*
 * Checks six required parameters in a fixed order: MerchantNo, UserId, BillKey, UdtAmt, UdtMsg and
 * UdtReqName. It stops at the first empty one and throws a ServiceException coded V00001 to
 * V00006. The message text for each code comes from Messages, and it is logged first when
 * application logging is enabled.
 */
package kr.fendelio.adapter.validator;

import kr.fendelio.adapter.common.Messages;
import kr.fendelio.adapter.exception.ServiceException;
import kr.fendelio.adapter.log.AppLogJournal;
import kr.fendelio.adapter.log.LogMode;
import kr.fendelio.adapter.web.dto.ParameterSet;

import org.apache.commons.lang.StringUtils;

public class AutobillInfoUdtBodyMessageValidator implements BodyMessageValidator {

	@Override
	public void validate(ParameterSet<String, String> ps) throws ServiceException {
		// isEmpty treats both null and "" as missing, but a value of only spaces passes.
		if (StringUtils.isEmpty(ps.getParameter("MerchantNo"))) {
			// Logging depends on LogMode, but the exception below is thrown either way.
			if (LogMode.isAppLogable())
				AppLogJournal.getInstance().errorLog(Messages.getString("V00001"));

			// The error code and the Messages key are the same string.
			throw new ServiceException("V00001", Messages.getString("V00001"));
		}

		if (StringUtils.isEmpty(ps.getParameter("UserId"))) {
			if (LogMode.isAppLogable())
				AppLogJournal.getInstance().errorLog(Messages.getString("V00002"));

			throw new ServiceException("V00002", Messages.getString("V00002"));
		}

		if (StringUtils.isEmpty(ps.getParameter("BillKey"))) {
			if (LogMode.isAppLogable())
				AppLogJournal.getInstance().errorLog(Messages.getString("V00003"));

			throw new ServiceException("V00003", Messages.getString("V00003"));
		}

		// UdtAmt is only checked for presence; its content is not parsed as a number here.
		if (StringUtils.isEmpty(ps.getParameter("UdtAmt"))) {
			if (LogMode.isAppLogable())
				AppLogJournal.getInstance().errorLog(Messages.getString("V00004"));

			throw new ServiceException("V00004", Messages.getString("V00004"));
		}

		if (StringUtils.isEmpty(ps.getParameter("UdtMsg"))) {
			if (LogMode.isAppLogable())
				AppLogJournal.getInstance().errorLog(Messages.getString("V00005"));

			throw new ServiceException("V00005", Messages.getString("V00005"));
		}

		if (StringUtils.isEmpty(ps.getParameter("UdtReqName"))) {
			if (LogMode.isAppLogable())
				AppLogJournal.getInstance().errorLog(Messages.getString("V00006"));

			throw new ServiceException("V00006", Messages.getString("V00006"));
		}

	}

}
