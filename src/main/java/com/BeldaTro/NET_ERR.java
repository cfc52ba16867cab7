/*
 * Holds the status codes of the network layer, zero for success and negatives for failures, and
 * looks up a Korean user message for each code.
 */
package com.BeldaTro;

class NET_ERR {
    public static final int FAIL_UNKOWN = -7;
    public static final int FAIL_PROTOCOL = -6;
    public static final int FAIL_READ_DATA = -5;
    public static final int FAIL_READ_HEADER = -4;
    public static final int DISCONNECTED = -3;
    public static final int FAIL_SEND = -2;
    public static final int FAIL_CONNECT = -1;
    public static final int OK = 0;

    /**
     * Codes without their own case fall through to the final default message. These include
     * FAIL_UNKOWN, any unlisted value, and OK, which only breaks out of the switch.
     */
    public static String GetErrMessage(int nErrCode) {
        switch (nErrCode) {
            case OK:
                break;
            case FAIL_PROTOCOL:
                return "알수없는 프로토콜입니다";
            case FAIL_READ_DATA:
                return "데이타 읽기를 실패했습니다";
            case FAIL_READ_HEADER:
                return "헤더 읽기를 실패했습니다";
            case DISCONNECTED:
                return "연결이 끊어졌습니다";
            case FAIL_SEND:
                return "전송하는데 실패했습니다";
            case FAIL_CONNECT:
                return "서버에 연결을 실패했습니다";
        }
        return "알수 없는 에러입니다";
    }
}
