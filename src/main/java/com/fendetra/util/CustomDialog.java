/*
 * Builds a modal Swing form from parallel arrays, with one label and one input per row and a row
 * of buttons that each carry a return value. The constructor stores the arrays, then builds the
 * message label, the grid of inputs parsed from the type strings, and the buttons, in that order.
 * A button click records its value, then hides and disposes the dialog. getResult then reads each
 * input's current value and appends that button value. The component array is filled by
 * typeToComponent and is shared by the grid builder and getResult.
 */
package com.fendetra.util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.StringTokenizer;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * 사용자가 원하는 형식대로 다이얼로그를 만들어주는 모듈.
 * labels, types, defaultValues 배열과 buttonLabels, buttonValues 배열은 각각 동일한 개수 이어야 함.
 * types 배열의 구문은 text[9], text[9/normal], text[9/pass], combo[a/0,b/1], combo[a,b,c,d] 의 형식을 지원함.
 * isEditable 배열에서 "1" 이 아닌 값을 주면 해당 컴포넌트를 수정 불가로 만들 수 있다.
 */
public class CustomDialog extends JDialog {
	
	private String messageLabel = null;
	private String[] labels = null;
	private String[] types = null;
	/**
	 * Filled by typeToComponent with one entry per types element; index i pairs with labels[i],
	 * defaultValues[i] and isEditable[i].
	 */
	private Component[] component = null;
	private String[] defaultValues = null;
	/**
	 * May be null, in which case every text field and combo is editable.
	 */
	private String[] isEditable = null;
	private String[] buttonLabels = null;
	private String[] buttonValues = null;
	/**
	 * Stays null until a button is clicked, so closing the window another way leaves the last
	 * result element null.
	 */
	private String buttonReturnValue = null;
	
	public CustomDialog(JFrame frame, String messageLabel, String[] labels, String[] types, String[] defaultValues, String[] buttonLabels, String[] buttonValues) throws Exception {
		this(frame, messageLabel, labels, types, defaultValues, null, buttonLabels, buttonValues);
	}
	
	public CustomDialog(JFrame frame, String messageLabel, String[] labels, String[] types, String[] defaultValues, String[] isEditable, String[] buttonLabels, String[] buttonValues) throws Exception {
		// true makes the dialog modal, so showing it blocks the caller until a button hides it.
		super(frame, true);
		
		this.messageLabel = messageLabel;
		this.labels = labels;
		this.types = types;
		this.defaultValues = defaultValues;
		this.isEditable = isEditable;
		this.buttonLabels = buttonLabels;
		this.buttonValues = buttonValues;
		
		getContentPane().setLayout(new BorderLayout());
		// The empty west and east panels act as side margins around the grid.
		getContentPane().add(new JPanel(), BorderLayout.WEST);
		getContentPane().add(new JPanel(), BorderLayout.EAST);
		
		// makeCenterPanel must run before getResult can be used, since it creates the component
		// array that getResult reads.
		makeNorthPanel();
		makeCenterPanel();
		makeSouthPanel();
	}
	
	/**
	 * 정의한대로 값을 반환시킨다. 마지막 요소는 눌린 버튼의 값이다.
	 */
	protected String[] getResult() {
		// Slot labels.length holds the clicked button's value. A JPasswordField is a JTextField,
		// so the text branch also reads password fields.
		String[] result = new String[labels.length + 1];
		for (int i=0; i<labels.length; i++) {
			if (component[i] instanceof JTextField) {
				result[i] = ((JTextField) component[i]).getText(); 
			} else if (component[i] instanceof JComboBox) {
				// Returns the value part, not the shown label: for combo[a/0,b/1] with b selected,
				// this gives "1".
				// Text typed into an editable combo comes back as it was typed.
				Object selectedItem = ((JComboBox) component[i]).getSelectedItem();
				if (selectedItem instanceof ComboItem) {
					result[i] = ((ComboItem) selectedItem).getValue();
				} else if (selectedItem != null) {
					result[i] = selectedItem.toString();
				}
			}
		}
		result[labels.length] = buttonReturnValue;
		
		return result;
	}
	
	private void makeNorthPanel() {
		JPanel northPanel = new JPanel();
		JLabel label = new JLabel();
		label.setText(messageLabel);
		northPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
		northPanel.add(label);
		getContentPane().add(northPanel, BorderLayout.NORTH);
	}
	
