/*
 * Fills EncryptData by concatenating six request fields (EdiDate, PayMethod, MerchantNo, PgMID,
 * Amt and LicenseKey) and passing the result to SecureMessageCreator.
 */
package kr.fendelio.adapter.message;

import kr.fendelio.adapter.exception.ServiceException;
import kr.fendelio.adapter.log.AppLogJournal;
import kr.fendelio.adapter.log.LogMode;
import kr.fendelio.adapter.secure.SecureMessageCreator;
import kr.fendelio.adapter.web.dto.ParameterSet;

public class SecureValueSetter implements MessageValueSetter<ParameterSet<String, String>> {

    public ParameterSet<String, String> fillValue(ParameterSet<String, String> webMessageDTO) throws ServiceException {
        String ediDate = webMessageDTO.getParameter("EdiDate");
        String payMethod = webMessageDTO.getParameter("PayMethod");
        String merchantNo = webMessageDTO.getParameter("MerchantNo");
        String pgMid = webMessageDTO.getParameter("PgMID");
        String amt = webMessageDTO.getParameter("Amt");
        String licenseKey = webMessageDTO.getParameter("LicenseKey");

        StringBuffer secureMessage = new StringBuffer();
        
        // This variant uses both PgMID and Amt and, unlike HpPaySecureValueSetter, gives EdiDate
        // no default, so a missing field becomes the text null in the input.
        secureMessage.append(ediDate).append(payMethod).append(merchantNo).append(pgMid)
            .append(amt).append(licenseKey);
        
        String encryptData = new SecureMessageCreator().createMessage(secureMessage.toString());
        // EncryptData is stored on the same DTO that is returned, so the caller sees the change in
        // place.
        webMessageDTO.setParameter("EncryptData", encryptData);

        if (LogMode.isAppLogable()) {
            AppLogJournal.getInstance().writeLog("webMessageDTO after secure value fill : ["+webMessageDTO+"]");
        }
        
        return webMessageDTO;
    }

}
