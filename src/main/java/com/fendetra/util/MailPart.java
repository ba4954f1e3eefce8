package com.fendetra.util;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.mail.internet.MimeUtility;

/**
 * 메일 본문의 Part를 표현한다.
 */
public class MailPart 
{
	///////////////////////////////////////////////////////////////////////////
	// Member variables.
	///////////////////////////////////////////////////////////////////////////
	String attachDir = "D:/";
	boolean attachOverwrite = false;
    MailHeader header;
	String content;
    List childList = new ArrayList();
    boolean hasNextSibling = false;
	/**
	 * Read-ahead limit, in characters, for mark/reset: a multipart body with no start boundary can
	 * be re-read as plain text only if it is no longer than 1024*1024 characters.
	 */
	static int markLimit = 1024*1024;
	
	
	
	////////////////////////////////////////////////////////////////////////////
	// Main routine.
	////////////////////////////////////////////////////////////////////////////
	public static void main(String [] args) throws Exception
	{
		// Load Mail message.
		Reader reader = new InputStreamReader(new FileInputStream(args[0]));
		
		// Create MailPart object and set mail message to attribute. 
		MailPart part = new MailPart(reader, "D:\\attach\\", false);
		
		// Print mail sections.
		System.out.println("아아" + part.getSubject());
		System.out.println("아아" + part.getHeader().getFromEmail());
		System.out.println("아아" + part.getHeader().getFromName());
		System.out.println("아우" + part.getHeader().getDate());

		System.out.println(part.extractContent("http://localhost/attach/"));
		System.out.println(part.extractFileName());
	}



