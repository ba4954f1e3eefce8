/*
 * Builds a form of value fields for the variables in a delete action's conditions and runs the
 * statement over the JDBC connection it was given. reload() scans actionDef.rightList for entries
 * containing @ or ${. For each one it creates a label and a text field, prefilled with [NUM] for
 * numeric column types or [SET] for the IN operator. These parallel arrays are the state that
 * execute() and generate() read afterwards. execute() collects the values actually typed, runs an
 * update and reports the row count or the SQL error through AdminTool; DeleteConditionPanel and
 * the Reload button both call reload() to rebuild the form.
 */
package com.fendetra.ormap;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;

public class DeleteQueryPanel extends JPanel implements ActionListener {

    private JPanel centerPanel;
    private JPanel southPanel;
    private JPanel buttonPanel;

    /**
     * Holds the statement text shown above the value form; it is read-only and getQuery() returns
     * its text.
     */
    private JTextArea SQLArea;
    private JTextArea codeArea;

    private JScrollPane centerScrollPane;
    private JScrollPane sqlScrollPane;
    private JScrollPane codeScrollPane;

    private JButton executeButton;
    private JButton generateButton;
    private JButton reloadButton;

    /**
     * varNameLabel and varValueField are parallel arrays rebuilt by reload(); entry i pairs a
     * condition's right-hand variable text with the field where its value is typed.
     */
    private JLabel[] varNameLabel;
    private JTextField[] varValueField;

    private ActionDef actionDef = null;
    private ManagerDef mgrDef = null;
    /**
     * Connection supplied by the caller; execute() creates its statement on it.
     */
    private Connection con = null;
    private JFrame frame = null;

    public DeleteQueryPanel(JFrame frame, String managerName, ActionDef actionDef, Connection con) {
        this.frame = frame;
        this.con = con;
        this.actionDef = actionDef;
        mgrDef = ManagerPool.getInstance().getDef().getManagerDef( managerName);

        centerScrollPane = new JScrollPane();
        southPanel = new JPanel();
        buttonPanel = new JPanel();
        SQLArea = new JTextArea( 5, 10);
        codeArea = new JTextArea( 5, 10);

        SQLArea.setTabSize( 2);
        codeArea.setTabSize( 2);

        SQLArea.setEditable( false);
        SQLArea.setLineWrap( true);

        sqlScrollPane = new JScrollPane( SQLArea);
        codeScrollPane = new JScrollPane( codeArea);

        executeButton = new JButton();
        generateButton = new JButton();
        reloadButton = new JButton();

        // reload() runs here because it writes SQLArea and codeArea, creates centerPanel and sets
        // it into centerScrollPane, so those members must already exist; centerPanel stays null
        // until this call.
        reload();

        setBorder(BorderFactory.createCompoundBorder( BorderFactory.createEmptyBorder( 10,10,10,10),
                                                      BorderFactory.createBevelBorder(BevelBorder.RAISED)));
        centerScrollPane.setBorder(
                BorderFactory.createCompoundBorder(
                BorderFactory.createEmptyBorder( 10,10,10,10),
                BorderFactory.createBevelBorder(BevelBorder.LOWERED)));
        centerScrollPane.setViewportView( centerPanel);

        setLayout(new BorderLayout());
        sqlScrollPane.setBorder( BorderFactory.createCompoundBorder( BorderFactory.createEmptyBorder( 10,10,5,10),
                                                                     BorderFactory.createBevelBorder(BevelBorder.LOWERED)));
        add( sqlScrollPane, BorderLayout.NORTH);
        add( centerScrollPane, BorderLayout.CENTER);

        southPanel.setLayout(new BorderLayout());

        executeButton.setText( "Execute");
        executeButton.setActionCommand( "Execute");
        executeButton.addActionListener(this);
        generateButton.setText( "Sample #1");
        generateButton.setActionCommand( "Generate");
        generateButton.addActionListener(this);
        reloadButton.setText( "Reload");
        reloadButton.setActionCommand( "Reload");
        reloadButton.addActionListener(this);
        buttonPanel.add( executeButton);
        buttonPanel.add( generateButton);
        buttonPanel.add( reloadButton);

        codeScrollPane.setBorder(
                BorderFactory.createCompoundBorder(
                BorderFactory.createEmptyBorder( 5,10,10,10),
                BorderFactory.createBevelBorder(BevelBorder.LOWERED)));

        sqlScrollPane.setPreferredSize(new Dimension(450,180));
        centerScrollPane.setPreferredSize(new Dimension( 450,200));
        codeScrollPane.setPreferredSize(new Dimension( 450,200));
        buttonPanel.setPreferredSize(new Dimension( 450,40));

        southPanel.add( codeScrollPane, BorderLayout.CENTER);
        southPanel.add( buttonPanel, BorderLayout.SOUTH);
        southPanel.setPreferredSize(new Dimension( 450,240));
        add( southPanel, BorderLayout.SOUTH);
    }

