/*
 * Writes one pipe-delimited line per PY0 or CL0 result to the log4j logger named EventJournal,
 * through one shared instance. Callers set the log directory with setLogDirectoryPath and then
 * call configureEventLog4J. That method loads the bundled event_log4j.xml, points the eventJournal
 * appender's File at that directory and applies the edited configuration with DOMConfigurator.
 * writeLog then reads fields from a WebMessageDTO and logs them through eventLogger, so
 * configuration must have succeeded first.
 */
package kr.fendelio.adapter.log;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import kr.fendelio.adapter.web.dto.WebMessageDTO;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.apache.log4j.xml.DOMConfigurator;
import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

public class EventLogJournal implements LogJournal<WebMessageDTO> {

    /**
     * Created lazily by getInstance; the constructor is private, so no other instance is made.
     */
    private static EventLogJournal instance = null;
    
    /**
     * SimpleDateFormat keeps mutable state, so writeLog uses both formats under one shared lock on
     * yyyyMMdd.
     */
    private static final SimpleDateFormat yyyyMMdd = new SimpleDateFormat("yyyyMMdd");
    private static final SimpleDateFormat HHmmss = new SimpleDateFormat("HHmmss");
    
    /**
     * Replaces the ${arspg.log.dir} placeholder; it is read only by configureEventLog4J, so it
     * must be set before that call.
     */
    private String eventLogPath;
    
    /**
     * Stays null until configuration succeeds, and while it is null a later configureEventLog4J
     * call tries again.
     */
    private Logger eventLogger;
        

