package com.zenbevex.util;

import com.zenbevex.tool.PasswordTool;

import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.util.Properties;

import javax.swing.JOptionPane;

public class Information
{
  private static final String NEWLINE = System.getProperty("line.separator");
  private static String title, version, releaseDate, vendor; 

  
  /**
   * Fields come from the manifest of the jar holding this package. If the class loader knows no
   * such package, all four become "Error", so getJarInfo prints them instead of its "not exist"
   * line.
   */
  static
  {
    // Package information from the jar manifest
    Package pac;
    pac = Package.getPackage("com.zenbevex.util");
    if (pac == null)
    {
      title = "Error";
      version = "Error";
      releaseDate = "Error";
      vendor = "Error";
    }
    else
    {
      // Any attribute absent from the manifest leaves its field null.
      title = pac.getImplementationTitle();
      version = pac.getImplementationVersion();
      // the release date is stored in the specification vendor attribute
      releaseDate = pac.getSpecificationVendor();
      vendor = pac.getImplementationVendor();
    }
  }
  
  /**
   * Jar title
   * @return implementation title of the package
   */
  public static String getLibTitle()
  {
    return title;
  }  
  
  /**
   * Jar version
   * @return implementation version of the package
   */
  public static String getLibVersion()
  {
    return version;
  }  
  
  /**
   * Jar release date
   * @return specification vendor attribute of the package
   */
  public static String getLibReleaseDate()
  {
    return releaseDate;
  }  

  public static String getLibVendor()
  {
    return vendor;
  }  
  
  /**
   * Library information
   * @return title, version, date and vendor of the package
   */
  public static String getJarInfo()
  {
    // A null title means the package was found but its manifest has no implementation title.
    if (title == null)
    {
      return new StringBuilder().append("'").append("zenbevex").append("' package information is not exist.").append(NEWLINE).toString();
    }
  
  	StringBuilder strBuilder = new StringBuilder();
  	strBuilder.append("==== ").append(title).append(" Information ====").append(NEWLINE);
  	strBuilder.append(" Version : ").append(version).append(NEWLINE);
  	strBuilder.append(" Date : ").append(releaseDate).append(NEWLINE);
  	strBuilder.append(" Vendor : ").append(vendor).append(NEWLINE).append(NEWLINE);
  	return strBuilder.toString();
  }

  /**
   * Java Run-time Environment information
   * @return vendor, version and home path of the JRE
   */
  public static String getJREInfo()
  {
    StringBuilder strBuilder = new StringBuilder();
    Properties p;

    p = System.getProperties();
    strBuilder.append("==== Java Runtime Environment Infomation ====").append(NEWLINE);
    strBuilder.append(" Java Vendor : ").append(p.getProperty("java.vendor")).append(NEWLINE);
    strBuilder.append(" Java Version : ").append(p.getProperty("java.version")).append(NEWLINE);
    strBuilder.append(" Java Home Path : ").append(p.getProperty("java.home")).append(NEWLINE);        
    return strBuilder.toString();
  }

  /**
   * Any Throwable, such as a headless-mode error, counts as no display, so main falls back to the
   * console.
   */
  private static boolean hasGraphicsEnvironment() {
      try {
          final GraphicsEnvironment env = GraphicsEnvironment.getLocalGraphicsEnvironment();

          if (env == null) {
              return false;
          } else {
              GraphicsDevice defaultScreenDevice = env.getDefaultScreenDevice();
              return (defaultScreenDevice != null);
          }
      } catch (Throwable ex) {
          return false;
      }
  }

  

  public static void main(String[] args)
  {
    // Library and Java Run-time Environment information
    String libInfo = getJarInfo();
    String jreInfo = getJREInfo();

    // Exactly one argument "password" runs the password tool instead of showing information. Both
    // info strings are built first either way.
    if (args.length == 1 && args[0].equals("password")) {
		new PasswordTool().processCommand();
	} else if (hasGraphicsEnvironment()) {
    	JOptionPane.showMessageDialog(null, libInfo+jreInfo, "Application Information", JOptionPane.INFORMATION_MESSAGE);
    } else {
    	System.out.println(libInfo + jreInfo);
    }
    
    // Explicit exit so the process ends even after a Swing dialog has started AWT threads.
    System.exit(0);
  }

}