    public void actionPerformed(ActionEvent e) {
        String command = e.getActionCommand();
        if( command.equals( "Execute")) {
            execute();
        } else if( command.equals( "Generate")) {
            // The Sample #1 button only shows an informational dialog; generate(int) is not
            // reached from this handler.
            JOptionPane.showMessageDialog( SwingUtilities.getRootPane(frame), "Under Development", "개발중", JOptionPane.INFORMATION_MESSAGE);
        } else if( command.equals( "Reload")) {
            reload();
        }
    }

    public void execute() {
        // 테이블 컬럼 명칭 모두 읽기(현재는 미사용)
        ManagerDef mgrDef = ManagerPool.getInstance().getDef().getManagerDef( actionDef.getManagerName());
        mgrDef.getRefTables();

        // 상세 조건 변수들을 일단 컬렉션에 모으도록 한다. 예외상황(?)
        Map varMap = new HashMap();
        for( int i=0; i<varNameLabel.length; i++) {
            // A field is skipped when its trimmed text is empty or exactly one of the markers
            // [NUM], [FUNC] or [SET]. reload() prefills markers with a trailing space, e.g. "[NUM]
            // ", which trims to "[NUM]", so an untouched field is left out, while "[NUM] 5" does
            // not equal the marker and is kept.
            if( !"".equals( varValueField[i].getText().trim())           &&
                !varValueField[i].getText().trim().equals("[NUM]")       &&
                !varValueField[i].getText().trim().equals("[FUNC]")   &&
                !varValueField[i].getText().trim().equals("[SET]")) {

                // Keys are the trimmed label texts, so two conditions with the same variable text
                // keep only the later value.
                varMap.put( varNameLabel[i].getText().trim(), varValueField[i].getText().trim());
            }
        }
        String sql = "고칠 예정";
        System.out.println( "SQL ==> " + sql);

        Statement stmt = null;
        ResultSet rs = null;

        try {
            // Run the query
            stmt = con.createStatement();

            // executeUpdate returns the affected row count, which the dialog below shows to the
            // user.
            int count = stmt.executeUpdate(sql);
            if( count >= 0) {
                JOptionPane.showMessageDialog(SwingUtilities.getRootPane( frame),
                                              "Deleted " + count + " row successfully",
                                              "Deleting new row...",
                                              JOptionPane.INFORMATION_MESSAGE);
            }
        } catch( SQLException ex) {
            ((AdminTool)frame).showErrorMessage( "SQLException : " + ex.getMessage());
        } finally {
          // Close failures are ignored so they cannot replace the result dialog or error message
          // already shown.
          try {
            if (stmt != null) stmt.close();
            if (rs != null) rs.close();
          }
          catch (Exception ignored) {}
        }
    }

    /**
     * Unlike execute(), every non-empty field goes into the map, markers included; ActionDef turns
     * the map and the sample type into the text shown in codeArea.
     */
    public void generate( int sampleCodeType) {
        codeArea.setText( "");

        Map varMap = new HashMap();
        String queryKey = "";

        for( int i=0; i<varNameLabel.length; i++) {
            if( !"".equals( varValueField[i].getText().trim())) {
                varMap.put( varNameLabel[i].getText().trim(), varValueField[i].getText().trim());
            }
        }
        String sampleCode = actionDef.getJavaSampleCode( varMap, sampleCodeType);

        codeArea.setText( sampleCode);
    }

    // sql의 변수가 들어오면 유형을 찾는다...
    private String getVarType( String columnName) {
        // Returns the vartype of the first field whose column name occurs, ignoring case, anywhere
        // in columnName; e.g. "t.user_id" matches a field whose columnname is USER_ID. Because
        // this is a substring test, a field named ID listed earlier would match first. With no
        // match the type is "String".
        ManagerDef mgrDef = ManagerPool.getInstance().getDef().getManagerDef( actionDef.getManagerName());

        for( int i=0; i<mgrDef.getFieldMapSize(); i++) {

            Map fieldMap = mgrDef.getFieldMap( i);
            if( columnName.toUpperCase().indexOf(((String) fieldMap.get( "columnname")).toUpperCase()) != -1) {

              return (String)fieldMap.get("vartype");
            }
        }

        return "String";
    }