    private EventLogJournal() {

    }

    
    public static EventLogJournal getInstance() {
        // Locking on the class makes the check and the create one step, so concurrent first calls
        // get the same object.
        synchronized (EventLogJournal.class) {
            if (instance == null) {
                instance = new EventLogJournal();
            }
            return instance;
        }
    }

    
    public void setLogDirectoryPath(String eventLogPath) {
        this.eventLogPath = eventLogPath;
    }

    
    public synchronized void configureEventLog4J() {
        // Once eventLogger is set, later calls do nothing; any parse or configuration exception is
        // only printed and leaves eventLogger null.
        if (eventLogger == null) {
            DocumentBuilder builder = null;
            InputStream log4jStream = null;
            ByteArrayInputStream bais = null;
            
            try {
                SAXReader saxReader = new SAXReader();
                
                // get log4j configuration file as stream
                log4jStream = EventLogJournal.class.getResourceAsStream("/kr/fendelio/adapter/log/event_log4j.xml"); 
                
                Document doc = saxReader.read(log4jStream);
                Element log4jRoot = doc.getRootElement();
                // Finds the File parameter of the appender named eventJournal, whose value
                // attribute holds the log file path.
                Element logDir = (Element)log4jRoot.selectSingleNode("/log4j:configuration/appender[@name='eventJournal']/param[@name='File']");
                Attribute fileAttribute = logDir.attribute("value");
                String encryptedLogPath = fileAttribute.getText();

                // "${arspg.log.dir}"에 해당하는 값을 설정한다.
                int pathIndex = encryptedLogPath.indexOf("${arspg.log.dir}");
                
                if (pathIndex > -1) {
                    // Drops everything up to and including the 16-character placeholder plus the
                    // one character after it, then prefixes eventLogPath and a slash:
                    // "${arspg.log.dir}/event.log" with eventLogPath "logs" becomes
                    // "logs/event.log". A value without the placeholder is left unchanged.
                    fileAttribute.setText(eventLogPath+"/"+encryptedLogPath.substring(pathIndex+"${arspg.log.dir}".getBytes().length+1));
                }
                
                // The edited dom4j tree is serialized and reparsed with the JDK parser because
                // DOMConfigurator.configure takes a W3C DOM Element.
                String xmlString = doc.asXML();
                
                builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
                
                bais = new ByteArrayInputStream(xmlString.getBytes());
                
                DOMConfigurator.configure(builder.parse(bais).getDocumentElement());
                
                eventLogger = Logger.getLogger("EventJournal");
            } catch (DocumentException e) {
                e.printStackTrace();
            } catch (ParserConfigurationException e) {
                e.printStackTrace();
            } catch (SAXException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Both streams are closed even when parsing fails; a failure while closing is only
                // printed.
                try {
                    if (log4jStream != null) { log4jStream.close(); }
                    if (bais != null) { bais.close(); }
                } catch(IOException e) { e.printStackTrace(); }
            }
        }
    }
    
    
    /* (non-Javadoc)
     * @see kr.fendelio.adapter.log.LogJournal#writeLog(java.lang.Object)
     */
    public void writeLog(WebMessageDTO webDTO) {

        String serviceMode = webDTO.getParameter("SERVICE_MODE");
        
        StringBuffer writableLog = new StringBuffer();
        
        String resultCode = webDTO.getParameter("ResultCode");
        
        Date currentDate = new Date();
        
        String yyyyMMddDate;
        String hhmmssTime;
        // Date and time come from the same Date, so the two fields always describe one instant.
        synchronized (yyyyMMdd) {
            yyyyMMddDate = yyyyMMdd.format(currentDate);
            hhmmssTime = HHmmss.format(currentDate);
        }
        
        // Only PY0 and CL0 build a line; any other mode leaves writableLog empty, and nothing is
        // logged.
        if (StringUtils.equals("PY0", serviceMode)) {
            writableLog.append("P|"); // 승인인지 취소인지...
            
            // TE marks a ResultCode of exactly 0000; any other value, including a missing one,
            // gives TF.
            if (StringUtils.equals("0000", resultCode)) {
                writableLog.append("TE");
                writableLog.append("|");
            } else {
                writableLog.append("TF");
                writableLog.append("|");
            }

            writableLog.append(yyyyMMddDate); // 승인일자 
            writableLog.append("|");
            writableLog.append(hhmmssTime); // 승인시간
            writableLog.append("|");
            // A missing or empty PayMethod, GoodsName or ResultMsg becomes an empty field, so the
            // line keeps the same number of fields.
            writableLog.append(StringUtils.defaultIfEmpty(webDTO.getParameter("PayMethod"), ""));
            writableLog.append("|");
            writableLog.append(StringUtils.defaultIfEmpty(webDTO.getParameter("GoodsName"), ""));
            writableLog.append("|");
            // A missing or empty Amt logs 0 and leading zeros are dropped, so "001000" logs 1000.
            // A non-numeric value throws NumberFormatException before anything is logged.
            writableLog.append(Long.parseLong(StringUtils.defaultIfEmpty(webDTO.getParameter("Amt"), "0"))); // 합계금액은 long 자료형
            writableLog.append("|");
            // Appended as is, so a missing code shows up as the text null.
            writableLog.append(resultCode);
            writableLog.append("|");
            writableLog.append(StringUtils.defaultIfEmpty(webDTO.getParameter("ResultMsg"), ""));            
            
        } else if (StringUtils.equals("CL0", serviceMode)) {
            writableLog.append("C|"); // 승인인지 취소인지...
            
            if (StringUtils.equals("0000", resultCode)) {
                writableLog.append("TE");
                writableLog.append("|");
            } else {
                writableLog.append("TF");
                writableLog.append("|");
            }
            
            writableLog.append(yyyyMMddDate); // 승인일자 
            writableLog.append("|");
            writableLog.append(hhmmssTime); // 승인시간
            writableLog.append("|");
            writableLog.append(StringUtils.defaultIfEmpty(webDTO.getParameter("PayMethod"), ""));
            writableLog.append("|");
            writableLog.append(StringUtils.defaultIfEmpty(webDTO.getParameter("GoodsName"), ""));
            writableLog.append("|");
            // Same layout as the PY0 line, but the amount comes from CancelReqAmt.
            writableLog.append(Long.parseLong(StringUtils.defaultIfEmpty(webDTO.getParameter("CancelReqAmt"), "0"))); // 합계금액은 long 자료형
            writableLog.append("|");
            writableLog.append(resultCode);
            writableLog.append("|");
            writableLog.append(StringUtils.defaultIfEmpty(webDTO.getParameter("ResultMsg"), ""));    
            
        }
        
        // Example: PY0 with ResultCode 0000 and Amt 1000 logs
        // P|TE|yyyyMMdd|HHmmss|CARD|Book|1000|0000|OK, with the call's own date and time.
        if (!StringUtils.isEmpty(writableLog.toString()))
            eventLogger.info(writableLog.toString());
    }
}
