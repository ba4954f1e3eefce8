/*
 * Builds a Swing panel for trying out one insert action: a read-only SQL area on top, a scrollable
 * grid with one variable label and value field per field of the manager definition in the middle,
 * and a sample-code area with Execute, Sample #1 and Reload buttons below. The constructor creates
 * the widgets, calls reload() to build the grid, then lays everything out. Buttons reach execute()
 * or reload() through actionPerformed. reload() replaces centerPanel and both arrays together, so
 * execute() and generate() read the rows built by the latest reload. execute() turns the typed
 * values into a variable map, computing the next value of an auto-increase column from the table's
 * current maximum.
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
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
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

/**
 * Insert Action과 연결되는 전체 화면
 */
public class InsertQueryPanel extends JPanel implements ActionListener {

	/**
	 * Created anew by every reload() and then set as the viewport of centerScrollPane; it is null
	 * until the first reload.
	 */
	private JPanel centerPanel; /* 변수 값 입력 영역 */
	private JPanel southPanel;
	private JPanel buttonPanel;

	private JTextArea SQLArea; /* SQL 쿼리 출력 영역 */
	private JTextArea codeArea; /* 샘플 코드 출력 영역 */

	private JScrollPane centerScrollPane;
	private JScrollPane sqlScrollPane;
	private JScrollPane codeScrollPane;

	private JButton executeButton;
	private JButton generateButton;
	private JButton reloadButton;

	/**
	 * Parallel arrays indexed by field position in mgrDef; reload() sizes varNameLabel and
	 * varValueField from getFieldMapSize(), so index i in both always refers to getFieldMap(i).
	 */
	private JLabel[] varNameLabel;
	private JLabel[] varTypeLabel;
	private JTextField[] varValueField;

	/**
	 * 편집 대상 Action 정의
	 */
	private ActionDef actionDef = null;

	/**
	 * Manager Def. Insert Action이 사상되는 Table의 변수를 구하기 위해서 필요함.
	 */
	private ManagerDef mgrDef = null;

	/**
	 * 데이타베이스 Connection
	 */
	private Connection con = null;

	/**
	 * Used as the parent of dialogs and cast to AdminTool to show errors, so it must be an
	 * AdminTool whenever an error path runs.
	 */
	private JFrame frame = null;

