/*
 * Dialog that edits the JDBC driver list, URL, user and password of the connection definition
 * named ormapadmin in the ConnectionPool singleton. init() copies the current definition values
 * into the four text fields, turning nulls into empty strings. OK writes the trimmed field texts
 * back, the driver onto the pool definition and the other three onto the connection definition,
 * then refreshes the pool and closes. Cancel reloads the fields from the definitions before
 * closing, so a later showing starts from the stored values.
 */
package com.fendetra.ormap;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

class EditConnectionDialog extends JDialog {

    private JFrame frame = null;

    private JLabel driverLabel = new JLabel( "JDBC Driver");
    private JTextField driverTextField = new JTextField( 20);

    private JLabel urlLabel = new JLabel( "URL");
    private JTextField urlTextField = new JTextField( 20);

    private JLabel userLabel = new JLabel( "User");
    private JTextField userTextField = new JTextField( 20);

    private JLabel passwordLabel = new JLabel( "Password");
    private JTextField passwordTextField = new JTextField( 20);

    final String simpleDialogDesc = "Set Connection for AdminTool";

    public EditConnectionDialog( JFrame parentFrame, boolean modal) {
        super( parentFrame, modal);
        frame = parentFrame;
        JPanel panel = new JPanel();
        JPanel centerPanel = new JPanel();
        JPanel buttonPanel = new JPanel();

        panel.setLayout(new BorderLayout());
        // Four rows of label and field; the add order below fills the grid row by row, so each
        // label lands beside its own field.
        centerPanel.setLayout(new GridLayout(4,2));
        // Called before the buttons are built, so the fields hold the stored values from the
        // start.
        init();

        // Create contents
        JButton okButton = new JButton( "OK");
        okButton.addActionListener( new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                ConnectionPoolDef connPoolDef =  ConnectionPool.getInstance().getDef();
                ConnectionDef connDef = connPoolDef.getConnectionDef("ormapadmin");

                // Values are trimmed, so surrounding spaces are not stored, and an empty field
                // stores an empty string rather than null.
                connPoolDef.setJdbcDrivers( driverTextField.getText().trim());
                connDef.setUrl( urlTextField.getText().trim());
                connDef.setUser( userTextField.getText().trim());
                connDef.setPassword( passwordTextField.getText().trim());

                // The pool is refreshed only after all four values are set, so the refresh sees
                // them together.
                ConnectionPool.getInstance().refresh();
                exit();
            }
        });
        JButton cancelButton = new JButton( "Cancel");
        cancelButton.addActionListener( new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Resetting the fields discards edits; closing through the window frame calls
                // exit() alone, so there the edits stay in the fields.
                init();
                exit();
            }
        });

        driverLabel.setHorizontalAlignment(JLabel.CENTER);
        urlLabel.setHorizontalAlignment(JLabel.CENTER);
        userLabel.setHorizontalAlignment(JLabel.CENTER);
        passwordLabel.setHorizontalAlignment(JLabel.CENTER);

        centerPanel.add( driverLabel);
        centerPanel.add( driverTextField);
        centerPanel.add( urlLabel);
        centerPanel.add( urlTextField);
        centerPanel.add( userLabel);
        centerPanel.add( userTextField);
        centerPanel.add( passwordLabel);
        centerPanel.add( passwordTextField);

        buttonPanel.add( okButton);
        buttonPanel.add( cancelButton);

        panel.add(centerPanel, BorderLayout.CENTER);
        panel.add(buttonPanel, BorderLayout.SOUTH);

        setContentPane(panel);

        // 창 닫기는 windowClosing 에서 exit()로 처리한다
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent we) {
                exit();
            }
          });

        setTitle( simpleDialogDesc);
        pack();
    }

    private void init() {

        ConnectionPoolDef connPoolDef =  ConnectionPool.getInstance().getDef();
            ConnectionDef connDef = connPoolDef.getConnectionDef("ormapadmin");
        driverTextField.setText(connPoolDef.getJdbcDrivers() == null ? "" : connPoolDef.getJdbcDrivers());
        // Scrolls the driver field back to its start so a long value shows its beginning.
        driverTextField.setScrollOffset(0);
        urlTextField.setText( connDef.getUrl() == null ? "" : connDef.getUrl());
        userTextField.setText( connDef.getUser() == null ? "" : connDef.getUser());
        passwordTextField.setText( connDef.getPassword() == null ? "" : connDef.getPassword());
    }

    /**
     * Hides, then disposes; OK, Cancel and window closing all end here.
     */
    final void exit() {
        setVisible(false);
        dispose();
    }
}
