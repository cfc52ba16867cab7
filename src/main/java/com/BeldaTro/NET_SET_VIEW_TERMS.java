/*
 * Parses incoming terms text: after the 14 header bytes come a length and two reserved ints, then
 * up to 2500 text bytes copied into btText.
 */
package com.BeldaTro;

import java.nio.ByteBuffer;

class NET_SET_VIEW_TERMS extends NET_BASE_PROTOCOL
{
	static int MAX_TERMS_LEN	= 2500;
	
	int nLen;
	int nReserved1;
	int nReserved2;

	byte[]	btText		= new byte[MAX_TERMS_LEN];
	int		nDataSize	= MAX_TERMS_LEN + 12;

	NET_SET_VIEW_TERMS()
	{
		nLen = 0;
		nReserved1 = 0;
		nReserved2 = 0;
	}
	
	public void Copy(byte[] aData)
	{
		Logout.d(String.format("%d, %d", aData.length, nDataSize + 14));
		
		if(aData.length < nDataSize + 14)
		{
			return;
		}
		
		CommonCopy(aData);
		
		// Unlike the fixed-view parsers, this view runs to the array's end, and the length check
		// above already guarantees 2512 readable bytes.
		ByteBuffer bb = ByteBuffer.wrap(aData, 14, aData.length - 14);
		
		nLen = bb.getInt();
		nReserved1 = bb.getInt();
		nReserved2 = bb.getInt();
		
		// Clamping to 0..2500 keeps the copy inside btText and the checked bytes; text bytes past
		// nLen keep earlier contents.
		if(nLen < 0)
			nLen = 0;
		if(nLen > btText.length)
			nLen = btText.length;
		
		bb.get(btText, 0, nLen);
	}
	
}
