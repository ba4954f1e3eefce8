package com.zenbevex.ocsp;

import com.zenbevex.asn1.ASN1Encodable;
import com.zenbevex.asn1.ASN1EncodableArray;
import com.zenbevex.asn1.ASN1Sequence;
import com.zenbevex.asn1.DERBitString;
import com.zenbevex.asn1.DERInteger;
import com.zenbevex.asn1.DERNull;
import com.zenbevex.asn1.DERObject;
import com.zenbevex.asn1.DEROctetString;
import com.zenbevex.asn1.DERSequence;
import com.zenbevex.asn1.cms.CMSObjectIdentifiers;
import com.zenbevex.asn1.x509.AlgorithmIdentifier;

import java.security.MessageDigest;
import java.security.cert.X509Certificate;

/**
 * <pre>
 * CertID ::= SEQUENCE {
 *     hashAlgorithm   AlgorithmIdentifier,
 *     issuerNameHash  OCTET STRING, -- hash of the issuer's DN
 *     issuerKeyHash   OCTET STRING, -- hash of the issuer's public key (the BIT STRING value)
 *     serialNumber    CertificateSerialNumber }
 * </pre>
 * Two CertIDs are equal when their encodings are (a response must echo the request's CertID).
 */
public class CertIDObj
    extends ASN1Encodable
{
    private final ASN1Sequence id;

    /**
     * The SHA-1 CertID of cert, issued by issuer.
     */
    public CertIDObj(X509Certificate cert, X509Certificate issuer)
        throws OCSPException
    {
        try
        {
            MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
            byte[] nameHash = sha1.digest(cert.getIssuerX500Principal().getEncoded());
            ASN1Sequence spki = ASN1Sequence.getInstance(issuer.getPublicKey().getEncoded());
            byte[] keyHash = sha1.digest(DERBitString.getInstance(spki.getObjectAt(1)).getBytes());

            ASN1EncodableArray v = new ASN1EncodableArray();
            v.add(new AlgorithmIdentifier(CMSObjectIdentifiers.sha1, new DERNull()));
            v.add(new DEROctetString(nameHash));
            v.add(new DEROctetString(keyHash));
            v.add(new DERInteger(cert.getSerialNumber()));
            id = new DERSequence(v);
        }
        catch (Exception e)
        {
            throw new OCSPException("CertID 생성 실패 : " + e.getMessage(), e);
        }
    }

    CertIDObj(ASN1Sequence id)
    {
        this.id = id;
    }

    public DERObject getDERObject()
    {
        return id;
    }
}
