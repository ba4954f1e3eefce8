package com.fendetra.util;

import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Types;
import java.text.ChoiceFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 
 *
 * 설명 : 공통으로 사용하는 유틸성 클래스를 모아놓은 Class.
 */
public class CUtil {
    /** logger */
    private final static Log log = LogFactory.getLog(CUtil.class);

    public static final int DEBUG = 5;
    public static final int INFO  = 4;
    public static final int WARN  = 3;
    public static final int ERROR = 2;
    public static final int FATAL = 1;
    public static final int NORMAL= 0;

    public static final String DATE_FORMAT_YearMonthDay = "yyyy";
    public static final String DATE_FORMAT_YearMonth = "yyyy";
    public static final String DATE_FORMAT_Year = "yyyy";
    public static final String DATE_FORMAT_Month = "MM";
    public static final String DATE_FORMAT_Day = "dd";
    public static final String DATE_FORMAT_Hour = "HH";
    public static final String DATE_FORMAT_Minute = "mm";
    public static final String DATE_FORMAT_Second = "ss";
    public static final String DATE_FORMAT_MiliSecond = "SSS";

    public static final String DEFAULT_STRING_WEB = "&nbsp;";
    public static final String DATE_SEPARATOR = "-";
    public static final String TIME_SEPARATOR = ":";
    public static final String POSTCODE_SEPARATOR = "-";

    public static final DecimalFormat DF_BULLETIN_NUM = new DecimalFormat("000000000");

    public static final SimpleDateFormat SDF_DATE         = new SimpleDateFormat("yyyyMMdd");
    public static final SimpleDateFormat SDF_DATE_YM      = new SimpleDateFormat("yyyyMM");
    public static final SimpleDateFormat SDF_DATE_Y       = new SimpleDateFormat("yyyy");
    public static final SimpleDateFormat SDF_DATE_DASH    = new SimpleDateFormat("yyyy-MM-dd");
    public static final SimpleDateFormat SDF_DATETIME_14  = new SimpleDateFormat("yyyyMMddHHmmss");
    public static final SimpleDateFormat SDF_DATETIME_15  = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public static final SimpleDateFormat SDF_DATETIME_17  = new SimpleDateFormat("yyyyMMddHHmmssSSS");
    public static final SimpleDateFormat SDF_TIME         = new SimpleDateFormat("HHmmssSSS");
    public static final SimpleDateFormat SDF_TIME_HM      = new SimpleDateFormat("HHmm");
    public static final SimpleDateFormat SDF_TIME_HMS     = new SimpleDateFormat("HHmmss");

    // The shared formats above are not thread-safe, so every use holds the format's lock.
    private static String format(final SimpleDateFormat sdf, final Date source){
        synchronized (sdf) { return sdf.format(source); }
    }

    private static Date parse(final SimpleDateFormat sdf, final String source) throws ParseException{
        synchronized (sdf) { return sdf.parse(source); }
    }

    public static void main(final String[] args) throws Exception {
        if (log.isDebugEnabled()) log.debug(CUtil.formatDate(CUtil.getDateTimeToStr()));
        if (log.isDebugEnabled()) log.debug(CUtil.getDateTimeToStr().substring(0, 6));
        if (log.isDebugEnabled()) log.debug(CUtil.formatDatetime(CUtil.getDateTimeToStr()));

        if (log.isDebugEnabled()) log.debug(CUtil.getLastDay());
        if (log.isDebugEnabled()) log.debug(CUtil.getLastDay(CUtil.convertToDate("20060911")));

        if (log.isDebugEnabled()) log.debug("20060801".substring(4, 8));
    }
    
    public static String getTime(String format){
    	java.util.Date d = new Date();
    	SimpleDateFormat sdf = new SimpleDateFormat(format);
    	return sdf.format(d);
    }
    
    /**
     * 
     *
     * <pre>
     * 문자열의 길이를 byte 단위로 자른다.
     * 
     * ex) 한글의 길이는 byte 단위로 계산하면 2byte이므로,
     *      "가나다라마바사아자차카타파하", 7 을 하면,
     *      결과로 "가나다"이 리턴되고
     *      "가나다라", 7 을 하면,
     *      결과로 "가나다"이 리턴되고
     *      "가1나다라", 7 을 하면,
     *      결과로 "가1나다" 이 리턴된다.
     * </pre>
     * 
     * @param source
     * @param len
     * @return
     */
    public static String byteCut(String source, final int len){
        source = convertToStrTrim(source);

        String sResult = "";
        int iByteLen = 0;
        int iCutLen = 0;

        if (source.getBytes().length > len){
            for (int ii = 0; ii < source.length(); ii++){
                iByteLen += source.substring(ii, ii + 1).getBytes().length;
                if (iByteLen > len) break;
                iCutLen = ii + 1;
            }
            sResult = source.substring(0, iCutLen);
        } else {
            sResult = source;
        }

        return sResult;
    }
    
    /**
     * <pre>
     * 문자열의 길이를 byte 단위로 자르고 뒤에 " ..." 을 붙인다.
     * </pre>
     * @param source
     * @param len
     * @return
     */
    public static String byteCutEllipsis(String source, int len){
        source = convertToStrTrim(source);

        String sResult = "";
        int iByteLen = 0;
        int iCutLen = 0;

        final String str_ellipsis = " ...";

        if (source.getBytes().length > len){
            //조건이 맞으면 "..." 을 넣는다.
            len -= str_ellipsis.length();
            int iMidLen = len / 2;

            iByteLen = source.substring(0, iMidLen).getBytes().length;

            if (log.isInfoEnabled()) log.info(new StringBuffer("len = ").append(len).toString());
            if (log.isInfoEnabled()) log.info(new StringBuffer("iMidLen = ").append(iMidLen).toString());
            if (log.isInfoEnabled()) log.info(new StringBuffer("iByteLen = ").append(iByteLen).toString());

            for (int ii = iMidLen; ii < source.length(); ii++){
                iByteLen += source.substring(ii, ii + 1).getBytes().length;
                if (log.isInfoEnabled()) log.info(new StringBuffer("ii = ").append(ii).toString());
                if (log.isInfoEnabled()) log.info(new StringBuffer("iByteLen = ").append(iByteLen).toString());
                if (iByteLen > len) break;
                iCutLen = ii + 1;
            }
            if (iCutLen < iMidLen) iCutLen = iMidLen;
            sResult = new StringBuffer(source.substring(0, iCutLen)).append(str_ellipsis).toString();
            if (log.isInfoEnabled()) log.info(new StringBuffer().append(source).append(", ").append(len + str_ellipsis.length()).toString());
            if (log.isInfoEnabled()) log.info(new StringBuffer().append(sResult).toString());
        } else {
            sResult = source;
        }

        return sResult;
    }


    /**
     * 
     *
     * <pre>
     * 문자열의 길이를 byte단위로 잘라준다.(오른쪽에서 시작하여 왼쪽으로)
     * </pre>
     * 
     * @param source
     * @param len
     * @return
     */
    public static String byteCutLeft(String source, final int len){
        source = convertToStrTrim(source);

        String sResult = "";
        int iByteLen = 0;
        int iCutLen = source.length();

        if (source.getBytes().length > len){
            for (int ii = source.length() - 1; ii >= 0; ii--){
                iByteLen += source.substring(ii, ii + 1).getBytes().length;
                if (iByteLen > len) break;
                iCutLen = ii;
            }
            sResult = source.substring(iCutLen);
        } else {
            sResult = source;
        }

        return sResult;
    }


    /**
     * 
     *
     * <pre>
     * 문자열의 길이를 byte단위로 반환한다(NULL문자열은 -1반환)
     * </pre>
     * 
     * @param source
     * @return
     */
    public static int byteLength(final String source){
        int result = -1;
        if (source == null){
            result = -1;
        } else {
            result = source.getBytes().length;
        }
        return result;
    }

    /**
     * 
     *
     * <pre>
     * 문자열의 길이를 trim한 후, byte단위로 반환한다(NULL문자열은 -1반환)
     * </pre>
     * 
     * @param source
     * @return
     */
    public static int byteLengthTrim(final String source){
        int result = -1;
        if (source == null){
            result = -1;
        } else {
            result = source.trim().getBytes().length;
        }
        return result;
    }


    /**
     * 
     *
     * <pre>
     * 문자열을 날짜로 반환한다.
     * </pre>
     * 
     * @param source
     * @return
     */
    public static Date convertToDate(final String source){
        Date date = null;				//날짜형식으로 변경하기 위해서 사용

        String str = null;				//날짜형식 변경을 위해서 사용

        if (source != null) {
            try{
                if (source.length() == 8 || source.length() == 14) {
                    str = source.substring(0, 8);
                } else if (source.length() == 10) {
                    str = valueDate(source);
                }
                date = parse(SDF_DATE, str);
            } catch(ParseException e){	//예외 처리
            } catch(Exception e){		//예외 처리
            }
        }
        return date;
    }

    /**
     * 
     *
     * <pre>
     * 더블을 더블형으로 반환한다.
     * </pre>
     * 
     * @param source
     * @return
     */
    public static double convertToDbl(final Double source){
        return convertToDbl(source, 0);
    }
    public static double convertToDbl(final Double source, final int defaultValue){
        double result = defaultValue;
        if (source != null) result = source.doubleValue();
        return result;
    }

    /**
     *
     * <pre>
     * request 객체의 특정 키값(key)을 더블형태로 반환한다.
     * </pre>
     *
     * @param source
     * @param key
     * @return
     */
    public static double convertToDbl(final HttpServletRequest source, final String key){
        return convertToDbl(source.getParameter(key));
    }
    public static double convertToDbl(final HttpServletRequest source, final String key, final double defaultValue){
        return convertToDbl(source.getParameter(key), defaultValue);
    }

    /**
     *
     * <pre>
     * Map객체의 특정 키값을 더블형태로 반환한다.
     * </pre>
     *
     * @param source
     * @param key
     * @return
     */
    public static double convertToDbl(final Map source, final String key){
        return convertToDbl(source, key, 0.0D);
    }
    public static double convertToDbl(final Map source, final String key, final double defaultValue){
        double result = defaultValue;
        Object oObj1 = null;
        try{
            if (source != null) {
                if (key != null) {
                    if (source.containsKey(key)) {
                        oObj1 = source.get(key);
                    }
                }
            }

            if (oObj1 instanceof Byte) {
                result = ((Byte)oObj1).doubleValue();
            } else if (oObj1 instanceof Short) {
                result = ((Short)oObj1).doubleValue();
            } else if (oObj1 instanceof Integer) {
                result = ((Integer)oObj1).doubleValue();
            } else if (oObj1 instanceof Long) {
                result = ((Long)oObj1).doubleValue();
            } else if (oObj1 instanceof Float) {
                result = ((Float)oObj1).doubleValue();
            } else if (oObj1 instanceof Double) {
                result = ((Double)oObj1).doubleValue();
            } else if (oObj1 instanceof BigInteger) {
                result = ((BigInteger)oObj1).doubleValue();
            } else if (oObj1 instanceof BigDecimal) {
                result = ((BigDecimal)oObj1).doubleValue();
            } else if (oObj1 instanceof String) {
                result = new Double(((String)oObj1));
            } else {
                result = new Double(oObj1.toString());
            }
        } catch (Exception e){
        }
        return result;
    }

