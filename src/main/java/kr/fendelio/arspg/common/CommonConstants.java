package kr.fendelio.arspg.common;

/**
 * Every field here is a compile-time String constant, so callers copy the value into their own
 * class files. After changing a value, recompile every class that uses it. Codes are compared as
 * text, so width and leading zeros matter: "01" never equals "1".
 */
public interface CommonConstants {
	public static final String EMPTY_STR = "";
	
	/**
	 * Patterns for the SQL DATE_FORMAT function, not SimpleDateFormat. %y is a two-digit year, so
	 * this one yields 8 digits: year, month, day and hour, two digits each.
	 */
	public static final String DATE_FORMAT_SEQ_YYMMDDHH = "%y%m%d%H";
	/**
	 * %i is minutes and %s is seconds. The result is 14 digits: a four-digit year, then month,
	 * day, hour, minute and second, two digits each.
	 */
	public static final String DATE_FORMAT_SQL_FULL_FORMAT = "%Y%m%d%H%i%s";
	public static final String DATE_FORMAT_SQL_YYYYMMDD = "%Y%m%d";
	public static final String DATE_FORMAT_SQL_YYYY_MM_DD = "%Y-%m-%d";
	
	public static final String CHANNEL_TYPE_ARSPAY		= "01";	//SVRTYPE_ARSPG ELSE
	public static final String CHANNEL_TYPE_SP	= "02";
	
	public static final String ARS_TYPE_CALL	= "01";
	public static final String ARS_TYPE_SMS	= "02";
	public static final String ARS_TYPE_ONSECLOUD	= "03";
	
	public static final String CONN_CL_BUYER	= "01";	//구매자
	public static final String CONN_CL_SELLER	= "02";	//판매자
	
	public static final String PGCO_KSPAY		= "01";	//한국정보통신 KSPAY
	public static final String PGCO_MOBILIANS	= "02";	//모빌리언스
	public static final String PGCO_DANAL		= "03";	//다날
	public static final String PGCO_NICEPAY		= "05";
	
	public static final String ARSNO_USE_TYPE_INFINI_REPNO = "01";
	public static final String ARSNO_USE_TYPE_INFINI_VIRTUALNO = "02";
	public static final String ARSNO_USE_TYPE_SELF_REPNO = "03";
	public static final String ARSNO_USE_TYPE_SELF_VIRTUALNO = "04";
	
	/**
	 * INFINI_PAY_OK has the same text as MOBIL_PAY_OK. INFINI_PAY_NG has the same text as
	 * Messages.ErrorCode_SystemErrorOccured. A plain string comparison cannot tell which set a
	 * value came from.
	 */
	public static final String INFINI_PAY_OK		= "0000";
	public static final String INFINI_PAY_NG		= "9999";
	public static final String INFINI_PAY_CALL_NG		= "9998";
	
	public static final String COMM_TR_CD_NOTICE = "1100";
	public static final String COMM_TR_CD_VIEW = "4100";
	
	public static final String COMM_TX_CD_0200 = "0200";
	public static final String COMM_TX_CD_0210 = "0210";
	public static final String COMM_TX_CD_0400 = "0400";
	public static final String COMM_TX_CD_0410 = "0410";
	
	/**
	 * Absolute path fixed at compile time. It does not depend on the working directory or on
	 * Config.
	 */
	public static final String DANAL_CGI_BINARY_PATH = "/home/pg/system/danal/TeleditClient_M64_Thread";
	
	/**
	 * A separate code set from PGCO_. PGCO_DANAL is "03" while FN_CD_DANAL is "01", so the two are
	 * not interchangeable.
	 */
	public static final String FN_CD_DANAL = "01";
	public static final String FN_CD_MOBIL = "02";
	
	//(part 1)입력구분 : 일반(모발리언스, keyin) 
	public static final String INPUT_TYPE_KEYIN		= "01";
	//(enp_pay_data 에만 수납에 쓰임) 입력구분 : ars(모발리언스)
	public static final String INPUT_TYPE_ARS			= "02";
	
