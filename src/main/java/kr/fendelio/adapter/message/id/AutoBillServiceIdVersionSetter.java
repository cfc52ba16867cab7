/*
 * Writes a fixed Version and ID pair into the DTO; the factory selects it for AUTOBILL under PY0.
 */
package kr.fendelio.adapter.message.id;

import kr.fendelio.adapter.web.dto.WebMessageDTO;

/**
 * 자동 결제 요청에 대한 ID Version
 * 
 */
public class AutoBillServiceIdVersionSetter implements MessageIdVersionSetter {

	@Override
	public void fillIdAndVersion(WebMessageDTO dto) {
		dto.setParameter("Version", "NPG04");
		dto.setParameter("ID", "AUT01");
	}
}
