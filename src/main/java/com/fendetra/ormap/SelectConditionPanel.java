/*
 * Edits the select options of one ActionDef. A condition table built by AdminTableFactory fills
 * the center, and a south strip holds Order By and Group By text fields, Yes/No combos for
 * distinct and link fetching, and Insert, Delete and Refresh Combo buttons. Leaving either text
 * field or changing either combo calls saveActionDef. It copies all four values into the ActionDef
 * as trimmed text or "T"/"F" flags, then reloads the SelectQueryPanel at index 1 of the panel
 * array that the AdminTool's manager map holds under manager name, action name and "_panel".
 * Insert and Delete change the table model directly, and Delete reloads that query panel too.
 */
package com.fendetra.ormap;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;
import javax.swing.table.TableModel;


public class SelectConditionPanel extends JPanel implements ActionListener {

    private JPanel southPanel;

    private JPanel orderPanel;

    private JPanel fetchPanel;
    
    private JPanel groupPanel;

    private JPanel buttonPanel;

    private JComboBox fetchCombo;
    private JComboBox distinctCombo;

    private JButton insertButton;

    private JButton deleteButton;

    private JButton initButton;

    private JLabel orderLabel;

    private JLabel fetchLabel;

    private JLabel distinctLabel;
    
    private JTextField orderTextField;
    
    private JLabel groupLabel;

    private JTextField groupTextField;
    
    private JTable centerTable;

    private JScrollPane centerPane;

    /**
     * The definition edited in place; saveActionDef writes the order, group, fetch and distinct
     * values straight into it.
     */
    private ActionDef actionDef;

    /**
     * Cast to AdminTool in the constructor and in saveActionDef to reach the manager map, so any
     * other Frame type fails there with a ClassCastException.
     */
    private Frame frame = null;

    /**
     * Looked up once by manager name; its name forms the map keys for the Refresh Combo listener
     * and for the query panel.
     */
    private ManagerDef mgrDef = null;

