/*
 * Sends one request message to a gateway over a new TCP socket and returns the raw reply bytes.
 * The byte[] overload of doTrx picks the port from the service code and type and writes the bytes.
 * read then parses a total length from a header of at most 256 bytes and keeps reading until that
 * length or end of stream. The socket is closed after each exchange. The string and encoding
 * overloads only convert text or charsets around that core, and failures surface as
 * ServiceException with a result code.
 */
package kr.fendelio.adapter.io;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.UnknownHostException;

import javax.net.SocketFactory;

import kr.fendelio.adapter.exception.ServiceException;
import kr.fendelio.adapter.log.AppLogJournal;
import kr.fendelio.adapter.log.ErrorLogJournal;
import kr.fendelio.adapter.log.LogMode;

/**
 * 전문 송수신 어댑터 (I/O Adaptor TCPIO 방식)
 * @see Transport
 *
 */
public class IoAdaptorTransport implements Transport {
	/**
	 * Must be set before any doTrx call, because each exchange asks it for a new socket.
	 */
	private SocketFactory socketFactory;

	public void setSocketFactory(SocketFactory socketFactory) {
		this.socketFactory = socketFactory;
	}

	@Override
	public byte[] doTrx(String serviceCode, String svcType, byte[] request, String encoding) throws ServiceException {
		// The reply bytes are decoded as euc-kr, then re-encoded in the
		// requested encoding.
		byte[] readData = doTrx(serviceCode, svcType, request);
		byte[] encodedData = new byte[0];
		try {
			String readBuffer = new String(readData, "euc-kr");
			encodedData = readBuffer.getBytes(encoding);
		} catch(Exception e) {
			throw new ServiceException("T001", "수신메시지 인코딩 중 예외가 발생하였습니다.");
		}
		
		return encodedData;
	}

	@Override
	public byte[] doTrx(String serviceCode, String svcType, String request) throws ServiceException {
		// String.getBytes() without a charset uses the platform default encoding.
		return doTrx(serviceCode, svcType, request.getBytes());
	}

	@Override
	public byte[] doTrx(String serviceCode, String svcType, byte[] sendbytes) throws ServiceException {
		/*
		 * 모드별 소켓분리
		 */
		Socket s = null;
		
		try {
			// PY0 with AUTOBILL goes to port 9003, while other PY0 and all CL0 go to 9001. Any
			// other service code fails without an error code. The system properties
			// fendelio.gateway.host, fendelio.gateway.port and fendelio.gateway.autobill.port
			// replace the host and the ports.
			String host = System.getProperty("fendelio.gateway.host", "gateway.example");
			if("PY0".equals(serviceCode)) {
				if("AUTOBILL".equals(svcType)) {
					s = socketFactory.createSocket(host, Integer.getInteger("fendelio.gateway.autobill.port", 9003));	
				} else {
					s = socketFactory.createSocket(host, Integer.getInteger("fendelio.gateway.port", 9001));	
				}
				
			} else if("CL0".equals(serviceCode)) {
				s = socketFactory.createSocket(host, Integer.getInteger("fendelio.gateway.port", 9001));
			} else {
				throw new ServiceException("서비스코드지정이 잘못되었습니다.");
			}
			
			// Reads block at most 120 seconds, and close then lingers up to 10 seconds for unsent
			// data.
			s.setSoTimeout(120000);
			s.setSoLinger(true, 10000);
			
		} catch(UnknownHostException uhe) {
			throw new ServiceException("X001", "서버 도메인명이 잘못 설정되었습니다. : "+uhe.getMessage());
		} catch(IOException ie) {
			throw new ServiceException("X002", "서버로 소켓 연결 중 오류가 발생하였습니다. : "+ie.getMessage());
		}
		
		try {
			if(LogMode.isAppLogable()) {
				AppLogJournal.getInstance().writeLog("send bytes to IPG -> ["+new String(sendbytes)+"]");
			}
			send(s, sendbytes);
			byte[] readData = read(s, "euc-kr");
			return readData;
		} catch(Exception e) {
			ErrorLogJournal.getInstance().writeLog(e);
			throw new ServiceException("T001", "메시지 인코딩 중 예외가 발생하였습니다.");
		} finally {
			if(s != null) {
				try {
					// Closing in finally gives one connection per transaction, and a close failure
					// is ignored so it cannot hide the result or the exception.
					s.close();
				} catch(Exception e) {}
			}
		}
	}

	@Override
	public byte[] doTrx(String serviceCode, String svcType, String request, String encoding) throws ServiceException {
		byte[] encodedBytes = new byte[0];
		try {
			encodedBytes = request.getBytes(encoding);
		} catch(Exception e) {
			throw new ServiceException("T006", "송신메시지 문자변환 중 예외가 발생하였습니다.");
		}
		
		// The same encoding is then applied to the reply, so request and reply share one charset.
		return doTrx(serviceCode, svcType, encodedBytes, encoding);
	}
	
	private byte[] read(Socket s, String encoding) throws ServiceException {
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		try {
			InputStream is = s.getInputStream();
			// One read may return fewer than 256 bytes, and fewer than 30 means the length field
			// at offset 24 is not fully present.
			int reada = 256;
			
			byte[] readerb = new byte[reada];
			
			//헤더 header
			int readn = is.read(readerb);
			buffer.write(readerb, 0, readn);
			if(readn < 30) {
				throw new ServiceException("T002", "비정상적인 수신 전문입니다.");
			}
			
			int readl = 1024;
			int len = 0;
			
			int tempn = 0;
			byte[] readlb = new byte[readl];
			
			// 헤더의 24번째 바이트부터 6자리가 전문 전체 길이
			len = Integer.parseInt(new String(readerb, 24, 6, encoding));
			
			//전문길이가 header보다 클 경우 중복하여 buffer 에 저장한다
			while( readn < len ) {
				// Example: with a length field of 000500 and 256 bytes in the header read,
				// 1024-byte reads continue until at least 500 bytes are buffered; end of stream
				// stops the loop early and returns what arrived.
				tempn = is.read(readlb);
				
				if(tempn > -1) {
					buffer.write(readlb, 0, tempn);
					readn += tempn;
					
					if(len <= readn) break;
				} else {
					break;
				}
			}
			
			// The result holds every byte read, which can exceed len if the last read ran past it.
			return buffer.toByteArray();
		} catch(ServiceException se) {
			// Rethrown as is so that T002 is not rewrapped as X003.
			throw se;
		}catch(Exception e) {
			throw new ServiceException("X003", "전문 수신 중 오류가 발생하였습니다. : " + e.getMessage());
		} 
		
	}
	
	private void send(Socket s, byte[] message) throws ServiceException{
		try {
			OutputStream os = s.getOutputStream();
			os.write(message);
			os.flush();
		} catch(Exception e) {
			ErrorLogJournal.getInstance().writeLog(e);
			throw new ServiceException("X004", "전문 송신 중 예외가 발생하였습니다. : " + e.getMessage());
		}
		
	}

}
