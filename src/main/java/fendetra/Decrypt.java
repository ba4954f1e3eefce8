/*
 * Passes byte buffers with explicit lengths to a native library, one native method for a password
 * and one for enveloped data. Byte output is delivered back into contentbuf by
 * sendByteArrayResults.
 */
package fendetra;

public class Decrypt {
    public int errcode = 0;
    public String errmessage;
    public String errdetailmessage;
    public byte[] contentbuf;
    public int contentlen;

    // Callback from the native library: copies the result bytes into contentbuf.
    public void sendByteArrayResults(byte[] contentbuffer, int contentlength){
        // Replaces any earlier result with a fresh copy, so the field never aliases the array
        // passed in.
        this.contentbuf = new byte[contentlength];
        System.arraycopy(contentbuffer, 0, this.contentbuf, 0, contentlength);
    }

    public native int DecryptData(byte[] buf, int len, String pwd);

    public native int DecEnvelopedData(byte[] buf, int len, byte[] icpbuf, int icplen, byte[] enveloped, int envelopedlen);

    static {
        System.loadLibrary("CC_decrypt");
    }
}
