/*
 * Loads properties resources from the classpath as UTF-8 and caches each one under the name it was
 * requested by, in a single shared instance. Calls go through getProperties, which finds or
 * creates the instance, checks the cache and loads the resource on a miss, so later calls for the
 * same name get the same Properties object. A failed load is logged and returns null without being
 * cached, so the next call for that name tries again.
 */
package kr.fendelio.arspg.common;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;
import java.util.Properties;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CachedProperties {

    private static final Logger logger =  LoggerFactory.getLogger(CachedProperties.class);
    private static CachedProperties instance = null;
    /**
     * Keyed by the resource name exactly as passed, so "/a.properties" and "a.properties" are
     * cached as separate entries.
     */
    private Hashtable<String, Properties> _hProperties = new Hashtable<String, Properties>();

    /**
     * The constructor stores itself in instance; getInstance depends on this because it discards
     * the result of new.
     */
    private CachedProperties() {
        instance = this;
    }

    /**
     * This is the only synchronized entry point; getCachedProperties and getInstance lock nothing
     * themselves.
     */
    public static synchronized Properties getProperties(String strPropertiesFileName) {
        return getInstance().getCachedProperties(strPropertiesFileName);
    }

    private Properties initProperties(String strPropertiesFileName) {
        Properties props = null;

        try {
            props = new Properties();
            // With Class.getResourceAsStream, a name starting with "/" is read from the classpath
            // root and any other name is resolved relative to this class's package.
            InputStream is = CachedProperties.class.getResourceAsStream(strPropertiesFileName);
            if (is == null)
                throw new Exception("Not Found Message Properties:" + strPropertiesFileName);

            try (InputStreamReader reader = new InputStreamReader(is,"UTF-8")) {
                props.load(reader);
            }
            // Reached only after a successful load, so failed names are never cached.
            _hProperties.put(strPropertiesFileName, props);
        } catch (Exception e) {
            logger.error("Prop Load Error", e);
            return null;
        }

        return props;
    }

    protected static CachedProperties getInstance() {
        if (instance == null) {
            new CachedProperties();
        }

        return instance;
    }

    public Properties getCachedProperties(String strPropertiesFileName) {
        // A null or empty name returns null before the cache is read.
        if (StringUtils.isEmpty(strPropertiesFileName)) {
            return null;
        }

        Properties props = _hProperties.get(strPropertiesFileName);
        if (props ==  null) {
            props = initProperties(strPropertiesFileName);
        }

        return props;
    }
}
