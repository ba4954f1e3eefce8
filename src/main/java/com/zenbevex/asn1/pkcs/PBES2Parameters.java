package com.zenbevex.asn1.pkcs;

import com.zenbevex.asn1.ASN1Encodable;
import com.zenbevex.asn1.ASN1EncodableArray;
import com.zenbevex.asn1.ASN1Sequence;
import com.zenbevex.asn1.DERObject;
import com.zenbevex.asn1.DERObjectIdentifier;
import com.zenbevex.asn1.DERSequence;
import com.zenbevex.asn1.x509.AlgorithmIdentifier;

/**
 * PKCS #5:
 * <pre>
 * PBES2-params ::= SEQUENCE {
 *     keyDerivationFunc AlgorithmIdentifier {{PBES2-KDFs}},
 *     encryptionScheme AlgorithmIdentifier {{PBES2-Encs}} }
 * </pre>
 */
public class PBES2Parameters
    extends ASN1Encodable
{
    // id-PBKDF2, PKCS #5
    private static final DERObjectIdentifier id_PBKDF2 = new DERObjectIdentifier("1.2.840.113549.1.5.12");

    private AlgorithmIdentifier keyDerivationFunc;
    private AlgorithmIdentifier encryptionScheme;

    /**
     * The key derivation function is PBKDF2 with the given parameters.
     */
    public PBES2Parameters(PBKDF2Params keyDerivationParams, EncryptionScheme encryptionScheme)
    {
        this.keyDerivationFunc = new AlgorithmIdentifier(id_PBKDF2, keyDerivationParams);
        this.encryptionScheme = encryptionScheme;
    }

    private PBES2Parameters(ASN1Sequence seq)
    {
        keyDerivationFunc = AlgorithmIdentifier.getInstance(seq.getObjectAt(0));
        encryptionScheme = AlgorithmIdentifier.getInstance(seq.getObjectAt(1));
    }

    /**
     * null and an instance pass through; a SEQUENCE is read as one; anything else throws
     * IllegalArgumentException.
     */
    public static PBES2Parameters getInstance(Object o)
    {
        if (o == null || o instanceof PBES2Parameters)
            return (PBES2Parameters)o;
        if (o instanceof ASN1Sequence)
            return new PBES2Parameters((ASN1Sequence)o);

        throw new IllegalArgumentException("unknown object in PBES2Parameters factory: " + o.getClass().getName());
    }

    /**
     * The key derivation function; its parameters are the PBKDF2-params.
     */
    public AlgorithmIdentifier getKeyDerivationFunc()
    {
        return keyDerivationFunc;
    }

    /**
     * The cipher; its parameters are the IV.
     */
    public AlgorithmIdentifier getEncryptionScheme()
    {
        return encryptionScheme;
    }

    public DERObject getDERObject()
    {
        ASN1EncodableArray v = new ASN1EncodableArray();
        v.add(keyDerivationFunc);
        v.add(encryptionScheme);
        return new DERSequence(v);
    }
}
