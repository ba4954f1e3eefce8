/*
 * Builds a side-by-side editor for one linker, the relation between a left and a right manager,
 * from the map that LinkerPoolDef splits into its two halves. The managers are fixed, while type,
 * action, dynamic variable and dynamic value can be edited; each change is written back at once
 * through applyLinkerChanges, which rejoins every left and right pair as "left:right" and stores
 * it in the LinkerPool definition. Changing one side's type recomputes the other side's read-only
 * variable name before saving. Each listener is attached only after its control's initial value is
 * set, so building the panel saves nothing.
 */
package com.fendetra.ormap;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Map;

import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class AdminLinkerPanel extends JPanel {
    private JFrame  parent = null;
    
    private JLabel  managerLabel = null;
    private JComboBox leftManager = null;
    private JComboBox rightManager = null;
    
    private JLabel  typeLabel = null;
    private JComboBox leftType = null;
    private JComboBox rightType = null;
    
    private JLabel  actionLabel = null;
    private JComboBox leftAction = null;
    private JComboBox rightAction = null;
    
    private JLabel  dynVarLabel = null;
    private JTextField leftDynVar = null;
    private JTextField rightDynVar = null;
    
    private JLabel  dynValLabel = null;
    private JTextField leftDynVal = null;
    private JTextField rightDynVal = null;
    
    private JLabel  varNameLabel = null;
    private JTextField leftVarName = null;
    private JTextField rightVarName = null;
    
    
    public AdminLinkerPanel(JFrame parent, Map linker) {
    
        this.parent = parent;

        // Each half is read by the keys manager, type, linkaction, dynvarname, dynvarvalue and
        // varname.
        Map leftLinker = LinkerPoolDef.getLeftHandSide(linker);
        Map rightLinker = LinkerPoolDef.getRightHandSide(linker);

        JPanel centerPanel = new JPanel();
        JPanel buttonPanel = new JPanel();
        
        this.setLayout(new GridBagLayout());

//		CENTER PANEL
        centerPanel.setLayout(new GridLayout(6, 3));

		this.managerLabel = new JLabel("Manager");
	    // The manager combos hold a single item and are disabled, so a linker's managers cannot be
	    // changed here; applyLinkerChanges relies on them to find the linker.
	    leftManager = new JComboBox();
	    leftManager.addItem(leftLinker.get("manager"));
	    leftManager.setEnabled(false);
	    rightManager = new JComboBox();
	    rightManager.addItem(rightLinker.get("manager"));
	    rightManager.setEnabled(false);
	    
        typeLabel = new JLabel("Type");
	    leftType = new JComboBox();
	    // "1" and "M" are the only type choices; setVarNameInfo treats any value other than "1"
	    // like "M".
	    leftType.addItem("1");
	    leftType.addItem("M");
	    leftType.setSelectedItem(leftLinker.get("type"));
	    leftType.addActionListener(new ActionListener() {
	        public void actionPerformed(ActionEvent e) {
    		    // the left type determines the right-hand variable name, before the linker is saved
    		    setVarNameInfo(1);
    		    applyLinkerChanges();
	        }
	    });
	    rightType = new JComboBox();
	    rightType.addItem("1");
	    rightType.addItem("M");
	    rightType.setSelectedItem(rightLinker.get("type"));
	    rightType.addActionListener(new ActionListener() {
	        public void actionPerformed(ActionEvent e) {
    		    // the right type determines the left-hand variable name, before the linker is saved
    		    setVarNameInfo(0);
    		    applyLinkerChanges();
	        }
	    });
        
        actionLabel = new JLabel("Action");
	    leftAction = new JComboBox();
	    // Filling the action combo selects its first item before the stored link action is chosen;
	    // no listener exists yet, so neither step saves.
	    this.setActionInfo((String)leftManager.getSelectedItem(), 0);
	    leftAction.setSelectedItem(leftLinker.get("linkaction"));
	    leftAction.addActionListener(new ActionListener() {
	        public void actionPerformed(ActionEvent e) {
    		    applyLinkerChanges();
	        }
	    });
	    rightAction = new JComboBox();
	    this.setActionInfo((String)rightManager.getSelectedItem(), 1);
	    rightAction.setSelectedItem(rightLinker.get("linkaction"));
	    rightAction.addActionListener(new ActionListener() {
	        public void actionPerformed(ActionEvent e) {
    		    applyLinkerChanges();
	        }
	    });
	    
        dynVarLabel = new JLabel("Dynamic Variable");
    	leftDynVar = new JTextField();
    	leftDynVar.setText((String)leftLinker.get("dynvarname"));
    	leftDynVar.addFocusListener(new FocusListener() {
	        // Text fields save when they lose focus rather than on each keystroke.
	        public void focusLost(FocusEvent e) {
		        applyLinkerChanges();
	        }
			public void focusGained(FocusEvent e) {
			}
	    });
    	rightDynVar = new JTextField();
    	rightDynVar.setText((String)rightLinker.get("dynvarname"));
    	rightDynVar.addFocusListener(new FocusListener() {
	        public void focusLost(FocusEvent e) {
		        applyLinkerChanges();
	        }
			public void focusGained(FocusEvent e) {
			}
	    });
    	
        dynValLabel = new JLabel("Dynamic Value");
    	leftDynVal = new JTextField();
    	leftDynVal.setText((String)leftLinker.get("dynvarvalue"));
	    leftDynVal.addFocusListener(new FocusListener() {
	        public void focusLost(FocusEvent e) {
		        applyLinkerChanges();
	        }
			public void focusGained(FocusEvent e) {
			}
	    });
    	rightDynVal = new JTextField();
    	rightDynVal.setText((String)rightLinker.get("dynvarvalue"));
    	rightDynVal.addFocusListener(new FocusListener() {
	        public void focusLost(FocusEvent e) {
		        applyLinkerChanges();
	        }
			public void focusGained(FocusEvent e) {
			}
	    });
	
		varNameLabel = new JLabel("Variable Name");
    	leftVarName = new JTextField();
    	leftVarName.setText((String)leftLinker.get("varname"));
    	// Variable names are derived by setVarNameInfo from the opposite side, so they are not
    	// editable.
    	leftVarName.setEditable(false);
		rightVarName = new JTextField();
		rightVarName.setText((String)rightLinker.get("varname"));
		rightVarName.setEditable(false);
	
		centerPanel.add(managerLabel);
	    centerPanel.add(leftManager);
	    centerPanel.add(rightManager);
	    centerPanel.add(typeLabel);
        centerPanel.add(leftType);
	    centerPanel.add(rightType);
		centerPanel.add(actionLabel);
		centerPanel.add(leftAction);
		centerPanel.add(rightAction);
		centerPanel.add(dynVarLabel);
		centerPanel.add(leftDynVar);
		centerPanel.add(rightDynVar);
		centerPanel.add(dynValLabel);
		centerPanel.add(leftDynVal);
		centerPanel.add(rightDynVal);
		centerPanel.add(varNameLabel);
		centerPanel.add(leftVarName);
		centerPanel.add(rightVarName);


        GridBagConstraints gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.NONE;
        
        // Empty panels pad a 5-by-6 grid: a top row plus left and right columns, with the field
        // grid at (1,1) spanning 3 by 4 and the empty button panel below it at row 5.
        this.add(new JPanel(), gbc, 0, 0, 5, 1);
        this.add(new JPanel(), gbc, 0, 1, 1, 5);
        this.add(centerPanel, gbc, 1, 1, 3, 4);
        this.add(new JPanel(), gbc, 4, 1, 1, 5);
        this.add(buttonPanel, gbc, 1, 5, 3, 1);

    }

    /**
     * Appends the names of every action of the named manager, in definition order, to the left
     * combo for position 0 and to the right combo for any other value. Existing items are kept, so
     * calling it twice lists each action twice. The manager must exist in the ManagerPool
     * definition.
     */
    public void setActionInfo(String mgrName, int position) {

		ManagerPoolDef managerPoolDef = ManagerPool.getInstance().getDef();
		ManagerDef managerDef = managerPoolDef.getManagerDef(mgrName);

		JComboBox action = null;
		if (position == 0) {
    		action = leftAction;
	    } else {
    		action = rightAction;
	    }
		for (int i = 0; i < managerDef.getActionDefSize(); i++) {
    		action.addItem(managerDef.getActionDef(i).getName());
		}
    }
    
    /**
     * Position 0 fills the left field from the right manager and type; any other position fills
     * the right field from the left ones. The first letter is lowercased and, for any type other
     * than "1", "List" is appended, so manager Order gives order for type 1 and orderList for M.
     * The manager name must be non-empty.
     */
    public void setVarNameInfo(int position) {

		String managerName = null;
		String type = null;
		JTextField field = null;
		if (position == 0) {
    		managerName = (String)rightManager.getSelectedItem();
    		type = (String)rightType.getSelectedItem();
    		field = leftVarName;
	    } else {
    		managerName = (String)leftManager.getSelectedItem();
    		type = (String)leftType.getSelectedItem();
    		field = rightVarName;
	    }
	    char firstChar = Character.toLowerCase(managerName.charAt(0));
	    if (type.equals("1")) {
    		field.setText(firstChar + managerName.substring(1));
        } else {
    		field.setText(firstChar + managerName.substring(1) + "List");
	    }

    }
    
    private boolean checkValue() {
    
    	if (leftDynVar.getText().trim().equals("")
			|| leftDynVal.getText().trim().equals("")
			|| rightDynVar.getText().trim().equals("")
			|| rightDynVal.getText().trim().equals("")) {

            return false;
    	}
    	
        return true;
	}
    
    /**
     * GridBagLayout.setConstraints stores a copy of the constraints, so one gbc object can be
     * reused across calls; every cell gets weight 1.0 in both directions.
     */
    private void add(Component c, GridBagConstraints gbc,
                     int x, int y, int width, int height) {

        gbc.weightx = 1.0;
        gbc.weighty = 1.0;

        gbc.gridx = x;
        gbc.gridy = y;
        gbc.gridwidth = width;
        gbc.gridheight = height;
        
        ((GridBagLayout)this.getLayout()).setConstraints(c, gbc);
        this.add(c);
    }

	/**
	 * Works only on the linker stored under the key "left:right" of the current managers, e.g.
	 * "Order:Item"; if none exists, nothing is saved.
	 */
	private void applyLinkerChanges() {

    	String manager = (String)leftManager.getSelectedItem()
						+ ":"
						+ (String)rightManager.getSelectedItem();
						
		String type = (String)leftType.getSelectedItem()
						+ ":"
						+ (String)rightType.getSelectedItem();
						
		String linkaction = (String)leftAction.getSelectedItem()
							+ ":"
						 	+ (String)rightAction.getSelectedItem();
		
		// Text is joined as typed, so an empty left field gives a value such as ":value".
		String dynvarname = leftDynVar.getText()
							+ ":" + rightDynVar.getText();
						
		String dynvarvalue = leftDynVal.getText()
							+ ":" + rightDynVal.getText();
		
		String varname = leftVarName.getText()
						+ ":" + rightVarName.getText();

    	LinkerPoolDef linkerPoolDef = LinkerPool.getInstance().getDef();

		Map linker = linkerPoolDef.getLinker(manager);

		if (linker == null) return;		
		
	    // All six keys are replaced by joined left:right strings, changed or not, and the map is
	    // stored back under the same key.
	    linker.put("manager", manager);
	    linker.put("type", type);
	    linker.put("linkaction", linkaction);
	    linker.put("dynvarname", dynvarname);
	    linker.put("dynvarvalue", dynvarvalue);
	    linker.put("varname", varname);

	    linkerPoolDef.setLinker(manager, linker);
	}

}
