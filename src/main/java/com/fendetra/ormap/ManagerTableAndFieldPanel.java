/*
 * Edits one ManagerDef through a Swing panel: a text row for the referenced tables and class name,
 * a field-mapping table from AdminTableFactory, and buttons that insert or delete mapping rows,
 * fill blank variable names, rebuild combo editors and show generated Java code. Losing focus on
 * either text field copies the trimmed text into the ManagerDef through saveManagerDef, and the
 * table field also reruns updateTableCombo so the editors follow the new list. updateTableCombo
 * reads the condition panels registered in the owning AdminTool's manager map, so that map needs a
 * panel array for every action of this manager.
 */
package com.fendetra.ormap;

import com.fendetra.util.DBUtil;
import com.fendetra.util.StringUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.sql.Connection;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

public class ManagerTableAndFieldPanel extends JPanel implements ActionListener {

	/**
	 * Owning window; code below casts it to AdminTool to reach properties, the connection and the
	 * manager map, so it must be one.
	 */
	private JFrame frame = null;
	/**
	 * Definition edited in place; the text fields write straight into its fields.
	 */
	private ManagerDef managerDef = null;
	
	private JPanel northPanel = null;
	private JPanel southPanel = null;

	private JLabel tableLabel = null;
	private JTextField tableTextField = null;
	private JLabel objLabel = null;
	private JTextField objTextField = null;

	private JTable centerTable = null;
	private JScrollPane centerPane = null;

	private JButton insertButton = null;
	private JButton deleteButton = null;
	private JButton initButton = null;
	private JButton fillVarNameButton = null;
	private JButton genCodeButton = null;
	
	/**
	 * Holds the dialog opened by generateJavaCode so its close handlers can hide and dispose it;
	 * replaced on every call.
	 */
	JDialog codeDialog = null;
	
