/*
 * Wraps an inner column inside a column that has its own name, size and mode.
 */
package kr.fendelio.arspg.document.model;

public class DynamicColumn extends Column {

	private Column column = null;
	
	public DynamicColumn(Column column) {
		this.column = column;
	}

	/**
	 * @return the column
	 */
	public Column getColumn() {
		return column;
	}
}
