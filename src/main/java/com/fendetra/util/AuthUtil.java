/*
 * Holds team and division codes, read from the classpath resource team.properties into public
 * static fields that other code reads directly. init() creates the single instance and runs
 * setting() once under the class lock. Later calls find instance non-null and return without
 * reloading. Until init runs, each field is the empty string. After a successful load, any key
 * absent from the file leaves its field null, because Properties.getProperty returns null for
 * missing keys.
 */
package com.fendetra.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class AuthUtil{
	//임원
	public static String bonbu_cd_1 = ""; //콘텐츠사업본부
	public static String bonbu_cd_2 = ""; //마케팅본부
	public static String bonbu_cd_as = ""; //AS본부
  public static String bonbu_cd_br = ""; //브랜드본부
  public static String bonbu_cd_cs = ""; //CS본부
  
  //사업파트
  public static String biz_as_team = ""; //A/S 사업파트
  
  //상품개발파트
  public static String ctlg_team = ""; //카탈로그 상품개발
  public static String ec_prod_team_1 = ""; //E/C 상품개발1
  public static String ec_prod_team_2 = ""; //E/C 상품개발2
  public static String con_team_1 = "";  //창의 콘텐츠개발1
  public static String con_team_2 = "";  //창의 콘텐츠개발2
  
  //디자인파트
  public static String br_art_team = "";  //Brand Art 디자인
  
  //전산파트
  public static String it_team = "";
  
  //재무/물류파트
	public static String finance_team = ""; //재무/구매
  public static String scm_team = ""; //SCM
  
  //카탈로그 전체
  public static String catalog_team = ""; //카탈로그
	
  /**
   * Non-null once init has run, and serves as the loaded-once flag.
   */
  public static AuthUtil instance = null;

  /**
   * Synchronized so that two threads calling init together cannot both see null and load the file
   * twice.
   */
  public static synchronized void init(){
    if(instance == null){
      instance = new AuthUtil();
      instance.setting();
    }
  }

  private void setting(){
    Properties authProps = new Properties();
    InputStream in = null;

    try{
      in = this.getClass().getClassLoader().getResourceAsStream("team.properties");
      authProps.load(in);
      
      bonbu_cd_1 = authProps.getProperty("bonbu_cd_1");
      bonbu_cd_2 = authProps.getProperty("bonbu_cd_2");
      bonbu_cd_as = authProps.getProperty("bonbu_cd_as");
      bonbu_cd_br = authProps.getProperty("bonbu_cd_br");
      bonbu_cd_cs = authProps.getProperty("bonbu_cd_cs");
      
      biz_as_team = authProps.getProperty("biz_as_team");
      ctlg_team = authProps.getProperty("ctlg_team");
      ec_prod_team_1 = authProps.getProperty("ec_prod_team_1");
      ec_prod_team_2 = authProps.getProperty("ec_prod_team_2");
      
      con_team_1 = authProps.getProperty("con_team_1");
      con_team_2 = authProps.getProperty("con_team_2");
      
      br_art_team = authProps.getProperty("br_art_team");
      
      it_team = authProps.getProperty("it_team");
      
      finance_team = authProps.getProperty("finance_team");
      scm_team = authProps.getProperty("scm_team");
      
      catalog_team = authProps.getProperty("catalog_team");
      
    }catch(Exception e){
			// A failed load is only printed, not rethrown. Every field keeps its previous value,
			// and since instance is already set, a later init call will not retry the load.
			System.out.println("AuthUtil.init() - Can't read the properties file. " +
				"Make sure team.properties is in the CLASSPATH");
    }finally{
      // in is still null when the resource was missing, so this check keeps close from throwing; a
      // failure while closing is ignored.
      if(in != null){
        try{
          in.close();
        }catch(IOException ignore){
        }
      }
    }
  }

  public String toString(){
  	String rt = "";

    // Builds one "name = value" line per field, each ending in a newline; StringBuffer appends a
    // null field as the text "null".
    StringBuffer sb = new StringBuffer();
		sb.append("bonbu_cd_1").append(" = ").append(bonbu_cd_1).append("\n");
		sb.append("bonbu_cd_2").append(" = ").append(bonbu_cd_2).append("\n");
		sb.append("bonbu_cd_as").append(" = ").append(bonbu_cd_as).append("\n");
		sb.append("bonbu_cd_br").append(" = ").append(bonbu_cd_br).append("\n");
		sb.append("bonbu_cd_cs").append(" = ").append(bonbu_cd_cs).append("\n");
		
		sb.append("biz_as_team").append(" = ").append(biz_as_team).append("\n");
		sb.append("ctlg_team").append(" = ").append(ctlg_team).append("\n");
		sb.append("ec_prod_team_1").append(" = ").append(ec_prod_team_1).append("\n");
		sb.append("ec_prod_team_2").append(" = ").append(ec_prod_team_2).append("\n");
		sb.append("con_team_1").append(" = ").append(con_team_1).append("\n");
		sb.append("con_team_2").append(" = ").append(con_team_2).append("\n");
		
		sb.append("br_art_team").append(" = ").append(br_art_team).append("\n");
		sb.append("it_team").append(" = ").append(it_team).append("\n");
		sb.append("finance_team").append(" = ").append(finance_team).append("\n");
    sb.append("scm_team").append(" = ").append(scm_team).append("\n");
    rt = sb.toString();
		
		return rt;
  }

}
