/*
 * Names a certificate by its issuer and serial number, the first alternative a SignerIdentifier
 * can hold. getInstance decodes it from a two-element SEQUENCE, and getDERObject writes it back in
 * the same name-then-number order.
 */
package com.zenbevex.asn1.pkcs;

import com.zenbevex.asn1.ASN1Encodable;
import com.zenbevex.asn1.ASN1EncodableArray;
import com.zenbevex.asn1.ASN1Sequence;
import com.zenbevex.asn1.DERInteger;
import com.zenbevex.asn1.DERObject;
import com.zenbevex.asn1.DERSequence;
import com.zenbevex.asn1.x509.X509Name;

import java.math.BigInteger;

/**
 * <pre>
 * IssuerAndSerialNumber ::= SEQUENCE {
 *     issuer Name,
 *     serialNumber CertificateSerialNumber }
 * </pre>
 */
public class IssuerAndSerialNumber
    extends ASN1Encodable
{
    private X509Name name;
    private DERInteger serialNumber;

    /**
     * The name is kept as given, while the serial is wrapped as a DER INTEGER, so getSerialNumber
     * returns that wrapper rather than the BigInteger.
     */
    public IssuerAndSerialNumber(X509Name name, BigInteger serialNumber)
    {
        this.name = name;
        this.serialNumber = new DERInteger(serialNumber);
    }

    /**
     * Index 0 is read as the issuer Name and index 1 as the serial. Any later elements are
     * ignored.
     */
    private IssuerAndSerialNumber(ASN1Sequence seq)
    {
        name = X509Name.getInstance(seq.getObjectAt(0));
        serialNumber = DERInteger.getInstance(seq.getObjectAt(1));
    }

    /**
     * null and an instance pass through; a SEQUENCE is read as one; anything else throws
     * IllegalArgumentException.
     */
    public static IssuerAndSerialNumber getInstance(Object o)
    {
        if (o == null || o instanceof IssuerAndSerialNumber)
            return (IssuerAndSerialNumber)o;
        if (o instanceof ASN1Sequence)
            return new IssuerAndSerialNumber((ASN1Sequence)o);

        throw new IllegalArgumentException("unknown object in IssuerAndSerialNumber factory: " + o.getClass().getName());
    }

    public X509Name getName()
    {
        return name;
    }

    public DERInteger getSerialNumber()
    {
        return serialNumber;
    }

    public DERObject getDERObject()
    {
        ASN1EncodableArray v = new ASN1EncodableArray();
        // The name must come first to match the order the private constructor reads back, so a
        // decoded value re-encodes the same way.
        v.add(name);
        v.add(serialNumber);
        return new DERSequence(v);
    }
}