	/**
	 * Both codes end with the digit zero, not the letter O.
	 */
	public static final String MODE_PAY = "PY0";
	public static final String MODE_CANCEL = "CL0";
	
	//script sp2 Program-ID별 파일명
	public static final String NPG01ARS01 = "NPG01ARS01";	//ars 모발 승인
	public static final String NPG01ARS02 = "NPG01ARS02";	//ars 모발 승인결과 UPDATE
	public static final String NPG01ARS03 = "NPG01ARS03";	//ars 모발 거래내역보관함
	public static final String NPG01ARS04 = "NPG01ARS04";	//ars 모발카드 결제완료 update
	public static final String NPG01AUT03 = "NPG01AUT03";	//ars 자동결제 거래내역보관함
	public static final String NPG01AUT04 = "NPG01AUT04";	//ars 자동결제 카드 결제완료 update
	public static final String NPG01FCD01 = "NPG01FCD01";	//ars 모발 결제완료 카드 수납처리
	public static final String NPG01FCD02 = "NPG01FCD02";	//ars 모발 결제완료 카드 수납처리결과 UPDATE
	public static final String NPG02FCD01 = "NPG02FCD01";	//ars 자동결제  결제완료 카드 수납처리
	public static final String NPG02FCD02 = "NPG02FCD02";	//ars 자동결제  결제완료 카드 수납처리결과 UPDATE
	public static final String NPG03ARS01 = "NPG03ARS01";	//ars 다날 승인
	public static final String NPG03ARS02 = "NPG03ARS02";	//ars 다날 승인결과 UPDATE
	public static final String NPG04AUT01 = "NPG04AUT01";	//ARS 다날 자동결제 승인    
    public static final String NPG04AUT02 = "NPG04AUT02";	//ARS 다날 자동결제 승인결과 UPDATE
    public static final String NPG11ARS01 = "NPG11ARS01";	//v2 ars 나이스 승인
	public static final String NPG11ARS03 = "NPG11ARS03";	//v2 ars 나이스 거래내역보관함 UPDATE
	public static final String NPG12ARS01 = "NPG12ARS01";	//v2 ars 나이스 승인취소
	public static final String NPG12ARS02 = "NPG12ARS02";	//v2 ars 나이스 승인결과 UPDATE
	public static final String NPG01IPGC1 = "NPG01IPGC1";	//ars 모발 취소 결제테이블 select
	public static final String NPG01IPGC2 = "NPG01IPGC2";	//ars 모발 취소 결제테이블 update
	public static final String NPG01IPGC3 = "NPG01IPGC3";	//ars 모발 취소 결제테이블 insert
	public static final String NPG01IPGC4 = "NPG01IPGC4";	//ars 모발 취소 승인결과 insert
	public static final String NPG01IPGC5 = "NPG01IPGC5";	//ars 모발 취소 수납테이블 select
	public static final String NPG01IPGC6 = "NPG01IPGC6";	//ars 모발 취소 수납테이블 update
	public static final String NPG01IPGC7 = "NPG01IPGC7";	//ars 모발 취소 수납테이블 insert
	public static final String NPG01IPGC8 = "NPG01IPGC8";	//ars 모발 취소거래내역보관함 update
	public static final String NPG11IPGC1 = "NPG11IPGC1";	//V2 ars 나이스 가상계좌 입금통보
	public static final String NPG11IPGC2 = "NPG11IPGC2";	//V2 ars 나이스 카드 결제완료 SMS
    
