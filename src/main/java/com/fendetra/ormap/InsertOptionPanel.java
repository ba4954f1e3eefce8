/*
 * Provides a Swing panel that edits the insert options of one ActionDef: whether auto-increment is
 * on, which column it applies to, and the option string. Every change is written straight into the
 * ActionDef by applyInsertOptionChange. That method also enables or disables the two detail
 * controls and reloads the matching InsertQueryPanel held by the owning AdminTool frame. The
 * constructor fills a three-row grid of label/control pairs and attaches listeners. It calls
 * applyInsertOptionChange only at the end, because that method reads all three controls.
 */
package com.fendetra.ormap;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;

public class InsertOptionPanel extends JPanel {

	private JPanel centerPanel = null;
	
	private JPanel southPanel = null;

	private JLabel autoIncreaseColumnLabel = null;
	private JTextField autoIncreaseColumnText = null;

	private JLabel autoIncreaseLabel = null;
	private JComboBox autoIncreaseCombo = null;
	
	private JLabel autoIncreaseOptionLabel = null;
	private JComboBox autoIncreaseOptionCombo = null;
	
	private Frame frame;
	
	/**
	 * Looked up by name in the ManagerPool singleton. It supplies the fallback column name and the
	 * manager part of the panel-map key.
	 */
	private ManagerDef mgrDef;
	
	/**
	 * Edited in place: there is no separate save step, so each listener call changes this object
	 * right away.
	 */
	private ActionDef actionDef;
	
