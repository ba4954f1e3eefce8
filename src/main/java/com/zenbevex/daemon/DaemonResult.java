package com.zenbevex.daemon;

public class DaemonResult
{
	// Daemon 에서 넘어온 결과의 상태 코드 (0: 실패, 1: 성공)
	private int    code     = 0;
	
	// Daemon 에서 넘어온 결과의 데이터 내용 (실패 시 error msg)
	private byte[] value     = null;
    
	// 접속한 URL 정보 
    private String url      = null;
	
	
	public void setResult(int code, byte[] value)
	{
		this.code  = code;
		this.value = value;
	}
    
    /**
     * The first byte is the status code and the rest is the value. For example, {1, 0x41, 0x42}
     * gives code 1 and a 2-byte value. The byte is signed, so 0xFF gives -1. An empty array
     * throws.
     */
    public void setResult(byte[] return_msg)
    {
        // return_msg[0] : 첫번째 바이트에 상태코드가 들어옴 
        this.code = return_msg[0];
        
        // return_msg[1] - ~  : 상태코드 이후 데이터 내용 배분 처리 
        this.value = new byte[return_msg.length - 1];

        System.arraycopy(return_msg, 1, value, 0, value.length);
    }
	
    public void setURL(String url)
    {
        this.url = url;
    }

	public int getCode()
	{
		return code;
	}

	public byte[] getValue()
	{
		return value;
	}
	
    /**
     * The status byte plus the value length. This throws when value is null.
     */
    public int getLenth()
    {
        return (1 + value.length);
    }
    
    public String getURL()
    {
        return url;
    }
}