	//script Program-ID별 파일명
	//ARS 모발 승인 
	public static final String PAY_METHOD_CARD_ARS = "CARS";	//카드ARS(NTS)
	public static final String PAY_METHOD_HP_ARS = "HARS";		//휴대폰ARS
	public static final String PAY_METHOD_CELLPHONE = "CELLPHONE";	//핸드폰결제(K I S)     
	public static final String PAY_METHOD_CARD = "CARD";	//신용카드결제(시티,KCP)
	public static final String PAY_METHOD_ARSRECEIVE_CARD = "ARSR";	//ARS 카드수납(모발 카드수납 SC)
	public static final String PAY_METHOD_ARSRECEIVE_HP = "ARSR";	//ARS 핸드폰 수납(HP수납 SC)
	public static final String PAY_METHOD_AUTOBILL = "AUTOBILL";	//자동결제
	public static final String PAY_METHOD_AUTOBILL_SVC_CLOSE = "AUTSVCCLSE";	//자동결제해지
	public static final String PAY_METHOD_AUTOBILL_INFO_UDT = "AUTINFOUDT";	//자동결제 회원정보 수정
	public static final String PAY_METHOD_AUTOBILL_PAY_CANCEL = "AUTPAYCC";	//자동결제 결제 취소
    
	/**
	 * Uses the same numbering as NOTI_CD_CARD_KEYIN through NOTI_CD_HP_ARS ("01" to "04"). It is a
	 * different set from SVC_CD_, where "07" is SVC_CD_HPARS rather than automatic billing.
	 */
	public static final String PAYMETHOD2_CARD_KEYIN = "01";	//카드인증(키인방식)
	public static final String PAYMETHOD2_CARD_ARS = "02";	//카드ARS
    public static final String PAYMETHOD2_CELLPHONE = "03";	//핸드폰(키인)     
	public static final String PAYMETHOD2_HP_ARS = "04";	//핸드폰ARS
	public static final String PAYMETHOD2_AUTOBILL = "07";	//자동결제 



	 //KSPAY 연동코드
	public static final String NOT_REQ_VACCT_MID = "notexist03";
	/**
	 * Success codes differ by operation: "3001" for a pay result and "2001" for a cancel. Checking
	 * a cancel result against NICE_PAY_OK never matches a successful cancel.
	 */
	public static final String NICE_PAY_OK = "3001";
	public static final String NICE_PAYCANCEL_OK = "2001";
	/**
	 * Single letters, unlike the four-digit style of INFINI_PAY_OK.
	 */
	public static final String KSPAY_PAY_OK = "O";
	public static final String KSPAY_PAY_FAIL = "X";
	
	public static final String CELLPHONE_COMP_SKT                = "SKT";
	public static final String CELLPHONE_COMP_KT                 = "KTF";
	public static final String CELLPHONE_COMP_LGU                = "LGT";

	
	
	/**
	 * Holds the same three values as CELLPHONE_COMP_SKT, _KT and _LGU, in that order. final fixes
	 * only the array reference, so its elements can still be overwritten for every user.
	 */
	public static final String[] TELECOM_COMPANY = {"SKT", "KTF", "LGT"};
	
	public static final String SVRTYPE_ARSPG = "AR1";
	public static final String SVRTYPE_SELLDIRECT = "SD1";
	public static final String SVRTYPE_SMARTPAY = "SP1";
	
	public static final String SHOP_GUBUN_ARSPAY		= "03";                
	public static final String SHOP_GUBUN_SAAS		= "04";                
	public static final String SHOP_GUBUN_SMARTPAY		= "05";                	
	
	public static final String SVC_CD_CARD = "01";
	public static final String SVC_CD_BANK = "02";
	public static final String SVC_CD_VBANK = "03";
	public static final String SVC_CD_RECEIPT = "04";
	public static final String SVC_CD_CELLPHONE = "05";
	public static final String SVC_CD_CARDARS = "06"; //ARS
	public static final String SVC_CD_HPARS = "07"; //ARS
	
	public static final String SVC_PRDT_CD_ONLINE = "01";
	public static final String SVC_PRDT_CD_TAXI = "02";
	
	/**
	 * One-digit codes, unlike the two-digit NOTI_CD_ codes below.
	 */
	public static final String NOTI_SELLDIRECT = "0";
	public static final String NOTI_ARSPG = "1"; //카드ARS(모발), 휴대폰ARS
	public static final String NOTI_SMARTPAY = "2";
	public static final String NOTI_AUTOBILL = "3";
	
