package kr.fendelio.adapter.message.id;

import kr.fendelio.adapter.web.dto.WebMessageDTO;

/**
 * Message에 포함되는 ID, Version 항목에 대한 Setter 인터페이스
 * 
 * 
 */
public interface MessageIdVersionSetter {
	public void fillIdAndVersion(WebMessageDTO dto);
}
