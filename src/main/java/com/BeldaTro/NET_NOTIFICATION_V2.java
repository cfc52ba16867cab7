/*
 * Parses the newer notification layout, protocol 64, made of an int level, a two-byte image flag
 * and 800 text bytes after the header.
 */
package com.BeldaTro;

import java.nio.ByteBuffer;

class NET_NOTIFICATION_V2 extends NET_BASE_PROTOCOL{
	int nLevel = 0;
	byte[] btIsImage = new byte[2];
	byte[] btText = null;
	/**
	 * 806 = level int 4 + image flag 2 + text 800; the 6 subtracted in Copy is the first two
	 * parts.
	 */
	int nDataSize = 804 + 2;

	NET_NOTIFICATION_V2() {
		super();

		this.btProtocol = 64;
		this.nPacketSize = nDataSize + SIZE_BASE_PROTOCOL;
	}
	
	public void Copy(byte[] szBuf) {
		if(szBuf.length < this.nPacketSize)
			return;

		CommonCopy(szBuf);
		
		ByteBuffer wrap = ByteBuffer.wrap(szBuf, SIZE_BASE_PROTOCOL, this.nDataSize);
		nLevel = wrap.getInt();
		wrap.get(btIsImage, 0, this.btIsImage.length);
		// the text fills the rest of the packet after the level and image flag
		this.btText = new byte[this.nPacketSize - SIZE_BASE_PROTOCOL - 6];
		wrap.get(this.btText, 0, this.btText.length);		
	}

}
