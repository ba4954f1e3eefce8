/*
 * Lets the user try out an update action: a read-only SQL area at the top, a scrollable form of
 * name/value rows in the middle, and a Java code area with Execute, Sample #1 and Reload buttons
 * at the bottom. reload() rebuilds the form in three sections: Set variables from the manager's
 * field maps, Where variables from the action's right-hand operands containing "@" or "${", and
 * Replace variables taken from the manager's referenced tables. Each reload also replaces the
 * label and field arrays that execute() and generate() read. execute() copies the filled-in
 * entries of each section into maps, runs the text held in sql through a Statement on the
 * Connection given to the constructor, and reports the update count or the SQLException. Because
 * reload creates new fields, any values typed before a reload are dropped.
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
import java.util.List;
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

/**
 * Update Query 패널
 * 
 * 
 */
public class UpdateQueryPanel extends JPanel implements ActionListener {

	/** 중앙 패널 */
	private JPanel centerPanel;

	/** 남 패널 */
	private JPanel southPanel;

	/** 버튼 패널 */
	private JPanel buttonPanel;

	/** sql */
	private JTextArea SQLArea;

	/** java code */
	private JTextArea codeArea;

	/** 중앙 스크롤 패인 */
	private JScrollPane centerScrollPane;

	/** sql 스크롤 패인 */
	private JScrollPane sqlScrollPane;

	/** java code 스크롤 패인 */
	private JScrollPane codeScrollPane;

	/** "Execute" 버튼 */
	private JButton executeButton;

	/** "Sample #1" 버튼 */
	private JButton generateButton;
	
	/** "Reload" 버튼 */
	private JButton reloadButton;

	/** 좌측 Variable Name Label */
	private JLabel[] varNameLabel;

	/** 좌측 Variable Type Label */
	private JLabel[] varTypeLabel;

	/** 좌측 Variable Value Field */
	private JTextField[] varValueField;

	
	/** Where Variable Name Label */
	private JLabel[] conNameLabel;

	/** Where Variable Value Field */
	private JTextField[] conValueField;
	
	/** Replace Variable Name Label */
	private JLabel[] repNameLabel;

	/** Replace Variable Value Field */
	private JTextField[] repValueField;
	
	/** ActionDef */
	private ActionDef actionDef = null;

	/** ManagerDef */
	private ManagerDef mgrDef = null;
	
	/** Connection */
	private Connection con = null;
	
	/** 부모 frame */
	private JFrame frame = null;

