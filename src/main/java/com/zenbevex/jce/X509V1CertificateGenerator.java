/*
 * Builds a version 1 certificate from values stored through the setters, signs its DER encoding
 * and returns the bytes parsed by the provider's certificate factory. The setters only assign
 * fields. generateX509Certificate reads every one of them, so all must be set before calling it,
 * the signature algorithm included. The same AlgorithmIdentifier is written inside the signed body
 * and again after it, which keeps the two copies equal as X.509 requires. No version field is
 * written, and under X.509 an absent version means v1. The generator can be called again, and each
 * call reads the current field values.
 */
package com.zenbevex.jce;

import com.zenbevex.asn1.ASN1EncodableArray;
import com.zenbevex.asn1.ASN1Sequence;
import com.zenbevex.asn1.DERBitString;
import com.zenbevex.asn1.DERInteger;
import com.zenbevex.asn1.DERNull;
import com.zenbevex.asn1.DERObjectIdentifier;
import com.zenbevex.asn1.DERSequence;
import com.zenbevex.asn1.x509.AlgorithmIdentifier;
import com.zenbevex.asn1.x509.Time;
import com.zenbevex.jce.provider.zenbevexProvider;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Date;

/**
 * Builds a version 1 certificate (no extensions), signed through the provider:
 * <pre>
 * TBSCertificate ::= SEQUENCE {
 *      serialNumber, signature, issuer, validity { notBefore, notAfter }, subject,
 *      subjectPublicKeyInfo }
 * </pre>
 */
public class X509V1CertificateGenerator
{
    /**
     * Written as the certificate's INTEGER serial number, and nothing here checks that it is
     * unique for the issuer.
     */
    private BigInteger serialNumber;
    private X509Principal issuer;
    private Date notBefore;
    private Date notAfter;
    private X509Principal subject;
    private PublicKey publicKey;
    private String signatureAlgorithm;
    /**
     * Built from the OID given to setSignatureAlgorithm and written twice, while
     * signatureAlgorithm names the Signature instance; nothing ties the two together, so the
     * caller must give a name and an OID for the same algorithm.
     */
    private AlgorithmIdentifier signatureAlgorithmId;

    public void setSerialNumber(BigInteger serialNumber)
    {
        this.serialNumber = serialNumber;
    }

    public void setIssuerDN(X509Principal issuer)
    {
        this.issuer = issuer;
    }

    public void setNotBefore(Date date)
    {
        this.notBefore = date;
    }

    public void setNotAfter(Date date)
    {
        this.notAfter = date;
    }

    public void setSubjectDN(X509Principal subject)
    {
        this.subject = subject;
    }

    public void setPublicKey(PublicKey key)
    {
        this.publicKey = key;
    }

    /**
     * name is the provider's name of the signature (e.g. "SHA256WithRSAEncryption"), oid the
     * identifier written in the certificate; its parameters are NULL, as RSA's are.
     */
    public void setSignatureAlgorithm(String name, DERObjectIdentifier oid)
    {
        this.signatureAlgorithm = name;
        this.signatureAlgorithmId = new AlgorithmIdentifier(oid, new DERNull());
    }

    /**
     * Signs the certificate with key and reads it back through the provider's X.509 factory.
     */
    public X509Certificate generateX509Certificate(PrivateKey key)
        throws GeneralSecurityException
    {
        try
        {
            // Validity is a SEQUENCE of two Time values, notBefore and then notAfter, and decoders
            // read them by position.
            ASN1EncodableArray validity = new ASN1EncodableArray();
            validity.add(new Time(notBefore));
            validity.add(new Time(notAfter));

            ASN1EncodableArray tbs = new ASN1EncodableArray();
            tbs.add(new DERInteger(serialNumber));
            tbs.add(signatureAlgorithmId);
            tbs.add(issuer);
            tbs.add(new DERSequence(validity));
            tbs.add(subject);
            // PublicKey.getEncoded gives the standard X.509 SubjectPublicKeyInfo SEQUENCE, so it
            // is embedded as parsed instead of being rebuilt from key parts.
            tbs.add(ASN1Sequence.getInstance(publicKey.getEncoded()));
            // The body is encoded once, and these same bytes are both signed and re-parsed into
            // the outer SEQUENCE, so the embedded body is exactly what the signature covers.
            byte[] tbsCertificate = new DERSequence(tbs).getEncoded();

            Signature signature = Signature.getInstance(signatureAlgorithm, zenbevexProvider.PROVIDER);
            signature.initSign(key);
            signature.update(tbsCertificate);

            ASN1EncodableArray cert = new ASN1EncodableArray();
            cert.add(ASN1Sequence.getInstance(tbsCertificate));
            cert.add(signatureAlgorithmId);
            cert.add(new DERBitString(signature.sign()));

            // Reading the bytes back gives a provider X509Certificate, and a malformed result
            // fails as a CertificateException, which is a GeneralSecurityException.
            CertificateFactory factory = CertificateFactory.getInstance("X.509", zenbevexProvider.PROVIDER);
            return (X509Certificate)factory.generateCertificate(
                new ByteArrayInputStream(new DERSequence(cert).getEncoded()));
        }
        catch (IOException e)
        {
            // ASN.1 encoding failures are reported as GeneralSecurityException so callers handle a
            // single exception type.
            throw new GeneralSecurityException("certificate encoding failed: " + e.getMessage());
        }
    }
}
