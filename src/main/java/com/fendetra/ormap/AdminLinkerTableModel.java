/*
 * Presents one linker as a two-row table: the left-hand side is row 0, the right-hand side row 1,
 * column 0 holds a fixed role label and columns 1 to 6 hold the six linker keys. Reads go through
 * the halves that LinkerPoolDef splits from the map; edits are written into the LinkerPool
 * definition by side and key. As an ActionListener it fills a variable-name combo with the column
 * names of the manager chosen in another combo, once setVarNameCombo has been called.
 */
package com.fendetra.ormap;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Map;

import javax.swing.JComboBox;
import javax.swing.table.AbstractTableModel;

public class AdminLinkerTableModel
extends AbstractTableModel implements ActionListener {

	final String[] columnNames = {"", "Manager", "Type", "Link Action",
				"Dynamic VarName", "Dynamic VarValue", "VarName"};
	Map linker = null;
	
	
	public AdminLinkerTableModel(Map linker) {
		this.linker = linker;
	}

	public int getColumnCount() {
        return columnNames.length;
    }

    public int getRowCount() {       
        return 2;
    }

    public Object getValueAt(int r, int c) {
    
        Map target_linker = null;
        // row 0 is the left-hand side, row 1 the right-hand side
        if (r == 0) {
            if (c == 0) {
                return "LHS Role";
            } else {
                target_linker = LinkerPoolDef
        					                .getLeftHandSide(linker);
            }
    	} else {
	        if (c == 0) {
                return "RHS Role";
            } else {
                target_linker = LinkerPoolDef
        					                .getRightHandSide(linker);
            }
    	}
    			    
	    // Columns 3, 4 and 5 are matched by number; any column above 6 gives null.
	    switch(c) {
		    case MANAGER_COLUMN:
	            return target_linker.get("manager");
	            
            case TYPE_COLUMN:
	            System.out.println("type ==>" + target_linker.get("type"));
                return target_linker.get("type");

            case 3:
                return target_linker.get("linkaction");
                
            case 4:
                return target_linker.get("dynvarname");
                
            case 5:
                return target_linker.get("dynvarvalue");
                
		    case VARNAME_COLUMN:
		        return target_linker.get("varname");
		}
		
		return null;
    }

	public void setValueAt(Object aValue, int r, int c) {

        LinkerPoolDef linkerPoolDef = LinkerPool.getInstance().getDef();

        // The pool entry is found by the linker map's own manager value.
        String manager = (String)linker.get("manager");

        String row_name = "";
	    // Maps the column to the key to write; column 0 would leave "", but isCellEditable keeps
	    // that column from being edited.
	    if (c == MANAGER_COLUMN) row_name = "manager";
	    else if (c == TYPE_COLUMN) row_name = "type";
	    else if (c == 3) row_name = "linkaction";
	    else if (c == 4) row_name = "dynvarname";
	    else if (c == 5) row_name = "dynvarvalue";
	    else if (c == VARNAME_COLUMN) row_name = "varname";

        System.out.println("manager -->" + manager + "*");
	    System.out.println("rowName -->" + row_name + "*");
	    System.out.println("aValue -->" + aValue + "*");

        // Row 0 writes the left-hand side and any other row the right-hand side; no table event is
        // fired afterwards.
        if (r == 0) {
            linkerPoolDef.setLeftLinker(manager, row_name, (String)aValue);        
        } else {
            linkerPoolDef.setRightLinker(manager, row_name, (String)aValue);        
        }
    }

	public String getColumnName(int i) {
        return columnNames[i];
    }

    public boolean isCellEditable(int r, int c) {
    
        if (c != 0) return true;
        
        return false;
    }

    public void setVarNameCombo(JComboBox combo) {
        this.varNameCombo = combo;
    }

    public void actionPerformed(ActionEvent e) {
    
        if (varNameCombo == null) return;

        // The combo is cleared before the lookup; the selected manager must exist in the
        // ManagerPool definition.
        varNameCombo.removeAllItems();
        JComboBox combo = (JComboBox)e.getSource();
        
        String managerName = (String)combo.getSelectedItem();
		
        ManagerPoolDef managerPoolDef = ManagerPool.getInstance().getDef();
        ManagerDef managerDef = managerPoolDef.getManagerDef(managerName);
        
        
        for (int i = 0; i < managerDef.columnNameList.size(); i++) {
            varNameCombo.addItem(managerDef.columnNameList.get(i));
        }

    }
    
    public static final int MANAGER_COLUMN = 1;
    public static final int TYPE_COLUMN = 2;
    public static final int VARNAME_COLUMN = 6;

	private JComboBox varNameCombo;
	

}
