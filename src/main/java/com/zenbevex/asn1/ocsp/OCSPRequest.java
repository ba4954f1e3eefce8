package com.zenbevex.asn1.ocsp;

import com.zenbevex.asn1.ASN1Encodable;
import com.zenbevex.asn1.ASN1EncodableArray;
import com.zenbevex.asn1.ASN1Sequence;
import com.zenbevex.asn1.ASN1TaggedObject;
import com.zenbevex.asn1.DEREncodable;
import com.zenbevex.asn1.DERObject;
import com.zenbevex.asn1.DERSequence;
import com.zenbevex.asn1.DERTaggedObject;

/**
 * <pre>
 * OCSPRequest ::= SEQUENCE {
 *     tbsRequest TBSRequest,
 *     optionalSignature [0] EXPLICIT Signature OPTIONAL }
 * </pre>
 */
public class OCSPRequest
    extends ASN1Encodable
{
    private DEREncodable tbsRequest;
    private DEREncodable optionalSignature;

    /**
     * optionalSignature (a Signature SEQUENCE) may be null.
     */
    public OCSPRequest(DEREncodable tbsRequest, DEREncodable optionalSignature)
    {
        this.tbsRequest = tbsRequest;
        this.optionalSignature = optionalSignature;
    }

    private OCSPRequest(ASN1Sequence seq)
    {
        tbsRequest = seq.getObjectAt(0);
        if (seq.size() > 1)
            optionalSignature = ((ASN1TaggedObject)seq.getObjectAt(1)).getObject();
    }

    /**
     * null and an instance pass through; a SEQUENCE is read as one; anything else throws
     * IllegalArgumentException.
     */
    public static OCSPRequest getInstance(Object o)
    {
        if (o == null || o instanceof OCSPRequest)
            return (OCSPRequest)o;
        if (o instanceof ASN1Sequence)
            return new OCSPRequest((ASN1Sequence)o);

        throw new IllegalArgumentException("unknown object in OCSPRequest factory: " + o.getClass().getName());
    }

    public ASN1Sequence getTbsRequest()
    {
        return ASN1Sequence.getInstance(tbsRequest);
    }

    /**
     * The Signature SEQUENCE { signatureAlgorithm, signature, [0] EXPLICIT certs OPTIONAL }, or
     * null for an unsigned request.
     */
    public ASN1Sequence getOptionalSignature()
    {
        return ASN1Sequence.getInstance(optionalSignature);
    }

    public DERObject getDERObject()
    {
        ASN1EncodableArray v = new ASN1EncodableArray();
        v.add(tbsRequest);
        if (optionalSignature != null)
            v.add(new DERTaggedObject(true, 0, optionalSignature));
        return new DERSequence(v);
    }
}
