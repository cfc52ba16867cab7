package kr.fendelio.adapter.message.id;

import kr.fendelio.adapter.web.dto.WebMessageDTO;

/**
 * 자동 결제 서비스 해지 요청에 대한 ID Version
 * 
 */
public class AutobillSvcCloseServiceIdVersionSetter implements MessageIdVersionSetter {

	@Override
	public void fillIdAndVersion(WebMessageDTO dto) {
		dto.setParameter("Version", "NPG01");
		dto.setParameter("ID", "IPGC5");
	}
}
