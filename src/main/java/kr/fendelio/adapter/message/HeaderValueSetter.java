/*
 * Sets the Length parameter to "0" on the message DTO, logs the whole DTO when application logging
 * is on, and returns that same object.
 */
package kr.fendelio.adapter.message;

import kr.fendelio.adapter.exception.ServiceException;
import kr.fendelio.adapter.log.AppLogJournal;
import kr.fendelio.adapter.log.LogMode;
import kr.fendelio.adapter.web.dto.ParameterSet;

public class HeaderValueSetter implements MessageValueSetter<ParameterSet<String, String>> {

    public ParameterSet<String, String> fillValue(ParameterSet<String, String> webMessageDTO) throws ServiceException {
        webMessageDTO.setParameter("Length", "0");
        
        if (LogMode.isAppLogable()) {
            AppLogJournal.getInstance().writeLog("webMessageDTO after header value fill : "+webMessageDTO);
        }

        return webMessageDTO;
    }

}