	public static final String NOTI_SHIPPING_DELIVERY = "02";
	
	public static final String NOTI_CD_CARD_MS = "00";
	public static final String NOTI_CD_CARD_KEYIN = "01";
	public static final String NOTI_CD_CARD_ARS = "02";          
	public static final String NOTI_CD_HP = "03";
	public static final String NOTI_CD_HP_ARS = "04";
	public static final String NOTI_CD_VBANK = "05";
	public static final String NOTI_CD_MONEY = "06";     
	
	public static final String TRANS_STATE_CD_0 = "0";
	public static final String TRANS_STATE_CD_1 = "1";
	public static final String TRANS_STATE_CD_2 = "2";
	public static final String TRANS_STATE_CD_3 = "3";
	
	public static final String TRANS_HISTORY_CC_STATUS_INIT 		= "00";
	/**
	 * CANCEL_PRE is the same "50" as _50, and CANCEL_AFT the same "51" as _51. Java rejects two
	 * case labels with equal values, so only one name of each pair can appear in a switch.
	 */
	public static final String TRANS_HISTORY_CC_STATUS_CANCEL_PRE 	= "50";
	public static final String TRANS_HISTORY_CC_STATUS_CANCEL_AFT  	= "51";
	public static final String TRANS_HISTORY_CC_STATUS_50 		    = "50";
	public static final String TRANS_HISTORY_CC_STATUS_51 		    = "51";
	public static final String TRANS_HISTORY_CC_STATUS_60 		    = "60";
	public static final String TRANS_HISTORY_CC_STATUS_61 			= "61";
	public static final String TRANS_HISTORY_CC_STATUS_62 			= "62";
	public static final String TRANS_HISTORY_CC_STATUS_63 			= "63";
	public static final String TRANS_HISTORY_CC_STATUS_64 			= "64";
	public static final String TRANS_HISTORY_CC_STATUS_65 			= "65";
	public static final String TRANS_HISTORY_CC_STATUS_70 			= "70";
	public static final String TRANS_HISTORY_CC_STATUS_71 			= "71";
	
	public static final String VACCT_TYPE_1 = "1";
	public static final String VACCT_TYPE_2 = "2";
	public static final String VACCT_TYPE_3 = "3";
	
	/**
	 * INIT and _00 are both "00", and INIT2 below equals _10. The same switch restriction applies.
	 */
	public static final String TRANS_HISTORY_STATUS_INIT			= "00";
	public static final String TRANS_HISTORY_STATUS_00		= "00";
	public static final String TRANS_HISTORY_STATUS_10		= "10";
	public static final String TRANS_HISTORY_STATUS_11		= "11";
	public static final String TRANS_HISTORY_STATUS_12		= "12";
	public static final String TRANS_HISTORY_STATUS_13		= "13";
	public static final String TRANS_HISTORY_STATUS_14		= "14";
	public static final String TRANS_HISTORY_STATUS_15		= "15";
	public static final String TRANS_HISTORY_STATUS_16		= "16";
	public static final String TRANS_HISTORY_STATUS_INIT2		= "10";
	public static final String TRANS_HISTORY_STATUS_20		= "20";
	public static final String TRANS_HISTORY_STATUS_21		= "21";
	public static final String TRANS_HISTORY_STATUS_30		= "30";
	
	public static final String TRANS_TYPE_COMMON = "0";
	public static final String TRANS_TYPE_ESCROW = "1";
	
	public static final String TRANS_STEP_ORDER_REG = "15";	//주문접수
	public static final String TRANS_STEP_PAY_OK = "25";	//결제완료
	public static final String TRANS_STEP_CANCEL_ORDER = "95";	//주문취소
	public static final String TRANS_STEP_CANCEL_PAY_ORDER = "85";	//결제주문취소
	public static final String TRANS_STEP_PAY_FAIL = "99";	//결제실패
	
