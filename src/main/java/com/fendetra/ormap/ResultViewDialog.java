/*
 * Runs one select action and shows its rows in a resizable window centred on the owning frame. A
 * Manager is borrowed from ManagerPool, its action builds a prepared statement from ruleMap, the
 * executed query text goes back to the SelectQueryPanel, and every column is copied as a string
 * into a DefaultTableModel. On SQLException the error goes to the AdminTool and the constructor
 * returns before any window is built.
 */
package com.fendetra.ormap;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

class ResultViewDialog extends JFrame {
	private JFrame frame = null;
	private JTable table = null;
	private JButton okButton = null;
	private Object[] columnNames = null;
	private DefaultTableModel model = null;

	ResultViewDialog(JFrame frame, final SelectQueryPanel panel, Connection conn, ActionDef actionDef, Map ruleMap) {
		super("Select Query Result");
		this.frame = frame;
		PreparedStatement pstmt = null; ResultSet rs = null;
		Manager mgr = null;
		try {
			// The window itself is the pool borrower, and the finally block returns the manager on
			// every path, including failures.
			mgr = ManagerPool.getManager(actionDef.getManagerName(), conn, this);
			Action action = mgr.getAction(actionDef.getName());
			pstmt = action.getPreparedStatement(ruleMap, null, null);
			rs = pstmt.executeQuery();
			panel.setQuery(action.getCurrentQuery());
			ResultSetMetaData rsmd = rs.getMetaData();
			columnNames = new Object[rsmd.getColumnCount()];
			// JDBC columns are 1-based, so column i fills slot i-1; column labels are used, so
			// query aliases become the headers.
			for( int i = 1; i <= rsmd.getColumnCount(); i++ ) {
				columnNames[i-1] = rsmd.getColumnLabel(i);
			}
			model = new DefaultTableModel(columnNames, 0 );
			while(rs.next()) {
				String cellValue;
				Object[] row = new Object[columnNames.length];
				for( int i = 1; i <= columnNames.length; i++ ) {
					cellValue = rs.getString(i);
					if (cellValue == null) {
						// SQL NULL is shown as the text <NULL> so it stands apart from an empty
						// string.
						row[i-1] = "<NULL>";
					}
					else {
						row[i-1] = cellValue;
					}
				}
				model.addRow(row);
			}
		}
		catch (SQLException ex) {
			((AdminTool)frame).showErrorMessage("SQLException : " + ex.getMessage());
			// Nothing is shown on failure; the finally block still runs first.
			return;
		}
		finally {
			ManagerPool.freeManager(mgr, this);
			try {
				if (pstmt != null) pstmt.close();
				if (rs != null) rs.close();
			}
			catch (Exception e) {}
		}
	
		this.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				exit();
			}
		});
	
		this.getContentPane().setLayout(new BorderLayout());
	
		okButton = new JButton("Close");
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) { exit(); }
		});
	
		JTable table = new JTable(model);
		table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
		this.getContentPane().add(new JScrollPane(table), BorderLayout.CENTER);
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
		buttonPanel.add(okButton, BorderLayout.CENTER);
		this.getContentPane().add(buttonPanel, BorderLayout.SOUTH);
	
		this.setSize(new Dimension(720,520));
		this.setLocation(frame.getX() + frame.getWidth()/2 - this.getWidth()/2, frame.getY() + frame.getHeight()/2 - this.getHeight()/2);
		this.setResizable(true);
		this.setVisible(true);
	}

	/**
	 * Shared by the Close button and the window close box; hides and disposes the window.
	 */
	void exit() {
		this.setVisible(false);
		this.dispose();
	}
}
