/*
 * Builds the outgoing phone-login packet, protocol 0x26, as the header followed by a 30-byte phone
 * field and four reserved bytes.
 */
package com.BeldaTro;

import java.nio.ByteBuffer;

class NET_LOGIN_PHONE extends NET_BASE_PROTOCOL{
	byte[] btPhone = new byte[30];
	byte btReserved1;
	byte btReserved2;
	short sReserved;
	/**
	 * 34 = 30 phone bytes + two reserved bytes + one two-byte short, matching the writes in
	 * GetBuffer.
	 */
	int nDataSize = 34;
	NET_LOGIN_PHONE() {
		super();

		this.btProtocol = 0x26;
		this.nPacketSize = this.nDataSize + SIZE_BASE_PROTOCOL;	
	}
	
	public byte[] GetBuffer() {
		final ByteBuffer wrap = ByteBuffer.allocate(GetSize());
		
		wrap.put(GetHeaderArray());
		wrap.put(this.btPhone);
		wrap.put(this.btReserved1);
		wrap.put(this.btReserved2);
		wrap.putShort(this.sReserved);
		
		return wrap.array();
	}	
	
	@Override
	public int GetSize() {
		return this.nDataSize + SIZE_BASE_PROTOCOL;
	}
}