	public static final String AUTH_CL_AUTH = "1";
	public static final String AUTH_CL_NORMAL = "0";
	
	//smartro
	public static final String BANK_REFUND_CL_DEFAULT = "0";
	public static final String BANK_REFUND_CL_OK = "1";
	public static final String BANK_REFUND_CL_FAIL = "3";
	public static final String BANK_REFUND_CL_ETC = "4";		//사업자 등록번호 조회 실패
	
	//smartro 밴사
	public static final String VAN_SMARTRO = "01";
	/**
	 * Each value is VAN_SMARTRO followed by the matching VAN_AUTH_TYPE_ code. For example, "01" +
	 * "01" gives KEYIN "0101", and "01" + "99" (NONE) gives OFF "0199".
	 */
	public static final String VAN_SMARTRO_KEYIN = "0101";
	public static final String VAN_SMARTRO_ISP = "0102";
	public static final String VAN_SMARTRO_VISA = "0103";
	public static final String VAN_SMARTRO_OFF = "0199";
	
	public static final String VAN_AUTH_TYPE_KEYIN = "01";
	public static final String VAN_AUTH_TYPE_ISP = "02";
	public static final String VAN_AUTH_TYPE_VISA = "03";
	public static final String VAN_AUTH_TYPE_NONE = "99";
	
	//자동결제 PayRequest status
	public static final String PAYREQ_STATUS_END  = "9";	//bill pay 실패   
	public static final String PAYREQ_STATUS_VACCT  = "5";	//결제일 이후 수납 , 가상계좌
	
	
	
	//autobill 결제
	
	public static final String AUTH_FLG_APP = "0";	//직승인으로 승인요청
	public static final String AUTH_FLG_APP_AUTH = "1";//직승인 후 승인결과에 대한 휴대폰 SMS 인증
	public static final String AUTH_FLG_APP_KEYIN = "2";//KEYIN 승인 후 카드번호, 유효성, 비밀번호에 대한 ARS 인증
	public static final String AUTH_FLG_APP_KEYIN_AUTH = "3";//KEYIN 승인 후 카드번호, 유효성, 비밀번호에 대한 ARS 인증
	public static final String AUTH_FLG_AUTH_ONLY = "4";//인증만 요청
	
	/**
	 * Single-digit codes. The two-digit CARD_TYPE_01 to _07 below form a separate set, so "1" and
	 * "01" are not the same card type.
	 */
	public static final String CARD_TYPE_OUT = "1"; 	//개인카드
	public static final String CARD_TYPE_IN = "0"; 		//법인카드
	
	public static final String CARD_TYPE_01 = "01";
	public static final String CARD_TYPE_02 = "02";
	public static final String CARD_TYPE_03 = "03";
	public static final String CARD_TYPE_04 = "04";
	public static final String CARD_TYPE_05 = "05";
	public static final String CARD_TYPE_06 = "06";
	public static final String CARD_TYPE_07 = "07";
	
	public static final String CARD_INTEREST_GENERAL = "1";	//일반할부기간 입력 받음
	public static final String CARD_INTEREST_NONINTERST = "2";	//무이자
	
	public static final String CARD_POINT_1 = "1";	//일반
	public static final String CARD_POINT_2 = "2";	//포인트
	
