package com.zenbevex.asn1.ocsp;

import com.zenbevex.asn1.ASN1Encodable;
import com.zenbevex.asn1.ASN1EncodableArray;
import com.zenbevex.asn1.ASN1Sequence;
import com.zenbevex.asn1.ASN1TaggedObject;
import com.zenbevex.asn1.DEREncodable;
import com.zenbevex.asn1.DEREnumerated;
import com.zenbevex.asn1.DERObject;
import com.zenbevex.asn1.DERSequence;
import com.zenbevex.asn1.DERTaggedObject;

/**
 * <pre>
 * OCSPResponse ::= SEQUENCE {
 *     responseStatus OCSPResponseStatus,  -- ENUMERATED
 *     responseBytes [0] EXPLICIT ResponseBytes OPTIONAL }
 * </pre>
 */
public class OCSPResponse
    extends ASN1Encodable
{
    private DEREnumerated responseStatus;
    private DEREncodable responseBytes;

    private OCSPResponse(ASN1Sequence seq)
    {
        responseStatus = DEREnumerated.getInstance(seq.getObjectAt(0));
        if (seq.size() > 1)
            responseBytes = ((ASN1TaggedObject)seq.getObjectAt(1)).getObject();
    }

    /**
     * null and an instance pass through; a SEQUENCE is read as one; anything else throws
     * IllegalArgumentException.
     */
    public static OCSPResponse getInstance(Object o)
    {
        if (o == null || o instanceof OCSPResponse)
            return (OCSPResponse)o;
        if (o instanceof ASN1Sequence)
            return new OCSPResponse((ASN1Sequence)o);

        throw new IllegalArgumentException("unknown object in OCSPResponse factory: " + o.getClass().getName());
    }

    public DEREnumerated getResponseStatus()
    {
        return responseStatus;
    }

    /**
     * ResponseBytes ::= SEQUENCE { responseType OBJECT IDENTIFIER, response OCTET STRING }, or
     * null when the status is not successful.
     */
    public ASN1Sequence getResponseBytes()
    {
        return ASN1Sequence.getInstance(responseBytes);
    }

    public DERObject getDERObject()
    {
        ASN1EncodableArray v = new ASN1EncodableArray();
        v.add(responseStatus);
        if (responseBytes != null)
            v.add(new DERTaggedObject(true, 0, responseBytes));
        return new DERSequence(v);
    }
}
