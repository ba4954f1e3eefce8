package com.zenbevex.asn1.x509;

import com.zenbevex.asn1.ASN1Encodable;
import com.zenbevex.asn1.ASN1EncodableArray;
import com.zenbevex.asn1.ASN1Sequence;
import com.zenbevex.asn1.DEREncodable;
import com.zenbevex.asn1.DERObject;
import com.zenbevex.asn1.DERObjectIdentifier;
import com.zenbevex.asn1.DERSequence;

/**
 * <pre>
 * AlgorithmIdentifier ::= SEQUENCE {
 *      algorithm   OBJECT IDENTIFIER,
 *      parameters  ANY DEFINED BY algorithm OPTIONAL }
 * </pre>
 */
public class AlgorithmIdentifier
    extends ASN1Encodable
{
    private final DERObjectIdentifier objectId;
    private final DEREncodable parameters;

    public AlgorithmIdentifier(DERObjectIdentifier objectId)
    {
        this(objectId, null);
    }

    /**
     * A null parameters leaves the field out.
     */
    public AlgorithmIdentifier(DERObjectIdentifier objectId, DEREncodable parameters)
    {
        this.objectId = objectId;
        this.parameters = parameters;
    }

    /**
     * Also takes a bare OID (an identifier without parameters), which is what the CRL reader
     * finds when it decodes the contents of the sequence.
     */
    public static AlgorithmIdentifier getInstance(Object obj)
    {
        if (obj == null || obj instanceof AlgorithmIdentifier)
            return (AlgorithmIdentifier)obj;
        if (obj instanceof DERObjectIdentifier)
            return new AlgorithmIdentifier((DERObjectIdentifier)obj);

        ASN1Sequence seq = ASN1Sequence.getInstance(obj);
        return new AlgorithmIdentifier(DERObjectIdentifier.getInstance(seq.getObjectAt(0)),
            seq.size() > 1 ? seq.getObjectAt(1) : null);
    }

    public DERObjectIdentifier getObjectId()
    {
        return objectId;
    }

    public DEREncodable getParameters()
    {
        return parameters;
    }

    public DERObject getDERObject()
    {
        ASN1EncodableArray v = new ASN1EncodableArray();
        v.add(objectId);
        if (parameters != null)
            v.add(parameters);
        return new DERSequence(v);
    }
}
