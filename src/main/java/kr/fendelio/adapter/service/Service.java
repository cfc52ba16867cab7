package kr.fendelio.adapter.service;

import kr.fendelio.adapter.exception.ServiceException;

/**
 * 요청 전문을 생성하고 수신한 전문으로부터 응답 전문 객체를 생성하는 서비스를 추상화한 인터페이스
 * 
 *
 */
public interface Service<R,I> {
	/**
	 * 요청 DTO를 처리하고 응답 DTO를 생성해 반환한다.
	 * @param requestDto 요청 웹 DTO
	 * @return 생성된 응답 DTO
	 * @throws ServiceException 예외 발생 시
	 */
	public R service(I requestDto) throws ServiceException;
}
