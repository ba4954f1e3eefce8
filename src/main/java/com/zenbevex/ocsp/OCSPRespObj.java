package com.zenbevex.ocsp;

import com.zenbevex.asn1.ASN1OctetString;
import com.zenbevex.asn1.ASN1Sequence;
import com.zenbevex.asn1.DERObject;
import com.zenbevex.asn1.DERObjectIdentifier;
import com.zenbevex.asn1.ocsp.OCSPObjectIdentifiers;
import com.zenbevex.asn1.ocsp.OCSPResponse;

import java.io.IOException;

/**
 * An OCSPResponse read from its encoding.
 */
public class OCSPRespObj
{
    private final OCSPResponse resp;

    public OCSPRespObj(byte[] encoded)
        throws IOException
    {
        resp = OCSPResponse.getInstance(ASN1Sequence.getInstance(encoded));
    }

    /**
     * The OCSPResponseStatus: 0 successful, 1 malformedRequest, 2 internalError, 3 tryLater,
     * 5 sigRequired, 6 unauthorized.
     */
    public int getStatus()
    {
        return resp.getResponseStatus().getValue().intValue();
    }

    /**
     * The responseType OID, or null when the response carries no ResponseBytes.
     */
    public DERObjectIdentifier getResponseType()
    {
        ASN1Sequence bytes = resp.getResponseBytes();
        return bytes == null ? null : DERObjectIdentifier.getInstance(bytes.getObjectAt(0));
    }

    /**
     * A BasicOCSPRespObj for a basic response, the decoded response for another type, or null
     * when there is none.
     */
    public Object getResponseObject()
        throws OCSPException
    {
        ASN1Sequence bytes = resp.getResponseBytes();
        if (bytes == null)
            return null;
        try
        {
            DERObject response = DERObject.getInstance(ASN1OctetString.getInstance(bytes.getObjectAt(1)).getOctets());
            if (OCSPObjectIdentifiers.id_pkix_ocsp_basic.equals(bytes.getObjectAt(0)))
                return new BasicOCSPRespObj(ASN1Sequence.getInstance(response));
            return response;
        }
        catch (Exception e)
        {
            throw new OCSPException("OCSP 응답 처리 실패 : " + e.getMessage(), e);
        }
    }
}
