package kr.fendelio.arspg.document.model;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One message of the model: its body columns in declaration order, under the shared header. It is
 * found by version followed by id.
 */
public class Document {

	private String id = null;
	private String version = null;
	private String description = null;
	private String prefixId = null;
	private Header header = null;
	private LinkedHashMap<String, Column> map = new LinkedHashMap<String, Column>();

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getPrefixId() {
		return prefixId;
	}

	public void setPrefixId(String prefixId) {
		this.prefixId = prefixId;
	}

	public Header getHeader() {
		return header;
	}

	public void setHeader(Header header) {
		this.header = header;
	}

	public Map<String, Column> getMap() {
		return map;
	}

	public Collection<Column> values() {
		return map.values();
	}

	public void add(Column column) {
		map.put(column.getName(), column);
	}

	/**
	 * Puts the body columns of the prefix document in front of this one's. A column of the same name
	 * keeps the prefix position and takes this document's definition.
	 */
	public void appendPrefix(Document prefix) {
		LinkedHashMap<String, Column> joined = new LinkedHashMap<String, Column>(prefix.getMap());
		joined.putAll(map);
		map = joined;
	}

	@Override
	public String toString() {
		return version + id + "(" + description + ")" + map.keySet();
	}
}
