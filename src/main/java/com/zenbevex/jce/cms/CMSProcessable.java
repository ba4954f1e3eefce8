package com.zenbevex.jce.cms;

import java.io.IOException;
import java.io.OutputStream;

/**
 * 서명 또는 암호화할 CMS 컨텐츠
 */
public interface CMSProcessable
{
	/**
	 * 컨텐츠를 out에 쓴다.
	 */
	public void write(OutputStream out) throws IOException, CMSException;

	/**
	 * 컨텐츠 객체(CMSProcessableByteArray는 byte[])
	 */
	public Object getContent();
}
