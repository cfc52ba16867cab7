/*
 * Keeps an ordered list of LoopData rows inside Collections.synchronizedList, so single add, get
 * and size calls take the list's lock; rows are read back by index, which must be below size(), or
 * by iterator.
 */
package kr.fendelio.adapter.web.dto;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * 
 * <b>프로젝트명:</b> ARS_PG<br>
 * <pre>
 * LoopGroup에 대한 기본 구현체. 
 * </pre>
 *
 */
public class DefaultLoopGroup implements LoopGroup<LoopData> {
	
	private List<LoopData> loopSet = Collections.synchronizedList(new ArrayList<LoopData>());

	@Override
	public void add(LoopData loopData) {
		this.loopSet.add(loopData);

	}

	@Override
	public LoopData get(int index) {
		return this.loopSet.get(index);
	}

	@Override
	public Iterator<LoopData> iterator() {
		// Iterating with this iterator is not locked by the synchronized wrapper.
		return this.loopSet.iterator();
	}

	@Override
	public int size() {
		return this.loopSet.size();
	}
	
	@Override
	public String toString() {
		return loopSet.toString();
	}
}
