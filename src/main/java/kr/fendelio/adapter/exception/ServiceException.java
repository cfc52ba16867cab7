package kr.fendelio.adapter.exception;

import kr.fendelio.adapter.common.ErrorCodes;

/**
 * 전문 처리 중 발생한 오류를 오류코드와 함께 전달하는 예외.
 * 코드가 없으면 기타오류(S999)로 취급한다.
 */
public class ServiceException extends Exception {

	private static final long serialVersionUID = 1L;

	private String errorCode;

	public ServiceException(String errorCode, String message) {
		super(message);
		this.errorCode = errorCode != null ? errorCode : ErrorCodes.S999;
	}

	public ServiceException(String message) {
		this(ErrorCodes.S999, message);
	}

	public String getErrorCode() {
		return errorCode;
	}
}
