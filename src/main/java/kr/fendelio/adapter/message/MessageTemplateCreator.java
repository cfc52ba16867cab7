package kr.fendelio.adapter.message;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import kr.fendelio.arspg.document.model.Document;

import org.apache.commons.lang.StringUtils;

/**
 * Maps a service mode and pay method to a request or response document template. PY0 uses the pay
 * tables and CL0 the cancel tables. Any other mode, or a pay method missing from the table, gives
 * null.
 */
public class MessageTemplateCreator {

    /**
     * Keys are pay methods and values are document keys. The tables are filled only in the static
     * block below. CARD appears only in the cancel tables, so a PY0 request with CARD gets no
     * template.
     */
    private static final Map<String, String> PAY_REQ_MESSAGE_TEMPLATES = Collections.synchronizedMap(new HashMap<String, String>());

    private static final Map<String, String> CANCEL_REQ_MESSAGE_TEMPLATES = Collections.synchronizedMap(new HashMap<String, String>());
   
    private static final Map<String, String> PAY_RES_MESSAGE_TEMPLATES = Collections.synchronizedMap(new HashMap<String, String>());

    private static final Map<String, String> CANCEL_RES_MESSAGE_TEMPLATES = Collections.synchronizedMap(new HashMap<String, String>());
    
    static {
        // mall service mode 설정
        PAY_REQ_MESSAGE_TEMPLATES.put("CARS", "NPG12ARS01");
        PAY_REQ_MESSAGE_TEMPLATES.put("HARS", "NPG11ARS03");
        PAY_REQ_MESSAGE_TEMPLATES.put("CELLPHONE", "NPG03ARS01");
        
        // autobill service mode 설정
        PAY_REQ_MESSAGE_TEMPLATES.put("AUTOBILL", "NPG04AUT01");
        PAY_REQ_MESSAGE_TEMPLATES.put("AUTINFOUDT", "NPG01AUT03");
        
        // mall response template 설정
        PAY_RES_MESSAGE_TEMPLATES.put("CARS", "NPG12ARS02");
        PAY_RES_MESSAGE_TEMPLATES.put("HARS", "NPG01ARS04");
        PAY_RES_MESSAGE_TEMPLATES.put("CELLPHONE", "NPG03ARS02");

        // autobill response template 설정
        PAY_RES_MESSAGE_TEMPLATES.put("AUTOBILL", "NPG04AUT02");
        PAY_RES_MESSAGE_TEMPLATES.put("AUTINFOUDT", "NPG01AUT04");
        
        // mall cancel service mode 설정
        CANCEL_REQ_MESSAGE_TEMPLATES.put("CARS", "NPG11IPGC1");
        CANCEL_REQ_MESSAGE_TEMPLATES.put("CARD", "NPG11IPGC1");
        CANCEL_REQ_MESSAGE_TEMPLATES.put("HARS", "NPG01IPGC3");
        CANCEL_REQ_MESSAGE_TEMPLATES.put("CELLPHONE", "NPG01IPGC3");

        // autobill cancel service mode 설정
        CANCEL_REQ_MESSAGE_TEMPLATES.put("AUTSVCCLSE", "NPG01IPGC5");
        CANCEL_REQ_MESSAGE_TEMPLATES.put("AUTPAYCC", "NPG01IPGC7");
        
        // mall cancel response template 설정
        CANCEL_RES_MESSAGE_TEMPLATES.put("CARS", "NPG11IPGC2");
        CANCEL_RES_MESSAGE_TEMPLATES.put("CARD", "NPG11IPGC2");
        CANCEL_RES_MESSAGE_TEMPLATES.put("HARS", "NPG01IPGC4");
        CANCEL_RES_MESSAGE_TEMPLATES.put("CELLPHONE", "NPG01IPGC4");
        
        // autobill cancel response template 설정
        CANCEL_RES_MESSAGE_TEMPLATES.put("AUTSVCCLSE", "NPG01IPGC6");
        CANCEL_RES_MESSAGE_TEMPLATES.put("AUTPAYCC", "NPG01IPGC8");
    }


    
    
    /**
     * <p> @description   Create Document(Request Template) with document key.   </p>
     * </br>
     * <p> @params        String serviceMode, String payMethod.  </p>
     * <p> @return        Document  </p>
     */
    public Document createRequestDocumentTemplate(String serviceMode, String payMethod) {
        // Stays empty for an unknown mode and becomes null for an unknown pay method. Both skip
        // the repository lookup and return null.
        String documentKey = "";

        // document key 생성
        if (StringUtils.equals("PY0", serviceMode)) {
            documentKey = PAY_REQ_MESSAGE_TEMPLATES.get(payMethod);
  
        } else if (StringUtils.equals("CL0", serviceMode)) {
            documentKey = CANCEL_REQ_MESSAGE_TEMPLATES.get(payMethod);
            
        }
        
        
        // documentKey에 해당하는 Document 생성 (request template)
        Document document = null;
        if (!StringUtils.isEmpty(documentKey)) {
            
            document = MessageTemplateRepository.getInstance(serviceMode, payMethod).getDocumentTemplate(documentKey);
            
        }
        
        return document;
    }

    
    /** 
     * <p> @description   Create Document(Response Template) with document key.   </p>
     * </br>
     * <p> @params        String serviceMode, String payMethod.  </p>
     * <p> @return        Document  </p>
     */
    public Document createResponseDocumentTemplate(String serviceMode, String payMethod) {
        // Same rule as the request side: an unknown mode or pay method skips the lookup and
        // returns null.
        String documentKey = "";

        // document key 생성
        if (StringUtils.equals("PY0", serviceMode)) {
            String payResTemplateKey = PAY_RES_MESSAGE_TEMPLATES.get(payMethod);
            documentKey = PAY_RES_MESSAGE_TEMPLATES.get(payMethod);
            
        } else if (StringUtils.equals("CL0", serviceMode)) {
            documentKey = CANCEL_RES_MESSAGE_TEMPLATES.get(payMethod);
            
        }
       
        // documentKey에 해당하는 Document 생성 (response template)
        Document document = null;
        if (!StringUtils.isEmpty(documentKey)) {
            
            document = MessageTemplateRepository.getInstance(serviceMode, payMethod).getDocumentTemplate(documentKey);
            
        }
        
        return document;
    }
    
    
}
