package kr.fendelio.adapter.web.dto;

import java.util.Iterator;

/**
 * <b>프로젝트명:</b> ARS_PG<br>
 * <pre>
 * 반복필드 관련 데이터에 대하여 순차적으로 액세스 하기 위한 그룹 인터페이스. 
 * </pre>
 * 
 */
public interface LoopGroup<T> {
	/**
	 * 반복필드를 그룹에 추가한다.
	 * @param messageSet
	 */
	void add(T messageSet);
	
	/**
	 * 반복필드 중 특정 위치에 있는 반복필드를 반환한다.
	 * @param pos
	 * @return
	 */
	T get(int pos);
	
	/**
	 * 반복필드를 내포하는 구현체에 대한 Iterator를 반환한다.
	 * @return
	 */
	Iterator<T> iterator();
	
	/**
	 * 그룹에 들어있는 반복필드의 수를 반환한다.
	 * @return
	 */
	int size();
}