    /**
     * 
     *
     * <pre>
     * ResultSet 객체안의 특정 컬럼의 정보를 더블으로 형변환후 반환한다.
     * 
     * ex) SQL 결과가 (x, y, z)인 값을 갖는 상황에서
     * SQL결과의 y정보를 double값으로 반환
     * </pre>
     * 
     * @param source
     * @param key
     * @return
     */
    public static double convertToDbl(final ResultSet source, final String key){
        return convertToDbl(source, key, 0.0D);
    }
    public static double convertToDbl(final ResultSet source, final String key, final double defaultValue){
        double result = defaultValue;
        try{
            if (source != null) {
                if (key != null) {
                    if (source.findColumn(key) >= 1) {
                        result = source.getDouble(key);
                    }
                }
            }
        } catch (Exception e){
        }
        return result;
    }

    /**
     * 문자열을 더블형으로 반환한다.
     * 
     * ex) "2.1" 을 2.1 더블로 변환, "2" 을 2.0 더블로 변환
     * @param source
     * @return
     */
    public static double convertToDbl(String source){
        return convertToDbl(source, 0.0D);
    }
    public static double convertToDbl(String source, final double defaultValue){
        double result = defaultValue;
        try{
            source = source.trim();
            for(int ii = 0; ii < safeLength(source) && source.length() > 1 && source.startsWith("0") && !source.startsWith("0."); ii++) {
               source = source.substring(1);
            }
            result = new Double(convertToStrTrim(source)).doubleValue();
        } catch (NumberFormatException nfE){
        } catch (Exception e){
        }
        return result;
    }

    /**
     * 
     *
     * <pre>
     * request 객체의 특정 키값(key)을  더블객체 형태로 반환한다.
     * </pre>
     * 
     * @param source
     * @param key
     * @return
     */
    public static Double convertToDouble(final HttpServletRequest source, final String key){
        return convertToDouble(source.getParameter(key));
 	}
    public static Double convertToDouble(final HttpServletRequest source, final String key, final Double defaultValue){
        return convertToDouble(source.getParameter(key), defaultValue);
 	}

    /**
     * 
     *
     * <pre>
     * Map객체의 특정 키값을 더블 객체형태로 반환한다.
     * </pre>
     * 
     * @param source
     * @param key
     * @return
     */
    public static Double convertToDouble(final Map source, final String key){
        return convertToDouble(source, key, new Double(0.0));
 	}
    public static Double convertToDouble(final Map source, final String key, final Double defaultValue){
        Double result = defaultValue;
        Object oObj1 = null;
        try {
            if (source != null) {
                if (key != null) {
                	if (source.containsKey(key)) oObj1 = source.get(key);
                }
            }

            if (oObj1 instanceof Byte) {
                result = new Double(((Byte)oObj1).doubleValue());
            } else if (oObj1 instanceof Short) {
                result = new Double(((Short)oObj1).doubleValue());
            } else if (oObj1 instanceof Integer) {
                result = new Double(((Integer)oObj1).doubleValue());
            } else if (oObj1 instanceof Long) {
                result = new Double(((Long)oObj1).doubleValue());
            } else if (oObj1 instanceof Float) {
                result = new Double(((Float)oObj1).doubleValue());
            } else if (oObj1 instanceof Double) {
                result = new Double(((Double)oObj1).doubleValue());
            } else if (oObj1 instanceof BigInteger) {
                result = new Double(((BigInteger)oObj1).doubleValue());
            } else if (oObj1 instanceof BigDecimal) {
                result = new Double(((BigDecimal)oObj1).doubleValue());
            } else if (oObj1 instanceof String) {
                result = new Double(((String)oObj1));
            } else {
                result = new Double(oObj1.toString());
            }
        } catch (Exception e){
        }
        return result;
    }

    /**
     * 
     *
     * <pre>
     * ResultSet 객체에서 해당 항목에 대한 값을 더블형식으로 반환한다.
     * </pre>
     * 
     * @param source
     * @param key
     * @return
     */
    public static Double convertToDouble(final ResultSet source, final String key){
        return convertToDouble(source, key, new Double(0.0));
 	}
    public static Double convertToDouble(final ResultSet source, final String key, final Double defaultValue){
        Double result = defaultValue;
        try {
            if (source != null) {
                if (key != null) {
                    if (source.findColumn(key) >= 1) {
                        result = new Double(source.getDouble(key));
                    }
                }
            }
        } catch (Exception e){
        }
        return result; 
  	}

    /**
     * 
     *
     * <pre>
     * 문자열을 더블로 반환한다.(예를 들어 "2.1" 을 2.1 더블로 변환)
     * </pre>
     * 
     * @param source
     * @return
     */

    public static Double convertToDouble(String source){
        return convertToDouble(source, new Double(0.0));
 	}
    public static Double convertToDouble(String source, final Double defaultValue){
        Double result = defaultValue;
        try{
            source = source.trim();
            for(int ii = 0; ii < safeLength(source) && source.length() > 1 && source.startsWith("0") && !source.startsWith("0."); ii++) {
               source = source.substring(1);
            }
            result = new Double(convertToStrTrim(source)).doubleValue();
        } catch (NumberFormatException nfE){
        } catch (Exception e){
        }
        return result;
    }


    /**
     * 
     *
     * <pre>
     * request 객체의 특정 키값(key)을 인테저형태로 반환한다.
     * </pre>
     * 
     * @param source
     * @param key
     * @return
     */
    public static int convertToInt(final HttpServletRequest source, final String key){
        return convertToInt(source.getParameter(key));
 	 }
    public static int convertToInt(final HttpServletRequest source, final String key, final int defaultValue){
        return convertToInt(source.getParameter(key), defaultValue);
 	 }

    /**
     * 
     *
     * <pre>
     * 인테저객체를 인테저형으로 반환한다.
     * </pre>
     * 
     * @param source
     * @return
     */
    public static int convertToInt(final Integer source){
        return convertToInt(source, 0);
 	 }
    public static int convertToInt(final Integer source, final int defaultValue){
        int result = defaultValue;
        if (source != null) result = source.intValue();
        return result;
    }

    /**
     * 
     *
     * <pre>
     * Map객체의 특정 키값을 인테저형태로 반환한다.
     * </pre>
     * 
     * @param source
     * @param key
     * @return
     */
    public static int convertToInt(final Map source, final String key){
        return convertToInt(source, key, 0);
    }
    public static int convertToInt(final Map source, final String key, final int defaultValue){
        int result = defaultValue;
        Object oObj1 = null;
        try{
            if (source != null) {
                if (key != null) {
                    if (source.containsKey(key)) {
                        oObj1 = source.get(key);
                    }
                }
            }

            if (oObj1 instanceof Byte) {
                result = ((Byte)oObj1).intValue();
            } else if (oObj1 instanceof Short) {
                result = ((Short)oObj1).intValue();
            } else if (oObj1 instanceof Integer) {
                result = ((Integer)oObj1).intValue();
            } else if (oObj1 instanceof Long) {
                result = ((Long)oObj1).intValue();
            } else if (oObj1 instanceof Float) {
                result = ((Float)oObj1).intValue();
            } else if (oObj1 instanceof Double) {
                result = ((Double)oObj1).intValue();
            } else if (oObj1 instanceof BigInteger) {
                result = ((BigInteger)oObj1).intValue();
            } else if (oObj1 instanceof BigDecimal) {
                result = ((BigDecimal)oObj1).intValue();
            } else if (oObj1 instanceof String) {
                result = new Integer(((String)oObj1));
            } else {
                result = new Integer(oObj1.toString());
            }
        } catch (Exception e){
        }
        return result;
    }

    /**
     * 
     *
     * <pre>
     * ResultSet 객체에서 해당 항목에 대한 값을 인테저형식으로 반환한다.
     * </pre>
     * 
     * @param source
     * @param key
     * @return
     */
    public static int convertToInt(final ResultSet source, final String key){
        return convertToInt(source, key, 0);
 	}
    public static int convertToInt(final ResultSet source, final String key, final int defaultValue){
        int result = defaultValue;
        try{
            if (source != null) {
                if (key != null) {
                    if (source.findColumn(key) >= 1) {
                        result = source.getInt(key);
                    }
                }
            }
        } catch (Exception e){
        }
        return result;
  	}

    /**
     * 
     *
     * <pre>
     * 문자열을 인테저형태로 반환한다.
     * </pre>
     * 
     * @param source
     * @return
     */
    public static int convertToInt(String source){
        return convertToInt(source, 0);
 	}
    public static int convertToInt(String source, final int defaultValue){
        int result = defaultValue;
        try{
            source = source.trim();
            for(int ii = 0; ii < safeLength(source) && source.length() > 1 && source.startsWith("0") && !source.startsWith("0."); ii++) {
               source = source.substring(1);
            }
            result = new Integer(convertToStrTrim(source)).intValue();
        } catch (NumberFormatException nfE){
        } catch (Exception e){
        }
        return result;
    }


    /**
     * 
     *
     * <pre>
     * request 객체의 특정 키값(key)을 인테저객체형태로 반환한다.
     * </pre>
     * 
     * @param source
     * @param key
     * @return
     */
    public static Integer convertToInteger(final HttpServletRequest source, final String key){
        return convertToInteger(source.getParameter(key));
 	}
    public static Integer convertToInteger(final HttpServletRequest source, final String key, final int defaultValue){
        return convertToInteger(source.getParameter(key), defaultValue);
 	}

    /**
     * 
     *
     * <pre>
     * 인테저형을 인테저객체형태로 반환한다.
     * </pre>
     * 
     * @param source
     * @return
     */
    public static Integer convertToInteger(final int source){
        return new Integer(source);
 	}

    /**
     * 
     *
     * <pre>
     * Map객체의 특정 키값(key)을 인테저객체형태로 반환한다.
     * </pre>
     * 
     * @param source
     * @param key
     * @return
     */
    public static Integer convertToInteger(final Map source, final String key){
    	int temp      = 0;
        Integer result= null;
    	temp          = convertToInt(source, key);
    	result        = new Integer(temp);
    	return result;
 	 }
    public static Integer convertToInteger(final Map source, final String key, final int defaultValue){
        int temp      = 0;
        Integer result= null;
        temp          = convertToInt(source, key, defaultValue);
        result        = new Integer(temp);
    	return result;
 	 }

    /**
     * 
     *
     * <pre>
     * ResultSet 객체에서 해당 항목에 대한 값을 인테저객체형식으로 반환한다.
     * </pre>
     * 
     * @param source
     * @param key
     * @return
     */
    public static Integer convertToInteger(final ResultSet source, final String key){
        Integer result= null;
        try{
            if (source != null) {
                if (key != null) {
                    if (source.findColumn(key) >= 1) {
                        result= new Integer(source.getInt(key));
                    }
                }
            }
        } catch (Exception e){
        }
        return result;
  	}
    public static Integer convertToInteger(final ResultSet source, final String key, final Integer defaultValue){
        Integer result= null;
        result = convertToInteger(source, key);
        if (result == null) result = defaultValue;
        return result;
  	}