	/**
	 * 매니저 정의를 구하고 화면을 구성한다.
	 */
	public InsertQueryPanel(JFrame frame, String managerName, ActionDef actionDef, Connection con) {
		this.frame = frame;
		this.con = con;
		this.actionDef = actionDef;
		// Looked up by name here because reload(), called below, needs the field count and field
		// maps of this definition.
		this.mgrDef = ManagerPool.getInstance().getDef().getManagerDef(managerName);

		centerScrollPane = new JScrollPane();

		southPanel = new JPanel();
		buttonPanel = new JPanel();

		SQLArea = new JTextArea(5, 10);
		codeArea = new JTextArea(5, 10);

		SQLArea.setTabSize(2);
		codeArea.setTabSize(2);

		// Only the SQL area is read-only and wrapped; the sample-code area stays editable.
		SQLArea.setEditable(false);
		SQLArea.setLineWrap(true);

		sqlScrollPane = new JScrollPane(SQLArea);
		codeScrollPane = new JScrollPane(codeArea);

		executeButton = new JButton();
		generateButton = new JButton();
		reloadButton = new JButton();

		// Must run before the viewport is set below, because centerPanel and the field arrays do
		// not exist until reload() builds them.
		reload();

		setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10),
				BorderFactory.createBevelBorder(BevelBorder.RAISED)));

		centerScrollPane.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10),
				BorderFactory.createBevelBorder(BevelBorder.LOWERED)));
		centerScrollPane.setViewportView(centerPanel);

		this.setLayout(new BorderLayout());

		sqlScrollPane.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(10, 10, 5, 10),
				BorderFactory.createBevelBorder(BevelBorder.LOWERED)));
		this.add(sqlScrollPane, BorderLayout.NORTH);
		this.add(centerScrollPane, BorderLayout.CENTER);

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

		// buttonPanel keeps JPanel's default FlowLayout, which ignores the BorderLayout
		// constraint, so the three buttons sit side by side in add order.
		buttonPanel.add(executeButton, BorderLayout.CENTER);
		buttonPanel.add(generateButton, BorderLayout.CENTER);
		buttonPanel.add(reloadButton, BorderLayout.CENTER);

		southPanel.add(codeScrollPane, BorderLayout.CENTER);
		southPanel.add(buttonPanel, BorderLayout.SOUTH);

		this.add(southPanel, BorderLayout.SOUTH);

		codeScrollPane.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(5, 10, 10, 10),
				BorderFactory.createBevelBorder(BevelBorder.LOWERED)));

		sqlScrollPane.setPreferredSize(new Dimension(450, 160));
		centerScrollPane.setPreferredSize(new Dimension(450, 260));
		codeScrollPane.setPreferredSize(new Dimension(450, 160));
		buttonPanel.setPreferredSize(new Dimension(450, 40));
		southPanel.setPreferredSize(new Dimension(450, 200));
	}

	/**
	 * 버튼 명령을 처리한다.
	 * 
	 * @param e
	 *            java.awt.event.ActionEvent
	 */
	public void actionPerformed(ActionEvent e) {
		// Commands match the strings given to setActionCommand in the constructor; any other
		// command is ignored.
		String command = e.getActionCommand();

		if (command.equals("Execute")) {
			this.execute();
		} else if (command.equals("Generate")) {
			JOptionPane.showMessageDialog(SwingUtilities.getRootPane(frame), "Under Development", "개발중",
					JOptionPane.INFORMATION_MESSAGE);
		} else if (command.equals("Reload")) {
			this.reload();
		}
	}

	/**
	 * Insert 쿼리를 실행한다.
	 */
	public void execute() {
		// Fetches the manager definition again from the pool by the action's manager name instead
		// of using the field set in the constructor; the table for the MAX query comes from its
		// getRefTables().
		ManagerDef mgrDef = ManagerPool.getInstance().getDef().getManagerDef(actionDef.getManagerName());
		String tableName = mgrDef.getRefTables(); // 임시
		Map varMap = new HashMap();

		String queryKey = "";

		/* 입력된 변수 값을 Map에 저장 */
		for (int i = 0; i < varNameLabel.length; i++) {
			// The key keeps the '@' prefix added in reload(), unlike generate(), which strips it.
			queryKey = varNameLabel[i].getText().trim();
			String valueStr = varValueField[i].getText().trim();

			/* autoIncrease 인 경우 처리 */
			if ("<AUTO_INC>".equals(valueStr)) {
				String autoIncreaseOption = actionDef.autoIncreaseOption;
				String autoType = null;
				int autoLength = 0;
				String autoStart = "1";
				char fillChar = ' ';
				boolean useFill = false;

				// With a '[' present, the option text is read as a type followed by a bracketed
				// length; otherwise the type is taken before ':'. The start value comes after ':'.
				// On any failure an error is shown and the loop goes on with whatever was assigned
				// before the failure, the rest keeping the defaults declared above.
				try {
					if (autoIncreaseOption.indexOf("[") != -1) {
						autoType = StringUtil.before(autoIncreaseOption, "[").toUpperCase();
						autoLength = Integer.parseInt(StringUtil.between(autoIncreaseOption, "[", "]"));
					} else {
						autoType = StringUtil.before(autoIncreaseOption, ":").toUpperCase();
					}

					autoStart = StringUtil.after(autoIncreaseOption, ":");

					if ("FILLZERO".equals(autoType)) {
						fillChar = '0';
						useFill = true;
					} else if ("FILLSPACE".equals(autoType)) {
						fillChar = ' ';
						useFill = true;
					} else if ("DEFAULT".equals(autoType)) {
						useFill = false;
					} else {
						// An unknown type throws into the catch below, which reports it; useFill
						// then stays false, so the value is not padded.
						throw new Exception("알 수 없는 자동 증가 옵션 타입 : " + autoType);
					}
				} catch (Exception e) {
					((AdminTool) frame).showErrorMessage("자동 증가 옵션 '" + autoIncreaseOption
							+ "'의 포맷이 잘못되었습니다. DEFAULT 타입에 시작값을 1로 설정합니다 :" + e);
				}

				Statement stmt = null;
				ResultSet rs = null;

				try {
					/* 컬럼의 현재 최대값을 조회해서 다음 값을 구한다 */
					int max = 0;
					stmt = con.createStatement();

					// Reads the column's current maximum as text; each use of the marker runs its
					// own query and closes its own statement in the finally block.
					rs = stmt.executeQuery(
							"SELECT MAX(" + actionDef.getAutoIncreaseColumn() + ") FROM " + tableName);

					if (rs.next()) {
						String curMax = rs.getString(1);
						
						if (curMax == null) { // MAX 값이 null 이면, 그러면 autoStart 부터 시작하는 거다
							valueStr = autoStart;
						} else {
							// The maximum is parsed as an int, so a zero-filled value works:
							// "00007" gives 8, which FILLZERO then pads to autoLength. A
							// non-numeric maximum throws and ends execute() through the catch
							// below.
							valueStr = Integer.toString(Integer.parseInt(curMax) + 1);
						}

						if (useFill) {
							String filledValue = StringUtil.fill(valueStr, autoLength, fillChar);
							// A null from fill leaves the unpadded number in place.
							if (filledValue != null) {
								valueStr = filledValue;
							}
						}

					} else {
						valueStr = autoStart;
					}
				} catch (Exception e) {
					((AdminTool) frame).showErrorMessage(e.getMessage());
					// Returning here abandons the whole insert, not just this field.
					return;
				} finally {
					try {
						if (stmt != null) {
							stmt.close();
						}

						if (rs != null) {
							rs.close();
						}
					} catch (Exception ignored) { }
				}
			}

			/* 값이 비어 있는 [NUM]인 경우는 0을 붙인다. */
			if (valueStr.trim().equals("[NUM]")) {
				// reload() prefills numeric fields with "[NUM] ", which the trim above reduces to
				// "[NUM]", so an untouched numeric field is stored as "[NUM] 0".
				varMap.put(queryKey, "[NUM] 0");
			} else {
				varMap.put(queryKey, valueStr);
			}
		}

		/* SQL 생성은 아직 구현되지 않았다 */
		String sql = "고칠 예정";
		System.out.println("SQL ==> " + sql);

		Statement stmt = null;
		ResultSet rs = null;

		/*
		 * 쿼리를 실행한다
		 */
		try {
			stmt = con.createStatement();
			// The success dialog appears only for a positive count; a count of zero shows nothing.
			int count = stmt.executeUpdate(sql);
			if (count > 0) {
				JOptionPane.showMessageDialog(SwingUtilities.getRootPane(frame),
						"Inserted " + count + " row successfully", "Inserting new row...",
						JOptionPane.INFORMATION_MESSAGE);
			}
		} catch (SQLException ex) {
			((AdminTool) frame).showErrorMessage("SQLException : " + ex.getMessage());
			// Returns before the closing finally block's caller-visible effects end; the finally
			// block still closes the statement.
			return;
		} finally {
			try {
				if (rs != null) {
					rs.close();
				}
				if (stmt != null) {
					stmt.close();
				}
			} catch (Exception e) {
			}
		}

		return;
	}

	/**
	 * 샘플 코드를 생성한다.
	 */
	public void generate(int sampleCodeType) {
		// Cleared before the map is built, so a failure in getJavaSampleCode leaves the area
		// empty.
		codeArea.setText("");

		Map varMap = new HashMap();
		String queryKey = "";

		/* 변수 이름을 Map에 저장 */
		for (int i = 0; i < varNameLabel.length; i++) {
			// reload() prefixes every label with '@', so charAt(0) never sees an empty string
			// here. For '@userId' the key is 'userId' and the value is the text typed for it.
			queryKey = varNameLabel[i].getText();

			if (queryKey.charAt(0) == '@') {
				queryKey = queryKey.substring(1);
			}

			String varText = varValueField[i].getText().trim();
			// Blank fields are left out of the map, so getJavaSampleCode receives only the
			// variables that were filled in.
			if (!"".equals(varText)) {
				varMap.put(queryKey, varText);
			}
		}

		String sampleCode = actionDef.getJavaSampleCode(varMap, sampleCodeType);
		codeArea.setText(sampleCode);
	}

	/**
	 * Action 편집 창을 초기화한다.
	 */
	public void reload() {
		SQLArea.setText("이것도 고칠 예정");
		centerPanel = new JPanel();
		// Both arrays are replaced on every reload, so references to earlier labels or fields no
		// longer match what execute() reads.
		varNameLabel = new JLabel[mgrDef.getFieldMapSize()];
		varValueField = new JTextField[mgrDef.getFieldMapSize()];

		/* 변수 값 입력 영역 조정 */
		centerPanel.setLayout(new GridBagLayout());

		// Header row at grid row 0; each field row is placed at row i + 1 below it.
		JPanel temp = new JPanel();
		temp.setLayout(new GridLayout(1, 2));
		temp.setMinimumSize(new Dimension(400, 22));

		temp.add(new JLabel("- Insert Variable - "));
		JTextField labelValueField = new JTextField(12);
		labelValueField.setText("- Insert Value -");
		labelValueField.setEditable(false);

		temp.add(labelValueField);

		this.addToGridBagLayout(temp, 0, 0, 1, 1);

		Map fieldMap = null;
		String varType = null;

		for (int i = 0; i < mgrDef.getFieldMapSize(); i++) {
			fieldMap = mgrDef.getFieldMap(i);

			// The '@' prefix is what execute() stores as the key and what generate() strips.
			varNameLabel[i] = new JLabel("@" + (String) fieldMap.get("varname"));

			varValueField[i] = new JTextField(12);

			/* 숫자 타입이면 [NUM]을 붙임 */
			varType = (String) fieldMap.get("vartype");
			// Only these four type names get the "[NUM] " prefix that execute() expands to "[NUM]
			// 0" when left untouched.
			if ("int".equals(varType) || "long".equals(varType) || "double".equals(varType)
					|| "float".equals(varType)) {
				varValueField[i].setText("[NUM] ");
			}

			/* 자동 증가 값인 경우 수정하지 못하게 한다 */
			if ("T".equals(actionDef.getAutoIncrease())
					&& ((String) fieldMap.get("columnname")).equalsIgnoreCase(actionDef.getAutoIncreaseColumn())) {
				// Applies when the action's auto-increase flag is "T" and the column name matches
				// ignoring case; it overwrites any "[NUM] " text set just above, and execute()
				// recognizes this exact marker.
				varValueField[i].setText("<AUTO_INC>");
				varValueField[i].setEnabled(false);
			}

			temp = new JPanel();
			temp.setLayout(new GridLayout(1, 2));
			temp.setMinimumSize(new Dimension(400, 22));

			temp.add(varNameLabel[i]);
			temp.add(varValueField[i]);

			this.addToGridBagLayout(temp, 0, (i + 1), 1, 1);
		}

		// The new panel must replace the old viewport view, or the previous rows stay on screen.
		centerScrollPane.setViewportView(centerPanel);

		// Clears sample code produced for the previous set of fields.
		codeArea.setText("");
	}

	/**
	 * Adds to whatever centerPanel currently is, so it only works after reload() has created
	 * centerPanel with a GridBagLayout; the cast fails otherwise.
	 */
	private void addToGridBagLayout(Component c, int x, int y, int width, int height) {
		GridBagConstraints gbc = new GridBagConstraints();
		// NONE keeps each row at its preferred size, and the weights of 1.0 spread extra space
		// evenly around the rows.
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

	public String getQuery() {
		// Returns the SQL area's current text.
		return SQLArea.getText();
	}
}
