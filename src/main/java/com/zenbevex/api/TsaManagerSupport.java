package com.zenbevex.api;

import com.zenbevex.asn1.ASN1OctetString;
import com.zenbevex.asn1.ASN1Sequence;
import com.zenbevex.asn1.ldap.LDAPResult;
import com.zenbevex.crypto.BlockCipher;
import com.zenbevex.crypto.DataLengthException;

/**
 * Cipher-feedback processing over a BlockCipher, plus a text form of LDAP results.
 */
public final class TsaManagerSupport {
    public BlockCipher cipher = null;
    private byte[] scratch;// scratch buffer
    public byte[] initialVector;
    public byte[] register; // shift register
	public int blockBytes;

    /**
     * Create a cipher-feedback block processor.
     *
     * @param cipher
     *            the underlying block cipher.
     * @param bitBlockSize
     *            the size in bits of the block we cipher at a time.
     */
    public TsaManagerSupport(BlockCipher cipher, int bitBlockSize) {
        this.cipher = cipher;
        // Segment size in bytes, e.g. 64 bits gives 8. It must not exceed the cipher block size,
        // or the shifts in processBytes fail.
        this.blockBytes = bitBlockSize / 8;
        // initialVector starts as zeros; the caller fills it and calls reset to load it into the
        // register, which also starts as zeros.
        this.initialVector = new byte[cipher.getBlockSize()];
        this.register = new byte[cipher.getBlockSize()];
        scratch = new byte[cipher.getBlockSize()];
    }

    /**
     * Process one block of input from the array in.
     *
     * @param in
     *            the input byte array.
     * @param inOff
     *            the offset into the in array where the data to be ciphered
     *            starts.
     * @param out
     *            the array the output data will be copied into.
     * @return the number of bytes processed and produced.
     * @exception DataLengthException
     *                if there isn't enough data in in, or space in out.
     * @exception IllegalStateException
     *                if the cipher isn't initialised.
     */
    public final int processBytes(byte[] in, int inOff, byte[] out) throws DataLengthException, IllegalStateException {
        // Output always starts at index 0 of out; one call handles exactly blockBytes bytes.
        int outOff = 0;

        if (inOff + blockBytes > in.length)
            throw new DataLengthException("input buffer too short");

        if (outOff + blockBytes > out.length)
            throw new DataLengthException("output buffer too short");

        // 1. Encrypt shift-register ...
        cipher.processBlock(register, 0, scratch, 0);

        // 2. xor with clear-text & feed-back full register ...
        for (int i = 0; i < blockBytes; i++) {
            out[outOff + i] = (byte) (scratch[i] ^ in[inOff + i]);
        }

        // 3. Shift the register over so feed-back is cipher-text ...
        System.arraycopy(register, blockBytes, // src
                register, 0, // dest
                register.length - blockBytes); // length

        // 4. make cipher-text is at end of register.
        System.arraycopy(out, outOff, // src
                register, register.length - blockBytes, // dest
                blockBytes); // length

        return blockBytes;
    }

    /**
     * Reset the register to the initial vector and reset the cipher.
     */
    public final void reset() {
        // Restores the register from initialVector so the next call starts a fresh stream; also
        // resets the cipher.
        System.arraycopy(initialVector, 0, // src
                register, 0, // dest
                initialVector.length);

        cipher.reset();
    }
    