    /**
     * 
     *
     * <pre>
     * 문자열을 인테저객체형태로 변환해준다
     * </pre>
     * 
     * @param source
     * @return
     */
    public static Integer convertToInteger(String source){
        Integer integer = null;
        try{
            integer = new Integer(convertToStrTrim(source));
        } catch (Exception e){
        }
        return integer;
    }
    public static Integer convertToInteger(String source, final int defaultValue){
        Integer integer = new Integer(defaultValue);
        try{
            integer = new Integer(convertToStrTrim(source));
        } catch (NumberFormatException nfE){
        } catch (Exception e){
        }
        return integer;
    }


    /**
     * 
     *
     * <pre>
     * request 객체의 특정 키값(key)을 long 형태로 반환한다.
     * </pre>
     * 
     * @param source
     * @param key
     * @return
     */
    public static long convertToLng(final HttpServletRequest source, final String key){
        return convertToLng(source.getParameter(key));
 	 }
    public static long convertToLng(final HttpServletRequest source, final String key, final long defaultValue){
        return convertToLng(source.getParameter(key), defaultValue);
 	 }

    /**
     * 
     *
     * <pre>
     * Long객체를 long형으로 반환한다.
     * </pre>
     * 
     * @param source
     * @return
     */
    public static long convertToLng(final Long source){
        return convertToLng(source, 0);
 	 }
    public static long convertToLng(final Long source, final long defaultValue){
        long result = defaultValue;
        if (source != null) result = source.longValue();
        return result;
    }

    /**
     * 
     *
     * <pre>
     * Map객체의 특정 키값을 long형태로 반환한다.
     * </pre>
     * 
     * @param source
     * @param key
     * @return
     */
    public static long convertToLng(final Map source, final String key){
        return convertToLng(source, key, 0);
    }
    public static long convertToLng(final Map source, final String key, final long defaultValue){
        long result = defaultValue;
        Object oObj1 = null;
        try{
            if (source != null) {
                if (key != null) {
                    if (source.containsKey(key)) {
                        oObj1 = source.get(key);
                    }
                }
            }

            if (oObj1 instanceof Byte) {
                result = ((Byte)oObj1).longValue();
            } else if (oObj1 instanceof Short) {
                result = ((Short)oObj1).longValue();
            } else if (oObj1 instanceof Integer) {
                result = ((Integer)oObj1).longValue();
            } else if (oObj1 instanceof Long) {
                result = ((Long)oObj1).longValue();
            } else if (oObj1 instanceof Float) {
                result = ((Float)oObj1).longValue();
            } else if (oObj1 instanceof Double) {
                result = ((Double)oObj1).longValue();
            } else if (oObj1 instanceof BigInteger) {
                result = ((BigInteger)oObj1).longValue();
            } else if (oObj1 instanceof BigDecimal) {
                result = ((BigDecimal)oObj1).longValue();
            } else if (oObj1 instanceof String) {
                result = new Long(((String)oObj1)).longValue();
            } else {
                result = (new Long(oObj1.toString())).longValue();
            }
        } catch (Exception e){
        }
        return result;
    }

    /**
     * 
     *
     * <pre>
     * ResultSet 객체에서 해당 항목에 대한 값을 long형식으로 반환한다.
     * </pre>
     * 
     * @param source
     * @param key
     * @return
     */
    public static long convertToLng(final ResultSet source, final String key){
        return convertToLng(source, key, 0);
 	}
    public static long convertToLng(final ResultSet source, final String key, final long defaultValue){
        long result = defaultValue;
        try{
            if (source != null) {
                if (key != null) {
                    if (source.findColumn(key) >= 1) {
                        result = source.getLong(key);
                    }
                }
            }
        } catch (Exception e){
        }
        return result;
  	}

    /**
     * 
     *
     * <pre>
     * 문자열을 long으로 반환한다.
     * </pre>
     * 
     * @param source
     * @return
     */
    public static long convertToLng(String source){
        return convertToLng(source, 0);
 	}
    public static long convertToLng(String source, final long defaultValue){
        long result = defaultValue;
        try{
            source = source.trim();
            for(int ii = 0; ii < safeLength(source) && source.length() > 1 && source.startsWith("0") && !source.startsWith("0."); ii++) {
               source = source.substring(1);
            }
            result = new Long(convertToStrTrim(source)).longValue();
        } catch (NumberFormatException nfE){
        } catch (Exception e){
        }
        return result;
    }

    /**
     * 
     *
     * <pre>
     * request 객체의 특정 키값(key)을 long객체형태로 반환한다.
     * </pre>
     * 
     * @param source
     * @param key
     * @return
     */
    public static Long convertToLong(final HttpServletRequest source, final String key){
        return convertToLong(source.getParameter(key));
 	}
    public static Long convertToLong(final HttpServletRequest source, final String key, final long defaultValue){
        return convertToLong(source.getParameter(key), defaultValue);
 	}

    /**
     * 
     *
     * <pre>
     * long형을 long객체형태로 반환한다.
     * </pre>
     * 
     * @param source
     * @return
     */
    public static Long convertToLong(final long source){
        return new Long(source);
 	}

    /**
     * 
     *
     * <pre>
     * Map객체의 특정 키값(key)을 long객체형태로 반환한다.
     * </pre>
     * 
     * @param source
     * @param key
     * @return
     */
    public static Long convertToLong(final Map source, final String key){
    	long temp      = 0;
        Long result= null;
    	temp          = convertToLng(source, key);
    	result        = new Long(temp);
    	return result;
 	 }
    public static Long convertToLong(final Map source, final String key, final long defaultValue){
        long temp      = 0;
        Long result= null;
        temp          = convertToLng(source, key, defaultValue);
        result        = new Long(temp);
    	return result;
 	 }

    /**
     * 
     *
     * <pre>
     * ResultSet 객체에서 해당 항목에 대한 값을 long객체형식으로 반환한다.
     * </pre>
     * 
     * @param source
     * @param key
     * @return
     */
    public static Long convertToLong(final ResultSet source, final String key){
        Long result= null;
        try{
            if (source != null) {
                if (key != null) {
                    if (source.findColumn(key) >= 1) {
                        result= new Long(source.getLong(key));
                    }
                }
            }
        } catch (Exception e){
        }
        return result;
  	}
    public static Long convertToLong(final ResultSet source, final String key, final Long defaultValue){
        Long result= null;
        result = convertToLong(source, key);
        if (result == null) result = defaultValue;
        return result;
  	}

    /**
     * 
     *
     * <pre>
     * 문자열을 long객체형태로 변환해준다
     * </pre>
     * 
     * @param source
     * @return
     */
    public static Long convertToLong(String source){
        Long result = null;
        try{
            result = new Long(convertToStrTrim(source));
        } catch (Exception e){
        }
        return result;
    }
    public static Long convertToLong(String source, final long defaultValue){
        Long result = new Long(defaultValue);
        try{
            result = new Long(convertToStrTrim(source));
        } catch (NumberFormatException nfE){
        } catch (Exception e){
        }
        return result;
    }


    /**
     * 
     *
     * <pre>
     * request 객체의 특정 키값(key)을 문자열형태로 반환한다.(parameter가 없으면 attribute)
     * </pre>
     * 
     * @param source
     * @param key
     * @return
     */
    public static String convertToStrTrim(final HttpServletRequest source, final String key){
        String result = null;
        result = source.getParameter(key);					// 일반 parameter형식

        if(result == null){
            result = (String)source.getAttribute(key);
        }

        result = convertToStrTrim(result);
        return result;
    }
    public static String convertToStrTrim(final HttpServletRequest source, final String key, final String defaultValue){
        String result = null;

        result = convertToStrTrim(source, key);	 
 	 
        if (result == null) result = defaultValue;

        return result;
    }

    /**
     * 
     *
     * <pre>
     * map 객체의 특정 키값(key)을 trim해서 문자열형태로 반환한다.
     * </pre>
     * 
     * @param source
     * @param key
     * @return
     */
    public static String convertToStrTrim(final Map source, final String key){
        Object oObj1 = null;
        String result = null;
        if (source != null) {
            if (key != null) {
            	if (source.containsKey(key)) {
                    oObj1 = source.get(key);
                    if (oObj1 != null) result = oObj1.toString().trim();
                }
            }
        }
        return result;
    }
    public static String convertToStrTrim(final Map source, final String key, final String defaultValue){
        String result = null;
        result = convertToStrTrim(source, key);
        if (result == null) result = defaultValue;
        return result;
    }

    /**
     * 
     *
     * <pre>
     * ResultSet 객체에서 해당 항목에 대한 값을 문자열로 반환한다.(CLOB은 Reader로 읽는다.)
     * </pre>
     * 
     * @param source
     * @param key
     * @return
     */
    public static String convertToStrTrim(final ResultSet source, final String key){
        String result = null;
        int idx = -1;
        try{
            if (source != null) {
                if (key != null) {
                    if (source.findColumn(key) >= 1) {
                        idx = source.findColumn(key);
                        if (idx == -1){
                            return null;
                        }
                        // 쿼리 실행 결과 가져오기..
                        ResultSetMetaData rsmd = source.getMetaData();

                        // getColumnType()을 가져와 Clob 일때만 처리..
                        if ( rsmd.getColumnType(idx) == Types.CLOB){

                            Reader reader = source.getCharacterStream(idx);

                            char[] buffer = new char[1024];
                            int byteRead;
                            StringBuffer sbBuf = new StringBuffer("");

                            // 읽은 문자들을 버퍼에 모은다
                            while ((byteRead = reader.read(buffer, 0, 1024)) != -1) {
                                sbBuf.append(buffer, 0, byteRead);
                            }
                            reader.close();
                            result = sbBuf.toString();
                            return result;
                        }else{  // 일반 데이터 처리
                            result = source.getString(key);
                        }
                    }
                }
            }
        } catch (Exception ee) { ee.printStackTrace(); }
        return result;
  	}

    public static String convertToStrTrim(final ResultSet source, final String key, final String defaultValue){
        String result = null;
        result = convertToStrTrim(source, key);
        if (result == null) result = defaultValue;
        return result;
    }

    /**
     * 
     *
     * <pre>
     * 문자열을 trim해서 반환한다.
     * </pre>
     * 
     * @param source
     * @return
     */
    public static String convertToStrTrim(final String source){
        String result = null;
        if (source != null) {
            result = source.trim();
        }
        return result;
    }
    public static String convertToStrTrim(final String source, final String defaultValue){
        String result = null;
        result = convertToStrTrim(source);
        if (result == null) result = defaultValue;
        return result;
    }

