/*
 * Swing table model that shows and edits an ActionDef's condition rows by holding the same six
 * list objects, so every edit changes the ActionDef directly. Each table row is one index across
 * the lists, and the last column shows the stored "T"/"F" text as a Boolean. After a cell edit, it
 * fires a change event and reloads the action's query panel, found in the admin tool's map under
 * <manager>_<action>_panel.
 */
package com.fendetra.ormap;

import java.util.List;

import javax.swing.JPanel;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

/*
 * 조건 테이블의 모델. ActionDef의 조건 목록을 직접 참조하여 보여주고 수정한다.
 */
public class AdminConditionTableModel extends AbstractTableModel {
	
	/**
	 * Column order matches the *_COLUMN index constants below.
	 */
	String[] columnNames = { "Level()", "Conjunctive", "Left Hand Side", "Operator", "Right Hand Side", "Not True" };

	List levelList;

	List conjList;

	List leftList;

	List opList;

	List rightList;

	List isNegativeList;

	/** 조건 목록을 가진 액션 정의 */
	ActionDef actionDef;

	public static final int LEVEL_COLUMN = 0;
	public static final int CONJ_COLUMN = 1;
	public static final int LEFT_COLUMN = 2;
	public static final int OP_COLUMN = 3;
	public static final int RIGHT_COLUMN = 4;
	public static final int NOT_COLUMN = 5;

	public AdminConditionTableModel(ActionDef actionDef) {
		// Shares the list references instead of copying them, so rows added through
		// ActionDef.addCondition also show here, though without a table event.
		this.levelList = actionDef.levelList;
		this.conjList = actionDef.conjList;
		this.leftList = actionDef.leftList;
		this.opList = actionDef.opList;
		this.rightList = actionDef.rightList;
		this.isNegativeList = actionDef.isNegativeList;
		this.actionDef = actionDef;
	}

	public int getColumnCount() {
		return columnNames.length;
	}

	public int getRowCount() {
		return levelList.size();
	}

	public Class getColumnClass(int c) {
		// Picks the class from row 0: NOT_COLUMN yields Boolean, so JTable renders a checkbox, and
		// an empty table gives Object.class.
		Object value = getValueAt(0, c);
		return value == null ? Object.class : value.getClass();
	}

	public Object getValueAt(int r, int c) {
		if(levelList.isEmpty()) return null;
		
		switch (c) {
		case LEVEL_COLUMN:
			return levelList.get(r);
		case CONJ_COLUMN:
			return conjList.get(r);
		case LEFT_COLUMN:
			return leftList.get(r);
		case OP_COLUMN:
			return opList.get(r);
		case RIGHT_COLUMN:
			return rightList.get(r);
		case NOT_COLUMN:
			// Only the exact string "T" maps to true, so "F", "" or any other text shows as
			// unchecked; a null entry throws NullPointerException.
			String s = (String) isNegativeList.get(r);
			if (s.equals("T")) {
				return new Boolean(true);
			}
			return new Boolean(false);
		default:
			return null;
		}
	}

	/** 값을 바꾸고 해당 액션의 쿼리 패널을 다시 읽어들인다. */
	public void setValueAt(Object aValue, int r, int c) {

		// Edits to rows outside 0..size-1 are ignored, with no event and no panel reload.
		if ( r<0 || r > levelList.size()-1 ) return;

		switch (c) {
		case LEVEL_COLUMN:
			levelList.set(r, aValue);
			break;
		case CONJ_COLUMN:
			conjList.set(r, aValue);
			break;
		case LEFT_COLUMN:
			leftList.set(r, aValue);
			break;
		case OP_COLUMN:
			opList.set(r, aValue);
			break;
		case RIGHT_COLUMN:
			rightList.set(r, aValue);
			break;
		case NOT_COLUMN:
			// The editor for this column must supply a Boolean, which is stored back as "T" or
			// "F".
			boolean value = ((Boolean) aValue).booleanValue();
			if (value) {
				isNegativeList.set(r, "T");
			} else {
				isNegativeList.set(r, "F");
			}
			break;
		}

		fireTableChanged(new TableModelEvent(this, r, r, c));
		
		// Index 1 of the stored panel array holds the query panel. Only select, delete and update
		// panels are reloaded, and a missing map entry skips the reload.
		JPanel[] panel = (JPanel[]) AdminTool.getInstance().getManagerMap()
				.get(actionDef.getManagerName()+"_"+actionDef.getName()+"_panel");
		
		if(panel != null && panel[1] instanceof SelectQueryPanel){
			SelectQueryPanel queryPanel = (SelectQueryPanel)panel[1];
			queryPanel.reload();
		}else if(panel != null && panel[1] instanceof DeleteQueryPanel) {
			DeleteQueryPanel queryPanel = (DeleteQueryPanel)panel[1];
			queryPanel.reload();
		}else if(panel != null && panel[1] instanceof UpdateQueryPanel) {
			UpdateQueryPanel queryPanel = (UpdateQueryPanel)panel[1];
			queryPanel.reload();
		}
	}

	public String getColumnName(int column) {
		return columnNames[column];
	}

	public boolean isCellEditable(int row, int column) {
		return true;
	}

	/** 테이블 내부에 한행(row)을 추가한다. rowIndex가 0이면 끝에 추가한다. */
	public void insertRow(int rowIndex, String level, String conj, String left,
			String op, String right, String isNegative) {
		// Index 0 means append, so this method cannot insert before the first row; with 3 rows,
		// insertRow(0, ...) adds row 3.
		if (rowIndex == 0)
			rowIndex = levelList.size();

		levelList.add(rowIndex, level);
		conjList.add(rowIndex, conj);
		leftList.add(rowIndex, left);
		opList.add(rowIndex, op);
		rightList.add(rowIndex, right);
		isNegativeList.add(rowIndex, isNegative);

		fireTableRowsInserted(rowIndex, rowIndex);
	}

	/** 테이블 내부에서 선택된 행(row)들을 제거한다. */
	public void deleteRow(int[] rows) {

		if (rows.length > 0) {
			// 연속된 행이라 보고 첫 행 위치에서 행 수만큼 지운다.
			int first = rows[0];
			int last = rows[rows.length - 1];

			// Removes at the first selected index once per selected row, which relies on a
			// contiguous ascending selection. Rows {2,3,4} remove index 2 three times, deleting
			// the original rows 2, 3 and 4.
			for (int i = 0; i < rows.length; i++) {
				levelList.remove(first);
				conjList.remove(first);
				leftList.remove(first);
				opList.remove(first);
				rightList.remove(first);
				isNegativeList.remove(first);
			}

			fireTableRowsDeleted(first, last);

		}

	}
}
