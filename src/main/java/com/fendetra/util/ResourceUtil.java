/*
 * Reads and writes local files and HTTP resources as text, bytes or serialized objects, and wraps
 * a few java.io.File operations. The URL readers open an HttpURLConnection, set the method and
 * headers, connect, then hand the response stream to toString, which decodes it and closes it.
 * Text goes out through OUTPUT_STREAM_WRITER_CHARSET and comes back through
 * INPUT_STREAM_READER_CHARSET. Both are public static fields, so a change made by one caller
 * applies to every later call. The String, byte and Object save and append overloads funnel into
 * private writeToFile overloads that differ only in the append flag.
 */
package com.fendetra.util;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspWriter;

/**
 * 파일이나 URL 리소스를 읽고 쓰는 유틸리티
 */
public class ResourceUtil  {

	/**
	 * Caps the read() calls in the chunked byte readers, and reaching it ends the read early
	 * without an error. When available() keeps reporting 0, getByteArrayFromUrl asks for one byte
	 * per read, so it returns at most 500 bytes.
	 */
	public static int MAX_COUNT = 500;
	/**
	 * Number of times available() is polled, with no pause, before the main read loop; the loop
	 * runs even if every poll saw 0.
	 */
	public static int MAX_INIT_TRY = 1000; 
	/**
	 * Encoding for String content written by the String and Reader save and append methods; public
	 * and mutable, so it is shared by all callers.
	 */
	public static String OUTPUT_STREAM_WRITER_CHARSET = "EUC-KR";
	/**
	 * Encoding toString uses for URL responses and for getStringFromFile; reading with a different
	 * charset than the text was written in garbles non-ASCII characters.
	 */
	public static String INPUT_STREAM_READER_CHARSET = "EUC-KR";
	
	/**
	 * Demo of the text and object round trips. The second object save overwrites the first, and
	 * the append adds a separate serialization stream, so getObjectFromFile reads only the first
	 * object and prints 8553.
	 */
	public static void OO_main(String[] args) throws IOException, ClassNotFoundException{
		saveToFile("c:\\mytext.txt", "안녕하세요 한글을 테스트합니다.");
        appendToFile("c:\\mytext.txt", "이걸 덧붙여요..");
        System.out.println("***" + getStringFromFile("c:\\mytext.txt") + "***");

        saveToFile("c:\\myobj.store", new Integer("3"));
        saveToFile("c:\\myobj.store", new Integer("8553"));
        appendToFile("c:\\myobj.store", new String("655"));
		System.out.println("***" + getObjectFromFile("c:\\myobj.store") + "***");
	}
	
	/**
	 * Demo of the File wrappers. The new name in the rename call has no separator, so
	 * D:\NewFolder\NewDir moves to D:\NewFolder\RenamedDir, and the exist check that follows looks
	 * at the old path.
	 */
	public static void main(String[] args) throws IOException, ClassNotFoundException{
		File[] files = listFiles("d:\\", "R*Container.store");
		for(int i=0; i < files.length; i++){
			System.out.println(files[i]);	
		}
		System.out.println("만들기 : " + mkdir("c:\\yyyy\\"));
		System.out.println("만들기 : " + mkdirs("D:\\NewFolder\\NewDir\\"));
		System.out.println((new File("D:\\NewFolder\\NewDir\\")).getPath());
		System.out.println("만들기 : " + rename("D:\\NewFolder\\NewDir", "RenamedDir"));
		System.out.println("만들기 : " + exist("D:\\NewFolder\\NewDir"));
	} 

