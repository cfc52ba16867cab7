/*
 * Writes a fixed Version and ID pair; the factory selects it for CELLPHONE under PY0.
 */
package kr.fendelio.adapter.message.id;

import kr.fendelio.adapter.web.dto.WebMessageDTO;

/**
 * 정기 결제 휴대전화 결제
 * 
 */
public class PayHpServiceIdVersionSetter implements MessageIdVersionSetter {

	@Override
	public void fillIdAndVersion(WebMessageDTO dto) {
		dto.setParameter("Version", "NPG03");
		dto.setParameter("ID", "ARS01");
	}
}
