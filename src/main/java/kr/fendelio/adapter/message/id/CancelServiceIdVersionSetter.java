/*
 * Writes one fixed Version and ID pair; the factory selects it for both CARD and CARS under CL0.
 */
package kr.fendelio.adapter.message.id;

import kr.fendelio.adapter.web.dto.WebMessageDTO;

/**
 * 결제 취소를 요청에 대한 ID Version
 */
public class CancelServiceIdVersionSetter implements MessageIdVersionSetter{

	@Override
	public void fillIdAndVersion(WebMessageDTO dto) {
		dto.setParameter("Version", "NPG11");
		dto.setParameter("ID", "IPGC1");
	}

}
