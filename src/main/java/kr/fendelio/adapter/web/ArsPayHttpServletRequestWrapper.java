/*
 * Wraps either a servlet request or a plain map into one parameter store that callers read through
 * getParameter. At construction the source is copied into httpParamMap. Values whose names are
 * listed for encoding are replaced by WebParamsCrypto output built from the LicenseKey parameter.
 * Repeated request parameters are stored as String arrays and single values as strings, while map
 * values that are not strings, such as loop groups, are kept as objects. Attribute and session
 * calls go straight to the wrapped request.
 */
package kr.fendelio.adapter.web;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import kr.fendelio.adapter.exception.ServiceException;
import kr.fendelio.adapter.web.dto.LoopData;
import kr.fendelio.adapter.web.dto.LoopGroup;
import kr.fendelio.arspg.common.WebParamsCrypto;

import org.apache.commons.lang.StringUtils;

public class ArsPayHttpServletRequestWrapper {

	private HttpServletRequest request;

	private Map<String, Object> paramMap;

	private Map<String, Object> httpParamMap;

	private String encoding;

	public ArsPayHttpServletRequestWrapper(HttpServletRequest req) throws ServiceException {
		this.request = req;
		this.initailizeHttpRequestParams(req);
	}
	
	public ArsPayHttpServletRequestWrapper(Map<String, Object> paramMap) throws ServiceException {
		this.paramMap = paramMap;
		this.initailizeHttpRequestParams(paramMap);
	}
	
	/**
	 * The flag picks the source, but the request or map is read from the fields, so the
	 * constructors must assign them before calling. Each call replaces httpParamMap with a new
	 * map.
	 */
	private void initailizeHttpRequestParams(boolean isHttpServletRequest) throws ServiceException {
		httpParamMap = new HashMap<String, Object>();

		String EncodeParameters = "";

		if (request != null) {
			EncodeParameters = request.getParameter("EncodeParameters");
		} else {
			// Without a request, this fixed list of card field names decides which map entries get
			// encrypted.
			EncodeParameters = "CardNo,CardExpire,CardPwd";
		}

		Set<String> encodeParamNameSet = new HashSet<String>();
		if (!StringUtils.isEmpty(EncodeParameters)) {
			// Names must match exactly because split does not trim: "CardNo, CardExpire" yields "
			// CardExpire", which matches no parameter.
			String[] encodeParams = EncodeParameters.split(",");
			if (encodeParams != null && encodeParams.length > 0) {
				for (String encodeParam : encodeParams) {
					encodeParamNameSet.add(encodeParam);
				}
			}
		}

		if (isHttpServletRequest && request != null) {
			Enumeration<String> paramEnumeration = null;

			paramEnumeration = request.getParameterNames();

			while (paramEnumeration.hasMoreElements()) {
				String paramName = paramEnumeration.nextElement();
				// A cipher is built from this request's LicenseKey for each encoded parameter.
				// Every value of a repeated parameter is encrypted separately and stored in an
				// array in the same order.
				if (encodeParamNameSet.contains(paramName)) {
					String LicenseKey = request.getParameter("LicenseKey");
					WebParamsCrypto crypto = new WebParamsCrypto(LicenseKey);
					String[] usercodes = request.getParameterValues(paramName);
					if (usercodes != null && usercodes.length > 1) {
						String[] encryptedUserCds = new String[usercodes.length];
						for (int i = 0; i < usercodes.length; i++) {
							String encryptedUserCd = crypto.encrypt(usercodes[i]);
							encryptedUserCds[i] = encryptedUserCd;
						}
						httpParamMap.put(paramName, encryptedUserCds);
					} else {
						String encryptedParam = crypto.encrypt(request.getParameter(paramName));
						httpParamMap.put(paramName, encryptedParam);
					}

				} else {
					String[] usercodes = request.getParameterValues(paramName);
					if (usercodes != null && usercodes.length > 1) {
						httpParamMap.put(paramName, usercodes);
					} else {
						String paramValue = request.getParameter(paramName);
						// Missing or empty single values are stored as "", so getParameter returns
						// "" for them just as it does for absent names.
						httpParamMap.put(paramName, StringUtils.defaultIfEmpty(paramValue, ""));
					}
				}
			}
		} else {
			if (paramMap != null) {
				for (String paramName : paramMap.keySet()) {
					if (encodeParamNameSet.contains(paramName)) {
						String LicenseKey = (String) paramMap.get("LicenseKey");
						WebParamsCrypto crypto = new WebParamsCrypto(LicenseKey);
						Object value = paramMap.get(paramName);
						// Encoded entries whose value is null or not a string are left out of the
						// store entirely, whereas non-encoded entries keep any value.
						if (value != null && value instanceof String) {
							String encryptedParam = crypto.encrypt((String) paramMap.get(paramName));
							httpParamMap.put(paramName, encryptedParam);
						}
					} else {
						Object value = paramMap.get(paramName);
						if (value != null && value instanceof String) {
							httpParamMap.put(paramName, StringUtils.defaultIfEmpty((String) paramMap.get(paramName), ""));
						} else {
							httpParamMap.put(paramName, paramMap.get(paramName));
						}
					}
				}
			}
		}
	}

	private void initailizeHttpRequestParams(HttpServletRequest req) throws ServiceException {
		initailizeHttpRequestParams(true);
	}

	private void initailizeHttpRequestParams(Map<String, Object> paramMap) throws ServiceException {
		initailizeHttpRequestParams(false);
	}

	/**
	 * An array yields only its first element, with null turned into "", so this cannot return the
	 * other values of a repeated parameter. Other objects are returned through toString.
	 */
	public String getParameter(String paramName) {
		Object paramObject = httpParamMap.get(paramName);
		if (paramObject == null) {
			return "";
		} else if (paramObject instanceof String[]) {
			String[] values = (String[]) paramObject;
			return values.length > 0 ? StringUtils.defaultString(values[0]) : "";
		} else {
			return paramObject.toString();
		}
	}

	@SuppressWarnings("unchecked")
	public LoopGroup<LoopData> getLoopParameters(String paramName) {
		Object paramObject = httpParamMap.get(paramName);
		if (paramObject instanceof LoopGroup) {
			return (LoopGroup<LoopData>) paramObject;
		}
		return null;
	}

	public void setParameter(String paramName, String paramValue) {
		httpParamMap.put(paramName, paramValue);
	}

	public Object getAttribute(String paramName) {
		return request.getAttribute(paramName);
	}

	public void setAttribute(String paramName, Object paramValue) {
		request.setAttribute(paramName, paramValue);
	}

	public HttpSession getSession() {
		return request.getSession();
	}

	public String getEncoding() {
		return encoding;
	}

	public void setEncoding(String encoding) {
		this.encoding = encoding;
	}
}
