package kr.fendelio.adapter.web.dto;

import java.util.Iterator;

/**
 * <b>프로젝트명:</b> ARS_PG<br>
 *<pre>
 * 파라미터 집합을 표현하는 개체 인터페이스. 
 *</pre>
 *
 */
public interface ParameterSet<K, V> {
	/**
	 * 집합 객체에 새로운 파라미터를 추가한다.
	 * @param param
	 */
	void add(ParameterSet<K, V> param);
	
	/**
	 * 특정 Key에 맵핑 된 Value 객체를 반환한다.
	 * 
	 * @param key
	 * @return
	 */
	V getParameter(K key);
	
	/**
	 * 파라미터 집합이 가진 키집합에 대한 Iterator를 반환한다.
	 * @return
	 */
	Iterator<K> keys();
	
	/**
	 * 객체에 키 key에 맵핑 된 Value를 삽입한다.
	 * @param key
	 * @param value
	 */
	void setParameter(K key, V value);
}
