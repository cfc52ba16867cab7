/*
 * Lazily created singleton that configures log4j from the bundled error XML and records exceptions
 * and messages through the ErrorJournal logger. setLogDirectoryPath must come before
 * configureErrorLog4J, which points the errorJournal appender's File parameter into that
 * directory. Parse failures are only printed and leave errorLogger null, so both writeLog
 * overloads depend on one successful configuration first.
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
 * 에러로그를 저장하는 Journal
 * 
 *
 */
public class ErrorLogJournal implements LogJournal<Throwable>{

	private static ErrorLogJournal instance;
	/**
	 * Replaces the placeholder during configuration; if it is still null then, the path begins
	 * with the text null.
	 */
	private String eventLogPath;
	private Logger errorLogger;
	
	private ErrorLogJournal() {
	}
	
	public static ErrorLogJournal getInstance() {
		/**
		 * 싱글톤으로 생성
		 */
		synchronized(ErrorLogJournal.class) {
			if(instance == null) {
				instance = new ErrorLogJournal();
			}
		}
		
		return instance;
	}
	

	@Override
	public void setLogDirectoryPath(String logPath) {
		this.eventLogPath = logPath;
	}
	
	public synchronized void configureErrorLog4J() {
		// This null check, made under the method lock, means repeated or concurrent calls
		// configure log4j only once.
		if(errorLogger != null) {
			return;
		}
		
		InputStream inputStream = null;
		ByteArrayInputStream baip = null;
		
		try {
			//에러 로그 설정을 읽어들일 XML Stream
			SAXReader reader = new SAXReader();
			//에러 로거 설정 파일 위치
			inputStream = ErrorLogJournal.class.getResourceAsStream("/kr/fendelio/adapter/log/error_log4j.xml");
			
			//문서를 읽어들인다
			Document doc = reader.read(inputStream);
			//파라마터중 위치설정 부분을 찾는다
			Element conf = (Element)doc.getRootElement().selectSingleNode("/log4j:configuration/appender[@name='errorJournal']/param[@name='File']");
			Attribute att = conf.attribute("value");
			String logpath = att.getText();
			//로그위치 중 변수 부분의 위치를 찾는다
			int val_position = logpath.indexOf("${arspg.log.dir}");
			
			//변수설정 부분을 치환
			if(val_position > -1) {
				// Keeps only what follows the placeholder and its next character:
				// logs/${arspg.log.dir}/error.log with directory /var/app yields
				// /var/app/error.log, and the leading logs/ is dropped.
				att.setText(eventLogPath+"/"+logpath.substring(val_position+"${arspg.log.dir}".getBytes().length+1));
			}
			
			//Dom으로 다시트리로 만들어서 Log4J설정을 구성
			String xmlstr = doc.asXML();
			DocumentBuilderFactory dbf = DocumentBuilderFactory
				.newInstance();
			DocumentBuilder docBuilder = dbf.newDocumentBuilder();
			// Reparsed into a W3C DOM tree because DOMConfigurator accepts only that form, not a
			// dom4j Document.
			baip = new ByteArrayInputStream(xmlstr.getBytes());
			org.w3c.dom.Document doc2 = docBuilder.parse(baip);
			DOMConfigurator.configure(doc2.getDocumentElement());
			errorLogger = Logger.getLogger("ErrorJournal");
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
	public void writeLog(Throwable th) {
		// Logged at error level with the throwable attached, so the stack trace reaches the
		// appender.
		errorLogger.error(th.getMessage(), th); 
		
	}
	
	public void writeLog(String th) {
		// Plain text goes out at info level, not error.
		errorLogger.info(th); 
		
	}
}
