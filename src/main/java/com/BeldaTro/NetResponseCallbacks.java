package com.BeldaTro;

/**
 * 서버에서 클라이언트로의 응답을 통지하는 방법들에 대한 정의
 * */
public interface NetResponseCallbacks
{		
	// 기본 인터페이스
	public void OnReceive(int nReceiveMessageType, byte[] recvBuf, int declaredRecvLen);
	
	
	// 상세/개별 인터페이스
	public void OnGetJobOffer(NET_JOB_OFFER receiveBuf);
	/**
	 * Result callbacks receive a bare int code, not a packet object.
	 */
	public void OnSetJobOfferResult(int nResult);
	
	public void OnGetJobResume(NET_JOB_RESUME receiveBuf);
	public void OnSetJobResumeResult(int nResult);
}
