/*
 * Builds a form for trying out one ActionDef select. A read-only area on top shows query text, a
 * scrollable grid in the middle has one row per query variable, and a bottom area shows generated
 * Java sample code above Execute, Sample #1, Sample #2 and Refresh buttons. reload rebuilds the
 * grid from the ActionDef's conditions and from replace variables found in the manager's reference
 * tables and in the order and group clauses. execute turns filled-in values into a map keyed by
 * variable label and opens a ResultViewDialog with it. generate turns entered code variable names
 * into a map for ActionDef.getJavaSampleCode. setQuery reformats query text for the top area, and
 * getQuery reads it back.
 */
package com.fendetra.ormap;

import com.fendetra.util.StringUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;


public class SelectQueryPanel extends JPanel implements ActionListener {

    private JPanel centerPanel;

    private JPanel southPanel;

    private JPanel buttonPanel;
    
    private JTextArea SQLArea;
    
    private JTextArea codeArea;

    private JScrollPane centerScrollPane;
    
    private JScrollPane sqlScrollPane;

    private JScrollPane codeScrollPane;
    
    private JButton executeButton;

    private JButton singleGenerateButton;

    private JButton multiGenerateButton;

    private JButton reloadButton;

    /**
     * The three arrays are parallel: index i holds the label, where value and code variable of one
     * grid row, and reload replaces all three together.
     */
    private JLabel[] queryLabel;

    private JTextField[] valueTextField;
    
    private JTextField[] varTextField;