	/**
	 * UpdateQueryPanel 생성자
	 */
	public UpdateQueryPanel(JFrame frame, String managerName,ActionDef actionDef, Connection con) {

		this.frame = frame;
		this.con = con;
		this.actionDef = actionDef;
		// mgrDef must be assigned before reload() runs below, because reload sizes the
		// Set-variable arrays from its field map count.
		this.mgrDef = ManagerPool.getInstance().getDef().getManagerDef(managerName);
		
		// Every component reload() writes to (centerScrollPane, SQLArea, codeArea) is created
		// before the reload call; calling reload earlier would dereference null fields.
		centerScrollPane = new JScrollPane();
		southPanel = new JPanel();
		buttonPanel = new JPanel();
		SQLArea = new JTextArea(5,10);
		codeArea = new JTextArea(5,10);
		SQLArea.setTabSize(2);
		codeArea.setTabSize(2);
		
		// Only the SQL area is read-only; the Java code area stays editable.
		SQLArea.setEditable(false);		
		SQLArea.setLineWrap(true);

		sqlScrollPane = new JScrollPane(SQLArea);
		codeScrollPane = new JScrollPane(codeArea);
		executeButton = new JButton();
		generateButton = new JButton();
		reloadButton = new JButton();
		
		// SQL 영역과 중앙 영역을 채운다.
		reload();
		
		
		setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createEmptyBorder(10, 10, 10, 10), BorderFactory
						.createBevelBorder(BevelBorder.LOWERED)));

		centerScrollPane.setViewportView(centerPanel);
		centerScrollPane.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createEmptyBorder(10, 10, 10, 10), BorderFactory
						.createBevelBorder(BevelBorder.RAISED)));

		setLayout(new BorderLayout());
		sqlScrollPane.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createEmptyBorder(10, 10, 5, 10), BorderFactory
						.createBevelBorder(BevelBorder.RAISED)));
		// SQL goes north, the variable form in the center, and the code area plus buttons in the
		// south panel.
		add(sqlScrollPane, BorderLayout.NORTH);
		add(centerScrollPane, BorderLayout.CENTER);

		southPanel.setLayout(new BorderLayout());

		executeButton.setText("Execute");
		executeButton.setActionCommand("Execute");
		executeButton.addActionListener(this);

		generateButton.setText("Sample #1");
		generateButton.setActionCommand("Generate");
		generateButton.addActionListener(this);
		
		reloadButton.setText("Reload");
		reloadButton.setActionCommand("Reload");
		reloadButton.addActionListener(this);

		buttonPanel.add(executeButton);
		buttonPanel.add(generateButton);
		buttonPanel.add(reloadButton);

		codeScrollPane.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createEmptyBorder(5, 10, 10, 10), BorderFactory
						.createBevelBorder(BevelBorder.RAISED)));
		southPanel.add(codeScrollPane, BorderLayout.CENTER);
		southPanel.add(buttonPanel, BorderLayout.SOUTH);
		add(southPanel, BorderLayout.SOUTH);

		/////////////////// preferredSize //////////////////////
		sqlScrollPane.setPreferredSize(new Dimension(450, 160));
		// All preferred widths are 450, so the three stacked areas line up; the heights set the
		// vertical split.
		centerScrollPane.setPreferredSize(new Dimension(450, 260));
		codeScrollPane.setPreferredSize(new Dimension(450, 160));
		buttonPanel.setPreferredSize(new Dimension(450, 40));
		southPanel.setPreferredSize(new Dimension(450, 200));
	}

	/**
	 * Button click event handler
	 * 
	 * @param e
	 *            ActionEvent
	 */
	public void actionPerformed(ActionEvent e) {
		String command = e.getActionCommand();
		if (command.equals("Execute")) {
			// execute SQL
			execute();
		} else if (command.equals("Generate")) {
			// The Sample #1 button only shows an information dialog over the frame's root pane.
			JOptionPane.showMessageDialog(SwingUtilities.getRootPane(frame), "Under Development", "개발중", JOptionPane.INFORMATION_MESSAGE);
		} else if (command.equals("Reload")) {
			//refresh the screen!!			
			this.reload();
		}
	}

	/**
	 * SQL 실행
	 *
	 */
	public void execute() {
		ManagerDef mgrDef = ManagerPool.getInstance().getDef().getManagerDef(actionDef.getManagerName());
		mgrDef.getRefTables();
		
		// Each section goes into its own map keyed by trimmed label text. A value is skipped when
		// it trims to empty or equals exactly [NUM], [FUNC] or [SET]. For example, "[NUM] " trims
		// to "[NUM]" and is skipped, while "[NUM] 5" is kept as "[NUM] 5".
		Map varMap = new HashMap();
		Map conMap = new HashMap();
		Map repMap = new HashMap();
		// varNameLabel and varValueField share indexes because reload fills both in the same loop.
		for(int i=0; i<varNameLabel.length; i++){
			if(!"".equals(varValueField[i].getText().trim())&&
					!varValueField[i].getText().trim().equals("[NUM]")&&
					!varValueField[i].getText().trim().equals("[FUNC]")&&
					!varValueField[i].getText().trim().equals("[SET]")){
				// If two labels have the same text, the later row's value replaces the earlier one
				// in the HashMap.
				varMap.put(varNameLabel[i].getText().trim(), varValueField[i].getText().trim());
			}
		}		
		
		// conNameLabel and conValueField are sized to the Where-variable count in reload and
		// indexed together.
		for(int i=0; i<conNameLabel.length; i++){
			if(!"".equals(conValueField[i].getText().trim())&&
					!conValueField[i].getText().trim().equals("[NUM]")&&
					!conValueField[i].getText().trim().equals("[FUNC]")&&
					!conValueField[i].getText().trim().equals("[SET]")){
				conMap.put(conNameLabel[i].getText().trim(), conValueField[i].getText().trim());
			}
		}
		
		// Replace rows are filtered by the same empty-or-placeholder test.
		for(int i=0; i<repNameLabel.length; i++){
			if(!"".equals(repValueField[i].getText().trim())&&
					!repValueField[i].getText().trim().equals("[NUM]")&&
					!repValueField[i].getText().trim().equals("[FUNC]")&&
					!repValueField[i].getText().trim().equals("[SET]")){
				repMap.put(repNameLabel[i].getText().trim(), repValueField[i].getText().trim());
			}
		}
		//임시
		String sql = "이부분도 고칠 예정";
		
		
		// The statement text is printed to standard output before it runs.
		System.out.println("SQL ==> "+sql);

		//실행
        Statement stmt = null;
        ResultSet rs  = null;
        
        try {
        	
            // A new Statement is created for each call on the connection passed to the
            // constructor; only the Statement is closed afterwards, never the connection.
            stmt = con.createStatement();
            // executeUpdate returns the affected row count (0 when nothing is touched), so
            // updating three rows shows "Updated 3 row successfully".
            int count = stmt.executeUpdate(sql);
            if(count >= 0){
                JOptionPane.showMessageDialog(SwingUtilities.getRootPane(frame),
                "Updated "+count+" row successfully",
                "Deleting new row...",
                JOptionPane.INFORMATION_MESSAGE);            	
            }
        } catch(SQLException ex){
        	((AdminTool)frame).showErrorMessage("SQLException : "+ex.getMessage());
        	// On SQLException the message goes to AdminTool's error display; the finally block
        	// still closes the Statement.
        	return;
        } finally{
            // Any exception thrown while closing is swallowed so it cannot replace the success
            // dialog or the error message.
            try{
                if(rs != null) rs.close();
                if(stmt != null) stmt.close();
            } catch(Exception e){}
        }		
		
	}


	/**
	 * Java code를 생성한다.
	 * 
	 * @param sampleCodeType
	 *            생성할 code의 type
	 */
	public void generate(int sampleCodeType) {

		// codeArea 초기화
		codeArea.setText("");

		// 좌측 입력된 값을 변수명/값의 Map에 structure화 한다.
		Map varMap = new HashMap();
		// The key is the label text with one leading '@' removed; reload builds every Set label as
		// "@" plus varname, so "@userId" gives "userId".
		String queryKey = "";
		for (int i = 0; i < varNameLabel.length; i++) {
			queryKey = varNameLabel[i].getText();
			// charAt(0) needs a non-empty label, which reload's "@" prefix guarantees.
			if (queryKey.charAt(0) == '@') {
				queryKey = queryKey.substring(1);
			}
			// Unlike execute, placeholder text such as "[NUM]" is not filtered out here; only
			// empty values are skipped.
			String varText = varValueField[i].getText().trim();
			if (!"".equals(varText)) {
				varMap.put(queryKey, varText);
			}
		}
		
		// ActionDef builds the sample Java code from the variable map and the requested sample
		// type.
		String sampleCode = actionDef.getJavaSampleCode(varMap, sampleCodeType);

		codeArea.setText(sampleCode);
	}
	
	/**
	 * Returns the vartype of the first field map whose column name occurs anywhere in columnName,
	 * ignoring case, or "String" when none matches. For example, "T.USER_ID" matches a column
	 * "user_id". Because a substring is enough, field map order decides which entry wins.
	 */
	private String getVarType(String columnName){
		ManagerDef mgrDef = ManagerPool.getInstance().getDef().getManagerDef(actionDef.getManagerName());
		for(int i=0; i<mgrDef.getFieldMapSize(); i++){
			Map fieldMap = mgrDef.getFieldMap(i);
			if(columnName.toUpperCase().indexOf(((String)fieldMap.get("columnname")).toUpperCase())!=-1){
				return (String)fieldMap.get("vartype");
			}
		}
		return "String";
	}

	/**
	 * SQL 패인을 다시 읽는다.
	 */
	public void reload() {
		//////////////////////////////////////////////////////////////////////////////////////
		// Action에서 따오기
		int dynFieldCount=0;
		// labelList holds the right-hand operand shown as the row label, and valueList holds the
		// starting field text, kept in step by index.
		ArrayList labelList = new ArrayList();
		ArrayList valueList = new ArrayList();
		ArrayList varList = new ArrayList();
		
		// rightList, leftList and opList are read at the same index i, so the action must keep the
		// three lists the same length.
		for(int i=0; i<actionDef.rightList.size(); i++){
			//where 조건에 @변수가 있다면 
			if(((String)(actionDef.rightList.get(i))).indexOf("@")!=-1){
				labelList.add(actionDef.rightList.get(i));
				String varType = getVarType((String)actionDef.leftList.get(i));
				String op = (String)actionDef.opList.get(i);
				// A left column typed int, long, double or float starts as "[NUM] ". Otherwise the
				// operator, once trimmed, must equal "IN" exactly (case-sensitive) to start as
				// "[SET] "; any other case starts empty.
				if("int".equals(varType)||"long".equals(varType)||"double".equals(varType)||"float".equals(varType)){
					valueList.add("[NUM] ");
				}else{
					if("IN".equals(op.trim())){
						valueList.add("[SET] ");
					}else{
						valueList.add("");
					}
				}
				varList.add(((String)actionDef.leftList.get(i)));
				dynFieldCount++;
			//Update Where에 ${}역시 있다면
			}else if(((String)(actionDef.rightList.get(i))).indexOf("${")!=-1){
				labelList.add(actionDef.rightList.get(i));
				String varType = getVarType((String)actionDef.leftList.get(i));
				String op = (String)actionDef.opList.get(i);
				if("int".equals(varType)||"long".equals(varType)||"double".equals(varType)||"float".equals(varType)){
					valueList.add("[NUM] ");
				}else{
					if("IN".equals(op.trim())){
						valueList.add("[SET] ");
					}else{
						valueList.add("");
					}
				}
				varList.add(((String)actionDef.leftList.get(i)));
				dynFieldCount++;
			}
		}
		// The Where arrays are sized to the number of matching conditions counted above.
		conNameLabel = new JLabel[dynFieldCount];
		conValueField = new JTextField[dynFieldCount];

		//////////////////////////////////////////////////////////////////////////////////////		
		SQLArea.setText("곧 업데이트도 고칠 예정");

		// 중앙 영역 컴포넌트들을 생성한다.
		varNameLabel = new JLabel[this.mgrDef.getFieldMapSize()];
		varTypeLabel = new JLabel[this.mgrDef.getFieldMapSize()];
		varValueField = new JTextField[this.mgrDef.getFieldMapSize()];

		// center 패널을 초기화한다.
		centerPanel = new JPanel();
		centerPanel.setLayout(new GridBagLayout());
		centerScrollPane.setViewportView(centerPanel);

		JPanel temp = new JPanel();
		temp.setLayout(new GridLayout(1, 2));
		temp.setMinimumSize(new Dimension(400, 22));
		temp.add(new JLabel("- Set Variable -"));
		JTextField valueLabelTextField = new JTextField(12);
		valueLabelTextField.setEditable(false);
		valueLabelTextField.setText("- Set Value -");
		temp.add(valueLabelTextField);
		temp.setBorder(BorderFactory.createEmptyBorder(0, 0, 5, 0));
		// The Set header takes grid row 0.
		addToGridBagLayout(temp, 0, 0, 1, 1);

		for (int i = 0; i < this.mgrDef.getFieldMapSize(); i++) {
			Map fieldMap = this.mgrDef.getFieldMap(i);
			// The "@" prefix is what generate strips off to form its map keys.
			varNameLabel[i] = new JLabel("@"+(String) fieldMap.get("varname"));
			varValueField[i] = new JTextField(12);
			temp = new JPanel();
			temp.setLayout(new GridLayout(1, 2));
			temp.setMinimumSize(new Dimension(400, 22));

			temp.add(varNameLabel[i]);
			String varType = (String)fieldMap.get("vartype");
			// Numeric vartypes start with the "[NUM] " marker, which execute treats as unfilled
			// until more text is added.
			if("int".equals(varType)||"long".equals(varType)||"double".equals(varType)||"float".equals(varType)){
				varValueField[i].setText("[NUM] ");
			}
			temp.add(varValueField[i]);

			// Set rows fill grid rows 1 to the field count, just under their header.
			addToGridBagLayout(temp, 0, i + 1, 1, 1);
		}

		temp = new JPanel();
		temp.setLayout(new GridLayout(1, 2));
		temp.setMinimumSize(new Dimension(400, 22));
		temp.add(new JLabel("- Where Variable -"));
		valueLabelTextField = new JTextField(12);
		valueLabelTextField.setEditable(false);
		valueLabelTextField.setText("- Where Value - ");
		temp.add(valueLabelTextField);
		temp.setBorder(BorderFactory.createEmptyBorder(10, 0, 5, 0));
		// Rows are numbered from the field count. With 3 fields and 2 Where variables: Where
		// header at row 4, Where rows at 5 and 6, Replace header at 3+2+2=7, first Replace row at
		// 3+2+0+3=8.
		addToGridBagLayout(temp, 0, this.mgrDef.getFieldMapSize() + 1, 1, 1);

		for (int i = 0; i < dynFieldCount; i++) {
			conNameLabel[i] = new JLabel((String)labelList.get(i));
			conValueField[i] = new JTextField(12);
			conValueField[i].setText((String)valueList.get(i));
			temp = new JPanel();
			temp.setLayout(new GridLayout(1, 2));
			temp.setMinimumSize(new Dimension(400, 22));

			temp.add(conNameLabel[i]);
			temp.add(conValueField[i]);
			
			addToGridBagLayout(temp, 0, this.mgrDef.getFieldMapSize() + i + 2, 1, 1);
		}
		
		
		//////////////////////////// Replace Variable ///////////////////////////////////
		temp = new JPanel();
		temp.setLayout(new GridLayout(1, 2));
		temp.setMinimumSize(new Dimension(400, 22));
		temp.add(new JLabel("- Replace Variable -"));
		valueLabelTextField = new JTextField(12);
		valueLabelTextField.setEditable(false);
		valueLabelTextField.setText("- Replace Value - ");
		temp.add(valueLabelTextField);
		temp.setBorder(BorderFactory.createEmptyBorder(10, 0, 5, 0));
		addToGridBagLayout(temp, 0, this.mgrDef.getFieldMapSize()+dynFieldCount+ 2, 1, 1);
		
		
		List extractReplaceVarList = null; 
		// This local ManagerDef is looked up by the action's manager name and hides the field.
		// Replace row positions use it, while earlier rows use this.mgrDef; the two agree when the
		// constructor's manager name equals the action's.
		ManagerDef mgrDef = ManagerPool.getInstance().getDef().getManagerDef(actionDef.getManagerName());
		//Replace Variable을 뽑아낸다.
		extractReplaceVarList = Action.extractReplaceVariable(mgrDef.getRefTables());
		int tableDynCount = extractReplaceVarList.size();
		
		
		repNameLabel = new JLabel[tableDynCount];
		repValueField = new JTextField[tableDynCount];
		
		for (int i = 0; i < extractReplaceVarList.size(); i++) {
			repNameLabel[i] = new JLabel((String)extractReplaceVarList.get(i));
			repValueField[i] = new JTextField(12);
			// Replace fields start empty, so execute skips them until the user types a value.
			repValueField[i].setText("");
			temp = new JPanel();
			temp.setLayout(new GridLayout(1, 2));
			temp.setMinimumSize(new Dimension(400, 22));
			temp.add(repNameLabel[i]);
			temp.add(repValueField[i]);
			addToGridBagLayout(temp, 0, mgrDef.getFieldMapSize()+dynFieldCount+i +3, 1, 1);
		}
		///////////////////////////////////////////////////////////////////////////

		codeArea.setText("");
	}

	/**
	 * GridBagLayout에 component를 추가한다.
	 * 
	 * @param c
	 *            추가할 component
	 * @param x
	 *            대상 col index
	 * @param y
	 *            대상 row index
	 * @param width
	 *            디스플레이 될 width
	 * @param height
	 *            디스플레이 될 height
	 */
	private void addToGridBagLayout(Component c, int x, int y, int width,
			int height) {
		// With fill NONE and both weights 1.0, each row keeps its preferred size and sits centered
		// in a cell that shares the spare space.
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.gridx = x;
		gbc.gridy = y;
		gbc.gridwidth = width;
		gbc.gridheight = height;
		((GridBagLayout) centerPanel.getLayout()).setConstraints(c, gbc);
		// The constraints must be registered before the component is added to centerPanel.
		centerPanel.add(c);
	}

	/**
	 * sql 텍스트를 리턴한다.
	 * 
	 * @return String sql 텍스트
	 */
	public String getQuery() {
		// Returns whatever text reload last put in the read-only SQL area.
		return SQLArea.getText();
	}
}
