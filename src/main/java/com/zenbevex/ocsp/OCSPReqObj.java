package com.zenbevex.ocsp;

import com.zenbevex.asn1.ASN1Sequence;
import com.zenbevex.asn1.ASN1TaggedObject;
import com.zenbevex.asn1.DEREncodable;
import com.zenbevex.asn1.DERInteger;
import com.zenbevex.asn1.ocsp.OCSPRequest;
import com.zenbevex.asn1.x509.GeneralName;

import java.io.IOException;
import java.security.PublicKey;
import java.security.cert.X509Certificate;

/**
 * An OCSPRequest, read from its encoding or made by OCSPReqGenerator.
 * <pre>
 * TBSRequest ::= SEQUENCE {
 *     version            [0] EXPLICIT Version DEFAULT v1,
 *     requestorName      [1] EXPLICIT GeneralName OPTIONAL,
 *     requestList        SEQUENCE OF Request,
 *     requestExtensions  [2] EXPLICIT Extensions OPTIONAL }
 * </pre>
 */
public class OCSPReqObj
{
    private final OCSPRequest req;

    OCSPReqObj(OCSPRequest req)
    {
        this.req = req;
    }

    /**
     * Throws IOException when encoded is not an OCSPRequest.
     */
    public OCSPReqObj(byte[] encoded)
        throws IOException
    {
        try
        {
            req = OCSPRequest.getInstance(ASN1Sequence.getInstance(encoded));
            // read both parts now, so that a malformed request fails here
            req.getTbsRequest();
            req.getOptionalSignature();
        }
        catch (RuntimeException e)
        {
            throw new IOException("malformed OCSPRequest : " + e.getMessage());
        }
    }

    /**
     * The [n] element of the TBSRequest, or null.
     */
    private ASN1TaggedObject tagged(int tagNo)
    {
        ASN1Sequence tbs = req.getTbsRequest();
        for (int i = 0; i < tbs.size(); i++)
        {
            DEREncodable o = tbs.getObjectAt(i);
            if (o instanceof ASN1TaggedObject && ((ASN1TaggedObject)o).getTagNo() == tagNo)
                return (ASN1TaggedObject)o;
        }
        return null;
    }

    /**
     * The version as a number from 1 (the encoded v1 is 0).
     */
    public int getVersion()
    {
        ASN1TaggedObject version = tagged(0);
        return version == null ? 1 : DERInteger.getInstance(version.getObject()).getValue().intValue() + 1;
    }

    public GeneralName getRequestorName()
    {
        ASN1TaggedObject name = tagged(1);
        return name == null ? null : GeneralName.getInstance(name.getObject());
    }

    public boolean isSigned()
    {
        return req.getOptionalSignature() != null;
    }

    /**
     * The certificates sent with the signature; empty when there are none.
     */
    public X509Certificate[] getCerts()
        throws OCSPException
    {
        return isSigned() ? BasicOCSPRespObj.readCerts(req.getOptionalSignature(), 2) : new X509Certificate[0];
    }

    /**
     * Verifies the signature over tbsRequest with key.
     */
    public boolean verify(PublicKey key)
        throws OCSPException
    {
        ASN1Sequence sig = req.getOptionalSignature();
        if (sig == null)
            throw new OCSPException("서명되지 않은 OCSP 요청");
        return BasicOCSPRespObj.verify(req.getTbsRequest(), sig.getObjectAt(0), sig.getObjectAt(1), key);
    }

    public byte[] getEncoded()
        throws IOException
    {
        return req.getEncoded();
    }
}
