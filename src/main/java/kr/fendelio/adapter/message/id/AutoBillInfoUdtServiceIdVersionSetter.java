package kr.fendelio.adapter.message.id;

import kr.fendelio.adapter.web.dto.WebMessageDTO;

/**
 * 자동 결제를 위한 BNKDA 정보 변경 ID Version
 * 
 */
public class AutoBillInfoUdtServiceIdVersionSetter implements MessageIdVersionSetter {

	@Override
	public void fillIdAndVersion(WebMessageDTO dto) {
		dto.setParameter("Version", "NPG01");
		dto.setParameter("ID", "AUT03");
	}

}
