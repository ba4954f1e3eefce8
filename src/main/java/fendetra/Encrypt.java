/*
 * Passes byte buffers with explicit lengths to a native library, either with a password or with a
 * DER list and count. The enveloped output comes back through sendByteArrayResults.
 */
package fendetra;

public class Encrypt {
    public int errcode = 0;
    public String errmessage;
    public String errdetailmessage;

    public byte[] envelopedbuf;
    public int envelopedlen;

    // Callback from the native library: copies the result bytes into envelopedbuf.
    public void sendByteArrayResults(byte[] contentbuffer, int contentlength){
        // Each delivery allocates a new array of contentlength bytes, discarding whatever
        // envelopedbuf held before.
        this.envelopedbuf = new byte[contentlength];
        System.arraycopy(contentbuffer, 0, this.envelopedbuf, 0, contentlength);
    }

    public native int EncryptData(byte[] buf, int len, String pwd);

    public native int EncEnvelopedData(byte[] buf, int len, byte[] derlist, int idn);

    static {
        System.loadLibrary("CC_encrypt");
    }
}
