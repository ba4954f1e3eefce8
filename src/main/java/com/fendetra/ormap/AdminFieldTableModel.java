/*
 * Backs an editable four-column Swing table of field mappings, each row pairing a database table
 * and column with a variable name and type. The four lists are the ones held by the ManagerDef and
 * are kept parallel by index, so every edit, insert or delete changes that definition directly. A
 * cell edit also reloads the select, delete and update query panels registered for each of the
 * manager's actions. As an ActionListener it refills a target combo with the columns of whichever
 * table a source combo selects, once setTargetCombo has been called.
 */
package com.fendetra.ormap;

import com.fendetra.util.DBUtil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

public class AdminFieldTableModel
extends AbstractTableModel implements ActionListener {

	final String[] columnNames = {"Table Name", "Column Name", "Variable Name",
                                  	"Variable Type"};
	List tableNameList;
	List columnNameList;
	List varNameList;
	List varTypeList;
	Connection con = null;
	JComboBox targetCombo = null;
	
	ManagerDef managerDef = null;

	public AdminFieldTableModel(ManagerDef managerDef, Connection con) {
    
		this.con = con;
		// The lists are shared references, not copies, so the table and managerDef always see the
		// same rows; all four must keep the same size.
		this.tableNameList = managerDef.tableNameList;
		this.columnNameList = managerDef.columnNameList;
		this.varNameList = managerDef.varNameList;
		this.varTypeList = managerDef.varTypeList;
		
		this.managerDef = managerDef;
    }

    public int getColumnCount() {
        return columnNames.length;
    }

//  tableNameList의 size를 구한다.
    public int getRowCount() {
        
        // The other three lists are indexed by the same row, so they must be at least this long.
        return tableNameList.size();
    }

    public Object getValueAt(int r, int c) {
        
        // An empty model answers null for every cell instead of indexing into the lists.
        if (tableNameList.isEmpty()) {
	        return null;
	    } else {
	        
	        switch (c) {
	        	case TABLE_COLUMN:
	        	    return tableNameList.get(r);
	        	    
	        	case FIELD_COLUMN:
	        	    return columnNameList.get(r);
	        	    
	        	case VARNAME_COLUMN:
	        	    return varNameList.get(r);
	        	    
	        	case TYPE_COLUMN:
	        	    return varTypeList.get(r);
	        }
	        
	        return null;
	    }
    }

	public void setValueAt(Object aValue, int r, int c) {

	    // Rows outside 0..size-1 are ignored, so no list changes, no panel reloads and no event
	    // fires.
	    if ((r < 0) || (r > tableNameList.size() - 1)) return;

		switch (c)
		{
		    case TABLE_COLUMN:
			    tableNameList.set(r, aValue);
				break;
			case FIELD_COLUMN:
			    columnNameList.set(r, aValue);
			    break;
			case VARNAME_COLUMN:
			    varNameList.set(r, aValue);
			    break;
			case TYPE_COLUMN:
			    varTypeList.set(r, aValue);
			    break;
		}
		
		
		// Each action's panels are looked up under manager name + "_" + action name + "_panel",
		// for example Order_find_panel, and only element 1 of the stored array is reloaded, so the
		// queries built from these fields pick up the new value.
		for (int i = 0; i < managerDef.getActionDefSize(); i++) {
//  		다른 쿼리문의 statement를 reload 한다.
            StringBuffer buffer = new StringBuffer();
            buffer.append(managerDef.getName());
            buffer.append("_");
            buffer.append(managerDef.getActionDef(i).getName());
            buffer.append("_panel");

            JPanel[] panel = (JPanel[])AdminTool.getInstance().getManagerMap().get(buffer.toString());

// 			SELECT RELOAD
            if ((panel != null) && (panel[1] instanceof SelectQueryPanel)) {
                SelectQueryPanel selectPanel = (SelectQueryPanel)panel[1];
                selectPanel.reload();
        
// 			DELETE RELOAD    
            } else if ((panel != null) && (panel[1] instanceof DeleteQueryPanel)) {
                DeleteQueryPanel deletePanel = (DeleteQueryPanel)panel[1];
                deletePanel.reload();

// 			UPDATE RELOAD
            } else if ((panel != null) && (panel[1] instanceof UpdateQueryPanel)) {
                UpdateQueryPanel updatePanel = (UpdateQueryPanel)panel[1];
                updatePanel.reload();
            }
        }


		// Fires after the reloads, and only for the one edited cell.
		fireTableChanged(new TableModelEvent(this, r, r, c));
    }

    public String getColumnName(int column) {
        return columnNames[column];
    }

    public boolean isCellEditable(int row, int column) {
        return true;
    }

    public void insertRow(int rowIndex, String tableName, String columnName,
                            String varName, String varType) {

        // Index 0 means append: with three rows, insertRow(0, ...) places the new row at index 3,
        // so a row can never be inserted at the front.
        if (rowIndex == 0) {
            rowIndex = tableNameList.size();
        }
        
        tableNameList.add(rowIndex, tableName);
        columnNameList.add(rowIndex, columnName);
        varNameList.add(rowIndex, varName);
        varTypeList.add(rowIndex, varType);

        fireTableRowsInserted(rowIndex, rowIndex);
    }
    
    public void deleteRow(int[] rows) {
    
        // Precondition: rows is ascending and contiguous, as a single-interval selection gives.
        // Removing at min rows.length times deletes the block min..max, e.g. {2,3,4} removes index
        // 2 three times. An empty array changes nothing and fires nothing.
        if (rows.length > 0) {
            int min = rows[0];
            int max = rows[rows.length - 1];

            for (int i = 0; i < rows.length; i++) {
		        tableNameList.remove(min);
		        columnNameList.remove(min);
		        varNameList.remove(min);
		        varTypeList.remove(min);
            }

		    fireTableRowsDeleted(min, max);
		}
    }

    public void setTargetCombo(JComboBox combo) {
        this.targetCombo = combo;
    }

    public void actionPerformed(ActionEvent e) {
    
        // Selections are ignored until a target combo is set.
        if (targetCombo == null) return;

        JComboBox combo = (JComboBox)e.getSource();
        
        String tableName = (String)combo.getSelectedItem();
        
		// The target is cleared before the query, so it stays empty when the table has no columns.
		targetCombo.removeAllItems();
		
        String[] columns = DBUtil.getColumnList(tableName, con);
        
        for (int i = 0; i < columns.length; i++) {
            targetCombo.addItem(columns[i]);
        }
    }
    
    /**
     * Column indexes used by getValueAt and setValueAt; they follow the order of columnNames.
     */
    public static final int TABLE_COLUMN = 0;
    public static final int FIELD_COLUMN = 1;
    public static final int VARNAME_COLUMN = 2;
    public static final int TYPE_COLUMN = 3;
    
}