	/**
	 * Forwards the incoming servlet request's cookies as one Cookie header, built by
	 * StringUtil.toString from HttpUtil.getCookieMap with "; " and "=" as separators. A malformed
	 * URL, a rejected method name or a NullPointerException is logged and gives null. Any other
	 * IOException reaches the caller, such as one from getInputStream on an error status.
	 */
	public static String getStringFromUrl(String urlStr, String requestMethod, HttpServletRequest request) throws IOException {
		String ret = null;
		try {
			URL url = new URL(urlStr);
			HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
			urlConnection.setDoInput(true);
			// The method and headers must be set before connect(), because HttpURLConnection
			// refuses header changes once it is connected.
			urlConnection.setRequestMethod(requestMethod);
			urlConnection.setUseCaches(false);
			urlConnection.setRequestProperty("Cookie", StringUtil.toString(HttpUtil.getCookieMap(request), "; ", "="));
			urlConnection.connect(); 
			ret = toString(urlConnection.getInputStream());
		}
		catch(MalformedURLException mue){
			System.out.println("Malformed URL Exception : " + mue.getMessage());
		} catch (ProtocolException pe) {
			System.out.println("Fail in setting request method. ProtocolException : " + pe.getMessage());
		} catch (NullPointerException npe){
			System.out.println("Check if InputStream is null." + npe.getMessage());
			npe.printStackTrace();
		}
		
		return ret;
	}
	
	/**
	 * Sends each map entry as a request header. Keys and values must be Strings, or the cast
	 * throws a ClassCastException that is not caught. A null map sends no extra headers, and
	 * failures are handled as in the cookie overload.
	 */
	public static String getStringFromUrl(String urlStr, String requestMethod, Map requestPropMap) throws IOException {
		String ret = null;
		try {
			URL url = new URL(urlStr);
			HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
			urlConnection.setDoInput(true);
			urlConnection.setRequestMethod(requestMethod);
			urlConnection.setUseCaches(false);
			if(requestPropMap != null){
				for(Iterator i=requestPropMap.entrySet().iterator(); i.hasNext();){
					Map.Entry entry = (Map.Entry) i.next();
					urlConnection.setRequestProperty((String) entry.getKey(), (String) entry.getValue());
				}
			}
			urlConnection.connect(); 
			ret = toString(urlConnection.getInputStream());
		}
		catch(MalformedURLException mue){
			System.out.println("Malformed URL Exception : " + mue.getMessage());
		} catch (ProtocolException pe) {
			System.out.println("Fail in setting request method. ProtocolException : " + pe.getMessage());
		} catch (NullPointerException npe){
			System.out.println("Check if InputStream is null." + npe.getMessage());
			npe.printStackTrace();
		}
		
		return ret;
	}
	
	/**
	 * The same request with no extra headers; includeFromUrl calls this with "GET".
	 */
	public static String getStringFromUrl(String urlStr, String requestMethod) throws IOException {
		String ret = null;
		try {
			URL url = new URL(urlStr);
			HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
			urlConnection.setDoInput(true);
			urlConnection.setRequestMethod(requestMethod);
			urlConnection.setUseCaches(false);
			urlConnection.connect();
			ret = toString(urlConnection.getInputStream());
		}
		catch(MalformedURLException mue){
			System.out.println("Malformed URL Exception : " + mue.getMessage());
		} catch (ProtocolException pe) {
			System.out.println("Fail in setting request method. ProtocolException : " + pe.getMessage());
		} catch (NullPointerException npe){
			System.out.println("Check if InputStream is null." + npe.getMessage());
			npe.printStackTrace();
		}
		return ret;
	}	

	/**
	 * Decodes with INPUT_STREAM_READER_CHARSET, line by line, so every line ends in "\n",
	 * including the last. For example, "a\r\nb" becomes "a\nb\n". The stream is closed after
	 * reading, whether or not reading succeeds. A null stream is caught and gives an empty string.
	 */
	public static String toString(InputStream inputStream) throws IOException {

		StringBuffer contents = new StringBuffer();
		String newLine = "";
		
        try {
        	BufferedReader br = new BufferedReader(new InputStreamReader(inputStream, INPUT_STREAM_READER_CHARSET));
			try {
				while( (newLine = br.readLine() ) != null )
					contents.append(newLine + "\n");
			} finally {
				inputStream.close();
			}
        } catch (NullPointerException e){
			System.out.println("Check if InputStream is null." + e.getMessage());
			e.printStackTrace();
		}
        
        return contents.toString();
	}
	
