/*
 * Parses a login-response body into fields after the inherited header is handled. The constants
 * name result codes 0 to 5. Copy ignores any buffer shorter than header plus body.
 */
package com.BeldaTro;

import java.nio.ByteBuffer;

class NET_LOGIN_RES extends NET_BASE_PROTOCOL{
	byte btResult;
	byte btUserLevel;
	int nShopIdx;
	int nGroup_1_Idx;
	int nGroup_2_Idx;
	int nAreaIdx;
	byte[] btName = new byte[30];
	byte[] btPhone = new byte[20];
	byte btReadyShop;
	int nReserved;
	/**
	 * The 73-byte body is larger than what Copy consumes, 69 bytes (three single bytes, four ints,
	 * then 30 + 20 bytes), so the last four are skipped.
	 */
	int nDataSize = 61 + 12;
	
	final static int INVALID_ID = 0;
	final static int INVALID_PW = 1;
	final static int OK = 2;
	final static int APPROVAL_READY = 3;
	final static int INVALID_PHONE = 4;
	final static int EMPTY_SHOP_NAME = 5;
	
	NET_LOGIN_RES() {
		super();

		this.nPacketSize = this.nDataSize + SIZE_BASE_PROTOCOL;
	}
	
	public void Copy(byte[] szBuf) {
		if (szBuf.length < this.nDataSize + SIZE_BASE_PROTOCOL)
		return;

		CommonCopy(szBuf);
		
		ByteBuffer wrap = ByteBuffer.wrap(szBuf, SIZE_BASE_PROTOCOL, this.nDataSize);
		// btReadyShop comes third on the wire, right after btUserLevel and before the ints, even
		// though it is declared later.
		this.btResult = wrap.get();
		this.btUserLevel = wrap.get();
		this.btReadyShop = wrap.get();
		this.nShopIdx = wrap.getInt();
		this.nGroup_1_Idx = wrap.getInt();
		this.nGroup_2_Idx = wrap.getInt();
		this.nAreaIdx = wrap.getInt();
		wrap.get(btName, 0, btName.length);
		wrap.get(btPhone, 0, btPhone.length);
	}
}
