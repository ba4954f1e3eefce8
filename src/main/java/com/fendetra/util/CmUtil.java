/*
 * Static string helpers for web pages and form data: re-decoding text between Korean charsets and
 * ISO-8859-1, escaping quotes and HTML characters, and formatting digit strings such as
 * registration numbers, postal codes, dates and amounts with dashes or commas. The number,
 * postal-code and date formatters first pass input through trimNull(String), which turns null into
 * "" and trims, and return that trimmed text unchanged when it is too short to split. The generic
 * replace drives toHtmlForm and toTextForm, and addComma passes through the "&nbsp;" that toNbsp
 * produces. encodeFromFile turns a file's bytes into MIME Base64 text.
 */
package com.fendetra.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.DecimalFormat;

import java.util.Base64;

public class CmUtil {

    /**
     * Takes each char as one ISO-8859-1 byte and decodes those bytes as KSC5601, so Korean text
     * whose bytes were decoded one byte per char becomes Korean chars again. Null input or an
     * unsupported charset gives "".
     */
    public static String ascToKsc(String argStr)
    {
        String strToReturn = "";
        if( argStr == null )
        {
            return strToReturn;
        }
        try
        {
            strToReturn = new String(argStr.getBytes("8859_1"), "KSC5601");

        }
        catch (Exception e)
        {
            strToReturn = "";
        }
        return strToReturn;
    }

    /**
     * The reverse direction: encodes to euc-kr bytes and wraps each byte as one Latin-1 char.
     * Unlike ascToKsc, both null input and a failure give null rather than "".
     */
    public static String ascToEuc(String argStr)
    {
        String strToReturn = null;
        if( argStr == null )
        {
            return strToReturn;
        }
        try
        {
            strToReturn = new String(argStr.getBytes("euc-kr"), "8859_1");

        }
        catch (Exception e)
        {
            strToReturn = null;
        }
        return strToReturn;
    }

    /**
     * Same as ascToEuc but encodes with KSC5601; null in or failure gives null.
     */
    public static String kscToAsc(String argStr)
    {
        String strToReturn = null;
        if( argStr == null )
        {
            return strToReturn;
        }
        try
        {
            strToReturn = new String(argStr.getBytes("KSC5601"), "8859_1");

        }
        catch (Exception e)
        {
            strToReturn = null;
        }
        return strToReturn;
    }

    /**
     * Doubles every single quote, e.g. O'Neil becomes O''Neil. from and to are parallel arrays: a
     * char equal to from[k] is replaced by to[k], any other char is copied. Null gives "".
     */
    public static String changeSQL(String str) {
        String target = "";
        String from[] = { "'" };
        String to[] = { "''" };
        if( str == null )
            return target;

        int foundIndex = -1;
        String strFromSource = "";
        for( int index = 0; index < str.length(); index++ ) {
            foundIndex = -1;
            strFromSource = str.substring(index, index+1);
            for( int k = 0; k < from.length; k++ ) {
                if( strFromSource.equals(from[k])) {
                    foundIndex = k;
                    break;
                }
            }
            if( foundIndex >= 0 ) {
                target += to[foundIndex];
            } else {
                target += strFromSource;
            }
        }
        return target;
    }

    /**
     * Same parallel-array loop, with "," mapped to "", so "1,234,567" becomes "1234567".
     */
    public static String replaceComma(String str) {
        String target = "";
        String from[] = { "," };
        String to[] = { "" };
        if( str == null )
            return target;

        int foundIndex = -1;
        String strFromSource = "";
        for( int index = 0; index < str.length(); index++ ) {
            foundIndex = -1;
            strFromSource = str.substring(index, index+1);
            for( int k = 0; k < from.length; k++ ) {
                if( strFromSource.equals(from[k])) {
                    foundIndex = k;
                    break;
                }
            }
            if( foundIndex >= 0 ) {
                target += to[foundIndex];
            } else {
                target += strFromSource;
            }
        }
        return target;
    }

    /**
     * True only if every char passes Character.isDigit, so "-1" and "1.5" give false and "" gives
     * true. argStr must not be null.
     */
    public static boolean isNumeric(String argStr) {
        boolean OK = true;

        for (int i = 0; i < argStr.length(); i++)
        {
            if (!Character.isDigit(argStr.charAt(i)))
            {
                OK = false;
                break;
            }
        }
        return OK;
    }

