/*
 * A column that holds child columns in a name-keyed map in insertion order, where a repeated name
 * replaces the earlier child.
 */
package kr.fendelio.arspg.document.model;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public class Loop extends Column {

	private LinkedHashMap<String, Column> map = new LinkedHashMap<String, Column>();

	public Map<String, Column> getMap() {
		return map;
	}

	public Collection<Column> values() {
		return map.values();
	}

	public void add(Column column) {
		map.put(column.getName(), column);
	}
}
