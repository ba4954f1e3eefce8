package com.zenbevex.asn1.x509;

/**
 * The X.509 object identifiers. The signature engines implement it; none of its identifiers is
 * used by them yet.
 */
public interface X509ObjectIdentifiers
{
}
