package kr.fendelio.adapter.secure;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.codec.digest.DigestUtils;

public abstract class SecureUtil {
	
	/**
	 * 요청 파라미터 들을 조합하여 문자열로 생성한 뒤 이를 MD5 해싱 후 Base64로 인코딩 한다.
	 * @param paramValue MD5 Hashing할 대상 메시지
	 * @return 인코딩된 문자열
	 */
	public static String transformToMD5Hex(String paramValue) {
		return new String (Base64.encodeBase64(DigestUtils.md5Hex(paramValue).getBytes())); 
	}
}