    /**
     * <pre>
     * request 객체의 특정 키 값(key) 을 trim 해서 문자열 array 형태로 반환한다. 
     * </pre>                       
     * @param source
     * @param key
     * @return
     */
    public static String[] convertToStrTrimArray(final HttpServletRequest source, final String key){
        String result = null;
        String[] sStrArr = source.getParameterValues(key);	// 배열형식 parameter

        if (sStrArr != null) {
            for(int ii=0; ii < sStrArr.length; ii++){
                result = convertToStrTrim(sStrArr[ii]);
                sStrArr[ii] = result;
            }
            return sStrArr;
        }

        return sStrArr;
    }

    /**
     * <pre>
     * request 객체의 특정 키 값(key) 을 trim 해서 문자열 array 형태로 반환한다.                        
     * </pre>                                                                                           
     * @param source
     * @param key
     * @param defaultValue
     * @return
     */                                                                                                 
    public static String[] convertToStrTrimArray(final HttpServletRequest source, final String key, final String defaultValue){
        String result = null;
        String[] sStrArr = source.getParameterValues(key);	// 배열형식 parameter

        if (sStrArr != null) {
            for(int ii=0; ii < sStrArr.length; ii++){
                result = convertToStrTrim(sStrArr[ii], defaultValue);
                sStrArr[ii] = result;
            }
            return sStrArr;
        }

        return sStrArr;
    }

    /**
     * <pre>
     * request 객체의 특정 키 값(key) 을 trim 해서 조건 문자열 array 형태로 반환한다. 
     * </pre>                       
     * @param source
     * @param key
     * @return
     */
    public static String[] convertToStrTrimArrayCond(final HttpServletRequest source, final String key){
        String result = null;
        String[] sStrArr = source.getParameterValues(key);	// 배열형식 parameter

        if (sStrArr != null) {
            for(int ii=0; ii < sStrArr.length; ii++){
                result = convertToStrTrimCond(sStrArr[ii]);
                sStrArr[ii] = result;
            }
            return sStrArr;
        }

        return sStrArr;
    }

    /**
     * <pre>
     * request 객체의 특정 키 값(key) 을 trim 해서 공백이 제거된 문자열 array 형태로 반환한다. 
     * </pre>                       
     * @param source
     * @param key
     * @return
     */
    public static String[] convertToStrTrimArrayFull(final HttpServletRequest source, final String key){
        String result = null;
        String[] sStrArr = source.getParameterValues(key);	// 배열형식 parameter

        if (sStrArr != null) {
            for(int ii=0; ii < sStrArr.length; ii++){
                result = convertToStrTrimFull(sStrArr[ii]);
                sStrArr[ii] = result;
            }
            return sStrArr;
        }

        return sStrArr;
    }

    /** 외부로 부터 들어온 문자열 앞쪽의 sql % _ 를 제거하여 리턴한다. 
     * <pre>
     * request 객체의 특정 키값(key)을 앞쪽의 % _ 를 제거하여 문자열형태로 반환한다.
     * </pre>
     * @param source
     * @param key
     * @return
     */
    public static String convertToStrTrimCond(final HttpServletRequest source, final String key){
        String result = null;
        result  = convertToStrTrim(source, key);
        result  = convertToStrTrimCond(result);

        return result;
    }
    public static String convertToStrTrimCond(final HttpServletRequest source, final String key, final String defaultValue){
        String result = null;

        result  = convertToStrTrim(source, key);	 

        if (result == null) {
            result = defaultValue;
        } else {
            result  = convertToStrTrimCond(result);
        }

        return result;
    }

    /** 외부로 부터 들어온 문자열 앞쪽의 sql % _ 를 제거하여 리턴한다. 
     * <pre>
     * 문자열을 trim하고 앞쪽에 붙은 % _ 를 제거하여 리턴한다.
     * </pre>
     * @param source
     * @return
     */
    public static String convertToStrTrimCond(final String source){
        String result    = null;
        StringBuffer sBuf= null;
        StringBuffer sBufTmp= null;

        if (source == null) {
            result = null;
        } else {
            if (source.trim().length() == 0) {
                result = source.trim();
                return result;
            }

            sBuf = new StringBuffer(convertToStrTrim(source));
            sBufTmp = new StringBuffer();
            for(int ii = 0; ii < sBuf.length(); ii++){
                if (sBuf.charAt(ii) == '%' || sBuf.charAt(ii) == '_') {
                    if (sBufTmp.length() != 0) {
                        sBufTmp.append(sBuf.substring(ii, (ii + 1)));
                    }      // 맨처음인 경우 제거
                } else {
                    sBufTmp.append(sBuf.substring(ii, (ii + 1)));
                }
            }
            result = sBufTmp.toString();
        }

        return result;
    }
    public static String convertToStrTrimCond(final String source, final String defaultValue){
        String result    = null;

        result  = source;	 

        if (result == null) {
            result = defaultValue;
        } else {
            result  = convertToStrTrimCond(source);
        }

        return result;
    }


    /** 외부로 부터 들어온 문자열중 space가 제거하여 리턴한다. 
     * <pre>
     * request 객체의 특정 키값(key)을 space 문자열을 제거하여 문자열형태로 반환한다.
     * </pre>
     * @param source
     * @param key
     * @return
     */
    public static String convertToStrTrimFull(final HttpServletRequest source, final String key){
        String result = null;
        result  = convertToStrTrim(source, key);
        result  = convertToStrTrimFull(result);

        return result;
    }
    public static String convertToStrTrimFull(final HttpServletRequest source, final String key, final String defaultValue){
        String result = null;

        result  = convertToStrTrim(source, key);	 

        if (result == null) {
            result = defaultValue;
        } else {
            result  = convertToStrTrimFull(result);
        }

        return result;
    }

    /** 외부로 부터 들어온 문자열중 space, tab, 개행문자를 제거하여 리턴한다. 
     * <pre>
     * 문자열을 들어 왔을때 외부로 부터 들어온 문자열중 space가 제거하여 리턴한다.
     * </pre>
     * @param source
     * @return
     */
    public static String convertToStrTrimFull(final String source){
        String result    = null;
        StringBuffer sBuf= null;
        StringBuffer sBufTmp= null;

        if (source == null) {
            result = null;
        } else {
            if (source.trim().length() == 0) {
                result = source.trim();
                return result;
            }

            sBuf = new StringBuffer(convertToStrTrim(source));
            sBufTmp = new StringBuffer();
            for(int ii = 0; ii < sBuf.length(); ii++){
                if (sBuf.charAt(ii) == ' ' || sBuf.charAt(ii) == '\t' || sBuf.charAt(ii) == '\n') { 	// 제거
                } else {
                    sBufTmp.append(sBuf.substring(ii, (ii + 1)));
                }
            }
            result = sBufTmp.toString();
        }

        return result;
    }
    public static String convertToStrTrimFull(final String source, final String defaultValue){
        String result    = null;

        result  = source;	 

        if (result == null) {
            result = defaultValue;
        } else {
            result  = convertToStrTrimFull(source);
        }

        return result;
    }

    /**
     * <pre>
     * 숫자를 len 자리 문자열로 맞춰 반환한다.(예로 20, 3을 입력했을경우 "20 "로 반환하고, 205, 3을 입력했을경우 "205"로 반환한다.)
     * </pre>                                                                                           
     * @param source
     * @param len
     * @return
     */                                                                                                 
    public static String formatDate(int source, int len){
        StringBuffer buf = new StringBuffer("");
        buf = new StringBuffer(new Integer(source).toString());
        buf.setLength(len);

        String str = new String(buf);
        str = str.replace('\u0000', ' ');

        return str;
    }

    /**
     * <pre>
     * 8자리 또는 14자리 날짜 문자열을 yyyy-MM-dd 형식으로 변환한다.
     * formatDate("20060101") < 2006-01-01 >
     * formatDate("20051101010101") < 2005-11-01 > </pre>
     * @param source
     * @return
     */
    public static String formatDate(final String source){
        return formatDate(source, null);
    }

    /**
     * <pre>
     * 문자열을 len 길이로 맞춰 반환한다.(모자라면 뒤를 공백으로 채우고, 넘치면 자른다.)
     * </pre>
     * @param source
     * @param len
     * @return
     */
    public static String formatDate(final String source, final int len){
        StringBuffer buf = new StringBuffer("");
        if (source != null) buf = new StringBuffer(source);
        buf.setLength(len);
        String str = new String(buf);
        str = str.replace('\u0000', ' ');
        return str;
    }

    /**
     * <pre>
     * 8자리 또는 14자리 시간을 구분자를 연도와 월, 일사이에 넣어 날짜 부분만 만들어준다
     * ex) formatDate(_str, null);  구분자를 지정하지 않으면 '-' 가 사용된다.
     * _str("20000525")- > 2000-05-25
     * _str("20000525192210")- > 2000-05-25</pre>
     * @param source
     * @param date_separator
     * @return
     */
    public static String formatDate(final String source, String date_separator){
        String result = convertToStrTrim(source);
        
        // 자릿수 구분자 확인
        if (date_separator == null || date_separator.length() != 1) {
            date_separator = CUtil.DATE_SEPARATOR;
        }

        if (result.length() == 8){		// (set pattern to "yyyyMMdd")
            result = new StringBuffer(result.substring(0, 4)).append(date_separator).append(result.substring(4, 6)).append(date_separator).append(result.substring(6, 8)).toString();
        } else if (result.length() == 14){	// (set pattern to "yyyyMMddHHmmss")
            result = new StringBuffer(result.substring(0, 4)).append(date_separator).append(result.substring(4, 6)).append(date_separator).append(result.substring(6, 8)).toString();
        }

        return result;
    }

    /**
     * 
     *
     * <pre>
     * date or Time format을 처리한다.."yyyyMMdd" - "yyyy-MM-dd" 또는 
     *                                 "HHmmss" - "HH:mm:ss"
     * </pre>
     * 
     * @param inStr
     * @param now_date_str
     * @return
     */
    public static String formatDateOrTime(final String inStr, final String now_date_str){
        String result = convertToStrTrim(inStr);

        if (result == null || result.length() != 14 || now_date_str == null || now_date_str.length() != 8) {
            if (log.isInfoEnabled()) log.info(new StringBuffer("inStr, now_date_str = ").append(inStr).append(", ").append(now_date_str).toString());
        } else {
            if (result.startsWith(now_date_str)) {
                result = result.substring(8, 14);
            } else {
                result = result.substring(0, 8);
            }
        }

        return CUtil.formatDatetime(result, null, null);
    }

    /**
     * <pre>
     * datetime format을 처리한다.(시간 6자리, 날짜 8자리, 날짜&시간 14, 날짜&시간 17(ms단위))
     * inStr 문자열에 '-' 와 ':' 을 시간, 분, 초 사이, 그리고 년,월,일 사이에 끼워 넣어준다.
     * ex) formatDatetime(_str, null, null); 6,8,14,17 자리로 구분자만 추가해준다.
     * _str("200001")- > 20:00:01
     * _str("20000525")- > 2000-05-25
     * _str("20000525192210")- > 2000-05-25 19:22:10</pre>
     * @param inStr
     * @return
     */
    public static String formatDatetime(final String inStr){
        return formatDatetime(inStr, null, null);
    }

