/*
 * Loads settings into one shared Properties object, created when the class is first initialized.
 * Keys come from the classpath resource /xpg.properties, then from a file named by the
 * xpg.properties system property. Later sources overwrite earlier keys, and more classpath bundles
 * can be merged in afterwards.
 */
package kr.fendelio.arspg.common;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Config extends Properties {
	
	// Serial Version ID
	private static final long serialVersionUID = 1L;

	// Logger
	private static final Logger logger = LoggerFactory.getLogger(Config.class);
	
	private static Config instance = null;
	
	// Singlton
	static {
		getInstance();
	}

	/**
	 * Sets the shared instance before loading, so getInstance can return it as soon as the
	 * constructor has run.
	 */
	private Config() { 
		instance = this;
		
		init();
	}
	
	public static Config getInstance(){
		if (instance == null) {
			synchronized(Config.class) {
				new Config();
			}
		}
		
		return instance; 
	}
	
	/**
	 * Each source is read as UTF-8. Errors are logged, not thrown, so keys already loaded are
	 * kept. Example: a=1 on the classpath and a=2 in the external file make getString("a") return
	 * "2".
	 */
	private void init() {
		// classpath resource
		try {
			InputStream istream = Config.class.getResourceAsStream("/xpg.properties");
			if (istream != null) {
				Properties conf = new Properties();
				try {
					conf.load(new InputStreamReader(istream, "UTF-8"));
				} finally {
					istream.close();
				}
				this.putAll(conf);
			} else {
				logger.info("Not Found Properties:" + "/xpg.properties");
			}
		} catch (Exception e) {
			logger.error("Configuration Init [1] Error", e);
		}		

		// file given by the xpg.properties system property
		try {
			String config = System.getProperty("xpg.properties");
			// Skipped when the property is unset, empty, or names a path that does not exist.
			if (StringUtils.isNotEmpty(config) && new File(config).exists()) {
				Properties conf = new Properties();						
				InputStream istream = new FileInputStream(config);
				try {
					conf.load(new InputStreamReader(istream, "UTF-8"));
				} finally {
					istream.close();
				}
				this.putAll(conf);
			}
		} catch (Exception e) {
			logger.error("Configuration Init [2] Error", e);
		}
	}
	
	private Properties initResourceProperties(String fileName) throws Exception {
		Properties prop = new Properties();
		InputStream istream = Config.class.getResourceAsStream(fileName);
		if (istream == null) {
			throw new Exception("Not Found Message Properties:" + fileName);
		}
		try {
			prop.load(new InputStreamReader(istream, "UTF-8"));
		} finally {
			istream.close();
		}
		
		return prop;
	}
	
	/**
	 * Keys are merged only after the whole resource has loaded. If it is absent or unreadable, the
	 * method returns false and leaves current keys unchanged.
	 */
	public boolean addResourceProperties(String fileName){
		try {
			this.putAll(initResourceProperties(fileName));
			return true;
		} catch (Exception e ) { 
			logger.error( "Error Add Resource Properties");
			return false;
		}
	}	

	
	/**
	 * A missing key or a non-integer value gives defaultValue. For example, "12" gives 12, but "
	 * 12" or "abc" gives the default.
	 */
	public int getInt(String propertyName, int defaultValue) {
		try {
			return Integer.parseInt(getProperty(propertyName));
		} catch (Exception e) {
			return defaultValue;
		}
	}
	
	public String getString(String propertyName) {
		return getProperty(propertyName);
	}
}
