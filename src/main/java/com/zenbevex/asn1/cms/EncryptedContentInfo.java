/*
 * Models the CMS structure that carries encrypted content: the content type, the algorithm used to
 * encrypt it, and the optional ciphertext. getInstance reads a decoded SEQUENCE by position.
 * getDERObject writes the fields back in that same order and adds the ciphertext under an implicit
 * [0] tag only when it is present.
 */
package com.zenbevex.asn1.cms;

import com.zenbevex.asn1.ASN1Encodable;
import com.zenbevex.asn1.ASN1EncodableArray;
import com.zenbevex.asn1.ASN1OctetString;
import com.zenbevex.asn1.ASN1Sequence;
import com.zenbevex.asn1.DERObject;
import com.zenbevex.asn1.DERObjectIdentifier;
import com.zenbevex.asn1.DERSequence;
import com.zenbevex.asn1.DERTaggedObject;
import com.zenbevex.asn1.x509.AlgorithmIdentifier;

/**
 * <pre>
 * EncryptedContentInfo ::= SEQUENCE {
 *     contentType ContentType,
 *     contentEncryptionAlgorithm ContentEncryptionAlgorithmIdentifier,
 *     encryptedContent [0] IMPLICIT EncryptedContent OPTIONAL }
 * </pre>
 */
public class EncryptedContentInfo
    extends ASN1Encodable
{
    private DERObjectIdentifier contentType;
    private AlgorithmIdentifier contentEncryptionAlgorithm;
    /**
     * Null when the encrypted content is absent, in which case getDERObject leaves out the [0]
     * field entirely.
     */
    private ASN1OctetString encryptedContent;

    /**
     * encryptedContent may be null and is then left out.
     */
    public EncryptedContentInfo(DERObjectIdentifier contentType, AlgorithmIdentifier contentEncryptionAlgorithm,
                                ASN1OctetString encryptedContent)
    {
        this.contentType = contentType;
        this.contentEncryptionAlgorithm = contentEncryptionAlgorithm;
        this.encryptedContent = encryptedContent;
    }

    /**
     * null and an instance pass through; a SEQUENCE is read as one (a segmented encrypted
     * content is joined); anything else throws IllegalArgumentException.
     */
    public static EncryptedContentInfo getInstance(Object o)
    {
        if (o == null || o instanceof EncryptedContentInfo)
            return (EncryptedContentInfo)o;
        if (o instanceof ASN1Sequence)
        {
            ASN1Sequence seq = (ASN1Sequence)o;
            // Elements are read by position: 0 is the type and 1 is the algorithm. Element 2 is
            // read only when the sequence has more than two elements, so a two-element sequence
            // gives null content rather than failing.
            return new EncryptedContentInfo(DERObjectIdentifier.getInstance(seq.getObjectAt(0)),
                AlgorithmIdentifier.getInstance(seq.getObjectAt(1)),
                seq.size() > 2 ? ASN1OctetString.getInstance(seq.getObjectAt(2)) : null);
        }

        throw new IllegalArgumentException("unknown object in EncryptedContentInfo factory: " + o.getClass().getName());
    }

    public DERObjectIdentifier getContentType()
    {
        return contentType;
    }

    public AlgorithmIdentifier getContentEncryptionAlgorithm()
    {
        return contentEncryptionAlgorithm;
    }

    public ASN1OctetString getEncryptedContent()
    {
        return encryptedContent;
    }

    public DERObject getDERObject()
    {
        ASN1EncodableArray v = new ASN1EncodableArray();
        v.add(contentType);
        v.add(contentEncryptionAlgorithm);
        // Implicit tagging (false) puts the context tag [0] in place of the OCTET STRING tag, as
        // the IMPLICIT in the definition requires. When the content is null, nothing follows the
        // algorithm.
        if (encryptedContent != null)
            v.add(new DERTaggedObject(false, 0, encryptedContent));
        return new DERSequence(v);
    }
}