    /**
     * 
     *
     * <pre>
     * datetime format을 처리한다.(시간 6자리, 날짜 8자리, 날짜&시간 14/17자리)
     * inStr 문자열에 date_separator와 time_separator을 시간, 분, 초 사이, 그리고 년,월,일 사이에 끼워 넣어준다.
     * </pre>
     * 
     * @param inStr
     * @param date_separator
     * @param time_separator
     * @return
     */
    public static String formatDatetime(final String inStr, String date_separator, String time_separator){
        String result = convertToStrTrim(inStr);
        
        // 자릿수 구분자 확인
        if (date_separator == null || date_separator.getBytes().length != 1) {
            date_separator = CUtil.DATE_SEPARATOR;
        }
        if (time_separator == null || time_separator.getBytes().length != 1) {
            time_separator = CUtil.TIME_SEPARATOR;
        }
        
        if (result.length() == 6){	// HHmmss
            result = new StringBuffer(result.substring(0, 2)).append(time_separator).append(result.substring(2, 4)).append(time_separator).append(result.substring(4, 6)).toString();
        } else if (result.length() == 8){	// yyyyMMdd
            result = new StringBuffer(result.substring(0, 4)).append(date_separator).append(result.substring(4, 6)).append(date_separator).append(result.substring(6, 8)).toString();
        } else if (result.length() == 14){	// yyyyMMddHHmmss
            result = new StringBuffer(result.substring(0, 4)).append(date_separator).append(result.substring(4, 6)).append(date_separator).append(result.substring(6, 8)).append(" ").append(result.substring(8, 10)).append(time_separator).append(result.substring(10, 12)).append(time_separator).append(result.substring(12, 14)).toString();
        } else if (result.length() == 17){	// yyyyMMddHHmmssSSS
            result = new StringBuffer(result.substring(0, 4)).append(date_separator).append(result.substring(4, 6)).append(date_separator).append(result.substring(6, 8)).append(" ").append(result.substring(8, 10)).append(time_separator).append(result.substring(10, 12)).append(time_separator).append(result.substring(12, 14)).append(" ").append(result.substring(14, 17)).toString();
        }

        return result;
    }

    /**
     * 
     *
     * <pre>
     * 더블형의 숫자를 소숫점 이하 없이 반올림해서 반환한다.(쉼표 없음)
     *  123.45  -> 123
     *  385.33  -> 385
     *  45412.6 -> 45413
     * </pre>
     * 
     * @param source
     * @return
     */
    public static String formatDecimal(final double source){		   
        return formatDecimal(source, 0, false);
    }

    /**
     * 
     *
     * <pre>
     * 더블형의 숫자를 트림하고 쉼표 형식을 넣어준다.
     *  123.45  -> 123
     *  385.33  -> 385
     *  45412.6 -> 45,413
     * </pre>
     * 
     * @param source
     * @param bCommaSep
     * @return
     */
    public static String formatDecimal(final double source, final boolean bCommaSep){		   
        return formatDecimal(source, 0, bCommaSep);
    }

    /**
     * 
     *
     * <pre>
     * 더블형의 숫자를 소숫점 iDecimalPointUnderLen자리로 처리하고 쉼표 형식을 넣어준다.
     *  123.45  -> 123
     *  385.33  -> 385
     *  45412.6 -> 45,413
     * </pre>
     * 
     * @param source
     * @param iDecimalPointUnderLen
     * @param bCommaSep
     * @return
     */
    public static String formatDecimal(final double source, final int iDecimalPointUnderLen, final boolean bCommaSep){
        return formatDecimal(new StringBuffer().append(source).toString(), iDecimalPointUnderLen, bCommaSep);
    }

    /**
     * 
     *
     * <pre>
     * 인테저형의 숫자를 문자열로 반환한다.(쉼표 없음)
     *  123  -> 123
     *  385  -> 385
     *  45412 -> 45412
     * </pre>
     * 
     * @param source
     * @return
     */
    public static String formatDecimal(final int source){		   
        return formatDecimal(source, 0, false);
    }

    /**
     * 
     *
     * <pre>
     * 인테저형의 숫자에 쉼표 형식을 넣어준다.
     *  123  -> 123
     *  385  -> 385
     *  45412 -> 45,412
     * </pre>
     * 
     * @param source
     * @param bCommaSep
     * @return
     */
    public static String formatDecimal(final int source, final boolean bCommaSep){		   
        return formatDecimal(source, 0, bCommaSep);
    }

    /**
     * 
     *
     * <pre>
     * 정수를 더블 타입으로 처리한다.
     * 숫자를 소숫점 iDecimalPointUnderLen자리로 처리하고 쉼표 형식을 넣어준다.
     *  123  -> 123
     *  385  -> 385
     *  45412 -> 45,412
     * </pre>
     * 
     * @param source
     * @param iDecimalPointUnderLen
     * @param bCommaSep
     * @return
     */
    public static String formatDecimal(final int source, final int iDecimalPointUnderLen, final boolean bCommaSep){
        return formatDecimal(new StringBuffer().append(source).toString(), iDecimalPointUnderLen, bCommaSep);
    }

    /**
     * 
     *
     * <pre>
     * 인테저형의 숫자를 문자열로 반환한다.(쉼표 없음)
     *  123  -> 123
     *  385  -> 385
     *  45412 -> 45412
     * </pre>
     * 
     * @param source
     * @return
     */
    public static String formatDecimal(final Integer source){		   
        return formatDecimal(source, 0, false);
    }

    /**
     * 
     *
     * <pre>
     * 인테저형의 숫자에 쉼표 형식을 넣어준다.
     *  123  -> 123
     *  385  -> 385
     *  45412 -> 45,412
     * </pre>
     * 
     * @param source
     * @param bCommaSep
     * @return
     */
    public static String formatDecimal(final Integer source, final boolean bCommaSep){		   
        return formatDecimal(source, 0, bCommaSep);
    }

    /**
     * 
     *
     * <pre>
     * 인테저형의 숫자를 소숫점 iDecimalPointUnderLen자리로 처리한다.
     * 숫자에 쉼표 형식을 넣어준다.
     *  123  -> 123
     *  385  -> 385
     *  45412 -> 45,412
     * </pre>
     * 
     * @param source
     * @param iDecimalPointUnderLen
     * @param bCommaSep
     * @return
     */
    public static String formatDecimal(final Integer source, final int iDecimalPointUnderLen, final boolean bCommaSep){
        return formatDecimal(new StringBuffer().append(source).toString(), iDecimalPointUnderLen, bCommaSep);
    }

    /**
     * 
     *
     * <pre>
     * 숫자형태의 관한 문자열을 소숫점 이하 없이 반올림해서 반환한다.(쉼표 없음)
     *  "123.45"   -> 123
     *  "385.33"  -> 385
     *  "45412.6"-> 45413
     * </pre>
     * 
     * @param source
     * @return
     */
    public static String formatDecimal(final String source){		   
        return formatDecimal(source, 0, false);
    }

    /**
     * 
     *
     * <pre>
     * 숫자형태의 관한 문자열을 트림하고 쉼표 형식을 넣어준다.
     *  "123.45"   -> 123
     *  "385.33"   -> 385
     *  "45412.6" -> 45,413
     * </pre>
     * 
     * @param source
     * @param bCommaSep
     * @return
     */
    public static String formatDecimal(final String source, final boolean bCommaSep){		   
        return formatDecimal(source, 0, bCommaSep);
    }

    /**
     * 
     * <pre>
     * 숫자형태의 관한 문자열을 반올림 등 소숫점 n(iDecimalPointUnderLen)자리로 처리한다.
     * 숫자형태의 관한 문자열을 트림하고 쉼표 형식을 넣어준다.
     *  "123.45"  -> 123.4500    (iDecimalPointUnderLen = 4)
     *  "385.33"  -> 385.3300 (iDecimalPointUnderLen = 4)
     *  "45412.6" -> 45,412.600 (iDecimalPointUnderLen = 3)
     * </pre>
     * 
     * @param source
     * @param iDecimalPointUnderLen
     * @param bCommaSep
     * @return
     */
    public static String formatDecimal(final String source, int iDecimalPointUnderLen, final boolean bCommaSep){		   
        String result = convertToStrTrim(source);
        String sFormat= null;
        
        StringBuffer bufDecimalPointUpper= null;	// 소숫점위 자리수
        StringBuffer bufDecimalPointUnder= new StringBuffer(0);	// 소숫점아래자리수
                          
        bufDecimalPointUpper= new StringBuffer(0);
        if (bCommaSep) {
            bufDecimalPointUpper.append("#,##0");        // 1000자리 콤마 처리하기
        } else {
            bufDecimalPointUpper.append("#0");
        }

        // 소숫점 자릿수 처리
        if (iDecimalPointUnderLen <= 0) {  // iDecimalPointUnderLen이 0보다 작거나 같다면..
            iDecimalPointUnderLen = 0;
            // 아무것도 하지 않는다.
        } else {
            bufDecimalPointUnder = new StringBuffer(".");
            bufDecimalPointUnder.setLength(iDecimalPointUnderLen + 1);
            bufDecimalPointUpper.append(bufDecimalPointUnder);
        }

        sFormat = new String(bufDecimalPointUpper);
        sFormat = sFormat.replace('\u0000', '0');

        DecimalFormat fmtNumber1 = new DecimalFormat(sFormat);

        if (result.indexOf(".") == -1) result = new StringBuffer(result).append(".0").toString();
        try {
            result = fmtNumber1.format((new Double(result)).doubleValue());
        } catch(Exception e) { }

        return result;
    }

    /**
     * 
     * <pre>
     * 숫자에 쉼표 형식을 넣어준다.
     *  123   -> 123
     *  385   -> 385
     *  45412 -> 45,412
     * </pre>
     * 
     * @param source
     * @return
     */
    public static String formatNumber(int source) {
        String result   = "";
        String sFormat  = "#,##0";
        DecimalFormat fmtNumber1 = new DecimalFormat(sFormat);

        try {
            result = fmtNumber1.format(source);
        } catch(Exception e) {}

        return result;
    }

    /**
     * 
     * <pre>
     * 숫자형태의 관한 문자열을 트림하고 쉼표 형식을 넣어준다.
     *  "123"   -> 123
     *  "385"   -> 385
     *  "45412" -> 45,412
     * </pre>
     * 
     * @param source
     * @return
     */
    public static String formatNumber(String source){
        String result   = convertToStrTrim(source);
        String sFormat  = "#,##0";											// 1000자리 콤마 처리하기
        DecimalFormat fmtNumber1 = new DecimalFormat(sFormat);

        try {
            result = fmtNumber1.format((new Integer(result)).intValue());
        } catch(Exception e) {}

        return result;
    }

