/*
 * Offers three native signing entry points: with a certificate and key, with a password and PFX
 * buffer, or without embedded content. Each passes buffers with explicit lengths, and the signed
 * bytes come back through sendByteArrayResults.
 */
package fendetra;

public class Signer {
    public int errcode = 0;
    public String errmessage;
    public String errdetailmessage;

    public byte[] signedbuf;
    public int signedlen;

    // Callback from the native library: copies the result bytes into signedbuf.
    public void sendByteArrayResults(byte[] contentbuffer, int contentlength){
        // A later delivery replaces signedbuf entirely rather than appending to it.
        this.signedbuf = new byte[contentlength];
        System.arraycopy(contentbuffer, 0, this.signedbuf, 0, contentlength);
    }

    public native int GetSignedData(byte[] buf, int len, byte[] certdata, int certlen, byte[] prikeydata, int prikeylen);

    public native int GetSignedDataP1(byte[] buf, int len, String pwd, byte[] pfxbuf, int pfxlen);

    public native int GetSignedDataNoContent(byte[] buf, int len, byte[] certdata, int certlen, byte[] prikeydata, int prikeylen);

    static {
        System.loadLibrary("CC_signer");
    }
}
