/*
 * Looks up text in the kr.fendelio.adapter.common.message resource bundle, loaded once when the
 * class initializes; a missing key returns the key wrapped in exclamation marks, such as !foo! for
 * foo, instead of throwing.
 */
package kr.fendelio.adapter.common;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class Messages {

	private static final String BUNDLE_NAME =
		"kr.fendelio.adapter.common.message";
	private static final ResourceBundle RESOURCE_BUNDLE =
		ResourceBundle.getBundle(BUNDLE_NAME);

	private Messages() {
	}

	public static String getString(String key) {
		try {
			return RESOURCE_BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			return '!' + key + '!';
		}
	}

	public static String getString(String key, String[] arguments) {
		try {
			String pattern = RESOURCE_BUNDLE.getString(key);
			// The arguments fill {0}, {1} and so on in the stored pattern.
			MessageFormat mf = new MessageFormat(pattern);

			return mf.format(arguments);
		} catch (MissingResourceException e) {
			return '!' + key + '!';
		}
	}
}