    /**
     * 문자열의 길이가 정수를 채우지 못할 경우에 데이터를 채워준다.<br>
     * 예) source = '1234', width = 9<br>
     * result = '000001234'
     *
     * @param source         String  소스 문자열
     * @param width          int     채울 길이
     */
    public static String fillToZero(String source, int width){
        String result = "";
        // Null source throws here. An empty source returns "" whatever the width, and a source
        // already at least width long is returned whole, not cut.
        int length = source.length();

        if(length < 1) result = "";
        else if (length < width) {
            result = new String();
            result = source;

            // length now holds how many zeros to prepend, e.g. 9 - 4 = 5.
            length = width - length;

            for (int i=0; i<length; i++)
                result = "0" + result;
        } else {
            result = new String();
            result = source;
        }
        return result;
    }


    /**
     * Uses toString of any object and trims it; null gives "".
     */
    public static String nullToBlank(Object oname) {
        String str = "";
        if (oname != null)
            str = oname.toString().trim();
        else
            str = "";
        return str;
    }

    public static String toNbsp(String sName) {
        // Null and "" both give "&nbsp;". A blank string of spaces is returned unchanged.
        if(!"".equals(sName) && sName!=null)
            return sName;

        return "&nbsp;";
    }

    /**
     * Trims, then escapes five characters, e.g. a<b & "c" becomes a&lt;b &amp; &quot;c&quot;. Null
     * gives "".
     */
    public static String toHtmlForm(String source) {
        if (source == null)
            return "";
        source = source.trim();
        char cdoublequot=0x22;
        Character doublequot = new Character(cdoublequot);
        // "&" must be escaped first. Otherwise the "&" of each entity added below would be escaped
        // again, so "<" would end as "&amp;lt;".
        source = replace(source,"&","&amp;");
        source = replace(source,doublequot.toString(),"&quot;");
        source = replace(source,"<","&lt;");
        source = replace(source,">","&gt;");
        source = replace(source,"\'","&#39;");
        return source;
    }

    /**
     * Undoes the five entities of toHtmlForm. Because "&amp;" is undone first, its output can be
     * unescaped again by the later steps: "&amp;lt;" becomes "&lt;" and then "<".
     */
    public static String toTextForm(String source) {
        if (source == null)
            return "";
        source = source.trim();
        char cdoublequot=0x22;
        Character doublequot = new Character(cdoublequot);
        source = replace(source,"&amp;","&");
        source = replace(source,"&quot;",doublequot.toString());
        source = replace(source,"&lt;","<");
        source = replace(source,"&gt;",">");
        source = replace(source,"&#39;","\'");
        return source;
    }

    /**
     * Replaces every occurrence of src with dest, scanning left to right. idx resumes just past
     * the inserted dest, so a dest that contains src is not scanned again: replacing "&" with
     * "&amp;" in "a&b" gives "a&amp;b" and stops. Any null argument returns source unchanged.
     */
    public static String replace(String source, String src, String dest){
        String prefixstr="";
        String suffixstr="";
        int idx=0;
        if (source == null || src == null || dest == null ) return source;
        while (source.indexOf(src,idx) !=-1) {
            prefixstr=source.substring(0,source.indexOf(src,idx));
            suffixstr=source.substring(source.indexOf(src,idx)+src.length(),source.length());
            source=new String(prefixstr+dest+suffixstr);
            idx=prefixstr.length()+dest.length();
        }
        return source;
    }

