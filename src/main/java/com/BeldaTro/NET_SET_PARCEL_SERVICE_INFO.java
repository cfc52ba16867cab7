/*
 * Parses an incoming parcel-service record, protocol code 0x62: after 14 header bytes come fixed
 * 300-, 30- and 30-byte fields, then three big-endian ints. Arrays under 386 bytes are ignored.
 */
package com.BeldaTro;

import java.nio.ByteBuffer;

class NET_SET_PARCEL_SERVICE_INFO extends NET_BASE_PROTOCOL
{
	byte[] btAddr = new byte[300];
	byte[] btName = new byte[30];
	byte[] btPhone = new byte[30];
	int nProductIdx;
	int nReserved1;
	int nReserved2;
	
	/**
	 * 300 + 30 + 30 + 12 = 372 payload bytes.
	 */
	int nDataSize = (btAddr.length + btName.length + btPhone.length + 4 + 4 + 4);
	
	NET_SET_PARCEL_SERVICE_INFO()
	{
		btProtocol = 0x62;
	}
	
	public void Copy(byte[] aData)
	{
		if(aData.length < nDataSize + 14)
		{
			return;
		}
		
		CommonCopy(aData);
		
		ByteBuffer bb = ByteBuffer.wrap(aData, 14, nDataSize);
		
		bb.get(btAddr, 0, btAddr.length);
		bb.get(btName, 0, btName.length);
		bb.get(btPhone, 0, btPhone.length);
		
		nProductIdx = bb.getInt();
		nReserved1 = bb.getInt();
		nReserved2 = bb.getInt();
	}
	
}
