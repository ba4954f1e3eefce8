/*
 * Presents one parsed CRL entry through the JDK's X509CRLEntry API. Each getter reads the wrapped
 * entry again on every call, and nothing is cached. Both extension OID sets come from one private
 * helper that sorts extensions by their critical flag. The unsupported-critical check relies on
 * that helper's critical set.
 */
package com.zenbevex.jce.provider;

import com.zenbevex.asn1.DERObjectIdentifier;
import com.zenbevex.asn1.x509.CRLEntry;
import com.zenbevex.asn1.x509.X509Extension;
import com.zenbevex.asn1.x509.X509Extensions;

import java.io.IOException;
import java.math.BigInteger;
import java.security.cert.CRLException;
import java.security.cert.X509CRLEntry;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;

/**
 * One revoked certificate of a CRL read by zenbevexX509CRLObject.
 */
public class X509CRLEntryObject
    extends X509CRLEntry
{
    private final CRLEntry entry;

    public X509CRLEntryObject(CRLEntry entry)
    {
        this.entry = entry;
    }

    public byte[] getEncoded()
        throws CRLException
    {
        try
        {
            return entry.getEncoded();
        }
        catch (IOException e)
        {
            // Only the IOException's text is carried over, and the original exception is not
            // attached as the cause.
            throw new CRLException(e.toString());
        }
    }

    public BigInteger getSerialNumber()
    {
        // The serial number is the value of the entry's userCertificate INTEGER.
        return entry.getUserCertificate().getValue();
    }

    public Date getRevocationDate()
    {
        return entry.getRevocationDate().getDate();
    }

    public boolean hasExtensions()
    {
        return entry.getExtensions() != null;
    }

    /**
     * Entry extensions are not processed here, so a critical one is unsupported.
     */
    public boolean hasUnsupportedCriticalExtension()
    {
        Set critical = getCriticalExtensionOIDs();
        // This is false when the entry has no extensions block, because the helper then returns
        // null. It is true as soon as any one extension is marked critical.
        return critical != null && !critical.isEmpty();
    }

    public Set getCriticalExtensionOIDs()
    {
        return extensionOIDs(true);
    }

    public Set getNonCriticalExtensionOIDs()
    {
        return extensionOIDs(false);
    }

    /**
     * Returns null when there is no extensions block, and a fresh HashSet of dotted OID strings
     * otherwise. For example, with one critical and one non-critical extension, passing true
     * yields only the first OID and passing false yields only the second.
     */
    private Set extensionOIDs(boolean critical)
    {
        X509Extensions extensions = entry.getExtensions();
        if (extensions == null)
            return null;

        Set set = new HashSet();
        for (Enumeration e = extensions.oids(); e.hasMoreElements(); )
        {
            DERObjectIdentifier oid = (DERObjectIdentifier)e.nextElement();
            if (extensions.getExtension(oid).isCritical() == critical)
                set.add(oid.getId());
        }
        return set;
    }

    /**
     * The DER of the extension's OCTET STRING, or null.
     */
    public byte[] getExtensionValue(String oid)
    {
        X509Extensions extensions = entry.getExtensions();
        // The OID string is parsed into a DERObjectIdentifier before the lookup, and the result is
        // null when the entry has no extensions.
        X509Extension ext = extensions == null ? null : extensions.getExtension(new DERObjectIdentifier(oid));
        return ext == null ? null : ext.getValue().getDEREncoded();
    }

    public String toString()
    {
        return "userCertificate: " + getSerialNumber() + ", revocationDate: " + getRevocationDate();
    }
}
