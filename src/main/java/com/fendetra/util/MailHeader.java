package com.fendetra.util;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;

import javax.mail.internet.MimeUtility;

/**
 * :: MailHeader																<BR>
 *    - 메일 메세지의 Header 만을 읽기 위한 목적으로 생성된 클래스						<BR>
 *    - Multipart 의 Header 를 읽을 수 있다.									<BR>
 * 											 										<BR>
 *    <B>Member Variables</B>								 					<BR>
 *   - headerList : 헤더 이름과 값의 쌍을 저장해놓는 리스트						<BR>
 *   - contentType : 메일 메세지 전체의 컨텐트 타입								<BR>
 *   - charset : 메일 메세지의 Charset 유지 변수, ex) EUC-KR.					<BR>
 *   - boundary : 멀티파트의 Boundary 문자열										<BR>	
 *   - encoding : Body 부분이 Base64, Binary 등 어떤 타입으로 encode 되어 있는지를 나타낸다..<BR>	
 *   - isAttachment : 해당 메시지가 어태치먼트인지.								<BR>	
 *   - fileName : 해당 파일의 이름 														<BR>	
 *   - contentId : 해당 메시지의 ContentId													<BR>	
 *   - subject : 제목																<BR>	
 *   - date : Date																<BR>	
 *   - from : From																<BR>	
 *   - to : to																	<BR>	
 *   - priority : 메일의 우선순위 																							<BR>	
 *   - status : status																							<BR>	
 *   - mimeVersion : MIME Version																			<BR>	
 *   - messageId : 메일 아이디 																			<BR>	
 *   - returnPath : Return-Path 헤더 값			 												<BR>	
 *   - 기타 : 기타 자잘한 변수들은 대략 눈으로 보아도 이게 무슨 의미인지 파악이 될 것임									<BR>	
 *                          							 								<BR>	
 *   <B>MemberMethods</B>													 	<BR>
 *   - initHeaderList : 실제 메세지로부터 Header 를 읽어들여 구성하는 메소드 중 하나이다. 	<BR>
 */
	
public class MailHeader	
{
	String contentType;
	String charset;
	String boundary;
	String encoding;
	
	boolean isAttachment = false;
	String fileName = null;
	
	String contentId;
	String subject;
	Date date;
	String from;
	String to;
	String priority;
	String status;
	String mimeVersion;
	String messageId;
	String received;
	String returnPath;
	
