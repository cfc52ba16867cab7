/*
 * Builds and parses the group-creation packet, protocol 5. GetBuffer sends flag, area code, group
 * ID, the 50-byte name and a reserved int. Copy reads the same fields back in that order but not
 * the trailing reserved int. nFlag starts as REQUEST, and the other constants name further values
 * the same field can carry.
 */
package com.BeldaTro;

import java.nio.ByteBuffer;

class NET_MAKE_GROUP extends NET_BASE_PROTOCOL{
	byte[] btName = new byte[50];
	int nAreaCode;
	int nGroupID;
	int nReserved;
	/**
	 * 66 = three ints 12 + name 50 + reserved int 4, matching GetBuffer's writes.
	 */
	int nDataSize = 50 + 12 + 4;
	int nFlag;
	
	final static int REQUEST = 1;
	final static int OK = 2;
	final static int FAIL = 3;
	final static int DUPLICATE = 4;
	
	NET_MAKE_GROUP() {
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
		this.nFlag = wrap.getInt();
		this.nAreaCode = wrap.getInt();
		this.nGroupID = wrap.getInt();
		wrap.get(this.btName, 0, this.btName.length);
	}
	
	public byte[] GetBuffer() {
		final ByteBuffer wrap = ByteBuffer.allocate(GetSize());
		wrap.put(GetHeaderArray());
		wrap.putInt(this.nFlag);
		wrap.putInt(this.nAreaCode);
		wrap.putInt(this.nGroupID);
		wrap.put(this.btName);
		wrap.putInt(this.nReserved);
		
		return wrap.array();
	}	
	
	@Override
	public int GetSize() {
		return this.nPacketSize;
	}
}