	public ManagerTableAndFieldPanel(JFrame parent, ManagerDef def, Connection con) {
		frame = parent;
		managerDef = def;
		
		northPanel = new JPanel();
		tableLabel = new JLabel();
		tableTextField = new JTextField();
		objLabel = new JLabel();
		objTextField = new JTextField();
		
		insertButton = new JButton();
		deleteButton = new JButton();
		initButton = new JButton();
		fillVarNameButton = new JButton();
		genCodeButton = new JButton();
		
		southPanel = new JPanel();
		
		setLayout(new BorderLayout());
		northPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
		northPanel.setBorder(BorderFactory.createEmptyBorder(10, 20, 5, 20));
		northPanel.setPreferredSize(new Dimension(0, 50));
		tableLabel.setText("Tables ");
		northPanel.add(tableLabel);

		tableTextField.setColumns(20);
		// Uppercases the table list before saving it, then rebuilds the combo editors; saving must
		// come first because updateTableCombo reads managerDef.refTables.
		tableTextField.addFocusListener(new FocusListener() {
			public void focusGained(FocusEvent e) {}
			public void focusLost(FocusEvent e) {
				tableTextField.setText(tableTextField.getText().toUpperCase());
				saveManagerDef();
				updateTableCombo();
			}
		});

		String tableText = managerDef.getRefTables();
		tableTextField.setText(tableText);
		
		northPanel.add(tableTextField);
		
		objLabel.setText("           Class Name ");
		northPanel.add(objLabel);
		
		objTextField.setColumns(25);
		objTextField.setText(managerDef.getClassName());
		objTextField.addFocusListener(new FocusListener() {
			public void focusGained(FocusEvent e) {}
			public void focusLost(FocusEvent e) {
				saveManagerDef();
			}
		});

		northPanel.add(objTextField);
		
		this.add(northPanel, BorderLayout.NORTH);

		// The field table gets its data from the connection passed in; con is used only here.
		centerTable = AdminTableFactory.createAdminFieldTable(managerDef, con);
		centerPane = new JScrollPane(centerTable);
		centerPane.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createBevelBorder(BevelBorder.RAISED),
				BorderFactory.createEmptyBorder(10, 10, 10, 10)) );
		centerPane.setPreferredSize(new Dimension(0, 350));
		this.add(centerPane, BorderLayout.CENTER);
	    // Empty panels on the east and west act as side margins around the table.
	    this.add(new JPanel(), BorderLayout.EAST);
	    this.add(new JPanel(), BorderLayout.WEST);
	    
		insertButton.setText("Insert");
		insertButton.setActionCommand("Insert");
		insertButton.addActionListener(this);

		deleteButton.setText("Delete");
		deleteButton.setActionCommand("Delete");
		deleteButton.addActionListener(this);
		
		fillVarNameButton.setText("Set Variable Name");
		fillVarNameButton.setActionCommand("FillVarName");
		fillVarNameButton.addActionListener(this);

		initButton.setText("Refresh Combo");
		initButton.setActionCommand("RefreshCombo");
		initButton.addActionListener(this);

		genCodeButton.setText("Generate Java Code");
		genCodeButton.setActionCommand("GenCode");
		genCodeButton.addActionListener(this);
		
		southPanel.add(insertButton);
		southPanel.add(deleteButton);
		southPanel.add(initButton);
		southPanel.add(fillVarNameButton);
		southPanel.add(genCodeButton);
		
		southPanel.setBorder(BorderFactory.createEmptyBorder(5, 20, 25, 20));
		southPanel.setPreferredSize(new Dimension(0, 60));
		this.add(southPanel, BorderLayout.SOUTH);
	}

	public void actionPerformed(ActionEvent e) {
		String command = e.getActionCommand();

		if (command.equals("Insert")) {
			// Inserts a blank row of type String just below the selection; with nothing selected
			// getSelectedRow gives -1, so the row goes in at index 0.
			TableModel t = centerTable.getModel();
			
			((AdminFieldTableModel)t).insertRow(centerTable.getSelectedRow()+1, "" , "" , "" , "String");
		}
		else if (command.equals("Delete")) {
			// All selected rows are passed to the model in one call.
			int[] rows = centerTable.getSelectedRows();
			TableModel t = centerTable.getModel();
			((AdminFieldTableModel)t).deleteRow(rows);
		}
		else if (command.equals("Apply")) {
			saveManagerDef();
		}
		else if (command.equals("FillVarName")) {
			fillVarName();
		}
		else if (command.equals("GenCode")) {
			generateJavaCode();
		}
		else if (command.equals("RefreshCombo")) {
			updateTableCombo();
		}
		// Every command ends by clearing the selection, so the next Insert or Delete works from a
		// new selection.
		centerTable.clearSelection();
	}

	public void generateJavaCode() {
		// Modal, so setVisible(true) at the end of this method blocks until the dialog is closed.
		codeDialog = new JDialog(frame, "Java Code", true);
		JTextArea codeArea = new JTextArea();
		JScrollPane scrollPane = new JScrollPane();
		JPanel southPanel = new JPanel();
		scrollPane.setViewportView(codeArea);
		
		codeArea.setEditable(false);
		codeArea.setTabSize(2);
		// Save As does not read this area; it calls getJavaClassCode again to get the text it
		// writes.
		codeArea.setText(managerDef.getJavaClassCode());
		
		JButton okButton = new JButton("Close");
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				codeDialog.setVisible(false);
				codeDialog.dispose();
			}
		});
		
		JButton saveButton = new JButton("Save As...");
		saveButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				AdminTool adminTool = (AdminTool)frame;
				String className = managerDef.getClassName();
				
				// Starts from the stored source root with backslashes turned into slashes and a
				// trailing slash ensured.
				String savedDir = adminTool.getAdminToolProperties().getProperty("sourceroot").replace('\\','/');
				if (!savedDir.endsWith("/")) {savedDir += "/";}
			
				boolean validDirCheck = false;
				// Asks until the package directory under the given root exists or the user
				// cancels; cancel returns null and abandons the save. The root is stored in the
				// properties before the check, so even a rejected path becomes the next default.
				do {
					savedDir = (String)JOptionPane.showInputDialog(SwingUtilities.getRootPane(adminTool),
						"Input source root directory\n(ex. d:/source/)",
						"Getting source location...",
						JOptionPane.QUESTION_MESSAGE,
						null,
						null,
						savedDir);
	
					if (savedDir == null) return;
					adminTool.setAdminToolProperty("sourceroot", savedDir);
					adminTool.storeAdminToolProperties();
					
					savedDir = savedDir.replace('\\', '/');
					if (!savedDir.endsWith("/")) {savedDir += "/";}
					
					// Package path of the class: for com.x.UserManager and root d:/source/ this is
					// d:/source/com/x/; a class without a dot gives lastIndexOf -1, substring(0,
					// 0) is empty, and only the root itself is tested.
					String testedDir = savedDir + className.substring(0, className.lastIndexOf(".") + 1).replace('.','/');
					validDirCheck = new File(testedDir).exists();
					if (!validDirCheck) {
						adminTool.showErrorMessage("Given directory '" + testedDir + "' does not exist.");
					}
				} while (!validDirCheck);

				// Builds the target file name, e.g. d:/source/com/x/UserManager.java; a class name
				// without a dot puts the file directly in the root.
				String classNameWithoutPackage = className;
				if (className.indexOf(".") != -1) {
					classNameWithoutPackage = className.substring(className.lastIndexOf(".") + 1);
					savedDir += className.substring(0, className.lastIndexOf(".") + 1).replace('.','/');
				}
				String javaFileName = savedDir + classNameWithoutPackage + ".java";

				// An existing file is rewritten only when OK (index 0) is chosen; Cancel or
				// closing the prompt leaves it untouched.
				if(new File(javaFileName).exists()) {
					Object[] options = {"OK", "Cancel"};
					int optionIndex = JOptionPane.showOptionDialog(
						SwingUtilities.getRootPane(adminTool),
						"Click OK to overwrite existing file"
						, "Confirm overwriting"
						, JOptionPane.DEFAULT_OPTION
						, JOptionPane.WARNING_MESSAGE
						, null
						, options
						, options[0]);
					
					if (optionIndex == 0) {
						try {
							// append false truncates the file, and the finally block closes the
							// writer even if writing throws.
							FileWriter fw = new FileWriter(javaFileName, false);
							try {
								fw.write(managerDef.getJavaClassCode());
							} finally {
								fw.close();
							}
							JOptionPane.showMessageDialog(
								SwingUtilities.getRootPane(adminTool)
								, "Saved as \n" + javaFileName
								, "ORMap Properties File Created"
								, JOptionPane.INFORMATION_MESSAGE);
						}
						catch (IOException ioe) {
							adminTool.showErrorMessage("Fail to save " + javaFileName + " : " + ioe.getMessage());
						}
					}
				}
				else {
					// No file yet, so it is written without asking.
					try {
						FileWriter fw = new FileWriter(javaFileName, false);
						try {
							fw.write(managerDef.getJavaClassCode());
						} finally {
							fw.close();
						}
						JOptionPane.showMessageDialog(
							SwingUtilities.getRootPane(adminTool)
							, "Saved as \n" + javaFileName
							, "ORMap Properties File Created"
							, JOptionPane.INFORMATION_MESSAGE);
					}
					catch (IOException ioe) {
						adminTool.showErrorMessage("Fail to save " + javaFileName + " : " + ioe.getMessage());
					}
				}
			}
		});

		codeDialog.setSize(new Dimension(720,520));
		// Centres the dialog over the owning frame.
		codeDialog.setLocation(frame.getX() + frame.getWidth()/2 - codeDialog.getWidth()/2, frame.getY() + frame.getHeight()/2 - codeDialog.getHeight()/2);
		codeDialog.getContentPane().setLayout(new BorderLayout());
		codeDialog.getContentPane().add(scrollPane, BorderLayout.CENTER);
		
		southPanel.add(okButton);
		southPanel.add(saveButton);
		
		codeDialog.getContentPane().add(southPanel, BorderLayout.SOUTH);
		// The window close box hides and disposes the dialog the same way as the Close button.
		codeDialog.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				codeDialog.setVisible(false);
				codeDialog.dispose();
			}
		});
		codeDialog.setVisible(true);
	}

	/**
	 * Copies the trimmed text of both fields into the definition; runs on focus loss of either
	 * field and on the Apply command.
	 */
	public void saveManagerDef() {
		managerDef.refTables = tableTextField.getText().trim();
		managerDef.className = objTextField.getText().trim();
	}

	/**
	 * Rebuilds combo-box cell editors from the current managerDef.refTables: the field table's
	 * table column gets the uppercased table names, and each action's condition table gets column
	 * names read from the database. New editors replace the old ones on every call, so it can be
	 * rerun whenever the table list changes.
	 */
	public void updateTableCombo() {
        JComboBox tableCombo = new JComboBox();
        
        List refTableList = StringUtil.toList(managerDef.refTables, ", ");
        for (int i = 0; i < refTableList.size(); i++) {
        	String refTableStr = (String)refTableList.get(i);
        	tableCombo.addItem(refTableStr.toUpperCase());
        }

        // The field table model listens to the combo, so picking a table notifies it.
        tableCombo.addActionListener((AdminFieldTableModel)centerTable.getModel());
        tableCombo.setEditable(true);
        TableColumn tableColumn = centerTable.getColumnModel().getColumn(AdminFieldTableModel.TABLE_COLUMN);
        tableColumn.setCellEditor(new DefaultCellEditor(tableCombo));

        for (int i = 0; i < managerDef.getActionDefSize(); i++) {
        	String actionName = managerDef.getActionDef(i).getName();
        	// Looks up the panels registered for this action under the key
        	// managerName_actionName_panel; only the first panel is inspected, and actions whose
        	// first panel is not a select, update or delete condition panel are skipped.
        	JPanel[] panels = (JPanel[])((AdminTool)frame).getManagerMap().get(managerDef.getName() + "_" + actionName  + "_panel");
        	JTable table = null;
            if (panels[0] instanceof SelectConditionPanel) {
            	table = ((SelectConditionPanel)panels[0]).getCenterTable();
        	}
            else if (panels[0] instanceof UpdateConditionPanel) {
            	table = ((UpdateConditionPanel)panels[0]).getCenterTable();
        	}
            else if (panels[0] instanceof DeleteConditionPanel) {
            	table = ((DeleteConditionPanel)panels[0]).getCenterTable();
        	}
            else {
            	continue;
            }
            
            JComboBox leftColumnCombo = new JComboBox();
            JComboBox rightColumnCombo = new JComboBox();
            
            leftColumnCombo.setEditable(true);
            rightColumnCombo.setEditable(true);
            
            String[] tables = StringUtil.toArray(managerDef.refTables, ",");
            for (int j = 0; j < tables.length; j++) {
            	// Null entries and entries containing ${ are skipped, so no database lookup is
            	// made for them.
            	if (tables[j] == null || tables[j].indexOf("${") != -1) {
            		continue;
            	}

            	// With refTables EMP,DEPT and column ID in EMP, the left combo gets EMP.ID and the
            	// right combo gets @id, ${id} and EMP.ID; with a single table the left gets ID and
            	// the right only @id and ${id}.
            	String[] columns = DBUtil.getColumnList(tables[j], ((AdminTool)frame).getConnection());
                for (int k = 0; k < columns.length; k++) {
                	if (tables.length > 1) {
                    	leftColumnCombo.addItem(tables[j] + "." + columns[k]);
                	} else {
                		leftColumnCombo.addItem(columns[k]);
                	}
                }
                
                for (int k = 0; k < columns.length; k++) {
                	rightColumnCombo.addItem("@" + columns[k].toLowerCase());
                }
                for (int k = 0; k < columns.length; k++) {
                	rightColumnCombo.addItem("${" + columns[k].toLowerCase() + "}");
                }
                for (int k = 0; k < columns.length; k++) {
                	if (tables.length > 1) {
                    	rightColumnCombo.addItem(tables[j] + "." + columns[k]);
                	}
                }
            }

            // The condition table's column editors are replaced by the new combos; both are
            // editable, so values outside the list can still be typed.
            TableColumn tableLeftColumn = table.getColumnModel().getColumn(AdminConditionTableModel.LEFT_COLUMN);
            TableColumn tableRightColumn = table.getColumnModel().getColumn(AdminConditionTableModel.RIGHT_COLUMN);
            tableLeftColumn.setCellEditor(new DefaultCellEditor(leftColumnCombo));
            tableRightColumn.setCellEditor(new DefaultCellEditor(rightColumnCombo));
        }
	}
	
	/**
	 * Walks the first getFieldMapSize() rows and fills only variable names that are blank after
	 * trimming, deriving them from the column name, so names already typed are kept.
	 */
	public void fillVarName() {
		TableModel tableModel = centerTable.getModel();
		for (int i = 0; i < managerDef.getFieldMapSize(); i++) {
			String columnName = (String)tableModel.getValueAt(i, AdminFieldTableModel.FIELD_COLUMN);
			String varName = (String)tableModel.getValueAt(i, AdminFieldTableModel.VARNAME_COLUMN);
			if ("".equals(varName.trim())) {
				String genVarName = generateVarName(columnName);
				tableModel.setValueAt(genVarName, i, AdminFieldTableModel.VARNAME_COLUMN);
			}
		}
	}

	/**
	 * Converts an underscore-separated name to lower camel case: USER_FIRST_NAME lowercases to
	 * user_first_name, the part before the first underscore gives user, then first and name are
	 * capitalized to give userFirstName. A name without underscores is only lowercased.
	 */
	public static String generateVarName(String sourceName) {
		int cursor = 0, index = 0;
		String appended;
		boolean isFirst = true;
		String ret = "";

		sourceName = sourceName.toLowerCase();

		// default
		if ( (cursor = index = sourceName.indexOf("_")) == -1) {
			return sourceName.toLowerCase();
		}

		// first
		ret = sourceName.substring(0, cursor).toLowerCase();

		// following
		index = sourceName.indexOf("_", ++cursor);
		// Each pass appends the part between cursor and the next underscore; empty parts from
		// doubled or trailing underscores are dropped, so A__B gives aB and AB_ gives ab.
		for(;;) {
			if (index == -1) {
				appended = sourceName.substring(cursor);
				if (appended.length() >= 1) {
					ret += Character.toUpperCase(appended.charAt(0)) + appended.substring(1);
				}
				return ret;
			}
			appended = sourceName.substring(cursor, index);
			if (appended.length() >= 1) {
				ret += Character.toUpperCase(appended.charAt(0)) + appended.substring(1);
			}
			// cursor moves past the underscore just found before the next search.
			cursor = index;
			index = sourceName.indexOf("_", ++cursor);
		}
	}

	/**
	 * Returns the field-mapping table built in the constructor.
	 */
	public JTable getCenterTable() {
		return centerTable;
	}
}
