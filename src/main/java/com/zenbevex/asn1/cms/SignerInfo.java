package com.zenbevex.asn1.cms;

import com.zenbevex.asn1.ASN1Encodable;
import com.zenbevex.asn1.ASN1EncodableArray;
import com.zenbevex.asn1.ASN1OctetString;
import com.zenbevex.asn1.ASN1Sequence;
import com.zenbevex.asn1.ASN1Set;
import com.zenbevex.asn1.ASN1TaggedObject;
import com.zenbevex.asn1.DERInteger;
import com.zenbevex.asn1.DERObject;
import com.zenbevex.asn1.DERSequence;
import com.zenbevex.asn1.DERTaggedObject;
import com.zenbevex.asn1.x509.AlgorithmIdentifier;

/**
 * <pre>
 * SignerInfo ::= SEQUENCE {
 *     version CMSVersion,
 *     sid SignerIdentifier,
 *     digestAlgorithm DigestAlgorithmIdentifier,
 *     signedAttrs [0] IMPLICIT SignedAttributes OPTIONAL,
 *     signatureAlgorithm SignatureAlgorithmIdentifier,
 *     signature SignatureValue,
 *     unsignedAttrs [1] IMPLICIT UnsignedAttributes OPTIONAL }
 * </pre>
 * The attribute sets are kept as read, so a decoded SignerInfo encodes to the same DER.
 */
public class SignerInfo
    extends ASN1Encodable
{
    private DERInteger version;
    private SignerIdentifier sid;
    private AlgorithmIdentifier digAlgorithm;
    private ASN1Set authenticatedAttributes;
    private AlgorithmIdentifier digEncryptionAlgorithm;
    private ASN1OctetString encryptedDigest;
    private ASN1Set unauthenticatedAttributes;

    /**
     * Either attribute set may be null and is then left out. The version is 1, that of a signer
     * named by issuer and serial number.
     */
    public SignerInfo(SignerIdentifier sid, AlgorithmIdentifier digAlgorithm, ASN1Set authenticatedAttributes,
                      AlgorithmIdentifier digEncryptionAlgorithm, ASN1OctetString encryptedDigest,
                      ASN1Set unauthenticatedAttributes)
    {
        this.version = new DERInteger(1);
        this.sid = sid;
        this.digAlgorithm = digAlgorithm;
        this.authenticatedAttributes = authenticatedAttributes;
        this.digEncryptionAlgorithm = digEncryptionAlgorithm;
        this.encryptedDigest = encryptedDigest;
        this.unauthenticatedAttributes = unauthenticatedAttributes;
    }

    private SignerInfo(ASN1Sequence seq)
    {
        int next = 0;
        version = DERInteger.getInstance(seq.getObjectAt(next++));
        sid = SignerIdentifier.getInstance(seq.getObjectAt(next++));
        digAlgorithm = AlgorithmIdentifier.getInstance(seq.getObjectAt(next++));
        if (seq.getObjectAt(next) instanceof ASN1TaggedObject)
            authenticatedAttributes = ASN1Set.getInstance((ASN1TaggedObject)seq.getObjectAt(next++), false);
        digEncryptionAlgorithm = AlgorithmIdentifier.getInstance(seq.getObjectAt(next++));
        encryptedDigest = ASN1OctetString.getInstance(seq.getObjectAt(next++));
        if (next < seq.size())
            unauthenticatedAttributes = ASN1Set.getInstance((ASN1TaggedObject)seq.getObjectAt(next), false);
    }

    /**
     * null and a SignerInfo pass through; a SEQUENCE is read as one; anything else throws
     * IllegalArgumentException.
     */
    public static SignerInfo getInstance(Object o)
    {
        if (o == null || o instanceof SignerInfo)
            return (SignerInfo)o;
        if (o instanceof ASN1Sequence)
            return new SignerInfo((ASN1Sequence)o);

        throw new IllegalArgumentException("unknown object in SignerInfo factory: " + o.getClass().getName());
    }

    public DERInteger getVersion()
    {
        return version;
    }

    public SignerIdentifier getSID()
    {
        return sid;
    }

    public AlgorithmIdentifier getDigestAlgorithm()
    {
        return digAlgorithm;
    }

    /**
     * The signed attributes, or null when there are none.
     */
    public ASN1Set getAuthenticatedAttributes()
    {
        return authenticatedAttributes;
    }

    public AlgorithmIdentifier getDigestEncryptionAlgorithm()
    {
        return digEncryptionAlgorithm;
    }

    public ASN1OctetString getEncryptedDigest()
    {
        return encryptedDigest;
    }

    /**
     * The unsigned attributes, or null when there are none.
     */
    public ASN1Set getUnauthenticatedAttributes()
    {
        return unauthenticatedAttributes;
    }

    /**
     * Replaces the unsigned attributes; null removes them.
     */
    public void setUnauthenticatedAttributes(ASN1Set unauthenticatedAttributes)
    {
        this.unauthenticatedAttributes = unauthenticatedAttributes;
    }

    public DERObject getDERObject()
    {
        ASN1EncodableArray v = new ASN1EncodableArray();
        v.add(version);
        v.add(sid);
        v.add(digAlgorithm);
        if (authenticatedAttributes != null)
            v.add(new DERTaggedObject(false, 0, authenticatedAttributes));
        v.add(digEncryptionAlgorithm);
        v.add(encryptedDigest);
        if (unauthenticatedAttributes != null)
            v.add(new DERTaggedObject(false, 1, unauthenticatedAttributes));
        return new DERSequence(v);
    }
}
