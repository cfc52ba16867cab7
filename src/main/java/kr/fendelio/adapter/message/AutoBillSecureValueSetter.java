/*
 * Fills EncryptData on an auto-billing request by concatenating EdiDate, PayMethod, MerchantNo,
 * PgMID and LicenseKey and passing the result to SecureMessageCreator.
 */
package kr.fendelio.adapter.message;

import kr.fendelio.adapter.exception.ServiceException;
import kr.fendelio.adapter.log.AppLogJournal;
import kr.fendelio.adapter.log.LogMode;
import kr.fendelio.adapter.secure.SecureMessageCreator;
import kr.fendelio.adapter.web.dto.ParameterSet;

public class AutoBillSecureValueSetter implements MessageValueSetter<ParameterSet<String, String>> {

    public ParameterSet<String, String> fillValue(ParameterSet<String, String> webMessageDTO) throws ServiceException {
        String ediDate = webMessageDTO.getParameter("EdiDate");
        String payMethod = webMessageDTO.getParameter("PayMethod");
        String merchantNo = webMessageDTO.getParameter("MerchantNo");
        String pgMid = webMessageDTO.getParameter("PgMID");
        String licenseKey = webMessageDTO.getParameter("LicenseKey");

        StringBuffer secureMessage = new StringBuffer();
        
        // Fields are joined with no separator and Amt is not included. A missing parameter is
        // appended as the text null, and changing the order changes EncryptData.
        secureMessage.append(ediDate).append(payMethod).append(merchantNo).append(pgMid)
            .append(licenseKey);
        
        String encryptData = new SecureMessageCreator().createMessage(secureMessage.toString());
        webMessageDTO.setParameter("EncryptData", encryptData);

        if (LogMode.isAppLogable()) {
            AppLogJournal.getInstance().writeLog("webMessageDTO after secure value fill : ["+webMessageDTO+"]");
        }
        
        // The DTO is changed in place and then returned, so the caller's object already holds
        // EncryptData.
        return webMessageDTO;
    }

}