    /**
     * Inserts a comma before every block of diff chars counted from the right, e.g. ("1234567", 3)
     * gives "1,234,567". Signs and decimal points are not treated specially here.
     */
    public static String addComma(String source, int diff) {
        String ret = "";
        if ( source == null )
            return ret;

        while( source.length() > diff ) {
            ret = "," + source.substring(source.length()-diff, source.length()) + ret;
            source = source.substring(0, source.length()-diff);
        }

        if ( source.length() > 0 ) {
            ret = source + ret;
        }

        return ret;
    }
    /**
     * Splits off a leading "-" and everything from the first ".", groups the integer part in
     * threes and reattaches both. Trace for "-1234567.89": strMinus "-", points ".89", source
     * "1234567"; the loop gives ",234,567" leaving "1", so the result is "-1,234,567.89".
     */
    public static String addComma(String source) {

        String ret = "";
        String strMinus = "";
        String points = "";
        if ( source == null )
            return ret;

        // "&nbsp;" from toNbsp passes through untouched.
        if( source.equals("&nbsp;") )
            return source;

        if( source.startsWith("-") ){
            source = source.substring(1);
            strMinus = "-";
        }

        if(source.indexOf(".") != -1)
        {
 		    points = source.substring(source.indexOf("."));
		    source = source.substring(0, source.indexOf("."));
        }

        while( source.length() > 3 ){
            ret = ","+source.substring(source.length()-3, source.length())+ret;
            source = source.substring(0, source.length()-3);
        }

		if( source.length() > 0 ) {
	    		ret = strMinus+source+ret+points;
		}
		else {
	    		// Reached only when the integer part was empty, e.g. "-.5" stays "-.5".
	    		ret = strMinus+ret+points;
		}

		return ret;
	}

    public static String trimNull(String n_str) {
    	if (n_str == null)
    		n_str = "";
    	else
    		n_str = n_str.trim();

    	return n_str;
    }

    /**
     * Unlike the String overload this one also passes the text through convertXMLChar. A call with
     * a String argument resolves to trimNull(String), so only Object-typed arguments get here.
     */
    public static String trimNull(Object as_Str) {
    	String n_str = "";
    	if (as_Str == null)
    		n_str = "";
    	else
    		n_str = as_Str.toString();

      n_str = convertXMLChar(n_str);
    	return n_str.trim();
    }

    /**
     * Doubles each single quote like changeSQL, comparing against from[0] directly instead of
     * searching the array.
     */
    public static String toDoubleQuot(String str) {
        String target = "";
        String from[] = { "'" };
        String to[] = { "''" };
        if( str == null )
            return target;

        String strFromSource = "";
        for( int index = 0; index < str.length(); index++ ) {
          strFromSource = str.substring(index, index+1);
          if( strFromSource.equals(from[0])) {
              target += to[0];
          } else {
              target += strFromSource;
          }
        }
        return target;
    }

    /**
     * Turns each double quote into "&quot;". Nothing else is escaped.
     */
    public static String changeJspFrom(String str) {
        String target = "";
        String from[] = { "\"" };
        String to[] = { "&quot;" };
        if( str == null )
            return target;

        int foundIndex = -1;
        String strFromSource = "";
        for( int index = 0; index < str.length(); index++ ) {
          foundIndex = -1;
          strFromSource = str.substring(index, index+1);
          for( int k = 0; k < from.length; k++ ) {
              if( strFromSource.equals(from[k])) {
                  foundIndex = k;
                  break;
              }
          }
          if( foundIndex >= 0 ) {
              target += to[foundIndex];
          } else {
              target += strFromSource;
          }
        }
        return target;
    }

    /**
     * Input of 13 or more chars gets a dash after the sixth, e.g. "1234561234567" becomes
     * "123456-1234567".
     */
    public static String toDashRegNo(String argRegNO){
    	String tRegNO01 = trimNull(argRegNO);
    	if (tRegNO01.length() <13)
    		return tRegNO01;
    	else
    		return tRegNO01.substring(0,6) + "-" + tRegNO01.substring(6);
    }

    /**
     * Works on the undashed form: "1" returns the first six chars, "2" everything from index 6,
     * any other code "".
     */
    public static String subRegNO(String argGubun, String argRegNO){
        String tRegNO01 = trimNull(argRegNO);
        String tRegNO02 = "";
    	if(tRegNO01.length() <13)
        return tRegNO01;

    	if(argGubun.trim().equals("1"))
    		tRegNO02=tRegNO01.substring(0,6);
    	if(argGubun.trim().equals("2"))
    		tRegNO02=tRegNO01.substring(6);
    	return tRegNO02;
    }

    /**
     * Only input of exactly 10 chars is split 3-2-5, e.g. "1234567890" becomes "123-45-67890"; any
     * other length is returned unchanged.
     */
    public static String toDashCoRegNo(String argCoRegNO){
    	String tCoRegNO01 = trimNull(argCoRegNO);
    	if (tCoRegNO01.length() != 10)
    		return tCoRegNO01;
    	else
    		return tCoRegNO01.substring(0,3) + "-" +
    			   tCoRegNO01.substring(3,5) + "-" +
    			   tCoRegNO01.substring(5);
    }

