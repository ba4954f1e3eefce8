/*
 * Swing dialog that defines a link between the current manager, fixed on the left, and another
 * manager picked on the right, with a type ("1" or "M"), action, dynamic variable, dynamic value
 * and variable name for each side. Combo listeners reload the right action list and regenerate
 * suggested variable names whenever a manager or type changes. On OK, each left/right pair is
 * joined as "left:right" and handed to LinkerPoolDef.addLinker, keyed by the manager pair. The
 * owner, cast to AdminTool, shows errors or reloads its tree.
 */
package com.fendetra.ormap;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

class LinkerSelectDialog extends JDialog
{
    /**
     * Owner kept so the button handlers can cast it to AdminTool, so the owner must be an
     * AdminTool or OK throws ClassCastException.
     */
    private JFrame frame = null;
    private JLabel managerLabel = null;
    private JComboBox leftManager = null;
    private JComboBox rightManager = null;
    private JLabel typeLabel = null;
    private JComboBox leftType = null;
    private JComboBox rightType = null;
    private JLabel actionLabel = null;
    private JComboBox leftAction = null;
    private JComboBox rightAction = null;
    private JLabel dynVarLabel = null;        
    private JTextField leftDynVar = null;
    private JTextField rightDynVar = null;
    private JLabel dynValLabel = null;
    private JTextField leftDynVal = null;
    private JTextField rightDynVal = null;
    private JLabel varNameLabel = null;    
    private JTextField leftVarName = null;
    private JTextField rightVarName = null;
    
    final String simpleDialogDesc = "Set Information for Linker";

