/*
 * Reads an authority key identifier extension from its sequence. Each implicitly tagged element is
 * sorted by tag number into the key identifier, the issuer names or the serial number. The
 * original sequence is kept, so encoding returns it unchanged. Fields whose element is absent stay
 * null. getCertIssuer narrows the stored names to a single directory name.
 */
package com.zenbevex.asn1.x509;

import com.zenbevex.asn1.ASN1Encodable;
import com.zenbevex.asn1.ASN1OctetString;
import com.zenbevex.asn1.ASN1Sequence;
import com.zenbevex.asn1.ASN1TaggedObject;
import com.zenbevex.asn1.DERInteger;
import com.zenbevex.asn1.DERObject;
import com.zenbevex.util.Hex;

import java.math.BigInteger;

/**
 * <pre>
 * AuthorityKeyIdentifier ::= SEQUENCE {
 *      keyIdentifier               [0] KeyIdentifier           OPTIONAL,
 *      authorityCertIssuer         [1] GeneralNames            OPTIONAL,
 *      authorityCertSerialNumber   [2] CertificateSerialNumber OPTIONAL }
 *
 * KeyIdentifier ::= OCTET STRING
 * </pre>
 * The tags are implicit.
 */
public class AuthorityKeyIdentifier
    extends ASN1Encodable
{
    private final ASN1Sequence seq;
    private byte[] keyIdentifier;
    private GeneralNames certIssuer;
    private BigInteger certSerialNumber;

    public AuthorityKeyIdentifier(ASN1Sequence seq)
    {
        this.seq = seq;
        // Elements are handled in the order they appear, and a repeated tag overwrites the earlier
        // value. A tag other than 0, 1 or 2 throws IllegalArgumentException. An empty sequence
        // leaves all three fields null.
        for (int i = 0; i < seq.size(); i++)
        {
            ASN1TaggedObject o = ASN1TaggedObject.getInstance(seq.getObjectAt(i));
            switch (o.getTagNo())
            {
            case 0:
                keyIdentifier = ASN1OctetString.getInstance(o).getOctets();
                break;
            case 1:
                certIssuer = GeneralNames.getInstance(o);
                break;
            case 2:
                certSerialNumber = DERInteger.getInstance(o).getValue();
                break;
            default:
                throw new IllegalArgumentException("illegal tag in AuthorityKeyIdentifier: " + o.getTagNo());
            }
        }
    }

    public static AuthorityKeyIdentifier getInstance(Object obj)
    {
        if (obj == null || obj instanceof AuthorityKeyIdentifier)
            return (AuthorityKeyIdentifier)obj;

        return new AuthorityKeyIdentifier(ASN1Sequence.getInstance(obj));
    }

    /**
     * The key identifier, or null.
     */
    public byte[] getKeyIdentifier()
    {
        return keyIdentifier;
    }

    /**
     * The first directory name among the issuer's names, which callers compare with the issuing
     * certificate's issuer DN; null without one.
     */
    public X509Name getCertIssuer()
    {
        if (certIssuer != null)
        {
            for (GeneralName name : certIssuer.getNames())
            {
                // Tag 4 is the directoryName choice of GeneralName. Other forms, such as a URI or
                // a DNS name, are skipped, and only the first directory name is returned.
                if (name.getTagNo() == 4)
                    return (X509Name)name.getName();
            }
        }
        return null;
    }

    /**
     * The issuing certificate's serial number, or null.
     */
    public BigInteger getCertSerialNumber()
    {
        return certSerialNumber;
    }

    public DERObject getDERObject()
    {
        return seq;
    }

    public String toString()
    {
        // KeyID is always written. The issuer and serial number parts are appended only when they
        // were present in the sequence.
        return "AuthorityKeyIdentifier: KeyID(" + Hex.encodeStr(keyIdentifier) + ")"
            + (certIssuer != null ? " Issuer(" + certIssuer + ")" : "")
            + (certSerialNumber != null ? " SerialNumber(" + certSerialNumber + ")" : "");
    }
}
