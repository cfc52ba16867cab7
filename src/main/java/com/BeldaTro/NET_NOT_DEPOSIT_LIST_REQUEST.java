/*
 * Builds a list request, protocol 69, as the header followed by six big-endian ints: start and
 * stop values, area code, two group indices and nType.
 */
package com.BeldaTro;

import java.nio.ByteBuffer;

class NET_NOT_DEPOSIT_LIST_REQUEST extends NET_BASE_PROTOCOL{
	int nStartT;
	int nStopT;
	int nAreaCode;
	int nGroup_1_Idx;
	int nGroup_2_Idx;
	int nType;
	int nDataSize = 6 * 4;
	
	/**
	 * These are the values meant for nType; GetBuffer sends nType as a full four-byte int.
	 */
	final static int TYPE_NOT_DEPOSIT = 1;
	final static int TYPE_NOT_RELEASE = 2;
	
	NET_NOT_DEPOSIT_LIST_REQUEST() {
		super();

		btProtocol = 69;
		nPacketSize = SIZE_BASE_PROTOCOL + nDataSize;
	}
	
	public byte[] GetBuffer() {
		final ByteBuffer wrap = ByteBuffer.allocate(GetSize());
		wrap.put(GetHeaderArray());
		wrap.putInt(this.nStartT);
		wrap.putInt(this.nStopT);
		wrap.putInt(this.nAreaCode);
		wrap.putInt(this.nGroup_1_Idx);
		wrap.putInt(this.nGroup_2_Idx);
		wrap.putInt(this.nType);
		return wrap.array();	
	}
	
	@Override
	public int GetSize() {
		return nPacketSize;
	}
}