    /**
     * Reads the dashed 12-char form by skipping the chars at indexes 3 and 6, so "123-45-67890"
     * becomes "1234567890".
     */
    public static String toSqlCoRegNo(String argCoRegNO){
        String tCoRegNO01 = trimNull(argCoRegNO);
        if (tCoRegNO01.length() <10)
            return tCoRegNO01;

        String co1 = tCoRegNO01.substring(0,3);
        String co2 = tCoRegNO01.substring(4,6);
        String co3 = tCoRegNO01.substring(7,12);
        return co1+co2+co3;
    }

    /**
     * Works on the undashed form: codes "1", "2" and "3" return the 3-, 2- and remaining-char
     * parts; any other code gives "".
     */
    public static String subCoRegNO(String argGubun, String argCoRegNO){
    	  String tCoRegNO01 = trimNull(argCoRegNO);
        String tCoRegNO02 = "";
    	  if(tCoRegNO01.length() <10)
          return tCoRegNO01;

       	if(argGubun.trim().equals("1"))
    		  tCoRegNO02=tCoRegNO01.substring(0,3);
    	  if(argGubun.trim().equals("2"))
    		  tCoRegNO02=tCoRegNO01.substring(3,5);
    	  if(argGubun.trim().equals("3"))
    		  tCoRegNO02=tCoRegNO01.substring(5);
    	  return tCoRegNO02;
    }

    /**
     * Six or more chars get a dash after the third, e.g. "123456" becomes "123-456".
     */
    public static String toDashZipCode(String argZipCode){
    	String tZipCode = trimNull(argZipCode);
    	if (tZipCode.length() < 6)
    		return tZipCode;
    	else
    		return tZipCode.substring(0,3) + "-" + tZipCode.substring(3);
    }

    /**
     * Reads the dashed form, skipping index 3, so "123-456" becomes "123456".
     */
    public static String toSqlZipCode(String argZipCode){
        String tZipCode = trimNull(argZipCode);
        if (tZipCode.length() < 6)
            return tZipCode;

        String zip1 = tZipCode.substring(0,3);
        String zip2 = tZipCode.substring(4,7);
        return zip1+zip2;
    }

    /**
     * Undashed form: "1" gives the first three chars, "2" the rest, other codes "".
     */
    public static String subZipCode(String argGubun, String argZipCode){
        String tZipCode = trimNull(argZipCode);
        String tZip = "";
        if(tZipCode.length() <6)
            return tZipCode;

        if(argGubun.trim().equals("1"))
            tZip = tZipCode.substring(0,3);
        if(argGubun.trim().equals("2"))
            tZip = tZipCode.substring(3);
        return tZip;
    }

    /**
     * Turns yyyyMMdd into yyyy-MM-dd; any chars after the eighth are dropped.
     */
    public static String toDashDate(String argDate){
    	String tDate = trimNull(argDate);
    	if (tDate.length() <8)
    		return tDate;
    	else{
    		String yyyy1 = tDate.substring(0,4);
    		String mm1   = tDate.substring(4,6);
    		String dd1   = tDate.substring(6,8);
    		return yyyy1+"-"+mm1+"-"+dd1;
        }
    }

    /**
     * Turns yyyyMMddHHmmss into "yyyy-MM-dd HH:mm:ss". Everything from index 12 becomes the
     * seconds, so trailing extra chars stay attached to it.
     */
    public static String toDashDateTime(String dateTime){
        String dTime = trimNull(dateTime);
        if (dTime.length() < 14)
            return dTime;

        String yyyy   = dTime.substring(0,4);
        String mm     = dTime.substring(4,6);
        String dd     = dTime.substring(6,8);
        String hh     = dTime.substring(8,10);
        String mi     = dTime.substring(10,12);
        String ss     = dTime.substring(12);
        return yyyy+"-"+mm+"-"+dd+" "+hh+":"+mi+":"+ss;
    }

    /**
     * Takes the digits at 0-4, 5-7 and 8-10, so any one-char separators work, "yyyy-MM-dd" and
     * "yyyy/MM/dd" both give yyyyMMdd; chars past the tenth are dropped.
     */
    public static String toSqlDate(String argDate){
    	String tDate = trimNull(argDate);
    	if (tDate.length() <10)
    		return tDate;
    	else{
    		String yyyy1 = tDate.substring(0,4);
    		String mm1   = tDate.substring(5,7);
    		String dd1   = tDate.substring(8,10);
    		return yyyy1+mm1+dd1;
    	}
    }