	///////////////////////////////////////////////////////////////////////////
	// Constructor
	///////////////////////////////////////////////////////////////////////////
    public MailPart(Reader reader, String attachDir, boolean attachOverwrite)
    {
    	this.attachDir = attachDir;
    	this.attachOverwrite = attachOverwrite;
    	BufferedReader br = null;
		// An existing BufferedReader is reused so that mark/reset and the child parts all read
		// from one buffer and one position.
		if(reader instanceof BufferedReader)
			br = (BufferedReader)reader;
		else
			br = new BufferedReader(reader);

        try {
            // 헤더를 읽어서 MailHeader객체로 저장한다.
            header = new MailHeader(br);
            
            // 현재 위치를 메모리 등록한다.
			br.mark(markLimit);
            
            // 멀티파트 형식의 메일일 경우,
            if(header.isMultipart())
            {	
            	// 현재 위치로부터, 바운더리문자열까지 읽어드린다.
            	// 도중에 바운더리를 만나지 못했다면(false), 되돌아가 일반 텍스트로 읽고, 되돌아갈 수 없으면 본문 내용을 삭제한다.
            	if(moveToBoundary(br) == false)
            	{
            		// Resetting fails when more than markLimit characters were read since the
            		// mark, and then the body cannot be re-read, so the content is dropped.
            		boolean resetSuccess = true;
            		try { 
            			br.reset();
            		} catch(Exception e) {
            			System.out.println("시작 바운더리를 찾을 수 없는 파트의 크기가 1M를 초과하여 본문의 내용을 제거함");
            			resetSuccess = false;
            		}
            		
            		if(resetSuccess)
            		{
	            		header.setContentType("text/plain");
	            		header.setIsAttachment(false);
	            		hasNextSibling = false;
	            		StringBuffer sb = new StringBuffer();
	            		String newLine = "";
	            		while ((newLine = br.readLine()) != null)
	            		{
	                        // 내용을 저장한다.
	            			sb.append(newLine+"\r\n");
	            		}
	            		content = sb.toString().trim();
            		}
            		else
            		{
	            		header.setContentType("text/plain");
	            		header.setIsAttachment(false);
	            		hasNextSibling = false;
	            		content = "";
            		}
            	}

            	MailPart child = null;
            	do
            	{
	            	// Each child reads its own header and body and stops at the next boundary
	            	// line. The loop goes on only while the child ended on a normal delimiter
	            	// rather than the closing one.
	            	child = new MailPart(br, header.getBoundary(), attachDir, attachOverwrite);
	                
	            	// MailPart객체를 생성하면서, 이전 MailPart객체가 Valid하면 자식요소로 넣는다.
	            	if(child.getHeader().isValid())
	            		addChildMailPart(child);
            	} while(child != null && child.hasNextSibling() == true);
            	// The top-level part has no enclosing boundary, so it never has a sibling.
            	hasNextSibling = false;
            	
            }
            // 일반 텍스트 메일일 경우,
            else
            {
        		StringBuffer sb = new StringBuffer();
        		String newLine = "";
        		while ((newLine = br.readLine()) != null)
        		{
        			sb.append(newLine+"\r\n");
        		}
        		content = sb.toString().trim();
            	hasNextSibling = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("Error in reading InputStream."+e.getMessage());
        }
    }
    
    

    // 각 MIME Part를 표현하는 생성자
    // 파라미터(in) : 메일 메시지를 읽어들일 리더
    // 파라미터(in) : 상위 MIME Part의 바운더리
    public MailPart(BufferedReader br, String boundary, String attachDir, boolean attachOverwrite)
    {
    	this.attachDir = attachDir;
    	this.attachOverwrite = attachOverwrite;
		// For boundary "abc" these are "--abc" and "--abc--". Lines must match exactly, so
		// trailing spaces prevent a match.
		String normalBoundary = "--" + boundary;
		String endBoundary = "--" + boundary + "--";
        try {
            // 헤더를 읽어서 MailHeader객체로 저장한다.
            header = new MailHeader(br);
            
            // 현재 위치를 메모리 등록한다.
			br.mark(markLimit);
            
            // 멀티파트 형식의 메일일 경우,
            if(header.isMultipart())
            {	
            	// 현재 위치로부터, 바운더리문자열까지 읽어드린다.
            	// 도중에 바운더리를 만나지 못했다면(false), 본문 내용을 그대로 본문이라 생각하고 일반 읽기를 수행한다.
            	if(moveToBoundary(br, normalBoundary, endBoundary) == false)
            	{
            		// Unlike the top-level constructor, a failed reset here is caught only by the
            		// outer catch, which leaves content unset and any children unread.
            		br.reset();
            		header.setContentType("text/plain");
            		header.setIsAttachment(false);
            		hasNextSibling = false;
            		StringBuffer sb = new StringBuffer();
            		String newLine = "";
            		while ((newLine = br.readLine()) != null)
            		{
            			if (newLine.equals(normalBoundary) || newLine.equals(endBoundary))
            			{
            				hasNextSibling = newLine.equals(normalBoundary);
            				break;
            			}
                        // 내용을 저장한다.
            			sb.append(newLine+"\r\n");
            		}
            		
            		content = sb.toString().trim();
            		return;
            	}
            	
            	MailPart child;
            	do
            	{
	            	child = new MailPart(br, header.getBoundary(), attachDir, attachOverwrite);
	                
	            	// MailPart객체를 생성하면서, 이전 MailPart객체가 Valid하면 자식요소로 넣는다.
	            	if(child.getHeader().isValid())
	            		addChildMailPart(child);
            	} while(child != null && child.hasNextSibling() == true);
        		
        		// After a nested multipart's own children, this skips its epilogue up to the
        		// parent's next boundary line, which sets hasNextSibling for the parent's loop.
        		String newLine = "";
        		hasNextSibling = false;
        		while ((newLine = br.readLine()) != null)
        		{
        			if (newLine.equals(normalBoundary))
        			{
        				hasNextSibling = true;
        				break;
        			}
                    if (newLine.equals(endBoundary))
        			{
        				hasNextSibling = false;
        				break;
        			}
        		}
            }
            // 일반 텍스트 메일일 경우,
            else
            {
            	hasNextSibling = false;
        		StringBuffer sb = new StringBuffer();
        		String newLine = "";
        		while ((newLine = br.readLine()) != null)
        		{
        			if (newLine.equals(normalBoundary))
        			{
        				hasNextSibling = true;
        				break;
        			}
        			else if (newLine.equals(endBoundary))
        			{
        				hasNextSibling = false;
        				break;
        			}
        			else
        			{
        				// 내용을 저장한다.
        				sb.append(newLine+"\r\n");
        			}
        		}
        		// Trimming also strips leading and trailing blank lines from an attachment's
        		// encoded data before it is saved.
        		content = sb.toString().trim();
        		
        		// 만일 현재의 MIME Part가 첨부파일이라면 파일로 저장한다.
        		if(header.isAttachment())
        			saveAttachment();
            }
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("Error in reading InputStream."+e.getMessage());
        }
    }
    
    
    
    /**
     * Returns true when the "--boundary" line is found, or when only blank lines come before end
     * of input; false when non-blank text comes before end of input. In the false case the reader
     * is already at end of input.
     */
    public boolean moveToBoundary(BufferedReader br)
    {
        return moveToBoundary(br, null, null);
    }

    // Also stops with false at the parent's boundary lines, when they are given.
    private boolean moveToBoundary(BufferedReader br, String parentBoundary, String parentEndBoundary)
    {
        String boundary = "--" + header.getBoundary();
        String newLine = "";
        int count = 0;
        
        try
        {
    		while ((newLine = br.readLine()) != null)
    		{
    			if (newLine.equals(boundary))
    			{
    				return true;
    			}
    			if (newLine.equals(parentBoundary) || newLine.equals(parentEndBoundary))
    				return false;
    			// Blank lines are not counted, so a body of nothing but empty lines still counts
    			// as reaching the boundary.
    			if(!"".equals(newLine))
    				count ++;
    		}
        } catch (Exception e) {
        	e.printStackTrace();
        	System.out.println("Error in reading InputStream."+e.getMessage());
        }
    	
        // 바운더리를 만나지 못한 채 빈 줄이 아닌 내용이 있었다면 false를 반환한다.
        if(count > 0) return false;
        else return true;
    }

    
    
    // 자식요소를 추가한다.
    public void addChildMailPart(MailPart child)
    {
    	childList.add(child);
    }
    
    // 자식요소의 개수를 반환한다.
    public int getChildCount()
    {
    	return childList.size();
    }

    // 자식요소 배열을 반환한다.
    public List getChildList()
    {
    	return childList;
    }

    
    // 이 MIME Part에서 바운더리를 만나고 그 다음 MailPart가 존재할 가능성이 있다면 true, 만나지 못했다면 false를 반환한다.
    public boolean hasNextSibling()
    {
    	return hasNextSibling;
    }
    
    // 이 요소의 MailHeader객체를 반환한다.
    public MailHeader getHeader()
    {
    	return header;
    }


    public String toString()
    {
    	String ret = "[";
    	if(header.isMultipart())
    	{
    		ret += "(제목:" + header.getSubject() + ", 타입:"+ header.getContentType() + ", 서브:";
        	for(Iterator i = childList.iterator();i.hasNext();)
        	{
        		MailPart part = (MailPart)i.next();
        		ret += part.toString();
        		if(i.hasNext())
        			ret += ", ";
        	}
    		ret += "]";
    	}
    	else if(header.isAttachment())
    	{
    		ret = "(첨부:" + header.getFileName() + ")";
    	}
    	else
    	{
    		ret = "(제목:" + header.getSubject() + ", 타입:"+ header.getContentType() + ", 내용:"+ getContent() + ")";
    	}
    	return ret;
    }
    
    

	public String getContent() 
	{
		try
		{
			if(header.getEncoding() != null)
			{
				// getBytes uses the platform default charset to turn the stored text back into
				// bytes before transfer decoding.
				ByteArrayInputStream bis = new ByteArrayInputStream(content.getBytes());
				String temp = ResourceUtil.toString(MimeUtility.decode(bis, header.getEncoding()));
				if(header.getCharset() != null)
				{
					// For UTF-8 and UTF-16 the decoded bytes are read with that charset. Lines are
					// joined with "\n" here, not "\r\n", and a trailing newline is kept.
					if("utf-8".equals(header.getCharset().toLowerCase()) || "utf8".equals(header.getCharset().toLowerCase()) ||  "utf-16".equals(header.getCharset().toLowerCase()))
					{
			    		ByteArrayInputStream nbis = new ByteArrayInputStream(content.getBytes());
						InputStreamReader in = new InputStreamReader(MimeUtility.decode(nbis, header.getEncoding()), header.getCharset());
						String newLine = "";
			    		StringBuffer sb = new StringBuffer();
			    		try
			    		{
							BufferedReader br = new BufferedReader(in);
	        		    	while ((newLine = br.readLine()) != null)
	        		    	{
	            		    	sb.append(newLine+"\n");
	        		    	}
	        		    	in.close();
	        		    	return sb.toString();
			    		}
			    		catch(NullPointerException e)
			    		{
				    		e.printStackTrace();
			    			// If reading fails with a NullPointerException, the transfer-decoded
			    			// text from line 345 is returned instead.
			    			return temp;
			    		}
					}
					else
						return StringUtil.smartDecode(temp, header.getCharset());
				}
				else
				{
					return temp;
				}
			}
			else
				return StringUtil.smartDecode(content);
		}
		catch(Exception e)
		{
			e.printStackTrace();
			System.out.println("첨부 파일 저장 과정에서 에러 발생 : " + e);
			// Any decoding failure gives an empty string, never null.
			return "";
		}
	}
	
	

	public String getRawContent() 
	{
		return content;
	}

	

	public void saveAttachment()
	{
		// "Content-Type: message/rfc822" is 28 characters long, so exactly that prefix is cut off.
		if(content.startsWith("Content-Type: message/rfc822"))
			content = content.substring(28);
		ByteArrayInputStream bis = new ByteArrayInputStream(content.getBytes());
		String fileName = header.getFileName();
		// 파일 이름이 없는 경우는 기본 이름으로 저장한다.
		if(fileName == null) fileName = "data.eml";
		
		// 경로 구분자를 제거하여 첨부 디렉터리 밖으로 저장되지 않도록 한다.
		fileName = fileName.substring(Math.max(fileName.lastIndexOf('/'), fileName.lastIndexOf('\\')) + 1);
		
		// 사용자가 중복 파일 저장을 원하지 않는 경우, 같은 이름의 파일이 있으면 번호를 붙여 저장한다. 
		if(!attachOverwrite)
		{
			// The renamed file name is written back to the header, so extractFileName reports the
			// name actually saved.
			fileName = getAvailableFileName(fileName);
			header.setFileName(fileName);
		}
		
		try
		{
			if(header.getEncoding() != null)
			{
				ResourceUtil.saveToFile(attachDir + fileName, MimeUtility.decode(bis, header.getEncoding()));
			}
			else
				ResourceUtil.saveToFile(attachDir + fileName, bis);
		}
		catch(Exception e)
		{
			e.printStackTrace();
			System.out.println("첨부 파일 저장 과정에서 에러 발생 : " + e);
		}
	}
	
	private String getAvailableFileName(String fileName)
	{
		String newName = fileName;
		// The original name is checked first. Numbering starts at 1 and goes up until no file with
		// that name exists in attachDir.
		File file = new File(attachDir + newName);
		
		// Only the first dot marks the extension.
		int extIndex = fileName.indexOf(".");
		if(extIndex != -1)
		{
			String fileStr = StringUtil.before(fileName, ".");
			String extStr = StringUtil.after(fileName, ".");
			// 확장자를 갖는 파일의 경우, '문서_hangul[3].doc'의 형태로 가정한다.
			int i = 1;
			while(file.exists())
			{
				newName = fileStr + "[" + (i++) + "]." + extStr;
				file = new File(attachDir + newName);
			}
			return newName;
		}
		else
		{
			// 확장자를 갖지 않는 경우, '문서_Document[3]'의 형태로 가정한다.
			int i = 1;
			while(file.exists())
			{
				newName = fileName + "[" + (i++) + "]";
				file = new File(attachDir + newName);
			}
			return newName;
		}
	}
	
	public String extractContent(String attachUrl)
	{
		StringBuffer ret = new StringBuffer();

		// 멀티파트 형식의 메일일 경우, 자식요소들의 본문을 모은다.
		if(header.isMultipart())
		{
			// 메일 컨텐츠가 'multipart/alternative'인 경우는 내용이 같지만 형식만 틀린 파츠들 중
			// 첫 번째 것 하나만을 본문에서 출력한다.
			if("multipart/alternative".equals(header.getContentType().toLowerCase()))
			{
				boolean selectFirst = true;
				String selected = "";
				for(Iterator i = childList.iterator();i.hasNext();)
				{
					MailPart childPart = (MailPart)i.next();
					if(selectFirst)
					{
						selected  = childPart.extractContent(attachUrl);
						ret.append(selected+"\r\n");
						// Returns as soon as the first child is reached, so only the first
						// alternative is used. A part with no children gives an empty string.
						return ret.toString();
					}
					
					// 마지막 요소일 경우는 기존에 검색된게 없을 경우, 본 요소를 검색한다.
					if(!i.hasNext())
					{
						selected  = childPart.extractContent(attachUrl);
						ret.append(selected+"\r\n");
					}
				}
			}
			// alternative가 아닐 경우에는 각 요소의 본문을 모두 참여시킨다.
			else
			{
				for(Iterator i = childList.iterator();i.hasNext();)
				{
					MailPart childPart = (MailPart)i.next();
					ret.append(childPart.extractContent(attachUrl)+"\r\n");
				}
			}
		}

		// 멀티파트 형식이 아녀야만 하고, 본문을 반환해야 한다면
		else
		{
			// Attachment parts add nothing to the body text. Their names come from
			// extractFileName.
			if(!header.isAttachment())
			{
				String content = getContent();

				if("text/html".equals(header.getContentType()) && content != null && content.indexOf("cid:") != -1)
				{
					String[] fromStr = new String[] {"src=\"cid:", "src='cid:"};
					String[] toStr = new String[] {"src=\"" + attachUrl, "src='" + attachUrl};
					content = StringUtil.replace(content, fromStr, toStr);
				}
				
				ret.append(content+"\r\n");
			}
		}
		
		return ret.toString();
	}

	
	
	// 첨부파일 이름들을 모아서 반환한다.
	public List extractFileName()
	{
		List ret = new ArrayList();
		if(header.isMultipart())
		{
			for(Iterator i = childList.iterator();i.hasNext();)
			{
				MailPart childPart = (MailPart)i.next();
				List fileNameListOfChild = childPart.extractFileName();
				for(Iterator j = fileNameListOfChild.iterator();j.hasNext();)
				{
					ret.add(j.next());
				}
			}
			return ret;
		}
		else
		{
			// 첨부파일일 경우
			if(header.isAttachment())
			{
				// 첨부파일 이름을 반환한다.
				if(header.getFileName() != null && !"".equals(header.getFileName()))
					ret.add(header.getFileName());
			}
			return ret;
		}
	}
	
    // 제목을 반환
    public String getSubject() { return header.getSubject(); }

    // 작성날짜를 반환
    public Date getDate() { return header.getDate(); }
    
    // 컨텐츠 타입을 반환
    public String getContentType() { return header.getContentType(); }
}
