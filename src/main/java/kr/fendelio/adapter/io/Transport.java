package kr.fendelio.adapter.io;

import kr.fendelio.adapter.exception.ServiceException;

/**
 * The overloads take the request as a String or as bytes, with or without an encoding. All of them
 * report failures as ServiceException.
 */
public interface Transport {
	
	
	/**
	 * 수신전문을 문자열로 만들기 위해 디폴트 문자열을 정한다
	 * @param serviceCode
	 * @param svcType
	 * @param request
	 * @return 수신전문
	 * @throws ServiceException
	 */
	byte[] doTrx(String serviceCode, String svcType, String request) throws ServiceException;

	byte[] doTrx(String serviceCode, String svcType, String request, String encoding) throws ServiceException;

	byte[] doTrx(String serviceCode, String svcType, byte[] sendbytes) throws ServiceException;
	
	/**
	 * 직접 수신 전문의 인코딩형식을 지정하여 사용하도록 한다
	 * @param serviceCode
	 * @param svcType
	 * @param sendbytes
	 * @param encoding
	 * @return 지정한 인코딩으로 변환한 수신전문
	 * @throws ServiceException
	 */
	byte[] doTrx(String serviceCode, String svcType, byte[] sendbytes, String encoding) throws ServiceException;
	
	
}
