package com.zenbevex.asn1.x509;

import com.zenbevex.asn1.ASN1Encodable;
import com.zenbevex.asn1.ASN1EncodableArray;
import com.zenbevex.asn1.ASN1OctetString;
import com.zenbevex.asn1.ASN1Sequence;
import com.zenbevex.asn1.ASN1TaggedObject;
import com.zenbevex.asn1.DERBoolean;
import com.zenbevex.asn1.DERObject;
import com.zenbevex.asn1.DERObjectIdentifier;
import com.zenbevex.asn1.DERSequence;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

/**
 * <pre>
 * Extensions ::= SEQUENCE SIZE (1..MAX) OF Extension
 *
 * Extension ::= SEQUENCE {
 *      extnID      OBJECT IDENTIFIER,
 *      critical    BOOLEAN DEFAULT FALSE,
 *      extnValue   OCTET STRING }
 * </pre>
 */
public class X509Extensions
    extends ASN1Encodable
{
    public static final DERObjectIdentifier SubjectKeyIdentifier = new DERObjectIdentifier("2.5.29.14");
    public static final DERObjectIdentifier KeyUsage = new DERObjectIdentifier("2.5.29.15");
    public static final DERObjectIdentifier SubjectAlternativeName = new DERObjectIdentifier("2.5.29.17");
    public static final DERObjectIdentifier IssuerAlternativeName = new DERObjectIdentifier("2.5.29.18");
    public static final DERObjectIdentifier BasicConstraints = new DERObjectIdentifier("2.5.29.19");
    public static final DERObjectIdentifier CRLNumber = new DERObjectIdentifier("2.5.29.20");
    public static final DERObjectIdentifier DeltaCRLIndicator = new DERObjectIdentifier("2.5.29.27");
    public static final DERObjectIdentifier IssuingDistributionPoint = new DERObjectIdentifier("2.5.29.28");
    public static final DERObjectIdentifier NameConstraints = new DERObjectIdentifier("2.5.29.30");
    public static final DERObjectIdentifier CRLDistributionPoints = new DERObjectIdentifier("2.5.29.31");
    public static final DERObjectIdentifier CertificatePolicies = new DERObjectIdentifier("2.5.29.32");
    public static final DERObjectIdentifier PolicyMappings = new DERObjectIdentifier("2.5.29.33");
    public static final DERObjectIdentifier AuthorityKeyIdentifier = new DERObjectIdentifier("2.5.29.35");
    public static final DERObjectIdentifier PolicyConstraints = new DERObjectIdentifier("2.5.29.36");
    public static final DERObjectIdentifier ExtendedKeyUsage = new DERObjectIdentifier("2.5.29.37");
    public static final DERObjectIdentifier FreshestCRL = new DERObjectIdentifier("2.5.29.46");
    public static final DERObjectIdentifier InhibitAnyPolicy = new DERObjectIdentifier("2.5.29.54");
    public static final DERObjectIdentifier AuthorityInfoAccess = new DERObjectIdentifier("1.3.6.1.5.5.7.1.1");

    /**
     * The time-stamp request extension that names the requesting organization (a PrintableString
     * in the extension value). Its arc is the library's TSA arc, beside zenbevex_tsaProofTST
     * ("1.2.410.200005.1.11.2").
     */
    public static final DERObjectIdentifier KftcOrganizationIdentifier = new DERObjectIdentifier("1.2.410.200005.1.11.1");

    private final Vector<Object> ordering = new Vector<Object>();
    private final Hashtable<Object, Object> extensions = new Hashtable<Object, Object>();

    /**
     * ordering holds the OIDs in the order they are written, extensions maps each to its
     * X509Extension.
     */
    public X509Extensions(Vector<?> ordering, Hashtable<?, ?> extensions)
    {
        this.ordering.addAll(ordering);
        this.extensions.putAll(extensions);
    }

    private X509Extensions(ASN1Sequence seq)
    {
        for (Iterator it = seq.getObjects(); it.hasNext(); )
        {
            ASN1Sequence ext = ASN1Sequence.getInstance(it.next());
            DERObjectIdentifier oid = DERObjectIdentifier.getInstance(ext.getObjectAt(0));
            boolean critical = ext.size() == 3 && DERBoolean.getInstance(ext.getObjectAt(1)).isTrue();
            ordering.addElement(oid);
            extensions.put(oid, new X509Extension(critical, ASN1OctetString.getInstance(ext.getObjectAt(ext.size() - 1))));
        }
    }

    /**
     * A tagged object holds the extensions (the [0] or [1] IMPLICIT of the time-stamp structures,
     * the [2] EXPLICIT of an OCSP request). Read implicitly, a tag around a single extension holds
     * that extension itself, recognized by its leading OID.
     */
    public static X509Extensions getInstance(Object obj)
    {
        if (obj == null || obj instanceof X509Extensions)
            return (X509Extensions)obj;
        if (obj instanceof ASN1TaggedObject)
        {
            ASN1Sequence seq = ASN1Sequence.getInstance(((ASN1TaggedObject)obj).getObject());
            if (seq.size() > 0 && seq.getObjectAt(0) instanceof DERObjectIdentifier)
                seq = new DERSequence(seq);
            return new X509Extensions(seq);
        }

        return new X509Extensions(ASN1Sequence.getInstance(obj));
    }

    /**
     * The OIDs in their order.
     */
    public Enumeration oids()
    {
        return ordering.elements();
    }

    /**
     * The extension with this OID, or null.
     */
    public X509Extension getExtension(DERObjectIdentifier oid)
    {
        return (X509Extension)extensions.get(oid);
    }

    public DERObject getDERObject()
    {
        ASN1EncodableArray v = new ASN1EncodableArray();
        for (Enumeration e = ordering.elements(); e.hasMoreElements(); )
        {
            DERObjectIdentifier oid = (DERObjectIdentifier)e.nextElement();
            X509Extension ext = (X509Extension)extensions.get(oid);
            ASN1EncodableArray ev = new ASN1EncodableArray();
            ev.add(oid);
            if (ext.isCritical())
                ev.add(new DERBoolean(true));
            ev.add(ext.getValue());
            v.add(new DERSequence(ev));
        }
        return new DERSequence(v);
    }
}
