/*
 * Holds a KCDSA public value y together with its domain parameters and encodes them on request.
 * getEncoded builds the DER SubjectPublicKeyInfo afresh on each call from y and from P, Q, G and J
 * of the parameter spec.
 */
package com.zenbevex.jce.provider;

import com.zenbevex.asn1.ASN1EncodableArray;
import com.zenbevex.asn1.DERBitString;
import com.zenbevex.asn1.DERInteger;
import com.zenbevex.asn1.DERSequence;
import com.zenbevex.asn1.kisa.KCDSAParameter;
import com.zenbevex.asn1.kisa.KISAObjectIdentifiers;
import com.zenbevex.asn1.x509.AlgorithmIdentifier;
import com.zenbevex.jce.interfaces.KCDSAPublicKey;
import com.zenbevex.jce.spec.KCDSAParameterSpec;

import java.math.BigInteger;

/**
 * A KCDSA public key, encoded as a SubjectPublicKeyInfo: the algorithm kcdsa with the
 * KCDSAParameter, and y as an INTEGER in the BIT STRING.
 */
public class JCEKCDSAPublicKey
    implements KCDSAPublicKey
{
    private static final long serialVersionUID = 1L;

    private final BigInteger y;
    /**
     * Being transient, the parameters are not written by Java serialisation; only y is.
     */
    private final transient KCDSAParameterSpec params;

    public JCEKCDSAPublicKey(BigInteger y, KCDSAParameterSpec params)
    {
        this.y = y;
        this.params = params;
    }

    public KCDSAParameterSpec getParams()
    {
        return params;
    }

    public BigInteger getY()
    {
        return y;
    }

    public String getAlgorithm()
    {
        return "KCDSA";
    }

    public String getFormat()
    {
        // Names the SubjectPublicKeyInfo form that getEncoded writes.
        return "X.509";
    }

    public byte[] getEncoded()
    {
        ASN1EncodableArray info = new ASN1EncodableArray();
        info.add(new AlgorithmIdentifier(KISAObjectIdentifiers.kcdsa,
            new KCDSAParameter(params.getP(), params.getQ(), params.getG(), params.getJ())));
        // The BIT STRING holds the DER encoding of y as an INTEGER, not the bare bytes of y.
        info.add(new DERBitString(new DERInteger(y).getDEREncoded()));
        return new DERSequence(info).getDEREncoded();
    }
}
