/*
 * Lazily created singleton that builds the application log4j configuration and writes messages to
 * the AppJournal logger. configure reads the bundled XML, puts the directory from
 * setLogDirectoryPath into the appJournal File parameter in place of the placeholder, and hands
 * the result to log4j, so that path must be set first. The logger stays null until configure
 * succeeds, and a parse failure is only printed, so the write methods need a successful configure
 * before any call.
 */
package kr.fendelio.adapter.log;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.log4j.Logger;
import org.apache.log4j.xml.DOMConfigurator;
import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

/**
 * 전문을 저장하는 Journal
 * 
 *
 */
public class AppLogJournal implements LogJournal<String>{
	private static AppLogJournal instance;
	/**
	 * Read only during configure; if it is still null then, the file path begins with the text
	 * null.
	 */
	private String appLogPath;
	private Logger logger;
	
	private AppLogJournal() {
	}
	
	public static AppLogJournal getInstance() {
		/**
		 * 싱글톤으로 생성
		 */
		synchronized(AppLogJournal.class) {
			if(instance == null) {
				instance = new AppLogJournal();
			}
		}
		
		return instance;
	}
	
	/**
	 * Runs configure only while no logger exists; calling configure directly skips this guard and
	 * applies the configuration again.
	 */
	public synchronized void initailize() {
		if(logger != null) {
			return;
		}
		
		configure();
	}
	/**
	 * 로그위치를 변수치환
	 */
	public void configure() {
		
		
		InputStream inputStream = null;
		ByteArrayInputStream baip = null;
		
		try {
			//로그4j 설정을 불러오는 xml stream
			SAXReader reader = new SAXReader();
			inputStream = EventLogJournal.class.getResourceAsStream("/kr/fendelio/adapter/log/app_log4j.xml");
			Document doc = reader.read(inputStream);
			
			//로그 설정값을 파라메터로 변환
			Element conf = (Element)doc.getRootElement().selectSingleNode("/log4j:configuration/appender[@name='appJournal']/param[@name='File']");
			Attribute att = conf.attribute("value");
			//로그파일 위치를 추출
			String logpath = att.getText();
			int val_position = logpath.indexOf("${arspg.log.dir}");
			
			if(val_position > -1) {
				// Skips the 16-byte placeholder plus the one character after it and drops any text
				// before it: ${arspg.log.dir}/app.log with path /data/logs becomes
				// /data/logs/app.log.
				att.setText(appLogPath+"/"+logpath.substring(val_position+"${arspg.log.dir}".getBytes().length+1));
			}
			
			//로그파일명을 "파일명+로그경로" 로 설치자의 로그설정을 적용
			String xmlstr = doc.asXML();
			DocumentBuilderFactory dbf = DocumentBuilderFactory
				.newInstance();
			DocumentBuilder docBuilder = dbf.newDocumentBuilder();
			// The dom4j tree is serialized and reparsed into a W3C DOM because
			// DOMConfigurator.configure takes an org.w3c.dom.Element.
			baip = new ByteArrayInputStream(xmlstr.getBytes());
			org.w3c.dom.Document doc2 = docBuilder.parse(baip);
			DOMConfigurator.configure(doc2.getDocumentElement());
			logger = Logger.getLogger("AppJournal");
		} catch (DocumentException de) {
			de.printStackTrace();
		} catch (ParserConfigurationException e1) {
			e1.printStackTrace();
		} catch (SAXException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		} finally {
			try {
				if(inputStream != null)inputStream.close();
				if(baip != null)baip.close();
			} catch(IOException ie) {
				ie.printStackTrace();
			}
		}
	}


	@Override
	public void setLogDirectoryPath(String logPath) {
		this.appLogPath = logPath;
	}


	@Override
	public void writeLog(String log) {
		logger.debug(log);
		
	}
	
	public void errorLog(String log) {
		logger.error(log);
	}
	public void warnLog(String log) {
		logger.warn(log);
	}
}
