/*
 * Offers three native verification entry points over signed buffers. Unlike the other wrappers,
 * the callback delivers two outputs at once, the content bytes and the certificate bytes, each
 * sized by its own length argument.
 */
package fendetra;

public class Verifier {
    public int errcode = 0;
    public String errmessage;
    public String errdetailmessage;
    public byte[] contentbuf;
    public int contentlen;
    public byte[] certbuf;
    public int certlen;

    // Callback from the native library: copies the content and signer certificate bytes.
    public void sendByteArrayResults(byte[] contentbuffer, int contentlength, byte[] certbuffer, int certlength){
        // contentbuf is assigned before certbuf is allocated. A negative certlength therefore
        // throws after contentbuf has already been replaced by an uncopied, zero-filled array.
        this.contentbuf = new byte[contentlength];
        this.certbuf = new byte[certlength];
        System.arraycopy(contentbuffer, 0, this.contentbuf, 0, contentlength);
        System.arraycopy(certbuffer, 0, this.certbuf, 0, certlength);
    }

    public native int VerSignedData(byte[] buf, int len);

    public native int VerSignedDataP1(byte[] sigbuf, int siglen, byte[] derkeybuf, int keylen, byte[] plainbuf, int contentlen);

    public native int VerSignedDataNoContent(byte[] sigbuf, int siglen, byte[] plainbuf, int contentlen);

    static {
        System.loadLibrary("CC_verifier");
    }
}