	boolean useAutoEncoding = true;
	
	
	// 여기서는 헤더 정보의 이름과 값에 대한 리스트를 관리한다.
	// List Element = String[2], [0] = 헤더이름, [1] = 헤더 값
	List headerList = new ArrayList();


/**
 * main
 * - Test main method
 */	
	public static void main(String[] args) throws Exception
	{
		BufferedReader br = new BufferedReader(new InputStreamReader
			(new FileInputStream("D:\\t.txt")));
		System.out.println(new MailHeader(br));
	}
	
/**
 * MailHeader
 * - Header를 읽어들이고 parsing, initialize 하는 부분 
 */	
	public MailHeader(BufferedReader br)
	{
		// Consumes lines from br up to and including the blank line that ends the header block. br
		// is then positioned at the body.
		initHeaderList(br);
		Map parsedMap = null;
		      
        // The "" key of the parsed map holds the bare value. A missing Content-Type gives an empty
        // map, so contentType falls back to "text/plain".
        parsedMap = parseHeaderValue(getHeaderValue("Content-Type"));
		contentType = (String)parsedMap.get("");
		if(contentType == null) contentType = "text/plain"; 

		// Parameter names are looked up only in all-lowercase or all-uppercase form. A key spelled
		// "Charset" is not found.
		charset = (String)parsedMap.get("charset");
		if( charset == null ) charset = (String)parsedMap.get("CHARSET");
		
		boundary = (String)parsedMap.get("boundary");
		if(boundary == null) boundary = (String)parsedMap.get("BOUNDARY"); 
		
		// name from Content-Type is only a fallback. An attachment disposition, or an inline one
		// with a filename, below replaces it with filename, even when that is null.
		fileName = (String)parsedMap.get("name");
		if(fileName == null) fileName = (String)parsedMap.get("NAME");
		
		subject = getHeaderValue("Subject");
        String dateStr = getHeaderValue("Date");

		if(dateStr != null)
		{
			// RFC 822 date pattern with Locale.US so day and month names parse under any default
			// locale. Parsing with a ParsePosition returns null instead of throwing and ignores
			// trailing text such as "(KST)".
			SimpleDateFormat formatter = new SimpleDateFormat
				("EEE, d MMM yy HH:mm:ss Z", Locale.US);
			date = formatter.parse(dateStr,new ParsePosition(0));
			if(date == null) date = CalendarUtil.getNow();
		}
		else 
		{
			date = CalendarUtil.getNow();
		}
		
		contentId = getHeaderValue("Content-ID");
		from = getHeaderValue("From");
		to = getHeaderValue("To");
		priority = getHeaderValue("X-Priority"); 
		status = getHeaderValue("Status");	
		mimeVersion = getHeaderValue("MIME-Version");
		messageId = getHeaderValue("Message-ID");
		received = getHeaderValue("Received");
		returnPath = getHeaderValue("Return-Path");

		encoding = getHeaderValue("Content-Transfer-Encoding");
		        
		parsedMap = parseHeaderValue(getHeaderValue("Content-Disposition"));     

		// contains() is exact and case-sensitive, so only these four spellings count as text.
		String[] textTypes = {
        	"text/html", "text/plain", "TEXT/HTML", "TEXT/PLAIN"
        };				
 
		// Attachment dispositions, and inline ones carrying a filename, mark the part as an attachment.
		if(
			"attachment".equalsIgnoreCase((String)parsedMap.get(""))
			|| ("inline".equalsIgnoreCase((String)parsedMap.get(""))
				&& (parsedMap.get("filename") != null || parsedMap.get("FILENAME") != null))
		)
		{
			isAttachment = true;
			fileName = (String)parsedMap.get("filename");
			if(fileName == null) fileName = (String)parsedMap.get("FILENAME");				
		}

		// 만약 컨텐트 타입이 텍스트 타입을 제외한 나머지 타입일 경우에는
		// isAttachment 를 true 로 놓는다.
		else
		{ 
        	// This branch also covers multipart types, which therefore get isAttachment true and a
        	// file name.
        	if( Arrays.asList(textTypes).contains(contentType) )
        	{
            	isAttachment = false; // 텍스트 일 경우에는 false
        	}
        	else
        	{
            	// attachment 가 아닌데 텍스트 타입도 아닐때는
            	// contentId 로 파일 이름을 지정함
            	if(contentId == null)
            	{
                	fileName = "data.eml";
				}
				// 앞뒤의 <> 를 지운다.
				else if( contentId.length()>=2
					&& contentId.charAt(0)=='<'
					&& contentId.charAt(contentId.length()-1) == '>'
				)
				{
					// "<img01@host>" becomes "img01@host".
					fileName = contentId.substring(1, contentId.length()-1);
				}
				else fileName = contentId;
            	isAttachment = true;
        	}			
		}		 
	}
	
/**
 * initHeaderList
 * - Header부분의 String 정보를 읽어내어 List로 구성한다.
 */	
	private List initHeaderList(BufferedReader br)
	{
		StringBuffer contents = new StringBuffer();

		String newLine = "";
		String headerName = null;
		String headerValue = "";

		try
		{
			// Stops at end of stream or at the first empty line, which ends an RFC 822 header
			// block. readLine strips line ends, and the length check keeps charAt(0) in range.
			while((newLine=br.readLine()) !=null
				&& newLine.length() != 0)
			{
				contents.append(newLine + "\r\n");
				char c = newLine.charAt(0);

				// A line starting with space or tab is a folded continuation. It is appended to
				// the current value with its "\r\n" kept.
				if( c != ' ' && c != '\t' )
				{
					int sepIdx;
					// A non-continuation line without ':' is skipped.
					if((sepIdx=newLine.indexOf(':')) >= 0)
					{
						// A header is stored only when the next one starts; the last one is stored
						// after the loop.
						if ( headerName != null )
						{
							headerList.add(new String[]{
								headerName, headerValue
							});
						}
						headerName = newLine.substring(0, sepIdx).trim();

						int valIdx;

						// Skips whitespace after the colon, e.g. "Subject: \tHi" gives "Hi".
						for(valIdx=sepIdx+1; valIdx < newLine.length(); valIdx++)
						{
							char d = newLine.charAt(valIdx);
							if(d != ' ' && d != '\t' && d !='\r' && d !='\n') 
								break;
						}

						headerValue = newLine.substring(valIdx);
					}
				}
				else 
				{
					headerValue +=  "\r\n" + newLine;
				}
			}

			if ( headerName != null )
			{
				headerList.add(new String[]{ headerName, headerValue });
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			System.out.println("Error in reading InputStream."	+ e.getMessage() );
			// The constructor ignores this return value. Lookups use headerList, which keeps any
			// entries added before the error.
			return new ArrayList();
		}
		return headerList;
	}

	
/**
 * parseHeaderValue
 * - 헤더 문자열을 파스하여 맵형태의 객체로 리턴한다.
 */		
	private Map parseHeaderValue(String headerValue)
	{
		Map ret = new HashMap();
		// A null header yields an empty map, so every lookup returns null.
		if(headerValue==null) return ret;
		
		// The "" key ends up as the trimmed text before the first ';', or the whole trimmed value
		// when there is no ';'. For example "text/html; charset=EUC-KR" gives "text/html".
		int firstSep = headerValue.indexOf(";");
		if(firstSep == -1)
		{
			if( headerValue.length()>=2
            	&& headerValue.charAt(0)=='"'
            	&& headerValue.charAt(headerValue.length()-1) == '"'
        	)
        	{
            	ret.put("", headerValue.substring(1, headerValue.length()-1).trim());
        	}
        	else ret.put("", headerValue.trim());

			ret.put("", headerValue.trim());
			return ret;
		}

		if( headerValue.length()>=2
			&& headerValue.charAt(0)=='"'
			&& headerValue.charAt(firstSep-1) == '"'
		)
		{
			ret.put("", headerValue.substring(1, firstSep-1).trim());
		}
		else ret.put("", headerValue.substring(0, firstSep).trim());

        ret.put("", headerValue.substring(0, firstSep).trim());        
        headerValue = headerValue.substring(firstSep+1);
        
        // Parameters split on every ';', including one inside a quoted value. Later duplicate keys
        // overwrite earlier ones, and keys keep their case.
        StringTokenizer st = new StringTokenizer(headerValue, ";");
        while(st.hasMoreTokens())
        {
            String token = st.nextToken();
            // Only the first '=' separates key from value, so boundary=a=b gives value "a=b".
            int secondSep = token.indexOf("=");
            if(secondSep == -1)
            {
            	// '=' 가 없으면 토큰 자체를 키로, 빈 문자열을 값으로 넣는다.
            	if( token.length()>=2
                	&& token.charAt(0)=='"'
                	&& token.charAt(token.length()-1) == '"'
            	)
            	{
                	ret.put(token.substring(1, token.length()-1).trim(), "");
            	}
            	else ret.put(token.trim(), "");
                continue;
            }            
            // Quotes are stripped only when '"' directly follows '='. For example charset="EUC-KR"
            // gives EUC-KR, while charset= "x" keeps the quotes.
            if( token.length()>=secondSep+3 
            	&& token.charAt(secondSep+1)=='"'
            	&& token.charAt(token.length()-1) == '"'
            )
            {
                ret.put(
                	token.substring(0, secondSep).trim()
                	, token.substring(secondSep+2, token.length()-1).trim()
                );
            }
            else
            {
            	// key = token.substring(0, secondSep).trim();
            	// value = token.substring(secondSep+1).trim();
                ret.put(
                	token.substring(0, secondSep).trim()
                	, token.substring(secondSep+1).trim()
                );
            }
            
        }
        return ret;
	}

/**
 * getHeaderValue
 * - 지정한 이름의 헤더 값을 읽어내는 메소드
 */		
	private String getHeaderValue(String headerName)
	{
		for(int i=0; i<headerList.size(); i++) 
		{
			String[] header = (String[])headerList.get(i);
			// Names match ignoring letter case. With repeated headers such as Received,
			// only the first one is returned.
			if(headerName.equalsIgnoreCase(header[0])) return header[1];
		}
		return null;
	}

	
	
/**
 * getContentType
 * - 현재 메일 파트의 컨텐트 타입 (순수 타입만 반환) 
 *  ex) text/plain 만 갖고 매개변수들은 제거
 */	
	public String getContentType()
	{
		return contentType;
	}

	public Date getDate()
	{
		return date;
	}
	
/**
 * setContentType
 * - 현재 메일 파트의 컨텐트 타입 설정
 */	
	public void setContentType(String contentType)
	{
		this.contentType = contentType;
	}
	
	
/**
 * isValid
 * - 현재 MailHeader 가 제대로 설정되었는지 검사한다.
 * - 현재는 컨텐트 타입 String 유무로 검증할 뿐이다.
 */	
	public boolean isValid()
	{
		// The constructor always sets a non-null contentType, so this is false only after
		// setContentType(null).
		if(contentType != null) return true; 
		return false;
	}

		
/**
 * isMultiPart
 * - 해당 파트가 멀티파트인지 판단한다.
 */
	public boolean isMultipart()
	{
		if( contentType == null ) return false;
        return contentType.toLowerCase().startsWith("multipart");
	}

	
/**
 * getContentId
 * - 현재 ContentID 반환한다. 
 */	
	public String getContentId()
	{
		return contentId;
	}

/**
 * getCharset
 * - 현재 충셋을 읽어낸다
 */	
	public String getCharset()
	{
		return charset;
	}

/**
 * getEncoding 
 * - 인코딩 정보를 가져오는 부분
 */	
	public String getEncoding()
	{
		return encoding;
	}

/**
 * getBoundary 
 * - 버운더리 정보를 가져오는 부분
 */	
	public String getBoundary()
	{
		return boundary;
	}

/**
 * isAttachment
 * - 현재 메일 파트가 첨부 파일인지 판단한다.
 */		
	public boolean isAttachment()
	{
		return isAttachment;
	}

/**
 * setIsAttachment
 * - 초기화될 때 좀 잘못될 경우 setIsAttachment() 메소드를 통해서 첨부파일 여부를 강제로 설정할 수 있다.
 */		
	public void setIsAttachment(boolean isAttachment)
	{
		this.isAttachment = isAttachment;
	}

/**
 * getFileName
 * - 첨부파일의 파일이름을 읽어들이는 부분
 */		
	public String getFileName()
	{
		// Decodes first, then keeps only the last path segment. "../a/x.txt" and "C:\\d\\x.txt"
		// both give "x.txt".
		return baseName(applyAutoDecode(fileName));
	}

/**
 * baseName
 * - 파일 이름에서 디렉토리 경로 부분을 제외한 마지막 이름만 반환한다.
 */
	private static String baseName(String name)
	{
		if(name == null) return null;
		// With no separator idx is -1 and the whole name is returned.
		int idx = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
		return name.substring(idx + 1);
	}

/**
 * setFileName
 * - 첨부파일의 파일이름을 설정한다.
 */		
	public void setFileName(String fileName)
	{
		this.fileName = fileName;
	}

/**
 * getSubject
 * - 메일의 제목을 반환한다.
 */		
	public String getSubject()
	{
		return applyAutoDecode(subject);
	}
 
/**
 * getFromName
 * - 메일의 From 부분의 이름을 반환한다.
 */		
	public String getFromName()
	{
		String fromName = from;
	 
		// The decoded text before '<' is returned only when a '<' precedes a '>'. Otherwise the
		// raw, undecoded From value is returned.
		if(from != null && from.indexOf("<") != -1 && from.indexOf("<") < from.indexOf(">")) 
			fromName = applyAutoDecode(StringUtil.before(from, "<"));
		return fromName;
	}
	 
/**
 * getFromEmail
 * - 메일의 From 부분의 이메일 주소를 반환한다.
 */		
	public String getFromEmail()
	{
		String fromEmail = from;
		
		// From 부분 자체가 없을 경우에는, 자동으로 ReturnPath로 대체하여 설정해 준다.
		if(fromEmail == null)
		{
			// Also stores the Return-Path into from, so later getFrom and getFromName calls see
			// it.
			from = getReturnPath();
			fromEmail = getReturnPath();
		}
		
		if(from != null && from.indexOf("<") != -1 && from.indexOf("<") < from.indexOf(">")) 
			fromEmail = StringUtil.between(from, "<", ">");
		return fromEmail;
	}
	 
/**
 * getFrom
 * - 메일의 From 부분의 전체 문자열을 반환한다.
 */		
	public String getFrom()
	{
		return applyAutoDecode(from);
	}

/**
 * getToName
 * - 메일의 To 부분의 이름을 반환한다.
 */		
	public String getToName()
	{
		String toName = to;
	 
		if(to != null && to.indexOf("<") != -1 && to.indexOf("<") < to.indexOf(">")) 
			toName = applyAutoDecode(StringUtil.before(to, "<"));
		return toName;
	}
	 
/**
 * getToEmail
 * - 메일의 To 부분의 이메일 주소를 반환한다.
 */		
	public String getToEmail()
	{
		String toEmail = to;
	 
		if(to != null && to.indexOf("<") != -1 && to.indexOf("<") < to.indexOf(">")) 
			toEmail = StringUtil.between(to, "<", ">");
		return toEmail;
	}
	 
/**
 * getTo
 * - 메일의 To 부분의 전체 문자열을 반환한다.
 */		
	public String getTo()
	{
		return applyAutoDecode(to);
	}

/**
 * getPriority
 * - 메일의 우선순위를 읽어낸다.
 */		
	public String getPriority()
	{
		return priority;
	}
    
/**
 * getReturnPath
 * - 메일의 ReturnPath를 읽어낸다.
 */		
	public String getReturnPath()
	{
		return applyAutoDecode(returnPath);
	}

/**
 * getMessageId
 * - 메일의 MessageId를 읽어낸다.
 */		
	public String getMessageId()
	{
		return applyAutoDecode(messageId);
	}
	
/**
 * applyAutoDecode
 * - MIME 등으로 인코딩된 메일 정보를 적당히 디코딩하는 부분 
 */	
	private String applyAutoDecode(String input)
	{
		if(input==null) return null;
		
		if(useAutoEncoding)
		{
			try
			{
				// MimeUtility.decodeText expands RFC 2047 encoded words such as
				// "=?EUC-KR?B?...?=". On any failure the input is returned undecoded.
				return StringUtil.smartDecode(MimeUtility.decodeText(input));
			}
			catch(Exception e)
			{
				e.printStackTrace(); 
				System.out.println("Fail to apply auto encode : "
					+ input + " / " + e);
			}
		}

		return input;
	}
	
/**	
 * toString
 * - 디버그용 문자열을 반환한다.
 */	
	public String toString() 
	{
		String ret = "";
		ret += "contentType:" + contentType + ", ";
		ret += "charset:" + charset + ", ";
		ret += "boundary:" + boundary + ", ";
		ret += "encoding:" + encoding + ", ";

		ret += "isAttachment:" + isAttachment + ", ";
		ret += "fileName:" + fileName + ", ";

		ret += "contentId:" + contentId + ", ";
		ret += "subject:" + subject + ", ";
		ret += "date:" + date + ", ";
		ret += "from:" + from + ", ";
		ret += "to:" + to + ", ";
		ret += "priority:" + priority + ", ";
		ret += "status:" + status + ", ";
		ret += "mimeVersion:" + mimeVersion + ", ";
		ret += "messageId:" + messageId + ", ";
		ret += "received:" + received + ", ";
		ret += "returnPath:" + returnPath + ", ";
		 
		return ret;
	}
}
