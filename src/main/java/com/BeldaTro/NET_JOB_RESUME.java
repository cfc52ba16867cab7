/*
 * Serializes a résumé record, including a fixed block of career entries, into a fixed-size packet
 * and parses one back. The constructor fills all five Career slots and sets protocol 0xff and the
 * packet size. GetBuffer writes the header and then the fields. Copy reads them in the same order
 * from just past the header. nCareerCount travels as a plain int, while all five career entries
 * are written and read whatever its value.
 */
package com.BeldaTro;

import java.nio.ByteBuffer;

class NET_JOB_RESUME extends NET_BASE_PROTOCOL {

	int nIdx = 0;
	int nMemberIdx = 0;
	byte[] btName = new byte[30];	
	int nYear = 0;
	int nMonth = 0;
	int nDay = 0;
	byte btGender;
	byte[] btPhone = new byte[20];
	byte[] btAddr1 = new byte[20];
	byte[] btAddr2 = new byte[20];
	byte[] btAddr3 = new byte[20];
	byte[] btEmail1 = new byte[20];
	byte[] btEmail2 = new byte[20];
	byte[] btHopeAddr1 = new byte[20];
	byte[] btHopeAddr2 = new byte[20];
	byte[] btSchool = new byte[20];
	byte[] btSchoolMajor = new byte[20];
	byte btSchoolGraduration = 0;
	byte btCurStatus = 0;
	byte btHopeJob = 0;
	byte btHopeJobType = 0;
	byte btJobCareer = 0;
	int nHopeMoney = 0;
	int nSchoolStartYear = 0;  // 입학
	int nSchoolStartMonth = 0;
	int nSchoolStopYear = 0;	// 졸업
	int nSchoolStopMonth = 0;
	int nCareerCount = 0;
	
	static final int MAX_CAREER_COUNT = 5; 
	/**
	 * Every slot is filled in the constructor, so GetBuffer and Copy can use each entry without a
	 * null check.
	 */
	JobCareer[] Career = new JobCareer[MAX_CAREER_COUNT];
	byte[] btSelfIntrolduction = new byte[500];
	int nReserved1 = 0;
	int nReserved2 = 0;
	
	/**
	 * Body total: two ints 8, name 30, year/month/day ints 12, gender 1, ten 20-byte fields 200,
	 * five status bytes 5, six ints 24, five career entries at 56 each 280, self-introduction 500,
	 * two reserved ints 8, giving 1068. The 56 must equal what one entry takes on the wire: its
	 * btName and btType arrays plus four ints (16 bytes).
	 */
	int nDataSize = 4+4+30+(4+4+4)+1+20*10+1*5+4+4+4+4+4+4+56*MAX_CAREER_COUNT
			+500+4+4;
	
	NET_JOB_RESUME() {
		super();

		for (int i = 0; i < Career.length; i++) {
			Career[i] = new JobCareer();
		}
		
		this.nPacketSize = this.nDataSize + NET_BASE_PROTOCOL.SIZE_BASE_PROTOCOL;
		// The cast is required because the literal 0xff is the int 255, which does not fit a byte;
		// the stored value is -1.
		this.btProtocol = (byte) 0xff;
	}

