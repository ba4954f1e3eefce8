package fendetra;

public class Hash {
    public int errcode = 0;
    public String errmessage;
    public String errdetailmessage;

    public byte[] contentbuf;
    public int contentlen;

    // Callback from the native library: copies the result bytes into contentbuf.
    public void sendByteArrayResults(byte[] contentbuffer, int contentlength){
        this.contentbuf = new byte[contentlength];
        System.arraycopy(contentbuffer, 0, this.contentbuf, 0, contentlength);
    }

    public native int GetHash(byte[] buf, int len);

    static {
        // If CC_hash cannot be loaded, class initialization fails before GetHash can be called.
        System.loadLibrary("CC_hash");
    }
}
