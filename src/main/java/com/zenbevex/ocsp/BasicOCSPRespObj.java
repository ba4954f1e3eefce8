package com.zenbevex.ocsp;

import com.zenbevex.asn1.ASN1Sequence;
import com.zenbevex.asn1.ASN1TaggedObject;
import com.zenbevex.asn1.DERBitString;
import com.zenbevex.asn1.DEREncodable;
import com.zenbevex.asn1.x509.AlgorithmIdentifier;
import com.zenbevex.asn1.x509.X509Extensions;
import com.zenbevex.jce.provider.zenbevexProvider;

import java.io.ByteArrayInputStream;
import java.security.PublicKey;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

/**
 * <pre>
 * BasicOCSPResponse ::= SEQUENCE {
 *     tbsResponseData     ResponseData,
 *     signatureAlgorithm  AlgorithmIdentifier,
 *     signature           BIT STRING,
 *     certs               [0] EXPLICIT SEQUENCE OF Certificate OPTIONAL }
 *
 * ResponseData ::= SEQUENCE {
 *     version             [0] EXPLICIT Version DEFAULT v1,
 *     responderID         ResponderID,   -- [1] byName or [2] byKey
 *     producedAt          GeneralizedTime,
 *     responses           SEQUENCE OF SingleResponse,
 *     responseExtensions  [1] EXPLICIT Extensions OPTIONAL }
 * </pre>
 */
public class BasicOCSPRespObj
{
    private final ASN1Sequence resp;

    BasicOCSPRespObj(ASN1Sequence resp)
    {
        this.resp = resp;
    }

    public SingleRespObj[] getResponses()
    {
        ASN1Sequence data = ASN1Sequence.getInstance(resp.getObjectAt(0));
        DEREncodable first = data.getObjectAt(0);
        boolean versioned = first instanceof ASN1TaggedObject && ((ASN1TaggedObject)first).getTagNo() == 0;
        ASN1Sequence list = ASN1Sequence.getInstance(data.getObjectAt(versioned ? 3 : 2));
        SingleRespObj[] responses = new SingleRespObj[list.size()];
        for (int i = 0; i < responses.length; i++)
            responses[i] = new SingleRespObj(ASN1Sequence.getInstance(list.getObjectAt(i)));
        return responses;
    }

    /**
     * The responseExtensions of tbsResponseData, or null when there are none.
     */
    public X509Extensions getResponseExtensions()
    {
        ASN1Sequence data = ASN1Sequence.getInstance(resp.getObjectAt(0));
        DEREncodable last = data.getObjectAt(data.size() - 1);
        return last instanceof ASN1TaggedObject && ((ASN1TaggedObject)last).getTagNo() == 1 ? X509Extensions.getInstance(last) : null;
    }

    /**
     * The certificates the responder sent, signer first; empty when there are none.
     */
    public X509Certificate[] getCerts()
        throws OCSPException
    {
        return readCerts(resp, 3);
    }

    /**
     * Verifies the signature over tbsResponseData with key.
     */
    public boolean verify(PublicKey key)
        throws OCSPException
    {
        return verify(resp.getObjectAt(0), resp.getObjectAt(1), resp.getObjectAt(2), key);
    }

    /**
     * The certificates in the [0] EXPLICIT SEQUENCE OF Certificate at index in seq, if present.
     */
    static X509Certificate[] readCerts(ASN1Sequence seq, int index)
        throws OCSPException
    {
        if (seq.size() <= index)
            return new X509Certificate[0];
        try
        {
            ASN1Sequence certs = ASN1Sequence.getInstance(((ASN1TaggedObject)seq.getObjectAt(index)).getObject());
            CertificateFactory cf = CertificateFactory.getInstance("X.509", zenbevexProvider.PROVIDER);
            X509Certificate[] result = new X509Certificate[certs.size()];
            for (int i = 0; i < result.length; i++)
                result[i] = (X509Certificate)cf.generateCertificate(
                    new ByteArrayInputStream(certs.getObjectAt(i).getDERObject().getEncoded()));
            return result;
        }
        catch (Exception e)
        {
            throw new OCSPException("인증서 처리 실패 : " + e.getMessage(), e);
        }
    }

    /**
     * Verifies signature (a BIT STRING), made with the algorithm alg, over the encoding of tbs.
     */
    static boolean verify(DEREncodable tbs, DEREncodable alg, DEREncodable signature, PublicKey key)
        throws OCSPException
    {
        try
        {
            Signature sig = Signature.getInstance(AlgorithmIdentifier.getInstance(alg).getObjectId().getId());
            sig.initVerify(key);
            sig.update(tbs.getDERObject().getEncoded());
            return sig.verify(DERBitString.getInstance(signature).getBytes());
        }
        catch (Exception e)
        {
            throw new OCSPException("전자서명 검증 실패 : " + e.getMessage(), e);
        }
    }
}