	public byte[] GetBuffer() {
		
		ByteBuffer wrap = ByteBuffer.allocate(GetSize());
		wrap.put(GetHeaderArray());
		wrap.putInt(nIdx);
		wrap.putInt(nMemberIdx);
		wrap.put(btName);
		wrap.putInt(nYear);
		wrap.putInt(nMonth);
		wrap.putInt(nDay);
		wrap.put(btGender);
		wrap.put(btPhone);
		wrap.put(btAddr1);
		wrap.put(btAddr2);
		wrap.put(btAddr3);
		wrap.put(btEmail1);	
		wrap.put(btEmail2);
		wrap.put(btHopeAddr1);
		wrap.put(btHopeAddr2);
		wrap.put(btSchool);
		wrap.put(btSchoolMajor);
		wrap.put(btSchoolGraduration);
		wrap.put(btCurStatus);
		wrap.put(btHopeJob);
		wrap.put(btHopeJobType);
		wrap.put(btJobCareer);
		wrap.putInt(nHopeMoney);
		wrap.putInt(nSchoolStartYear);
		wrap.putInt(nSchoolStartMonth);
		wrap.putInt(nSchoolStopYear);
		wrap.putInt(nSchoolStopMonth);
		wrap.putInt(nCareerCount);
		// The loop runs over every slot rather than nCareerCount, which keeps the body length
		// fixed; unused entries are sent with whatever their fields hold.
		for (int i = 0; i < Career.length; i++) {
			wrap.put(Career[i].btName);
			wrap.put(Career[i].btType);
			wrap.putInt(Career[i].nStartYear);
			wrap.putInt(Career[i].nStartMonth);
			wrap.putInt(Career[i].nStopYear);
			wrap.putInt(Career[i].nStopMonth);
		}
		wrap.put(btSelfIntrolduction);
		wrap.putInt(nReserved1);
		wrap.putInt(nReserved2);
		
		return wrap.array();
	}	
	
	@Override
	public int GetSize() {
		return this.nPacketSize;
	}

	public void Copy(byte[] szBuf) {

		// 비교 할 때 반드시 <로 한다.
		if (szBuf.length < this.nDataSize + NET_BASE_PROTOCOL.SIZE_BASE_PROTOCOL) {
			return;
		}

		CommonCopy(szBuf);
		// The view begins after the header and is capped at nDataSize, so reading the last
		// reserved int ends exactly at the body's end.
		ByteBuffer wrap = ByteBuffer.wrap(szBuf, SIZE_BASE_PROTOCOL, this.nDataSize);
		nIdx = wrap.getInt();
		nMemberIdx = wrap.getInt();
		wrap.get(btName, 0, btName.length);
		nYear = wrap.getInt();
		nMonth = wrap.getInt();
		nDay = wrap.getInt();
		btGender = wrap.get();
		wrap.get(btPhone, 0, btPhone.length);
		wrap.get(btAddr1, 0, btAddr1.length);
		wrap.get(btAddr2, 0, btAddr2.length);
		wrap.get(btAddr3, 0, btAddr3.length);
		wrap.get(btEmail1, 0, btEmail1.length);
		wrap.get(btEmail2, 0, btEmail2.length);
		wrap.get(btHopeAddr1, 0, btHopeAddr1.length);
		wrap.get(btHopeAddr2, 0, btHopeAddr2.length);
		wrap.get(btSchool, 0, btSchool.length);
		wrap.get(btSchoolMajor, 0, btSchoolMajor.length);
		btSchoolGraduration = wrap.get();
		btCurStatus = wrap.get();
		btHopeJob = wrap.get();
		btHopeJobType = wrap.get();		
		btJobCareer = wrap.get();
		nHopeMoney = wrap.getInt();
		nSchoolStartYear = wrap.getInt();
		nSchoolStartMonth = wrap.getInt();
		nSchoolStopYear = wrap.getInt();
		nSchoolStopMonth = wrap.getInt();
		nCareerCount = wrap.getInt();
		
		// Mirrors the write loop, so all five entries are overwritten even when nCareerCount is
		// smaller.
		for (int i = 0; i < Career.length; i++) {
			wrap.get(Career[i].btName, 0, Career[i].btName.length);
			wrap.get(Career[i].btType, 0, Career[i].btType.length);
			Career[i].nStartYear = wrap.getInt();
			Career[i].nStartMonth = wrap.getInt();
			Career[i].nStopYear = wrap.getInt();
			Career[i].nStopMonth = wrap.getInt();			
		}
		
		wrap.get(btSelfIntrolduction, 0, btSelfIntrolduction.length);
		nReserved1 = wrap.getInt();
		nReserved2 = wrap.getInt();
	}	
}
