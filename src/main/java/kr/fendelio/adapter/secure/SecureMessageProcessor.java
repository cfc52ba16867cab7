package kr.fendelio.adapter.secure;

import kr.fendelio.adapter.exception.ServiceException;
import kr.fendelio.adapter.message.AutoBillSecureValueSetter;
import kr.fendelio.adapter.message.HpPaySecureValueSetter;
import kr.fendelio.adapter.message.MessageValueSetter;
import kr.fendelio.adapter.message.SecureValueSetter;
import kr.fendelio.adapter.web.dto.ParameterSet;
import kr.fendelio.adapter.web.dto.WebMessageDTO;

/**
 *	SecureMessageProcessor<br>
 *	인증 요청을 위해 사용되는 Message Setter 처리 클래스
 *	
 *
 */
public class SecureMessageProcessor {

	/**
	 * 인증 요청 처리를 수행한다.
	 * @param dto MessageParser를 통해 생성된 WebMessageDTO 객체
	 * @throws ServiceException 예외 발생 시
	 */
	public void doProcess(WebMessageDTO dto) throws ServiceException {
		MessageValueSetter<ParameterSet<String, String>> setter;
		if("CELLPHONE".equals(dto.getParameter("PayMethod"))){
			setter = new HpPaySecureValueSetter();	
		}else if("AUTOBILL".equals(dto.getParameter("PayMethod"))){
			setter = new AutoBillSecureValueSetter();					
		}else{
			setter = new SecureValueSetter();			
		}
		setter.fillValue(dto);
	}
}