	/**
	 * Stops at the first null header field or after 500 fields. Any exception ends the filling and
	 * returns the entries already put. The stored InputStream is left open for the caller to
	 * close.
	 */
	public static Map getHttpURLConnectionMap(HttpURLConnection urlConnection) {
		Map retMap = new HashMap();
		try {
			Map headerMap = new HashMap();
			// When an implementation reports the status line as field 0, its key is null, so the
			// header map gets a null key. Repeated headers with the same key, such as several
			// Set-Cookie lines, keep only the last value.
			for (int i=0; urlConnection.getHeaderField(i)!=null && i<500; i++) {
				headerMap.put(urlConnection.getHeaderFieldKey(i), urlConnection.getHeaderField(i));
			}
			// HEADER_MAP is only put after these getters, so an exception from getContent leaves
			// the returned map empty.
			retMap.put("CONTENT", urlConnection.getContent());
			retMap.put("CONTENT_ENCODING", urlConnection.getContentEncoding());
			// Per HttpURLConnection, CONTENT_LENGTH is -1 when unknown, and DATE, EXPIRATION and
			// LAST_MODIFIED are 0 when the header is missing; they are boxed as Integer and Long.
			retMap.put("CONTENT_LENGTH", new Integer(urlConnection.getContentLength()));
			retMap.put("CONTENT_TYPE", urlConnection.getContentType());
			retMap.put("DATE", new Long(urlConnection.getDate()));
			retMap.put("EXPIRATION", new Long(urlConnection.getExpiration()));
			retMap.put("LAST_MODIFIED", new Long(urlConnection.getLastModified()));
			retMap.put("HEADER_MAP", headerMap);
			retMap.put("INPUTSTREAM", urlConnection.getInputStream());
			retMap.put("PERMISSION", urlConnection.getPermission());
		}
		catch (Exception e) {
			System.out.println("Fail to get HttpURLConnection Map" + e.getMessage());
		}
		return retMap;
	}

	/**
	 * Returns a connected connection, or null after a malformed URL, a rejected method or a
	 * NullPointerException; other IOExceptions propagate. Reading the response and releasing the
	 * connection are left to the caller.
	 */
	public static HttpURLConnection getHttpURLConection(String urlStr, String requestMethod) throws IOException {
		HttpURLConnection urlConnection = null;
		try {
			URL url = new URL(urlStr);
			urlConnection = (HttpURLConnection) url.openConnection();
			urlConnection.setDoInput(true);
			urlConnection.setRequestMethod(requestMethod);
			urlConnection.setUseCaches(false);
			urlConnection.connect();
		}
		catch (MalformedURLException mue) {
			urlConnection = null;
			System.out.println("Malformed URL Exception : " + mue.getMessage());
		} catch (ProtocolException pe) {
			urlConnection = null;
			System.out.println("Fail in setting request method. ProtocolException : " + pe.getMessage());
		} catch (NullPointerException npe) {
			urlConnection = null;
			System.out.println("Check if InputStream is null." + npe.getMessage());
			npe.printStackTrace();
		}

		return urlConnection;
	}

