package com.BeldaTro;

import java.nio.ByteBuffer;

/**
 * A member's stored card: 112 stores it, 113 asks for it, 114 deletes it; the server answers 113
 * and 114 with the same layout. i member, c50 bill key, c30 number, c10 expiry, c10 password,
 * c20 ID number, c10 card code, c30 card name (EUC-KR), i rsv, i rsv.
 */
class NET_CARD_INFO extends NET_BASE_PROTOCOL {
	int nMemberIdx;
	byte[] btBillKey = new byte[50];
	byte[] btCardNum = new byte[30];
	byte[] btExpire = new byte[10];
	byte[] btPW = new byte[10];
	byte[] btIdNum = new byte[20];
	byte[] btCardCode = new byte[10];
	byte[] btCardName = new byte[30];
	int nReserved1;
	int nReserved2;

	/**
	 * 4 + 160 array bytes + 8: 172, packet 186.
	 */
	int nDataSize = 4 + btBillKey.length + btCardNum.length + btExpire.length + btPW.length
			+ btIdNum.length + btCardCode.length + btCardName.length + 4 + 4;

	NET_CARD_INFO() {
		this.btProtocol = NET_PROTOCOL.CARD_INFO_SET;
		this.nPacketSize = this.nDataSize + SIZE_BASE_PROTOCOL;
	}

	public byte[] GetBuffer() {
		ByteBuffer wrap = ByteBuffer.allocate(GetSize());
		wrap.put(GetHeaderArray());
		wrap.putInt(nMemberIdx);
		wrap.put(btBillKey);
		wrap.put(btCardNum);
		wrap.put(btExpire);
		wrap.put(btPW);
		wrap.put(btIdNum);
		wrap.put(btCardCode);
		wrap.put(btCardName);
		wrap.putInt(nReserved1);
		wrap.putInt(nReserved2);

		return wrap.array();
	}

	public void Copy(byte[] szBuf) {
		if (szBuf.length < this.nDataSize + SIZE_BASE_PROTOCOL)
			return;

		CommonCopy(szBuf);

		ByteBuffer wrap = ByteBuffer.wrap(szBuf, SIZE_BASE_PROTOCOL, this.nDataSize);
		nMemberIdx = wrap.getInt();
		wrap.get(btBillKey, 0, btBillKey.length);
		wrap.get(btCardNum, 0, btCardNum.length);
		wrap.get(btExpire, 0, btExpire.length);
		wrap.get(btPW, 0, btPW.length);
		wrap.get(btIdNum, 0, btIdNum.length);
		wrap.get(btCardCode, 0, btCardCode.length);
		wrap.get(btCardName, 0, btCardName.length);
		nReserved1 = wrap.getInt();
		nReserved2 = wrap.getInt();
	}
}
