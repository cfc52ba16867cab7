package kr.fendelio.adapter.web.dto;

/**
 * <b>프로젝트명:</b> ARS_PG<br>
 *<pre>
 * 반복필드를 그 값으로 가질 수 있는 맵 인터페이스. 
 *</pre>
 *
 */
public interface LoopGroupMap<K, V> {
	
	/**
	 * 반복 필드를 Key로 가지는 반복필드 집합을 반환한다.
	 * @param loopGroupName
	 * @return
	 */
	V getLoopGroup(K loopGroupName);
	
	/**
	 * 반복 필드를 Key로 가지는 반복필드 집합을 Map객체 내부에 삽입한다.
	 * @param loopGroupName
	 * @param loopGroup
	 */
	void putLoopGroup(K loopGroupName, V loopGroup);
}
