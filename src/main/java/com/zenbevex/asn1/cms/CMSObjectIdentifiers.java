package com.zenbevex.asn1.cms;

import com.zenbevex.asn1.DERObjectIdentifier;

/**
 * The digest and content-encryption algorithms that CMS messages name, and the certificate
 * trust list content type.
 */
public interface CMSObjectIdentifiers
{
    // digests: RFC 1321 (MD5), RFC 3370 (SHA-1), RFC 5754 (SHA-2)
    public static final DERObjectIdentifier md5          = new DERObjectIdentifier("1.2.840.113549.2.5");
    public static final DERObjectIdentifier sha1         = new DERObjectIdentifier("1.3.14.3.2.26");
    public static final DERObjectIdentifier sha256       = new DERObjectIdentifier("2.16.840.1.101.3.4.2.1");
    public static final DERObjectIdentifier sha384       = new DERObjectIdentifier("2.16.840.1.101.3.4.2.2");
    public static final DERObjectIdentifier sha512       = new DERObjectIdentifier("2.16.840.1.101.3.4.2.3");

    // content encryption: RFC 3370 (Triple-DES), RFC 3058 (IDEA), RFC 2984 (CAST-128)
    public static final DERObjectIdentifier des_ede3_cbc = new DERObjectIdentifier("1.2.840.113549.3.7");
    public static final DERObjectIdentifier idea_cbc     = new DERObjectIdentifier("1.3.6.1.4.1.188.7.1.1.2");
    public static final DERObjectIdentifier cast5_cbc    = new DERObjectIdentifier("1.2.840.113533.7.66.10");

    // certificate trust list (szOID_CTL), the content type of a signed CTL
    public static final DERObjectIdentifier ctl          = new DERObjectIdentifier("1.3.6.1.4.1.311.10.1");
}
