/*
 * Parses a group-creation packet that carries two group indices. It uses protocol 5 like
 * NET_MAKE_GROUP but has a 70-byte body, and it offers only reading, through Copy.
 */
package com.BeldaTro;

import java.nio.ByteBuffer;

class NET_MAKE_GROUP_2 extends NET_BASE_PROTOCOL{
	int nGroup_1_Idx;
	int nGroup_2_Idx;
	byte[] btName = new byte[50];
	int nAreaCode;
	int nReserved;
	/**
	 * 70 = four ints 16 + name 50 + reserved int 4; Copy reads only the first 66.
	 */
	int nDataSize = 66 + 4;
	
	final static int REQUEST = 1;
	final static int OK = 2;
	final static int FAIL = 3;
	final static int DUPLICATE = 4;
	
	int nFlag;
	
	NET_MAKE_GROUP_2() {
		super();
		btProtocol = 5;
		nPacketSize = nDataSize + SIZE_BASE_PROTOCOL;
		nFlag = REQUEST; // default.
	}
	
	public void Copy(byte[] szBuf) {
		if(szBuf.length < this.nDataSize + SIZE_BASE_PROTOCOL)
			return;

		CommonCopy(szBuf);
		
		ByteBuffer wrap = ByteBuffer.wrap(szBuf, SIZE_BASE_PROTOCOL, this.nDataSize);
		// The wire order differs from the declaration order: flag, area code, the two indices,
		// then the name.
		this.nFlag = wrap.getInt();
		this.nAreaCode = wrap.getInt();
		this.nGroup_1_Idx = wrap.getInt();
		this.nGroup_2_Idx = wrap.getInt();
		wrap.get(this.btName, 0, this.btName.length);
	}
	
	@Override
	public int GetSize() {
		return this.nPacketSize;
	}
}
