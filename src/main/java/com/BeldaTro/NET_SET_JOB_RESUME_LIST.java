/*
 * Parses an incoming resume list, protocol code 0x52. After the 14 header bytes come a count, two
 * reserved ints and up to 25 entries, each decoded into a preallocated SIMPE_RESUME_INFO. Copy
 * ignores arrays shorter than 2001 bytes.
 */
package com.BeldaTro;

import java.nio.ByteBuffer;

class NET_SET_JOB_RESUME_LIST extends NET_BASE_PROTOCOL
{
	static final int MAX_RESUME_LIST_COUNT 	= 25;
	static final int SIMPE_RESUME_INFO_SIZE	= 79;
	
	int nCount;
	int nReserved1;
	int nReserved2;
	
	SIMPE_RESUME_INFO[] resume = new SIMPE_RESUME_INFO[MAX_RESUME_LIST_COUNT];

	/**
	 * 12 + 79 * 25 = 1987 payload bytes.
	 */
	int nDataSize = (4 + 4 + 4 + SIMPE_RESUME_INFO_SIZE * MAX_RESUME_LIST_COUNT);
	
	NET_SET_JOB_RESUME_LIST()
	{
		nPacketSize = nDataSize + 14;
		btProtocol = 0x52;
		
		for(int i = 0; i < MAX_RESUME_LIST_COUNT; i ++)
		{
			resume[i] = new SIMPE_RESUME_INFO();
		}
	}

	public int GetSize()
	{
		return nPacketSize;
	}
	
	public void Copy(byte[] aData)
	{
		if(aData.length < nDataSize + 14)
		{
			return;
		}
		
		CommonCopy(aData);
		
		// The view is bounded to 14 + nDataSize, so bytes beyond the list are never read.
		ByteBuffer bb = ByteBuffer.wrap(aData, 14, nDataSize);
		
		nCount = bb.getInt();
		nReserved1 = bb.getInt();
		nReserved2 = bb.getInt();
		
		// Clamping keeps indexing inside resume. A negative count reads nothing, and slots past
		// nCount keep earlier contents.
		if(nCount > MAX_RESUME_LIST_COUNT)
			nCount = MAX_RESUME_LIST_COUNT;
		
		for(int i = 0; i < nCount; i ++)
		{
			// Each entry reads 9 fixed bytes plus its three arrays' lengths, against the 79 per
			// entry assumed by nDataSize; age and gender sit between name and addresses.
			resume[i].nResumeID 		= bb.getInt();
			bb.get(resume[i].btName, 0, resume[i].btName.length);
			resume[i].btOld				= bb.get();
			resume[i].btGender		= bb.get();
			bb.get(resume[i].btAddr1, 0, resume[i].btAddr1.length);
			bb.get(resume[i].btAddr2, 0, resume[i].btAddr2.length);

			resume[i].btHopeJob		= bb.get();
			resume[i].btHopeJobType	= bb.get();
			resume[i].btJobCareer	= bb.get();
		}
	}
	
}
