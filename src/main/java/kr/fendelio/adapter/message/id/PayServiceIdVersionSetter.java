package kr.fendelio.adapter.message.id;

import kr.fendelio.adapter.web.dto.WebMessageDTO;

/**
 * 신용카드 결제 및 간편 결제 요청에 대한 ID Version
 * 
 */
public class PayServiceIdVersionSetter implements MessageIdVersionSetter {

	@Override
	public void fillIdAndVersion(WebMessageDTO dto) {		
		dto.setParameter("Version", "NPG01");
		dto.setParameter("ID", "MALL1");
	}
	
}
