/*
 * Builds the main Swing window of an OR-mapping admin tool: a button bar, a managers tree above a
 * linkers tree, and a right-hand area that shows the panel for the selected node. reloadTree needs
 * an open connection from setConnection. It rebuilds both trees from the ManagerPool and
 * LinkerPool definitions and fills managerMap and linkerMap with panels keyed by node name.
 * valueChanged looks those keys up to swap the tabs or panel on the right, and clears the other
 * tree's selection so only one tree holds a selection. The shared AdminController receives the
 * button actions and tree mouse events, and the frame also keeps a small properties file of javac
 * and root-path settings.
 */
package com.fendetra.ormap;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.FileWriter;
import java.io.IOException;
import java.sql.Connection;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * A single frame that is also the selection listener for both trees, so valueChanged tells them
 * apart by comparing the event source against managerTree and linkerTree.
 */
public class AdminTool extends JFrame  implements TreeSelectionListener {

	public static AdminTool instance = null;
	
	/**
	 * Lazily creates the one frame. The method is synchronized, so two threads calling it first
	 * still build only one AdminTool.
	 */
	public static synchronized AdminTool getInstance(){
		if(instance==null){
			instance=new AdminTool();
		}
		return instance;
	}
	
	/**
	 * Field initializers run before this body, so adminController already exists when
	 * initComponents registers it on every button. loadFromProperty runs last, once all components
	 * it may touch are built.
	 */
	private AdminTool(){
		initComponents();
		adminController.loadFromProperty();
	}

	/**
	 * Rebuilds the managers tree with a fresh "Managers" root and puts it in the top half of
	 * treeSplitPane. valueChanged compares node labels against that exact root string, so renaming
	 * it breaks root detection there. The fixed 400-pixel scroll pane matches the 400 divider
	 * location set in initComponents.
	 */
	private void initManagerTree() {
		if(managerTree != null) leftSplitPanel.remove(managerTree);
		managerTree = new JTree();
		managerTree.addMouseListener(adminController);
		managerRootNode = new DefaultMutableTreeNode("Managers");
		managerTree.setModel(new DefaultTreeModel(managerRootNode));
		managerTree.addTreeSelectionListener(this);
		// Single selection lets valueChanged read just one path from getSelectionPath.
		managerTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		managerTree.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
		JScrollPane treeScrollPane = new JScrollPane();
		treeScrollPane.setMinimumSize(new Dimension(0,400));
		treeScrollPane.setMaximumSize(new Dimension(0,400));
		treeScrollPane.setPreferredSize(new Dimension(0,400));
		treeScrollPane.setViewportView(managerTree);

		treeSplitPane.setTopComponent(treeScrollPane);
		
	}
	
	/**
	 * Same as initManagerTree but for the "Linkers" root, placed in the bottom half of
	 * treeSplitPane with no fixed size, so it takes the remaining height.
	 */
	private void initLinkerTree() {
		if(linkerTree != null) leftSplitPanel.remove(linkerTree);
		linkerTree = new JTree();
		linkerTree.addMouseListener(adminController);
		linkerRootNode = new DefaultMutableTreeNode("Linkers");
		linkerTree.setModel(new DefaultTreeModel(linkerRootNode));
		linkerTree.addTreeSelectionListener(this);
		linkerTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		linkerTree.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
		JScrollPane treeScrollPane = new JScrollPane();
		treeScrollPane.setViewportView(linkerTree);
		treeSplitPane.setBottomComponent(treeScrollPane);
	}

