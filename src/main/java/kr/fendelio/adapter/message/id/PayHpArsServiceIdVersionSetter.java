/*
 * Writes a fixed Version and ID pair into the DTO; the factory selects it for HARS under PY0.
 */
package kr.fendelio.adapter.message.id;

import kr.fendelio.adapter.web.dto.WebMessageDTO;

/**
 * 정기 결제 ARS 등록 Request
 * 
 */
public class PayHpArsServiceIdVersionSetter implements MessageIdVersionSetter {

	@Override
	public void fillIdAndVersion(WebMessageDTO dto) {
		dto.setParameter("Version", "NPG11");
		dto.setParameter("ID", "ARS03");
	}
}
