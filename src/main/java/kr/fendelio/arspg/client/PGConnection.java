/*
 * Keeps one SocketConnection from a PGClientContext so the caller can send several documents over
 * the same socket, using that context's writer and reader. Failures mark the socket invalid but
 * leave it open; the caller must call close, which releases it through SocketConnection.close.
 */
package kr.fendelio.arspg.client;

import java.net.SocketTimeoutException;

import kr.fendelio.arspg.document.DocumentBox;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PGConnection {

	private  static Logger logger = LoggerFactory.getLogger(PGConnection.class);
	
	private PGClientContext context = null;
	private SocketConnection socketConn= null;

	public PGConnection(PGClientContext context,SocketConnection conn ) {
		this.context = context;
		this.socketConn = conn;
	}

	public DocumentBox send(DocumentBox request) throws Exception{
		logger.debug("send");

		// Checks only that the socket was connected at some point, not that the peer is still
		// there.
		if(socketConn.isConnected() == false){
			
			throw new Exception("Not Connected");
		}		
		
		long writeTime = 0;
		try{
			
			long startTime = System.nanoTime();
					
			context.getWriter().write(request,socketConn.getOutputStream());
			socketConn.getOutputStream().flush();

			writeTime = System.nanoTime();

			// Re-applies the read timeout before each reply is read.
			socketConn.resetSoTimeOut();	
			
			DocumentBox reply = context.getReader().read(socketConn.getInputStream());
			
			long readTime = System.nanoTime();
			
			logger.debug("send time:{} ,receive time:{}",writeTime -startTime,readTime- writeTime);	
			
			return reply;
		}catch(SocketTimeoutException ex){
			socketConn.setInvalidate(true);
			logger.error("Time Out:" + (System.nanoTime()-writeTime) / 1000000000.0,ex);
			throw ex;
		}catch(Exception ex){
			if(socketConn != null){
				socketConn.setInvalidate(true);
			}
			logger.error("Error",ex);
			throw ex;
		}
	}
	
	public void close(){
		logger.debug("close");
		try {
			socketConn.close();
		} catch (Exception ignore) {
			
		}
	}
}
