package com.zenbevex.asn1.pkcs;

import com.zenbevex.asn1.DERObjectIdentifier;
import com.zenbevex.asn1.DEROctetString;
import com.zenbevex.asn1.x509.AlgorithmIdentifier;

/**
 * The encryption scheme of PBES2 (PKCS #5): a block cipher in CBC mode whose parameters are its
 * IV as an OCTET STRING.
 */
public class EncryptionScheme
    extends AlgorithmIdentifier
{
    public EncryptionScheme(DERObjectIdentifier objectId, byte[] iv)
    {
        super(objectId, new DEROctetString(iv));
    }
}
