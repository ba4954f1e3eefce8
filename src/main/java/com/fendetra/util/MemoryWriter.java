/*
 * Collects written text and timestamped log lines in an in-memory StringBuffer, which toString
 * reads and reset clears. println keeps the buffer near a character limit by dropping its older
 * half before appending, while the Writer write overloads append directly without that check.
 * getInstance keeps one writer per name in the shared static map and creates it on first request.
 */
package com.fendetra.util;

import java.io.Writer;
import java.text.DateFormat;
import java.util.Date;
import java.util.Map;

/**
 * Memory 에 출력 메시지를 저장할 수 있게 하는 유틸리티
 *
 */
public class MemoryWriter extends Writer {
    /**
     * Shared by println and every write overload; reset swaps in a new empty buffer instead of
     * clearing this one.
     */
    private StringBuffer strBuffer = null;
    /**
     * Character limit that only println checks; the no-argument constructor sets 32768.
     */
    private int          size;
    public  static Map instanceMap=null;

    public MemoryWriter() {
    	this.strBuffer = new StringBuffer();
    	this.size      = 32768;
    }
    public static MemoryWriter getInstance(String name){
    	if(instanceMap.get(name)==null){
    		instanceMap.put(name,new MemoryWriter());
    	}
    	return (MemoryWriter)(instanceMap.get(name));
    }
    
    public Map getInstanceMap(){
    	return instanceMap;
    }
    public MemoryWriter(int size) {
    	this.strBuffer = new StringBuffer();
    	this.size      = size;
    }

    public void close() {
    }

    public void flush() {
    }

    public void println(String msg) {
        // Trims before appending: with 30000 chars held and a 5000-char message, 30000+5000 >
        // 32768, so the first 15000 chars are deleted; the timestamp and message added afterwards
        // can still push the length past the limit.
        if(this.strBuffer.length() + msg.length() > this.size) {
            this.strBuffer.delete(0, this.strBuffer.length() / 2);
        }
        
        DateFormat df = null;
        // A new formatter is built on each call, giving medium-style date and time in the default
        // locale.
        df = DateFormat.getDateTimeInstance(DateFormat.MEDIUM,DateFormat.MEDIUM);

        this.strBuffer.append(new StringBuffer(df.format(new java.util.Date())).append(" | ").toString());
        this.strBuffer.append(msg);
        this.strBuffer.append("\n");
        
        // Messages longer than half the limit (over 16384 chars at the default size) get a banner
        // appended after them.
        if(msg.length() > this.size / 2) {
            this.strBuffer.append("-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-\n");
            this.strBuffer.append(new StringBuffer("Too big message. Current buffer size is ").append(this.size).append(" chars.\n").toString());
            this.strBuffer.append("-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-\n");
        }
    }

    public String toString() {
        return this.strBuffer.toString();
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void reset() {
        this.strBuffer = new StringBuffer();
    }

    public void write(char[] cbuf) {
        this.strBuffer.append(cbuf);
    }

    public void write(char[] cbuf, int off, int len) {
        this.strBuffer.append(cbuf, off, len);
    }

    public void write(int c) {
        this.strBuffer.append((char) c);
    }

    public void write(String str) {
        this.strBuffer.append(str);
    }

    public void write(String str, int off, int len) {
        // Copies chars off to off+len, matching the Writer contract for this overload.
        this.strBuffer.append(str.substring(off, off + len));
    }
}