	//카드식별코드
	public static final String CARD_CD_BC        = "01";   //BC카드
	public static final String CARD_CD_KB        = "02";   //국민카드
	public static final String CARD_CD_KEB       = "03";   //하나카드
	public static final String CARD_CD_SAMSUNG   = "04";   //삼성카드
	public static final String CARD_CD_SH        = "06";   //수협카드
	public static final String CARD_CD_HD        = "07";   //현대카드
	public static final String CARD_CD_LOTTE     = "08";   //롯데카드
	public static final String CARD_CD_HANMI     = "09";   //한미카드
	public static final String CARD_CD_SHINSEGAE = "10";   //신세계카드
	public static final String CARD_CD_CITI      = "11";   //씨티카드
	public static final String CARD_CD_NH        = "12";   //NH카드(농협카드)
	public static final String CARD_CD_SUHYUP    = "13";   //수협
	public static final String CARD_CD_SHINHYUP  = "14";   //신협카드
	public static final String CARD_CD_WOORI     = "15";   //우리카드
	public static final String CARD_CD_HANA      = "16";   //하나SK카드
	public static final String CARD_CD_DN        = "17";   //동남카드
	public static final String CARD_CD_JT        = "18";   //광주카드
	public static final String CARD_CD_CH        = "19";   //전북카드
	public static final String CARD_CD_CHUKHYUP  = "20";   //축협(NH)
	public static final String CARD_CD_KJ        = "21";   //광주(눈카드)
	public static final String CARD_CD_JB        = "22";   //전북(더카드)
	public static final String CARD_CD_CJ        = "23";   //citi 카드(구.제주카드) 
	public static final String CARD_CD_KDB       = "24";   //산업카드
	public static final String CARD_CD_FVISA     = "25";   //해외비자카드
	public static final String CARD_CD_FMASTER   = "26";   //해외 마스터카드
	public static final String CARD_CD_FDYNASTY  = "27";   //해외 다이너스
	public static final String CARD_CD_FAMX      = "28";   //해외 AMX카드
	public static final String CARD_CD_FJCB      = "29";   //해외 JCB카드
	public static final String CARD_CD_CASHBAG   = "31";   //캐시비카드(역무자동화)


	public static final String GOODS_CL_COTENTS = "1";		    //컨텐츠상품
	public static final String GOODS_CL_ACTUAL = "2";		    //현물(실물)
	
	
	public static final String NON_INTEREST_CL_0 = "0";
	public static final String NON_INTEREST_CL_1 = "1";
	
	/**
	 * NTS is one character and SMARTRO is two, so these codes do not share a fixed width.
	 */
	public static final String RCPT_FN_CD_NTS = "0";
	public static final String RCPT_FN_CD_SMARTRO = "01";
	
	//bank_usehistory response_code 코드
	public static final String RCPT_TRANS_STATE_CD_0 = "0";	//정상
	public static final String RCPT_TRANS_STATE_CD_1 = "1";	//에러
	
	//autobill trans_history response_code 코드
	public static final String TRANS_URL_RE_INFORM_Y = "Y";	
	public static final String TRANS_URL_RE_INFORM_N = "N";	
	
	public static final String TRANS_URL_SND_NONE = "0";
	public static final String TRANS_URL_SND_OK = "1";
	public static final String TRANS_URL_SND_FAIL = "2";
	
	//ar_noti_history status
	public static final String NOTI_STATE_CD_0 = "0000";	//정상
	public static final String NOTI_STATE_CD_1 = "1";	//일괄저장성공
	public static final String NOTI_STATE_CD_2 = "2";	//일괄저장실패
	public static final String NOTI_STATE_CD_3 = "3";	//일괄저장에러
	
	//ar_noti_history connect_type
	public static final String TRANS_CONN_TYPE_1 = "1";	//실시간
	public static final String TRANS_CONN_TYPE_2 = "2";	//배치
	
	
	//자동결제, 휴대폰 통신API 에러코드
	public static final String MOBIL_PAY_OK			= "0000";	
	public static final String MOBIL_TELECOM_MISMATCH_ERR = "0011";
	public static final String TBCODE_GROUPCODE_MOBILIANS_ERROR = "0091";
	
	
	//주문인증번호 자동생성
	public static final String VRITURAL_ARSNO_PREFIX = "0503";
	
