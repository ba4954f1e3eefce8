/*
 * Reads mail from a POP3 server through Commons Net's POP3Client. The constructor connects, logs
 * in and lists the mailbox, and later calls address messages by a zero-based index into that list.
 * getMessage fetches one message, can save a raw copy to a backup file, and wraps it in a MailPart
 * built with attachDir and attachOverwrite. Deletions can be unmarked with reset before
 * disconnect, which logs out and then closes the connection.
 */
package com.fendetra.util;

import java.io.IOException;

import org.apache.commons.net.pop3.POP3Client;
import org.apache.commons.net.pop3.POP3MessageInfo;

/**
 * :: MailClient
 * - POP3 protocol 을 사용하여 Mail 서버에 접속하여 메일을 곧바로 처리할 수 있는 메일 클라이언트 유틸이다.		<BR>
 * - Apache Commons Net 의 POP3Client 를 사용한다.<BR>
 */
public class MailClient
{
	POP3Client client = null;
	
	// 첨부 및 백업 관련 기본 설정값 -------------------------------------------------------------- 시작
	static String attachDir = "D:/attach/";
	static boolean attachOverwrite = false;
	static String backupDir = "D:/backup/";
	static boolean useBackup = true;
	static String backupPrefix = "yyMMdd_HHmmss_SSS_";
	static String backupPostfix = ".eml";
	// 첨부 및 백업 관련 기본 설정값 ----------------------------------------------------------------- 끝

	static String attachUrl = "http://localhost/attach/";			
	static String backupUrl = "http://localhost/backup/";			


	/**
	 * Filled by refresh. Entry i's number field is the server message number that the retrieve and
	 * delete calls use for index i.
	 */
	private POP3MessageInfo[] msgInfoes = null;
	
/**
 * main
 * - Test Main Method
 */	
	public static void main(String[] args) throws IOException
	{
		String host = "mail.example";
		String id = "user";
		String pwd = "PASSWORD";
		MailClient client = new MailClient(host, id, pwd);
		
		client.setAttachDir("D:\\attach\\");
		client.setBackupDir("D:\\backup\\");
		client.setAttachUrl("http://localhost/attach/");			
		client.setBackupUrl("http://localhost/backup/");			

		int count = client.getCount();	 
        System.err.println("메세지 개수 : "+count); 

		
		// getCount is read again on each pass, and the loop stops after five messages, so only
		// indexes 0 to 4 at most are processed.
		for(int i=0; i < client.getCount() && i<5; i++)
        { 
        	System.err.println("현재 처리중 : "+i);
        	MailPart part = client.getMessage(i); 
    		System.out.println(part.extractContent(attachUrl));
    		System.out.println(part.extractFileName());
    		System.out.println("----------------------------------------------------");
        } 

		client.disconnect();			
	}
	
/**
 * MailClient
 * - 기본 포트(110)로 접속한다.
 */		
	public MailClient(String host, String id, String password) 
		throws IOException
	{
		this(host, 110, id, password);
	}

/**
 * MailClient
 * - 실제 컨스트럭터, 접속 및 로그인 후 메세지 목록을 읽어온다.
 */		
	public MailClient(String host, int port, String id, String password) 
		throws IOException
	{
		client = new POP3Client();
		client.connect(host, port);   
		
		if(!client.isConnected()) {
			throw new IOException("Fail to connect POP3 server : host = "
				+ host + ", port = " + port);
		}

		try {
			boolean isSuccess = client.login(id, password);
			if(!isSuccess) {
				throw new IOException("Fail to login POP3 server : id = "
					+ id);
			}

			refresh();
		} catch(IOException e) {
			// Disconnects before rethrowing so that a failed login or listing does not leave the
			// connection open. Errors from the disconnect are dropped so the original exception is
			// the one reported.
			try {
				client.disconnect();
			} catch(IOException ignored) {
			}
			throw e;
		}
	}

/**
 * refresh
 * - 메세지의 목록을 새로고침하는 메소드
 */	
	public void refresh() throws IOException
	{
		msgInfoes = client.listMessages();
		if(msgInfoes==null) {
			throw new IOException("Fail to retrieve list of messages from POP3 mail server");
		}
	}
	
/**
 * getCount
 * - 현재 메세지의 개수를 읽어낸다.
 */		
	public int getCount()
	{
		if(msgInfoes==null) return 0;
		return msgInfoes.length;
	}

/**
 * getMessage
 * - Index 위치에 해당하는 메세지를 읽어 오는 메소드
 * - MailPart 를 반환한다.
 */		
	public MailPart getMessage(int index) throws IOException
	{
		// With backup on, the message is retrieved twice: once for the raw copy and once for the
		// MailPart. The file name joins backupDir, backupPrefix formatted by
		// CalendarUtil.formatNow, the index and backupPostfix, so index 3 with the defaults ends
		// in 3.eml.
		if(useBackup)
		{
			ResourceUtil.saveToFile(
				backupDir + CalendarUtil.formatNow(backupPrefix) 
				+ Integer.toString(index) + backupPostfix
				, client.retrieveMessage(msgInfoes[index].number)
			);
		}
		
		return new MailPart(
			client.retrieveMessage(msgInfoes[index].number)
			, attachDir
			, attachOverwrite
		);
	}


	public void setAttachDir(String dir)
	{
		// Without a trailing separator, backslashes become slashes and a slash is appended, so
		// D:\attach becomes D:/attach/. A path already ending in / or \ is stored unchanged,
		// backslashes included.
		if(!dir.endsWith("/") && !dir.endsWith("\\"))
		{
			attachDir = dir.replace('\\', '/') + "/";
		}
		else attachDir = dir;
	}

	public void setAttachUrl(String url)
	{
		if(url.endsWith("/")) attachUrl = url;
		else attachUrl = url + "/";
	}

	public void setAttachOverwrite(boolean overwrite)
	{
		this.attachOverwrite = overwrite;
	}

	public void setBackupDir(String dir)
	{
		if(!dir.endsWith("/") && !dir.endsWith("\\"))
		{
			backupDir = dir.replace('\\', '/') + "/";
		}
		else backupDir = dir;
	}

	public void setBackupUrl(String url)
	{
		if(url.endsWith("/")) backupUrl = url;
		else backupUrl = url + "/";
	}
	
	public String getAttachUrl()
	{
		return attachUrl;
	}
	public String getBackupUrl()
	{
		return backupUrl;
	}
		
	public String getAttachDir()
	{
		return attachDir;
	}

	public String getBackupDir()
	{
		return backupDir;
	}

	public void setBackupPrefix(String prefix)
	{
		this.backupPrefix = prefix;
	}

	public void setBackupPostfix(String postfix)
	{
		this.backupPostfix = postfix;
	}

	public boolean deleteMessage(int index)
	{
		try { 
			// Any exception, including one from an index outside the listed range, yields false
			// instead of propagating.
			return client.deleteMessage(msgInfoes[index].number);
		}catch(Exception e) {
		} 
		return false;
	}

	public boolean reset()
	{
		try { 
			// Sends POP3 RSET, which clears the deletion marks made in this session. Any failure
			// returns false.
			return client.reset();
		}catch(Exception e) {
		}
		return false;
	}
	
	
	public void disconnect()
	{
		try { 
			// Logout runs first because POP3 applies marked deletions only when the session ends
			// with QUIT. Each step prints its own error and does not stop the next step.
			client.logout();
		}catch(Exception e) {
			e.printStackTrace(); 
		}
	
		try { 
			if(client.isConnected()) client.disconnect();
		}catch(Exception e) {
			e.printStackTrace();
		}
	}
}
