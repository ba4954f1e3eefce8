/*
 * Holds the given array itself: write sends it to a stream and getContent returns that same array,
 * so later changes to it show through.
 */
package com.zenbevex.jce.cms;

import java.io.IOException;
import java.io.OutputStream;

/**
 * 바이트 배열 컨텐츠
 */
public class CMSProcessableByteArray implements CMSProcessable
{
	private byte[] bytes;

	public CMSProcessableByteArray(byte[] bytes)
	{
		this.bytes = bytes;
	}

	public void write(OutputStream out) throws IOException
	{
		out.write(bytes);
	}

	public Object getContent()
	{
		return bytes;
	}
}
