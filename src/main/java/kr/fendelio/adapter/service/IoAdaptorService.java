/*
 * Turns a request DTO into a fixed-layout byte message, sends it through the injected Transport,
 * and parses the reply into a new DTO. The request and response layouts come from two template
 * Documents. The template setters and setTransport must be called before service runs, and
 * registerSecureMessageProcessor may optionally be called too. createMessage fails without a
 * request template, and parseMessage fails without a response template. When building a message,
 * header values and any security values are first filled into the DTO. Then either everything
 * after the first 31 header bytes is encrypted, or the header and body are sent in clear,
 * depending on EncFlag.
 */
package kr.fendelio.adapter.service;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;

import kr.fendelio.adapter.exception.ServiceException;
import kr.fendelio.adapter.io.Transport;
import kr.fendelio.adapter.log.AppLogJournal;
import kr.fendelio.adapter.log.LogMode;
import kr.fendelio.adapter.message.HeaderValueSetter;
import kr.fendelio.adapter.secure.BlockEncrypt;
import kr.fendelio.adapter.secure.SecureMessageProcessor;
import kr.fendelio.adapter.util.IOUtils;
import kr.fendelio.adapter.web.dto.WebMessageDTO;
import kr.fendelio.arspg.document.model.Column;
import kr.fendelio.arspg.document.model.Document;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.lang.StringUtils;

/**
 * IOAdaptor 서비스 클래스
 * 송신 전문 생성과 송신, 수신 전문 파싱을 수행한다.
 * 
 *
 */
public class IoAdaptorService extends AbstractService {

	/**
	 * Header and body columns for outgoing messages; the order in which columns are iterated sets
	 * the byte order on the wire.
	 */
	private Document requestTemplateDocument;
	/**
	 * The reply is read with header columns first, then body columns, each in iteration order.
	 */
	private Document responseTemplateDocument;
	private Transport transport;
	/**
	 * Optional; when it is null, createMessage skips filling security values.
	 */
	private SecureMessageProcessor secureMessageProcessor;
	
	/**
	 * 인증 처리를 위한 SecureMessageProcessor 객체를 할당한다.
	 * @param secureMessageProcessor SecureMessageProcessor Instance
	 */
	public void registerSecureMessageProcessor(SecureMessageProcessor secureMessageProcessor) {
		this.secureMessageProcessor = secureMessageProcessor;
	}	

	public void setRequestTemplateDocument(Document requestTemplateDocument) {
		this.requestTemplateDocument=requestTemplateDocument;
	}
	
	public void setResponseTemplateDocument(Document responseTemplateDocument) {
		this.responseTemplateDocument=responseTemplateDocument;
	}
	
	public void setTransport(Transport transport){
		this.transport=transport;
	}
	
	@Override
	public byte[] createMessage(WebMessageDTO webMessageDto) throws ServiceException {
		if (requestTemplateDocument == null) throw new ServiceException("S001", "요청전문 템플릿이 존재하지 않습니다.");
		// Header values are placed in the DTO before any bytes are built, so both branches below
		// see them.
		new HeaderValueSetter().fillValue(webMessageDto);
		
		if (secureMessageProcessor != null) {
			// 인증 값 설정을 수행한다.
			this.secureMessageProcessor.doProcess(webMessageDto);
		}
		
		byte[] result;
		String encFlag = webMessageDto.getParameter("EncFlag");
		// A null or empty EncFlag is treated the same as 1, so encryption is the default.
		if("1".equals(encFlag) || StringUtils.isEmpty(encFlag)){			// 헤더 앞 31바이트를 제외한 나머지를 암호화하여 전송
			byte[] headerMessage = makeHeaderBytesMessage(requestTemplateDocument, webMessageDto);
			byte[] bodyMessage = makeBodyBytesMessage(requestTemplateDocument, webMessageDto);
			
			if(LogMode.isAppLogable()){
			}
			
			// The first 31 header bytes stay in clear, and the new length is written into this
			// buffer at offset 24.
			byte[] buf = new byte[31];				
			System.arraycopy(headerMessage, 0, buf, 0, buf.length);
			// The header remainder followed by the body forms the plaintext that gets encrypted.
			byte[] sendingMessage = new byte[headerMessage.length - buf.length + bodyMessage.length];
			System.arraycopy(headerMessage, buf.length, sendingMessage, 0, headerMessage.length - buf.length);			
			System.arraycopy(bodyMessage, 0, sendingMessage, headerMessage.length - buf.length, bodyMessage.length);
		
			// PKCS5 padding on the 8-byte 3DES block makes the output a multiple of 8 bytes, e.g.
			// 70 plaintext bytes become 72.
			byte[] encryptedData = BlockEncrypt.getInstance().encrypt(sendingMessage);			
			if(LogMode.isAppLogable()){
			}
			//Message Encoder
			encryptedData = Base64.encodeBase64(encryptedData);
			if(LogMode.isAppLogable()){				
			}
		
			// 암호화된 데이터의 전송 길이를 재계산하여 버퍼에 할당한다.
			int messageLength = (buf.length + encryptedData.length);
			// Zero-padded to six digits, e.g. 72 encrypted bytes become 96 Base64 bytes, and 31 +
			// 96 = 127 is written as 000127 over bytes 24 to 29.
			String messageLengthAsString = new DecimalFormat("000000").format(messageLength);
			System.arraycopy(messageLengthAsString.getBytes(), 0, buf, 24, messageLengthAsString.getBytes().length);
			// The total length counts the 31 clear bytes as well as the encoded body.
			result = new byte[messageLength];
			System.arraycopy(buf, 0, result, 0, buf.length);
			System.arraycopy(encryptedData, 0, result, buf.length, encryptedData.length);
		} else {															// 암호화 없이 전송
			byte[] bodyMessage = makeBodyBytesMessage(requestTemplateDocument, webMessageDto);
			if(LogMode.isAppLogable()){
				AppLogJournal.getInstance().writeLog("BodyMessage Bytes -> ["+new String(bodyMessage)+"]");
			}
			// The body is built first so its size is known, and Length is stored as header
			// template length plus body bytes before the header is rendered from the DTO.
			webMessageDto.setParameter("Length",String.valueOf(bodyMessage.length + requestTemplateDocument.getHeader().getLength()));
			byte[] headerMessage = makeHeaderBytesMessage(requestTemplateDocument, webMessageDto);
			if(LogMode.isAppLogable()){
				AppLogJournal.getInstance().writeLog("HeaderMessage Bytes -> ["+new String(headerMessage)+"]");
			}
			
			result = new byte[headerMessage.length + bodyMessage.length];
			System.arraycopy(headerMessage,0, result, 0, headerMessage.length);
			System.arraycopy(bodyMessage,0, result, headerMessage.length, bodyMessage.length);
		}
		return result;
	}