    public SelectConditionPanel(Frame frame, String managerName, ActionDef actionDef) {
        this.frame = frame;
        this.actionDef = actionDef;
        mgrDef = ManagerPool.getInstance().getDef().getManagerDef(managerName);
        southPanel = new JPanel();
        orderPanel = new JPanel();
        groupPanel = new JPanel();
        fetchPanel = new JPanel();
        fetchCombo = new JComboBox();
        distinctCombo = new JComboBox();
        buttonPanel = new JPanel();
        insertButton = new JButton();
        deleteButton = new JButton();
        initButton = new JButton();
        fetchLabel = new JLabel();
        distinctLabel = new JLabel();
        orderLabel = new JLabel();
        orderTextField = new JTextField();
        groupLabel = new JLabel();
        groupTextField = new JTextField();

        this.setLayout(new BorderLayout());
        centerTable = AdminTableFactory.createAdminConditionTable(actionDef);
        centerPane = new JScrollPane(centerTable);
        centerPane.setBorder(BorderFactory.createCompoundBorder(BorderFactory
                .createBevelBorder(BevelBorder.RAISED), BorderFactory.createEmptyBorder(10,
                10, 10, 10)));
        centerPane.setPreferredSize(new Dimension(0, 350));
        add(centerPane, BorderLayout.CENTER);
        add(new JPanel(), BorderLayout.NORTH);
        add(new JPanel(), BorderLayout.EAST);
        add(new JPanel(), BorderLayout.WEST);

        orderLabel.setText("Order By");
        orderPanel.add(orderLabel);

        orderTextField.setColumns(20);
        orderTextField.setText(actionDef.getOrderBy());
        // Saving on focus loss rather than on each keystroke means the query panel is rebuilt only
        // once the user leaves the field.
        orderTextField.addFocusListener(new FocusListener() {
            public void focusLost(FocusEvent e) {
                saveActionDef();
            }
            public void focusGained(FocusEvent e) {
            }
        });
        
        orderPanel.add(orderTextField);
        
        groupLabel.setText("    Group By");
        orderPanel.add(groupLabel);

        groupTextField.setColumns(20);
        groupTextField.setText(actionDef.getGroupBy());
        groupTextField.addFocusListener(new FocusListener() {
            public void focusLost(FocusEvent e) {
                saveActionDef();
            }
            public void focusGained(FocusEvent e) {
            }
        });
        
        orderPanel.add(groupTextField);        

        this.distinctLabel.setText("   Use Distinct");
        orderPanel.add(this.distinctLabel);

        distinctCombo.addItem("Yes");
        distinctCombo.addItem("No");
        // Only the exact flag "T" selects Yes; null, "F" or any other value shows No.
        if ("T".equals(this.actionDef.getUseDistinct())) {
            distinctCombo.setSelectedIndex(0);
        } else {
            distinctCombo.setSelectedIndex(1);
        }
        // The listener is attached after the initial selection, so setting the combo from the
        // ActionDef does not trigger a save.
        distinctCombo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                saveActionDef();
            }
        });
        orderPanel.add(distinctCombo);

        fetchLabel.setText("   Use Linker");
        orderPanel.add(fetchLabel);

        fetchCombo.addItem("Yes");
        fetchCombo.addItem("No");
        if ("T".equals(this.actionDef.getFetchLink())) {
            fetchCombo.setSelectedIndex(0);
        } else {
            fetchCombo.setSelectedIndex(1);
        }

        fetchCombo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                saveActionDef();
            }
        });

        orderPanel.add(fetchCombo);

        insertButton.setText("Insert");
        insertButton.setActionCommand("Insert");
        insertButton.addActionListener(this);

        deleteButton.setText("Delete");
        deleteButton.setActionCommand("Delete");
        deleteButton.addActionListener(this);
        
        initButton.setText("Refresh Combo");
        initButton.setActionCommand("RefreshCombo");
        // The Refresh Combo button is handled by the ManagerTableAndFieldPanel stored under the
        // manager name plus "_panel"; the cast fails if that entry has another type.
        initButton.addActionListener((ManagerTableAndFieldPanel) ((AdminTool) this.frame)
                .getManagerMap().get(mgrDef.getName() + "_panel"));

        buttonPanel.add(insertButton);
        buttonPanel.add(deleteButton);
        buttonPanel.add(initButton);

        southPanel.add(orderPanel, BorderLayout.NORTH);
        southPanel.add(buttonPanel, BorderLayout.CENTER);
        southPanel.add(new JPanel(), BorderLayout.SOUTH);
        southPanel.setBorder(BorderFactory.createEmptyBorder(5, 20, 15, 20));
        southPanel.setPreferredSize(new Dimension(0, 100));

        add(southPanel, BorderLayout.SOUTH);
    }

    public JTable getCenterTable() {
        return centerTable;
    }

    /**
     * Handles Insert, Delete and the "Apply" command. Every command ends by clearing the table
     * selection, so a following Insert without a new selection goes to the top.
     */
    public void actionPerformed(ActionEvent e) {

        String command = e.getActionCommand();
        if (command.equals("Insert")) {
            TableModel t = centerTable.getModel();
            // New rows go just below the selected row: getSelectedRow() + 1 turns no selection
            // (-1) into index 0 and a selection of row 2 into index 3. Only the first row of an
            // empty table gets "EMPTY" as its second value. Every other insert gets "AND",
            // including one at the top of a non-empty table with nothing selected. The other
            // values are the same in both cases.
            if (centerTable.getRowCount() == 0 && centerTable.getSelectedRow() == -1) {
                ((AdminConditionTableModel) t).insertRow(centerTable.getSelectedRow() + 1, "1",
                        "EMPTY", "", "=", "", "F");
            } else {
                ((AdminConditionTableModel) t).insertRow(centerTable.getSelectedRow() + 1, "1",
                        "AND", "", "=", "", "F");
            }
        } else if (command.equals("Delete")) {
            // All selected rows are passed at once to the model's deleteRow.
            int rows[] = centerTable.getSelectedRows();
            TableModel t = centerTable.getModel();
            ((AdminConditionTableModel) t).deleteRow(rows);

            // This lookup goes through AdminTool.getInstance() and the ActionDef's own manager
            // name, and it expects a panel array to be registered under the key.
            Map tableMap = AdminTool.getInstance().getManagerMap();
            JPanel[] panels = (JPanel[]) tableMap.get(actionDef.getManagerName() + "_"
                    + actionDef.getName() + "_panel");
            SelectQueryPanel queryPanel = (SelectQueryPanel) panels[1];
            queryPanel.reload();
        } else if (command.equals("Apply")) {
            saveActionDef();
        }

        centerTable.clearSelection();
    }

    /**
     * Copies the current field and combo values into the ActionDef, then refreshes the matching
     * query panel so its variable rows follow the new order and group clauses. Any combo selection
     * other than "Yes" stores "F".
     */
    public void saveActionDef() {

        actionDef.setOrderBy(orderTextField.getText().trim());
        actionDef.setGroupBy(groupTextField.getText().trim());
        if ("Yes".equals((String) fetchCombo.getSelectedItem())) {
            actionDef.setFetchLink("T");
        } else {
            actionDef.setFetchLink("F");
        }
        if ("Yes".equals((String) distinctCombo.getSelectedItem())) {
            actionDef.setUseDistinct("T");
        } else {
            actionDef.setUseDistinct("F");
        }

        Map tableMap = ((AdminTool) frame).getManagerMap();
        JPanel[] panels = (JPanel[]) tableMap.get(mgrDef.getName() + "_" + actionDef.getName()
                + "_panel");
        // With no panel array under the key there is no query panel to refresh, so only the
        // ActionDef is updated.
        if (panels != null) {
            SelectQueryPanel queryPanel = (SelectQueryPanel) panels[1];
            queryPanel.reload();
        }
    }

}
