/*
 * Binds one server name to its document format and its endpoints. init parses the document
 * definition into a DocumentManager and builds the reader and writer from it; it must run before
 * send or newDocumentBox, which depend on them. send does one request and reply on a fresh socket
 * that is closed afterwards in every case. getConnection instead hands out a PGConnection that
 * keeps its socket for several exchanges until the caller closes it.
 */
package kr.fendelio.arspg.client;

import java.io.InputStream;
import java.net.SocketTimeoutException;

import kr.fendelio.arspg.document.DocumentManager;
import kr.fendelio.arspg.document.DocumentReader;
import kr.fendelio.arspg.document.DocumentWriter;
import kr.fendelio.arspg.document.DocumentBox;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class  PGClientContext    {

	private static Logger logger = LoggerFactory.getLogger(PGClientContext.class);
	
	private String name  = null;
	
	private   DocumentManager  documentManager = null;
	
	private DocumentReader reader = null;
	private  DocumentWriter writer = null;
	private   SocketResource socketResourc = null;

	public  PGClientContext(String name , SocketInfo[] socketInfoss){
		logger.info("PGClientContext init:{}",name);
		this.name = name;
		// The resource is not pooled, so each closed connection is destroyed rather than reused.
		this.socketResourc = new SocketConnectResource(socketInfoss);
	}
	
	public void init(InputStream ins) throws Exception{
		logger.debug("init:{}",name);
		documentManager = DocumentManager.newInstance(ins);
		reader = new DocumentReader(documentManager);
		writer  = new DocumentWriter (documentManager);
	}

	public DocumentManager getManager(){
		return documentManager;
	}

	public DocumentBox newDocumentBox(String idName){
		return getManager().newDocumentBox(idName);
	}
	public DocumentReader getReader(){

		return reader;
	}
	public DocumentWriter getWriter(){

		return writer;
	}
	public DocumentBox send(DocumentBox request) throws Exception{

		SocketConnection conn = null;
		long writeTime = 0;
		try{

			conn = socketResourc.getConnection();
			long startTime = System.nanoTime();

			this.getWriter().write(request,conn.getOutputStream());
			conn.getOutputStream().flush();
			
			writeTime = System.nanoTime();
			
			// Applies the SocketInfo read timeout before waiting for the reply; expiry surfaces as
			// SocketTimeoutException below.
			conn.resetSoTimeOut();						
			DocumentBox reply = this.getReader().readFull(conn.getInputStream());
			long readTime = System.nanoTime();
			
			logger.debug("send time:{} ,receive time:{}",writeTime -startTime,readTime- writeTime);
			
			return reply;
		}catch (SocketTimeoutException ex){
			// The invalid flag only changes anything for pooled connections; here close destroys
			// the socket either way.
			if(conn != null){
				conn.setInvalidate(true);;
			}
			long endTime = System.nanoTime();
			logger.error("Time Out:" + (endTime-writeTime)/1000000000.0,ex);
			throw ex;
		}catch (Exception ex){

			logger.error("Error",ex);
			if(conn != null){
				conn.setInvalidate(true);;
			}
			throw ex;
		}finally{
			if(conn!=null){
				try{
					conn.close();	
				}catch(Exception igone){}
				
			}		
		}
	}

	public  synchronized PGConnection getConnection() throws Exception{

		PGConnection conn = new PGConnection(this,socketResourc.getConnection());

		return conn;
	}
	public void shutdown() throws Exception{
		socketResourc.shutdown();
	}
}
