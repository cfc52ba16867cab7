/*
 * Picks and instantiates the setter that writes a message's ID and Version, using two static
 * tables keyed by payment method: one for service code PY0 and one for CL0. The tables are filled
 * once in static blocks and only read afterward. Each create call returns a new setter instance.
 */
package kr.fendelio.adapter.message.id;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * Message에 포함되는 ID, Version 항목에 대한 Setter 생성 클래스
 * 
 * 
 */
public class MessageIdVersionFactory {
	/**
	 * Payment table; a method missing here, such as CARD, makes create throw for PY0.
	 */
	static private final Map<String, Class<? extends MessageIdVersionSetter>> PAY_SERVICE_IDVER_CLZZ_MAP
		= Collections.synchronizedMap(new HashMap<String, Class<? extends MessageIdVersionSetter>>());
	static {
		PAY_SERVICE_IDVER_CLZZ_MAP.put("CARS", PayCardArsServiceIdVersionSetter.class);
		PAY_SERVICE_IDVER_CLZZ_MAP.put("HARS", PayHpArsServiceIdVersionSetter.class);
		PAY_SERVICE_IDVER_CLZZ_MAP.put("CELLPHONE", PayHpServiceIdVersionSetter.class);
		PAY_SERVICE_IDVER_CLZZ_MAP.put("AUTOBILL", AutoBillServiceIdVersionSetter.class);
		PAY_SERVICE_IDVER_CLZZ_MAP.put("AUTINFOUDT", AutoBillInfoUdtServiceIdVersionSetter.class);
	}
	
	/**
	 * Cancel table; several methods can share one setter class.
	 */
	static private final Map<String, Class<? extends MessageIdVersionSetter>> CANCEL_SERVICE_IDVER_CLZZ_MAP
		= Collections.synchronizedMap(new HashMap<String, Class<? extends MessageIdVersionSetter>>());
	static {
		CANCEL_SERVICE_IDVER_CLZZ_MAP.put("CARD", CancelServiceIdVersionSetter.class);
		CANCEL_SERVICE_IDVER_CLZZ_MAP.put("CARS", CancelServiceIdVersionSetter.class);
		CANCEL_SERVICE_IDVER_CLZZ_MAP.put("HARS", CancelHpArsServiceIdVersionSetter.class);
		CANCEL_SERVICE_IDVER_CLZZ_MAP.put("CELLPHONE", CancelHpArsServiceIdVersionSetter.class);
		CANCEL_SERVICE_IDVER_CLZZ_MAP.put("AUTSVCCLSE", AutobillSvcCloseServiceIdVersionSetter.class);
		CANCEL_SERVICE_IDVER_CLZZ_MAP.put("AUTPAYCC", AutobillPayCancelServiceIdVersionSetter.class);
	}
	
	public MessageIdVersionSetter create(String serviceCode, String payMethod) throws Exception{
		Class<? extends MessageIdVersionSetter> setterClass;
		// StringUtils.equals is exact and null-safe, so a null or unknown serviceCode reaches the
		// exception below instead of a NullPointerException.
		if (StringUtils.equals("PY0", serviceCode)) {
			setterClass = PAY_SERVICE_IDVER_CLZZ_MAP.get(payMethod);
		} else if (StringUtils.equals("CL0", serviceCode)) {
			setterClass = CANCEL_SERVICE_IDVER_CLZZ_MAP.get(payMethod);
		} else {
			throw new Exception ("Not Supported ServiceCode or PayMethod");
		}
		// Null covers an unknown or null payMethod, since HashMap returns null for both.
		if (setterClass==null || !MessageIdVersionSetter.class.isAssignableFrom(setterClass)) {
			throw new Exception ("Not Existed PayServiceIdVersionSetter");
		}
		// Needs an accessible no-argument constructor, which every mapped setter gets by default.
		return setterClass.newInstance();
	}

}
