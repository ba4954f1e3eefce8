/*
 * Builds the where-clause editor for an update action: a table from AdminTableFactory, backed by
 * an AdminConditionTableModel, with Insert, Delete and Refresh Combo buttons beneath it. Insert
 * and Delete are handled by actionPerformed here. Refresh Combo is wired to the manager's
 * ManagerTableAndFieldPanel, found in AdminTool's manager map. After a delete, the matching
 * UpdateQueryPanel is found in the same map and reloaded so its Where-variable rows follow the
 * table. The frame passed in must be an AdminTool, since the constructor casts it to one.
 */
package com.fendetra.ormap;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.BevelBorder;
import javax.swing.table.TableModel;

/**
 * 
 * Update Query - where절 패널
 * 
 * 
 */
public class UpdateConditionPanel extends JPanel implements ActionListener {

	/** main Frame */
	private Frame frame = null;
	
	/** south panel */
	private JPanel southPanel;

	/** 버튼 패널 */
	private JPanel buttonPanel;

	/** Fetch Size 선택 결합 */
	private JComboBox fetchCombo;

	/** 추가 버튼 */
	private JButton insertButton;

	/** 삭제 버튼 */
	private JButton deleteButton;

	/** 초기화 버튼 */
	private JButton initButton;

	/** center 테이블 */
	private JTable centerTable;

	/** center 스크롤 */
	private JScrollPane centerPane;

	/** Action 정의 */
	private ActionDef actionDef;
	
	/** Manager 정의 */
	private ManagerDef mgrDef;
	

	/**
	 * 생성자
	 */
	public UpdateConditionPanel(Frame frame, String managerName, ActionDef actionDef) {

		/** 부모 frame */
		this.frame = frame;
		this.actionDef = actionDef;
		// The ManagerDef is looked up by the given name, and its getName() builds the map key used
		// for the Refresh Combo listener below.
		this.mgrDef = ManagerPool.getInstance().getDef().getManagerDef(managerName);
		/** south panel */
		southPanel = new JPanel();
		/** 버튼 패널 */
		buttonPanel = new JPanel();
		insertButton = new JButton();
		deleteButton = new JButton();
		initButton = new JButton();

		/** 전체 레이아웃 */
		setLayout(new BorderLayout());

		// The table's model is created from the ActionDef; actionPerformed casts it to
		// AdminConditionTableModel, so the factory must keep returning that model type.
		centerTable = AdminTableFactory.createAdminConditionTable(actionDef);

		centerPane = new JScrollPane(centerTable);
		centerPane.setBorder(BorderFactory.createCompoundBorder(BorderFactory
				.createBevelBorder(BevelBorder.LOWERED), BorderFactory
				.createEmptyBorder(10, 10, 10, 10)));
		centerPane.setPreferredSize(new Dimension(0, 350));
		add(centerPane, BorderLayout.CENTER);
		add(new JPanel(), BorderLayout.NORTH);
		add(new JPanel(), BorderLayout.EAST);
		add(new JPanel(), BorderLayout.WEST);

		insertButton.setText("Insert");
		insertButton.setActionCommand("Insert");
		insertButton.addActionListener(this);
		
		deleteButton.setText("Delete");
		deleteButton.setActionCommand("Delete");
		deleteButton.addActionListener(this);
		
		initButton.setText("Refresh Combo");
		initButton.setActionCommand("RefreshCombo");
		// The map entry under the manager name plus "_panel" must be a ManagerTableAndFieldPanel,
		// and frame must be an AdminTool, or these casts throw ClassCastException while the panel
		// is being built.
		initButton.addActionListener((ManagerTableAndFieldPanel)((AdminTool)frame).getManagerMap().get(mgrDef.getName()+"_panel"));

		buttonPanel.add(insertButton);
		buttonPanel.add(deleteButton);
		buttonPanel.add(initButton);

		southPanel.add(buttonPanel, BorderLayout.CENTER);

		southPanel.setBorder(BorderFactory.createEmptyBorder(5, 20, 25, 20));
		southPanel.setPreferredSize(new Dimension(0, 60));
		add(southPanel, BorderLayout.SOUTH);

	}

	/**
	 * 버튼 클릭 이벤트 핸들러
	 * 
	 * @param e
	 *            ActionEvent
	 */
	public void actionPerformed(ActionEvent e) {

		String command = e.getActionCommand();

		// The new row goes just below the selected row; with nothing selected getSelectedRow() is
		// -1, so it lands at index 0. For example, with row 2 selected it is inserted at index 3.
		if (command.equals("Insert")) {
			TableModel t = centerTable.getModel();
			// Only the very first row of an empty table gets "EMPTY" in place of "AND"; if rows
			// exist but none is selected, the new top row still gets "AND".
			if (centerTable.getRowCount() == 0
					&& centerTable.getSelectedRow() == -1) {
				((AdminConditionTableModel) t).insertRow(
						centerTable.getSelectedRow() + 1, "1", "EMPTY", "", "=", "" , "F");
			} else {
				((AdminConditionTableModel) t).insertRow(
						centerTable.getSelectedRow() + 1, "1", "AND", "", "=", "" , "F");
			}
		} else if (command.equals("Delete")) {
			// Every selected row index is handed to the model in one deleteRow call.
			int[] rows = centerTable.getSelectedRows();
			TableModel t = centerTable.getModel();
			
			((AdminConditionTableModel) t).deleteRow(rows);
			
			//UpdateQueryPanel을 다시 읽어준다.
			JPanel[] panels = (JPanel[])(AdminTool.getInstance()).getManagerMap().get(actionDef.getManagerName()+"_"+actionDef.getName()+"_panel");
			UpdateQueryPanel queryPanel = (UpdateQueryPanel)panels[1];
			// reload() rebuilds the query panel's Where-variable rows from the action's condition
			// lists, so they follow the row just removed.
			queryPanel.reload();
		}
		// Selection is cleared after either command, so the next Insert without a new selection
		// goes to the top.
		centerTable.clearSelection();

	}

	/**
	 * where절 테이블을 리턴한다.
	 * 
	 * @return JTable where절 테이블
	 */
	public JTable getCenterTable() {
		return centerTable;
	}

}
