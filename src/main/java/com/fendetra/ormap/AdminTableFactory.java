/*
 * Builds the admin JTables for field mappings, conditions and linkers, each wrapping its table
 * model and installing combo-box cell editors on chosen columns. Editors are attached by the
 * column constants of each model, so those constants must match the model's column order. In the
 * field and linker tables, one editor combo is registered as an ActionListener on the model, and
 * the model uses each selection to refill a second editor combo.
 */
package com.fendetra.ormap;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.util.Map;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class AdminTableFactory {

	public AdminTableFactory() {
		super();
	}
	
	public static JTable createAdminFieldTable(ManagerDef managerDef,
                                                Connection con) {

		// The model holds managerDef's own lists, so edits in the returned table write straight
		// into managerDef; con is kept for later column lookups.
		AdminFieldTableModel tableModel = 
                        new AdminFieldTableModel(managerDef, con);
		JTable table = new JTable(tableModel);

        TableColumnModel tableColumn = table.getColumnModel();
		// Column 0 offers every database table name in upper case. The combo stays editable, so
		// names not in the list can still be typed.
		TableColumn column = tableColumn.getColumn(AdminFieldTableModel.TABLE_COLUMN);
		JComboBox aCellComboBox = new JComboBox();
		aCellComboBox.setEditable(true);
        
        try {
            // Table names are read once, when the table is built, so database tables added later
            // appear only in a newly created table.
            DatabaseMetaData md = con.getMetaData();
            // Null catalog, schema and name pattern match tables in every schema, and only the
            // JDBC type "TABLE" is requested, so views are not offered.
            ResultSet mrs = md.getTables(null, null, null, new String[]{"TABLE"});        
            while (mrs.next()) {
                // Column 3 of the JDBC getTables result is the table name.
                aCellComboBox.addItem(mrs.getString(3).toUpperCase());
            }
            mrs.close();

        } catch (Exception e) {
            e.printStackTrace();
            // Any metadata failure is reported to the caller.
            throw new RuntimeException(e);
        } 

		TableCellEditor cellEditor = new DefaultCellEditor(aCellComboBox);
		column.setCellEditor(cellEditor);
		// selecting a table refills the column combo
		JComboBox tableCombo = aCellComboBox;

//      COLUMN에 table의 field목록 입력
        column = tableColumn.getColumn(AdminFieldTableModel.FIELD_COLUMN);
		aCellComboBox = new JComboBox();
		aCellComboBox.setEditable(true);
		cellEditor = new DefaultCellEditor(aCellComboBox);
		column.setCellEditor(cellEditor);
        tableModel.setTargetCombo(aCellComboBox);
        // The target combo is set before the listener is added, so every selection finds it set;
        // the model then clears it and loads the chosen table's columns from DBUtil.
        tableCombo.addActionListener(tableModel);

//		TYPE에 데어터 타입 statement 입력		
		column = tableColumn.getColumn(AdminFieldTableModel.TYPE_COLUMN);
		aCellComboBox = new JComboBox();
		// Not editable, unlike the two name combos.
		aCellComboBox.setEditable(false);
		// The type column accepts only the FieldMap.typeDisp entries.
		for (int i = 0; i < FieldMap.typeDisp.length; i++) {
            aCellComboBox.addItem(FieldMap.typeDisp[i]);
        }
		cellEditor = new DefaultCellEditor(aCellComboBox);
		column.setCellEditor(cellEditor);
        
		return table;
        
	}

	public static JTable createAdminConditionTable(ActionDef actionDef) {

		AdminConditionTableModel tableModel = new AdminConditionTableModel(actionDef);
		JTable table = new JTable(tableModel);
        
        TableColumnModel columnModel = table.getColumnModel();

//      LEVEL    
		TableColumn column = columnModel.getColumn(AdminConditionTableModel.LEVEL_COLUMN);    
		JComboBox aCellComboBox = new JComboBox();
		aCellComboBox.setEditable(true);
		// Levels 1 to 6 are offered, but the combo is editable, so other values can be typed.
		for (int i = 1; i <= 6; i++) {
		    // Levels are offered as strings such as "3", not as Integer values.
		    aCellComboBox.addItem(new StringBuffer().append(i).toString());
		}
        
		TableCellEditor cellEditor = new DefaultCellEditor(aCellComboBox);
		column.setCellEditor(cellEditor);

//      CONJ
		column = columnModel.getColumn(AdminConditionTableModel.CONJ_COLUMN);
		aCellComboBox = new JComboBox();
		aCellComboBox.setEditable(false);
		// "EMPTY" is a literal entry, so choosing no conjunction passes the string "EMPTY" to the
		// model rather than null.
		aCellComboBox.addItem("EMPTY");
		aCellComboBox.addItem("AND");
		aCellComboBox.addItem("OR");

		cellEditor = new DefaultCellEditor(aCellComboBox);
		column.setCellEditor(cellEditor);
        
//		OP
		column = columnModel.getColumn(AdminConditionTableModel.OP_COLUMN);
		aCellComboBox = new JComboBox();
		aCellComboBox.setEditable(false);
		aCellComboBox.addItem("=");
		aCellComboBox.addItem("<>");
		aCellComboBox.addItem(">");
		aCellComboBox.addItem(">=");
		aCellComboBox.addItem("<");
		aCellComboBox.addItem("<=");
		aCellComboBox.addItem("LIKE");
		aCellComboBox.addItem("IN");
	
		cellEditor = new DefaultCellEditor(aCellComboBox);
		column.setCellEditor(cellEditor);
        
		return table;        
	}

	public static JTable createAdminLinkerTable(Map linker) {

		AdminLinkerTableModel tableModel = new AdminLinkerTableModel(linker);
		JTable table = new JTable(tableModel);
        
        TableColumnModel columnModel = table.getColumnModel();
        
//       	TYPE
		TableColumn column = columnModel.getColumn(AdminLinkerTableModel.TYPE_COLUMN);    
		JComboBox aCellComboBox = new JComboBox();
    	// A default JComboBox is not editable, so only "1" and "M" can be chosen;
    	// AdminLinkerPanel.setVarNameInfo treats "1" as a single name and anything else as a
    	// "List" name.
    	aCellComboBox.addItem("1");
	    aCellComboBox.addItem("M");
        
		TableCellEditor cellEditor = new DefaultCellEditor(aCellComboBox);
		column.setCellEditor(cellEditor);
        
//      MANAGER
        column = columnModel.getColumn(AdminLinkerTableModel.MANAGER_COLUMN);    
		aCellComboBox = new JComboBox();
        
        ManagerPoolDef managerPoolDef = ManagerPool.getInstance().getDef();
        ManagerDef managerDef = null;

		// The manager column lists every manager in the pool, in pool order.
		for (int i = 0; i < managerPoolDef.getManagerDefSize(); i++) {
			managerDef = managerPoolDef.getManagerDef(i);
            // The name added here is the key the linker model later passes to
            // ManagerPoolDef.getManagerDef when this combo fires.
            aCellComboBox.addItem(managerDef.name);
		}
		cellEditor = new DefaultCellEditor(aCellComboBox);
		column.setCellEditor(cellEditor);
		JComboBox managerCombo = aCellComboBox;

//        VARNAME
        column = columnModel.getColumn(AdminLinkerTableModel.VARNAME_COLUMN);    
		// Starts empty and is filled only after a manager is chosen in the manager column.
		aCellComboBox = new JComboBox();
		cellEditor = new DefaultCellEditor(aCellComboBox);
		column.setCellEditor(cellEditor);
        // The model keeps this combo and refills it with the chosen manager's columnNameList on
        // each manager selection.
        tableModel.setVarNameCombo(aCellComboBox);
        
        //add listener on manager CombBox
        managerCombo.addActionListener(tableModel);

		return table;
        
	}
}
