package com.BeldaTro;

/**
 * Text checks for the sign-up and invitation forms.
 */
class CheckText {
	/**
	 * Only English letters and digits (an empty text passes).
	 */
	static boolean checkEngNumber(String str) {
		return str.matches("[a-zA-Z0-9]*");
	}

	/**
	 * Keeps the digits and puts the dashes in: "01012345678" -> "010-1234-5678",
	 * "0212345678" -> "02-1234-5678". Digits of another shape come back without dashes; no digits
	 * give "".
	 */
	static String makePhoneNumber(String strPhone) {
		String str = strPhone.replaceAll("[^0-9]", "");
		if (str.startsWith("02"))
			return str.replaceFirst("^(02)(\\d{3,4})(\\d{4})$", "$1-$2-$3");
		return str.replaceFirst("^(0\\d{2})(\\d{3,4})(\\d{4})$", "$1-$2-$3");
	}

	/**
	 * A mobile number as makePhoneNumber writes it, e.g. "010-1234-5678".
	 */
	static boolean checkMobliePhone(String strPhone) {
		return strPhone.matches("01[016789]-\\d{3,4}-\\d{4}");
	}
}
