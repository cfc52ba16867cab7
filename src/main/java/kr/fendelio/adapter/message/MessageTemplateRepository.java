package kr.fendelio.adapter.message;

import kr.fendelio.adapter.log.ErrorLogJournal;
import kr.fendelio.arspg.document.DocumentManager;
import kr.fendelio.arspg.document.model.Document;

import org.apache.commons.lang.StringUtils;

/**
 * Holds a DocumentManager loaded from a bundled XML resource, one for PY0 AUTOBILL and one for the
 * other requests, and hands out document templates by key. A failed load is only logged and leaves
 * documentManager null, so getDocumentTemplate then throws NullPointerException; the next
 * getInstance loads it again.
 */
public class MessageTemplateRepository {

    private static MessageTemplateRepository instance = null;
    private static MessageTemplateRepository autobillInstance = null;
    private DocumentManager documentManager = null;
    
    private MessageTemplateRepository() {
        try {
            documentManager = DocumentManager.newInstance(MessageTemplateRepository.class.getResourceAsStream("/fendelio_mall.xml"));
            
        } catch (Exception e) {
            e.printStackTrace();
        }
    } 
    

    /**
     * PY0 with AUTOBILL loads fendelio_autobill.xml, and every other PY0 method and all of CL0
     * load fendelio_mall.xml. Any other mode is reported through ErrorLogJournal.
     */
    private MessageTemplateRepository(String serviceMode, String payMethod) {
        try {
            if (StringUtils.equals("PY0", serviceMode)) {
                if ("AUTOBILL".equals(payMethod)) { // autobill
                    documentManager = DocumentManager.newInstance(MessageTemplateRepository.class.getResourceAsStream("/fendelio_autobill.xml"));
                    
                } else { // mall
                    documentManager = DocumentManager.newInstance(MessageTemplateRepository.class.getResourceAsStream("/fendelio_mall.xml"));
                }
                
            } else if (StringUtils.equals("CL0", serviceMode)) { // mall
                documentManager = DocumentManager.newInstance(MessageTemplateRepository.class.getResourceAsStream("/fendelio_mall.xml"));
                
            } else {
                throw new Exception("서비스모드가 잘못되었습니다.");
            }
            
        } catch (Exception e) {
            ErrorLogJournal.getInstance().writeLog(e);
        }
    } 

    
    /**
     * Both getInstance methods share the mall instance, created lazily under the class lock.
     */
    public static MessageTemplateRepository getInstance() {
        synchronized (MessageTemplateRepository.class) {
            if (instance == null || instance.documentManager == null) {
                instance = new MessageTemplateRepository();
                
            }
            return instance;
        }
    }
    

    public static MessageTemplateRepository getInstance(String serviceMode, String payMethod) {
        synchronized (MessageTemplateRepository.class) {
            if (StringUtils.equals("PY0", serviceMode) && "AUTOBILL".equals(payMethod)) {
                if (autobillInstance == null || autobillInstance.documentManager == null) {
                    autobillInstance = new MessageTemplateRepository(serviceMode, payMethod);
                }
                return autobillInstance;
            }
            if (instance == null || instance.documentManager == null) {
                instance = new MessageTemplateRepository(serviceMode, payMethod);
                
            }
            return instance;
        }
    }
    
    
    /**
     * <p> @description   로컬 매니저를 이용해서 Document Key로 직접 Document를 읽어온다.   </p>
     * </br>
     * <p> @params        String documentKey.  </p>
     * <p> @return        Document  </p>
     */
    public Document getDocumentTemplate(String documentKey) {
        return documentManager.getMessage(documentKey);
    }
    

}
