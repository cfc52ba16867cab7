package kr.fendelio.adapter.message.id;

import kr.fendelio.adapter.web.dto.WebMessageDTO;

/**
 * 자동 결제 이후 결제 취소 요청에 대한 ID Version
 * 
 */
public class AutobillPayCancelServiceIdVersionSetter implements MessageIdVersionSetter {

	@Override
	public void fillIdAndVersion(WebMessageDTO dto) {
		dto.setParameter("Version", "NPG01");
		dto.setParameter("ID", "IPGC7");
	}

}
