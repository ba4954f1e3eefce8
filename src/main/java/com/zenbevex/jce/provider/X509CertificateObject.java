/*
 * Wraps a JDK X509Certificate and forwards nearly every call to it unchanged. Issuer and subject
 * names are the exception: the constructor parses them once into X509Principal objects, and
 * getIssuerDN and getSubjectDN return those objects. Signature checking is done here rather than
 * by the wrapped certificate, using the TBS bytes, the signature and the algorithm name that the
 * wrapped certificate reports.
 */
package com.zenbevex.jce.provider;

import com.zenbevex.jce.X509Principal;

import java.io.IOException;
import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Principal;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Set;

import javax.security.auth.x500.X500Principal;

/**
 * A certificate of the provider's X.509 factory: the JDK's certificate, whose issuer and subject
 * are given as X509Principal and whose signature is checked with the provider's engines.
 */
public class X509CertificateObject
    extends X509Certificate
{
    private static final long serialVersionUID = 1L;

    /**
     * This is the wrapped certificate that every accessor except the two DN getters and verify
     * reads from.
     */
    private final X509Certificate cert;
    /**
     * Both principals are built in the constructor and are returned as they are, without being
     * copied.
     */
    private final X509Principal issuer;
    private final X509Principal subject;

    public X509CertificateObject(X509Certificate cert)
        throws CertificateParsingException
    {
        this.cert = cert;
        try
        {
            // Both names are parsed from the DER of the JDK's X500Principal. A parse failure
            // aborts construction, so an instance never ends up with null names.
            issuer = new X509Principal(cert.getIssuerX500Principal().getEncoded());
            subject = new X509Principal(cert.getSubjectX500Principal().getEncoded());
        }
        catch (IOException e)
        {
            // Only the message of the IOException is kept.
            throw new CertificateParsingException("unreadable name: " + e.getMessage());
        }
    }

    public Principal getIssuerDN()
    {
        return issuer;
    }

    public Principal getSubjectDN()
    {
        return subject;
    }

    public void verify(PublicKey key)
        throws CertificateException, NoSuchAlgorithmException, InvalidKeyException, NoSuchProviderException,
        SignatureException
    {
        // The one-argument form uses the provider named PROVIDER. If no provider is registered
        // under that name, Signature.getInstance throws NoSuchProviderException.
        verify(key, zenbevexProvider.PROVIDER);
    }

    public void verify(PublicKey key, String sigProvider)
        throws CertificateException, NoSuchAlgorithmException, InvalidKeyException, NoSuchProviderException,
        SignatureException
    {
        // The engine is chosen by the certificate's signature algorithm name, such as
        // SHA256withRSA, so the given provider must offer that name.
        Signature sig = Signature.getInstance(getSigAlgName(), sigProvider);
        sig.initVerify(key);
        // The signed data is the DER TBSCertificate, which is checked against the certificate's
        // signature bits.
        sig.update(getTBSCertificate());
        // A false result is turned into a SignatureException, because X509Certificate.verify
        // reports failure by throwing rather than by returning a value.
        if (!sig.verify(getSignature()))
            throw new SignatureException("certificate does not verify with supplied key");
    }

    public void checkValidity()
        throws CertificateExpiredException, CertificateNotYetValidException
    {
        // Both validity checks are handed to the wrapped certificate: this one against the current
        // time, and the overload against the given date.
        cert.checkValidity();
    }

    public void checkValidity(Date date)
        throws CertificateExpiredException, CertificateNotYetValidException
    {
        cert.checkValidity(date);
    }

    public int getVersion()
    {
        return cert.getVersion();
    }

    public BigInteger getSerialNumber()
    {
        return cert.getSerialNumber();
    }

    public X500Principal getIssuerX500Principal()
    {
        return cert.getIssuerX500Principal();
    }

    public X500Principal getSubjectX500Principal()
    {
        return cert.getSubjectX500Principal();
    }

    public Date getNotBefore()
    {
        return cert.getNotBefore();
    }

    public Date getNotAfter()
    {
        return cert.getNotAfter();
    }

    public byte[] getTBSCertificate()
        throws CertificateEncodingException
    {
        return cert.getTBSCertificate();
    }

    public byte[] getSignature()
    {
        return cert.getSignature();
    }

    public String getSigAlgName()
    {
        return cert.getSigAlgName();
    }

    public String getSigAlgOID()
    {
        return cert.getSigAlgOID();
    }

    public byte[] getSigAlgParams()
    {
        return cert.getSigAlgParams();
    }

    public boolean[] getIssuerUniqueID()
    {
        return cert.getIssuerUniqueID();
    }

    public boolean[] getSubjectUniqueID()
    {
        return cert.getSubjectUniqueID();
    }

    public boolean[] getKeyUsage()
    {
        return cert.getKeyUsage();
    }

    public List<String> getExtendedKeyUsage()
        throws CertificateParsingException
    {
        return cert.getExtendedKeyUsage();
    }

    public int getBasicConstraints()
    {
        return cert.getBasicConstraints();
    }

    public Collection<List<?>> getSubjectAlternativeNames()
        throws CertificateParsingException
    {
        return cert.getSubjectAlternativeNames();
    }

    public Collection<List<?>> getIssuerAlternativeNames()
        throws CertificateParsingException
    {
        return cert.getIssuerAlternativeNames();
    }

    public boolean hasUnsupportedCriticalExtension()
    {
        return cert.hasUnsupportedCriticalExtension();
    }

    public Set<String> getCriticalExtensionOIDs()
    {
        return cert.getCriticalExtensionOIDs();
    }

    public Set<String> getNonCriticalExtensionOIDs()
    {
        return cert.getNonCriticalExtensionOIDs();
    }

    public byte[] getExtensionValue(String oid)
    {
        return cert.getExtensionValue(oid);
    }

    public byte[] getEncoded()
        throws CertificateEncodingException
    {
        return cert.getEncoded();
    }

    public PublicKey getPublicKey()
    {
        return cert.getPublicKey();
    }

    public String toString()
    {
        return cert.toString();
    }
}
