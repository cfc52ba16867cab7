/*
 * Carries a 30-byte ID and a 30-byte password as protocol 0x00, writing them after the header for
 * sending and reading them back from a received buffer.
 */
package com.BeldaTro;

import java.nio.ByteBuffer;

class NET_LOGIN extends NET_BASE_PROTOCOL{
	byte[] btID = new byte[30];
	byte[] btPW = new byte[30];	
	byte btReserved1;
	byte btReserved2;
	short sReserved;
	/**
	 * The 64-byte body is 30 + 30 for the two fields plus four reserved bytes; GetBuffer writes
	 * only the first 60, so the last four stay zero from allocation.
	 */
	int nDataSize = 64;
	NET_LOGIN() {
		super();

		this.btProtocol = 0x00;
		this.nPacketSize = this.nDataSize + SIZE_BASE_PROTOCOL;	
	}
	public void Copy(byte[] szBuf) {
		if(szBuf.length < this.nDataSize + SIZE_BASE_PROTOCOL)
			return;
		
		CommonCopy(szBuf);
		
		ByteBuffer wrap = ByteBuffer.wrap(szBuf, SIZE_BASE_PROTOCOL, this.nDataSize);
		wrap.get(this.btID, 0, 30);
		wrap.get(this.btPW, 0, 30);
	}
	
	public byte[] GetBuffer() {
		final ByteBuffer wrap = ByteBuffer.allocate(GetSize());
		
		wrap.put(GetHeaderArray());
		wrap.put(this.btID);
		wrap.put(this.btPW);			
		
		return wrap.array();
	}	
	
	@Override
	public int GetSize() {
		return this.nDataSize + SIZE_BASE_PROTOCOL;
	}
}
