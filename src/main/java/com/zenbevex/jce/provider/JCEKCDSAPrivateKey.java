/*
 * Holds a KCDSA private value x together with its domain parameters and encodes them on request.
 * getEncoded builds the DER PrivateKeyInfo afresh on each call from x and from P, Q, G and J of
 * the parameter spec.
 */
package com.zenbevex.jce.provider;

import com.zenbevex.asn1.ASN1EncodableArray;
import com.zenbevex.asn1.DERInteger;
import com.zenbevex.asn1.DEROctetString;
import com.zenbevex.asn1.DERSequence;
import com.zenbevex.asn1.kisa.KCDSAParameter;
import com.zenbevex.asn1.kisa.KISAObjectIdentifiers;
import com.zenbevex.asn1.x509.AlgorithmIdentifier;
import com.zenbevex.jce.interfaces.KCDSAPrivateKey;
import com.zenbevex.jce.spec.KCDSAParameterSpec;

import java.math.BigInteger;

/**
 * A KCDSA private key, encoded as a PKCS #8 PrivateKeyInfo: the algorithm kcdsa with the
 * KCDSAParameter, and x as an INTEGER in the OCTET STRING.
 */
public class JCEKCDSAPrivateKey
    implements KCDSAPrivateKey
{
    private static final long serialVersionUID = 1L;

    private final BigInteger x;
    /**
     * Being transient, the parameters are not written by Java serialisation; only x is.
     */
    private final transient KCDSAParameterSpec params;

    public JCEKCDSAPrivateKey(BigInteger x, KCDSAParameterSpec params)
    {
        this.x = x;
        this.params = params;
    }

    public KCDSAParameterSpec getParams()
    {
        return params;
    }

    public BigInteger getX()
    {
        return x;
    }

    public String getAlgorithm()
    {
        return "KCDSA";
    }

    public String getFormat()
    {
        return "PKCS#8";
    }

    public byte[] getEncoded()
    {
        ASN1EncodableArray info = new ASN1EncodableArray();
        // Version 0 of PrivateKeyInfo.
        info.add(new DERInteger(0));
        info.add(new AlgorithmIdentifier(KISAObjectIdentifiers.kcdsa,
            new KCDSAParameter(params.getP(), params.getQ(), params.getG(), params.getJ())));
        // The OCTET STRING holds the DER encoding of x as an INTEGER, not the bare bytes of x.
        info.add(new DEROctetString(new DERInteger(x)));
        return new DERSequence(info).getDEREncoded();
    }
}
