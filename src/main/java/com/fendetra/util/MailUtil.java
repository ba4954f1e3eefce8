package com.fendetra.util;

import com.sun.mail.pop3.POP3Message;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.Authenticator;
import javax.mail.Flags;
import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Part;
import javax.mail.Session;
import javax.mail.Store;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.internet.MimePartDataSource;
import javax.mail.internet.MimeUtility;

/**
 * JAVAMAIL 이용 유틸리티
 * <br /><font color="red">주의: javamail.jar, activation.jar 가 필요함</font>
 *
 */
public class MailUtil {

	public static String MAILSERVER="";   			//SMTP Server Ip
	public static String MAILID="";            	//Mail Auth ID
	public static String MAILPASSWORD="";//Mail Auth Password
	public static String HOST="";     

	static
	{
		try {
			Properties logProperties = new Properties();

			// A missing mail.properties makes the resource stream null, so load throws a
			// NullPointerException. That is the case the first message handles. Class loading
			// never fails here; the fields then keep "".
			try (InputStream in = new Logger().getClass().getClassLoader().getResourceAsStream("mail.properties")) {
				logProperties.load(in);
			}

			MAILSERVER = logProperties.getProperty("mailserver","<NOT FOUND>").trim();
			MAILID = logProperties.getProperty("mailid","<NOT FOUND>").trim();
			MAILPASSWORD = logProperties.getProperty("mailpassword","<NOT FOUND>").trim();
			HOST = logProperties.getProperty("host","<NOT FOUND>").trim();
			
			// Each value is assigned before this check. A missing key therefore leaves "<NOT
			// FOUND>" in that field, and the exception only leads to the log message.
			if("<NOT FOUND>".equals(MAILSERVER) || 
				"<NOT FOUND>".equals(MAILID) || 
					"<NOT FOUND>".equals(MAILPASSWORD) || 
						"<NOT FOUND>".equals(HOST)){
				throw new Exception("param or prefix not found");
			}
		} catch(Exception e) {
			if (e instanceof NullPointerException){
				System.out.println("[ERROR] mail.properties not found in classpath. Now using default options");
			} else {
				System.out.println("[ERROR] logging options for this logger not found. Now using default options : " + e.getMessage());
			}
		}
	}

