/*
 * Fills EncryptData from EdiDate, PayMethod, MerchantNo, Amt and LicenseKey, and first supplies
 * the current time when EdiDate is missing.
 */
package kr.fendelio.adapter.message;

import java.text.SimpleDateFormat;
import java.util.Date;

import kr.fendelio.adapter.exception.ServiceException;
import kr.fendelio.adapter.log.AppLogJournal;
import kr.fendelio.adapter.log.LogMode;
import kr.fendelio.adapter.secure.SecureMessageCreator;
import kr.fendelio.adapter.web.dto.ParameterSet;

public class HpPaySecureValueSetter implements MessageValueSetter<ParameterSet<String, String>> {

    public ParameterSet<String, String> fillValue(ParameterSet<String, String> webMessageDTO) throws ServiceException {
        String ediDate = webMessageDTO.getParameter("EdiDate");
        String payMethod = webMessageDTO.getParameter("PayMethod");
        String merchantNo = webMessageDTO.getParameter("MerchantNo");
        String amt = webMessageDTO.getParameter("Amt");
        String licenseKey = webMessageDTO.getParameter("LicenseKey");

        StringBuffer secureMessage = new StringBuffer();

        // A null or empty EdiDate becomes the current time as 14 digits in yyyyMMddHHmmss form. It
        // is written back to the DTO so the EdiDate it carries is the one that went into
        // EncryptData.
        if (ediDate == null || "".equals(ediDate)) {
            ediDate = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
            webMessageDTO.setParameter("EdiDate", ediDate);
        }
        
        // Unlike SecureValueSetter, this leaves out PgMID. Fields join with no separator, and any
        // still-missing one becomes the text null.
        secureMessage.append(ediDate).append(payMethod).append(merchantNo)
            .append(amt).append(licenseKey);
        
        String encryptData = new SecureMessageCreator().createMessage(secureMessage.toString());
        webMessageDTO.setParameter("EncryptData", encryptData);

        if (LogMode.isAppLogable()) {
            AppLogJournal.getInstance().writeLog("webMessageDTO after secure value fill : ["+webMessageDTO+"]");
        }        
        
        return webMessageDTO;
    }

}