	//SMS 문구 템플릿
	public static final String PG_SMSTEXT4ARSORDERKEY = "[{0}]ARS\ubc88\ud638 {1} \uc8fc\ubb38\uc778\uc99d\ubc88\ud638[{2}] 1\uc77c\ub0b4 {3}\uc6d0 \uacb0\uc81c\ud558\uc138\uc694";
	/**
	 * Placeholders are positional. This template takes {0} to {4}, while the one above takes {0}
	 * to {3}, so callers must pass arguments in that count and order.
	 */
	public static final String PG_SMSTEXT4ARSORDERKEY_2 = "[{0}]ARS {1} \uc8fc\ubb38\uc778\uc99d\ubc88\ud638[{2}] {3}\uae4c\uc9c0 {4}\uc6d0 \uacb0\uc81c\ud558\uc138\uc694";
	/**
	 * This template takes {0} to {2}, and the _2 variant below takes {0} to {3}.
	 */
	public static final String PG_SMSTEXT4VIRTUALARS = "[{0}]ARS\ubc88\ud638 {1}  1\uc77c\ub0b4 {2}\uc6d0 \uacb0\uc81c\ud558\uc138\uc694";
	public static final String PG_SMSTEXT4VIRTUALARS_2 = "[{0}]ARS\ubc88\ud638[{1}]{2}\uae4c\uc9c0 {3}\uc6d0\uacb0\uc81c\ud558\uc154\uc57c \uc8fc\ubb38\uc644\ub8cc\ub429\ub2c8\ub2e4.";
	
	public static final String SMS_GENERAL_PHONE = "15990000";
	
	
	//email 정보 수신 동의
	public static final String MAIL_STATUS_0 = "0";
	
	//평생회원 여부
	public static final String REG_FLG_0 = "0";
	public static final String REG_FLG_1 = "1";
	public static final String REG_FLG_2 = "2";
	public static final String REG_FLG_3 = "3";
	
	//mail template type
	public static final String MAIL_TYPE_0001 = "0001";	//회원가입 비밀번호 및 로그인 계정 정보
	public static final String MAIL_TYPE_0002 = "0002";	//비회원가입, 승인결과 통보
	public static final String MAIL_TYPE_0003 = "0003";	//평생회원가입, 승인결과 통보
	
	//mail 송신상태 코드
	public static final String MAIL_STATE_CD_0 = "0";
	public static final String MAIL_STATE_CD_1 = "1";
	
	//단말기 식별코드 
	public static final String TAXI_SWIPE = "00";            
	public static final String TAXI_KEYIN = "02";            
	/**
	 * Contains a letter, so treat these codes as text: "0D" fails Integer.parseInt.
	 */
	public static final String TAXI_RFID = "0D";
    
	//  택시카드 응답코드
	public static final String TAXI_CARD_APP_10 = "10"; // 운행가능
	public static final String TAXI_CARD_APP_20 = "20"; // 운행불가(길 받기는 가능)
	public static final String TAXI_CARD_APP_30 = "30"; // 운행불가(길도 받기 불가)

    /*  상점테이블 사용여부  manageDB */
    public static final String MERCHANT_USE_Y             = "0";
    /**
     * In use is "0" (above) and not in use is "1". This is the reverse of MERCHANT_LIMIT_ and the
     * other _Y/_N flags below, where "1" means yes.
     */
    public static final String MERCHANT_USE_N             = "1";
	
    /*  상점테이블 한도관련 여부  1: 사용, 0:사용안함 manageDB */
    public static final String MERCHANT_LIMIT_Y             = "1";
    public static final String MERCHANT_LIMIT_N             = "0";
    
    /*  상점테이블 OID관련 여부  1: 사용  0:사용안함 manageDB */
    public static final String MERCHANT_MOID_DUP_Y             = "1";
    public static final String MERCHANT_MOID_DUP_N             = "0";


    /*  상점테이블 신용카드 검색 여부   1: 사용  0:사용안함 manageDB */
    public static final String MERCHANT_CC_CHK_Y             = "1";
    public static final String MERCHANT_CC_CHK_N             = "0";

    /*  상점테이블 결제정보 통보 여부     manageDB */
    public static final String MERCHANT_PAY_INFORM_NON  = "00";  
    public static final String MERCHANT_PAY_INFORM_MAIL = "01";
    public static final String MERCHANT_PAY_INFORM_SMS  = "02";
    public static final String MERCHANT_PAY_INFORM_MAILSMS  = "03";
    
