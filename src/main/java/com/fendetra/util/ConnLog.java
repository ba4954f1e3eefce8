/*
 * Holds one shared Logger, built when the class loads from the ConnLog.type, ConnLog.param and
 * ConnLog.prefix keys of log.properties on the classpath, and forwards every static call to it.
 * type must be SYSTEM or FILE, in any case; otherwise, or if param or prefix is absent or the file
 * cannot be read, an error line goes to standard out and a SYSTEM logger to "out" with a fixed
 * prefix is used.
 */
package com.fendetra.util;

import java.util.Properties;

public class ConnLog {

    /**
     * Output type codes for Logger. Only SYSTEM and FILE can come from the properties; the others
     * reach it only through setOutput.
     */
    public static final int SYSTEM = 100;
    public static final int FILE   = 200;
    public static final int MEMORY = 300;
    public static final int DB     = 400;

    /**
     * Set by the static block on both its normal and its error path.
     */
    public static Logger instance = null;
    static {
       try {
          Properties logProperties = new java.util.Properties();
          int logType = SYSTEM;
          // A missing resource yields a null stream, and load then throws NullPointerException,
          // which the catch reports as the file not being found.
          try (java.io.InputStream logStream = new com.fendetra.util.Logger().getClass().getClassLoader().getResourceAsStream("log.properties")) {
             logProperties.load(logStream);
          }

          // A missing key gives "<NOT FOUND>", which matches neither type and so throws.
          if("SYSTEM".equals(logProperties.getProperty("ConnLog.type","<NOT FOUND>").toUpperCase()))
             logType = SYSTEM;
          else if("FILE".equals(logProperties.getProperty("ConnLog.type","<NOT FOUND>").toUpperCase()))
             logType = FILE;
          else
             throw new Exception("type not found");

          String logParam  = logProperties.getProperty("ConnLog.param","<NOT FOUND>");
          String logPrefix = logProperties.getProperty("ConnLog.prefix","<NOT FOUND>");

          if("<NOT FOUND>".equals(logParam) || "<NOT FOUND>".equals(logPrefix))
             throw new Exception("param or prefix not found");

          instance = new Logger(logType, logParam, logPrefix);

          // Only the exact lowercase "false" disables logging; a missing key or any other value
          // leaves the Logger's default.
          if("false".equals(logProperties.getProperty("ConnLog.enabled")))
             instance.setEnabled(false);

       }catch(Exception e){
          if(e instanceof NullPointerException)
             System.out.println("[ERROR] log.properties not found in classpath. Now using default options");
          else
             System.out.println("[ERROR] logging options for this logger not found. Now using default options : "+e.getMessage());
          instance = new Logger(SYSTEM, "out", "['CONN'|yyyy-MM-dd HH:mm:ss] ");
       }
    }

    private ConnLog(){}

    /*
     * Property based settings
     */

    public static void setEnabled(boolean isEnabled){
       instance.setEnabled(isEnabled);
    }

    public static boolean isEnabled(){
       return instance.isEnabled();
    }

    public static void setPrefix(String prefixStr){
       instance.setPrefix(prefixStr);
    }

    public static String getPrefix(){
       return instance.getPrefix();
    }

    public static void setOutput(int type, String param){
       instance.setOutput(type, param);
    }

    public static void log(String in){
       instance.log(in);
    }

    /*
     * Same as java.io.printStream
     */

    public static void println(String in){
       instance.println(in);
    }

    public static void println(boolean in){
       instance.println(in);
    }

    public static void println(long in){
       instance.println(in);
    }

    public static void println(int in){
       instance.println(in);
    }

    public static void println(float in){
       instance.println(in);
    }

    public static void println(double in){
       instance.println(in);
    }

    public static void println(Object in){
       instance.println(in);
    }

}
