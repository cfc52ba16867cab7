/*
 * Chooses a WebParamGather class from a transaction type and a service type, then returns a new
 * instance of it. Two static maps are filled once at class load. "PY0" looks in the payment map
 * and "CL0" in the cancel map. Any other transType, including null, or any unregistered svcType
 * gives null, so callers must handle a missing gatherer. Each call creates a separate gatherer, so
 * no instance is shared between calls.
 */
package kr.fendelio.adapter.web.param;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * 
 * <b>프로젝트명:</b> ARS_PG<br>
 * <pre>
 * TransactionType과 ServiceType에 따른 WebParamGather의 인스턴스를
 * 반환하는 객체. 
 * </pre>
 *
 */
public class WebParamGatherFactory {
	/**
	 * Written only in the static block below; the synchronized wrapper covers concurrent get
	 * calls.
	 */
	private static final Map<String, Class<? extends WebParamGather>> PAY_GATHER_CLASS_MAP = Collections.synchronizedMap(new HashMap<String, Class<? extends WebParamGather>>());
	private static final Map<String, Class<? extends WebParamGather>> CANCEL_GATHER_CLASS_MAP = Collections.synchronizedMap(new HashMap<String, Class<? extends WebParamGather>>());
	
	static {
		//카드 ARS결제
		PAY_GATHER_CLASS_MAP.put("CARS", CardArsWebParamGather.class);  
		PAY_GATHER_CLASS_MAP.put("HARS", HpArsWebParamGather.class);
		PAY_GATHER_CLASS_MAP.put("CELLPHONE", HpPayWebParamGather.class);
		
		//자동등록
		PAY_GATHER_CLASS_MAP.put("AUTOBILL", AutoBillWebParamGather.class);
		PAY_GATHER_CLASS_MAP.put("AUTINFOUDT", AutoBillInfoUdtWebParamGather.class);

		//결제 취소
		CANCEL_GATHER_CLASS_MAP.put("CARS", CancelWebParamGather.class);
		// "CARD" is registered only for cancellation, so "PY0" with "CARD" returns null.
		CANCEL_GATHER_CLASS_MAP.put("CARD", CancelWebParamGather.class);
		CANCEL_GATHER_CLASS_MAP.put("HARS", CancelWebParamGather.class);   
		CANCEL_GATHER_CLASS_MAP.put("CELLPHONE", CancelWebParamGather.class);
		
		CANCEL_GATHER_CLASS_MAP.put("AUTSVCCLSE", AutoBillSvcCloseWebParamGather.class);
		CANCEL_GATHER_CLASS_MAP.put("AUTPAYCC", AutoBillPayCancelWebParamGather.class);
	}
	
	public WebParamGather createParamGather(String transType, String svcType) {
		Class<? extends WebParamGather> type = null;
		WebParamGather result = null;
		
		if( StringUtils.equals("PY0", transType) ) {
			type = PAY_GATHER_CLASS_MAP.get(svcType);
		} else if( StringUtils.equals("CL0", transType) ) {
			type = CANCEL_GATHER_CLASS_MAP.get(svcType);
		}
		
		if( type == null || !WebParamGather.class.isAssignableFrom(type) ) {
			return null;
		}
		
		try {
			// newInstance needs an accessible no-arg constructor, and every registered class uses
			// the default one. Any failure is rethrown as an unchecked RuntimeException wrapping
			// the cause.
			result = type.newInstance();
		} catch( Exception ex ) {
			throw new RuntimeException("As Creating WebParamGather Instance, Break out Exception." , ex);
		}
		
		return result;
	}
}
