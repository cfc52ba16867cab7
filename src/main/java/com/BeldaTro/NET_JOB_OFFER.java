/*
 * Serializes a job-offer record into a fixed-size packet and parses one back. The constructor sets
 * the packet size to header plus body and tags the packet with protocol 0x53. GetBuffer writes the
 * inherited header, then every field in a fixed order. Copy reads the same order starting just
 * past the header. The order of fields in GetBuffer and Copy is the wire layout, so both methods
 * and nDataSize must change together.
 */
package com.BeldaTro;

import java.nio.ByteBuffer;

class NET_JOB_OFFER extends NET_BASE_PROTOCOL{


	int nIdx = 0;
	int nMemberIdx = 0;
	/**
	 * Each byte array is a fixed-width slot on the wire and must keep its allocated length:
	 * GetBuffer writes the whole array, and Copy fills exactly that many bytes.
	 */
	byte[] btTitle = new byte[30];
	byte[] btName = new byte[30];
	byte[] btShopPhone = new byte[20];
	byte[] btManagerName = new byte[20];
	byte[] btPhone = new byte[20];
	byte[] btEmail_1 = new byte[20];
	byte[] btEmail_2 = new byte[20];
	byte[] btAddr_1 = new byte[20];
	byte[] btAddr_2 = new byte[20];
	byte[] btAddr_3 = new byte[20];
	byte[] btAddr_4 = new byte[40];
	byte btPeriod;
	byte btHopeJob;
	byte btHopeJobType;
	byte btHopeMoneyType;
	int nHopeMoney;
	byte btPersons;
	byte btGender;
	byte btOldMin;
	byte btOldMax;
	byte btOldNo;
	byte btSchool;
	byte btCareerType;
	byte btCareerYear;
	int nReserved1;
	int nReserved2;
	byte[] btShopIntroduction = new byte[500];
	byte[] btShopJobTime = new byte[100];
	byte[] btEducation = new byte[100];
	byte[] btBenefits  = new byte[100];
	byte[] btRecuitProcess  = new byte[100];
	byte[] btEtc  = new byte[200];	
	/**
	 * Body total: two ints 8, title and name 60, period 1, eight 20-byte fields 160, btAddr_4 40,
	 * three job bytes 3, nHopeMoney 4, eight more bytes 8, two reserved ints 8, and the long text
	 * fields 1200, for 1492 bytes.
	 */
	int nDataSize = 4 + 4 + 30 + 30 + 1 + 20*8 + 40 + 1*3 + 4 + 1*8 + 4 + 4 
			+ (500 + 100*4 + 200);
	
	NET_JOB_OFFER() {
		super();
		
		this.nPacketSize = this.nDataSize + SIZE_BASE_PROTOCOL;
		this.btProtocol = 0x53;		
	}
	
	@Override
	public int GetSize() {
		return this.nPacketSize;
	}
	
	public byte[] GetBuffer() {
		// allocate zero-fills, so the result is exactly GetSize() bytes, and putInt writes each
		// int big-endian, the ByteBuffer default.
		final ByteBuffer wrap = ByteBuffer.allocate(GetSize());
		wrap.put(GetHeaderArray());		
		wrap.putInt(this.nIdx);
		wrap.putInt(this.nMemberIdx);
		wrap.put(this.btTitle);
		wrap.put(this.btName);
		// On the wire btPeriod sits between btName and btShopPhone rather than with the other
		// single-byte fields, and Copy reads it at the same place.
		wrap.put(this.btPeriod);
		wrap.put(this.btShopPhone);
		wrap.put(this.btManagerName);
		wrap.put(this.btPhone);
		wrap.put(this.btEmail_1);
		wrap.put(this.btEmail_2);
		wrap.put(this.btAddr_1);
		wrap.put(this.btAddr_2);
		wrap.put(this.btAddr_3);
		wrap.put(this.btAddr_4);
		wrap.put(this.btHopeJob);
		wrap.put(this.btHopeJobType);
		wrap.put(this.btHopeMoneyType);
		wrap.putInt(this.nHopeMoney);
		wrap.put(this.btPersons);
		wrap.put(this.btGender);
		wrap.put(this.btOldMin);
		wrap.put(this.btOldMax);
		wrap.put(this.btOldNo);
		wrap.put(this.btSchool);
		wrap.put(this.btCareerType);
		wrap.put(this.btCareerYear);
		
		wrap.putInt(this.nReserved1);
		wrap.putInt(this.nReserved2);
		wrap.put(this.btShopIntroduction);
		wrap.put(this.btShopJobTime);
		wrap.put(this.btEducation);
		wrap.put(this.btBenefits);
		wrap.put(this.btRecuitProcess);
		wrap.put(this.btEtc);		
		
		return wrap.array();
	}
	
	public void Copy(byte[] szBuf) {
		// A buffer shorter than header plus body returns without changing any field or telling the
		// caller; a longer buffer is accepted and its extra bytes ignored.
		if (szBuf.length < this.nDataSize + SIZE_BASE_PROTOCOL) {
			return;
		}
		
		CommonCopy(szBuf);
		
		// The view starts after the header and is limited to nDataSize bytes, so the reads below
		// cover exactly the body.
		final ByteBuffer wrap = ByteBuffer.wrap(szBuf, SIZE_BASE_PROTOCOL, this.nDataSize);
		this.nIdx = wrap.getInt();
		this.nMemberIdx = wrap.getInt();
		wrap.get(btTitle, 0, btTitle.length);
		wrap.get(btName, 0, btName.length);
		this.btPeriod = wrap.get();
		wrap.get(btShopPhone, 0, btShopPhone.length);
		wrap.get(btManagerName, 0, btManagerName.length);
		wrap.get(btPhone, 0, btPhone.length);
		wrap.get(btEmail_1, 0, btEmail_1.length);
		wrap.get(btEmail_2, 0, btEmail_2.length);
		wrap.get(btAddr_1, 0, btAddr_1.length);
		wrap.get(btAddr_2, 0, btAddr_2.length);
		wrap.get(btAddr_3, 0, btAddr_3.length);
		wrap.get(btAddr_4, 0, btAddr_4.length);		
		this.btHopeJob = wrap.get();
		this.btHopeJobType = wrap.get();
		this.btHopeMoneyType = wrap.get();
		this.nHopeMoney = wrap.getInt();
		this.btPersons = wrap.get();
		this.btGender = wrap.get();
		this.btOldMin = wrap.get();
		this.btOldMax = wrap.get();
		this.btOldNo = wrap.get();
		this.btSchool = wrap.get();
		this.btCareerType = wrap.get();		
		this.btCareerYear = wrap.get();
		this.nReserved1 = wrap.getInt();
		this.nReserved2 = wrap.getInt();
		wrap.get(btShopIntroduction, 0, btShopIntroduction.length);		
		wrap.get(btShopJobTime, 0, btShopJobTime.length);
		wrap.get(btEducation, 0, btEducation.length);
		wrap.get(btBenefits, 0, btBenefits.length);
		wrap.get(btRecuitProcess, 0, btRecuitProcess.length);
		wrap.get(btEtc, 0, btEtc.length);
	}
	
	
}
