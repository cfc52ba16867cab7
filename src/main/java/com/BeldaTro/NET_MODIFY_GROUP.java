/*
 * Builds and parses the group-change packet, protocol 8. nFlag holds MODIFY or DELETE, followed by
 * area code, two group indices and a 50-byte name. GetBuffer and Copy share that order; GetBuffer
 * also appends a reserved int that Copy does not read.
 */
package com.BeldaTro;

import java.nio.ByteBuffer;

class NET_MODIFY_GROUP extends NET_BASE_PROTOCOL{
	int nFlag;
	int nAreaCode;
	int nGroup_1_Idx;
	int nGroup_2_Idx;
	byte[] btName = new byte[50];
	int nReserved;
	/**
	 * 70 = four ints 16 + name 50 + reserved int 4, matching GetBuffer's writes.
	 */
	int nDataSize = 70;
	final static int MODIFY = 1;
	final static int DELETE = 2;
	NET_MODIFY_GROUP() {
		super();

		btProtocol = 8;
		nPacketSize = nDataSize + SIZE_BASE_PROTOCOL;
	}
	
	public void Copy(byte[] szBuf) {
		if(szBuf.length < this.nDataSize + SIZE_BASE_PROTOCOL)
			return;

		CommonCopy(szBuf);
		
		ByteBuffer wrap = ByteBuffer.wrap(szBuf, SIZE_BASE_PROTOCOL, this.nDataSize);
		this.nFlag = wrap.getInt();
		this.nAreaCode = wrap.getInt();
		this.nGroup_1_Idx = wrap.getInt();
		this.nGroup_2_Idx = wrap.getInt();		
		wrap.get(this.btName, 0, this.btName.length);
	}
	
	public byte[] GetBuffer() {
		final ByteBuffer wrap = ByteBuffer.allocate(GetSize());
		
		wrap.put(GetHeaderArray());
		wrap.putInt(this.nFlag);
		wrap.putInt(this.nAreaCode);
		wrap.putInt(this.nGroup_1_Idx);
		wrap.putInt(this.nGroup_2_Idx);
		wrap.put(this.btName);
		wrap.putInt(this.nReserved);
		
		return wrap.array();
	}	
	
	@Override
	public int GetSize() {
		return this.nPacketSize;
	}
}