    /**
     * 
     * <pre>
     * 인테저 객체에 쉼표 형식을 넣어준다.
     *  123   -> 123
     *  385   -> 385
     *  45412 -> 45,412
     * </pre>
     * 
     * @param source
     * @return
     */
    public static String formatNumber(Integer source) {
        String result   = "";
        String sFormat  = "#,##0";
        DecimalFormat fmtNumber1 = new DecimalFormat(sFormat);
               
        try {
            result = fmtNumber1.format((source).intValue());
        } catch(Exception e) {}
        
        return result;
    }

    /**
     * 
     *
     * <pre>
     * 우편번호를 표준형식으로 변환한다.(6자리로 하이폰을 넣어준다.)
     * ex) 000000 -> 000-000
     * </pre>
     * 
     * @param source
     * @return
     */
    public static String formatPostcode(final String source){
        String result = convertToStrTrim(source);

        if (result.length() == 6) {
            result = new StringBuffer(result.substring(0, 3)).append(CUtil.POSTCODE_SEPARATOR).append(result.substring(3, 6)).toString();
        }

        return result;
    }

    /**
     * 
     *
     * <pre>
     * 6자리 시간(HHmmss)에 구분자를 넣어준다.
     * ex) formatTime(_str, null);     구분자를 지정하지 않으면 ':' 가 사용된다.
     * formatTime("200001", null)- > 20:00:01</pre>
     * 
     * @param source
     * @param time_separator
     * @return
     */
    public static String formatTime(final String source, String time_separator){
        String result = convertToStrTrim(source);
        
        // 자릿수 구분자 확인
        if (time_separator == null || time_separator.length() == 0) {
            time_separator = CUtil.TIME_SEPARATOR;
        }

        if (result.length() == 6){	// HHmmss
            result = new StringBuffer(result.substring(0, 2)).append(time_separator).append(result.substring(2, 4)).append(time_separator).append(result.substring(4, 6)).toString();
        }

        return result;
    }

    /**
     * 
     *
     * <pre>
     * request객체의 attribute객체값 어떤 특정 키(key)에 대해서 문자열 형태로 반환한다.(attribute가 없으면 parameter)
     * </pre>
     * 
     * @param source
     * @param key
     * @return
     */
    public static String getAttribute(final HttpServletRequest source, final String key){
        String trace = null;
        
        String result = null;
        result = (String)source.getAttribute(key);
        if (log.isInfoEnabled()) trace = new StringBuffer("request.getAttribute(\"").append(key).append("\") == ").append(result).toString();
        if (result == null) {
            result = source.getParameter(key);
            if (log.isInfoEnabled()) trace = trace + ",  request.getParameter(\"" + key + "\") == " + result;
        }
        return result;
    }

    /**
     * <pre>
     * source에 들어 있는 문자열을 trim한 후 byte 길이를 반환한다.
     * </pre>
     * 
     * @param source
     * @return
     */
    public static int getByteLength(String source){
        return convertToStrTrim(source).getBytes().length;
    }

    /**
     * <pre>
     * 현재날짜의 달의 마지막 날짜를 반환한다.
     * </pre>
     * 
     * @return
     */
    public static String getLastDay(){
        Date source = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(source);
        calendar.set(Calendar.DATE, calendar.getActualMaximum(Calendar.DATE));
        return format(SDF_DATE, calendar.getTime());
    }

    /**
     * <pre>
     * 매개변수로 들어온 날짜의 달의 마지막 날짜를 반환한다.(매개변수 : java.util.Date Type)
     * </pre>
     * 
     * @param source
     * @return
     */
    public static String getLastDay(final Date source){
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(source);
        calendar.set(Calendar.DATE, calendar.getActualMaximum(Calendar.DATE));
        return format(SDF_DATE, calendar.getTime());
    }

    /**
     * 
     *
     * <pre>
     * 현재날짜의 달에서 getLeastMaximum(DATE) 일(28일)의 날짜를 반환한다.
     * </pre>
     * 
     * @return
     */
    public static String getLastDayToStr(){
        Date source = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(source);
        calendar.set(Calendar.DATE, calendar.getLeastMaximum(Calendar.DATE));
        return format(SDF_DATE, calendar.getTime());
    }