    public SelectQueryPanel(JFrame frame, ActionDef actionDef, Connection con) {
        this.frame = frame;
        this.con = con;
        this.actionDef = actionDef;

        centerScrollPane = new JScrollPane();
        southPanel = new JPanel();
        buttonPanel = new JPanel();
        SQLArea = new JTextArea(5, 10);
        codeArea = new JTextArea(5, 10);
        SQLArea.setTabSize(2);
        codeArea.setTabSize(2);

        // Only the query area is read-only; the code area stays editable.
        SQLArea.setEditable(false);
        SQLArea.setLineWrap(true);
        sqlScrollPane = new JScrollPane(SQLArea);
        codeScrollPane = new JScrollPane(codeArea);
        executeButton = new JButton();
        singleGenerateButton = new JButton();
        multiGenerateButton = new JButton();
        reloadButton = new JButton();

        // reload runs only after both text areas and centerScrollPane exist, because it writes
        // into SQLArea and codeArea and installs its new grid as centerScrollPane's view.
        reload();

        this.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(10, 10,
                10, 10), BorderFactory.createBevelBorder(BevelBorder.RAISED)));

        centerScrollPane.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(10, 10,
                10, 10), BorderFactory.createBevelBorder(BevelBorder.LOWERED)));
        centerScrollPane.setViewportView(centerPanel);


        this.setLayout(new BorderLayout());
        
        sqlScrollPane.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(10, 10,
                5, 10), BorderFactory.createBevelBorder(BevelBorder.LOWERED)));
        add(sqlScrollPane, BorderLayout.NORTH);
        add(centerScrollPane, BorderLayout.CENTER);

        southPanel.setLayout(new BorderLayout());

        executeButton.setText("Execute");
        executeButton.setActionCommand("Execute");
        executeButton.addActionListener(this);

        singleGenerateButton.setText("Sample #1");
        singleGenerateButton.setActionCommand("SingleGenerate");
        singleGenerateButton.addActionListener(this);

        multiGenerateButton.setText("Sample #2");
        multiGenerateButton.setActionCommand("MultiGenerate");
        multiGenerateButton.addActionListener(this);

        reloadButton.setText("Refresh");
        reloadButton.setActionCommand("Reload");
        reloadButton.addActionListener(this);

        buttonPanel.add(executeButton);
        buttonPanel.add(singleGenerateButton);
        buttonPanel.add(multiGenerateButton);
        buttonPanel.add(reloadButton);

        codeScrollPane.setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createEmptyBorder(5, 10, 10, 10), BorderFactory
                        .createBevelBorder(BevelBorder.LOWERED)));

        sqlScrollPane.setPreferredSize(new Dimension(450, 180));
        centerScrollPane.setPreferredSize(new Dimension(450, 200));
        codeScrollPane.setPreferredSize(new Dimension(450, 200));
        buttonPanel.setPreferredSize(new Dimension(450, 40));
        southPanel.add(codeScrollPane, BorderLayout.CENTER);
        southPanel.add(buttonPanel, BorderLayout.SOUTH);
        southPanel.setPreferredSize(new Dimension(450, 240));

        add(southPanel, BorderLayout.SOUTH);
    }

    public void actionPerformed(ActionEvent e) {

        String command = e.getActionCommand();
        if (command.equals("Execute")) {
            execute();
        } else if (command.equals("SingleGenerate")) {
            // Sample #1 asks for the single-object sample and Sample #2 for the paged list from
            // ActionDef.getJavaSampleCode.
            generate(ActionDef.SELECT_SINGLE_CODE);
        } else if (command.equals("MultiGenerate")) {
            generate(ActionDef.SELECT_MULTIPLE_CODE);
        } else if (command.equals("Reload")) {
            reload();
        }
    }

    /**
     * Builds the where-value map for a test run from the grid and passes it, with the connection
     * and ActionDef, to a new ResultViewDialog.
     */
    public void execute() {
        
        ManagerDef mgrDef = ManagerPool.getInstance().getDef().getManagerDef(actionDef.getManagerName());
        mgrDef.getRefTables();
        
        Map ruleMap = new HashMap();
        String queryKey = "";
        for (int i = 0; i < queryLabel.length; i++) {
            // Rows left blank or still holding an untouched placeholder are skipped; reload stores
            // "[NUM] " with a trailing space, which trim reduces to "[NUM]". For example, a row
            // "@id" holding "[NUM] " is dropped, while the same row holding "42" becomes the entry
            // @id -> 42. If two rows share a label, the later row wins.
            if ("".equals(valueTextField[i].getText().trim())
                    || valueTextField[i].getText().trim().equals("[NUM]")
                    || valueTextField[i].getText().trim().equals("[FUNC]")
                    || valueTextField[i].getText().trim().equals("[SET]")) {
                continue;
            } else {
                ruleMap.put(queryLabel[i].getText().trim(), valueTextField[i].getText().trim());
            }
        }

        new ResultViewDialog(frame, this, con, actionDef, ruleMap);
    }

    /**
     * Collects every non-blank code variable, keyed by its trimmed row label, and shows the sample
     * code ActionDef builds from them for the given type; the area is cleared first.
     */
    public void generate(int sampleCodeType) {

        codeArea.setText("");
        Map varMap = new HashMap();
        String queryKey = "";
        for (int i = 0; i < queryLabel.length; i++) {
            if (!"".equals(varTextField[i].getText().trim())) {
                varMap.put(queryLabel[i].getText().trim(), varTextField[i].getText().trim());
            }
        }

        String sampleCode = actionDef.getJavaSampleCode(varMap, sampleCodeType);
        codeArea.setText(sampleCode);
    }

    /**
     * Finds the Java type of a condition's left side from the manager's field maps, defaulting to
     * "String" when none matches. The match is a case-insensitive substring test, and the first
     * field in order wins. So "t.user_id" matches a field with column name "USER_ID", but it would
     * also match an earlier field named "ID".
     */
    private String getVarType(String columnName) {

        String varType = "String";

        ManagerDef mgrDef = ManagerPool.getInstance().getDef().getManagerDef(
                actionDef.getManagerName());
        for (int i = 0; i < mgrDef.getFieldMapSize(); i++) {
            Map fieldMap = mgrDef.getFieldMap(i);

            
            if (columnName.toUpperCase().indexOf(((String) fieldMap.get("columnname")).toUpperCase()) != -1) {
                varType = (String) fieldMap.get("vartype");
                break;
            }
        }

        return varType;
    }

    /**
     * Rebuilds the grid from scratch, and resets the top area and the code area, so earlier
     * results and samples are dropped.
     */
    public void reload() {

        int dynFieldCount = 0;

        ArrayList labelList = new ArrayList();
        ArrayList valueList = new ArrayList();
        ArrayList varList = new ArrayList();

        String varType = "";

        // Each condition whose right side contains "@" or "${" becomes a row labeled with that
        // right side, with its left side as the default code variable. leftList and opList are
        // read at the same index, so they must be at least as long as rightList.
        for (int i = 0; i < actionDef.rightList.size(); i++) {
            if (((String) actionDef.rightList.get(i)).indexOf("@") != -1) {
                labelList.add((String) actionDef.rightList.get(i));

                varType = this.getVarType((String) actionDef.leftList.get(i));
                String op = (String) actionDef.opList.get(i);

                // The placeholder follows the left side's type first and the operator second.
                // Numeric types get "[NUM] ", otherwise an IN operator gets "[SET] ", and anything
                // else starts empty. So a long column compared with IN shows "[NUM] ".
                if ("int".equals(varType) || "long".equals(varType) || "double".equals(varType)
                        || "float".equals(varType)) {
                    valueList.add("[NUM] ");
                } else {
                    if ("IN".equals(op.trim())) {
                        valueList.add("[SET] ");
                    } else {
                        valueList.add("");
                    }
                }

                varList.add((String) actionDef.leftList.get(i));
                dynFieldCount++;
            } else if (((String) actionDef.rightList.get(i)).indexOf("${") != -1) {
                labelList.add((String) actionDef.rightList.get(i));

                varType = this.getVarType((String) actionDef.leftList.get(i));
                String op = (String) actionDef.opList.get(i);

                if ("int".equals(varType) || "long".equals(varType) || "double".equals(varType)
                        || "float".equals(varType)) {
                    valueList.add("[NUM] ");
                } else {
                    if ("IN".equals(op.trim())) {
                        valueList.add("[SET] ");
                    } else {
                        valueList.add("");
                    }
                }
                
                varList.add((String) actionDef.leftList.get(i));
                dynFieldCount++;
            }
        }
        
        
        // Replace variables from the reference tables, then the order clause, then the group
        // clause follow, each as a row with "[SET] " and no code variable.
        List extractReplaceVarList = null;
        ManagerDef mgrDef = ManagerPool.getInstance().getDef().getManagerDef(actionDef.getManagerName());
        extractReplaceVarList = Action.extractReplaceVariable(mgrDef.getRefTables());
        for (int i = 0; i < extractReplaceVarList.size(); i++) {
            labelList.add((String) extractReplaceVarList.get(i));
            valueList.add("[SET] ");
            varList.add("");
            dynFieldCount++;
        }
        
        
        extractReplaceVarList = Action.extractReplaceVariable(actionDef.getOrderBy());
        for (int i = 0; i < extractReplaceVarList.size(); i++) {
            labelList.add((String) extractReplaceVarList.get(i));
            valueList.add("[SET] ");
            varList.add("");
            dynFieldCount++;
        }

        extractReplaceVarList = Action.extractReplaceVariable(actionDef.getGroupBy());
        for (int i = 0; i < extractReplaceVarList.size(); i++) {
            labelList.add((String) extractReplaceVarList.get(i));
            valueList.add("[SET] ");
            varList.add("");
            dynFieldCount++;
        }

        // dynFieldCount equals the size of each list here, so the arrays match the lists row for
        // row.
        queryLabel = new JLabel[dynFieldCount];
        valueTextField = new JTextField[dynFieldCount];
        varTextField = new JTextField[dynFieldCount];

        this.SQLArea.setText("\r\nThe last executed query is displayed here. " 
                + "\r\n\r\nClick 'Execute' button to see the query result.");

        // A fresh grid panel is installed as the scroll view, discarding every row of the previous
        // reload.
        centerPanel = new JPanel();
        centerScrollPane.setViewportView(centerPanel);
        centerPanel.setLayout(new GridBagLayout());

        JPanel temp = new JPanel();
        temp.setLayout(new GridLayout(1, 3));
        temp.setMinimumSize(new Dimension(400, 22));
        temp.add(new JLabel("- Where Variable -"));
        JTextField labelValueField = new JTextField(12);
        JTextField labelVarField = new JTextField(12);
        labelValueField.setEditable(false);
        labelVarField.setEditable(false);
        labelValueField.setText(" - Where Value - ");
        labelVarField.setText("- Code Variable -");
        temp.add(labelValueField);
        temp.add(labelVarField);
        temp.setBorder(BorderFactory.createEmptyBorder(0, 0, 5, 0));
        // The header takes grid row 0, so variable row i goes to grid row i + 1.
        this.addToGridBagLayout(temp, 0, 0, 1, 1);


        for (int i = 0; i < dynFieldCount; i++) {
            
            JLabel label = new JLabel((String) labelList.get(i));
            JTextField valueField = new JTextField(12);
            JTextField varField = new JTextField(12);
            valueField.setText((String) valueList.get(i));
            varField.setText((String) varList.get(i));
            queryLabel[i] = label;
            valueTextField[i] = valueField;
            varTextField[i] = varField;
            

            temp = new JPanel();
            temp.setLayout(new GridLayout(1, 3));
            temp.setMinimumSize(new Dimension(400, 22));
            temp.add(queryLabel[i]);
            temp.add(valueTextField[i]);
            temp.add(varTextField[i]);
            this.addToGridBagLayout(temp, 0, i + 1, 1, 1);
            
        }

        // Clearing the code area keeps a sample built from earlier variables from staying on
        // screen.
        codeArea.setText("");
    }

    /**
     * Each cell keeps its own size (fill NONE) with equal weights, so extra space is spread around
     * the rows instead of stretching them.
     */
    private void addToGridBagLayout(Component c, int x, int y, int width, int height) {
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.NONE;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.gridx = x;
        gbc.gridy = y;
        gbc.gridwidth = width;
        gbc.gridheight = height;
        ((GridBagLayout) centerPanel.getLayout()).setConstraints(c, gbc);
        centerPanel.add(c);
    }

    /**
     * Returns the text as shown, which after setQuery contains the added line breaks and tabs.
     */
    public String getQuery() {
        return SQLArea.getText();
    }

    /**
     * Each fromStr entry pairs with the toStr entry at the same index. The replacements put line
     * breaks and two tabs around SELECT, FROM and ORDER BY and after each comma, and the
     * replacement for ":" is a PARAM heading. StringUtil.replace's result is what the top area
     * shows.
     */
    public void setQuery(String query) {
        String fromStr[] = new String[] { ",", "SELECT ", "ORDER BY", "FROM", ":"};
        String toStr[] = new String[] { ",\r\n\t\t", "SELECT \r\n\t\t", "\r\nORDER BY\r\n\t\t",
                "\r\nFROM\r\n\t\t", "\r\nPARAM\r\n\t\t"};
        SQLArea.setText(StringUtil.replace(query, fromStr, toStr));
    }

    private ActionDef actionDef = null;

    /**
     * Passed unchanged to each ResultViewDialog that execute opens.
     */
    private Connection con;

    private JFrame frame = null;
}
