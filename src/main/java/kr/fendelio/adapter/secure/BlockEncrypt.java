package kr.fendelio.adapter.secure;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import kr.fendelio.adapter.exception.ServiceException;
import kr.fendelio.adapter.log.AppLogJournal;
import kr.fendelio.adapter.log.LogMode;

/**
 *	BlockEncrypt
 *	3DES Block 암호화
 *
 */

public class BlockEncrypt {
	
	private static BlockEncrypt instance;

	private byte[] keyData;

	private BlockEncrypt() {
		initializePrivateKey();
	}

	public static BlockEncrypt getInstance() {
		synchronized (BlockEncrypt.class) {
			if (instance == null) {
				instance = new BlockEncrypt();
			}
		}
		return instance;
	}

	/**
	 * 클래스패스의 키 파일에서 암호화 키 값(앞 24바이트)을 로딩합니다.
	 */
	private void initializePrivateKey() {
		InputStream is = this.getClass().getResourceAsStream("/fendelio.key");
		byte[] buffer = new byte[16];
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		int len = -1;
		try {
			while ((len = is.read(buffer)) != -1) {
				bos.write(buffer, 0, len);
			}
			byte[] tmp = bos.toByteArray();
			keyData = new byte[24];
			System.arraycopy(tmp, 0, keyData, 0, keyData.length);
		} catch (IOException e) {
			if (LogMode.isAppLogable()) {
				AppLogJournal.getInstance().errorLog("암호화 키 로딩 중 예외가 발생하였습니다.");
			}
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * 지정한 바이트 배열형태의 원본 데이터를 3DES/ECB/PKCS5Padding 형태로 암호화 합니다.<br>
	 * 암호화를 위한 Key 값은 키 파일에서 로딩한 값을 사용합니다.
	 * @param plainData 원본 데이터 바이트 배열
	 * @return 암호화 된 바이트 배열
	 * @throws ServiceException 예외 발생 시
	 */
	public byte[] encrypt(byte[] plainData) throws ServiceException {
		try {
			Cipher cipher	= Cipher.getInstance("TripleDES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyData, "TripleDES"));
			return cipher.doFinal(plainData);
		} catch(Exception e) {
			throw new ServiceException("C001", "암호화 중 오류가 발생하였습니다.");
		}
	}

}
