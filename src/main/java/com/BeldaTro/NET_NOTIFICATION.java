/*
 * Parses a notification, protocol 45, made of one level byte followed by an 800-byte text block
 * after the header.
 */
package com.BeldaTro;

import java.nio.ByteBuffer;

class NET_NOTIFICATION  extends NET_BASE_PROTOCOL{
	byte btLevel; 
	/**
	 * Stays null until a Copy succeeds; each successful Copy replaces it with a newly allocated
	 * array.
	 */
	byte[] btText = null;
	int nDataSize = 800 + 1;

	NET_NOTIFICATION() {
		super();

		this.btProtocol = 45;
		this.nPacketSize = nDataSize + SIZE_BASE_PROTOCOL;
	}
	
	public void Copy(byte[] szBuf) {
		// nPacketSize equals nDataSize + SIZE_BASE_PROTOCOL, so this is the same minimum-length
		// check as in the other packets.
		if(szBuf.length < this.nPacketSize)
			return;

		CommonCopy(szBuf);
		
		ByteBuffer wrap = ByteBuffer.wrap(szBuf, SIZE_BASE_PROTOCOL, this.nDataSize);
		btLevel = wrap.get();
		// the text fills the rest of the packet after the level byte
		this.btText = new byte[this.nPacketSize - SIZE_BASE_PROTOCOL -1];
		wrap.get(this.btText, 0, this.btText.length);		
	}
	
}
