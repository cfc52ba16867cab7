/*
 * Holds shared adapter constants: service codes, listen ports, a gateway host name, log setting
 * keys, timeouts and the position of a length field in a message.
 */
package kr.fendelio.adapter.common;

public abstract class Constants {
	
	public static final String PAY_SERVICE_CODE = "PY0";
	public static final String CANCEL_SERVICE_CODE = "CL0";
	
	public static final String LOOP_TARGET_NAME = "LoopParameters";
	public static final String PRIVATE_ENC_TARGET_NAME = "EncodeParameters";
	
	public static final int ARSPAY_ADAPTOR_LISTEN_PORT = 9001;
	public static final int ARSPAY_ADAPTOR_LISTEN_PORT2 = 9003;
	
	public static final String ARSPAY_DOMAIN_NAME = "app.gateway.example";
	/**
	 * Same text that ErrorMessagesMap returns for S999 and for unknown codes.
	 */
	public static final String ETC_ERROR_MESSAGE = "기타오류가 발생하였습니다.";

	public static final String LOG_DIRECTORY_CONF_NAME = "${arspg.log.dir}";
	public static final String APP_LOG  = "APP_LOG";
	public static final String EVENT_LOG = "EVENT_LOG";
	
	public static final String ARSPG_LOG_HOME = "ARSPG_LOG_HOME";
	public static final String SERVICE_MODE = "SERVICE_MODE";

	/**
	 * LENGTH_END_POS minus LENGTH_START_POS equals LENGTH_MSG_SIZE (30 - 24 = 6), so if one of the
	 * three changes, keep the others consistent.
	 */
	public static final int LENGTH_MSG_SIZE = 6;
	public static final int LENGTH_START_POS = 24;
	public static final int LENGTH_END_POS = 30;
	
	public static final int CONNECT_TIMEOUT = 1000;
	public static final int SOCKET_SO_TIMEOUT = 120000;

	
}
