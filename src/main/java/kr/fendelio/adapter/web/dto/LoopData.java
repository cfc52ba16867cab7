/*
 * Holds one row of repeated-field data as string key/value pairs in a Hashtable; add merges
 * another ParameterSet key by key, so a key already present takes the incoming value.
 */
package kr.fendelio.adapter.web.dto;

import java.util.Hashtable;
import java.util.Iterator;

/**
 * <b>프로젝트명:</b> ARS_PG<br>
 * <pre>
 * Loop데이터에 대한 표현 클래스. 
 * </pre>
 * 
 */
public class LoopData implements ParameterSet<String, String> {

	private Hashtable<String, String> loopData = new Hashtable<String, String>();

	@Override
	public void add(ParameterSet<String, String> messageSet) {
		Iterator<String> keyIter = messageSet.keys();

		while ( keyIter.hasNext() ) {
			String key = keyIter.next();
			String value = messageSet.getParameter(key);

			// Hashtable refuses null keys and values, so a null coming from the source set throws
			// NullPointerException here.
			loopData.put(key, value);
		}
	}

	@Override
	public String getParameter(String key) {
		return loopData.get(key);
	}

	@Override
	public Iterator<String> keys() {
		return loopData.keySet().iterator();
	}

	@Override
	public void setParameter(String key, String value) {
		loopData.put(key, value);
	}
	
	@Override
	public String toString() {
		return loopData.toString();
	}
}