    public void reload() {

        int dynFieldCount = 0; // @ 또는 ${ 를 포함하는 변수
        ArrayList labelList = new ArrayList();
        ArrayList valueList = new ArrayList();

        // leftList and opList are read at the same index as rightList, so both must be at least as
        // long as rightList.
        for( int i=0; i< actionDef.rightList.size(); i++) {
            // Entries containing @ or ${ become input rows; the two branches do the same work, and
            // an entry containing both is counted once through this first branch.
            if( ( (String) actionDef.rightList.get( i)).indexOf( "@") != -1) {
                labelList.add( actionDef.rightList.get( i));

            String vartype = getVarType( (String) actionDef.leftList.get( i)); // 수정필요
            String op = (String)actionDef.opList.get( i);
            // Numeric Java types get the [NUM] marker before the operator is checked, so a numeric
            // column with IN still shows [NUM]; other columns with IN get [SET], and the rest
            // start empty.
            if( "int".equals( vartype) || "long".equals( vartype) || "double".equals( vartype) || "float".equals( vartype)) {
                valueList.add( "[NUM] ");
            } else if( "IN".equals( op.trim())) {
                valueList.add( "[SET] ");
            } else {
                valueList.add( "");
            }

            dynFieldCount++;
            } else if( ( (String) actionDef.rightList.get( i)).indexOf( "${") != -1) {
                labelList.add( actionDef.rightList.get( i));

                String vartype = getVarType( (String) actionDef.leftList.get( i)); // 수정필요
                String op = (String)actionDef.opList.get( i);
                if( "int".equals( vartype) || "long".equals( vartype) || "double".equals( vartype) || "float".equals( vartype)) {
                    valueList.add( "[NUM] ");
                } else if( "IN".equals( op.trim())) {
                    valueList.add( "[SET] ");
                } else {
                    valueList.add( "");
                }

                dynFieldCount++;
            }
        }

        SQLArea.setText( "고칠 예정");

        // A new centerPanel replaces the old one in the scroll pane, discarding the previous rows
        // and their typed values.
        centerPanel = new JPanel();
        centerScrollPane.setViewportView( centerPanel);

        // Sized from dynFieldCount, which equals the sizes of labelList and valueList because each
        // input row adds one to all three.
        varNameLabel = new JLabel[dynFieldCount];
        varValueField = new JTextField[dynFieldCount];

        centerPanel.setLayout( new GridBagLayout());
        JPanel temp = new JPanel();
        temp.setLayout(new GridLayout(1,2));
        temp.setMinimumSize( new Dimension(400,22));
        temp.add( new JLabel("- Where Variable -"));
        JTextField labelValueField = new JTextField(12);
        labelValueField.setEditable(false);
        labelValueField.setText(" - Where Value - ");
        temp.add(labelValueField);
        temp.setBorder(BorderFactory.createEmptyBorder(0,0,5,0));
        // Grid row 0 holds the header pair; input row i sits at grid row i+1.
        addToGridBagLayout( temp, 0, 0, 1, 1);

        for( int i=0; i<dynFieldCount; i++) {
            JLabel label = new JLabel( (String) labelList.get( i));
            JTextField valueField = new JTextField( 12);
            valueField.setText( (String) valueList.get( i));

            varNameLabel[i] = label;
            varValueField[i] = valueField;

            temp = new JPanel();
            temp.setLayout(new GridLayout(1,2));
            temp.setMinimumSize( new Dimension(400,22));
            temp.add( varNameLabel[i]);
            temp.add( varValueField[i]);
            addToGridBagLayout( temp, 0, i+1, 1, 1);
        }
        // Any code shown is cleared along with the rebuilt fields.
        codeArea.setText( "");
    }

    private void addToGridBagLayout( Component c, int x, int y, int w, int h) {
        // Fill NONE keeps each row at its preferred size, and weight 1.0 in both directions
        // spreads spare space around the rows. The cast below needs centerPanel to have its
        // GridBagLayout, which reload() sets before its first call here.
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.NONE;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.gridx = x;
        gbc.gridy = y;
        gbc.gridwidth = w;
        gbc.gridheight = h;
        ((GridBagLayout) centerPanel.getLayout()).setConstraints( c, gbc);
        centerPanel.add( c);
    }

    public String getQuery() {
        return SQLArea.getText();
    }
}