	@Override
	public byte[] send(String serviceMode, String payMethod, byte[] requestMessage) throws ServiceException {
		// Delegates entirely to the transport; calling this without setTransport throws a
		// NullPointerException.
		return transport.doTrx(serviceMode, payMethod, requestMessage);
	}

	@Override
	public WebMessageDTO parseMessage(byte[] responseMessage) throws ServiceException {
		if(responseTemplateDocument==null) throw new ServiceException("S002", "응답전문 템플릿이 존재하지 않습니다.");
		ByteArrayInputStream bis = null;
		try{
			WebMessageDTO webMessageDto = new WebMessageDTO();
			bis = new ByteArrayInputStream(responseMessage);
			// The header must be parsed before the body, since both read the same stream in
			// sequence.
			parseHeaderMessage(bis, webMessageDto);
			parseBodyMessage(bis, webMessageDto);		
			return webMessageDto;
		} catch(IOException ex) {
			throw new ServiceException("T003", "수신 데이터 파싱 중 예외가 발생하였습니다. : "+ex.getMessage());
		} finally {
			try{ bis.close();}catch(Exception ignore){}
		}
	}
	
	private void parseBodyMessage(ByteArrayInputStream bis, WebMessageDTO webMessageDto) throws IOException {
		// Body columns come from getMap, while the request body iterates the Document itself.
		for(Column column : responseTemplateDocument.getMap().values()){
			IOUtils.readFromStream(bis, column, webMessageDto);
		}
	}

	/**
	 * Header부 데이터를 할당한다.
	 * @param bis ByteArrayInputStream Instance
	 * @param webMessageDto WebMessageDTO Instance
	 * @throws IOException 예외 발생 시
	 */
	private void parseHeaderMessage(ByteArrayInputStream bis, WebMessageDTO webMessageDto) throws IOException {
		for(Column column : responseTemplateDocument.getHeader().values()){
			// Each header field takes exactly its column size in bytes, is decoded as EUC-KR, and
			// is trimmed, so padding spaces and zero bytes are dropped.
			byte[] buf = new byte[column.getSize()];
			bis.read(buf);
			webMessageDto.setParameter(column.getName(), new String(buf,"euc-kr").trim());
		}
	}

	/**
	 * 송신 전문의 Header 데이터 부를 생성한다.
	 * @param document 전송 전문 탬플릿
	 * @param webMessageDto WebMessageDTO Instance
	 * @throws ServiceException 예외 발생 시
	 */
	private byte[] makeHeaderBytesMessage(Document document, WebMessageDTO webMessageDto)throws ServiceException{
		ByteArrayOutputStream bos = null;
		try{
			bos = new ByteArrayOutputStream();
			// Writes header columns in template order into one buffer.
			for(Column column : document.getHeader().values()){
				IOUtils.writeToStream(bos, column, webMessageDto);
			}
			return bos.toByteArray();
		}catch(IOException ex){
			throw new ServiceException("T004","요청 전문의 헤더부 생성 중 오류가 발생하였습니다. : "+ex.getMessage());
		}finally{
			try{ bos.close();}catch(Exception ignore){}
		}
	}
	
	/**
	 * 송신 전문의 Body 데이터 부를 생성한다.
	 * @param document 전송 전문 탬플릿
	 * @param webMessageDto WebMessageDTO Instance
	 * @throws ServiceException 예외 발생 시
	 */
	private byte[] makeBodyBytesMessage(Document document, WebMessageDTO webMessageDto)throws ServiceException{
		ByteArrayOutputStream bos = null;
		try{
			bos = new ByteArrayOutputStream();
			// Iterates the Document directly for body columns, unlike the header, which uses
			// getHeader.
			for(Column column : document.values()){
				IOUtils.writeToStream(bos, column, webMessageDto);
			}
			return bos.toByteArray();
		}catch(IOException ex){
			throw new ServiceException("T005","요청 전문의 바디부 생성 중 오류가 발생하였습니다. : "+ex.getMessage());
		}finally{
			try{ bos.close();}catch(Exception ignore){}
		}
	}
	
}