    /**
     * 
     *
     * <pre>
     * 매개변수로 들어온 날짜의 달에서 getLeastMaximum(DATE) 일(28일)의 날짜를 반환한다.(매개변수 : String Type)
     * </pre>
     * 
     * @param source
     * @return
     */
    public static String getLastDayToStr(String source){
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(parse(SDF_DATE, source));
        } catch (ParseException ee) {
            ee.printStackTrace();
            return null;
        }
        calendar.set(Calendar.DATE, calendar.getLeastMaximum(Calendar.DATE));
        return format(SDF_DATE, calendar.getTime());
    }

    /**
     * 
     *
     * <pre>
     * 현재날짜에 대해서 숫자 YYYYMMDD 형식의 문자열로 반환한다.
     * </pre>
     * 
     * @return
     */
    public static String getDateToStr(){
        Date source = new Date();
        return format(SDF_DATE, source);
    }

    /**
     * 
     *
     * <pre>
     * 매개변수로 들어온 시간(java.util.Date)에 대해서 숫자형태의 시간을 YYYYMMDD 형식의 문자열로 반환한다.
     * </pre>
     * 
     * @param source
     * @return
     */
    public static String getDateToStr(final Date source){
        return format(SDF_DATE, source);
    }

    /**
     * 
     *
     * <pre>
     * 현재 시간에 대해서 숫자형태의 시간을 YYYYMMDDHH24MISS 형식의 문자열로 반환한다.
     * </pre>
     * 
     * @return
     */
    public static String getDateTimeToStr(){
        Date source = new Date();
        return format(SDF_DATETIME_14, source);
    }
    
    public static String getDateTime15ToStr() {
    	Date source = new Date();
    	return format(SDF_DATETIME_15, source);
    }

    /**
     * 
     *
     * <pre>
     * 매개변수로 들어온 시간(java.util.Date)에 대해서 숫자형태의 시간을 YYYYMMDDHH24MISS 형식의 문자열로 반환한다.
     * </pre>
     * 
     * @param source
     * @return
     */
    public static String getDateTimeToStr(final Date source){
        return format(SDF_DATETIME_14, source);
    }


    /**
     * 
     *
     * <pre>
     * 현재날짜에 대해서 숫자형태의 연,월를 YYYYMM 형식의 문자열로 반환한다.
     * </pre>
     * 
     * @return
     */
    public static String getDateToStrYM(){
        Date source = new Date();
        return format(SDF_DATE_YM, source);
    }


    /**
     * 
     *
     * <pre>
     * 현재날짜에 대해서 숫자형태의 연도를 YYYY 형식의 문자열로 반환한다.
     * </pre>
     * 
     * @return
     */
    public static String getDateToStrY(){
        Date source = new Date();
        return format(SDF_DATE_Y, source);
    }


    /**
     * 
     *
     * <pre>
     * 실행한 시간을 HHmmssSSS 형식으로 반환한다.
     * </pre>
     * 
     * @return
     */
    public static String getTimeToStr(){
        Date source = new Date();
        return format(SDF_TIME, source);
    }

    /**
     * 
     *
     * <pre>
     * 매개변수로 들어온 시간을 HHmmssSSS 형식으로 반환한다.
     * </pre>
     * 
     * @param source
     * @return
     */
    public static String getTimeToStr(final Date source){
        return format(SDF_TIME, source);
    }


    /**
     * 
     *
     * <pre>
     * 실행한 시간을 HHmm 형식으로 반환한다.
     * </pre>
     * 
     * @return
     */
    public static String getTimeToStrHM(){
        Date source = new Date();
        return format(SDF_TIME_HM, source);
    }

    /**
     * <pre>
     * jsp 클래스 이름에서 jsp 파일명을 만든다.
     * _jsp_파일명_jsp
     * </pre>                                                            
     * @param source
     * @return
     */
    public static String getJsp_name(final Object source)
    {
        String sJsp_clss = source.getClass().getName();
        String sJsp_name = null;

        sJsp_clss = sJsp_clss.substring(sJsp_clss.lastIndexOf("_")+1,sJsp_clss.length());
        sJsp_name = new StringBuffer(sJsp_clss.substring(0,1).toUpperCase()).append(sJsp_clss.substring(1,2)).append(sJsp_clss.substring(2,3).toUpperCase()).append(sJsp_clss.substring(3,4)).append(sJsp_clss.substring(4,5).toUpperCase()).toString();
            
        if (sJsp_clss.indexOf("0")>5)
        {
            sJsp_name = new StringBuffer(sJsp_name).append(sJsp_clss.substring(5, sJsp_clss.indexOf("0")-2)).append(sJsp_clss.substring(sJsp_clss.indexOf("0")-1, sJsp_clss.indexOf("0")).toUpperCase()).append(sJsp_clss.substring(sJsp_clss.indexOf("0"), sJsp_clss.length())).toString();
        }
        else
        {
            sJsp_name= new StringBuffer(sJsp_name).append(sJsp_clss.substring(5, sJsp_clss.length())).toString();
        }
        return sJsp_name;
    }

    /**
     * 
     *
     * <pre>
     * request객체의 parameter객체값 어떤 특정 키(key)에 대해서 문자열 형태로 반환한다.(parameter가 없으면 attribute)
     * </pre>
     * 
     * @param source
     * @param key
     * @return
     */
    public static String getParameter(final HttpServletRequest source, final String key){
        String trace = null;
        
        String result = null;
        result = source.getParameter(key);									// 일반 parameter형식
        if (log.isInfoEnabled()) trace = new StringBuffer("request.getParameter(\"").append(key).append("\") == ").append(result).toString();
        if (result == null) {
            result = (String)source.getAttribute(key);						// attribute형식
            if (log.isInfoEnabled()) trace = trace + ",  request.getAttribute(\"" + key + "\") == " + result;
        }

        result= CUtil.enc_ISO_8859_1_to_KSC5601(result, true);

        return result;
    }

    /**
     * 
     *
     * <pre>
     * 숫자를 고정길이 문자열로 반환한다
     * </pre>
     * 
     * @param source
     * @param length
     * @return
     */
    public static String intToFixlenStr(final int source, final int length){
        long longValue = source;
        return intToFixlenStr(longValue, length, '\u0000');
    }

    /**
     * <pre>
     * 숫자를 고정길이 문자열로 반환한다
     * </pre>
     * 
     * @param source
     * @param length
     * @param preFix
     * @return
     */
    public static String intToFixlenStr(final int source, final int length, final char preFix){
        long longValue = source;
        return intToFixlenStr(longValue, length, preFix);
    }

    /**
     * 
     *
     * <pre>
     * 숫자를 고정길이 문자열로 반환한다
     * </pre>
     * 
     * @param source
     * @param length
     * @return
     */
    public static String intToFixlenStr(final Integer source, final int length){
        return intToFixlenStr(source.longValue(), length, '\u0000');
    }

    /**
     * <pre>
     * 숫자를 고정길이 문자열로 반환한다
     * </pre>
     * 
     * @param source
     * @param length
     * @param preFix
     * @return
     */
    public static String intToFixlenStr(final Integer source, final int length, final char preFix){
        return intToFixlenStr(source.longValue(), length, preFix);
    }

    /**
     * 
     *
     * <pre>
     * 숫자를 고정길이 문자열로 반환한다
     * </pre>
     * 
     * @param source
     * @param length
     * @return
     */
    public static String intToFixlenStr(final long source, final int length){
        return intToFixlenStr(source, length, '\u0000');
    }

    /**
     * 
     *
     * <pre>
     * 숫자를 고정길이 문자열로 반환한다
     * </pre>
     * 
     * @param source
     * @param length
     * @param preFix
     * @return
     */
    public static String intToFixlenStr(final long source, final int length, char preFix){
        if (preFix == '\u0000') preFix = '0';
        StringBuffer buf = new StringBuffer();
        buf.setLength(length);
        String sFormat = buf.toString().replace('\u0000', preFix);
        DecimalFormat decimalFormat = new DecimalFormat(sFormat);
        String result = null;
        try {
            result = decimalFormat.format(source);
        } catch(NumberFormatException nfe){
        } catch(Exception ex){ /* 기타 exception*/
        }
        return result;
    }

    /**
     * <pre>
     * query 조건 ii 번째 값을 확인하기 위한 문자열을 만든다.
     * </pre>
     * @param ii
     * @param cond
     * @return
     */
    public static String makeQnd(final int ii, final boolean cond) {
        return makeQnd(ii, new Boolean(cond));
    }

    /**
     * <pre>
     * query 조건 ii 번째 값을 확인하기 위한 문자열을 만든다.
     * </pre>
     * @param ii
     * @param cond
     * @return
     */
    public static String makeQnd(final int ii, final int cond) {
        return makeQnd(ii, new Integer(cond));
    }

    /**
     * <pre>
     * query 조건 ii 번째 값을 확인하기 위한 문자열을 만든다.
     * </pre>
     * @param ii
     * @param cond
     * @return
     */
    public static String makeQnd(final int ii, final Object cond) {
        if (cond == null) {
            return new StringBuffer("Qry cond ").append(ii).append("='").append(cond).append("'").toString();
        } else {
            return new StringBuffer("Qry cond ").append(ii).append("='").append(cond.toString()).append("'").toString();
        }
    }

    /**
     * <pre>
     * 앞쪽 문자열과 합친다(mixPrefix)
     * </pre>
     * @param source
     * @param prefix
     * @return
     */
    public static String mixPrefix(final String source, final String prefix){
        return convertToStrTrim(prefix) + convertToStrTrim(source);
    }

    /**
     * 
     *
     * <pre>
     * 인테저형을 왼쪽에 특정 문자를 채워서 반환한다..
     * </pre>
     * 
     * @param source
     * @param len
     * @return
     */
    public static String padL(final int source, final int len){
        return padL(String.valueOf(source), len, ' ');
    }

    /**
     * 
     *
     * <pre>
     * 인테저형을 왼쪽에 특정 문자를 채워서 반환한다..
     * </pre>
     * 
     * @param source
     * @param len
     * @param preFix
     * @return
     */
    public static String padL(final int source, final int len, final char preFix){
        return padL(String.valueOf(source), len, preFix);
    }

    /**
     * 
     *
     * <pre>
     * 인테저형을 왼쪽에 특정 문자를 채워서 반환한다..
     * </pre>
     * 
     * @param source
     * @param len
     * @return
     */
    public static String padL(final Integer source, final int len){
        return padL(source != null ? source.toString() : "", len, ' ');
    }

    /**
     * 
     *
     * <pre>
     * 인테저형을 왼쪽에 특정 문자를 채워서 반환한다..
     * </pre>
     * 
     * @param source
     * @param len
     * @param preFix
     * @return
     */
    public static String padL(final Integer source, final int len, final char preFix){
        return padL(source != null ? source.toString() : "", len, preFix);
    }

    /**
     * <pre>
     * 문자열을 왼쪽에 특정 문자를 채워서 반환한다.
     * </pre>
     * @param source
     * @param len
     * @return
     */
    public static String padL(final String source, final int len){
        return padL(source, len, ' ');
    }

    /**
     * <pre>
     * 문자열을 왼쪽에 특정 문자를 채워서 반환한다.(len보다 길면 잘라낸다.)
     * </pre>
     * @param source
     * @param len
     * @param preFix
     * @return
     */
    public static String padL(final String source, final int len, char preFix){
        String result = convertToStrTrim(source);
        int add_len = len - result.getBytes().length;
        if (add_len > 0) {
            if (preFix == '\u0000') preFix = ' ';
            StringBuffer buf = new StringBuffer();
            buf.setLength(add_len);
            String sFix = new String(buf);
            sFix = sFix.replace('\u0000', preFix);
            return new StringBuffer(sFix).append(result).toString();
        } else if (add_len == 0) {
            return result;
        } else {
            return byteCut(result, len);
        }
    }

    /**
     *
     * <pre>
     * 인테저형을 오른쪽에 특정 문자를 채워서 반환한다.
     * </pre>
     *
     * @param source
     * @param len
     * @return
     */
    public static String padR(final int source, final int len){
        return padR(String.valueOf(source), len, ' ');
    }

    /**
     *
     * <pre>
     * 인테저형을 오른쪽에 특정 문자를 채워서 반환한다.
     * </pre>
     *
     * @param source
     * @param len
     * @param sufFix
     * @return
     */
    public static String padR(final int source, final int len, final char sufFix){
        return padR(String.valueOf(source), len, sufFix);
    }

    /**
     *
     * <pre>
     * 인테저형을 오른쪽에 특정 문자를 채워서 반환한다.
     * </pre>
     *
     * @param source
     * @param len
     * @return
     */
    public static String padR(final Integer source, final int len){
        return padR(source != null ? source.toString() : "", len, ' ');
    }

    /**
     *
     * <pre>
     * 인테저형을 오른쪽에 특정 문자를 채워서 반환한다.
     * </pre>
     *
     * @param source
     * @param len
     * @param sufFix
     * @return
     */
    public static String padR(final Integer source, final int len, final char sufFix){
        return padR(source != null ? source.toString() : "", len, sufFix);
    }

    /**
     *
     * <pre>
     * 문자열을 오른쪽에 특정 문자를 채워서 반환한다.
     * </pre>
     *
     * @param source
     * @param len
     * @return
     */
    public static String padR(final String source, final int len){
        return padR(source, len, ' ');
    }

    /**
     *
     * <pre>
     * 문자열을 오른쪽에 특정 문자를 채워서 반환한다.(len보다 길면 잘라낸다.)
     * </pre>
     *
     * @param source
     * @param len
     * @param sufFix
     * @return
     */
    public static String padR(final String source, final int len, char sufFix){
        String result = convertToStrTrim(source);
        int add_len = len - result.getBytes().length;
        if (add_len > 0) {
            if (sufFix == '\u0000') sufFix = ' ';
            StringBuffer buf = new StringBuffer();
            buf.setLength(add_len);
            String sFix = new String(buf);
            sFix = sFix.replace('\u0000', sufFix);
            return new StringBuffer(result).append(sFix).toString();
        } else if (add_len == 0) {
            return result;
        } else {
            return byteCut(result, len);
        }
    }



    /**
     * <pre>
     * 문자열의 길이를 반환한다. null일때는 0으로 반환한다.
     * </pre>
     * @param source
     * @return
     */
    public static int safeLength(final String source){
        if (source == null){
            return 0;
        }
        return source.length();
    }

    /**
     * 
     *
     * <pre>
     * 문자열을 trim한 길이를 반환한다. null일때는 0으로 반환한다.
     * </pre>
     * 
     * @param source
     * @return
     */
    public static int safeLengthTrim(final String source){
        if (source == null){
            return 0;
        }
        return source.trim().length();
    }

    /**
     * 공백일경우 "&nbsp;" 문자열이 반환되고, 아닌경우에는 trim된 문자열이 반환된다.
     * <pre>
     * 
     * </pre>
     * @param source
     * @return
     */
    public static String safeTrimWcenter(String source){
        String result = convertToStrTrim(source);
        if (result == null || result.length() == 0) {
            result = CUtil.DEFAULT_STRING_WEB;
        }
        return result;
    }

    /**
     * 공백일경우 "&nbsp;" 문자열이 반환되고, 아닌경우에는 "&nbsp;" + trim된 문자열이 반환된다.
     * <pre>
     * 앞부분에 공백을 처리한다.
     * </pre>
     * @param source
     * @return
     */
    public static String safeTrimWleft(String source){
        String result = convertToStrTrim(source);

        if (result == null || result.length() == 0) {
            result = CUtil.DEFAULT_STRING_WEB;
        } else {
            result = new StringBuffer(CUtil.DEFAULT_STRING_WEB).append(result).toString();
        }

        return result;
    }

    /**
     * 공백일경우 "&nbsp;" 문자열이 반환되고, 아닌경우에는 trim된 문자열 + "&nbsp;"이 반환된다.
     * <pre>
     * 마지막 부분에 공백을 처리한다.
     * </pre>
     * @param source
     * @return
     */
    public static String safeTrimWright(String source){
        String result = convertToStrTrim(source);
        if (result == null || result.length() == 0) {
            result = CUtil.DEFAULT_STRING_WEB;
        } else {
            result = new StringBuffer(result).append(CUtil.DEFAULT_STRING_WEB).toString();
        }
        return result;
    }


    /**
     * 
     *
     * <pre>
     * Kor Encoding Func
     * </pre>
     * 
     * @param source
     * @param nullToBlank
     * @return
     */
    public static String enc_ISO_8859_1_to_KSC5601(final String source, final boolean nullToBlank){
        String result = source;

        try{
            if (result != null) {
                result = new String(result.trim().getBytes("ISO-8859-1"), "KSC5601");
            } else {
                if (nullToBlank) result = "";
            }
        } catch (Exception ee) { ee.printStackTrace(); }

        return result;
    }    

    /**
     * 
     *
     * <pre>
     * Kor Encoding Func
     * </pre>
     * 
     * @param source
     * @param nullToBlank
     * @return
     */
    public static String enc_KSC5601_to_ISO_8859_1(final String source, final boolean nullToBlank){
        String result = source;

        try{
            if (result != null) {
                result = new String(result.trim().getBytes("KSC5601"), "ISO-8859-1");
            } else {
                if (nullToBlank) result = "";
            }
        } catch (Exception ee) { ee.printStackTrace(); }

        return result;
    }  

    /**
     * 
     *
     * <pre>
     * Kor Encoding Func
     * </pre>
     * 
     * @param source
     * @param nullToBlank
     * @return
     */
    public static String enc_EUC_KR_to_KSC5601(final String source, final boolean nullToBlank){
        String result = source;

        try{
            if (result != null) {
                result = new String(result.trim().getBytes("EUC-KR"), "KSC5601");
            } else {
                if (nullToBlank) result = "";
            }
        } catch (Exception ee) { ee.printStackTrace(); }

        return result;
    }  

    /**
     * <pre>
     * 2006-09-08(===>20060908)
     * </pre>                                                            
     * @param source
     * @return
     */
    public static String valueDate(String source){
        String result = convertToStrTrim(source);
        if (result.length() == 10){
            result = new StringBuffer(result.substring(0, 4)).append(result.substring(5, 7)).append(result.substring(8, 10)).toString();
        }
        return result;
    }

    /**
     * 
     *
     * <pre>
     * 1,234,567(===>1234567)
     * </pre>
     * 
     * @param source
     * @return
     */
    public static String valueMoney(String source){
        String result = convertToStrTrim(source);
        if (result.length() != 0) {
            String temp = "";
            StringTokenizer st = new StringTokenizer(result, ",");
            while (st.hasMoreTokens()){
                temp    = new StringBuffer(temp).append(st.nextToken()).toString();
            }
            result = temp;
        }

        return result;
    }
    
    /**
     * 
     *
     * <pre>
     * 123-456(===>123456)
     * </pre>
     * 
     * @param source
     * @return
     */
    public static String valuePostcode(String source){
        String result = convertToStrTrim(source);
        if (result.length() == 7) {
            result = new StringBuffer(result.substring(0, 3)).append(result.substring(4, 7)).toString();
        }
        return result;
    }

    /**
     * <pre>
     * 12:01:11(===>120111)
     * </pre>                                                            
     * @param source
     * @return
     */
    public static String valueTime(String source){
        String result = convertToStrTrim(source);
        if (result.length() == 8) {
            result  = new StringBuffer(result.substring(0, 2)).append(result.substring(3, 5)).append(result.substring(6, 8)).toString();
        }
        return result;
    }
    
    /**
     * 
     * <pre>
     * 들어온 쿼리문에 where 절이 있는지 없는지에 따라 리턴문이 다르다..
     * </pre>
     * @param sb
     * @return
     */
    public static String getQryGbn(StringBuffer sb){
        String result = "";
        if (sb == null || sb.length() == 0 || sb.toString().toLowerCase().indexOf("where") == -1) {
            result = " WHERE ";
        } else {
            result = " AND ";
        }
        return result;
    }
    
    /**
     * 
     * <pre>
     * EUC-KR 형식의 데이터를 ISO-8859-1로 Character Set을 변환해주는 모듈
     * <pre>
     * @param str
     * @return
     */
    public static String convISO( String str ) {
		String rtnStr = new String("");	//컨버팅한 문자열을 담을 변수
	
		// 정상적으로 문자열이 넘어오면 컨버팅 작업 수행
		if( str != null && str.length() != 0 ) {
			try {
				rtnStr = new String( str.getBytes("EUC-KR"), "ISO-8859-1" );
			} catch( UnsupportedEncodingException e ) {
				if (log.isDebugEnabled()) log.debug("convISO() Character Set변환을 실패했습니다.\n " + e.toString());
			} catch( Exception e ) {
				if (log.isDebugEnabled()) log.debug("convISO() 에러가 발생했습니다.\n" + e.toString());
			}
		} else {
			rtnStr = "";
		}
		return rtnStr;
	}
    
    /**
     * 
     * <pre>
     * 현재날짜로부터 field 항목중 increment 만큼 더해진 시간을 '20070205'와 같은 String을 return한다.
     * 
     * Calendar.DAY_OF_YEAR, 1 => 하루증가
     * Calendar.MONTH, -1 => 한달 감소
     * Calendar.YEAR, 1 => 일년증가
     * Calendar.DAY_OF_WEEK, 1 => 하루지남
     * 
     *  즉 addDateFromNow(Calendar.DAY_OF_MONTH,1) => 다음날의 날자를 yyyyMMdd 형식으로 리턴한다.
     * </pre>
     * @param field
     * @param increment
     * @return
     * 
     */
    public static String addDateFromNow(int field, int increment){
	
		//일단 디폴트로 "yyyyMMdd" 형식으로 처리한다.
		return addDateFromNow(field, increment, "yyyyMMdd");
	}
    
    /**
     * 
     * <pre>
     * 현재날짜로부터 field 항목중 increment 만큼 더해진 시간을 String형식으로 처리한다.
     * 
     * @param field 연도,월 등에 관한 항목-java.util.Calendar field항목
     * @param increment 증분량
     * @param formatstr String형식 => 예 "yyyyMMdd", "yyyy년 MM월 dd일" 등등
     * 
     * ex> Calendar.DAY_OF_YEAR, 1 => 하루증가
     * Calendar.MONTH,  -1  => 한달 감소
     * Calendar.YEAR, 	1 => 일년증가
     * Calendar.DAY_OF_WEEK,   1 => 하루지남
     * 
     * 즉 => addDateFromNow(Calendar.DAY_OF_MONTH, 1, "yyyyMM") => "yyyyMM" 형식으로 다음날의 날자를 리턴한다.
     * </pre>
     * 
     * @param field
     * @param increment
     * @param formatstr
     * @return
     */
    public static String addDateFromNow(int field, int increment, String formatstr){
	
		//현재날짜 기록
		Calendar cal = Calendar.getInstance();
	
		// 증가(감소)시킬 항목을 결정한다.
		// 결정후 다시금 갖어오면 원하는 항목에 대한 변화된 시간을 조합 할 수 있다.
		cal.add(field, increment);
		Date date = cal.getTime();
	
		//Date를 String 형식으로 바꾸어 준다.
		SimpleDateFormat formatter = new SimpleDateFormat(formatstr);
		return formatter.format(date);
	}
    
    /**
     * 
     * <pre>
     * 숫자형식의 문자열을 한글로 풀이 해서 Return 한다.
     * ex) "100123455" => 일억일십이만삼천사백오십오
     * 
     * <p> Constraint>
     * 숫자 길이로는 20자리 까지만 처리한다.
     * </pre>
     * @param amount
     * @param suffix
     * @return
     */
    public static String parseNumberToKorean(String amount, String suffix) {
        if(isEmpty(amount) || amount.length() > 20 || !isNumeric(amount)) return "";
        if( "0".equals(amount) ) return new StringBuffer("영").append(suffix).toString();

        //기본 MATCHING
        //유닛별로 고유번호를 가지고 있음
        // 0 은 빈 문자열, 1=일 2=이 3=삼 ..... 9=구 10=십
        ChoiceFormat cfUnit = new ChoiceFormat("0.0#|1.0#일|2.0#이|3.0#삼|4.0#사|5.0#오|6.0#육|7.0#칠|8.0#팔|9.0#구|10.0#십");

        //자릿수들...
        ChoiceFormat unit = new ChoiceFormat(
                "0.0#천|1.0#백|2.0#십|3.0#경|4.0#천|5.0#백|6.0#십|7.0#조|8.0#천|9.0#백|10.0#십|11.0#억|" +
                "12.0#천|13.0#백|14.0#십|15.0#만|16.0#천|17.0#백|18.0#십|19.0#");

        String parsedStr = "";
        String primary = "";
        int loop = amount.length();     //사용될 총 LOOP 지정
        int pos = (20 - loop);            //앞에 공백 갯수
        int count = 0;                      //0을 작업하지 않기 위해
        int gap = (4 - (loop % 4))+1;  //자릿수 TH 구분..

        //Main Loop
        for(int i = 0; i < loop; i++) {
            primary = cfUnit.format(convertToDbl(amount.substring(i, i+1)));
            if(!isEmpty(primary)) {
                parsedStr = new StringBuffer(parsedStr).append(primary).append(unit.format(i + pos)).toString();
                
                count++; 
                //자리 TH가 필요한 경우...
                if((i + gap) % 4 == 0 && count > 0) {
                    count = 0;
                } 
            }else{  //해당 자리수 단위를 검사해서 붙임...
                if((i + gap) % 4 == 0 && count > 0) {
                    parsedStr = new StringBuffer(parsedStr).append(unit.format(i + pos)).toString();
                    count = 0;
                }
            }       
        }

        return new StringBuffer(parsedStr).append(suffix).toString();
    }
    
    /**
     * 
     * <pre>
     * 빈 문자열 Check
     * <pre>
     * @param str
     * @return
     */
    public static boolean isEmpty(String str) {
		if(str == null || "".equals(str)) {
			return true;
		} else {
			return false;
		}
	}
    
    /**
     * 
     * <pre>
     * 주어진 문자열에서 숫자만으로 이루어져 있는지를 확인한다.
     * <pre>
     * @param str
     * @return
     */
    public static boolean isNumeric(String str) {
		Pattern pattern = Pattern.compile("[^0-9]");
		return !pattern.matcher(str).find();
	}
    
    /**
     * 
     * <pre>
     * 원본 문자열에서 특정 Token을 제거한 문자열을 만들어 출력한다.
     * <pre>
     * @param strOrg
     * @param chToken
     * @return
     */
    public static String removeToken(String strOrg, char chToken) {
        StringBuffer sbNew = new StringBuffer();

        for(int i = 0; i < strOrg.length(); i++) {
            if(chToken != strOrg.charAt(i)){
                sbNew.append(strOrg.charAt(i));
            }
        }

        return sbNew.toString();
    }
    
    /**
     * <pre>
     * null, 공백 체크 한다
     * </pre>
     * @param value
     * @return
     */
	public static boolean isNull(final String value){
		boolean bChk = false;
		if(value == null) bChk = true;
        else if(value.length() == 0) bChk = true;
        return bChk;
	}
	
	/**
	 * <pre>
	 * null 체크 한다
	 * </pre>
	 * @param value
	 * @return
	 */
	public static boolean isNull(final Integer value){
		boolean bChk = false;
		if(value == null) bChk = true;
        return bChk;
	}
	
	/**
	 * <pre>
	 * null 체크 한다
	 * </pre>
	 * @param value
	 * @return
	 */
	public static boolean isNull(final Long value){
		boolean bChk = false;
		if(value == null) bChk = true;
        return bChk;
	}
	
	/**
	 * <pre>
	 * null 체크 한다
	 * </pre>
	 * @param value
	 * @return
	 */
	public static boolean isNull(final Double value){
		boolean bChk = false;
		if(value == null) bChk = true;
        return bChk;
	}
	
	/**
	 * <pre>
	 * null, 공백 체크 한다
	 * </pre>
	 * @param value
	 * @return
	 */
	public static boolean isNotNull(final String value){
		boolean bChk = true;
		if(value == null) bChk = false;
        else if(value.length() == 0) bChk = false;
        return bChk;
	}
	
	/**
	 * <pre>
	 * null 체크 한다
	 * </pre>
	 * @param value
	 * @return
	 */
	public static boolean isNotNull(final Integer value){
		boolean bChk = true;
		if(value == null) bChk = false;
        return bChk;
	}
	
	/**
	 * <pre>
	 * null 체크 한다
	 * </pre>
	 * @param value
	 * @return
	 */
	public static boolean isNotNull(final Long value){
		boolean bChk = true;
		if(value == null) bChk = false;
        return bChk;
	}
	
	/**
	 * <pre>
	 * null 체크 한다
	 * </pre>
	 * @param value
	 * @return
	 */
	public static boolean isNotNull(final Double value){
		boolean bChk = true;
		if(value == null) bChk = false;
        return bChk;
	}
}
