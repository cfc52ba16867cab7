/*
 * Maps a service mode and payment method to a body validator class and creates a new instance on
 * each call. Two fixed tables are filled once in the static block. The service mode picks the
 * table and the payment method picks the entry. ArsPayWEB calls this while validating parameters
 * and skips body validation when it gets null.
 */
package kr.fendelio.adapter.validator.factory;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import kr.fendelio.adapter.validator.AutobillBodyMessageValidator;
import kr.fendelio.adapter.validator.AutobillInfoUdtBodyMessageValidator;
import kr.fendelio.adapter.validator.AutobillPayCancelBodyMessageValidator;
import kr.fendelio.adapter.validator.AutobillSvcCloseBodyMessageValidator;
import kr.fendelio.adapter.validator.BodyMessageValidator;
import kr.fendelio.adapter.validator.CancelBodyMessageValidator;
import kr.fendelio.adapter.validator.CardArsBodyMessageValidator;
import kr.fendelio.adapter.validator.HpArsBodyMessageValidator;
import kr.fendelio.adapter.validator.HpPayBodyMessageValidator;

import org.apache.commons.lang.StringUtils;

public class BodyMessageValidatorFactory {

	/**
	 * Keyed by payment method and read only when the service mode is "PY0"; the cancel table below
	 * is read for "CL0". The same key can map to different classes: "CARS" gives
	 * CardArsBodyMessageValidator here but CancelBodyMessageValidator there.
	 */
	private static final Map<String, Class<? extends BodyMessageValidator>> PAY_BODY_MESSAGE_VALIDATOR_MAP;
	private static final Map<String, Class<? extends BodyMessageValidator>> CANCEL_BODY_MESSAGE_VALIDATOR_MAP;

	static {
		PAY_BODY_MESSAGE_VALIDATOR_MAP = Collections.synchronizedMap(new HashMap<String, Class<? extends BodyMessageValidator>>());
		CANCEL_BODY_MESSAGE_VALIDATOR_MAP = Collections.synchronizedMap(new HashMap<String, Class<? extends BodyMessageValidator>>());

		PAY_BODY_MESSAGE_VALIDATOR_MAP.put("CARS", CardArsBodyMessageValidator.class);
		PAY_BODY_MESSAGE_VALIDATOR_MAP.put("HARS", HpArsBodyMessageValidator.class);
		PAY_BODY_MESSAGE_VALIDATOR_MAP.put("CELLPHONE", HpPayBodyMessageValidator.class);
		PAY_BODY_MESSAGE_VALIDATOR_MAP.put("AUTOBILL", AutobillBodyMessageValidator.class);
		PAY_BODY_MESSAGE_VALIDATOR_MAP.put("AUTINFOUDT", AutobillInfoUdtBodyMessageValidator.class);

		CANCEL_BODY_MESSAGE_VALIDATOR_MAP.put("CARS", CancelBodyMessageValidator.class);
		CANCEL_BODY_MESSAGE_VALIDATOR_MAP.put("HARS", CancelBodyMessageValidator.class);
		CANCEL_BODY_MESSAGE_VALIDATOR_MAP.put("CELLPHONE", CancelBodyMessageValidator.class);
		CANCEL_BODY_MESSAGE_VALIDATOR_MAP.put("AUTSVCCLSE", AutobillSvcCloseBodyMessageValidator.class);
		CANCEL_BODY_MESSAGE_VALIDATOR_MAP.put("AUTPAYCC", AutobillPayCancelBodyMessageValidator.class);
	}

	/**
	 * Example: ("CL0", "HARS") returns a new CancelBodyMessageValidator, while ("PY0",
	 * "AUTSVCCLSE") returns null because that key is only in the cancel table. Any other mode, a
	 * null mode or an unknown method also gives null.
	 */
	public BodyMessageValidator createValidator(String serviceMode, String payMethod) {
		Class<? extends BodyMessageValidator> validatorClass = null;
		if (StringUtils.equals("PY0", serviceMode)) {
			validatorClass = PAY_BODY_MESSAGE_VALIDATOR_MAP.get(payMethod);

		} else if (StringUtils.equals("CL0", serviceMode)) {
			validatorClass = CANCEL_BODY_MESSAGE_VALIDATOR_MAP.get(payMethod);
		}

		if (validatorClass != null && BodyMessageValidator.class.isAssignableFrom(validatorClass)) {
			try {
				// Each mapped class needs an accessible no-argument constructor; any reflection
				// failure is rethrown unchecked with the cause attached.
				return validatorClass.newInstance();

			} catch (Exception e) {
				throw new RuntimeException("As Creating BodyValidator, Break out Exception...", e);
			}
		}

		return null;
	}
}
