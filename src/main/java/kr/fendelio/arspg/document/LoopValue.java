/*
 * An ArrayList of DocumentBox rows for one loop field, whose text form from getValue or toString
 * is the row count.
 */
package kr.fendelio.arspg.document;

import java.util.ArrayList;

public class LoopValue<T> extends ArrayList<DocumentBox> {

    private static final long serialVersionUID = 1L;

    public LoopValue() {
        super();
    }

    public String getValue() {
        return String.valueOf(size());
    }

    @Override
    public String toString() {
        return String.valueOf(size());
    }
}