	/**
	 * Lays out the frame: button bar north, an empty strip south, and in the centre a split pane
	 * with the two trees on the left and managerTabbedPane on the right. The trees themselves are
	 * only created later by reloadTree.
	 */
	private void initComponents() {
		desktop = new JDesktopPane();
		setTitle("Object Organizer (tm) - BonaVision OR Mapping Tool for Java Developers");

		// Fills the screen width and the screen height less 23 pixels.
		setSize(new Dimension(
				(int) Toolkit.getDefaultToolkit().getScreenSize().getWidth(),
				(int) Toolkit.getDefaultToolkit().getScreenSize().getHeight()
						- 23));
		Toolkit.getDefaultToolkit().getScreenSize();
		this.getBounds();

		// Closing the window goes through exitForm, so the database is closed before the JVM
		// exits.
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent evt) {
				exitForm(evt);
			}
		});

		northPanel = new JPanel();
		northPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		northPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
		northPanel.setPreferredSize(new Dimension(0, 50));

		fileLabel = new JLabel();
		fileTextField = new JLabel();
		loadButton = new JButton();
		saveButton = new JButton();
		saveAsButton = new JButton();
		dbLabel = new JLabel();
		dbTextField = new JTextField();
		connButton = new JButton();
		editConnButton = new JButton();
		closeButton = new JButton();

		centerSplitPane = new JSplitPane();
		leftSplitPanel = new JPanel();
		managerTabbedPane = new JTabbedPane();
		modelPanel = new JPanel();
		
		dbLabel.setText("DB");

		// The text of this field is the pool name that setConnection and closeConnection pass to
		// ConnectionPool; it defaults to "ormapadmin".
		dbTextField.setColumns(5);
		dbTextField.setText("ormapadmin");

		connButton.setText("Reload");
		// The controller receives this command string, not the button label, so "Reload" fires
		// "Connect".
		connButton.setActionCommand("Connect");
		connButton.addActionListener(adminController);

        northPanel.add(connButton);
        
        saveButton.setText("Save");
        saveButton.setActionCommand("Save");
        saveButton.addActionListener(adminController);
        northPanel.add(saveButton);
        
        saveAsButton.setText("Save As");
        saveAsButton.setActionCommand("Save As");
        saveAsButton.addActionListener(adminController);
        northPanel.add(saveAsButton);

        editConnButton.setText("Edit Connection");
        editConnButton.setActionCommand("EditConnection");
        editConnButton.addActionListener(adminController);
        northPanel.add(editConnButton);
        
        closeButton.setText("Exit");
        closeButton.setActionCommand("Close");
        closeButton.addActionListener(adminController);
        northPanel.add(closeButton);
        				
        fileLabel.setText("       File :");
        northPanel.add(fileLabel);

        // getFileName returns this label's text, so it reads "Not Loaded" until setFileName is
        // called.
        fileTextField.setText("Not Loaded");
        northPanel.add(fileTextField);

		southPanel = new JPanel();
		southPanel.setPreferredSize(new Dimension(0, 20));
		getContentPane().add(northPanel, BorderLayout.NORTH);
		getContentPane().add(southPanel, BorderLayout.SOUTH);
		
		// The 180-pixel divider matches the fixed 180-pixel width given to leftSplitPanel below.
		centerSplitPane.setDividerLocation(180);

		leftSplitPanel.setLayout(new BorderLayout());
		
		treeSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
		treeSplitPane.setDividerLocation(400);
		leftSplitPanel.add(treeSplitPane);
		
		centerSplitPane.setLeftComponent(leftSplitPanel);
		leftSplitPanel.setMinimumSize(new Dimension(180, 0));
		leftSplitPanel.setMaximumSize(new Dimension(180, 0));
		leftSplitPanel.setPreferredSize(new Dimension(180, 0));

		modelPanel.setLayout(new BorderLayout());
		// modelPanel is the Configuration panel; the reload methods later store it under the
		// "default" key of both maps.
		managerTabbedPane.addTab("Configuration", modelPanel);
		centerSplitPane.setRightComponent(managerTabbedPane);

		getContentPane().add(centerSplitPane, BorderLayout.CENTER);
	}

	/**
	 * Releases the connection through the controller, then ends the process with status 0.
	 */
	final void exitForm(WindowEvent evt) {
		adminController.closeDB();
		System.exit(0);
	}

	public String getFileName(){
		return fileTextField.getText();
	}

	public void setFileName(String fileName){
		fileTextField.setText(fileName);
	}

	/**
	 * Refuses to run without a connection, then discards both trees and rebuilds them from the
	 * pool definitions. The trees must be recreated first because initManager and initLinker
	 * insert into the current tree models.
	 */
	public void reloadTree(){
		if(con==null){
			showErrorMessage("DB연결이 되지 않았습니다.");
			return;
		}
		
		initManagerTree();
		initLinkerTree();
		
		// Refreshes the left panel so the newly created scroll panes show.
		leftSplitPanel.updateUI();
		ManagerPoolDef managerPoolDef = ManagerPool.getInstance().getDef();
		LinkerPoolDef linkerPoolDef = LinkerPool.getInstance().getDef();
		
		reloadManagerTree(managerPoolDef);
		reloadLinkerTree(linkerPoolDef);
		
		// isLoad must be set before selecting row 0. The selection fires valueChanged, which
		// checks isReady (connection and isLoad) and would show the error dialog instead of the
		// Configuration tab.
		isLoad=true;
		managerTree.setSelectionRow(0);	
	}

	/**
	 * Starts a fresh managerMap so panels from an earlier load are dropped. Keys follow a fixed
	 * scheme that valueChanged relies on: "default" maps to modelPanel, "<manager>_panel" to the
	 * manager's mapping panel, and "<manager>_<action>_panel" to a two-panel array. For example,
	 * manager "User" with action "find" yields "User_panel" and "User_find_panel".
	 */
	public void reloadManagerTree(ManagerPoolDef managerPoolDef){
		ManagerDef managerDef;
		ActionDef actionDef;
		managerMap = new HashMap();
		managerMap.put("default",modelPanel);
		for(int i=0; i<managerPoolDef.getManagerDefSize(); i++){
			managerDef = managerPoolDef.getManagerDef(i);
			
			DefaultMutableTreeNode managerNode = (DefaultMutableTreeNode) initManager(managerDef);
			int size = managerDef.actionDefList.size();
			for(int j=0; j<size; j++){
				actionDef = (ActionDef) managerDef.actionDefList.get(j);
				System.out.println("Loading... " + actionDef.getManagerName() + "." + actionDef.getName());
				initAction(managerNode, (ActionDef) managerDef.actionDefList.get(j));
			}
		}		
	}

	/**
	 * Builds linkerMap the same way, with "default" and one "<manager>_linker" entry per linker
	 * map. It also returns early with an error when there is no connection.
	 */
	public void reloadLinkerTree(LinkerPoolDef linkerPoolDef){
		if(con==null){
			showErrorMessage("DB연결이 되지 않았습니다.");
			return;
		}
		
		linkerMap = new HashMap();
		linkerMap.put("default",modelPanel);
		for(int i=0; i<linkerPoolDef.getLinkerSize(); i++){
			Map linker = linkerPoolDef.getLinker(i);
			initLinker(linker);
		}		
	}

	public static void main(String args[]) {

		// If the Windows look and feel cannot be loaded, the exception is ignored and Swing's
		// default look and feel stays.
		try {
			UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
		} catch (Exception exc) {
		}

		Frame frame = getInstance();
		frame.show();
	}

	/**
	 * Handles selection in either tree, but only once isReady is true. Clearing the other tree's
	 * selection fires this method again for that tree. Its selection path is then null, so that
	 * nested call returns at the null-path check without changing the right side.
	 */
	public void valueChanged(TreeSelectionEvent event) {
		if(!isReady()){
			showErrorMessage("Property 파일이 load되지 않았거나, DB연결이 되지 않았습니다.");
			return;
		}
		JTree tree = (JTree) event.getSource();
		if(tree == managerTree){
			TreePath path = managerTree.getSelectionPath();
			if(path==null) return;
			
			// linker pane이 선택되지 않게 한다.
			if(linkerTree.getSelectionPath() != null) linkerTree.clearSelection();
			
			DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) path.getLastPathComponent();
			String selectedString = (String) selectedNode.getUserObject();
			// The root node shows only the Configuration tab.
			if(selectedString.equals("Managers")){
				managerTabbedPane.removeAll();
				managerTabbedPane.addTab("Configuration",(JPanel) managerMap.get("default"));
			}else{
				// A node whose parent is the root is a manager node and shows just its mapping
				// panel. Any deeper node is an action, and its parent's label is the manager name
				// used to build the map keys.
				DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode) selectedNode.getParent();
				String parentString = (String) parentNode.getUserObject();
				if(parentString.equals("Managers")){
					managerTabbedPane.getSelectedIndex();
					managerTabbedPane.removeAll();
					managerTabbedPane.addTab("Define Mapping",(JPanel) managerMap.get(selectedString+ "_panel"));
					managerTabbedPane.setSelectedIndex(0);
					managerTabbedPane.getSelectedComponent().setVisible(true);
				}else{
					// The action type picks the tab labels. Index 0 of the stored array is the
					// condition or option panel and index 1 is the query panel, matching the order
					// initAction fills them in. For a type outside the four handled, no branch
					// runs and the tabs stay as they were.
					ActionDef actionDef = ManagerPool.getInstance().getDef().getManagerDef(parentString).getActionDef(selectedString);
					if("SELECT".equalsIgnoreCase(actionDef.getActionType())){
						// The current tab index is kept and restored after the rebuild, so moving
						// between actions stays on the Condition or Query tab. The old pane never
						// has more than three tabs; an emptied pane (-1, e.g. after the Linkers
						// root took its panel) starts on tab 0.
						int selectedIndex = managerTabbedPane.getSelectedIndex();
						if(selectedIndex < 0) selectedIndex = 0;
						managerTabbedPane.removeAll();
						managerTabbedPane.addTab("Define Mapping",(JPanel) managerMap.get(parentString+ "_panel"));
						managerTabbedPane.addTab("Select Condition",((JPanel[]) managerMap.get(parentString + "_"+ selectedString + "_panel"))[0]);
						managerTabbedPane.addTab("Select Query",((JPanel[]) managerMap.get(parentString + "_"+ selectedString + "_panel"))[1]);
						managerTabbedPane.setSelectedIndex(selectedIndex);
						managerTabbedPane.getSelectedComponent().setVisible(true);
					}else if("INSERT".equalsIgnoreCase(actionDef.getActionType())){
						int selectedIndex = managerTabbedPane.getSelectedIndex();
						if(selectedIndex < 0) selectedIndex = 0;
						managerTabbedPane.removeAll();
						managerTabbedPane.addTab("Define Mapping",(JPanel) managerMap.get(parentString+ "_panel"));
						managerTabbedPane.addTab("Insert Option",((JPanel[]) managerMap.get(parentString + "_"+ selectedString + "_panel"))[0]);
						managerTabbedPane.addTab("Insert Query",((JPanel[]) managerMap.get(parentString + "_"+ selectedString + "_panel"))[1]);
						managerTabbedPane.setSelectedIndex(selectedIndex);
						managerTabbedPane.getSelectedComponent().setVisible(true);
					}else if("UPDATE".equalsIgnoreCase(actionDef.getActionType())){
						int selectedIndex = managerTabbedPane.getSelectedIndex();
						if(selectedIndex < 0) selectedIndex = 0;
						managerTabbedPane.removeAll();
						managerTabbedPane.addTab("Define Mapping",(JPanel) managerMap.get(parentString+ "_panel"));
						managerTabbedPane.addTab("Update Condition",((JPanel[]) managerMap.get(parentString + "_"+ selectedString + "_panel"))[0]);
						managerTabbedPane.addTab("Update Query",((JPanel[]) managerMap.get(parentString + "_"+ selectedString + "_panel"))[1]);
						managerTabbedPane.setSelectedIndex(selectedIndex);
						managerTabbedPane.getSelectedComponent().setVisible(true);
					}else if("DELETE".equalsIgnoreCase(actionDef.getActionType())){
						int selectedIndex = managerTabbedPane.getSelectedIndex();
						if(selectedIndex < 0) selectedIndex = 0;
						managerTabbedPane.removeAll();
						managerTabbedPane.addTab("Define Mapping",(JPanel) managerMap.get(parentString+ "_panel"));
						managerTabbedPane.addTab("Delete Condition",((JPanel[]) managerMap.get(parentString + "_"+ selectedString + "_panel"))[0]);
						managerTabbedPane.addTab("Delete Query",((JPanel[]) managerMap.get(parentString + "_"+ selectedString + "_panel"))[1]);
						managerTabbedPane.setSelectedIndex(selectedIndex);
						managerTabbedPane.getSelectedComponent().setVisible(true);
					}
				}
			}
			// Puts the tabbed pane back on the right, since a linker selection may have replaced
			// it there.
			centerSplitPane.setRightComponent(managerTabbedPane);
								
		}else if(tree == linkerTree){
			TreePath path = linkerTree.getSelectionPath();
			if(path==null) return;
			
			// manager pane이 선택되지 않게 한다.
			if(managerTree.getSelectionPath() != null) managerTree.clearSelection();
			
			DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) path.getLastPathComponent();
			String selectedString = (String) selectedNode.getUserObject();
			// modelPanel is the same instance used for the Configuration tab. Because a Swing
			// component has one parent, placing it here takes it out of managerTabbedPane.
			if(selectedString.equals("Linkers")){
				JPanel panel = (JPanel) linkerMap.get("default");
				centerSplitPane.setRightComponent(panel);
				panel.setVisible(true);
			}else{
				DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode) selectedNode.getParent();
				String parentString = (String) parentNode.getUserObject();
				// Only direct children of the Linkers root have panels; selecting a deeper node
				// changes nothing.
				if(parentString.equals("Linkers")){
					JPanel panel = (JPanel) linkerMap.get(selectedString + "_linker");
					centerSplitPane.setRightComponent(panel);
				}
			}
		}
	}

	public JTree getManagerTree() {
		return managerTree;
	}

	public JTree getLinkerTree() {
		return linkerTree;
	}

	public Map getManagerMap() {
		return managerMap;
	}
	
	public Map getLinkerMap() {
		return linkerMap;
	}
	
	public JTabbedPane getManagerTabbedPane(){
		return managerTabbedPane;
	}
	
	public JDesktopPane getDesktopPane(){
		return desktop;
	}
	
	/**
	 * Appends the manager as the last child of the root, expands the tree to show it, and creates
	 * its mapping panel with the current connection. Callers must run this before initAction,
	 * because the action nodes hang off the returned node.
	 */
	public TreeNode initManager(ManagerDef newManager) {
		DefaultTreeModel model = (DefaultTreeModel) managerTree.getModel();
		DefaultMutableTreeNode newNode = new DefaultMutableTreeNode(newManager.getName());
		DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) model.getRoot();
		model.insertNodeInto(newNode, rootNode, rootNode.getChildCount());
		AdminController.showPathToNode(managerTree, newNode);
		managerMap.put(newManager.getName()+"_panel", new ManagerTableAndFieldPanel(this, newManager,con));
		return newNode;
	}

	/**
	 * Builds the action's two panels by type; for any other type the array stays two nulls. It
	 * then appends the action node under its manager. The manager name is read from the node
	 * label, so it must equal the ManagerDef name used for the "_panel" key.
	 */
	public void initAction(DefaultMutableTreeNode managerNode, ActionDef actionDef) {
		DefaultTreeModel model = (DefaultTreeModel) managerTree.getModel();
		String actionType = actionDef.getActionType();
		String managerName = (String) managerNode.getUserObject();
		
		JPanel[] panels = new JPanel[2];
		if("SELECT".equalsIgnoreCase(actionType)){
			panels[0] = new SelectConditionPanel(this, managerName, actionDef);
			panels[1] = new SelectQueryPanel(this, actionDef, con);
		}else if("INSERT".equalsIgnoreCase(actionType)){
			panels[0] = new InsertOptionPanel(this, managerName, actionDef);
			panels[1] = new InsertQueryPanel(this, managerName, actionDef,con);
		}else if("UPDATE".equalsIgnoreCase(actionType)){
			panels[0] = new UpdateConditionPanel(this, managerName, actionDef);
			panels[1] = new UpdateQueryPanel(this, managerName, actionDef, con);
		}else if("DELETE".equalsIgnoreCase(actionType)){
			panels[0] = new DeleteConditionPanel(this, managerName, actionDef);
			panels[1] = new DeleteQueryPanel(this, managerName, actionDef, con);
		}
		managerMap.put(managerName + "_"+ actionDef.getName() + "_panel", panels);
		
		DefaultMutableTreeNode newNode = new DefaultMutableTreeNode(actionDef.getName());
		model.insertNodeInto(newNode, managerNode, managerNode.getChildCount());
		// Only the action recorded through setNewActionDef is revealed; other action nodes stay
		// under their collapsed or expanded manager as they are.
		if(newActionDef == actionDef) AdminController.showPathToNode(managerTree, newNode);
	}

	/**
	 * The linker's "manager" value is both the node label and the prefix of its "_linker" key,
	 * which valueChanged rebuilds from the label.
	 */
	public void initLinker(Map linker) {
		DefaultTreeModel model = (DefaultTreeModel) linkerTree.getModel();
		DefaultMutableTreeNode newNode = new DefaultMutableTreeNode(linker.get("manager"));
		DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) model.getRoot();
		model.insertNodeInto(newNode, rootNode, rootNode.getChildCount());
		AdminController.showPathToNode(linkerTree, newNode);
		linkerMap.put(linker.get("manager") + "_linker", new AdminLinkerPanel(this, linker));
	}

	/**
	 * Opens a connection only when none is held. A null result from the pool is turned into an
	 * exception, so both failure paths show a dialog and leave con null.
	 */
	public void setConnection(){
		if (con == null) {
			try {
				con = ConnectionPool.getConnection(dbTextField.getText().trim(), this);
				if (con == null) {
					throw new RuntimeException(
							"DB 연결을 할 수 없습니다. 클래스패스에 JDBC 드라이버가 잡혀있는지 확인해주세요.");
				}
			} catch (Exception e) {
				showErrorMessage(e.getMessage());
				con = null;
			}
		}
	}
	
	public Connection getConnection() {
		return con;
	}

	/**
	 * con is cleared only after freeConnection returns normally. If it throws, the dialog is shown
	 * and con keeps the old connection.
	 */
	public void closeConnection(){
		if (con != null) {
			try{
				ConnectionPool.freeConnection(dbTextField.getText().trim(), con, this);
				con=null;
				System.out.println("DB Close() !!!");
				
			}catch (Exception e) {
				showErrorMessage(e.getMessage());
			}
		}		

	}

	/**
	 * True only with an open connection and after reloadTree has finished.
	 */
	public boolean isReady(){
		if(con != null && isLoad){
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * Shows a modal error dialog over this frame's root pane and blocks until it is dismissed.
	 */
	public void showErrorMessage(String message){
		JOptionPane.showMessageDialog(SwingUtilities.getRootPane(this),message,"Error",JOptionPane.ERROR_MESSAGE);
	}

	public boolean isLoad(){
		return isLoad;
	}
	
	public Properties getAdminToolProperties() {
		return adminToolProps;
	}
	
	public void setAdminToolProperty(String propName, String propValue) {
		adminToolProps.setProperty(propName, propValue);
	}
	
	/**
	 * Overwrites the file at adminToolPropsFileName with just three keys, javac, compileroot and
	 * sourceroot, turning backslashes into forward slashes. For example, C:\jdk\bin\javac is
	 * written as C:/jdk/bin/javac. Any other properties held in memory are not written. The writer
	 * is closed in finally, and only IOException is reported in a dialog.
	 */
	public void storeAdminToolProperties() {
		try {
			String initContent = "# This file is automatically generated by OR Mapping AdminTool.\n";
			initContent += "javac="+adminToolProps.getProperty("javac").replace('\\','/')+"\n";
			initContent += "compileroot="+adminToolProps.getProperty("compileroot").replace('\\','/')+"\n";
			initContent += "sourceroot="+adminToolProps.getProperty("sourceroot").replace('\\','/')+"\n";
			
			FileWriter fw = new FileWriter(adminToolPropsFileName, false);
			try {
				fw.write(initContent);
			} finally {
				fw.close();
			}
		} catch (IOException e) {
			showErrorMessage("Fail to store ormapadmintool.properties file : " + e.getMessage());
		}
	}
	
	/**
	 * storeAdminToolProperties writes to whatever path this holds.
	 */
	public void setAdminToolPropertyFile(String propFileName) {
		adminToolPropsFileName = propFileName;
	}
	
	/**
	 * @param def 새롭게 추가되는 ActionDef
	 */
	public void setNewActionDef(ActionDef def){
		newActionDef = def;
	}

	public String getAdminToolPropertyFile() {
		return adminToolPropsFileName;
	}
	
    /**
     * Holds the javac and root-path settings that storeAdminToolProperties writes out.
     */
    private Properties adminToolProps = new Properties();
    private String adminToolPropsFileName;
	private JDesktopPane desktop;
	private Connection con;
	/**
	 * Set to true only by reloadTree; isReady needs it together with a connection.
	 */
	private boolean isLoad=false;
	/**
	 * Created per frame and passed this frame, so the controller and the frame refer to each
	 * other.
	 */
	private AdminController adminController = new AdminController(this);
	/**
	 * Maps string keys to a JPanel or a JPanel[2]; callers must cast according to the key scheme
	 * described at reloadManagerTree.
	 */
	private Map managerMap;
	private Map linkerMap;
	/**
	 * The action whose tree node initAction should reveal when it is inserted.
	 */
	private ActionDef newActionDef;
	private DefaultMutableTreeNode managerRootNode;
	private DefaultMutableTreeNode linkerRootNode;
	private JPanel northPanel;
	private JPanel southPanel;
	private JLabel fileLabel;
	private JLabel fileTextField;
	private JButton loadButton;
	private JButton saveButton;
	private JButton saveAsButton;
	private JLabel dbLabel;
	private JTextField dbTextField;
	private JButton connButton;
	private JButton editConnButton;
	private JButton closeButton;
	private JSplitPane centerSplitPane;
	private JSplitPane treeSplitPane;
	private JPanel leftSplitPanel;
	private JTree managerTree;
	private JTree linkerTree;
	private JTabbedPane managerTabbedPane;
	private JPanel modelPanel;
}
