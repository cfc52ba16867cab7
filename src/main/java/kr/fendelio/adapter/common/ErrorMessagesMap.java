/*
 * Maps each code from ErrorCodes to a Korean user-facing message, filled once in a static
 * initializer when the class loads. Callers use containsErrorCode to test a code and
 * getErrorMessage to get its text, which falls back to the general error message for any code not
 * in the table. Nothing here changes the map after loading, and Hashtable also synchronizes each
 * call.
 */
package kr.fendelio.adapter.common;

import java.util.Hashtable;

public abstract class ErrorMessagesMap {

	/**
	 * Hashtable rejects null keys, so passing null to containsErrorCode or getErrorMessage throws
	 * NullPointerException rather than returning false or the fallback.
	 */
	private static final Hashtable<String, String> errorMap;
	static {
		// Every code declared in ErrorCodes gets an entry below; a code added there without a
		// matching put would get only the fallback text from getErrorMessage.
		errorMap = new Hashtable<String, String>();
		// Keys come from the ErrorCodes constants rather than literals, so changing a constant's
		// value changes the key here too.
		errorMap.put(ErrorCodes.S999, "기타오류가 발생하였습니다.");
		errorMap.put(ErrorCodes.S001, "요청템플릿이 존재하지 않습니다.");
		errorMap.put(ErrorCodes.S002, "응답템플릿이 존재하지 않습니다.");
		
		errorMap.put(ErrorCodes.T001, "수신메시지 인코딩 중 예외가 발생하였습니다.");
		errorMap.put(ErrorCodes.T002, "비정상적인 수신 전문입니다.");
		errorMap.put(ErrorCodes.T003, "수신데이터 파싱 중 예외가 발생하였습니다.");
		errorMap.put(ErrorCodes.T004, "요청 전문의 헤더부 생성 중 오류가 발생하였습니다.");
		errorMap.put(ErrorCodes.T005, "요청 전문의 바디부 생성 중 오류가 발생하였습니다.");
		errorMap.put(ErrorCodes.T006, "송신메시지 인코딩 중 예외가 발생하였습니다.");
		
		errorMap.put(ErrorCodes.X001, "서버 도메인명이 잘못 설정되었습니다.");
		errorMap.put(ErrorCodes.X002, "서버로 소켓 연결 중 오류가 발생하였습니다.");
		errorMap.put(ErrorCodes.X003, "전문 수신 중 오류가 발생하였습니다.");
		errorMap.put(ErrorCodes.X004, "전문 송신 중 오류가 발생하였습니다.");
		
		errorMap.put(ErrorCodes.V005, "지원하지 않는 지불수단입니다.");
		
		errorMap.put(ErrorCodes.V101, "암호화 플래그 미설정 오류입니다.");
		errorMap.put(ErrorCodes.V102, "서비스모드를 설정하지 않았습니다.");
		errorMap.put(ErrorCodes.V103, "지불수단을 설정하지 않았습니다.");
		errorMap.put(ErrorCodes.V104, "상품개수 미설정 오류입니다.");
		
		errorMap.put(ErrorCodes.V201, "상점ID 미설정 오류입니다.");
		errorMap.put(ErrorCodes.V202, "LicenseKey 미설정 오류입니다.");
		errorMap.put(ErrorCodes.V203, "통화구분 미설정 오류입니다.");
		errorMap.put(ErrorCodes.V205, "MallIP 미설정 오류입니다.");
		
		errorMap.put(ErrorCodes.V301, "구매자이름 미설정 오류입니다.");
		errorMap.put(ErrorCodes.V303, "구매자연락처 미설정 오류입니다.");
		errorMap.put(ErrorCodes.V304, "구매자메일주소 미설정 오류입니다.");
		
		errorMap.put(ErrorCodes.V401, "상품명 미설정 오류입니다.");
		errorMap.put(ErrorCodes.V402, "상품금액 미설정 오류입니다.");
		
		errorMap.put(ErrorCodes.V501, "카드형태 미설정 오류입니다.");
		errorMap.put(ErrorCodes.V503, "카드코드 미설정 오류입니다.");
		errorMap.put(ErrorCodes.V505, "카드무이자여부 미설정 오류입니다.");
		errorMap.put(ErrorCodes.V506, "카드인증구분 미설정 오류입니다.");
		errorMap.put(ErrorCodes.V507, "카드형태 설정 오류입니다.");
		errorMap.put(ErrorCodes.V508, "카드형태 허용하지 않는 값을 설정하였습니다.");
		errorMap.put(ErrorCodes.V510, "유효기간 미설정 오류입니다.");
		errorMap.put(ErrorCodes.V511, "유효기간 허용하지 않는 값을 설정하였습니다.");
		errorMap.put(ErrorCodes.V512, "유효기간의 월 형태가 잘못 설정되었습니다.");
		errorMap.put(ErrorCodes.V513, "카드 비밀번호 미입력 오류입니다.");
		
		errorMap.put(ErrorCodes.V602, "금융결제원 암호화 데이터 미설정 오류입니다.");

		errorMap.put(ErrorCodes.V701, "가상계좌입금만료일 미설정 오류입니다.");
		
		errorMap.put(ErrorCodes.VA01, "거래KEY 미설정 오류입니다.");
		errorMap.put(ErrorCodes.VA02, "이통사구분 미설정 오류입니다.");
		errorMap.put(ErrorCodes.VA03, "SMS승인번호 미설정 오류입니다.");
		errorMap.put(ErrorCodes.VA04, "업체TID 미설정 오류입니다.");
		errorMap.put(ErrorCodes.VA05, "휴대폰번호 미설정 오류입니다.");
		errorMap.put(ErrorCodes.VA09, "고객고유번호(주민번호,사업자번호) 미설정 오류입니다.");
		errorMap.put(ErrorCodes.VA10, "ENCODE 업체TID 미설정 오류입니다.");
		errorMap.put(ErrorCodes.VA11, "상품구분코드 미설정 오류입니다.");
		errorMap.put(ErrorCodes.VA12, "모빌PhoneID 미설정 오류입니다.");
		errorMap.put(ErrorCodes.VA13, "모빌RecKey 미설정 오류입니다.");
		
		errorMap.put(ErrorCodes.VB02, "이통사구분 미설정 오류입니다.");
		errorMap.put(ErrorCodes.VB05, "휴대폰번호 미설정 오류입니다.");
		errorMap.put(ErrorCodes.VB09, "고객고유번호(주민번호,사업자번호) 미설정 오류입니다.");
		errorMap.put(ErrorCodes.VB10, "고객 IP 미설정 오류입니다.");
		
		errorMap.put(ErrorCodes.VC01, "거래TID 미설정 오류입니다.");
		errorMap.put(ErrorCodes.VC02, "운송장번호 미설정 오류입니다.");
		errorMap.put(ErrorCodes.VC03, "등록자명 미설정 오류입니다.");
		errorMap.put(ErrorCodes.VC04, "MID 미설정 오류입니다.");
		errorMap.put(ErrorCodes.VC05, "가맹점번호 미입력 오류입니다.");		

		errorMap.put(ErrorCodes.V900, "PG사서비스아이디 미설정 오류입니다.");

		errorMap.put(ErrorCodes.V801, "취소금액 미설정 오류입니다.");
		errorMap.put(ErrorCodes.V802, "취소사유 미설정 오류입니다.");
		errorMap.put(ErrorCodes.V803, "취소패스워드 미설정 오류입니다.");
		errorMap.put(ErrorCodes.V804, "취소요청자명 미설정 오류입니다.");
		errorMap.put(ErrorCodes.V805, "Bill거래번호 미입역오류입니다.");
		errorMap.put(ErrorCodes.V806, "자동결제서비스해지유저ID 미설정 오류입니다.");

		errorMap.put(ErrorCodes.C001, "암호화 중 오류가 발생하였습니다.");
		
	}
	
	/**
	 * Returns true only for codes put in the static block; matching is exact and case-sensitive,
	 * so "v101" is not found.
	 */
	public static boolean containsErrorCode(String code) {
		return errorMap.containsKey(code);
	}
	
	public static String getErrorMessage(String errorCode) {
		String message = "";
		
		// For example, "V203" returns its own message, while an unlisted code such as "V204"
		// returns the general text, the same string that S999 maps to and
		// Constants.ETC_ERROR_MESSAGE holds.
		if(errorMap.containsKey(errorCode)) {
			message = errorMap.get(errorCode);
		} else {
			message = "기타오류가 발생하였습니다.";
		}
		
		return message;
	}
	
}
