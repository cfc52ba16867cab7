package com.BeldaTro;

import java.nio.ByteBuffer;

/**
 * The 14-byte header of every packet: b btProtocol, b btSubProtocol, s rsv, i nPacketSize, i rsv,
 * s rsv. nPacketSize counts the whole packet, header included.
 */
class NET_BASE_PROTOCOL {
	static final int SIZE_BASE_PROTOCOL = 14;

	byte btProtocol;
	byte btSubProtocol;
	int nPacketSize = SIZE_BASE_PROTOCOL;

	public void CommonCopy(byte[] szBuf) {
		ByteBuffer wrap = ByteBuffer.wrap(szBuf, 0, SIZE_BASE_PROTOCOL);
		this.btProtocol = wrap.get();
		this.btSubProtocol = wrap.get();
		wrap.getShort();
		this.nPacketSize = wrap.getInt();
	}

	public byte[] GetHeaderArray() {
		ByteBuffer wrap = ByteBuffer.allocate(SIZE_BASE_PROTOCOL);
		wrap.put(this.btProtocol);
		wrap.put(this.btSubProtocol);
		wrap.putShort((short) 0);
		wrap.putInt(this.nPacketSize);
		return wrap.array();
	}

	public int GetSize() {
		return this.nPacketSize;
	}
}
