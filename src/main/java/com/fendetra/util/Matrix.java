package com.fendetra.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of values under named columns, e.g. a query result.
 */
public class Matrix implements java.io.Serializable {
	List columnNames;
	List rows = new ArrayList();

	/**
	 * @param columnNameStr column names separated by ","
	 */
	public Matrix(String columnNameStr) {
		columnNames = StringUtil.toList(columnNameStr, ",");
	}

	public void addRow(List row) {
		rows.add(row);
	}

	public int getRowCount() {
		return rows.size();
	}

	public Object get(int row, int column) {
		return ((List) rows.get(row)).get(column);
	}

	public String toString() {
		return "[columns=" + columnNames + ", rows=" + rows + "]";
	}
}