    /**
     * ResultCode 결과 메시지 출력
     * 
     * @param result
     * @return
     */
    public static String describeResultCode(LDAPResult result) {
        final StringBuffer strBuf = new StringBuffer();
        // Code values follow the LDAP result codes; unlisted values such as 9 or 15 read as "not
        // defined code".
        final int resultCode = result.getResultCode().getValue().intValue();
        
        // result code
        StringBuffer resultCodeBuf = new StringBuffer("resultCode[" + resultCode + "]");
        switch(resultCode) {
            case 0:
                resultCodeBuf.append(" : success"); break;
                
            case 1:
                resultCodeBuf.append(" : operations error"); break;
            case 2:
                resultCodeBuf.append(" : protocol error"); break;
            case 3:
                resultCodeBuf.append(" : time limit exceeded"); break;
            case 4:
                resultCodeBuf.append(" : size limit exceeded"); break;
            case 5:
                resultCodeBuf.append(" : compare false"); break;
            case 6:
                resultCodeBuf.append(" : compare true"); break;
            case 7:
                resultCodeBuf.append(" : auth method not supported"); break;
            case 8:
                resultCodeBuf.append(" : stronger auth required"); break;
            case 10:
                resultCodeBuf.append(" : referral"); break;
            case 11:
                resultCodeBuf.append(" : admin limit exceeded"); break;
            case 12:
                resultCodeBuf.append(" : unavailable critical extension"); break;
            case 13:
                resultCodeBuf.append(" : confidentiality required"); break;
            case 14:
                resultCodeBuf.append(" : sasl bind in progress"); break;
                
            case 16:
                resultCodeBuf.append(" : no such attribute"); break;
            case 17:
                resultCodeBuf.append(" : undefined attribute type"); break;
            case 18:
                resultCodeBuf.append(" : inappropriate matching"); break;
            case 19:
                resultCodeBuf.append(" : constraint violation"); break;
            case 20:
                resultCodeBuf.append(" : attribute or value exists"); break;
            case 21:
                resultCodeBuf.append(" : invalid attribute syntax"); break;
                
            case 32:
                resultCodeBuf.append(" : no such object"); break;
            case 33:
                resultCodeBuf.append(" : alias problem"); break;
            case 34:
                resultCodeBuf.append(" : invalid dn syntax"); break;
            case 36:
                resultCodeBuf.append(" : alias dereferencing problem"); break;
                
            case 48:
                resultCodeBuf.append(" : inappropriate authentication"); break;
            case 49:
                resultCodeBuf.append(" : invalid credentials"); break;
            case 50:
                resultCodeBuf.append(" : insufficient access rights"); break;
            case 51:
                resultCodeBuf.append(" : busy"); break;
            case 52:
                resultCodeBuf.append(" : unavailable"); break;
            case 53:
                resultCodeBuf.append(" : unwilling to perform"); break;
            case 54:
                resultCodeBuf.append(" : loop detect"); break;
                
            case 64:
                resultCodeBuf.append(" : naming violation"); break;
            case 65:
                resultCodeBuf.append(" : object class violation"); break;
            case 66:
                resultCodeBuf.append(" : not allowed on non leaf"); break;
            case 67:
                resultCodeBuf.append(" : not allowed on RDN"); break;
            case 68:
                resultCodeBuf.append(" : entry already exists"); break;
            case 69:
                resultCodeBuf.append(" : object class mods prohibited"); break;
            case 71:
                resultCodeBuf.append(" : affects multiple DS as"); break;
                
            case 80:
                resultCodeBuf.append(" : other"); break;
                
            default:
                resultCodeBuf.append(" : not defined code");
        }
        // Example: "resultCode[32] : no such object, matchedDN : ou=x".
        strBuf.append(resultCodeBuf.toString());
        
        // MatchedDN
        String tempStr = new String(result.getMatchedDN().getOctets());
        if(tempStr.length() != 0) {
            strBuf.append(", matchedDN : " + tempStr);
        }
        
        // Diagnostic Message
        tempStr = new String(result.getDiagnosticMessage().getOctets());
        if(tempStr.length() != 0) {
            strBuf.append(", diagnosticMessage : " + tempStr);
        }
        
        // Referral
        final ASN1Sequence referral = result.getReferral();
        // Referral URIs are joined with commas; a decoding error stops the list early but the
        // closing bracket is still added.
        if(referral != null) {
            strBuf.append(", referral : (");
            try {
                for (int i = 0 ; i < referral.size() ; i++) {
                    final ASN1OctetString referralUri = ASN1OctetString.getInstance(referral.getObjectAt(i)); 
                    strBuf.append(new String(referralUri.getOctets()));
                    if ( (i+1) != referral.size() ) {
                        strBuf.append(",");
                    }
                }
            } catch (Exception e) { 
            }
            strBuf.append(")");
        }
        
        return strBuf.toString();
    }
}
