package com.BeldaTro;

/**
 * Name is a fixed 30-byte array, and each address is 20 bytes.
 */
class SIMPE_JOB_OFFER_INFO {
    int nID;
    byte[] btName = new byte[30];
    byte btGender; // 남, 여, 기타
    byte[] btAddr1 = new byte[20];
    byte[] btAddr2 = new byte[20];
    byte btJobCareerType; // 신입, 경력자
    byte btJobCareer; // 경력 기간(개월 수)
    byte btHopeJobType; // 정규직, 아르바이트, 기타
    byte btHopeJob; // 제조업, 차수리, 상담사, 비서, 금융가, 컨설턴트, 기타
}