	/**
	 * Reads in chunks sized by available(), and at least one byte, so a read waits for a slow body.
	 * The array only grows, to hold the bytes read so far plus the next chunk, and is cut to the
	 * number of bytes read when it is returned.
	 */
	public static byte[] getByteArrayFromUrl(String urlStr)throws IOException {
		int count = 0;
		int totalBytesRead = 0;
		int bytesRead = 0;
		int availablelength = 0;
		int currArraySize = 0;
		// Starts at length zero, so the first chunk's allocation copies nothing.
		byte[] curContent = new byte[currArraySize];

		URL url = null;
		HttpURLConnection urlConnection = null;

		// Unlike the String readers, this logs a malformed URL and rethrows it rather than turning
		// it into null.
		try {
			url = new URL(urlStr);
		} catch (MalformedURLException mue) {
			System.out.println("Malformed URL Exception : " + mue.getMessage());
			throw mue;
		}

		// No request method is set, so the connection uses HttpURLConnection's default, GET.
		urlConnection = (HttpURLConnection) url.openConnection();
		urlConnection.setDoInput(true);
		urlConnection.setUseCaches(false);
		urlConnection.connect();

		InputStream input = urlConnection.getInputStream();
		BufferedInputStream in = new BufferedInputStream(input);

		if (in == null) {
			System.out.println("Fail to get InputStream from URL : " + urlStr);
		}

		try {

		int tryLimit = 0;
		// Polls with no pause until the first bytes are buffered or MAX_INIT_TRY polls have
		// passed; either way the read loop follows.
		while (availablelength <= 0 && tryLimit < MAX_INIT_TRY) {
			availablelength = in.available();
			tryLimit++;
		}
		System.out.println("First byte available after " + tryLimit + " trial.");
		
		// Keeps reading until the end of the stream (a read of -1), for at most MAX_COUNT reads.
		while (bytesRead != -1 && count < MAX_COUNT) {
			// Asking for at least one byte makes read() block until data arrives or the stream
			// ends, instead of spinning on an empty buffer.
			availablelength = Math.max(in.available(), 1);
			// Grows the array only when the next chunk would not fit. With 100 bytes read and 50
			// available, it becomes 150 long and the first 100 bytes are copied over.
			if (currArraySize < totalBytesRead + availablelength) {
				currArraySize = totalBytesRead + availablelength;
				byte[] preContent = curContent;
				curContent = new byte[currArraySize];
				System.arraycopy(preContent, 0, curContent, 0, totalBytesRead);
			}
			// read() may return fewer bytes than asked; the unused tail stays, and the next chunk
			// starts at totalBytesRead.
			bytesRead = in.read(curContent, totalBytesRead, availablelength);
			count++;
			totalBytesRead += bytesRead;
			
		} //end while_loop
		
		// The read at the end of the stream added -1, which this takes back out of the total.
		if (bytesRead == -1) {
			totalBytesRead -= bytesRead;
		}
		System.out.println("[UrlRead] " + urlStr + " - " + totalBytesRead + " bytes with " + count + " counts");		
		
		} finally {
			in.close();
		}
		
		// Trims the unused tail. When MAX_COUNT stops the loop before the end of the stream, the
		// bytes read so far come back without an error.
		return Arrays.copyOf(curContent, totalBytesRead);
	}
	
	/**
	 * Reads a local file in chunks sized by available(), which for a file gives the bytes left, until
	 * a read gives nothing. The array only grows, so its length is not always the number of bytes read.
	 */
	public static byte[] getByteArrayFromFile(String fileStr) throws IOException {
		int count = 0;
		int totalBytesRead = 0;
		int bytesRead = 0;
		int availablelength = 0;
		int currArraySize = 0;
		byte[] curContent = new byte[currArraySize];


		// A missing file throws FileNotFoundException here, before the try, so there is nothing to
		// close.
		InputStream input = new FileInputStream(fileStr);
		BufferedInputStream in = new BufferedInputStream(input);

		try {

		int tryLimit = 0;
		while (availablelength <= 0 && tryLimit < MAX_INIT_TRY) {
			availablelength = in.available();
			tryLimit++;
		}
		System.out.println("First byte available after " + tryLimit + " trial.");
		
		// Runs while the last read got bytes or available() was nonzero. A 10-byte file takes two
		// reads: one of 10 bytes, then one of length 0 that returns 0 with 0 available, which
		// stops the loop. An empty file never enters it.
		while ((bytesRead > 0 || availablelength != 0) && count < MAX_COUNT) {
			availablelength = in.available();
			if (currArraySize < totalBytesRead + availablelength) {
				currArraySize = totalBytesRead + availablelength;
				byte[] preContent = curContent;
				curContent = new byte[currArraySize];
				System.arraycopy(preContent, 0, curContent, 0, totalBytesRead);
			}
			bytesRead = in.read(curContent, totalBytesRead, availablelength);
			count++;
			totalBytesRead += bytesRead;
			
		} //end while_loop

		// After a normal end the last read returned 0, so the total is unchanged; the total only
		// feeds the log line below.
		totalBytesRead -= bytesRead;
		System.out.println("[FileRead] " + fileStr + " - " + totalBytesRead + " bytes with " + count + " counts");
		
		} finally {
			in.close();
		}
		
		// Returns the whole array, not a trimmed copy as getByteArrayFromUrl does.
		return curContent;
	}
	
