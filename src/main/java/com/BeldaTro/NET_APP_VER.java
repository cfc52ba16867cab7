package com.BeldaTro;

import java.nio.ByteBuffer;

/**
 * Reply 40: the current app version as one int, compared with versionName without its dots.
 */
class NET_APP_VER extends NET_BASE_PROTOCOL {
	int nAppVer;
	int nDataSize = 4;

	NET_APP_VER() {
		this.btProtocol = NET_PROTOCOL.APP_VER;
		this.nPacketSize = this.nDataSize + SIZE_BASE_PROTOCOL;
	}

	public void Copy(byte[] szBuf) {
		if (szBuf.length < this.nDataSize + SIZE_BASE_PROTOCOL)
			return;

		CommonCopy(szBuf);

		ByteBuffer wrap = ByteBuffer.wrap(szBuf, SIZE_BASE_PROTOCOL, this.nDataSize);
		this.nAppVer = wrap.getInt();
	}
}
