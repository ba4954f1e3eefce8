/*
 * Constants for OCSP object identifiers, each a numbered arc under id-pkix-ocsp.
 */
package com.zenbevex.asn1.ocsp;

import com.zenbevex.asn1.DERObjectIdentifier;

/**
 * OCSP object identifiers (RFC 6960), under id-pkix-ocsp 1.3.6.1.5.5.7.48.1.
 */
public interface OCSPObjectIdentifiers
{
    /**
     * Marks a basic OCSP response as the responseType inside ResponseBytes.
     */
    public static final DERObjectIdentifier id_pkix_ocsp_basic    = new DERObjectIdentifier("1.3.6.1.5.5.7.48.1.1");
    public static final DERObjectIdentifier id_pkix_ocsp_nonce    = new DERObjectIdentifier("1.3.6.1.5.5.7.48.1.2");
    public static final DERObjectIdentifier id_pkix_ocsp_response = new DERObjectIdentifier("1.3.6.1.5.5.7.48.1.4");
}
