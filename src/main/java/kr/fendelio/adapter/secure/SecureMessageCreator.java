package kr.fendelio.adapter.secure;

import kr.fendelio.adapter.exception.ServiceException;
import kr.fendelio.adapter.message.MessageCreator;

/**
 * SecureMessageCreator
 * 인증 요청 전문 생성 클래스
 * 
 *
 */
public class SecureMessageCreator implements MessageCreator<String, String> {

	public SecureMessageCreator() {}
		
	/**
	* 지정한 문자열 메시지를 MD5 해싱 후 Base64로 인코딩 한다. (위변조 방지를 위함)
	* @param message MD5 Hashing할 대상 메시지
	* @throws ServiceException 
	 */
	@Override
	public String createMessage(String message) throws ServiceException {
		return SecureUtil.transformToMD5Hex(message);
	}

}