	public InsertOptionPanel(Frame frame, String managerName, ActionDef actionDef) {
		this.frame = frame;
		this.actionDef = actionDef;
		
		this.mgrDef = ManagerPool.getInstance().getDef().getManagerDef(managerName);
		
		setLayout(new BorderLayout());
		
		// 중앙 panel
		this.centerPanel = new JPanel();
        this.centerPanel.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createBevelBorder(BevelBorder.RAISED),
				BorderFactory.createEmptyBorder(30, 30, 30, 30)));
        this.centerPanel.setPreferredSize(new Dimension(0, 200));
	    // Three rows of label/control pairs. GridLayout fills cells in the order components are
	    // added, so the pairs appear in the order of the centerPanel.add calls below, even though
	    // other layout code runs between them.
	    this.centerPanel.setLayout(new GridLayout(3, 2, 30, 40));

	    this.centerPanel.add(new JLabel("Enable Auto-Incremental Column"));
	    
	    this.autoIncreaseCombo = new JComboBox();
	    String[] options = {
	    	"True", "False"        		
	    }; 
	    this.autoIncreaseCombo.addItem(options[0]);
	    this.autoIncreaseCombo.addItem(options[1]);
	    this.autoIncreaseCombo.setPreferredSize(new Dimension(0, 25));
	    
		// Only "T" selects "True"; any other stored value, including null, shows "False".
		if("T".equals(actionDef.getAutoIncrease())) autoIncreaseCombo.setSelectedItem(options[0]);
		else autoIncreaseCombo.setSelectedItem(options[1]);
		
		// Registered after the initial selection, so setting that selection does not trigger an
		// update before the text field and option combo exist.
		autoIncreaseCombo.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				applyInsertOptionChange();
			}
		});

		centerPanel.add(autoIncreaseCombo);

		this.add(this.centerPanel, BorderLayout.CENTER);
		
		this.add(new JPanel(), BorderLayout.NORTH);
		
		// 남쪽 panel
		this.southPanel = new JPanel();
		 
        String exStr = "";
        
        exStr += " " +
        		"(1) 'DEFAULT:100001' uses '100001' for start-up SEQ No and increase the SEQ No sequentially.\n";
        exStr += " " +
        		"(2) 'FILLZERO[10]:100001' uses '0000100001' for start-up SEQ No and fills '0(zero)' to make the increased SEQ No fit 10 digits.\n";
        exStr += " " +
        		"(3) 'FILLSPACE[10]:100001' uses '    100001' for start-up SEQ No and fills ' (space)' to make the increased SEQ No fit 10 digits.";

        JTextArea exTextArea = new JTextArea(exStr);
        exTextArea.setBackground(new Color(245, 245, 245));
        exTextArea.setEditable(false);
        exTextArea.setBorder(BorderFactory.createCompoundBorder(
    			BorderFactory.createTitledBorder("Auto-Incremental Column Option Samples"),
                BorderFactory.createEmptyBorder(10, 10, 10, 10)));
        
        this.southPanel.add(exTextArea, BorderLayout.CENTER);
		
		this.southPanel.setBorder(BorderFactory.createEmptyBorder(30, 30, 30, 30));
        this.southPanel.setPreferredSize(new Dimension(0, 400));
		this.southPanel.add(new JPanel(), BorderLayout.EAST);
		this.southPanel.add(new JPanel(), BorderLayout.WEST);
		this.southPanel.add(new JPanel(), BorderLayout.SOUTH);
		this.southPanel.add(new JPanel(), BorderLayout.NORTH);
		this.add(this.southPanel, BorderLayout.SOUTH);
		
		this.add(new JPanel(), BorderLayout.EAST);
		this.add(new JPanel(), BorderLayout.WEST);
		
	    centerPanel.add(new JLabel("Auto-Incremental Column Name"));

	    this.autoIncreaseColumnText = new JTextField(15);
	    this.autoIncreaseColumnText.setText(actionDef.getAutoIncreaseColumn());
		// When the stored column is blank, it falls back to the "columnname" entry of the
		// manager's first field map, provided the manager has at least one.
		if("".equals(autoIncreaseColumnText.getText().trim()) && mgrDef.getFieldMapSize() > 0) {
			autoIncreaseColumnText.setText((String) mgrDef.getFieldMap(0).get("columnname"));
		}
		
		// Both gaining and losing focus copy the text into actionDef, since typing in the field
		// fires no listener here.
		autoIncreaseColumnText.addFocusListener(new FocusListener() {
			public void focusLost(FocusEvent e) {
				applyInsertOptionChange();
			}

			public void focusGained(FocusEvent e) {
				applyInsertOptionChange();
			}
		});
		
		centerPanel.add(autoIncreaseColumnText);
		
	    centerPanel.add(new JLabel("Auto-Incremental Column Option"));

	    this.autoIncreaseOptionCombo = new JComboBox();
		this.autoIncreaseOptionCombo.setPreferredSize(new Dimension(0, 25));
		// Editable, so any option string can be typed. The first item is the current stored option
		// and is selected, so the existing value stays in effect; the other items are samples.
		this.autoIncreaseOptionCombo.setEditable(true);
		
		autoIncreaseOptionCombo.addItem(actionDef.autoIncreaseOption);
		autoIncreaseOptionCombo.addItem("DEFAULT:100000");
		autoIncreaseOptionCombo.addItem("FILLZERO[6]:100000");
		autoIncreaseOptionCombo.addItem("FILLSPACE[6]:100000");
		autoIncreaseOptionCombo.setSelectedIndex(0);
		
		autoIncreaseOptionCombo.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				applyInsertOptionChange();
			}
		});
		
		centerPanel.add(autoIncreaseOptionCombo);
		
        // Runs once every control exists. It pushes the initial values, such as a defaulted column
        // name, into actionDef and sets each control's enabled state.
        this.applyInsertOptionChange();
	}
	
	@SuppressWarnings("unused")
	private void addToGridBagLayout(Component c, int x, int y, int width, int height) {
		GridBagConstraints gbc = new GridBagConstraints();

		gbc.fill = GridBagConstraints.NONE;
		
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		
		gbc.gridx = x;
		gbc.gridy = y;
		
		gbc.gridwidth = width;
		gbc.gridheight = height;

		((GridBagLayout) getLayout()).setConstraints(c, gbc);
		add(c);
	}
	
	/**
	 * Stores the trimmed column text and option text even when auto-increment is off. It then maps
	 * the combo's "True"/"False" to "T"/"F" and enables the two detail controls only for "True".
	 */
	private void applyInsertOptionChange() {
		actionDef.autoIncreaseColumn = autoIncreaseColumnText.getText().trim();
		actionDef.autoIncreaseOption = ((String) autoIncreaseOptionCombo.getSelectedItem()).trim();
		
		// Auto-Increment ON/OFF에 따라서 설정값 변경
		if("True".equals(autoIncreaseCombo.getSelectedItem())) {
			actionDef.autoIncrease = "T";
			autoIncreaseColumnText.setEnabled(true);
			autoIncreaseOptionCombo.setEnabled(true);
		} else {
			actionDef.autoIncrease = "F";
			autoIncreaseColumnText.setEnabled(false);
			autoIncreaseOptionCombo.setEnabled(false);
		}

		// frame must be an AdminTool. The key has the form "<manager>_<action>_panel", so manager
		// "M" with action "add" uses "M_add_panel". Element 1 of the stored array is reloaded as
		// an InsertQueryPanel so it reflects the new options, and nothing happens when no panels
		// are registered under that key.
		JPanel[] panels = (JPanel[]) ((AdminTool) frame).getManagerMap().get(mgrDef.getName() + "_" + actionDef.getName() + "_panel");
		
		if(panels != null) {
        InsertQueryPanel queryPanel = ((InsertQueryPanel) panels[1]);
        queryPanel.reload();
		}
	}
}
