/*
 * Static front for one ContextManager created when the class loads with the name
 * "crossdev.context"; every method forwards to it, so all callers share one name-value map. main
 * runs a sample of get, put, save, getMap and apply calls and prints each result.
 */
package com.fendetra.util;

import java.util.Map;

public class CrossdevContext{
   private static ContextManager contextMgr = null;

   static{
      contextMgr = new ContextManager("crossdev.context");
   }

   public static void main(String args[]){
      System.out.println(getMap());

      // get
      System.out.println(get("a"));

      // put & save
      System.out.println(put("e", "\t\t\t\t\\"));
      save();
      // put only
      System.out.println(put("e", "temporary"));

      System.out.println(put("server_url", "www.demo-host.example"));

      // get map
      System.out.println(getMap());
      System.out.println(getMap());

      // apply
      System.out.println(apply("안녕 e 여기다 http://${server_url} 어서 와. http://${e} 아하"));
      // The key here is the literal text "${server_url}", a separate key from "server_url".
      System.out.println(put("$" + "{server_url}", "www.newsite.com"));
      System.out.println(apply("안녕 e 여기다 http://${server_url} 어서 와."));
   }


   public static void reload(){
      contextMgr.reload();
   }

   public static void save(){
      contextMgr.save();
   }

   public static String getFileLocation(){
      return contextMgr.getFileLocation();
   }

   public static String get(String name){
      return contextMgr.get(name);
   }

   /**
    * The default is used only when the manager returns null; a stored empty string is returned as
    * it is.
    */
   public static String get(String name, String defaultValue){
      String ret = contextMgr.get(name);
      if (ret == null)
         return defaultValue;

      return ret;
   }

   public static String put(String name, String value){
      return contextMgr.put(name, value);
   }

   public static Map getMap(){
      return contextMgr.getMap();
   }

   public static void setMap(Map map){
      contextMgr.setMap(map);
   }

   public static String toFileString(){
      return contextMgr.toFileString();
   }

   public static String toHtmlString(){
      return contextMgr.toHtmlString();
   }

   /**
    * An instance method, yet it reports the shared static state, the same text as toFileString.
    */
   public String toString(){
      return contextMgr.toFileString();
   }

   public static String apply(String input){
      return contextMgr.apply(input);
   }
}
