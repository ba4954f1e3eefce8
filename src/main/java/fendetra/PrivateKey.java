/*
 * Passes a key string and a byte buffer to a native library through DecryptPriKey. The resulting
 * key bytes come back into prikeybuf through sendByteArrayResults.
 */
package fendetra;

public class PrivateKey {
    public int errcode = 0;
    public String errmessage;
    public String errdetailmessage;
    public byte[] prikeybuf;
    public int prikeylen;

    // Callback from the native library: copies the result bytes into prikeybuf.
    public void sendByteArrayResults(byte[] contentbuffer, int contentlength){
        // Sized exactly to contentlength, independent of contentbuffer's own length.
        this.prikeybuf = new byte[contentlength];
        System.arraycopy(contentbuffer, 0, this.prikeybuf, 0, contentlength);
    }

    public native int DecryptPriKey(String signkeystr, byte[] buf, int len);

    static {
        System.loadLibrary("CC_privatekey");
    }
}
