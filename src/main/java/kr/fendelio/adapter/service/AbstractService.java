package kr.fendelio.adapter.service;

import kr.fendelio.adapter.exception.ServiceException;
import kr.fendelio.adapter.io.Sendable;
import kr.fendelio.adapter.log.AppLogJournal;
import kr.fendelio.adapter.log.LogMode;
import kr.fendelio.adapter.message.MessageCreator;
import kr.fendelio.adapter.message.MessageParser;
import kr.fendelio.adapter.web.dto.WebMessageDTO;

/**
 * ARSPG 서버로 요청 전문을 송신하고 응답 전문을 수신하는 서비스를 추상화 한 클래스
 * 
 *
 */
public abstract class AbstractService
						implements Service<WebMessageDTO, WebMessageDTO>,
								   MessageCreator<byte[], WebMessageDTO>,
								   Sendable<byte[], byte[]>,
								   MessageParser<WebMessageDTO, byte[]> {
	
	/**
	 * 1. 웹 요청 DTO로 부터 송신 전문을 생성한다.<br>
	 * 2. 전문을 송신하고 수신한다.<br>
	 * 3. 수신 전문으로부터 WebMessageDTO를 생성해 반환한다.<br>
	 * @param requestDto 웹 DTO
	 * @return 응답 DTO
	 * @throws ServiceException 예외 발생 시
	 */
	@Override
	public WebMessageDTO service(WebMessageDTO requestDto)
									throws ServiceException{
		byte[] requestMessage=createMessage(requestDto);
		if(LogMode.isAppLogable()){
		}
		byte[] responseMessage=send(requestDto.getParameter("SERVICE_MODE"), requestDto.getParameter("PayMethod"), requestMessage);
		if(LogMode.isAppLogable()){
		}
		WebMessageDTO responseDto=parseMessage(responseMessage);
		if(LogMode.isAppLogable()){
			AppLogJournal.getInstance().writeLog("result of receive message parsing  -> ["+responseDto+"]");
		}
		return responseDto;
	}
	

}
