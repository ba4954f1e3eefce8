/*
 * Gives Java access to certificate operations that run in a native library, loaded when the class
 * initializes. Each native method takes a byte buffer with an explicit length and returns an int.
 * The error and certificate fields are public shared state that Java code never assigns, apart
 * from errcode starting at zero. Byte output reaches contentbuf only through sendByteArrayResults.
 */
package fendetra;

public class Certificate {
    public int errcode = 0;
    public String errmessage;
    public String errdetailmessage;

    public String version;
    public String serial;
    public String issuer;   //"Issuer Name"
    public String subject;
    public String subjectAlgId;
    public String from;
    public String to;

    public String signatureAlgId;  //"Signature AlgId"
    public String pubkey;   //"SubjectPublicKeyInfo"
    public String signature;    //"Signature Value"
    public String issuerAltName;
    public String subjectAltName;
    public String keyusage;
    public String policy;
    public String basicConstraint;
    public String policyConstraint;
    public String distributionPoint;
    public String authorityKeyId;
    public String subjectKeyId;
    public byte[] contentbuf;
    public int contentlen;

    // Callback from the native library: copies the result bytes into contentbuf.
    public void sendByteArrayResults(byte[] contentbuffer, int contentlength){
        // The new array is exactly contentlength bytes long. A negative length throws
        // NegativeArraySizeException, and a length larger than contentbuffer makes arraycopy throw
        // IndexOutOfBoundsException.
        this.contentbuf = new byte[contentlength];
        System.arraycopy(contentbuffer, 0, this.contentbuf, 0, contentlength);
    }

    public native int ExtractCertInfo(byte[] buf, int len);

    public native int ValidateCert(byte[] buf, int len, String urlAddr, int urlPort);

    public native int VerifyVID(byte[] vid, int idn, byte[] buf, int len, String rsaCacertPath);

    public native int GetCertFromLdap(String IP, int PORT);


    static {
        // If the library is not found, class initialization fails with UnsatisfiedLinkError.
        System.loadLibrary("CC_certificate");
    }
}
