package kr.fendelio.adapter.error;

import kr.fendelio.adapter.exception.ServiceException;
import kr.fendelio.adapter.web.dto.WebMessageDTO;

/**
 * 전문 처리 하는 도중에 시스템 또는 비지니스 로직의 예외처리를 담당하는 메시지 핸들러
 * 
 *
 */
public class ErrorMessageHandler {
	/**
	 * 예외에 맞는 ResultCode 와 ResultMsg 를 넣어서 리턴한다
	 * @param e 처리 중 발생한 예외
	 * @return 결과코드와 결과메시지를 담은 DTO
	 */
	public WebMessageDTO doHandle(Exception e) {
		WebMessageDTO dto = new WebMessageDTO();
		// A ServiceException keeps its own code and message. Any other exception becomes S999 with
		// a fixed text, and its original detail is dropped.
		if(e instanceof ServiceException) {
			ServiceException se = (ServiceException)e;
			String errorCode = se.getErrorCode();
			String errorMessage = se.getMessage();
			
			dto.setParameter("ResultCode", errorCode);
			dto.setParameter("ResultMsg", errorMessage);
		} else {
			dto.setParameter("ResultCode", "S999");
			dto.setParameter("ResultMsg", "기타오류가 발생하였습니다.");
		}
		return dto;
	}
}
