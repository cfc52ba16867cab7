package kr.fendelio.adapter.message.id;

import kr.fendelio.adapter.web.dto.WebMessageDTO;

/**
 * ARS 신용카드 결제 요청에 대한 ID Version
 */
public class PayCardArsServiceIdVersionSetter implements MessageIdVersionSetter {

	@Override
	public void fillIdAndVersion(WebMessageDTO dto) {		
		dto.setParameter("Version", "NPG12");
		dto.setParameter("ID", "ARS01");
	}
	
}
