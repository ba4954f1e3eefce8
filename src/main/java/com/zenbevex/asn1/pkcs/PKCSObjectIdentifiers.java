/*
 * Shared PKCS object identifier constants, grouped by standard. Each one is built once from its
 * dotted string when the interface is initialised and read by qualified name.
 */
package com.zenbevex.asn1.pkcs;

import com.zenbevex.asn1.DERObjectIdentifier;

/**
 * Object identifiers of the PKCS standards (RSA Data Security, 1.2.840.113549.1).
 */
public interface PKCSObjectIdentifiers
{
    // PKCS #1
    public static final DERObjectIdentifier rsaEncryption           = new DERObjectIdentifier("1.2.840.113549.1.1.1");
    /**
     * These two sit beside rsaEncryption in the PKCS #1 arc and name RSA signatures over SHA-1 and
     * SHA-256 digests.
     */
    public static final DERObjectIdentifier sha1WithRSAEncryption   = new DERObjectIdentifier("1.2.840.113549.1.1.5");
    public static final DERObjectIdentifier sha256WithRSAEncryption = new DERObjectIdentifier("1.2.840.113549.1.1.11");

    // PKCS #5
    public static final DERObjectIdentifier pkcs5PBES2              = new DERObjectIdentifier("1.2.840.113549.1.5.13");

    // PKCS #7 content types
    public static final DERObjectIdentifier data                    = new DERObjectIdentifier("1.2.840.113549.1.7.1");
    /**
     * PKCS #7 content types placed in a ContentInfo. signedData content holds SignerInfo entries.
     */
    public static final DERObjectIdentifier signedData              = new DERObjectIdentifier("1.2.840.113549.1.7.2");
    public static final DERObjectIdentifier envelopedData           = new DERObjectIdentifier("1.2.840.113549.1.7.3");
    public static final DERObjectIdentifier signedAndEnvelopedData  = new DERObjectIdentifier("1.2.840.113549.1.7.4");

    // PKCS #9 attributes
    public static final DERObjectIdentifier pkcs_9_at_contentType   = new DERObjectIdentifier("1.2.840.113549.1.9.3");
    /**
     * Attribute types found in a SignerInfo's signed attributes. messageDigest carries the digest
     * of the signed content, and signingTime carries when the signer signed.
     */
    public static final DERObjectIdentifier pkcs_9_at_messageDigest = new DERObjectIdentifier("1.2.840.113549.1.9.4");
    public static final DERObjectIdentifier pkcs_9_at_signingTime   = new DERObjectIdentifier("1.2.840.113549.1.9.5");
}