    public LinkerSelectDialog(JFrame owner, 
    						  boolean modal,
    						  final String currentMgrName)
    {
        super(owner, modal);
        
        frame = owner;
        
        JPanel panel = new JPanel();
        JPanel centerPanel = new JPanel();
        JPanel buttonPanel = new JPanel();
        panel.setLayout(new BorderLayout());
        // Six rows of label, left widget and right widget; the add order further down decides
        // which cell each lands in.
        centerPanel.setLayout(new GridLayout(6, 3));
        
        managerLabel = new JLabel("Manager");
        leftManager = new JComboBox();
        rightManager = new JComboBox();
        // Reloads the right actions from the newly chosen manager and rebuilds leftVarName, which
        // is derived from the right manager and right type.
        rightManager.addActionListener(new ActionListener() {
        	public void actionPerformed(ActionEvent e) {
        		String mgrName = (String)rightManager.getSelectedItem();
        		setActionInfo(mgrName, 1);
        		setVarNameInfo(0);
        	}
        });
        
        typeLabel = new JLabel("Type");
        leftType = new JComboBox();
        leftType.addItem("1");
        leftType.addItem("M");
        // Rebuilds rightVarName, which is derived from the left manager and left type.
        leftType.addActionListener(new ActionListener() {
        	public void actionPerformed(ActionEvent e) {
        		setVarNameInfo(1);
        	}
        });
        rightType = new JComboBox();
        rightType.addItem("1");
        rightType.addItem("M");
        rightType.addActionListener(new ActionListener() {
        	public void actionPerformed(ActionEvent e) {
        		setVarNameInfo(0);        		
        	}
        });
        
        actionLabel = new JLabel("Action");
        leftAction = new JComboBox();
        rightAction = new JComboBox();
        
        dynVarLabel = new JLabel("Dynamic Variable");
        // Defaults are non-blank, so checkValue passes unless the user clears one of these four
        // fields.
        leftDynVar = new JTextField("@left_seq");
        rightDynVar = new JTextField("@right_seq");
        
        dynValLabel = new JLabel("Dynamic Value");
        leftDynVal = new JTextField("rightSeq");
        rightDynVal = new JTextField("leftSeq");
        
        varNameLabel = new JLabel("Variable Name");
        leftVarName = new JTextField();
        rightVarName = new JTextField();

        JButton okButton = new JButton("OK");
        okButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
            	if (checkValue()) {
            		// Linker name is the two manager names joined by a colon, e.g.
            		// "UserMgr:GroupMgr"; it is checked for duplicates only after the blank-field
            		// check passes.
            		final String manager = leftManager.getSelectedItem() + ":" + rightManager.getSelectedItem();
            		LinkerPoolDef linkerPoolDef = LinkerPool.getInstance().getDef();
            		if (linkerPoolDef.containsLinker(manager)) {
           				((AdminTool)frame).showErrorMessage("Linker that has the same name exists!");
	         		} else {
						// Every other setting is stored in the same "left:right" form as the name.
						String type = leftType.getSelectedItem() + ":" + rightType.getSelectedItem();				           			
	           			String action = leftAction.getSelectedItem() + ":" + rightAction.getSelectedItem();
	           			String dynVar = leftDynVar.getText() + ":" + rightDynVar.getText();
	           			String dynVal = leftDynVal.getText() + ":" + rightDynVal.getText();
	           			String varName = leftVarName.getText() + ":" + rightVarName.getText();
	           			linkerPoolDef.addLinker(manager, type, action, dynVar, dynVal, varName);
	           			((AdminTool)frame).reloadTree();
	         		}
	    		} else {
	    			((AdminTool)frame).showErrorMessage("Value Required");
	    		}
            	// Runs after a save, a duplicate-name error or a blank-field error alike, so the
            	// user must reopen the dialog to correct input.
            	exit();
            }
        });
        JButton cancelButton = new JButton("Cancel");
        cancelButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                exit();
            }
        });
        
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
        
        buttonPanel.add(okButton);
        buttonPanel.add(cancelButton);

        panel.add(centerPanel, BorderLayout.CENTER);
        panel.add(buttonPanel, BorderLayout.SOUTH);
        setContentPane(panel);

        // Window close is routed through exit() by the listener below, the same as Cancel.
        setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent we)
            {
                exit();
            }
        });

        // Must run after every component exists: adding the first item to rightManager selects it
        // and fires its listener, which writes to rightAction and leftVarName.
        setManagerInfo(currentMgrName);
        setTitle(simpleDialogDesc);
        pack();
    }

    /**
     * Locks the left side to the current manager and lists every other manager on the right; if
     * there is no other manager, the right combo stays empty and its listener never fires.
     */
    public void setManagerInfo(String currentMgrName)
    {
    	leftManager.addItem(currentMgrName);
    	leftManager.setEnabled(false);
    	
        ManagerPoolDef managerPoolDef = ManagerPool.getInstance().getDef();
        managerPoolDef.getManagerDef(currentMgrName);
        setActionInfo(currentMgrName, 0);
        
        // Skips only the entry whose name equals currentMgrName, so the left and right managers
        // always differ.
        for(int i=0;i<managerPoolDef.managerDefList.size();i++) {
        	String mgrName = managerPoolDef.getManagerDef(i).getName();
        	if (!currentMgrName.equals(mgrName)) {
        		rightManager.addItem(mgrName);
        	}
        }
        // Fills rightVarName from the fixed left manager and the default left type "1".
        setVarNameInfo(1);
    }
    
    /**
     * Position 0 fills leftAction and any other value fills rightAction, replacing all items with
     * the action names of the named manager in definition order.
     */
    public void setActionInfo(String mgrName, int position)
    {
        ManagerPoolDef managerPoolDef = ManagerPool.getInstance().getDef();
        ManagerDef managerDef = managerPoolDef.getManagerDef(mgrName);
        JComboBox action = null;
        if (position == 0) {
        	action = leftAction;
        } else {
        	action = rightAction;
        }
        action.removeAllItems();
        
        for(int i=0;i<managerDef.getActionDefSize();i++) {
            action.addItem(managerDef.getActionDef(i).getName());
        }
        action.validate();
    }

	/**
	 * Position 0 writes leftVarName from the right manager and type; any other value writes
	 * rightVarName from the left manager and type. Example: "UserMgr" with type "1" gives 'u' +
	 * "ser" = "user", and with "M" gives "userList".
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
    	// Only the first "Mgr" matters; when it is absent the whole name after the first character
    	// is used, e.g. "Order" gives "order".
    	int indexOfMgr = managerName.indexOf("Mgr");
    	String varNameBase = null;
    	
    	if (indexOfMgr == -1) {
    		varNameBase = managerName.substring(1);	
    	} else {
    		varNameBase = managerName.substring(1, indexOfMgr);	
    	}    	
    	
    	if (type.equals("1")) {
    		field.setText(firstChar + varNameBase);
    	} else {
		    field.setText(firstChar + varNameBase + "List");
    	}
	}
    
    /**
     * Hides the dialog, then disposes it to release its window resources.
     */
    final void exit()
    {
        setVisible(false);
        dispose();
    }
    
    /**
     * Only the four dynamic fields are required, and a value of whitespace alone counts as blank;
     * variable names and action selections are not checked.
     */
    private boolean checkValue() {
    	if (leftDynVar.getText().trim().equals("")
    			|| leftDynVal.getText().trim().equals("")
    			|| rightDynVar.getText().trim().equals("")
    			|| rightDynVal.getText().trim().equals("")) {
    		return false;
    	} else {
    		return true;
    	}
    }
}
