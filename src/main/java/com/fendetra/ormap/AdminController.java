/*
 * Handles the admin tool's menu commands, right-click popups on the manager and linker trees, and
 * loading and saving of the ormap.properties file. Each popup item is an AbstractAction holding
 * this controller; when fired, it reads the selected tree node through controller.adminTool, edits
 * the ManagerPool or LinkerPool definitions, then calls adminTool.reloadTree() so the trees are
 * rebuilt from those definitions. Loading finds ormap.properties, then derives and loads the
 * sibling ormapadmintool.properties into adminTool's admin properties. It then points ManagerPool
 * at the file, reloads both pools, connects, and redraws the tree, in that order. Popups open only
 * after adminTool.isReady() reports a loaded and connected state.
 */
package com.fendetra.ormap;

import com.fendetra.util.ResourceUtil;
import com.fendetra.util.StringUtil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * AdminCotroller Class
 * 
 * ORMap Admin Tool 의 Event Handling 을 주로 수행하는 Controller Class
 * 
 */
public class AdminController implements ActionListener, MouseListener, PopupMenuListener {

  /**
   * adminTool
   */  
  private AdminTool adminTool;

  // Popup Menu for Manger Tree
  private JPopupMenu managerRootPopup;   
  /**
   * Shown for nodes whose parent is the root, that is, managers; holds Remove, Rename, Add Action
   * and Add Linker.
   */
  private JPopupMenu managerPopup;       
  /**
   * Shown for any manager-tree node two or more levels below the root, which are actions.
   */
  private JPopupMenu actionPopup;        
  /**
   * Shown when the linker tree's root is selected; it is left with no items.
   */
  private JPopupMenu linkerRootPopup;    
  /**
   * Shown for any non-root node of the linker tree; its only item removes that linker.
   */
  private JPopupMenu linkerPopup;
    
  /**
   * 생성자 메소드
   * 
   * AdminTool 을 주입받아, 내부 Popupmenu 추가
   * 
   * @param adminTool Admin Tool
   */
  public AdminController(AdminTool adminTool) {
    // Stored before the actions below are built, because each action reaches adminTool through
    // this controller when it fires.
    this.adminTool = adminTool;

    // Manager 루트 기준 팝업. Manager 추가 가능
    managerRootPopup = new JPopupMenu();
    // The root popup's only entry creates a manager with no actions.
    managerRootPopup.add(new AddEmptyManager(this));
    managerRootPopup.addPopupMenuListener(this);
    managerRootPopup.setOpaque(true);
    // Lets Swing draw the popup inside the window instead of in a separate heavyweight window when
    // it fits.
    managerRootPopup.setLightWeightPopupEnabled(true);
        
    // Manager 기준 팝업. 삭제, 이름바꾸기, Action 추가, Linker 추가
    managerPopup = new JPopupMenu();
    managerPopup.add(new RemoveManager(this));
    managerPopup.add(new RenameManager(this));
    // Separates the remove and rename items from the items that add children.
    managerPopup.addSeparator();
    managerPopup.add(new AddAction(this));
    managerPopup.addPopupMenuListener(this);        
    managerPopup.setOpaque(true);
    managerPopup.setLightWeightPopupEnabled(true);

    // Action 기준 팝업. 삭제, 이름바꾸기
    actionPopup = new JPopupMenu();
    actionPopup.add(new RemoveAction(this));
    actionPopup.add(new RenameAction(this));
    actionPopup.addPopupMenuListener(this);
    actionPopup.setOpaque(true);
    actionPopup.setLightWeightPopupEnabled(true);

    // Manager 팝업에 Linker 추가 메뉴. Linker 루트 팝업은 메뉴 없음
    managerPopup.addSeparator();
    // Appended after actionPopup is built, so managerPopup ends as Remove, Rename, separator, Add
    // Action, separator, Add Linker.
    managerPopup.add(new AddLinker(this));
    // Created empty so that a right-click on the linker root still has a popup to show.
    linkerRootPopup = new JPopupMenu();

    // Linker 기준 팝업. Linker 삭제 가능
    linkerPopup = new JPopupMenu();
    // Unlike the other popups, this one gets no popup listener.
    linkerPopup.add(new RemoveLinker(this));
  }

  /**
   * 메뉴 명령 처리
   * 
   * @param e ActionEvent
   */
  public void actionPerformed(ActionEvent e) {
    // Dispatches on the command string; a command matching none of the branches is ignored.
    String command = e.getActionCommand();
    if (command.equals("Connect")) {
      // Reloading discards unsaved in-memory edits, so the user must confirm first.
      int confirm = JOptionPane.showConfirmDialog(adminTool,
          "Click YES to abort changes and reload property file",
          "Confirm reloading...", JOptionPane.YES_NO_OPTION);
      // A YES_NO dialog returns YES, NO or CLOSED; only YES goes on to the reload.
      if (confirm == JOptionPane.NO_OPTION || confirm == JOptionPane.CLOSED_OPTION) {
        return;
      }
      loadFromProperty();
    } else if (command.equals("Save")) {
      saveProperty();
    } else if (command.equals("Save As")) {
      saveAsProperty();
    } else if (command.equals("EditConnection")) {
      // Editing the connection needs a loaded property file, so it is refused until a load has
      // happened.
      if (adminTool.isLoad()) {
        // The dialog is modal (true), so this call blocks until it is closed.
        JDialog dialog = new com.fendetra.ormap.EditConnectionDialog(
            adminTool, true);
        dialog.setLocationRelativeTo(adminTool);
        dialog.setVisible(true);
      } else {
        adminTool.showErrorMessage("Property not loaded. Click Reload button first.");
      } //if
    } else if (command.equals("Close")) {
      // Closing ends the whole process through closeDB, not just the connection.
      closeDB();
    } //if
  } //actionPerformed