	/**
	 * The file path of a file: URL with its escapes (such as %20 for a space) decoded; the URL's
	 * own path when it names no file.
	 */
	public static String toFilePath(URL url) {
		try {
			// File(URI) throws IllegalArgumentException for URIs that are not file: or that carry
			// an authority, query or fragment, and that case falls back below.
			return new File(url.toURI()).getPath();
		} catch (URISyntaxException e) {
			// toURI fails on characters a URI forbids, such as a raw space; getFile then returns
			// the URL's path and query undecoded.
			return url.getFile();
		} catch (IllegalArgumentException e) {
			return url.getFile();
		}
	}

	/**
	 * Creates or truncates the file.
	 */
	public static void saveToFile(String fileStr, byte[] src) throws IOException {
		writeToFile(fileStr, src, false);
	}

	public static void saveToFile(String fileStr, String content) throws IOException {
		writeToFile(fileStr, content, false);
	}

	/**
	 * Creates the file if it is missing, otherwise writes after its current end.
	 */
	public static void appendToFile(String fileStr, byte[] src) throws IOException {
		writeToFile(fileStr, src, true); //덧붙임(append) 기능 제공
	}

	public static void appendToFile(String fileStr, String content) throws IOException {
		writeToFile(fileStr, content, true); //덧붙임(append) 기능 제공
	}

	public static void saveToFile(String fileStr, Object obj) throws IOException {
	    writeToFile(fileStr, obj, false);
	}

	/**
	 * Each append writes a new serialization header before the object. getObjectFromFile reads
	 * only one object, so it does not return appended objects.
	 */
	public static void appendToFile(String fileStr, Object obj) throws IOException {
	    writeToFile(fileStr, obj, true);
	}

	// The save and append methods differ only in append; the file is closed however the write ends.
	private static void writeToFile(String fileStr, byte[] src, boolean append) throws IOException {
		FileOutputStream fos = new FileOutputStream(fileStr, append);
		try {
			fos.write(src);
		} finally {
			fos.close();
		}
	}

	private static void writeToFile(String fileStr, String content, boolean append) throws IOException {
		FileOutputStream fos = new FileOutputStream(fileStr, append);
		try {
			OutputStreamWriter osw = new OutputStreamWriter(fos, OUTPUT_STREAM_WRITER_CHARSET);
			osw.write(content);
			// Closing the writer flushes its encoded bytes into fos and closes fos; the close in
			// finally then has no effect on the already closed stream.
			osw.close();
		} finally {
			fos.close();
		}
	}

	/**
	 * ObjectOutputStream writes its header as soon as it is built. If writeObject then throws, for
	 * example NotSerializableException, the file has already been truncated or extended by that
	 * header.
	 */
	private static void writeToFile(String fileStr, Object obj, boolean append) throws IOException {
	    FileOutputStream fos = new FileOutputStream(fileStr, append);
	    try {
	        ObjectOutputStream oos = new ObjectOutputStream(fos);
	        oos.writeObject(obj);
	        oos.flush();
	        oos.close();
	    } finally {
	        fos.close();
	    }
	}
	
	/**
	 * Returns only the first object in the file, and the caller casts it.
	 */
	public static Object getObjectFromFile(String fileStr) throws IOException, ClassNotFoundException {
		FileInputStream fis = new FileInputStream(fileStr);
		ObjectInputStream ois = new ObjectInputStream(fis);
		Object retObj = ois.readObject();
		ois.close();
		fis.close();
		return retObj;
	}

	/**
	 * Decoded with INPUT_STREAM_READER_CHARSET; toString closes the stream.
	 */
	public static String getStringFromFile(String fileStr) throws IOException {
		FileInputStream fis = new FileInputStream(fileStr);
		return toString(fis);
	}

