/*
 * Reads text by key from the kr.fendelio.arspg.common.message bundle, loaded once at class
 * initialization. When a key is missing, it returns a marker or a default instead of throwing.
 */
package kr.fendelio.arspg.common;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class Messages
{
	private static final String BUNDLE_NAME = "kr.fendelio.arspg.common.message";

	public final static String ErrorCode_MerchantNoIsWrong = "9007" ;
	public final static String ErrorCode_TransDataNotExist = "2012" ;
	public final static String ErrorCode_TransNoAndMerchantNoNotMatch = "9040" ;
	public final static String ErrorCode_SystemErrorOccured = "9999" ;

	
	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle
			.getBundle(BUNDLE_NAME);


	private Messages()
	{
	}

	/**
	 * A missing key comes back wrapped in '!', so "9007" becomes "!9007!".
	 */
	public static String getString(String key)
	{
		try
		{
			return RESOURCE_BUNDLE.getString(key);
		} catch (MissingResourceException e)
		{
			return '!' + key + '!';
		}
	}

	/**
	 * Returns the second argument itself when the key is missing.
	 */
	public static String getString(String key, String defaultKey)
	{
		try
		{
			return RESOURCE_BUNDLE.getString(key);
		} catch (MissingResourceException e)
		{
			return defaultKey;
		}
	}
	
	/**
	 * Fills {0}, {1}, and so on with the arguments in order. A missing key returns the !key!
	 * marker without formatting.
	 */
	public static String getString(String key, String[] arguments)
	{
		try 
		{
			String msg = RESOURCE_BUNDLE.getString(key);
			
			MessageFormat formatter = new MessageFormat(msg);
			
			return formatter.format(arguments);			
		}
		catch (MissingResourceException e)
		{
			return '!' + key + '!';
		}		
	}	
}
