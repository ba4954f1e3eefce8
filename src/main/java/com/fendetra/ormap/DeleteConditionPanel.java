/*
 * Shows the WHERE conditions of one delete action in an editable table and keeps the matching
 * query panel in step with it. Insert and Delete change the table's AdminConditionTableModel. They
 * then look up the panel array that AdminTool's manager map holds under
 * managerName_actionName_panel and call reload() on its element at index 1, which must be a
 * DeleteQueryPanel. Refresh Combo is wired in the constructor to the ManagerTableAndFieldPanel
 * stored under the manager name plus _panel, so the frame must be the AdminTool and that entry
 * should exist before this panel is built.
 */
package com.fendetra.ormap;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.BevelBorder;
import javax.swing.table.TableModel;

public class DeleteConditionPanel extends JPanel implements ActionListener {

    private Frame frame;
    private ActionDef actionDef;
    private ManagerDef mgrDef;

    private JPanel southPanel;
    private JPanel buttonPanel;
    private JButton insertButton;
    private JButton deleteButton;
    private JButton initButton;

    private JTable centerTable;
    private JScrollPane centerPane;

    public DeleteConditionPanel(Frame frame, String managerName, ActionDef actionDef) {
        this.frame = frame;
        this.actionDef = actionDef;
        // The manager definition is used only to form the key for the Refresh Combo listener
        // lookup below.
        mgrDef = ManagerPool.getInstance().getDef().getManagerDef( managerName);

        southPanel = new JPanel();
        buttonPanel = new JPanel();
        insertButton = new JButton();
        deleteButton = new JButton();
        initButton = new JButton();

        setLayout( new BorderLayout());

        centerTable = AdminTableFactory.createAdminConditionTable(actionDef);
        centerPane = new JScrollPane(centerTable);
        centerPane.setBorder(
                BorderFactory.createCompoundBorder(
                BorderFactory.createBevelBorder(BevelBorder.RAISED),
                BorderFactory.createEmptyBorder( 10,10,10,10)));
        // Width 0 leaves BorderLayout to stretch the table pane across; only the 350 pixel height
        // is requested.
        centerPane.setPreferredSize(new Dimension(0, 350));
        add(centerPane, BorderLayout.CENTER);

        // 빈패널을 추가하여 왼쪽에 생기는 여백부분과 남쪽에 생기는 여백 부분을 채운다
        add( new JPanel(), BorderLayout.NORTH);
        add( new JPanel(), BorderLayout.EAST);
        add( new JPanel(), BorderLayout.WEST);

        insertButton.setText( "Insert");
        insertButton.setActionCommand( "Insert");
        insertButton.addActionListener(this);
        deleteButton.setText( "Delete");
        deleteButton.setActionCommand( "Delete");
        deleteButton.addActionListener(this);
        initButton.setText("Refresh Combo");
        initButton.setActionCommand("RefreshCombo");
        // The Refresh Combo command goes to the manager's field panel rather than to this panel,
        // which is why actionPerformed here has no branch for it.
        initButton.addActionListener(
                (ManagerTableAndFieldPanel) ((AdminTool) this.frame).getManagerMap().get( mgrDef.getName() + "_panel" ));


        buttonPanel.add( insertButton);
        buttonPanel.add( deleteButton);
        buttonPanel.add(initButton);
        southPanel.add(buttonPanel, BorderLayout.CENTER);
        southPanel.setBorder(
                BorderFactory.createEmptyBorder( 5,20,25,20));
        southPanel.setPreferredSize(new Dimension(0, 60));
        add(southPanel, BorderLayout.SOUTH);
    }

    public JTable getCenterTable() {
        return centerTable;
    }

    public void actionPerformed(ActionEvent e) {
        String command = e.getActionCommand();
        if( command.equals( "Insert")) {
            TableModel t = centerTable.getModel();
            // 'AND' 대신 'EMPTY'으로 설정한다.
            if (centerTable.getRowCount() == 0 && centerTable.getSelectedRow() == -1) {
                ((AdminConditionTableModel) t).insertRow( centerTable.getSelectedRow()+1, "1", "EMPTY", "", "=", "", "F");
            } else {
                ((AdminConditionTableModel) t).insertRow( centerTable.getSelectedRow()+1, "1", "AND", "", "=", "", "F");
            }

            JPanel panels[] =
                    (JPanel[]) AdminTool.getInstance().getManagerMap().
                    get(actionDef.getManagerName() + "_" + actionDef.getName() + "_panel");
            // Reloading rebuilds the query panel's value fields, so anything typed there is
            // dropped.
            DeleteQueryPanel queryPanel = (DeleteQueryPanel) panels[1];
            queryPanel.reload();
        } else if( command.equals( "Delete")) {
            // All selected rows are handed to the model in one call.
            int[] rows = centerTable.getSelectedRows();
            TableModel t = centerTable.getModel();
            ((AdminConditionTableModel) t).deleteRow( rows);

            JPanel panels[] =
                    (JPanel[]) AdminTool.getInstance().getManagerMap().
                    get(actionDef.getManagerName() + "_" + actionDef.getName() + "_panel");
            DeleteQueryPanel queryPanel = (DeleteQueryPanel) panels[1];
            queryPanel.reload();
        }
        // Selection is cleared after either command, so the next Insert goes to index 0 unless the
        // user selects a row again.
        centerTable.clearSelection();
    }
}
