/*
 * Builds a CustomDialog from parallel arrays of field labels, types, defaults, editability flags
 * and buttons, shows it and returns its getResult(). The shorter overload passes null for the
 * editability flags.
 */
package com.fendetra.util;

import java.awt.Font;

import javax.swing.JFrame;
import javax.swing.JTextArea;

public class SwingUtil {

	/**
	 * Font family for the three shared 12-point fonts. AWT substitutes its Dialog font when that
	 * family is not installed.
	 */
	public static Font GP12 = new Font("굴림", Font.PLAIN, 12);
	public static Font GB12 = new Font("굴림", Font.BOLD, 12);
	public static Font GI12 = new Font("굴림", Font.ITALIC, 12);
	
	public static String[] showDialog(JFrame frame, String title, String messageLabel, String[] labels, String[] types, String[] defaultValues, String[] buttonLabels, String[] buttonValues) throws Exception {
		return showDialog(frame, title, messageLabel, labels, types, defaultValues, null, buttonLabels, buttonValues);
	}
	
	public static String[] showDialog(JFrame frame, String title, String messageLabel, String[] labels, String[] types, String[] defaultValues, String[] isEditable, String[] buttonLabels, String[] buttonValues) throws Exception {
    	CustomDialog dialog = new CustomDialog(frame, messageLabel, labels, types, defaultValues, isEditable, buttonLabels, buttonValues);
    	dialog.setTitle(title);
    	dialog.setResizable(false);
    	// pack() fixes the size before setLocationRelativeTo centers the dialog on frame; with a
    	// null frame the dialog keeps its default position.
    	dialog.pack();
    	if(frame != null){
    		dialog.setLocationRelativeTo(frame);
    	}
    	dialog.show();
    	return dialog.getResult();
    }		
	
	/**
	 * Demo that shows a three-field dialog over a frame, writes each returned value to the text
	 * area and the console, then shows the frame.
	 */
	public static void main(String[] args) throws Exception{
		JFrame frame = new JFrame();
		JTextArea textArea = new JTextArea();
		frame.getContentPane().add(textArea);
		frame.setSize(800, 600);
		
		String[] labels = {"테스트1", "테스트2", "테스트3"};
		String[] types = {"text[10/normal]", "combo[사용/0,미사용/1]", "combo[1,2,3]"};
		String[] defaultValues = {"테스트 입니다.", "미사용", "1"};
		String[] isEditable = {"0", "1", "1"};
		String[] buttonLabels = {"OK", "CANCEL", "메롱"};
		String[] buttonValues = {"0", "1", "2"};

		String[] result = showDialog(frame, "테스트", "테스트중입니다.", labels, types, defaultValues, isEditable, buttonLabels, buttonValues);
		for(int i=0; i<result.length; i++){
			textArea.append(result[i]);
			System.out.println("결과 ==> " + result[i]);
		}
		
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.show();
	}
}
