package kr.fendelio.adapter.message.id;

import kr.fendelio.adapter.web.dto.WebMessageDTO;

/**
 * 정기 결제 취소를 요청에 대한 ID Version
 * 
 */
public class CancelHpArsServiceIdVersionSetter implements MessageIdVersionSetter{

	@Override
	public void fillIdAndVersion(WebMessageDTO dto) {
		dto.setParameter("Version", "NPG01");
		dto.setParameter("ID", "IPGC3");
	}

}