    /* 가맹점 가입유형 01 전자보증보험 인터넷 가입 manageDB */
    public static final String MERCHANT_JOIN_TYPE_1  = "1";
    
    /*  ars 에러내역 전송 여부 */
    public static final String VAN_ERROR_Y = "Y";
	public static final String VAN_ERROR_N = "N";
	
	
	public static final String SERVICE_CL_COMMON = "1";	//일반결제서비스
	public static final String SERVICE_CL_BILLING = "2";	//자동결제서비스
	public static final String SERVICE_CL_AUTH = "3";	//본인인증서비스
	
	
	
	public static final String OFF_TRANS_CARD_SERVICE = "10";	//카드승인서비스
	public static final String OFF_TRANS_CASHRECEIPT_SERVICE = "20";	//현금영수증서비스
	
	//STATUS
	public static final String STATUS_N = "0";
	/**
	 * STATUS_N is "0" and STATUS_Y is "1", matching the MERCHANT_LIMIT_ convention rather than
	 * MERCHANT_USE_.
	 */
	public static final String STATUS_Y = "1";
	public static final String STATUS_R = "2";
	
	//카드전용 서비스 가맹점 일 request
	public static final String PAYREQ_TRANS_STATUS_READY = "R";	//대기
	/**
	 * READY above is the letter R, while the other statuses are digits.
	 */
	public static final String PAYREQ_TRANS_STATUS_REQUEST = "0";	//전송요청
	public static final String PAYREQ_TRANS_STATUS_VACCT_USED = "5";	//가상계좌 사용
	public static final String PAYREQ_TRANS_STATUS_REQUEST_REV = "1";	//전송요청 후 reverse
	public static final String PAYREQ_TRANS_STATUS_REQ_CANCEL = "2";	//취소요청
	public static final String PAYREQ_TRANS_STATUS_DELETE = "3";	//삭제
	public static final String PAYREQ_TRANS_STATUS_COMPLETE = "9";	//결제완료
	
	//RCPT_PROC_ERR
	public static final String RCPT_TRANS_STATUS_S = "0";		//현금영수증 성공
	public static final String RCPT_TRANS_STATUS_A = "1";		//현금영수증 취소
	public static final String RCPT_TRANS_STATUS_C = "2";		//현금영수증 실패
	public static final String RCPT_TRANS_STATUS_D = "3";
	public static final String RCPT_TRANS_STATUS_F = "9";
	
	//STATE
	public static final String MATCH_CL_0 = "0";
	public static final String MATCH_CL_1 = "1";
	public static final String MATCH_CL_2 = "2";
	public static final String MATCH_CL_3 = "3";
	public static final String MATCH_CL_4 = "4";
	public static final String MATCH_CL_5 = "5";
	public static final String MATCH_CL_6 = "6";
	public static final String MATCH_CL_7 = "7";
	
	public static final String VACCT_TRANS_STATE_CD_0 = "0";	//대기
	public static final String VACCT_TRANS_STATE_CD_1 = "1";	//발행완료
	public static final String VACCT_TRANS_STATE_CD_2 = "2";	//사용
	
	//n_pay_info
	public static final String CC_FAIL_CL_NW = "1";		//매매 insert 과정에서 에러.
	public static final String CC_FAIL_CL_NM = "0";		//매매 UPDATE 시 에러시
	public static final String CC_CL_Y = "Y";		
	public static final String CC_CL_N = "N";	//취소변경 여부
	
	public static final String CASH_RCPT_FLG_0 = "0";		//소비자 소득상
	public static final String CASH_RCPT_FLG_1 = "1";		//사업자 지출증비
	public static final String CASH_RCPT_FLG_2 = "2";		//결제 취소
	
	//ipgSvr cms
	public static final String NO_EMAIL_ADDR_DEFAULT = "noemail@noemail.com";	

	
}
