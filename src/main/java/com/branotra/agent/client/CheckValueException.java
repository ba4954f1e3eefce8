/*
 * A checked exception that carries a function code and an error code alongside its message, which
 * is passed on to Exception.
 */
package com.branotra.agent.client;

public class CheckValueException extends Exception{

	private String funcode;
	private String msg;
	private String errcode;
	
	public CheckValueException(String funcode, String msg, String errcode){
	 super(msg);
	 this.funcode= funcode;
	 this.errcode =errcode;
	 
	}

	
	public String getFuncode(){
		return  this.funcode;
	}
	
	public String getErrorCode(){
		return this.errcode;
	}
	
}
