/*
 * Holds the header columns in the order they were added, keyed by name. After setup it reports the
 * summed width of all columns plus the offset and width of the Length column. Columns must all be
 * added before setup runs, and the getters return zero until then.
 */
package kr.fendelio.arspg.document.model;

import java.util.Collection;
import java.util.LinkedHashMap;

public class Header extends LinkedHashMap<String, Column> {

	// -------------------------------------------------------------------------
	// Members
	// -------------------------------------------------------------------------

	private static final long serialVersionUID = 1L;

	public static final String HEADER_ID_KEY = "ID";
	public static final String HEADER_VERSION_KEY = "Version";
	public static final String HEADER_LENGTH_KEY = "Length";

	/**
	 * Sum of every column size, computed in setup.
	 */
	private int length = 0;
	/**
	 * Offset of the Length column from the start of the header.
	 */
	private int lengthPosition = 0;
	private int lengthPoSize = 0;

	public Header() {
		super();
	}

	public int getLength() {
		return length;
	}

	public int getLengthPosition() {
		return lengthPosition;
	}

	public int getLengthPoSize() {
		return lengthPoSize;
	}

	/**
	 * A repeated name replaces the earlier column but keeps its original slot in the order.
	 */
	public void add(Column column) {
		this.put(column.getName(), column);
	}

	public void setup() {
		Collection<Column> columns = values();
		int length = 0;
		int lengthPosition = 0;

		for (Column column : columns) {
			length += column.getSize();
		}
		this.length = length;

		// The get uses the exact key, so a header without a column named exactly Length fails here
		// with a NullPointerException.
		lengthPoSize = get(HEADER_LENGTH_KEY).getSize();

		// Sums the sizes of the columns before Length, so ID of size 4, Version of size 2 and then
		// Length give offset 6.
		for (Column column : columns) {
			if (column.getName().toLowerCase()
					.equalsIgnoreCase(HEADER_LENGTH_KEY.toLowerCase())) {
				break;
			}
			lengthPosition += column.getSize();
		}
		this.lengthPosition = lengthPosition;
	}

}