	/**
	 * Demo: reads all mail without deleting it and writes up to five summaries under D:\.
	 */
	public static void main(String args[]) throws Exception{
		try{
   			String rets[][]=receiveAll("mail.example","help","PASSWORD","D:\\",false);
   			System.out.println(rets[0].length+"개의 메일 발견");
   			if(rets[0].length!=0){
	   			for(int i=0;i<rets[0].length && i<5;i++){
	   				String msgStr="";
	   				msgStr+="보낸이: "+rets[0][i]+"\n";
	   				msgStr+="제목: "+rets[1][i]+"\n";
	   				msgStr+="내용: "+rets[2][i]+"\n";
	   				msgStr+="파일 이름: "+rets[3][i]+"\n";
	   				msgStr+="받은 시각: "+rets[4][i]+"\n";
	   				ResourceUtil.saveToFile("D:\\["+i+"].txt",msgStr);
	   			}
   			}     			
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
    /**
     * 한개의 메일을 보내는 유틸리티
     * @param smtpHostUrl 메일을 보낼때 사용할 SMTP 호스트 URL
     * @param fromStr '보내는 이'
     * @param toStr '받는 이'(','나 ';'로 분리)
     * @param subject '제목'
     * @param content '내용'
     * @param isHtmlText '내용이 HTML인지의 유무'
     * @param fileName 첨부할 파일을 ';'나 ','로 분리해서 넣는다.
     */
    public static void send(String smtpHostUrl,String fromStr,String toStr,String subject,String content,boolean isHtmlText,String fileName) throws MessagingException
    {
    	//세션 생성 및 설정
        Properties props = new Properties();

        props.put("mail.smtp.host", smtpHostUrl);
        Session session = Session.getInstance(props, null);
        MimeMessage message = new MimeMessage(session);

        //보내는 이 설정
        try {
        	if (fromStr.indexOf("<") >= 0)
			{
				if (fromStr.indexOf("&#") != -1 && fromStr.indexOf(";") != -1)
				{
					//보내는이 이름이 HTML(unicode)로 되어있으면 <>안에만 남김
					fromStr = StringUtil.between(fromStr, "<", ">");
				}
				else
				{
					fromStr = javax.mail.internet.MimeUtility.encodeText(StringUtil.before(fromStr, "<"), CrossdevContext.get("mail_sender_and_filename_encoding_charset", "ks_c_5601-1987"), "B") + "<" + StringUtil.after(fromStr, "<");
				}
			}
        } catch (Exception temp) {
        	System.out.println("[ERROR] Error in converting from email address : " + temp);
        }
        InternetAddress from;
        from = new InternetAddress(fromStr);
        
        message.setFrom(from);

        //받는 이 목록 뽑기
        List toList;
        
        // Here both "," and ";" separate recipients. The six-argument overload splits on ";" only.
        toList = StringUtil.toList(toStr,",;");

        //받는 이 설정
        {
            Iterator i = toList.iterator();
            while(i.hasNext())
            {
              try {
                String toEachStr = (String)i.next();
                if(toEachStr.indexOf("<") >= 0){
                	//받는이 이름을 인코딩
                	toEachStr = javax.mail.internet.MimeUtility.encodeText(StringUtil.before(toEachStr, "<"), CrossdevContext.get("mail_sender_and_filename_encoding_charset", "ks_c_5601-1987"), "B") + "<" + StringUtil.after(toEachStr, "<");
                }
                InternetAddress to = new InternetAddress(toEachStr);
                message.addRecipient(Message.RecipientType.TO, to);
              } catch (Exception temp) {
              	System.out.println("[ERROR] Error in converting to email address : " + temp);
              }
            }
        }

        //메일 제목
        message.setSubject(subject, CrossdevContext.get("mail_subject_encoding_charset", "euc-kr"));

        //본문 및 파일 설정
        MimeBodyPart bodyPart;
        MimeBodyPart bodyPart2 = null;

        bodyPart = new MimeBodyPart();
        //내용 설정
        
        if(isHtmlText)
        	bodyPart.setContent(content,"text/html; charset="+CrossdevContext.get("mail_bodypart_encoding_charset", "ks_c_5601-1987"));
        else
        	bodyPart.setContent(content,"text/plain; charset="+CrossdevContext.get("mail_bodypart_encoding_charset", "ks_c_5601-1987"));
        
        MimeMultipart mp= new MimeMultipart();
        mp.addBodyPart(bodyPart);

        //파일이 있다면 붙인다.
        if(fileName!=null || "".equals(fileName)){
        	List fileList=StringUtil.toList(fileName,",;");
        	for(int i=0;i<fileList.size();i++){
	        	bodyPart2 = new MimeBodyPart();
	            FileDataSource fds = new FileDataSource((String)fileList.get(i));
	            bodyPart2.setDataHandler(new DataHandler(fds));
	            try{        	
		            // If encoding the file name fails, the part is still attached without a name.
		            bodyPart2.setFileName(
		            	javax.mail.internet.MimeUtility.encodeText(fds.getName(),
		            		CrossdevContext.get("mail_sender_and_filename_encoding_charset", "ks_c_5601-1987"), "B"));
	            } catch (Exception temp) {
	            	System.out.println("[ERROR] Error in converting from file name : " + temp);
	            }
	            mp.addBodyPart(bodyPart2);
        	}
        }

        // The body is always multipart, even with no attachments.
        message.setContent(mp);

        //전송
        Transport.send(message);
    }
    
    
    /**
     * 한개의 메일을 보내는 유틸리티
     * @param smtpHostUrl 메일을 보낼때 사용할 SMTP 호스트 URL
     * @param fromStr '보내는 이'
     * @param toStr '받는 이'(';'로 분리)
     * @param subject '제목'
     * @param content '내용'
     * @param isHtmlText '내용이 HTML인지의 유무'
     */
    public static void send(String smtpHostUrl,String fromStr,String toStr,String subject,String content,boolean isHtmlText) throws MessagingException
    {
    	//세션 생성 및 설정
        Properties props = new Properties();

        props.put("mail.smtp.host", smtpHostUrl);
        Session session = Session.getInstance(props, null);
        MimeMessage message = new MimeMessage(session);

        //보내는 이 설정
        try {
        	if (fromStr.indexOf("<") >= 0)
			{
				if (fromStr.indexOf("&#") != -1 && fromStr.indexOf(";") != -1)
				{
					//보내는이 이름이 HTML(unicode)로 되어있으면 <>안에만 남김  
					fromStr = StringUtil.between(fromStr, "<", ">");
				}
				else
				{
					fromStr = javax.mail.internet.MimeUtility.encodeText(StringUtil.before(fromStr, "<"), CrossdevContext.get("mail_sender_and_filename_encoding_charset", "ks_c_5601-1987"), "B") + "<" + StringUtil.after(fromStr, "<");
				}
			}
        } catch (Exception temp) {
        	System.out.println("[ERROR] Error in converting from email address : " + temp);
        }
        InternetAddress from;
        from = new InternetAddress(fromStr);
        
        message.setFrom(from);

        //받는 이 목록 뽑기
        List toList;
        
        // Only ";" separates recipients here.
        toList = StringUtil.toList(toStr,";");

        //받는 이 설정
            Iterator i = toList.iterator();
            while(i.hasNext())
            {
              try {
                String toEachStr = (String)i.next();
                if(toEachStr.indexOf("<") >= 0){
                	//받는이 이름을 인코딩
                	toEachStr = javax.mail.internet.MimeUtility.encodeText(StringUtil.before(toEachStr, "<"), CrossdevContext.get("mail_sender_and_filename_encoding_charset", "ks_c_5601-1987"), "B") + "<" + StringUtil.after(toEachStr, "<");
                }
                InternetAddress to = new InternetAddress(toEachStr);
                message.addRecipient(Message.RecipientType.TO, to);
              } catch (Exception temp) {
              	System.out.println("[ERROR] Error in converting to email address : " + temp);
              }
            }

        //메일 제목
        message.setSubject(subject, CrossdevContext.get("mail_subject_encoding_charset", "euc-kr"));

        //본문
        MimeBodyPart bodyPart;
        
        bodyPart = new MimeBodyPart();
        //내용 설정
        if(isHtmlText)
        	bodyPart.setContent(content,"text/html; charset="+CrossdevContext.get("mail_bodypart_encoding_charset", "ks_c_5601-1987"));
        else
        	bodyPart.setContent(content,"text/plain; charset="+CrossdevContext.get("mail_bodypart_encoding_charset", "ks_c_5601-1987"));
        
        //멀티파트
        MimeMultipart mp= new MimeMultipart();
        mp.addBodyPart(bodyPart);
        
        message.setContent(mp);

        //전송
        Transport.send(message);
    }
       
    /**
     * 한개의 메일을 보내는 유틸리티
     * @param smtpHostUrl 메일을 보낼때 사용할 SMTP 호스트 URL
     * @param fromStr '보내는 이'
     * @param toStr '받는 이'(';'로 분리)
     * @param subject '제목'
     * @param content '내용'
     * @param isHtmlText '내용이 HTML인지의 유무'
     * @param replaceMap 제목과 내용의 tag를 value로 대체할 속성 목록
     */
    public static void send(String smtpHostUrl,String fromStr,String toStr,String subject,String content,boolean isHtmlText,java.util.Map replaceMap) throws MessagingException
	{
		// Tags are replaced in both subject and body before delegating.
		String resultSubject = StringUtil.parseTag(subject,replaceMap);
		String resultContent = StringUtil.parseTag(content,replaceMap);
		send(smtpHostUrl,fromStr,toStr,resultSubject,resultContent,isHtmlText);
	}
	
    /**
     * 한개의 메일을 보내는 유틸리티
     * @param smtpHostUrl 메일을 보낼때 사용할 SMTP 호스트 URL
     * @param fromStr '보내는 이'
     * @param toStr '받는 이'(';'로 분리)
     * @param subject '제목'
     * @param contentFile '내용'
     * @param isHtmlText '내용이 HTML인지의 유무'
     * @param replaceMap 제목과 내용의 tag를 value로 대체할 속성 목록
     */
    public static void send(String smtpHostUrl,String fromStr,String toStr,String subject,File contentFile,boolean isHtmlText,java.util.Map replaceMap) throws MessagingException,FileNotFoundException,IOException
	{
		FileInputStream fis = new FileInputStream(contentFile);
		// The whole file is read into a string, then sent like the string overload.
		String content = ResourceUtil.toString(fis);
		String resultSubject = StringUtil.parseTag(subject,replaceMap);
		String resultContent = StringUtil.parseTag(content,replaceMap);
		send(smtpHostUrl,fromStr,toStr,resultSubject,resultContent,isHtmlText);
	}

    /**
     * 한개의 메일을 보내는 유틸리티
     * @param smtpHostUrl 메일을 보낼때 사용할 SMTP 호스트 URL
     * @param fromStr '보내는 이'
     * @param toStr '받는 이'(';'로 분리)
     * @param subject '제목'
     * @param contentFile '내용'
     * @param isHtmlText '내용이 HTML인지의 유무'
     */
    public static void send(String smtpHostUrl,String fromStr,String toStr,String subject,File contentFile,boolean isHtmlText) throws MessagingException,FileNotFoundException,IOException
	{
		FileInputStream fis = new FileInputStream(contentFile);
		String content = ResourceUtil.toString(fis);
		send(smtpHostUrl,fromStr,toStr,subject,content,isHtmlText);
	}

    /**
     * 한개의 메일을 받는 유틸리티
     * @param hostUrlforPOP3 메일을 받을때 사용할 POP3 호스트 URL
     * @param userName 받을 메일의 사용자 이름
     * @param passWord 받을 메일의 패스워드
     * @param fileSaveDir 받은 파일들을 저장할 디렉토리
     * @param deleteAfterGet 받은 후 원격 호스트에서 메일을 지울것인지의 여부
     * @return 받아온 e-mail 정보- 5개의 요소를 담은 1차원 배열을 반환 (연결 실패 시 빈 배열, 메일이 없으면 null)
     *         <li>0 - 보낸이
     *         <li>1 - 제목
     *         <li>2 - 본문 첫번째 부분만
     *         <li>3 - 첨부파일
     *         <li>4 - 받은 시각
     * @throws Exception 메일 처리 중 발생한 예외
     */
    public static String[] receive(String hostUrlforPOP3,String userName,String passWord,String fileSaveDir,boolean deleteAfterGet) throws Exception{
    	// -1 selects connect without a port, i.e. the default POP3 port.
    	return receive(hostUrlforPOP3,-1/*default POP3 port*/,userName,passWord,fileSaveDir,deleteAfterGet);
	}

    /**
     * 한개의 메일을 받는 유틸리티
     * @param hostUrlforPOP3 메일을 받을때 사용할 POP3 호스트 URL
     * @param port POP3포트
     * @param userName 받을 메일의 사용자 이름
     * @param passWord 받을 메일의 패스워드
     * @param fileSaveDir 받은 파일들을 저장할 디렉토리
     * @param deleteAfterGet 받은 후 원격 호스트에서 메일을 지울것인지의 여부
     * @return 받아온 e-mail 정보- 5개의 요소를 담은 1차원 배열을 반환 (연결 실패 시 빈 배열, 메일이 없으면 null)
     *         <li>0 - 보낸이
     *         <li>1 - 제목
     *         <li>2 - 본문 첫번째 부분만
     *         <li>3 - 첨부파일
     *         <li>4 - 받은 시각
     * @throws Exception 메일 처리 중 발생한 예외
     */
	public static String[] receive(String hostUrlforPOP3,int port,String userName,String passWord,String fileSaveDir,boolean deleteAfterGet) throws Exception
    {
    	//마지막에 \ 나 /가 없다면 붙인다.
    	if(!fileSaveDir.endsWith("\\") && !fileSaveDir.endsWith("/")) fileSaveDir=fileSaveDir+File.separator;
    	String ret[]=new String[5];

        // The system properties serve as session properties, so mail.* system properties affect
        // the POP3 connection.
        Properties properties = System.getProperties();
        Session session = Session.getInstance(properties, null);

        Store store = session.getStore("pop3");

        try {
         	if(port==-1)store.connect(hostUrlforPOP3, userName, passWord);
         	else store.connect(hostUrlforPOP3,port, userName, passWord);
        }catch (Exception e) {
            try {
				store.close();
			} catch (Exception e2) {}
            // A failed connection gives a zero-length array, while an empty inbox gives null at
            // the end. Callers must check for both before reading five slots.
            return new String[0];
        }
        Folder folder = null;
        try {
        folder = store.getFolder("INBOX");

        // READ_WRITE lets messages be flagged DELETED and removed by close(true).
        folder.open(Folder.READ_WRITE);

        Message[] tempMessages = folder.getMessages();

        Message message = null;

        // Only the first message in INBOX is read.
        if(tempMessages.length>0){
            message = tempMessages[0];

            //보낸이 추출
            ret[0]=message.getFrom()==null ? null : StringUtil.smartDecode(MimeUtility.decodeText(message.getFrom()[0].toString()));

            //제목 추출
            if(message.getSubject()!=null){
            	ret[1]=StringUtil.smartDecode(MimeUtility.decodeText(message.getSubject()));
            }
            else{
            	ret[1]="[제목 없음]";
            }

            //받은 날자/시간 추출
            if(message.getReceivedDate()!=null){
            	// Falls back to the current time when the server gives no received date.
            	ret[4]=CalendarUtil.format(message.getReceivedDate(),"yyyy-MM-dd HH:mm:ss");
            }
            else{
            	ret[4]=CalendarUtil.formatNow("yyyy-MM-dd HH:mm:ss");
            }

			try {
				List resultList=new ArrayList();
				StringBuffer filename=new StringBuffer();
				if (message.getContent() instanceof Multipart) {
					MimePartDataSource ds = new MimePartDataSource((POP3Message)message);
					
					handleMultipart((Multipart)message.getContent(),resultList,filename,fileSaveDir);
				} else {
					handlePart(message,resultList,filename,fileSaveDir);
				}
				// Only the first text part is returned as the body, or "" if there is none. After
				// an IOException or MessagingException, slots 2 and 3 stay null.
				if(resultList.size()>0) ret[2]=(String)resultList.get(0); else ret[2]="";
				ret[3]=filename.toString();
			} catch (IOException ex) {
				System.out.println("2.파일 처리시 에러발생 : "+ex.getMessage());
				ex.printStackTrace();
			} catch(MessagingException ex) {
				System.out.println("2.메세지 처리시 에러발생 : "+ex.getMessage());
				ex.printStackTrace();
			}
			// close(true) expunges, so the flagged message is removed from the server.
			if(deleteAfterGet){
				message.setFlag(Flags.Flag.DELETED, true);
				folder.close(true);
			}
			else{
				folder.close(false);
			}

            store.close();
            return ret;
        }
        return null;
        } finally {
        	try { if(folder!=null && folder.isOpen()) folder.close(false); } catch (Exception e2) {}
        	try { if(store.isConnected()) store.close(); } catch (Exception e2) {}
        }
    }

    /**
     * 모든 메일을 받는 유틸리티
     * @param hostUrlforPOP3 메일을 받을때 사용할 POP3 호스트 URL
     * @param userName 받을 메일의 사용자 이름
     * @param passWord 받을 메일의 패스워드
     * @param fileSaveDir 받은 파일들을 저장할 디렉토리
     * @param deleteAfterGet 받은 후 원격 호스트에서 메일을 지울것인지의 여부
     * @return 받아온 e-mail 들의 정보 - 5개의 요소를 담은 2차원 배열을 반환 (연결 실패 시 빈 배열)
     *         <li>0 - 보낸이
     *         <li>1 - 제목
     *         <li>2 - 본문 첫번째 부분만
     *         <li>3 - 첨부파일
     *         <li>4 - 보낸 시각
     * @throws Exception 메일 처리 중 발생한 예외
     */
    public static String[][] receiveAll(String hostUrlforPOP3,String userName,String passWord,String fileSaveDir,boolean deleteAfterGet) throws Exception{
    	return receiveAll(hostUrlforPOP3,-1/*default POP3 port*/,userName,passWord,fileSaveDir,deleteAfterGet);
	}

    /**
     * 모든 메일을 받는 유틸리티
     * @param hostUrlforPOP3 메일을 받을때 사용할 POP3 호스트 URL
     * @param port POP3포트
     * @param userName 받을 메일의 사용자 이름
     * @param passWord 받을 메일의 패스워드
     * @param fileSaveDir 받은 파일들을 저장할 디렉토리
     * @param deleteAfterGet 받은 후 원격 호스트에서 메일을 지울것인지의 여부
     * @return 받아온 e-mail 들의 정보 - 5개의 요소를 담은 2차원 배열을 반환 (연결 실패 시 빈 배열)
     *         <li>0 - 보낸이
     *         <li>1 - 제목
     *         <li>2 - 본문 첫번째 부분만
     *         <li>3 - 첨부파일
     *         <li>4 - 보낸 시각
     * @throws Exception 메일 처리 중 발생한 예외
     */
	public static String[][] receiveAll(String hostUrlforPOP3,int port,String userName,String passWord,String fileSaveDir,boolean deleteAfterGet) throws Exception
    {
    	ByteArrayOutputStream bos=new ByteArrayOutputStream();
    	BufferedOutputStream bufs=new BufferedOutputStream(bos);

    	//마지막에 \ 나 /가 없다면 붙인다.
    	if(!fileSaveDir.endsWith("\\") && !fileSaveDir.endsWith("/")) fileSaveDir=fileSaveDir+File.separator;
    	Properties properties = System.getProperties();
        Session session = Session.getInstance(properties, null);
        Store store = session.getStore("pop3");

        try {
         	if(port==-1)store.connect(hostUrlforPOP3, userName, passWord);
         	else store.connect(hostUrlforPOP3,port, userName, passWord);
        }catch (Exception e) {
            try {
				store.close();
			} catch (Exception e2) {}
            return new String[5][0];
        }
        Folder folder = null;
        try {
        folder = store.getFolder("INBOX");

        folder.open(Folder.READ_WRITE);

        Message[] messages = folder.getMessages();

        // The result is indexed [field][message], so ret[0].length is the message count. A failed
        // connection returns new String[5][0], which still has five rows of length 0, and main
        // relies on reading rets[0].length.
        String[][] ret=new String[5][messages.length];

		for(int i=0;i<messages.length;i++){
			// Each message's content stream is written to fileSaveDir with a timestamp name.
			ResourceUtil.saveToFile(fileSaveDir+CalendarUtil.formatNow("yyyy-MM-dd_hh-mm-ss-S")+".msg",messages[i].getInputStream());

            //보낸이 추출
            ret[0][i]=messages[i].getFrom()==null ? null : StringUtil.smartDecode(MimeUtility.decodeText(messages[i].getFrom()[0].toString()));

            //제목 추출
            if(messages[i].getSubject()!=null){
            	ret[1][i]=StringUtil.smartDecode(MimeUtility.decodeText(messages[i].getSubject()));
            }
            else{
            	ret[1][i]="[제목 없음]";
            }

            //보낸 날자/시간 추출
            try{
            	// If the sent date is missing or cannot be formatted, the current time is used.
            	ret[4][i]=CalendarUtil.format(messages[i].getSentDate(),"yyyy-MM-dd HH:mm:ss");
            }catch (Exception e) {
            	ret[4][i]=CalendarUtil.formatNow("yyyy-MM-dd HH:mm:ss");
			}

			try {
				List resultList=new ArrayList();
				StringBuffer filename=new StringBuffer();
				if (messages[i].getContent() instanceof Multipart) {
					handleMultipart((Multipart)messages[i].getContent(),resultList,filename,fileSaveDir);
				} else {
					handlePart(messages[i],resultList,filename,fileSaveDir);
				}
				if(resultList.size()>0) ret[2][i]=(String)resultList.get(0); else ret[2][i]="";
				ret[3][i]=filename.toString();
			} catch (IOException ex) {
				System.out.println("1.파일 처리시 에러발생 : "+ex.getMessage());
				ex.printStackTrace();
			} catch(MessagingException ex) {
				System.out.println("1.메세지 처리시 에러발생 : "+ex.getMessage());
				ex.printStackTrace();
			}
			if(deleteAfterGet){
				// Flags only; removal happens once at close(true) below.
				messages[i].setFlag(Flags.Flag.DELETED, true);
			}
		}
		if(deleteAfterGet){
			folder.close(true);
		}
		else{
			folder.close(false);
		}
        store.close();
        return ret;
        } finally {
        	try { if(folder!=null && folder.isOpen()) folder.close(false); } catch (Exception e2) {}
        	try { if(store.isConnected()) store.close(); } catch (Exception e2) {}
        }
    }

    /**
     * 제목이 목록에 포함된 메일을 삭제함
     */
	public static void deleteBySubject(String hostUrlforPOP3,int port,String userName,String passWord,List subjects) throws Exception
    {
        Properties properties = System.getProperties();
        Session session = Session.getInstance(properties, null);
        Store store = session.getStore("pop3");

        try {
         	if(port==-1)store.connect(hostUrlforPOP3, userName, passWord);
         	else store.connect(hostUrlforPOP3,port, userName, passWord);
        }catch (Exception e) {
            try {
				store.close();
			} catch (Exception e2) {}
            throw e;
        }
        Folder folder = null;
        try {
        folder = store.getFolder("INBOX");

        folder.open(Folder.READ_WRITE);

        Message[] messages = folder.getMessages();

		for(int i=0;i<messages.length;i++){
            //제목 추출
            String subject=messages[i].getSubject()==null ? null : StringUtil.smartDecode(MimeUtility.decodeText(messages[i].getSubject()));
            
            //지울 리스트에 포함되는지 체크
            System.out.println(subjects+" vs "+subject);
            // Matching is exact on the decoded subject.
            if(subjects.contains(subject)){
            	System.out.println("속함");
            	messages[i].setFlag(Flags.Flag.DELETED, true);
            	// Only one list entry is removed per match. A subject listed once deletes only the
            	// first message that has it, and a subject listed twice deletes two. The caller's
            	// list is changed.
            	subjects.remove(subjects.indexOf(subject));
            }
            else{
            	System.out.println("안속함");
            }
		}
		// close(true) always expunges, so flags set above take effect even when nothing matched.
		folder.close(true);
        store.close();
        } finally {
        	try { if(folder!=null && folder.isOpen()) folder.close(false); } catch (Exception e2) {}
        	try { if(store.isConnected()) store.close(); } catch (Exception e2) {}
        }
    }

	private static void handleMultipart(Multipart multipart,List resultList,StringBuffer filename,String fileSaveDir)
			throws MessagingException, IOException {
		int count=0;
		try{
			count=multipart.getCount();
		}
		catch(Exception e){
			e.printStackTrace();
			String msg=e.getMessage();
			System.out.println("skipping multipart/report");
			// If the part count cannot be read, an empty body is still recorded so that
			// resultList.get(0) gives "". Both branches then set count to 0, so no parts are
			// visited.
			resultList.add("");
			if(msg.indexOf(" got ")!=-1){
				try{
					count=0;
				}
				catch(Exception e2){
					e2.printStackTrace();
					System.out.println("아항 : "+msg);
				}
			}
			else{
				count=0;
			}
		}
		for (int i=0; i < count; i++)
			handlePart(multipart.getBodyPart(i),resultList,filename,fileSaveDir);
	}

	private static void handlePart(Part part,List resultList,StringBuffer filename,String fileSaveDir) throws MessagingException, IOException {
	    String disposition = part.getDisposition();
	    String contentType = part.getContentType();

		if (disposition == null || (disposition.equalsIgnoreCase(Part.INLINE) && part.getFileName() == null)) { // when just body
			// The length checks come before substring so that short content types cannot throw.
			// Prefixes are compared case-insensitively by lowercasing.
			if ((contentType.length() >= 10) && (contentType.toLowerCase().substring(0,10).equals("text/plain"))) {
				InputStream is = part.getInputStream();
				// plain text
				BufferedReader reader=new BufferedReader(textReader(is, contentType));
			    String thisLine=reader.readLine();
			    StringBuffer textResult=new StringBuffer();
			    while(thisLine != null){
			    	textResult.append(thisLine).append('\n');
			    	thisLine=reader.readLine();
			    }
			    resultList.add(textResult.toString());
			} else {
				if ((contentType.length() >= 9) && (contentType.toLowerCase().substring(0,9).equals("text/html"))) {
					InputStream is = part.getInputStream();
					// html text
					BufferedReader reader=new BufferedReader(textReader(is, contentType));
				    String thisLine=reader.readLine();
				    StringBuffer textResult=new StringBuffer();
				    while(thisLine != null){
				    	textResult.append(thisLine).append('\n');
				    	thisLine=reader.readLine();
				    }
				    resultList.add(textResult.toString());
				} else {
					System.out.println("예상 multipart/alternative 또는 multipart/report : "+contentType);
					// Only multipart/alternative and multipart/report are walked recursively. Any
					// other type without a disposition is just logged and skipped.
					if ((contentType.length() >= 21) && (contentType.toLowerCase().substring(0,21).equals("multipart/alternative"))) {
						System.out.println("alternative");
					  MimeMultipart multiContent = (MimeMultipart)part.getContent();
					  handleMultipart(multiContent,resultList,filename,fileSaveDir);
					} else {
						if ((contentType.length() >= 16) && (contentType.toLowerCase().substring(0,16).equals("multipart/report"))) {
					  System.out.println("report");
						  MimeMultipart multiContent = (MimeMultipart)part.getContent();
						  handleMultipart(multiContent,resultList,filename,fileSaveDir);
						}
					}
				}
			}
	    } else {
		    if (disposition.equalsIgnoreCase(Part.ATTACHMENT)) {
		    	// 경로 부분은 버리고 파일 이름만 사용
		    	String decodedFileName=new File(StringUtil.smartDecode(MimeUtility.decodeText(part.getFileName()))).getName();
		    	
				saveFile(fileSaveDir+decodedFileName,part.getInputStream());
				// Attachment names are joined with commas into ret[3].
				if(filename.length()!=0) filename.append(",");
				filename.append(decodedFileName);
		    } else {
				if (disposition.equalsIgnoreCase(Part.INLINE)) {
					// 경로 부분은 버리고 파일 이름만 사용
					String decodedFileName=new File(StringUtil.smartDecode(MimeUtility.decodeText(part.getFileName()))).getName();
					
					saveFile(fileSaveDir+decodedFileName,part.getInputStream());
					if(filename.length()!=0) filename.append(",");
					filename.append(decodedFileName);
				} else {
					System.out.println("ERROR: " + disposition);
		    	}
			}
		}
	}

	private static InputStreamReader textReader(InputStream is, String contentType) {
		try {
			String charset = new javax.mail.internet.ContentType(contentType).getParameter("charset");
			if (charset != null) return new InputStreamReader(is, MimeUtility.javaCharset(charset));
		} catch (Exception e) {}
		return new InputStreamReader(is);
	}

	private static String saveFile(String filename, InputStream input) throws IOException {
		String saveFilename=filename;
		if (filename == null) {
			// Only the bare name of a newly created temp file is used, so the output lands in the
			// working directory.
			filename = File.createTempFile("xx", ".out").getName();
		}
		//만약 이름이 이미 존재하면 뒤에 숫자 붙이기
		File file = new File(filename);					
		
		// This is the first "." in the file name. A name that already exists gets a counter
		// inserted there, e.g. "report.pdf" becomes "report0.pdf", then "report1.pdf". A name with
		// no dot gets the counter at the end, e.g. "readme0".
		int fileIndex=filename.indexOf(".", Math.max(filename.lastIndexOf('/'), filename.lastIndexOf('\\'))+1);
		if(fileIndex!=-1){
			int i=0;
			while (file.exists()) {
				saveFilename=filename.substring(0,fileIndex)+i+filename.substring(fileIndex);
				file = new File(saveFilename);					
				i++;
			}
		}
		else{
			int i=0;
			while (file.exists()) {
				saveFilename=filename+i;
				file = new File(saveFilename);					
				i++;
			}
		}

		BufferedInputStream bis = new BufferedInputStream(input);
		try {
		FileOutputStream fos =new FileOutputStream(file);
		BufferedOutputStream bos = new BufferedOutputStream(fos);
		try {
		int aByte;

		// Copies byte by byte through the buffers. The input stream is closed when done.
		while ((aByte = bis.read()) != -1) {
			bos.write(aByte);
		}
		
		bos.flush();
		} finally {
		bos.close();
		}
		} finally {
		bis.close();
		}
		
		// Returns the name actually written, which may carry a counter. handlePart records the
		// decoded name, not this one.
		return saveFilename;
	}
    
	
	public static void sendAuth(String[] toMail, String fromMail, String title, File contentFile,java.util.Map replaceMap) throws javax.mail.MessagingException, FileNotFoundException, IOException {
		
		// This overwrites any "host" entry in the caller's map, so the map must be mutable.
		replaceMap.put("host", HOST);
		
		FileInputStream fis = new FileInputStream(contentFile);
		String content = ResourceUtil.toString(fis);

		String resultSubject = StringUtil.parseTag(title,replaceMap);
		String resultContent = StringUtil.parseTag(content,replaceMap);

	      final String id=MAILID;

	      final String pw=MAILPASSWORD;

	      String[] arg=toMail;
	      String from= fromMail;
	      boolean debug = false;

	      //Set the host smtp address
	      Properties props = new Properties();
	      // Uses MAILSERVER, MAILID and MAILPASSWORD loaded from mail.properties, with SMTP
	      // authentication on.
	      props.put("mail.smtp.host", MAILSERVER);
	      props.put("mail.smtp.auth", "true");

	      Authenticator auth = new MyAuthentication(id, pw);

	      if(debug){
	    	  props.put("mail.debug", "false");
	      }

	      // Session.getDefaultInstance keeps the first Session created in the JVM. Later calls get
	      // that same session, so a changed MAILSERVER, other properties or another authenticator
	      // have no effect after the first send.
	      Session session = Session.getDefaultInstance(props, auth);
	      session.setDebug(debug);

	      try{	    	  
	          // create a message
	          MimeMessage msg = new MimeMessage(session);

	          // set the from and to address
	          InternetAddress addressFrom = new InternetAddress(from);
	          msg.setFrom(addressFrom);

	          InternetAddress[] address = new InternetAddress[arg.length];

	          for (int i=0; i<address.length; i++){
	             // Every address must parse; one bad address skips the whole send.
	             address[i] = new InternetAddress(arg[i].toString());
	          }

	          msg.setRecipients(Message.RecipientType.TO, address);

	          // Setting the Subject and Content Type
	          msg.setSubject(resultSubject, "euc-kr");
	          msg.setSentDate(new Date());
	          msg.setContent(resultContent, "text/html; charset=euc-kr");
	          Transport.send(msg);
	      } catch (MessagingException mex) {
	        System.out.println("ERROR: " + mex.getMessage());
	        throw mex;
	      }catch(Exception e){
	        System.out.println("ERROR: " + e.getMessage());
	      }
	         
	}
}