	/**
	 * Overwrites the file with everything inputStream gives, copying at most 10 bytes per read. A
	 * 25-byte stream that fills each read takes writes of 10, 10 and 5 bytes. inputStream is left
	 * open for the caller.
	 */
	public static void saveToFile(String fileStr, InputStream inputStream) throws IOException {
	    FileOutputStream fileOutStream = new FileOutputStream(fileStr);
	    try {
	        byte buffer[] = new byte[10];
	        int bytesRead = 0;
	        while( (bytesRead = inputStream.read(buffer)) != -1){
	        	fileOutStream.write(buffer, 0, bytesRead);
	        }
	        fileOutStream.flush();
	    } finally {
	        fileOutStream.close();
	    }
	}    

	/**
	 * Reads the text line by line so that each line ends in "\n", then saves it with
	 * OUTPUT_STREAM_WRITER_CHARSET; the reader is left open. A null reader is caught, and an empty
	 * file is written.
	 */
	public static void saveToFile(String fileStr, Reader reader) throws IOException {

		String newLine = "";
		StringBuffer contents = new StringBuffer();		
	    try {
	    	BufferedReader br = new BufferedReader(reader);
			while( (newLine = br.readLine() ) != null )
				contents.append(newLine + "\n");
	    } catch (NullPointerException e){
			System.out.println("Check if InputStream is null." + e.getMessage());
			e.printStackTrace();
		}

		saveToFile(fileStr, contents.toString());
	}
	
	
	/**
	 * File.listFiles gives null when the path is not a directory or cannot be read.
	 */
	public static File[] listFiles(String dirStr) throws SecurityException {
		File dir = new File(dirStr);
		return dir.listFiles();
	}	

	/**
	 * GeneralFileFilter, built from filterStr, decides which entries pass; the result is null
	 * under the same conditions as the unfiltered overload.
	 */
	public static File[] listFiles(String dirStr, String filterStr) throws SecurityException {
		File dir = new File(dirStr);
		return dir.listFiles(new GeneralFileFilter(filterStr));
	}	
	
	/**
	 * Creates missing parent directories too, and returns false when the directory already exists.
	 */
	public static boolean mkdirs(String dirStr) throws SecurityException {
		File dir = new File(dirStr);
		return dir.mkdirs();
	}	

	/**
	 * Creates only the last path element, and returns false when its parent is missing.
	 */
	public static boolean mkdir(String dirStr) throws SecurityException {
		File dir = new File(dirStr);
		return dir.mkdir();
	}	
	
	/**
	 * Deletes a directory only when it is empty; returns false otherwise or when the path does not
	 * exist.
	 */
	public static boolean delete(String fileStr) throws SecurityException {
		File dir = new File(fileStr);
		return dir.delete();
	}	
	
	public static boolean exist(String fileStr) throws SecurityException {
		File dir = new File(fileStr);
		return dir.exists();
	}
	
	public static boolean rename(String fileStr, String newName) throws SecurityException {
		File originFile = new File(fileStr);
		String destFileStr = null;
		// When newName has no File.separator, fileStr must contain one, or substring(0, -1) throws
		// StringIndexOutOfBoundsException. For example, "D:\NewFolder\NewDir" with "RenamedDir"
		// gives "D:\NewFolder\RenamedDir".
		if(newName.indexOf(File.separator) == -1){
			// 경로 파라미터 없으면 현재 디렉토리에서의 상대적 이동으로 간주한다.
			destFileStr = originFile.getPath().substring(0,originFile.getPath().lastIndexOf(File.separator))+ File.separator + newName;
		} else {
			// 경로 파라미터 있으면 그대로 사용한다.
			destFileStr = newName;
		}
		
		File destFile = new File(destFileStr);
		// renameTo reports failure as false, which can happen when the target exists or lies on
		// another file system.
		return originFile.renameTo(destFile);
	}
	
	/**
	 * Prints the GET response text. When getStringFromUrl returns null, JspWriter prints "null".
	 */
	public static void includeFromUrl(String url, JspWriter out) throws IOException {
		out.print(getStringFromUrl(url, "GET"));
	}
}
