/*
 * Delegates certificate parsing to another X.509 CertificateFactory and wraps each result as
 * X509CertificateObject. A CRL is buffered whole into memory and then parsed by
 * zenbevexX509CRLObject. The inner Path shares the delegate through the enclosing instance. It
 * keeps its own copy of the certificate list and asks the delegate to encode that list afresh on
 * every getEncoded call.
 */
package com.zenbevex.jce.provider;

import com.zenbevex.jce.zenbevexX509CRLObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.cert.CRL;
import java.security.cert.CRLException;
import java.security.cert.CertPath;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.CertificateFactorySpi;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * The provider's X.509 factory. The JDK reads certificates, which come back as
 * X509CertificateObject; CRLs are read by zenbevexX509CRLObject. A path built here holds its
 * certificates in a list the validator may change (it takes out a certificate that the trust list
 * makes an anchor).
 */
public class JDKX509CertificateFactory
    extends CertificateFactorySpi
{
    private final CertificateFactory factory;

    public JDKX509CertificateFactory()
        throws GeneralSecurityException
    {
        // All parsing and path encoding later go through this one delegate, so construction fails
        // if it cannot be obtained.
        factory = CertificateFactory.getInstance("X.509", zenbevexProvider.handedTo(false, "CertificateFactory", "X.509"));
    }

    public Certificate engineGenerateCertificate(InputStream in)
        throws CertificateException
    {
        // The cast assumes the delegate returns X509Certificate and throws ClassCastException
        // otherwise.
        return new X509CertificateObject((X509Certificate)factory.generateCertificate(in));
    }

    public Collection engineGenerateCertificates(InputStream in)
        throws CertificateException
    {
        List<Certificate> certs = new ArrayList<Certificate>();
        // Certificates keep the delegate's order.
        for (Certificate c : factory.generateCertificates(in))
            certs.add(new X509CertificateObject((X509Certificate)c));
        return certs;
    }

    public CRL engineGenerateCRL(InputStream in)
        throws CRLException
    {
        try
        {
            ByteArrayOutputStream bOut = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // Reading stops at the first read that returns zero or -1, so the buffer holds
            // whatever came before it.
            for (int n; (n = in.read(buf)) > 0; )
                bOut.write(buf, 0, n);
            return new zenbevexX509CRLObject(new ByteArrayInputStream(bOut.toByteArray())).generateCRL();
        }
        catch (IOException e)
        {
            // Read failures become CRLException and keep only the message.
            throw new CRLException("CRL 분석 실패 : " + e.getMessage());
        }
    }

    /**
     * The CRL the stream holds.
     */
    public Collection engineGenerateCRLs(InputStream in)
        throws CRLException
    {
        // The result holds exactly the one CRL that engineGenerateCRL returns, as an immutable
        // single-element list.
        return Collections.singletonList(engineGenerateCRL(in));
    }

    public CertPath engineGenerateCertPath(List certificates)
        throws CertificateException
    {
        return new Path(certificates);
    }

    private class Path
        extends CertPath
    {
        private static final long serialVersionUID = 1L;

        private final List<Certificate> certificates;

        Path(List<? extends Certificate> certificates)
        {
            super("X.509");
            // Copying means later changes to the caller's list do not reach the path.
            this.certificates = new ArrayList<Certificate>(certificates);
        }

        public List<Certificate> getCertificates()
        {
            // The internal list itself is returned, so removing a certificate from it changes what
            // getEncoded produces.
            return certificates;
        }

        public Iterator<String> getEncodings()
        {
            // The encoding names offered are those the delegate supports.
            return factory.getCertPathEncodings();
        }

        public byte[] getEncoded()
            throws CertificateEncodingException
        {
            try
            {
                // Each call builds a new delegate path from the current list, so the encoding
                // reflects any removals.
                return factory.generateCertPath(certificates).getEncoded();
            }
            catch (CertificateException e)
            {
                throw new CertificateEncodingException(e.getMessage());
            }
        }

        public byte[] getEncoded(String encoding)
            throws CertificateEncodingException
        {
            try
            {
                return factory.generateCertPath(certificates).getEncoded(encoding);
            }
            catch (CertificateException e)
            {
                throw new CertificateEncodingException(e.getMessage());
            }
        }
    }
}