  /**
   * Mouse 표기 Event
   * 
   * @param e MouseEvenet
   */
  public void mouseClicked(MouseEvent e) {
  }

  /**
   * Mouse 표기 Event
   * 
   * @param e MouseEvenet
   */
  public void mouseEntered(MouseEvent e) {
  }

  /**
   * Mouse 표기 Event
   * 
   * @param e MouseEvenet
   */
  public void mouseExited(MouseEvent e) {
  }

  /**
   * Mouse 표기 Event
   * 
   * @param e MouseEvenet
   */
  public void mousePressed(MouseEvent e) {
  }

  /**
   * Mouse 표기 Event
   * 
   * @param e MouseEvenet
   */
  public void mouseReleased(MouseEvent e) {
    // 여기서는 해당 트리(managerTree, linkerTree)의 Popup 이벤트만을 처리한다.
    if (!adminTool.isReady()) {
      // The readiness check comes before the popup-trigger test, so any mouse release on a
      // component with this listener shows this error until the tool is ready.
      adminTool.showErrorMessage("Property 파일이 load되지 않았거나, DB연결이 되지 않았습니다.");
      return;
    } //if
    // Only releases that the platform reports as popup triggers go on to choose a menu.
    if (e.isPopupTrigger()) {
      if (e.getSource() == adminTool.getManagerTree()) {
        JTree managerTree = adminTool.getManagerTree();
        DefaultTreeModel model = (DefaultTreeModel) managerTree.getModel();
        // The menu is chosen from the current selection, not the node under the cursor, so the
        // user must select a node before right-clicking.
        TreePath path = managerTree.getSelectionPath();
        if (path != null) {
          DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) path.getLastPathComponent();
          DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode) selectedNode.getParent();

          // Depth decides the menu. Given root > "OrderMgr" > "view", selecting "view" finds
          // parent "OrderMgr", which is not the root, so the action popup opens.
          if (parentNode == null) { // root 의 경우
            managerRootPopup.show(e.getComponent(), e.getX(), e.getY());
          } else if (parentNode.isRoot()) { // Manger 의 경우
            managerPopup.show(e.getComponent(), e.getX(), e.getY());
          } else { // Action 의 경우
            actionPopup.show(e.getComponent(), e.getX(), e.getY());
          } //if

        } else {
          // With nothing selected, no popup opens and only this message is shown.
          adminTool.showErrorMessage("Select at least on tree element");
        } //if
      } else if (e.getSource() == adminTool.getLinkerTree()) { // Linker Tree
        JTree linkerTree = adminTool.getLinkerTree();
        DefaultTreeModel model = (DefaultTreeModel) linkerTree.getModel();
        TreePath path = linkerTree.getSelectionPath();
        if (path != null) {
          DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) path.getLastPathComponent();
          // The linker tree has two levels, so any node that is not the root is treated as a
          // linker.
          if (selectedNode.isRoot()) // Link 리스트의 최상위
            linkerRootPopup.show(e.getComponent(), e.getX(), e.getY());
          else
            linkerPopup.show(e.getComponent(), e.getX(), e.getY());
        } else {
          adminTool.showErrorMessage("Select at least on tree element");

        } //if
      } //if
    } //if
  } //mouseReleased

  /**
   * PopupMenuListener Event
   * 
   * @param e PopupMenuEvent
   */
  public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
  }

  /**
   * PopupMenuListener Event
   * 
   * @param e PopupMenuEvent
   */
  public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
  }

  /**
   * PopupMenuListener Event
   * 
   * @param e PopupMenuEvent
   */
  public void popupMenuCanceled(PopupMenuEvent e) {
  }

  /**
   * 새로운 Property 파일 생성
   * 
   * ormap.properties 파일을 load하고, 해당 파일이 없을경우 신규 생성한다.
   */
  protected void loadProperty() {

    // 최초 실행시 ormap.properties 파일이 없으면 해당 위치를 물은후 파일 신규생성
    if (this.getClass().getClassLoader().getResource("ormap.properties") == null) {
      // 파일 위치 질의
      String createdFileName = JOptionPane.showInputDialog(SwingUtilities.getRootPane(adminTool), 
              "Input directory location for ormap.properties \n(ex. d:/classes/)",
              "Created properties file location...", JOptionPane.QUESTION_MESSAGE);

      // The loop below repeats until all three flags are true; each flag is reset at the start of
      // a pass and recomputed from the latest input.
      boolean formatCheck = false;
      boolean validDirCheck = false;
      boolean classPathCheck = false;
      // The first prompt comes before the loop, and every failing pass re-prompts at its end, so
      // the loop never ends with null input; cancelling shows the format error and asks again.
      while (formatCheck == false || validDirCheck == false || classPathCheck == false) {
        formatCheck = false; // 경로 형식 플래그 
        validDirCheck = false; // 여기서는 파일까지 올 필요가 없다. 위에서 이미 없음이 확인되었다. 
        classPathCheck = false; // ormap.properties 파일을 읽을수 있도록 경로가 classpath에 잡혀있는지 체크        
        
        if (createdFileName != null) {          
          // A valid entry has no dot anywhere and is not blank. For example, "d:/classes/" passes,
          // while "d:/classes/ormap.properties" fails because it contains a dot.
          formatCheck = (createdFileName.indexOf(".") == -1) && !("".equals(createdFileName.trim()));
          // The directory must already exist; the properties file itself is known to be absent at
          // this point.
          validDirCheck = (new File(createdFileName)).exists();
          // The classpath probe writes a marker file into the directory and asks this class's
          // loader for it by bare name; finding it proves the directory is a classpath root.
          if (validDirCheck) {
            try {              
              String testFileName = createdFileName.replace('\\', '/');
              testFileName = (createdFileName.endsWith("/")) ? createdFileName + "__classpathtest.properties" :
                createdFileName + "/__classpathtest.properties";
              File testFile = new File(testFileName);
              // createNewFile leaves an existing marker untouched, and the loader lookup still
              // works with it.
              testFile.createNewFile();
              if (this.getClass().getClassLoader().getResource("__classpathtest.properties") != null) {
                classPathCheck = true;
              }
              // The marker is removed whether or not the loader found it, so only ormap.properties
              // stays in the directory.
              testFile.delete();              
            } catch (IOException e) {
              System.out.println("Fail to create classpath test properties file : " + e.getMessage());
            }
          }
        }

        // Only the first failing check is reported each pass: format, then existence, then
        // classpath. For example, "d:/nodir" passes the format check but fails existence, so the
        // user sees "Given directory does not exist".
        if (formatCheck == false || createdFileName == null) {
            JOptionPane.showMessageDialog(SwingUtilities.getRootPane(adminTool),
                "Invalid path format", "Checking Path Format...", JOptionPane.ERROR_MESSAGE);
            createdFileName = JOptionPane.showInputDialog(SwingUtilities.getRootPane(adminTool), 
                    "Input directory location for ormap.properties \n(ex. d:/classes/)",
                    "Getting properties file location...", JOptionPane.QUESTION_MESSAGE);
            
        } else {
            if(!validDirCheck) {
              JOptionPane.showMessageDialog(SwingUtilities.getRootPane(adminTool),
                  "Given directory does not exist", "Checking Valid Directory...", JOptionPane.ERROR_MESSAGE);
              createdFileName = JOptionPane.showInputDialog(SwingUtilities.getRootPane(adminTool), 
                      "Input directory location for ormap.properties \n(ex. d:/classes/)",
                      "Getting properties file location...", JOptionPane.QUESTION_MESSAGE);
            } else {
              // When all three checks pass, no prompt is shown and the while condition ends the
              // loop.
              if (!classPathCheck) {
                JOptionPane.showMessageDialog(SwingUtilities.getRootPane(adminTool),
                    "Given directory is not in CLASSPATH", "Checking CLASSPATH...", JOptionPane.ERROR_MESSAGE);
                createdFileName = JOptionPane.showInputDialog(SwingUtilities.getRootPane(adminTool), 
                        "Input directory location for ormap.properties \n(ex. d:/classes/)",
                        "Getting properties file location...", JOptionPane.QUESTION_MESSAGE);
              }
            } //if
            
        } //if
      } //while

      // Backslashes are turned into forward slashes before the file name is joined. For example,
      // "d:\classes" becomes "d:/classes/ormap.properties".
      createdFileName = createdFileName.replace('\\', '/');
      createdFileName = (createdFileName.endsWith("/")) ? createdFileName + "ormap.properties" : createdFileName +  "/ormap.properties";

      // 파일 신규 생성
      try {
        // Seeds a starter connection definition named ormapadmin, with a driver list and with
        // user, password, max, url and timeout keys, so the file can be loaded right away.
        String initContent = 
          "jdbcdrivers=oracle.jdbc.driver.OracleDriver com.ashna.jturbo.driver.Driver\n";
        initContent += "connections.ormapadmin.user=sa\nconnections.ormapadmin.password=sa\n";        
        initContent += "connections.ormapadmin.max=100\n";
        initContent += "connections.ormapadmin.url=jdbc:JTurbo://203.0.113.10:1433/sampledb/sql70=true/language=us_english/charset=Cp949\n";        
        initContent += "connections.ormapadmin.timeout=1000\n";

        // The false flag makes FileWriter overwrite instead of append.
        FileWriter fw = new FileWriter(createdFileName, false);
        // The finally closes the writer even if the write fails; the IOException still reaches the
        // outer catch.
        try {
          fw.write(initContent);
        } finally {
          fw.close();
        }
        JOptionPane.showMessageDialog(SwingUtilities.getRootPane(adminTool),
                "Created " + createdFileName, "ORMap Properties File Created",
                JOptionPane.INFORMATION_MESSAGE);
      } catch (IOException e) {
        // A creation failure is only reported, and the method then goes on to resolve the file
        // through the classpath.
        adminTool.showErrorMessage("Fail to create ormap.properties file : "
                + e.getMessage());
      } //try/catch
    } //if
    
    // The path is resolved again through this class's loader, so the file used is the
    // ormap.properties the loader finds, not necessarily the one just typed.
    String fileName = resourcePath("ormap.properties");
    fileName = fileName.replace('\\', '/');
    // Window 의 경우 예외처리. c:/xxx/xxx/sdfsdf 처럼 맨앞에 /가 붙는 버그 발생
    if (fileName.charAt(2) == ':') {
        // For example, "/c:/classes/ormap.properties" has ':' at index 2, and dropping the first
        // character gives "c:/classes/ormap.properties".
        fileName = fileName.substring(1);
    } //if
    
    // This stored name is the target of later Save commands and the starting directory offered by
    // Save As.
    adminTool.setFileName(fileName);

    // ormapadminjool.properties 로드
    // 파일이 있으면 load 없으면 새로 생성.
    String adminPropsFileName = fileName.substring(0, fileName.lastIndexOf("/"));
    // The admin tool file sits beside ormap.properties; "c:/classes/ormap.properties" gives
    // "c:/classes/ormapadmintool.properties".
    adminPropsFileName += "/ormapadmintool.properties";        
    adminTool.setAdminToolPropertyFile(adminPropsFileName);        
    
    // adminTool owns this Properties object; load adds or replaces keys in it instead of building
    // a new object.
    Properties adminProps = adminTool.getAdminToolProperties();
    
    File adminPropsFile = new File(adminPropsFileName);
    
    // One try covers both creating and loading, so a failure while creating the file also skips
    // the load.
    try {
      // 파일이 없으면 생성
      if (!adminPropsFile.exists()) {
        // The defaults name the javac command and set the compile and source roots to the current
        // directory.
        String initContent = "# This file is automatically generated by OR Mapping AdminTool.\n";
        initContent += "javac=javac.exe\n";
        initContent += "compileroot=.\n";
        initContent += "sourceroot=.\n";
          
        FileWriter fw = new FileWriter(adminPropsFileName, false);
        try {
          fw.write(initContent);
        } finally {
          fw.close();
        }

        // The message shows the path, since File.toString returns it.
        JOptionPane.showMessageDialog(SwingUtilities.getRootPane(adminTool),
                "Created " + adminPropsFile, "AdminTool Properties File Created",
                JOptionPane.INFORMATION_MESSAGE);
     
      } //if
      // Reads either the file just written or the one already present.
      FileInputStream in = new FileInputStream(adminPropsFileName);
      try {
        adminProps.load(in);
      } finally {
        in.close();
      }
    } catch (IOException e) {
      adminTool.showErrorMessage("Fail to create ormapadmintool.properties file : "
              + e.getMessage());
    } //try/catch 

    // ManagerPool is pointed at the file before both pools reload. The connection and tree reload
    // come last, so the tree is built from the freshly reloaded definitions.
    ManagerPool.setPropertiesFile(adminTool.getFileName());
    ManagerPool.getInstance().reload();
    LinkerPool.getInstance().reload();
    connectDB();
    adminTool.reloadTree();
  } //loadProperty

  /**
   * adminTool 이 관리하는 properties 를 저장
   */
  private void saveProperty() {
    int confirm = JOptionPane.showConfirmDialog(adminTool,
        "Click YES to save changes", "Confirm saving...",
        JOptionPane.YES_NO_OPTION);
    if (confirm == JOptionPane.NO_OPTION || confirm == JOptionPane.CLOSED_OPTION)
      return;
    try {
      ManagerPool.storeProperties(adminTool.getFileName());
    } catch (IOException ex) {
      adminTool.showErrorMessage("File Error : " + ex.getMessage());
    }
  }

  /**
   * Properties 파일로 부터 다시 로드
   */
  public void loadFromProperty() {
    // Unlike loadProperty, this path accepts a directory that already holds ormap.properties and
    // never creates one.
    String newFileName = "";
    boolean formatCheck = false;
    boolean validDirCheck = false;
    boolean validFileCheck = false;

    do {

      // Used as the default only when no ormap.properties is found on the classpath; otherwise the
      // directory of the classpath copy is offered.
      String curDir="d:/bonadev/classes"; // default 값
      if(this.getClass().getClassLoader().getResource("ormap.properties") != null) {    
          curDir = resourcePath("ormap.properties");
          curDir = curDir.replace('\\', '/');
          // Window 의 경우 예외처리. c:/xxx/xxx/sdfsdf 처럼 맨앞에 /가 붙는 버그 발생
          if (curDir.charAt(2) == ':') {
              curDir = curDir.substring(1);
          } //if
          // Keeps the trailing slash, so "c:/classes/ormap.properties" becomes "c:/classes/".
          curDir = curDir.substring(0, curDir.lastIndexOf("/")+1);       
      }

      // The dialog is pre-filled with curDir and returns null when cancelled.
      newFileName = (String) JOptionPane.showInputDialog(SwingUtilities
          .getRootPane(adminTool),
          "Input location for ormap.properties \n(ex. d:/classes/)",
          "Getting properties file location...", JOptionPane.QUESTION_MESSAGE,
          null, null, curDir);

      if (newFileName == null) {
          // Cancelling here ends the whole application, not just the reload.
          System.exit(0);
      }
      
      newFileName.replace('\\', '/');

      // Here formatCheck being true means the input is invalid (blank), which is the opposite of
      // its meaning in loadProperty.
      formatCheck = "".equals(newFileName.trim());
      validDirCheck = (new File(newFileName)).exists();
      // A directory is accepted with or without a trailing slash; "c:/classes" is checked as
      // "c:/classes/ormap.properties".
      validFileCheck = (new File(newFileName.endsWith("/") ? 
          newFileName + "ormap.properties" : newFileName
              + "/ormap.properties")).exists();

      // Only the first failing check is shown; the do-while then asks again with the same default.
      if (formatCheck) {
        JOptionPane.showMessageDialog(SwingUtilities.getRootPane(adminTool),
            "Invalid path format", "Checking Path Format...",
            JOptionPane.ERROR_MESSAGE);
      } else if (!validDirCheck) {
        JOptionPane.showMessageDialog(SwingUtilities.getRootPane(adminTool),
            "Given directory does not exist", "Checking Valid Directory...",
            JOptionPane.ERROR_MESSAGE);
      } else if (!validFileCheck) {
        JOptionPane.showMessageDialog(SwingUtilities.getRootPane(adminTool),
            "ormap.properties not found in '" + newFileName + "'",
            "Checking Valid File...", JOptionPane.ERROR_MESSAGE);
        }
    } while (formatCheck || !validDirCheck || !validFileCheck);

    // Joined the same way as the check above, so the stored name is exactly the file that was
    // found.
    String fileName = newFileName.endsWith("/") ? newFileName + "ormap.properties" : newFileName + "/ormap.properties";    
    adminTool.setFileName(fileName);
    // Set here and again below with the same value before the pools reload.
    ManagerPool.setPropertiesFile(fileName);

    // ormapadminjool.properties 로드
    // 파일이 있으면 load 없으면 새로 생성.
    String adminPropsFileName = fileName.substring(0, fileName.lastIndexOf("/"));
    // Same derivation as in loadProperty: the admin tool file sits in the directory of
    // ormap.properties.
    adminPropsFileName += "/ormapadmintool.properties";        
    adminTool.setAdminToolPropertyFile(adminPropsFileName);
    // Keys are loaded into adminTool's existing Properties object, so keys absent from the file
    // keep their old values.
    Properties adminProps = adminTool.getAdminToolProperties();

    File adminPropsFile = new File(adminPropsFileName);
    
    // Creating and loading share one try; a creation error skips the load and is reported without
    // stopping the reload.
    try {
      // 파일이 없으면 생성
      if (!adminPropsFile.exists()) {
        String initContent = "# This file is automatically generated by OR Mapping AdminTool.\n";
        initContent += "javac=javac.exe\n";
        initContent += "compileroot=.\n";
        initContent += "sourceroot=.\n";
          
        FileWriter fw = new FileWriter(adminPropsFileName, false);
        try {
          fw.write(initContent);
        } finally {
          fw.close();
        }

        JOptionPane.showMessageDialog(SwingUtilities.getRootPane(adminTool),
                "Created " + adminPropsFile, "AdminTool Properties File Created",
                JOptionPane.INFORMATION_MESSAGE);
     
      } //if
      FileInputStream in = new FileInputStream(adminPropsFileName);
      try {
        adminProps.load(in);
      } finally {
        in.close();
      }
    } catch (IOException e) {
      adminTool.showErrorMessage("Fail to create ormapadmintool.properties file : "
              + e.getMessage());
    } //try/catch 

    // The pools reload only after the file name is set, and the tree is rebuilt last so it shows
    // the new definitions.
    ManagerPool.setPropertiesFile(adminTool.getFileName());
    ManagerPool.getInstance().reload();
    LinkerPool.getInstance().reload();

    connectDB();
    adminTool.reloadTree();
  } //loadFromProperties


  
  /**
   * 새로운 다른이름으로 저장
   */
  private void saveAsProperty() {
    String newFileName = "";
    boolean formatCheck = false;
    boolean validDirCheck = false;

    do {

      // The default is the directory of the current file, with its trailing slash. For example,
      // "c:/classes/ormap.properties" gives "c:/classes/"; a name with no '/' gives index -1 + 1 =
      // 0 and an empty default.
      String curDir = adminTool.getFileName().substring(0, adminTool.getFileName().lastIndexOf("/")+1);
      newFileName = (String) JOptionPane.showInputDialog(SwingUtilities.getRootPane(adminTool),
          "Input directory location for ormap.properties \n(ex. d:/classes/)",
          "Getting properties file location...", JOptionPane.QUESTION_MESSAGE,
          null, null, curDir);

      if (newFileName == null) {
        // Nothing is written and adminTool's file name is unchanged.
        return; // Cancel 클릭시 기존 파일명 그대로 잡혀있게 한다.
      }
      // Here formatCheck being true means the input is blank, which is rejected.
      formatCheck = "".equals(newFileName.trim());
      validDirCheck = (new File(newFileName)).exists();

      // Only the first failing check is reported per pass; the do-while repeats until the input is
      // non-blank and exists.
      if (formatCheck) {
        JOptionPane.showMessageDialog(SwingUtilities.getRootPane(adminTool),
            "Invalid path format", "Checking Path Format...",
            JOptionPane.ERROR_MESSAGE);
      } else if (!validDirCheck) {
        JOptionPane.showMessageDialog(SwingUtilities.getRootPane(adminTool),
            "Given directory does not exist", "Checking Valid Directory...",
            JOptionPane.ERROR_MESSAGE);
      }
    } while (formatCheck || !validDirCheck);

    try {
      // A slash is added only when missing, so "c:/out" and "c:/out/" both lead to
      // "c:/out/ormap.properties".
      newFileName = newFileName.endsWith("/") ? newFileName : newFileName + "/";
      // adminTool's file name is not switched to the new path, so a later Save still writes the
      // originally loaded file.
      ManagerPool.storeProperties(newFileName + "ormap.properties");
      // 새로운 파일이 생길때 ormapadmintool.properties 자동 copy 는 하지 않는다.
    } catch (IOException ex) {
      adminTool.showErrorMessage("File Error : " + ex.getMessage());
    }
  }

  /**
   * DB 연결
   */
  private void connectDB() {
    // Connecting is left to adminTool; both load paths call this after the pools reload and before
    // the tree redraw.
    adminTool.setConnection();
  }

  /**
   * Classpath 리소스의 파일 경로 (URL 인코딩 해제)
   */
  private String resourcePath(String name) {
    // Uses this class's loader, the same loader loadProperty probes, so the path agrees with those
    // probes.
    return ResourceUtil.toFilePath(this.getClass().getClassLoader().getResource(name));
  }

  /**
   * DB 연결 종료
   */
  protected void closeDB() {
    // The connection is closed before the JVM exits, because System.exit does not return.
    adminTool.closeConnection();
    System.exit(0);
  }
  
  /**
   * Root-popup action that adds a manager with no actions under a user-chosen name and then
   * rebuilds the tree.
   */
  static class AddEmptyManager extends AbstractAction {    

    /**
     * Back-reference through which the action reaches the controller's private adminTool field,
     * which is visible because this class is nested.
     */
    final AdminController controller;

    public AddEmptyManager(AdminController controller) {
      super("Add Empty Manager");
      this.controller = controller;
    }

    public void actionPerformed(ActionEvent e) {
      // 새로운 매니저 추가: 빈상태(Action 이 없는 상태)
        JTree managerTree = controller.adminTool.getManagerTree();
        TreePath path = managerTree.getSelectionPath();
        DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) path.getLastPathComponent();
        // Offered as the default text in the name prompt.
        String nodeName = "SomeMgr";
        String newManagerName = (String) JOptionPane.showInputDialog(SwingUtilities.getRootPane(controller.adminTool), 
                    "Input name for new manager and click OK", "Creating new manager...", JOptionPane.QUESTION_MESSAGE, null, null, nodeName);

        // Cancelling or entering only spaces leaves the definitions unchanged.
        if (newManagerName == null || "".equals(newManagerName.trim())) {
          return;
        } //if
        
        // Names are checked against the manager map, whose keys are the name plus "_panel".
        int name = 0;
        Map map = controller.adminTool.getManagerMap();
        String queryKey = newManagerName + "_panel";
        // Suffixes build on each other. If "SomeMgr" is taken the name becomes "SomeMgr1"; if that
        // is taken too, name becomes 2 and the result is "SomeMgr12", not "SomeMgr2".
        while (map.get(queryKey) != null) {
          name++;
          newManagerName = newManagerName + name;
          queryKey = newManagerName + "_panel";
        } //while        

        // The new definition goes into the shared pool definition, which reloadTree reads to
        // rebuild the tree.
        ManagerPoolDef managerPoolDef = ManagerPool.getInstance().getDef();
        ManagerDef newManager = new ManagerDef(newManagerName);
        managerPoolDef.addManagerDef(newManager);

      controller.adminTool.reloadTree();
    }
  }
  
  /**
   * 지정한 테이블을 기반으로 매니저 생성
   *
   */
  static class AddTableManager extends AbstractAction {
    /**
     * Adds a manager named "newManager" without a prompt, using the same cumulative suffixing as
     * the empty-manager action.
     */
    final AdminController controller;

    public AddTableManager(AdminController controller) {
      super("Add Manager by Table");
      this.controller = controller;
    }

    public void actionPerformed(ActionEvent e) {
        String newManagerName = "newManager";
        int name = 0;
        Map map = controller.adminTool.getManagerMap();
        String queryKey = newManagerName + "_panel";
        while (map.get(queryKey) != null) {
          name++;
          newManagerName = newManagerName + name;
          queryKey = newManagerName + "_panel";
        } //while        

        ManagerPoolDef managerPoolDef = ManagerPool.getInstance().getDef();
        ManagerDef newManager = new ManagerDef(newManagerName);
        managerPoolDef.addManagerDef(newManager);
        
      controller.adminTool.reloadTree();
    }
  }

  /**
   * Manager 노드에서 사용
   *
   */
  static class RemoveManager extends AbstractAction {
    final AdminController controller;

    public RemoveManager(AdminController controller) {
      super("Remove Manager");
      this.controller = controller;
    } //RemoveManager

    /**
     * Removes the selected manager and every linker that refers to it, then rebuilds the tree.
     */
    public void actionPerformed(ActionEvent e) {
        JTree managerTree = controller.adminTool.getManagerTree();
        TreePath path = managerTree.getSelectionPath();
        DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) path.getLastPathComponent();
        // A manager node's user object is the manager's name string.
        String managerName = (String)selectedNode.getUserObject();
        
        ManagerPoolDef managerPoolDef = ManagerPool.getInstance().getDef();
        managerPoolDef.removeManagerDef(managerName);

        // Linker 노드에 대한 처리
        LinkerPoolDef linkerPoolDef = LinkerPool.getInstance().getDef();
        // The loop runs from the last index down, so removing a linker does not shift the
        // positions still to be visited.
        for (int i=linkerPoolDef.getLinkerSize()-1; i>=0; i--) {
          String linkerName = (String)linkerPoolDef.getLinker(i).get("manager");
          // The linker's manager entry is split at ':' with StringUtil.before and
          // StringUtil.after; a match on either side removes it. For example, "OrderMgr:ItemMgr"
          // is removed when deleting ItemMgr.
          if (managerName.equals(StringUtil.before(linkerName, ":")) || managerName.equals(StringUtil.after(linkerName, ":"))) {
            System.out.println("delete related linker " + linkerName);
            linkerPoolDef.removeLinker(linkerName);
          } //if
        } //for
      controller.adminTool.reloadTree();

      // Prints the remaining linker map keys to standard output.
      Set set = controller.adminTool.getLinkerMap().keySet();
      Iterator it = set.iterator();
      while(it.hasNext()){
          System.out.println("******************************************");
          System.out.println("Current Hash Key =====> " + it.next());
          System.out.println("******************************************\n");

       } //while
      controller.adminTool.reloadTree();

      
    } //actionPerformed
  } //RemoveManager.class

  
  /**
   * Manager 노드에서 사용.
   *
   */
  static class RenameManager extends AbstractAction {
    final AdminController controller;

    public RenameManager(AdminController controller) {
      super("Rename Manager");
      this.controller = controller;
    }

    /**
     * Renames the selected manager, rejecting a name already used by a sibling manager.
     */
    public void actionPerformed(ActionEvent e) {
      // 이름 바꾸기 팝업 띄우기
        JTree managerTree = controller.adminTool.getManagerTree();
        DefaultTreeModel model = (DefaultTreeModel) managerTree.getModel();
        TreePath path = managerTree.getSelectionPath();
        DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) path.getLastPathComponent();                

        // The old name is both the dialog default and the key used to find the definition.
        String oldName = (String)selectedNode.getUserObject();
        String newName = (String) JOptionPane.showInputDialog(SwingUtilities.getRootPane(controller.adminTool)
                    , "Input new name", "Rename", JOptionPane.QUESTION_MESSAGE, null, null, oldName);

        if (newName == null || newName.trim().equals("")) {
          return;
        } //if

        // 같은 이름이 있는지 체크 -> 있으면 무시해 버린다.
        if (!newName.trim().equals("") && !newName.trim().equals(oldName)) {
          // existNode compares the new name with every other child of the root, skipping this node
          // itself.
          boolean isSame = AdminController.existNode(selectedNode, newName);
          if (isSame) {
            controller.adminTool.showErrorMessage("Manager that has the name already exists!");
            return;
            }
          } //if

        ManagerPoolDef managerPoolDef = ManagerPool.getInstance().getDef();
        // The definition is renamed in place through its name field, so the pool keeps the same
        // object.
        ManagerDef managerDef = managerPoolDef.getManagerDef(oldName);
        managerDef.name = newName;

        // Each action definition carries its manager's name, so each one is updated to keep them
        // in step.
        for (int i=0;i<managerDef.getActionDefSize();i++){
          managerDef.getActionDef(i).setManagerName(newName);
        } //for
               
        controller.adminTool.reloadTree();
        
    } //actionPerformed
  } //RenameManager

  /**
   * Manager 노드에서 사용
   *
   */
  static class AddLinker extends AbstractAction {
    final AdminController controller;

    public AddLinker(AdminController controller) {
      super("Add Linker");
      this.controller = controller;
    } //AddLinker

    public void actionPerformed(ActionEvent e) {
      ManagerPoolDef managerPoolDef = ManagerPool.getInstance().getDef();

      // A linker joins two managers, so it is refused when fewer than two exist.
      if (managerPoolDef.getManagerDefSize() < 2) {
          controller.adminTool.showErrorMessage("Linker requires at least two Managers!");
          return;
      } //if
        
      JTree managerTree = controller.adminTool.getManagerTree();
      TreePath path = managerTree.getSelectionPath();
      DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) path.getLastPathComponent();
      String managerName = (String)selectedNode.getUserObject();
      // The selected manager's name is passed to the modal dialog as one side of the new linker;
      // the dialog blocks until it is closed.
      JDialog dialog = new LinkerSelectDialog(controller.adminTool, true, managerName);
      dialog.setLocationRelativeTo(controller.adminTool);
      dialog.setVisible(true);
    } //actionPerformed
  } //AddLinker

  /**
   * Manager 노드에서 사용
   *
   */
  static class AddAction extends AbstractAction {
    final AdminController controller;

    public AddAction(AdminController controller) {
      super("Add Action");
      this.controller = controller;
    } //AddAction

    /**
     * Asks for an action type and then a name, and adds the new action to the selected manager.
     */
    public void actionPerformed(ActionEvent e) {
      JTree managerTree = controller.adminTool.getManagerTree();
      TreePath path = managerTree.getSelectionPath();
      DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) path.getLastPathComponent();
      String managerName = (String)selectedNode.getUserObject();
      
      Object[] typeSelectionValues = {"Select", "Insert", "Update", "Delete"};
      Object typeInitialSelectionValue = typeSelectionValues[0];
      // Passing a values array makes the dialog offer a fixed choice; it returns the chosen
      // element, or null on cancel.
      String actionType = (String) JOptionPane.showInputDialog(
              SwingUtilities.getRootPane(controller.adminTool),
              "Select a type for new action and click OK",
              "Selecting action type...",
              JOptionPane.QUESTION_MESSAGE, null,
              typeSelectionValues, typeInitialSelectionValue);

      if (actionType == null) {
        return;
      } //if      
      // Upper-cased so the comparisons below and the stored ActionDef type use "SELECT", "INSERT",
      // "UPDATE" or "DELETE".
      actionType = actionType.toUpperCase();
      
      Object nameInitialSelectionValue = null;
      // Suggests a default name per type; for example, Update is pre-filled as "edit".
      if ("SELECT".equals(actionType)) {
        nameInitialSelectionValue = "view";
      } else if ("INSERT".equals(actionType)) {
        nameInitialSelectionValue = "add";
      } else if ("UPDATE".equals(actionType)) {
        nameInitialSelectionValue = "edit";
      } else if ("DELETE".equals(actionType)) {
        nameInitialSelectionValue = "remove";
      } //if

      String newActionName = (String) JOptionPane.showInputDialog(
              SwingUtilities.getRootPane(controller.adminTool),
              "Input name for new action and click OK",
              "Creating new action...",
              JOptionPane.QUESTION_MESSAGE, null, null,
              nameInitialSelectionValue);

      // Cancelling or entering a blank name adds nothing.
      if (newActionName == null || "".equals(newActionName.trim())) {
          return;
      } //if
        
      // 같은 이름의 action 이 있으면 이름 뒤에 번호를 붙인다.
      int name = 0;
      Map map = controller.adminTool.getManagerMap();
      // Action keys combine manager and action, for example "OrderMgr_view_panel"; a clash appends
      // the same cumulative suffixes as for managers.
      String queryKey = managerName + "_" + newActionName + "_panel";
      while (map.get(queryKey) != null) {
          name++;
          newActionName = newActionName + name;
          queryKey = managerName +"_"+ newActionName + "_panel";
      } //while        

      // The definition is built from type, name and owning manager before it is attached to that
      // manager.
      ActionDef newAction = new ActionDef(actionType, newActionName, managerName);
      ManagerPoolDef managerPoolDef = ManagerPool.getInstance().getDef();

      ManagerDef managerDef = managerPoolDef.getManagerDef(managerName);
      managerDef.addActionDef(newAction);
      
      controller.adminTool.setNewActionDef(newAction);

      // The tree is rebuilt after the definition is added, so the new action node appears.
      controller.adminTool.reloadTree();
    } //actionPerformed
  } //AddAction

  /**
   * Action 노드에서 사용
   *
   */
  static class RemoveAction extends AbstractAction {
    final AdminController controller;

    public RemoveAction(AdminController controller) {
        super("Remove");
        this.controller = controller;
    } //RemoveAction

    public void actionPerformed(ActionEvent e) {
        // tree 와 ManagerPool 에서 지우기
        JTree managerTree = controller.adminTool.getManagerTree();
        TreePath path = managerTree.getSelectionPath();
        DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) path.getLastPathComponent();
        // Action nodes sit directly under manager nodes, so the parent's user object is the owning
        // manager's name.
        String managerName = (String)((DefaultMutableTreeNode)selectedNode.getParent()).getUserObject();
        String actionName = (String)selectedNode.getUserObject();
        
        ManagerPoolDef managerPoolDef = ManagerPool.getInstance().getDef();
        ManagerDef managerDef = managerPoolDef.getManagerDef(managerName);
        // The action is removed from its manager by name.
        managerDef.removeActionDef(actionName);

      controller.adminTool.reloadTree();
      // Reset to null after the tree is rebuilt.
      controller.adminTool.setNewActionDef(null);
    } //actionPerformed
  } //RemoveAction

  /**
   * Action 노드에서 사용.
   *
   */
  static class RenameAction extends AbstractAction {
    final AdminController controller;

    public RenameAction(AdminController controller) {
      super("Rename");
      this.controller = controller;
    }

    /**
     * Renames the selected action, rejecting a name already used by another action of the same
     * manager.
     */
    public void actionPerformed(ActionEvent e) {
      // 이름 바꾸기 팝업 띄우기
        JTree managerTree = controller.adminTool.getManagerTree();
        TreePath path = managerTree.getSelectionPath();
        DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) path.getLastPathComponent();
        String oldName = (String)selectedNode.getUserObject();
        String newName = (String) JOptionPane.showInputDialog(
                SwingUtilities.getRootPane(controller.adminTool), "Input new name", "Rename",
                JOptionPane.QUESTION_MESSAGE, null, null, oldName);

        if (newName == null || newName.trim().equals("")) {
          return;
        } //if

        // 같은 이름이 있는지 체크 -> 있으면 무시해 버린다.
        if (!newName.trim().equals("") && !newName.trim().equals(oldName)) {
          // Only siblings, the actions of the same manager, are compared, so the same action name
          // can exist under different managers.
          boolean isSame = AdminController.existNode(selectedNode, newName);
          if (isSame) {
            controller.adminTool.showErrorMessage("Action that has the name already exists!");
            return;
          }
        } //if

		// The parent node's user object names the manager that owns the action.
		String managerName = (String)((DefaultMutableTreeNode)selectedNode.getParent()).getUserObject();
        ManagerPoolDef managerPoolDef = ManagerPool.getInstance().getDef();
        ManagerDef managerDef = managerPoolDef.getManagerDef(managerName);

        // The lookup uses the old name, so it must happen before the name field is overwritten.
        ActionDef actionDef = managerDef.getActionDef(oldName);
        actionDef.name = newName;

        // The renamed definition is handed back to adminTool before the tree is rebuilt.
        controller.adminTool.setNewActionDef(actionDef);
        controller.adminTool.reloadTree();

    } //actionPerformed
  } //RenameAction

  /**
   * Linker 노드에서 사용
   * 
   *
   */
  static class RemoveLinker extends AbstractAction {
    final AdminController controller;

    public RemoveLinker(AdminController controller) {
      super("Remove Linker");
      this.controller = controller;
    }

    public void actionPerformed(ActionEvent e) {
      // 해당 링크 삭제
        JTree linkerTree = controller.adminTool.getLinkerTree();
        TreePath path = linkerTree.getSelectionPath();
        DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) path.getLastPathComponent();
        // A linker node's user object is the linker name that removeLinker expects.
        String linkerName = (String)selectedNode.getUserObject();

        LinkerPoolDef linkerPoolDef = LinkerPool.getInstance().getDef();
        linkerPoolDef.removeLinker(linkerName);
        // The tree is rebuilt so the removed linker disappears.
        controller.adminTool.reloadTree();

        controller.adminTool.getLinkerMap().keySet();
    } //actionPerformed
  } //RemoveLinker

  /**
   * Manager Panel Map 의 내용을 출력
   */
  public void printHash(){
    // Writes each key of the manager panel map to standard output, framed by star lines.
    Set set = adminTool.getManagerMap().keySet();
    Iterator it = set.iterator();
    while(it.hasNext()){
        System.out.println("******************************************");
        System.out.println("Current Hash Key =====> " + it.next());
        System.out.println("******************************************\n");

     } //while
  } //printHash

  /**
   * 노드 탐색
   * 
   * 트리에서의 parent 아래 childs 블를 조사하여  object 에 넣어지는 node 를 찾는다.
   *
   */
  public static boolean existNode(DefaultMutableTreeNode node, Object o) {
    // Compares o with the user object of each sibling of node, using equals, and skips node itself
    // by identity.
    boolean exist = false;
    // A root node has no parent and so no siblings, which gives false.
    DefaultMutableTreeNode parentNode =  (DefaultMutableTreeNode)(node.getParent());
    if (parentNode != null) {
        Enumeration children = parentNode.children();
        while (children.hasMoreElements()) {
           DefaultMutableTreeNode childNode = (DefaultMutableTreeNode)children.nextElement();
           // For example, under OrderMgr with actions "view" and "edit", renaming "view" to "edit"
           // finds a match; renaming it to "view" finds none, because only "view" itself has that
           // value.
           if (childNode != node) {          // 이렇게 하면 자기 자신[ActionDef] (like DELETE) 은 검색 경과 논외가 된다.
  						if (o.equals(childNode.getUserObject())) {
                exist = true;
                }
            } //if
        } //while
        // The loop does not stop at the first match; once exist is set, it stays true.
        return exist;
    } else {			// 부모가 없는 루트 노드인 경우
        exist = false;
        return exist;
    } //if
  } //existNode

  /**
   * 특정노드가 눈에 보이는 위치로 이동
   * 
   * @param tree 접목될 JTree
   * @param node 이동할 TreeNode
   */
  public static void showPathToNode(JTree tree, TreeNode node) {
      // The cast requires the tree to use a DefaultTreeModel.
      DefaultTreeModel model = (DefaultTreeModel)tree.getModel();
      // getPathToRoot returns the nodes from the root down to node; it returns null for a null
      // node, which the check below skips.
      TreeNode[] nodes = model.getPathToRoot(node);
      if (nodes != null) {
          TreePath path = new TreePath(nodes);
          // scrollPathToVisible expands the ancestors as needed and scrolls so the node is shown.
          tree.scrollPathToVisible(path);
      } //if
  } //showPathToNode
  
}