    /**
     * Replaces each '\n' with "<br/>"; '\r' is kept. inStr must not be null.
     */
    public static String toBrTag(String inStr) {
	String outStr = "";
	for (int i=0; i < inStr.length(); i++)
	    if (inStr.charAt(i) == '\n')
		outStr += "<br/>";
	    else
		outStr += inStr.charAt(i);
	return outStr;
    }

    /**
     * 금액 스트링 포맷
     * @param amount "10000000"
     * @return "10,000,000"
     */
    public static String currencyFormat(String amount) {

    	// "".equals runs first because it is false for null; null then matches the second test.
    	// Text that Long.parseLong rejects, such as "1,000" or "1.5", throws NumberFormatException
    	// to the caller.
    	if("".equals(amount) || amount==null)
    		return "";
    	return currencyFormatD(Long.parseLong(amount));
    }


    public static String currencyFormatD(long amount) {

    	// The pattern groups digits in threes and prints at least "0"; grouping continues past the
    	// pattern's length, so 1234567 gives "1,234,567". Symbols come from the default locale.
    	DecimalFormat formatter = new DecimalFormat("#,###,###,###,##0");
	return formatter.format(amount);
    }

    public static String convertXMLChar(String str)
    {
        // Trims, then swaps & \ " ' < > for the non-ASCII replacements shown, so the result holds
        // none of those six ASCII characters. str must not be null.
        String tempS = str.trim();
        tempS = tempS.replace('&','＆');
        tempS = tempS.replace('\\','￦');
        tempS = tempS.replace('"','＂');
        tempS = tempS.replace('\'','＇');
        tempS = tempS.replace('<','＜');
        tempS = tempS.replace('>','＞');
        return tempS;
    }


    /**
     * 압축된 날짜 스트링으로부터 연/월/일 항목을 얻는다.
     * @param date YYYYMMDD or MMDD
     * @param location Y/M/D
     */

    public static String getItemDate(String date, String location) {
    	String result = "";

      if(date==null) return result;

    	// Only the first char of location matters, in either case; an empty location throws.
    	char loc = location.charAt(0);

    	if(date.length()==8){
    		switch(loc){
    		case 'Y' :
    		case 'y' :
    			result = date.substring(0,4);
    			break;
    		case 'M' :
    		case 'm' :
    			result = date.substring(4,6);
    			break;
    		case 'D' :
    		case 'd' :
    			result = date.substring(6,8);
    			break;
    		default :
    			result = "";
    		}
    	}
    	else if(date.length()==4){
    		switch(loc){
    		case 'M' :
    		case 'm' :
    			result = date.substring(0,2);
    			break;
    		case 'D' :
    		case 'd' :
    			result = date.substring(2,4);
    			break;
    		default :
    			result = "";
    		}
    	}
    	else
    		result = "";

    	return result;
    }

	  /**
	   * 이 함수는 파일을 읽어 파일의 내용을 BASE64를 거친 스트링형태로
	   * 리턴하는 역할을 한다.
	   * @param file BASE64 인코딩하고자 하는 파일
	   * @return String 인코딩된 스트링
	   */
	  public static String encodeFromFile(File file)
	  {
	    String strEncodedString = "";

	    try
	    {
			// A missing file gives "" without reading.
			if(!file.exists())
			    return strEncodedString;

			byte[] result;

			// The MIME encoder breaks the output into lines of at most 76 chars separated by CRLF.
			Base64.Encoder b64enc = Base64.getMimeEncoder();
			FileInputStream fin = new FileInputStream(file);

		    int available;
			int bytesRead;

			// Each pass sizes a new buffer to what available() reports and reads into it; the loop
			// ends when available() reports 0 or read returns -1.
			while((available = fin.available()) > 0)
			{
		        result = new byte[available];
		        bytesRead = fin.read(result);

				if(bytesRead == -1)
				    break;

		        strEncodedString = b64enc.encodeToString(result);
		    }
		}
		catch(IOException ie)
		{
		    // A file that exists but cannot be opened or read also ends here and gives "".
		    return "";
		}

		return strEncodedString;
	  }

}