	private void makeCenterPanel() throws Exception {
		typeToComponent(types);
		
		JPanel centerPanel = new JPanel();
		// One row per label with two columns, label then input, so types needs at least as many
		// entries as labels.
		centerPanel.setLayout(new GridLayout(labels.length, 2));
		for (int i=0; i<labels.length; i++) {
			JLabel label = new JLabel(labels[i]);
			centerPanel.add(label);
			centerPanel.add(component[i]);
		}
		getContentPane().add(centerPanel, BorderLayout.CENTER);
	}
	
	private void makeSouthPanel() {
		JPanel southPanel = new JPanel();
		for (int i=0; i<buttonLabels.length; i++) {
			JButton button = new JButton(buttonLabels[i]);
			// The action command carries buttonValues[i], so the listener needs no index into the
			// arrays.
			button.setActionCommand(buttonValues[i]);
			button.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					setButtonValue(e.getActionCommand());
					// The value is stored before exit so that it is already set once the modal
					// dialog closes.
					exit();
				}
			});
			southPanel.add(button);
		}
		getContentPane().add(southPanel, BorderLayout.SOUTH);
	}
	
	private void typeToComponent(String[] types) throws Exception {
		component = new Component[types.length];
		StringTokenizer tokenizer = null;
		for (int i=0; i<types.length; i++) {
			// Each entry must look like keyword[args] with "]" as its last character; the checks
			// below reject other shapes with a RuntimeException.
			String s = types[i].trim();
			int startIdx = -1;
			int endIdx = -1;
			startIdx = s.indexOf("[");
			endIdx = s.indexOf("]");
			
			if (startIdx > endIdx) {
				throw new RuntimeException("types 배열 형식이 잘못되었습니다.");
			}
			if (endIdx != s.length() - 1) {
				throw new RuntimeException("types 배열 형식이 잘못되었습니다.");
			}
			
			// The text before "[" picks the kind; only the exact spellings text/Text/TEXT and
			// combo/Combo/COMBO are accepted.
			String componentType = s.substring(0, startIdx);
			if (componentType.equals("text") || componentType.equals("Text") || componentType.equals("TEXT")) {
				String textComponent = s.substring(startIdx + 1, endIdx).trim();
				int splitIdx = textComponent.indexOf("/");
				
				if (splitIdx == -1) {
					// text[10]
					int size = Integer.parseInt(textComponent);
					// Integer.parseInt throws NumberFormatException for a non-numeric size such as
					// text[abc].
					component[i] = new JTextField(size);
				} else {
					// text[10/normal]
					int size = Integer.parseInt(textComponent.substring(0, splitIdx));
					String type = textComponent.substring(splitIdx+1, textComponent.length()).trim();
					// Only the suffix "pass" gives a masked field; any other suffix, such as
					// "normal", yields a plain JTextField.
					if (type.equals("pass")) { // password 기능
						component[i] = new JPasswordField(size);						
					} else { // 일반 text field
						component[i] = new JTextField(size);
					}
				}
				
				// 초기 값 세팅.
				((JTextField) component[i]).setText(defaultValues[i]);
				
				// 수정 가능 여부 세팅
				if (isEditable != null) {
					// Only the exact string "1" makes the field editable; "0" or null in
					// isEditable[i] makes it read-only.
					if ("1".equals(isEditable[i])) {
						((JTextField) component[i]).setEditable(true);
					} else {
						((JTextField) component[i]).setEditable(false);
					}
				} else {
					((JTextField) component[i]).setEditable(true);
				}
			}// end if

			else if (componentType.equals("combo") || componentType.equals("Combo") || componentType.equals("COMBO")) {
				component[i] = new JComboBox();
				// Tokens are split on commas and trimmed. For combo[사용/0,미사용/1] this adds items
				// labelled 사용 and 미사용 with values "0" and "1".
				tokenizer = new StringTokenizer(s.substring(startIdx + 1, endIdx), ",");

				while (tokenizer.hasMoreTokens()) {
					String token = (tokenizer.nextToken()).trim();
					int splitIdx = token.indexOf("/");
					ComboItem item = null;
					
					if (splitIdx == -1) {
						// 콤보박스의 label 과 value 가 같다면 (splitIdx == -1)
						// combo[itemName1, itemName2, itemName3] 형식
						item = new ComboItem(token, token);
					} else {
						// 콤보박스의 label 과 value 가 다를 경우 (splitIdx != -1)
						// combo[label1/value1, label2/value2] 형식
						item = new ComboItem(token.substring(0, splitIdx).trim(), token.substring(splitIdx + 1, token.length()).trim());
					}
					((JComboBox) component[i]).addItem(item);
				}
				
				// 초기 값 세팅.
				if (!"".equals(defaultValues[i])) { // defaultValues[i] 배열의 값이 있으면..
					// 콤보의 defaultValue가 존재할 경우에만 세팅함
					Object selected = null;
					JComboBox combo = (JComboBox) component[i];
					for (int j=0; j<combo.getItemCount(); j++) {
						Object item = combo.getItemAt(j);
						// ComboItem.equals compares its label, not its value, so the default must
						// name the label. In main, "미사용" selects the item whose value is "1". The
						// loop does not stop at a match, so with duplicate labels the last match
						// is chosen.
						if (item.equals(defaultValues[i])) {
							selected = item;
						}
					}
					
					// 기본 값이 있으면 선택하게 한다.
					if (selected != null) {
						((JComboBox) component[i]).setSelectedItem(selected);
					}
				}
				
				// 수정 가능 여부 세팅
				if (isEditable != null) {
					// An editable combo lets the user type a value that is not in the list.
					if ("1".equals(isEditable[i])) {
						((JComboBox) component[i]).setEditable(true);
					} else {
						((JComboBox) component[i]).setEditable(false);
					}
				} else {
					((JComboBox) component[i]).setEditable(true);
				}
			}// end else
			else {
				// 지원하지 않는 타입은 오류 발생
				throw new RuntimeException("types 배열 형식이 잘못되었습니다.");
			}
		} // end for
	} // end of typeToComponent method
	
	private void setButtonValue(String value) {
		buttonReturnValue = value;
	}
	
	private void exit() {
		setVisible(false);
		// The field objects remain in component after dispose, so getResult can still read them.
		dispose();
	}
	
	/**
	 * Pairs a shown label with a returned value. toString supplies the label the combo displays,
	 * or an empty string when the label is null.
	 */
	protected class ComboItem {
		private String name = null;
		private String value = null;
		ComboItem(String name, String value) {this.name = name; this.value = value;}
		public String getName() {return name;}
		public String getValue() {return value;}
		public String toString() {if (name != null) return name; else return "";}
		/**
		 * Equal to any object whose toString matches the label, including a plain String. A null
		 * argument is compared as the text "null", and a null label never matches.
		 */
		public boolean equals(Object obj) {
			if (name == null) {
				return false;
			}
			if (obj == null) {
				obj = "null";
			}
			if (name.equals(obj.toString())) {
				return true;
			} else {
				return false;
			}
		}
	}
	
	/**
	 * Demonstrates one read-only text field and two editable combos, then prints each result
	 * element, the last being the clicked button's value.
	 */
	public static void main(String[] args) throws Exception {
		javax.swing.JFrame frame = new javax.swing.JFrame();
		JTextArea textArea = new JTextArea();
		frame.getContentPane().add(textArea);
		frame.setSize(800, 600);
		
		String[] labels = {"테스트1", "테스트2", "테스트3"};
		String[] types = {"text[10/normal]", "combo[사용/0,미사용/1]", "combo[1,2,3]"};
		String[] defaultValues = {"테스트 입니다.", "미사용", "1"};
		String[] isEditable = {"0", "1", "1"};
		String[] buttonLabels = {"OK", "CANCEL", "메롱"};
		String[] buttonValues = {"0", "1", "2"};
		
		String[] result = SwingUtil.showDialog(frame, "테스트", "테스트중입니다.", labels, types, defaultValues, isEditable, buttonLabels, buttonValues);
		for (int i=0; i<result.length; i++) {
			textArea.append(result[i]);
			System.out.println("결과 ==> " + result[i]);
		}
		
        frame.setDefaultCloseOperation(javax.swing.JFrame.EXIT_ON_CLOSE);
        frame.show();
	}
}
