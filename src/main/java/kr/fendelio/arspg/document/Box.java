/*
 * A string-keyed map kept in insertion order that holds a message's field values and offers typed
 * getters with defaults. Numeric getters take Number values directly and otherwise parse the text
 * from getString, which turns any non-null value into text through toString. Loop fields are
 * stored as LoopValue lists of DocumentBox rows.
 */
package kr.fendelio.arspg.document;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

import kr.fendelio.arspg.common.WebParamsCrypto;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Box extends LinkedHashMap<String, Object> implements Serializable {

    private static final long serialVersionUID = 1L;
    private static Logger logger = LoggerFactory.getLogger(Box.class);

    /**
     * Returns decrypted text only when the key is exactly "IdNum" and has a value; any other key,
     * or a null value, gives null. A new WebParamsCrypto is built from secretKey on every call.
     */
    public String getDecryptedItemValue(Object key, String secretKey) {
        String retValue = null;
        Object value = super.get(key);

        if (value != null) {
            if ("IdNum".equals(key)) {
                WebParamsCrypto crypto = new WebParamsCrypto(secretKey);
                retValue = crypto.decrypt(value.toString());
            }
        }
        return retValue;
    }

    /**
     * A missing key and a key mapped to null both give null.
     */
    public String getString(String iDName) {
        Object val = get(iDName);
        if (val == null) {
            return null;
        } else if (val instanceof String) {
            return (String) val;
        } else if (val instanceof Long) {
            return ((Long) val).toString();
        } else if (val instanceof Integer) {
            return ((Integer) val).toString();
        } else {
            return val.toString();
        }
    }

    public String getString(String iDName, String defaultValue) {
        String ret = getString(iDName);
        if (ret == null) {
            return defaultValue;
        } else {
            return ret;
        }
    }

    public long getLong(String iDName) {
        return getLong(iDName, 0);
    }

    /**
     * A Number is narrowed with longValue, so a Double 3.9 gives 3. Text goes to Long.parseLong; "
     * 12" or "abc" logs the exception and gives defaultValue.
     */
    public long getLong(String iDName, long defaultValue) {
        Object ret = get(iDName);
        if (ret != null) {
            if (ret instanceof Number) {
                return ((Number) ret).longValue();
            }
        }

        String retStr = getString(iDName);
        if (retStr == null)
            return defaultValue;

        try {
            return Long.parseLong(retStr);
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            return defaultValue;
        }
    }

    public int getInt(String iDName) {
        return getInt(iDName, 0);
    }

    /**
     * Like getLong, but a failed parse returns defaultValue without logging, and a stored Long
     * beyond int range is truncated by intValue.
     */
    public int getInt(String iDName, int defaultValue) {
        Object o = get(iDName);
        if (o != null && o instanceof Number)
            return ((Number) o).intValue();

        String ret = getString(iDName);
        if (ret == null)
            return defaultValue;
        else {
            try {
                return Integer.parseInt(ret);
            } catch (Exception ex) {
                return defaultValue;
            }
        }
    }

    @SuppressWarnings("unchecked")
    public LoopValue<DocumentBox> getLoopData(String iDName) {
        Object value = get(iDName);
        if (value instanceof LoopValue<?>) {
            return (LoopValue<DocumentBox>) value;
        } else {
            return null;
        }
    }

    /**
     * Unlike getInt, only a missing or empty value gives defaultValue; unparseable text throws
     * NumberFormatException to the caller.
     */
    public int getParseInt(String idStr, int defaultValue) throws NumberFormatException {
        String ret = getString(idStr);
        if (StringUtils.isEmpty(ret))
            return defaultValue;
        else
            return Integer.parseInt(ret);
    }

    public long getParseLong(String idStr, long defaultValue) throws NumberFormatException {
        String ret = getString(idStr);
        if (StringUtils.isEmpty(ret))
            return defaultValue;
        else
            return Long.parseLong(ret);
    }

    /**
     * A key mapped to null counts as absent and is overwritten, whereas putAllIfNotExist keeps any
     * existing key even if its value is null.
     */
    public void putIfNotExist(String key, String value) {
        Object val = get(key);
        if (val == null) {
            put(key, value);
        }
    }

    public void putAllIfNotExist(Box data) {
        for (Map.Entry<String, Object> entry : data.entrySet()) {
            if (!this.containsKey(entry.getKey())) {
                this.put(entry.getKey(), entry.getValue());
            }
        }
    }

    /**
     * True only for a missing key or a null value; an empty string counts as present.
     */
    public boolean isEmpty(String key) {
        return get(key) == null ? true : false;
    }

    public boolean isStringEmpty(String key) {
        return StringUtils.isEmpty(getString(key));
    }

}
