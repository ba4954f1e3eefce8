/*
 * Reads the jar manifest attributes of the com.zenbevex.daemon package once, at class load, and
 * keeps them in static fields for the getters. getJarInfo and getJREInfo format those fields and
 * the running JVM's properties into text blocks. main joins the two blocks, shows them in a dialog
 * when a screen is usable and prints them otherwise, then exits the process.
 */
package com.zenbevex.daemon;

import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.util.Properties;

import javax.swing.JOptionPane;

/**
 * 라이브러리 VERSION과 BUILD DATE를 반환해주는 class
 * Jar 파일의 property에 의해서 동작한다.
 */
public class Information { 
	private static final String lineSeparator = System.getProperty("line.separator");
	
	// 라이브러리 기본 정보
	private static String libTitle = "";
	private static String libVersion = "";
	private static String libReleaseDate = "";
	private static String libVendor = "";
	
	/**
	 * The implementation getters return null when the manifest lacks the attribute. The release
	 * date is taken from the specification-vendor attribute.
	 */
	static 
	{
		Package pkg = Package.getPackage("com.zenbevex.daemon"); 
		if (pkg == null)
		{
			libTitle       = "Error";
			libVersion     = "Error";
			libReleaseDate = "Error";
			libVendor      = "Error";
		}
		else
		{
			libTitle       = pkg.getImplementationTitle();
			libVersion     = pkg.getImplementationVersion();
			libReleaseDate = pkg.getSpecificationVendor();
			libVendor      = pkg.getImplementationVendor();
		}
	}
	
	public static String getLibTitle()
	{
		return libTitle;
	}
	
    public static String getLibVersion()
    {
        return libVersion;
    }
    
    public static String getLibReleaseDate()
    {
        return libReleaseDate;
    }
    
    public static String getLibVendor()
    {
        return libVendor;
    }
    
    public static String getJarInfo()
    {
    	String sInfo = "";
    	
    	// Only a null title selects the missing-package message; a null package sets every field
    	// to "Error", which still prints as a normal block.
    	if ( libTitle == null )
    	{
    		sInfo = "'zenbevex' package information is not exist." + lineSeparator;
    	}
    	else
    	{
    		sInfo = "==== " + libTitle + " Information ====" + lineSeparator +
 			" Version : " + libVersion + lineSeparator +
			" Date : " + libReleaseDate + lineSeparator +
			" Vendor : " + libVendor + lineSeparator +
			lineSeparator;
    	}
    	
    	return sInfo;
    }
    
    public static String getJREInfo()
    {
        Properties props = System.getProperties();

        return new String("==== Java Runtime Environment Infomation ====") + lineSeparator +
               " Java Vendor : " + props.getProperty("java.vendor") + lineSeparator +
               " Java Version : " + props.getProperty("java.version") + lineSeparator +
               " Java Home Path : " + props.getProperty("java.home") + lineSeparator;
    }
    
    // 화면 표시 장치를 사용할 수 있는지 확인
    private static boolean hasDisplay()
    {
        boolean bResult = true;
        // In a headless runtime getDefaultScreenDevice throws HeadlessException, which is caught
        // as Throwable along with any other failure and reported as no display.
        try
        {
            GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
            if (ge == null)
            {
                bResult = false;
            }
            else
            {
                GraphicsDevice gs = ge.getDefaultScreenDevice();
                if (gs == null)
                {
                    bResult = false;
                }
            }
        }
        catch (Throwable e)
        {
            // headless 환경 등에서 발생하는 오류는 표시 장치 없음으로 처리
            bResult = false;
        }

        return bResult;
    }
        
	public static void main(String[] args) 
	{
		String sInfo = getJarInfo();
		String sJreInfo = getJREInfo();
		// Falls back to standard output when no display is usable.
		if ( hasDisplay() )
		{
		    JOptionPane.showMessageDialog( null, sInfo + sJreInfo,
		                "Application Information",  
		                JOptionPane.INFORMATION_MESSAGE );
		}
		else
		{
		    System.out.println(sInfo + sJreInfo);
		}
		
		// System.exit ends the JVM even after the dialog path has started AWT threads.
		System.exit(0);
	}
}
